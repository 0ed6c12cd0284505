/*
 * Builds a slide-in side menu on top of a parent panel and sends each menu action to another
 * activity, a dialog or a sub in main. _initialize creates the panel off-screen and queues
 * customVisuals, which loads the button list and shows only the entries allowed for the current
 * comfuncs.retryCount and login state. It then packs hidden entries to the bottom, applies the
 * theme and slides the panel in. The settings button swaps in a second layout that close_btn_Click
 * restores, and closeMenu slides the panel out and raises Menu_Closed on the caller. Actions that
 * need confirmation, a password or a permission run as resumable subs that pause on a dialog's
 * complete event and continue in a later state.
 */
package com.dalvidex.rentandpassV2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance keeps its own BA, while the sub table in htSubs is shared by all instances of the
 * class.
 */
public class menu extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Name-to-method table. It is filled once, from the first instance's class through loadHtSubs,
     * and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Runs first in _initialize because every later step needs ba. The BA is created only when ba
     * is null, but class_globals runs on every call, so any view wrapper bound earlier is replaced
     * with a fresh one.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.menu");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an event
        // through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.menu.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 @Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it.
BA.senderHolder.set(sender);
// customVisuals is the only sub reachable by name here; _initialize queues it through
// CallSubDelayed. Any other name returns SubNotFound.
if (BA.fastSubCompare(sub, "CUSTOMVISUALS"))
	return _customvisuals();
return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Root panel of the menu. It is created with the event prefix menu, which is why a long press on
 * it runs menu_LongClick.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _menupanel = null;
/**
 * Receives the Menu_Closed call once closeMenu has removed the panel; _initialize sets it to the
 * caller's object.
 */
public Object _callbackobject = null;
public anywheresoftware.b4a.objects.ButtonWrapper _close_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _sign_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _info_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _ctm_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lockinit_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lang_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _exit_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _sellang_lbl = null;
/**
 * Combo box filled from traductor's language list in lang_btn_Click; its selected item decides the
 * new language when OK is pressed.
 */
public com.dalvidex.rentandpassV2.b4xcombobox _lang_spn = null;
public anywheresoftware.b4a.objects.LabelWrapper _lockinit_img = null;
public anywheresoftware.b4a.objects.LabelWrapper _ctm_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _auto_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _auto_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _gateway_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _gtw_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _sett_btn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _transfer_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _trns_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _meckeys_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _mkeys_img = null;
public anywheresoftware.b4a.objects.LabelWrapper _sign_img = null;
public anywheresoftware.b4a.objects.LabelWrapper _info_img = null;
public anywheresoftware.b4a.objects.LabelWrapper _exit_img = null;
public anywheresoftware.b4a.objects.LabelWrapper _sett_img = null;
public anywheresoftware.b4a.objects.LabelWrapper _lang_img = null;
/**
 * True while the settings layout replaces the menu layout; close_btn_Click reads it to choose
 * between going back to the menu and closing.
 */
public boolean _settings_mode = false;
/**
 * Text color that comfuncs picks for the current menu background; applyTheme paints every Button
 * and TextView with it, so it must be set before applyTheme runs.
 */
public int _textcolor = 0;
public anywheresoftware.b4a.objects.ButtonWrapper _qrscan_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _qrscan_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _kiosk_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _kiosk_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _enableauth_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _enableauth_img = null;
public com.dalvidex.rentandpassV2.b4xswitch _enableauth_sw = null;
/**
 * Its inner panel holds the menuBtns layout, and that panel's height is set from getContentHeight.
 */
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _pass_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _pass_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _users_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _users_img = null;
public anywheresoftware.b4a.objects.ButtonWrapper _locklist_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _locklist_img = null;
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
 * Only the camera permission is handled, and each camera result is logged. Only a grant goes on:
 * the scanner's _caller is pointed at this instance before its activity starts, and then the menu
 * is removed without animation. A denial is logged and nothing else happens.
 */
public String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if (_permission.equals("android.permission.CAMERA")) {
_comfuncs.appendLog(ba,"PERMISSION_CAMERA: "+BA.ObjectToString(_result));
if (_result) { 
qrscanner._caller = this;
_comfuncs.startActivityObject(ba,(Object)(qrscanner.getObject()));
_hidemenu();
 };
}
return "";
}
// The code read from a cylinder holds its lock key: Initialize devices resets the cylinder in range with it.
public String  _qrscanner_result(String _code) throws Exception{
// The scanned code is stored on lockinit before its activity is started, so the value is already
// in place when that activity opens.
_lockinit._restorekey = _code;
_comfuncs.startActivityObject(ba,(Object)(_lockinit.getObject()));
return "";
}
/**
 * Returns a wrapper that completes with True only when the positive button is pressed and the
 * typed text equals the decoded stored password. A wrong password shows Invalid password and
 * completes with False, and Cancel or any other response also completes with False.
 */
public Common.ResumableSubWrapper _authpwddialog() throws Exception{
ResumableSub_authPwdDialog rsub = new ResumableSub_authPwdDialog(this);
// The sub starts at state 0 right away, so the dialog is on screen before the wrapper is returned
// to the caller's WaitFor.
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State flow for authPwdDialog: state 0 builds and shows the dialog and suspends, 11 stores the
 * response when complete fires, 1 checks for the positive response, 4 compares passwords, and 6 or
 * 10 complete the wrapper with True or False.
 */
public static class ResumableSub_authPwdDialog extends BA.ResumableSub {
public ResumableSub_authPwdDialog(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
com.dalvidex.rentandpassV2.b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.B4XViewWrapper _pwdtext = null;
anywheresoftware.b4a.objects.EditTextWrapper _pwdfield = null;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _ok = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
/**
 * Dialog response saved in state 11 and compared with DialogResponse_Positive in state 1.
 */
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dialog = new com.dalvidex.rentandpassV2.b4xdialog();
_dialog._initialize(ba,parent._menupanel);
_dialog._title = parent._traductor._translate(ba,"Enter your password")+":";
_dialog._backgroundcolor = parent.__c.Colors.Black;
_dialog._titlecolor = parent.__c.Colors.White;
_dialog._buttonstextcolor = parent.__c.Colors.White;
_dialog._bordercolor = parent.__c.Colors.Transparent;
_dialog._buttonspressedcolor = parent._comfuncs._c_btn_press;
_dialog._cornerradius = parent.__c.Colors.Transparent;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
// The content panel is 70% of the menu width and 100 dip high; for a 600 px wide menu it is 420 px
// wide.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (parent._menupanel.getWidth()*0.70),parent.__c.DipToCurrent((int) (100)));
_pwdtext = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pwdfield = new anywheresoftware.b4a.objects.EditTextWrapper();
_pwdfield.Initialize(ba,"");
_pwdfield.setSingleLine(parent.__c.True);
_pwdfield.setForceDoneButton(parent.__c.True);
// OR-ing in the extra input-type bit keeps every flag already set on the field instead of
// replacing them.
_pwdfield.setInputType(parent.__c.Bit.Or(_pwdfield.getInputType(),(int) (0x80)));
_pwdtext.setObject((Object)(_pwdfield.getObject()));
// Width is the panel width minus 40 dip, and AddView below places it at left 20 dip, leaving a 20
// dip margin on each side. With a 420 px panel at density 2 the field is 420 - 80 = 340 px wide.
_pwdtext.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_p.getWidth()-parent.__c.DipToCurrent((int) (40))),parent.__c.DipToCurrent((int) (35)));
_pwdtext.SetColorAndBorder(parent.__c.Colors.White,parent.__c.DipToCurrent((int) (1)),parent.__c.Colors.Gray,parent.__c.DipToCurrent((int) (3)));
_pwdtext.setTextColor(parent.__c.Colors.Black);
_pwdtext.setTextSize((float) (12));
_pwdtext.setEditTextHint(BA.ObjectToCharSequence(parent._traductor._translate(ba,"Password")));
_pwdfield.setPasswordMode(parent.__c.True);
_p.AddView((android.view.View)(_pwdtext.getObject()),parent.__c.DipToCurrent((int) (20)),parent.__c.DipToCurrent((int) (20)),(int) (_p.getWidth()-parent.__c.DipToCurrent((int) (40))),parent.__c.DipToCurrent((int) (35)));
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
// Only the positive and cancel buttons get labels. The returned wrapper fires complete with the
// pressed response, and state 0 waits on it.
_rs = _dialog._showcustom(_p,(Object)(parent._traductor._translate(ba,"Validate")),(Object)(""),(Object)(parent._traductor._translate(ba,"Cancel")));
_ok = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ok = (anywheresoftware.b4a.objects.B4XViewWrapper)(_dialog._getbutton(parent._xui.DialogResponse_Positive));
_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancel = (anywheresoftware.b4a.objects.B4XViewWrapper)(_dialog._getbutton(parent._xui.DialogResponse_Cancel));
// The buttons are moved after the dialog is shown: OK sits flush with the right edge and Cancel
// directly to its left. In a 400 px bar with OK 120 px and Cancel 100 px wide, OK moves to left
// 280 and Cancel to left 400 - 220 = 180.
_ok.SetLayoutAnimated((int) (0),(int) (_ok.getParent().getWidth()-_ok.getWidth()),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
_cancel.SetLayoutAnimated((int) (0),(int) (_cancel.getParent().getWidth()-(_ok.getWidth()+_cancel.getWidth())),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
_dialog._base.setTop(parent.__c.DipToCurrent((int) (100)));
_pwdfield.RequestFocus();
// The state set after WaitFor is the one the next resume runs, so the response is read in state 11
// and then branched on in state 1.
parent.__c.WaitFor("complete", ba, this, (Object)(_rs));
this.state = 11;
return;

case 1:
this.state = 10;
// Any response other than positive skips to state 10 and completes with False without checking the
// password.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// compare the typed password with the stored one
if ((_pwdtext.getText()).equals(parent._crypdecryp._decodekeyed(ba,BA.ObjectToString(parent._main._keystore._get("data_o")),""))) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
// Completes with True and returns at once, so the False completion in state 10 never runs on this
// path.
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;

case 8:
this.state = 9;
// After the message the flow passes through states 9 and 10, so a mismatch also completes the
// wrapper with False.
parent._comfuncs._show(ba,parent._traductor._translate(ba,"Invalid password"),parent.__c.True);
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

case 11:
this.state = 1;
// Stores the response delivered by complete; the cast expects an Integer in result[0].
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * The click handler returns at once while the anonymous resumable sub waits for the password
 * dialog. main's addEkey runs only when the check completes with True, and a failed or cancelled
 * check does nothing.
 */
public String  _auto_btn_click() throws Exception{
BA.ResumableSub rsub = new BA.ResumableSub() {
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.WaitFor("complete", ba, this, (Object)(_authpwddialog()));
return;

case 1:
this.state = -1;
if ((Boolean) result[0]) { 
// CallSubNew runs addEkey now instead of queueing it.
__c.CallSubNew(ba,(Object)(_main.getObject()),"addEkey");
}
break;

            }
        }
    }
};
rsub.resume(ba, null);
return "";
}
/**
 * Gives every view field a new uninitialized wrapper and resets _settings_mode and _textcolor.
 * _callbackobject holds a plain Object until _initialize assigns the real caller.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_menupanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_callbackobject = new Object();
_close_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_sign_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_info_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_ctm_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_lockinit_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_lang_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_exit_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_sellang_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lang_spn = new com.dalvidex.rentandpassV2.b4xcombobox();
_lockinit_img = new anywheresoftware.b4a.objects.LabelWrapper();
_ctm_img = new anywheresoftware.b4a.objects.LabelWrapper();
_auto_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_auto_img = new anywheresoftware.b4a.objects.LabelWrapper();
_gateway_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_gtw_img = new anywheresoftware.b4a.objects.LabelWrapper();
_sett_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_transfer_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_trns_img = new anywheresoftware.b4a.objects.LabelWrapper();
_meckeys_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_mkeys_img = new anywheresoftware.b4a.objects.LabelWrapper();
_sign_img = new anywheresoftware.b4a.objects.LabelWrapper();
_info_img = new anywheresoftware.b4a.objects.LabelWrapper();
_exit_img = new anywheresoftware.b4a.objects.LabelWrapper();
_sett_img = new anywheresoftware.b4a.objects.LabelWrapper();
_lang_img = new anywheresoftware.b4a.objects.LabelWrapper();
_settings_mode = false;
_textcolor = 0;
_qrscan_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_qrscan_img = new anywheresoftware.b4a.objects.LabelWrapper();
_kiosk_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_kiosk_img = new anywheresoftware.b4a.objects.LabelWrapper();
_enableauth_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_enableauth_img = new anywheresoftware.b4a.objects.LabelWrapper();
_enableauth_sw = new com.dalvidex.rentandpassV2.b4xswitch();
_scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_pass_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_pass_img = new anywheresoftware.b4a.objects.LabelWrapper();
_users_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_users_img = new anywheresoftware.b4a.objects.LabelWrapper();
_locklist_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_locklist_img = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * In settings mode the normal menu is rebuilt: all views are removed, the menu layout is loaded
 * again, and customVisuals reapplies the visibility rules and theme. Outside settings mode it
 * starts the animated close.
 */
public String  _close_btn_click() throws Exception{
if (_settings_mode) { 
_settings_mode = __c.False;
_menupanel.RemoveAllViews();
_menupanel.LoadLayout("menu",ba);
_customvisuals();
 }else {
_closemenu();
 };
return "";
}
/**
 * Slides the panel out and, once it has been removed, queues Menu_Closed on _callbackobject. If
 * the panel has no parent, nothing is animated and no event is raised.
 */
public void _closemenu() throws Exception{
ResumableSub_closeMenu rsub = new ResumableSub_closeMenu(this);
rsub.resume(ba, null);
}
public static class ResumableSub_closeMenu extends BA.ResumableSub {
public ResumableSub_closeMenu(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// Only a panel still attached to a parent is animated and removed; otherwise state 4 ends the sub.
if (parent._menupanel.getParent().IsInitialized()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// slide the menu out to the left before removing it
parent._menupanel.SetLayoutAnimated((int) (300),(int) (-parent._menupanel.getWidth()),(int) (0),parent._menupanel.getWidth(),parent._menupanel.getHeight());
// The sleep matches the 300 ms animation, so the panel is removed only once it is fully
// off-screen; a 500 px wide panel ends at left -500.
parent.__c.Sleep(ba,this,300);
this.state = 5;
return;

case 4:
this.state = -1;
break;

case 5:
this.state = 4;
parent._menupanel.RemoveViewFromParent();
// Queued, so the caller handles Menu_Closed after this sub has finished removing the view.
parent.__c.CallSubDelayed(ba,parent._callbackobject,"Menu_Closed");
break;

            }
        }
    }
}
/**
 * Factory reset of customizations. It is offered only when comfuncs.retryCount equals _t_admin,
 * and for any other value the sub ends without a message.
 */
public void _ctm_btn_longclick() throws Exception{
ResumableSub_ctm_btn_LongClick rsub = new ResumableSub_ctm_btn_LongClick(this);
rsub.resume(ba, null);
}
public static class ResumableSub_ctm_btn_LongClick extends BA.ResumableSub {
public ResumableSub_ctm_btn_LongClick(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 44;
if (parent._comfuncs.retryCount==parent._comfuncs._t_admin) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
parent.__c.WaitFor("complete", ba, this, (Object)(parent._comfuncs.showMsgBoxButtons(ba,"",parent._traductor._translate(ba,"Do you want to restore factory values?"),parent._traductor._translate(ba,"Yes"),"",parent._traductor._translate(ba,"No"))));
this.state = 45;
return;

case 4:
this.state = 43;
// Only the positive response removes anything; any other response goes to state 43 and leaves the
// stored values untouched.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 6;
}
break;

// remove every stored customization
case 6:
this.state = 7;
// customSaved is removed without a containsKey check. Each later key (titulo_lbl_color,
// titulo_lbl_text, sublabel_color, activity_color, menu_color and customLogo) is checked first and
// removed only when present.
parent._main._keystore._remove("customSaved");
break;

case 7:
this.state = 12;
if (parent._main._keystore._containskey("titulo_lbl_color")) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
parent._main._keystore._remove("titulo_lbl_color");
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 18;
if (parent._main._keystore._containskey("titulo_lbl_text")) { 
this.state = 15;
}
break;

case 15:
this.state = 18;
parent._main._keystore._remove("titulo_lbl_text");
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 24;
if (parent._main._keystore._containskey("sublabel_color")) { 
this.state = 21;
}
break;

case 21:
this.state = 24;
parent._main._keystore._remove("sublabel_color");
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 30;
if (parent._main._keystore._containskey("activity_color")) { 
this.state = 27;
}
break;

case 27:
this.state = 30;
parent._main._keystore._remove("activity_color");
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 36;
if (parent._main._keystore._containskey("menu_color")) { 
this.state = 33;
}
break;

case 33:
this.state = 36;
parent._main._keystore._remove("menu_color");
break;

case 36:
this.state = 37;
break;

case 37:
this.state = 42;
if (parent._main._keystore._containskey("customLogo")) { 
this.state = 39;
}
break;

case 39:
this.state = 42;
parent._main._keystore._remove("customLogo");
break;

case 42:
this.state = 43;
// Values already in use, such as comfuncs._c_menu, are left as they are here, so the notice asks
// for a restart before the menu closes.
parent._comfuncs.showMsgBoxAsync(ba,parent._traductor._translate(ba,"You will need to restart the app to apply the changes"),parent._traductor._translate(ba,"Notice"));
parent._closemenu();
break;

case 43:
this.state = 44;
break;

case 44:
this.state = -1;
break;

case 45:
this.state = 4;
// Stores the confirmation response; state 4 then compares it with the positive response.
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Order matters: the layout is loaded and translated first, then visibility is set, hidden entries
 * are moved down, the theme is applied, and only then is the scroll height measured, so the
 * measured height covers just the visible entries.
 */
public String  _customvisuals() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _menupaneldesigner = null;
int _j = 0;
ConcreteViewWrapper _menupanelitem = null;
ConcreteViewWrapper _view1 = null;
int _i = 0;
int _tmp = 0;
// The scroll view's inner panel is wrapped as a B4XView so the layout can be loaded into it and
// its children walked by index below.
_menupaneldesigner = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _scrollview1.getPanel().getObject());
_menupaneldesigner.LoadLayout("menuBtns",ba);
_scrollview1.getPanel().setColor(__c.Colors.Transparent);
_menupanel.setColor(_comfuncs._c_menu);
// Text color is derived from comfuncs._c_menu, which the panel was just painted with; applyTheme
// uses it at the end.
_textcolor = _comfuncs.textColorForBackground(ba,_comfuncs._c_menu);
_sign_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Account")));
_lockinit_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Initialize devices")));
_gateway_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Gateways")));
_info_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"About")));
_exit_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Close session")));
_sett_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Settings")));
_transfer_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Transfer locks")));
_meckeys_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Create emergency M. Key")));
_pass_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Update locks")));
_users_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Staff")));
_locklist_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"List of locks")));
// When retryCount is neither _t_huesped nor _t_propietario, the eKey entry is shown. _t_admin and
// _t_global add device initialization and, if login._gatewayenabled, Gateways. _t_admin alone adds
// Transfer locks, plus the emergency key when login._sc_current is _sc_state2 or _sc_ry. Entries
// not touched here keep the visibility from the layout.
if (__c.Not((_comfuncs.retryCount==_comfuncs._t_huesped || _comfuncs.retryCount==_comfuncs._t_propietario))) { 
_auto_btn.setVisible(__c.True);
_auto_img.setVisible(__c.True);
_auto_img.setText(BA.ObjectToCharSequence(__c.Chr((int) (0xe0da))));
_auto_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"eKey code")));
if (_comfuncs.retryCount==_comfuncs._t_admin || _comfuncs.retryCount==_comfuncs._t_global) { 
_lockinit_img.setVisible(__c.True);
_lockinit_btn.setVisible(__c.True);
if (_comfuncs.retryCount==_comfuncs._t_admin) { 
if (_login._sc_current==_login._sc_state2 || _login._sc_current==_login._sc_ry) { 
_mkeys_img.setVisible(__c.True);
_meckeys_btn.setVisible(__c.True);
 };
_transfer_btn.setVisible(__c.True);
_trns_img.setVisible(__c.True);
 };
if (_login._gatewayenabled) { 
_gateway_btn.setVisible(__c.True);
_gtw_img.setVisible(__c.True);
 };
 };
 }else {
// Both _t_huesped and _t_propietario get the lock list; only _t_propietario also gets device
// initialization.
if (_comfuncs.retryCount==_comfuncs._t_propietario) { 
_lockinit_img.setVisible(__c.True);
_lockinit_btn.setVisible(__c.True);
 };
_locklist_btn.setVisible(__c.True);
_locklist_img.setVisible(__c.True);
 };
// move hidden buttons and labels below the visible ones
{
final int step56 = 1;
final int limit56 = (int) (_menupaneldesigner.getNumberOfViews()-1);
// Each hidden view is swapped with every visible view of the same kind that lies lower. Example: a
// hidden button at top 0 with visible buttons at 50 and 100 first swaps with the one at 50 (hidden
// to 50, visible to 0), then with the one at 100 (hidden to 100, visible to 50). The visible
// entries close the gap in their own order and the hidden one ends last.
for (_i = (int) (0) ; (step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56); _i = ((int)(0 + _i + step56)) ) {
_view1 = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _menupaneldesigner.GetView(_i).getObject());
if (_view1.getVisible()==__c.False) { 
// Button is tested first because a Button is also a TextView; the label branch then excludes
// Buttons, so labels are swapped only with labels and never with buttons.
if (_view1.getObjectOrNull() instanceof Button) { 
{
final int step60 = 1;
final int limit60 = (int) (_menupaneldesigner.getNumberOfViews()-1);
for (_j = (int) (0) ; (step60 > 0 && _j <= limit60) || (step60 < 0 && _j >= limit60); _j = ((int)(0 + _j + step60)) ) {
_menupanelitem = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _menupaneldesigner.GetView(_j).getObject());
if (_menupanelitem.getObjectOrNull() instanceof Button && _menupanelitem.getVisible()==__c.True && _view1.getTop()<_menupanelitem.getTop()) { 
_tmp = (int) (_view1.getTop());
_view1.setTop(_menupanelitem.getTop());
_menupanelitem.setTop(_tmp);
 };
 }
};
 }else if(_view1.getObjectOrNull() instanceof TextView) { 
{
final int step71 = 1;
final int limit71 = (int) (_menupaneldesigner.getNumberOfViews()-1);
for (_j = (int) (0) ; (step71 > 0 && _j <= limit71) || (step71 < 0 && _j >= limit71); _j = ((int)(0 + _j + step71)) ) {
_menupanelitem = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _menupaneldesigner.GetView(_j).getObject());
if (_menupanelitem.getObjectOrNull() instanceof TextView && !(_menupanelitem.getObjectOrNull() instanceof Button) && _menupanelitem.getVisible()==__c.True && _view1.getTop()<_menupanelitem.getTop()) { 
_tmp = (int) (_view1.getTop());
_view1.setTop(_menupanelitem.getTop());
_menupanelitem.setTop(_tmp);
 };
 }
};
 };
 };
 }
};
_applytheme();
// The content height is the lowest bottom edge among visible views, so hidden entries moved to the
// end add no scroll space.
_scrollview1.getPanel().setHeight(_getcontentheight());
// Only a panel still off-screen slides in over 300 ms, as it is after _initialize placed it at a
// negative left. A rebuild from settings mode already sits at 0 and is not animated.
if ((_menupanel.getLeft()<0)) { 
_menupanel.SetLayoutAnimated((int) (300),(int) (0),(int) (0),_menupanel.getWidth(),_menupanel.getHeight());
 };
_comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _menupanel.getObject()));
return "";
}
/**
 * Fills the settings layout with translated labels, the current language name and the switch state
 * from login._doubleauth. Restore by QR Code is made visible only when retryCount equals _t_admin
 * and login._sc_current is _sc_state2 or _sc_ry; nothing here hides it again.
 */
public String  _refreshlabels() throws Exception{
_menupanel.setColor(_comfuncs._c_menu);
_lang_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Change language")));
_qrscan_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Restore by QR Code")));
_sellang_lbl.setText(BA.ObjectToCharSequence(_traductor._language));
_enableauth_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Double authentication")));
_enableauth_sw._setvalue(_login._doubleauth);
if (((_comfuncs.retryCount!=_comfuncs._t_huesped) && _comfuncs.retryCount==_comfuncs._t_admin && (_login._sc_current==_login._sc_state2 || _login._sc_current==_login._sc_ry))) { 
_qrscan_btn.setVisible(__c.True);
_qrscan_img.setVisible(__c.True);
 };
_applytheme();
_comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _menupanel.getObject()));
return "";
}
/**
 * Only when retryCount equals _t_admin does it flip comfuncs._enb_custom. Turning customizing off
 * queues startScan on main, and turning it on queues stopScan_hide. Any other retryCount value
 * gets a permission message. The menu closes in every case.
 */
public String  _ctm_btn_click() throws Exception{
if (_comfuncs.retryCount==_comfuncs._t_admin) { 
_comfuncs._enb_custom = __c.Not(_comfuncs._enb_custom);
if (__c.Not(_comfuncs._enb_custom)) { 
_comfuncs._show(ba,_traductor._translate(ba,"App customizing disabled"),__c.True);
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"startScan");
 }else {
_comfuncs._show(ba,_traductor._translate(ba,"App customizing enabled"),__c.True);
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"stopScan_hide");
 };
 }else {
_comfuncs._show(ba,_traductor._translate(ba,"This action requires special permissions"),__c.True);
 };
_closemenu();
return "";
}
/**
 * Walks every view under the menu panel at any depth, scroll content included. Buttons get the
 * state-based background, and Buttons and other TextViews get _textcolor.
 */
public String  _applytheme() throws Exception{
B4XViewWrapper _view2 = null;
ButtonWrapper _btn = null;
final BA.IterableList group1 = _menupanel.GetAllViewsRecursive();
final int groupLen1 = group1.getSize();
for (int index1 = 0;index1 < groupLen1 ;index1++){
_view2 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group1.Get(index1));
if (_view2.getObjectOrNull() instanceof Button) { 
_btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) _view2.getObject());
// The button shows comfuncs._c_btn_press when pressed, is transparent when enabled, and is light
// gray when disabled.
_setbuttonbackground(_btn,_comfuncs._c_btn_press,__c.Colors.Transparent,__c.Colors.LightGray);
 }
if (_view2.getObjectOrNull() instanceof Button || _view2.getObjectOrNull() instanceof TextView) { 
_view2.setTextColor(_textcolor);
 }
}
return "";
}
/**
 * Flips the switch and hands the new value to the switch's own handler, so a tap on the label and
 * a tap on the switch follow one path.
 */
public String  _enableauth_btn_click() throws Exception{
_enableauth_sw._setvalue(__c.Not(_enableauth_sw._getvalue()));
_enableauth_sw_valuechanged(_enableauth_sw._getvalue());
return "";
}
/**
 * Turning double authentication on is saved at once, while turning it off needs the password
 * first.
 */
public void _enableauth_sw_valuechanged(boolean _value) throws Exception{
ResumableSub_enableAuth_sw_ValueChanged rsub = new ResumableSub_enableAuth_sw_ValueChanged(this,_value);
rsub.resume(ba, null);
}
public static class ResumableSub_enableAuth_sw_ValueChanged extends BA.ResumableSub {
public ResumableSub_enableAuth_sw_ValueChanged(com.dalvidex.rentandpassV2.menu parent,boolean _value) {
this.parent = parent;
this._value = _value;
}
com.dalvidex.rentandpassV2.menu parent;
boolean _value;
boolean _valid = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 12;
if (_value) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 12;
// Both login._doubleauth and the doubleAuth keystore entry are updated, so the session value and
// the stored value stay equal.
parent._login._doubleauth = _value;
parent._main._keystore._put("doubleAuth",(Object)(_value));
break;

case 5:
this.state = 6;
// disabling requires the password
parent.__c.WaitFor("complete", ba, this, (Object)(parent._authpwddialog()));
this.state = 13;
return;

case 6:
this.state = 11;
// A cancelled dialog and a wrong password both arrive here as False.
if (_valid) { 
this.state = 8;
}else {
this.state = 10;
}
break;

case 8:
this.state = 11;
parent._login._doubleauth = _value;
parent._main._keystore._put("doubleAuth",(Object)(_value));
break;

case 10:
this.state = 11;
// On failure the switch is set back on, and login._doubleauth and the stored entry keep their
// previous value.
parent._enableauth_sw._setvalue(parent.__c.True);
break;

case 11:
this.state = 12;
break;

case 12:
this.state = -1;
// Runs on every path, so the log records the requested value even when turning it off was refused.
parent._comfuncs.appendLog(ba,"enableAuth_sw: "+BA.ObjectToString(_value));
break;

case 13:
this.state = 6;
_valid = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * Resets the stored settings, waits 100 ms, then queues closeActivity on main.
 */
public void _exit_btn_click() throws Exception{
ResumableSub_exit_btn_Click rsub = new ResumableSub_exit_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_exit_btn_Click extends BA.ResumableSub {
public ResumableSub_exit_btn_Click(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
parent._comfuncs.resetStoredSettings(ba);
parent.__c.Sleep(ba,this,100);
this.state = 1;
return;

case 1:
this.state = -1;
parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),"closeActivity");
break;

            }
        }
    }
}
/**
 * Opens the gateway list and removes the menu at once, without the slide-out and without
 * Menu_Closed.
 */
public String  _gateway_btn_click() throws Exception{
_comfuncs.startActivityObject(ba,(Object)(_gwlist.getObject()));
_hidemenu();
return "";
}
/**
 * Returns the largest top plus height among visible views in the scroll content, or 0 when none is
 * visible. Example: visible views at top 0 with height 50 and at top 60 with height 50 give 110,
 * and a hidden view at top 200 is ignored.
 */
public int  _getcontentheight() throws Exception{
ConcreteViewWrapper _v = null;
int _h = 0;
BA.IterableList _views = null;
int _i = 0;
_h = (int) (0);
_views = _scrollview1.getPanel().GetAllViewsRecursive();
{
final int step3 = 1;
final int limit3 = (int) (_views.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_v = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _views.Get(_i));
if (_v.getVisible()) { 
_h = (int) (__c.Max(_v.getTop()+_v.getHeight(),_h));};
 }
};
return _h;
}
/**
 * Removes the panel at once; unlike closeMenu it has no animation and raises no Menu_Closed on the
 * caller.
 */
public String  _hidemenu() throws Exception{
_menupanel.RemoveViewFromParent();
return "";
}
/**
 * Opens the about activity, then removes the menu without animation.
 */
public String  _info_btn_click() throws Exception{
_comfuncs.startActivityObject(ba,(Object)(_about.getObject()));
_hidemenu();
return "";
}
/**
 * Call once before any other sub: innerInitialize sets up ba and the field wrappers, including
 * _xui, which the following lines use. The panel is 20 dip narrower than the parent and just as
 * tall.
 */
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _parentpanel,Object _parent) throws Exception{
innerInitialize(_ba);
_callbackobject = _parent;
// The event prefix menu is what links a long press on this panel to menu_LongClick.
_menupanel = (anywheresoftware.b4a.objects.B4XViewWrapper)(_xui.CreatePanel(ba,"menu"));
_menupanel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_parentpanel.getWidth()-__c.DipToCurrent((int) (20))),_parentpanel.getHeight());
_menupanel.LoadLayout("menu",ba);
// placed off-screen on the left; customVisuals slides it in
_parentpanel.AddView((android.view.View)(_menupanel.getObject()),(int) (-_parentpanel.getWidth()),(int) (0),(int) (_parentpanel.getWidth()-__c.DipToCurrent((int) (20))),_parentpanel.getHeight());
// Queued, so customVisuals runs after _initialize has returned and the panel is already attached
// to the parent.
__c.CallSubDelayed(ba,this,"customVisuals");
// Brought to the front and given a 3 dip elevation so it draws above the parent's other views.
_menupanel.BringToFront();
((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _menupanel.getObject())).setElevation(__c.DipToCurrent((int) (3)));
// Cleared here and set again only by sign_btn_Click before it opens the login activity.
_login._loginrequested = __c.False;
return "";
}
/**
 * Lets the user pick a language. On OK the name is shown, stored under lang, loaded, and the
 * settings labels are refreshed; on Cancel nothing changes.
 */
public void _lang_btn_click() throws Exception{
ResumableSub_lang_btn_Click rsub = new ResumableSub_lang_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lang_btn_Click extends BA.ResumableSub {
public ResumableSub_lang_btn_Click(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
com.dalvidex.rentandpassV2.b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _ok = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dialog = new com.dalvidex.rentandpassV2.b4xdialog();
_dialog._initialize(ba,parent._menupanel);
_dialog._title = parent._traductor._translate(ba,"Select language");
_dialog._backgroundcolor = parent.__c.Colors.Black;
// Title and button text use an opaque light gray ARGB value instead of the white used in the
// password dialog.
_dialog._titlecolor = 0xFFDFDFDF;
_dialog._buttonstextcolor = 0xFFDFDFDF;
_dialog._bordercolor = parent.__c.Colors.Transparent;
_dialog._buttonspressedcolor = parent._comfuncs._c_btn_press;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (parent._menupanel.getWidth()*0.70),parent.__c.DipToCurrent((int) (100)));
// The selLang layout supplies the combo box that is filled two lines below.
_p.LoadLayout("selLang",ba);
_p.setColor(parent.__c.Colors.Transparent);
parent._lang_spn.setItems(parent._traductor._getlanguagelist(ba));
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
_rs = _dialog._showcustom(_p,(Object)(parent._traductor._translate(ba,"OK")),(Object)(""),(Object)(parent._traductor._translate(ba,"Cancel")));
_ok = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ok = (anywheresoftware.b4a.objects.B4XViewWrapper)(_dialog._getbutton(parent._xui.DialogResponse_Positive));
_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancel = (anywheresoftware.b4a.objects.B4XViewWrapper)(_dialog._getbutton(parent._xui.DialogResponse_Cancel));
// Same layout as in the password dialog: OK flush with the right edge and Cancel directly to its
// left.
_ok.SetLayoutAnimated((int) (0),(int) (_ok.getParent().getWidth()-_ok.getWidth()),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
_cancel.SetLayoutAnimated((int) (0),(int) (_cancel.getParent().getWidth()-(_ok.getWidth()+_cancel.getWidth())),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
parent.__c.WaitFor("complete", ba, this, (Object)(_rs));
this.state = 5;
return;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// The selected item is turned into a language name through traductor, and that name is then shown,
// stored and passed to loadLanguage.
parent._sellang_lbl.setText(BA.ObjectToCharSequence(parent._traductor._getlanguagename(ba,parent._lang_spn._getitem(parent._lang_spn.getSelectedIndex()))));
parent._main._keystore._put("lang",(Object)(parent._sellang_lbl.getText()));
parent._traductor._loadlanguage(ba,parent._sellang_lbl.getText());
// refreshLabels translates the settings texts again, now in the newly loaded language.
parent._refreshlabels();
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Selection changes are ignored here; the choice is read only when OK is pressed in
 * lang_btn_Click.
 */
public String  _lang_spn_selectedindexchanged(int _index) throws Exception{
return "";
}
/**
 * Opens device initialization without a restore key, then removes the menu without animation.
 */
public String  _lockinit_btn_click() throws Exception{
_comfuncs.startActivityObject(ba,(Object)(_lockinit.getObject()));
_hidemenu();
return "";
}
/**
 * Here the menu is removed before main's locksList runs, which is the reverse of the order used by
 * the other entries.
 */
public String  _locklist_btn_click() throws Exception{
_hidemenu();
__c.CallSubNew(ba,(Object)(_main.getObject()),"locksList");
return "";
}
/**
 * Shows the emergency key instructions and, only on the positive response, builds a meckeydiag
 * over the menu panel and creates the key.
 */
public void _meckeys_btn_click() throws Exception{
ResumableSub_mecKeys_btn_Click rsub = new ResumableSub_mecKeys_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_mecKeys_btn_Click extends BA.ResumableSub {
public ResumableSub_mecKeys_btn_Click(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
int _result = 0;
com.dalvidex.rentandpassV2.meckeydiag _bb = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.WaitFor("complete", ba, this, (Object)(parent._comfuncs.showMsgBoxButtons(ba,parent._traductor._translate(ba,"Press the button at the top of the key and make sure the green LED starts to flash, then keep the key close to the phone and press Continue")+"."+parent.__c.CRLF+parent.__c.CRLF+parent._traductor._translate(ba,"Be very careful to use it only in an emergency. After using it, the lock remains open until it is opened again by a normal procedure")+".",parent._traductor._translate(ba,"Create key"),parent._traductor._translate(ba,"Continue"),parent._traductor._translate(ba,"Cancel"),"")));
this.state = 5;
return;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_bb = new com.dalvidex.rentandpassV2.meckeydiag();
_bb._initialize(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent._menupanel.getObject()))));
_bb._createemergencykey();
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * A long press asks whether to reset the key and, only on the positive response, runs meckeydiag's
 * reset through a dialog built over the menu panel.
 */
public void _meckeys_btn_longclick() throws Exception{
ResumableSub_mecKeys_btn_LongClick rsub = new ResumableSub_mecKeys_btn_LongClick(this);
rsub.resume(ba, null);
}
public static class ResumableSub_mecKeys_btn_LongClick extends BA.ResumableSub {
public ResumableSub_mecKeys_btn_LongClick(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
int _result = 0;
com.dalvidex.rentandpassV2.meckeydiag _bb = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.WaitFor("complete", ba, this, (Object)(parent._comfuncs.showMsgBoxButtons(ba,parent._traductor._translate(ba,"Do you want to restore the key factory settings?"),parent._traductor._translate(ba,"Reset key"),parent._traductor._translate(ba,"Yes"),"",parent._traductor._translate(ba,"No"))));
this.state = 5;
return;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_bb = new com.dalvidex.rentandpassV2.meckeydiag();
_bb._initialize(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent._menupanel.getObject()))));
_bb._rstkey_click();
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Runs on a long press of the menu panel and does anything only while comfuncs._enb_custom is set.
 * The user picks a new menu color, which is then applied and stored.
 */
public void _menu_longclick() throws Exception{
ResumableSub_menu_LongClick rsub = new ResumableSub_menu_LongClick(this);
rsub.resume(ba, null);
}
public static class ResumableSub_menu_LongClick extends BA.ResumableSub {
public ResumableSub_menu_LongClick(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
com.dalvidex.rentandpassV2.colorwheeldialog _cw = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 8;
if (parent._comfuncs._enb_custom) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_cw = new com.dalvidex.rentandpassV2.colorwheeldialog();
_cw._initialize(ba);
_cw._showasync(parent,(Object)(parent._menupanel.getObject()),parent._traductor._translate(ba,"Select color"));
// Waits for color_result raised by the dialog object itself; its Boolean tells whether a color was
// chosen.
parent.__c.WaitFor("color_result", ba, this, (Object)(_cw));
this.state = 9;
return;

case 4:
this.state = 7;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// On success the color is applied at once (background, recomputed text color, theme) and stored
// under menu_color. The factory reset in ctm_btn_LongClick removes that key again.
parent._comfuncs._c_menu = _cw._selectedcolor;
parent._menupanel.setColor(parent._comfuncs._c_menu);
parent._textcolor = parent._comfuncs.textColorForBackground(ba,parent._comfuncs._c_menu);
parent._applytheme();
parent._main._keystore._put("menu_color",(Object)(_cw._selectedcolor));
break;

case 7:
this.state = 8;
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 4;
_success = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * The positive response opens updatectmpass and the negative one opens invalidatecards, while any
 * other response does nothing more. State 8 removes the menu in all three cases.
 */
public void _pass_btn_click() throws Exception{
ResumableSub_pass_btn_Click rsub = new ResumableSub_pass_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_pass_btn_Click extends BA.ResumableSub {
public ResumableSub_pass_btn_Click(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.WaitFor("complete", ba, this, (Object)(parent._comfuncs.showMsgBoxButtons(ba,parent._traductor._translate(ba,"What do you want to update?"),parent._traductor._translate(ba,"Select option"),parent._traductor._translate(ba,"Sync custom passcodes"),parent._traductor._translate(ba,"Return"),parent._traductor._translate(ba,"Invalidate cards"))));
this.state = 9;
return;

case 1:
this.state = 8;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}else if(_result==parent._xui.DialogResponse_Negative) { 
this.state = 5;
}else {
this.state = 7;
}
break;

case 3:
this.state = 8;
parent._comfuncs.startActivityObject(ba,(Object)(parent._updatectmpass.getObject()));
break;

case 5:
this.state = 8;
parent._comfuncs.startActivityObject(ba,(Object)(parent._invalidatecards.getObject()));
break;

case 7:
this.state = 8;
break;

case 8:
this.state = -1;
parent._hidemenu();
break;

case 9:
this.state = 1;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Shows a warning and, on the positive response, only asks for the camera permission. The scanner
 * is started later from Activity_PermissionResult.
 */
public void _qrscan_btn_click() throws Exception{
ResumableSub_qrscan_btn_Click rsub = new ResumableSub_qrscan_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_qrscan_btn_Click extends BA.ResumableSub {
public ResumableSub_qrscan_btn_Click(com.dalvidex.rentandpassV2.menu parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.menu parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.WaitFor("complete", ba, this, (Object)(parent._comfuncs.showMsgBoxButtons(ba,parent._traductor._translate(ba,"USE ONLY TO DEINITIALISE CYLINDERS THAT DO NOT APPEAR IN THE DATABASE"),parent._traductor._translate(ba,"Warning"),parent._traductor._translate(ba,"OK"),parent._traductor._translate(ba,"Cancel"),"")));
this.state = 5;
return;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// the result arrives in Activity_PermissionResult
parent._main._runtimepermissions.CheckAndRequest(ba,"android.permission.CAMERA");
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Builds a StateListDrawable from three flat colors. States are matched in the order they were
 * added, so a pressed button shows the press color even though it is also enabled, and
 * -state_enabled matches a disabled button.
 */
public String  _setbuttonbackground(anywheresoftware.b4a.objects.ButtonWrapper _btn,int _presscolor,int _enabledcolor,int _disabledcolor) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _ec = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _pc = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _dc = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _states = null;
_pc = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_ec = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_dc = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The second argument is the corner radius; 0 gives square corners.
_pc.Initialize(_presscolor,0);
_ec.Initialize(_enabledcolor,0);
_dc.Initialize(_disabledcolor,0);
_states = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_states.Initialize();
_states.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_pc.getObject()));
_states.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_ec.getObject()));
_states.AddState(-android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_dc.getObject()));
_btn.setBackground((android.graphics.drawable.Drawable)(_states.getObject()));
return "";
}
/**
 * Replaces the menu layout with the settings layout. The menu views stay gone until
 * close_btn_Click reloads them.
 */
public String  _sett_btn_click() throws Exception{
_settings_mode = __c.True;
_menupanel.RemoveAllViews();
_menupanel.LoadLayout("settings",ba);
_refreshlabels();
return "";
}
/**
 * Flags that login was requested from the menu before opening the login activity; _initialize
 * clears the flag.
 */
public String  _sign_btn_click() throws Exception{
_login._loginrequested = __c.True;
_comfuncs.startActivityObject(ba,(Object)(_login.getObject()));
_hidemenu();
return "";
}
/**
 * Opens the lock transfer activity, then removes the menu without animation.
 */
public String  _transfer_btn_click() throws Exception{
_comfuncs.startActivityObject(ba,(Object)(_transferlocks.getObject()));
_hidemenu();
return "";
}
/**
 * Opens the staff activity, then removes the menu without animation.
 */
public String  _users_btn_click() throws Exception{
_comfuncs.startActivityObject(ba,(Object)(_usuarios.getObject()));
_hidemenu();
return "";
}
/**
 * No work here; menu_LongClick reads the color_result value through its WaitFor.
 */
public void _color_result(boolean _success) throws Exception{
}
/**
 * No work here; the resumable subs read the complete response through their WaitFor calls.
 */
public void _complete(int _result) throws Exception{
}
}
