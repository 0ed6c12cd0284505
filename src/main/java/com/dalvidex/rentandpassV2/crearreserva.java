/*
 * Runs a form dialog that collects a reservation's start and end date-times, client name, email
 * and chosen locks. _initialize must come first: it wraps the parent view, sets the start to the
 * NTP client's current time and the end to seven days later, and sets up the database manager and
 * dialog styling. _show then builds the panel from a layout, shows the dialog, styles it through
 * _customvisuals, waits for it to close and copies the form values into the public string fields.
 * Tapping either date label runs a date-then-time picker that rewrites the matching tick field and
 * its label.
 */
package com.dalvidex.rentandpassV2;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements BA.SubDelegator so the runtime can reach subs by name through callSub below.
 */
public class crearreserva extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances: filled once from the first instance's BA and
     * passed to each later BA.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance, so a second initialize call keeps the same
        // context.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.crearreserva");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs _class_globals so every view and helper field gets a fresh object; in shell mode it
        // is invoked by reflection, otherwise raised as an event through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", crearreserva.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
            
       
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public com.dalvidex.rentandpassV2.b4xdialog _dialog = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.LabelWrapper _startdate_lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _enddate_lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _startdate_vw = null;
public anywheresoftware.b4a.objects.LabelWrapper _enddate_vw = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _nombre_et = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _apellidos_et = null;
public com.dalvidex.rentandpassV2.b4xfloattextfield _email_et = null;
/**
 * Start of the stay in millisecond ticks, set by _initialize and by the start-date picker and
 * shown through dateutils._tickstostring.
 */
public long _startdatetics = 0L;
public long _enddatetics = 0L;
/**
 * Filled only when the dialog closes, as last name, a comma and a space, then first name.
 */
public String _clientname = "";
public String _email = "";
/**
 * JSON text of the lock list's selected items, set when the dialog closes.
 */
public String _selectedlocks = "";
/**
 * Initialized in _initialize with the login module's connection values and this object as its
 * owner.
 */
public com.dalvidex.rentandpassV2.mysqlmanager _mysqlmanager = null;
public com.dalvidex.rentandpassV2.listadollaves _listacerraduras = null;
public anywheresoftware.b4a.objects.LabelWrapper _lista_lbl = null;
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
 * Called from innerInitialize before _initialize sets anything, so it resets the views, tick
 * values and strings of the form.
 */
public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_dialog = new com.dalvidex.rentandpassV2.b4xdialog();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_startdate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_enddate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_startdate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
_enddate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
_nombre_et = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
_apellidos_et = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
_email_et = new com.dalvidex.rentandpassV2.b4xfloattextfield();
_startdatetics = 0L;
_enddatetics = 0L;
_clientname = "";
_email = "";
_selectedlocks = "";
_mysqlmanager = new com.dalvidex.rentandpassV2.mysqlmanager();
_listacerraduras = new com.dalvidex.rentandpassV2.listadollaves();
_lista_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Closes the dialog with DialogResponse.CANCEL as its result and passes back what the dialog's
 * _close returns.
 */
public boolean  _close() throws Exception{
return _dialog._close(DialogResponse.CANCEL);
}
/**
 * Called by _show after LoadLayout and _showcustom, because it needs the layout's views and the
 * dialog's buttons to exist.
 */
public String  _customvisuals() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _okb = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancelb = null;
anywheresoftware.b4a.BA.IterableList _keys;
int _index;
int _count;
String _keyb = "";
com.dalvidex.rentandpassV2.comfuncs._ekeytype _ctype = null;
_okb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_okb = _dialog._getbutton(DialogResponse.POSITIVE);
_cancelb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancelb = _dialog._getbutton(DialogResponse.CANCEL);
// Cancel button at the left edge, OK button at the right edge
_cancelb.SetLayoutAnimated((int) (0),Common.DipToCurrent((int) (2)),_cancelb.getTop(),_cancelb.getWidth(),_cancelb.getHeight());
// Left edge is parent width minus button width minus 2dip; a 300px parent with an 80px button at
// density 1 puts the OK button at 218.
_okb.SetLayoutAnimated((int) (0),(int) (_okb.getParent().getWidth()-(_okb.getWidth()+Common.DipToCurrent((int) (2)))),_okb.getTop(),_okb.getWidth(),_okb.getHeight());
// Captions and hints go through traductor._translate so they follow the app language.
_startdate_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba,"Start date")));
_enddate_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba,"End date")));
_nombre_et.setHint(traductor._translate(ba,"Name")+":");
_apellidos_et.setHint(traductor._translate(ba,"Last name")+":");
_lista_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba,"Select locks")+":"));
_email_et._bordercolor = Colors.Gray;
_email_et._gettextfield().setEditTextHint(BA.ObjectToCharSequence(traductor._translate(ba,"Email")));
// Shows the current tick values, so the defaults from _initialize appear before any picker is
// used.
_startdate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,_startdatetics)));
_enddate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,_enddatetics)));
// Fill the lock list with every configured lock
_keys = comfuncs.lockSettings.Keys();
_index = 0;
_count = _keys.getSize();
// Each lockSettings value is cast to comfuncs._ekeytype, and its lockAlias and lockId are passed
// to the lock list.
while (_index < _count) {
_keyb = BA.ObjectToString(_keys.Get(_index));
_ctype = (com.dalvidex.rentandpassV2.comfuncs._ekeytype)(comfuncs.lockSettings.Get((Object)(_keyb)));
_listacerraduras._additem(_ctype.lockAlias,_ctype.lockId);
_index++;
 }
;
return "";
}
/**
 * Starts the end-date picker; the call returns at the first wait and the rest runs as the dialogs
 * answer.
 */
public void  _enddate_vw_click() throws Exception{
new ResumableSub_endDate_vw_Click(this).resume(ba, null);
}
/**
 * Must run before _show, since _show sizes its panel from _panel and uses _dialog.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel = (anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (ViewGroup)(_parent.getObject()));
// The default start comes from comfuncs.ntpClient rather than the device clock.
_startdatetics = comfuncs.ntpClient._getcurrenttime();
// End date defaults to one week after the start date
_enddatetics = DateTime.Add(_startdatetics,(int) (0),(int) (0),(int) (7));
_mysqlmanager._initialize(ba,this,login._dbhost,login._dbuser,login._dbpass,login._dbname,login._dbport2);
// The dialog is attached to the same parent view that _panel wraps.
_dialog._initialize(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _parent.getObject()));
_dialog._title = traductor._translate(ba,"New check-in");
_dialog._titlecolor = Colors.Black;
_dialog._bordercolor = (int) (0xffdfdfdf);
_dialog._backgroundcolor = (int) (0xffdfdfdf);
_dialog._cornerradius = (int) (0);
_dialog._buttonspressedcolor = comfuncs._c_btn_press;
return "";
}
/**
 * A server-unreachable error gets a translated message box asking to contact the admin; any other
 * error number shows the raw error message through comfuncs._show.
 */
public String  _mysql_error(int _errornumber,String _errormessage) throws Exception{
String _msg = "";
if (_errornumber==_mysqlmanager._error_server_unreachable) { 
_msg = traductor._translate(ba,"Please contact the account admin");
comfuncs.showMsgBoxAsync(ba,traductor._translate(ba,"There is a problem with the server")+".\n"+_msg,traductor._translate(ba,"Error"));
 }else {
comfuncs._show(ba,_errormessage,true);
 };
return "";
}
/**
 * Returns a wrapper the caller can wait on; it completes with the integer dialog response once the
 * dialog closes.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _show() throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(com.dalvidex.rentandpassV2.crearreserva parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.crearreserva parent;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(ba,"panel");
// Panel is as wide as the parent view and 100dip shorter than the device layout height.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent._panel.getWidth(),(int) (Common.GetDeviceLayoutValues(ba).Height-Common.DipToCurrent((int) (100))));
_p.LoadLayout("checkin_rap",ba);
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
// Shows the panel with buttons captioned Create, Save & Send and Cancel; _rs completes when the
// dialog closes.
_rs = parent._dialog._showcustom(_p,traductor._translate(ba,"Create"),traductor._translate(ba,"Save & Send"),traductor._translate(ba,"Cancel"));
parent._dialog._base.SetColorAndBorder(parent._dialog._bordercolor,(int) (0),(int) (0),Common.DipToCurrent((int) (3)));
parent._customvisuals();
// Returning here suspends the sub; it resumes in state 1 with the result of the complete event.
Common.WaitFor("complete", ba, this, _rs);
this.state = 1;
return;
case 1:
this.state = -1;
// Form values are read whatever button closed the dialog, so callers should check the returned
// result before using them.
_result = (Integer) result[0];
// Read back the form values once the dialog is closed
parent._clientname = parent._apellidos_et.getText()+", "+parent._nombre_et.getText();
parent._selectedlocks = parent._listacerraduras._getselectedjson();
parent._email = parent._email_et._gettext();
Common.ReturnFromResumableSub(this, _result);
return;
default:
break;

            }
        }
    }
}
/**
 * Starts the start-date picker; the click handler returns at the first wait.
 */
public void  _startdate_vw_click() throws Exception{
new ResumableSub_startDate_vw_Click(this).resume(ba, null);
}
/**
 * State flow: 0 shows the date dialog and waits; 9 stores its answer; 1 goes to 3 on POSITIVE or
 * straight to 8; 3 shows the time dialog and waits; 10 stores its answer; 4 goes to 6 on POSITIVE
 * or to 7; 6 sets the ticks; 8 refreshes the label and ends.
 */
public static class ResumableSub_startDate_vw_Click extends BA.ResumableSub {
public ResumableSub_startDate_vw_Click(com.dalvidex.rentandpassV2.crearreserva parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.crearreserva parent;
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
// The date picker opens on the current start value.
_dd.setDateTicks(parent._startdatetics);
_sf = _dd.ShowAsync("",traductor._translate(ba,"Start date"),traductor._translate(ba,"OK"),"",traductor._translate(ba,"Cancel"),ba,(Bitmap) Common.Null,false);
Common.WaitFor("dialog_result", ba, this, _sf);
this.state = 9;
return;
case 1:
this.state = 8;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
 }
break;
case 3:
this.state = 4;
_td = new InputDialog.TimeDialog();
// The time picker opens on the NTP client's current time, not on the stored start time.
_td.setTimeTicks(comfuncs.ntpClient._getcurrenttime());
_td.setIs24Hours(true);
_sf = _td.ShowAsync("",traductor._translate(ba,"Select time"),traductor._translate(ba,"OK"),"","Cancel",ba,(Bitmap) Common.Null,false);
Common.WaitFor("dialog_result", ba, this, _sf);
this.state = 10;
return;
case 4:
this.state = 7;
if (_result==DialogResponse.POSITIVE) { 
this.state = 6;
 }
break;
// For 14:30, (14*60+30)*60000 = 52,200,000 ms is added to the date ticks from the picker.
case 6:
this.state = 7;
// Selected day plus the selected time of day in milliseconds
parent._startdatetics = _dd.getDateTicks()+(_td.getHour()*60+_td.getMinute())*60000;
break;
case 7:
this.state = 8;
break;
case 8:
this.state = -1;
// Reached on every path, including either cancel, so the label always shows the current
// _startdatetics.
parent._startdate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,parent._startdatetics)));
break;
case 9:
this.state = 1;
// result[0] is the DialogResponse value delivered with the dialog_result event.
_result = (Integer) result[0];
break;
case 10:
this.state = 4;
_result = (Integer) result[0];
break;
default:
break;

            }
        }
    }
}
/**
 * Same state flow as the start-date picker, acting on _enddatetics and _enddate_vw.
 */
public static class ResumableSub_endDate_vw_Click extends BA.ResumableSub {
public ResumableSub_endDate_vw_Click(com.dalvidex.rentandpassV2.crearreserva parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.crearreserva parent;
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
// The date picker opens on the current end value.
_dd.setDateTicks(parent._enddatetics);
_sf = _dd.ShowAsync("",traductor._translate(ba,"End date"),traductor._translate(ba,"OK"),"",traductor._translate(ba,"Cancel"),ba,(Bitmap) Common.Null,false);
Common.WaitFor("dialog_result", ba, this, _sf);
this.state = 9;
return;
case 1:
this.state = 8;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
 }
break;
case 3:
this.state = 4;
_td = new InputDialog.TimeDialog();
_td.setTimeTicks(comfuncs.ntpClient._getcurrenttime());
_td.setIs24Hours(true);
_sf = _td.ShowAsync("",traductor._translate(ba,"Select time"),traductor._translate(ba,"OK"),"","Cancel",ba,(Bitmap) Common.Null,false);
Common.WaitFor("dialog_result", ba, this, _sf);
this.state = 10;
return;
case 4:
this.state = 7;
if (_result==DialogResponse.POSITIVE) { 
this.state = 6;
 }
break;
// For 09:05 the added offset is (9*60+5)*60000 = 32,700,000 ms.
case 6:
this.state = 7;
// Selected day plus the selected time of day in milliseconds
parent._enddatetics = _dd.getDateTicks()+(_td.getHour()*60+_td.getMinute())*60000;
break;
case 7:
this.state = 8;
break;
case 8:
this.state = -1;
// Reached whether or not the user confirmed, keeping the label in step with _enddatetics.
parent._enddate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,parent._enddatetics)));
break;
case 9:
this.state = 1;
_result = (Integer) result[0];
break;
case 10:
this.state = 4;
_result = (Integer) result[0];
break;
default:
break;

            }
        }
    }
}

/**
 * Stores the sender for the called sub, then matches the upper-case name; only CLOSE,
 * CUSTOMVISUALS and MYSQL_ERROR are served here, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "CLOSE"))
	return _close();
if (BA.fastSubCompare(sub, "CUSTOMVISUALS"))
	return _customvisuals();
if (BA.fastSubCompare(sub, "MYSQL_ERROR"))
	return _mysql_error(((Number)args[0]).intValue(), (String) args[1]);
return BA.SubDelegator.SubNotFound;
}
/**
 * Has the name and parameter of the complete event that _show waits for; its body does nothing.
 */
public void  _complete(int _result) throws Exception{
}
/**
 * Has the name and parameter of the dialog_result event the picker subs wait for; its body does
 * nothing.
 */
public void  _dialog_result(int _result) throws Exception{
}
}
