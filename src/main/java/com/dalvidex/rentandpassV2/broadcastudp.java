/*
 * Finds a server on the local network over UDP. _sendwaitpacket broadcasts the text IPSERVER.WAIT
 * to a configured address and port. When the reply reaches _udp_packetarrived, everything but
 * digits and dots is stripped from it and the result is handed to a caller-chosen module.
 * _initialize must run before sending, because it sets up the BA context and opens the socket that
 * delivers replies.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class broadcastudp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Static, so it is shared by all instances; the first instance fills it by reflection and later
 * instances reuse it.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udp = null;
public anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _send_packet = null;
public String _checkin = "";
public Object _aboutmodule = null;
public int _port = 0;
public main _mainmodule = null;
public lockinit _lockinit = null;
public gwlist _gwlist = null;
public login _loginmodule = null;
public comfuncs _comfuncs = null;
public checkin _checkinmodule = null;
public about _about = null;
public calendario _calendarmodule = null;
public crypdecryp _cryptdecrypt = null;
public invalidatecards _invalidatecards = null;
public issuecards _issuecards = null;
public qrscanner _qrscanner = null;
public reboot _rebootmodule = null;
public starter _starter = null;
public traductor _translator = null;
public transferlocks _transferlocks = null;
public updatectmpass _updatectmpass = null;
public usuarios _users = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public b4a.example.dateutils _dateutils = null;
private void innerInitialize(BA _ba) throws Exception {
if (this.ba == null) {
this.ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.broadcastudp");
if (htSubs == null) {
this.ba.loadHtSubs(getClass());
htSubs = this.ba.htSubs;
}
}
// Either branch runs _class_globals, so the fields get their starting values before _initialize
// uses them.
if (BA.isShellModeRuntimeCheck(this.ba)) {
getClass().getMethod("_class_globals", broadcastudp.class).invoke(this, new Object[]{null});
} else {
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}
public String _class_globals() throws Exception{
_udp = new SocketWrapper.UDPSocket();
_send_packet = new SocketWrapper.UDPSocket.UDPPacket();
_checkin = "";
_aboutmodule = new Object();
// the port and broadcast address of this installation's servers, else the LAN's limited broadcast to 20001
_port = (int) BA.ObjectToNumber(main._serverconfig.GetDefault((Object)("udp.port"),(Object)(20001)));
return "";
}
// Returns the broadcast address of the first non-loopback interface that has one, without its leading slash.
public String _getbroadcastaddress() throws Exception{
JavaObject _jo = new JavaObject();
// getNetworkInterfaces returns an Enumeration, which is wrapped so that hasMoreElements and
// nextElement can be called on it.
JavaObject _interfaces = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.InitializeStatic("java.net.NetworkInterface").RunMethod("getNetworkInterfaces",(Object[])(Common.Null))));
while (BA.ObjectToBoolean(_interfaces.RunMethod("hasMoreElements",(Object[])(Common.Null)))) {
JavaObject _ni = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _interfaces.RunMethod("nextElement",(Object[])(Common.Null))));
if ((_ni.RunMethod("isLoopback",(Object[])(Common.Null))).equals(false)) {
List _interfaceaddresses = (List) (AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _ni.RunMethod("getInterfaceAddresses",(Object[])(Common.Null))));
int _size = _interfaceaddresses.getSize();
for (int _j = 0; _j < _size; _j++) {
Object _broadcast = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _interfaceaddresses.Get(_j))).RunMethod("getBroadcast",(Object[])(Common.Null));
// getBroadcast gives null for addresses with no broadcast, such as IPv6 ones, so those are
// skipped.
if (_broadcast != null) {
return BA.ObjectToString(_broadcast).substring(1);
}
}
}
}
// Reached when no non-loopback interface has a broadcast address.
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _m_aboutmodule,String _m_checkin) throws Exception{
innerInitialize(_ba);
_checkin = _m_checkin;
_aboutmodule = _m_aboutmodule;
// Port 0 lets the system choose a free local port, and replies longer than 512 bytes are cut. The
// event name "UDP" routes incoming packets to _udp_packetarrived.
_udp.Initialize(ba,"UDP",(int) (0),(int) (512));
return "";
}
public String  _sendwaitpacket() throws Exception{
byte[] _arr = null;
comfuncs.appendLog(getActivityBA(),"---SENDING PACKET---");
_arr = "IPSERVER.WAIT".getBytes("UTF8");
// Falls back to the limited broadcast address when "udp.broadcast" is not configured.
String _address = BA.ObjectToString(main._serverconfig.GetDefault((Object)("udp.broadcast"),(Object)("255.255.255.255")));
comfuncs.appendLog(getActivityBA(),_address);
// The same packet object is re-initialized on every send.
_send_packet.Initialize(_arr,_address,_port);
_udp.Send(_send_packet);
return "";
}
public String  _udp_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _myip = "";
_myip = anywheresoftware.b4a.keywords.Common.Regex.Replace("[^0-9.]+",anywheresoftware.b4a.keywords.Common.BytesToString(_packet.getData(),_packet.getOffset(),_packet.getLength(),"UTF8"),"");
comfuncs.appendLog(getActivityBA(),">> Server IP received: "+_myip);
// Queues a call to the sub named _checkin plus "_Event" on _aboutmodule, so "Login" calls
// Login_Event with the IP after this handler returns.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_aboutmodule,_checkin+"_Event",(Object)(_myip));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Returning SubNotFound makes BA fall back to finding the sub by reflection through htSubs.
return BA.SubDelegator.SubNotFound;
}
}
