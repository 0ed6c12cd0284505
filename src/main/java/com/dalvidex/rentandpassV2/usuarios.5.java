package com.dalvidex.rentandpassV2;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class usuarios extends Activity implements B4AActivity {
    // validity period of the user being created
    public static long startDate;
    public static long endDate;
    public static usuarios mostCurrent;
    public static BA processBA;
    ActivityWrapper _activity;
    BA activityBA;
    public mysqlmanager mysqlManager = null;
    public B4XViewWrapper.XUI xui = null;
    public FloatLabeledEditTextWrapper _nombre_et = null;
    public FloatLabeledEditTextWrapper _apellidos_et = null;
    public LabelWrapper _tipo_lbl = null;
    public b4xcombobox _tipo_spn = null;
    public LabelWrapper _tiempo_lbl = null;
    public LabelWrapper _startdate_lbl = null;
    public LabelWrapper _enddate_lbl = null;
    public LabelWrapper _startdate_vw = null;
    public LabelWrapper _enddate_vw = null;
    public login loginData = null;
    public comfuncs comFuncs = null;
    public crypdecryp crypto = null;
    public traductor translator = null;

    public static class ResumableSub_newUser_btn_Click extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        List _listanombres = null;
        List _listatipo = null;
        Common.ResumableSubWrapper _rs = null;
        B4XViewWrapper _ok = null;
        B4XViewWrapper _cancel = null;
        int _result = 0;
        String _u = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0: {
                        this.state = 1;
                        mostCurrent.dialog._initialize(mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        mostCurrent._activity.getObject()));
                        mostCurrent.dialog.title = traductor.translate(mostCurrent.activityBA, "New user");
                        // black
                        mostCurrent.dialog.titleBarColor = -16777216;
                        mostCurrent.dialog.backgroundColor = -2105377;
                        mostCurrent.dialog.buttonsColor = -2105377;
                        // transparent
                        mostCurrent.dialog.borderColor = 0;
                        mostCurrent.dialog.pressedColor = comfuncs._c_btn_press;
                        mostCurrent.dialog.borderWidth = 0;

                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        _p.SetLayoutAnimated(0, 0, 0, (int) (mostCurrent._activity.getWidth() * 0.9),
                                Common.DipToCurrent(400));
                        _p.LoadLayout("newUser", mostCurrent.activityBA);

                        mostCurrent._nombre_et.setHint(traductor.translate(mostCurrent.activityBA, "Name") + ":");
                        mostCurrent._apellidos_et.setHint(traductor.translate(mostCurrent.activityBA, "Last name") + ":");
                        mostCurrent._nombre_et.getEditText().setHintColor(comfuncs._c_cabeceras);
                        mostCurrent._apellidos_et.getEditText().setHintColor(comfuncs._c_cabeceras);
                        mostCurrent._startdate_lbl.setText(BA.ObjectToCharSequence(
                                traductor.translate(mostCurrent.activityBA, "Start date")));
                        mostCurrent._enddate_lbl.setText(BA.ObjectToCharSequence(
                                traductor.translate(mostCurrent.activityBA, "End date")));
                        mostCurrent._tipo_lbl.setText(BA.ObjectToCharSequence(
                                traductor.translate(mostCurrent.activityBA, "User type")));
                        mostCurrent._tiempo_lbl.setText(BA.ObjectToCharSequence(
                                traductor.translate(mostCurrent.activityBA, "Permanent user")));

                        _listanombres = new List();
                        (_listatipo = new List()).Initialize();
                        _listanombres.Initialize();
                        // user type codes, in the same order as the names shown in the combo box
                        _listatipo.AddAll(Common.ArrayToList(new String[]{"S", "E", "G"}));
                        _listanombres.AddAll(Common.ArrayToList(new String[]{
                                traductor.translate(mostCurrent.activityBA, "Master"),
                                traductor.translate(mostCurrent.activityBA, "Emergency"),
                                traductor.translate(mostCurrent.activityBA, "Global")}));
                        mostCurrent._tipo_spn.setItems(_listanombres);

                        // valid from today until one week later
                        mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence(
                                DateTime.Date(comfuncs.ntpClient.getDate()) + " - 12:00:00"));
                        mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence(
                                DateTime.Date(DateTime.Add(comfuncs.ntpClient.getDate(), 0, 0, 7)) + " - 12:00:00"));
                        startDate = comfuncs.ntpClient.getDate();
                        endDate = DateTime.Add(comfuncs.ntpClient.getDate(), 0, 0, 7);

                        _rs = new Common.ResumableSubWrapper();
                        _rs = mostCurrent.dialog.showCustom(_p,
                                traductor.translate(mostCurrent.activityBA, "Create"), "",
                                traductor.translate(mostCurrent.activityBA, "Cancel"));

                        // -1: positive button, -3: cancel button
                        _ok = new B4XViewWrapper();
                        _ok = mostCurrent.dialog.getButton(-1);
                        _cancel = new B4XViewWrapper();
                        _cancel = mostCurrent.dialog.getButton(-3);
                        // move both buttons to the right edge
                        _ok.SetLayoutAnimated(0, _ok.getParent().getWidth() - _ok.getWidth(), _ok.getTop(),
                                _ok.getWidth(), _ok.getHeight());
                        _cancel.SetLayoutAnimated(0, _cancel.getParent().getWidth() - (_ok.getWidth() + _cancel.getWidth()),
                                _cancel.getTop(), _cancel.getWidth(), _cancel.getHeight());

                        Common.WaitFor("complete", processBA, this, _rs);
                        this.state = 5;
                        return;
                    }
                    case 1: {
                        this.state = 4;
                        // -1: positive response
                        if (_result == -1) {
                            this.state = 3;
                        }
                        break;
                    }
                    case 3: {
                        this.state = 4;
                        comfuncs.showProgress(mostCurrent.activityBA,
                                traductor.translate(mostCurrent.activityBA, "In progress") + "...");
                        comfuncs.appendLog(mostCurrent.activityBA,
                                mostCurrent._apellidos_et.getText() + ", " + mostCurrent._nombre_et.getText());
                        // user code: "U" and the next number with at least 4 digits, without grouping separators
                        _u = ("U" + Common.SmartStringFormatter("4.0", lastUserNumber + 1)).replace(",", "");
                        comfuncs.appendLog(mostCurrent.activityBA, _u);
                        String nombreCompleto = (mostCurrent._apellidos_et.getText() + ", "
                                + mostCurrent._nombre_et.getText()).replace("\\", "\\\\").replace("'", "''");
                        mostCurrent.mysqlManager.execute("insertUser",
                                "INSERT INTO rap_usuario_cld(hotel_id,usuario,secrethash,fecini,fecfin,nombrecompleto,tipo) VALUES ('"
                                + BA.NumberToString(login._hotel_id) + "','" + _u + "','"
                                + crypdecryp.sha1Hex(mostCurrent.activityBA, "123456") + "','"
                                + mostCurrent.mysqlManager.formatDate(startDate) + "','"
                                + mostCurrent.mysqlManager.formatDate(endDate) + "','"
                                + nombreCompleto + "','"
                                + BA.ObjectToString(_listatipo.Get(mostCurrent._tipo_spn.getSelectedIndex()))
                                + "')");
                        break;
                    }
                    case 4: {
                        this.state = -1;
                        break;
                    }
                    case 5: {
                        this.state = 1;
                        _result = (Integer) result[0];
                        break;
                    }
                }
            }
        }
    }
}
