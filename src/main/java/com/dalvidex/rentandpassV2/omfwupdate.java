/*
 * Wraps the lock SDK's Bluetooth client and firmware-update (DFU) client through reflection, so a
 * firmware update can be driven from another module. `_initialize` must run first: it stores the
 * target module, tag and event prefix, and obtains both SDK clients. `_getlocksysteminfo` and
 * `_startdfu` each build a dynamic proxy for an SDK callback interface, and the SDK calls back
 * asynchronously. The two `*_event` subs receive those callbacks, log them and forward them to the
 * target's `<prefix>_Event` sub as an event name plus data.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class omfwupdate  extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
            
        /**
         * Obtained in `_initialize`; used only to prepare and stop the Bluetooth service.
         */
        public JavaObject _ttlockclient = null;
/**
 * Every lock-info and firmware request goes through this client.
 */
public JavaObject _dfuclient = null;
/**
 * Receives forwarded events, and its wrapped object is also handed to `prepareBTService` and
 * `startDfu`.
 */
public JavaObject _moduletarget = null;
/**
 * Events are delivered to the sub named prefix + "_Event", so prefix "Fw" targets "Fw_Event".
 */
public String _eventprefix = "";
public Object _moduletag = null;
public dateutils dateUtilsModule = null;
public main mainModule = null;
public lockinit lockInitModule = null;
public gwlist gwListModule = null;
public login loginModule = null;
public comfuncs comFuncsModule = null;
public checkin checkInModule = null;
public about aboutModule = null;
public calendario calendarioModule = null;
public crypdecryp cryptDecryptModule = null;
public invalidatecards invalidateCardsModule = null;
public issuecards issueCardsModule = null;
public qrscanner qrScannerModule = null;
public reboot rebootModule = null;
public starter starterModule = null;
public traductor translator = null;
public transferlocks transferLocksModule = null;
public updatectmpass updateCtPassModule = null;
public usuarios usersModule = null;
public httputils2service httpUtils2Service = null;
public xuiviewsutils xuiViewsUtilsModule = null;

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Static, so the reflected sub table is built once by `loadHtSubs` and shared by every instance.
 */
private static HashMap<String, java.lang.reflect.Method> htSubs;
/**
 * Creates the BA only when it is still null, then runs `class_globals`, by reflection in shell
 * mode or via `raiseEvent2` otherwise.
 */
private void innerInitialize(BA _ba) throws Exception {
  if (ba == null) {
    ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.omfwupdate");
      if (htSubs == null) {
			ba.loadHtSubs(this.getClass());
			htSubs = ba.htSubs;
		}
    }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", omfwupdate.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
}
/**
 * Resets the fields to fresh, uninitialized wrappers; it runs inside `innerInitialize`, before
 * `_initialize` assigns the real values.
 */
public String  _class_globals() throws Exception{
_ttlockclient = new JavaObject();
_dfuclient = new JavaObject();
_moduletarget = new JavaObject();
_eventprefix = "";
_moduletag = new Object();
return "";
}
/**
 * Logs the event with `args[0]`, so a callback with no arguments throws here. Names outside the
 * five listed are logged but not forwarded; matched ones pass the whole args array unchanged.
 */
public String  _dfucallback_event(String _event,Object[] _args) throws Exception{
comfuncs.appendLog(getActivityBA(),_event+": "+BA.ObjectToString(_args[(int) (0)]));
// Forward each DFU callback to the target module's <prefix>_Event sub
if ((_event).equals("onDfuSuccess")) { 
Common.CallSubNew3(ba,_moduletarget,_eventprefix+"_Event","onDfuSuccess",_args);
 }else if((_event).equals("onStatusChanged")) { 
Common.CallSubNew3(ba,_moduletarget,_eventprefix+"_Event","onStatusChanged",_args);
 }else if((_event).equals("onDfuAborted")) { 
Common.CallSubNew3(ba,_moduletarget,_eventprefix+"_Event","onDfuAborted",_args);
 }else if((_event).equals("onProgressChanged")) { 
Common.CallSubNew3(ba,_moduletarget,_eventprefix+"_Event","onProgressChanged",_args);
 }else if((_event).equals("onError")) { 
Common.CallSubNew3(ba,_moduletarget,_eventprefix+"_Event","onError",_args);
 };
return "";
}
/**
 * On success the first argument is wrapped and only its `lockData` field is forwarded, as
 * "onGetLockData". On failure the error code and message are forwarded as "onError", the same name
 * DFU errors use, so one target sub handles both.
 */
public String  _getlocksysteminfocallback_event(String _event,Object[] _args) throws Exception{
anywheresoftware.b4j.object.JavaObject _callback1 = null;
anywheresoftware.b4j.object.JavaObject _callback2 = null;
comfuncs.appendLog(getActivityBA(),BA.ObjectToString(_args[(int) (0)]));
if ((_event).equals("onGetLockSystemInfoSuccess")) { 
_callback1 = new anywheresoftware.b4j.object.JavaObject();
_callback1 = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _args[(int) (0)]);
Common.CallSubNew3(ba,_moduletarget,_eventprefix+"_Event","onGetLockData",new Object[]{_callback1.GetField("lockData")});
 }else if((_event).equals("onFail")) { 
_callback2 = new anywheresoftware.b4j.object.JavaObject();
_callback2 = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _args[(int) (0)]);
Common.CallSubNew3(ba,_moduletarget,_eventprefix+"_Event","onError",new Object[]{_callback2.RunMethod("getIntErrorCode",(Object[])(Common.Null)),_callback2.RunMethod("getErrorMsg",(Object[])(Common.Null))});
 };
return "";
}
/**
 * Call before any other sub, since the others dereference `_dfuclient` and `_ttlockclient`.
 * `innerInitialize` comes first because its `class_globals` call would otherwise overwrite the
 * fields assigned below.
 */
public String  _initialize(BA ba,anywheresoftware.b4j.object.JavaObject _modulename,Object _tag,String _eventname) throws Exception{
innerInitialize(ba);
anywheresoftware.b4j.object.JavaObject _ttlockjo = null;
_moduletarget = _modulename;
_moduletag = _tag;
_eventprefix = _eventname;
_ttlockjo = new anywheresoftware.b4j.object.JavaObject();
// Calls the static `getDefault` on the class with no arguments and wraps the returned instance.
_ttlockclient = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ttlockjo.InitializeStatic("com.ttlock.bl.sdk.api.TTLockClient").RunMethod("getDefault",(Object[])(Common.Null)));
_ttlockclient.RunMethod("prepareBTService",new Object[]{_moduletarget.getObject()});
_dfuclient = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ttlockjo.InitializeStatic("com.ttlock.bl.sdk.api.LockDfuClient").RunMethod("getDefault",(Object[])(Common.Null)));
return "";
}
public String  _getlocksysteminfo(String _mac) throws Exception{
anywheresoftware.b4j.object.JavaObject _dummy = null;
anywheresoftware.b4j.object.JavaObject _callback = null;
_dummy = new anywheresoftware.b4j.object.JavaObject();
_callback = new anywheresoftware.b4j.object.JavaObject();
// Proxy implementing the SDK callback interface; raises GetLockSystemInfoCallback_Event
_callback = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _dummy.InitializeContext(ba).CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetLockSystemInfoCallback","GetLockSystemInfoCallback",Common.Null));
// Returns at once; the result arrives later through `_getlocksysteminfocallback_event`.
_dfuclient.RunMethod("getLockSystemInfo",new Object[]{(Object)(_mac),(Object)(""),_callback.getObject()});
return "";
}
public String  _startdfu(String _mac,String _ctpass,int _dfumodel,String _dfupath,String _mode) throws Exception{
anywheresoftware.b4j.object.JavaObject _dummy = null;
anywheresoftware.b4j.object.JavaObject _callback = null;
_dummy = new anywheresoftware.b4j.object.JavaObject();
_callback = new anywheresoftware.b4j.object.JavaObject();
// Proxy implementing the SDK callback interface; raises DfuCallback_Event
_callback = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _dummy.InitializeContext(ba).CreateEvent(ba,"com.ttlock.bl.sdk.callback.DfuCallback","DfuCallback",Common.Null));
// The arguments go in the SDK's positional order: target object, mac, password, model, file path,
// mode, then the callback proxy. Status, progress, success, abort and error then arrive through
// `_dfucallback_event`.
_dfuclient.RunMethod("startDfu",new Object[]{(Object)(_moduletarget.getObject()),(Object)(_mac),(Object)(_ctpass),(Object)(_dfumodel),(Object)(_dfupath),(Object)(_mode),_callback.getObject()});
return "";
}
public String  _stopbtservice() throws Exception{
// Counterpart of the `prepareBTService` call made in `_initialize`.
_ttlockclient.RunMethod("stopBTService",(Object[])(Common.Null));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
