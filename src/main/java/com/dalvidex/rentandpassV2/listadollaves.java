/*
 * Builds and manages a scrollable list of lock rows inside a panel placed in the designer. Each
 * row is loaded from the "elemlista" layout and tracked as an _elemento in _elements, keyed by its
 * item tag. _initialize must run first to create the maps and counters; _designercreateview then
 * wraps the base panel in a scroll view and reads the mode, row height and RSSI flag. Rows are
 * added with _additem or _addspecialitem, updated through signal, battery, state and wave calls,
 * and reordered by name (_arrangeitems) or by averaged signal (_ordenar). Taps, long taps,
 * pull-down and scrolling to the end are reported to the owner as prefix_Click, prefix_Reload and
 * prefix_LoadMore.
 */
package com.dalvidex.rentandpassV2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.util.HashMap;

/**
 * Each row keeps its state in view tags. The name label tag holds an int history of _tag_length
 * signal readings, and the row panel tag holds their average (200 until a reading arrives). The
 * battery image tag holds the last battery level (-2 for a new row, -10 for a special row), and
 * the wave image tag holds a boolean.
 */
public class listadollaves extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table, built by the first instance that initializes and then shared by every
     * instance through the static field.
     */
    private static HashMap<String, java.lang.reflect.Method> htSubs;

    /**
     * Holds the wrapped views of one row. The view fields are filled by matching each loaded
     * view's designer tag, and pnl is the row's own panel.
     */
    public static class _elemento {
        public boolean IsInitialized;
        public PanelWrapper pnl;
        public ButtonWrapper main_btn;
        public B4XViewWrapper name_lbl;
        public PanelWrapper llave_btn;
        public ImageViewWrapper batt_logo;
        public B4XViewWrapper sett_btn;
        public B4XViewWrapper ondas_img;
        public void Initialize() {
            IsInitialized = true;
            pnl = new PanelWrapper();
            main_btn = new ButtonWrapper();
            name_lbl = new B4XViewWrapper();
            llave_btn = new PanelWrapper();
            batt_logo = new ImageViewWrapper();
            sett_btn = new B4XViewWrapper();
            ondas_img = new B4XViewWrapper();
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Runs setVisible as a two-step state machine. State 0 applies the visibility, invalidates the
     * root panel and yields with Sleep(0); when the framework resumes it, state 1 ends the sub.
     */
    public static class ResumableSub_setVisible extends BA.ResumableSub {
        public ResumableSub_setVisible(listadollaves parent,boolean value) {
            this.parent = parent;
            this.value = value;
        }
        listadollaves parent;
        boolean value;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = -1;
                        parent._rootpanel.setVisible(value);
                        comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) parent._rootpanel.getObject()));
                        Common.Sleep(ba,this,0);
                        state = 1;
                        return;

                    case 1:
                        state = -1;
                        break;
                }
            }
        }
    }

public Common __c = null;
public String _event_prefix = "";
public Object _event_target = null;
public PanelWrapper _rootpanel = null;
public PanelWrapper _scrollpanel = null;
public ScrollViewWrapper _scrollview = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _iconlabel = null;
/**
 * Row height in pixels; each row's top is a multiple of it.
 */
public int _item_height = 0;
/**
 * One of the _mode_* codes; it decides how new rows are styled and whether the touch listener is
 * installed.
 */
public int _mode = 0;
public boolean _showrssi = false;
public char _settings_icon = '\0';
/**
 * Row records keyed by the item tag passed to _additem or _addspecialitem, not by the display
 * name.
 */
public anywheresoftware.b4a.objects.collections.Map _elements = null;
/**
 * Display names already used, checked so that each new name is unique.
 */
public anywheresoftware.b4a.objects.collections.List _itemnames = null;
public int _itemcount = 0;
/**
 * Y of the first move event of the current drag, or 0 when no drag is being tracked.
 */
public int _old_pos = 0;
public boolean _touchlistenerset = false;
/**
 * Set when LoadMore is raised and cleared by each add, so the owner is asked for more rows once
 * per batch.
 */
public boolean _loadingmore = false;
public anywheresoftware.b4a.objects.collections.Map _itemtags = null;
/**
 * Special rows, keyed by name, icon and text color, each mapping to its tag.
 */
public anywheresoftware.b4a.objects.collections.Map _specialitems = null;
public anywheresoftware.b4a.objects.collections.Map _item_tags_backup = null;
public anywheresoftware.b4a.objects.collections.Map _special_items_backup = null;
public int _action_key = 0;
public int _action_settings = 0;
public int _action_long = 0;
public int _mode_default = 0;
public int _mode_add = 0;
public int _mode_selection = 0;
public int _mode_list = 0;
public int _mode_upload = 0;
public int _mode_settings = 0;
public int _mode_icon = 0;
public B4XCanvas _c = null;
/**
 * Number of signal readings kept per row.
 */
public int _tag_length = 0;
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

/**
 * Creates the BA on the first call and loads the sub table once. It then runs _class_globals, by
 * reflection in shell mode or through raiseEvent otherwise, so every field has its default before
 * _initialize sets the rest.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.listadollaves");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
        this.getClass().getMethod("_class_globals", listadollaves.class).invoke(this, new Object[] {null});
    } else {
        ba.raiseEvent2(null, true, "class_globals", false);
    }
}

/**
 * Records a new signal reading for row _k. The value is pushed to the front of the history array
 * in the name label tag, zero slots are filled from earlier readings, and the average becomes the
 * row panel tag that _ordenar and _gettagmincorrimiento compare. With _showrssi the label then
 * reads the name plus the reading, for example "Door  -70". Lookups that match label text also see
 * that reading.
 */
public String _actualizarrssi(String _k,int _rssi) throws Exception{
_elemento _e = (_elemento)(_elements.Get(_k));
comfuncs.prependInt(ba,(int[])(_e.name_lbl.getTag()),_rssi);
comfuncs.fillZeroesFromPrevious(ba,(int[])(_e.name_lbl.getTag()));
_e.pnl.setTag(comfuncs.averageInts(ba,(int[])(_e.name_lbl.getTag())));
if (_istextblack(_k)) { 
if (_e.name_lbl.getTextColor()!=__c.Colors.Black) { 
_e.name_lbl.setTextColor(__c.Colors.Black);
 };
 };
if (_showrssi) { 
_e.name_lbl.setText(BA.ObjectToCharSequence(_k+"  "+BA.NumberToString(_rssi)));};
return "";
}
/**
 * Appends a row. It records the name and tag, loads the row layout, collects its views by tag,
 * styles them for the current mode, sets the tag state and grows the scroll panel. The row's top
 * is _itemcount times the row height.
 */
public String _additem(String _name,Object _item_info) throws Exception{
// A repeated name gets the first free " (n)" suffix
if (_itemnames.IndexOf(_name)>=0) { 
// Tries suffixes 1 to 100. With "Door" and "Door (1)" taken, the name becomes "Door (2)"; if all
// 100 are taken, the name is kept as given.
for (int _i = 1;_i <= 100 ;_i++ ) {
if (_itemnames.IndexOf(_name+" ("+BA.NumberToString(_i)+")")<0) { 
_name = _name+" ("+BA.NumberToString(_i)+")";
break;
 };
 }
 };
_itemnames.Add(_name);
_itemtags.Put(_name,_item_info);
// The first row added in default mode installs the touch listener. That call also resets
// _itemcount to 0, so this row is laid out at the top.
if (__c.Not(_touchlistenerset) && _mode==_mode_default) { 
_enabletouchlistener();
 };
PanelWrapper _pnl = new PanelWrapper();
_pnl.Initialize(ba,"");
comfuncs.setViewLayout(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _pnl.getObject()),0,0,_rootpanel.getWidth(),_item_height);
_pnl.LoadLayout("elemlista",ba);
_scrollpanel.AddView(_pnl.getObject(),0,_itemcount*_item_height,_rootpanel.getWidth(),_item_height);
_elemento _ele = new _elemento();
_ele.Initialize();
{
final BA.IterableList group41 = _pnl.GetAllViewsRecursive();
final int groupLen41 = group41.getSize();
for (int index41 = 0; index41 < groupLen41;index41++){
ConcreteViewWrapper _v = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) group41.Get(index41));
String _tag = BA.ObjectToString(_v.getTag());
// Centers each view vertically in the row: a 40 px view in a 100 px row gets top 30.
_v.setTop((int) ((_item_height-_v.getHeight())/2.0));
// Views are recognised by their designer tag; a view with any other tag is only centered.
switch (BA.switchObjectToInt(_tag,"name_lbl","llave_btn","batt_logo","sett_btn","main_btn","ondas_img")) {
case 0: {
_ele.name_lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _v.getObject());
 break; }
case 1: {
_ele.llave_btn = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _v.getObject());
 break; }
case 2: {
_ele.batt_logo = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) _v.getObject());
 break; }
case 3: {
_ele.sett_btn = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _v.getObject());
 break; }
case 4: {
_ele.main_btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) _v.getObject());
 break; }
case 5: {
_ele.ondas_img = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _v.getObject());
 break; }
}
 }
};
_ele.name_lbl.setText(BA.ObjectToCharSequence(_name));
_ele.main_btn.setHeight(_item_height);
_ele.sett_btn.setTextColor(comfuncs._c_botones);
// Non-default modes show a black name with no key icon, stretch the name up to the settings button
// and pick the settings character by mode; list mode hides that button instead.
if (_mode!=_mode_default) { 
_ele.name_lbl.setTextColor(__c.Colors.Black);
_ele.name_lbl.setTextSize(24.0F);
_ele.llave_btn.setVisible(__c.False);
_ele.name_lbl.setWidth(_ele.sett_btn.getLeft()-_ele.name_lbl.getLeft());
if (_mode==_mode_add) {
// Add mode also turns on showing the reading in the label for later _actualizarrssi calls.
_showrssi = __c.True;
_settings_icon = __c.Chr(0xe145);
 }else if (_mode==_mode_upload) {
_settings_icon = __c.Chr(0xe2c3);
 }else if (_mode==_mode_settings) {
_settings_icon = __c.Chr(0xe8b8);
 }else if (_mode==_mode_selection) {
_settings_icon = __c.Chr(0xf096);
 }else if (_mode==_mode_list) {
_ele.sett_btn.setVisible(__c.False);
 };
// Shrink the text so that its longest line fits the label
String _num = _ele.name_lbl.getText();
if (_num.contains("\n")) { 
String[] _nums = __c.Regex.Split("\n",_num);
int _longest = 0;
for (String _word : _nums) {
if (_word.length()>_longest) { 
_longest = _word.length();
_num = _word;};
 }
};
// Measures the longest line with the canvas bound in _designercreateview. The new size is the
// label width divided by the text width, times the text size, truncated: a 300 px label, 400 px
// text and size 24 give 18. The size is only ever reduced.
int _txtwidth = (int) (_c.MeasureText(_num,_ele.name_lbl.getFont()).getWidth());
float _newtextsize = (float) (((int) (_ele.name_lbl.getWidth()/(double)_txtwidth*_ele.name_lbl.getTextSize())));
if (_newtextsize<_ele.name_lbl.getTextSize()) { 
_ele.name_lbl.setTextSize(_newtextsize);};
 }else {
// In default mode the main button covers the row up to the battery image, and the key icon sits 15
// dip from the left. The battery sits 5 dip left of the settings button, and the name fills the
// space between the key icon and the battery.
_ele.main_btn.setWidth(_ele.batt_logo.getLeft());
_settings_icon = __c.Chr(0xe8b8);
_ele.llave_btn.setLeft(__c.DipToCurrent(15));
_ele.batt_logo.setLeft(_ele.sett_btn.getLeft()-_ele.batt_logo.getWidth()-__c.DipToCurrent(5));
_ele.name_lbl.setLeft(_ele.llave_btn.getWidth()+__c.DipToCurrent(30));
_ele.name_lbl.setWidth(_ele.batt_logo.getLeft()-_ele.name_lbl.getLeft());
_ele.name_lbl.setTextSize(20.0F);
_ele.llave_btn.setVisible(__c.True);
 };
_ele.sett_btn.setText(BA.ObjectToCharSequence(_settings_icon));
// Characters above 61440 (0xF000) are drawn in the FontAwesome font; lower ones keep the button's
// font.
if (__c.Asc(_settings_icon)>61440) { 
_ele.sett_btn.setFont(B4XViewWrapper.XUI.CreateFontAwesome(_ele.sett_btn.getTextSize()));
 };
// Places the wave image so that its center falls on the key icon's top-right corner.
_ele.ondas_img.SetLayoutAnimated(0,(int) (_ele.llave_btn.getLeft()+_ele.llave_btn.getWidth()-_ele.ondas_img.getWidth()/2.0),(int) (_ele.llave_btn.getTop()-_ele.ondas_img.getHeight()/2.0),_ele.ondas_img.getWidth(),_ele.ondas_img.getHeight());
_pnl.setColor(comfuncs._c_fondo);
// 200 is the starting signal average. It stays above the limit of 100 in _gettagmincorrimiento
// until readings arrive.
_pnl.setTag(200);
// Zeroed history of _tag_length readings, filled in by _actualizarrssi.
int[] _art = new int[_tag_length];
_ele.name_lbl.setTag(_art);
// All three buttons carry the item tag, so click handlers can report which row was hit.
_ele.llave_btn.setTag(_item_info);
_ele.sett_btn.setTag(_item_info);
_ele.main_btn.setTag(_item_info);
// With -2 stored, a first _setbattery call with any other value loads a bitmap.
_ele.batt_logo.setTag(-2);
_ele.ondas_img.setTag(__c.False);
_ele.pnl = _pnl;
_elements.Put(_item_info,_ele);
B4XViewWrapper _separ = B4XViewWrapper.XUI.CreatePanel(ba,"");
// Adds a 2 dip separator along the bottom of the left half of the row.
_pnl.AddView((View) _separ.getObject(),0,_item_height-__c.DipToCurrent(2),(int) (_pnl.getWidth()/2.0),__c.DipToCurrent(2));
comfuncs.setGradientBackground(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _separ.getObject()),comfuncs._c_btn_press,__c.Colors.White,"HORIZONTAL");
_itemcount++;
// A new row ends any pending LoadMore request, so the next scroll to the end can ask again.
_loadingmore = __c.False;
// Keeps the scroll panel at least 5 px taller than the visible panel and tall enough for all rows.
// With a 600 px panel and 100 px rows, 3 rows give 605 and 7 rows give 700; the height never
// shrinks here.
if (_scrollpanel.getHeight()<__c.Max(_rootpanel.getHeight()+5,_itemcount*_item_height)) { 
_scrollpanel.setHeight((int) (__c.Max(_rootpanel.getHeight()+5,_itemcount*_item_height)));
 };
return "";
}
/**
 * Adds a row that shows only the name, in _text_color, with _col on the settings button. It has no
 * key icon, and the wave image is not picked up from the layout. Its battery tag -10 lets
 * _issepecialitem and _removespecialitems find it.
 */
public String _addspecialitem(String _name,Object _item_tag,char _col,int _text_color) throws Exception{
if (__c.Not(_touchlistenerset) && _mode==_mode_default) { 
_enabletouchlistener();
 };
// The icon and color are stored in the key itself, so _reloaditems can recreate the row from the
// key and tag alone.
_specialitems.Put(_name+"|"+BA.ObjectToString(_col)+"|"+BA.NumberToString(_text_color),_item_tag);
PanelWrapper _pnl = new PanelWrapper();
_pnl.Initialize(ba,"");
comfuncs.setViewLayout(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _pnl.getObject()),0,0,_rootpanel.getWidth(),_item_height);
_pnl.LoadLayout("elemlista",ba);
_scrollpanel.AddView(_pnl.getObject(),0,_itemcount*_item_height,_rootpanel.getWidth(),_item_height);
_elemento _ele = new _elemento();
_ele.Initialize();
{
final BA.IterableList group14 = _pnl.GetAllViewsRecursive();
final int groupLen14 = group14.getSize();
for (int index14 = 0; index14 < groupLen14;index14++){
ConcreteViewWrapper _v = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) group14.Get(index14));
String _tag = BA.ObjectToString(_v.getTag());
_v.setTop((int) ((_item_height-_v.getHeight())/2.0));
switch (BA.switchObjectToInt(_tag,"name_lbl","llave_btn","batt_logo","sett_btn","main_btn")) {
case 0: {
_ele.name_lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _v.getObject());
 break; }
case 1: {
_ele.llave_btn = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _v.getObject());
 break; }
case 2: {
_ele.batt_logo = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) _v.getObject());
 break; }
case 3: {
_ele.sett_btn = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _v.getObject());
 break; }
case 4: {
_ele.main_btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) _v.getObject());
 break; }
}
 }
};
_ele.name_lbl.setText(BA.ObjectToCharSequence(_name));
_ele.main_btn.setHeight(_item_height);
_ele.sett_btn.setTextColor(comfuncs._c_botones);
_ele.name_lbl.setTextColor(_text_color);
_ele.llave_btn.setVisible(__c.False);
_ele.name_lbl.setTextSize(20.0F);
_ele.sett_btn.setText(BA.ObjectToCharSequence(_col));
if (__c.Asc(_col)>61440) { 
_ele.sett_btn.setFont(B4XViewWrapper.XUI.CreateFontAwesome(_ele.sett_btn.getTextSize()));
 };
_ele.pnl = _pnl;
_pnl.setColor(comfuncs._c_fondo);
_pnl.setTag(200);
int[] _art = new int[_tag_length];
_ele.name_lbl.setTag(_art);
_ele.llave_btn.setTag(_item_tag);
_ele.sett_btn.setTag(_item_tag);
_ele.main_btn.setTag(_item_tag);
// A battery tag of -10 marks a special item
_ele.batt_logo.setTag(-10);
_elements.Put(_item_tag,_ele);
B4XViewWrapper _separ = B4XViewWrapper.XUI.CreatePanel(ba,"");
_pnl.AddView((View) _separ.getObject(),0,_item_height-__c.DipToCurrent(2),(int) (_pnl.getWidth()/2.0),__c.DipToCurrent(2));
comfuncs.setGradientBackground(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _separ.getObject()),comfuncs._c_btn_press,__c.Colors.White,"HORIZONTAL");
_itemcount++;
_loadingmore = __c.False;
if (_scrollpanel.getHeight()<__c.Max(_rootpanel.getHeight()+5,_itemcount*_item_height)) { 
_scrollpanel.setHeight((int) (__c.Max(_rootpanel.getHeight()+5,_itemcount*_item_height)));
 };
return "";
}
/**
 * Hooks Sensor_Touch to the scroll view's touch events through reflection and records that it is
 * installed; it also resets _itemcount to 0.
 */
public String _enabletouchlistener() throws Exception{
Reflection _r = null;
_touchlistenerset = __c.True;
_itemcount = 0;
_r = new Reflection();
_r.Target = _scrollview.getObject();
_r.SetOnTouchListener(ba,"Sensor_Touch");
return "";
}
/**
 * Shows the battery level stored in the tapped image's tag as a translated label followed by a
 * percent sign.
 */
public String _batt_logo_click() throws Exception{
ImageViewWrapper _batt = null;
_batt = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) __c.Sender(ba));
comfuncs.showMsgBoxAsync(ba,traductor._translate(ba,"Battery level")+": "+BA.ObjectToString(_batt.getTag())+"%","");
return "";
}
/**
 * Returns the key of the first row whose label text contains _name_search, in map order, or Null
 * when no row matches.
 */
public Object _finditemkey(String _name_search) throws Exception{
Object _result = null;
Object _k = null;
_result = __c.Null;
{
final BA.IterableList group2 = _elements.Keys();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
_k = group2.Get(index2);
if (((_elemento)_elements.Get(_k)).name_lbl.getText().contains(_name_search)) { 
_result = _k;
break;
 };
 }
};
return _result;
}
/**
 * Marks row _k as reachable or not. In default mode the battery image follows the state, and when
 * off the key circle turns light gray unless waves are on. In every mode, on gives black text and
 * a circle in the button color, while off gives light gray text.
 */
public String _cambiaestado(String _k,boolean _state) throws Exception{
_elemento _e = null;
_e = (_elemento)(_elements.Get(_k));
if (_mode==_mode_default) { 
_e.batt_logo.setVisible(_state);
if (_state) { 
_drawkeycircle(_e,_e.main_btn.getTag(),comfuncs._c_botones);
 }else if(__c.Not(BA.ObjectToBoolean(_e.ondas_img.getTag()))) { 
_drawkeycircle(_e,_e.main_btn.getTag(),__c.Colors.LightGray);
 };
 };
if (_state) { 
_e.name_lbl.setTextColor(__c.Colors.Black);
_drawkeycircle(_e,_e.main_btn.getTag(),comfuncs._c_botones);
}else {
_e.name_lbl.setTextColor(__c.Colors.LightGray);
 };
comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _e.pnl.getObject()));
return "";
}
/**
 * True when the row's battery tag holds -10, the marker _addspecialitem sets.
 */
public boolean _issepecialitem(String _k) throws Exception{
_elemento _e = null;
_e = (_elemento)(_elements.Get(_k));
return _e.batt_logo.getTag().equals(-10);
}
/**
 * Gives every field its default. The action codes 1 to 3 are sent with Click events, and the mode
 * codes 0 to 6 are the values _parsemode returns.
 */
public String _class_globals() throws Exception{
_event_prefix = "";
_event_target = new Object();
_rootpanel = new PanelWrapper();
_scrollpanel = new PanelWrapper();
_scrollview = new ScrollViewWrapper();
_xui = new B4XViewWrapper.XUI();
_iconlabel = new B4XViewWrapper();
_item_height = 0;
_mode = 0;
_showrssi = __c.False;
_settings_icon = '\0';
_elements = new Map();
_itemnames = new List();
_itemcount = 0;
_old_pos = 0;
_touchlistenerset = __c.False;
_loadingmore = __c.False;
_itemtags = new Map();
_specialitems = new Map();
_item_tags_backup = new Map();
_special_items_backup = new Map();
_action_key = 1;
_action_settings = 2;
_action_long = 3;
_mode_default = 0;
_mode_add = 1;
_mode_selection = 2;
_mode_list = 3;
_mode_upload = 4;
_mode_settings = 5;
_mode_icon = 6;
_c = new B4XCanvas();
_tag_length = 6;
return "";
}
/**
 * Removes every row and scrolls to the top. It copies the item and special-item maps into the
 * backups, then clears them along with the name list, so _reloaditems can rebuild from the
 * backups. _itemcount returns to 0, so new rows start at the top.
 */
public String _backupandclear() throws Exception{
_scrollpanel.RemoveAllViews();
_scrollview.ScrollToNow(0);
_scrollpanel.setHeight(_rootpanel.getHeight());
_elements.Clear();
_itemcount = 0;
// Initialize empties the backup before copying, so any earlier backup is dropped.
_item_tags_backup.Initialize();
{
final BA.IterableList group2 = _itemtags.Keys();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
String _k = BA.ObjectToString(group2.Get(index2));
_item_tags_backup.Put(_k,_itemtags.Get(_k));
 }
};
_itemtags.Clear();
_special_items_backup.Initialize();
{
final BA.IterableList group8 = _specialitems.Keys();
final int groupLen8 = group8.getSize();
for (int index8 = 0; index8 < groupLen8;index8++){
String _k2 = BA.ObjectToString(group8.Get(index8));
_special_items_backup.Put(_k2,_specialitems.Get(_k2));
 }
};
_specialitems.Clear();
_itemnames.Clear();
return "";
}
/**
 * Detaches the row's views and panel, drops its record and re-sorts the remaining rows by name so
 * the gap closes. The name list, tag maps, item count and scroll height are left as they are.
 */
public String _removeitem(Object _k) throws Exception{
_elemento _ele = null;
_ele = (_elemento)(_elements.Get(_k));
_ele.pnl.RemoveAllViews();
_ele.pnl.RemoveView();
_elements.Remove(_k);
_arrangeitems();
return "";
}
/**
 * Puts 0xf096, the character sett_btn_click uses for an unselected row, on every row's settings
 * button.
 */
public String _resetsettingsicons() throws Exception{
_elemento _e = null;
{
final BA.IterableList group2 = _elements.Values();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
_e = (_elemento)(group2.Get(index2));
_e.sett_btn.setText(BA.ObjectToCharSequence(__c.Chr(0xf096)));
 }
};
return "";
}
/**
 * Receives the designer's base panel, label and custom properties. It fills the base with a scroll
 * view whose inner panel holds the rows, and takes the background color and settings icon from the
 * label. It reads "modo", "altura" (row height in dip) and "showrssi"; a failure while reading
 * them is logged and the earlier values stay. The canvas is then bound to the root panel so
 * _additem can measure text.
 */
public String _designercreateview(PanelWrapper _base,LabelWrapper _lbl,Map _props) throws Exception{
_scrollview.Initialize2(ba,_base.getHeight(),"SV");
_base.AddView(_scrollview.getObject(),0,0,_base.getWidth(),_base.getHeight());
_rootpanel = _base;
_scrollpanel = _scrollview.getPanel();
try {
_iconlabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject());
_rootpanel.setColor(_iconlabel.getColor());
_mode = _parsemode(BA.ObjectToString(_props.Get("modo")));
_item_height = __c.DipToCurrent((int) (BA.ObjectToNumber(_props.Get("altura"))));
_showrssi = BA.ObjectToBoolean(_props.Get("showrssi"));
if (_iconlabel.getText().length()>0) { 
_settings_icon = _iconlabel.getText().charAt(0);};
 } 
       catch (Exception e) {
			ba.setLastException(e);
comfuncs.appendLog(ba,BA.ObjectToString(__c.LastException(ba)));
 };
_c.Initialize((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _rootpanel.getObject()));
return "";
}
/**
 * Repaints the key icon: it clears it and fills a circle as wide as the icon in _back_color. When
 * the container is a String key, the key is looked up in comfuncs.lockSettings to pick an image by
 * lock name or scene, drawn with a 10 dip inset. Any other scene gets the open icon with no inset,
 * and a container that is not a String gets only the circle.
 */
public String _drawkeycircle(_elemento _e,Object _container,int _back_color) throws Exception{
B4XCanvas _cv = null;
B4XCanvas.B4XRect _destrect = null;
String _assetimage = "";
comfuncs._ekeytype _l = null;
int _offset = 0;
_cv = new B4XCanvas();
_cv.Initialize((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _e.llave_btn.getObject()));
_cv.ClearRect(_cv.getTargetRect());
_cv.DrawCircle((float) (_e.llave_btn.getWidth()/2.0),(float) (_e.llave_btn.getHeight()/2.0),(float) (_e.llave_btn.getWidth()/2.0),_back_color,__c.True,0.0F);
_destrect = new B4XCanvas.B4XRect();
if (_container instanceof String) { 
_l = (comfuncs._ekeytype)(comfuncs.lockSettings.Get(_container));
_offset = __c.DipToCurrent(10);
if (_l.lockName.startsWith("KEYBOX")) { 
_assetimage = "KeySafe.png";
 }else if(_l.scene==comfuncs._s_cyl) { 
_assetimage = "Cilindro.png";
 }else if(_l.scene==comfuncs._s_accessc) { 
_assetimage = "Control-Teclado-MiFare.png";
 }else if(_l.scene==comfuncs._s_sbox) { 
_assetimage = "Taquilla.png";
 }else if(_l.scene==comfuncs._s_safe) { 
_assetimage = "Caja-Fuerte.png";
 }else if(_l.scene==comfuncs._s_normal) { 
_assetimage = "Cerradura.png";
 }else {
_offset = 0;
_assetimage = "2.1-Icono-Abrir-02.png";
 }
;
_destrect.Initialize((float) (_offset),(float) (_offset),(float) (_e.llave_btn.getWidth()-_offset),(float) (_e.llave_btn.getHeight()-_offset));
_cv.DrawBitmap(comfuncs.loadBitmapResized(ba,__c.File.getDirAssets(),_assetimage,_e.llave_btn.getWidth(),_e.llave_btn.getHeight()).getObject(),_destrect);
 };
_cv.Invalidate();
// A new canvas is made on every call and released here after drawing.
_cv.Release();
return "";
}
public boolean _existeitem(String _k) throws Exception{
return _elements.ContainsKey(_k);
}
public boolean _existeitemname(String _nombre) throws Exception{
return _itemnames.IndexOf(_nombre)>=0;
}
/**
 * Returns the tag of the row with the smallest absolute signal average below 100, or an empty
 * string when none is below it. Rows still at the starting 200 never qualify. A later row wins
 * only if it is below the truncated current best: after 70.5, a row at 70.2 does not win but 69.9
 * does.
 */
public String _gettagmincorrimiento() throws Exception{
int _corrimiento = 0;
String _knear = "";
_elemento _e = null;
_corrimiento = 100;
_knear = "";
{
final BA.IterableList group4 = _elements.Values();
final int groupLen4 = group4.getSize();
for (int index4 = 0; index4 < groupLen4;index4++){
_e = (_elemento)(group4.Get(index4));
if (__c.Abs(BA.ObjectToNumber(_e.pnl.getTag()))<_corrimiento) { 
_corrimiento = (int) (__c.Abs(BA.ObjectToNumber(_e.pnl.getTag())));
_knear = BA.ObjectToString(_e.main_btn.getTag());
 };
 }
};
return _knear;
}
/**
 * Returns the stored wave state, or false for an unknown key.
 */
public boolean _getwaveson(String _k) throws Exception{
if (_elements.ContainsKey(_k)) { 
return BA.ObjectToBoolean(((_elemento)_elements.Get(_k)).ondas_img.getTag());
 };
return __c.False;
}
/**
 * Joins the tags of rows whose settings button shows 0xf046 into a bracketed, comma-separated
 * list, in map order. Tags are written in their string form without quotes, so tags A and B give
 * [A,B], and no selected rows give [].
 */
public String _getselectedjson() throws Exception{
StringBuilderWrapper _st = null;
_elemento _e = null;
_st = new StringBuilderWrapper();
_st.Initialize();
_st.Append("[");
{
final BA.IterableList group3 = _elements.Values();
final int groupLen3 = group3.getSize();
for (int index3 = 0; index3 < groupLen3;index3++){
_e = (_elemento)(group3.Get(index3));
if (_e.sett_btn.getText().equals(BA.ObjectToString(__c.Chr(0xf046)))) { 
// A length above 1 means an entry already follows the opening bracket, so a comma is needed.
if (_st.getLength()>1) { 
_st.Append(",");};
_st.Append(BA.ObjectToString(_e.main_btn.getTag()));
 };
 }
};
_st.Append("]");
return _st.ToString();
}
/**
 * Returns the tags of rows whose settings button shows 0xf046, the selected mark, in map order.
 */
public List _getselectedlist() throws Exception{
List _l = null;
_elemento _e = null;
_l = new List();
_l.Initialize();
{
final BA.IterableList group3 = _elements.Values();
final int groupLen3 = group3.getSize();
for (int index3 = 0; index3 < groupLen3;index3++){
_e = (_elemento)(group3.Get(index3));
if (_e.sett_btn.getText().equals(BA.ObjectToString(__c.Chr(0xf046)))) { 
_l.Add(_e.main_btn.getTag());
 };
 }
};
return _l;
}
public int _getsize() throws Exception{
return _elements.getSize();
}
public Object _gettag() throws Exception{
return _rootpanel.getTag();
}
public boolean _getvisible() throws Exception{
return _rootpanel.getVisible();
}
/**
 * Rebuilds every row from the backups made by _backupandclear, then sorts the rows by name.
 */
public String _reloaditems() throws Exception{
String[] _parts = null;
_itemtags.Initialize();
{
final BA.IterableList group3 = _item_tags_backup.Keys();
final int groupLen3 = group3.getSize();
for (int index3 = 0; index3 < groupLen3;index3++){
String _k = BA.ObjectToString(group3.Get(index3));
_itemtags.Put(_k,_item_tags_backup.Get(_k));
 }
};
_specialitems.Initialize();
{
final BA.IterableList group7 = _special_items_backup.Keys();
final int groupLen7 = group7.getSize();
for (int index7 = 0; index7 < groupLen7;index7++){
String _k = BA.ObjectToString(group7.Get(index7));
_specialitems.Put(_k,_special_items_backup.Get(_k));
 }
};
// The live maps are refilled first because _backupandclear copies them into the backups; called
// with empty maps, it would empty the backups before they are read.
_backupandclear();
{
// Normal items are re-added first, then special items, each through the same add methods so their
// views are recreated.
final BA.IterableList group13 = _item_tags_backup.Keys();
final int groupLen13 = group13.getSize();
for (int index13 = 0; index13 < groupLen13;index13++){
String _name = BA.ObjectToString(group13.Get(index13));
_additem(_name,_item_tags_backup.Get(_name));
 }
};
{
final BA.IterableList group15 = _special_items_backup.Keys();
final int groupLen15 = group15.getSize();
for (int index15 = 0; index15 < groupLen15;index15++){
String _k3 = BA.ObjectToString(group15.Get(index15));
// Keys have the form name|icon|textColor
_parts = __c.Regex.Split("\\|",_k3);
_addspecialitem(_parts[0],_special_items_backup.Get(_k3),BA.ObjectToChar(_parts[1]),(int)(Double.parseDouble(_parts[2])));
 }
};
_arrangeitems();
return "";
}
/**
 * Must run before any other call. It runs the class globals, stores the event target and the
 * prefix used to name raised events, and resets the maps and counters. The row height starts at
 * 100 dip, and _designercreateview may replace it.
 */
public String _initialize(BA _ba,Object _event,String _prefix) throws Exception{
innerInitialize(_ba);
_event_prefix = _prefix;
_event_target = _event;
_elements.Initialize();
_mode = _mode_default;
_item_height = __c.DipToCurrent(100);
_showrssi = __c.False;
_settings_icon = BA.ObjectToChar("");
_itemcount = 0;
_old_pos = 0;
_itemtags.Initialize();
_specialitems.Initialize();
_itemnames.Initialize();
_touchlistenerset = __c.False;
return "";
}
public boolean _istextblack(String _k) throws Exception{
_elemento _e = null;
_e = (_elemento)(_elements.Get(_k));
return _e.name_lbl.getTextColor()==__c.Colors.Black;
}
/**
 * Reports a key tap as prefix_Click with _action_key and the row tag. CallSubDelayed3 queues the
 * call, so it runs after the current event returns.
 */
public String _llave_btn_click() throws Exception{
PanelWrapper _btn = null;
_btn = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) __c.Sender(ba));
__c.CallSubDelayed3(ba,_event_target,_event_prefix+"_Click",_action_key,_btn.getTag());
return "";
}
/**
 * Reports a long press on the key icon as prefix_Click with _action_long.
 */
public String _llave_btn_longclick() throws Exception{
PanelWrapper _btn = null;
_btn = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) __c.Sender(ba));
__c.CallSubDelayed3(ba,_event_target,_event_prefix+"_Click",_action_long,_btn.getTag());
return "";
}
/**
 * Reports a tap on the row's main button as prefix_Click with _action_key.
 */
public String _main_btn_click() throws Exception{
ButtonWrapper _btn = null;
_btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) __c.Sender(ba));
__c.CallSubDelayed3(ba,_event_target,_event_prefix+"_Click",_action_key,_btn.getTag());
return "";
}
/**
 * Reports a long press on the main button as prefix_Click with _action_long.
 */
public String _main_btn_longclick() throws Exception{
ButtonWrapper _btn = null;
_btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) __c.Sender(ba));
__c.CallSubDelayed3(ba,_event_target,_event_prefix+"_Click",_action_long,_btn.getTag());
return "";
}
/**
 * Collects the keys of special rows first and removes them in a second loop, so _elements is not
 * changed while its values are iterated. Each removal shrinks the scroll panel by one row height;
 * the rows are then re-sorted by name and the view scrolled to the top.
 */
public String _removespecialitems() throws Exception{
List _l = null;
_elemento _e = null;
String _s = "";
_l = new List();
_l.Initialize();
{
final BA.IterableList group2 = _elements.Values();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
_e = (_elemento)(group2.Get(index2));
if (_e.batt_logo.getTag().equals(-10)) { 
String _k = BA.ObjectToString(_e.main_btn.getTag());
_e.pnl.RemoveAllViews();
_e.pnl.RemoveView();
_l.Add(_k);
 };
 }
};
{
final int groupLen13 = _l.getSize();
for (int index13 = 0; index13 < groupLen13;index13++){
_s = BA.ObjectToString(_l.Get(index13));
_elements.Remove(_s);
_scrollpanel.setHeight(_scrollpanel.getHeight()-_item_height);
 }
};
_arrangeitems();
_scrollview.ScrollToNow(0);
return "";
}
/**
 * Places each row at its position in an ascending sort of label texts: labels B, A and C get tops
 * of 1, 0 and 2 row heights. Rows with equal label text get the same top, since IndexOf returns
 * the first match.
 */
public String _arrangeitems() throws Exception{
List _l = null;
_elemento _e = null;
_l = new List();
_l.Initialize();
{
final BA.IterableList group2 = _elements.Values();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
_e = (_elemento)(group2.Get(index2));
_l.Add(_e.name_lbl.getText());
 }
};
_l.Sort(__c.True);
{
final BA.IterableList group5 = _elements.Values();
final int groupLen5 = group5.getSize();
for (int index5 = 0; index5 < groupLen5;index5++){
_e = (_elemento)(group5.Get(index5));
_e.pnl.setTop(_item_height*_l.IndexOf(_e.name_lbl.getText()));
 }
};
return "";
}
/**
 * Orders rows by absolute signal average, smallest first, by counting for each row how many others
 * come before it. Rows with equal averages are ordered by name, larger names first. For example, B
 * at 50, A at 50 and C at 80 end in the order B, A, C. Errors are logged rather than thrown.
 */
public String _ordenar() throws Exception{
_elemento _ele = null;
_elemento _ele2 = null;
int _index = 0;
try {
{
final BA.IterableList group2 = _elements.Values();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
_ele = (_elemento)(group2.Get(index2));
_index = 0;
{
final BA.IterableList group4 = _elements.Values();
final int groupLen4 = group4.getSize();
for (int index4 = 0; index4 < groupLen4;index4++){
_ele2 = (_elemento)(group4.Get(index4));
if (__c.Abs(BA.ObjectToNumber(_ele2.pnl.getTag()))<__c.Abs(BA.ObjectToNumber(_ele.pnl.getTag()))) { 
_index = _index+1;}
else if(__c.Abs(BA.ObjectToNumber(_ele2.pnl.getTag()))==__c.Abs(BA.ObjectToNumber(_ele.pnl.getTag()))) { 
if (_ele2.name_lbl.getText().compareTo(_ele.name_lbl.getText())>0) { 
_index = _index+1;};
 };
 }
};
// A row is moved only when its top changes.
if (_ele.pnl.getTop()!=_item_height*_index) { 
_ele.pnl.setTop(_item_height*_index);
 };
 }
};
comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _rootpanel.getObject()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
comfuncs.appendLog(ba,BA.ObjectToString(__c.LastException(ba)));
 };
return "";
}
/**
 * Vertically centers every button, image and text view in the panel at the current row height,
 * then redraws it.
 */
public String _arrangeicons(PanelWrapper _pnl) throws Exception{
{
final BA.IterableList group1 = _pnl.GetAllViewsRecursive();
final int groupLen1 = group1.getSize();
for (int index1 = 0; index1 < groupLen1;index1++){
ConcreteViewWrapper _v = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) group1.Get(index1));
if (_v.getObjectOrNull() instanceof Button || _v.getObjectOrNull() instanceof ImageView || _v.getObjectOrNull() instanceof TextView) { 
_v.setTop((int) ((_item_height-_v.getHeight())/2.0));
 };
 }
};
comfuncs.invalidateView(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _pnl.getObject()));
return "";
}
public String _setlayoutrect(int _left,int _top,int _width,int _height) throws Exception{
comfuncs.setViewLayout(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _rootpanel.getObject()),_left,_top,_width,_height);
return "";
}
/**
 * Puts 0xf046, the selected mark, on every row's settings button.
 */
public String _checkallitems() throws Exception{
_elemento _e = null;
{
final BA.IterableList group2 = _elements.Values();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
_e = (_elemento)(group2.Get(index2));
_e.sett_btn.setText(BA.ObjectToCharSequence(__c.Chr(0xf046)));
 }
};
return "";
}
/**
 * Marks the rows whose tag appears in _items_tags as selected; the other rows keep their current
 * mark.
 */
public String _checkitems(List _items_tags) throws Exception{
_elemento _e = null;
{
final BA.IterableList group2 = _elements.Values();
final int groupLen2 = group2.getSize();
for (int index2 = 0; index2 < groupLen2;index2++){
_e = (_elemento)(group2.Get(index2));
if (_items_tags.IndexOf(_e.main_btn.getTag())>=0) { 
_e.sett_btn.setText(BA.ObjectToCharSequence(__c.Chr(0xf046)));
 };
 }
};
return "";
}
/**
 * Action codes 2 and 1 are Android's move and up codes. The first move of a drag records its y. A
 * later move, with the list scrolled to the top and more than two row heights below that start,
 * raises prefix_Reload: starting at y 150 with 100 px rows, this happens once y passes 350. The
 * start then becomes the panel height, and releasing clears it. Returning false leaves the event
 * to the scroll view.
 */
public boolean _sensor_touch(Object _viewtag,int _action,float _x,float _y,Object _motionevent) throws Exception{
// A downward drag at the top of the list asks the owner to reload
if (_action==2 && _old_pos==0) { 
_old_pos = (int) (_y);
 }else if(_action==2 && _scrollview.getScrollPosition()==0 && _y>_old_pos+_item_height*2) { 
_old_pos = _rootpanel.getHeight();
__c.CallSubNew(ba,_event_target,_event_prefix+"_Reload");
comfuncs.appendLog(ba,"llamada");
 }else if(_action==1) { 
_old_pos = 0;
 };
return __c.False;
}
/**
 * Reloads the battery image only when the level differs from the stored tag. Levels above 60 load
 * bateria2.png, 21 to 60 load bateria1.png, and 20 or less load bateria-baja.png.
 */
public String _setbattery(String _k,int _value) throws Exception{
_elemento _e = null;
_e = (_elemento)(_elements.Get(_k));
if (!_e.batt_logo.getTag().equals(_value)) { 
_e.batt_logo.setTag(_value);
if (_value>60) { 
_e.batt_logo.setBitmap(comfuncs.loadBitmapResized(ba,__c.File.getDirAssets(),"bateria2.png",_e.batt_logo.getWidth(),_e.batt_logo.getHeight()).getObject());
 }else if(_value>20) { 
_e.batt_logo.setBitmap(comfuncs.loadBitmapResized(ba,__c.File.getDirAssets(),"bateria1.png",_e.batt_logo.getWidth(),_e.batt_logo.getHeight()).getObject());
 }else {
_e.batt_logo.setBitmap(comfuncs.loadBitmapResized(ba,__c.File.getDirAssets(),"bateria-baja.png",_e.batt_logo.getWidth(),_e.batt_logo.getHeight()).getObject());
 };
 };
return "";
}
/**
 * For a known row, stores the wave state and redraws the key circle, in the button color when on
 * or light gray when off. It shows the key icon and paints the wave image with the gateway bitmap
 * over a green or red fill. For an unknown key it changes nothing and returns false.
 */
public boolean _setondasstate(String _k,boolean _state) throws Exception{
_elemento _e = null;
int _backcolor = 0;
B4XCanvas _cv = null;
B4XCanvas.B4XRect _destrect = null;
if (_elements.ContainsKey(_k)) { 
_e = (_elemento)(_elements.Get(_k));
_e.ondas_img.setTag(_state);
if (_state) { 
_backcolor = __c.Colors.Green;
_drawkeycircle(_e,_e.main_btn.getTag(),comfuncs._c_botones);
_e.llave_btn.setVisible(__c.True);
}else {
_backcolor = __c.Colors.Red;
_drawkeycircle(_e,_e.main_btn.getTag(),__c.Colors.LightGray);
_e.llave_btn.setVisible(__c.True);
 };
_cv = new B4XCanvas();
_cv.Initialize(_e.ondas_img);
_destrect = new B4XCanvas.B4XRect();
_destrect.Initialize(0.0F,0.0F,(float) (_e.ondas_img.getWidth()),(float) (_e.ondas_img.getHeight()));
_cv.DrawRect(_destrect,_backcolor,__c.True,0.0F);
_cv.DrawBitmap(comfuncs.loadBitmapResized(ba,__c.File.getDirAssets(),"Ondas-Conexion-Gateway-Verde.png",_e.ondas_img.getWidth(),_e.ondas_img.getHeight()).getObject(),_destrect);
_cv.Invalidate();
_e.ondas_img.setVisible(__c.True);
return __c.True;
 };
return __c.False;
}
/**
 * Maps the designer "modo" text to a mode code; any text not listed gives _mode_default.
 */
public int _parsemode(String _s) throws Exception{
switch (BA.switchObjectToInt(_s,"A\u00f1adir","Seleccion","Lista","Upload","Settings","Simbolo")) {
case 0: {
return _mode_add;
 }
case 1: {
return _mode_selection;
 }
case 2: {
return _mode_list;
 }
case 3: {
return _mode_upload;
 }
case 4: {
return _mode_settings;
 }
case 5: {
return _mode_icon;
 }
default: {
return _mode_default;
 }
}
}
/**
 * In selection mode, toggles the button between 0xf046, counted as selected by _getselectedlist
 * and _getselectedjson, and 0xf096. In every mode it then reports prefix_Click with
 * _action_settings and the row tag.
 */
public String _sett_btn_click() throws Exception{
B4XViewWrapper _btn = null;
_btn = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba));
if (_mode==_mode_selection) { 
if (_btn.getText().equals(BA.ObjectToString(__c.Chr(0xf046)))) { 
_btn.setText(BA.ObjectToCharSequence(__c.Chr(0xf096)));
 }else {
_btn.setText(BA.ObjectToCharSequence(__c.Chr(0xf046)));
 };
 };
__c.CallSubDelayed3(ba,_event_target,_event_prefix+"_Click",_action_settings,_btn.getTag());
return "";
}
public String _settag(Object _t) throws Exception{
_rootpanel.setTag(_t);
return "";
}
/**
 * Starts the resumable sub, which returns once Sleep(0) yields and finishes when the framework
 * resumes it.
 */
public void _setvisible(boolean _value) throws Exception{
ResumableSub_setVisible rsub = new ResumableSub_setVisible(this,_value);
rsub.resume(ba, null);
}
/**
 * Raises prefix_LoadMore once the scroll reaches the end of the inner panel: with a 1000 px panel
 * and 600 px visible, at position 400 or more. It fires only when the list is not empty and the
 * owner defines that sub, and _loadingmore blocks repeats until the next row is added.
 */
public String _sv_scrollchanged(int _position) throws Exception{
if (_position>=_scrollpanel.getHeight()-_rootpanel.getHeight() && !_loadingmore && _elements.getSize()>0) { 
_loadingmore = __c.True;
if (__c.SubExists(ba,_event_target,_event_prefix+"_LoadMore")) { 
__c.CallSubNew(ba,_event_target,_event_prefix+"_LoadMore");
 };
 };
return "";
}
/**
 * Lets the framework call these five subs directly by their upper-case names. The sender is stored
 * first so that Sender works inside them, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    if (BA.fastSubCompare(sub, "ACTUALIZARRSSI")) {
        return _actualizarrssi((String) args[0], ((Number) args[1]).intValue());
    }
    if (BA.fastSubCompare(sub, "ADDITEM")) {
        return _additem((String) args[0], args[1]);
    }
    if (BA.fastSubCompare(sub, "CAMBIAESTADO")) {
        return _cambiaestado((String) args[0], (Boolean) args[1]);
    }
    if (BA.fastSubCompare(sub, "ORDENAR")) {
        return _ordenar();
    }
    if (BA.fastSubCompare(sub, "SETBATTERY")) {
        return _setbattery((String) args[0], ((Number) args[1]).intValue());
    }
    return BA.SubDelegator.SubNotFound;
}
}
