/*
 * Lets the user initialise locks and wireless keypads found nearby in setting mode, and restore
 * one cylinder by its lock key. activity_create starts the scans, and the SDK wrappers answer
 * through _callback_event, _keypad_callback and _rayonics_event. Each device in setting mode that
 * is not yet listed passes through _founddevice into a map keyed by MAC and into the on-screen
 * list. A tap in _locklist_click starts initialising that keypad or lock; the lock data a lock
 * returns is posted to the server, and when _jobdone receives a lockId it asks the main screen to
 * reload and closes this one. Pause stops the scans and resume restarts any that are stopped.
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

public class lockinit extends Activity implements B4AActivity{
	/**
	 * The instance currently shown; the static event subs reach views and BA through it, and it is
	 * cleared on pause unless dontPause is set.
	 */
	public static lockinit mostCurrent;
	/**
	 * False from each onCreate until WaitForLayout has seen a measured layout and called
	 * afterFirstLayout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process; it is passed to that event.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Shared by every instance of this screen in the process and built by the first onCreate.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = false;
    /**
     * A paused, unfinished instance; a later onCreate finishes it if it is still alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    public static final boolean fullScreen = false;
	public dateutils _dateutils = null;
	public main _main = null;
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
    private static boolean processGlobalsRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first create builds the BA and loads its event subs; later creates reuse it and
		// finish a stale paused instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.lockinit");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (lockinit).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The title feature must be requested before setContentView below.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted here only when startFromActivity returns true; wl is
        // passed to it in either case.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

    /**
     * Reaches main's initializeProcessGlobals by reflection and rethrows any failure unchecked.
     */
    public static void initializeProcessGlobals() {
		
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
    			throw new RuntimeException(e);
    		}
    }

/**
 * Polls every 5 ms until the layout has a width, fixes the layout params to the measured size,
 * then runs afterFirstLayout on the current instance.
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
 * Creates the activity BA and wrapper, runs globals and activity_create, and, if this instance is
 * still current afterwards, raises the first activity_resume; onResume skips that while activityBA
 * is null.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.lockinit");
    
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(((BA)activityBA));
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.lockinit", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (lockinit) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// activity_create may leave this screen; in that case no resume is raised.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (lockinit) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // The options menu is rebuilt so that items added in activity_create are shown.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
        try {
            android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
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
        // A hook returning true replaces the menu built from menuItems.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // No items means false and no menu.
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
			// Clicks raise <eventName>_click, with the name lowercased using BA.cul.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // This fixed id raises activity_actionbarhomeclick; other ids go to the platform.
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
		return lockinit.class;
	}
    /**
     * Lazily filled caches of whether activity_keypress and activity_keyup exist.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// Back on API 18 and later is consumed now and handled in a posted runnable; other keys
		// are consumed only if runDirectly says so.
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
         * null or true from activity_keypress consumes the key; false for Back finishes the
         * screen; false for other keys returns false.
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
			// A null or true keyup result consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// getIntent returns this new intent from now on.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised before the first layout has created _activity, or for an instance
        // replaced by a newer one.
        if (_activity == null)
			return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (lockinit) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (lockinit) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the process stays marked running and mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a paused instance that is not finishing is remembered, so the next create can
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
        // Resume is posted only once afterFirstLayout has built activityBA; the first resume comes
        // from there.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume later on the handler, skipping it if the weakly held instance is no
     * longer current.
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
            BA.LogInfo("** Activity (lockinit) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Runs _globals, which creates the wrappers activity_create needs.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // One activity_permissionresult per permission, with the name and whether the grant code at
    // the same index is 0.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}
public anywheresoftware.b4a.keywords.Common __c = null;
public static boolean _loggingin = false;
public static boolean _gatewayschanged = false;
public static boolean _isdataloaded = false;
public rayonicssdk _rayonics = null;
public anywheresoftware.b4a.objects.LabelWrapper _subtitulo_lbl = null;
/**
 * The on-screen list; each entry's value is a device MAC, which is also its key in _foundlocks or
 * _foundkeypads.
 */
public listadollaves _locklist = null;
public omnilocksdk _omnilocksdk = null;
public wir_kbd _keypads = null;
/** The locks and the wireless keypads in setting mode that the scans found, by MAC. */
public static anywheresoftware.b4a.objects.collections.Map _foundlocks = null;
public static anywheresoftware.b4a.objects.collections.Map _foundkeypads = null;
/**
 * MAC of the lock being initialised, set on tap and used when onLockInitialize arrives to find
 * that device again.
 */
public static String _initmac = "";
/** The lock key of a cylinder to reset to its factory state (menu's Restore by QR Code); "" for none. */
public static String _restorekey = "";
/**
 * Loads the layout and sets up the three SDK wrappers, each reporting to its own event sub; the
 * lock and keypad scans always start, and the rayonics scan only for a pending restore.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("lockinit",mostCurrent.activityBA);
// the Rayonics locks are initialised here too; their answers come to rayonics_Event
mostCurrent._rayonics._initialize(mostCurrent.activityBA,(anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), mostCurrent),lockinit.getObject(),"rayonics");
// The rayonics scan serves only a pending restore; ordinary initialisation uses the other two
// scans.
if (_restorekey.length()>0) { 
mostCurrent._rayonics._startscan();};
// the TTLock locks and wireless keypads in setting mode: a tap initialises one
anywheresoftware.b4j.object.JavaObject _ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(processBA);
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Initialize devices")+":"));
// Both maps are emptied on every create, so devices seen on an earlier visit must be found again
// before they can be tapped.
_foundlocks.Initialize();
_foundkeypads.Initialize();
// The "Callback" prefix routes lock results to _callback_event, and "keypad" below routes keypad
// results to _keypad_callback.
mostCurrent._omnilocksdk._initialize(processBA,_ctx,getObject(),"Callback");
mostCurrent._omnilocksdk._startscan();
mostCurrent._keypads._initialize(processBA,_ctx,getObject(),"keypad");
mostCurrent._keypads._startscan();
return "";
}
/**
 * Stops every scan so none runs while the screen is hidden; the rayonics scan is stopped only if
 * it is running.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._omnilocksdk.stopLockScan();
mostCurrent._keypads._stopscan();
if (mostCurrent._rayonics._isscanning) { 
mostCurrent._rayonics._stopscan();};
return "";
}
public static String  _activity_resume() throws Exception{
// the scans stopped on pause start again
if (!mostCurrent._omnilocksdk.scanning) { 
mostCurrent._omnilocksdk._startscan();};
if (!mostCurrent._keypads._scanning) { 
mostCurrent._keypads._startscan();};
// The restore scan restarts only while a key is still pending; the key is cleared after connect,
// so a finished restore does not scan again.
if (_restorekey.length()>0 && !mostCurrent._rayonics._isscanning) { 
mostCurrent._rayonics._startscan();};
return "";
}
public static String  _globals() throws Exception{
mostCurrent._rayonics = new rayonicssdk();
mostCurrent._subtitulo_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._locklist = new listadollaves();
mostCurrent._omnilocksdk = new omnilocksdk();
mostCurrent._keypads = new wir_kbd();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process; _restorekey starts empty, so no restore is pending at that point.
_loggingin = false;
_gatewayschanged = false;
_isdataloaded = false;
_foundlocks = new anywheresoftware.b4a.objects.collections.Map();
_foundkeypads = new anywheresoftware.b4a.objects.collections.Map();
_restorekey = "";
return "";
}
/**
 * A Rayonics lock's answer (params[0] a Map of success, msg and obj) shows its message; scan results show nothing.
 */
public static String  _rayonics_event(String _event,Object[] _params) throws Exception{
// a cylinder to restore: the first one found is connected with its lock key and the user's uid, then reset
if (_event.equals("findBle") && _restorekey.length()>0 && mostCurrent._rayonics._isscanning) { 
// Stopping first makes later findBle events fail the isscanning check, so only the first device
// found is connected.
mostCurrent._rayonics._stopscan();
// For findBle, params[0] is the BluetoothDevice; the user id is taken from main's "usr" setting.
mostCurrent._rayonics._connect(((android.bluetooth.BluetoothDevice) _params[0]).getAddress(),BA.ObjectToString(main._usersettings._get("usr")),_restorekey);
 };
// Whatever the connect result, the key is cleared, so a failed connect ends the restore; the reset
// flag is requested only on success.
if (_event.equals("connect") && _restorekey.length()>0) { 
if (BA.ObjectToBoolean(((anywheresoftware.b4a.objects.collections.Map.MyMap) _params[0]).get("success"))) { 
mostCurrent._rayonics._requestlockresetflag();};
_restorekey = "";
 };
// Every event whose first parameter is a map, including the connect answer just handled, then
// shows its msg when non-empty. For example, success false with msg "x" shows "x" as an error,
// while an empty msg shows nothing.
if (_params.length > 0 && _params[0] instanceof anywheresoftware.b4a.objects.collections.Map.MyMap) {
anywheresoftware.b4a.objects.collections.Map _answer = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) _params[0]);
if (_answer.Get("msg") != null && BA.ObjectToString(_answer.Get("msg")).length() > 0) {
comfuncs._show(mostCurrent.activityBA,BA.ObjectToString(_answer.Get("msg")),!BA.ObjectToBoolean(_answer.Get("success")));};
};
return "";
}
/** A device in setting mode joins the list (its name, and its MAC as the value). */
public static String  _founddevice(anywheresoftware.b4a.objects.collections.Map _found,Object _device) throws Exception{
anywheresoftware.b4j.object.JavaObject _dev = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _device);
String _mac = BA.ObjectToString(_dev.RunMethod("getAddress",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
// Devices not in setting mode, and MACs the list already holds, are ignored, so repeated scan
// reports of one device add it once.
if (BA.ObjectToBoolean(_dev.RunMethod("isSettingMode",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._locklist._existeitem(_mac))) { 
_found.Put((Object)(_mac),_device);
mostCurrent._locklist._additem(BA.ObjectToString(_dev.RunMethod("getName",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))),(Object)(_mac));};
return "";
}
public static String  _callback_event(String _methodname,Object[] _args) throws Exception{
// onFoundDevice, onLockInitialize and onError map to cases 0, 1 and 2; any other name is ignored.
switch (BA.switchObjectToInt(_methodname,"onFoundDevice","onLockInitialize","onError")) {
case 0: {
_founddevice(_foundlocks,_args[(int) (0)]);
 break; }
case 1: {
// the lock hands over its lock data: it is registered on the lock cloud under its name
anywheresoftware.b4j.object.JavaObject _dev = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _foundlocks.Get((Object)(_initmac)));
httpjob _j = new httpjob();
_j._initialize(processBA,"initLock",getObject());
// The job named "initLock" answers in _jobdone; the device name is sent as both lockAlias and
// lockName, and the progress shown on tap stays up until then.
comfuncs.postWithParams(processBA,_j,login._apiurl+"/lock/initialize",new String[]{"clientId",login._clientid,"token",login._sessiontoken,"lockData",BA.ObjectToString(_args[(int) (0)]),"lockAlias",BA.ObjectToString(_dev.RunMethod("getName",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))),"lockName",BA.ObjectToString(_dev.RunMethod("getName",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))),"lockMac",BA.ObjectToString(_dev.RunMethod("getAddress",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)))});
 break; }
case 2: {
comfuncs.hideProgress(mostCurrent.activityBA);
// A lock error hides the progress and shows args[0] as an error.
comfuncs._show(mostCurrent.activityBA,BA.ObjectToString(_args[(int) (0)]),true);
 break; }
}
;
return "";
}
public static String  _keypad_callback(String _methodname,Object[] _args) throws Exception{
// onScanKeyboardSuccess adds the keypad to the list; onInitKeypadSuccess and onFail end the
// progress started on tap.
switch (BA.switchObjectToInt(_methodname,"onScanKeyboardSuccess","onInitKeypadSuccess","onFail")) {
case 0: {
_founddevice(_foundkeypads,_args[(int) (0)]);
 break; }
case 1: {
comfuncs.hideProgress(mostCurrent.activityBA);
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Wireless keypad initialised")+": "+BA.ObjectToString(_args[(int) (0)]),false);
 break; }
case 2: {
comfuncs.hideProgress(mostCurrent.activityBA);
// On failure, args[0] is an object whose getErrorMsg text is shown as an error.
comfuncs._show(mostCurrent.activityBA,BA.ObjectToString(((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _args[(int) (0)])).RunMethod("getErrorMsg",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))),true);
 break; }
}
;
return "";
}
public static String  _locklist_click(int _action,Object _value) throws Exception{
anywheresoftware.b4j.object.JavaObject _dev = null;
comfuncs.showProgress(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Initializing")+"...");
// Keypads are checked first, so a MAC present in both maps is initialised as a keypad; _initmac is
// set only for locks, whose answer needs the device again.
if (_foundkeypads.ContainsKey(_value)) { 
_dev = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _foundkeypads.Get(_value));
mostCurrent._keypads._initializekeypad(_dev,BA.ObjectToString(_dev.RunMethod("getName",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))));
 }else if(_foundlocks.ContainsKey(_value)) { 
_dev = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _foundlocks.Get(_value));
_initmac = BA.ObjectToString(_value);
mostCurrent._omnilocksdk.initLock(_dev);
 };
// The tapped entry leaves the list whichever branch ran.
mostCurrent._locklist._removeitem(BA.ObjectToString(_value));
return "";
}
public static String  _jobdone(httpjob _job) throws Exception{
// The progress is hidden whatever the outcome; the response counts as success only if it parsed
// into a map holding lockId.
anywheresoftware.b4a.objects.collections.Map _resp = comfuncs.parseJobResponse(processBA,_job);
comfuncs.hideProgress(mostCurrent.activityBA);
if (_resp.IsInitialized() && _resp.ContainsKey((Object)("lockId"))) { 
// back to the lock list, which shows it
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"Lock initialised"),false);
// main's locklist_reload is queued through CallSubDelayed before this screen closes.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"locklist_reload");
mostCurrent._activity.Finish();
 }else { 
// A failure keeps the screen open and shows errmsg, or an empty text after the colon when the
// response did not parse into a map.
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"The lock could not be initialized")+": "+BA.ObjectToString(_resp.IsInitialized() ? _resp.Get((Object)("errmsg")) : (Object)("")),true);};
return "";
}
}
