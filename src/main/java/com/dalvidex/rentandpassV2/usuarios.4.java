package com.dalvidex.rentandpassV2;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.Common;

public class usuarios extends Activity implements B4AActivity{
	public static usuarios mostCurrent;
	BA activityBA;
    public static BA processBA;

public mysqlmanager _mysqlmanager = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _add_lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _startdate_vw = null;
/**
 * This field is static, so it is shared across activity instances. It stays 0 until a date and a
 * time have both been confirmed once.
 */
public static long _startdatevalue = 0L;
public com.dalvidex.rentandpassV2.comfuncs _comfuncs = null;
public com.dalvidex.rentandpassV2.crypdecryp _cryp = null;
public com.dalvidex.rentandpassV2.traductor _trans = null;

	// Escapes a value for use inside a single-quoted SQL literal.
	private static String escapeSqlLiteral(Object value) {
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "''");
	}

	// Loads the current user's passcodes and cards and lists them, with their validity, in add_lbl.
	public static class ResumableSub_write_add_lbl extends BA.ResumableSub {
		public ResumableSub_write_add_lbl(com.dalvidex.rentandpassV2.usuarios parent) {
			this.parent = parent;
		}
		com.dalvidex.rentandpassV2.usuarios parent;
		anywheresoftware.b4a.objects.collections.List _mpass = null;
		anywheresoftware.b4a.objects.collections.List _mcards = null;
		anywheresoftware.b4a.objects.collections.List _maps = null;
		anywheresoftware.b4a.keywords.StringBuilderWrapper _addstring = null;
		anywheresoftware.b4a.objects.collections.Map _m = null;
		long _startdate = 0L;
		long _enddate = 0L;
		String _periodo = "";
		String _cardno = "";
		BA.IterableList group13;
		int index13;
		int groupLen13;
		BA.IterableList group26;
		int index26;
		int groupLen26;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

// Each case sets the next state before breaking out of the switch, and the loop then runs that
// state. A return after WaitFor suspends the sub until the awaited event calls resume again.
while (true) {
			switch (state) {
				case -1:
					return;

case 0:
this.state = 1;
_mpass = new anywheresoftware.b4a.objects.collections.List();
_mcards = new anywheresoftware.b4a.objects.collections.List();
_mpass.Initialize();
_mcards.Initialize();
// The tag given here must stay paired with the selpass_finished event waited on below. resume is
// entered again with the query result in result[0].
parent.mostCurrent._mysqlmanager._runquery("selPass","SELECT fecini, fecfin, password FROM pass_master_cld WHERE localizador = '"+escapeSqlLiteral(parent.mostCurrent._currentuser_obj.loc)+"'");
anywheresoftware.b4a.keywords.Common.WaitFor("selpass_finished", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 1;
// Each element is a map keyed by the selected column names, which is why fecini, fecfin and
// password are read below.
_maps = (anywheresoftware.b4a.objects.collections.List) result[0];
_mpass.AddAll(_maps);
parent.mostCurrent._mysqlmanager._runquery("selCards","SELECT fecini, fecfin, cardno FROM cards_cld WHERE localizador = '"+escapeSqlLiteral(parent.mostCurrent._currentuser_obj.loc)+"'");
anywheresoftware.b4a.keywords.Common.WaitFor("selcards_finished", processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 1;
_maps = (anywheresoftware.b4a.objects.collections.List) result[0];
_mcards.AddAll(_maps);
_addstring = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_addstring.Initialize();
_addstring.Append(parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Passcodes")+": ");
if (true) break;

case 1:
// for each passcode
this.state = 10;
_m = new anywheresoftware.b4a.objects.collections.Map();
group13 = _mpass;
index13 = 0;
groupLen13 = group13.getSize();
this.state = 29;
if (true) break;

case 29:
this.state = 10;
if (index13 < groupLen13) {
this.state = 3;
// The list holds raw maps, so each one is wrapped before Get is used on it.
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) group13.Get(index13));}
if (true) break;

case 30:
this.state = 29;
index13++;
if (true) break;

case 3:
this.state = 4;
_startdate = parent.mostCurrent._mysqlmanager._parsedateticks /*long*/ (BA.ObjectToString(_m.Get((Object)("fecini"))));
_enddate = parent.mostCurrent._mysqlmanager._parsedateticks /*long*/ (BA.ObjectToString(_m.Get((Object)("fecfin"))));
_periodo = "";
if (true) break;

case 4:
// no end date means the passcode never expires
this.state = 9;
// An end date of 0 is shown as permanently valid, and the start date is then not printed.
if (_enddate==0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_periodo = parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Permanently valid");
 if (true) break;

case 8:
this.state = 9;
// This builds text such as From <date> - <time> To <date> - <time>, with the words From and To
// translated.
_periodo = parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"From")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_startdate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_startdate)+" "+parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"To")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_enddate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_enddate);
 if (true) break;

case 9:
this.state = 30;
// Passwords are stored encoded and go through _cryp before they are shown.
_addstring.Append(anywheresoftware.b4a.keywords.Common.CRLF+"●".trim()+" "+parent.mostCurrent._cryp /*com.dalvidex.rentandpassV2.crypdecryp*/ ._decodekeyed(parent.mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("password"))),"")+" >> ").Append(_periodo);
 if (true) break;

case 10:
this.state = 11;
// A blank line separates the passcode section from the card section.
_addstring.Append("\n\n");
_addstring.Append(parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"MiFare Cards")+": ");
if (true) break;

case 11:
// for each card
this.state = 26;
_m = new anywheresoftware.b4a.objects.collections.Map();
group26 = _mcards;
index26 = 0;
groupLen26 = group26.getSize();
this.state = 31;
if (true) break;

case 31:
this.state = 26;
if (index26 < groupLen26) {
this.state = 13;
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) group26.Get(index26));}
if (true) break;

case 32:
this.state = 31;
index26++;
if (true) break;

case 13:
this.state = 14;
_startdate = parent.mostCurrent._mysqlmanager._parsedateticks /*long*/ (BA.ObjectToString(_m.Get((Object)("fecini"))));
_enddate = parent.mostCurrent._mysqlmanager._parsedateticks /*long*/ (BA.ObjectToString(_m.Get((Object)("fecfin"))));
_cardno = parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Card")+" 1";
if (true) break;

case 14:
this.state = 19;
if (_cardno.length()==0) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
_cardno = "###"+" ("+parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Not encoded yet")+")";
 if (true) break;

case 19:
this.state = 20;
_periodo = "";
if (true) break;

case 20:
this.state = 25;
if (_enddate==0) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
_periodo = parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Permanently valid");
 if (true) break;

case 24:
this.state = 25;
_periodo = parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"From")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_startdate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_startdate)+" "+parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"To")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_enddate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_enddate);
 if (true) break;

case 25:
this.state = 32;
_addstring.Append(anywheresoftware.b4a.keywords.Common.CRLF+"●"+" "+_cardno+" >> ").Append(_periodo);
 if (true) break;

case 26:
this.state = -1;
// The label is filled and the progress indicator hidden only after both queries have returned.
parent.mostCurrent._add_lbl.setText(BA.ObjectToCharSequence(_addstring.ToString()));
parent.mostCurrent._comfuncs /*com.dalvidex.rentandpassV2.comfuncs*/ ._hideprogress(parent.mostCurrent.activityBA);
if (true) break;

			}
		}
	}
}
public static class ResumableSub_newUser_btn_Click extends BA.ResumableSub {
public ResumableSub_newUser_btn_Click(com.dalvidex.rentandpassV2.usuarios parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.usuarios parent;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.collections.List _listanombres = null;
anywheresoftware.b4a.objects.collections.List _listatipo = null;
Common.ResumableSubWrapper _rs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _ok = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
int _result = 0;
String _u = "";
}
// Asks for a start date and then a time, shows them in startDate_vw and stores the result in _startdatevalue.
public static class ResumableSub_startDate_vw_Click extends BA.ResumableSub {
public ResumableSub_startDate_vw_Click(com.dalvidex.rentandpassV2.usuarios parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.usuarios parent;
InputDialog.DateDialog _dd = null;
Object _sf = null;
int _result = 0;
InputDialog.TimeDialog _td = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dd = new InputDialog.DateDialog();
// Both dialogs are preset to the time from _ntpclient rather than the device clock.
_dd.setDateTicks(parent.mostCurrent._comfuncs /*com.dalvidex.rentandpassV2.comfuncs*/ ._ntpclient.getTicks());
_sf = _dd.ShowAsync("",parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Start date"),parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"OK"),"",parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Cancel"),parent.mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 9;
return;
case 9:
this.state = 1;
// result[0] holds the DialogResponse value of the button that was pressed.
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 8;
// Any response other than POSITIVE goes straight to the end state, so the earlier values stay as
// they were.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_td = new InputDialog.TimeDialog();
_td.setTimeTicks(parent.mostCurrent._comfuncs /*com.dalvidex.rentandpassV2.comfuncs*/ ._ntpclient.getTicks());
_td.setIs24Hours(anywheresoftware.b4a.keywords.Common.True);
_sf = _td.ShowAsync("",parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Select time"),parent.mostCurrent._trans /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"OK"),"","Cancel",parent.mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 10;
return;
case 10:
this.state = 4;
_result = (Integer) result[0];
if (true) break;

case 4:
this.state = 7;
// Cancelling the time dialog also discards the chosen date. Neither startDate_vw nor
// _startdatevalue is touched in that case.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Confirming the time also writes _startdatevalue, which is the date ticks plus the chosen time of
// day in milliseconds. For example, 14:30 gives (14*60+30)*60000 = 52,200,000. The largest case,
// 23:59, is 86,340,000, so the int product cannot overflow before it is added to the long.
parent.mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_dd.getDateTicks())+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_td.getTimeTicks())));
// date ticks plus the chosen time of day in milliseconds
usuarios._startdatevalue = _dd.getDateTicks()+(_td.getHour()*60+_td.getMinute())*60000;
if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
}
