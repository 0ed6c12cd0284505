// Stand-in for the B4X XUI Views class B4XLongTextTemplate that B4A compiles into the app's package: a B4XDialog template showing a scrollable text.
package com.dalvidex.rentandpassV2;

import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/**
 * Builds a fixed 280 by 200 dip panel holding a scroll view with one black text label. GetPanel
 * copies the Text field into that label on each call, and Show and DialogClosed do nothing.
 */
public class b4xlongtexttemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xlongtexttemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xlongtexttemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public TextView _lbl = null;
public String _text = "";
public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
_text = "";
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_mbase = B4XViewWrapper.XUI.CreatePanel(ba,"");
_mbase.SetLayoutAnimated(0,0,0,__c.DipToCurrent(280),__c.DipToCurrent(200));
ScrollView _sv = new ScrollView(ba.context);
_lbl = new TextView(ba.context);
_lbl.setTextColor(__c.Colors.Black);
_lbl.setTextSize(15);
_lbl.setPadding(__c.DipToCurrent(10),__c.DipToCurrent(10),__c.DipToCurrent(10),__c.DipToCurrent(10));
_sv.addView(_lbl);
_mbase.AddView(_sv,0,0,__c.DipToCurrent(280),__c.DipToCurrent(200));
return "";
}
public B4XViewWrapper  _getpanel(b4xdialog _dialog) throws Exception{
_lbl.setText(_text);
return _mbase;
}
public String  _show(b4xdialog _dialog) throws Exception{
return "";
}
public String  _dialogclosed(int _result) throws Exception{
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
