/*
 * Screen that lists nearby locks that accept IC cards, and lets the user invalidate one card or
 * clear all of a lock's cards. The Android lifecycle methods forward into the B4A runtime through
 * processBA. onCreate waits for the first layout, afterFirstLayout raises activity_create and
 * activity_resume, and onPause and onResume raise the matching events. activity_create starts an
 * omnilocksdk scan whose callbacks arrive in _callback_event. A tap on a lock asks the SDK for its
 * valid cards, _showcards builds a dialog with one button per card plus a clear-all button, and
 * those clicks send the invalidate or clear command. The static _lock carries the chosen lock
 * between these steps.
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

import b4a.example.dateutils;

import java.lang.ref.WeakReference;

public class invalidatecards extends Activity implements B4AActivity{
	/**
	 * The instance currently shown; onPause sets it to null unless dontPause is set. Posted work
	 * and events check it to skip stale instances.
	 */
	public static invalidatecards mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout, which stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide runtime; it is created on the first onCreate and survives later recreations of
	 * the activity.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = false;
    /**
     * Set on a pause that is not finishing, so that the next onCreate can finish that older
     * instance.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    public static final boolean fullScreen = false;
	public dateutils _dateutils = null;
	public main _main = null;
	public lockinit _lockinit = null;
	public gwlist _gwlist = null;
	public login _login = null;
	public comfuncs _comfuncs = null;
	public checkin _checkin = null;
	public about _about = null;
	public calendario _calendario = null;
	public crypdecryp _crypdecryp = null;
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
		// The first creation in the process builds processBA and records the display density for
		// layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.invalidatecards");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// A newer instance closes the older one left paused, so only one stays alive.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (invalidatecards).");
				p.finish();
			}
		}
        // The runtime treats the activity as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Drops the previous activity's BA before the new one exists in afterFirstLayout.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll starts 5ms later only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

    /**
     * Process globals are defined in main and reached by reflection; any failure becomes a
     * RuntimeException.
     */
    public static void initializeProcessGlobals() {
		
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
    			throw new RuntimeException(e);
    		}
    }

static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        // Width stays 0 until Android has measured the view, so the check is retried every 5ms.
        // The measured size is then fixed into the layout params.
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

private void afterFirstLayout() {
    // A newer instance may have replaced this one while the poll waited.
    if (this != mostCurrent)
		return;
    activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.invalidatecards");
    
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(((BA)activityBA));
        // View ids restart at zero for each new activity BA.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.invalidatecards", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // Globals must exist before activity_create, because _globals creates the views that
    // LoadLayout fills.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (invalidatecards) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// activity_create can start another activity, so the instance is checked again before resume
	// is raised.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (invalidatecards) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    if (android.os.Build.VERSION.SDK_INT >= 11) {
        try {
            // Called by reflection, only on API 11 and up, so the menu is rebuilt from menuItems.
            android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
	@Override
	public void addMenuItem(B4AMenuItem menuItem) {
		// Items are collected here and only turned into Android menu entries in
		// onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(menuItem);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is only enabled when a sub exists to handle its click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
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
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises its lowercased event name plus "_click", with the item title as
			// sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // This item id is routed to activity_actionbarhomeclick instead of the default handling.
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
		return invalidatecards.class;
	}
    /**
     * Cached on the first key event so subExists is looked up only once; null means not yet
     * checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and up, back is posted to the handler and reported as consumed at once;
            // the posted run decides later whether to finish.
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
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A keypress result of null or true consumes the key; false on back finishes the
            // activity, and false on other keys falls through to Android.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// The same null-or-true rule as keypress decides whether key-up is consumed.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that comes before afterFirstLayout, or that belongs to a replaced instance,
        // raises nothing.
        if (_activity == null)
			return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed so they do not outlive the window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (invalidatecards) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (invalidatecards) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the activity_pause event is raised but the runtime stays unpaused
        // and mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, to be closed by the next onCreate.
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
        // During creation, activityBA is still null and afterFirstLayout raises resume itself, so
        // nothing is posted here.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// A resume posted for an instance that has since been replaced or paused is dropped.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (invalidatecards) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime gets the result first, then any hook is told the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // Raises one activity_permissionresult per permission, with true when its grant result equals
    // zero.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _subtitulo_lbl = null;
public listadollaves _locklist = null;
public omnilocksdk _omnilocksdk = null;
public b4xdialog _cards = null;
/**
 * Static lock chosen by the last list tap; _showcards, _card_click and _clearall_click all read
 * it.
 */
public static comfuncs._ekeytype _lock = null;
// The locks in range that take cards; a tap lists the lock's valid cards: one is invalidated, or all are cleared.
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4j.object.JavaObject _ctx = null;
mostCurrent._activity.LoadLayout("configurar_locks",mostCurrent.activityBA);
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Invalidate cards")+":"));
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(processBA);
mostCurrent._omnilocksdk._initialize(processBA,_ctx,getObject(),"Callback");
mostCurrent._omnilocksdk._startscan();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The scan stops while the screen is paused; _activity_resume restarts it.
mostCurrent._omnilocksdk.stopLockScan();
return "";
}
public static String  _activity_resume() throws Exception{
// the scan stopped on pause starts again
if (!mostCurrent._omnilocksdk.scanning) { 
mostCurrent._omnilocksdk._startscan();};
return "";
}
public static String  _callback_event(String _methodname,Object[] _args) throws Exception{
anywheresoftware.b4j.object.JavaObject _dev = null;
comfuncs._ekeytype _k = null;
// Indexes 0 to 4 follow the order of the names; other method names are ignored.
switch (BA.switchObjectToInt(_methodname,"onFoundDevice","onSearchICCard","onInvalidateCard","onClearICCard","onError")) {
case 0: {
_dev = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _args[(int) (0)]);
// The device name is the key into comfuncs.lockSettings. A lock is listed only when it has
// settings, bit two of its specialValue is set and its lockName is not listed yet, so repeated
// scan reports add it once, shown by alias.
_k = (comfuncs._ekeytype)(comfuncs.lockSettings.Get(_dev.RunMethod("getName",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))));
if (_k != null && comfuncs.isBitTwoSet(mostCurrent.activityBA,_k.specialValue) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._locklist._existeitem(_k.lockName))) { 
mostCurrent._locklist._additem(_k.lockAlias,(Object)(_k.lockName));};
 break; }
case 1: {
// The first argument is the card list as JSON text, parsed by _showcards.
_showcards(BA.ObjectToString(_args[(int) (0)]));
 break; }
case 2: {
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Card invalidated"),false);
 break; }
case 3: {
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Cards cleared"),false);
 break; }
case 4: {
// The SDK's error text is shown as is, with true as the second flag, unlike the two success
// messages.
comfuncs._show(mostCurrent.activityBA,BA.ObjectToString(_args[(int) (0)]),true);
 break; }
}
;
return "";
}
public static String  _locklist_click(int _action,Object _value) throws Exception{
// The value is the lockName stored by _additem. Its settings are kept in _lock for the card dialog
// and the commands that follow it.
_lock = (comfuncs._ekeytype)(comfuncs.lockSettings.Get(_value));
mostCurrent._omnilocksdk.getAllValidICCards(_lock);
return "";
}
public static String  _showcards(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _list = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
// Expects a JSON array of objects, each with a "cardNumber" field.
_list = _parser.NextArray();
// The dialog is reinitialized over the activity each time, so a new list replaces the old one.
mostCurrent._cards._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._cards._title = (Object)(_lock.lockAlias);
_p = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(mostCurrent.activityBA,"");
// Width is 80% of the activity. Height is 50dip per button: with 3 cards, 4 buttons give 200dip,
// placed at 0, 50, 100 and 150dip.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (mostCurrent._activity.getWidth()*0.8),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50*(_list.getSize()+1))));
// a card per button, and the last one clears them all
for (int _i = 0; _i <= _list.getSize(); _i++) {
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
// Indexes below the list size are cards; the extra last index is the clear-all button.
if (_i<_list.getSize()) { 
_b.Initialize(mostCurrent.activityBA,"card");
_b.setText(BA.ObjectToCharSequence(((java.util.Map<?, ?>)(_list.Get(_i))).get("cardNumber")));
 }else {
_b.Initialize(mostCurrent.activityBA,"clearall");
_b.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Clear all cards")));
 };
// The tag keeps the card number so _card_click can read it from the sender.
_b.setTag(_b.getText());
// Each button is 48dip high in a 50dip slot, leaving a 2dip gap.
_p.AddView((android.view.View)(_b.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50*_i)),_p.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
}
// Only a cancel button is given; the dialog closes through it or through a card or clear-all
// click.
mostCurrent._cards._showcustom(_p,"","",traductor._translate(mostCurrent.activityBA,"Cancel"));
return "";
}
public static String  _card_click() throws Exception{
mostCurrent._cards._close(-3);
// The card number comes from the clicked button's tag, and the lock is the one last tapped in the
// list.
mostCurrent._omnilocksdk.invalidateICCard(_lock,BA.ObjectToString(((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))).getTag()));
return "";
}
public static String  _clearall_click() throws Exception{
mostCurrent._cards._close(-3);
// Clears every card of the same _lock; the SDK answers through onClearICCard or onError.
mostCurrent._omnilocksdk.clearAllICCards(_lock);
return "";
}
public static String  _globals() throws Exception{
// Runs from initializeGlobals before activity_create, so these objects exist when the layout and
// the SDK are set up.
mostCurrent._subtitulo_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._locklist = new listadollaves();
mostCurrent._omnilocksdk = new omnilocksdk();
mostCurrent._cards = new b4xdialog();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
