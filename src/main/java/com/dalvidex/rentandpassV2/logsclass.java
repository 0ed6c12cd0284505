/*
 * Writes application log entries to the remote MySQL table log_cld and records in the local log
 * whether each upload worked. _initialize must run first: it builds the BA context, runs
 * _class_globals to create the mysqlmanager, and then connects that manager with the database
 * settings held in login. _insertlog queues one INSERT, and the outcome comes back through
 * _insert_finished or _mysql_error, which both write to comfuncs.appendLog. callSub routes only
 * the MYSQL_ERROR event by name.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class logsclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on the first call. The static htSubs map is filled from the
     * first instance's class and reused by every later instance. In shell mode, _class_globals is
     * called by reflection, and otherwise it is raised as an event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.logsclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.logsclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public com.dalvidex.rentandpassV2.mysqlmanager _mysqlmanager = null;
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
 * Runs from innerInitialize, so _mysqlmanager exists before _initialize passes it the connection
 * settings.
 */
public String  _class_globals() throws Exception{
_mysqlmanager = new com.dalvidex.rentandpassV2.mysqlmanager();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The connection settings are read from login's static fields when this line runs, so login must
// have set them before any logsclass is initialized.
_mysqlmanager._initialize(ba,logsclass.this,login._dbhost,login._dbuser,login._dbpass,login._dbname,login._dbport2);
return "";
}
public String  _insert_finished(Object _success) throws Exception{
// equals compares against a boxed Integer 1, so a Long 1 or Boolean true takes the failure branch.
if ((_success).equals((Object)(1))) { 
comfuncs.appendLog(getActivityBA(),"Log uploaded");
 }else {
comfuncs.appendLog(getActivityBA(),"Log couldn't be uploaded");
 };
return "";
}
/**
 * The MySQL error code is ignored and only the message is logged.
 */
public String  _mysql_error(int _code,String _message) throws Exception{
comfuncs.appendLog(getActivityBA(),"Log error: "+_message);
return "";
}
public String  _formatdate(long _num) throws Exception{
// Delegates to the manager's formatter, the same one used for the fecha and hora columns.
return _mysqlmanager._formatdate(_num);
}
public String  _insertlog(String _tipo,String _usuario,String _cadena) throws Exception{
// fecha and hora each get their own call to the NTP clock, formatted the same way. The hotel id is
// quoted like the text fields, and only the three caller-supplied strings go through escapeSql.
_mysqlmanager._executenonquerybatch("insert","INSERT INTO log_cld(hotel_id,Tipo,usuario,fecha,hora,cadena) VALUES ('"+BA.NumberToString(login._hotel_id)+"','"+escapeSql(_tipo)+"','"+escapeSql(_usuario)+"','"+_mysqlmanager._formatdate(comfuncs.ntpClient._getcurrenttime())+"','"+_mysqlmanager._formatdate(comfuncs.ntpClient._getcurrenttime())+"','"+escapeSql(_cadena)+"')");
return "";
}
// Escapes backslashes and single quotes so a value stays inside its SQL string literal.
private static String escapeSql(String _value) {
if (_value == null) return null;
// For example, O'Brien\x becomes O''Brien\\x.
return _value.replace("\\", "\\\\").replace("'", "''");
}
@Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "MYSQL_ERROR"))
	return _mysql_error(((Number) args[0]).intValue(), (String) args[1]);
// Any other event name, including insert_finished, is reported as not found here.
return BA.SubDelegator.SubNotFound;
	}
}
