/*
 * Runs SQL statements for the app's modules against a MariaDB/MySQL database and delivers each
 * result back as a "<name>_Finished" call on a callback module. With a direct connector, queries
 * and non-queries each run one at a time. A busy flag and a FIFO queue of {name, query} maps hold
 * later requests, and the connector's completion and error handlers clear the flag and start the
 * next entry. Without a connector, each statement is encrypted, Base64-encoded and posted to a web
 * service, and a resumable sub waits for the HTTP job. Statement failures on both paths go through
 * _query_error, which frees the right queue and reports MySQL_error.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import db.b4amariadb.mariadbconnector;

import java.lang.reflect.Method;
import java.util.HashMap;

public class mysqlmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Method table for sub dispatch, loaded by the first instance and shared by all later ones.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Creates this instance's BA only on the first call. Every call still reruns class_globals,
     * which resets every field to its default. The shell-mode branch calls _class_globals by
     * reflection instead of raising it as an event.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.dalvidex.rentandpassV2.mysqlmanager");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba))
            this.getClass().getMethod("_class_globals", mysqlmanager.class).invoke(this, new Object[] {null});
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender and reports SubNotFound for every name, so no sub is dispatched
        // through this method.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public Common __c = null;
    /**
     * Either a new connector or, when _connect finds the settings unchanged, the one shared
     * through comfuncs._sharedconnector.
     */
    public mariadbconnector _connector = null;
    /**
     * Receives every result and error call: <name>_Finished, MySQL_error and
     * MySQLConnector_InitError.
     */
    public Object _callbackmodule = null;
    /**
     * Rows of the running connector query; _query_update appends to it and _query_complete hands a
     * copy to the caller.
     */
    public List _resultrows = null;
    public String _currentname = "";
    public String _currentnonqueryname = "";
    /**
     * Busy flags: while one is true, new requests of that kind are queued instead of run.
     */
    public boolean _queryrunning = false;
    public boolean _nonqueryrunning = false;
    /**
     * Set by _nonquery_error so _query_error knows a non-query failed and frees that queue instead
     * of the query queue; reset once handled.
     */
    public boolean _connectionfailed = false;
    /**
     * FIFO queues of maps with keys name and query, started in order as each running statement
     * completes or fails.
     */
    public List _querry_queue = null;
    public List _nonquerry_queue = null;
    public String _lastmessage = "";
    /**
     * Error codes passed as the first MySQL_error argument, assigned 0, 1 and 2 in _class_globals.
     */
    public int _error_undefined = 0;
    public int _error_no_internet = 0;
    public int _error_server_unreachable = 0;
    public String _dbname = "";
    /**
     * Encryption key for statements sent to the web service.
     */
    public String _key_php = "";
    public StringUtils _stringutils = null;
    /**
     * True only after _connect; selects the connector path over the HTTP path in the resumable
     * subs.
     */
    public boolean _useconnector = false;
    // the non-queries whose Finished gets the generated id (InsertAndGetId) and the last id generated
    public java.util.HashSet<String> _idnames = new java.util.HashSet<String>();
    public int _insertid = 0;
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

    public String _class_globals() throws Exception {
        _connector = new mariadbconnector();
        _callbackmodule = new Object();
        _resultrows = new List();
        _currentname = "";
        _currentnonqueryname = "";
        _queryrunning = false;
        _nonqueryrunning = false;
        _connectionfailed = false;
        _querry_queue = new List();
        _nonquerry_queue = new List();
        _lastmessage = "";
        _error_undefined = 0;
        _error_no_internet = 1;
        _error_server_unreachable = 2;
        _dbname = "";
        _key_php = "YOUR_16_CHAR_KEY";
        _stringutils = new StringUtils();
        _useconnector = false;
        return "";
    }

    // Runs a non-query directly on the connector, or queues it while another one is running.
    public String _execnonquery(String _name, String _querystring) throws Exception {
        if (Common.Not(_nonqueryrunning)) {
            _nonqueryrunning = true;
            _currentnonqueryname = _name;
            // Cleared first so a statement that never reports an id leaves 0 rather than the
            // previous statement's id.
            _insertid = 0;
            _resultrows.Initialize();
            try {
                // Results arrive later through the handlers named after the "nonQuery" prefix:
                // _nonquery_insertid, _nonquery_complete and _nonquery_error.
                _connector.ExecNonQuery(ba, "nonQuery", _querystring);
            } catch (Exception e) {
                ba.setLastException(e);
                comfuncs.appendLog(getActivityBA(), BA.ObjectToString(Common.LastException(getActivityBA())));
                // A synchronous failure is handled like an asynchronous one, which clears the busy
                // flag and starts the next queued non-query.
                _nonquery_error(String.valueOf(e));
            }
        } else {
            // Example: while A runs, calls for B then C queue as [B, C]; B starts when A
            // completes, and C starts when B completes.
            _nonquerry_queue.Add(Common.createMap(new Object[] {"name", _name, "query", _querystring}).getObject());
        }
        return "";
    }

    /**
     * Goes straight to _execquery when a connector is in use, otherwise posts the statement to the
     * web service; the result arrives as <name>_Finished either way.
     */
    public void _execqueryasync(String _name, String _querystring) throws Exception {
        ResumableSub_ExecQuery rsub = new ResumableSub_ExecQuery(this, _name, _querystring);
        rsub.resume(ba, null);
    }

    // Runs a query directly on the connector, or queues it while another one is running.
    public String _execquery(String _name, String _querystring) throws Exception {
        if (Common.Not(_queryrunning)) {
            _queryrunning = true;
            _currentname = _name;
            _resultrows.Initialize();
            try {
                // Rows and completion come back through the handlers named after the "query"
                // prefix: _query_update, _query_complete and _query_error.
                _connector.ExecQuery(ba, "query", _querystring);
            } catch (Exception e) {
                ba.setLastException(e);
                comfuncs.appendLog(getActivityBA(), BA.ObjectToString(Common.LastException(getActivityBA())));
                // Reaches _query_error with _connectionfailed false, so the query flag is freed
                // and the next queued query starts.
                _query_error(String.valueOf(e));
            }
        } else {
            _querry_queue.Add(Common.createMap(new Object[] {"name", _name, "query", _querystring}).getObject());
        }
        return "";
    }

    /**
     * Runs a non-query and reports <name>_Finished: the connector result on the direct path, or 1
     * when the web service answers.
     */
    public void _executenonquerybatch(String _name, String _querystring) throws Exception {
        ResumableSub_ExecuteNonQueryBatch rsub = new ResumableSub_ExecuteNonQueryBatch(this, _name, _querystring);
        rsub.resume(ba, null);
    }

    // Returns the single value of a one-column first row, 0 for an empty list, otherwise Null.
    public Object _getscalar(List _rows) throws Exception {
        // Example: [] gives 0, [{count: 7}] gives 7, and a first row with two columns gives Null.
        // Only the first row is read.
        if (_rows.getSize() == 0) {
            return 0;
        }
        Map _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _rows.Get(0));
        if (_row.getSize() == 1) {
            BA.IterableList _values = _row.Values();
            if (_values.getSize() > 0) {
                return _values.Get(0);
            }
        }
        return Common.Null;
    }

    /**
     * Starts in web service mode. A non-empty _uselocalc switches to the connector by passing it
     * as the driver type, _dbn as the URL and _key_php_param as options. _dbn is also kept as the
     * database name for web service requests.
     */
    public String _initialize(BA _ba, Object _ctrlptr, String _uselocalc, String _usr, String _pass, String _dbn, String _key_php_param) throws Exception {
        innerInitialize(_ba);
        _useconnector = false;
        _callbackmodule = _ctrlptr;
        _dbname = _dbn;
        if (_uselocalc.length() > 0) {
            _connect(_ctrlptr, _uselocalc, _dbn, _usr, _pass, _key_php_param);
        }
        Common.LogImpl("260358662", "useConnector: " + Common.SmartStringFormatter("", _useconnector), 0);
        return "";
    }

    /**
     * Resets both busy flags and empties both queues, discarding anything pending, before binding
     * the connector.
     */
    public String _connect(Object _ctrlptr, String _dbtype, String _dburl, String _user, String _password, String _options) throws Exception {
        _useconnector = true;
        _callbackmodule = _ctrlptr;
        _queryrunning = false;
        _nonqueryrunning = false;
        _connectionfailed = false;
        _querry_queue.Initialize();
        _nonquerry_queue.Initialize();
        // The concatenated settings serve as the cache key compared with
        // comfuncs._lastconnectionstring.
        String _connectionstring = _dbtype + _dburl + _user + _password + _options;
        // The connector is shared and only re-created when the connection settings change.
        if (!_connectionstring.equals(comfuncs._lastconnectionstring)) {
            try {
                // Adds a 15000 ms connect timeout and the old alias metadata behaviour to the URL.
                String _urlold = _dburl + "?useOldAliasMetadataBehavior=true&connectTimeout=15000";
                _connector.Initialize(_dbtype, _urlold, _user, _password, _options);
                comfuncs._sharedconnector = _connector;
                // Recorded only after Initialize returns, so an Initialize that throws leaves the
                // key unchanged and the next _connect tries again.
                comfuncs._lastconnectionstring = _connectionstring;
                // Test query under the "testIni" prefix; only its failure is acted on, in
                // _testini_error.
                _connector.ExecQuery(ba, "testIni", "SELECT version()");
            } catch (Exception e) {
                ba.setLastException(e);
                comfuncs.appendLog(getActivityBA(), BA.ObjectToString(Common.LastException(getActivityBA())));
                // Initialization failures do not reach _query_error; main's checkInternet is
                // called instead.
                Common.CallSubDelayed(ba, main.getObject(), "checkInternet");
            }
        } else {
            // Same settings as last time: reuses the shared connector, and no test query runs.
            _connector = (mariadbconnector) comfuncs._sharedconnector;
        }
        return "";
    }

    /**
     * On the connector path, the name goes into _idnames so _nonquery_complete reports the
     * generated id instead of the connector result. On the web service path, the response's id
     * field is reported.
     */
    public void _insertandgetid(String _name, String _querystring) throws Exception {
        ResumableSub_InsertAndGetId rsub = new ResumableSub_InsertAndGetId(this, _name, _querystring);
        rsub.resume(ba, null);
    }

    public String _nonquery_complete(Object _result) throws Exception {
        comfuncs.appendLog(getActivityBA(), "Completed " + _currentnonqueryname + ": " + BA.ObjectToString(_result));
        // A name stays in _idnames once added, so every later non-query under that name also
        // reports _insertid, which is 0 if no id was delivered.
        Common.CallSubDelayed2(ba, _callbackmodule, _currentnonqueryname + "_Finished", _idnames.contains(_currentnonqueryname) ? _insertid : _result);
        // Cleared before dequeuing so the next _execnonquery runs at once instead of queueing
        // again.
        _nonqueryrunning = false;
        if (_nonquerry_queue.getSize() > 0) {
            Map _mm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _nonquerry_queue.Get(0));
            _execnonquery(BA.ObjectToString(_mm.Get("name")), BA.ObjectToString(_mm.Get("query")));
            // Removed only after the entry has been read and started.
            _nonquerry_queue.RemoveAt(0);
        }
        return "";
    }

    /**
     * Stores the id the connector reports for the running non-query; _nonquery_complete reads it.
     */
    public String _nonquery_insertid(int _id) throws Exception {
        _insertid = _id;
        return "";
    }

    public String _nonquery_error(String _trace) throws Exception {
        comfuncs.appendLog(getActivityBA(), "Non query error: " + _trace);
        // Marks the failure as a non-query one before sharing _query_error's handling; no
        // _Finished call is made for the failed statement.
        _connectionfailed = true;
        _query_error(_trace);
        return "";
    }

    public String _query_complete(boolean _success) throws Exception {
        // A copy is sent because _resultrows is re-initialized by the next query, which may start
        // just below.
        Common.CallSubDelayed2(ba, _callbackmodule, _currentname + "_Finished", comfuncs.copyList(getActivityBA(), _resultrows));
        _queryrunning = false;
        if (_querry_queue.getSize() > 0) {
            Map _mm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _querry_queue.Get(0));
            // On the connector path _execqueryasync lands in _execquery, which runs the entry at
            // once because the flag was just cleared.
            _execqueryasync(BA.ObjectToString(_mm.Get("name")), BA.ObjectToString(_mm.Get("query")));
            _querry_queue.RemoveAt(0);
        }
        return "";
    }

    public void _query_error(String _trace) throws Exception {
        ResumableSub_query_error rsub = new ResumableSub_query_error(this, _trace);
        rsub.resume(ba, null);
    }

    public String _query_update(Map _record) throws Exception {
        // Rows are dropped if _resultrows was never initialized.
        if (_resultrows.IsInitialized()) {
            _resultrows.Add(_record.getObject());
        }
        return "";
    }

    // Parses "yyyy-MM-dd HH:mm:ss"; returns 0 for the zero date or on failure.
    public long _parsedate(String _datestr) throws Exception {
        long _millis = 0L;
        if (_datestr.equals("0000-00-00 00:00:00")) {
            return 0L;
        }
        // Splits into date and time. A string without a space makes _dst[1] throw inside the try,
        // so the method logs and returns 0.
        String[] _dst = Regex.Split(" ", _datestr);
        String _fmt = DateTime.getDateFormat();
        // The global date format is switched for the parse and restored on both exits, so callers
        // keep their own format.
        DateTime.setDateFormat("yyyy-MM-dd");
        double _parsed;
        double _offset;
        try {
            _parsed = DateTime.DateTimeParse(_dst[0], _dst[1]);
            _offset = DateTime.getTimeZoneOffset();
        } catch (Exception e6) {
            ba.setLastException(e6);
            comfuncs.appendLog(getActivityBA(), BA.ObjectToString(Common.LastException(getActivityBA())));
            DateTime.setDateFormat(_fmt);
            return _millis;
        }
        // TimeZoneOffset is in hours; adding it turns the local-time parse into ticks for the same
        // wall time in UTC. Example: offset 2 and a parsed value T give T + 7,200,000.
        _millis = (long) (_parsed + _offset * 60 * 60 * 1000);
        DateTime.setDateFormat(_fmt);
        return _millis;
    }

    /**
     * Error handler for the version test in _connect; tells the callback module that the
     * connection could not be initialized.
     */
    public String _testini_error(String _troca) throws Exception {
        Common.CallSubDelayed(ba, _callbackmodule, "MySQLConnector_InitError");
        return "";
    }

    /**
     * Inverse of _parsedate: 0 gives the zero-date string, and other values have the offset
     * removed so the local getters return the UTC fields.
     */
    public String _formatdate(long _javamillis) throws Exception {
        if (_javamillis == 0L) {
            return "0000-00-00 00:00:00";
        }
        long _millis = (long) (_javamillis - DateTime.getTimeZoneOffset() * 60 * 60 * 1000);
        // Year, month and day are not zero-padded, so month 3, day 5 comes out as -3-5; the time
        // uses the current DateTime time format.
        return BA.NumberToString(DateTime.GetYear(_millis)) + "-" + BA.NumberToString(DateTime.GetMonth(_millis)) + "-" + BA.NumberToString(DateTime.GetDayOfMonth(_millis)) + " " + DateTime.Time(_millis);
    }

    // Event signatures awaited with Wait For.
    public void _complete(boolean _result) throws Exception {}

    public void _jobdone(httpjob _job) throws Exception {}

    /**
     * Results of the version test are ignored.
     */
    public String _testini_complete(boolean _success) throws Exception {
        return "";
    }

    public String _testini_update(Map _record) throws Exception {
        return "";
    }

/**
 * Shared failure path for both statement kinds. It frees the flag of the kind that failed and
 * starts that kind's next queued entry, then decides how to report the error.
 */
public static class ResumableSub_query_error extends BA.ResumableSub {
public ResumableSub_query_error(mysqlmanager parent,String _trace) {
this.parent = parent;
this._trace = _trace;
}
mysqlmanager parent;
String _trace;
Map _mm = null;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
comfuncs.appendLog(parent.getActivityBA(),"Error: "+_trace);
if (true) break;

case 1:
this.state = 14;
// _connectionfailed false means a query failed; true means _nonquery_error marked a non-query
// failure.
if (Common.Not(parent._connectionfailed)) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent._queryrunning = false;
if (true) break;

case 4:
this.state = 7;
if (parent._querry_queue.getSize()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_mm = new Map();
_mm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) parent._querry_queue.Get(0));
parent._execqueryasync(BA.ObjectToString(_mm.Get("name")),BA.ObjectToString(_mm.Get("query")));
parent._querry_queue.RemoveAt(0);
if (true) break;

case 7:
this.state = 14;
if (true) break;

case 9:
this.state = 10;
parent._nonqueryrunning = false;
if (true) break;

case 10:
this.state = 13;
if (parent._nonquerry_queue.getSize()>0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_mm = new Map();
_mm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) parent._nonquerry_queue.Get(0));
parent._execnonquery(BA.ObjectToString(_mm.Get("name")),BA.ObjectToString(_mm.Get("query")));
parent._nonquerry_queue.RemoveAt(0);
if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 15;
// Reset on every error so the next failure is classified from scratch.
parent._connectionfailed = false;
if (true) break;

case 15:
this.state = 26;
// Connection failures trigger an internet check before reporting
if (_trace.startsWith("java.sql.SQLNonTransientConnectionException") || _trace.contains("Cannot connect to DB")) { 
this.state = 17;
}else {
this.state = 25;
}if (true) break;

case 17:
this.state = 18;
// Suspends until main's checkInternet finishes; its Boolean result resumes this sub in state 27.
Common.WaitFor("complete", ba, this, Common.CallSubNew(ba,main.getObject(),"checkInternet"));
this.state = 27;
return;
case 27:
this.state = 18;
_result = (Boolean) result[0];
if (true) break;

case 18:
this.state = 23;
// Only a true result reports the server as unreachable, with the original trace; on false nothing
// is sent to the callback here.
if (_result) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 23;
Common.CallSubDelayed3(ba,parent._callbackmodule,"MySQL_error",parent._error_server_unreachable,_trace);
if (true) break;

case 23:
this.state = 26;
if (true) break;

case 25:
this.state = 26;
// Other errors replace the trace with a translated generic message and use the undefined error
// code.
_trace = traductor._translate(parent.getActivityBA(),"There is a problem connecting to the database");
Common.CallSubDelayed3(ba,parent._callbackmodule,"MySQL_error",parent._error_undefined,_trace);
if (true) break;

case 26:
this.state = -1;
if (true) break;
}
}
}
}

/**
 * The connector path returns right after starting or queueing the statement; the web service path
 * suspends on the HTTP job.
 */
public static class ResumableSub_InsertAndGetId extends BA.ResumableSub {
public ResumableSub_InsertAndGetId(mysqlmanager parent,String _name,String _querystring) {
this.parent = parent;
this._name = _name;
this._querystring = _querystring;
}
mysqlmanager parent;
String _name;
String _querystring;
String _query = "";
httpjob _j = null;
Map _wres = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 12;
if (parent._useconnector) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
parent._idnames.add(_name);
parent._execnonquery(_name,_querystring);
if (true) break;

case 5:
this.state = 6;
// The query is sent encrypted and Base64-encoded to the web service
_query = parent._stringutils.EncodeBase64(crypdecryp._encryptcbc(parent.getActivityBA(),_querystring.getBytes("UTF8"),parent._key_php));
// Posts the database name and encrypted query as JSON; the sub resumes in state 13 with the
// finished job.
Common.WaitFor("jobdone", ba, this, comfuncs.createHttpJob(parent.getActivityBA(),parent,comfuncs._http_post_json,"https://backend.example/rds/insert.php",Common.createMap(new Object[] {"dbname",parent._dbname,"query",_query})));
this.state = 13;
return;
case 13:
this.state = 6;
_j = (httpjob) result[0];
_wres = new Map();
// The parsed map decides success: an uninitialized map sends the job's error message to
// _query_error.
_wres = comfuncs.parseJobResponse(parent.getActivityBA(),_j);
if (true) break;

case 6:
this.state = 11;
if (_wres.IsInitialized()) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 8:
this.state = 11;
Common.LogImpl("260817417",BA.ObjectToString(_wres.Get("message")),0);
// Reports the id field of the response as the result.
Common.CallSubDelayed2(ba,parent._callbackmodule,_name+"_Finished",_wres.Get("id"));
if (true) break;

case 10:
this.state = 11;
parent._query_error(_j._errormessage);
if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
this.state = -1;
if (true) break;
}
}
}
}

/**
 * Same flow as InsertAndGetId, but it posts to the update script and reports 1 instead of an id.
 */
public static class ResumableSub_ExecuteNonQueryBatch extends BA.ResumableSub {
public ResumableSub_ExecuteNonQueryBatch(mysqlmanager parent,String _name,String _querystring) {
this.parent = parent;
this._name = _name;
this._querystring = _querystring;
}
mysqlmanager parent;
String _name;
String _querystring;
String _query = "";
httpjob _j = null;
Map _wres = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 12;
if ((parent._useconnector)) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
parent._execnonquery(_name,_querystring);
if (true) break;

case 5:
this.state = 6;
_query = parent._stringutils.EncodeBase64(crypdecryp._encryptcbc(parent.getActivityBA(),_querystring.getBytes("UTF8"),parent._key_php));
Common.WaitFor("jobdone", ba, this, comfuncs.createHttpJob(parent.getActivityBA(),parent,comfuncs._http_post_json,"https://backend.example/rds/update.php",Common.createMap(new Object[] {"dbname",parent._dbname,"query",_query})));
this.state = 13;
return;
case 13:
this.state = 6;
_j = (httpjob) result[0];
_wres = new Map();
_wres = comfuncs.parseJobResponse(parent.getActivityBA(),_j);
if (true) break;

case 6:
this.state = 11;
if (_wres.IsInitialized()) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 8:
this.state = 11;
Common.LogImpl("260751880",BA.ObjectToString(_wres.Get("message")),0);
// A fixed 1 signals success; no row count from the response is used.
Common.CallSubDelayed2(ba,parent._callbackmodule,_name+"_Finished",1);
if (true) break;

case 10:
this.state = 11;
parent._query_error(_j._errormessage);
if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
this.state = -1;
if (true) break;
}
}
}
}

/**
 * Unlike the other two subs, success is read from the job's own flag rather than from a parsed
 * response map.
 */
public static class ResumableSub_ExecQuery extends BA.ResumableSub {
public ResumableSub_ExecQuery(mysqlmanager parent,String _name,String _querystring) {
this.parent = parent;
this._name = _name;
this._querystring = _querystring;
}
mysqlmanager parent;
String _name;
String _querystring;
String _query = "";
httpjob _j = null;
JSONParser _json = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 12;
if ((parent._useconnector)) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
parent._execquery(_name,_querystring);
if (true) break;

case 5:
this.state = 6;
_query = parent._stringutils.EncodeBase64(crypdecryp._encryptcbc(parent.getActivityBA(),_querystring.getBytes("UTF8"),parent._key_php));
Common.WaitFor("jobdone", ba, this, comfuncs.createHttpJob(parent.getActivityBA(),parent,comfuncs._http_post_json,"https://backend.example/rds/select.php",Common.createMap(new Object[] {"dbname",parent._dbname,"query",_query})));
this.state = 13;
return;
case 13:
this.state = 6;
_j = (httpjob) result[0];
if (true) break;

case 6:
this.state = 11;
if (_j._success) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 8:
this.state = 11;
Common.LogImpl("260686343",_j._getstring(),0);
_json = new JSONParser();
_json.Initialize(_j._getstring());
// The body is parsed as a JSON array, and that list of rows is passed to <name>_Finished.
Common.CallSubDelayed2(ba,parent._callbackmodule,_name+"_Finished",_json.NextArray());
if (true) break;

case 10:
this.state = 11;
Common.LogImpl("260686348",_j._errormessage,0);
parent._query_error(_j._errormessage);
if (true) break;

case 11:
this.state = 12;
// Reached from both branches, so the job is released after success or failure.
_j._release();
if (true) break;

case 12:
this.state = -1;
if (true) break;
}
}
}
}
}
