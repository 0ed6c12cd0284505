package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

public class usuarios extends Activity implements B4AActivity {
    public static long _enddate;
    public static usuarios mostCurrent;
    public static BA processBA;
    ActivityWrapper _activity;
    BA activityBA;
    public mysqlmanager _dbmanager = null;
    public B4XViewWrapper.XUI _xui = null;
    public listadollaves _listausuarios = null;
    public LabelWrapper _enddate_vw = null;
    public login _login = null;
    public comfuncs _comfuncs = null;
    public traductor _traductor = null;

    public static class ResumableSub_filter_btn_Click extends BA.ResumableSub {
        b4xdialog _dialog = null;
        b4xinputtemplate _input = null;
        Common.ResumableSubWrapper _rs = null;
        B4XViewWrapper _ok = null;
        B4XViewWrapper _cancel = null;
        int _result = 0;
        String _res = "";
        usuarios parent;

        public ResumableSub_filter_btn_Click(usuarios parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        {
                            this.state = 1;
                            _dialog = new b4xdialog();
                            _dialog._initialize(usuarios.mostCurrent.activityBA,
                                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    usuarios.mostCurrent._activity.getObject()));
                            // white background, transparent border
                            _dialog._backgroundcolor = -1;
                            _dialog._bordercolor = 0;
                            _dialog._buttonpressedcolor = comfuncs._c_btn_press;
                            _input = new b4xinputtemplate();
                            _input._initialize(usuarios.mostCurrent.activityBA);
                            // black title and text
                            _input._lbltitle.setTextColor(-16777216);
                            _input._lbltitle.setText(BA.ObjectToCharSequence(traductor._translate(usuarios.mostCurrent.activityBA,
                                    "Filter by") + ":"));
                            _input._textfield1.setTextColor(-16777216);
                            _rs = new Common.ResumableSubWrapper();
                            String okText = traductor._translate(usuarios.mostCurrent.activityBA, "OK");
                            _rs = _dialog._showtemplate(_input, okText, "",
                                    traductor._translate(usuarios.mostCurrent.activityBA, "Cancel"));
                            _dialog._base.SetColorAndBorder(-1, 0, 0, 0);
                            _ok = new B4XViewWrapper();
                            _ok = _dialog._getbutton(-1);
                            _cancel = new B4XViewWrapper();
                            _cancel = _dialog._getbutton(-3);
                            // put OK at the right edge and Cancel just left of it
                            B4XViewWrapper okButton = _ok;
                            okButton.SetLayoutAnimated(0, okButton.getParent().getWidth() - _ok.getWidth(), _ok.getTop(),
                                    _ok.getWidth(), _ok.getHeight());
                            B4XViewWrapper cancelButton = _cancel;
                            cancelButton.SetLayoutAnimated(0, cancelButton.getParent().getWidth() - (_ok.getWidth() + _cancel.getWidth()),
                                    _cancel.getTop(), _cancel.getWidth(), _cancel.getHeight());
                            Common.WaitFor("complete", processBA, this, _rs);
                            this.state = 5;
                            return;
                        }

                    case 1:
                        this.state = 4;
                        if (_result == -1) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        comfuncs._showloading(usuarios.mostCurrent.activityBA,
                                traductor._translate(usuarios.mostCurrent.activityBA, "Loading") + "...");
                        _res = _input._text;
                        usuarios.mostCurrent._listausuarios._clear();
                        usuarios.mostCurrent._dbmanager._executequery("selUsuarios",
                                "SELECT localizador, fecini, fecfin, nombrecompleto FROM rap_usuario_cld WHERE hotel_id = '"
                                + BA.NumberToString(login._hotel_id) + "' AND tipo <> 'H' AND nombrecompleto LIKE '%"
                                + _res.replace("\\", "\\\\").replace("'", "''") + "%'");
                        break;

                    case 4:
                        this.state = -1;
                        break;

                    case 5:
                        this.state = 1;
                        _result = (Integer) result[0];
                        break;
                }
            }
        }
    }

    public static class ResumableSub_endDate_vw_Click extends BA.ResumableSub {
        InputDialog.DateDialog _dd = null;
        Object _sf = null;
        int _result = 0;
        InputDialog.TimeDialog _td = null;
        usuarios parent;

        public ResumableSub_endDate_vw_Click(usuarios parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        {
                            this.state = 1;
                            _dd = new InputDialog.DateDialog();
                            // suggest one week from now
                            _dd.setDateTicks(DateTime.Add(comfuncs._clock._getnow(), 0, 0, 7));
                            String title = traductor._translate(usuarios.mostCurrent.activityBA, "End date");
                            String okText = traductor._translate(usuarios.mostCurrent.activityBA, "OK");
                            _sf = _dd.ShowAsync("", title, okText, "",
                                    traductor._translate(usuarios.mostCurrent.activityBA, "Cancel"),
                                    usuarios.mostCurrent.activityBA, (Bitmap) Common.Null, false);
                            Common.WaitFor("dialog_result", processBA, this, _sf);
                            this.state = 9;
                            return;
                        }

                    case 1:
                        this.state = 8;
                        if (_result == -1) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        {
                            this.state = 4;
                            _td = new InputDialog.TimeDialog();
                            _td.setTimeTicks(comfuncs._clock._getnow());
                            _td.setIs24Hours(true);
                            String title = traductor._translate(usuarios.mostCurrent.activityBA, "Select time");
                            _sf = _td.ShowAsync("", title,
                                    traductor._translate(usuarios.mostCurrent.activityBA, "OK"), "",
                                    "Cancel", usuarios.mostCurrent.activityBA, (Bitmap) Common.Null, false);
                            Common.WaitFor("dialog_result", processBA, this, _sf);
                            this.state = 10;
                            return;
                        }

                    case 4:
                        this.state = 7;
                        if (_result == -1) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        {
                            this.state = 7;
                            String dateText = DateTime.Date(_dd.getDateTicks());
                            usuarios.mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence(dateText + " - " + DateTime.Time(_td.getTimeTicks())));
                            // chosen day plus the chosen hour and minute, in milliseconds
                            usuarios._enddate = _dd.getDateTicks()
                                    + (_td.getHour() * 60 + _td.getMinute()) * 60000;
                            break;
                        }

                    case 7:
                        this.state = 8;
                        break;

                    case 8:
                        this.state = -1;
                        break;

                    case 9:
                        this.state = 1;
                        _result = (Integer) result[0];
                        break;

                    case 10:
                        this.state = 4;
                        _result = (Integer) result[0];
                        break;
                }
            }
        }
    }
}
