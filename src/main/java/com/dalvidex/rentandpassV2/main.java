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
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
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
    private static boolean processGlobalsRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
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
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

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

private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.main");
    
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(((BA)activityBA));
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (main) Resume **");
    processBA.raiseEvent(null, "activity_resume");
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
		return main.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
			return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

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
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}
public anywheresoftware.b4a.keywords.Common __c = null;
public static keyvaluestore _keystore = null;
public static keyvaluestore _usersettings = null;
public static RuntimePermissions _runtimepermissions = null;
public static boolean _exitrequested = false;
public static boolean _serverunreachable = false;
public static Map _serverconfig = null;
public static boolean _signedin = false;
public static boolean _loginstarted = false;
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
public static PanelWrapper  _activitypanel() throws Exception{
// the activity's own panel
return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()));
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("principal",mostCurrent.activityBA);
_customvisuals();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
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
if (login._backpressed) { 
login._backpressed = false;
if (Common.Not(_signedin)) { 
mostCurrent._activity.Finish();
return "";
 };
 };
if (Common.Not(_signedin) && Common.Not(_loginstarted)) { 
_startlogin();};
return "";
}
public static String  _addekey() throws Exception{
// the eKey code is read with the code scanner
Common.StartActivity(processBA,qrscanner.getObject());
return "";
}
public static String  _agregar_btn_click() throws Exception{
// no locks yet: add one by initialising it
comfuncs.startActivityObject(processBA,lockinit.getObject());
return "";
}
public static Common.ResumableSubWrapper  _checkinternet() throws Exception{
ResumableSub_checkInternet rsub = new ResumableSub_checkInternet(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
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
_stopscan();
_startlogin();
return "";
}
public static String  _closestkey_btn_click() throws Exception{
String _nearest = "";
_nearest = _nearestlock();
if ((_nearest).equals("")) { 
comfuncs._show(mostCurrent.activityBA,traductor._translate(mostCurrent.activityBA,"No lock nearby"),false);
_startscan();
 }else {
mostCurrent._omnilocksdk.unlock((comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_nearest))));
 };
return "";
}
public static String  _callback_event(String _methodname,Object[] _args) throws Exception{
JavaObject _dev = null;
String _name = "";
int _rssi = 0;
switch (BA.switchObjectToInt(_methodname,"onFoundDevice","onUnlock","onError")) {
case 0: {
_dev = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)]);
_name = BA.ObjectToString(_dev.RunMethod("getName",(Object[]) (Common.Null)));
_rssi = (int) (BA.ObjectToNumber(_dev.RunMethod("getRssi",(Object[]) (Common.Null))));
if (comfuncs.lockSettings.IsInitialized() && comfuncs.lockSettings.ContainsKey((Object)(_name))) { 
_foundlocks.Put((Object)(_name),(Object)(_rssi));
if (mostCurrent != null && mostCurrent._locklist.IsInitialized() && mostCurrent._locklist._existeitem(_name)) { 
mostCurrent._locklist._actualizarrssi(_name,_rssi);
_sortlocks();};
 };
 break; }
case 1: {
comfuncs._show(processBA,traductor._translate(processBA,"Unlocked")+": "+_lockalias(BA.ObjectToString(_args[(int) (0)])),false);
comfuncs.logger._insertlog(_methodname,login._username,BA.ObjectToString(_args[(int) (0)]));
 break; }
case 2: {
comfuncs._show(processBA,BA.ObjectToString(_args[(int) (0)]),true);
 break; }
}
;
return "";
}
public static String  _customvisuals() throws Exception{
mostCurrent._activity.setColor(comfuncs._c_fondo);
mostCurrent._img_init.setBitmap((android.graphics.Bitmap)(Common.LoadBitmapResize(File.getDirAssets(),comfuncs._c_tit_logo_path,mostCurrent._img_init.getWidth(),mostCurrent._img_init.getHeight(),true).getObject()));
mostCurrent._omni_logo.setBitmap((android.graphics.Bitmap)(Common.LoadBitmapResize(File.getDirAssets(),comfuncs._c_logo_omnitec,mostCurrent._omni_logo.getWidth(),mostCurrent._omni_logo.getHeight(),true).getObject()));
return "";
}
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
return "";
}
public static boolean  _isconnected() throws Exception{
android.net.ConnectivityManager _cm = null;
android.net.NetworkInfo _ni = null;
_cm = (android.net.ConnectivityManager)(BA.applicationContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
_ni = _cm.getActiveNetworkInfo();
return _ni != null && _ni.isConnected();
}
public static String  _jobdone(httpjob _job) throws Exception{
String _raw = "";
Map _resp = null;
anywheresoftware.b4a.objects.collections.List _keys = null;
comfuncs._ekeytype _ek = null;
// an answer that comes after the session was closed is of no one's session
if (Common.Not(_signedin)) { 
_job._release();
return "";
 };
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
}
 }else {
comfuncs._show(processBA,BA.ObjectToString(_resp.Get((Object)("errmsg"))),true);
 };
 }else {
comfuncs._show(processBA,"Error: "+_job._errormessage,true);
 };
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
_j._download2(login._apiurl+"/key/list",new String[]{"clientId",login._clientid,"token",login._sessiontoken});
return "";
}
public static String  _lockalias(String _lockname) throws Exception{
comfuncs._ekeytype _k = null;
if (comfuncs.lockSettings.IsInitialized()) { 
_k = (comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_lockname)));};
if (_k == null) { 
return _lockname;};
return _k.lockAlias;
}
public static String  _locklist_click(int _action,Object _value) throws Exception{
// a lock of the list opens with its eKey
if (_action==mostCurrent._locklist._action_key && comfuncs.lockSettings.ContainsKey(_value)) { 
_startsdk();
mostCurrent._omnilocksdk.unlock((comfuncs._ekeytype)(comfuncs.lockSettings.Get(_value)));
 };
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
if (comfuncs.lockSettings.getSize()==0) { 
mostCurrent._content_pnl.LoadLayout("nolocks_fondo",mostCurrent.activityBA);};
final BA.IterableList group1 = comfuncs.lockSettings.Keys();
final int groupLen1 = group1.getSize();
for (int index1 = 0; index1 < groupLen1;index1++){
String _name = BA.ObjectToString(group1.Get(index1));
comfuncs._ekeytype _k = (comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_name)));
mostCurrent._locklist._additem(_lockalias(_name),(Object)(_name));
mostCurrent._locklist._setbattery(_name,_k.electricQuantity);
// the type icon, and the waves of a lock that a gateway reaches
if (_k.isGWconnected) { 
mostCurrent._locklist._setondasstate(_name,true);
 }else {
mostCurrent._locklist._cambiaestado(_name,true);
 };
}
;
_sortlocks();
_startscan();
return "";
}
public static String  _logincomplete(boolean _success,String _data) throws Exception{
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
_serverconfig = File.ReadMap(File.getDirAssets(),"servers.properties");
return "";
}
public static String  _resetpassword(String _username) throws Exception{
login._savedusername = _username;
login._changepasswordmode = true;
_startlogin();
return "";
}
public static String  _sessionvisuals() throws Exception{
if (Common.Not(_signedin)) { 
return "";};
mostCurrent._menu_btn.setText(BA.ObjectToCharSequence(Common.Chr(0x2630)));
mostCurrent._menu_btn.setTextColor(comfuncs._c_cabeceras);
if (comfuncs.retryCount==comfuncs._t_huesped && mostCurrent._period_lbl.IsInitialized()) { 
mostCurrent._period_lbl.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Stay")+": "+_stayperiod()));
mostCurrent._btntext_lbl.setText(BA.ObjectToCharSequence(traductor._translate(mostCurrent.activityBA,"Open the closest lock")));
 };
return "";
}
public static String  _showsession() throws Exception{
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
if (comfuncs.isOnline) { 
mostCurrent._locklist._ordenar();
 }else {
mostCurrent._locklist._arrangeitems();
 };
return "";
}
public static String  _startlogin() throws Exception{
_loginstarted = true;
Common.StartActivity(processBA,login.getObject());
return "";
}
public static String  _startscan() throws Exception{
if (mostCurrent._content_pnl.IsInitialized()) { 
mostCurrent._content_pnl.setVisible(true);};
// a new scan: the locks in range are those it finds
_foundlocks.Clear();
_startsdk();
mostCurrent._omnilocksdk._startscan();
return "";
}
public static String  _startsdk() throws Exception{
JavaObject _ctx = null;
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
_start = BA.ObjectToLongNumber(_usersettings._get("startDate"));
_end = BA.ObjectToLongNumber(_usersettings._get("endDate"));
if (_start==0 && _end==0) { 
return traductor._translate(mostCurrent.activityBA,"Permanent");};
return DateTime.Date(_start)+" - "+DateTime.Date(_end);
}
public static String  _stopscan() throws Exception{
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
// The hidden strings stay hidden: nothing is decoded.
public static String  decodestring(byte[] _data,int _key) throws Exception{
return "";
}
}
