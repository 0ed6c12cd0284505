/*
 * Runs the app's start screen as an Android Activity tied to the B4A runtime, and keeps that
 * screen's session and lock logic in static subs that the runtime calls by event name. onCreate
 * builds the process-wide BA once. WaitForLayout then polls until the layout has a size, after
 * which afterFirstLayout runs every module's process globals and this screen's globals and raises
 * activity_create and activity_resume. Sign-in is handed to the login activity, and logincomplete
 * loads the user's eKeys from the lock cloud through an httpjob. jobdone fills
 * comfuncs.lockSettings and showsession draws either the guest view or the lock list. Lock SDK
 * replies arrive in callback_event and cloud answers come back by job name to lockjobdone, with
 * shared static state such as _signedin, _menukey, _foundlocks and _newpasscode linking the steps.
 */
package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. It is set in onCreate and onResume and cleared in onPause
	 * unless dontPause is set. The static subs below reach every view through it, so they depend
	 * on it being non-null.
	 */
	public static main mostCurrent;
	/**
	 * Guards WaitForLayout so that the create sequence in afterFirstLayout runs once per onCreate;
	 * onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it is passed to that
	 * event as FirstTime and then cleared.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide runtime object, created by the first onCreate and reused by every later
	 * instance; the static subs and event raising all go through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so that a newer instance's
     * onCreate can finish it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
	public dateutils _dateutils = null;
	public lockinit _lockinit = null;
	public gwlist _gwlist = null;
	public login _login = null;
	public comfuncs _comfuncs = null;
	public checkin _checkin = null;
	public about _about = null;
	public calendario _calendario = null;
	public crypdecryp _crypdecryp = null;
	public invalidatecards _invalidatecards = null;
	public issuecards _issuecards = null;
	public qrscanner _qrscanner = null;
	public reboot _reboot = null;
	public starter _starter = null;
	public traductor _traductor = null;
	public transferlocks _transferlocks = null;
	public updatectmpass _updatectmpass = null;
	public usuarios _usuarios = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
    /**
     * Makes initializeProcessGlobals run its module initialisers once per process.
     */
    private static boolean processGlobalsRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation in the process builds processBA, loads the event subs of this
		// class and records the display density for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The runtime counts as paused until the create sequence reaches its resume step, which
        // sets this back to false.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android only accepts requestFeature before content is added, so this must precede
        // setContentView.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // The shared weak reference to the activity BA is cleared until afterFirstLayout stores
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout poll is posted here, 5 ms later, only when the starter helper returns true;
        // the helper is also given the poll itself.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

    /**
     * Calls main first and then every module's _process_globals. The flag is set before the calls,
     * so a module that throws is not retried on a later call. Checked exceptions are rethrown
     * unchecked, which makes a failure here abort the caller.
     */
    public static void initializeProcessGlobals() {
             if (main.processGlobalsRun == false) {
			    main.processGlobalsRun = true;
			    try {
		            main._process_globals();
login._process_globals();
comfuncs._process_globals();
gwlist._process_globals();
lockinit._process_globals();
checkin._process_globals();
about._process_globals();
calendario._process_globals();
crypdecryp._process_globals();
invalidatecards._process_globals();
issuecards._process_globals();
qrscanner._process_globals();
reboot._process_globals();
starter._process_globals();
traductor._process_globals();
transferlocks._process_globals();
updatectmpass._process_globals();
usuarios._process_globals();
httputils2service._process_globals();
xuiviewsutils._process_globals();
		
                } catch (Exception e) {
				    throw new RuntimeException(e);
			    }
            }
    }

/**
 * Polls every 5 ms until the layout has a measured width. It then pins the layout params to the
 * measured size so later changes don't resize it, and starts the create sequence. It stops quietly
 * if the sequence already ran or no instance is current.
 */
static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
        } else {
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
}
}
}

/**
 * Only the current instance goes on; an instance that was replaced while waiting for layout
 * returns at once.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    // The activity-level BA is bound to this layout and linked to processBA, and the shared weak
    // reference then points to it.
    activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.main");
    
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(((BA)activityBA));
        // View ids restart from zero for this instance's views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    // In B4A shell mode the SHELL and CREATE events are raised first, and the activity wrapper is
    // reinitialised for the shell.
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // Process globals must exist before _globals, and _globals must create the view wrappers
    // before activity_create's LoadLayout binds the designer views into them.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// Another instance may have become current while activity_create ran; in that case this one
	// skips the resume step.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (main) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // On API 11 and later the options menu is rebuilt through reflection, so that items added
    // during activity_create appear.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
        try {
            android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
	/**
	 * Menu items are gathered in a list created on first use; onCreateOptionsMenu turns each one
	 * into a real menu entry.
	 */
	@Override
	public void addMenuItem(B4AMenuItem menuItem) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(menuItem);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists; any reflection failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu returns true before any items are added. With no collected
        // items the method returns false, which Android treats as no menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown in the action bar through reflection on API
                    // 11 and later.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises the lower-cased event name plus _click when it is tapped.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == 16908332) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
		    return super.onOptionsItemSelected(item); 
	}
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The prepare hook runs, and the menu is always reported as ready to show.
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
        
    }
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's click event with the item title as the sender and always reports the click
	 * as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached answers to whether activity_keypress and activity_keyup subs exist; both stay null
     * until the first key event looks them up.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before the B4A event is tried.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is posted to the handler and consumed at once, so
            // activity_keypress runs after onKeyDown returns; other keys run straight away.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                processBA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        /**
         * activity_keypress returning True, or nothing, consumes the key. When it returns False
         * for the back key the activity finishes here, so a sub that returns False on back closes
         * the screen. False for any other key passes it on to the default handling.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
		
    }
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// activity_keyup returning True, or nothing, consumes the key; False lets the
			// superclass handle it.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls see the latest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // An instance that never finished its create sequence, or is no longer current, has
        // nothing to pause.
        if (_activity == null)
			return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // activity_pause gets UserClosed set to whether the activity is finishing, for example
        // true after the back key finishes it.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A real pause marks the runtime paused and drops mostCurrent; with dontPause both stay as
        // they are.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance kept alive is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On a later resume, activity_resume is raised through a posted ResumeMessage. During the
        // first create, afterFirstLayout raises it itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the resuming instance weakly. When it runs it does nothing if that instance is no
     * longer current, for example because it paused again before the message was handled.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results go to processBA first and only then to the hook, which receives the request and
		// result codes but not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and creates this instance's view and helper
	 * objects.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission. Its flag is true when the matching
 * grant result equals 0, Android's PERMISSION_GRANTED. For two permissions with results {0, -1}
 * the events carry true and then false.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Key-value stores shared by the process; activity_create reads the saved user and stored data
 * from them, and stayperiod reads the stay dates.
 */
public static keyvaluestore _keystore = null;
public static keyvaluestore _usersettings = null;
public static RuntimePermissions _runtimepermissions = null;
/**
 * Set by another screen to ask this one to close; activity_resume checks it first and finishes.
 */
public static boolean _exitrequested = false;
/**
 * Set when a screen lost the server; activity_resume clears it and runs the connectivity check.
 */
public static boolean _serverunreachable = false;
public static Map _serverconfig = null;
/**
 * True between a successful logincomplete and closeactivity; jobdone and sessionvisuals do nothing
 * while it is false.
 */
public static boolean _signedin = false;
/**
 * True from startlogin until logincomplete, so activity_resume does not open a second login screen
 * while one is running.
 */
public static boolean _loginstarted = false;
/**
 * Lock name to signal strength (RSSI) of the current scan. It only holds names known in
 * comfuncs.lockSettings, and startscan empties it.
 */
public static Map _foundlocks = null;
public ImageViewWrapper _img_init = null;
public ImageViewWrapper _omni_logo = null;
public LabelWrapper _period_lbl = null;
public ButtonWrapper _closestkey_btn = null;
public LabelWrapper _btntext_lbl = null;
public ButtonWrapper _menu_btn = null;
public PanelWrapper _content_pnl = null;
public listadollaves _locklist = null;
public menu_rap _menu = null;
public menu _adminmenu = null;
public omnilocksdk _omnilocksdk = null;
public ButtonWrapper _hora_btn = null;
public ButtonWrapper _genpass_btn = null;
public ButtonWrapper _mngpass_btn = null;
public ButtonWrapper _ctmpass_btn = null;
public ButtonWrapper _wkbd_btn = null;
public ButtonWrapper _freeze_btn = null;
public ButtonWrapper _dellock_btn = null;
public ButtonWrapper _card_btn = null;
public ButtonWrapper _fw_btn = null;
public omfwupdate _fwupdate = null;
public b4xdialog _lockmenu = null;
public genpass _genpass = null;
public wir_kbd _keypads = null;
public sendekey _sendekey = null;
/**
 * eKey of the lock whose menu or dialog was opened last. The menu actions, confirm's title and the
 * SDK callbacks all read it, so it must be set before any of them runs.
 */
public static comfuncs._ekeytype _menukey = null;
/**
 * Freeze state last requested, kept until onSetLockFreezeStateSuccess chooses its message.
 */
public static boolean _freezing = false;
/**
 * Passcode being created; it must survive until the addPass job succeeds, when lockjobdone shows
 * it.
 */
public static String _newpasscode = "";
public static PanelWrapper  _activitypanel() throws Exception{
// the activity's own panel
return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()));
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout must be loaded first, because customvisuals sizes the logo bitmaps from the loaded
// image views.
mostCurrent._activity.LoadLayout("principal",mostCurrent.activityBA);
_customvisuals();
// a new instance (one that a delayed call brought back) shows the session that is open
if (_signedin) { 
_showsession();};
// the sign-in kept from the last start (Close session clears it): login signs in with it by itself
if (_firsttime && _usersettings._containskey("usr") && _keystore._containskey("data_o")) { 
login._autologin = true;
login._autologincredentials = new String[]{BA.ObjectToString(_usersettings._get("usr")),crypdecryp._decodekeyed(mostCurrent.activityBA,BA.ObjectToString(_keystore._get("data_o")),"")};
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Checks run in a fixed order: a requested exit, then a lost server, then a return from login,
 * then starting login.
 */
public static String  _activity_resume() throws Exception{
if (_exitrequested) { 
mostCurrent._activity.Finish();
return "";
 };
if (_serverunreachable) { 
// the screen that lost the server has told the user and closed; check the connection
_serverunreachable = false;
_checkinternet();
 };
// Back pressed in the login screen closes the app when no one signed in; a signed-in user stays on
// this screen.
if (login._backpressed) { 
login._backpressed = false;
if (Common.Not(_signedin)) { 
mostCurrent._activity.Finish();
return "";
 };
 };
// For example, the first resume after start has neither flag set, so login opens. A resume while
// login is still open does not open it again.
if (Common.Not(_signedin) && Common.Not(_loginstarted)) { 
_startlogin();};
return "";
}
public static String  _addekey() throws Exception{
// the eKey code is read with the code scanner; what it reads comes back to qrscanner_Result
qrscanner._caller = getObject();
Common.StartActivity(processBA,qrscanner.getObject());
return "";
}
public static String  _qrscanner_result(String _code) throws Exception{
// the lock cloud issues the signed-in user the eKey that the code names
_cloudpost("ekeyCode","/key/receive",new String[]{"clientId",login._clientid,"token",login._sessiontoken,"code",_code});
return "";
}
public static String  _agregar_btn_click() throws Exception{
// no locks yet: add one by initialising it
comfuncs.startActivityObject(processBA,lockinit.getObject());
return "";
}
/**
 * Starts the check at once and hands back a wrapper that callers can wait on for the boolean
 * result.
 */
public static Common.ResumableSubWrapper  _checkinternet() throws Exception{
ResumableSub_checkInternet rsub = new ResumableSub_checkInternet(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine: state 0 reads connectivity, state 1 goes to 3 when offline, 3 shows the message,
 * and 4 returns _online to any waiter. For example, with no network the path is 0, 1, 3, 4.
 */
public static class ResumableSub_checkInternet extends BA.ResumableSub {
public ResumableSub_checkInternet(main parent) {
this.parent = parent;
}
main parent;
boolean _online = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_online = _isconnected();
break;

case 1:
this.state = 4;
// Online skips the message and goes straight to the return at state 4.
if (Common.Not(_online)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
comfuncs._show(processBA,traductor._translate(processBA,"No internet connection"),true);
break;

case 4:
this.state = -1;
if (true) {
Common.ReturnFromResumableSub(this,(Object)(_online));return;};
break;
}
}
}
}
public static String  _closeactivity() throws Exception{
// the session has been closed by the menu: back to the login screen
_signedin = false;
// The scan is stopped, and stopscan only acts when the SDK was initialised, before login opens
// again.
comfuncs._resetlogin(processBA);
_stopscan();
_startlogin();
return "";
}
public static String  _closestkey_btn_click() throws Exception{
String _nearest = "";
// An empty name means no known lock answered the last scan; a fresh scan starts so the next press
// can find one.
_nearest = _nearestlock();
if ((_nearest).equals("")) { 
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"No lock nearby"),false);
_startscan();
 }else {
// foundlocks only holds names that are keys of lockSettings, so the lookup finds the eKey of the
// strongest lock.
mostCurrent._omnilocksdk.unlock((comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_nearest))));
 };
return "";
}
public static String  _callback_event(String _methodname,Object[] _args) throws Exception{
JavaObject _dev = null;
String _name = "";
int _rssi = 0;
// The SDK's method name picks the case by its position in this list; names not in the list do
// nothing.
switch (BA.switchObjectToInt(_methodname,"onFoundDevice","onUnlock","onError","onSetLockTime","onSetLockFreezeStateSuccess","onAddKeyboardPassword","onSearchPasscode","onDeleteOneKeyboardPassword","onResetLock","onGetLockVersion")) {
case 0: {
_dev = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)]);
_name = BA.ObjectToString(_dev.RunMethod("getName",(Object[]) (Common.Null)));
_rssi = (int) (BA.ObjectToNumber(_dev.RunMethod("getRssi",(Object[]) (Common.Null))));
// Devices whose name is not a lock of the session are ignored. Known locks record their RSSI, and
// if they are in the list their signal is updated and the list resorted.
if (comfuncs.lockSettings.IsInitialized() && comfuncs.lockSettings.ContainsKey((Object)(_name))) { 
_foundlocks.Put((Object)(_name),(Object)(_rssi));
if (mostCurrent != null && mostCurrent._locklist.IsInitialized() && mostCurrent._locklist._existeitem(_name)) { 
mostCurrent._locklist._actualizarrssi(_name,_rssi);
_sortlocks();};
 };
 break; }
case 1: {
comfuncs._show(processBA,traductor._translate(processBA,"Unlocked")+": "+_lockalias(BA.ObjectToString(_args[(int) (0)])),false);
// Each unlock is logged with the method name, the signed-in user and the lock name.
comfuncs.logger._insertlog(_methodname,login._username,BA.ObjectToString(_args[(int) (0)]));
 break; }
case 2: {
comfuncs._show(processBA,BA.ObjectToString(_args[(int) (0)]),true);
 break; }
case 3: {
comfuncs._show(processBA,traductor._translate(processBA,"Lock time updated")+": "+_lockalias(BA.ObjectToString(_args[(int) (0)])),false);
 break; }
case 4: {
comfuncs._show(processBA,traductor._translate(processBA,_freezing ? "Lock frozen" : "Lock unfrozen"),false);
 break; }
case 5: {
// The second argument is the passcode the lock accepted; it is now registered on the lock cloud.
_registerpasscode(BA.ObjectToString(_args[(int) (1)]));
 break; }
case 6: {
// The first argument is the JSON array of the lock's valid passcodes.
_showpasscodes(BA.ObjectToString(_args[(int) (0)]));
 break; }
case 7: {
comfuncs._show(processBA,traductor._translate(processBA,"Passcode deleted"),false);
 break; }
case 8: {
// the lock is back in setting mode: it leaves the lock cloud too
_cloudpost("delLock","/lock/delete",new String[]{"clientId",login._clientid,"token",login._sessiontoken,"lockId",BA.NumberToString(_menukey.lockId)});
 break; }
case 9: {
// The version parts are joined with dots, so {"1","2","3"} becomes 1.2.3. Each argument must be a
// String, or the copy into a String array throws ArrayStoreException. The answer goes to
// fwupdate_answer.
_confirm(traductor._translate(processBA,"Firmware version")+" "+String.join(".",java.util.Arrays.copyOf(_args,_args.length,String[].class))+"\n"+traductor._translate(processBA,"Update the firmware?"),traductor._translate(processBA,"Update"),"","fwupdate_answer",Common.Null);
 break; }
}
;
return "";
}
public static String  _customvisuals() throws Exception{
// The logo bitmaps are loaded from assets and scaled to fit their views, keeping their aspect
// ratio.
mostCurrent._activity.setColor(comfuncs._c_fondo);
mostCurrent._img_init.setBitmap((android.graphics.Bitmap)(Common.LoadBitmapResize(File.getDirAssets(),comfuncs._c_tit_logo_path,mostCurrent._img_init.getWidth(),mostCurrent._img_init.getHeight(),true).getObject()));
mostCurrent._omni_logo.setBitmap((android.graphics.Bitmap)(Common.LoadBitmapResize(File.getDirAssets(),comfuncs._c_logo_omnitec,mostCurrent._omni_logo.getWidth(),mostCurrent._omni_logo.getHeight(),true).getObject()));
return "";
}
/**
 * Creates fresh wrappers for this instance; the layouts loaded later fill the view wrappers, and
 * the helpers are initialised when they are used.
 */
public static String  _globals() throws Exception{
mostCurrent._img_init = new ImageViewWrapper();
mostCurrent._omni_logo = new ImageViewWrapper();
mostCurrent._period_lbl = new LabelWrapper();
mostCurrent._closestkey_btn = new ButtonWrapper();
mostCurrent._btntext_lbl = new LabelWrapper();
mostCurrent._menu_btn = new ButtonWrapper();
mostCurrent._content_pnl = new PanelWrapper();
mostCurrent._locklist = new listadollaves();
mostCurrent._menu = new menu_rap();
mostCurrent._adminmenu = new menu();
mostCurrent._omnilocksdk = new omnilocksdk();
mostCurrent._hora_btn = new ButtonWrapper();
mostCurrent._genpass_btn = new ButtonWrapper();
mostCurrent._mngpass_btn = new ButtonWrapper();
mostCurrent._ctmpass_btn = new ButtonWrapper();
mostCurrent._wkbd_btn = new ButtonWrapper();
mostCurrent._freeze_btn = new ButtonWrapper();
mostCurrent._dellock_btn = new ButtonWrapper();
mostCurrent._card_btn = new ButtonWrapper();
mostCurrent._fw_btn = new ButtonWrapper();
mostCurrent._fwupdate = new omfwupdate();
mostCurrent._lockmenu = new b4xdialog();
mostCurrent._genpass = new genpass();
mostCurrent._keypads = new wir_kbd();
mostCurrent._sendekey = new sendekey();
return "";
}
public static boolean  _isconnected() throws Exception{
android.net.ConnectivityManager _cm = null;
android.net.NetworkInfo _ni = null;
_cm = (android.net.ConnectivityManager)(BA.applicationContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
_ni = _cm.getActiveNetworkInfo();
// No active network, or one that is not connected, counts as offline.
return _ni != null && _ni.isConnected();
}
public static String  _jobdone(httpjob _job) throws Exception{
// Every job other than the key list is a lock cloud action and goes to lockjobdone.
if (Common.Not((_job._jobname).equals("ekeys"))) { 
return _lockjobdone(_job);};
String _raw = "";
Map _resp = null;
anywheresoftware.b4a.objects.collections.List _keys = null;
comfuncs._ekeytype _ek = null;
// an answer that comes after the session was closed is of no one's session
if (Common.Not(_signedin)) { 
_job._release();
return "";
 };
// Each entry of list becomes an eKey stored under its lock name, so a repeated name keeps the last
// entry. An answer without list shows its errmsg.
if (_job._success) { 
_raw = _job._getstring();
anywheresoftware.b4a.objects.collections.JSONParser _parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_raw);
_resp = _parser.NextObject();
if (_resp.ContainsKey((Object)("list"))) { 
_keys = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_resp.Get((Object)("list"))));
for (int _i = 0; _i < _keys.getSize(); _i++) {
_ek = comfuncs.buildEkeyType(processBA,(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_keys.Get(_i))),_raw);
comfuncs.lockSettings.Put((Object)(_ek.lockName),(Object)(_ek));
// a lock of the default model: that model joins the session
comfuncs.setLoginStateTwo(processBA);
}
 }else {
comfuncs._show(processBA,BA.ObjectToString(_resp.Get((Object)("errmsg"))),true);
 };
 }else {
comfuncs._show(processBA,"Error: "+_job._errormessage,true);
 };
// The job is released, and the session is drawn from whatever lockSettings now holds, which is
// empty after a failed request.
_job._release();
_showsession();
return "";
}
public static String  _loadekeys() throws Exception{
httpjob _j = null;
// the session's eKeys: the lock cloud's key list of the signed-in user
comfuncs.lockSettings.Initialize();
if (Common.Not(login._apiloggedin)) { 
_showsession();
return "";
 };
_j = new httpjob();
_j._initialize(processBA,"ekeys",getObject());
// The answer comes back to jobdone under the job name ekeys.
_j._download2(login._apiurl+"/key/list",new String[]{"clientId",login._clientid,"token",login._sessiontoken});
return "";
}
public static String  _lockalias(String _lockname) throws Exception{
comfuncs._ekeytype _k = null;
// Falls back to the lock name when there are no settings or no eKey for it.
if (comfuncs.lockSettings.IsInitialized()) { 
_k = (comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_lockname)));};
if (_k == null) { 
return _lockname;};
return _k.lockAlias;
}
public static String  _locklist_click(int _action,Object _value) throws Exception{
// a lock of the list opens with its eKey
if (_action==mostCurrent._locklist._action_key && comfuncs.lockSettings.ContainsKey(_value)) { 
// The SDK is initialised first if needed, because a tap can come before any scan.
_startsdk();
mostCurrent._omnilocksdk.unlock((comfuncs._ekeytype)(comfuncs.lockSettings.Get(_value)));
 };
// its settings button opens the lock's menu
if (_action==mostCurrent._locklist._action_settings && comfuncs.lockSettings.ContainsKey(_value)) { 
_lockmenu(BA.ObjectToString(_value));};
// a long press sends an eKey of it
if (_action==mostCurrent._locklist._action_long && comfuncs.lockSettings.ContainsKey(_value)) { 
_sendekey(BA.ObjectToString(_value));};
return "";
}
public static String  _locklist_reload() throws Exception{
// pulled down at the top: the key list again
_loadekeys();
return "";
}
public static String  _lockslist() throws Exception{
PanelWrapper _base = null;
LabelWrapper _lbl = null;
Map _props = null;
// The content panel is cleared, and a new lock list is built on a base panel that fills it, with
// the altura property set to 70.
mostCurrent._content_pnl.RemoveAllViews();
_base = new PanelWrapper();
_base.Initialize(mostCurrent.activityBA,"");
mostCurrent._content_pnl.AddView((android.view.View)(_base.getObject()),(int) (0),(int) (0),mostCurrent._content_pnl.getWidth(),mostCurrent._content_pnl.getHeight());
_lbl = new LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setColor(comfuncs._c_fondo);
_props = new Map();
_props.Initialize();
_props.Put((Object)("altura"),(Object)(70));
mostCurrent._locklist = new listadollaves();
mostCurrent._locklist._initialize(mostCurrent.activityBA,getObject(),"locklist");
mostCurrent._locklist._designercreateview(_base,_lbl,_props);
// With no locks the empty-state layout is loaded, and the loop below then adds nothing.
if (comfuncs.lockSettings.getSize()==0) { 
mostCurrent._content_pnl.LoadLayout("nolocks_fondo",mostCurrent.activityBA);};
final BA.IterableList group1 = comfuncs.lockSettings.Keys();
final int groupLen1 = group1.getSize();
for (int index1 = 0; index1 < groupLen1;index1++){
String _name = BA.ObjectToString(group1.Get(index1));
comfuncs._ekeytype _k = (comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_name)));
mostCurrent._locklist._additem(_lockalias(_name),(Object)(_name));
// Each lock shows its alias, keeps its name as value, and shows its battery level.
mostCurrent._locklist._setbattery(_name,_k.electricQuantity);
// the type icon, and the waves of a lock that a gateway reaches
if (_k.isGWconnected) { 
mostCurrent._locklist._setondasstate(_name,true);
 }else {
mostCurrent._locklist._cambiaestado(_name,true);
 };
}
;
// The list is sorted, then a scan starts so that signal strengths and the nearest lock fill in.
_sortlocks();
_startscan();
return "";
}
public static String  _logincomplete(boolean _success,String _data) throws Exception{
// Login is over whatever its outcome. Success signs the user in and loads the keys, while the
// answer Fill Partee opens the check-in screen.
_loginstarted = false;
if (_success) { 
_signedin = true;
_loadekeys();
 }else if((_data).equals("Fill Partee")) { 
Common.StartActivity(processBA,checkin.getObject());
 };
return "";
}
public static String  _menu_btn_click() throws Exception{
// Each click builds a new menu object over the activity, chosen by the session type stored in
// comfuncs.retryCount.
if (comfuncs.retryCount==comfuncs._t_admin || comfuncs.retryCount==comfuncs._t_global) { 
// a lock cloud (admin or global) session has the locks menu; the hotel's sessions have menu_rap
mostCurrent._adminmenu = new menu();
mostCurrent._adminmenu._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject())),getObject());
return "";
 };
mostCurrent._menu = new menu_rap();
mostCurrent._menu._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject())),getObject());
return "";
}
public static String  _menu_closed() throws Exception{
// the language or the settings (the sort of the locks) may have changed in the menu
_sessionvisuals();
_sortlocks();
return "";
}
public static String  _nearestlock() throws Exception{
// Strictly greater RSSI wins, so on a tie the first name found stays. For -60 and -75 the result
// is the -60 lock, and with no locks found it is an empty string.
String _nearest = "";
int _best = 0;
_best = -1000;
final BA.IterableList group1 = _foundlocks.Keys();
final int groupLen1 = group1.getSize();
for (int index1 = 0; index1 < groupLen1;index1++){
String _name = BA.ObjectToString(group1.Get(index1));
if (BA.ObjectToNumber(_foundlocks.Get((Object)(_name)))>_best) { 
_best = (int) (BA.ObjectToNumber(_foundlocks.Get((Object)(_name))));
_nearest = _name;
 };
}
;
return _nearest;
}
public static String  _process_globals() throws Exception{
// Runs once per process from initializeProcessGlobals, resetting the flags and creating the
// stores.
_keystore = new keyvaluestore();
_usersettings = new keyvaluestore();
_runtimepermissions = new RuntimePermissions();
_exitrequested = false;
_serverunreachable = false;
_signedin = false;
_loginstarted = false;
_foundlocks = new Map();
_foundlocks.Initialize();
// the hosts of this installation (database, lock cloud) and the settings that the code hides
_serverconfig = new Map();
// The map from servers.properties in assets replaces the empty one created above.
_serverconfig = File.ReadMap(File.getDirAssets(),"servers.properties");
return "";
}
public static String  _resetpassword(String _username) throws Exception{
ResumableSub_resetPassword rsub = new ResumableSub_resetPassword(null,_username);
rsub.resume(processBA, null);
return "";
}
// the new password is asked for and set on the lock cloud (/user/resetPassword); login tells the answer
public static class ResumableSub_resetPassword extends BA.ResumableSub {
public ResumableSub_resetPassword(main parent,String _username) {
this.parent = parent;
this._username = _username;
}
main parent;
String _username;
b4xdialog _dialog = null;
b4xinputtemplate _input = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_dialog._title = traductor._translate(mostCurrent.activityBA,"Change password");
_input = new b4xinputtemplate();
_input._initialize(mostCurrent.activityBA);
_input._lbltitle.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Password")+":"));
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_input,traductor._translate(mostCurrent.activityBA,"OK"),"",traductor._translate(mostCurrent.activityBA,"Cancel")));
return;

case 1:
this.state = -1;
// Only OK posts the typed text; Cancel ends without a call.
if ((Integer) result[0]==B4XViewWrapper.XUI.DialogResponse_Positive) { 
_cloudpost("changePass","/user/resetPassword",new String[]{"clientId",login._clientid,"clientSecret",login._clientsecret,"username",_username,"password",_input._text});};
break;
}
}
}
}
public static String  _sessionvisuals() throws Exception{
// Nothing to draw before sign-in.
if (Common.Not(_signedin)) { 
return "";};
mostCurrent._menu_btn.setText(BA.ObjectToCharSequence(Common.Chr(0x2630)));
mostCurrent._menu_btn.setTextColor(comfuncs._c_cabeceras);
// The guest labels exist only after the guestview layout is loaded, which is what the
// IsInitialized check shows.
if (comfuncs.retryCount==comfuncs._t_huesped && mostCurrent._period_lbl.IsInitialized()) { 
mostCurrent._period_lbl.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Stay")+": "+_stayperiod()));
mostCurrent._btntext_lbl.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Open the closest lock")));
 };
return "";
}
public static String  _showsession() throws Exception{
// The whole activity is rebuilt: a 50 dip menu button at the top left and a content panel below
// it, full width. With a 1920 px high activity at density 3 the panel is 1920 - 150 = 1770 px
// high.
_activitypanel().RemoveAllViews();
mostCurrent._menu_btn.Initialize(mostCurrent.activityBA,"menu_btn");
_activitypanel().AddView((android.view.View)(mostCurrent._menu_btn.getObject()),(int) (0),(int) (0),Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)));
mostCurrent._content_pnl.Initialize(mostCurrent.activityBA,"");
_activitypanel().AddView((android.view.View)(mostCurrent._content_pnl.getObject()),(int) (0),Common.DipToCurrent((int) (50)),mostCurrent._activity.getWidth(),(int) (mostCurrent._activity.getHeight()-Common.DipToCurrent((int) (50))));
if (comfuncs.retryCount==comfuncs._t_huesped) { 
// a guest sees the stay and opens the closest of the stay's locks
mostCurrent._content_pnl.LoadLayout("guestview",mostCurrent.activityBA);
_startscan();
 }else {
// staff and owners see the locks of the accommodation
_lockslist();
 };
_sessionvisuals();
return "";
}
public static String  _sortlocks() throws Exception{
// by proximity (the strongest signal first) or alphabetically, as the Locks menu sets
if (Common.Not(mostCurrent._locklist.IsInitialized())) { 
return "";};
// comfuncs.isOnline selects _ordenar when true and _arrangeitems otherwise.
if (comfuncs.isOnline) { 
mostCurrent._locklist._ordenar();
 }else {
mostCurrent._locklist._arrangeitems();
 };
return "";
}
public static String  _startlogin() throws Exception{
// Set before the login screen opens so activity_resume won't start it twice.
_loginstarted = true;
Common.StartActivity(processBA,login.getObject());
return "";
}
public static String  _startscan() throws Exception{
if (mostCurrent._content_pnl.IsInitialized()) { 
mostCurrent._content_pnl.setVisible(true);};
// a new scan: the locks in range are those it finds
_foundlocks.Clear();
// The SDK is initialised before the scan if it was not already.
_startsdk();
mostCurrent._omnilocksdk._startscan();
return "";
}
public static String  _startsdk() throws Exception{
JavaObject _ctx = null;
// Initialises once per instance; its events arrive with the Callback prefix in callback_event.
if (mostCurrent._omnilocksdk.IsInitialized()) { 
return "";};
_ctx = new JavaObject();
_ctx.InitializeContext(processBA);
mostCurrent._omnilocksdk._initialize(processBA,_ctx,getObject(),"Callback");
return "";
}
public static String  _stayperiod() throws Exception{
long _start = 0L;
long _end = 0L;
// The dates are stored as ticks. Both zero means a stay with no end; otherwise both dates are
// shown formatted.
_start = BA.ObjectToLongNumber(_usersettings._get("startDate"));
_end = BA.ObjectToLongNumber(_usersettings._get("endDate"));
if (_start==0 && _end==0) { 
return traductor._translate(mostCurrent.activityBA,"Permanent");};
return DateTime.Date(_start)+" - "+DateTime.Date(_end);
}
public static String  _stopscan() throws Exception{
// mostCurrent may be null after a pause, so it is checked first.
if (mostCurrent != null && mostCurrent._omnilocksdk.IsInitialized()) { 
mostCurrent._omnilocksdk.stopLockScan();};
return "";
}
public static String  _stopscan_hide() throws Exception{
_stopscan();
if (mostCurrent._content_pnl.IsInitialized()) { 
mostCurrent._content_pnl.setVisible(false);};
return "";
}
public static String  _lockmenu(String _name) throws Exception{
B4XViewWrapper _p = null;
String _layout = "";
// The menu's lock becomes _menukey for every action that follows.
_menukey = (comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_name)));
// a locker (IESE Lockers) offers its time and deleting it, a safe its time, any other lock the jobs its features allow
_layout = "lockmenu_btns";
// The scene picks the layout; only the standard layout's buttons are shown or hidden below.
if (_menukey.scene==comfuncs._s_sbox) { 
_layout = "lockmenu_btns_iese";}
else if (_menukey.scene==comfuncs._s_safe) { 
_layout = "lockmenu_btns_exo";};
mostCurrent._lockmenu._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._lockmenu._title = (Object)(_lockalias(_name));
_p = B4XViewWrapper.XUI.CreatePanel(mostCurrent.activityBA,"");
// The panel is 80% of the activity width and 410 dip high, so on a 1080 px wide screen it is 864
// px wide.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (mostCurrent._activity.getWidth()*0.8),Common.DipToCurrent((int) (410)));
_p.LoadLayout(_layout,mostCurrent.activityBA);
if ((_layout).equals("lockmenu_btns")) { 
// The feature bits in specialValue decide which buttons appear; the two other passcode buttons
// follow the generate button.
mostCurrent._genpass_btn.setVisible(comfuncs.isBitOneSet(mostCurrent.activityBA,_menukey.specialValue));
mostCurrent._ctmpass_btn.setVisible(mostCurrent._genpass_btn.getVisible());
mostCurrent._mngpass_btn.setVisible(mostCurrent._genpass_btn.getVisible());
mostCurrent._freeze_btn.setVisible(comfuncs.isFreezeLockBit(mostCurrent.activityBA,_menukey.specialValue));
mostCurrent._wkbd_btn.setVisible(comfuncs.isWirelessKeyboardBit(mostCurrent.activityBA,_menukey.specialValue));
mostCurrent._card_btn.setVisible(comfuncs.isBitTwoSet(mostCurrent.activityBA,_menukey.specialValue));
_startsdk();
// Firmware update appears only when the SDK reports that the lock supports it, so the SDK is
// started first.
mostCurrent._fw_btn.setVisible(mostCurrent._omnilocksdk.isSupportFeature(_menukey,"FIRMWARE_SETTTING"));
 };
mostCurrent._lockmenu._showcustom(_p,"","",traductor._translate(mostCurrent.activityBA,"Cancel"));
return "";
}
public static String  _closelockmenu() throws Exception{
// The menu closes as cancelled, and the SDK is initialised for the lock action that follows.
mostCurrent._lockmenu._close(B4XViewWrapper.XUI.DialogResponse_Cancel);
_startsdk();
return "";
}
public static String  _hora_btn_click() throws Exception{
_closelockmenu();
// Success arrives as onSetLockTime.
mostCurrent._omnilocksdk.setLockTime(_menukey);
return "";
}
public static String  _card_btn_click() throws Exception{
// a MiFare card of this lock: issuecards
_closelockmenu();
Common.StartActivity(processBA,issuecards.getObject());
return "";
}
public static String  _fw_btn_click() throws Exception{
// the lock's firmware version first, then its update (omfwupdate)
_closelockmenu();
// The version comes back as onGetLockVersion, which asks whether to update.
mostCurrent._omnilocksdk.getLockVersion(BA.ObjectToString(_menukey.lockMac));
return "";
}
public static String  _fwupdate_answer(int _result,Object _arg) throws Exception{
JavaObject _ctx = null;
// Anything other than the positive answer leaves the firmware as it is.
if (_result!=B4XViewWrapper.XUI.DialogResponse_Positive) { 
return "";};
_ctx = new JavaObject();
_ctx.InitializeContext(mostCurrent.activityBA);
// Update events arrive with the fw prefix in fw_event.
mostCurrent._fwupdate._initialize(processBA,_ctx,Common.Null,"fw");
comfuncs.showProgress(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Updating firmware")+"...");
// the vendor's cloud hands the firmware to the lock: its client, the session and the lock
mostCurrent._fwupdate._startdfu(login._clientid,login._sessiontoken,_menukey.lockId,_menukey.lockData,BA.ObjectToString(_menukey.lockMac));
return "";
}
public static String  _fw_event(String _name,Object[] _args) throws Exception{
switch (BA.switchObjectToInt(_name,"onProgressChanged","onDfuSuccess","onError")) {
case 0: {
// The second argument is the percentage, shown in the progress text, for example 40%.
comfuncs.showProgress(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Updating firmware")+": "+BA.ObjectToString(_args[(int) (1)])+"%");
 break; }
case 1: {
comfuncs.hideProgress(mostCurrent.activityBA);
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Firmware updated"),_menukey.lockAlias);
 break; }
case 2: {
comfuncs.hideProgress(mostCurrent.activityBA);
// The second argument holds the error text.
comfuncs._show(processBA,BA.ObjectToString(_args[(int) (1)]),true);
 break; }
}
;
return "";
}
public static String  _genpass_btn_click() throws Exception{
_newpass(false);
return "";
}
public static String  _ctmpass_btn_click() throws Exception{
// a custom passcode: the code is typed, with the days of the week it opens
_newpass(true);
return "";
}
public static String  _mngpass_btn_click() throws Exception{
_closelockmenu();
mostCurrent._omnilocksdk.getAllValidPasscodes(_menukey);
return "";
}
public static String  _freeze_btn_click() throws Exception{
_closelockmenu();
// Freeze answers Positive, Unfreeze answers Negative, and Cancel does nothing.
_confirm(traductor._translate(mostCurrent.activityBA,"Freeze the lock?"),traductor._translate(mostCurrent.activityBA,"Freeze"),traductor._translate(mostCurrent.activityBA,"Unfreeze"),"freeze_answer",Common.Null);
return "";
}
public static String  _freeze_answer(int _result,Object _arg) throws Exception{
if (_result==B4XViewWrapper.XUI.DialogResponse_Cancel) { 
return "";};
// Negative sets false, so the lock is unfrozen; the stored value picks the success message.
_freezing = _result==B4XViewWrapper.XUI.DialogResponse_Positive;
mostCurrent._omnilocksdk.setLockFreezeState(_menukey,_freezing);
return "";
}
public static String  _dellock_btn_click() throws Exception{
_closelockmenu();
// Only Delete goes on, to dellock_answer.
_confirm(traductor._translate(mostCurrent.activityBA,"Delete the lock?"),traductor._translate(mostCurrent.activityBA,"Delete"),"","dellock_answer",Common.Null);
return "";
}
public static String  _dellock_answer(int _result,Object _arg) throws Exception{
// the lock is reset to setting mode (onResetLock), then deleted from the lock cloud
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
mostCurrent._omnilocksdk.resetLock(_menukey);};
return "";
}
public static String  _wkbd_btn_click() throws Exception{
JavaObject _ctx = null;
_closelockmenu();
// the first wireless keypad found is paired with the lock: it takes the lock's name
_ctx = new JavaObject();
_ctx.InitializeContext(processBA);
// Keypad events arrive with the keypad prefix in keypad_callback.
mostCurrent._keypads._initialize(processBA,_ctx,getObject(),"keypad");
mostCurrent._keypads._startscan();
comfuncs._show(processBA,traductor._translate(processBA,"Searching wireless keypads")+"...",false);
return "";
}
public static String  _keypad_callback(String _methodname,Object[] _args) throws Exception{
switch (BA.switchObjectToInt(_methodname,"onScanKeyboardSuccess","onInitKeypadSuccess","onFail")) {
case 0: {
// The scanning check lets only the first keypad found be paired; the scan stops before pairing.
if (mostCurrent._keypads._scanning) { 
mostCurrent._keypads._stopscan();
mostCurrent._keypads._initializekeypad((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)]),_menukey.lockName);};
 break; }
case 1: {
comfuncs._show(processBA,traductor._translate(processBA,"Wireless keypad added")+": "+BA.ObjectToString(_args[(int) (0)]),false);
 break; }
case 2: {
// The first argument is an object whose error message is shown.
comfuncs._show(processBA,BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)])).RunMethod("getErrorMsg",(Object[]) (Common.Null))),true);
 break; }
}
;
return "";
}
public static String  _newpass(boolean _weekly) throws Exception{
ResumableSub_newPass rsub = new ResumableSub_newPass(null,_weekly);
rsub.resume(processBA, null);
return "";
}
/**
 * state 0 closes the lock menu and shows the passcode dialog, weekly or not, and waits. state 1
 * reads the button and creates the passcode on the lock.
 */
public static class ResumableSub_newPass extends BA.ResumableSub {
public ResumableSub_newPass(main parent,boolean _weekly) {
this.parent = parent;
this._weekly = _weekly;
}
main parent;
boolean _weekly;
int _result = 0;
java.security.SecureRandom _rng = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_closelockmenu();
mostCurrent._genpass = new genpass();
mostCurrent._genpass._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._activity.getObject())),_weekly);
Common.WaitFor("complete", processBA, this, mostCurrent._genpass._show());
return;

case 1:
this.state = -1;
_result = (Integer) result[0];
// Negative means the dialog lacked data. Only Positive goes on, so Cancel ends quietly.
if (_result==B4XViewWrapper.XUI.DialogResponse_Negative) { 
comfuncs._show(processBA,traductor._translate(processBA,"Incomplete data"),true);};
if (_result!=B4XViewWrapper.XUI.DialogResponse_Positive) { 
return;};
// no code typed: a six-digit one
_newpasscode = mostCurrent._genpass._code;
if ((_newpasscode).equals("")) { 
_rng = new java.security.SecureRandom();
// Two random numbers below 1000 are each formatted with at least three digits, so 7 and 42 give
// 007042.
_newpasscode = Common.SmartStringFormatter("3.0",(Object)(_rng.nextInt(1000)))+Common.SmartStringFormatter("3.0",(Object)(_rng.nextInt(1000)));};
// The lock's reply, onAddKeyboardPassword, leads on to registerpasscode and the cloud job addPass.
mostCurrent._omnilocksdk.createCustomPasscode(_menukey,_newpasscode,mostCurrent._genpass._starttics,mostCurrent._genpass._endtics);
break;
}
}
}
}
public static String  _registerpasscode(String _code) throws Exception{
int _type = 0;
Map _preset = null;
// the lock holds it: the lock cloud records it, its type the mode chosen (1 single use, 2 permanent, 3 temporary)
// or, with a periodicity of the list, 5 + the option (5 weekends, 6 every day, 7 during the week, 8..14 Monday..Sunday)
_type = mostCurrent._genpass._mode;
// A preset of a non-weekly code becomes the type; for example option 2 gives type 7. A weekly
// preset is sent as parameters instead.
if (mostCurrent._genpass._preset != null && Common.Not(mostCurrent._genpass._weekly)) { 
_preset = comfuncs.toMap(processBA,mostCurrent._genpass._preset);
_type = (int) (5+BA.ObjectToNumber(((java.util.List)(_preset.Get((Object)("weekdays")))).get(0)));};
// a custom passcode's weekly periodicity goes with it
_cloudpost("addPass","/password",_withperiodicity(new java.util.ArrayList<String>(java.util.Arrays.asList("clientId",login._clientid,"token",login._sessiontoken,"ID",BA.NumberToString(_menukey.lockId),"password",_code,"startDate",BA.NumberToString(mostCurrent._genpass._starttics),"endDate",BA.NumberToString(mostCurrent._genpass._endtics),"type",BA.NumberToString(_type),"name",_menukey.lockAlias)),mostCurrent._genpass._weekly ? mostCurrent._genpass._preset : null));
return "";
}
// the parameters, then a periodicity's entries (weekdays, stime, etime, tz) when there is one
public static String[]  _withperiodicity(java.util.ArrayList<String> _params,Object _preset) throws Exception{
// The preset is read as a map. Each entry adds its key and value, in the map's order, to the given
// list, which is changed in place. With no preset the parameters are returned alone.
if (_preset != null) { 
for (java.util.Map.Entry<?, ?> _e : ((java.util.Map<?, ?>)(_preset)).entrySet()) {
_params.add(BA.ObjectToString(_e.getKey()));
_params.add(BA.ObjectToString(_e.getValue()));}
 };
return _params.toArray(new String[0]);
}
public static String  _cloudpost(String _jobname,String _endpoint,String[] _params) throws Exception{
httpjob _j = null;
_j = new httpjob();
// The job is named after the action; its answer goes to jobdone and, since the name is not ekeys,
// on to lockjobdone.
_j._initialize(processBA,_jobname,getObject());
comfuncs.postWithParams(processBA,_j,login._apiurl+_endpoint,_params);
return "";
}
public static String  _lockjobdone(httpjob _job) throws Exception{
String _name = "";
Map _resp = null;
_name = _job._jobname;
_resp = comfuncs.parseJobResponse(processBA,_job);
if ((_name).equals("changePass")) { 
// a password change: login tells how it went
Common.CallSubDelayed2(processBA,login.getObject(),"changePass_Finished",(Object)(_resp.IsInitialized() && BA.ObjectToNumber(_resp.GetDefault((Object)("errcode"),(Object)(0)))==0 ? 1 : 0));
return "";
 };
// An unparsed answer, or a non-zero errcode, shows errmsg; an answer with no errcode counts as
// success.
if (Common.Not(_resp.IsInitialized()) || _resp.ContainsKey((Object)("errcode")) && BA.ObjectToNumber(_resp.Get((Object)("errcode")))!=0) { 
comfuncs._show(processBA,"Error: "+BA.ObjectToString(_resp.IsInitialized() ? _resp.Get((Object)("errmsg")) : (Object)("")),true);
return "";
 };
if ((_name).equals("sendKey")) { 
comfuncs._show(processBA,traductor._translate(processBA,"eKey sent"),false);
 }else if ((_name).equals("addPass")) { 
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,_newpasscode,traductor._translate(mostCurrent.activityBA,"Passcode created"));
 }else if((_name).equals("delLock")) { 
comfuncs._show(processBA,traductor._translate(processBA,"Lock deleted"),false);
// Deleting a lock or adding an eKey reloads the key list so the lock list matches the cloud.
_loadekeys();
 }else if((_name).equals("ekeyCode")) { 
comfuncs._show(processBA,traductor._translate(processBA,"eKey added"),false);
_loadekeys();
 }else if((_name).equals("shareKey")) { 
// the eKey's code: handed to its receiver through another app
_share(BA.ObjectToString(_resp.Get((Object)("code"))));
 };
return "";
}
public static String  _sendekey(String _name) throws Exception{
ResumableSub_sendEkey rsub = new ResumableSub_sendEkey(null,_name);
rsub.resume(processBA, null);
return "";
}
/**
 * state 0 sets _menukey from the lock name and shows the send dialog, then waits. state 1 either
 * shares a link or posts the eKey to the cloud.
 */
public static class ResumableSub_sendEkey extends BA.ResumableSub {
public ResumableSub_sendEkey(main parent,String _name) {
this.parent = parent;
this._name = _name;
}
main parent;
String _name;
int _result = 0;
sendekey _dlg = null;
java.util.ArrayList<String> _params = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_menukey = (comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_name)));
_dlg = new sendekey();
mostCurrent._sendekey = _dlg;
_dlg._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._activity.getObject())),_menukey.lockId);
Common.WaitFor("complete", processBA, this, _dlg._show());
return;

case 1:
this.state = -1;
_result = (Integer) result[0];
// A link that was produced is shared, and the method ends whatever button closed the dialog.
if (Common.Not((_dlg._link).equals(""))) { 
// the single-use online unlock link: handed to the receiver through another app
_share(_dlg._link);
return;};
if (_result==B4XViewWrapper.XUI.DialogResponse_Negative) { 
comfuncs._show(processBA,traductor._translate(processBA,"Incomplete data"),true);};
if (_result!=B4XViewWrapper.XUI.DialogResponse_Positive) { 
return;};
// the validity (0 temporary, 1 permanent, 2 single use) goes in the eKey's remarks, the periodicity (weekdays,
// stime, etime, tz) with it
_params = new java.util.ArrayList<String>(java.util.Arrays.asList("clientId",login._clientid,"token",login._sessiontoken,"ID",BA.NumberToString(_menukey.lockId),"username",_dlg._receiver,"startDate",BA.NumberToString(_dlg._startdateticks),"endDate",BA.NumberToString(_dlg._enddateticks),"remoteEnable",(_dlg._remoteflag).equals("TRUE") ? "1" : "2","remarks","<type>"+BA.NumberToString(_dlg._validitytype)+"</type>"));
// Share names no receiver: the lock cloud answers the eKey's code
_cloudpost((_dlg._receiver).equals("$$empty$$") ? "shareKey" : "sendKey","/key/send",_withperiodicity(_params,_dlg._presetdata));
break;
}
}
}
}
public static String  _share(String _text) throws Exception{
android.content.Intent _send = null;
// A plain-text ACTION_SEND intent lets the user pick the app that carries the text.
_send = new android.content.Intent(android.content.Intent.ACTION_SEND);
_send.setType("text/plain");
_send.putExtra(android.content.Intent.EXTRA_TEXT,_text);
Common.StartActivity(processBA,(Object)(_send));
return "";
}
public static String  _showpasscodes(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _codes = null;
B4XViewWrapper _p = null;
ButtonWrapper _b = null;
Map _m = null;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
_codes = _parser.NextArray();
// An empty array only shows a message.
if (_codes.getSize()==0) { 
comfuncs._show(processBA,traductor._translate(processBA,"No passcodes"),false);
return "";
 };
// the lock's passcodes; a tap deletes one
mostCurrent._lockmenu._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._lockmenu._title = (Object)(traductor._translate(mostCurrent.activityBA,"Passcodes")+": "+_menukey.lockAlias);
_p = B4XViewWrapper.XUI.CreatePanel(mostCurrent.activityBA,"");
// One 50 dip row per passcode, each button 48 dip high. Three passcodes give a 150 dip panel with
// buttons at 0, 50 and 100 dip.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (mostCurrent._activity.getWidth()*0.8),Common.DipToCurrent((int) (50*_codes.getSize())));
for (int _i = 0; _i < _codes.getSize(); _i++) {
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_codes.Get(_i)));
_b = new ButtonWrapper();
_b.Initialize(mostCurrent.activityBA,"passcode");
// The end date is appended only when it is non-zero; the tag keeps the bare passcode for deletion.
_b.setText(BA.ObjectToCharSequence(BA.ObjectToString(_m.Get((Object)("passcode")))+(BA.ObjectToLongNumber(_m.Get((Object)("endDate")))==0 ? "" : "  ("+DateTime.Date(BA.ObjectToLongNumber(_m.Get((Object)("endDate"))))+")")));
_b.setTag(_m.Get((Object)("passcode")));
_p.AddView((android.view.View)(_b.getObject()),(int) (0),Common.DipToCurrent((int) (50*_i)),_p.getWidth(),Common.DipToCurrent((int) (48)));
}
mostCurrent._lockmenu._showcustom(_p,"","",traductor._translate(mostCurrent.activityBA,"Cancel"));
return "";
}
public static String  _passcode_click() throws Exception{
String _code = "";
// The tapped button's tag holds its passcode. The list closes before the confirmation, which
// carries the code to delpass_answer.
_code = BA.ObjectToString(((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (android.widget.Button)(Common.Sender(mostCurrent.activityBA)))).getTag());
mostCurrent._lockmenu._close(B4XViewWrapper.XUI.DialogResponse_Cancel);
_confirm(traductor._translate(mostCurrent.activityBA,"Delete the passcode")+" "+_code+"?",traductor._translate(mostCurrent.activityBA,"Delete"),"","delpass_answer",(Object)(_code));
return "";
}
public static String  _delpass_answer(int _result,Object _code) throws Exception{
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
// Only Delete asks the lock to remove the code; the lock replies with onDeleteOneKeyboardPassword.
mostCurrent._omnilocksdk.deletePasscode(_menukey,BA.ObjectToString(_code));};
return "";
}
public static String  _confirm(String _message,String _yes,String _no,String _sub,Object _arg) throws Exception{
ResumableSub_confirm rsub = new ResumableSub_confirm(null,_message,_yes,_no,_sub,_arg);
rsub.resume(processBA, null);
return "";
}
// asks about the lock of the menu; the answer (and arg) go to sub
public static class ResumableSub_confirm extends BA.ResumableSub {
public ResumableSub_confirm(main parent,String _message,String _yes,String _no,String _sub,Object _arg) {
this.parent = parent;
this._message = _message;
this._yes = _yes;
this._no = _no;
this._sub = _sub;
this._arg = _arg;
}
main parent;
String _message;
String _yes;
String _no;
String _sub;
Object _arg;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.WaitFor("complete", processBA, this, comfuncs.showMsgBoxButtons(mostCurrent.activityBA,_message,_menukey.lockAlias,_yes,traductor._translate(mostCurrent.activityBA,"Cancel"),_no));
return;

case 1:
this.state = -1;
Common.CallSubNew3(processBA,getObject(),_sub,result[0],_arg);
break;
}
}
}
}
// The hidden strings stay hidden: nothing is decoded.
public static String  decodestring(byte[] _data,int _key) throws Exception{
return "";
}
}
