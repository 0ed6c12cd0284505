/*
 * Keeps the gap between a database server's clock and the device clock so callers can read time
 * that follows the server. _initialize sets up the BA, resets fields through class_globals and
 * opens a mysqlmanager with the login module's connection settings; it must run before
 * updateOffset. updateOffset asks the server for current_timestamp without blocking, waits for the
 * gettime_finished event and stores server time minus device time in _timeoffset, setting
 * _timeavailable. getCurrentTime adds that offset to the device clock, or falls back to the bare
 * device clock while no offset is usable.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class sntp extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * A coroutine whose state field decides where each resume call continues: 0 starts the query
     * and returns at once, 7 receives the row list, 1 branches on it, 3 and 5 set the result, 6
     * hands _timeavailable to the waiter.
     */
    public static class ResumableSub_updateOffset extends BA.ResumableSub {
        public ResumableSub_updateOffset(com.dalvidex.rentandpassV2.sntp parent) {
            this.parent = parent;
        }
        com.dalvidex.rentandpassV2.sntp parent;
        List _maps = null;
        Map _curr_timestamp = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        parent._querycount++;
                        parent._mysqlmanager._execqueryasync("getTime", "select current_timestamp");
                        // State becomes 7 before returning, so the next resume, fired by
                        // gettime_finished, reads result[0] as the row list.
                        Common.WaitFor("gettime_finished", ba, this, null);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        _maps = (List) result[0];
                        break;

                    case 1:
                        this.state = 6;
                        // An empty list means no row came back, so state 5 marks the time
                        // unavailable.
                        if (_maps.getSize() > 0) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        comfuncs.appendLog(parent.getActivityBA(), BA.ObjectToString(_maps.Get(0)));
                        _curr_timestamp = new Map();
                        // The first row is a map keyed by column name, which is why
                        // "current_timestamp" yields the server time string.
                        _curr_timestamp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _maps.Get(0));
                        // Difference between the database server clock and the device clock.
                        parent._timeoffset = parent._mysqlmanager._parsedate(BA.ObjectToString(_curr_timestamp.Get("current_timestamp"))) - DateTime.getNow();
                        // Only the upper bound is checked; for example server 10:00:05 and device
                        // 10:00:00 give 5000 ms and count as available, while a server two days
                        // ahead gives 172,800,000, which is not below 86,400,000.
                        parent._timeavailable = parent._timeoffset < DateTime.TicksPerDay;
                        break;

                    case 5:
                        this.state = 6;
                        comfuncs.appendLog(parent.getActivityBA(), "no time");
                        parent._timeavailable = false;
                        break;

                    case 6:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, parent._timeavailable);
                        return;
                }
            }
        }
    }
    /**
     * Shared by all instances: the first instance to initialize loads the sub-name-to-method table
     * and later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is built once per instance; class_globals runs on every call, recreating
     * _mysqlmanager and clearing the offset fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.sntp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.sntp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public com.dalvidex.rentandpassV2.mysqlmanager _mysqlmanager = null;
/**
 * Milliseconds, server clock minus device clock.
 */
public long _timeoffset = 0L;
public int _querycount = 0;
public int _timezoneoffset = 0;
public boolean _timeavailable = false;
public dateutils _dateutils = null;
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
_mysqlmanager = new com.dalvidex.rentandpassV2.mysqlmanager();
_timeoffset = 0L;
_querycount = 0;
_timezoneoffset = 0;
_timeavailable = false;
return "";
}
/**
 * With an offset of -3000 and a device time of 1,000,000, the result is 997,000.
 */
public long  _getcurrenttime() throws Exception{
if (_timeavailable) { 
return _timeoffset + DateTime.getNow();
 }
comfuncs.appendLog(getActivityBA(),"Time not available.");
return DateTime.getNow();
}
/**
 * The list is consumed by the WaitFor in updateOffset, which resumes with it as result[0].
 */
public void  _gettime_finished(List _maps) throws Exception{
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_timeavailable = false;
_querycount = 0;
// The cast drops any fractional part of the zone offset.
_timezoneoffset = (int) (DateTime.getTimeZoneOffset());
// Passing this as the callback target routes query errors back to mysql_error.
_mysqlmanager._initialize(this.ba,this,login._dbhost,login._dbuser,login._dbpass,login._dbname,login._dbport2);
return "";
}
public String  _mysql_error(int _queryid,String _errormessage) throws Exception{
comfuncs.appendLog(getActivityBA(),"Log error SNTP: "+_errormessage);
return "";
}
/**
 * Runs the coroutine at once up to its WaitFor, then returns a wrapper that callers can wait on to
 * get the boolean.
 */
public Common.ResumableSubWrapper  _updateoffset() throws Exception{
ResumableSub_updateOffset rsub = new ResumableSub_updateOffset(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored first so the called sub can see which object raised the event.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "MYSQL_ERROR"))
	return _mysql_error(((Number)args[0]).intValue(), (String)args[1]);
// Names other than MYSQL_ERROR are reported as not found.
return BA.SubDelegator.SubNotFound;
}
}
