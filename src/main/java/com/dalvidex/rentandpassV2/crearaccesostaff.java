/*
 * Builds and shows a modal dialog in which the user types an email and ticks locks from a list,
 * then returns the dialog's response code. _initialize must run first: it wraps the parent view,
 * sets up the MySQL manager with the connection settings held in login, and styles the dialog.
 * _show loads the "accesosStaff" layout into a new panel, shows it, applies _customvisuals and
 * waits for the dialog to finish. On completion it copies the ticked locks (as JSON) and the email
 * into public fields for the caller. callSub routes the named subs CLOSE, CUSTOMVISUALS and
 * MYSQL_ERROR to their methods.
 */
package com.dalvidex.rentandpassV2;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class crearaccesostaff extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Static map from sub name to method, shared by every instance: the first instance loads it
	 * and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
		// The BA is created only on the first call, so initializing the object again reuses it.
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.crearaccesostaff");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
			}
    
		}
		// Shell mode runs _class_globals through reflection, and the normal path raises it as the
		// class_globals event; either way the fields are reset to fresh objects.
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.crearaccesostaff.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

 public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public com.dalvidex.rentandpassV2.b4xdialog _dialog = null;
public PanelWrapper _panel = null;
public com.dalvidex.rentandpassV2.b4xfloattextfield _email_et = null;
/**
 * Set only when the dialog completes in _show, so it stays empty until then; _selectedlocks works
 * the same way.
 */
public String _email = "";
public String _selectedlocks = "";
public com.dalvidex.rentandpassV2.mysqlmanager _mmanager = null;
public com.dalvidex.rentandpassV2.listadollaves _listacerraduras = null;
public LabelWrapper _lista_lbl = null;
public dateutils _dateutils = null;
public com.dalvidex.rentandpassV2.main _main = null;
public com.dalvidex.rentandpassV2.lockinit _lockinit = null;
public com.dalvidex.rentandpassV2.gwlist _gwlist = null;
public com.dalvidex.rentandpassV2.login _login = null;
public com.dalvidex.rentandpassV2.comfuncs _comfun = null;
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
public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_dialog = new com.dalvidex.rentandpassV2.b4xdialog();
_panel = new PanelWrapper();
_email_et = new com.dalvidex.rentandpassV2.b4xfloattextfield();
_email = "";
_selectedlocks = "";
_mmanager = new com.dalvidex.rentandpassV2.mysqlmanager();
_listacerraduras = new com.dalvidex.rentandpassV2.listadollaves();
_lista_lbl = new LabelWrapper();
return "";
}
public boolean  _close() throws Exception{
// Closing with the Cancel response lets a caller waiting on _show resume with that code.
return _dialog._close(_xui.DialogResponse_Cancel);
}
public String  _customvisuals() throws Exception{
B4XViewWrapper _btncancel = null;
B4XViewWrapper _btnok = null;
String _key = "";
com.dalvidex.rentandpassV2.comfuncs._ekeytype _pass = null;
_btncancel = _dialog._getbutton(_xui.DialogResponse_Cancel);
_btnok = _dialog._getbutton(_xui.DialogResponse_Positive);
// Cancel button on the left edge, OK button on the right edge
_btncancel.SetLayoutAnimated((int) (0),__c.DipToCurrent((int) (2)),_btncancel.getTop(),_btncancel.getWidth(),_btncancel.getHeight());
// Right-aligns the OK button: x is the parent width minus the button width minus 2dip. For
// example, a 300px parent and an 80px button at density 1 give x = 218.
_btnok.SetLayoutAnimated((int) (0),(int) (_btnok.getParent().getWidth()-(_btnok.getWidth()+__c.DipToCurrent((int) (2)))),_btnok.getTop(),_btnok.getWidth(),_btnok.getHeight());
_lista_lbl.setText(BA.ObjectToCharSequence(_traductor._translate(ba,"Select locks")+":"));
_email_et._bordercolor = Colors.Gray;
_email_et._gettextfield().setEditTextHint(BA.ObjectToCharSequence(_traductor._translate(ba,"Email")));
// Fill the lock list with every configured lock
{
// Each key of lockSettings maps to an _ekeytype; the list shows its lockAlias and keeps its lockId
// as the item value.
final BA.IterableList _keys = _comfun.lockSettings.Keys();
final int _count = _keys.getSize()
;int _i = 0;
;
for (; _i < _count;_i++){
_key = BA.ObjectToString(_keys.Get(_i));
_pass = (com.dalvidex.rentandpassV2.comfuncs._ekeytype)(_comfun.lockSettings.Get((Object)(_key)));
_listacerraduras._additem(_pass.lockAlias,_pass.lockId);
 }
};
return "";
}
public String  _initialize(BA _ba,ConcreteViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_parent.getObject()));
// The host, user, password, name and port come from static fields of login. This object is passed
// in as well, and callSub maps MYSQL_ERROR to _mysql_error.
_mmanager._initialize(ba,this,com.dalvidex.rentandpassV2.login._dbhost,com.dalvidex.rentandpassV2.login._dbuser,com.dalvidex.rentandpassV2.login._dbpass,com.dalvidex.rentandpassV2.login._dbname,com.dalvidex.rentandpassV2.login._dbport2);
// The dialog is hosted on the parent panel that _initialize wrapped.
_dialog._initialize(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(_panel.getObject())));
_dialog._title = _traductor._translate(ba,"Assign access");
_dialog._titlecolor = Colors.Black;
_dialog._backgroundcolor = 0xFFDFDFDF;
_dialog._buttonscolor = 0xFFDFDFDF;
_dialog._cornerradius = (int) (0);
_dialog._buttonspressedcolor = _comfun._c_btn_press;
return "";
}
public String  _mysql_error(int _id,String _msg) throws Exception{
String _break = "";
// An unreachable server gets a generic translated message box asking the user to contact the
// admin. Any other error id shows the manager's own message through _show.
if (_id==_mmanager._error_server_unreachable) { 
_break = _traductor._translate(ba,"Please contact the account admin");
_comfun.showMsgBoxAsync(ba,_traductor._translate(ba,"There is a problem with the server")+".\n"+_break,_traductor._translate(ba,"Error"));
 }else {
_comfun._show(ba,_msg,__c.True);
 };
return "";
}
public String  _setlocks(List _locks) throws Exception{
// Ticks the list items that match the given locks.
_listacerraduras._checkitems(_locks);
return "";
}
public Common.ResumableSubWrapper  _show() throws Exception{
// The resumable sub runs at once up to its first wait; the caller gets back a wrapper it can Wait
// For to receive the response code.
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "CLOSE"))
	return _close();
if (BA.fastSubCompare(sub, "CUSTOMVISUALS"))
	return _customvisuals();
if (BA.fastSubCompare(sub, "MYSQL_ERROR"))
	return _mysql_error(((Number)args[0]).intValue(), (String) args[1]);
// Any other sub name is reported as not found instead of raising an error.
return BA.SubDelegator.SubNotFound;
}
public void _complete(int result) throws Exception{
}
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(com.dalvidex.rentandpassV2.crearaccesostaff parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.crearaccesostaff parent;
B4XViewWrapper _pane = null;
Common.ResumableSubWrapper _rs = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            // State -1 ends the sub; when nothing was returned earlier, it returns null.
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_pane = new B4XViewWrapper();
_pane = parent._xui.CreatePanel(ba,"panel");
// The panel takes the parent's width and the device height minus 100dip; for example, an 800px
// screen at density 1 gives a 700px panel.
_pane.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent._panel.getWidth(),(int) (Common.GetDeviceLayoutValues(ba).Height-Common.DipToCurrent((int) (100))));
_pane.LoadLayout("accesosStaff",ba);
_rs = new Common.ResumableSubWrapper();
_rs = parent._dialog._showcustom(_pane,parent._traductor._translate(ba,"Create"),"",parent._traductor._translate(ba,"Cancel"));
// Border width 0 and a corner radius of 3dip, drawn in the dialog's background color.
parent._dialog._base.SetColorAndBorder(parent._dialog._backgroundcolor,(int) (0),(int) (0),Common.DipToCurrent((int) (3)));
// Runs after LoadLayout and _showcustom, so it styles and fills the dialog that is now on screen.
parent._customvisuals();
// Resumes in state 1 once the dialog completes
Common.WaitFor("complete", ba, this, _rs);
this.state = 1;
return;
case 1:
this.state = -1;
// result[0] is the dialog response, for example the Positive code when Create is tapped.
_res = (Integer) result[0];
// The locks and email are read whatever the response, so a caller must check the returned code
// before using them.
parent._selectedlocks = parent._listacerraduras._getselectedjson();
parent._email = parent._email_et._gettext();
Common.ReturnFromResumableSub(this, _res);
return;
            }
        }
    }
}
}
