// Stand-in for the B4X fingerprint class (FingerprintManager) that B4A compiles into the app's package: fingerprint authentication through Android's FingerprintManager.
package com.dalvidex.rentandpassV2;

import android.content.Context;
import android.os.CancellationSignal;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/** The callback gets TouchOK when a finger is recognised and TouchFail(Message As String) when it is not or the scan stops. */
public class fingerprintmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.fingerprintmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.fingerprintmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Object _mcallback = null;
public android.hardware.fingerprint.FingerprintManager _manager = null;
public CancellationSignal _cancelsignal = null;
public String  _class_globals() throws Exception{
_mcallback = new Object();
_manager = null;
_cancelsignal = null;
return "";
}
public String  _initialize(BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_manager = (android.hardware.fingerprint.FingerprintManager) ba.context.getSystemService(Context.FINGERPRINT_SERVICE);
return "";
}
public boolean  _gethardwaredetected() throws Exception{
return _manager != null && _manager.isHardwareDetected();
}
public boolean  _gethasfingerprints() throws Exception{
return _manager != null && _manager.hasEnrolledFingerprints();
}
/** Starts listening for a finger (a scan still running is cancelled first). */
public String  _showtouchid() throws Exception{
_canceltouchscan();
final CancellationSignal _signal = new CancellationSignal();
_cancelsignal = _signal;
_manager.authenticate(null,_signal,0,new android.hardware.fingerprint.FingerprintManager.AuthenticationCallback() {
@Override
public void onAuthenticationSucceeded(android.hardware.fingerprint.FingerprintManager.AuthenticationResult result) {
Common.CallSubDelayed(ba,_mcallback,"TouchOK");
}
@Override
public void onAuthenticationFailed() {
Common.CallSubDelayed2(ba,_mcallback,"TouchFail",(Object)("Fingerprint not recognized"));
}
@Override
public void onAuthenticationError(int errorCode, CharSequence errString) {
if (!_signal.isCanceled()) {
Common.CallSubDelayed2(ba,_mcallback,"TouchFail",(Object)(String.valueOf(errString)));}
}
},BA.handler);
return "";
}
public String  _canceltouchscan() throws Exception{
if (_cancelsignal != null) {
_cancelsignal.cancel();
_cancelsignal = null;
}
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
