/*
 * Drives the "Send eKey" dialog, where the user picks who receives a key, how long it is valid
 * and, optionally, a weekly time window. _initialize stores the parent panel and lock index,
 * connects the database helper and asks for the phone prefix table. _show loads the layout,
 * applies the texts and default dates, and waits for the dialog to close. It then builds _receiver
 * from the chosen mode and returns Positive, Cancel or Negative, where Negative means the input
 * failed validation. Click handlers and resumable subs share the instance fields, so the values
 * read after _show are whatever those handlers last stored.
 */
package com.dalvidex.rentandpassV2;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * One instance backs one open dialog; its fields are the shared state that every handler below
 * reads and writes. Through SubDelegator the framework can call CLOSE, CUSTOMVISUALS and
 * MYSQL_ERROR on it by name through callSub.
 */
public class sendekey extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the first instance loads the name-to-method table and every later instance reuses
     * it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public b4xdialog _dialog = null;
    public PanelWrapper _parentpanel = null;
    public LabelWrapper _user_lbl = null;
    /**
     * Receiver input field; its meaning changes with the radio buttons: email text, the local part
     * of a phone number, or disabled for Share.
     */
    public b4xfloattextfield _user_et = null;
    public LabelWrapper _startdate_lbl = null;
    public LabelWrapper _enddate_lbl = null;
    public LabelWrapper _remote_lbl = null;
    /**
     * Shows the chosen start as text; tapping it opens the date and time pickers, and the validity
     * option buttons disable it for Permanent.
     */
    public LabelWrapper _startdate_vw = null;
    public LabelWrapper _enddate_vw = null;
    public b4xswitch _remote_sw = null;
    /**
     * The three labels act as mutually exclusive validity options (Temporary, Permanent, Single
     * use); each Tag holds a boolean, and exactly one is set true by whichever handler ran last.
     */
    public LabelWrapper _checkbox1 = null;
    public LabelWrapper _checkbox2 = null;
    public LabelWrapper _checkbox3 = null;
    /**
     * Highlight that slides horizontally under whichever validity option label was tapped.
     */
    public B4XViewWrapper _panel1 = null;
    public B4XViewWrapper _panel2 = null;
    /**
     * Button-like view whose text shows the current selection (a "(prefix) country" entry, a user
     * name or a contact label); tapping it lists _user_dropdwn_list in _clv.
     */
    public B4XViewWrapper _user_dropdwn = null;
    /**
     * One backing list reused for three purposes: _getprefix_finished, _selusuarios_finished and
     * _user_lbl_click each re-point it, so its content depends on which ran last.
     */
    public List _user_dropdwn_list = null;
    public customlistview _clv = null;
    /**
     * Both tick values are 0 for a Permanent key; _show rejects a Temporary key when either is 0
     * and a Single use key when the start is 0.
     */
    public long _startdateticks = 0L;
    public long _enddateticks = 0L;
    /**
     * Set only when _show's dialog closes: a "+digits" phone number, the email text, or the
     * literal "$$empty$$" in Share mode.
     */
    public String _receiver = "";
    public String _pendingtext = "";
    /**
     * Kept as the strings "TRUE" or "FALSE" by _remote_sw_valuechanged rather than as a boolean.
     */
    public String _remoteflag = "";
    /**
     * Null until the periodicity form is confirmed, then a map with weekdays, stime, etime and tz;
     * its presence makes the next periodicity form open pre-filled.
     */
    public Object _presetdata = null;
    /**
     * 0 = Temporary, 1 = Permanent, 2 = Single use, as set by the three checkbox click handlers.
     */
    public int _validitytype = 0;
    /**
     * Empty until _createlink builds the full URL; replaced by the shortened URL when the
     * shortening request succeeds.
     */
    public String _link = "";
    /**
     * Lock index passed to _initialize; written into the link row, and only a value above 0 lets
     * Single use show the online unlock button.
     */
    public int _index = 0;
    public List _listausuarios = null;
    /**
     * Milliseconds used to slide _panel1 under the chosen option.
     */
    public int _animduration = 0;
    public mysqlmanager _mysqlmanager = null;
    /**
     * Display name to a map of usuario, loc and API, filled by _selusuarios_finished.
     */
    public Map _usersmap = null;
    public B4XViewWrapper _gtwunlock_btn = null;
    public B4XViewWrapper _ciclic_lbl = null;
    public B4XViewWrapper _ciclic_btn = null;
    /**
     * Start and end of the weekly time window, taken from the periodicity form when it is
     * confirmed.
     */
    public dateutils._period _startperiod = null;
    public dateutils._period _endperiod = null;
    public b4xradiobutton _email_rb = null;
    public b4xradiobutton _telf_rb = null;
    public b4xradiobutton _code_rb = null;
    public B4XViewWrapper _radiobtns_lbl = null;
    public B4XViewWrapper _radiobtns_pnl = null;
    /**
     * Maps each "(prefix) country" display entry to its bare prefix, so the dropdown text can be
     * turned back into a dialling prefix.
     */
    public Map _prefixmap = null;
    /**
     * Contact label "Name - Number" to its phone number; rebuilt each time the contact list is
     * opened.
     */
    public Map _phonebylabel = null;
    /**
     * True only between opening the contact list and picking an item, so _clv_itemclick knows the
     * pick is a contact and not a prefix or user.
     */
    public boolean _contactpicking = false;
    public contactsutils _contactshelper = null;
    public List _prefixlist = null;
    /**
     * Position in _prefixlist used as the default prefix; it stays 0 in this code, so the first
     * row returned by the query is the default.
     */
    public int _prefixindex = 0;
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
     * Creates the BA context only once per instance, then runs _class_globals so every field gets
     * its initial value before _initialize continues.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.dalvidex.rentandpassV2.sendekey");
            // The first instance fills the static method table and later instances pass it to the
            // BA constructor, so reflection over the class happens only once.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell (debug) mode the globals routine is invoked by reflection; otherwise it is
        // raised as the class_globals event.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", sendekey.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Temporary option: default window is today 12:00 to seven days later at 12:00, built from the
     * NTP clock rather than the device clock.
     */
    public String _checkbox1_click() throws Exception {
        // The tapped label comes from Common.Sender, which works because callSub stores the sender
        // first; the same handler shape is used by all three options.
        LabelWrapper clicked = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(ba));
        // Only the left coordinate changes, so the highlight slides to the tapped option's x
        // position and keeps its size.
        _panel1.SetLayoutAnimated(_animduration, clicked.getLeft(), _panel1.getTop(), _panel1.getWidth(),
                _panel1.getHeight());
        _checkbox1.setTag(true);
        _checkbox2.setTag(false);
        _checkbox3.setTag(false);
        _gtwunlock_btn.setVisible(false);
        // Periodicity is offered for Temporary unless Share is selected, since _code_rb_checked
        // hides it for Share.
        if (Common.Not(_code_rb._getchecked())) {
            _ciclic_lbl.setVisible(true);
            _ciclic_btn.setVisible(true);
        }
        _startdate_vw.setEnabled(true);
        _enddate_vw.setEnabled(true);
        _startdate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(comfuncs.ntpClient._getcurrenttime()) + " - 12:00:00"));
        _enddate_vw.setText(BA.ObjectToCharSequence(
                DateTime.Date(DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, 7)) + " - 12:00:00"));
        // Parsing today's date with "12:00:00" gives today's noon; if the NTP time is a Monday
        // afternoon, start becomes that Monday 12:00 and end the next Monday 12:00, even though
        // start is already past.
        _startdateticks = DateTime.DateTimeParse(DateTime.Date(comfuncs.ntpClient._getcurrenttime()), "12:00:00");
        _enddateticks = DateTime.Add(_startdateticks, 0, 0, 7);
        _validitytype = 0;
        return "";
    }

    /**
     * Permanent option: both date views are disabled and both tick values are cleared, and the
     * later validation in _show treats that as valid for this option.
     */
    public String _checkbox2_click() throws Exception {
        LabelWrapper clicked = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(ba));
        _panel1.SetLayoutAnimated(_animduration, clicked.getLeft(), _panel1.getTop(), _panel1.getWidth(),
                _panel1.getHeight());
        _checkbox1.setTag(false);
        _checkbox2.setTag(true);
        _checkbox3.setTag(false);
        _gtwunlock_btn.setVisible(false);
        if (Common.Not(_code_rb._getchecked())) {
            _ciclic_lbl.setVisible(true);
            _ciclic_btn.setVisible(true);
        }
        _startdate_vw.setEnabled(false);
        _enddate_vw.setEnabled(false);
        _startdate_vw.setText(BA.ObjectToCharSequence("--"));
        _enddate_vw.setText(BA.ObjectToCharSequence("--"));
        // Zero ticks is the "no dates" marker that _show's check tests for Temporary and Single
        // use.
        _startdateticks = 0L;
        _enddateticks = 0L;
        _validitytype = 1;
        return "";
    }

    /**
     * Single use option: periodicity is hidden and the window defaults to one hour today, 12:00 to
     * 13:00.
     */
    public String _checkbox3_click() throws Exception {
        LabelWrapper clicked = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(ba));
        _panel1.SetLayoutAnimated(_animduration, clicked.getLeft(), _panel1.getTop(), _panel1.getWidth(),
                _panel1.getHeight());
        _checkbox2.setTag(false);
        _checkbox1.setTag(false);
        _checkbox3.setTag(true);
        _ciclic_lbl.setVisible(false);
        _ciclic_btn.setVisible(false);
        // The online unlock link button appears only for Single use and only when a lock index
        // above 0 was given.
        if (_index > 0) {
            _gtwunlock_btn.setVisible(true);
        }
        _startdate_vw.setEnabled(true);
        _enddate_vw.setEnabled(true);
        _startdate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(comfuncs.ntpClient._getcurrenttime()) + " - 12:00:00"));
        _enddate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(comfuncs.ntpClient._getcurrenttime()) + " - 13:00:00"));
        _startdateticks = DateTime.DateTimeParse(DateTime.Date(comfuncs.ntpClient._getcurrenttime()), "12:00:00");
        // One hour added in ticks: a start of noon gives an end of 13:00 the same day, matching
        // the "13:00:00" text shown just above.
        _enddateticks = _startdateticks + DateTime.TicksPerHour;
        _validitytype = 2;
        return "";
    }

    /**
     * Runs the periodicity form as a resumable sub; the method returns at once and the form's
     * result arrives later.
     */
    public void _ciclic_btn_click() throws Exception {
        new ResumableSub_ciclic_btn_Click(this).resume(ba, null);
    }

    /**
     * Resets every global to a fresh, uninitialised wrapper; innerInitialize calls it before
     * _initialize sets the real values.
     */
    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _dialog = new b4xdialog();
        _parentpanel = new PanelWrapper();
        _user_lbl = new LabelWrapper();
        _user_et = new b4xfloattextfield();
        _startdate_lbl = new LabelWrapper();
        _enddate_lbl = new LabelWrapper();
        _remote_lbl = new LabelWrapper();
        _startdate_vw = new LabelWrapper();
        _enddate_vw = new LabelWrapper();
        _remote_sw = new b4xswitch();
        _checkbox1 = new LabelWrapper();
        _checkbox2 = new LabelWrapper();
        _checkbox3 = new LabelWrapper();
        _panel1 = new B4XViewWrapper();
        _panel2 = new B4XViewWrapper();
        _user_dropdwn = new B4XViewWrapper();
        _user_dropdwn_list = new List();
        _clv = new customlistview();
        _startdateticks = 0L;
        _enddateticks = 0L;
        _receiver = "";
        _pendingtext = "";
        _remoteflag = "";
        _presetdata = new Object();
        _validitytype = 0;
        _link = "";
        _index = 0;
        _listausuarios = new List();
        // Slide duration for the option highlight.
        _animduration = 200;
        _mysqlmanager = new mysqlmanager();
        _usersmap = new Map();
        _gtwunlock_btn = new B4XViewWrapper();
        _ciclic_lbl = new B4XViewWrapper();
        _ciclic_btn = new B4XViewWrapper();
        _startperiod = new dateutils._period();
        _endperiod = new dateutils._period();
        _email_rb = new b4xradiobutton();
        _telf_rb = new b4xradiobutton();
        _code_rb = new b4xradiobutton();
        _radiobtns_lbl = new B4XViewWrapper();
        _radiobtns_pnl = new B4XViewWrapper();
        _prefixmap = new Map();
        _phonebylabel = new Map();
        _contactpicking = false;
        _contactshelper = new contactsutils();
        _prefixlist = new List();
        _prefixindex = 0;
        return "";
    }

    /**
     * Closing with Cancel makes the wait in ResumableSub_Show resume with Cancel, so the
     * validation there is skipped.
     */
    public boolean _close() throws Exception {
        return _dialog._close(_xui.DialogResponse_Cancel);
    }

    /**
     * Handles a tap in the shared list: the list hides and its text becomes the dropdown's text,
     * whether it was a prefix, user or contact.
     */
    public String _clv_itemclick(int _position, Object _value) throws Exception {
        _clv._asview().setVisible(false);
        _user_dropdwn.setText(BA.ObjectToCharSequence(_value));
        // A contact pick also fills the number field and puts the prefix list back in place of the
        // contact labels.
        if (_contactpicking) {
            _contactpicking = false;
            String _sv = BA.ObjectToString(_phonebylabel.Get(_value));
            // Re-pointing the list at _prefixlist restores prefix choices for the next dropdown
            // tap.
            _user_dropdwn_list.Initialize2(_prefixlist);
            _user_et._settext(_sv);
            // A number already in "+..." form keeps the contact label in the dropdown; otherwise
            // the default prefix entry is shown so a prefix is available when _show builds the
            // receiver.
            if (Common.Not(_sv.startsWith("+"))) {
                _user_dropdwn.setText(BA.ObjectToCharSequence(_user_dropdwn_list.Get(_prefixindex)));
            }
            // Re-applies the phone layout, which moves and shrinks the dropdown that
            // _user_lbl_click widened; those layout changes happen after a short sleep, after this
            // method has returned.
            _telf_rb_checked();
            _user_et._mbase.setVisible(true);
        }
        return "";
    }

    /**
     * Share mode: no receiver is typed, so the field is disabled, the prefix dropdown hidden and
     * periodicity hidden; _show then uses "$$empty$$" as the receiver.
     */
    public String _code_rb_checked() throws Exception {
        _user_lbl.setTextColor(Colors.Gray);
        _user_et._gettextfield().setEnabled(false);
        _user_et._gettextfield().setEditTextHint(BA.ObjectToCharSequence(traductor._translate(ba, "Unknown")));
        _user_et._mbase.setLeft(Common.DipToCurrent(120));
        // The field spans from 120 dip to 20 dip before the panel's right edge; the email handler
        // uses the same geometry.
        _user_et._mbase.setWidth(_parentpanel.getWidth() - _user_et._mbase.getLeft() - Common.DipToCurrent(20));
        _user_dropdwn.setVisible(false);
        _ciclic_lbl.setVisible(false);
        _ciclic_btn.setVisible(false);
        return "";
    }

    /**
     * Styles the dialog after _showcustom created it: button positions, translated texts, default
     * receiver mode (Email) and a default window of now to now plus 7 days.
     */
    public String _customvisuals() throws Exception {
        B4XViewWrapper _ok = _dialog._getbutton(_xui.DialogResponse_Positive);
        B4XViewWrapper _cancel = _dialog._getbutton(_xui.DialogResponse_Cancel);
        // Cancel is pinned 2 dip from the left and OK 2 dip from the right edge of their shared
        // parent.
        _cancel.SetLayoutAnimated(0, Common.DipToCurrent(2), _cancel.getTop(), _cancel.getWidth(),
                _cancel.getHeight());
        _ok.SetLayoutAnimated(0, _ok.getParent().getWidth() - (_ok.getWidth() + Common.DipToCurrent(2)),
                _ok.getTop(), _ok.getWidth(), _ok.getHeight());
        _panel2.setColor(comfuncs._c_botones);
        _checkbox1.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Temporary")));
        _checkbox2.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Permanent")));
        _checkbox3.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Single use")));
        _user_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Receiver")));
        _startdate_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Start date")));
        _enddate_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "End date")));
        _remote_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Allow remote")));
        _gtwunlock_btn.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Create online unlock link")));
        _ciclic_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Add periodicity")));
        _ciclic_btn.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Disabled")));
        _radiobtns_lbl.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Send to") + ":"));
        _email_rb._settext(traductor._translate(ba, "Email"));
        _telf_rb._settext(traductor._translate(ba, "Phone"));
        _code_rb._settext(traductor._translate(ba, "Share"));
        _gtwunlock_btn.setTextColor(comfuncs._c_letra_tit);
        _gtwunlock_btn.SetColorAndBorder(comfuncs._c_botones, 0, 0, Common.DipToCurrent(3));
        _ciclic_lbl.setVisible(true);
        _ciclic_btn.setVisible(true);
        _user_et._mbase.setEnabled(true);
        _user_et._mbase.setVisible(true);
        _user_et._bordercolor = Colors.Gray;
        _radiobtns_pnl.setVisible(true);
        _user_et._gettextfield().setEditTextHint(BA.ObjectToCharSequence(traductor._translate(ba, "Email")));
        // Email is the starting mode, so its layout and input type are applied before the user
        // touches a radio button.
        _email_rb_checked();
        // Unlike the Temporary option handler, these defaults keep the current time of day, not
        // noon.
        _startdateticks = comfuncs.ntpClient._getcurrenttime();
        _enddateticks = DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, 7);
        _startdate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba, _startdateticks)));
        _enddate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba, _enddateticks)));
        return "";
    }

    /**
     * Email mode: plain text input, field starting at 120 dip and the prefix dropdown hidden.
     */
    public String _email_rb_checked() throws Exception {
        _user_lbl.setTextColor(Colors.Black);
        _user_et._gettextfield().setEnabled(true);
        _user_et._gettextfield().setEditTextHint(BA.ObjectToCharSequence(traductor._translate(ba, "Email")));
        ((EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                (EditText) _user_et._gettextfield().getObject())).setInputType(EditTextWrapper.INPUT_TYPE_TEXT);
        _user_et._mbase.setLeft(Common.DipToCurrent(120));
        _user_et._mbase.setWidth(_parentpanel.getWidth() - _user_et._mbase.getLeft() - Common.DipToCurrent(20));
        _user_dropdwn.setVisible(false);
        // Periodicity is shown unless Single use is selected; the Tag must already hold a boolean
        // for this comparison to be reached.
        if (_checkbox3.getTag().equals(false)) {
            _ciclic_lbl.setVisible(true);
            _ciclic_btn.setVisible(true);
        }
        return "";
    }

    /**
     * End date picker as a resumable sub; see ResumableSub_endDate_vw_Click.
     */
    public void _enddate_vw_click() throws Exception {
        new ResumableSub_endDate_vw_Click(this).resume(ba, null);
    }

    /**
     * Handles the getPrefix query result: each row's "prefijo" and "pais" become one display
     * entry, kept both in the list and as a map key pointing to the bare prefix.
     */
    public String _getprefix_finished(List _l) throws Exception {
        _prefixmap.Initialize();
        _prefixlist.Initialize();
        int size = _l.getSize();
        for (int _i = 0; _i < size; _i++) {
            Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _l.Get(_i));
            String _pais = BA.ObjectToString(_m.Get("pais"));
            String _prefix = BA.ObjectToString(_m.Get("prefijo"));
            // A row with prefijo "34" and pais "Spain" gives the entry "(34) Spain", and
            // _prefixmap maps that text back to "34".
            String _entry = "(" + _prefix + ") " + _pais;
            _prefixlist.Add(_entry);
            _prefixmap.Put(_entry, _prefix);
        }
        _user_dropdwn_list.Initialize2(_prefixlist);
        // Needs at least _prefixindex + 1 rows, because the default entry is read by position.
        _user_dropdwn.setText(BA.ObjectToCharSequence(_prefixlist.Get(_prefixindex)));
        return "";
    }

    /**
     * Shared by all instances; it supplies the random indexes into TOKEN_CHARS for link tokens.
     */
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Draws each character uniformly from the 62-letter alphabet; with length 8 there are 62^8,
     * about 2.2e14, possible tokens.
     */
    private static String randomToken(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(TOKEN_CHARS.charAt(TOKEN_RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Creates a single-use unlock link: a fresh 8-character token goes into the link URL and into
     * a new gw_links row valid for the chosen window with usos_max 1.
     */
    public String _createlink() throws Exception {
        String _tk = randomToken(8);
        _link = "https://remote.example/default/remote-open?p=" + _tk;
        // The batch tag "insertLink" pairs with _insertlink_finished, which shortens the link only
        // after the insert reports success.
        _mysqlmanager._executenonquerybatch("insertLink",
                "INSERT INTO gw_links(clientid,token,lockid,usos_max,fechaini,fechafin,url_key) VALUES ('"
                + login._clientid + "','" + login._sessiontoken + "','" + BA.NumberToString(_index) + "','"
                + BA.NumberToString(1) + "','" + _mysqlmanager._formatdate(_startdateticks) + "','"
                + _mysqlmanager._formatdate(_enddateticks) + "','" + _tk + "')");
        return "";
    }

    /**
     * Asks for confirmation before creating a link; see ResumableSub_gtwUnlock_btn_Click.
     */
    public void _gtwunlock_btn_click() throws Exception {
        new ResumableSub_gtwUnlock_btn_Click(this).resume(ba, null);
    }

    /**
     * Must be called before _show: it sets the parent panel, lock index and starting state,
     * connects the database helper with the login settings and styles the dialog.
     */
    public String _initialize(BA ba, ConcreteViewWrapper _parent, int _ind) throws Exception {
        innerInitialize(ba);
        _parentpanel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) _parent.getObject());
        _index = _ind;
        _validitytype = 0;
        _remoteflag = "FALSE";
        _link = "";
        _listausuarios.Initialize();
        // Clearing the preset makes the first periodicity form open empty.
        _presetdata = Common.Null;
        _mysqlmanager._initialize(this.ba, this, login._dbhost, login._dbuser, login._dbpass,
                login._dbname, login._dbport2);
        _dialog._initialize(this.ba,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _parent.getObject()));
        _dialog._title = traductor._translate(this.ba, "Send eKey");
        _dialog._backgroundcolor = Colors.Black;
        _dialog._titlecolor = 0xFFDFDFDF;
        _dialog._buttonstextcolor = 0xFFDFDFDF;
        _dialog._bordercolor = Colors.Transparent;
        _dialog._buttonspressedcolor = comfuncs._c_btn_press;
        // The prefix list arrives asynchronously in _getprefix_finished; until then the dropdown
        // list stays as _class_globals left it.
        _mysqlmanager._execqueryasync("getPrefix", "SELECT * FROM lambdas.prefijos_telf");
        return "";
    }

    /**
     * Runs the link shortening as a resumable sub because it waits for an HTTP job.
     */
    public void _insertlink_finished(Object _finished) throws Exception {
        new ResumableSub_insertLink_Finished(this, _finished).resume(ba, null);
    }

    /**
     * A server-unreachable error gets a translated dialog that asks the user to contact the admin;
     * any other reason just shows the raw message.
     */
    public String _mysql_error(int _reason, String _message) throws Exception {
        if (_reason == _mysqlmanager._error_server_unreachable) {
            String _contactadmin = traductor._translate(ba, "Please contact the account admin");
            comfuncs.showMsgBoxAsync(ba,
                    traductor._translate(ba, "There is a problem with the server") + ".\n" + _contactadmin,
                    traductor._translate(ba, "Error"));
        } else {
            comfuncs._show(ba, _message, true);
        }
        return "";
    }

    /**
     * The switch value is also logged before it is stored as text.
     */
    public String _remote_sw_valuechanged(boolean _value) throws Exception {
        comfuncs.appendLog(ba, BA.ObjectToString(_value));
        if (_value) {
            _remoteflag = "TRUE";
        } else {
            _remoteflag = "FALSE";
        }
        return "";
    }

    /**
     * Builds the user picker from a query result: each row is keyed by full name, or by user name
     * when the full name is empty.
     */
    public String _selusuarios_finished(List _l) throws Exception {
        _usersmap.Initialize();
        int size = _l.getSize();
        for (int _i = 0; _i < size; _i++) {
            Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _l.Get(_i));
            String _nombre = BA.ObjectToString(_m.Get("nombrecompleto"));
            // An empty "nombrecompleto" falls back to "usuario", so every row gets a usable
            // display key.
            if (_nombre.length() == 0) {
                _nombre = BA.ObjectToString(_m.Get("usuario"));
            }
            // "API" holds true when the row's passwordapi is an empty string. Rows sharing a
            // display name overwrite each other in the map but are all added to the list.
            _usersmap.Put(_nombre,
                    Common.createMap(new Object[]{"usuario", _m.Get("usuario"), "loc", _m.Get("localizador"), "API",
                    _m.Get("passwordapi").equals("")}).getObject());
            _listausuarios.Add(_nombre);
        }
        comfuncs.appendLog(ba, BA.ObjectToString(_usersmap));
        // Sorted ascending, so the first entry shown is the alphabetically first name.
        _listausuarios.Sort(true);
        _user_dropdwn_list.Initialize2(_listausuarios);
        // Needs at least one row; the first sorted name becomes the initial selection.
        _user_dropdwn.setText(BA.ObjectToCharSequence(_user_dropdwn_list.Get(0)));
        return "";
    }

    /**
     * Starts the dialog and hands the caller a wrapper to wait on; the awaited value is the dialog
     * response after validation.
     */
    public Common.ResumableSubWrapper _show() throws Exception {
        ResumableSub_Show rsub = new ResumableSub_Show(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Start date picker as a resumable sub; see ResumableSub_startDate_vw_Click.
     */
    public void _startdate_vw_click() throws Exception {
        new ResumableSub_startDate_vw_Click(this).resume(ba, null);
    }

    /**
     * Phone mode is applied by a resumable sub because it first sleeps 30 ms.
     */
    public void _telf_rb_checked() throws Exception {
        new ResumableSub_telf_rb_Checked(this).resume(ba, null);
    }

    /**
     * Only logs the outcome: a result equal to 1 counts as success.
     */
    public String _update_finished(Object _finished) throws Exception {
        if (_finished.equals(1)) {
            comfuncs.appendLog(ba, "api pwd added");
        } else {
            comfuncs.appendLog(ba, "api pwd couldn't be added");
        }
        return "";
    }

    /**
     * Refills the shared list view from whichever content _user_dropdwn_list currently holds, each
     * item using its own text as value.
     */
    public String _user_dropdwn_click() throws Exception {
        _clv._clear();
        BA.IterableList items = _user_dropdwn_list;
        int size = items.getSize();
        for (int _i = 0; _i < size; _i++) {
            String _item = BA.ObjectToString(items.Get(_i));
            _clv._addtextitem(_item, _item);
        }
        // The list starts at the dropdown's top-left corner and reaches 10 dip short of the
        // dialog's right edge and 100 dip short of its bottom.
        _clv._asview().SetLayoutAnimated(0, _user_dropdwn.getLeft(), _user_dropdwn.getTop(),
                _dialog._base.getWidth()
                - _user_dropdwn.getLeft() - Common.DipToCurrent(10),
                _dialog._base.getHeight()
                - _user_dropdwn.getTop() - Common.DipToCurrent(100));
        _clv._base_resize(_clv._asview().getWidth(), _clv._asview().getHeight());
        // Scrolls to the item matching the dropdown's current text, so the present choice is
        // visible when the list opens.
        _clv._jumptoitem(_user_dropdwn_list.IndexOf(_user_dropdwn.getText()));
        _clv._asview().setVisible(true);
        return "";
    }

    /**
     * Only in phone mode, for text starting with "+" and longer than 9 characters: each prefix
     * that starts the text is tried, and one is applied whenever its length reaches the running
     * maximum.
     */
    public String _user_et_textchanged(String _oldtext, String _newtext) throws Exception {
        // A pasted international number selects the matching (longest) prefix and strips it from the text
        if (_telf_rb._getchecked() && _newtext.startsWith("+") && _newtext.length() > 9) {
            BA.IterableList _keys = _prefixmap.Keys();
            int size = _keys.getSize();
            int _maxlen = 0;
            for (int _i = 0; _i < size; _i++) {
                String _key = BA.ObjectToString(_keys.Get(_i));
                String _clave = BA.ObjectToString(_prefixmap.Get(_key));
                // With stored prefixes "+3" and "+34" and text "+34612345678", "+3" may apply
                // first, but "+34" has more characters and applies later, leaving "(+34) ..."
                // selected and "612345678" in the field.
                if (_newtext.startsWith(_clave)) {
                    _maxlen = (int) Common.Max(_maxlen, _clave.length());
                    if (_maxlen == _clave.length()) {
                        _user_dropdwn.setText(BA.ObjectToCharSequence(_key));
                        _user_et._settext(_newtext.replace(_clave, ""));
                        // Moves the cursor to the end of the shortened text.
                        _user_et._gettextfield().SetSelection(_user_et._gettext().length(), 0);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Tapping the Receiver label in phone mode, with contacts permission granted, swaps the number
     * field for a list of every phone number of every contact.
     */
    public String _user_lbl_click() throws Exception {
        RuntimePermissions _runtime_permissions = new RuntimePermissions();
        // Nothing happens when the permission check fails or another mode is selected.
        if (_telf_rb._getchecked() && _runtime_permissions.Check("android.permission.READ_CONTACTS")) {
            _contactpicking = true;
            _user_et._mbase.setVisible(false);
            // The dropdown widens to start at half the panel width minus 40 dip and end 20 dip
            // from the right; on a 400 dip panel it spans 160 to 380 dip.
            int _left = (int) (_parentpanel.getWidth() / 2.0 - Common.DipToCurrent(40));
            _user_dropdwn.SetLayoutAnimated(0, _left, _user_dropdwn.getTop(),
                    _parentpanel.getWidth() - _left - Common.DipToCurrent(20), _user_dropdwn.getHeight());
            _contactshelper = new contactsutils();
            _contactshelper._initialize(ba, this);
            List _contacts = _contactshelper._findallcontacts(true);
            _contacts.SortType("DisplayName", true);
            Map _phmap = _contactshelper._getallphones();
            List _labels = new List();
            _labels.Initialize();
            _phonebylabel.Initialize();
            int size = _contacts.getSize();
            for (int _i = 0; _i < size; _i++) {
                contactsutils._cucontact _c1 = (contactsutils._cucontact) _contacts.Get(_i);
                // Phones are looked up by contact Id; a contact with no phone entry yields an
                // uninitialised wrapper and is skipped.
                List _phs = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _phmap.Get(_c1.Id));
                if (_phs.IsInitialized()) {
                    int phoneCount = _phs.getSize();
                    for (int _j = 0; _j < phoneCount; _j++) {
                        contactsutils._cuphone _p1 = (contactsutils._cuphone) _phs.Get(_j);
                        // One label per phone, so a contact with two numbers appears twice;
                        // identical labels share one map entry.
                        String _lbl = _c1.DisplayName + " - " + _p1.Number;
                        _labels.Add(_lbl);
                        _phonebylabel.Put(_lbl, _p1.Number);
                    }
                }
            }
            // Needs at least one phone in the contacts, because the first label is shown at once.
            _user_dropdwn_list.Initialize2(_labels);
            _user_dropdwn.setText(BA.ObjectToCharSequence(_user_dropdwn_list.Get(0)));
        }
        return "";
    }

    /**
     * Direct dispatch for the three subs called by name; anything else returns SubNotFound so the
     * caller can look elsewhere.
     */
    @Override
    public Object callSub(String s, Object sender, Object[] args) throws Exception {
        // Stored first so Common.Sender inside the called sub can return the view that raised the
        // event.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(s, "CLOSE")) {
            return _close();
        }
        if (BA.fastSubCompare(s, "CUSTOMVISUALS")) {
            return _customvisuals();
        }
        if (BA.fastSubCompare(s, "MYSQL_ERROR")) {
            return _mysql_error(((Number) args[0]).intValue(), (String) args[1]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    public void _complete(int i) throws Exception {}

    public void _dialog_result(int i) throws Exception {}

    public void _jobdone(httpjob job) throws Exception {}

    /**
     * Applies phone mode after a 30 ms pause: phone input type, number field moved to 200 dip,
     * prefix dropdown shown at 120 dip with width 80, then a hint about opening contacts.
     */
    public static class ResumableSub_telf_rb_Checked extends BA.ResumableSub {
        EditTextWrapper _tf = null;
        sendekey parent;

        public ResumableSub_telf_rb_Checked(sendekey parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        // Sleep returns control at once; the sub resumes in state 5 after the
                        // pause.
                        Common.Sleep(ba, this, 30);
                        this.state = 5;
                        return;
                    case 5:
                        this.state = 1;
                        parent._user_lbl.setTextColor(Colors.Black);
                        parent._user_et._gettextfield().setEnabled(true);
                        parent._user_et._gettextfield().setEditTextHint(BA.ObjectToCharSequence(traductor._translate(ba,
                                "Phone")));
                        _tf = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                                (EditText) parent._user_et._gettextfield().getObject());
                        // The phone keyboard is set on the underlying EditText, reached through
                        // the float text field.
                        _tf.setInputType(EditTextWrapper.INPUT_TYPE_PHONE);
                        // The dropdown occupies 120 to 200 dip, so the field starts where the
                        // dropdown ends.
                        parent._user_et._mbase.setLeft(Common.DipToCurrent(200));
                        parent._user_et._mbase.setWidth(parent._parentpanel.getWidth()
                                - parent._user_et._mbase.getLeft() - Common.DipToCurrent(20));
                        parent._user_dropdwn.setLeft(Common.DipToCurrent(120));
                        parent._user_dropdwn.setWidth(Common.DipToCurrent(80));
                        parent._user_dropdwn.setVisible(true);
                        continue;
                    case 1:
                        this.state = 4;
                        // Periodicity is shown again unless Single use is selected.
                        if (parent._checkbox3.getTag().equals(false)) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        parent._ciclic_lbl.setVisible(true);
                        parent._ciclic_btn.setVisible(true);
                        continue;
                    case 4:
                        this.state = -1;
                        // The hint is shown on every phone-mode switch, including the one
                        // _clv_itemclick triggers after a contact pick.
                        comfuncs._show(ba, traductor._translate(ba, "Click over Receiver to open Contacts"), true);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Start date picker: a date dialog, then a time dialog if the date was confirmed; the sum is
     * stored only when both are confirmed, and the label is refreshed in every case.
     */
    public static class ResumableSub_startDate_vw_Click extends BA.ResumableSub {
        InputDialog.DateDialog _dd = null;
        Object _sf = null;
        int _result = 0;
        InputDialog.TimeDialog _td = null;
        sendekey parent;

        public ResumableSub_startDate_vw_Click(sendekey parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _dd = new InputDialog.DateDialog();
                        // Opens on the stored start date; for Permanent (ticks 0) that date is the
                        // epoch.
                        _dd.setDateTicks(parent._startdateticks);
                        _sf = _dd.ShowAsync("", traductor._translate(ba, "Start date"), traductor._translate(ba, "OK"),
                                "", traductor._translate(ba, "Cancel"), ba, (Bitmap) Common.Null, false);
                        // The sub returns and resumes in state 9, which copies the dialog result
                        // before branching.
                        Common.WaitFor("dialog_result", ba, this, _sf);
                        state = 9;
                        return;
                    case 1:
                        state = 8;
                        // A non-positive result skips the time dialog and goes straight to
                        // refreshing the label, leaving the ticks as they were.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _td = new InputDialog.TimeDialog();
                        // The time dialog starts at the current NTP time, not at the stored time.
                        _td.setTimeTicks(comfuncs.ntpClient._getcurrenttime());
                        _td.setIs24Hours(true);
                        _sf = _td.ShowAsync("", traductor._translate(ba, "Select time"), traductor._translate(ba, "OK"),
                                "", "Cancel", ba, (Bitmap) Common.Null, false);
                        Common.WaitFor("dialog_result", ba, this, _sf);
                        state = 10;
                        return;
                    case 4:
                        state = 7;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // Date ticks plus the chosen clock time: 14:30 adds (14*60+30)*60000 =
                        // 52,200,000 ms. The largest product, 1439*60000, still fits in an int.
                        parent._startdateticks = _dd.getDateTicks() + (_td.getHour() * 60 + _td.getMinute()) * 60000;
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        // Reached from every branch, so a cancel still rewrites the label from the
                        // unchanged ticks.
                        parent._startdate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,
                                parent._startdateticks)));
                        continue;
                    case 9:
                        state = 1;
                        // The awaited dialog result arrives in result[0].
                        _result = (Integer) result[0];
                        continue;
                    case 10:
                        state = 4;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Shows the custom dialog, waits for it to close, derives _receiver from the selected mode and
     * downgrades an accepted but incomplete form to Negative.
     */
    public static class ResumableSub_Show extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        Common.ResumableSubWrapper _rs = null;
        int _result = 0;
        sendekey parent;

        public ResumableSub_Show(sendekey parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        // The content panel spans the parent's width and the screen height minus
                        // 100 dip.
                        _p = B4XViewWrapper.XUI.CreatePanel(ba, "panel");
                        _p.SetLayoutAnimated(0, 0, 0, parent._parentpanel.getWidth(),
                                Common.GetDeviceLayoutValues(ba).Height - Common.DipToCurrent(100));
                        // Loading the layout is what binds the view fields of this class, so
                        // _customvisuals must come after it.
                        _p.LoadLayout("sendEkey_msg", ba);
                        _rs = parent._dialog._showcustom(_p,
                                traductor._translate(ba, "Send"), "", traductor._translate(ba, "Cancel"));
                        parent._dialog._base.SetColorAndBorder(
                                parent._dialog._titlecolor,
                                0, 0, Common.DipToCurrent(3));
                        // Defaults are applied after _showcustom so the buttons it created can be
                        // repositioned.
                        parent._customvisuals();
                        // Temporary starts out selected in the Tags without running its click
                        // handler, so the visible dates are the _customvisuals defaults.
                        parent._checkbox1.setTag(true);
                        parent._checkbox2.setTag(false);
                        parent._checkbox3.setTag(false);
                        // The sub resumes in state 12 with the dialog response.
                        Common.WaitFor("complete", ba, this, _rs);
                        this.state = 12;
                        return;
                    case 12:
                        this.state = 1;
                        _result = (Integer) result[0];
                        // This value is replaced in every branch below; the final receiver comes
                        // from state 3, 5 or 7.
                        parent._receiver = parent._telf_rb._getchecked()
                                ? BA.ObjectToString(parent._prefixmap.Get(parent._user_dropdwn.getText()))
                                + parent._user_et._gettext()
                                : parent._user_et._gettext();
                        continue;
                    case 1:
                        this.state = 8;
                        // Phone wins over Share, and Email is the fallback when neither is
                        // checked.
                        if (parent._telf_rb._getchecked()) {
                            this.state = 3;
                        } else if (parent._code_rb._getchecked()) {
                            this.state = 5;
                        } else {
                            this.state = 7;
                        }
                        continue;
                    case 3:
                        this.state = 8;
                        parent._receiver = BA.ObjectToString(parent._prefixmap.Get(parent._user_dropdwn.getText()))
                                + parent._user_et._gettext();
                        // Only digits are kept and "+" is prepended: prefix "34" with text "612
                        // 345 678" becomes "+34612345678".
                        parent._receiver = "+" + Regex.Replace("\\D", parent._receiver, "");
                        continue;
                    case 5:
                        this.state = 8;
                        // The Share placeholder is 9 characters long, so it passes the 6-character
                        // minimum below.
                        parent._receiver = "$$empty$$";
                        continue;
                    case 7:
                        this.state = 8;
                        parent._receiver = parent._user_et._gettext();
                        continue;
                    case 8:
                        {
                            this.state = 11;
                            // Validation runs only when the dialog was not cancelled; a cancel is
                            // returned unchanged.
                            boolean cancelled = _result == parent._xui.DialogResponse_Cancel;
                            // Missing dates or a too short receiver turn the result into an error
                            if (Common.Not(cancelled) && (BA.ObjectToBoolean(parent._checkbox1.getTag())
                                    && (parent._startdateticks == 0L || parent._enddateticks == 0L)
                                    || BA.ObjectToBoolean(parent._checkbox3.getTag()) && parent._startdateticks == 0L
                                    || parent._receiver.length() < 6)) {
                                this.state = 10;
                            }
                            continue;
                        }
                    case 10:
                        this.state = 11;
                        // Negative here signals invalid input to the caller, not a button the user
                        // pressed.
                        _result = parent._xui.DialogResponse_Negative;
                        continue;
                    case 11:
                        this.state = -1;
                        // Ends the wait of whoever holds the wrapper returned by _show.
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * After the link row insert: on success it sends the long link to a link-shortening service
     * and, if that works, stores the short URL and closes the dialog.
     */
    public static class ResumableSub_insertLink_Finished extends BA.ResumableSub {
        httpjob _j = null;
        JSONParser _json = null;
        Map _m = null;
        sendekey parent;
        Object _finished;

        public ResumableSub_insertLink_Finished(sendekey parent, Object _finished) {
            this.parent = parent;
            this._finished = _finished;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 16;
                        // A finished value of 1 means the insert succeeded; anything else logs and
                        // shows a generic error.
                        if (_finished.equals(1)) {
                            state = 3;
                        } else {
                            state = 15;
                        }
                        continue;
                    case 3:
                        state = 4;
                        comfuncs.appendLog(ba, "Link created");
                        _j = new httpjob();
                        _j._initialize(ba, "", parent);
                        // The base address comes from the server config key "links.url", with a
                        // built-in default, and the long link goes in the "url" parameter of the
                        // request.
                        _j._download2(BA.ObjectToString(main._serverconfig.GetDefault("links.url", "https://links.example")) + "/yourls-api.php",
                                new String[]{"signature", "YOUR_API_SIGNATURE", "action", "shorturl", "format", "json",
                                "url", parent._link});
                        Common.WaitFor("jobdone", ba, this, _j);
                        state = 17;
                        return;
                    case 17:
                        state = 4;
                        // The finished job arrives as result[0] and replaces the local reference.
                        _j = (httpjob) result[0];
                        continue;
                    case 4:
                        state = 13;
                        // A failed request is released here; a successful one is released in state
                        // 6 once its body has been read.
                        if (_j._success) {
                            state = 6;
                        } else {
                            _j._release();
                        }
                        continue;
                    case 6:
                        state = 7;
                        _json = new JSONParser();
                        _json.Initialize(_j._getstring());
                        _m = _json.NextObject();
                        _j._release();
                        continue;
                    case 7:
                        state = 12;
                        // The reply is parsed as one JSON object, and its statusCode must be 200
                        // for the short URL to be used.
                        if (200.0 == BA.ObjectToNumber(_m.Get("statusCode"))) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 9:
                        state = 12;
                        // _link is overwritten only here; on failure it keeps the long URL built
                        // in _createlink.
                        parent._link = BA.ObjectToString(_m.Get("shorturl"));
                        // Closing with Cancel skips _show's validation, so the caller receives
                        // Cancel with _link holding the short URL.
                        parent._dialog._close(parent._xui.DialogResponse_Cancel);
                        continue;
                    case 11:
                        state = 12;
                        comfuncs.appendLog(ba, "no se pudo generar el link corto");
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 16;
                        continue;
                    case 15:
                        state = 16;
                        comfuncs.appendLog(ba, "Link couldn't be created");
                        // Shown only when the database insert failed; a shortening failure is only
                        // logged.
                        comfuncs._show(ba, traductor._translate(ba, "Something went wrong"), true);
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Confirms with a Yes/No message box before creating an unlock link; any answer other than Yes
     * does nothing.
     */
    public static class ResumableSub_gtwUnlock_btn_Click extends BA.ResumableSub {
        int _result = 0;
        sendekey parent;

        public ResumableSub_gtwUnlock_btn_Click(sendekey parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        {
                            this.state = 1;
                            String message = traductor._translate(ba,
                                    "A new link is going to be created to open the lock without using the app. The recipient user only needs internet access.")
                                    + "\n" + traductor._translate(ba, "Do you want to continue?");
                            // The box title is the button's current text; the sub resumes in state
                            // 5 with the choice.
                            Common.WaitFor("complete", ba, this,
                                    comfuncs.showMsgBoxButtons(ba, message, parent._gtwunlock_btn.getText(),
                                    traductor._translate(ba, "Yes"), "", traductor._translate(ba, "No")));
                            this.state = 5;
                            return;
                        }
                    case 5:
                        this.state = 1;
                        _result = (Integer) result[0];
                        continue;
                    case 1:
                        this.state = 4;
                        // Only the Positive response calls _createlink.
                        if (_result == parent._xui.DialogResponse_Positive) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        parent._createlink();
                        continue;
                    case 4:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * End date picker; it works the same way as the start picker but reads and writes
     * _enddateticks and its label.
     */
    public static class ResumableSub_endDate_vw_Click extends BA.ResumableSub {
        InputDialog.DateDialog _dd = null;
        Object _sf = null;
        int _result = 0;
        InputDialog.TimeDialog _td = null;
        sendekey parent;

        public ResumableSub_endDate_vw_Click(sendekey parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _dd = new InputDialog.DateDialog();
                        // Opens on the stored end date, so a Permanent key (ticks 0) opens at the
                        // epoch.
                        _dd.setDateTicks(parent._enddateticks);
                        _sf = _dd.ShowAsync("", traductor._translate(ba, "End date"), traductor._translate(ba, "OK"),
                                "", traductor._translate(ba, "Cancel"), ba, (Bitmap) Common.Null, false);
                        Common.WaitFor("dialog_result", ba, this, _sf);
                        state = 9;
                        return;
                    case 1:
                        state = 8;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _td = new InputDialog.TimeDialog();
                        _td.setTimeTicks(comfuncs.ntpClient._getcurrenttime());
                        _td.setIs24Hours(true);
                        _sf = _td.ShowAsync("", traductor._translate(ba, "Select time"), traductor._translate(ba, "OK"),
                                "", "Cancel", ba, (Bitmap) Common.Null, false);
                        Common.WaitFor("dialog_result", ba, this, _sf);
                        state = 10;
                        return;
                    case 4:
                        state = 7;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // Same sum as the start picker: a date plus 23:59 adds 1439*60000 =
                        // 86,340,000 ms.
                        parent._enddateticks = _dd.getDateTicks() + (_td.getHour() * 60 + _td.getMinute()) * 60000;
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        parent._enddate_vw.setText(BA.ObjectToCharSequence(dateutils._tickstostring(ba,
                                parent._enddateticks)));
                        continue;
                    case 9:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    case 10:
                        state = 4;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Periodicity form: pre-fills it from _presetdata, shows it, and on OK validates the time
     * window, saves the new preset and writes a readable summary on the button. Loops are unrolled
     * into states: 119/120 walk preset weekdays, 121/122 form items, 124/125 chosen days, 126/127
     * name shortening.
     */
    public static class ResumableSub_ciclic_btn_Click extends BA.ResumableSub {
        /**
         * Index, length and source of each unrolled loop, kept as fields so they survive between
         * resume calls.
         */
        BA.IterableList group46;
        BA.IterableList group6;
        BA.IterableList group83;
        int groupLen46;
        int groupLen6;
        int groupLen83;
        int index46;
        int index6;
        int index83;
        int limit99;
        int step99;
        Map _data = null;
        Map _g = null;
        List _preset = null;
        Object _j = null;
        dateutils._period _pini = null;
        dateutils._period _pend = null;
        String[] _t1 = null;
        String[] _t2 = null;
        preferencesdialog _passageform = null;
        b4xdialog _passageformdialog = null;
        List _pit = null;
        preferencesdialog._b4xprefitem _f = null;
        Common.ResumableSubWrapper _rs = null;
        B4XViewWrapper _ok = null;
        B4XViewWrapper _cancel = null;
        int _result = 0;
        List _wlist = null;
        StringBuilderWrapper _jj = null;
        int _item = 0;
        String _weekdays = "";
        String _dias = "";
        String[] _strs = null;
        int _i = 0;
        sendekey parent;

        public ResumableSub_ciclic_btn_Click(sendekey parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // _data is the value map handed to the form; _g collects the day keys to
                        // be ticked.
                        _data = Common.createMap(new Object[0]);
                        _g = new Map();
                        _g.Initialize();
                        continue;
                    case 1:
                        // A previously saved periodicity preloads the form
                        state = 24;
                        // Only a map preset is used; on the first open the form starts empty.
                        if (parent._presetdata instanceof Map.MyMap) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The preset's weekdays are numbers 1 to 7, as written in state 86.
                        _preset = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) comfuncs.toMap(ba, parent._presetdata).Get("weekdays"));
                        continue;
                    case 4:
                        state = 23;
                        group6 = _preset;
                        index6 = 0;
                        groupLen6 = group6.getSize();
                        state = 119;
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 22;
                        // Maps day numbers 1 to 7 to the keys lun to dom; any other value adds no
                        // key.
                        switch (BA.switchObjectToInt(_j, 1, 2, 3, 4, 5, 6, 7)) {
                            case 0:
                                state = 9;
                                continue;
                            case 1:
                                state = 11;
                                continue;
                            case 2:
                                state = 13;
                                continue;
                            case 3:
                                state = 15;
                                continue;
                            case 4:
                                state = 17;
                                continue;
                            case 5:
                                state = 19;
                                continue;
                            case 6:
                                state = 21;
                                continue;
                            default:
                                continue;
                        }
                    case 9:
                        state = 22;
                        // Only the presence of the key matters; the stored 0 is never read.
                        _g.Put("lun", 0);
                        continue;
                    case 11:
                        state = 22;
                        _g.Put("mar", 0);
                        continue;
                    case 13:
                        state = 22;
                        _g.Put("mie", 0);
                        continue;
                    case 15:
                        state = 22;
                        _g.Put("jue", 0);
                        continue;
                    case 17:
                        state = 22;
                        _g.Put("vie", 0);
                        continue;
                    case 19:
                        state = 22;
                        _g.Put("sab", 0);
                        continue;
                    case 21:
                        state = 22;
                        _g.Put("dom", 0);
                        continue;
                    case 22:
                        state = 120;
                        continue;
                    case 23:
                        state = 24;
                        _pini = new dateutils._period();
                        _pend = new dateutils._period();
                        // Stored times are "HH:MM:SS"; only the first two parts are read, so
                        // "08:30:00" gives 8 hours and 30 minutes.
                        _t1 = Regex.Split(":",
                                BA.ObjectToString(comfuncs.toMap(ba, parent._presetdata).Get("stime")));
                        _pini.Hours = (int) Double.parseDouble(_t1[0]);
                        _pini.Minutes = (int) Double.parseDouble(_t1[1]);
                        _data.Put("tini", _pini);
                        _t2 = Regex.Split(":",
                                BA.ObjectToString(comfuncs.toMap(ba, parent._presetdata).Get("etime")));
                        _pend.Hours = (int) Double.parseDouble(_t2[0]);
                        _pend.Minutes = (int) Double.parseDouble(_t2[1]);
                        _data.Put("tend", _pend);
                        continue;
                    case 24:
                        state = 25;
                        // The form is sized 20 dip narrower and 150 dip shorter than the parent
                        // panel.
                        _passageform = new preferencesdialog();
                        _passageform._initialize(ba,
                                parent._dialog._base,
                                traductor._translate(ba, "Passage mode"),
                                parent._parentpanel.getWidth() - Common.DipToCurrent(20),
                                parent._parentpanel.getHeight() - Common.DipToCurrent(150));
                        _passageformdialog = _passageform._dialog;
                        _passageformdialog._backgroundcolor = Colors.Black;
                        _passageformdialog._titlecolor = Colors.White;
                        _passageformdialog._buttonstextcolor = Colors.White;
                        _passageformdialog._bordercolor = Colors.Transparent;
                        _passageformdialog._buttonspressedcolor = comfuncs._c_btn_press;
                        _passageformdialog._cornerradius = 0;
                        // Form items come from the Form_passageMode.json asset, whose keys must
                        // match the day keys and tini/tend used here.
                        _passageform._loadfromjson(File.ReadString(File.getDirAssets(), "Form_passageMode.json"));
                        // The form's events go to this class, not to the resumable sub.
                        _passageform._seteventslistener(parent, "");
                        _pit = _passageform._prefitems;
                        continue;
                    case 25:
                        state = 32;
                        group46 = _pit;
                        index46 = 0;
                        groupLen46 = group46.getSize();
                        state = 121;
                        continue;
                    case 27:
                        state = 28;
                        // Item titles in the asset are translation keys and are replaced before
                        // display.
                        _f.Title = traductor._translate(ba, BA.ObjectToString(_f.Title));
                        continue;
                    case 28:
                        state = 31;
                        // A day found in the preset starts ticked in the form.
                        if (_g.ContainsKey(_f.Key)) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        state = 31;
                        _data.Put(_f.Key, true);
                        continue;
                    case 31:
                        state = 122;
                        continue;
                    case 32:
                        {
                            state = 33;
                            comfuncs.hideProgress(ba);
                            // The wrapper is awaited in state 32; the sub resumes in state 123
                            // with the response.
                            _rs = _passageform._showdialog(_data, traductor._translate(ba, "OK"),
                                    traductor._translate(ba, "Cancel"));
                            _ok = _passageformdialog._getbutton(parent._xui.DialogResponse_Positive);
                            _cancel = _passageformdialog._getbutton(parent._xui.DialogResponse_Cancel);
                            // OK is flush with the right edge and Cancel sits directly to its
                            // left.
                            _ok.SetLayoutAnimated(0, _ok.getParent().getWidth() - _ok.getWidth(), _ok.getTop(),
                                    _ok.getWidth(), _ok.getHeight());
                            _cancel.SetLayoutAnimated(0,
                                    _cancel.getParent().getWidth() - (_ok.getWidth() + _cancel.getWidth()),
                                    _cancel.getTop(), _cancel.getWidth(), _cancel.getHeight());
                            double screenHeight = Common.GetDeviceLayoutValues(ba).Height;
                            // The form's height plus 50 dip is centred: on an 800 dip screen with
                            // a 450 dip form, the top lands at 400 minus 250, which is 150 dip.
                            double dialogHeight = _passageformdialog._base.getHeight()
                                    + Common.DipToCurrent(50);
                            // Center the form vertically on the screen
                            _passageformdialog._base.setTop(
                                    (int) (screenHeight / 2.0 - dialogHeight / 2.0));
                            Common.WaitFor("complete", ba, this, _rs);
                            state = 123;
                            return;
                        }
                    case 33:
                        state = 118;
                        // Anything but OK ends the sub without touching the preset or the button
                        // text.
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 35;
                        }
                        continue;
                    case 35:
                        state = 36;
                        // The periods are shared objects, so state 83 changes the stored end
                        // period in place.
                        parent._startperiod = (dateutils._period) _data.Get("tini");
                        parent._endperiod = (dateutils._period) _data.Get("tend");
                        continue;
                    case 36:
                        state = 117;
                        // Start must be before end, with an end of 00:00 counted as 1440 minutes:
                        // 22:00 to 00:00 gives 1320 < 1440 and passes, while 09:00 to 08:00 gives
                        // 540 < 480, fails and shows "Invalid date".
                        if (parent._startperiod.Hours * 60 + parent._startperiod.Minutes
                                < (parent._endperiod.Hours == 0 && parent._endperiod.Minutes == 0 ? 24 * 60
                                : parent._endperiod.Hours * 60 + parent._endperiod.Minutes)) {
                            state = 38;
                        } else {
                            state = 116;
                        }
                        continue;
                    case 38:
                        state = 39;
                        // Collects ticked days as numbers 1 (lun) to 7 (dom), always in ascending
                        // order.
                        _wlist = new List();
                        _wlist.Initialize();
                        continue;
                    case 39:
                        state = 44;
                        if (BA.ObjectToBoolean(_data.Get("lun"))) {
                            state = 41;
                        }
                        continue;
                    case 41:
                        state = 44;
                        _wlist.Add(1);
                        continue;
                    case 44:
                        state = 45;
                        continue;
                    case 45:
                        state = 50;
                        if (BA.ObjectToBoolean(_data.Get("mar"))) {
                            state = 47;
                        }
                        continue;
                    case 47:
                        state = 50;
                        _wlist.Add(2);
                        continue;
                    case 50:
                        state = 51;
                        continue;
                    case 51:
                        state = 56;
                        if (BA.ObjectToBoolean(_data.Get("mie"))) {
                            state = 53;
                        }
                        continue;
                    case 53:
                        state = 56;
                        _wlist.Add(3);
                        continue;
                    case 56:
                        state = 57;
                        continue;
                    case 57:
                        state = 62;
                        if (BA.ObjectToBoolean(_data.Get("jue"))) {
                            state = 59;
                        }
                        continue;
                    case 59:
                        state = 62;
                        _wlist.Add(4);
                        continue;
                    case 62:
                        state = 63;
                        continue;
                    case 63:
                        state = 68;
                        if (BA.ObjectToBoolean(_data.Get("vie"))) {
                            state = 65;
                        }
                        continue;
                    case 65:
                        state = 68;
                        _wlist.Add(5);
                        continue;
                    case 68:
                        state = 69;
                        continue;
                    case 69:
                        state = 74;
                        if (BA.ObjectToBoolean(_data.Get("sab"))) {
                            state = 71;
                        }
                        continue;
                    case 71:
                        state = 74;
                        _wlist.Add(6);
                        continue;
                    case 74:
                        state = 75;
                        continue;
                    case 75:
                        state = 80;
                        if (BA.ObjectToBoolean(_data.Get("dom"))) {
                            state = 77;
                        }
                        continue;
                    case 77:
                        state = 80;
                        _wlist.Add(7);
                        continue;
                    case 80:
                        state = 81;
                        continue;
                    case 81:
                        // An end of 00:00 means the end of the day
                        state = 86;
                        if (parent._endperiod.Hours == 0 && parent._endperiod.Minutes == 0) {
                            state = 83;
                        } else {
                            state = 85;
                        }
                        continue;
                    case 83:
                        state = 86;
                        // 00:00 is stored as 23:59:59 so the window ends inside the same day.
                        parent._endperiod.Hours = 23;
                        parent._endperiod.Minutes = 59;
                        parent._endperiod.Seconds = 59;
                        continue;
                    case 85:
                        state = 86;
                        // Other end times get whole minutes.
                        parent._endperiod.Seconds = 0;
                        continue;
                    case 86:
                        {
                            state = 87;
                            // Builds the new preset; stime always has ":00" seconds, while etime
                            // carries seconds from the end period.
                            Object[] values = new Object[8];
                            values[0] = "weekdays";
                            values[1] = _wlist.getObject();
                            values[2] = "stime";
                            values[3] = Common.SmartStringFormatter("2.0", parent._startperiod.Hours) + ":"
                                    + Common.SmartStringFormatter("2.0", parent._startperiod.Minutes) + ":00";
                            values[4] = "etime";
                            values[5] = Common.SmartStringFormatter("2.0", parent._endperiod.Hours) + ":"
                                    + Common.SmartStringFormatter("2.0", parent._endperiod.Minutes) + ":"
                                    + Common.SmartStringFormatter("2.0", parent._endperiod.Seconds);
                            values[6] = "tz";
                            // The offset is in hours, which the subtraction from Hours in state
                            // 114 relies on.
                            values[7] = DateTime.getTimeZoneOffset();
                            // Saving here is what makes the next opening of the form pre-fill
                            // these values.
                            parent._presetdata = Common.createMap(values).getObject();
                            _jj = new StringBuilderWrapper();
                            _jj.Initialize();
                            continue;
                        }
                    case 87:
                        state = 96;
                        // Joins the day numbers with commas, so Monday, Wednesday and Friday
                        // become "1,3,5".
                        group83 = _wlist;
                        index83 = 0;
                        groupLen83 = group83.getSize();
                        state = 124;
                        continue;
                    case 89:
                        state = 90;
                        continue;
                    case 90:
                        state = 95;
                        // The comma goes before every number except the first.
                        if (_jj.getLength() > 0) {
                            state = 92;
                        }
                        continue;
                    case 92:
                        state = 95;
                        _jj.Append(",");
                        continue;
                    case 95:
                        state = 125;
                        _jj.Append(BA.NumberToString(_item));
                        continue;
                    case 96:
                        state = 97;
                        _weekdays = _jj.ToString();
                        comfuncs.appendLog(ba, _weekdays);
                        continue;
                    case 97:
                        state = 114;
                        // Three day sets get fixed names; any other set is spelled out day by day.
                        if (_weekdays.equals("1,2,3,4,5,6,7")) {
                            state = 99;
                        } else if (_weekdays.equals("1,2,3,4,5")) {
                            state = 101;
                        } else if (_weekdays.equals("6,7")) {
                            state = 103;
                        } else {
                            state = 105;
                        }
                        continue;
                    case 99:
                        state = 114;
                        parent._ciclic_btn.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Every day")));
                        continue;
                    case 101:
                        state = 114;
                        parent._ciclic_btn.setText(BA.ObjectToCharSequence(traductor._translate(ba,
                                "During the week")));
                        continue;
                    case 103:
                        state = 114;
                        parent._ciclic_btn.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Weekends")));
                        continue;
                    case 105:
                        state = 106;
                        // Each digit is replaced by its translated day name, so "1,3" becomes
                        // "Monday,Wednesday" in English.
                        _dias = _weekdays.replace("1", traductor._translate(ba, "Monday"))
                                .replace("2", traductor._translate(ba, "Tuesday"))
                                .replace("3", traductor._translate(ba, "Wednesday"))
                                .replace("4", traductor._translate(ba, "Thursday"))
                                .replace("5", traductor._translate(ba, "Friday"))
                                .replace("6", traductor._translate(ba, "Saturday"))
                                .replace("7", traductor._translate(ba, "Sunday"));
                        continue;
                    case 106:
                        // More than two days: shorten the day names to three letters
                        state = 113;
                        if (_weekdays.length() > 3) {
                            state = 108;
                        }
                        continue;
                    case 108:
                        state = 109;
                        // The joined string is longer than 3 only with at least three days ("1,3"
                        // has length 3), so only three or more days are shortened.
                        _strs = Regex.Split(",", _dias);
                        continue;
                    case 109:
                        state = 112;
                        this.step99 = 1;
                        limit99 = _strs.length - 1;
                        _i = 0;
                        state = 126;
                        continue;
                    case 111:
                        state = 127;
                        // Each full name is replaced by its first three letters:
                        // "Monday,Wednesday,Friday" becomes "Mon,Wed,Fri", shown as "Every Mon,
                        // Wed, Fri".
                        _dias = _dias.replace(_strs[_i], _strs[_i].substring(0, 3));
                        continue;
                    case 112:
                        state = 113;
                        continue;
                    case 113:
                        state = 114;
                        parent._ciclic_btn.setText(BA.ObjectToCharSequence(traductor._translate(ba, "Every")
                                + " " + _dias.replace(",", ", ")));
                        continue;
                    case 114:
                        {
                            state = 117;
                            // The day summary just written is extended with "From" and "To" lines.
                            String text = parent._ciclic_btn.getText();
                            double timeZoneOffset = DateTime.getTimeZoneOffset();
                            // The offset is subtracted before formatting so the local time shows
                            // the chosen hour: with offset 2 and start 9:30 the ticks are
                            // ((9-2)*60+30)*60000 = 27,000,000, which is 07:30 UTC and shows as
                            // 09:30.
                            String fromTime = DateTime.Time((long) (((parent._startperiod.Hours - timeZoneOffset) * 60.0
                                    + parent._startperiod.Minutes) * 60000.0));
                            String toTime = DateTime.Time((long) ((((parent._endperiod.Hours - timeZoneOffset) * 60.0
                                    + parent._endperiod.Minutes) * 60.0 + parent._endperiod.Seconds) * 1000.0));
                            parent._ciclic_btn.setText(BA.ObjectToCharSequence(text + "\n"
                                    + traductor._translate(ba, "From") + ": " + fromTime + "\n"
                                    + traductor._translate(ba, "To") + ": " + toTime));
                            continue;
                        }
                    case 116:
                        state = 117;
                        // An invalid window leaves the preset and the button text as they were.
                        comfuncs._show(ba, traductor._translate(ba, "Invalid date"), true);
                        continue;
                    case 117:
                        state = 118;
                        continue;
                    case 118:
                        state = -1;
                        continue;
                    case 119:
                        state = 23;
                        // Walks the preset's weekday list; when it is done, state 23 reads the
                        // stored times.
                        if (index6 < groupLen6) {
                            state = 6;
                            _j = group6.Get(index6);
                        }
                        continue;
                    case 120:
                        state = 119;
                        index6++;
                        continue;
                    case 121:
                        state = 32;
                        if (index46 < groupLen46) {
                            state = 27;
                            _f = (preferencesdialog._b4xprefitem) group46.Get(index46);
                        }
                        continue;
                    case 122:
                        state = 121;
                        index46++;
                        continue;
                    case 123:
                        state = 33;
                        _result = (Integer) result[0];
                        continue;
                    case 124:
                        state = 96;
                        if (index83 < groupLen83) {
                            state = 89;
                            _item = (int) BA.ObjectToNumber(group83.Get(index83));
                        }
                        continue;
                    case 125:
                        state = 124;
                        index83++;
                        continue;
                    case 126:
                        state = 112;
                        // Generic counting loop over the split day names, from index 0 up to
                        // length minus 1 with step 1.
                        if (step99 > 0 && _i <= limit99 || step99 < 0 && _i >= limit99) {
                            state = 111;
                        }
                        continue;
                    case 127:
                        state = 126;
                        _i = _i + step99;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
