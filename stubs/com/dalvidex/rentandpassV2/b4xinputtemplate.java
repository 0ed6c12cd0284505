// Stand-in for the B4X XUI Views class B4XInputTemplate that B4A compiles into the app's package: a B4XDialog template asking for one line of text.
package com.dalvidex.rentandpassV2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xinputtemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xinputtemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xinputtemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public B4XViewWrapper _lbltitle = null;
public B4XViewWrapper _textfield1 = null;
/** The text entered, set when the dialog closes with the positive button. */
public String _text = "";
public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
_lbltitle = new B4XViewWrapper();
_textfield1 = new B4XViewWrapper();
_text = "";
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
Context _ctx = ba.context;
_mbase = B4XViewWrapper.XUI.CreatePanel(ba,"");
_mbase.SetLayoutAnimated(0,0,0,__c.DipToCurrent(280),__c.DipToCurrent(90));
TextView _lbl = new TextView(_ctx);
_lbl.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
_lbltitle = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl);
EditText _et = new EditText(_ctx);
_et.setSingleLine(true);
_textfield1 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _et);
_mbase.AddView(_lbl,__c.DipToCurrent(10),__c.DipToCurrent(5),__c.DipToCurrent(260),__c.DipToCurrent(30));
_mbase.AddView(_et,__c.DipToCurrent(10),__c.DipToCurrent(40),__c.DipToCurrent(260),__c.DipToCurrent(45));
return "";
}
public B4XViewWrapper  _getpanel(b4xdialog _dialog) throws Exception{
return _mbase;
}
public String  _show(b4xdialog _dialog) throws Exception{
_textfield1.setText(BA.ObjectToCharSequence(_text));
_textfield1.RequestFocus();
return "";
}
/**
 * Any text is taken on a positive close, whereas B4XInputTemplate can check the input against its
 * RegexPattern and keep the OK button disabled until the text matches; this stub has no such
 * check.
 */
public String  _dialogclosed(int _result) throws Exception{
if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
_text = _textfield1.getText();}
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
