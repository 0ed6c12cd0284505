/*
 * Builds and runs a modal dialog for generating a door passcode, in which the user picks one of
 * three modes (temporary with start and end dates, permanent, or single use), can add a weekly or
 * selector-based periodicity through a second preferences form, and types the code itself.
 * `_initialize` must run first: it resets every field, wraps the host page and styles the outer
 * dialog. `_show` then loads the `passcode_msg` layout, calls `_customvisuals` for the defaults,
 * waits for the dialog to close and turns a positive answer into a negative one when the chosen
 * mode lacks its data. While the dialog is open, the click handlers rewrite the shared fields
 * `_mode`, `_starttics`, `_endtics`, `_code`, `_preset`, `_periodstart` and `_periodend`, which
 * hold the user's choices once it closes. Current times come from `_comfuncs.ntpClient` rather
 * than the device clock.
 */
package com.dalvidex.rentandpassV2;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.phone.Phone;

/**
 * Keeps one dialog's state and dispatches its events; the nested `ResumableSub` classes are
 * step-by-step state machines that return at each `WaitFor` and continue in a later `case` when
 * the awaited result arrives.
 */
public class genpass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is filled from this class's methods by the
     * first instance and reused by later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the `BA` for this instance only once, then always runs the class globals, so each
     * call re-creates every view wrapper and resets every field to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.genpass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode `_class_globals` is invoked by reflection; otherwise it is raised as the
        // `class_globals` event, and both paths reach the same method.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", genpass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI xui = null;
/**
 * Outer dialog that hosts the passcode panel; it is set up in `_initialize` and opened in `_show`.
 */
public b4xdialog _dialog = null;
/**
 * Host page given to `_initialize`; its size sets the size of both the content panel and the
 * periodicity form.
 */
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.LabelWrapper _startdate_lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _enddate_lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _startdate_vw = null;
public anywheresoftware.b4a.objects.LabelWrapper _enddate_vw = null;
/**
 * The three checkbox labels behave as one radio group: the handlers give exactly one of them the
 * Tag True, and `_show` reads those Tags to choose its validation rule.
 */
public anywheresoftware.b4a.objects.LabelWrapper _checkbox1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _checkbox2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _checkbox3 = null;
/**
 * Indicator panel that slides under the selected checkbox label.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel2 = null;
/**
 * Hour choices ("1", "2", "6", "12", "24") that set the end of a single-use window.
 */
public b4xcombobox _minutes_spn = null;
/**
 * Window bounds in millisecond ticks; the permanent mode sets `_endtics` to 0 to mean no end.
 */
public long _starttics = 0L;
public long _endtics = 0L;
/**
 * Holds `Null` until the periodicity form is confirmed with valid times; after that it is a map
 * with the keys weekdays, stime, etime and tz, and it is used to prefill the form the next time it
 * opens.
 */
public Object _preset = null;
/**
 * Set to 3 for temporary, 2 for permanent and 1 for single use by the checkbox handlers.
 */
public int _mode = 0;
/**
 * Chosen at `_initialize`; it selects the weekday form over the selector form and makes a
 * non-empty `_code` required in `_show`.
 */
public boolean _weekly = false;
/**
 * Changes only when the typed text is accepted by `_codigo_txt_enterpressed` (4 to 8 characters).
 */
public String _code = "";
public int _animduration = 0;
public anywheresoftware.b4a.objects.LabelWrapper _codigo_lbl = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _codigo_txt = null;
public anywheresoftware.b4a.objects.LabelWrapper _codigo2_lbl = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ciclic_lbl = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ciclic_btn = null;
/**
 * Start and end times of day taken from the periodicity form; they are overwritten as soon as that
 * form is confirmed, even if the times are later rejected.
 */
public b4a.example.dateutils._period _periodstart = null;
public b4a.example.dateutils._period _periodend = null;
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
 * Selects the temporary mode: the date views become editable and both dates are reset to a fresh
 * one-week window.
 */
public String  _checkbox1_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
// The label that raised the click is fetched through `Sender`, so its left edge can position the
// indicator.
_l = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_l, (TextView)(__c.Sender(ba))));
// Slides the indicator to the clicked label's x position over `_animduration` ms, keeping its top
// and size.
_panel1.SetLayoutAnimated(_animduration,_l.getLeft(),_panel1.getTop(),_panel1.getWidth(),_panel1.getHeight());
_checkbox1.setTag((Object)(__c.True));
_checkbox2.setTag((Object)(__c.False));
_checkbox3.setTag((Object)(__c.False));
_ciclic_lbl.setVisible(__c.True);
_ciclic_btn.setVisible(__c.True);
_startdate_vw.setEnabled(__c.True);
_enddate_vw.setEnabled(__c.True);
_mode = (int) (3);
// Resets the window to run from now to one week ahead, matching the dates shown below.
_starttics = _comfuncs.ntpClient._getcurrenttime();
_endtics = __c.DateTime.Add(_comfuncs.ntpClient._getcurrenttime(),(int) (0),(int) (0),(int) (7));
_startdate_vw.setText(BA.ObjectToCharSequence(_dateutils._tickstostring(ba,_starttics)));
_enddate_vw.setText(BA.ObjectToCharSequence(_dateutils._tickstostring(ba,_endtics)));
_enddate_vw.setVisible(__c.True);
_startdate_vw.setVisible(__c.True);
// The hour chooser is used only by the single-use mode, so it is hidden here.
_minutes_spn._mbase.setVisible(__c.False);
// Restores the white background, because the single-use handler sets this label's colour to 0
// (transparent).
_startdate_lbl.setColor(__c.Colors.White);
_startdate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Start date")));
_enddate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"End date")));
return "";
}
/**
 * Selects the permanent mode: both dates show "--" and cannot be edited, and the window starts now
 * with no end.
 */
public String  _checkbox2_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_l, (TextView)(__c.Sender(ba))));
_panel1.SetLayoutAnimated(_animduration,_l.getLeft(),_panel1.getTop(),_panel1.getWidth(),_panel1.getHeight());
_checkbox1.setTag((Object)(__c.False));
_checkbox2.setTag((Object)(__c.True));
_checkbox3.setTag((Object)(__c.False));
_ciclic_lbl.setVisible(__c.True);
_ciclic_btn.setVisible(__c.True);
_startdate_vw.setEnabled(__c.False);
_enddate_vw.setEnabled(__c.False);
_startdate_vw.setText(BA.ObjectToCharSequence("--"));
_enddate_vw.setText(BA.ObjectToCharSequence("--"));
_starttics = _comfuncs.ntpClient._getcurrenttime();
// An end of 0 marks the pass as having no expiry; `_show` checks `_endtics` for 0 only when the
// temporary checkbox is selected, so this passes validation.
_endtics = (long) (0);
_mode = (int) (2);
_enddate_vw.setVisible(__c.True);
_startdate_vw.setVisible(__c.True);
_minutes_spn._mbase.setVisible(__c.False);
_startdate_lbl.setColor(__c.Colors.White);
_startdate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Start date")));
_enddate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"End date")));
return "";
}
/**
 * Selects the single-use mode: the periodicity controls and date views are hidden and the labels
 * explain the validity window instead.
 */
public String  _checkbox3_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_l, (TextView)(__c.Sender(ba))));
_panel1.SetLayoutAnimated(_animduration,_l.getLeft(),_panel1.getTop(),_panel1.getWidth(),_panel1.getHeight());
_checkbox2.setTag((Object)(__c.False));
_checkbox1.setTag((Object)(__c.False));
_checkbox3.setTag((Object)(__c.True));
_ciclic_lbl.setVisible(__c.False);
_ciclic_btn.setVisible(__c.False);
_startdate_vw.setEnabled(__c.False);
// When `_login._sixhourcode` is set, the labels describe a fixed six-hour window and the hour
// chooser's visibility is left unchanged; otherwise the user picks the length in hours from the
// chooser, which is made visible.
if (_login._sixhourcode) { 
_startdate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"This PIN code is only valid for one opening during the following 6 hours")+"."));
_enddate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"New code available each hour")));
 }else {
_startdate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"This PIN code is only valid for one opening during the following period of time")+"."));
_enddate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Validity time in hours")+":"));
_minutes_spn._mbase.setVisible(__c.True);
 };
// Colour 0 is fully transparent, so this long explanatory label has no background.
_startdate_lbl.setColor((int) (0));
// Single use defaults to one hour from now, matching the first hour choice "1".
_endtics = _comfuncs.ntpClient._getcurrenttime()+__c.DateTime.TicksPerHour;
_enddate_vw.setVisible(__c.False);
_startdate_vw.setVisible(__c.False);
// `_starttics` is not touched here, so it keeps the value set by the previously selected mode or
// by `_customvisuals`.
_mode = (int) (1);
return "";
}
/**
 * Starts the periodicity editor; control returns here at the first `WaitFor` while the form stays
 * open.
 */
public void  _ciclic_btn_click() throws Exception{
ResumableSub_ciclic_btn_Click rsub = new ResumableSub_ciclic_btn_Click(this);
rsub.resume(ba, null);
}
/**
 * Prefills and opens the periodicity form, then on OK checks the times, stores them in `_preset`
 * and rewrites the periodicity button text as a summary.
 */
public static class ResumableSub_ciclic_btn_Click extends BA.ResumableSub {
public ResumableSub_ciclic_btn_Click(com.dalvidex.rentandpassV2.genpass parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.genpass parent;
/**
 * The loop indices and lengths are kept as fields, not locals, so each loop can resume in the
 * right position after the state machine steps away.
 */
BA.IterableList group7;
int index7;
int groupLen7;
BA.IterableList group54;
int index54;
int groupLen54;
BA.IterableList group65;
int index65;
int groupLen65;
BA.IterableList group113;
int index113;
int groupLen113;
int step129;
int limit129;
/**
 * Values for the form, keyed by preference item key; the form's results are read back from this
 * same map after it closes.
 */
anywheresoftware.b4a.objects.collections.Map _data = null;
/**
 * Keys to mark from the previous preset: day keys for the weekly form, or "selector" with its
 * saved index.
 */
anywheresoftware.b4a.objects.collections.Map _g = null;
anywheresoftware.b4a.objects.collections.List _preset = null;
Object _j = null;
b4a.example.dateutils._period _pini = null;
b4a.example.dateutils._period _pend = null;
String[] _t1 = null;
String[] _t2 = null;
preferencesdialog _passageform = null;
b4xdialog _passageformdialog = null;
anywheresoftware.b4a.objects.collections.List _pit = null;
preferencesdialog._b4xprefitem _f = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.List _l2 = null;
String _itm = "";
anywheresoftware.b4a.objects.collections.List _l3 = null;
Common.ResumableSubWrapper _rs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _ok = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
int _result = 0;
anywheresoftware.b4a.objects.collections.List _wlist = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _jj = null;
int _item = 0;
String _weekdays = "";
String _dias = "";
String[] _strs = null;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The map is rebuilt empty on every click, so only what the saved `_preset` holds gets prefilled.
_data = new anywheresoftware.b4a.objects.collections.Map();
_data = parent.__c.createMap(new Object[]{});
_g = new anywheresoftware.b4a.objects.collections.Map();
_g.Initialize();
if (true) break;

case 1:
//if
this.state = 30;
// When no preset has been saved yet (`_preset` is `Null` or a plain Object), all prefill steps are
// skipped and the form opens empty.
if (parent._preset instanceof anywheresoftware.b4a.objects.collections.Map.MyMap) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_preset = new anywheresoftware.b4a.objects.collections.List();
// The saved weekdays list holds day numbers 1–7 for the weekly form, or a single selector index
// otherwise.
_preset = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(parent._comfuncs.toMap(ba,parent._preset).Get((Object)("weekdays"))));
if (true) break;

case 4:
//if
this.state = 29;
// Chooses how the saved list is read back: as day numbers in the weekly form, or as a single index
// in the selector form.
if (parent._weekly) { 
this.state = 6;
;}else 
{this.state = 28;
}if (true) break;

case 6:
//C
this.state = 7;
if (true) break;

case 7:
//for
this.state = 26;
// Walks the saved day numbers and marks each matching day key in `_g`.
group7 = _preset;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 159;
if (true) break;

case 159:
//C
this.state = 26;
if (index7 < groupLen7) {
this.state = 9;
_j = group7.Get(index7);}
if (true) break;

case 160:
//C
this.state = 159;
index7++;
if (true) break;

case 9:
//C
this.state = 10;
if (true) break;

case 10:
//select
this.state = 25;
// `switchObjectToInt` gives the position of the matching value, so day 1 leads to "lun" and day 7
// to "dom". A value outside 1–7 matches nothing and adds no key; for example [1, 5] marks "lun"
// and "vie".
switch (BA.switchObjectToInt(_j,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7))) {
case 0: {
this.state = 12;
if (true) break;
}
case 1: {
this.state = 14;
if (true) break;
}
case 2: {
this.state = 16;
if (true) break;
}
case 3: {
this.state = 18;
if (true) break;
}
case 4: {
this.state = 20;
if (true) break;
}
case 5: {
this.state = 22;
if (true) break;
}
case 6: {
this.state = 24;
if (true) break;
}
}
if (true) break;

case 12:
//C
this.state = 25;
_g.Put((Object)("lun"),(Object)(0));
 if (true) break;

case 14:
//C
this.state = 25;
_g.Put((Object)("mar"),(Object)(0));
 if (true) break;

case 16:
//C
this.state = 25;
_g.Put((Object)("mie"),(Object)(0));
 if (true) break;

case 18:
//C
this.state = 25;
_g.Put((Object)("jue"),(Object)(0));
 if (true) break;

case 20:
//C
this.state = 25;
_g.Put((Object)("vie"),(Object)(0));
 if (true) break;

case 22:
//C
this.state = 25;
_g.Put((Object)("sab"),(Object)(0));
 if (true) break;

case 24:
//C
this.state = 25;
_g.Put((Object)("dom"),(Object)(0));
 if (true) break;

case 25:
//C
this.state = 160;
;
if (true) break;

case 26:
//C
this.state = 29;
;
 if (true) break;

case 28:
//C
this.state = 29;
// In the selector form the list's first entry is the option index saved when the form was last
// confirmed.
_g.Put((Object)("selector"),_preset.Get((int) (0)));
 if (true) break;

case 29:
//C
this.state = 30;
;
_pini = new b4a.example.dateutils._period();
_pend = new b4a.example.dateutils._period();
// Splits "HH:mm:ss" and keeps only hours and minutes, so "08:30:00" becomes 8 h 30 min. An end
// saved as "23:59:59" therefore reloads as 23:59.
_t1 = parent.__c.Regex.Split(":",BA.ObjectToString(parent._comfuncs.toMap(ba,parent._preset).Get((Object)("stime"))));
_pini.Hours = (int) (Double.parseDouble(_t1[(int) (0)]));
_pini.Minutes = (int) (Double.parseDouble(_t1[(int) (1)]));
_data.Put((Object)("tini"),(Object)(_pini));
_t2 = parent.__c.Regex.Split(":",BA.ObjectToString(parent._comfuncs.toMap(ba,parent._preset).Get((Object)("etime"))));
_pend.Hours = (int) (Double.parseDouble(_t2[(int) (0)]));
_pend.Minutes = (int) (Double.parseDouble(_t2[(int) (1)]));
_data.Put((Object)("tend"),(Object)(_pend));
if (true) break;

case 30:
//C
this.state = 31;
_passageform = new preferencesdialog();
// The form is placed in the outer dialog's base and sized 20 dip narrower and 150 dip shorter than
// the host page.
_passageform._initialize(ba,parent._dialog._base,parent._traductor._translate(ba,"Passage mode"),(int) (parent._panel.getWidth()-parent.__c.DipToCurrent((int) (20))),(int) (parent._panel.getHeight()-parent.__c.DipToCurrent((int) (150))));
_passageformdialog = _passageform._dialog;
// These styling fields are set before the layout is loaded and the form is shown, matching the
// outer dialog's black theme.
_passageformdialog._backgroundcolor = parent.__c.Colors.Black;
_passageformdialog._titlecolor = parent.__c.Colors.White;
_passageformdialog._buttonstextcolor = parent.__c.Colors.White;
_passageformdialog._bordercolor = (int) (0);
_passageformdialog._buttonspressedcolor = parent._comfuncs._c_btn_press;
_passageformdialog._cornerradius = (int) (0);
if (true) break;

case 31:
//if
this.state = 36;
if (parent._weekly) { 
this.state = 33;
;}else 
{this.state = 35;
}if (true) break;

case 33:
//C
this.state = 36;
// The weekly form and the selector form come from different asset layouts; the keys used below
// (day keys, "selector", "tini", "tend") must exist in the chosen file.
_passageform._loadfromjson(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"Form_passageMode.json"));
 if (true) break;

case 35:
//C
this.state = 36;
_passageform._loadfromjson(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"pass_ciclic.json"));
 if (true) break;

case 36:
//C
this.state = 37;
// Events raised by the form are sent to this class.
_passageform._seteventslistener(parent,"");
_pit = new anywheresoftware.b4a.objects.collections.List();
_pit = _passageform._prefitems;
if (true) break;

// For each form item: translate its title, then prefill it from `_g` (day checkboxes, or the
// selector option at the saved index).
case 37:
//for
this.state = 61;
group54 = _pit;
index54 = 0;
groupLen54 = group54.getSize();
this.state = 161;
if (true) break;

case 161:
//C
this.state = 61;
if (index54 < groupLen54) {
this.state = 39;
_f = (preferencesdialog._b4xprefitem)(group54.Get(index54));}
if (true) break;

case 162:
//C
this.state = 161;
index54++;
if (true) break;

case 39:
//C
this.state = 40;
// Titles are stored as keys for translation and replaced in place with the translated text.
_f.Title = (Object)(parent._traductor._translate(ba,BA.ObjectToString(_f.Title)));
if (true) break;

case 40:
//if
this.state = 60;
if (parent._weekly) { 
this.state = 42;
}else {
this.state = 48;
}if (true) break;

case 42:
//C
this.state = 43;
if (true) break;

case 43:
//if
this.state = 46;
if (_g.ContainsKey((Object)(_f.Key))) { 
this.state = 45;
}if (true) break;

case 45:
//C
this.state = 46;
// A day found in the saved preset is shown as ticked.
_data.Put((Object)(_f.Key),(Object)(parent.__c.True));
 if (true) break;

case 46:
//C
this.state = 60;
;
 if (true) break;

case 48:
//C
this.state = 49;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _f.Extra;
if (true) break;

case 49:
//if
this.state = 56;
// `Extra` can be uninitialized for plain items, so it is checked before its options are read.
if (_m.IsInitialized() && _m.ContainsKey((Object)("options"))) { 
this.state = 51;
}if (true) break;

case 51:
//C
this.state = 52;
_l = new anywheresoftware.b4a.objects.collections.List();
_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m.Get((Object)("options"))));
_l2 = new anywheresoftware.b4a.objects.collections.List();
_l2.Initialize();
if (true) break;

case 52:
//for
this.state = 55;
group65 = _l;
index65 = 0;
groupLen65 = group65.getSize();
this.state = 163;
if (true) break;

case 163:
//C
this.state = 55;
if (index65 < groupLen65) {
this.state = 54;
_itm = BA.ObjectToString(group65.Get(index65));}
if (true) break;

case 164:
//C
this.state = 163;
index65++;
if (true) break;

case 54:
//C
this.state = 164;
// Each option string is passed through the translator, building a parallel translated list in the
// same order.
_l2.Add((Object)(parent._traductor._translate(ba,_itm)));
 if (true) break;

case 55:
//C
this.state = 56;
;
// The options are replaced with their translations, so the selector's value and the later
// `IndexOf` lookup both work with translated strings.
_m.Put((Object)("options"),_l2.getObject());
 if (true) break;

case 56:
//if
this.state = 59;
if (_g.ContainsKey((Object)(_f.Key))) { 
this.state = 58;
}if (true) break;

case 58:
//C
this.state = 59;
_l3 = new anywheresoftware.b4a.objects.collections.List();
_l3 = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_passageform._getprefitem("selector").Extra.Get((Object)("options"))));
// This runs after the options of the same item were replaced, so the saved index picks a
// translated entry.
_data.Put((Object)(_f.Key),_l3.Get((int) (BA.ObjectToNumber(_g.Get((Object)(_f.Key))))));
 if (true) break;

case 59:
//C
this.state = 60;
;
 if (true) break;

case 60:
//C
this.state = 162;
;
 if (true) break;

case 61:
//C
this.state = 62;
;
// Any progress indicator still visible is hidden before the form is shown.
parent._comfuncs.hideProgress(ba);
_rs = new Common.ResumableSubWrapper();
// `_data` is passed to `_showdialog` both to prefill the form and to receive its results.
_rs = _passageform._showdialog(_data,parent._traductor._translate(ba,"OK"),parent._traductor._translate(ba,"Cancel"));
_ok = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ok = _passageformdialog._getbutton(parent.xui.DialogResponse_Positive);
_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancel = _passageformdialog._getbutton(parent.xui.DialogResponse_Cancel);
// OK is moved flush to the right edge and Cancel placed just to its left, with layout time 0 so
// there is no animation.
_ok.SetLayoutAnimated((int) (0),(int)(_ok.getParent().getWidth()-_ok.getWidth()),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
_cancel.SetLayoutAnimated((int) (0),(int)(_cancel.getParent().getWidth()-(_ok.getWidth()+_cancel.getWidth())),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
// Center the dialog vertically on the screen
_passageformdialog._base.setTop((int) ((parent.__c.GetDeviceLayoutValues(ba).Height/(double)2)-(_passageformdialog._base.getHeight()+parent.__c.DipToCurrent((int) (50)))/(double)2));
// Suspends here; when the form closes, `resume` is called again with the result and continues in
// case 165.
parent.__c.WaitFor("complete", ba, this, (Object)(_rs));
this.state = 165;
return;
case 165:
//C
this.state = 62;
_result = (Integer) result[0];
;
if (true) break;

case 62:
//if
this.state = 158;
// Any answer other than OK ends the sub, leaving `_preset` and the button text unchanged.
if (_result==parent.xui.DialogResponse_Positive) { 
this.state = 64;
;}if (true) break;

case 64:
//C
this.state = 65;
// The edited times are read back from `_data`, which the form received as its value map.
parent._periodstart = (b4a.example.dateutils._period)(_data.Get((Object)("tini")));
parent._periodend = (b4a.example.dateutils._period)(_data.Get((Object)("tend")));
if (true) break;

case 65:
//if
this.state = 157;
// Both ends are compared as minutes since midnight, with an end of 00:00 counted as 1440, and the
// end must be strictly later. For example 08:30 is 510 and 17:00 is 1020, so it is accepted; equal
// times are refused.
if (parent._periodstart.Hours*60+parent._periodstart.Minutes<(parent._periodend.Hours==0 && parent._periodend.Minutes==0 ? 1440 : parent._periodend.Hours*60+parent._periodend.Minutes)) { 
this.state = 67;
}else {
this.state = 156;
}if (true) break;

case 67:
//C
this.state = 68;
// Collects day numbers in the weekly form, or the chosen selector index otherwise.
_wlist = new anywheresoftware.b4a.objects.collections.List();
_wlist.Initialize();
if (true) break;

case 68:
//if
this.state = 115;
if (parent._weekly) { 
this.state = 70;
}else {
this.state = 114;
}if (true) break;

case 70:
//C
this.state = 71;
if (true) break;

case 71:
//if
this.state = 76;
// The day keys are checked in order from Monday to Sunday, so the list is always ascending
// whatever order the boxes were ticked in. The exact string match on "1,2,3,4,5" further down
// relies on this order.
if (BA.ObjectToBoolean(_data.Get((Object)("lun")))) { 
this.state = 73;
;}if (true) break;

case 73:
//C
this.state = 76;
_wlist.Add((Object)(1));
 if (true) break;

case 76:
//C
this.state = 77;
;
if (true) break;

case 77:
//if
this.state = 82;
if (BA.ObjectToBoolean(_data.Get((Object)("mar")))) { 
this.state = 79;
;}if (true) break;

case 79:
//C
this.state = 82;
_wlist.Add((Object)(2));
 if (true) break;

case 82:
//C
this.state = 83;
;
if (true) break;

case 83:
//if
this.state = 88;
if (BA.ObjectToBoolean(_data.Get((Object)("mie")))) { 
this.state = 85;
;}if (true) break;

case 85:
//C
this.state = 88;
_wlist.Add((Object)(3));
 if (true) break;

case 88:
//C
this.state = 89;
;
if (true) break;

case 89:
//if
this.state = 94;
if (BA.ObjectToBoolean(_data.Get((Object)("jue")))) { 
this.state = 91;
;}if (true) break;

case 91:
//C
this.state = 94;
_wlist.Add((Object)(4));
 if (true) break;

case 94:
//C
this.state = 95;
;
if (true) break;

case 95:
//if
this.state = 100;
if (BA.ObjectToBoolean(_data.Get((Object)("vie")))) { 
this.state = 97;
;}if (true) break;

case 97:
//C
this.state = 100;
_wlist.Add((Object)(5));
 if (true) break;

case 100:
//C
this.state = 101;
;
if (true) break;

case 101:
//if
this.state = 106;
if (BA.ObjectToBoolean(_data.Get((Object)("sab")))) { 
this.state = 103;
;}if (true) break;

case 103:
//C
this.state = 106;
_wlist.Add((Object)(6));
 if (true) break;

case 106:
//C
this.state = 107;
;
if (true) break;

case 107:
//if
this.state = 112;
if (BA.ObjectToBoolean(_data.Get((Object)("dom")))) { 
this.state = 109;
;}if (true) break;

case 109:
//C
this.state = 112;
_wlist.Add((Object)(7));
 if (true) break;

case 112:
//C
this.state = 115;
;
 if (true) break;

case 114:
//C
this.state = 115;
_l3 = new anywheresoftware.b4a.objects.collections.List();
_l3 = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_passageform._getprefitem("selector").Extra.Get((Object)("options"))));
// Stores the selected option's position in the translated list; the next time the form opens, this
// index restores the selection.
_wlist.Add((Object)(_l3.IndexOf(_data.Get((Object)("selector")))));
 if (true) break;

case 115:
//if
this.state = 120;
// An end of 00:00 means the end of the day. For example 08:00 to 00:00 is stored as 08:00 to
// 23:59:59.
if (parent._periodend.Hours==0 && parent._periodend.Minutes==0) { 
this.state = 117;
}else {
this.state = 119;
}if (true) break;

case 117:
//C
this.state = 120;
parent._periodend.Hours = (int) (23);
parent._periodend.Minutes = (int) (59);
parent._periodend.Seconds = (int) (59);
 if (true) break;

case 119:
//C
this.state = 120;
// A real end time has no seconds, so the saved end is exactly HH:mm:00.
parent._periodend.Seconds = (int) (0);
 if (true) break;

case 120:
//C
this.state = 121;
;
// Pads each part to two digits, so 8:05 becomes "08:05:00", and records the device's current time
// zone offset in hours with the times.
parent._preset = parent.__c.createMap(new Object[]{(Object)("weekdays"),(Object)(_wlist.getObject()),(Object)("stime"),(Object)(parent.__c.SmartStringFormatter("2.0",(Object)(parent._periodstart.Hours))+":"+parent.__c.SmartStringFormatter("2.0",(Object)(parent._periodstart.Minutes))+":00"),(Object)("etime"),(Object)(parent.__c.SmartStringFormatter("2.0",(Object)(parent._periodend.Hours))+":"+parent.__c.SmartStringFormatter("2.0",(Object)(parent._periodend.Minutes))+":"+parent.__c.SmartStringFormatter("2.0",(Object)(parent._periodend.Seconds))),(Object)("tz"),(Object)(parent.__c.DateTime.getTimeZoneOffset())}).getObject();
if (true) break;

case 121:
//if
this.state = 154;
if (parent._weekly) { 
this.state = 123;
}else {
this.state = 153;
}if (true) break;

case 123:
//C
this.state = 124;
// Builds a comma-separated string of the day numbers, for example "1,3,5".
_jj = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_jj.Initialize();
if (true) break;

case 124:
//for
this.state = 133;
group113 = _wlist;
index113 = 0;
groupLen113 = group113.getSize();
this.state = 166;
if (true) break;

case 166:
//C
this.state = 133;
if (index113 < groupLen113) {
this.state = 126;
_item = (int) (BA.ObjectToNumber(group113.Get(index113)));}
if (true) break;

case 167:
//C
this.state = 166;
index113++;
if (true) break;

case 126:
//C
this.state = 127;
if (true) break;

case 127:
//if
this.state = 132;
if (_jj.getLength()>0) { 
this.state = 129;
;}if (true) break;

case 129:
//C
this.state = 132;
_jj.Append(",");
 if (true) break;

case 132:
//C
this.state = 167;
;
_jj.Append(BA.NumberToString(_item));
 if (true) break;

case 133:
//C
this.state = 134;
;
_weekdays = _jj.ToString();
// The resulting day string is written to the app log.
parent._comfuncs.appendLog(ba,_weekdays);
if (true) break;

case 134:
//select
this.state = 151;
// Three day sets get a fixed label: all seven days, Monday to Friday ("1,2,3,4,5"), and the
// weekend ("6,7"); any other set falls to `default` and is spelled out.
switch (BA.switchObjectToInt(_weekdays,"1,2,3,4,5,6,7","1,2,3,4,5","6,7")) {
case 0: {
this.state = 136;
if (true) break;
}
case 1: {
this.state = 138;
if (true) break;
}
case 2: {
this.state = 140;
if (true) break;
}
default: {
this.state = 142;
if (true) break;
}
}
if (true) break;

case 136:
//C
this.state = 151;
parent._ciclic_btn.setText(BA.ObjectToCharSequence(parent._traductor._translate(ba,"Every day")));
 if (true) break;

case 138:
//C
this.state = 151;
parent._ciclic_btn.setText(BA.ObjectToCharSequence(parent._traductor._translate(ba,"During the week")));
 if (true) break;

case 140:
//C
this.state = 151;
parent._ciclic_btn.setText(BA.ObjectToCharSequence(parent._traductor._translate(ba,"Weekends")));
 if (true) break;

case 142:
//C
this.state = 143;
// Each digit is replaced with the translated day name, so "1,3" becomes "Monday,Wednesday" with
// English names.
_dias = _weekdays.replace("1",parent._traductor._translate(ba,"Monday")).replace("2",parent._traductor._translate(ba,"Tuesday")).replace("3",parent._traductor._translate(ba,"Wednesday")).replace("4",parent._traductor._translate(ba,"Thursday")).replace("5",parent._traductor._translate(ba,"Friday")).replace("6",parent._traductor._translate(ba,"Saturday")).replace("7",parent._traductor._translate(ba,"Sunday"));
if (true) break;

case 143:
//if
this.state = 150;
// Names are shortened only for three or more days: "1,3" is 3 characters and keeps the full names,
// while "1,3,5" (5 characters) becomes "Mon,Wed,Fri".
if (_weekdays.length()>3) { 
this.state = 145;
}if (true) break;

case 145:
//C
this.state = 146;
// The names are split on commas so each one can be replaced by its first three characters.
_strs = parent.__c.Regex.Split(",",_dias);
if (true) break;

case 146:
//for
this.state = 149;
step129 = 1;
limit129 = (int) (_strs.length-1);
_i = (int) (0) ;
this.state = 168;
if (true) break;

case 168:
//C
this.state = 149;
if ((step129 > 0 && _i <= limit129) || (step129 < 0 && _i >= limit129)) this.state = 148;
if (true) break;

case 169:
//C
this.state = 168;
_i = ((int)(0 + _i + step129)) ;
if (true) break;

case 148:
//C
this.state = 169;
// Shorten each day name to its first three letters
_dias = _dias.replace(_strs[_i],_strs[_i].substring((int) (0),(int) (3)));
 if (true) break;

case 149:
//C
this.state = 150;
;
 if (true) break;

case 150:
//C
this.state = 151;
// Adds a space after each comma, for example "Every Mon, Wed, Fri".
parent._ciclic_btn.setText(BA.ObjectToCharSequence(parent._traductor._translate(ba,"Every")+" "+_dias.replace(",",", ")));
 if (true) break;

case 151:
//C
this.state = 154;
;
 if (true) break;

case 153:
//C
this.state = 154;
// In the selector form the chosen translated option itself becomes the button text.
parent._ciclic_btn.setText(BA.ObjectToCharSequence(_data.Get((Object)("selector"))));
 if (true) break;

case 154:
//C
this.state = 157;
;
// Each time of day is turned into ticks after subtracting the zone offset from the hours, so that
// `DateTime.Time` formats it back in local time as the same clock value. For example, with an
// offset of +1, 08:30 gives (8−1)·3,600,000 + 30·60,000 ms, which displays as 08:30.
parent._ciclic_btn.setText(BA.ObjectToCharSequence(parent._ciclic_btn.getText()+parent.__c.CRLF+parent._traductor._translate(ba,"From")+": "+parent.__c.DateTime.Time((long) ((parent._periodstart.Hours-parent.__c.DateTime.getTimeZoneOffset())*60*60*1000+parent._periodstart.Minutes*60*1000))+parent.__c.CRLF+parent._traductor._translate(ba,"To")+": "+parent.__c.DateTime.Time((long) ((parent._periodend.Hours-parent.__c.DateTime.getTimeZoneOffset())*60*60*1000+parent._periodend.Minutes*60*1000+parent._periodend.Seconds*1000))));
 if (true) break;

case 156:
//C
this.state = 157;
// Only a message is shown; `_periodstart` and `_periodend` already hold the rejected times, while
// `_preset` and the button text keep their earlier values.
parent._comfuncs._show(ba,parent._traductor._translate(ba,"Invalid date"),parent.__c.True);
 if (true) break;

case 157:
//C
this.state = 158;
;
 if (true) break;

case 158:
//C
this.state = -1;
;
if (true) break;
}
}
}
}
/**
 * Creates fresh wrappers and default values for every field; `innerInitialize` runs it, so any
 * field set before that call would be lost.
 */
public String  _class_globals() throws Exception{
xui = new B4XViewWrapper.XUI();
_dialog = new b4xdialog();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_startdate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_enddate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_startdate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
_enddate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
_checkbox1 = new anywheresoftware.b4a.objects.LabelWrapper();
_checkbox2 = new anywheresoftware.b4a.objects.LabelWrapper();
_checkbox3 = new anywheresoftware.b4a.objects.LabelWrapper();
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_minutes_spn = new b4xcombobox();
_starttics = 0L;
_endtics = 0L;
// A plain Object, not a Map, so it counts as "no preset" in the periodicity editor until
// `_initialize` sets it to `Null`.
_preset = new Object();
_mode = 0;
_weekly = false;
_code = "";
// Slide time in milliseconds for the selection indicator.
_animduration = (int) (200);
_codigo_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_codigo_txt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_codigo2_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_ciclic_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ciclic_btn = new anywheresoftware.b4a.objects.B4XViewWrapper();
_periodstart = new b4a.example.dateutils._period();
_periodend = new b4a.example.dateutils._period();
return "";
}
/**
 * Closes the outer dialog with a Cancel result, which also ends the wait in `_show`, and returns
 * what the dialog's `_close` reports.
 */
public boolean  _close() throws Exception{
if (true) return _dialog._close(xui.DialogResponse_Cancel);
return false;
}
/**
 * Accepts codes of 4 to 8 characters. For example "123" and "123456789" are refused, while "1234"
 * and "12345678" are stored; a refused entry turns the text red, shows a message and leaves
 * `_code` unchanged.
 */
public String  _codigo_txt_enterpressed() throws Exception{
if (_codigo_txt.getText().length()<9 && _codigo_txt.getText().length()>=4) { 
_code = _codigo_txt.getText();
 }else {
_codigo_txt.setTextColor(__c.Colors.Red);
_comfuncs._show(ba,_traductor._translate(ba,"Invalid length"),__c.True);
 };
return "";
}
/**
 * The first edit after a refusal switches the red text back to black.
 */
public String  _codigo_txt_textchanged(String _oldtext,String _newtext) throws Exception{
if (_codigo_txt.getTextColor()==__c.Colors.Red) { 
_codigo_txt.setTextColor(__c.Colors.Black);};
return "";
}
/**
 * Applies texts, button positions and defaults once the outer dialog has been shown; it needs the
 * dialog buttons and the layout's views to exist already.
 */
public String  _customvisuals() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _ok = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
anywheresoftware.b4a.objects.collections.List _data = null;
_ok = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ok = _dialog._getbutton(xui.DialogResponse_Positive);
_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancel = _dialog._getbutton(xui.DialogResponse_Cancel);
// Cancel goes to the left edge and OK to the right edge, each 2 dip from the border.
_cancel.SetLayoutAnimated((int) (0),__c.DipToCurrent((int) (2)),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
_ok.SetLayoutAnimated((int) (0),(int)(_ok.getParent().getWidth()-(_ok.getWidth()+__c.DipToCurrent((int) (2)))),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
_panel1.setLeft(_checkbox1.getLeft());
_panel2.setColor(_comfuncs._c_botones);
_checkbox1.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Temporary")));
_checkbox2.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Permanent")));
_checkbox3.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Single use")));
_checkbox2.setVisible(__c.True);
_ciclic_lbl.setVisible(__c.True);
_ciclic_btn.setVisible(__c.True);
_startdate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Start date")));
_enddate_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"End date")));
_ciclic_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Add periodicity")));
// The periodicity button always starts as "Disabled", even when `_preset` still holds an earlier
// choice.
_ciclic_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Disabled")));
// The default is the temporary mode's window, from now to seven days ahead, matching the Tags that
// `_show` sets next.
_starttics = _comfuncs.ntpClient._getcurrenttime();
_endtics = __c.DateTime.Add(_comfuncs.ntpClient._getcurrenttime(),(int) (0),(int) (0),(int) (7));
_startdate_vw.setText(BA.ObjectToCharSequence(_dateutils._tickstostring(ba,_starttics)));
_enddate_vw.setText(BA.ObjectToCharSequence(_dateutils._tickstostring(ba,_endtics)));
_data = new anywheresoftware.b4a.objects.collections.List();
_data.Initialize();
// The hour options are stored as strings; `_minutes_spn_selectedindexchanged` parses the chosen
// one back into a number of hours.
_data.AddAll(__c.ArrayToList(new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(6),BA.NumberToString(12),BA.NumberToString(24)}));
_minutes_spn.setItems(_data);
return "";
}
/**
 * Empty; the result of a "complete" event reaches the sub that is waiting for it through
 * `WaitFor`.
 */
public void  _complete(int _result) throws Exception{
}
/**
 * Empty; date and time dialog results reach the waiting resumable subs through `WaitFor`.
 */
public void  _dialog_result(int _result) throws Exception{
}
/**
 * Starts the end-date picker, which returns at its first `WaitFor`.
 */
public void  _enddate_vw_click() throws Exception{
ResumableSub_endDate_vw_Click rsub = new ResumableSub_endDate_vw_Click(this);
rsub.resume(ba, null);
}
/**
 * Asks for a date and then a time; `_endtics` changes only when both dialogs are confirmed, and
 * the date view is refreshed in every outcome.
 */
public static class ResumableSub_endDate_vw_Click extends BA.ResumableSub {
public ResumableSub_endDate_vw_Click(com.dalvidex.rentandpassV2.genpass parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.genpass parent;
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
//C
this.state = 1;
_dd = new InputDialog.DateDialog();
// The date dialog opens on the current end date.
_dd.setDateTicks(parent._endtics);
_sf = _dd.ShowAsync("",parent._traductor._translate(ba,"End date"),parent._traductor._translate(ba,"OK"),"",parent._traductor._translate(ba,"Cancel"),ba,(Bitmap)(parent.__c.Null),parent.__c.False);
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 9;
return;
case 9:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 8;
if (_result==parent.__c.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_td = new InputDialog.TimeDialog();
// The time dialog opens on the current time, not on the time already stored in `_endtics`.
_td.setTimeTicks(parent._comfuncs.ntpClient._getcurrenttime());
_td.setIs24Hours(parent.__c.True);
_sf = _td.ShowAsync("",parent._traductor._translate(ba,"Select time"),parent._traductor._translate(ba,"OK"),"","Cancel",ba,(Bitmap)(parent.__c.Null),parent.__c.False);
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 10;
return;
case 10:
//C
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
//if
this.state = 7;
if (_result==parent.__c.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
// Adds the chosen hour and minute in milliseconds to the date's ticks; for example 14:30 adds
// 14·3,600,000 + 30·60,000 = 52,200,000 ms.
parent._endtics = (long) (_dd.getDateTicks()+((_td.getHour()*60*60*1000)+(_td.getMinute()*60*1000)));
 if (true) break;

case 7:
//C
this.state = 8;
;
 if (true) break;

case 8:
//C
this.state = -1;
;
// Also runs after a cancel, when it shows the unchanged value again.
parent._enddate_vw.setText(BA.ObjectToCharSequence(parent._dateutils._tickstostring(ba,parent._endtics)));
if (true) break;

            }
        }
    }
}
/**
 * Prepares the dialog on the given page; it must be called before `_show`. Fields are set only
 * after `innerInitialize`, because that call resets all of them.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _page,boolean _weekly1) throws Exception{
innerInitialize(_ba);
_panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_page.getObject()));
// Temporary is the default mode, matching the checkbox Tags that `_show` sets.
_mode = (int) (3);
_weekly = _weekly1;
_code = "";
// With no saved preset, the periodicity form opens empty the first time.
_preset = __c.Null;
_dialog._initialize(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _page.getObject()));
_dialog._title = _traductor._translate(ba,"Generate passcode");
_dialog._backgroundcolor = __c.Colors.Black;
// ARGB value for an opaque light grey, used for the title and the button text.
_dialog._titlecolor = 0xFFDFDFDF;
_dialog._buttonstextcolor = 0xFFDFDFDF;
_dialog._bordercolor = (int) (0);
_dialog._buttonspressedcolor = _comfuncs._c_btn_press;
return "";
}
/**
 * Sets the single-use end to now plus the chosen number of hours; for example "6" gives now + 6 h.
 * The string goes through `Double.parseDouble` and is then cut to an int.
 */
public String  _minutes_spn_selectedindexchanged(int _index) throws Exception{
b4a.example.dateutils._period _pe = null;
_pe = new b4a.example.dateutils._period();
_pe.Initialize();
// The index is read back from the combo box, not from the `_index` argument.
_pe.Hours = (int) (Double.parseDouble(_minutes_spn._getitem(_minutes_spn.getSelectedIndex())));
_endtics = _dateutils._addperiod(ba,_comfuncs.ntpClient._getcurrenttime(),_pe);
_comfuncs.appendLog(ba,BA.NumberToString(_endtics));
return "";
}
/**
 * Tapping the content panel (created with the event name "panel") moves focus to the code field,
 * hides the keyboard and submits whatever has been typed.
 */
public String  _panel_click() throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
if (_codigo_txt.RequestFocus()) { 
_phone = new Phone();
_phone.HideKeyboard((ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout)(_panel.getObject())));
_codigo_txt_enterpressed();
 };
return "";
}
/**
 * Returns a wrapper the caller can wait on; it completes with the final dialog result after
 * validation.
 */
public Common.ResumableSubWrapper  _show() throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Shows the content panel in the outer dialog, waits for it to close, then checks the typed code
 * and the data of the chosen mode before returning the result.
 */
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(com.dalvidex.rentandpassV2.genpass parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.genpass parent;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
Common.ResumableSubWrapper _rs = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
//C
this.state = 1;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = parent.xui.CreatePanel(ba,"panel");
// The content panel has the page's width and the screen height minus 100 dip.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent._panel.getWidth(),parent.__c.GetDeviceLayoutValues(ba).Height-parent.__c.DipToCurrent((int) (100)));
// Loading the layout fills the view fields (checkboxes, labels, date views, code field) that the
// handlers use.
_p.LoadLayout("passcode_msg",ba);
_rs = new Common.ResumableSubWrapper();
_rs = parent._dialog._showcustom(_p,parent._traductor._translate(ba,"Generate"),"",parent._traductor._translate(ba,"Cancel"));
// Draws a 3 dip corner radius using the title colour as background, with a zero-width border.
parent._dialog._base.SetColorAndBorder(parent._dialog._titlecolor,(int) (0),(int) (0),parent.__c.DipToCurrent((int) (3)));
// Must run after `_showcustom`, because it moves the dialog's buttons.
parent._customvisuals();
// Marks temporary as the selected mode, matching `_mode` 3 from `_initialize`.
parent._checkbox1.setTag((Object)(parent.__c.True));
parent._checkbox2.setTag((Object)(parent.__c.False));
parent._checkbox3.setTag((Object)(parent.__c.False));
// Suspends until the outer dialog closes, then continues in case 5 with its result.
parent.__c.WaitFor("complete", ba, this, (Object)(_rs));
this.state = 5;
return;
case 5:
//C
this.state = 1;
_result = (Integer) result[0];
// a code typed without Enter counts too
if (_result==parent.xui.DialogResponse_Positive && parent._codigo_txt.getText().length()>0) { 
parent._codigo_txt_enterpressed();};
if (true) break;

case 1:
//if
this.state = 4;
// Reject the positive answer when the chosen mode lacks its required data
if (_result==parent.xui.DialogResponse_Positive && ((BA.ObjectToBoolean(parent._checkbox1.getTag()) && (parent._starttics==0 || parent._endtics==0)) || (BA.ObjectToBoolean(parent._checkbox3.getTag()) && parent._starttics==0) || (parent._weekly && parent._code.equals("")))) { 
// Examples: a weekly dialog with "12" typed is refused, because "12" fails the length check and
// `_code` stays empty; a temporary pass whose start or end is 0 is refused as well.
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
// A refused positive answer is reported to the caller as Negative.
_result = parent.xui.DialogResponse_Negative;
 if (true) break;

case 4:
//C
this.state = -1;
;
if (true) {
// Completes the wrapper returned by `_show` with the final result.
parent.__c.ReturnFromResumableSub(this,_result);return;};
if (true) break;

            }
        }
    }
}
/**
 * Starts the start-date picker, which returns at its first `WaitFor`.
 */
public void  _startdate_vw_click() throws Exception{
ResumableSub_startDate_vw_Click rsub = new ResumableSub_startDate_vw_Click(this);
rsub.resume(ba, null);
}
/**
 * Same date-then-time flow as the end-date picker, writing `_starttics` only when both dialogs are
 * confirmed.
 */
public static class ResumableSub_startDate_vw_Click extends BA.ResumableSub {
public ResumableSub_startDate_vw_Click(com.dalvidex.rentandpassV2.genpass parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.genpass parent;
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
//C
this.state = 1;
_dd = new InputDialog.DateDialog();
// The date dialog opens on the current start date.
_dd.setDateTicks(parent._starttics);
_sf = _dd.ShowAsync("",parent._traductor._translate(ba,"Start date"),parent._traductor._translate(ba,"OK"),"",parent._traductor._translate(ba,"Cancel"),ba,(Bitmap)(parent.__c.Null),parent.__c.False);
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 9;
return;
case 9:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 8;
if (_result==parent.__c.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_td = new InputDialog.TimeDialog();
// The time dialog opens on the current time, not on the time already stored in `_starttics`.
_td.setTimeTicks(parent._comfuncs.ntpClient._getcurrenttime());
_td.setIs24Hours(parent.__c.True);
_sf = _td.ShowAsync("",parent._traductor._translate(ba,"Select time"),parent._traductor._translate(ba,"OK"),"","Cancel",ba,(Bitmap)(parent.__c.Null),parent.__c.False);
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 10;
return;
case 10:
//C
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
//if
this.state = 7;
if (_result==parent.__c.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
// For example, a chosen 09:15 adds 9·3,600,000 + 15·60,000 = 33,300,000 ms to the date's ticks.
parent._starttics = (long) (_dd.getDateTicks()+((_td.getHour()*60*60*1000)+(_td.getMinute()*60*1000)));
 if (true) break;

case 7:
//C
this.state = 8;
;
 if (true) break;

case 8:
//C
this.state = -1;
;
// Refreshes the start label in every outcome, so a cancel shows the unchanged value.
parent._startdate_vw.setText(BA.ObjectToCharSequence(parent._dateutils._tickstostring(ba,parent._starttics)));
if (true) break;

            }
        }
    }
}
/**
 * Handles calls to subs by name from other modules; only "CLOSE" and "CUSTOMVISUALS" are handled,
 * and any other name returns `SubNotFound`.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored first, so `Sender` works inside the called sub.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "CLOSE"))
	return _close();
if (BA.fastSubCompare(sub, "CUSTOMVISUALS"))
	return _customvisuals();
return BA.SubDelegator.SubNotFound;
}
}
