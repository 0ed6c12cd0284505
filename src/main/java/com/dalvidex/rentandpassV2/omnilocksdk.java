/*
 * Drives Bluetooth smart locks through the TTLock SDK for a B4A app. Most lock operations build a
 * callback proxy with JavaObject.CreateEvent, call the matching method on the shared TTLockClient
 * and return an empty string at once. Later the SDK calls the proxy, and B4A routes that call to
 * the _<prefix>_event method named by the CreateEvent prefix. That method turns the SDK's success
 * call into a named event and onFail into "onError" with the error message and integer code, and
 * passes both to the owner's "<eventName>_Event" sub. _initialize must run first, because it sets
 * the owner, the event prefix and the client and prepares Bluetooth. lockName is state shared
 * between calls and callbacks, and two resumable subs restart Bluetooth and fetch hotel info over
 * HTTP.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Instances are B4A class objects. Implementing BA.SubDelegator lets the runtime reach startscan
 * through callSub by name.
 */
public class omnilocksdk
        extends B4AClass.ImplB4AClass
        implements BA.SubDelegator {
    /**
     * Static, so all instances share it. The first instance to initialize fills it from this
     * class's methods and hands it to each later BA, so the method scan runs once per process.
     */
    private static HashMap<String, Method> htSubs;
    public Common common = null;
    /**
     * SDK client that the lock operations call. It is an empty JavaObject until _initialize stores
     * TTLockClient.getDefault() in it, so no lock operation should run before _initialize.
     */
    public JavaObject ttLockClient = null;
    /**
     * Object handed to prepareBTService in prepareBle. It comes from the _jo argument of
     * _initialize.
     */
    public JavaObject hostObject = null;
    /**
     * Prefix of the owner's callback sub: events go to eventName + "_Event", so a value of "Lock"
     * sends them to "Lock_Event".
     */
    public String eventName = "";
    /**
     * Component whose "<eventName>_Event" sub receives the forwarded callbacks. It is set in
     * _initialize.
     */
    public Object module = null;
    /**
     * Set to true by _startscan and _initialize. Set to false by stopBtService, stopLockScan and
     * _class_globals.
     */
    public boolean scanning = false;
    /**
     * Name of the lock targeted by the last call that sets it, such as connectLock, lock or
     * unlock. Callbacks read it only when they fire, so a later call that sets it changes the name
     * that an earlier, still pending operation reports.
     */
    public String lockName = "";
    public dateutils dateUtils = null;
    public main mainModule = null;
    public lockinit lockInit = null;
    public gwlist gwList = null;
    public login loginModule = null;
    public comfuncs comFuncs = null;
    public checkin checkIn = null;
    public about about = null;
    public calendario calendario = null;
    public crypdecryp cryptDecrypt = null;
    public invalidatecards invalidateCards = null;
    public issuecards issueCards = null;
    public qrscanner qrScanner = null;
    public reboot reboot = null;
    public starter starter = null;
    public traductor translator = null;
    public transferlocks transferLocks = null;
    public updatectmpass updateCtmPass = null;
    public usuarios users = null;
    public httputils2service httpUtils2Service = null;
    public xuiviewsutils xuiViewsUtils = null;

    /**
     * Creates this object's BA only on the first call, so repeated calls reuse it. The first
     * instance in the process also loads htSubs from the class. It then runs the class globals,
     * which reset the fields listed in _class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.omnilocksdk");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Shell mode calls _class_globals directly by reflection; otherwise the same sub is raised
        // as the class_globals event through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", omnilocksdk.class).invoke(this, new Object[]{null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    // SDK callbacks are forwarded to the owner's "<eventName>_Event" sub
    public String _activatelift_event(final String _methodName, final Object[] _args) throws Exception {
        // On success the first SDK argument goes out with the lock name captured by
        // activateLiftFloors. A method name other than the two tested here is ignored.
        if (_methodName.equals("onActivateLiftFloorsSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onActivateLiftFloors", new Object[] {(Object)(lockName),_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            // The first argument of onFail is the SDK's error object. It is wrapped so that
            // getErrorMsg and getIntErrorCode can be called by name, and their two results become
            // the arguments of onError.
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Asks the lock to accept _newpasscode from _dateini to _datefin. The two long values go to
     * the SDK unchanged, and the result arrives later through _custompass_event as
     * onAddKeyboardPassword, with the lock name stored here.
     */
    public String  createCustomPasscode(comfuncs._ekeytype _lk,String _newpasscode,long _dateini,long _datefin) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        // CreateEvent makes a proxy that implements the named callback interface, and its method
        // calls arrive at _custompass_event because the prefix is "customPass". Changing the
        // prefix string means the handler must be renamed to match.
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.CreateCustomPasscodeCallback","customPass",(Object[]) (Common.Null))));
        // The arguments are, in order: passcode, start, end, lock data, an empty string and the
        // callback. Most calls here put an empty string in the same slot after the lock data.
        ttLockClient.RunMethod("createCustomPasscode",new Object[]{(Object)(_newpasscode),(Object)(_dateini),(Object)(_datefin),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * Starts adding a card with a validity window. lockName is not set here, and the answer comes
     * through _addiccard_event in up to two stages.
     */
    public String  addICCard(comfuncs._ekeytype _lk,long _dateini,long _datefin) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.AddICCardCallback","addICCard",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("addICCard",new Object[]{(Object)(_dateini),(Object)(_datefin),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _addiccard_event(final String _methodName, final Object[] _args) throws Exception{
        // onEnterAddMode comes first and carries no value, so the owner gets onAddICCard with
        // null. The card result comes only with onAddICCardSuccess, as its first argument.
        if (_methodName.equals("onEnterAddMode")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onAddICCard", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onAddICCardSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onAddICCardSuccess", new Object[] {(Object)(_args[(int)(0)])});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Builds a weekly PassageModeConfig and sends it. _days reaches setRepeatWeekOrDays as a
     * string, and _startminutes and _endminutes reach setStartDate and setEndDate without
     * conversion.
     */
    public String  setPassageMode(comfuncs._ekeytype _lk,String _days,int _startminutes,int _endminutes) throws Exception{
        JavaObject _pmc = new JavaObject();
        JavaObject _pmt = new JavaObject();
        _pmc.InitializeNewInstance("com.ttlock.bl.sdk.entity.PassageModeConfig",(Object[]) (Common.Null));
        _pmt.InitializeStatic("com.ttlock.bl.sdk.entity.PassageModeType");
        // valueOf picks the enum constant by name, so "Weekly" must match a PassageModeType
        // constant exactly or the call throws.
        _pmc.RunMethod("setModeType",new Object[]{(Object)(_pmt.RunMethod("valueOf",new Object[]{(Object)("Weekly")}))});
        _pmc.RunMethod("setRepeatWeekOrDays",new Object[]{(Object)(_days)});
        // The month is fixed at 1 for every config built here.
        _pmc.RunMethod("setMonth",new Object[]{(Object)(1)});
        _pmc.RunMethod("setStartDate",new Object[]{(Object)(_startminutes)});
        _pmc.RunMethod("setEndDate",new Object[]{(Object)(_endminutes)});
        // Log example: _days "[1,2,3]" with 480 and 1020 gives "Days: [1,2,3], 480 - 1020".
        // SmartStringFormatter with an empty format only turns each value into text.
        comfuncs.appendLog(getActivityBA(),"Days: "+Common.SmartStringFormatter("",(Object)(_days))+", "+Common.SmartStringFormatter("",(Object)(_startminutes))+" - "+Common.SmartStringFormatter("",(Object)(_endminutes)));
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetPassageModeCallback","setPassageMode",(Object[]) (Common.Null))));
        // This takes no lock name. Success is reported by _setpassagemode_event as
        // onAddOrModifyPassageMode with null.
        ttLockClient.RunMethod("setPassageMode",new Object[]{(Object)(_pmc.getObject()),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _auditoria_event(final String _methodName, final Object[] _args) throws Exception{
        // Log records arrive as the first SDK argument and go out as onGetOperateLog with the lock
        // name set in getOperationLog.
        if (_methodName.equals("onGetLogSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onGetOperateLog", new Object[] {(Object)(lockName),_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _autolock_event(final String _methodName, final Object[] _args) throws Exception{
        // This answers setAutoLockingPeriod. Success carries nothing forwarded, so
        // onModifyAutoLockTime is raised with null.
        if (_methodName.equals("onSetAutoLockingPeriodSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onModifyAutoLockTime", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Returns true for any error object that does not equal LockError.SUCCESS. The static field is
     * read through reflection on the SDK class.
     */
    public boolean  isLockError(JavaObject _error) throws Exception{
        JavaObject _lockerror = new JavaObject();
        _lockerror.InitializeStatic("com.ttlock.bl.sdk.entity.LockError");
        return !_error.equals(_lockerror.GetField("SUCCESS"));
    }
    /**
     * Resets the SDK wrappers, the event target, the flag and the lock name. module receives a
     * plain Object until _initialize replaces it. innerInitialize runs this sub, so any of these
     * fields set before innerInitialize would be overwritten.
     */
    public String  _class_globals() throws Exception{
        ttLockClient = new JavaObject();
        hostObject = new JavaObject();
        eventName = "";
        module = new Object();
        scanning = false;
        lockName = "";
        return "";
    }
    /**
     * The SDK method called is clearAllICCard. Its answer is raised by _cleariccards_event as
     * onClearICCard with null.
     */
    public String  clearAllICCards(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ClearAllICCardCallback","clearICCards",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("clearAllICCard",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _cleariccards_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onClearAllICCardSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onClearICCard", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Removes the lock's passage mode setting. The answer is raised by _clearpassagemode_event as
     * onClearPassageMode with null.
     */
    public String  clearPassageMode(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ClearPassageModeCallback","clearPassageMode",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("clearPassageMode",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _clearpassagemode_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onClearPassageModeSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onClearPassageMode", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Connects to the lock described by _lk.lockData. The lock name is kept so that _connect_event
     * can pass it to onDeviceConnected.
     */
    public String  connectLock(comfuncs._ekeytype _lk) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ConnectLockCallback","Connect",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("connectLock",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _connect_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onConnectSuccess")) {
            // The event argument is a String array holding only the stored lock name, not the
            // SDK's own arguments.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onDeviceConnected", new String[] {lockName});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _controllock_event(final String _methodName, final Object[] _args) throws Exception{
        JavaObject _data = null;
        // Only onControlLockSuccess with controlAction 3 or 6 raises an event. Any other action
        // value is dropped without an event.
        if (_methodName.equals("onControlLockSuccess")) {
            _data = new JavaObject();
            _data = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            // controlAction 3 is an unlock, 6 a lock
            if (3==BA.ObjectToNumber(_data.GetField("controlAction"))) {
                // uniqueid and lockTime are read as public fields of the SDK result object and
                // passed on after the stored lock name.
                Common.CallSubNew3(ba, module, eventName+"_Event", "onUnlock", new Object[] {(Object)(lockName),_data.GetField("uniqueid"),_data.GetField("lockTime")});
            }else if(6==BA.ObjectToNumber(_data.GetField("controlAction"))) {
                Common.CallSubNew3(ba, module, eventName+"_Event", "onLock", new Object[] {(Object)(lockName),_data.GetField("uniqueid"),_data.GetField("lockTime")});
            }
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _custompass_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onCreateCustomPasscodeSuccess")) {
            // The first SDK argument of a created passcode goes out with the lock name stored by
            // createCustomPasscode.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onAddKeyboardPassword", new Object[] {(Object)(lockName),_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Removes one card from the lock. _cardnum goes first in the SDK call, before the lock data.
     */
    public String  deleteICCard(comfuncs._ekeytype _lk,String _cardnum) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.DeleteICCardCallback","deleteICCard",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("deleteICCard",new Object[]{(Object)(_cardnum),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _deleteiccard_event(final String _methodName, final Object[] _args) throws Exception{
        // Success carries nothing forwarded, so onDeleteICCard is raised with null.
        if (_methodName.equals("onDeleteICCardSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onDeleteICCard", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Removes the passcode _Pwd from the lock. The result comes through _deletepass_event as
     * onDeleteOneKeyboardPassword.
     */
    public String  deletePasscode(comfuncs._ekeytype _lk,String _Pwd) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.DeletePasscodeCallback","deletePass",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("deletePasscode",new Object[]{(Object)(_Pwd),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _deletepass_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onDeletePasscodeSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onDeleteOneKeyboardPassword", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Starts the resumable sub and returns as soon as that sub reaches its Sleep. Bluetooth is
     * therefore prepared again about 100 ms after this method has returned.
     */
    public void  disconnect() throws Exception{
        ResumableSub_Disconnect rsub = new ResumableSub_Disconnect(this);
        rsub.resume(ba, null);
    }
    public static class ResumableSub_Disconnect extends BA.ResumableSub {
        public ResumableSub_Disconnect(omnilocksdk parent) {
            this.parent = parent;
        }
        /**
         * Instance whose client and helpers the resumed steps use.
         */
        omnilocksdk parent;

        // Disconnects and stops Bluetooth, then prepares it again after a short pause
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        // Setting -1 first and then 1 before the return means the resume from
                        // Sleep lands in case 1. Once case 1 has run, the loop sees -1 and ends.
                        this.state = -1;
                        comfuncs.appendLog(parent.getActivityBA(),"disconnect");
                        parent.ttLockClient.RunMethod("disconnect",(Object[]) (Common.Null));
                        // stopBtService also clears scanning.
                        parent.stopBtService();
                        // Sleep schedules this sub to resume after 100 ms. The return that follows
                        // hands control back to the caller of disconnect.
                        Common.Sleep(parent.getActivityBA(),this,100);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        // Calls requestBleEnable and prepareBTService again with the same
                        // hostObject.
                        parent.prepareBle();
                        break;
                }
            }
        }
    }
    /**
     * Turns the lock's remote unlock switch on or off. The prefix "remoteUnlockSwitch" routes the
     * answer to _remoteunlockswitch_event, which reports the lock name stored here.
     */
    public String  setRemoteUnlockSwitchState(comfuncs._ekeytype _lk,boolean _state) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetRemoteUnlockSwitchCallback","remoteUnlockSwitch",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("setRemoteUnlockSwitchState",new Object[]{(Object)(_state),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _freezestate_event(final String _methodName, final Object[] _args) throws Exception{
        // Answers setLockFreezeState. Success carries nothing forwarded, so
        // onSetLockFreezeStateSuccess is raised with null.
        if (_methodName.equals("onSetLockFreezeStateSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSetLockFreezeStateSuccess", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Uses the Reflection library to get the activity tied to this BA. prepareBle passes it to
     * requestBleEnable.
     */
    public Object  getActivity() throws Exception{
        return new Reflection().GetActivity(ba);
    }
    /**
     * The card list arrives through _geticcards_event as onSearchICCard, without a lock name.
     */
    public String  getAllValidICCards(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetAllValidICCardCallback","getICCards",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("getAllValidICCards",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * The passcode list arrives through _getpasscodes_event as onSearchPasscode, without a lock
     * name.
     */
    public String  getAllValidPasscodes(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetAllValidPasscodeCallback","getPasscodes",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("getAllValidPasscodes",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * The prefix "getlockTime" routes the answer to _getlocktime_event. It is separate from the
     * "lockTime" prefix used by setLockTime.
     */
    public String  getLockTime(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetLockTimeCallback","getlockTime",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("getLockTime",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _geticcards_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onGetAllValidICCardSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSearchICCard", new Object[] {_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _getlocktime_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onGetLockTimeSuccess")) {
            // The SDK's argument array is passed through whole, so the owner receives every value
            // the SDK sent, not just the first.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onGetLockTime", _args);
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Takes a MAC address instead of lock data. No lock name is stored, and the answer comes
     * through _lockversion_event.
     */
    public String  getLockVersion(String _mac) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetLockVersionCallback","lockVersion",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("getLockVersion",new Object[]{(Object)(_mac),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * _logtype names a static field of the SDK's LogType class, read by reflection. A name not
     * declared there makes the lookup fail, so the request never reaches the lock.
     */
    public String  getOperationLog(comfuncs._ekeytype _lk,String _logtype) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetOperationLogCallback","auditoria",(Object[]) (Common.Null))));
        JavaObject _logtype_jo = new JavaObject();
        _logtype_jo.InitializeStatic("com.ttlock.bl.sdk.constant.LogType");
        ttLockClient.RunMethod("getOperationLog",new Object[]{_logtype_jo.GetField(_logtype),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _getpassagemode_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onGetPassageModeSuccess")) {
            // The first argument is logged as text and then forwarded unchanged as
            // onQueryPassageMode.
            comfuncs.appendLog(getActivityBA(),BA.ObjectToString(_args[(int)(0)]));
            Common.CallSubNew3(ba, module, eventName+"_Event", "onQueryPassageMode", new Object[] {_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _getpasscodes_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onGetAllValidPasscodeSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSearchPasscode", new Object[] {_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _hoteldata_event(final String _methodName, final Object[] _args) throws Exception{
        // Answers setHotelData. Success is raised as onSetHotelData with null.
        if (_methodName.equals("onSetHotelDataSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSetHotelData", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _hotelsector_event(final String _methodName, final Object[] _args) throws Exception{
        // Answers setHotelCardSector. Success is raised as onSetHotelCardSector with null.
        if (_methodName.equals("onSetHotelCardSectorSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSetHotelCardSector", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Must be called before any other method, and the order of steps matters. innerInitialize
     * resets the fields, so hostObject, module and eventName are set after it. The client must be
     * stored before setUid, which calls it, and prepareBle needs both the client and hostObject.
     */
    public String  _initialize(BA _ba, JavaObject _jo, Object _module, String _eventnm) throws Exception{
        innerInitialize(_ba);
        hostObject = _jo;
        module = _module;
        eventName = _eventnm;
        scanning = true;
        JavaObject _lockcall = new JavaObject();
        _lockcall.InitializeStatic("com.ttlock.bl.sdk.api.TTLockClient");
        // getDefault returns the SDK's shared client, wrapped so that its methods can be called by
        // name.
        ttLockClient = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _lockcall.RunMethod("getDefault",(Object[]) (Common.Null)));
        // The user id is read from login._userid at this moment, so a later change there takes
        // effect only after another setUid call.
        setUid(login._userid);
        prepareBle();
        return "";
    }
    /**
     * Passes the raw object inside the given JavaObject rather than lock data. The result comes
     * through _initlock_event.
     */
    public String  initLock(JavaObject _lock) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.InitLockCallback","initLock",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("initLock",new Object[]{(Object)(_lock.getObject()),(Object)(_cbc.getObject())});
        return "";
    }
    public String _initlock_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onInitLockSuccess")) {
            // Success forwards only the first SDK argument, without a lock name.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onLockInitialize", new Object[] {_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            // Here failure also shows a translated message before onError is raised.
            comfuncs._show(getActivityBA(),traductor._translate(getActivityBA(),"The lock could not be initialized"),/*Hide=*/ true);
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Calls the SDK's reportLossCard with the card number and lock data, with no empty-string
     * argument. The answer arrives as onInvalidateCard with null.
     */
    public String  invalidateICCard(comfuncs._ekeytype _lk,String _cardnum) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ReportLossCardCallback","invalidateICCard",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("reportLossCard",new Object[]{(Object)(_cardnum),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    public String _invalidateiccard_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onReportLossCardSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onInvalidateCard", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Runs locally with no callback: _feature names a FeatureValue field read by reflection, and
     * FeatureValueUtil.isSupportFeature tests it against the lock data. The result is converted
     * with BA.ObjectToBoolean.
     */
    public boolean  isSupportFeature(comfuncs._ekeytype _lk,String _feature) throws Exception{
        JavaObject _util = new JavaObject();
        JavaObject _fv = new JavaObject();
        _fv.InitializeStatic("com.ttlock.bl.sdk.constant.FeatureValue");
        _util.InitializeStatic("com.ttlock.bl.sdk.util.FeatureValueUtil");
        return BA.ObjectToBoolean(_util.RunMethod("isSupportFeature",new Object[]{(Object)(_lk.lockData),_fv.GetField(_feature)}));
    }
    /**
     * Queries the lock's switch state. The stored lock name lets _lockstatus_event label the
     * answer.
     */
    public String  getLockStatus(comfuncs._ekeytype _lk) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetLockStatusCallback","lockStatus",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("getLockStatus",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _liftfloors_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onSetLiftControlableFloorsSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSetLiftControlableFloors", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _liftworkmode_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onSetLiftWorkModeSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSetLiftWorkMode", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _lockconfig_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onSetLockConfigSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSetLockConfig", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _lockstatus_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onGetLockStatusSuccess")) {
            // The status value goes out as onGetLockSwitchState together with the lock name.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onGetLockSwitchState", new Object[] {(Object)(lockName),_args[(int)(0)]});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _locktime_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onSetTimeSuccess")) {
            // Only the stored lock name is sent; nothing from the SDK's success call is forwarded.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onSetLockTime", new Object[] {(Object)(lockName)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _lockversion_event(final String _methodName, final Object[] _args) throws Exception{
        // Logged before the method name is checked, so a failure's error object is also logged as
        // text.
        comfuncs.appendLog(getActivityBA(),BA.ObjectToString(_args[(int)(0)]));
        if (_methodName.equals("onGetLockVersionSuccess")) {
            // Keeps only digits and commas, then splits into the version parts
            String _model = "";
            _model = Regex.Replace("[^\\d\\,]",BA.ObjectToString(_args[(int)(0)]),"");
            comfuncs.appendLog(getActivityBA(),_model);
            // Example: the text "v1.2, 3" becomes "12,3" after the replace, so onGetLockVersion
            // carries the array ["12","3"]. Dots vanish instead of separating parts.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onGetLockVersion", Regex.Split(",",_model));
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Takes the seconds before the key, unlike the other methods. The SDK method called is
     * setAutomaticLockingPeriod, and the answer comes through _autolock_event.
     */
    public String  setAutoLockingPeriod(int _seconds,comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetAutoLockingPeriodCallback","autoLock",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("setAutomaticLockingPeriod",new Object[]{(Object)(_seconds),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * The SDK call takes the two dates before the card number. The answer comes through
     * _modifyiccard_event as onModifyICCard.
     */
    public String  modifyICCardPeriod(comfuncs._ekeytype _lk,String _cardnum,long _dateini,long _datefin) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ModifyICCardPeriodCallback","modifyICCard",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("modifyICCardValidityPeriod",new Object[]{(Object)(_dateini),(Object)(_datefin),(Object)(_cardnum),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _modifyiccard_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onModifyICCardPeriodSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onModifyICCard", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * The method returns once the HTTP request has started. comfuncs.lastHost is written only
     * after the job finishes.
     */
    public void  obtenerHotelInfo() throws Exception{
        ResumableSub_obtenerHotelInfo rsub = new ResumableSub_obtenerHotelInfo(this);
        rsub.resume(ba, null);
    }
    public static class ResumableSub_obtenerHotelInfo extends BA.ResumableSub {
        public ResumableSub_obtenerHotelInfo(omnilocksdk parent) {
            this.parent = parent;
        }
        omnilocksdk parent;
        /**
         * Reset to empty at the start, so a failed request still overwrites comfuncs.lastHost with
         * that reset value.
         */
        String _obtenido = "";
        httpjob _j = null;
        String _st = "";
        JSONParser _json = null;
        Map _map1 = null;

        // Requests the hotel info from the server and stores it as the last host
        @Override
        public void resume(BA ba, Object[] result) throws Exception{
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        // State 1 is set only to be replaced by 5 after WaitFor. The resume after
                        // jobdone enters case 5, which takes the finished job from result[0].
                        this.state = 1;
                        comfuncs.appendLog(parent.getActivityBA(),"obtenerHotelInfo");
                        _obtenido = "";
                        _j = new httpjob();
                        _j._initialize(ba,"",parent);
                        // Download2 sends clientId and clientSecret from login as request
                        // parameters to the hotelInfo path under login._apiurl.
                        _j._download2(login._apiurl+"/clients/hotelInfo",new String[]{"clientId",login._clientid,"clientSecret",login._clientsecret});
                        Common.WaitFor("jobdone", ba, this, (Object)(_j));
                        this.state = 5;
                        return;
                    case 5:
                        this.state = 1;
                        _j = (httpjob) result[0];
                        break;
                    case 1:
                        this.state = 4;
                        // A failed job skips parsing and goes straight to state 4, so the release
                        // and the lastHost write happen on both paths.
                        if (_j._success) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        _st = _j._getstring();
                        _json = new JSONParser();
                        _json.Initialize(_st);
                        _map1 = new Map();
                        // The body must parse as a JSON object. Its "hotelInfo" entry is converted
                        // to a string.
                        _map1 = _json.NextObject();
                        _obtenido = BA.ObjectToString(_map1.Get((Object)("hotelInfo")));
                        break;
                    case 4:
                        this.state = -1;
                        // The job is released before the result is published.
                        _j._release();
                        comfuncs.lastHost = _obtenido;
                        break;
                }
            }
        }
    }
    /**
     * Sends the floor list as the underlying Java list of the B4A List. The stored lock name is
     * passed back with the answer in _activatelift_event.
     */
    public String  activateLiftFloors(comfuncs._ekeytype _lk,List _floors) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ActivateLiftFloorsCallback","activateLift",(Object[]) (Common.Null))));
        // The time comes from comfuncs.ntpClient at call time, not from the caller.
        ttLockClient.RunMethod("activateLiftFloors",new Object[]{(Object)(_floors.getObject()),(Object)(comfuncs.ntpClient._getcurrenttime()),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * Reads the passage mode setting back from the lock. The answer comes through
     * _getpassagemode_event as onQueryPassageMode.
     */
    public String  getPassageMode(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.GetPassageModeCallback","getPassageMode",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("getPassageMode",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _remoteunlockswitch_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onSetRemoteUnlockSwitchSuccess")) {
            JavaObject _util = new JavaObject();
            _util.InitializeStatic("com.ttlock.bl.sdk.api.EncryptionUtil");
            JavaObject _parsed = new JavaObject();
            // The success argument is parsed as lock data by EncryptionUtil.parseLockData. Its
            // special value goes to the owner with the lock name.
            _parsed = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _util.RunMethod("parseLockData",new Object[]{_args[(int)(0)]}));
            Common.CallSubNew3(ba, module, eventName+"_Event", "onOperateRemoteUnlockSwitch", new Object[] {(Object)(lockName),_parsed.RunMethod("getSpecialValue",(Object[]) (Common.Null))});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Resets the lock. Success comes through _resetlock_event as onResetLock with null.
     */
    public String  resetLock(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ResetLockCallback","resetLock",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("resetLock",new Object[]{(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String _resetlock_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onResetLockSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onResetLock", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    public String _scanlock_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onScanLockSuccess")) {
            // All arguments of onScanLockSuccess go to onFoundDevice as one array. Results do not
            // change scanning.
            Common.CallSubNew3(ba, module, eventName+"_Event", "onFoundDevice", _args);
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Writes the static VENDOR field of the SDK's Constant class, so the value applies to all
     * later SDK use in the process, not just to this instance.
     */
    public String  setVendor(String _vendor) throws Exception{
        JavaObject _constant = new JavaObject();
        _constant.InitializeStatic("com.ttlock.bl.sdk.constant.Constant");
        _constant.SetField("VENDOR",_vendor);
        return "";
    }
    /**
     * The stored lock name is reported by _locktime_event as onSetLockTime.
     */
    public String  setLockTime(comfuncs._ekeytype _lk) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetLockTimeCallback","lockTime",(Object[]) (Common.Null))));
        // As with the lift floors, the lock is set to comfuncs.ntpClient at call time. There is no
        // argument for the time.
        ttLockClient.RunMethod("setLockTime",new Object[]{(Object)(comfuncs.ntpClient._getcurrenttime()),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * Sends _freeze as given, with no empty-string argument. The answer comes through
     * _freezestate_event.
     */
    public String  setLockFreezeState(comfuncs._ekeytype _lk,boolean _freeze) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetLockFreezeStateCallback","freezeState",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("setLockFreezeState",new Object[]{(Object)(_freeze),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * The sector list is built at call time by comfuncs.listSetBitIndices from
     * comfuncs.hotelSectors and passed as its underlying Java list.
     */
    public String  setHotelCardSector(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetHotelCardSectorCallback","hotelSector",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("setHotelCardSector",new Object[]{(Object)(comfuncs.listSetBitIndices(getActivityBA(),comfuncs.hotelSectors).getObject()),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * Builds an SDK HotelData object from the hotel info text, the building number and the floor
     * number, then sends it with the lock data.
     */
    public String  setHotelData(comfuncs._ekeytype _lk,String _hotelinfo,int _building,int _floor) throws Exception{
        comfuncs.appendLog(getActivityBA(),"--- PONIENDO HOTEL DATA ---");
        JavaObject _hoteldata = new JavaObject();
        _hoteldata.InitializeNewInstance("com.ttlock.bl.sdk.entity.HotelData",(Object[]) (Common.Null));
        _hoteldata.RunMethod("setHotelInfo",new Object[]{(Object)(_hotelinfo)});
        _hoteldata.RunMethod("setBuildingNumber",new Object[]{(Object)(_building)});
        _hoteldata.RunMethod("setFloorNumber",new Object[]{(Object)(_floor)});
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetHotelDataCallback","hotelData",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("setHotelData",new Object[]{(Object)(_hoteldata.getObject()),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * _floors is a string sent unchanged. It is also written to the B4A log before the call.
     */
    public String  setLiftControlableFloors(comfuncs._ekeytype _lk,String _floors) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetLiftControlableFloorsCallback","liftFloors",(Object[]) (Common.Null))));
        Common.LogImpl("224379395",_floors,0);
        ttLockClient.RunMethod("setLiftControlableFloors",new Object[]{(Object)(_floors),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * The work mode is fixed to the ActivateSpecificFloors constant of TTLiftWorkMode.
     */
    public String  setLiftWorkMode(comfuncs._ekeytype _lk) throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetLiftWorkModeCallback","liftWorkMode",(Object[]) (Common.Null))));
        JavaObject _workmode = new JavaObject();
        _workmode.InitializeStatic("com.ttlock.bl.sdk.entity.TTLiftWorkMode");
        ttLockClient.RunMethod("setLiftWorkMode",new Object[]{_workmode.RunMethod("valueOf",new Object[]{(Object)("ActivateSpecificFloors")}),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * _configtype is resolved with TTLockConfigType.valueOf, so it must be an exact constant name.
     * _enabled switches that option on or off, and the stored lock name goes with the answer.
     */
    public String  setLockConfig(comfuncs._ekeytype _lk,String _configtype,boolean _enabled) throws Exception{
        comfuncs.appendLog(getActivityBA(),"setLockConfig --> "+_configtype);
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetLockConfigCallback","lockConfig",(Object[]) (Common.Null))));
        JavaObject _configtype_jo = new JavaObject();
        _configtype_jo.InitializeStatic("com.ttlock.bl.sdk.entity.TTLockConfigType");
        ttLockClient.RunMethod("setLockConfig",new Object[]{_configtype_jo.RunMethod("valueOf",new Object[]{(Object)(_configtype)}),(Object)(_enabled),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    public String _setpassagemode_event(final String _methodName, final Object[] _args) throws Exception{
        if (_methodName.equals("onSetPassageModeSuccess")) {
            Common.CallSubNew3(ba, module, eventName+"_Event", "onAddOrModifyPassageMode", new Object[] {(Object)(Common.Null)});
        }else if(_methodName.equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba, module, eventName+"_Event", "onError", new Object[] {_error.RunMethod("getErrorMsg",(Object[]) (Common.Null)),_error.RunMethod("getIntErrorCode",(Object[]) (Common.Null))});
        }
        return "";
    }
    /**
     * Needs ttLockClient to hold the SDK client. _initialize calls this with login._userid.
     */
    public String  setUid(int _uid) throws Exception{
        ttLockClient.RunMethod("setUid",new Object[]{(Object)(_uid)});
        return "";
    }
    public String  setUnlockDirection(comfuncs._ekeytype _lk,int _direction) throws Exception{
        // Only 2 is logged as RIGHT; 1, 0 or any other value is logged as LEFT. The raw number is
        // what goes to UnlockDirection.getInstance.
        comfuncs.appendLog(getActivityBA(),"setUnlockDirection: "+BA.ObjectToString(_direction==2 ? "RIGHT" : "LEFT"));
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.SetUnlockDirectionCallback","unlockDirection",(Object[]) (Common.Null))));
        JavaObject _unlockdirection = new JavaObject();
        _unlockdirection.InitializeStatic("com.ttlock.bl.sdk.entity.UnlockDirection");
        ttLockClient.RunMethod("setUnlockDirection",new Object[]{_unlockdirection.RunMethod("getInstance",new Object[]{(Object)(_direction)}),(Object)(_lk.lockData),(Object)(_cbc.getObject())});
        return "";
    }
    /**
     * Calls requestBleEnable with the current activity, then prepareBTService with hostObject.
     * Both ttLockClient and hostObject must already be set, as _initialize and disconnect ensure.
     */
    public String  prepareBle() throws Exception{
        ttLockClient.RunMethod("requestBleEnable",new Object[]{(Object)(getActivity())});
        ttLockClient.RunMethod("prepareBTService",new Object[]{(Object)(hostObject.getObject())});
        return "";
    }
    /**
     * Results come to _scanlock_event through the "ScanLock" prefix. scanning is set only after
     * startScanLock returns without throwing.
     */
    public String  _startscan() throws Exception{
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ScanLockCallback","ScanLock",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("startScanLock",new Object[]{(Object)(_cbc.getObject())});
        scanning = true;
        return "";
    }
    /**
     * Stops the SDK's Bluetooth service and clears scanning. disconnect calls it before preparing
     * Bluetooth again.
     */
    public String  stopBtService() throws Exception{
        ttLockClient.RunMethod("stopBTService",(Object[]) (Common.Null));
        scanning = false;
        return "";
    }
    /**
     * Stops scanning without stopping the Bluetooth service, then clears scanning and logs the
     * stop.
     */
    public String  stopLockScan() throws Exception{
        ttLockClient.RunMethod("stopScanLock",(Object[]) (Common.Null));
        scanning = false;
        comfuncs.appendLog(getActivityBA(),"scan stopped");
        return "";
    }
    public String _unlockdirection_event(final String _methodName, final Object[] _args) throws Exception{
        if ((_methodName).equals("onSetUnlockDirectionSuccess")) {
            // Only this handler logs its success before forwarding it with null.
            comfuncs.appendLog(getActivityBA(),"onSetUnlockDirectionSuccess");
            Common.CallSubNew3(ba,module,eventName+"_Event","onSetUnlockDirectionSuccess",new Object[]{(Object)(Common.Null)});
        }else if((_methodName).equals("onFail")) {
            JavaObject _error = new JavaObject();
            _error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int)(0)]);
            Common.CallSubNew3(ba,module,eventName+"_Event","onError",new Object[]{(Object)(_error.RunMethod("getErrorMsg",(Object[])(Common.Null))),(Object)(_error.RunMethod("getIntErrorCode",(Object[])(Common.Null)))});
        }
        return "";
    }
    /**
     * Sends control action 6, the value _controllock_event matches to raise onLock. The lock data
     * is used as given, without the admin merge done in unlock.
     */
    public String  lock(comfuncs._ekeytype _lk) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ControlLockCallback","controlLock",(Object[]) (Common.Null))));
        ttLockClient.RunMethod("controlLock",new Object[]{(Object)(6),(Object)(_lk.lockData),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    public String  unlock(comfuncs._ekeytype _lk) throws Exception{
        lockName = _lk.lockName;
        JavaObject _lockcall = new JavaObject();
        JavaObject _cbc = new JavaObject();
        _lockcall.InitializeContext(ba);
        _cbc = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_lockcall.CreateEvent(ba,"com.ttlock.bl.sdk.callback.ControlLockCallback","controlLock",(Object[]) (Common.Null))));
        String _lockdata = "";
        // Admin lock data, when present, is merged into the lock data before unlocking
        if (_lk.lockDataAdmin!= null && _lk.lockDataAdmin.length()>10) {
            _lockdata = comfuncs.rebuildLockData(getActivityBA(),_lk.lockData,_lk.lockDataAdmin,BA.ObjectToString(_lk.lockMac));
        }else {
            comfuncs.appendLog(getActivityBA(),"lockData normal");
            _lockdata = _lk.lockData;
        }
        // Action 3 is the value matched as onUnlock in _controllock_event, and the merged or plain
        // lock data chosen above is what goes to the lock.
        ttLockClient.RunMethod("controlLock",new Object[]{(Object)(3),(Object)(_lockdata),(Object)(""),(Object)(_cbc.getObject())});
        return "";
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender for the Sender keyword, then handles STARTSCAN only. Any other name
        // returns SubNotFound, so the BA resolves that name itself.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "STARTSCAN")) {
            return _startscan();
        }
        return BA.SubDelegator.SubNotFound;
    }
    /**
     * Has an empty body. The job started in obtenerHotelInfo is handled by the WaitFor on
     * "jobdone" there.
     */
    public void _jobdone(httpjob _job) throws Exception {
    }
}
