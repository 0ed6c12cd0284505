/*
 * Runs a modal colour picker: a dialog with a round colour image, a brightness strip, a gradient
 * bar and a hex text field, which reports through a callback whether the user confirmed. ShowAsync
 * builds the dialog and draws the asset image into a bitmap creator sized to the wheel view. It
 * then waits for the dialog to close and calls Color_Result with true only for the positive
 * response. Wheel touches set pickedcolor from the pixel under the finger, strip touches set
 * gradposition between 0 and 1, and a typed hex code replaces pickedcolor and resets gradposition
 * to 1. Each of these paths ends in refreshpreview, which derives selectedcolor from those two
 * shared fields, so ShowAsync must have initialised the bitmap creator and overlay canvas before
 * any touch arrives.
 */
package com.dalvidex.rentandpassV2;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;

public class colorwheeldialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; filled from the first instance's class by reflection and reused
     * after that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created only once per instance, so a repeated initialize keeps it but
        // still resets the globals below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.colorwheeldialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals are set by a reflective call, otherwise through the
        // class_globals event; either way every field goes back to its starting value.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", colorwheeldialog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
	public b4xdialog _dialog = null;
	public b4a.example.bitmapcreator _bitmapcreator = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper _overlaycanvas = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _pnlcolors = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnloverlay = null;
	/**
	 * Result colour: pickedcolor with each RGB channel scaled by gradposition; only refreshpreview
	 * writes it.
	 */
	public int _selectedcolor = 0;
	/**
	 * Full-strength colour from the wheel pixel or the typed hex code, before any scaling.
	 */
	public int _pickedcolor = 0;
	/**
	 * Brightness factor from 0 to 1 set by the top strip; at 1 the picked colour is shown
	 * unscaled.
	 */
	public float _gradposition = 0f;
	public com.dalvidex.rentandpassV2.b4xfloattextfield _etcolor = null;
	public anywheresoftware.b4a.objects.PanelWrapper _sldgradient = null;
	public anywheresoftware.b4a.objects.PanelWrapper _sldarrow = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnltop = null;
	/**
	 * Dialog top as first shown, used to move the dialog back after panel1 lifts it for the
	 * keyboard.
	 */
	public int _topposition = 0;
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
 * Creates fresh wrappers for every view and helper field and resets the numbers, with gradposition
 * starting at 1.
 */
public String  _class_globals() throws Exception{
_dialog = new b4xdialog();
_bitmapcreator = new b4a.example.bitmapcreator();
_overlaycanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_pnlcolors = new anywheresoftware.b4a.objects.ImageViewWrapper();
_pnloverlay = new anywheresoftware.b4a.objects.PanelWrapper();
_selectedcolor = 0;
_pickedcolor = 0;
_gradposition = (float) (1);
_etcolor = new com.dalvidex.rentandpassV2.b4xfloattextfield();
_sldgradient = new anywheresoftware.b4a.objects.PanelWrapper();
_sldarrow = new anywheresoftware.b4a.objects.PanelWrapper();
_pnltop = new anywheresoftware.b4a.objects.PanelWrapper();
_topposition = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _pnloverlay_touch(int _action,float _x,float _y) throws Exception{
double _dx = 0;
double _dy = 0;
double _distancefromcenter = 0;
// Offsets are measured from the centre of pnlcolors and the wheel radius is half its width; for a
// 300-pixel view a touch at (290,150) is 140 from the centre and counts, while (10,10) is about
// 198 away and returns early.
_dx = _x-(float) (_pnlcolors.getWidth()/(double)2);
_dy = _y-(float) (_pnlcolors.getHeight()/(double)2);
_distancefromcenter = anywheresoftware.b4a.keywords.Common.Sqrt(anywheresoftware.b4a.keywords.Common.Power(_dx,2)+anywheresoftware.b4a.keywords.Common.Power(_dy,2));
// Ignore touches outside the round colour wheel.
if (_distancefromcenter>_pnlcolors.getWidth()/(double)2) { 
if (true) return "";};
// The overlay is cleared first so only one ring, radius 12 dip and stroke 2 dip, marks the latest
// touch.
_overlaycanvas.DrawColor(__c.Colors.Transparent);
_overlaycanvas.DrawCircle(_x,_y,__c.DipToCurrent((int) (12)),__c.Colors.Black,__c.False,__c.DipToCurrent((int) (2)));
_pnloverlay.Invalidate();
// Every touch action repeats this; coordinates are truncated to whole pixels and read from the
// bitmap creator that ShowAsync sized to pnlcolors.
_pickedcolor = (int) (_bitmapcreator._getcolor((int) (_x),(int) (_y)));
_refreshpreview();
return "";
}
/**
 * Applies a typed hex code: brightness goes back to full and the arrow to the right end of the
 * strip, 23 dip in from its edge.
 */
public String  _etcolor_enterpressed() throws Exception{
_gradposition = (float) (1);
_sldarrow.setLeft(_pnltop.getLeft()+_pnltop.getWidth()-__c.DipToCurrent((int) (23)));
// An eight-digit text can go past the int range, and the cast keeps only the low 32 bits. For
// example, FFFFFFFF parses to 4294967295 and becomes -1 here.
// Text that is not a whole hex code keeps the previous colour.
try {
_pickedcolor = (int) (_parsehexcolor(_etcolor._gettext()));
} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
}
_refreshpreview();
// Restores the dialog position saved in ShowAsync after panel1 lifted it.
_dialog._base.setTop(_topposition);
return "";
}
public String  _panel1_touch(int _action,float _x,float _y) throws Exception{
// Lifts the dialog to top -200 so the keyboard leaves the text field visible; etcolor_enterpressed
// moves it back.
_dialog._base.setTop((int) (-200));
_etcolor._requestfocusandshowkeyboard();
return "";
}
public String  _pnltop_touch(int _action,float _x,float _y) throws Exception{
// The upper bound left+width-left equals the width. With left 10 and width 200, x=110 gives
// gradposition (110-10)/(200-10), about 0.53; x=5 clamps to 0 and x=250 to 1. An x exactly on
// either bound matches no branch and leaves arrow and gradposition unchanged.
if (_x>_pnltop.getLeft() && _x<_pnltop.getLeft()+_pnltop.getWidth()-_pnltop.getLeft()) { 
_sldarrow.setLeft((int) (_x));
_gradposition = (float) ((_x-_pnltop.getLeft())/(double)(_pnltop.getWidth()-_pnltop.getLeft()));
 }else if(_x<_pnltop.getLeft()) { 
_sldarrow.setLeft(_pnltop.getLeft());
_gradposition = (float) (0);
 }else if(_x>_pnltop.getLeft()+_pnltop.getWidth()-_pnltop.getLeft()) { 
_sldarrow.setLeft(_pnltop.getLeft()+_pnltop.getWidth()-_pnltop.getLeft());
_gradposition = (float) (1);
 };
_refreshpreview();
return "";
}
// Scales the picked colour by the gradient position and shows it in the text field.
public String  _refreshpreview() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _ccvpreview = null;
int[] _srccolor = null;
ByteConverter _bc = null;
_ccvpreview = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (View)(_sldgradient.getObject()));
// The bar behind the slider shows a horizontal gradient from opaque black to the picked colour,
// the range the slider scales through.
comfuncs.setGradientBackground(ba,_ccvpreview,__c.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)),_pickedcolor,"HORIZONTAL");
_srccolor = comfuncs.splitArgbBytes(ba,_pickedcolor);
// Entries 1 to 3 of the split array are used as red, green and blue and rounded up after scaling;
// 255,128,64 at gradposition 0.5 gives 128,64,32. Colors.RGB makes the result fully opaque.
_selectedcolor = __c.Colors.RGB((int) (__c.Ceil(_srccolor[(int) (1)]*_gradposition)),(int) (__c.Ceil(_srccolor[(int) (2)]*_gradposition)),(int) (__c.Ceil(_srccolor[(int) (3)]*_gradposition)));
_bc = new ByteConverter();
int[] _ints = new int[(int) (1)];
_ints[(int) (0)] = _selectedcolor;
// One int becomes four bytes, so the field shows eight upper-case hex digits including the alpha
// byte, the form etcolor_enterpressed parses back.
_etcolor._settext(_bc.HexFromBytes(_bc.IntsToBytes(_ints)).toUpperCase());
_etcolor._gettextfield().setTextColor(_selectedcolor);
// Dark background behind light colours, white behind dark ones.
if (comfuncs.getColorLuminance(ba,_selectedcolor)>127) { 
_etcolor._gettextfield().setColor(__c.Colors.DarkGray);
 }else {
_etcolor._gettextfield().setColor(__c.Colors.White);
 };
return "";
}
// Converts a hex string two digits at a time, each pair weighted by its place value.
public long  _parsehexcolor(String _color) throws Exception{
long _converted = 0L;
int _i = 0;
_converted = (long) (0);
{
final int step3 = 2;
final int limit3 = (int) (_color.length()-1);
_i = (int) (0) ;
// Steps over pairs i = 0, 2, 4 and so on; an odd length makes the last charAt(i+1) throw, and the
// caller then keeps the old colour.
for (;_i <= limit3 ;_i = _i + step3 ) {
// For FF0000 the pairs give 255*16^4 + 0*16^2 + 0*16^0 = 16711680. The product is a double and is
// cut back to long at each step.
_converted = (long) (_converted+__c.Bit.ParseInt(BA.ObjectToString(_color.charAt(_i))+BA.ObjectToString(_color.charAt((int) (_i+1))),(int) (16))*__c.Power(16,_color.length()-2-_i));
 }
};
// Every conversion is logged with its result.
comfuncs.appendLog(ba,"convertido: "+BA.NumberToString(_converted));
return _converted;
}
/**
 * Returns at once; the dialog runs in ResumableSub_ShowAsync and the outcome arrives later through
 * Color_Result on the callback.
 */
public void  _showasync(Object _callback,Object _activity,String _title) throws Exception{
ResumableSub_ShowAsync rsub = new ResumableSub_ShowAsync(this,_callback,_activity,_title);
rsub.resume(ba, null);
}
/**
 * Records the sender and always answers SubNotFound, so calls routed through here run no method of
 * this class.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * State machine for ShowAsync: state 0 builds and shows the dialog, state 1 runs once the dialog's
 * resumable sub completes, and -1 ends it.
 */
public static class ResumableSub_ShowAsync extends BA.ResumableSub {
public ResumableSub_ShowAsync(com.dalvidex.rentandpassV2.colorwheeldialog parent,Object _callback,Object _activity,String _title) {
this.parent = parent;
this._callback = _callback;
this._activity = _activity;
this._title = _title;
}
com.dalvidex.rentandpassV2.colorwheeldialog parent;
Object _callback;
Object _activity;
String _title;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _panelillo = null;
anywheresoftware.b4a.objects.B4XViewWrapper _ok = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
int _result = 0;

// Builds and shows the colour dialog, then reports whether it was closed with OK.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
// The activity object is wrapped as the dialog's parent, and the styling fields are set before
// showcustom.
parent._dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _activity)));
parent._dialog._title = _title;
parent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
parent._dialog._titlecolor = anywheresoftware.b4a.keywords.Common.Colors.White;
parent._dialog._buttonstextcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
parent._dialog._bordercolor = (int) (0);
parent._dialog._buttonspressedcolor = comfuncs._c_btn_press;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(ba,"");
// The content panel is fixed at 320 by 470 dip before the wheelpicker layout is loaded into it.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (470)));
_p.LoadLayout("wheelpicker",ba);
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
_rs = parent._dialog._showcustom(_p,traductor._translate(ba,"OK"),"",traductor._translate(ba,"Cancel"));
// Read after showcustom, so the saved top is the shown position.
parent._topposition = parent._dialog._base.getTop();
// The bitmap creator takes the wheel view's size, so pixel reads in pnloverlay_touch use the
// view's own coordinates.
parent._bitmapcreator._initialize(ba,parent._pnlcolors.getWidth(),parent._pnlcolors.getHeight());
parent._overlaycanvas.Initialize((android.view.View)(parent._pnloverlay.getObject()));
_panelillo = new anywheresoftware.b4a.objects.B4XCanvas.B4XRect();
_panelillo.Initialize((float) (0),(float) (0),(float) (parent._pnlcolors.getWidth()),(float) (parent._pnlcolors.getHeight()));
// colors.png from the assets is drawn stretched over the whole view rectangle and then set as the
// wheel image.
parent._bitmapcreator._drawbitmap(anywheresoftware.b4a.objects.B4XViewWrapper.XUI.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"colors.png"),_panelillo,parent.__c.False);
parent._bitmapcreator._setbitmaptoimageview(parent._bitmapcreator._getbitmap(),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.widget.ImageView)(parent._pnlcolors.getObject()))));
parent._etcolor._gettextfield().setFont(anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreateDefaultBoldFont((float) (16)));
parent._etcolor._gettextfield().SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.Colors.Black,(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
parent._etcolor._gettextfield().SetTextAlignment("CENTER","CENTER");
// Starts from white at full brightness, so the field first shows white.
parent._pickedcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
parent._refreshpreview();
_ok = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ok = parent._dialog._getbutton((int) (anywheresoftware.b4a.keywords.Common.Colors.White));
_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancel = parent._dialog._getbutton((int) (-3));
// The first button moves to the right edge with a 2 dip margin and the second to the left edge at
// 2 dip, both keeping their sizes.
_ok.SetLayoutAnimated((int) (0),(int) (_ok.getParent().getWidth()-(_ok.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)))),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
_cancel.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
// Suspends until the dialog's sub completes; state 1 makes the next resume continue below.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _rs);
this.state = 1;
return;
case 1:
this.state = -1;
// result[0] carries the dialog's response code.
_result = (Integer) result[0];
// The callback gets true only for the positive response, and false for cancel or any other close;
// the call is delayed until the current event has finished.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callback,"Color_Result",(Object)(_result==parent.__c.DialogResponse.POSITIVE));
 if (true) break;

            }
        }
    }
}
/**
 * Has no body; the dialog result is taken in ResumableSub_ShowAsync instead.
 */
public void  _complete(int _result) throws Exception{
}
}
