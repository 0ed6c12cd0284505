/*
 * Runs a login session against a MySQL database and an HTTP API, and reports the result to a
 * caller object through its loginComplete sub, passing a success flag and either a token or a
 * reason. After _initialize, a login starts in one of three ways: _querylogin looks the user up in
 * the database, _signin sets admin flags directly, and _showtouchid runs a fingerprint check that
 * ends in a delayed signin. The successful paths reach _startlogin, which posts credentials for a
 * token. ResumableSub_JobDone handles the signin, signup and password replies, registering or
 * resetting the API user and then calling _startlogin again. Results are mostly written into the
 * shared _login, _comfuncs and _main modules, and database and fingerprint events come back by
 * name through callSub or the *_finished subs.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.util.TimeZone;

public class loginclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; it is filled by reflection on the first
     * initialization and reused afterwards.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created only once per instance. Class globals still run on every call,
        // so calling this again resets all of the fields below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.loginclass");
            // Loading the sub table by reflection happens only for the first instance. Later
            // instances pass the cached map into the BA constructor.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.loginclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public com.dalvidex.rentandpassV2.httpjob _httpjobsignin = null;
public com.dalvidex.rentandpassV2.httpjob _httpjobsignup = null;
public com.dalvidex.rentandpassV2.httpjob _httpjobpassword = null;
public com.dalvidex.rentandpassV2.mysqlmanager _mysqlmanager = null;
public String _username = "";
public String _userpassword = "";
/**
 * The object whose loginComplete and enableLoginTimeout subs receive every outcome. _initialize
 * replaces the placeholder set in _class_globals with the parent.
 */
public Object _callermodule = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public com.dalvidex.rentandpassV2.b4xdialog _dialog = null;
public com.dalvidex.rentandpassV2.fingerprintmanager _fingerprint = null;
/**
 * Counts consecutive fingerprint failures. _touchfail allows a rescan while this is below 3.
 */
public int _touchfailcount = 0;
public boolean _touchenabled = false;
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
 * Runs through innerInitialize on every _initialize, so the three HTTP jobs, the database manager,
 * the dialog and the fingerprint helper are fresh objects before _initialize configures them.
 */
public String  _class_globals() throws Exception{
_httpjobsignin = new com.dalvidex.rentandpassV2.httpjob();
_httpjobsignup = new com.dalvidex.rentandpassV2.httpjob();
_httpjobpassword = new com.dalvidex.rentandpassV2.httpjob();
_mysqlmanager = new com.dalvidex.rentandpassV2.mysqlmanager();
_username = "";
_userpassword = "";
_callermodule = new Object();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dialog = new com.dalvidex.rentandpassV2.b4xdialog();
_fingerprint = new com.dalvidex.rentandpassV2.fingerprintmanager();
_touchfailcount = 0;
_touchenabled = false;
return "";
}
/**
 * Sends the signup request with the stored username and password. Its reply is handled by the
 * signup branch of ResumableSub_JobDone.
 */
public String  _registeruser() throws Exception{
_comfuncs.postWithParams(ba,_httpjobsignup,_login._apiurl+"/user/register",new String[]{"clientId",_login._clientid,"clientSecret",_login._clientsecret,"username",_username,"password",_userpassword});
return "";
}
// Returns the current activity by reading its root layout ("vg") through reflection.
public anywheresoftware.b4a.objects.ActivityWrapper  _getactivity() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = _reflector.GetActivityBA(ba);
return (anywheresoftware.b4a.objects.ActivityWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_reflector.GetField("vg"))));
}
/**
 * Must be called before any other sub here. It sets up the BA context, stores the credentials and
 * the caller, names the three jobs so JobDone can tell their replies apart, and connects the
 * database manager with this object as its event target.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,String _un,String _up) throws Exception{
innerInitialize(_ba);
// Clears any token left from an earlier session, so a failed login cannot report the old one.
_login._sessiontoken = "";
_username = _un;
_userpassword = _up;
_callermodule = _parent;
_httpjobsignin._initialize(ba,"signin",this);
_httpjobsignup._initialize(ba,"signup",this);
_httpjobpassword._initialize(ba,"password",this);
_mysqlmanager._initialize(ba,loginclass.this,_login._dbhost,_login._dbuser,_login._dbpass,_login._dbname,_login._dbport2);
return "";
}
/**
 * The HTTP job callback. It wraps the handling in a resumable sub so that the hotel lookup can
 * wait for a database reply without blocking.
 */
public void  _jobdone(com.dalvidex.rentandpassV2.httpjob _job) throws Exception{
ResumableSub_JobDone rsub = new ResumableSub_JobDone(this,_job);
rsub.resume(ba, null);
}
// State machine handling the responses of the signin, signup and password jobs.
public static class ResumableSub_JobDone extends BA.ResumableSub {
public ResumableSub_JobDone(com.dalvidex.rentandpassV2.loginclass parent,com.dalvidex.rentandpassV2.httpjob _job) {
this.parent = parent;
this._job = _job;
}
com.dalvidex.rentandpassV2.loginclass parent;
com.dalvidex.rentandpassV2.httpjob _job;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.List _maps = null;
anywheresoftware.b4a.objects.collections.Map _hotel = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks out of the switch, and the loop runs that state.
    // Returning from the method suspends the sub until it is resumed, either by a Wait For event
    // or at state -1.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
parent._comfuncs.appendLog(ba,"JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));
if (true) break;

case 1:
//if
this.state = 52;
// Successful replies are parsed as a JSON object and routed by job name. A failed request goes to
// the error branch at state 45.
if (_job._success==parent.__c.True) { 
this.state = 3;
}else {
this.state = 45;
}if (true) break;

case 3:
this.state = 4;
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_json.Initialize(_job._getstring());
_map1 = _json.NextObject();
if (true) break;

case 4:
//select
this.state = 43;
// switchObjectToInt gives the index of the matching name, so "signup" gives 1 and leads to state
// 28. A job name that matches none leaves the state at 43, and only the release step runs.
switch (BA.switchObjectToInt(_job._jobname,"signin","signup","password")) {
case 0: {
this.state = 6;
if (true) break;
}
case 1: {
this.state = 28;
if (true) break;
}
case 2: {
this.state = 36;
if (true) break;
}
}
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
//if
this.state = 26;
// A reply with a token counts as a signed-in user. Without one, the user is either auto-registered
// or reported as failed.
if (_map1.ContainsKey((Object)("access_token"))==parent.__c.True) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
parent._login._sessiontoken = BA.ObjectToString(_map1.Get((Object)("access_token")));
parent._login._userid = (int)(BA.ObjectToNumber(_map1.Get((Object)("uid"))));
parent._login._apiloggedin = parent.__c.True;
parent._login._apipassword = parent._userpassword;
// On-premise mode is set whenever the token reply has no refresh_token key.
parent._login._onpremise = parent.__c.Not(_map1.ContainsKey((Object)("refresh_token")));
parent._comfuncs.appendLog(ba,"OnPremise: "+BA.ObjectToString(parent._login._onpremise));
if (true) break;

case 10:
//if
this.state = 17;
// A hotel_id of 0 means the hotel is not known yet. _signin always sets it to 0, so admins get it
// through this lookup, while _loginquery2_finished normally fills it from the user row.
if (parent._login._hotel_id==0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent._mysqlmanager._execqueryasync("getHotel","SELECT * FROM establecimientos WHERE admin_id = '"+BA.NumberToString(parent._login._userid)+"'");
// Suspends the sub until the getHotel query finishes. The rows come back as result[0] when
// resuming at state 53.
parent.__c.WaitFor("gethotel_finished", ba, this, null);
this.state = 53;
return;
case 53:
this.state = 13;
_maps = (anywheresoftware.b4a.objects.collections.List) result[0];
;
if (true) break;

case 13:
//if
this.state = 16;
// Hotel fields are taken only when exactly one hotel has this admin. With zero rows or several,
// they keep their previous values.
if (_maps.getSize()==1) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_hotel = new anywheresoftware.b4a.objects.collections.Map();
_hotel = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_maps.Get((int)(0)))));
parent._login._hotel_id = (int)(BA.ObjectToNumber(_hotel.Get((Object)("id"))));
parent._login._hotel_name = BA.ObjectToString(_hotel.Get((Object)("hname")));
parent._login._hotel_telf = BA.ObjectToString(_hotel.Get((Object)("htelf")));
parent._login._hotel_addr = BA.ObjectToString(_hotel.Get((Object)("haddress")));
parent._login._hotel_web = BA.ObjectToString(_hotel.Get((Object)("hweb")));
parent._login._hotel_email = BA.ObjectToString(_hotel.Get((Object)("hemail")));
parent._sitecodes(_hotel);
 if (true) break;

case 16:
this.state = 17;
;
 if (true) break;

case 17:
this.state = 26;
parent._comfuncs._show(ba,parent._traductor._translate(ba,"Welcome back"),parent.__c.True);
// The caller is told of success only after the welcome message, with the new session token as the
// second argument.
parent.__c.CallSubDelayed3(ba,parent._callermodule,"loginComplete",(Object)(parent.__c.True),(Object)(parent._login._sessiontoken));
 if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
//if
this.state = 25;
if (parent._login._autoregister==parent.__c.True) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
// The signup reply comes back through this same sub with the job name "signup".
parent._registeruser();
 if (true) break;

case 24:
this.state = 25;
parent.__c.CallSubDelayed3(ba,parent._callermodule,"loginComplete",(Object)(parent.__c.False),(Object)("fallo login"));
 if (true) break;

case 25:
this.state = 26;
;
 if (true) break;

case 26:
this.state = 43;
;
 if (true) break;

case 28:
this.state = 29;
if (true) break;

case 29:
//if
this.state = 34;
// If the signup reply has an errcode key, the account already exists. In that case the password is
// reset so the stored one works, and that reply arrives as the "password" job.
if (_map1.ContainsKey((Object)("errcode"))==parent.__c.True) { 
this.state = 31;
}else {
this.state = 33;
}if (true) break;

case 31:
this.state = 34;
parent._comfuncs.appendLog(ba,"el usuario ya existe");
parent._comfuncs.postWithParams(ba,parent._httpjobpassword,parent._login._apiurl+"/user/resetPassword",new String[]{"clientId",parent._login._clientid,"clientSecret",parent._login._clientsecret,"username",parent._username,"password",parent._userpassword});
 if (true) break;

case 33:
this.state = 34;
parent._login._apiuser = BA.ObjectToString(_map1.Get((Object)("username")));
// The API username returned by signup is written to the user's row, and sign-in is then retried
// with it.
parent._mysqlmanager._executenonquerybatch("updateUser","UPDATE users SET userapi = '"+parent.sqlEscape(parent._login._apiuser)+"' WHERE uid = '"+parent.sqlEscape(parent._username)+"'");
parent._comfuncs.appendLog(ba,parent._login._apiuser);
parent._startlogin();
 if (true) break;

case 34:
this.state = 43;
;
 if (true) break;

case 36:
this.state = 37;
if (true) break;

case 37:
//if
this.state = 42;
// An errcode of 0 means the reset succeeded. Any other value is only logged, and the caller gets
// no loginComplete from this branch.
if (0==BA.ObjectToNumber(_map1.Get((Object)("errcode")))) { 
this.state = 39;
}else {
this.state = 41;
}if (true) break;

case 39:
this.state = 42;
parent._comfuncs.appendLog(ba,"password reset");
parent._mysqlmanager._executenonquerybatch("updateUser","UPDATE users SET userapi = '"+parent.sqlEscape(parent._login._apiuser)+"' WHERE uid = '"+parent.sqlEscape(parent._username)+"'");
parent._startlogin();
 if (true) break;

case 41:
this.state = 42;
parent._comfuncs.appendLog(ba,"Fallo password reset");
 if (true) break;

case 42:
this.state = 43;
;
 if (true) break;

case 43:
this.state = 52;
;
 if (true) break;

case 45:
this.state = 46;
parent._comfuncs.appendLog(ba,"Error: "+_job._errormessage);
if (true) break;

case 46:
//if
this.state = 51;
// A DNS failure is passed to the main module's checkInternet instead of being shown as a login
// error. Every other error reaches the caller as a failure.
if (_job._errormessage.contains("UnknownHostException")) { 
this.state = 48;
}else {
this.state = 50;
}if (true) break;

case 48:
this.state = 51;
parent.__c.CallSubDelayed(ba,main.getObject(),"checkInternet");
 if (true) break;

case 50:
this.state = 51;
parent.__c.CallSubDelayed3(ba,parent._callermodule,"loginComplete",(Object)(parent.__c.False),(Object)(_job._errormessage));
parent._comfuncs._show(ba,"Error: "+_job._errormessage,parent.__c.True);
 if (true) break;

case 51:
this.state = 52;
;
 if (true) break;

case 52:
this.state = -1;
;
// Every branch converges here, so each job is released exactly once, after its handling is
// complete.
_job._release();
if (true) break;

            }
        }
    }
}
/**
 * Receives the rows of _querylogin's loginQuery2 lookup. Only the first row is used, and an empty
 * result is reported as invalid credentials.
 */
public String  _loginquery2_finished(anywheresoftware.b4a.objects.collections.List _results) throws Exception{
anywheresoftware.b4a.objects.collections.Map _user = null;
long _startdate = 0L;
long _enddate = 0L;
long _today = 0L;
anywheresoftware.b4a.objects.collections.List _stays = null;
_comfuncs.appendLog(ba,BA.NumberToString(_results.getSize()));
if (_results.getSize()>0) { 
_user = new anywheresoftware.b4a.objects.collections.Map();
_user = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_results.Get((int)(0)))));
_username = BA.ObjectToString(_user.Get((Object)("localizador")));
_main._usersettings._put("usr",(Object)(_username));
_login._username = BA.ObjectToString(_user.Get((Object)("usuario")));
// Maps the account type code to the application's user type
switch (BA.switchObjectToInt(_user.Get((Object)("tipo")),"P","S","E","G","A")) {
case 0: {
_comfuncs.retryCount = _comfuncs._t_propietario;
 break; }
case 1: {
_comfuncs.retryCount = _comfuncs._t_servicio;
 break; }
case 2: {
_comfuncs.retryCount = _comfuncs._t_emergencia;
 break; }
case 3: {
_comfuncs.retryCount = _comfuncs._t_global;
 break; }
case 4: {
_comfuncs.retryCount = _comfuncs._t_admin;
 break; }
default: {
_comfuncs.retryCount = _comfuncs._t_huesped;
 break; }
}
;
// The user type is saved encoded in the settings, so it is available to later sessions.
_main._usersettings._put("tUsr",(Object)(_crypdecryp._encodekeyed(ba,BA.NumberToString(_comfuncs.retryCount),"")));
// the owner (propietario) of the accommodation
_login._isowner = _comfuncs.retryCount==_comfuncs._t_propietario;
_login._hotel_id = (int)(BA.ObjectToNumber(_user.Get((Object)("hotel_id"))));
_userpassword = BA.ObjectToString(_user.Get((Object)("passwordapi")));
// An empty API password is left empty. _startlogin then skips the API and reports success with no
// token.
if (_userpassword.length()>0) { 
_userpassword = _crypdecryp._decodekeyed(ba,_userpassword,"");};
_login._apipassword = _userpassword;
_login._hotel_name = BA.ObjectToString(_user.Get((Object)("hname")));
_login._hotel_telf = BA.ObjectToString(_user.Get((Object)("htelf")));
_login._hotel_addr = BA.ObjectToString(_user.Get((Object)("haddress")));
_login._hotel_web = BA.ObjectToString(_user.Get((Object)("hweb")));
_login._hotel_email = BA.ObjectToString(_user.Get((Object)("hemail")));
try {
// The query returns these dates as Unix milliseconds. If either value cannot be converted, the
// catch below sets both to 0.
_startdate = BA.ObjectToLongNumber(_user.Get((Object)("startDate")));
_enddate = BA.ObjectToLongNumber(_user.Get((Object)("endDate")));
_comfuncs.appendLog(ba,"**usuario desde: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_startdate))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_startdate))+" hasta: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_enddate))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_enddate)));
 } 
       catch (Exception e43) {
			ba.setLastException(e43);
_comfuncs.appendLog(ba,"la fecha es 0 -> permanente");
// Without valid dates the account is treated as permanent
_startdate = 0L;
_enddate = 0L;
 };
// The current time comes from the NTP client rather than the device clock. It is compared in the
// same milliseconds as the dates.
_today = _comfuncs.ntpClient._getcurrenttime();
// The access window is strict: with startDate 1000, endDate 5000 and today 3000 the login
// proceeds, but today equal to 1000 or 5000 fails. A start and end of both 0 always passes.
if ((_startdate<_today && _today<_enddate) || (_startdate==0 && _enddate==0)) { 
_main._usersettings._put("startDate",(Object)(_startdate));
_main._usersettings._put("endDate",(Object)(_enddate));
_login._lastdate = _enddate;
// a guest's stay: its hotel joins the stays that the COVID-19 report goes to, once
if (_comfuncs.retryCount==_comfuncs._t_huesped) { 
_stays = new anywheresoftware.b4a.objects.collections.List();
_stays.Initialize();
if (_main._keystore._containskey("covidata")) { 
_stays = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_main._keystore._get("covidata"))));};
// The hotel is added only if no entry with the same hotel_id is already in the stored list, so
// repeated logins at one hotel leave a single entry.
if (_comfuncs.findInListByKey(ba,_stays,BA.NumberToString(_login._hotel_id),"hotel_id","hotel_id",null)==null) { 
_stays.Add(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("hotel_id"),(Object)(_login._hotel_id)}).getObject());
_main._keystore._put("covidata",(Object)(_stays.getObject()));};
 };
_login._apiuser = BA.ObjectToString(_user.Get((Object)("apiusername")));
_sitecodes(_user);
_startlogin();
 }else {
// A rejected window is reported as "no startdate" only when it has not begun yet. Every other
// rejection, including a time equal to startDate, is reported as "no enddate".
if (_today<_startdate) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callermodule,"loginComplete",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("no startdate"));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callermodule,"loginComplete",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("no enddate"));
 };
 }}else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callermodule,"loginComplete",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("invalid credentials"));
 };
return "";
}
// The hotel's mechatronic (Rayonics) site: its codes come with the hotel, and with them that model joins the session.
public String  _sitecodes(anywheresoftware.b4a.objects.collections.Map _hotel) throws Exception{
// GetDefault turns missing keys into empty strings. Only when both codes are present is
// setLoginStateOne called; otherwise the previous login state is left unchanged.
_login._regcode = BA.ObjectToString(_hotel.GetDefault((Object)("regcode"),(Object)("")));
_login._syscode = BA.ObjectToString(_hotel.GetDefault((Object)("syscode"),(Object)("")));
if (_login._regcode.length()>0 && _login._syscode.length()>0) { 
_comfuncs.setLoginStateOne(ba);};
return "";
}
/**
 * Only the unreachable-server code reaches the caller as a failed login. Other database error
 * codes produce no callback here.
 */
public String  _mysql_error(int _code,String _error) throws Exception{
if (_code==_mysqlmanager._error_server_unreachable) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callermodule,"loginComplete",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("Failed connecting GestHotel"));
 };
return "";
}
public String  _mysqlconnector_initerror() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callermodule,"loginComplete",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("invalid credentials"));
return "";
}
/**
 * Rebuilds _login._datalist from scratch with the keyid of each row, then starts the API sign-in.
 * An empty result leaves the list empty and still signs in.
 */
public String  _selekeys_finished(anywheresoftware.b4a.objects.collections.List _results) throws Exception{
anywheresoftware.b4a.objects.collections.Map _key = null;
int _keyid = 0;
int _r = 0;
_login._datalist.Initialize();
_key = new anywheresoftware.b4a.objects.collections.Map();
{
final int step3 = 1;
final int limit3 = (int) (_results.getSize()-1);
for (_r = (int) (0) ; (step3 > 0 && _r <= limit3) || (step3 < 0 && _r >= limit3); _r = ((int)(0 + _r + step3))  ) {
_key = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_results.Get(_r))));
_keyid = (int)(BA.ObjectToNumber(_key.Get((Object)("keyid"))));
_login._datalist.Add((Object)(_keyid));
 }
};
_startlogin();
return "";
}
/**
 * Starts the fingerprint flow as a resumable sub, so the dialog result can be awaited.
 */
public void  _showtouchid() throws Exception{
ResumableSub_ShowTouchID rsub = new ResumableSub_ShowTouchID(this);
rsub.resume(ba, null);
}
// State machine showing the fingerprint dialog and waiting for its result.
public static class ResumableSub_ShowTouchID extends BA.ResumableSub {
public ResumableSub_ShowTouchID(com.dalvidex.rentandpassV2.loginclass parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.loginclass parent;
anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
anywheresoftware.b4a.objects.B4XViewWrapper _v = null;
anywheresoftware.b4a.BA.IterableList group16;
int index16;
int groupLen16;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
int _result = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Errors raised in a state whose catchState is 25 jump to state 25, which logs the error
        // and proceeds as if the fingerprint were approved.
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//try
this.state = 26;
this.catchState = 25;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 25;
parent._fingerprint._initialize(ba,parent);
parent._touchfailcount = (int) (0);
 if (true) break;

case 4:
//if
this.state = 23;
// The dialog is shown only if the device has a sensor and at least one enrolled fingerprint.
// Otherwise the fingerprint check is skipped and approved at once.
if (parent._fingerprint._gethardwaredetected()==parent.__c.True && parent._fingerprint._gethasfingerprints()==parent.__c.True) { 
this.state = 6;
}else {
this.state = 22;
}if (true) break;

case 6:
this.state = 7;
parent._dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent._getactivity().getObject()))));
parent._dialog._title = parent._traductor._translate(ba,"Sign in");
parent._dialog._backgroundcolor = parent.__c.Colors.Black;
parent._dialog._titlecolor = parent.__c.Colors.White;
parent._dialog._buttonstextcolor = parent.__c.Colors.White;
parent._dialog._bordercolor = (int) (0);
parent._dialog._buttonspressedcolor = parent._comfuncs._c_btn_press;
parent._dialog._cornerradius = (int) (0);
_panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel = parent._xui.CreatePanel(ba,"");
// The panel is 80% of the screen width and 150 dip high, and holds the auth_msg layout.
_panel.SetLayoutAnimated((int) (0),(int) (0),(int) (0), anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),ba),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)));
_panel.LoadLayout("auth_msg",ba);
if (true) break;

case 7:
//for
this.state = 16;
_v = new anywheresoftware.b4a.objects.B4XViewWrapper();
group16 = _panel.GetAllViewsRecursive();
index16 = 0;
groupLen16 = group16.getSize();
this.state = 27;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
//if
this.state = 15;
// Only the view tagged infoFinger_msg gets the translated prompt. Other views in the layout keep
// their text.
if ((_v.getTag()).equals((Object)("infoFinger_msg"))) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_v.setText(BA.ObjectToCharSequence(parent._traductor._translate(ba,"Touch the fingerprint sensor")));
 if (true) break;

case 15:
this.state = 28;
;
 if (true) break;

case 16:
this.state = 17;
;
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
_rs = parent._dialog._showtemplate(_panel,"","",parent._traductor._translate(ba,"Cancel"));
_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancel = parent._dialog._getbutton(parent._xui.DialogResponse_Cancel);
// Moves the Cancel button to 10 dip from the left edge, keeping its top and size.
_cancel.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
parent._fingerprint._showtouchid();
// Waits for the dialog to close. _touchok closes it with a Negative response, and the user's
// Cancel gives DialogResponse_Cancel.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_rs));
this.state = 29;
return;
case 29:
this.state = 17;
_result = (Integer) result[0];
;
if (true) break;

case 17:
//if
this.state = 20;
// Only Cancel stops the scan and clears stored settings. A Negative close needs nothing more,
// because _touchok has already moved on to signin.
if (_result==parent._xui.DialogResponse_Cancel) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent._fingerprint._canceltouchscan();
parent._comfuncs.resetStoredSettings(ba);
 if (true) break;

case 20:
this.state = 23;
;
 if (true) break;

case 22:
this.state = 23;
parent._comfuncs.appendLog(ba,"No hay huellas");
parent._touchok();
 if (true) break;

case 23:
this.state = 26;
;
 if (true) break;

case 25:
this.state = 26;
this.catchState = 0;
parent._comfuncs.appendLog(ba,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
parent._comfuncs.appendLog(ba,"No fingerprint hardware");
parent._touchok();
 if (true) break;

case 26:
this.state = -1;
this.catchState = 0;
;
if (true) break;

case 27:
this.state = 16;
// States 27 and 28 step through the layout's views by index until all of them have been checked.
if (index16 < groupLen16) {
this.state = 9;
_v = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(group16.Get(index16))));}
if (true) break;

case 28:
this.state = 27;
index16++ ;
if (true) break;

            }
        }
        catch (Exception e0) {
			// With catchState 0 the error leaves the sub. Otherwise the sub jumps to the handler
			// state and keeps running.
			if (this.catchState == 0)
			    throw e0;
			else {
				this.state = this.catchState;
				ba.setLastException(e0);
			}
        }
    }
}
}
/**
 * Reached through a delayed call from _touchok. It sets the admin-style session flags and the user
 * type directly, with no database check, before the API sign-in.
 */
public String  _signin() throws Exception{
_login._clientid = _crypdecryp._decodekeyed(ba,_login._encryptedclientid,"");
_login._clientsecret = _crypdecryp._decodekeyed(ba,_login._encryptedclientsecret,"");
// Setting hotel_id to 0 makes the signin reply look up the hotel by admin id.
_login._hotel_id = (int) (0);
_login._apiuser = _username;
_login._activeuser = _login._username;
_login._togo = anywheresoftware.b4a.keywords.Common.True;
_login._isserviceuser = anywheresoftware.b4a.keywords.Common.False;
_login._isglobaluser = anywheresoftware.b4a.keywords.Common.True;
_login._isapiready = anywheresoftware.b4a.keywords.Common.True;
_comfuncs._testmode = anywheresoftware.b4a.keywords.Common.True;
_comfuncs._isauthorized = anywheresoftware.b4a.keywords.Common.True;
_comfuncs._secondarytest = anywheresoftware.b4a.keywords.Common.False;
_main._usersettings._put("usr",(Object)(0));
_comfuncs.retryCount = _comfuncs._t_admin;
_startlogin();
return "";
}
/**
 * Begins the database login, sending the user locator and the SHA-1 hex of the password. The reply
 * arrives as loginQuery2 in _loginquery2_finished; the catch covers only errors raised while the
 * query is being sent.
 */
public String  _querylogin() throws Exception{
_login._clientid = _crypdecryp._decodekeyed(ba,_login._encryptedclientid,"");
_login._clientsecret = _crypdecryp._decodekeyed(ba,_login._encryptedclientsecret,"");
_login._activeuser = _login._username;
_login._togo = anywheresoftware.b4a.keywords.Common.True;
_login._isserviceuser = anywheresoftware.b4a.keywords.Common.False;
_login._isglobaluser = anywheresoftware.b4a.keywords.Common.True;
_login._isapiready = anywheresoftware.b4a.keywords.Common.False;
_comfuncs._testmode = anywheresoftware.b4a.keywords.Common.True;
_comfuncs._isauthorized = anywheresoftware.b4a.keywords.Common.True;
_comfuncs._secondarytest = anywheresoftware.b4a.keywords.Common.False;
try {
_mysqlmanager._execqueryasync("loginQuery2","SELECT *, UNIX_TIMESTAMP(fecini)*1000 As startDate, UNIX_TIMESTAMP(fecfin)*1000 As endDate\n"+"\t\t\t\t\t\t\t\t\t\t\tFROM rap_usuario_cld\n"+"\t\t\t\t\t\t\t\t\t\t\tINNER JOIN establecimientos ON rap_usuario_cld.hotel_id = establecimientos.id\n"+"\t\t\t\t\t\t\t\t\t\t\tWHERE localizador = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(sqlEscape(_username)))+"' AND secrethash = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(sqlEscape(_crypdecryp._sha1hex(ba,_userpassword))))+"';");
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_comfuncs.appendLog(ba,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 };
return "";
}
/**
 * With a stored password, this posts for a token, and the reply is handled in JobDone. Without
 * one, the API is skipped and the caller is told of success immediately through a direct call,
 * with an empty token.
 */
public String  _startlogin() throws Exception{
if (_userpassword.length()>0) { 
_comfuncs.appendLog(ba,_login._apiuser);
_comfuncs.postWithParams(ba,_httpjobsignin,_login._apiurl+"/signin/token",new String[]{"clientId",_login._clientid,"clientSecret",_login._clientsecret,"username",_login._apiuser,"password",_userpassword});
 }else {
_comfuncs.appendLog(ba,"**No hay contraseña de API - Continuamos sin login**");
_login._apiloggedin = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callermodule,"loginComplete",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(""));
 };
return "";
}
/**
 * "Passcode not set" counts as approval. Any other failure allows a rescan: the first and second
 * failures rescan, and the third clears stored settings.
 */
public String  _touchfail(String _s) throws Exception{
_comfuncs.appendLog(ba,_s);
if (_s.contains("Passcode not set")) { 
_touchok();
 }else {
_touchfailcount = (int) (_touchfailcount+1);
if (_touchfailcount<3) { 
_fingerprint._showtouchid();
 }else {
_comfuncs.resetStoredSettings(ba);
 };
 };
return "";
}
/**
 * The dialog is closed only if it was ever created, because approval can come before _showtouchid
 * builds it.
 */
public String  _touchok() throws Exception{
if (_dialog.IsInitialized()) { 
_dialog._close(_xui.DialogResponse_Negative);};
_comfuncs.appendLog(ba,"Touch Approved");
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callermodule,"enableLoginTimeout");
// Signin runs as a delayed call, after the caller has handled enableLoginTimeout and the dialog
// has closed.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"signin");
return "";
}
/**
 * Logs the result of the updateUser batch from JobDone. A conversion error is logged instead of
 * being thrown.
 */
public String  _updateuser_finished(Object _result) throws Exception{
try {
_comfuncs.appendLog(ba,"updateUser finished: "+BA.ObjectToString(_comfuncs.toStr(ba,(int)(BA.ObjectToNumber(_result)))));
 } 
       catch (Exception e4) {
			ba.setLastException(e4);
_comfuncs.appendLog(ba,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 };
return "";
}
// Escapes a value for use inside a quoted MySQL string literal.
private String sqlEscape(String _value) {
if (_value == null) return _value;
// Backslashes are doubled before quotes are escaped, so the backslash added to a quote is not
// itself doubled again: O'Brien becomes O\'Brien.
return _value.replace("\\", "\\\\").replace("'", "\\'");
}
// Dispatches subs that are raised by name.
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so the called sub can read it. The names are those raised by the database
// manager, the fingerprint helper and delayed calls, and any other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "MYSQL_ERROR"))
	return _mysql_error(((Number)args[0]).intValue(), (String) args[1]);
if (BA.fastSubCompare(sub, "MYSQLCONNECTOR_INITERROR"))
	return _mysqlconnector_initerror();
if (BA.fastSubCompare(sub, "SIGNIN"))
	return _signin();
if (BA.fastSubCompare(sub, "TOUCHFAIL"))
	return _touchfail((String) args[0]);
if (BA.fastSubCompare(sub, "TOUCHOK"))
	return _touchok();
return BA.SubDelegator.SubNotFound;
}
// Offset of the given time zone from UTC, in whole hours.
public int getOffsetTimezoneID(String _timezone) {
// The offset is computed at the current moment, so daylight saving time counts, and integer
// division truncates: a +5:30 zone gives 19800000 / 3600000 = 5. An unknown ID gives GMT, so the
// result is 0.
return TimeZone.getTimeZone(_timezone).getOffset(System.currentTimeMillis()) / 3600000;
}
/**
 * The body is empty; the dialog result is taken by the Wait For in ResumableSub_ShowTouchID.
 */
public void  _complete(int _result) throws Exception{
}
/**
 * The body is empty; the getHotel rows are taken by the Wait For in ResumableSub_JobDone.
 */
public void  _gethotel_finished(anywheresoftware.b4a.objects.collections.List _results) throws Exception{
}
}
