package com.dalvidex.rentandpassV2;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class usuarios extends Activity implements B4AActivity{
	public static int _filter_rpos;
	public static long _startdatemillis;
	public static long _enddatemillis;
	public static usuarios mostCurrent;
	public static BA processBA;
	ActivityWrapper _activity;
	BA activityBA;
	public com.dalvidex.rentandpassV2.mysqlmanager _mysqlmanager = null;
	public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _back_btn = null;
	public anywheresoftware.b4a.objects.PanelWrapper _title_pnl = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _titulo_lbl = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _omni_logo = null;
	public anywheresoftware.b4a.objects.B4XViewWrapper _subtitulo_lbl = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _filter_btn = null;
	public com.dalvidex.rentandpassV2.comfuncs _comfuncs = null;
	public com.dalvidex.rentandpassV2.traductor _traductor = null;

public static class _datosuser{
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
public static String _customvisuals() throws Exception{
mostCurrent._titulo_lbl.setBitmap(mostCurrent._comfuncs._loadbitmapresize(mostCurrent.activityBA,File.getDirAssets(),mostCurrent._comfuncs._c_tit_logo_path,(float) (mostCurrent._titulo_lbl.getWidth()*0.45),(float) (mostCurrent._titulo_lbl.getHeight()*0.80)).getObject());
mostCurrent._title_pnl.setColor(mostCurrent._comfuncs._c_cabeceras);
mostCurrent._activity.setColor(mostCurrent._comfuncs._c_fondo);
mostCurrent._subtitulo_lbl.setColor(mostCurrent._comfuncs._c_subtitulo);
mostCurrent._subtitulo_lbl.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._back_btn.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._omni_logo.setBitmap(mostCurrent._comfuncs._loadbitmapresize(mostCurrent.activityBA,File.getDirAssets(),mostCurrent._comfuncs._c_logo_omnitec,mostCurrent._omni_logo.getWidth(),mostCurrent._omni_logo.getHeight()).getObject());
mostCurrent._filter_btn.setLeft(_filter_rpos);
mostCurrent._filter_btn.setVisible(true);
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor.translate(mostCurrent.activityBA,"Hotel staff")+":"));
return "";
}
public static String  _delete_btn_click() throws Exception{
mostCurrent._deletedialog._close(mostCurrent._xui.DialogResponse_Cancel);
mostCurrent._comfuncs._showprogress(mostCurrent.activityBA,mostCurrent._traductor.translate(mostCurrent.activityBA,"Deleting")+"...");
// Escape the locator before it goes into the SQL literal
String loc = mostCurrent._userdata.loc;
if (loc != null) {
loc = loc.replace("\\", "\\\\").replace("'", "''");
}
mostCurrent._mysqlmanager.runQuery("deleteUser",("DELETE FROM rap_usuario_cld WHERE localizador = \'"+loc+"\'"));
return "";
}
public static String  _deleteuser_finished(Object _afecto) throws Exception{
if (_afecto.equals((Object)(1))) { 
mostCurrent._comfuncs._appendlog(mostCurrent.activityBA,"User deleted");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor.translate(mostCurrent.activityBA,"User deleted"),true);
_reloadusers();
 }else {
mostCurrent._comfuncs._appendlog(mostCurrent.activityBA,"User could not be deleted");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor.translate(mostCurrent.activityBA,"User could not be deleted"),true);
 };
_write_add_lbl();
return "";
}
public static void  _enddate_vw_click() throws Exception{
ResumableSub_endDate_vw_Click rsub = new ResumableSub_endDate_vw_Click(null);
rsub.resume(processBA, null);
}
public static void  _filter_btn_click() throws Exception{
ResumableSub_filter_btn_Click rsub = new ResumableSub_filter_btn_Click(null);
rsub.resume(processBA, null);
}
// Creates the activity's global views, dialogs and state
public static String  _globals() throws Exception{
mostCurrent._mysqlmanager = new com.dalvidex.rentandpassV2.mysqlmanager();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._infodialog = new b4xdialog();
mostCurrent._back_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._title_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._titulo_lbl = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._omni_logo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._subtitulo_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._listausuarios = new com.dalvidex.rentandpassV2.listadollaves();
mostCurrent._newuser_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._filter_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_filter_rpos = 0;
mostCurrent._deletedialog = new b4xdialog();
mostCurrent._usr_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._add_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._addic_btn = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._addpass_btn = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._delete_btn = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._crearacceso = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._nombre_et = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._apellidos_et = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._tipo_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tipo_spn = new com.dalvidex.rentandpassV2.b4xcombobox();
mostCurrent._tiempo_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tiempo_sw = new com.dalvidex.rentandpassV2.b4xswitch();
mostCurrent._startdate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._enddate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._startdate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._enddate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
_startdatemillis = 0L;
_enddatemillis = 0L;
mostCurrent._userdata = new _datosuser();
_selectedindex = 0;
return "";
}
public static void  _info_dialog(com.dalvidex.rentandpassV2.usuarios._datosuser _data) throws Exception{
ResumableSub_info_dialog rsub = new ResumableSub_info_dialog(null,_data);
rsub.resume(processBA, null);
}
public static String  _insertcard_finished(Object _afecto) throws Exception{
if (_afecto.equals((Object)(1))) { 
mostCurrent._comfuncs._appendlog(mostCurrent.activityBA,"Card added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor.translate(mostCurrent.activityBA,"Card created"),true);
 }else {
mostCurrent._comfuncs._appendlog(mostCurrent.activityBA,"Card couldn't be added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor.translate(mostCurrent.activityBA,"Card could not be created"),true);
 };
_write_add_lbl();
return "";
}
public static String  _insertpass_finished(Object _afecto) throws Exception{
if (_afecto.equals((Object)(1))) { 
mostCurrent._comfuncs._appendlog(mostCurrent.activityBA,"Pass added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor.translate(mostCurrent.activityBA,"Passcode created"),true);
 }else {
mostCurrent._comfuncs._appendlog(mostCurrent.activityBA,"Pass couldn't be added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor.translate(mostCurrent.activityBA,"Passcode could not be created"),true);
 };
_write_add_lbl();
return "";
}
}
