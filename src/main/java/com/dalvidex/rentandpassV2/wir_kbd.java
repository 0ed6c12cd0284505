/*
 * Wraps the TTLock SDK's shared WirelessKeypadClient so that an owning module can scan for and set
 * up wireless keypads over Bluetooth. _initialize must run first. It stores the host object,
 * sender and prefix, fetches the client through getDefault, and prepares the Bluetooth service.
 * The scan and keypad-setup methods each build a callback proxy. Its events arrive in
 * _keypadcallback_event, which relays the SDK method name and arguments to the sender's
 * "<prefix>_Callback" sub. _scanning only records whether a scan was last started or stopped.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

public class wir_kbd extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once per instance. The static htSubs lookup table is loaded only by the first
     * instance and then shared by later ones.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.wir_kbd");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called by reflection; otherwise it is raised as an event.
        // Either way every field is reset.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.wir_kbd.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public JavaObject _keypadclient = null;
public JavaObject _hostobject = null;
public String _subprefix = "";
public Object _sender = null;
public boolean _scanning = false;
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
/**
 * Runs inside innerInitialize, before _initialize assigns the caller's values. Running it
 * afterwards would wipe those values.
 */
public String  _class_globals() throws Exception{
_keypadclient = new JavaObject();
_hostobject = new JavaObject();
_subprefix = "";
_sender = new Object();
_scanning = false;
return "";
}
/**
 * _sub receives all callbacks through _prefix; for example, prefix "Kbd" routes them to the
 * sender's "Kbd_Callback" sub. _obj is unwrapped and handed to prepareBTService.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,JavaObject _obj,Object _sub,String _prefix) throws Exception{
JavaObject _context = null;
innerInitialize(_ba);
_hostobject = _obj;
_sender = _sub;
_subprefix = _prefix;
_scanning = __c.False;
_context = new JavaObject();
// Passing null arguments makes this a no-argument static call to getDefault, which returns the
// SDK's client.
_keypadclient = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.InitializeStatic("com.ttlock.bl.sdk.api.WirelessKeypadClient").RunMethod("getDefault",(Object[])(__c.Null)));
// Must follow the assignment of _hostobject above, because _prepareservice reads it.
_prepareservice();
return "";
}
public String  _keypadcallback_event(String _methodname,Object[] _args) throws Exception{
// Forwards every SDK callback to the owner's "<prefix>_Callback" sub.
Common.CallSubNew3(ba,_sender,_subprefix + "_Callback",_methodname,_args);
return "";
}
public String  _initializekeypad(JavaObject _device,String _keypadname) throws Exception{
JavaObject _context = null;
JavaObject _initialize = null;
_context = new JavaObject();
_initialize = new JavaObject();
// CreateEvent builds a proxy implementing InitKeypadCallback. Each call the SDK makes on it raises
// KeypadCallback_Event with the method name and arguments.
_initialize = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.InitializeContext(ba).CreateEvent(ba,"com.ttlock.bl.sdk.callback.InitKeypadCallback","KeypadCallback",__c.Null));
_keypadclient.RunMethod("initializeKeypad",new Object[]{_device.getObject(),(Object)(_keypadname),_initialize.getObject()});
return "";
}
public String  _prepareservice() throws Exception{
_keypadclient.RunMethod("prepareBTService",new Object[]{_hostobject.getObject()});
return "";
}
public String  _startscan() throws Exception{
JavaObject _context = null;
JavaObject _scan = null;
// Set before the SDK call, so the flag stays true even if startScanKeyboard throws.
_scanning = __c.True;
_context = new JavaObject();
_scan = new JavaObject();
// This reuses the same "KeypadCallback" event name, so scan results and keypad-setup results
// arrive through one relay. The receiver tells them apart by method name.
_scan = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.InitializeContext(ba).CreateEvent(ba,"com.ttlock.bl.sdk.callback.ScanKeypadCallback","KeypadCallback",__c.Null));
_keypadclient.RunMethod("startScanKeyboard",new Object[]{_scan.getObject()});
return "";
}
public String  _stopservice() throws Exception{
// Stops the service started by _prepareservice in _initialize.
_keypadclient.RunMethod("stopBTService",(Object[])(__c.Null));
return "";
}
public String  _stopscan() throws Exception{
_scanning = __c.False;
_keypadclient.RunMethod("stopScanKeyboard",(Object[])(__c.Null));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then reports the sub as missing, so calls are dispatched through the
// reflective htSubs table instead.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
