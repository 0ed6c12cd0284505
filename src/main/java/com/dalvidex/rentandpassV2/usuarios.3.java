package com.dalvidex.rentandpassV2;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class usuarios extends Activity implements B4AActivity{
	public static usuarios mostCurrent;
	BA activityBA;
    ActivityWrapper _activity;
    public static BA processBA;
    
public static class _datosuser {
public boolean IsInitialized;
public String loc;
public String fecini;
public String fecfin;
public void Initialize() {
IsInitialized = true;
loc = "";
fecini = "";
fecfin = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static long _startmillis,_endmillis;
public mysqlmanager mysqlManager = null;
public listadollaves _listausuarios = null;
public main mainActivity = null;
public comfuncs comFuncs = null;
public traductor translator = null;
public static String  _insertuser_finished(Object _result) throws Exception{
// Only a boxed Integer 1 counts as success; any other value or type is logged as a failure.
if ((_result).equals((Object)(1))) { 
mostCurrent.comFuncs.appendLog(mostCurrent.activityBA,"User added");
// A successful insert reloads the whole list.
_loadusers();
 }else {
mostCurrent.comFuncs.appendLog(mostCurrent.activityBA,"User couldn't be added");
 };
return "";
}
public static String  _listausuarios_click(int _index, Object _value) throws Exception{
// The item value is cast to _datosuser, so every list entry must carry one, as
// _selusuarios_finished adds them.
mostCurrent.comFuncs.showProgress(mostCurrent.activityBA,mostCurrent.translator.translate(mostCurrent.activityBA,"Loading")+"...");
_info_dialog((_datosuser) _value);
return "";
}
public static String  _loadusers() throws Exception{
// The list is cleared before the query so the reloaded rows are not appended to the old ones.
mostCurrent._listausuarios._clear();
// the logged-in user's own locator is left out of the list
mostCurrent.mysqlManager._executequery("selUsuarios","SELECT usuario, localizador, fecini, fecfin, nombrecompleto FROM rap_usuario_cld WHERE hotel_id = '"+BA.NumberToString(login._hotel_id)+"' AND tipo <> 'H' AND localizador <> '"+BA.ObjectToString(main._keyvaluestore._getvalue("usr")).replace("'","''")+"' AND nombrecompleto <> ''");
return "";
}
public static String  _mysql_error(int _errorcode, String _errormessage) throws Exception{
// Progress is hidden first so no error branch leaves the spinner on screen.
mostCurrent.comFuncs.hideProgress(mostCurrent.activityBA);
if (_errorcode == mostCurrent.mysqlManager._error_server_unreachable) { 
mostCurrent.comFuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent.translator.translate(mostCurrent.activityBA,"There is a problem with the server")+".\n"+mostCurrent.translator.translate(mostCurrent.activityBA,"Please try again later"),mostCurrent.translator.translate(mostCurrent.activityBA,"Error"));
// An unreachable server flags the failure on the main activity and closes this screen.
mostCurrent.mainActivity._connectionfailed = true;
mostCurrent._activity.Finish();
 }else if (_errorcode == mostCurrent.mysqlManager._error_undefined) { 
// This code is only logged; no message is shown.
mostCurrent.comFuncs.appendLog(mostCurrent.activityBA,BA.NumberToString(_errorcode)+"--ya existe usuario");
 }else {
mostCurrent.comFuncs._show(mostCurrent.activityBA,_errormessage,true);
 };
return "";
}
public static void  _newuser_btn_click() throws Exception{
ResumableSub_newUser_btn_Click rsub = new ResumableSub_newUser_btn_Click(null);
rsub.resume(processBA, null);
}
public static String  _selusuarios_finished(List _results) throws Exception{
// With no rows the list is left empty and not refreshed; progress is hidden in both branches.
if (_results.getSize() == 0) { 
mostCurrent.comFuncs._show(mostCurrent.activityBA,mostCurrent.translator.translate(mostCurrent.activityBA,"Empty list")+"\n"+mostCurrent.translator.translate(mostCurrent.activityBA,"Perhaps there are no names asigned to users"),true);
 }else {
new Map();
int size = _results.getSize();
for (int i = 0; i < size; i++) {
Map _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _results.Get(i));
_datosuser _datos = new _datosuser();
_datos.loc = BA.ObjectToString(_row.Get("localizador"));
_datos.fecini = BA.ObjectToString(_row.Get("fecini"));
_datos.fecfin = BA.ObjectToString(_row.Get("fecfin"));
mostCurrent._listausuarios._additem(BA.ObjectToString(_row.Get("nombrecompleto")),_datos);
String _usuario = BA.ObjectToString(_row.Get("usuario"));
// user names of the form U<number> keep track of the highest number in use
if (Regex.IsMatch("^[U][0-9]{1,4}",_usuario)) { 
// Common.Max keeps the larger value, so a reload never lowers it here; "U0042" gives 42, and an
// existing 57 stays 57.
_maxusernumber = (int) Common.Max(_maxusernumber,Double.parseDouble(_usuario.substring(1)));
 };
 }
mostCurrent.comFuncs.appendLog(mostCurrent.activityBA,BA.NumberToString(_maxusernumber));
mostCurrent._listausuarios._refresh();
 };
mostCurrent.comFuncs.hideProgress(mostCurrent.activityBA);
return "";
}
public static void  _startdate_vw_click() throws Exception{
new ResumableSub_startDate_vw_Click(null).resume(processBA, null);
}
public static String  _tiempo_sw_valuechanged(boolean _value) throws Exception{
// Switch on means no time limit: both dates are disabled, shown as "--" and stored as 0.
if (_value) { 
mostCurrent._startdate_vw.setEnabled(Common.False);
mostCurrent._enddate_vw.setEnabled(Common.False);
mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence("--"));
mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence("--"));
_startmillis = (long) (0);
_endmillis = (long) (0);
 }else {
mostCurrent._startdate_vw.setEnabled(Common.True);
mostCurrent._enddate_vw.setEnabled(Common.True);
// Start is the current NTP time and end is seven days later, taken from a second NTP read.
_startmillis = mostCurrent.comFuncs.ntpClient.getNtpTime();
_endmillis = DateTime.Add(mostCurrent.comFuncs.ntpClient.getNtpTime(),(int) (0),(int) (0),(int) (7));
// The "12:00:00" is label text only; the stored millis keep the NTP time of day.
mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(_startmillis)+" - 12:00:00"));
mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(_endmillis)+" - 12:00:00"));
 };
return "";
}
public static String  _timer_out() throws Exception{
// Progress is hidden before the timeout message so the dialog is not covered.
mostCurrent.comFuncs.hideProgress(mostCurrent.activityBA);
mostCurrent.comFuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent.translator.translate(mostCurrent.activityBA,"Current process timed out"),mostCurrent.translator.translate(mostCurrent.activityBA,"Process failed"));
return "";
}
public static String  _usuarios_appear() throws Exception{
// Appearing and disappearing reuse the activity resume and pause handlers.
_activity_resume();
return "";
}
public static String  _usuarios_disappear() throws Exception{
_activity_pause(true);
return "";
}
public static void  _write_add_lbl() throws Exception{
new ResumableSub_write_add_lbl(null).resume(processBA, null);
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void  _complete(int _result) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
public static String  _listausuarios_loadmore() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static void  _selcards_finished(List _results) throws Exception{
}
public static void  _selpass_finished(List _results) throws Exception{
}
public static String  _tipo_spn_selectedindexchanged(int _position) throws Exception{
return "";
}
}
