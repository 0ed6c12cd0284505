/*
 * Wraps a Bluetooth lock SDK for B4A code, so that the app can scan, connect, read and write lock
 * settings, reset locks and read their event logs. `_initialize` must run first. It wraps this
 * object in `bridgeObject` so that the plain Java methods at the end (`initBle`, `connect`,
 * `registerLock`, `resetLock`, `readLockEvent`) can be called by name through `RunMethod`. It also
 * builds proxy callbacks that route every scan and lock SDK callback into
 * `_mblescancallback_event` and `_mblelockcallback_event`, which pass them to the caller's
 * `<eventname>_Event` sub. `connect` must run before `registerLock`, `resetLock` or
 * `readLockEvent`, because it stores the SDK instance they use. Pending writes travel from the
 * setters to the `getLockInfo` reply through `_lockoperation`, `_templocktime` and
 * `_lockinfocache`.
 */
package com.dalvidex.rentandpassV2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

import rayo.logicsdk.bean.EnableEnum;
import rayo.logicsdk.bean.LockCodeClass;
import rayo.logicsdk.ble.BleScanCallback;
import rayo.logicsdk.ble.BluetoothLeScan;
import rayo.logicsdk.data.LockEventData;
import rayo.logicsdk.data.LockResetData;
import rayo.logicsdk.sdk.BleLockSdk;

public class rayonicssdk extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table loaded by the first instance is reused by every later instance of
     * this class.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Set by `connect` and then used by `registerLock`, `resetLock` and `readLockEvent`.
     */
    private BleLockSdk mBleLockSdk;
    private BluetoothLeScan mBluetoothLeScan;
    /**
     * Obtained in `initBle` and handed back to the SDK's `init` through `getBleManager`.
     */
    private BluetoothManager mBluetoothManager;
    private Context mContext;

    private void innerInitialize(BA _ba) throws Exception {
        // The `BA` is created only on the first call; later calls skip straight to running the
        // class globals again.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.rayonicssdk");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode `_class_globals` is invoked by reflection; otherwise it is raised as the
        // `class_globals` event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.rayonicssdk.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    /**
     * Runs `_connect` as a resumable state machine, so that the 30 ms `Sleep` can suspend it and
     * resume it later in state 7.
     */
    public static class ResumableSub_connect extends BA.ResumableSub {
        public ResumableSub_connect(com.dalvidex.rentandpassV2.rayonicssdk parent,String _mac,String _uid,String _lockkey) {
            this.parent = parent;
            this._mac = _mac;
            this._uid = _uid;
            this._lockkey = _lockkey;
        }
        com.dalvidex.rentandpassV2.rayonicssdk parent;
        String _mac;
        String _uid;
        String _lockkey;
        JSONParser _json = null;
        Map _data = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // Each case sets the next state and either breaks to loop again or returns; the loop
            // ends when state -1 is reached.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The previous connection is dropped before a new one starts.
                        parent._disconnectlock();
                        comfuncs.appendLog(parent.getActivityBA(),_mac);
                        // `Sleep` returns at once and resumes this sub later, which is why state 7
                        // is set and the method returns here.
                        Common.Sleep(parent.getActivityBA(),this,30);
                        state = 7;
                        return;
                    case 7:
                        state = 1;
                        // Clears a reset request left from an earlier connection, so its
                        // `registerLock` reply is not renamed to `deleteLock`.
                        parent._resetpending = false;
                        break;
                    case 1:
                        state = 6;
                        // a lock key longer than 4 characters holds the JSON with the lock codes
                        if (_lockkey.length()>4) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        break;
                    case 3:
                        state = 6;
                        _json = new JSONParser();
                        // The key text must be a JSON object with the keys `regCode`, `IVCode` and
                        // `SysCode`, spelled with this exact case.
                        _json.Initialize(_lockkey);
                        _data = new Map();
                        _data = _json.NextObject();
                        // Calls this class's own `connect` through the bridge, passing the SDK
                        // instance and the current NTP time boxed as a `Long`.
                        parent.bridgeObject.RunMethod("connect", new Object[]{parent.bleLockSdkObject.getObject(),_mac,_uid,_data.Get((Object)("regCode")),_data.Get((Object)("IVCode")),_data.Get((Object)("SysCode")),(Object)(comfuncs.ntpClient._getcurrenttime())});
                        break;
                    case 5:
                        state = 6;
                        // Empty codes make `connect` leave the `LockCodeClass` unset.
                        parent.bridgeObject.RunMethod("connect", new Object[]{parent.bleLockSdkObject.getObject(),_mac,_uid,"","","",(Object)(comfuncs.ntpClient._getcurrenttime())});
                        break;
                    case 6:
                        state = -1;
                        break;
                }
            }
        }
    }
    public Common __c = null;
    /**
     * Wraps this object itself, so its public Java methods are reachable by `RunMethod`.
     */
    public JavaObject bridgeObject = null;
    public JavaObject bleLockSdkObject = null;
    public JavaObject _modulebridge = null;
    public String _bridgeeventname = "";
    public Object _bridgecallback = null;
    public boolean _isscanning = false;
    public boolean _isconnected = false;
    /**
     * Filled by `_getlockevent_callback` and cleared by `_readlockevents`.
     */
    public List _eventlist = null;
    /**
     * Selects what the next `getLockInfo` reply does; it is restored to `_c_read_info` after each
     * write.
     */
    public int _lockoperation = 0;
    /**
     * Value carried to the `getLockInfo` reply: seconds for auto lock, or a `Map` of lock fields
     * for initialization.
     */
    public Object _templocktime = null;
    /**
     * Set by `_requestlockresetflag` and cleared once the `registerLock` reply has been renamed,
     * or on reconnect.
     */
    public boolean _resetpending = false;
    /**
     * Last lock info object read from the lock, edited in place and written back with
     * `setLockInfo`.
     */
    public JavaObject _lockinfocache = null;
    public int _c_read_info = 0;
    public int _c_locktime = 0;
    public int _c_autolock = 0;
    public int _c_initialize = 0;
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

public String  _class_globals() throws Exception{
bridgeObject = new anywheresoftware.b4j.object.JavaObject();
bleLockSdkObject = new anywheresoftware.b4j.object.JavaObject();
_modulebridge = new anywheresoftware.b4j.object.JavaObject();
_bridgeeventname = "";
_bridgecallback = new Object();
_isscanning = __c.False;
_isconnected = __c.False;
_eventlist = new anywheresoftware.b4a.objects.collections.List();
_lockoperation = (int) (0);
_templocktime = new Object();
_resetpending = __c.False;
_lockinfocache = new anywheresoftware.b4j.object.JavaObject();
// operations that are finished once the lock info has been read
_c_read_info = (int) (0);
_c_locktime = (int) (1);
_c_autolock = (int) (2);
_c_initialize = (int) (3);
return "";
}
/**
 * Returns once the resumable sub first sleeps; the actual SDK `connect` call happens after it
 * resumes.
 */
public void  _connect(String _mac,String _uid,String _lockkey) throws Exception{
ResumableSub_connect rsub = new ResumableSub_connect(this,_mac,_uid,_lockkey);
rsub.resume(ba, null);
}
public String  _disconnectlock() throws Exception{
comfuncs.appendLog(getActivityBA(),"disconnect");
// Calls the SDK object directly, not through the bridge.
bleLockSdkObject.RunMethod("disconnect",(Object[])(__c.Null));
return "";
}
/**
 * Returns the live list itself, which keeps growing while event callbacks arrive.
 */
public List  _getlocklist() throws Exception{
return _eventlist;
}
/**
 * Converts one lock event into a `Map` of `id`, `eventTime` in milliseconds (from the `Date`'s
 * `getTime`) and the event name, and appends it to `_eventlist`. For example, code 2 gives
 * `PERMISSION_OPEN_ENUM`. Codes 1 and 12, and any code outside 0 to 13, leave the name as an empty
 * string.
 */
public String  _getlockevent_callback(anywheresoftware.b4j.object.JavaObject _data) throws Exception{
anywheresoftware.b4a.objects.collections.Map _event = null;
int _codigoevento = 0;
String _evento = "";
_event = new anywheresoftware.b4a.objects.collections.Map();
_event.Initialize();
_event.Put((Object)("id"),_data.RunMethod("getId",(Object[])(__c.Null)));
_event.Put((Object)("eventTime"),_data.RunMethodJO("getEventTime",(Object[])(__c.Null)).RunMethod("getTime",(Object[])(__c.Null)));
_codigoevento = 0;
_codigoevento = (int) (BA.ObjectToNumber(_data.RunMethodJO("getLockEventEnum",(Object[])(__c.Null)).RunMethod("toInteger",(Object[])(__c.Null))));
_evento = "";
switch (_codigoevento) {
case 0: {
_evento = "UN_KNOW_ENUM";
 break; }
case 1: {
 break; }
case 2: {
_evento = "PERMISSION_OPEN_ENUM";
 break; }
case 3: {
_evento = "NO_PERMISSION_OPEN_ENUM";
 break; }
case 4: {
_evento = "FORBID_ENUM";
 break; }
case 5: {
_evento = "BLACK_LIST_ENUM";
 break; }
case 6: {
_evento = "SYSTEM_CODE_ERROR_ENUM";
 break; }
case 7: {
_evento = "UN_REGISTER_ENUM";
 break; }
case 8: {
_evento = "CARD_DATA_ERROR_ENUM";
 break; }
case 9: {
_evento = "SETTING_SUCCESSFULLY_ENUM";
 break; }
case 10: {
_evento = "SETTING_FAILED_ENUM";
 break; }
case 11: {
_evento = "CONSTRUCTION_CARD_OPEN_ENUM";
 break; }
case 12: {
 break; }
case 13: {
_evento = "BLE_OPEN_ENUM";
 break; }
}
;
_event.Put((Object)("mLockEventEnum"),(Object)(_evento));
// The underlying map object is stored, not the B4A wrapper.
_eventlist.Add((Object)(_event.getObject()));
return "";
}
public String  _getlockinfo() throws Exception{
// Only sends the request; the reply arrives as the `getLockInfo` event in
// `_mblelockcallback_event`.
bleLockSdkObject.RunMethod("getLockInfo",(Object[])(__c.Null));
return "";
}
/**
 * Stores the caller's module, callback and event name, then logs the SDK jar version. It builds
 * the scan proxy and creates the scanner through `initBle`, and finally creates the `BleLockSdk`
 * and initializes it with the manager obtained by `initBle`. The order matters, since `init` needs
 * `getBleManager` to return a value.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.object.JavaObject _module,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _bloscallback = null;
anywheresoftware.b4j.object.JavaObject _blesdkcallback = null;
anywheresoftware.b4j.object.JavaObject _version = null;
_modulebridge = _module;
_bridgecallback = _callback;
_bridgeeventname = _eventname;
// the bridge wraps this class so that its Java methods can be called with RunMethod
bridgeObject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
_version = new anywheresoftware.b4j.object.JavaObject();
_version.InitializeNewInstance("rayo.logicsdk.sdk.SdkInfo",(Object[])(__c.Null));
comfuncs.appendLog(getActivityBA(),"Rayonics SDK Version: "+BA.ObjectToString(_version.RunMethod("getJarVersion",(Object[])(__c.Null))));
_bloscallback = new anywheresoftware.b4j.object.JavaObject();
// The proxy turns each `BleScanCallback` method call into the sub `mBleScanCallback_Event`, with
// the method name and its arguments.
_bloscallback.setObject(bridgeObject.CreateEvent(ba,"rayo.logicsdk.ble.BleScanCallback","mBleScanCallback",__c.Null));
// The module object is passed as the `Context` parameter of `initBle`, so it must wrap an Android
// `Context`.
bridgeObject.RunMethod("initBle",new Object[]{_bloscallback.getObject(),(Object)(_modulebridge.getObject())});
_blesdkcallback = new anywheresoftware.b4j.object.JavaObject();
_blesdkcallback.setObject(bridgeObject.CreateEvent(ba,"rayo.logicsdk.sdk.BleLockSdkCallback","mBleLockCallback",__c.Null));
bleLockSdkObject.InitializeNewInstance("rayo.logicsdk.sdk.BleLockSdk",(Object[])(__c.Null));
// The same proxy scheme is used for `BleLockSdkCallback`, routed to `_mblelockcallback_event`.
bleLockSdkObject.RunMethod("init",new Object[]{bridgeObject.RunMethod("getBleManager",(Object[])(__c.Null)),(Object)(_blesdkcallback.getObject())});
return "";
}
/**
 * Passes through the bridge to `registerLock`; if any of the three strings is empty, the lock
 * codes are sent unset.
 */
public String  _registerlockcmd(String _regcode,String _ivcode,String _syscode) throws Exception{
bridgeObject.RunMethod("registerLock",new Object[]{(Object)(_regcode),(Object)(_ivcode),(Object)(_syscode)});
return "";
}
/**
 * Handles every lock SDK callback. It uses the first parameter as the SDK result object, which has
 * `isRet`, `getMsg` and `getObj`, tracks connection and reset state, and caches lock info. It then
 * either consumes the reply or forwards it in a simpler form.
 */
public String  _mblelockcallback_event(String _event,Object[] _params) throws Exception{
anywheresoftware.b4j.object.JavaObject _data = null;
anywheresoftware.b4j.object.JavaObject _gsonobj = null;
anywheresoftware.b4a.objects.collections.Map _mapvals = null;
anywheresoftware.b4j.object.JavaObject _lockno = null;
anywheresoftware.b4j.object.JavaObject _locktypeenum = null;
comfuncs.appendLog(getActivityBA(),_event);
_data = new anywheresoftware.b4j.object.JavaObject();
_data.setObject(_params[(int) (0)]);
// Only a successful `connect` reply sets the flag; nothing in this handler sets it back to false.
if ((_event).equals("connect") && comfuncs.toBoolean(getActivityBA(),_data.RunMethod("isRet",(Object[])(__c.Null)))) {
_isconnected = __c.True;
 };
// while a reset is pending, the answer to registerLock is passed on as deleteLock
if (_resetpending && (_event).equals("registerLock")) { 
_event = "deleteLock";
_resetpending = __c.False;
 };
if ((_event).equals("getLockInfo")) {
// Every `getLockInfo` reply replaces the cache, even when a write is pending.
_lockinfocache = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _data.RunMethod("getObj",(Object[])(__c.Null)));
_gsonobj = new anywheresoftware.b4j.object.JavaObject();
_gsonobj.InitializeNewInstance("com.google.gson.Gson",(Object[])(__c.Null));
comfuncs.appendLog(getActivityBA(),BA.ObjectToString(_gsonobj.RunMethod("toJson",new Object[]{_lockinfocache.getObject()})));
 };
// For any operation other than _c_read_info, the reply is consumed here: the cache is changed,
// written back with setLockInfo and not forwarded. _lockoperation then goes back to _c_read_info, so
// later getLockInfo replies are forwarded again.
if ((_event).equals("getLockInfo")) {
if (_lockoperation!=_c_read_info) { 
if (_lockoperation==_c_locktime) { 
_lockinfocache.RunMethod("setLockTimeFromLong",new Object[]{_templocktime});
 }else if(_lockoperation==_c_autolock) { 
_lockinfocache.RunMethod("setAutoLockTimeSec",new Object[]{_templocktime});
 }else if(_lockoperation==_c_initialize) { 
// For initialization, `_templocktime` must be a `Map` with the keys `zona`, `piso`, `cilnum`,
// `codArea`, `uiddsp` and `tipoLock`.
_mapvals = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _templocktime);
_lockno = new anywheresoftware.b4j.object.JavaObject();
_locktypeenum = new anywheresoftware.b4j.object.JavaObject();
_lockno.InitializeNewInstance("rayo.logicsdk.bean.LockNoClass",(Object[])(__c.Null));
_lockno.RunMethod("setBuildingNo",new Object[]{_mapvals.Get((Object)("zona"))});
_lockno.RunMethod("setFloorNo",new Object[]{_mapvals.Get((Object)("piso"))});
_lockno.RunMethod("setRoomNo",new Object[]{_mapvals.Get((Object)("cilnum"))});
_lockno.RunMethod("setSpecialLockType",new Object[]{_mapvals.Get((Object)("codArea"))});
_lockinfocache.RunMethod("setLockNoClass",new Object[]{_lockno.getObject()});
_lockinfocache.RunMethod("setCylinderId",new Object[]{_mapvals.Get((Object)("uiddsp"))});
// `fromInt` on `LockTypeEnum` turns the integer lock type into the enum value.
_lockinfocache.RunMethod("setLockTypeEnum",new Object[]{_locktypeenum.InitializeStatic("rayo.logicsdk.bean.LockTypeEnum").RunMethod("fromInt",new Object[]{_mapvals.Get((Object)("tipoLock"))})});
 };
bleLockSdkObject.RunMethod("setLockInfo",new Object[]{_lockinfocache.getObject()});
_lockoperation = _c_read_info;
return "";
 };
 };
// A `resetLock` reply is not forwarded; it triggers `registerLock` with empty codes. That reply
// then comes back with `_resetpending` set, so the caller sees a single `deleteLock` event.
if ((_event).equals("resetLock")) {
_registerlockcmd("","","");
 }else {
// Before forwarding, the first parameter is replaced by a plain map with `success`, `msg` and
// `obj`.
_params[(int) (0)] = (Object)(__c.createMap(new Object[]{(Object)("success"),_data.RunMethod("isRet",(Object[])(__c.Null)),(Object)("msg"),_data.RunMethod("getMsg",(Object[])(__c.Null)),(Object)("obj"),_data.RunMethod("getObj",(Object[])(__c.Null))}).getObject());
__c.CallSubNew3(ba,_bridgecallback,_bridgeeventname+"_Event",_event,_params);
 };
return "";
}
public String  _mblescancallback_event(String _event,Object[] _params) throws Exception{
// Scan callbacks are forwarded unchanged, with their original parameters.
__c.CallSubNew3(ba,_bridgecallback,_bridgeeventname+"_Event",_event,_params);
return "";
}
public String  _readlockevents() throws Exception{
// Clears the list first, so it holds only the events from this read.
_eventlist.Initialize();
// Passes `false` as `readAll` to `readLockEvent`.
bridgeObject.RunMethod("readLockEvent",new Object[]{(Object)(__c.False)});
return "";
}
public String  _requestlockresetflag() throws Exception{
// Requests clearing of all six areas: lock info, office mode, permissions, events, blacklist and
// hot points.
bridgeObject.RunMethod("resetLock",new Object[]{(Object)(__c.True),(Object)(__c.True),(Object)(__c.True),(Object)(__c.True),(Object)(__c.True),(Object)(__c.True)});
_resetpending = __c.True;
return "";
}
/**
 * Does not write directly: it records the operation and value, and the next `getLockInfo` reply
 * writes them back.
 */
public String  _setautolocktime(int _seconds) throws Exception{
_lockoperation = _c_autolock;
_templocktime = (Object)(_seconds);
_getlockinfo();
return "";
}
/**
 * Writes straight into `_lockinfocache`, so a `getLockInfo` reply must have filled the cache
 * first. It also sets `_lockoperation` to `_c_read_info`, so a later info reply is forwarded
 * rather than used for a pending write.
 */
public String  _setlockinfofields(int _buildingno,int _floorno,int _roomno,int _cylinderid,int _specialtype,int _locktype) throws Exception{
anywheresoftware.b4j.object.JavaObject _lockno = null;
anywheresoftware.b4j.object.JavaObject _lockenum = null;
_lockoperation = _c_read_info;
_lockno = new anywheresoftware.b4j.object.JavaObject();
_lockenum = new anywheresoftware.b4j.object.JavaObject();
_lockno.InitializeNewInstance("rayo.logicsdk.bean.LockNoClass",(Object[])(__c.Null));
_lockno.RunMethod("setBuildingNo",new Object[]{(Object)(_buildingno)});
_lockno.RunMethod("setFloorNo",new Object[]{(Object)(_floorno)});
_lockno.RunMethod("setRoomNo",new Object[]{(Object)(_roomno)});
_lockno.RunMethod("setSpecialLockType",new Object[]{(Object)(_specialtype)});
_lockinfocache.RunMethod("setLockNoClass",new Object[]{_lockno.getObject()});
_lockinfocache.RunMethod("setCylinderId",new Object[]{(Object)(_cylinderid)});
_lockinfocache.RunMethod("setLockTypeEnum",new Object[]{_lockenum.InitializeStatic("rayo.logicsdk.bean.LockTypeEnum").RunMethod("fromInt",new Object[]{(Object)(_locktype)})});
bleLockSdkObject.RunMethod("setLockInfo",new Object[]{_lockinfocache.getObject()});
return "";
}
/**
 * Sets the clock directly with a `Date` built from the milliseconds, not through the `_c_locktime`
 * branch of the info reply.
 */
public String  _setlocktimevalue(long _millis) throws Exception{
anywheresoftware.b4j.object.JavaObject _lockdate = null;
comfuncs.appendLog(getActivityBA(),"Date for lock: "+BA.NumberToString(_millis));
_lockdate = new anywheresoftware.b4j.object.JavaObject();
bleLockSdkObject.RunMethod("setLockTime",new Object[]{_lockdate.InitializeNewInstance("java.util.Date",new Object[]{(Object)(_millis)}).getObject()});
return "";
}
public String  _startscan() throws Exception{
// The flag is set before the receiver starts, and it is not checked here.
_isscanning = __c.True;
bridgeObject.RunMethod("startReceiver",(Object[])(__c.Null));
return "";
}
public String  _stopscan() throws Exception{
_isscanning = __c.False;
bridgeObject.RunMethod("stopReceiver",(Object[])(__c.Null));
return "";
}
/**
 * Sends a Bluetooth open with a validity window built from two millisecond times.
 */
public String  _openlockble(long _startmillis,long _endmillis) throws Exception{
anywheresoftware.b4j.object.JavaObject _bledata = null;
anywheresoftware.b4j.object.JavaObject _begindate = null;
anywheresoftware.b4j.object.JavaObject _enddate = null;
// without an end time the opening stays valid for one year
if (_endmillis==0) { 
// `DateTime.Add` takes years, months and days, so this adds one year to the current NTP time in
// milliseconds.
_endmillis = DateTime.Add(comfuncs.ntpClient._getcurrenttime(),(int) (1),(int) (0),(int) (0));
 };
_bledata = new anywheresoftware.b4j.object.JavaObject();
_begindate = new anywheresoftware.b4j.object.JavaObject();
_enddate = new anywheresoftware.b4j.object.JavaObject();
_bledata.InitializeNewInstance("rayo.logicsdk.data.LockBleOpenData",(Object[])(__c.Null));
_bledata.RunMethod("setBeginTime",new Object[]{_begindate.InitializeNewInstance("java.util.Date",new Object[]{(Object)(_startmillis)}).getObject()});
_bledata.RunMethod("setEndTime",new Object[]{_enddate.InitializeNewInstance("java.util.Date",new Object[]{(Object)(_endmillis)}).getObject()});
bleLockSdkObject.RunMethod("bleOpenLock",new Object[]{_bledata.getObject()});
return "";
}
/**
 * Only `STARTSCAN` is dispatched here; any other name returns `SubNotFound`.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Records the sender for the called sub to read.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "STARTSCAN")) {
return _startscan();
}
return BA.SubDelegator.SubNotFound;
}

/**
 * Called through the bridge by `_initialize`; stores the context, gets the Bluetooth manager and
 * creates the scanner on the default adapter.
 */
public void initBle(BleScanCallback callback, Context mContext) {
    this.mContext = mContext;
    // `"bluetooth"` is the value of `Context.BLUETOOTH_SERVICE`.
    mBluetoothManager = (BluetoothManager) mContext.getSystemService("bluetooth");
    mBluetoothLeScan = new BluetoothLeScan(BluetoothAdapter.getDefaultAdapter(), 0L, callback) {
        @Override
        public boolean enableBluetooth() {
            return true;
        }
    };
}

public void startReceiver() {
    mBluetoothLeScan.startReceiver();
}

public void stopReceiver() {
    mBluetoothLeScan.stopReceiver();
}

/**
 * Stores the SDK instance for the later bridge methods, then connects. The codes and uid are sent
 * as the strings' bytes in the platform default charset, and `time` is passed to the lock as a
 * `Date`.
 */
public void connect(BleLockSdk mBleLockSdk, String mac, String uid, String regCode, String ivCode, String sysCode, Long time) {
    this.mBleLockSdk = mBleLockSdk;
    LockCodeClass lcc = new LockCodeClass();
    // the codes are only set when all three are given
    if (!"".equals(regCode) && !"".equals(ivCode) && !"".equals(sysCode)) {
        lcc.setSysCode(sysCode.getBytes());
        lcc.setRegCode(regCode.getBytes());
        lcc.setIvCode(ivCode.getBytes());
    }
    this.mBleLockSdk.connect(lcc, mBluetoothManager, mContext, mac, uid.getBytes(), new Date(time.longValue()));
}

/**
 * Uses the SDK instance stored by `connect`, so it requires an earlier `connect`.
 */
public void registerLock(String regCode, String ivCode, String sysCode) {
    LockCodeClass lcc = new LockCodeClass();
    if (!"".equals(regCode) && !"".equals(ivCode) && !"".equals(sysCode)) {
        lcc.setSysCode(sysCode.getBytes());
        lcc.setRegCode(regCode.getBytes());
        lcc.setIvCode(ivCode.getBytes());
    }
    mBleLockSdk.registerLock(lcc);
}

/**
 * Each `Boolean` becomes `ENABLE_ENUM` when true and `DISABLE_ENUM` when false; unboxing a null
 * argument would throw.
 */
public void resetLock(Boolean resetLockInfo, Boolean resetOfficeMode, Boolean resetPermissions, Boolean resetEvents, Boolean resetBlacklist, Boolean resetHotPoints) {
    LockResetData data = new LockResetData();
    data.setEnableCleanLockInfo(resetLockInfo.booleanValue() ? EnableEnum.ENABLE_ENUM : EnableEnum.DISABLE_ENUM);
    data.setEnableCleanOfficeMode(resetOfficeMode.booleanValue() ? EnableEnum.ENABLE_ENUM : EnableEnum.DISABLE_ENUM);
    data.setEnableCleanLockPermission(resetPermissions.booleanValue() ? EnableEnum.ENABLE_ENUM : EnableEnum.DISABLE_ENUM);
    data.setEnableCleanEvent(resetEvents.booleanValue() ? EnableEnum.ENABLE_ENUM : EnableEnum.DISABLE_ENUM);
    data.setEnableCleanBlacklist(resetBlacklist.booleanValue() ? EnableEnum.ENABLE_ENUM : EnableEnum.DISABLE_ENUM);
    data.setEnableCleanHotPoint(resetHotPoints.booleanValue() ? EnableEnum.ENABLE_ENUM : EnableEnum.DISABLE_ENUM);
    mBleLockSdk.resetLock(data);
}

public void readLockEvent(Boolean readAll) {
    // The SDK calls these overrides while it reads events.
    LockEventData eventData = new LockEventData() {
        @Override
        public int getLockEventFromPos(int position, Date lastEventTime) {
            BA.Log("lastEventTime" + lastEventTime);
            return position > 0 ? 1 : 0;
        }

        @Override
        public void getLockEvent(int index, int count, LockEventData.EventData data) {
            new Gson();
            JavaObject object = new JavaObject();
            object.setObject(data);
            // each event is handed to getLockEvent_Callback on the UI thread
            rayonicssdk.this.ba.raiseEventFromUI(this, "getlockevent_callback", object);
        }
    };
    mBleLockSdk.readLockEvent(eventData, readAll);
}

/**
 * Returns null until `initBle` has run.
 */
public BluetoothManager getBleManager() {
    return mBluetoothManager;
}
}
