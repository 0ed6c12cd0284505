// Stand-in for the B4X library class BitmapCreator (b4a.example.bitmapcreator): an ARGB pixel buffer that bitmaps are drawn into and read from.
package b4a.example;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/**
 * Keeps one ARGB int per pixel in row-major order, at index y * width + x. DrawBitmap scales the
 * source to the target rectangle by nearest-neighbour sampling and drops pixels that fall outside
 * the buffer. Each pixel is either copied or composited over the existing one by the blend helper,
 * and GetBitmap builds a new ARGB_8888 bitmap from the buffer.
 */
public class bitmapcreator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.bitmapcreator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4a.example.bitmapcreator.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public int _mwidth = 0;
public int _mheight = 0;
public int[] _buffer = null;
public String  _class_globals() throws Exception{
_mwidth = 0;
_mheight = 0;
_buffer = new int[0];
return "";
}
public String  _initialize(BA _ba,int _width,int _height) throws Exception{
innerInitialize(_ba);
_mwidth = _width;
_mheight = _height;
_buffer = new int[_width * _height];
return "";
}
/** Draws the bitmap scaled into the rectangle; without SkipBlending its alpha blends over what is there. */
public String  _drawbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp,B4XCanvas.B4XRect _targetrect,boolean _skipblending) throws Exception{
Bitmap _src = _bmp.getObject();
int _sw = _src.getWidth();
int _sh = _src.getHeight();
int[] _spx = new int[_sw * _sh];
_src.getPixels(_spx,0,_sw,0,0,_sw,_sh);
int _left = (int) _targetrect.getLeft();
int _top = (int) _targetrect.getTop();
int _tw = (int) _targetrect.getWidth();
int _th = (int) _targetrect.getHeight();
for (int _y = 0; _y < _th; _y++) {
int _by = _top + _y;
if (_by < 0 || _by >= _mheight) {
continue;}
int _sy = (int) ((long) _y * _sh / _th);
for (int _x = 0; _x < _tw; _x++) {
int _bx = _left + _x;
if (_bx < 0 || _bx >= _mwidth) {
continue;}
int _c = _spx[_sy * _sw + (int) ((long) _x * _sw / _tw)];
_buffer[_by * _mwidth + _bx] = _skipblending ? _c : _blend(_c,_buffer[_by * _mwidth + _bx]);
}
}
return "";
}
private static int _blend(int _src,int _dst) {
int _sa = _src >>> 24;
if (_sa == 255) {
return _src;}
if (_sa == 0) {
return _dst;}
int _da = _dst >>> 24;
int _oa = _sa + _da * (255 - _sa) / 255;
int _r = (((_src >> 16) & 0xff) * _sa + ((_dst >> 16) & 0xff) * _da * (255 - _sa) / 255) / _oa;
int _g = (((_src >> 8) & 0xff) * _sa + ((_dst >> 8) & 0xff) * _da * (255 - _sa) / 255) / _oa;
int _b = ((_src & 0xff) * _sa + (_dst & 0xff) * _da * (255 - _sa) / 255) / _oa;
return (_oa << 24) | (_r << 16) | (_g << 8) | _b;
}
public int  _getcolor(int _x,int _y) throws Exception{
return _buffer[_y * _mwidth + _x];
}
public B4XViewWrapper.B4XBitmapWrapper  _getbitmap() throws Exception{
return (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), Bitmap.createBitmap(_buffer,_mwidth,_mheight,Bitmap.Config.ARGB_8888));
}
public String  _setbitmaptoimageview(B4XViewWrapper.B4XBitmapWrapper _bmp,B4XViewWrapper _imageview) throws Exception{
_imageview.SetBitmap(_bmp.getObject());
if (_imageview.getObject() instanceof android.widget.ImageView) {
((android.widget.ImageView) _imageview.getObject()).setScaleType(android.widget.ImageView.ScaleType.FIT_XY);}
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
