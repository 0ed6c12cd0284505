/*
 * Wraps a gateway SDK for a B4A app so that other modules can scan for, connect to and configure
 * lock gateways. The owner first calls Initialize with an app context, a sender module and an
 * event prefix. It then calls either CreateGatewayAPI for the link path (StartConnectLink) or
 * InitBleGateway for the Bluetooth client path (scan, connect, InitGateway, Wi-Fi scan). Both init
 * methods store client, API and callback wrappers in fields that the later calls reuse, so an init
 * must run first. Every SDK callback is a dynamic event proxy whose events land in a *_Event sub
 * here and are forwarded unchanged to the owner's <prefix>_Event sub.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class gatewaysdk extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache of sub name to reflected method, shared by every instance; only the first
     * instance to initialize loads it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call builds the BA, so repeated Initialize calls keep the same BA and sub
        // table.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.gatewaysdk");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Shell (debug) mode invokes _class_globals by reflection; otherwise it is raised as an
        // event. Either way every field is reset to an empty wrapper.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.gatewaysdk.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.object.JavaObject _gatewayapi = null;
public anywheresoftware.b4j.object.JavaObject _gatewayclient = null;
public anywheresoftware.b4j.object.JavaObject _connectcallback = null;
public anywheresoftware.b4j.object.JavaObject _scancallback = null;
public anywheresoftware.b4j.object.JavaObject _scanwificallback = null;
public anywheresoftware.b4j.object.JavaObject _initcallback = null;
public anywheresoftware.b4j.object.JavaObject _appcontext = null;
/**
 * Together with _sendermodule, this is the target of every forwarded event: for a prefix "Gw", the
 * owner's sub "Gw_Event" is called.
 */
public String _eventprefix = "";
public Object _sendermodule = null;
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
// SDK callback events are forwarded to the owner's <prefix>_Event sub
public String  _callback_event(String _action,Object[] _args) throws Exception{
// Passes the SDK action name and its argument array as the two parameters of the owner's sub; the
// return value of that sub is not used.
Common.CallSubNew3(ba,_sendermodule,_eventprefix+"_Event",_action,_args);
return "";
}
public String  _class_globals() throws Exception{
// Fresh, uninitialized wrappers; InitBleGateway or CreateGatewayAPI replaces the client, API and
// callback ones, and Initialize replaces the context.
_gatewayapi = new anywheresoftware.b4j.object.JavaObject();
_gatewayclient = new anywheresoftware.b4j.object.JavaObject();
_connectcallback = new anywheresoftware.b4j.object.JavaObject();
_scancallback = new anywheresoftware.b4j.object.JavaObject();
_scanwificallback = new anywheresoftware.b4j.object.JavaObject();
_initcallback = new anywheresoftware.b4j.object.JavaObject();
_appcontext = new anywheresoftware.b4j.object.JavaObject();
_eventprefix = "";
// Placeholder until Initialize stores the real sender.
_sendermodule = new Object();
return "";
}
public String  _disconnectgateway() throws Exception{
// Valid only after InitBleGateway has set _gatewayclient.
_gatewayclient.RunMethod("disconnectGateway",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public String  _connectgateway(String _macaddress) throws Exception{
// Connection results come back through the proxy made in InitBleGateway and arrive in
// _g2gatewayconnectcallback_event.
_gatewayclient.RunMethod("connectGateway",new Object[]{(Object)(_macaddress),_connectcallback.getObject()});
return "";
}
/**
 * Receives events from both the Wi-Fi scan and the init-gateway proxies, because both were created
 * with the "G2Callback" prefix; the owner tells them apart only by the action name.
 */
public String  _g2callback_event(String _action,Object[] _args) throws Exception{
Common.CallSubNew3(ba,_sendermodule,_eventprefix+"_Event",_action,_args);
return "";
}
public String  _g2gatewayconnectcallback_event(String _action,Object[] _args) throws Exception{
Common.CallSubNew3(ba,_sendermodule,_eventprefix+"_Event",_action,_args);
return "";
}
public Object  _getactivity() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _refl = null;
_refl = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Supplies the activity that requestBleEnable needs in InitBleGateway.
return _refl.GetActivity(ba);
}
public String  _creategatewayapi() throws Exception{
anywheresoftware.b4j.object.JavaObject _javaobject = null;
anywheresoftware.b4j.object.JavaObject _gatewaycallback = null;
_javaobject = new anywheresoftware.b4j.object.JavaObject();
_gatewaycallback = new anywheresoftware.b4j.object.JavaObject();
// CreateEvent builds a proxy that implements the SDK's GatewayCallback interface, and each of its
// method calls is raised as a Callback event, handled by _callback_event.
_gatewaycallback = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_javaobject.InitializeContext(ba)).CreateEvent(ba,"com.ttlock.gateway.sdk.callback.GatewayCallback","Callback",anywheresoftware.b4a.keywords.Common.Null)));
// Uses the context stored by Initialize, so Initialize must run before this.
_gatewayapi = _javaobject.InitializeNewInstance("com.ttlock.gateway.sdk.api.GatewayAPI",new Object[]{(Object)(_appcontext.getObject()),(Object)(_gatewaycallback.getObject())});
return "";
}
public String  _initblegateway() throws Exception{
anywheresoftware.b4j.object.JavaObject _javaobject = null;
_javaobject = new anywheresoftware.b4j.object.JavaObject();
// The client comes from the SDK's static getDefault rather than a constructor.
_gatewayclient = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_javaobject.InitializeStatic("com.ttlock.bl.sdk.gateway.api.GatewayClient")).RunMethod("getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// The event prefix given to each proxy chooses its handler: ConnectCallback goes to
// G2GatewayConnectCallback_Event and ScanGatewayCallback to ScanCallback_Event.
_connectcallback = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _javaobject.CreateEvent(ba,"com.ttlock.bl.sdk.gateway.callback.ConnectCallback","G2GatewayConnectCallback",anywheresoftware.b4a.keywords.Common.Null)));
_scancallback = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _javaobject.CreateEvent(ba,"com.ttlock.bl.sdk.gateway.callback.ScanGatewayCallback","ScanCallback",anywheresoftware.b4a.keywords.Common.Null)));
_scanwificallback = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _javaobject.CreateEvent(ba,"com.ttlock.bl.sdk.gateway.callback.ScanWiFiByGatewayCallback","G2Callback",anywheresoftware.b4a.keywords.Common.Null)));
_initcallback = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _javaobject.CreateEvent(ba,"com.ttlock.bl.sdk.gateway.callback.InitGatewayCallback","G2Callback",anywheresoftware.b4a.keywords.Common.Null)));
// The steps run in order: request Bluetooth enabling on the current activity, prepare the
// Bluetooth service with the app context, then start scanning. Scan results flow to
// _scancallback_event.
_gatewayclient.RunMethod("requestBleEnable",new Object[]{_getactivity()});
_gatewayclient.RunMethod("prepareBTService",new Object[]{_appcontext.getObject()});
_gatewayclient.RunMethod("startScanGateway",new Object[]{_scancallback.getObject()});
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.object.JavaObject _context,Object _sender,String _prefix) throws Exception{
// Runs first because class_globals resets every field; assigning the context, sender and prefix
// afterwards keeps them from being overwritten.
innerInitialize(_ba);
_appcontext = _context;
_sendermodule = _sender;
_eventprefix = _prefix;
return "";
}
public String  _initgateway(String _plugname,int _uid,String _userpwd,String _ssid,String _wifipwd) throws Exception{
anywheresoftware.b4j.object.JavaObject _configuregatewayinfo = null;
_configuregatewayinfo = new anywheresoftware.b4j.object.JavaObject();
// A null argument array selects the no-argument constructor, and fields are then set one by one.
_configuregatewayinfo.InitializeNewInstance("com.ttlock.bl.sdk.gateway.model.ConfigureGatewayInfo",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_configuregatewayinfo.SetField("ssid",(Object)(_ssid));
_configuregatewayinfo.SetField("wifiPwd",(Object)(_wifipwd));
// The int is boxed to Integer before it is stored in the field.
_configuregatewayinfo.SetField("uid",(Object)(_uid));
_configuregatewayinfo.SetField("userPwd",(Object)(_userpwd));
_configuregatewayinfo.SetField("plugName",(Object)(_plugname));
// The server address and port are read from the login module's gwapi values, not passed in by the
// caller.
_configuregatewayinfo.SetField("server",(Object)(_login._gwapi_ip));
_configuregatewayinfo.SetField("port",(Object)(_login._gwapi_port));
// The outcome is reported through the init proxy to _g2callback_event.
_gatewayclient.RunMethod("initGateway",new Object[]{_configuregatewayinfo.getObject(),_initcallback.getObject()});
return "";
}
public String  _scancallback_event(String _action,Object[] _args) throws Exception{
Common.CallSubNew3(ba,_sendermodule,_eventprefix+"_Event",_action,_args);
return "";
}
public String  _scanwifibygateway(String _server) throws Exception{
// Results share the G2Callback route with InitGateway.
_gatewayclient.RunMethod("scanWiFiByGateway",new Object[]{(Object)(_server),_scanwificallback.getObject()});
return "";
}
public String  _startconnectlink(int _uid,String _name,String _ssid,String _wifipwd) throws Exception{
// Requires CreateGatewayAPI. No callback is passed here; outcomes come through the GatewayCallback
// proxy to _callback_event.
_gatewayapi.RunMethod("startConnectLink",new Object[]{(Object)(_uid),(Object)(_name),(Object)(_ssid),(Object)(_wifipwd)});
return "";
}
public String  _stopscangateway() throws Exception{
// Ends the scan that InitBleGateway started.
_gatewayclient.RunMethod("stopScanGateway",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and then returns SubNotFound for every sub name, so no sub is handled here
// directly.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
