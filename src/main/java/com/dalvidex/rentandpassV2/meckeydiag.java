/*
 * Runs a dialog that scans for nearby keys through rayokeysdk and then sets them up.
 * _createemergencykey and _createservicekey first ask for an end date and time, _rstkey_click goes
 * straight to the scan, and all three end in _cogerllavecercana. That sub shows the timed scan
 * dialog from _show, while findBle events in _callback_event fill _keylist. It then picks the
 * entry with the highest rssi and starts the SDK on its MAC. From there _callback_event chains
 * init, connect, registerKey and resetKey, steered by the shared fields _keyreset, _busy and
 * _pendingoperation, until it sets an emergency or open key. _initialize must run first.
 */
package com.dalvidex.rentandpassV2;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class meckeydiag extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the sub table is loaded by reflection on the first initialization
     * only and reused after that.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created only once per instance, but class_globals runs on every call, so every
     * global is rebuilt before _initialize sets the dialog and list up.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.meckeydiag");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is found and invoked by reflection; otherwise it is raised
        // as an event through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.meckeydiag.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4xdialog _dialog = null;
public rayokeysdk _keysdk = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.collections.List _keylist = null;
/**
 * Decides in the connect handler whether a successful connect registers the key or runs the
 * pending operation.
 */
public boolean _busy = false;
public String _selectedmac = "";
public int _serviceid = 0;
/**
 * True only for the flow started by _rstkey_click. It flips the codes used by connect and the
 * messages shown on success.
 */
public boolean _keyreset = false;
/**
 * Holds _t_emergencia or _t_open as set by the create subs. The 0 from class_globals matches
 * neither, so the connect handler then skips both branches.
 */
public int _pendingoperation = 0;
public int _scantimeout = 0;
public int _t_emergencia = 0;
public int _t_open = 0;
/**
 * End of the key's validity chosen in _selectdate. It keeps its previous value when either picker
 * is cancelled.
 */
public long _selectedticks = 0L;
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
 * One device found in a scan. name is the key used for duplicates, rssi is the latest signal
 * strength, and mac is the address passed to _initkeysdk.
 */
public static class _meckey{
public boolean IsInitialized;
public String name;
public int rssi;
public String mac;
public void Initialize() {
IsInitialized = true;
name = "";
rssi = 0;
mac = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Overwrites rssi on each entry with an equal name. Because findBle adds a name only when _haskey
 * is false, at most one entry matches, and an unknown name changes nothing.
 */
public String  _updaterssi(String _name,int _rssi) throws Exception{
int _i = 0;
_meckey _k = null;
{
final int step2 = 1;
final int limit2 = (int) (_keylist.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_k = new _meckey();
_k = (_meckey)(_keylist.Get(_i));
if ((_k.name).equals(_name)) { 
_k.rssi = _rssi;
 };
 }
};
return "";
}
/**
 * Handles the SDK events by name. For every event but findBle, args[0] is wrapped as a JavaObject
 * whose getMsg is logged and whose isRet decides success. Names not in the list are only logged.
 */
public String  _callback_event(String _event,Object[] _args) throws Exception{
_meckey _k = null;
JavaObject _jo = null;
String _name = "";
int _rssi = 0;
if ((_event).equals("findBle") == false) { 
_comfuncs.appendLog(ba,_event);
 };
// Maps the event to 0..6 in the order listed; any other name gives -1 and matches no case.
final int switchVar2 = BA.switchObjectToInt(_event,"findBle","init","registerKey","connect","setEmergencyKey","setOnlineOpen","resetKey");
switch (switchVar2) {
case 0: {
_jo = new JavaObject();
// args[0] is wrapped so getName and getAddress can be called by reflection; args[1] holds the
// rssi.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_name = BA.ObjectToString(_jo.RunMethod("getName",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
_rssi = (int)(BA.ObjectToNumber(_args[(int) (1)]));
// only the mechatronic keys are collected
if (_name.startsWith("B03009")) { 
_comfuncs.appendLog(ba,"On found device name: "+__c.SmartStringFormatter("",(Object)(_name))+"; rssi: "+__c.SmartStringFormatter("",(Object)(_rssi)));
// New names are appended with their MAC, and a name seen before only gets its rssi refreshed, so
// the list keeps one entry per name.
if (_haskey(_name)==__c.False) { 
_k = new _meckey();
_k.name = _name;
_k.rssi = _rssi;
_k.mac = BA.ObjectToString(_jo.RunMethod("getAddress",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
_keylist.Add((Object)(_k));
 }else {
_updaterssi(_name,_rssi);
 };
 };
 break; }
case 1: {
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_comfuncs.appendLog(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))));
_busy = __c.True;
if (BA.ObjectToBoolean(_jo.RunMethod("isRet",(Object[]) (__c.Null)))) { 
// A successful init connects with the factory codes in the normal flow and with the site codes in reset mode.
_keysdk._connectkey(__c.Not(_keyreset));
 };
 break; }
case 2: {
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_comfuncs.appendLog(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))));
if (BA.ObjectToBoolean(_jo.RunMethod("isRet",(Object[]) (__c.Null)))) { 
// In the create flow, a registered key stops the scan and starts the SDK again on the same MAC, as
// _cogerllavecercana did, so the init and connect steps repeat.
if (__c.Not(_keyreset)) { 
_keysdk._stopscan();
_keysdk._initkeysdk(_selectedmac);
 }else {
// key valid from now for one year
_keysdk._setemergencykey((int) (15),_comfuncs.ntpClient._getcurrenttime(),__c.DateTime.Add(_comfuncs.ntpClient._getcurrenttime(),(int) (1),(int) (0),(int) (0)));
 };
 };
 break; }
// Create flow trace: init connects with True; a successful connect while _busy is true calls
// registerKey(False). Once a connect fails with _busy true, connectkey(False) is tried, and its
// success runs setEmergencyKey or setOnlineOpen. In the reset flow a successful connect calls
// resetKey.
case 3: {
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_comfuncs.appendLog(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))));
if (BA.ObjectToBoolean(_jo.RunMethod("isRet",(Object[]) (__c.Null)))) { 
if (__c.Not(_keyreset)) { 
// While busy is true, a successful connect only calls registerKey(False). The pending emergency or
// open key is created only when busy is false. Every init event sets busy to true, and in this
// class only a failed connect sets it back to false.
if (_busy==__c.True) { 
_keysdk._registerkey(__c.False);
 }else if(_pendingoperation==_t_emergencia) { 
// The key starts at the NTP time now and ends at _selectedticks from _selectdate.
_keysdk._setemergencykey((int) (15),_comfuncs.ntpClient._getcurrenttime(),_selectedticks);
 }else if(_pendingoperation==_t_open) { 
// _serviceid was stored by _createservicekey.
_keysdk._setonlineopen(_serviceid,_comfuncs.ntpClient._getcurrenttime(),_selectedticks);
 };
 }else {
// Reset flow: resetKey's own event registers the key again, and that success then sets the
// one-year emergency key.
_keysdk._resetkey();
 };
 }else if (_busy) {
// A failed connect clears busy and connects again with the site codes.
_busy = __c.False;
_keysdk._connectkey(__c.False);
 }else {
// the key refused the site codes too
_comfuncs.hideProgress(ba);
_comfuncs.showMsgBoxAsync(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))),_traductor._translate(ba,"Error"));
 };
 break; }
case 4: {
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_comfuncs.appendLog(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))));
// Both outcomes stop the scan and hide the progress shown in _cogerllavecercana before any message
// appears.
_keysdk._stopscan();
_comfuncs.hideProgress(ba);
// keyReset picks the wording of the message. Both the emergency flow and the reset flow call
// setEmergencyKey with type 15.
if (!BA.ObjectToBoolean(_jo.RunMethod("isRet",(Object[]) (__c.Null)))) { 
_comfuncs.showMsgBoxAsync(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))),_traductor._translate(ba,"Error"));
 }else if (_keyreset) { 
_comfuncs.showMsgBoxAsync(ba,_traductor._translate(ba,"Key reset successfully"),_traductor._translate(ba,"Success"));
 }else {
_comfuncs.showMsgBoxAsync(ba,_traductor._translate(ba,"Emergency key created successfully"),_traductor._translate(ba,"Success"));
 };
 break; }
case 5: {
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_comfuncs.appendLog(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))));
_keysdk._stopscan();
_comfuncs.hideProgress(ba);
// Same ending as setEmergencyKey, but with a single success text, since only the create flow
// reaches setOnlineOpen.
if (!BA.ObjectToBoolean(_jo.RunMethod("isRet",(Object[]) (__c.Null)))) { 
_comfuncs.showMsgBoxAsync(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))),_traductor._translate(ba,"Error"));
 }else {
_comfuncs.showMsgBoxAsync(ba,_traductor._translate(ba,"Open key created successfully"),_traductor._translate(ba,"Success"));
 };
 break; }
case 6: {
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_comfuncs.appendLog(ba,BA.ObjectToString(_jo.RunMethod("getMsg",(Object[]) (__c.Null))));
if (BA.ObjectToBoolean(_jo.RunMethod("isRet",(Object[]) (__c.Null)))) { 
_comfuncs.appendLog(ba,"reseted");
 };
// The key is registered back with the factory codes whether or not the reset reported success.
_keysdk._registerkey(__c.True);
 break; }
}
;
return "";
}
/**
 * _t_emergencia and _t_open are 1 and 2, so neither equals the 0 that _pendingoperation starts
 * with. _scantimeout is in milliseconds.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dialog = new b4xdialog();
_keysdk = new rayokeysdk();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_keylist = new anywheresoftware.b4a.objects.collections.List();
_busy = __c.False;
_selectedmac = "";
_serviceid = (int) (0);
_keyreset = false;
_pendingoperation = (int) (0);
_scantimeout = (int) (5000);
_t_emergencia = (int) (1);
_t_open = (int) (2);
_selectedticks = (long) (0);
return "";
}
public void  _complete(int _result) throws Exception{
}
public void  _dialog_result(int _result) throws Exception{
}
/**
 * Resumable: it returns to its caller at the first WaitFor and goes on when _show completes.
 */
public void  _cogerllavecercana() throws Exception{
ResumableSub_cogerLlaveCercana rsub = new ResumableSub_cogerLlaveCercana(this);
rsub.resume(ba, null);
}
/**
 * Each case is one step. A WaitFor stores the resume state (11) and returns, and the next resume
 * call brings the dialog result in result[0].
 */
public static class ResumableSub_cogerLlaveCercana extends BA.ResumableSub {
public ResumableSub_cogerLlaveCercana(meckeydiag parent) {
this.parent = parent;
}
meckeydiag parent;
int _result = 0;
_meckey _k = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.WaitFor("complete", ba, this, parent._show());
this.state = 11;
return;
case 11:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 10;
// the scan dialog ends with Cancel when its time runs out
if (_result==parent._xui.DialogResponse_Cancel) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Scanning stops before the list is read, so the choice is made among the devices found while the
// dialog was open.
parent._keysdk._stopscan();
if (true) break;

case 4:
this.state = 9;
if (parent._keylist.getSize()>0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
parent._comfuncs.showProgress(ba,parent._traductor._translate(ba,"Configuring")+"...");
// strongest signal first, i.e. the closest key
parent._keylist.SortType("rssi",parent.__c.False);
_k = new _meckey();
// Example: entries with rssi -50 and -70 sort with -50 first, so the MAC of the -50 key is used.
_k = (_meckey)(parent._keylist.Get((int) (0)));
parent._selectedmac = _k.mac;
// Starting the SDK on that MAC leads into the init and connect chain handled in _callback_event.
parent._keysdk._initkeysdk(parent._selectedmac);
 if (true) break;

case 8:
this.state = 9;
parent._comfuncs.showMsgBoxAsync(ba,parent._traductor._translate(ba,"Sorry, no mechatronic keys were found nearby"),parent._traductor._translate(ba,"Error"));
 if (true) break;

case 9:
this.state = 10;
;
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;
}
}
}
}
public void  _createemergencykey() throws Exception{
// Clears _keyreset so the callbacks take the create path; the date is asked before any scan.
_keyreset = __c.False;
ResumableSub_hacerLlaveEmergencia rsub = new ResumableSub_hacerLlaveEmergencia(this);
rsub.resume(ba, null);
}
public static class ResumableSub_hacerLlaveEmergencia extends BA.ResumableSub {
public ResumableSub_hacerLlaveEmergencia(meckeydiag parent) {
this.parent = parent;
}
meckeydiag parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Set before the date dialog, so the connect handler, reached much later through SDK events, knows
// which key to write.
parent._pendingoperation = parent._t_emergencia;
parent.__c.WaitFor("complete", ba, this, parent._selectdate());
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 4;
// Only a confirmed date and time starts the scan; a cancel ends the sub without scanning.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._cogerllavecercana();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}
}
}
public void  _createservicekey(int _id) throws Exception{
// Same steps as _createemergencykey, but the pending operation is an open key for service _id.
_keyreset = __c.False;
ResumableSub_hacerLlaveServicio rsub = new ResumableSub_hacerLlaveServicio(this,_id);
rsub.resume(ba, null);
}
public static class ResumableSub_hacerLlaveServicio extends BA.ResumableSub {
public ResumableSub_hacerLlaveServicio(meckeydiag parent,int _id) {
this.parent = parent;
this._id = _id;
}
meckeydiag parent;
int _id;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._pendingoperation = parent._t_open;
parent._serviceid = _id;
parent.__c.WaitFor("complete", ba, this, parent._selectdate());
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._cogerllavecercana();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}
}
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Returns a wrapper at once so callers can WaitFor its complete event. The value it ends with is
 * the result of the last dialog shown.
 */
public Common.ResumableSubWrapper  _selectdate() throws Exception{
ResumableSub_selectorfecha rsub = new ResumableSub_selectorfecha(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_selectorfecha extends BA.ResumableSub {
public ResumableSub_selectorfecha(meckeydiag parent) {
this.parent = parent;
}
meckeydiag parent;
InputDialog.DateDialog _dd = null;
Object _sf = null;
int _result = 0;
InputDialog.TimeDialog _td = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_dd = new InputDialog.DateDialog();
// one week ahead by default
_dd.setDateTicks(parent.__c.DateTime.Add(parent._comfuncs.ntpClient._getcurrenttime(),(int) (0),(int) (0),(int) (7)));
_sf = _dd.ShowAsync("",parent._traductor._translate(ba,"Valid until"),parent._traductor._translate(ba,"OK"),parent._traductor._translate(ba,"Cancel"),"",ba,(Bitmap) parent.__c.Null,parent.__c.False);
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 8;
// A cancelled date skips the time picker, and that cancel result is returned.
if (_result==parent.__c.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_td = new InputDialog.TimeDialog();
// The time picker starts at the current NTP time, in 24-hour form.
_td.setTimeTicks(parent._comfuncs.ntpClient._getcurrenttime());
_td.setIs24Hours(parent.__c.True);
_sf = _td.ShowAsync("",parent._traductor._translate(ba,"Select time"),parent._traductor._translate(ba,"OK"),parent._traductor._translate(ba,"Cancel"),"",ba,(Bitmap) parent.__c.Null,parent.__c.False);
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 10;
return;
case 10:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 7;
if (_result==parent.__c.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Adds the picked time of day, in milliseconds, to the date ticks. For example, 14:30 adds
// (14*60+30)*60*1000 = 52,200,000. Only reached when both pickers are confirmed.
parent._selectedticks = (long) (_dd.getDateTicks()+((_td.getHour()*60+_td.getMinute())*60*1000));
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
}
}
}
}
/**
 * Linear match on name only: true if any entry has exactly that name, false on an empty list.
 */
public boolean  _haskey(String _name) throws Exception{
boolean _result = false;
int _i = 0;
_meckey _k = null;
_result = __c.False;
{
final int step2 = 1;
final int limit2 = (int) (_keylist.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_k = new _meckey();
_k = (_meckey)(_keylist.Get(_i));
if ((_k.name).equals(_name)) { 
_result = __c.True;};
 }
};
return _result;
}
/**
 * Must run before any other sub. The view of _callback hosts the dialog and is kept as _panel, and
 * _keylist is initialized here because class_globals only creates it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _callback) throws Exception{
innerInitialize(_ba);
_panel = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_callback.getObject()));
_keylist.Initialize();
_keyreset = __c.False;
_dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _callback.getObject()));
_dialog._title = _traductor._translate(ba,"Scanning")+"...";
_dialog._backgroundcolor = __c.Colors.Black;
_dialog._titlecolor = __c.Colors.White;
_dialog._buttonstextcolor = __c.Colors.White;
_dialog._bordercolor = (int) (0);
_dialog._buttonspressedcolor = _comfuncs._c_btn_press;
return "";
}
public String  _rstkey_click() throws Exception{
// Reset flow: no date is asked. _keyreset makes the callbacks connect with the site codes and end
// with a one-year emergency key.
_keyreset = __c.True;
_cogerllavecercana();
return "";
}
/**
 * The app context from Reflection, which _show passes to _keysdk._initialize.
 */
public JavaObject  _getcontext() throws Exception{
Reflection _reflection = new Reflection();
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _reflection.GetContext(ba));
}
/**
 * Opens the timed scan dialog, starts the scan, and completes with the dialog result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _show() throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(meckeydiag parent) {
this.parent = parent;
}
meckeydiag parent;
b4xtimedtemplate _dtimed = null;
b4xlongtexttemplate _custom = null;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_dtimed = new b4xtimedtemplate();
_custom = new b4xlongtexttemplate();
_custom._initialize(ba);
_custom._text = parent._traductor._translate(ba,"Keep the mechatronic key next to the phone")+".\n"+parent._traductor._translate(ba,"If there are two or more keys nearby, the phone will pair with the closest")+".";
_custom._mbase.setColor(parent.__c.Colors.White);
_dtimed._initialize(ba,_custom);
// the dialog closes by itself once the scan time is over
_dtimed._timeoutmilliseconds = parent._scantimeout;
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
// ShowTemplate gets text only for No, so the one button is the Negative one fetched next. Its
// value differs from the DialogResponse_Cancel that _cogerllavecercana tests.
_rs = parent._dialog._showtemplate(_dtimed,"",parent._traductor._translate(ba,"Cancel"),"");
_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancel = parent._dialog._getbutton(parent._xui.DialogResponse_Negative);
// Moves that button to 2dip from the left edge, keeping its top and size, with no animation.
_cancel.SetLayoutAnimated((int) (0),parent.__c.DipToCurrent((int) (2)),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
// Sets the background to the title color, no border, and a 3dip corner radius.
parent._dialog._base.SetColorAndBorder(parent._dialog._titlecolor,(int) (0),(int) (0),parent.__c.DipToCurrent((int) (3)));
// The SDK gets this class as event target with the prefix "Callback", matching _callback_event.
// This must happen before startscan so no event is lost.
parent._keysdk._initialize(ba,parent._getcontext(),parent,"Callback");
// Cleared just before scanning, so a key found in an earlier scan can never be picked.
parent._keylist.Clear();
parent._keysdk._startscan();
parent.__c.WaitFor("complete", ba, this, _rs);
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
;
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
}
}
}
}
}
