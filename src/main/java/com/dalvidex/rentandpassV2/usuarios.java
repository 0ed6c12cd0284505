package com.dalvidex.rentandpassV2;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import java.security.SecureRandom;

public class usuarios extends Activity implements B4AActivity{
	public static usuarios mostCurrent;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
	
	public mysqlmanager mysqlManager = null;
/**
 * Holds the booking locator and the start and end dates as strings. Initialize sets all three to
 * empty.
 */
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
}
}
public static long currentTime = 0;
public static long endDate = 0;
public static int _filter_rpos = 0;
public ButtonWrapper _filter_btn = null;
public login loginData = null;
public comfuncs comFuncs = null;
public crypdecryp crypto = null;
public traductor translator = null;

public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("usuarios",mostCurrent.activityBA);
mostCurrent.comFuncs._showprogress(mostCurrent.activityBA,mostCurrent.translator.translate(mostCurrent.activityBA,"Loading")+"...");
mostCurrent.mysqlManager._initialize(processBA,getObject(),mostCurrent.loginData._sqlhost,mostCurrent.loginData._sqluser,mostCurrent.loginData._sqlpassword,mostCurrent.loginData._sqldatabase,mostCurrent.loginData._sqlport);
// This reads the button bound by LoadLayout above, so it must come after the layout is loaded.
_filter_rpos = mostCurrent._filter_btn.getLeft();
// Both times come from the NTP client rather than the device clock. The two separate calls mean
// endDate can be slightly later than currentTime plus seven days.
currentTime = mostCurrent.comFuncs._ntpclient.getNtpTime();
// default end of the access period: seven days from now
endDate = DateTime.Add(mostCurrent.comFuncs._ntpclient.getNtpTime(),0,0,7);
return "";
}

public static String  _activity_resume() throws Exception{
_customvisuals();
_refreshuserdata();
return "";
}
public static String  _addpass_btn_click() throws Exception{
String _textpsw = "";
mostCurrent.comFuncs._showprogress(mostCurrent.activityBA,mostCurrent.translator.translate(mostCurrent.activityBA,"Creating")+"...");
// six-digit passcode built from two three-digit blocks
SecureRandom _rng = new SecureRandom();
// Each block is 0–999, padded to three digits, so the code is always six digits: 7 and 42 give
// "007042".
_textpsw = Common.SmartStringFormatter("3.0",_rng.nextInt(1000))+Common.SmartStringFormatter("3.0",_rng.nextInt(1000));
// the access cannot start before the current time
mostCurrent.userData.fecini = mostCurrent.mysqlManager.formatDate((long) Common.Max(mostCurrent.mysqlManager.parseDate(mostCurrent.userData.fecini),mostCurrent.comFuncs._ntpclient.getNtpTime()));
mostCurrent.mysqlManager._executeinsert("insertPass","INSERT INTO pass_master_cld(hotel_id,localizador,fecini,fecfin,password) VALUES ('"+BA.NumberToString(mostCurrent.loginData._hotel_id)+"','"+_sqlliteral(mostCurrent.userData.loc)+"','"+_sqlliteral(mostCurrent.userData.fecini)+"','"+_sqlliteral(mostCurrent.userData.fecfin)+"','"+_sqlliteral(mostCurrent.crypto.encodeKeyed(mostCurrent.activityBA,_textpsw,""))+"')");
return "";
}
public static String  _addic_btn_click() throws Exception{
mostCurrent.comFuncs._showprogress(mostCurrent.activityBA,mostCurrent.translator.translate(mostCurrent.activityBA,"Creating")+"...");
// the access cannot start before the current time
mostCurrent.userData.fecini = mostCurrent.mysqlManager.formatDate((long) Common.Max(mostCurrent.mysqlManager.parseDate(mostCurrent.userData.fecini),mostCurrent.comFuncs._ntpclient.getNtpTime()));
mostCurrent.mysqlManager._executeinsert("insertCard","INSERT INTO cards_cld(hotel_id,localizador,fecini,fecfin) VALUES ('"+BA.NumberToString(mostCurrent.loginData._hotel_id)+"','"+_sqlliteral(mostCurrent.userData.loc)+"','"+_sqlliteral(mostCurrent.userData.fecini)+"','"+_sqlliteral(mostCurrent.userData.fecfin)+"')");
return "";
}
private static String _sqlliteral(String _value) {
// Backslashes are doubled before quotes are doubled, so the text can sit inside a quoted SQL
// literal: O'B\x becomes O''B\\x. A null value becomes the text "null".
return String.valueOf(_value).replace("\\","\\\\").replace("'","''");
}
public static String  _back_btn_click() throws Exception{
mostCurrent.comFuncs._finishactivity(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static void  _crearacceso_click() throws Exception{
// Starts the resumable sub with no parent.
ResumableSub_crearAcceso_Click rsub = new ResumableSub_crearAcceso_Click(null);
rsub.resume(processBA, null);
}
}
