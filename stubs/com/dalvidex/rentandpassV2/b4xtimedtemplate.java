// Stand-in for the B4X XUI Views class B4XTimedTemplate that B4A compiles into the app's package: wraps another template and closes the dialog after a timeout.
package com.dalvidex.rentandpassV2;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xtimedtemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xtimedtemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xtimedtemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public Object _mtemplate = null;
public int _timeoutmilliseconds = 0;
public int _index = 0;
public B4XViewWrapper _bar = null;
public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
_mtemplate = new Object();
_timeoutmilliseconds = 5000;
_index = 0;
_bar = new B4XViewWrapper();
return "";
}
public String  _initialize(BA _ba,Object _template) throws Exception{
innerInitialize(_ba);
_mtemplate = _template;
_mbase = B4XViewWrapper.XUI.CreatePanel(ba,"");
_bar = B4XViewWrapper.XUI.CreatePanel(ba,"");
_bar.setColor(0xFF0075FF);
return "";
}
/** The inner template's panel with a thin bar under it. */
public B4XViewWrapper  _getpanel(b4xdialog _dialog) throws Exception{
B4XViewWrapper _inner = (B4XViewWrapper) Common.CallSubNew2(ba,_mtemplate,"GetPanel",_dialog);
_mbase.RemoveAllViews();
if (((View) _inner.getObject()).getParent() != null) {
_inner.RemoveViewFromParent();}
_mbase.SetLayoutAnimated(0,0,0,_inner.getWidth(),_inner.getHeight() + __c.DipToCurrent(4));
_mbase.AddView((View)(_inner.getObject()),0,0,_inner.getWidth(),_inner.getHeight());
// The bar keeps its full width for the whole timeout, whereas B4XTimedTemplate shrinks it to show
// the time left.
_mbase.AddView((View)(_bar.getObject()),0,_inner.getHeight(),_inner.getWidth(),__c.DipToCurrent(4));
return _mbase;
}
public String  _show(b4xdialog _dialog) throws Exception{
Common.CallSubNew2(ba,_mtemplate,"Show",_dialog);
ResumableSub_Show rsub = new ResumableSub_Show(this,_dialog);
rsub.resume(ba, null);
return "";
}
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(b4xtimedtemplate parent,b4xdialog _dialog) {
this.parent = parent;
this._dialog = _dialog;
}
b4xtimedtemplate parent;
b4xdialog _dialog;
int _myindex = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._index = parent._index + 1;
_myindex = parent._index;
Common.Sleep(ba,this,parent._timeoutmilliseconds);
this.state = 1;
return;
case 1:
this.state = -1;
// A dialog closed (or shown again) in the meantime has moved the index on.
if (_myindex == parent._index) {
_dialog._close(B4XViewWrapper.XUI.DialogResponse_Cancel);}
return;
        }
    }
}
}
public String  _dialogclosed(int _result) throws Exception{
_index = _index + 1;
Common.CallSubNew2(ba,_mtemplate,"DialogClosed",(Object)(_result));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
