/*
 * Runs a modal dialog where the user picks a card type, temporary or permanent, and its validity
 * window, then reports which button closed it. _initialize must run first, because it builds the
 * b4xdialog over the parent view. _show then loads the "tempcard_msg" layout into a panel, calls
 * _customvisuals to place the buttons and fill in default dates, and waits for the dialog to
 * close. The two option labels and the two date labels have click handlers that write the shared
 * fields _cardtype, _startticks and _endticks, which hold the outcome. The date pickers are
 * resumable state machines, so they wait on dialog results without blocking.
 */
package com.dalvidex.rentandpassV2;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class gencard extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * A static cache from sub name to Method, shared by every instance. The first instance to
     * initialize fills it, and later instances reuse the same map.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public b4xdialog _dialog = null;
    public PanelWrapper _root = null;
    public LabelWrapper _startdate_lbl = null;
    public LabelWrapper _enddate_lbl = null;
    public LabelWrapper _startdate_vw = null;
    public LabelWrapper _enddate_vw = null;
    public LabelWrapper _checkbox1 = null;
    public LabelWrapper _checkbox3 = null;
    public B4XViewWrapper _panel1 = null;
    public B4XViewWrapper _panel2 = null;
    // Validity period of the card, in ticks (0 when not set)
    public long _startticks = 0L;
    /**
     * Zero means no end date. The permanent option sets it to zero, and _show rejects a zero here
     * only while the temporary option is selected.
     */
    public long _endticks = 0L;
    public String _cardlabel = "";
    // 1 = temporary card, 2 = permanent card
    public int _cardtype = 0;
    /**
     * Duration of the marker slide in milliseconds. _class_globals sets it to 200.
     */
    public int _animduration = 0;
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

    /**
     * Creates this instance's BA only once, so calling it again keeps the existing one. It then
     * always runs _class_globals, which resets every field to its default.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.dalvidex.rentandpassV2.gencard");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode, _class_globals is invoked by reflection. Otherwise it is raised as the
        // "class_globals" event on the BA.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", gencard.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Handler for the temporary option. It marks this option as selected, enables both date labels
     * and resets the end date to seven days from the current network time.
     */
    public String _checkbox1_click() throws Exception {
        LabelWrapper sender = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(ba));
        // Move the selection marker under the clicked option
        _panel1.SetLayoutAnimated(_animduration, sender.getLeft(), _panel1.getTop(), _panel1.getWidth(),
                _panel1.getHeight());
        // These tags are the selection flags that _show's validation reads. Only one of the two
        // tags is true at a time.
        _checkbox1.setTag(true);
        _checkbox3.setTag(false);
        _startdate_vw.setEnabled(true);
        _enddate_vw.setEnabled(true);
        // The label text is built from the date alone plus a fixed time suffix. _startticks is not
        // touched here, so it keeps the value from _customvisuals, a date pick or the permanent
        // option.
        _startdate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(comfuncs.ntpClient._getcurrenttime())
                + " - 12:00:00"));
        _enddate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(DateTime.Add(comfuncs.ntpClient._getcurrenttime(),
                0, 0, 7)) + " - 12:00:00"));
        _cardtype = 1;
        // DateTime.Add with (0, 0, 7) adds seven days, so a Monday timestamp becomes the following
        // Monday at the same time of day.
        _endticks = DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, 7);
        _enddate_vw.setVisible(true);
        _startdate_vw.setVisible(true);
        return "";
    }

    /**
     * Handler for the permanent option. It disables both date labels and shows "--" in them, since
     * this card type has no chosen validity window.
     */
    public String _checkbox3_click() throws Exception {
        LabelWrapper sender = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(ba));
        // Move the selection marker under the clicked option
        _panel1.SetLayoutAnimated(_animduration, sender.getLeft(), _panel1.getTop(), _panel1.getWidth(),
                _panel1.getHeight());
        Boolean selected = false;
        _checkbox1.setTag(selected);
        _checkbox3.setTag(true);
        _startdate_vw.setEnabled(false);
        _enddate_vw.setEnabled(false);
        _startdate_vw.setText(BA.ObjectToCharSequence("--"));
        _enddate_vw.setText(BA.ObjectToCharSequence("--"));
        // The start is pinned to the current network time and the end is cleared to 0. _show
        // accepts a zero end only for this option.
        _startticks = comfuncs.ntpClient._getcurrenttime();
        _endticks = 0L;
        _cardtype = 2;
        return "";
    }

    /**
     * Called from innerInitialize. It creates fresh view wrappers and resets every value,
     * including _cardtype to 0, which _initialize later overrides.
     */
    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _dialog = new b4xdialog();
        _root = new PanelWrapper();
        _startdate_lbl = new LabelWrapper();
        _enddate_lbl = new LabelWrapper();
        _startdate_vw = new LabelWrapper();
        _enddate_vw = new LabelWrapper();
        _checkbox1 = new LabelWrapper();
        _checkbox3 = new LabelWrapper();
        _panel1 = new B4XViewWrapper();
        _panel2 = new B4XViewWrapper();
        _startticks = 0L;
        _endticks = 0L;
        _cardlabel = "";
        _cardtype = 0;
        _animduration = 200;
        return "";
    }

    /**
     * Closes the dialog with -3, the cancel response code. A _show that is waiting then resumes
     * with -3 and returns it unchanged.
     */
    public boolean _close() throws Exception {
        return _dialog._close(-3);
    }

    /**
     * Must run after _dialog._showcustom, because only then do the buttons and the loaded layout
     * views exist.
     */
    public String _customvisuals() throws Exception {
        B4XViewWrapper positiveButton = _dialog._getbutton(-1);
        B4XViewWrapper cancelButton = _dialog._getbutton(-3);
        cancelButton.SetLayoutAnimated(0, Common.DipToCurrent(2), cancelButton.getTop(), cancelButton.getWidth(),
                cancelButton.getHeight());
        // Right-aligns the positive button with a 2dip margin. For example, a 300 px parent and an
        // 80 px button at density 1 give a left of 300 - (80 + 2) = 218.
        positiveButton.SetLayoutAnimated(0,
                positiveButton.getParent().getWidth() - (positiveButton.getWidth() + Common.DipToCurrent(2)),
                positiveButton.getTop(), positiveButton.getWidth(), positiveButton.getHeight());
        // Puts the selection marker under the temporary option, which matches the tags _show sets
        // right after this call.
        _panel1.setLeft(_checkbox1.getLeft());
        _panel2.setColor(comfuncs._c_botones);
        _checkbox1.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Temporary")));
        _checkbox3.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Permanent")));
        _startdate_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Start date")));
        _enddate_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "End date")));
        // The defaults are now and now plus seven days, both from the network clock. These ticks
        // are what the date pickers later open on.
        _startticks = comfuncs.ntpClient._getcurrenttime();
        _endticks = DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, 7);
        _startdate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba, _startticks)));
        _enddate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba, _endticks)));
        return "";
    }

    /**
     * Starts the end-date picker and returns at once. The picked value lands in _endticks later,
     * when the state machine resumes.
     */
    public void _enddate_vw_click() throws Exception {
        new ResumableSub_endDate_vw_Click(this).resume(ba, null);
    }

    /**
     * innerInitialize has to come first: it runs _class_globals, which would otherwise overwrite
     * _root, _cardtype and _dialog after they are set here.
     */
    public String _initialize(BA ba, ConcreteViewWrapper parentView) throws Exception {
        innerInitialize(ba);
        _root = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) parentView.getObject());
        _cardtype = 1;
        // The dialog is attached to the same parent view as _root. Its colours are fixed here,
        // except the pressed colour, which comes from comfuncs.
        _dialog._initialize(this.ba,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parentView.getObject()));
        _dialog._title = traductor._translate(this.ba, "Create MiFare Card");
        _dialog._backgroundcolor = -16777216;
        _dialog._titlecolor = -2105377;
        _dialog._buttonstextcolor = -2105377;
        _dialog._bordercolor = 0;
        _dialog._buttonspressedcolor = comfuncs._c_btn_press;
        return "";
    }

    /**
     * Returns a wrapper that callers can wait on. It completes with -1 for Create or -3 for
     * Cancel, or with -2 when the chosen dates fail validation.
     */
    public Common.ResumableSubWrapper _show() throws Exception {
        ResumableSub_Show show = new ResumableSub_Show(this);
        show.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), show);
    }

    public void _startdate_vw_click() throws Exception {
        new ResumableSub_startDate_vw_Click(this).resume(ba, null);
    }

    /**
     * Dispatches subs by name for the framework. The sender is stored first, so Common.Sender
     * works inside the called sub. Names other than CLOSE and CUSTOMVISUALS return the SubNotFound
     * marker.
     */
    @Override
    public Object callSub(String s, Object o, Object[] os) throws Exception {
        BA.senderHolder.set(o);
        if (BA.fastSubCompare(s, "CLOSE")) {
            return _close();
        }
        if (BA.fastSubCompare(s, "CUSTOMVISUALS")) {
            return _customvisuals();
        }
        return BA.SubDelegator.SubNotFound;
    }

    public void _complete(int i) throws Exception {}

    public void _dialog_result(int i) throws Exception {}

    /**
     * Picks a start date, then a time of day, and writes the sum into _startticks. Cancelling
     * either step leaves the old value in place. State 0 shows the first dialog; states 9 and 10
     * receive the dialog results; state 8 always refreshes the label.
     */
    public static class ResumableSub_startDate_vw_Click extends BA.ResumableSub {
        InputDialog.DateDialog _dd = null;
        Object _sf = null;
        int _result = 0;
        InputDialog.TimeDialog _td = null;
        gencard parent;

        public ResumableSub_startDate_vw_Click(gencard parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        {
                            state = 1;
                            _dd = new InputDialog.DateDialog();
                            // The date dialog opens on the current start value.
                            _dd.setDateTicks(parent._startticks);
                            String title = traductor._translate(ba, "Start date");
                            String ok = traductor._translate(ba, "OK");
                            String cancel = traductor._translate(ba, "Cancel");
                            _sf = _dd.ShowAsync("", title, ok, "", cancel, ba, (Bitmap) Common.Null, false);
                            // After WaitFor the state becomes 9, so the next resume first copies
                            // the dialog result from os[0] before branching on it in state 1.
                            Common.WaitFor("dialog_result", ba, this, _sf);
                            state = 9;
                            return;
                        }
                    case 1:
                        state = 8;
                        // -1 is the positive (OK) response. Any other result skips straight to
                        // state 8.
                        if (_result == -1) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            _td = new InputDialog.TimeDialog();
                            // The time dialog opens on the current network time, not on the time
                            // part of the existing start value.
                            _td.setTimeTicks(comfuncs.ntpClient._getcurrenttime());
                            _td.setIs24Hours(true);
                            String title = traductor._translate(ba, "Select time");
                            String ok = traductor._translate(ba, "OK");
                            _sf = _td.ShowAsync("", title, ok, "", "Cancel", ba, (Bitmap) Common.Null, false);
                            Common.WaitFor("dialog_result", ba, this, _sf);
                            state = 10;
                            return;
                        }
                    case 4:
                        state = 7;
                        if (_result == -1) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // Minutes since midnight times 60000 gives milliseconds. For example,
                        // 14:30 gives (14*60 + 30) * 60000 = 52,200,000. The maximum, 23:59, gives
                        // 86,340,000, which still fits in an int.
                        parent._startticks = _dd.getDateTicks()
                                + (_td.getHour() * 60 + _td.getMinute()) * 60000;
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    // Reached on every path, including cancel, so the label is rewritten even when
                    // the value did not change.
                    case 8:
                        state = -1;
                        parent._startdate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,
                                parent._startticks)));
                        continue;
                    case 9:
                        state = 1;
                        _result = (Integer) os[0];
                        continue;
                    case 10:
                        state = 4;
                        _result = (Integer) os[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Builds the dialog content, waits for the dialog to close, then validates the dates before
     * returning the response code through ReturnFromResumableSub.
     */
    public static class ResumableSub_Show extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        Common.ResumableSubWrapper _rs = null;
        int _result = 0;
        gencard parent;

        public ResumableSub_Show(gencard parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        {
                            state = 1;
                            _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
                            // The panel is the root's width minus 20dip, and 60% of the device
                            // height. For example, a height of 800 gives 480.
                            int width = parent._root.getWidth() - Common.DipToCurrent(20);
                            double height = Common.GetDeviceLayoutValues(ba).Height;
                            _p.SetLayoutAnimated(0, 0, 0, width, (int) (height * 0.6));
                            _p.LoadLayout("tempcard_msg", ba);
                            String create = traductor._translate(ba, "Create");
                            _rs = parent._dialog._showcustom(_p, create, "", traductor._translate(ba, "Cancel"));
                            parent._dialog._base.SetColorAndBorder(
                                    parent._dialog._titlecolor,
                                    0, 0, Common.DipToCurrent(3));
                            // Runs after _showcustom so the buttons exist. It also resets the
                            // defaults: start is now and end is seven days later.
                            parent._customvisuals();
                            // Every showing starts with the temporary option selected, whatever
                            // was chosen in an earlier showing.
                            parent._checkbox1.setTag(true);
                            parent._checkbox3.setTag(false);
                            Common.WaitFor("complete", ba, this, _rs);
                            state = 5;
                            return;
                        }
                    case 1:
                        state = 4;
                        // A temporary card needs both dates, a permanent one a start date
                        if (_result == -1 && (BA.ObjectToBoolean(parent._checkbox1.getTag())
                                && (parent._startticks == 0L || parent._endticks == 0L)
                                || BA.ObjectToBoolean(parent._checkbox3.getTag())
                                && parent._startticks == 0L)) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // A failed check is reported as -2, so the caller sees a negative response
                        // even though Create was pressed. For example, a temporary card with
                        // _endticks of 0 returns -2.
                        _result = -2;
                        continue;
                    case 4:
                        state = -1;
                        // Completes the wrapper that _show returned, passing -1, -2 or -3 to the
                        // waiting caller.
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    case 5:
                        state = 1;
                        _result = (Integer) os[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Mirrors the start-date picker but writes _endticks. Its date dialog opens on the current end
     * value, which is 0 after the permanent option was chosen.
     */
    public static class ResumableSub_endDate_vw_Click extends BA.ResumableSub {
        InputDialog.DateDialog _dd = null;
        Object _sf = null;
        int _result = 0;
        InputDialog.TimeDialog _td = null;
        gencard parent;

        public ResumableSub_endDate_vw_Click(gencard parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        {
                            state = 1;
                            _dd = new InputDialog.DateDialog();
                            _dd.setDateTicks(parent._endticks);
                            String title = traductor._translate(ba, "End date");
                            String ok = traductor._translate(ba, "OK");
                            String cancel = traductor._translate(ba, "Cancel");
                            _sf = _dd.ShowAsync("", title, ok, "", cancel, ba, (Bitmap) Common.Null, false);
                            Common.WaitFor("dialog_result", ba, this, _sf);
                            state = 9;
                            return;
                        }
                    case 1:
                        state = 8;
                        if (_result == -1) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            _td = new InputDialog.TimeDialog();
                            // As with the start time, this picker opens on the current network
                            // time rather than on the existing end value.
                            _td.setTimeTicks(comfuncs.ntpClient._getcurrenttime());
                            _td.setIs24Hours(true);
                            String title = traductor._translate(ba, "Select time");
                            String ok = traductor._translate(ba, "OK");
                            _sf = _td.ShowAsync("", title, ok, "", "Cancel", ba, (Bitmap) Common.Null, false);
                            Common.WaitFor("dialog_result", ba, this, _sf);
                            state = 10;
                            return;
                        }
                    case 4:
                        state = 7;
                        if (_result == -1) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // Uses the same minutes-to-milliseconds arithmetic as the start picker.
                        // For example, 09:15 adds 555 * 60000 = 33,300,000 to the chosen date's
                        // ticks.
                        parent._endticks = _dd.getDateTicks()
                                + (_td.getHour() * 60 + _td.getMinute()) * 60000;
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        // Always refreshes the end label, including after a cancel.
                        parent._enddate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,
                                parent._endticks)));
                        continue;
                    case 9:
                        state = 1;
                        _result = (Integer) os[0];
                        continue;
                    case 10:
                        state = 4;
                        _result = (Integer) os[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
