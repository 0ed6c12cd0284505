/*
 * Wraps a Bluetooth LE key SDK for the rest of the app and turns its callbacks into app events.
 * `_initialize` wraps this object in a JavaObject and builds a proxy for `BleScanCallback`. It
 * passes both, with the host object, to `initBle`, which creates the `BluetoothLeScan`.
 * `_initkeysdk` then creates `BleKeySdk` with a second callback proxy. It relies on `_blescanner`
 * and `_hostobject`, which `_initialize` sets. Key operations (connect, register, reset, emergency
 * key, online open) are forwarded to that SDK by reflection. Both proxies feed the `_event` subs,
 * which pass each callback on to the caller's module.
 */
package com.dalvidex.rentandpassV2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import rayo.blekey.sdk.ble.BleScanCallback;
import rayo.blekey.sdk.ble.BluetoothLeScan;

public class rayokeysdk extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance. The first instance to initialize fills it, and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private BluetoothLeScan mBluetoothLeScan;
    private BluetoothManager mBluetoothManager;
    private Context mContext;
    /**
     * Creates the BA once per instance and then runs `class_globals` on every call. Calling
     * `_initialize` again therefore resets all the fields below before they are reassigned.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.rayokeysdk");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals routine is reached through reflection. Otherwise it is raised
        // as a sub through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.rayokeysdk.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Runtime keywords object, used here for `Null`, `True`/`False` and `DateTime`.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.object.JavaObject _blescanner = null;
public anywheresoftware.b4j.object.JavaObject _blekeysdk = null;
public anywheresoftware.b4j.object.JavaObject _hostobject = null;
/**
 * Together with `_eventmodule`, names the sub that receives forwarded SDK callbacks:
 * `_eventsubname + "_Event"` in `_eventmodule`.
 */
public String _eventsubname = "";
public Object _eventmodule = null;
/**
 * Only `_startscan` and `_stopscan` write this flag, and nothing in this class reads it.
 */
public boolean _scanning = false;
/**
 * Module references. Of these, only `_login` (codes) and `_comfuncs` (logging) are used in this
 * class.
 */
public b4a.example.dateutils _dateutils = null;
public com.dalvidex.rentandpassV2.main _main = null;
public com.dalvidex.rentandpassV2.lockinit _lockinit = null;
public com.dalvidex.rentandpassV2.gwlist _gwlist = null;
public com.dalvidex.rentandpassV2.login _login = null;
public com.dalvidex.rentandpassV2.comfuncs _comfuncs = null;
public com.dalvidex.rentandpassV2.checkin _checkin = null;
public com.dalvidex.rentandpassV2.about _about = null;
public com.dalvidex.rentandpassV2.calendario _calendario = null;
public com.dalvidex.rentandpassV2.crypdecryp _crypdecryp = null;
public com.dalvidex.rentandpassV2.invalidatecards _invalidatecards = null;
public com.dalvidex.rentandpassV2.issuecards _issuecards = null;
public com.dalvidex.rentandpassV2.qrscanner _qrscanner = null;
public com.dalvidex.rentandpassV2.reboot _reboot = null;
public com.dalvidex.rentandpassV2.starter _starter = null;
public com.dalvidex.rentandpassV2.traductor _traductor = null;
public com.dalvidex.rentandpassV2.transferlocks _transferlocks = null;
public com.dalvidex.rentandpassV2.updatectmpass _updatectmpass = null;
public com.dalvidex.rentandpassV2.usuarios _usuarios = null;
public com.dalvidex.rentandpassV2.httputils2service _httputils2service = null;
public com.dalvidex.rentandpassV2.xuiviewsutils _xuiviewsutils = null;
public String  _class_globals() throws Exception{
_blescanner = new anywheresoftware.b4j.object.JavaObject();
_blekeysdk = new anywheresoftware.b4j.object.JavaObject();
_hostobject = new anywheresoftware.b4j.object.JavaObject();
_eventsubname = "";
_eventmodule = new Object();
_scanning = __c.False;
return "";
}
/**
 * With `_repairmember` true, connects using the `DEFINE_REG_CODE` and `DEFINE_SYS_CODE` fields of
 * a fresh `KeyBasicInfo`. Otherwise it uses the logged-in codes as UTF-8 bytes, so a code "AB"
 * becomes the two bytes 0x41, 0x42. Both calls pass null first, two false flags and the `EN`
 * field.
 */
public String  _connectkey(boolean _repairmember) throws Exception{
anywheresoftware.b4j.object.JavaObject _keyinfo = null;
_keyinfo = new anywheresoftware.b4j.object.JavaObject();
// An instance is created even in the non-repair branch, because the `EN` field is read from it in
// both calls.
_keyinfo.InitializeNewInstance("rayo.blekey.sdk.data.KeyBasicInfo",(Object[])(__c.Null));
if (_repairmember) { 
_blekeysdk.RunMethod("connect",new Object[]{(Object)(__c.Null),_keyinfo.GetField("DEFINE_REG_CODE"),_keyinfo.GetField("DEFINE_SYS_CODE"),(Object)(__c.False),_keyinfo.GetField("EN"),(Object)(__c.False)});
 }else {
// `getBytes` needs `_login._regcode` and `_login._syscode` to be non-null, or this throws before
// the SDK is called.
_blekeysdk.RunMethod("connect",new Object[]{(Object)(__c.Null),(Object)(_login._regcode.getBytes("UTF8")),(Object)(_login._syscode.getBytes("UTF8")),(Object)(__c.False),_keyinfo.GetField("EN"),(Object)(__c.False)});
 };
return "";
}
public String  _disconnectkey() throws Exception{
_blekeysdk.RunMethod("disconnect",(Object[])(__c.Null));
return "";
}
/**
 * Must run before any other sub here. It stores where events go, then hands a scan-callback proxy
 * and the host object to `initBle`.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.object.JavaObject _host,Object _module,String _eventname) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _scancallback = null;
_hostobject = _host;
_eventmodule = _module;
_eventsubname = _eventname;
// Wraps this instance so that initBle, startReceiver and stopReceiver can be called through RunMethod
_blescanner = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this);
_scancallback = new anywheresoftware.b4j.object.JavaObject();
// Scan callbacks are raised as mBleScanCallback_Event
_scancallback = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _blescanner.CreateEvent(ba,"rayo.blekey.sdk.ble.BleScanCallback","mBleScanCallback",__c.Null));
// The host object is passed as `initBle`'s `Context` argument, so it must hold a `Context`.
_blescanner.RunMethod("initBle",new Object[]{_scancallback.getObject(),(Object)(_hostobject.getObject())});
return "";
}
/**
 * Creates and initializes the key SDK. `_initialize` must have run first, because `_blescanner`
 * supplies the event proxy and `_hostobject` the context.
 */
public String  _initkeysdk(String _diskpath) throws Exception{
anywheresoftware.b4j.object.JavaObject _o2 = null;
_o2 = new anywheresoftware.b4j.object.JavaObject();
// Key SDK callbacks are raised as mBleLockCallback_Event
_o2 = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _blescanner.CreateEvent(ba,"rayo.blekey.sdk.ble.BleKeySdkCallback","mBleLockCallback",__c.Null));
_blekeysdk.InitializeNewInstance("rayo.blekey.sdk.ble.BleKeySdk",(Object[])(__c.Null));
// Passes the host, the disk path, an empty string and the lock-callback proxy, in that order.
_blekeysdk.RunMethod("init",new Object[]{_hostobject.getObject(),(Object)(_diskpath),(Object)(""),_o2.getObject()});
return "";
}
/**
 * Assumes `_params` has at least one element, and that the first element has `getMsg`. Its text is
 * appended to the log before the event is forwarded.
 */
public String  _mblelockcallback_event(String _eventname,Object[] _params) throws Exception{
anywheresoftware.b4j.object.JavaObject _msg = null;
_msg = new anywheresoftware.b4j.object.JavaObject();
_msg = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _params[(int) (0)]);
_comfuncs.appendLog(getActivityBA(),BA.ObjectToString(_msg.RunMethod("getMsg",(Object[])(__c.Null))));
// Calls `_eventsubname + "_Event"`, for example `Key_Event` for `_eventsubname` "Key". The
// callback name and the raw parameters are passed unchanged.
__c.CallSubNew3(ba,_eventmodule,_eventsubname+"_Event",_eventname,_params);
return "";
}
/**
 * Scan callbacks are forwarded without logging, in the same shape as lock callbacks.
 */
public String  _mblescancallback_event(String _eventname,Object[] _params) throws Exception{
__c.CallSubNew3(ba,_eventmodule,_eventsubname+"_Event",_eventname,_params);
return "";
}
/**
 * Follows the same code selection as `_connectkey`. Here `KeyBasicInfo` is created only in the
 * repair branch, because only that branch reads its fields.
 */
public String  _registerkey(boolean _repairmember) throws Exception{
anywheresoftware.b4j.object.JavaObject _keyinfo = null;
if (_repairmember) { 
_keyinfo = new anywheresoftware.b4j.object.JavaObject();
_keyinfo.InitializeNewInstance("rayo.blekey.sdk.data.KeyBasicInfo",(Object[])(__c.Null));
_blekeysdk.RunMethod("registerKey",new Object[]{(Object)(__c.Null),_keyinfo.GetField("DEFINE_REG_CODE"),_keyinfo.GetField("DEFINE_SYS_CODE")});
 }else {
_blekeysdk.RunMethod("registerKey",new Object[]{(Object)(__c.Null),(Object)(_login._regcode.getBytes("UTF8")),(Object)(_login._syscode.getBytes("UTF8"))});
 };
return "";
}
public String  _resetkey() throws Exception{
_blekeysdk.RunMethod("resetKey",(Object[])(__c.Null));
return "";
}
/**
 * Converts both bounds from milliseconds since the epoch into `java.util.Date` objects before
 * calling the SDK.
 */
public String  _setemergencykey(int _lockid,long _startdate,long _enddate) throws Exception{
anywheresoftware.b4j.object.JavaObject _date1 = null;
anywheresoftware.b4j.object.JavaObject _date2 = null;
_date1 = new anywheresoftware.b4j.object.JavaObject();
_date2 = new anywheresoftware.b4j.object.JavaObject();
_date1.InitializeNewInstance("java.util.Date",new Object[]{(Object)(_startdate)});
_date2.InitializeNewInstance("java.util.Date",new Object[]{(Object)(_enddate)});
_blekeysdk.RunMethod("setEmergencyKey",new Object[]{(Object)(_lockid),_date1.getObject(),_date2.getObject()});
return "";
}
/**
 * Builds the same two dates as `_setemergencykey`, but places the lock id after them in the
 * argument list.
 */
public String  _setonlineopen(int _lockid,long _startdate,long _enddate) throws Exception{
anywheresoftware.b4j.object.JavaObject _date1 = null;
anywheresoftware.b4j.object.JavaObject _date2 = null;
_date1 = new anywheresoftware.b4j.object.JavaObject();
_date2 = new anywheresoftware.b4j.object.JavaObject();
_date1.InitializeNewInstance("java.util.Date",new Object[]{(Object)(_startdate)});
_date2.InitializeNewInstance("java.util.Date",new Object[]{(Object)(_enddate)});
// The literals 11 and 1 are passed as they stand. The last argument is the current time in
// milliseconds, as text (the SDK takes it as the String taskId).
_blekeysdk.RunMethod("setOnlineOpen",new Object[]{(Object)(11),_date1.getObject(),_date2.getObject(),(Object)(_lockid),(Object)(1),(Object)(BA.NumberToString(__c.DateTime.getNow()))});
return "";
}
/**
 * Sets the flag before calling `startReceiver`, so the flag is already true if that call throws.
 */
public String  _startscan() throws Exception{
_scanning = __c.True;
_blescanner.RunMethod("startReceiver",(Object[])(__c.Null));
return "";
}
public String  _stopscan() throws Exception{
_scanning = __c.False;
_blescanner.RunMethod("stopReceiver",(Object[])(__c.Null));
return "";
}
/**
 * Name-based dispatch handles only `STARTSCAN`. Any other sub name returns `SubNotFound`.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the caller so that the `Sender` keyword works inside the called sub.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "STARTSCAN")) {
return _startscan();
}
return BA.SubDelegator.SubNotFound;
}
	/**
	 * Reached through `_blescanner.RunMethod`. Stores the context, caches the Bluetooth manager
	 * and creates the scanner on the default adapter. The literal 0 is passed as it stands.
	 */
	public void initBle(BleScanCallback callback, Context context) {
		mContext = context;
		mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothLeScan = new BluetoothLeScan(BluetoothAdapter.getDefaultAdapter(), 0, callback);
	}
	
	/**
	 * Requires `initBle` to have run first. Otherwise `mBluetoothLeScan` is null and this throws.
	 */
	public void startReceiver() {
		mBluetoothLeScan.startReceiver();
	}
	
	public void stopReceiver() {
		mBluetoothLeScan.stopReceiver();
	}
	
	/**
	 * Returns null until `initBle` has run.
	 */
	public BluetoothManager getBleManager() {
		return mBluetoothManager;
	}
}
