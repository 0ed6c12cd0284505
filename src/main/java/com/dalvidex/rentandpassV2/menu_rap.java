/*
 * Builds and drives a slide-in side menu panel that sits on top of a parent view and routes each
 * button to another screen, to a settings or locks sub-layout, or to a dialog. `_initialize`
 * creates the panel off-screen and queues `customVisuals`, which slides it in. `_closemenu` slides
 * it back out, removes it and notifies the caller's `Menu_Closed`. `_settings_mode` records
 * whether the panel shows a sub-layout, so the close button knows whether to return to the main
 * layout or shut the menu. Handlers that need dialogs or delays are resumable state machines: each
 * `return` after `WaitFor` or `Sleep` suspends, and the next `resume` continues at the state
 * stored just before it.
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
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One instance per shown menu; all view fields are reassigned by `_class_globals` and bound by
 * whichever layout is currently loaded into `_menupanel`.
 */
public class menu_rap extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded once by the first instance and shared by all later
     * ones.
     */
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // `ba` is created only on the first call, so calling `innerInitialize` again keeps the
        // existing `BA` but still reruns the globals setup below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.menu_rap");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode `_class_globals` is invoked by reflection; otherwise it is raised as the
        // `class_globals` event. Either path resets every view field to a fresh wrapper.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", menu_rap.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        // `CUSTOMVISUALS` is the only name routed here, which is what lets `_initialize` reach
        // `customVisuals` through `CallSubDelayed`; any other name returns `SubNotFound`.
        if (BA.fastSubCompare(sub, "CUSTOMVISUALS"))
            return _customvisuals();
        return BA.SubDelegator.SubNotFound;
    }
 
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _menupanel = null;
public B4XViewWrapper _parentview = null;
public Object _callback = null;
public ButtonWrapper _close_btn = null;
public ButtonWrapper _sign_btn = null;
public ButtonWrapper _info_btn = null;
public ButtonWrapper _lockinit_btn = null;
public ButtonWrapper _lang_btn = null;
public ButtonWrapper _exit_btn = null;
public LabelWrapper _sellang_lbl = null;
public b4xcombobox _lang_spn = null;
public LabelWrapper _lockinit_img = null;
public ButtonWrapper _auto_btn = null;
public LabelWrapper _auto_img = null;
public ButtonWrapper _gateway_btn = null;
public LabelWrapper _gtw_img = null;
public ButtonWrapper _sett_btn = null;
public ButtonWrapper _transfer_btn = null;
public LabelWrapper _trns_img = null;
public LabelWrapper _sign_img = null;
public LabelWrapper _info_img = null;
public LabelWrapper _exit_img = null;
public LabelWrapper _sett_img = null;
public LabelWrapper _lang_img = null;
public ButtonWrapper _locklist_btn = null;
public LabelWrapper _locklist_img = null;
/**
 * True while the `settings_rap` or `menu_locks` layout is shown instead of `menu_rap`.
 */
public boolean _settings_mode = false;
/**
 * Text colour derived from the menu background by `textColorForBackground`; `_styleviews` applies
 * it to every button and text view.
 */
public int _textcolor = 0;
public ButtonWrapper _users_btn = null;
public LabelWrapper _users_img = null;
public ButtonWrapper _checkin_btn = null;
public LabelWrapper _checkin_img = null;
public ButtonWrapper _calendar_btn = null;
public LabelWrapper _calendar_img = null;
public ButtonWrapper _locks_btn = null;
public LabelWrapper _locks_img = null;
public ButtonWrapper _addcode_btn = null;
public LabelWrapper _addcode_img = null;
public ButtonWrapper _hotelconf_btn = null;
public LabelWrapper _hotelconf_img = null;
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

public String  _addcode_btn_click() throws Exception{
// `_closemenu` returns as soon as its animation starts sleeping, so `addEkey` is called on main
// while the panel is still sliding out.
_closemenu();
__c.CallSubNew(ba,(Object)(_main.getObject()),"addEkey");
return "";
}
public String  _auto_btn_click() throws Exception{
// The tag holds the current sort flag as a boolean; it is seeded from `isOnline` by
// `_settingsvisuals`, so each click flips the stored value.
_auto_btn.setTag(__c.Not(BA.ObjectToBoolean(_auto_btn.getTag())));
_comfuncs.appendLog(ba,BA.ObjectToString(_auto_btn.getTag()));
_comfuncs.isOnline = BA.ObjectToBoolean(_auto_btn.getTag());
_main._keystore._put("autoRefresh",_auto_btn.getTag());
// The button always offers the opposite of the active mode: when `isOnline` is false it reads
// "Sort by proximity".
if (_comfuncs.isOnline==__c.False) { 
_auto_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Sort by proximity")));
 }else {
_auto_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Sort alphabetically")));
 };
_styleviews();
// Marks the lockinit data as loaded after the mode change.
_lockinit._isdataloaded = __c.True;
return "";
}
public void  _calendar_btn_click() throws Exception{
// The resumable sub runs synchronously until its first wait, then control returns here.
ResumableSub_calendar_btn_Click rsub = new ResumableSub_calendar_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_calendar_btn_Click extends BA.ResumableSub {
public ResumableSub_calendar_btn_Click(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State `-1` ends the sub; each case sets the next state before breaking, so the loop walks
    // the branches in order.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// With no hotel yet (`_hotel_id` is 0), the user is offered the hotel form instead of the
// calendar.
if (parent._login._hotel_id==0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent.__c.WaitFor("complete", ba, this, parent._comfuncs.showMsgBoxButtons(ba,parent._traductor._translate(ba,"First, you need to create your accommodation"),parent._traductor._translate(ba,"Notice"),parent._traductor._translate(ba,"Create"),parent._traductor._translate(ba,"Cancel"),""));
// State 11 is where `resume` re-enters once the message box completes; it stores the button code,
// then falls to the check in state 4.
this.state = 11;
return;
case 11:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 7;
//-1 is the positive dialog response
if (_result==-1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._hotelconf_btn_click();
 if (true) break;

case 7:
this.state = 10;
;
if (true) break;

case 9:
this.state = 10;
// The calendar is reachable only with a nonzero `_hotel_id`; the menu is removed without animation
// or a `Menu_Closed` callback.
parent._comfuncs.startActivityObject(ba,parent._calendario.getObject());
parent._removemenu();
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
        
    }
}
public void  _checkin_btn_click() throws Exception{
// Same flow as the calendar button, but it opens the check-in screen.
ResumableSub_checkin_btn_Click rsub = new ResumableSub_checkin_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_checkin_btn_Click extends BA.ResumableSub {
public ResumableSub_checkin_btn_Click(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// A zero `_hotel_id` leads to the create-accommodation prompt; any other value opens check-in
// directly.
if (parent._login._hotel_id==0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent.__c.WaitFor("complete", ba, this, parent._comfuncs.showMsgBoxButtons(ba,parent._traductor._translate(ba,"First, you need to create your accommodation"),parent._traductor._translate(ba,"Notice"),parent._traductor._translate(ba,"Create"),parent._traductor._translate(ba,"Cancel"),""));
this.state = 11;
return;
case 11:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 7;
//-1 is the positive dialog response
if (_result==-1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._hotelconf_btn_click();
 if (true) break;

case 7:
this.state = 10;
;
if (true) break;

case 9:
this.state = 10;
// Opens check-in, then drops the panel immediately.
parent._comfuncs.startActivityObject(ba,parent._checkin.getObject());
parent._removemenu();
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
        
    }
}
/**
 * Gives each field a fresh, uninitialized wrapper; the real views are attached when a layout is
 * loaded into `_menupanel`.
 */
public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_menupanel = new B4XViewWrapper();
_parentview = new B4XViewWrapper();
_callback = new Object();
_close_btn = new ButtonWrapper();
_sign_btn = new ButtonWrapper();
_info_btn = new ButtonWrapper();
_lockinit_btn = new ButtonWrapper();
_lang_btn = new ButtonWrapper();
_exit_btn = new ButtonWrapper();
_sellang_lbl = new LabelWrapper();
_lang_spn = new b4xcombobox();
_lockinit_img = new LabelWrapper();
_auto_btn = new ButtonWrapper();
_auto_img = new LabelWrapper();
_gateway_btn = new ButtonWrapper();
_gtw_img = new LabelWrapper();
_sett_btn = new ButtonWrapper();
_transfer_btn = new ButtonWrapper();
_trns_img = new LabelWrapper();
_sign_img = new LabelWrapper();
_info_img = new LabelWrapper();
_exit_img = new LabelWrapper();
_sett_img = new LabelWrapper();
_lang_img = new LabelWrapper();
_locklist_btn = new ButtonWrapper();
_locklist_img = new LabelWrapper();
_settings_mode = false;
_textcolor = 0;
_users_btn = new ButtonWrapper();
_users_img = new LabelWrapper();
_checkin_btn = new ButtonWrapper();
_checkin_img = new LabelWrapper();
_calendar_btn = new ButtonWrapper();
_calendar_img = new LabelWrapper();
_locks_btn = new ButtonWrapper();
_locks_img = new LabelWrapper();
_addcode_btn = new ButtonWrapper();
_addcode_img = new LabelWrapper();
_hotelconf_btn = new ButtonWrapper();
_hotelconf_img = new LabelWrapper();
return "";
}
public String  _close_btn_click() throws Exception{
// In a sub-layout the close button reloads the main `menu_rap` layout and reapplies its texts and
// colours instead of closing the menu.
if (_settings_mode==__c.True) { 
_settings_mode = __c.False;
// Old views are removed before loading, so the layouts never stack inside the panel.
_menupanel.RemoveAllViews();
_menupanel.LoadLayout("menu_rap",ba);
_customvisuals();
 }else {
_closemenu();
 };
return "";
}
public void  _closemenu() throws Exception{
ResumableSub_closeMenu rsub = new ResumableSub_closeMenu(this);
rsub.resume(ba, null);
}
public static class ResumableSub_closeMenu extends BA.ResumableSub {
public ResumableSub_closeMenu(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// If the panel has already been detached (for example by `_removemenu`), nothing is animated and
// `Menu_Closed` is not raised.
if (parent._menupanel.getParent().IsInitialized()==parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Slides the panel left by its own width over 300 ms; for a 700-pixel panel it ends at left =
// -700.
parent._menupanel.SetLayoutAnimated((int) (300),(int) (-parent._menupanel.getWidth()),(int) (0),parent._menupanel.getWidth(),parent._menupanel.getHeight());
// The 300 ms sleep matches the animation length, so the panel is removed only after it has fully
// left the screen.
parent.__c.Sleep(ba,this,(int) (300));
this.state = 5;
return;
case 5:
this.state = 4;
parent._menupanel.RemoveViewFromParent();
// Delayed call, so the owner's `Menu_Closed` runs after this handler finishes.
parent.__c.CallSubDelayed(ba,parent._callback,"Menu_Closed");
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
        
    }
}
public String  _customvisuals() throws Exception{
// Recomputes `_textcolor` from the current menu colour before styling, so text stays readable on
// any background.
_menupanel.setColor(_comfuncs._c_menu);
_textcolor = _comfuncs.textColorForBackground(ba,_comfuncs._c_menu);
_sign_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"My Account")));
_gateway_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Gateways")));
_info_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"About")));
_exit_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Close session")));
_sett_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Settings")));
_users_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Staff")));
_checkin_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Check-in")));
_calendar_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Calendar")));
_locks_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Locks")));
_locklist_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"List of locks")));
// When `retryCount` equals `_t_huesped`, the five staff-side entries and their icons are hidden
// and the lock list entry is shown instead.
if (_comfuncs.retryCount==_comfuncs._t_huesped) { 
_gateway_btn.setVisible(__c.False);
_users_btn.setVisible(__c.False);
_checkin_btn.setVisible(__c.False);
_calendar_btn.setVisible(__c.False);
_locks_btn.setVisible(__c.False);
_gtw_img.setVisible(__c.False);
_users_img.setVisible(__c.False);
_checkin_img.setVisible(__c.False);
_calendar_img.setVisible(__c.False);
_locks_img.setVisible(__c.False);
_locklist_btn.setVisible(__c.True);
_locklist_img.setVisible(__c.True);
 };
// Styling runs after visibility changes, and covers views in every state.
_styleviews();
// A negative left means the panel is still at its off-screen start position from `_initialize`; it
// is then slid to x = 0 over 300 ms. A panel already in place is left untouched.
if (_menupanel.getLeft()<0) { 
_menupanel.SetLayoutAnimated((int) (300),(int) (0),(int) (0),_menupanel.getWidth(),_menupanel.getHeight());};
//Force the panel to redraw with the new colors
_comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_menupanel.getObject())));
return "";
}
public void  _exit_btn_click() throws Exception{
ResumableSub_exit_btn_Click rsub = new ResumableSub_exit_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_exit_btn_Click extends BA.ResumableSub {
public ResumableSub_exit_btn_Click(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Stored settings are cleared first; the 100 ms sleep lets that finish before main is asked to
// close its activity.
parent._comfuncs.resetStoredSettings(ba);
parent.__c.Sleep(ba,this,(int) (100));
this.state = 3;
return;
case 3:
this.state = -1;
;
// Runs on the resume after the sleep (state 3), through a delayed call to main.
parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),"closeActivity");
if (true) break;

            }
        }
        
    }
}
/**
 * Empty; its name and parameter match the `color_result` event that `_menu_longclick` waits for.
 */
public void  _color_result(boolean _success) throws Exception{
}
/**
 * Empty; matches the `complete` event awaited after message boxes and dialogs.
 */
public void  _complete(int _result) throws Exception{
}
/**
 * Empty; matches the `getid_finished` event awaited by the hotel form.
 */
public void  _getid_finished(List _maps) throws Exception{
}
public String  _gateway_btn_click() throws Exception{
// Opens the gateway list, then removes the panel without the closing animation.
_comfuncs.startActivityObject(ba,_gwlist.getObject());
_removemenu();
return "";
}
public String  _removemenu() throws Exception{
// Detaches the panel at once, with no slide and no `Menu_Closed` callback, unlike `_closemenu`.
_menupanel.RemoveViewFromParent();
return "";
}
public void  _hotelconf_btn_click() throws Exception{
ResumableSub_hotelConf_btn_Click rsub = new ResumableSub_hotelConf_btn_Click(this);
rsub.resume(ba, null);
}
//Escapes a value for use inside a quoted MySQL string literal
private static String _sqlescape(String _value) {
// A null value stays null; concatenating it into SQL then yields the text `null`.
if (_value == null) return null;
// Backslashes are doubled before quotes are escaped; in the other order the backslash added before
// a quote would itself be doubled. Example: `O'Brien` becomes `O\'Brien` and `a\b` becomes `a\\b`.
return _value.replace("\\", "\\\\").replace("'", "\\'");
}
public static class ResumableSub_hotelConf_btn_Click extends BA.ResumableSub {
public ResumableSub_hotelConf_btn_Click(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;
preferencesdialog _hotelform = null;
b4xdialog _hotelformdialog = null;
List _pit = null;
preferencesdialog._b4xprefitem _f = null;
Map _data = null;
List _maps = null;
Common.ResumableSubWrapper _rs = null;
B4XViewWrapper _ok = null;
B4XViewWrapper _cancel = null;
int _result = 0;
mysqlmanager _mysqlconnection = null;
/**
 * `group14`, `index14` and `groupLen14` carry the loop over the form items across the loop states
 * 25, 6 and 26.
 */
BA.IterableList group14;
int index14;
int groupLen14;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 24;
// Only the owner may edit the hotel; everyone else gets the permission message in state 23.
if (parent._login._isowner==parent.__c.True) { 
this.state = 3;
}else {
this.state = 23;
}if (true) break;

case 3:
this.state = 4;
_hotelform = new preferencesdialog();
// The form is as wide as the menu minus 40 dip and 320 dip high, and it is hosted on the parent
// view, not on the menu panel.
_hotelform._initialize(ba,parent._parentview,parent._traductor._translate(ba,"Configure hotel"),(int) (parent._menupanel.getWidth()-parent.__c.DipToCurrent((int) (40))),parent.__c.DipToCurrent((int) (320)));
_hotelformdialog = _hotelform._dialog;
_hotelformdialog._titlecolor = Colors.Black;
_hotelformdialog._backgroundcolor = Colors.White;
_hotelformdialog._bordercolor = Colors.White;
_hotelformdialog._cornerradius = 0;
_hotelformdialog._buttonspressedcolor = parent._comfuncs._c_btn_press;
// The form fields are defined by the `hotelConf.json` asset.
_hotelform._loadfromjson(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"hotelConf.json"));
_hotelform._seteventslistener(parent,"");
_pit = new List();
// The list created on the line before is replaced by the form's own item list, so the loop below
// changes the item titles in place.
_pit = _hotelform._prefitems;
if (true) break;

case 4:
this.state = 7;
group14 = _pit;
index14 = 0;
// The size is read once; states 25, 6 and 26 then translate each item's title before the form is
// shown.
groupLen14 = group14.getSize();
this.state = 25;
if (true) break;

case 6:
this.state = 26;
_f.Title = parent._traductor._translate(ba,BA.ObjectToString(_f.Title));
 if (true) break;

case 7:
this.state = 8;
;
parent._comfuncs.hideProgress(ba);
_data = new Map();
// The form is prefilled from the hotel fields currently held in login, under the keys `hname`,
// `htelf`, `haddress`, `hweb` and `hemail`.
_data = parent.__c.createMap(new Object[]{(Object)("hname"),(Object)(parent._login._hotel_name),(Object)("htelf"),(Object)(parent._login._hotel_telf),(Object)("haddress"),(Object)(parent._login._hotel_addr),(Object)("hweb"),(Object)(parent._login._hotel_web),(Object)("hemail"),(Object)(parent._login._hotel_email)});
_rs = new Common.ResumableSubWrapper();
_rs = _hotelform._showdialog(_data,parent._traductor._translate(ba,"OK"),parent._traductor._translate(ba,"Cancel"));
_ok = new B4XViewWrapper();
//-1 is the positive dialog response, -3 the cancel response
_ok = _hotelformdialog._getbutton(-1);
_cancel = new B4XViewWrapper();
_cancel = _hotelformdialog._getbutton(-3);
// Moves OK to the right edge of its parent. Example: parent 300 wide, OK 80 gives left = 220.
_ok.SetLayoutAnimated((int) (0),(int) (_ok.getParent().getWidth()-_ok.getWidth()),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
// Places Cancel just left of OK. With Cancel 90 wide in the same example, left = 300 - (80 + 90) =
// 130.
_cancel.SetLayoutAnimated((int) (0),(int) (_cancel.getParent().getWidth()-(_ok.getWidth()+_cancel.getWidth())),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
// Centers the dialog as if it were 50 dip taller. Example: screen 1920, base 800, 50 dip = 50
// gives top = 960 - 425 = 535.
_hotelformdialog._base.setTop((int) ((parent.__c.GetDeviceLayoutValues(ba).Height/(double)2)-((_hotelformdialog._base.getHeight()+parent.__c.DipToCurrent((int) (50)))/(double)2)));
parent.__c.WaitFor("complete", ba, this, (Object)(_rs));
this.state = 27;
return;
case 27:
this.state = 8;
_result = (Integer) result[0];
;
if (true) break;

case 8:
this.state = 21;
// Any result other than OK (`-1`) ends without saving anything.
if (_result==-1) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
// Reads the fields back from `_data`, the map passed to `_showdialog`, and copies them into login
// before any database write.
parent._login._hotel_name = BA.ObjectToString(_data.Get((Object)("hname")));
parent._login._hotel_telf = BA.ObjectToString(_data.Get((Object)("htelf")));
parent._login._hotel_addr = BA.ObjectToString(_data.Get((Object)("haddress")));
parent._login._hotel_web = BA.ObjectToString(_data.Get((Object)("hweb")));
parent._login._hotel_email = BA.ObjectToString(_data.Get((Object)("hemail")));
_mysqlconnection = new mysqlmanager();
// Connects with the database credentials and `_dbport2` held in login; `parent` receives the
// connection's events.
_mysqlconnection._initialize(ba,parent,parent._login._dbhost,parent._login._dbuser,parent._login._dbpass,parent._login._dbname,parent._login._dbport2);
if (true) break;

case 11:
this.state = 16;
// A zero `_hotel_id` means no hotel exists yet, so the record is inserted; otherwise the existing
// row is updated.
if (parent._login._hotel_id==0) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
// The insert records the current user as `admin_id`, which the id lookup in state 16 filters on.
_mysqlconnection._executenonquerybatch("insertHotel","INSERT INTO establecimientos (hname, htelf, haddress, hweb, hemail, admin_id) VALUES ('"+_sqlescape(parent._login._hotel_name)+"','"+_sqlescape(parent._login._hotel_telf)+"','"+_sqlescape(parent._login._hotel_addr)+"','"+_sqlescape(parent._login._hotel_web)+"','"+_sqlescape(parent._login._hotel_email)+"','"+BA.NumberToString(parent._login._userid)+"')");
// State 16 was set before this wait, so once `inserthotel_finished` fires, `resume` goes on to
// fetch the new id.
parent.__c.WaitFor("inserthotel_finished", ba, this, null);
return;

case 15:
this.state = 20;
// Moves to state 20, skipping the id query, because `_hotel_id` is already known.
_mysqlconnection._executenonquerybatch("updateHotel","UPDATE establecimientos SET hname = '"+_sqlescape(parent._login._hotel_name)+"', htelf = '"+_sqlescape(parent._login._hotel_telf)+"', haddress = '"+_sqlescape(parent._login._hotel_addr)+"', hweb = '"+_sqlescape(parent._login._hotel_web)+"', hemail = '"+_sqlescape(parent._login._hotel_email)+"' WHERE id = "+BA.NumberToString(parent._login._hotel_id));
 if (true) break;

case 16:
this.state = 17;
// the hotel just created by this administrator (another may have been added since)
_mysqlconnection._execqueryasync("getid","SELECT MAX(id) as id FROM establecimientos WHERE admin_id = '"+BA.NumberToString(parent._login._userid)+"'");
parent.__c.WaitFor("getid_finished", ba, this, null);
this.state = 28;
return;
case 28:
this.state = 17;
_maps = (List) result[0];
;
if (true) break;

case 17:
this.state = 20;
// The id is taken only when exactly one row comes back; otherwise `_hotel_id` stays 0, and the
// calendar, check-in and staff buttons keep prompting to create the hotel.
if (_maps.getSize()==1) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// Converts the first row to a Map and reads its `id` column as the new `_hotel_id`.
parent._login._hotel_id = (int) (BA.ObjectToNumber(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_maps.Get((int) (0))))).Get((Object)("id"))));
 if (true) break;

case 20:
this.state = 21;
;
 if (true) break;

case 21:
this.state = 24;
;
if (true) break;

case 23:
this.state = 24;
parent._comfuncs.showMsgBoxAsync(ba,parent._traductor._translate(ba,"You must be the owner of the accommodation to open this"),parent._traductor._translate(ba,"Permission denied"));
 if (true) break;

case 24:
this.state = -1;
;
if (true) break;

case 25:
this.state = 7;
if (index14 < groupLen14) {
this.state = 6;
_f = (preferencesdialog._b4xprefitem)(group14.Get(index14));}
if (true) break;

case 26:
this.state = 25;
index14++;
if (true) break;
}
    }
}
}
public String  _info_btn_click() throws Exception{
// Opens the about screen, then detaches the menu without animation.
_comfuncs.startActivityObject(ba,_about.getObject());
_removemenu();
return "";
}
public String  _initialize(BA _ba,B4XViewWrapper _pview,Object _cb) throws Exception{
// Must run first: it creates `ba`, which the panel creation and `LoadLayout` below depend on.
innerInitialize(_ba);
_callback = _cb;
_parentview = _pview;
// The event prefix `menu` routes the panel's long click to `_menu_longclick`.
_menupanel = B4XViewWrapper.XUI.CreatePanel(ba,"menu");
// The panel is 20 dip narrower than the parent, leaving a strip of the parent visible on the
// right.
_menupanel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_pview.getWidth()-__c.DipToCurrent((int) (20))),_pview.getHeight());
_menupanel.LoadLayout("menu_rap",ba);
//Added off-screen to the left; customVisuals slides it in
_pview.AddView((View)(_menupanel.getObject()),(int) (-_pview.getWidth()),(int) (0),(int) (_pview.getWidth()-__c.DipToCurrent((int) (20))),_pview.getHeight());
// Queued rather than called directly, so the styling and slide-in run after this method returns
// and the panel has been added.
__c.CallSubDelayed(ba,this,"customVisuals");
_menupanel.BringToFront();
new PanelWrapper();
((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_menupanel.getObject()))).setElevation(__c.DipToCurrent((int) (3)));
// Clears the login request flag that `_sign_btn_click` sets.
_login._loginrequested = __c.False;
return "";
}
public void  _lang_btn_click() throws Exception{
ResumableSub_lang_btn_Click rsub = new ResumableSub_lang_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lang_btn_Click extends BA.ResumableSub {
public ResumableSub_lang_btn_Click(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;
b4xdialog _dialog = null;
B4XViewWrapper _p = null;
Common.ResumableSubWrapper _rs = null;
B4XViewWrapper _ok = null;
B4XViewWrapper _cancel = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._xui = new B4XViewWrapper.XUI();
_dialog = new b4xdialog();
// The language dialog is hosted on the menu panel itself.
_dialog._initialize(ba,parent._menupanel);
_dialog._title = parent._traductor._translate(ba,"Select language");
_dialog._titlecolor = Colors.Black;
_dialog._backgroundcolor = (int) (0xffdfe0df);
_dialog._bordercolor = (int) (0xffdfe0df);
_dialog._cornerradius = 0;
_dialog._buttonspressedcolor = parent._comfuncs._c_btn_press;
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(ba,"");
// Content is 70% of the menu width and 100 dip high; for a 600-pixel menu that is 420 pixels wide.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (parent._menupanel.getWidth()*0.7),parent.__c.DipToCurrent((int) (100)));
_p.LoadLayout("selLang",ba);
_p.setColor(Colors.Transparent);
// `_lang_spn` is filled after the `selLang` layout has been loaded into `_p`.
parent._lang_spn.setItems(parent._traductor._getlanguagelist(ba));
_rs = new Common.ResumableSubWrapper();
_rs = _dialog._showcustom(_p,parent._traductor._translate(ba,"OK"),"",parent._traductor._translate(ba,"Cancel"));
_ok = new B4XViewWrapper();
//-1 is the positive dialog response, -3 the cancel response
_ok = _dialog._getbutton(-1);
_cancel = new B4XViewWrapper();
_cancel = _dialog._getbutton(-3);
// Same button arrangement as the hotel form: OK at the right edge, Cancel directly to its left.
_ok.SetLayoutAnimated((int) (0),(int) (_ok.getParent().getWidth()-_ok.getWidth()),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
_cancel.SetLayoutAnimated((int) (0),(int) (_cancel.getParent().getWidth()-(_ok.getWidth()+_cancel.getWidth())),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
parent.__c.WaitFor("complete", ba, this, (Object)(_rs));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result==-1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Resolves the selected item to a language name, then uses the label text as the single value that
// is both stored and loaded.
parent._sellang_lbl.setText(BA.ObjectToCharSequence(parent._traductor._getlanguagename(ba,parent._lang_spn._getitem(parent._lang_spn.getSelectedIndex()))));
parent._main._keystore._put("lang",parent._sellang_lbl.getText());
// The language is loaded before `_langvisuals`, so the refreshed texts come out in the new
// language.
parent._traductor._loadlanguage(ba,parent._sellang_lbl.getText());
parent._langvisuals();
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
        
    }
}
public String  _langvisuals() throws Exception{
// Refreshes the `settings_rap` layout; it is called when that layout is opened and after a
// language change.
_menupanel.setColor(_comfuncs._c_menu);
_lang_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Change language")));
_sellang_lbl.setText(BA.ObjectToCharSequence(_traductor._language));
_hotelconf_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Accommodation configuration")));
// The same `retryCount` versus `_t_huesped` test as in `_customvisuals`, here hiding the
// accommodation configuration entry.
if (_comfuncs.retryCount==_comfuncs._t_huesped) { 
_hotelconf_btn.setVisible(__c.False);
_hotelconf_img.setVisible(__c.False);
 };
_styleviews();
//Force the panel to redraw with the new colors
_comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_menupanel.getObject())));
return "";
}
public String  _lang_spn_selectedindexchanged(int _index) throws Exception{
// Empty; a new selection takes effect only when the language dialog is confirmed with OK.
return "";
}
public String  _lockinit_btn_click() throws Exception{
// Opens the device initialization screen, then detaches the menu.
_comfuncs.startActivityObject(ba,_lockinit.getObject());
_removemenu();
return "";
}
public String  _locklist_btn_click() throws Exception{
// The panel is removed before main's `locksList` runs, the reverse of the order used for
// `addEkey`.
_removemenu();
__c.CallSubNew(ba,(Object)(_main.getObject()),"locksList");
return "";
}
public String  _locks_btn_click() throws Exception{
// Setting `_settings_mode` makes the close button return to the main layout instead of closing the
// menu.
_settings_mode = __c.True;
_menupanel.RemoveAllViews();
_menupanel.LoadLayout("menu_locks",ba);
_settingsvisuals();
return "";
}
public void  _menu_longclick() throws Exception{
ResumableSub_menu_LongClick rsub = new ResumableSub_menu_LongClick(this);
rsub.resume(ba, null);
}
public static class ResumableSub_menu_LongClick extends BA.ResumableSub {
public ResumableSub_menu_LongClick(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;
colorwheeldialog _cw = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 8;
// Colour editing is available only when `_enb_custom` is true; otherwise a long click does
// nothing.
if (parent._comfuncs._enb_custom==parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_cw = new colorwheeldialog();
_cw._initialize(ba);
_cw._showasync(parent,parent._menupanel.getObject(),parent._traductor._translate(ba,"Select color"));
// Waits on the colour wheel dialog itself for its `color_result` event; the boolean result says
// whether a colour was chosen.
parent.__c.WaitFor("color_result", ba, this, (Object)(_cw));
this.state = 9;
return;
case 9:
this.state = 4;
_success = (Boolean) result[0];
;
if (true) break;

case 4:
this.state = 7;
if (_success) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The chosen colour is applied to the shared menu colour and the text colour is recalculated
// before restyling.
parent._comfuncs._c_menu = _cw._selectedcolor;
parent._menupanel.setColor(parent._comfuncs._c_menu);
parent._textcolor = parent._comfuncs.textColorForBackground(ba,parent._comfuncs._c_menu);
parent._styleviews();
// Saved under `menu_color` in main's keystore, alongside `lang` and `autoRefresh`.
parent._main._keystore._put("menu_color",_cw._selectedcolor);
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
        
    }
}
public String  _styleviews() throws Exception{
B4XViewWrapper _v = null;
BA.IterableList group1;
int index1;
int groupLen1;

_v = new B4XViewWrapper();
// Walks every nested view of the panel, so it styles whichever layout is currently loaded.
group1 = _menupanel.GetAllViewsRecursive();
index1 = 0;
groupLen1 = group1.getSize();
for (; index1 < groupLen1;index1++){
_v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group1.Get(index1));
// Buttons get the pressed, transparent and light-gray state background.
if (_v.getObjectOrNull() instanceof Button) { 
_setbuttonbackground((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button)(_v.getObject())),_comfuncs._c_btn_press,Colors.Transparent,Colors.LightGray);
 };
// Buttons and text views get `_textcolor`, which must already be computed for the current
// background.
if (_v.getObjectOrNull() instanceof Button || _v.getObjectOrNull() instanceof TextView) { 
_v.setTextColor(_textcolor);
 };
}
;
return "";
}
public String  _setbuttonbackground(ButtonWrapper _b,int _pressedcolor,int _enabledcolor,int _disabledcolor) throws Exception{
ColorDrawable _colorpressed = null;
ColorDrawable _colorenabled = null;
ColorDrawable _colordisabled = null;
StateListDrawable _statelistdrawable = null;
_colorpressed = new ColorDrawable();
_colorenabled = new ColorDrawable();
_colordisabled = new ColorDrawable();
// The second argument is the corner radius, so all three backgrounds are square.
_colorpressed.Initialize(_pressedcolor,(int) (0));
_colorenabled.Initialize(_enabledcolor,(int) (0));
_colordisabled.Initialize(_disabledcolor,(int) (0));
_statelistdrawable = new StateListDrawable();
_statelistdrawable.Initialize();
// Pressed is added first so it wins over enabled while a button is held; a state list uses the
// first entry that matches.
_statelistdrawable.AddState(android.R.attr.state_pressed,_colorpressed.getObject());
_statelistdrawable.AddState(android.R.attr.state_enabled,_colorenabled.getObject());
// The negated attribute matches disabled buttons.
_statelistdrawable.AddState(-android.R.attr.state_enabled,_colordisabled.getObject());
_b.setBackground(_statelistdrawable.getObject());
return "";
}
public String  _sett_btn_click() throws Exception{
// Switches to the settings layout and marks `_settings_mode`, so the close button comes back to
// the main menu.
_settings_mode = __c.True;
_menupanel.RemoveAllViews();
_menupanel.LoadLayout("settings_rap",ba);
_langvisuals();
return "";
}
public String  _settingsvisuals() throws Exception{
_menupanel.setColor(_comfuncs._c_menu);
// Seeds the tag from `isOnline` so that `_auto_btn_click` toggles from the current mode, not from
// a stale value.
_auto_btn.setTag((Object)(_comfuncs.isOnline));
if (_comfuncs.isOnline==__c.False) { 
_auto_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Sort by proximity")));
 }else {
_auto_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Sort alphabetically")));
 };
_addcode_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"eKey code")));
_lockinit_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Initialize devices")));
_transfer_btn.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Transfer locks")));
_styleviews();
//Force the panel to redraw with the new colors
_comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_menupanel.getObject())));
return "";
}
public String  _sign_btn_click() throws Exception{
// The flag is set before the login screen opens; `_initialize` clears it again.
_login._loginrequested = __c.True;
_comfuncs.startActivityObject(ba,_login.getObject());
_removemenu();
return "";
}
public String  _transfer_btn_click() throws Exception{
// Opens the lock transfer screen, then detaches the menu.
_comfuncs.startActivityObject(ba,_transferlocks.getObject());
_removemenu();
return "";
}
public void  _users_btn_click() throws Exception{
ResumableSub_users_btn_Click rsub = new ResumableSub_users_btn_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_users_btn_Click extends BA.ResumableSub {
public ResumableSub_users_btn_Click(menu_rap parent) {
this.parent = parent;
}
menu_rap parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 16;
// As with the calendar, a zero `_hotel_id` leads to the create-accommodation prompt first.
if (parent._login._hotel_id==0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent.__c.WaitFor("complete", ba, this, parent._comfuncs.showMsgBoxButtons(ba,parent._traductor._translate(ba,"First, you need to create your accommodation"),parent._traductor._translate(ba,"Notice"),parent._traductor._translate(ba,"Create"),parent._traductor._translate(ba,"Cancel"),""));
this.state = 17;
return;
case 17:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 7;
//-1 is the positive dialog response
if (_result==-1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._hotelconf_btn_click();
 if (true) break;

case 7:
this.state = 16;
;
if (true) break;

case 9:
this.state = 10;
;
if (true) break;

case 10:
this.state = 15;
// With a hotel present, only the owner reaches the staff screen; other users get the permission
// message.
if (parent._login._isowner==parent.__c.True) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
parent._comfuncs.startActivityObject(ba,parent._usuarios.getObject());
parent._removemenu();
 if (true) break;

case 14:
this.state = 15;
parent._comfuncs.showMsgBoxAsync(ba,parent._traductor._translate(ba,"You must be the owner of the accommodation to open this"),parent._traductor._translate(ba,"Permission denied"));
 if (true) break;

case 15:
this.state = 16;
;
 if (true) break;

case 16:
this.state = -1;
;
if (true) break;

            }
        }
        
    }
}
}
