/*
 * Pairs a gateway in two steps. _attachdevice shows a panel over the owner's view and starts a BLE
 * search through gatewaysdk. Every SDK callback then returns through _gw_event, which links to the
 * first gateway found and adds one button to _wifi_pnl per network the gateway reports. After
 * _connect_btn_click sends the chosen network and the account, _gw_event raises the owner's
 * success event. The _scanning and _connected flags are the shared state: they gate each step and
 * tell _stop which SDK calls to undo. Hiding the panel, a failure callback and _timer_out all end
 * in _stop.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4j.object.JavaObject;

/**
 * Pairs a new G2 gateway (layout gateway_pnl): finds one in range over BLE through gatewaysdk and links to it, lists the
 * Wi-Fi networks it sees, configures it with the one chosen, its password and the account and server it signs up with
 * (gatewaysdk.initGateway), then raises <eventName>_Success(gatewayMac) on the owner.
 */
public class gatewayinit extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; it is filled from this class's methods on the
     * first initialization only.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds this instance's BA only once. It then runs _class_globals, by reflection in shell
     * mode and otherwise through the runtime's event call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.gatewayinit");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.gatewayinit.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public gatewaysdk _gwsdk = null;
/**
 * Owner whose <_eventname>_Success sub is called once the gateway is configured.
 */
public Object _callback = null;
public String _eventname = "";
public JavaObject _context = null;
/**
 * Name the gateway is given; it is passed to _initgateway and shown on the label.
 */
public String _plugname = "";
/**
 * Empty until a network button is clicked; _connect_btn_click does nothing while it is empty.
 */
public String _ssid = "";
/**
 * True from the start of the BLE search until the first gateway is found or _stop runs; found
 * reports outside this window are ignored.
 */
public boolean _scanning = false;
/**
 * True once a link has been requested; _stop uses it to decide whether to disconnect, and
 * _gw_event uses it to ignore onDisconnected before any link.
 */
public boolean _connected = false;
public PanelWrapper _panel = null;
public LabelWrapper _ssid_lbl = null;
public EditTextWrapper _wifipwd_et = null;
public ButtonWrapper _connect_btn = null;
public PanelWrapper _wifi_pnl = null;
public String  _class_globals() throws Exception{
_gwsdk = new gatewaysdk();
_callback = new Object();
_eventname = "";
_context = new JavaObject();
_plugname = "";
_ssid = "";
_scanning = false;
_connected = false;
_panel = new PanelWrapper();
_ssid_lbl = new LabelWrapper();
_wifipwd_et = new EditTextWrapper();
_connect_btn = new ButtonWrapper();
_wifi_pnl = new PanelWrapper();
return "";
}
/**
 * Must run before _attachdevice, because the ba used by every other method is created here.
 */
public String  _initialize(BA _ba,Object _owner,String _event) throws Exception{
innerInitialize(_ba);
_callback = _owner;
_eventname = _event;
return "";
}
// Shows the panel for the gateway that will be given the name _name and looks for a gateway in range.
public String  _attachdevice(Object _ctx,String _name) throws Exception{
_plugname = _name;
// Cleared so a network chosen in an earlier attach is not reused.
_ssid = "";
_context = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctx);
// The SDK is set up once, with this object as target and prefix "gw", so its callbacks land in
// _gw_event.
if (!_gwsdk.IsInitialized()) {
_gwsdk._initialize(ba,_context,this,"gw");
}
// The panel is built only on the first attach. It sits below a 60dip top strip and fills the rest
// of the parent; at density 2 on an 800px-high parent, that gives top 120px and height 680px.
if (!_panel.IsInitialized()) {
_panel.Initialize(ba,"");
((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), ba.vg)).AddView((android.view.View) _panel.getObject(),0,Common.DipToCurrent(60),ba.vg.getWidth(),ba.vg.getHeight()-Common.DipToCurrent(60));
_panel.LoadLayout("gateway_pnl",ba);
_panel.setColor(comfuncs._c_fondo);
_wifipwd_et.setPasswordMode(true);
_connect_btn.setText(BA.ObjectToCharSequence(traductor._translate(ba,"Connect")));
}
// Network buttons from a previous attach are removed before a new search.
_wifi_pnl.RemoveAllViews();
_showssid();
_setpanelvisible(true);
comfuncs.showProgress(ba,traductor._translate(ba,"Searching gateway")+"...");
// Set before the search starts so that the first onScanGatewaySuccess is accepted.
_scanning = true;
_gwsdk._initblegateway();
return "";
}
private void _showssid() throws Exception {
_ssid_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba,"Gateway")+": "+_plugname+"\n"+traductor._translate(ba,"Wi-Fi")+": "+_ssid));
}
// A network of the gateway's list is chosen.
public String  _wifi_click() throws Exception{
// The clicked network button's text is the SSID itself.
_ssid = BA.ObjectToString(((android.widget.Button) Common.Sender(ba)).getText());
_showssid();
return "";
}
// The linked gateway is configured with the chosen network.
public String  _connect_btn_click() throws Exception{
// Requires a linked gateway and a chosen network; the password may be empty.
if (_connected && !_ssid.equals("")) {
comfuncs.showProgress(ba,traductor._translate(ba,"Connecting")+"...");
_gwsdk._initgateway(_plugname,login._userid,login._apipassword,_ssid,_wifipwd_et.getText());
}
return "";
}
public boolean  _getpanelvisible() throws Exception{
return _panel.IsInitialized() && _panel.getVisible();
}
public String  _setpanelvisible(boolean _visible) throws Exception{
if (_panel.IsInitialized()) {
_panel.setVisible(_visible);
}
// Hiding the panel also cancels any search or link in progress.
if (!_visible) {
_stop();
}
return "";
}
// Every gateway SDK callback arrives here (gatewaysdk prefix "gw").
public String  _gw_event(String _action,Object[] _args) throws Exception{
comfuncs.appendLog(ba,"gateway: "+_action);
// The indexes 0 to 4 follow the order of the names; every other action goes to default.
switch (BA.switchObjectToInt(_action,"onScanGatewaySuccess","onConnectSuccess","onScanWiFiByGateway","onScanWiFiByGatewaySuccess","onInitGatewaySuccess")) {
case 0: {
if (_scanning) {
_scanning = false;
_gwsdk._stopscangateway();
// Set before the link result is known, so that a later failure or _stop also disconnects.
_connected = true;
_gwsdk._connectgateway(BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0])).RunMethod("getAddress",(Object[]) Common.Null)));
}
break; }
case 1: {
_gwsdk._scanwifibygateway(BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0])).RunMethod("getAddress",(Object[]) Common.Null)));
break; }
case 2: {
ButtonWrapper _b = new ButtonWrapper();
_b.Initialize(ba,"wifi");
_b.setText(BA.ObjectToCharSequence(_args[0]));
// Buttons stack by child count: the third network gets top 2×45 = 90dip.
_wifi_pnl.AddView((android.view.View) _b.getObject(),0,((android.view.ViewGroup) _wifi_pnl.getObject()).getChildCount()*Common.DipToCurrent(45),_wifi_pnl.getWidth(),Common.DipToCurrent(45));
break; }
case 3: {
comfuncs.hideProgress(ba);
break; }
case 4: {
// the gateway is on the Wi-Fi and has signed up with the lock cloud under this account
comfuncs.hideProgress(ba);
_setpanelvisible(false);
// The first callback argument is handed to the owner's success sub, after _setpanelvisible(false)
// has already unlinked the gateway.
Common.CallSubDelayed2(ba,_callback,_eventname+"_Success",_args[0]);
break; }
default: {
// After _stop clears _connected, including on success, the SDK's onDisconnected is not treated as
// a failure; any other unlisted action fails.
if (_action.equals("onDisconnected") && !_connected) {
break;
}
_fail();
break; }
}
return "";
}
private void _fail() throws Exception {
_stop();
comfuncs.hideProgress(ba);
comfuncs.showMsgBoxAsync(ba,traductor._translate(ba,"The gateway could not be initialised"),traductor._translate(ba,"Process failed"));
}
public String  _timer_out() throws Exception{
_stop();
comfuncs.hideProgress(ba);
comfuncs.showMsgBoxAsync(ba,traductor._translate(ba,"Current process timed out"),traductor._translate(ba,"Process failed"));
return "";
}
/**
 * Each flag is cleared before its SDK call, so a repeated _stop makes no second call.
 */
private void _stop() throws Exception {
if (_scanning) {
_scanning = false;
_gwsdk._stopscangateway();
}
if (_connected) {
_connected = false;
_gwsdk._disconnectgateway();
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so that Common.Sender in _wifi_click can return the clicked button.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
