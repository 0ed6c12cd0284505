/*
 * Wraps a b4xdialog as a simple message or password prompt with a fixed dark style. After
 * initialize styles the inner dialog, a caller fills the shared _panel through createpanel,
 * setpanel or buildpasswordfield, then calls show or showfrom. Those calls may hide the button
 * row, open the dialog, keep its resumable result in _resumablesub and capture three of its
 * buttons into view fields. The three alignment setters move those captured views, so they only
 * work after a show call with nonempty texts. close ends the dialog with the cancel code.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class omdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub-method table shared by all instances; the first instance fills it and later ones reuse
     * it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only once per instance, and the static sub table is loaded only when no
        // earlier instance has loaded it.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.omdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either path runs _class_globals, which replaces every view and dialog field with a fresh
        // empty object; in shell mode it is invoked by reflection.
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", omdialog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The real codes 0, 1 and 2 are assigned in _class_globals and matched by position in
 * _align_wrapper.
 */
public int _align_left = 0;
public int _align_right = 0;
public int _align_center = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public com.dalvidex.rentandpassV2.b4xdialog _dialog = null;
/**
 * Result handle of the last show or showfrom call, which a caller can wait on for the chosen
 * button code.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _resumablesub = null;
/**
 * Content view handed to showcustom; createpanel, setpanel and buildpasswordfield each replace it.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _titleview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _bodyview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _buttonview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _passwordfield = null;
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

public String  _align_wrapper(anywheresoftware.b4a.objects.B4XViewWrapper _newwrapper,int _align) throws Exception{
// switchObjectToInt returns the position of _align among the three codes, so any other value
// matches no case and leaves the view where it is.
switch (BA.switchObjectToInt(_align,_align_left,_align_right,_align_center)) {
case 0: {
// Left: x is fixed at 10dip and the width grows by 40dip, so a 200dip view becomes 240dip wide
// starting at 10dip.
_newwrapper.SetLayoutAnimated(0,__c.DipToCurrent((int) (10)),_newwrapper.getTop(),_newwrapper.getWidth()+__c.DipToCurrent((int) (40)),_newwrapper.getHeight());
 break; }
case 1: {
// Right: flush with the parent's right edge; a parent of 300 and a view of 100 give a left of 200.
_newwrapper.SetLayoutAnimated(0,_newwrapper.getParent().getWidth()-_newwrapper.getWidth(),_newwrapper.getTop(),_newwrapper.getWidth(),_newwrapper.getHeight());
 break; }
case 2: {
// Center is measured against the dialog base, not the parent: base 300 and view 100 give a left of
// 100. The wrapper must hold a real view, since one left empty by _settexts has no position or
// size.
_newwrapper.SetLayoutAnimated(0,(int) (_dialog._base.getWidth()/(double)2-_newwrapper.getWidth()/(double)2),_newwrapper.getTop(),_newwrapper.getWidth(),_newwrapper.getHeight());
 break; }
}
;
return "";
}
public String  _class_globals() throws Exception{
_align_left = 0;
_align_right = 1;
_align_center = 2;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dialog = new com.dalvidex.rentandpassV2.b4xdialog();
_resumablesub = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
_panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_titleview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_bodyview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_buttonview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_passwordfield = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
public String  _close() throws Exception{
// -3: cancel response
_dialog._close(-3);
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _createpanel(int _w,int _h) throws Exception{
_panel = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(ba,"");
_panel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_w,_h);
return _panel;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _parent,String _prefix,int _offset) throws Exception{
innerInitialize(_ba);
// The inner dialog is initialized on the given parent, which _buildpasswordfield later uses for
// its width.
_dialog._initialize(ba,_parent);
// The prefix gets a colon appended, and the offset is applied only with a nonempty prefix and a
// positive value; otherwise the dialog's defaults stand.
if (_prefix.length()>0) { 
_dialog._prefix = _prefix+":";
if (_offset>0) { 
_dialog._offset = (int) (_offset);
 };
 };
_dialog._backgroundcolor = __c.Colors.Black;
_dialog._titlecolor = __c.Colors.White;
_dialog._buttonstextcolor = __c.Colors.White;
_dialog._bordercolor = __c.Colors.Transparent;
_dialog._buttonscolor = _comfuncs._c_btn_press;
_dialog._cornerradius = (int) (0);
return "";
}
public String  _show(String _title,String _bodytext,String _buttontext) throws Exception{
// Runs before showcustom so a call with three empty strings opens with no button row.
_clearifempty(_title,_bodytext,_buttontext);
_resumablesub = _dialog._showcustom(_panel,_title,_buttontext,_bodytext);
// Runs after the dialog is shown, because the buttons it looks up exist only then.
_settexts(_title,_bodytext,_buttontext);
return "";
}
public String  _showfrom(Object _ctrlwrapper,String _title,String _bodytext,String _buttontext) throws Exception{
_clearifempty(_title,_bodytext,_buttontext);
// Shows the given control or template object instead of _panel.
_resumablesub = _dialog._showtemplate(_ctrlwrapper,_title,_buttontext,_bodytext);
_settexts(_title,_bodytext,_buttontext);
return "";
}
public String  _setpanel(anywheresoftware.b4a.objects.B4XViewWrapper _newpanel) throws Exception{
_panel = _newpanel;
return "";
}
public String  _buildpasswordfield() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _pass = null;
// The panel is 70% of the dialog parent's width and 100dip tall, so a 400 wide parent gives a 280
// wide panel. Call this before show, since show hands _panel to the dialog.
_createpanel((int) (0.70*_dialog._parent.getWidth()),__c.DipToCurrent((int) (100)));
_pass = new anywheresoftware.b4a.objects.EditTextWrapper();
_pass.Initialize(ba,"");
_pass.setSingleLine(__c.True);
_pass.setForceDoneButton(__c.True);
// 128: password text variation
_pass.setInputType(__c.Bit.Or(_pass.getInputType(),128));
_passwordfield = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _pass.getObject());
// Field width is the panel width minus 40dip, and it is added 20dip from the left, leaving a 20dip
// margin on each side: a 280 panel gives a 240 wide, 35dip tall field.
_passwordfield.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_panel.getWidth()-__c.DipToCurrent((int) (40))),__c.DipToCurrent((int) (35)));
_passwordfield.SetColorAndBorder(__c.Colors.White,__c.DipToCurrent((int) (1)),__c.Colors.Gray,__c.DipToCurrent((int) (3)));
_passwordfield.setTextColor(__c.Colors.Black);
_passwordfield.setTextSize((float) (12));
_passwordfield.setEditTextHint(BA.ObjectToCharSequence(_traductor._translate(ba,"Password")));
// Password mode masks the typed characters on top of the input-type flag.
_pass.setPasswordMode(__c.True);
_panel.AddView((android.view.View)(_passwordfield.getObject()),__c.DipToCurrent((int) (20)),__c.DipToCurrent((int) (20)),(int) (_panel.getWidth()-__c.DipToCurrent((int) (40))),__c.DipToCurrent((int) (35)));
// Focus is requested so typing goes straight into the field.
_pass.RequestFocus();
return "";
}
public String  _settexts(String _title,String _bodytext,String _buttontext) throws Exception{
// With the button row hidden by _clearifempty no buttons are looked up, and the three view fields
// keep their previous values.
if (_dialog._buttonsheight>0) { 
// button results: -1 positive, -3 cancel, -2 negative
_titleview = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _title.length()>0 ? _dialog._getbutton(-1).getObject() : __c.Null);
_buttonview = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _bodytext.length()>0 ? _dialog._getbutton(-3).getObject() : __c.Null);
_bodyview = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _buttontext.length()>0 ? _dialog._getbutton(-2).getObject() : __c.Null);
// A dialog shorter than half the screen height is moved to 100dip from the top; on a 1600 high
// screen a 500 high dialog moves.
if (_dialog._base.getHeight()<__c.GetDeviceLayoutValues(ba).Height/(double)2) { 
_dialog._base.setTop(__c.DipToCurrent((int) (100)));
 };
 };
return "";
}
public String  _setbodyalignment(int _align) throws Exception{
// Moves _buttonview, the -3 button captured when the body text was nonempty.
_align_wrapper(_buttonview,_align);
return "";
}
public String  _setpanelalignment(int _align) throws Exception{
// Moves _bodyview, the -2 button captured when the button text was nonempty.
_align_wrapper(_bodyview,_align);
return "";
}
public String  _settitlealignment(int _align) throws Exception{
// Moves _titleview, the -1 button captured when the title was nonempty.
_align_wrapper(_titleview,_align);
return "";
}
public String  _clearifempty(String _title,String _bodytext,String _buttontext) throws Exception{
// Only when all three strings are empty; any nonempty one keeps the dialog's current button
// height.
if (_title.length()==0 && _bodytext.length()==0 && _buttontext.length()==0) { 
_dialog._buttonsheight = 0;
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it.
BA.senderHolder.set(sender);
// Only CLOSE and SHOW can be called by name, SHOW taking three strings from args; any other name
// returns SubNotFound.
if (BA.fastSubCompare(sub, "CLOSE"))
	return _close();
if (BA.fastSubCompare(sub, "SHOW"))
	return _show((String) args[0], (String) args[1], (String) args[2]);
return BA.SubDelegator.SubNotFound;
}
}
