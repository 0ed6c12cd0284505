// Stand-in for the B4X custom view ASCalendarAdvanced that B4A compiles into the app's package: a month calendar with events, day colours and selection.
package com.dalvidex.rentandpassV2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Events: HeightChanged(Height As Float), SelectedDateChanged(Date As Long) (the day's first tick) and
 * VisibleRangeChanged(StartDate As Long, EndDate As Long) (first and last day shown), raised when the shown month changes.
 */
public class ascalendaradvanced extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.ascalendaradvanced");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.ascalendaradvanced.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public static class _ascalendaradvanced_weeknameshort{
public boolean IsInitialized;
public String Monday;
public String Tuesday;
public String Wednesday;
public String Thursday;
public String Friday;
public String Saturday;
public String Sunday;
public void Initialize() {
IsInitialized = true;
Monday = "Mon";
Tuesday = "Tue";
Wednesday = "Wed";
Thursday = "Thu";
Friday = "Fri";
Saturday = "Sat";
Sunday = "Sun";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _ascalendaradvanced_monthnameshort{
public boolean IsInitialized;
public String[] Names;
public void Initialize() {
IsInitialized = true;
Names = new String[] {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _ascalendaradvanced_textproperties{
public boolean IsInitialized;
public int TextColor;
public float TextSize;
public void Initialize() {
IsInitialized = true;
TextColor = 0xFF000000;
TextSize = 14;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _ascalendaradvanced_event{
public long StartDate;
public long EndDate;
public int Color;
}
public anywheresoftware.b4a.keywords.Common __c = null;
public String _meventname = "";
public Object _mcallback = null;
public B4XViewWrapper _mbase = null;
public _ascalendaradvanced_weeknameshort _weeknames = null;
public _ascalendaradvanced_monthnameshort _monthnames = null;
public _ascalendaradvanced_textproperties _bodytextproperties = null;
public _ascalendaradvanced_textproperties _extrainfotextproperties = null;
public java.util.ArrayList<_ascalendaradvanced_event> _events = null;
public java.util.HashMap<Long, Integer> _daycolors = null;
public boolean _allowselection = false;
public long _selecteddate = 0L;
/** The first day of the month shown. */
public long _month = 0L;
public long _lastrangestart = 0L;
public int _lastheight = 0;
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_mbase = new B4XViewWrapper();
_weeknames = new _ascalendaradvanced_weeknameshort();
_weeknames.Initialize();
_monthnames = new _ascalendaradvanced_monthnameshort();
_monthnames.Initialize();
_bodytextproperties = new _ascalendaradvanced_textproperties();
_bodytextproperties.Initialize();
_extrainfotextproperties = new _ascalendaradvanced_textproperties();
_extrainfotextproperties.Initialize();
_extrainfotextproperties.TextSize = 12;
_events = new java.util.ArrayList<_ascalendaradvanced_event>();
_daycolors = new java.util.HashMap<Long, Integer>();
_allowselection = false;
_selecteddate = 0L;
_month = _firstofmonth(System.currentTimeMillis());
_lastrangestart = -1L;
_lastheight = 0;
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_mbase.setTag(this);
((View) _base).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
if (r - l != or - ol) {
_draw();}
}
});
_draw();
return "";
}
public _ascalendaradvanced_weeknameshort  _createascalendaradvanced_weeknameshort(String _monday,String _tuesday,String _wednesday,String _thursday,String _friday,String _saturday,String _sunday) throws Exception{
_ascalendaradvanced_weeknameshort _t = new _ascalendaradvanced_weeknameshort();
_t.Initialize();
_t.Monday = _monday;
_t.Tuesday = _tuesday;
_t.Wednesday = _wednesday;
_t.Thursday = _thursday;
_t.Friday = _friday;
_t.Saturday = _saturday;
_t.Sunday = _sunday;
return _t;
}
public _ascalendaradvanced_monthnameshort  _createascalendaradvanced_monthnameshort(String _january,String _february,String _march,String _april,String _may,String _june,String _july,String _august,String _september,String _october,String _november,String _december) throws Exception{
_ascalendaradvanced_monthnameshort _t = new _ascalendaradvanced_monthnameshort();
_t.Initialize();
_t.Names = new String[] {_january,_february,_march,_april,_may,_june,_july,_august,_september,_october,_november,_december};
return _t;
}
public void  setWeekNames(_ascalendaradvanced_weeknameshort _names) {
_weeknames = _names;
}
public void  setMonthNames(_ascalendaradvanced_monthnameshort _names) {
_monthnames = _names;
}
/** Day numbers. */
public _ascalendaradvanced_textproperties  getBodyTextProperties() {
return _bodytextproperties;
}
/** Month title and week names. */
public _ascalendaradvanced_textproperties  getExtraInfoTextProperties() {
return _extrainfotextproperties;
}
public void  setAllowSelection(boolean _b) {
_allowselection = _b;
}
public void  applyStyles() {
_draw();
}
public void  clearSelection() {
_selecteddate = 0L;
_draw();
}
public void  addEvent(long _startdate,long _enddate,int _color) {
_ascalendaradvanced_event _e = new _ascalendaradvanced_event();
_e.StartDate = _dayof(_startdate);
_e.EndDate = _dayof(_enddate);
_e.Color = _color;
_events.add(_e);
_draw();
}
public void  addDayColor(long _day,int _color,String _tag) {
_daycolors.put(_dayof(_day),_color);
}
/** The days from StartDate to EndDate that fall on DayOfWeek (1 = Sunday ... 7 = Saturday), as ticks. */
public List  getDaysInRange(long _startdate,long _enddate,int _dayofweek) {
List _res = new List();
_res.Initialize();
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_dayof(_startdate));
long _end = _dayof(_enddate);
while (_c.getTimeInMillis() <= _end) {
if (_c.get(Calendar.DAY_OF_WEEK) == _dayofweek) {
_res.Add((Object)(_c.getTimeInMillis()));}
_c.add(Calendar.DAY_OF_MONTH,1);
}
return _res;
}
/** Clears the events, the day colours and the selection as asked; the last flag goes back to today's month. */
public void  resetCalendar(boolean _events_,boolean _daycolors_,boolean _selection,boolean _today) {
if (_events_) {
_events.clear();}
if (_daycolors_) {
_daycolors.clear();}
if (_selection) {
_selecteddate = 0L;}
if (_today) {
_month = _firstofmonth(System.currentTimeMillis());}
refreshDisplay();
}
public void  refreshDays() {
_draw();
}
public void  refreshDisplay() {
_draw();
long _start = _firstshown();
if (_start != _lastrangestart) {
_lastrangestart = _start;
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_start);
_c.add(Calendar.DAY_OF_MONTH,_weeks() * 7 - 1);
Common.CallSubNew3(ba,_mcallback,_meventname + "_VisibleRangeChanged",(Object)(_start),(Object)(_c.getTimeInMillis()));
}
}
public void  _showmonth(int _delta) {
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_month);
_c.add(Calendar.MONTH,_delta);
_month = _c.getTimeInMillis();
refreshDisplay();
}
public static long  _dayof(long _ticks) {
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_ticks);
_c.set(Calendar.HOUR_OF_DAY,0);
_c.set(Calendar.MINUTE,0);
_c.set(Calendar.SECOND,0);
_c.set(Calendar.MILLISECOND,0);
return _c.getTimeInMillis();
}
public static long  _firstofmonth(long _ticks) {
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_dayof(_ticks));
_c.set(Calendar.DAY_OF_MONTH,1);
return _c.getTimeInMillis();
}
/** The Monday on or before the first of the month. */
public long  _firstshown() {
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_month);
int _back = (_c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
_c.add(Calendar.DAY_OF_MONTH,-_back);
return _c.getTimeInMillis();
}
/** The weeks shown: those that hold a day of the month. */
public int  _weeks() {
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_month);
return ((_c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + _c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
}
/** Title row with the arrows, the week names and the weeks of the month. */
public void  _draw() {
if (_mbase.getObject() == null) {
return;}
Context _ctx = ((View) _mbase.getObject()).getContext();
int _w = _mbase.getWidth();
int _cellw = _w / 7;
int _titleh = __c.DipToCurrent(40);
int _weekh = __c.DipToCurrent(25);
int _cellh = __c.DipToCurrent(40);
_mbase.RemoveAllViews();
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(_month);
TextView _title = _label(_ctx,_monthnames.Names[_c.get(Calendar.MONTH)] + " " + _c.get(Calendar.YEAR),_extrainfotextproperties);
_title.setTypeface(Typeface.DEFAULT_BOLD);
_mbase.AddView(_title,_cellw,0,_w - 2 * _cellw,_titleh);
TextView _prev = _label(_ctx,"<",_extrainfotextproperties);
TextView _next = _label(_ctx,">",_extrainfotextproperties);
_prev.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
_showmonth(-1);
}
});
_next.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
_showmonth(1);
}
});
_mbase.AddView(_prev,0,0,_cellw,_titleh);
_mbase.AddView(_next,_w - _cellw,0,_cellw,_titleh);
String[] _wn = new String[] {_weeknames.Monday,_weeknames.Tuesday,_weeknames.Wednesday,_weeknames.Thursday,_weeknames.Friday,_weeknames.Saturday,_weeknames.Sunday};
for (int _i = 0; _i < 7; _i++) {
_mbase.AddView(_label(_ctx,_wn[_i],_extrainfotextproperties),_i * _cellw,_titleh,_cellw,_weekh);}
int _thismonth = _c.get(Calendar.MONTH);
_c.setTimeInMillis(_firstshown());
for (int _i = 0; _i < _weeks() * 7; _i++) {
final long _day = _c.getTimeInMillis();
TextView _cell = _label(_ctx,String.valueOf(_c.get(Calendar.DAY_OF_MONTH)),_bodytextproperties);
if (_daycolors.containsKey(_day)) {
_cell.setTextColor(_daycolors.get(_day));}
if (_c.get(Calendar.MONTH) != _thismonth) {
_cell.setAlpha(0.4f);}
if (_day == _selecteddate) {
_cell.setBackgroundColor(0x300075FF);}
_cell.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
_day_click(_day);
}
});
int _left = (_i % 7) * _cellw;
int _top = _titleh + _weekh + (_i / 7) * _cellh;
_mbase.AddView(_cell,_left,_top,_cellw,_cellh);
// Each event over this day adds a bar at the bottom of the cell.
int _bars = 0;
for (_ascalendaradvanced_event _e : _events) {
if (_day >= _e.StartDate && _day <= _e.EndDate && _bars < 3) {
View _bar = new View(_ctx);
_bar.setBackgroundColor(_e.Color);
_mbase.AddView(_bar,_left + 2,_top + _cellh - (_bars + 1) * __c.DipToCurrent(4),_cellw - 4,__c.DipToCurrent(3));
_bars++;
}
}
_c.add(Calendar.DAY_OF_MONTH,1);
}
int _height = _titleh + _weekh + _weeks() * _cellh;
if (_height != _lastheight) {
_lastheight = _height;
Common.CallSubDelayed2(ba,_mcallback,_meventname + "_HeightChanged",(Object)((float) _height));
}
}
public TextView  _label(Context _ctx,String _text,_ascalendaradvanced_textproperties _props) {
TextView _l = new TextView(_ctx);
_l.setText(_text);
_l.setTextColor(_props.TextColor);
_l.setTextSize(_props.TextSize);
_l.setGravity(Gravity.CENTER);
return _l;
}
public void  _day_click(long _day) {
if (!_allowselection) {
return;}
_selecteddate = _day;
_draw();
Common.CallSubNew2(ba,_mcallback,_meventname + "_SelectedDateChanged",(Object)(_day));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
