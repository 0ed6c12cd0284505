/*
 * Static helpers for B4X views that pad the end of a customlistview and build an image view and a
 * label. They also set haptic feedback, alpha, bitmap and text on existing views. The shared state
 * is the _initialized flag and the _xui instance: _process_globals resets the flag and creates
 * _xui, and it has to run before _addbottomgap or _createroundimage, which create panels through
 * _xui. Alpha and haptic calls use JavaObject reflection on the underlying view, and every String
 * helper returns an empty string.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example.dateutils;
import b4a.example3.customlistview;

public class xuiviewsutils {
	private static xuiviewsutils mostCurrent = new xuiviewsutils();
	public static Object getObject() {
		// This always throws, so callers cannot get an instance through this method.
		throw new RuntimeException("Code module does not support this method.");
	}
	public static boolean _initialized = false;
	public static B4XViewWrapper.XUI _xui = null;
	public Common common = null;
	public dateutils dateUtils = null;
	public main mainModule = null;
	public lockinit lockInit = null;
	public gwlist gwList = null;
	public login loginModule = null;
	public comfuncs comFuncs = null;
	public checkin checkIn = null;
	public about aboutModule = null;
	public calendario calendar = null;
	public crypdecryp cryptDecrypt = null;
	public invalidatecards invalidateCards = null;
	public issuecards issueCards = null;
	public qrscanner qrScanner = null;
	public reboot rebootModule = null;
	public starter starterModule = null;
	public traductor translator = null;
	public transferlocks transferLocks = null;
	public updatectmpass updateCtmPass = null;
	public usuarios users = null;
	public httputils2service httpUtils2Service = null;
	/**
	 * Pads a list whose items end above its bottom edge with one stub panel of the given color.
	 * Nothing is added for an empty list or for one whose last item already reaches the bottom.
	 */
	public static String  _addbottomgap(BA _ba,customlistview _targetclv,int _color) throws Exception{
customlistview._clvitem _item = null;
anywheresoftware.b4a.objects.B4XViewWrapper _stub = null;
int _gap = 0;
if (((customlistview)_targetclv)._getsize()==0) { 
if (true) return "";};
// Only the last raw item is checked, because its offset plus its height marks the bottom of the
// content.
_item = ((customlistview)_targetclv)._getrawlistitem((int) (((customlistview)_targetclv)._getsize()-1));
 // fill the space below the last item with a stub panel when the list is not full
if (_item.Offset+_item.Panel.getHeight()<((customlistview)_targetclv)._asview().getHeight()) { 
_stub = new anywheresoftware.b4a.objects.B4XViewWrapper();
_stub = _xui.CreatePanel((_ba.processBA != null ? _ba.processBA : _ba),"stub");
_stub.setColor(_color);
// The stub leaves 3 dip spare. In an 800-pixel list whose last item has offset 500 and height 100,
// at density 1 the stub is 800 - 600 - 3 = 197 pixels tall.
_gap = (int) (((customlistview)_targetclv)._asview().getHeight()-_item.Offset-_item.Panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
// On B4J the stub is made 5 pixels taller.
if (_xui.getIsB4J()) { 
_gap = (int) (_gap+5);};
_stub.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (((customlistview)_targetclv)._asview().getWidth()),_gap);
((customlistview)_targetclv)._add(_stub,(Object)(""));
 // the stub does not need a divider after it
((customlistview)_targetclv)._sv.setScrollViewContentHeight((int) (((customlistview)_targetclv)._sv.getScrollViewContentHeight()-((customlistview)_targetclv)._getdividersize()));
 };
return "";
}
/**
 * Returns a new b4ximageview on a 100 by 100 dip panel, with no event name and no label. It is
 * configured through a property map with Round false, ResizeMode FIT, background color 0xffaaaaaa
 * and a corner radius of 0.
 */
public static b4ximageview  _createroundimage(BA _ba) throws Exception{
b4ximageview _rimg = null;
anywheresoftware.b4a.objects.B4XViewWrapper _b4xview = null;
_rimg = new b4ximageview();
_rimg._initialize(_ba,anywheresoftware.b4a.keywords.Common.Null,"");
_b4xview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_b4xview = _xui.CreatePanel((_ba.processBA != null ? _ba.processBA : _ba),"");
_b4xview.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
_rimg._designercreateview(_b4xview.getObject(),(anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("Round"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("ResizeMode"),(Object)("FIT"),(Object)("BackgroundColor"),(Object)(0xffaaaaaa),(Object)("CornersRadius"),(Object)(0)}));
if (true) return _rimg;
return null;
}
/**
 * Creates a label with no event name and returns it as a B4XView over its TextView. It is not
 * added to any parent here.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper  _createlabel(BA _ba) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(_ba,"");
if (true) return (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.widget.TextView)(_l.getObject())));
return null;
}
/**
 * The first call sets _initialized and later calls return at once; _process_globals clears the
 * flag again.
 */
public static String  _initialize(BA _ba) throws Exception{
if (_initialized) { 
if (true) return "";};
_initialized = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Calls _initialize first, then invokes the view's performHapticFeedback method through reflection
 * with the constant 1.
 */
public static String  _performhaptic(BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _targetview) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_initialize(_ba);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _targetview.getObject()));
_jo.RunMethod("performHapticFeedback",new Object[]{(Object)(1)});
return "";
}
/**
 * Resets the initialized flag and creates the shared XUI object that the panel-creating helpers
 * use.
 */
public static String  _process_globals() throws Exception{
_initialized = false;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Calls setAlpha on the wrapped view through reflection, passing the value on without clamping it
 * here.
 */
public static String  _setviewalpha(BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _pnl,float _alpha) throws Exception{
anywheresoftware.b4j.object.JavaObject _v = null;
_v = new anywheresoftware.b4j.object.JavaObject();
_v = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _pnl.getObject()));
_v.RunMethod("setAlpha",new Object[]{(Object)(_alpha)});
return "";
}
/**
 * Assigns the bitmap to the view, then casts the same object to an ImageView, so the view must be
 * an ImageView or the cast throws.
 */
public static String  _setviewbitmap(BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _pnl,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmap) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_pnl.SetBitmap(_bitmap.getObject());
 // the view is an ImageView; stretch the bitmap over it
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_pnl.getObject())));
// FILL gravity stretches the bitmap over the whole ImageView.
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
return "";
}
/**
 * Converts any object to a CharSequence with BA.ObjectToCharSequence before setting it as the
 * label's text.
 */
public static String  _setviewtext(BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _lbl,Object _text) throws Exception{
_lbl.setText(BA.ObjectToCharSequence(_text));
return "";
}
}
