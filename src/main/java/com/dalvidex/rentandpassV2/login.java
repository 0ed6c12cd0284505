/*
 * Runs the sign-in screen: Android lifecycle callbacks are forwarded into a B4A event dispatcher,
 * which calls the static underscore subs (activity_create, activity_resume, activity_keypress and
 * so on) by name. onCreate builds the process-wide BA once, then WaitForLayout polls until the
 * layout has a width, and only then does afterFirstLayout build the activity BA, run the globals
 * and raise create followed by resume. Submit shows a progress dialog, pauses briefly, gives the
 * user name and password to loginclass, and starts either a fingerprint check or a direct query.
 * _logincomplete then sends each outcome to a message, to _handlefailedlogin, or back to main. The
 * subs share state through static fields and mostCurrent; when the screen is opened for a user who
 * is already signed in, it runs in change-password mode with the password field and submit button
 * hidden.
 */
package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Implements B4AActivity so the runtime can register menu items on this instance through
 * addMenuItem.
 */
public class login extends Activity implements B4AActivity{
	/**
	 * The instance that was last created or resumed. onPause clears it unless dontPause is set.
	 * Every static sub reaches its views through it, so those subs need a current activity.
	 */
	public static login mostCurrent;
	/**
	 * Set once the first non-empty layout pass has been handled. onCreate resets it, so
	 * WaitForLayout runs the create sequence only once for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag; it is true only for the first instance
	 * created in the process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * One per process. It is built on the first onCreate from the application context and is kept
	 * across later instances, which reuse it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to a paused instance that was not finishing. A later onCreate finishes it,
     * and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as not paused
     * and keeps mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
	public static String _gwapi_ip = "";
	public static int _gwapi_port;
	public static String _hotel_addr = "";
	public static String _hotel_email = "";
	public static int _hotel_id;
	public static String _hotel_name = "";
	public static String _hotel_telf = "";
	public static String _hotel_web = "";
	public static int _sc_ry;
	public static String _dbpass = "";
	public static String _dbuser = "";
	public static String _hotelinfo4 = "";
	public static String _dbname = "";
	public static String _dbhost = "";
	public static String _dbport2 = "";
	public static String _savedusername = "";
	public static String _hotelinfo1 = "";
	public static String _hotelinfo2 = "";
	public static String _hotelinfo3 = "";
	public static int _sc_state0;
	public static boolean _settingflag1;
	public static boolean _settingflag2;
	public static boolean _settingflag3;
	public static boolean _settingflag4;
	public static boolean _settingflag5;
	public static boolean _settingflag6;
	public static boolean _settingflag7;
	public static String _accode = "";
	public static int _sc_state1;
	public static int _sc_state2;
	public static int _sc_current;
	public static String _lblpass_text = "";
	public static String _pcs_url = "";
	public static String _sessiontoken = "";
	public static String _idreservation = "";
	public static boolean _changepasswordmode;
	public static int _retries;
	public static String _lasterror = "";
	public static String _lasterrortitle = "";
	public static boolean _allowcheckin;
	public static boolean _backpressed;
	public static boolean _settingflag8;
	public static boolean _settingflag9;
	public static String _branchdata3 = "";
	public static boolean _autologin;
	/**
	 * Two entries, [0] the user name and [1] the password. _process_globals fills both with "" so
	 * neither is null; activity_resume reads them when _autologin is set.
	 */
	public static String[] _autologincredentials;
	public static long _checkincomplete;
	public static String _branchname = "";
	public static String _branchdata1 = "";
	public static String _configvalue1 = "";
	public static String _branchdata2 = "";
	public static String _configvalue2 = "";
	public static String _configvalue3 = "";
	public static String _configvalue4 = "";
	public static List _datalist;
	/**
	 * Failed sign-ins counted by _handlefailedlogin. _globals resets it to 0 each time the
	 * activity is created, so reopening the screen starts the count again.
	 */
	public static int _loginattempts;
	public static String _username = "";
	public static boolean _flagh;
	public static boolean _resumehandled;
	public static int _serverretries;
	public static String _apiurl = "";
	public static int _userid;
	public static String _clientid = "";
	public static String _clientsecret = "";
	public static String _encryptedclientid = "";
	public static String _encryptedclientsecret = "";
	public static String _apiuser = "";
	public static String _apipassword = "";
	public static String _activeuser = "";
	public static boolean _apiloggedin;
	public static boolean _onpremise;
	public static boolean _autoregister;
	public static boolean _togo;
	public static boolean _isserviceuser;
	public static boolean _isglobaluser;
	public static boolean _isapiready;
	public static long _lastdate;
	public static boolean _loginrequested;
	public static boolean _isowner;
	public static boolean _doubleauth;
	public static boolean _gatewayenabled;
	public static boolean _sixhourcode;
	public static String _regcode = "";
	public static String _syscode = "";
	public static String keyA = "", keyB = "", keyC = "", keyD = "", keyE = "";
	public static String encKeyA = "", encKeyB = "", encKeyC = "", encKeyD = "", encKeyE = "";
	public IME _ime = null;
	public mysqlmanager _mysqlmanager = null;
	public httpjob _httpjob = null;
	public B4XViewWrapper _submit = null;
	public b4xfloattextfield _usuario = null;
	public b4xfloattextfield _passw = null;
	public b4xfloattextfield _passw2 = null;
	public loginclass _loginclass = null;
	public PanelWrapper _title_pnl = null;
	public ImageViewWrapper _titulo_lbl = null;
	public ButtonWrapper _back_btn = null;
	public LabelWrapper _chgpwd_lbl = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public lockinit _lockinit = null;
	public gwlist _gwlist = null;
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
    private static boolean processGlobalsRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation in the process builds processBA, loads this class's subs for
		// name lookup and sets the device scale. A later creation instead finishes the earlier
		// instance, if one is still held.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.login");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (login).");
				p.finish();
			}
		}
        // The activity stays marked as paused until afterFirstLayout or a ResumeMessage sets it
        // back to running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android accepts window features only before setContentView, so the no-title request has
        // to come first.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Dropped here so the previous instance's activity BA is not reached through the shared BA
        // before afterFirstLayout sets the new weak reference.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // wl is passed to the starter helper, and the 5 ms layout polling is posted from here only
        // when the helper returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

    /**
     * Finds main by package name and calls its initializeProcessGlobals by reflection. Any failure
     * is rethrown unchecked, which aborts the create sequence.
     */
    public static void initializeProcessGlobals() {
		
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
    			throw new RuntimeException(e);
    		}
    }

/**
 * Reposts itself every 5 ms until the layout reports a width, then runs afterFirstLayout once. It
 * stops without reposting if the activity is paused first (mostCurrent null) or if the layout has
 * already been handled.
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
            // Copies the measured size into the layout params, so the root layout keeps the size
            // of its first layout pass.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
}
}
}

/**
 * Runs in a fixed order: activity BA, shared weak reference, view id counter, activity wrapper,
 * globals, then activity_create, then resume. Views loaded in activity_create need the wrapper and
 * the objects that _globals creates.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.login");
    
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(((BA)activityBA));
        // Resets the view id counter, so ids for the views of this instance start again from zero.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    // In shell mode the create and shell events go through the dispatcher first, and the wrapper
    // is then rebound to the activity BA.
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.login", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (login) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// activity_create runs user code that may finish or replace this instance, so resume is raised
	// only if this instance is still current.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (login) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // invalidateOptionsMenu exists from API 11 and is called by reflection. It rebuilds the menu,
    // so items added during activity_create appear.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
        try {
            android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
	/**
	 * Items are only collected here. They reach the screen when onCreateOptionsMenu next builds
	 * the menu.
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                    if (bmi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked for the bar
				        // go there when space allows.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with the runtime culture, and a click raises name +
			// "_click" with the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // 16908332 is android.R.id.home, the action bar home button, which is reported as
        // activity_actionbarhomeclick.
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
		return login.class;
	}
    /**
     * Cached on the first key event, so the sub lookup is done only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// On API 18 and later, Back is posted to the handler and reported as consumed at once.
		// Other keys are raised inline, and they fall through to the default handling only when
		// the sub returns false.
		if (onKeySubExist) {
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
         * A null or true result consumes the key. A false result for Back finishes the activity,
         * and a false result for any other key returns false. For example, outside change-password
         * mode _activity_keypress returns true for Back whatever the exit dialog answer, while in
         * change-password mode it returns false, so this method finishes the screen.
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
			// A null or true result from activity_keyup consumes the key; false passes it to the
			// default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so later calls to getIntent see the latest one rather than the
		// launch intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early while the create sequence has not finished (_activity still null) and for
        // an instance that is no longer current.
        if (_activity == null)
			return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event, so none stays attached to a
		// paused window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (login) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (login) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that a later onCreate can
        // finish it.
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
        // On the first start, afterFirstLayout raises resume itself. Posting only when activityBA
        // already exists avoids a second resume event.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly so that a queued message does not keep it alive. When it runs it
     * checks that the activity is still current, because a pause can come in between.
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
            BA.LogInfo("** Activity (login) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The full result goes to the BA, while the hook receives only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which runs _globals to create this instance's view wrappers and reset its
	 * counters.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult for each requested permission. A grant result of 0 is
 * PackageManager.PERMISSION_GRANTED, so the event carries true for granted ones. The two arrays
 * are read with the same index.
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
 * LoadLayout binds the "login" layout's views into the wrappers that _globals created, so it must
 * run before any sub touches them. The HTTP job is created under the name that _jobdone checks,
 * the fields are filled before _customvisuals styles them, and the database manager takes the
 * process-wide connection fields.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("login",mostCurrent.activityBA);
mostCurrent._ime.Initialize("");
_flagh = false;
mostCurrent._httpjob._initialize(processBA,"jIESElogin",getObject());
// opened by the menu's Account entry: the signed-in user, whose password the label changes
_changepasswordmode = _loginrequested && main._signedin;
if (_changepasswordmode) { 
_savedusername = BA.ObjectToString(main._usersettings._get("usr"));
// the hidden password field holds the kept one, which the answer of the change stores again
mostCurrent._passw._settext(crypdecryp._decodekeyed(mostCurrent.activityBA,BA.ObjectToString(main._keystore._get("data_o")),""));};
mostCurrent._usuario._settext(_savedusername);
_customvisuals();
mostCurrent._mysqlmanager._initialize(processBA,getObject(),_dbhost,_dbuser,_dbpass,_dbname,_dbport2);
// The current language is stored only when the keystore has no "lang" entry yet, so an existing
// choice is kept.
if (!main._keystore._containskey("lang")) { 
main._keystore._put("lang",traductor._language);};
return "";
}
/**
 * Consumes Back outside change-password mode and returns false otherwise, which lets
 * HandleKeyDelayed finish the screen.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK && !_changepasswordmode) { 
// Msgbox2 waits for the answer. Only the positive button marks an exit for main and finishes the
// screen; any other answer keeps it open.
if (Common.Msgbox2(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Do you want to exit?")),BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Exit application")),traductor._translate(mostCurrent.activityBA,"Yes"),"",traductor._translate(mostCurrent.activityBA,""),(Bitmap) Common.Null,mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
main._exitrequested = true;
mostCurrent._activity.Finish();
 };
return true;
 };
return false;
}
public static String  _activity_resume() throws Exception{
_resumehandled = false;
// sign in automatically with the stored credentials
if (_autologin) { 
// Cleared before use, so a later resume does not sign in again. The delayed call lets submit run
// after this resume has finished, with both fields already filled.
_autologin = false;
mostCurrent._usuario._settext(_autologincredentials[0]);
mostCurrent._passw._settext(_autologincredentials[1]);
Common.CallSubDelayed(processBA,getObject(),"submit_Click");
 };
return "";
}
/**
 * Outside change-password mode, leaving through this button is recorded in _backpressed before the
 * screen closes.
 */
public static String  _back_btn_click() throws Exception{
if (Common.Not(_changepasswordmode)) { 
_backpressed = true;};
comfuncs.finishActivity(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static String  _changepass_finished(Object _bsuccess) throws Exception{
String _contactstr = "";
// Object.equals only matches an Integer with value 1, so a Boolean true or a Long 1 takes the
// error branch. On success _logincomplete receives _lblpass_text as its data.
if (_bsuccess.equals(1)) { 
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Password changed successfully"),true);
_logincomplete(true,_lblpass_text);
 }else {
_contactstr = traductor._translate(mostCurrent.activityBA,"Please contact the account admin");
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"There is a problem with the server")+".\n"+_contactstr,traductor._translate(mostCurrent.activityBA,"Error"));
 };
return "";
}
/**
 * Asks main, after a delay, to reset the password for the typed user name, then closes this
 * screen.
 */
public static String  _chgpwd_lbl_click() throws Exception{
Common.CallSubDelayed2(processBA,main.getObject(),"resetPassword",mostCurrent._usuario._gettext());
comfuncs.finishActivity(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static String  _covid_btn_click() throws Exception{
covid _covid = new covid();
// The covid dialog is attached to the activity's root view and returns its events to this
// activity.
_covid._initialize(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) mostCurrent._activity.getObject()),getObject());
_covid._show();
return "";
}
public static String  _customvisuals() throws Exception{
// The logo is scaled to fit 45% of the image view's width and 80% of its height; for example, a
// 400 by 100 view gives bounds of 180 by 80.
mostCurrent._titulo_lbl.setBitmap(comfuncs.loadBitmapResized(mostCurrent.activityBA,File.getDirAssets(),comfuncs._c_tit_logo_path,(float) (mostCurrent._titulo_lbl.getWidth()*0.45),(float) (mostCurrent._titulo_lbl.getHeight()*0.8)).getObject());
mostCurrent._title_pnl.setColor(comfuncs._c_cabeceras);
// In change-password mode the password field and submit button are hidden, the user field is
// disabled, and the change-password label is shown instead.
mostCurrent._passw._mbase.setVisible(Common.Not(_changepasswordmode));
mostCurrent._submit.setVisible(Common.Not(_changepasswordmode));
// A corner radius of half the height gives the submit button rounded ends.
mostCurrent._submit.SetColorAndBorder(comfuncs._c_btn_press,(int) (0),(int) (0),(int) (mostCurrent._submit.getHeight()/2.0));
mostCurrent._back_btn.setTextColor(comfuncs._c_letra_tit);
mostCurrent._usuario._hintcolor = comfuncs._c_cabeceras;
mostCurrent._usuario._hinttext = traductor._translate(mostCurrent.activityBA,"User")+" / "+traductor._translate(mostCurrent.activityBA,"Booking reference")+":";
mostCurrent._usuario._nonfocusedhintcolor = comfuncs._c_cabeceras;
mostCurrent._usuario._gettextfield().setEnabled(Common.Not(_changepasswordmode));
mostCurrent._usuario._setnextfield(mostCurrent._passw);
mostCurrent._passw._hintcolor = comfuncs._c_cabeceras;
mostCurrent._passw._hinttext = traductor._translate(mostCurrent.activityBA,"Password")+":";
mostCurrent._passw._nonfocusedhintcolor = comfuncs._c_cabeceras;
mostCurrent._passw2._hintcolor = comfuncs._c_cabeceras;
mostCurrent._passw2._nonfocusedhintcolor = comfuncs._c_cabeceras;
mostCurrent._usuario._smalllabeltextsize = 14.0F;
mostCurrent._usuario._largelabeltextsize = 16.0F;
mostCurrent._passw._smalllabeltextsize = 14.0F;
mostCurrent._passw._largelabeltextsize = 16.0F;
mostCurrent._passw2._smalllabeltextsize = 14.0F;
mostCurrent._passw2._largelabeltextsize = 16.0F;
// _update applies the hint colours, hint texts and label sizes set above; without it the fields
// keep their previous look.
mostCurrent._usuario._update();
mostCurrent._passw._update();
mostCurrent._passw2._update();
mostCurrent._submit.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Sign in")));
mostCurrent._chgpwd_lbl.setVisible(_changepasswordmode);
mostCurrent._chgpwd_lbl.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Change password")));
mostCurrent._chgpwd_lbl.setTextColor(comfuncs._c_cabeceras);
mostCurrent._back_btn.setVisible(true);
return "";
}
/**
 * Resets the login data first. The first three failures each add one to the count, clear the
 * password and turn the user field red; from the fourth failure on (count already 3) only the
 * limit message appears. _flagh lets the next text change in either field remove the red.
 */
public static String  _handlefailedlogin() throws Exception{
_initlogindata();
comfuncs.hideProgress(mostCurrent.activityBA);
if (_loginattempts<3) { 
_loginattempts = _loginattempts+1;
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Invalid username or password"),true);
mostCurrent._passw._settext("");
mostCurrent._usuario._gettextfield().setColor(Colors.Red);
_flagh = true;
 }else {
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"You have reached the limit of attempts")+".\n"+traductor._translate(mostCurrent.activityBA,"Please try again later"),traductor._translate(mostCurrent.activityBA,"Error"));
 };
return "";
}
/**
 * Creates new wrappers on each activity creation for LoadLayout to bind into, and resets the
 * per-instance failure and retry counters.
 */
public static String  _globals() throws Exception{
mostCurrent._ime = new IME();
mostCurrent._mysqlmanager = new mysqlmanager();
mostCurrent._httpjob = new httpjob();
mostCurrent._submit = new B4XViewWrapper();
mostCurrent._usuario = new b4xfloattextfield();
mostCurrent._passw = new b4xfloattextfield();
mostCurrent._passw2 = new b4xfloattextfield();
_flagh = false;
mostCurrent._loginclass = new loginclass();
_loginattempts = 0;
_serverretries = 0;
_resumehandled = false;
_username = "";
mostCurrent._title_pnl = new PanelWrapper();
mostCurrent._titulo_lbl = new ImageViewWrapper();
mostCurrent._back_btn = new ButtonWrapper();
mostCurrent._chgpwd_lbl = new LabelWrapper();
return "";
}
/**
 * Responds only to its own job name and shows a message chosen by the status code, but releases
 * every job it receives. Any exception is logged and ends in a generic toast, with the progress
 * dialog hidden.
 */
public static String  _jobdone(httpjob _job) throws Exception{
try {
comfuncs.appendLog(mostCurrent.activityBA,"JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success)+", Code = "+BA.NumberToString(_job._response.getStatusCode()));
if (_job._jobname.equals("jIESElogin")) { 
comfuncs.hideProgress(mostCurrent.activityBA);
// switchObjectToInt returns the position of the matching value: 204 gives 0 (email sent), 422
// gives 1 (credentials already created), and any other code goes to the default.
switch (BA.switchObjectToInt(_job._response.getStatusCode(),204,422)) {
case 0: {
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"An email has been sent with your IESE Lockers credentials"),traductor._translate(mostCurrent.activityBA,"Information"));
 break; }
case 1: {
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"You cannot create the credentials twice"),traductor._translate(mostCurrent.activityBA,"Notice"));
 break; }
default: {
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"This email does not have access to IESE Lockers"),traductor._translate(mostCurrent.activityBA,"Error"));
 break; }
}
 };
_job._release();
return "";
} 
       catch (Exception e) {
			processBA.setLastException(e);
comfuncs.appendLog(mostCurrent.activityBA,Common.LastException(mostCurrent.activityBA).getMessage());
comfuncs.hideProgress(mostCurrent.activityBA);
comfuncs._show(mostCurrent.activityBA,"The last operation couldn't be completed",true);
return "";
 }
}
/**
 * Resets the shared login state and reconnects the database manager with the process-wide
 * connection fields.
 */
public static String  _initlogindata() throws Exception{
comfuncs._resetlogin(mostCurrent.activityBA);
mostCurrent._mysqlmanager._initialize(processBA,getObject(),_dbhost,_dbuser,_dbpass,_dbname,_dbport2);
return "";
}
/**
 * Reruns the resume logic, so an auto sign-in that is pending also starts when the screen appears.
 */
public static String  _login_appear() throws Exception{
_activity_resume();
return "";
}
/**
 * Starts the resumable sub at once. It runs until it first waits on a dialog and continues when
 * that dialog completes.
 */
public static void  _logincomplete(final boolean _success,final String _data) throws Exception{
ResumableSub_loginComplete rsub = new ResumableSub_loginComplete(null,_success,_data);
rsub.resume(processBA, null);
}
/**
 * A state machine: each case sets the next state and breaks, the loop runs that state, a return
 * leaves until the next resume, and -1 ends the sub.
 */
public static class ResumableSub_loginComplete extends BA.ResumableSub {
public ResumableSub_loginComplete(login parent,boolean _success,String _data) {
this.parent = parent;
this._success = _success;
this._data = _data;
}
login parent;
boolean _success;
String _data;
String _contactstr = "";
B4XViewWrapper.XUI _xui = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
comfuncs.hideProgress(mostCurrent.activityBA);
break;

// The data text is tested in a fixed order, and the first match wins. For example, "no startdate"
// goes to case 9, while a text containing both "invalid" and "no enddate" goes to the
// account-problem case.
case 1:
this.state = 30;
if (_success) { 
this.state = 3;
}else if (_data.contains("fallo login")) { 
this.state = 5;
}else if (_data.contains("invalid")) { 
this.state = 7;
}else if (_data.contains("no startdate")) { 
this.state = 9;
}else if (_data.contains("no enddate")) { 
this.state = 21;
}else {
this.state = 23;
}
break;

case 3:
this.state = 30;
comfuncs.appendLog(mostCurrent.activityBA,"Login OK");
// The typed password is stored encoded under "data_o"; activity_create decodes it from there in
// change-password mode. Main is then told of the success after a delay, and this screen closes.
main._keystore._put("data_o",crypdecryp._encodekeyed(mostCurrent.activityBA,mostCurrent._passw._gettext(),""));
main._keystore._put("",_lasterror);
comfuncs.pendingUpdate = false;
Common.CallSubDelayed3(processBA,main.getObject(),"loginComplete",true,_data);
comfuncs.finishActivity(mostCurrent.activityBA,mostCurrent._activity);
break;

case 5:
this.state = 30;
_handlefailedlogin();
break;

case 7:
this.state = 30;
_initlogindata();
comfuncs.hideProgress(mostCurrent.activityBA);
_contactstr = traductor._translate(mostCurrent.activityBA,"Please contact the account admin");
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"There is a problem with your account")+".\n"+_contactstr,traductor._translate(mostCurrent.activityBA,"Account problem"));
break;

case 9:
this.state = 10;
comfuncs.hideProgress(mostCurrent.activityBA);
break;

case 10:
// offer the check-in form only when it has not been filled in yet
this.state = 18;
if (Common.Not(main._keystore._containskey("partee")) && _allowcheckin) { 
this.state = 12;
}
break;

// WaitFor ties this sub to the dialog's "complete" event, and the return leaves the loop until the
// answer comes back through case 31.
case 12:
this.state = 13;
_xui = new B4XViewWrapper.XUI();
Common.WaitFor("complete", processBA, this, comfuncs.showMsgBoxButtons(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Your stay has not started yet")+"\n"+traductor._translate(mostCurrent.activityBA,"Do you want to fill in the check-in form?"),traductor._translate(mostCurrent.activityBA,"Warning"),traductor._translate(mostCurrent.activityBA,"Yes"),"",traductor._translate(mostCurrent.activityBA,"")));
this.state = 31;
return;

case 13:
this.state = 16;
// Only the positive answer tells main to open the check-in form, passing "Fill Partee" with a
// false success flag, and closes this screen.
if (_result==DialogResponse.POSITIVE) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
comfuncs.pendingUpdate = false;
Common.CallSubDelayed3(processBA,main.getObject(),"loginComplete",false,"Fill Partee");
comfuncs.finishActivity(mostCurrent.activityBA,mostCurrent._activity);
break;

case 16:
this.state = 19;
break;

// Reached when the form has already been filled in or check-in is not allowed, so the user is only
// told that the stay has not started.
case 18:
this.state = 19;
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Your stay has not started yet"),"");
break;

case 19:
this.state = 30;
break;

case 21:
this.state = 30;
comfuncs.hideProgress(mostCurrent.activityBA);
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Your stay is finished"),"");
break;

case 23:
this.state = 24;
_serverretries = 3;
break;

case 24:
this.state = 28;
if (_serverretries<3) { 
this.state = 26;
}
break;

case 26:
this.state = 29;
_serverretries++;
mostCurrent._loginclass._signin();
break;

// Shows the server error, hides the progress dialog and sets the retry count back to 0.
case 28:
this.state = 29;
_serverretries = 0;
comfuncs.hideProgress(mostCurrent.activityBA);
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"There is a problem with the server")+".\n"+traductor._translate(mostCurrent.activityBA,"Please try again later"),traductor._translate(mostCurrent.activityBA,"Error"));
break;

case 29:
this.state = 30;
break;

case 30:
this.state = -1;
break;

// The dialog's answer arrives as result[0] and is checked in case 13.
case 31:
this.state = 13;
_result = (Integer) result[0];
break;
}
}
}
}
/**
 * An unreachable server gets the admin-contact message; any other error code shows the given text
 * as a toast.
 */
public static String  _mysql_error(int _errorcode,String _data) throws Exception{
String _contactstr = "";
if (_errorcode==mostCurrent._mysqlmanager._error_server_unreachable) { 
_contactstr = traductor._translate(mostCurrent.activityBA,"Please contact the account admin");
comfuncs.showMsgBoxAsync(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"There is a problem with the server")+".\n"+_contactstr,traductor._translate(mostCurrent.activityBA,"Error"));
 }else {
comfuncs._show(mostCurrent.activityBA,_data,true);
 };
return "";
}
/**
 * Pressing Enter in the password field runs the same path as tapping submit.
 */
public static String  _passw_enterpressed() throws Exception{
_submit_click();
return "";
}
/**
 * Clears the red highlight left by a failed sign-in the first time either field changes.
 */
public static String  _passw_textchanged(String _old,String _new) throws Exception{
if (_flagh) { 
_flagh = false;
mostCurrent._usuario._gettextfield().setColor(Colors.Transparent);
 };
return "";
}
/**
 * Sets the process-wide defaults. The four _sc values take 0 to 3, the gateway port is 9999, and
 * the config values and gateway address come from main.decodestring.
 */
public static String  _process_globals() throws Exception{
_dbuser = "";
_dbpass = "";
_dbname = "";
_dbhost = "";
_dbport2 = "";
_hotel_id = 0;
_savedusername = "";
_hotelinfo1 = "";
_hotel_name = "";
_hotel_telf = "";
_hotel_addr = "";
_hotel_web = "";
_hotel_email = "";
_hotelinfo2 = "";
_hotelinfo3 = "";
_hotelinfo4 = "";
_settingflag1 = false;
_settingflag2 = true;
_settingflag3 = false;
_settingflag4 = false;
_settingflag5 = false;
_settingflag6 = false;
_settingflag7 = false;
_sc_state0 = 0;
_sc_state1 = 1;
_sc_state2 = 2;
_sc_ry = 3;
_sc_current = 0;
_lblpass_text = "";
_pcs_url = "";
_sessiontoken = "";
_idreservation = "";
_accode = "";
_retries = 0;
_lasterror = "";
_lasterrortitle = "";
_allowcheckin = false;
_backpressed = false;
_settingflag8 = false;
_settingflag9 = false;
_changepasswordmode = false;
_autologin = false;
_autologincredentials = new String[2];
Arrays.fill(_autologincredentials,"");
_checkincomplete = 0L;
_branchname = "";
_branchdata1 = "";
_configvalue1 = main.decodestring(new byte[]{},137318);
_branchdata2 = "";
_branchdata3 = "";
_configvalue2 = main.decodestring(new byte[]{},101252);
_gwapi_port = 9999;
_configvalue3 = main.decodestring(new byte[]{},140095);
_configvalue4 = main.decodestring(new byte[]{},958427);
_gwapi_ip = main.decodestring(new byte[]{},937845);
_datalist = new List();
return "";
}
/**
 * Starts the resumable submit sub, which runs until its short sleep.
 */
public static void  _submit_click() throws Exception{
ResumableSub_submit_Click rsub = new ResumableSub_submit_Click(null);
rsub.resume(processBA, null);
}
/**
 * Case 0 shows progress and sleeps for 30 ms; the sub then resumes at case 1 to start the sign-in.
 */
public static class ResumableSub_submit_Click extends BA.ResumableSub {
public ResumableSub_submit_Click(login parent) {
this.parent = parent;
}
login parent;
String _usrstr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
comfuncs.showProgress(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Logging in")+" ...");
// short pause so the progress dialog is drawn before the login starts
Common.Sleep(mostCurrent.activityBA,this,30);
this.state = 1;
return;

case 1:
this.state = -1;
lockinit._loggingin = true;
// Apostrophes are removed from the user name before it is passed on, for example "o'brien" becomes
// "obrien"; the password is passed unchanged.
_usrstr = mostCurrent._usuario._gettext().replace("'","");
mostCurrent._loginclass._initialize(mostCurrent.activityBA,getObject(),_usrstr,mostCurrent._passw._gettext());
// double authentication (kept by the menu): the fingerprint first, then the lock cloud sign-in
_doubleauth = BA.ObjectToBoolean(main._keystore._get("doubleAuth"));
// The progress dialog is hidden first so the fingerprint prompt is not covered by it.
if (_doubleauth) {
comfuncs.hideProgress(mostCurrent.activityBA);
mostCurrent._loginclass._showtouchid();
 }else {
mostCurrent._loginclass._querylogin();
 };
break;
}
}
}
}
// The fingerprint is approved: the sign-in goes on under the progress and its timeout.
public static String  _enablelogintimeout() throws Exception{
comfuncs.showProgress(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Logging in")+" ...");
return "";
}
/**
 * A timeout is handled as an unreachable server by giving that error code to loginclass's error
 * handler.
 */
public static String  _timer_out() throws Exception{
mostCurrent._loginclass._mysql_error(mostCurrent._mysqlmanager._error_server_unreachable,"");
return "";
}
public static String  _usuario_textchanged(String _old,String _new) throws Exception{
if (_flagh) { 
_flagh = false;
mostCurrent._usuario._gettextfield().setColor(Colors.Transparent);
 };
return "";
}
/**
 * Nothing is saved on pause; the state lives in static fields and the keystore.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void  _complete(int _result) throws Exception{
}
}
