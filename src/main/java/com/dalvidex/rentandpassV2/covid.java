/*
 * Collects a COVID-19 infection report through a questionnaire dialog and writes it to the hotel
 * rows of the stays stored on the device. _initialize must run first: it sets up the BA context,
 * wraps the host panel and initializes the MySQL manager with the login module's connection
 * values. _show builds the dialog from the cuestionario.json asset, and _pref_isvalid checks its
 * answers. After a positive response, the answers are copied into each stay map stored under
 * "covidata" in the main keystore, each map is turned into XML, and one UPDATE is issued per stay.
 * _update_finished logs the outcome of the updates.
 */
package com.dalvidex.rentandpassV2;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class covid extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public Common common = null;
    public B4XViewWrapper.XUI xui = null;
    public preferencesdialog preferencesDialog = null;
    public PanelWrapper panel = null;
    /**
     * Holds the callback object passed to _initialize; _class_globals gives it a placeholder
     * Object until then.
     */
    public Object initArg = null;
    /**
     * Created in _class_globals but only usable after _initialize has passed it the database
     * settings; _show's UPDATE statements go through it.
     */
    public mysqlmanager mysqlManager = null;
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
    public starter starter = null;
    public traductor translator = null;
    public transferlocks transferLocks = null;
    public updatectmpass updateCtmPass = null;
    public usuarios users = null;
    public httputils2service httpUtils2Service = null;
    public xuiviewsutils xuiViewsUtils = null;

	/**
	 * Static, so the reflective lookup of sub methods runs once and is shared by every instance of
	 * the class.
	 */
	private static HashMap<String, Method> subMethods;

	/**
	 * Creates the BA context only on the first call, so repeated initialization keeps the same
	 * context, then runs class_globals, through reflection in shell mode and as a raised event
	 * otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, subMethods, "com.dalvidex.rentandpassV2.covid");
			if (subMethods == null) {
				ba.loadHtSubs(this.getClass());
				subMethods = ba.htSubs;
			}
        }
        if (BA.isShellModeRuntimeCheck(ba))
		    this.getClass().getMethod("_class_globals", covid.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
	
	
    public String _class_globals() throws Exception{
        xui = new B4XViewWrapper.XUI();
        preferencesDialog = new preferencesdialog();
        panel = new PanelWrapper();
        initArg = new Object();
        mysqlManager = new mysqlmanager();
        return "";
    }

    public String _initialize(BA ba, ConcreteViewWrapper _p, Object _callback) throws Exception{
        innerInitialize(ba);
        // Replaces the empty panel made by _class_globals with a wrapper around the caller's view;
        // _show sizes the dialog from this panel, so _show needs _initialize to have run.
        panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject());
        initArg = _callback;
        // Uses this.ba, which innerInitialize has just set, and passes this instance as the
        // manager's owner.
        mysqlManager._initialize(this.ba, this, login._dbhost, login._dbuser, login._dbpass, login._dbname, login._dbport2);
        return "";
    }

    public boolean _pref_isvalid(Map _m) throws Exception{
        long _ms = 0L;
        boolean _acepto = false;
        // A missing "Dday" defaults to 0, which lies far before the 20-day window, so an
        // unanswered date fails validation.
        _ms = BA.ObjectToLongNumber(_m.GetDefault("Dday", 0));
        _acepto = BA.ObjectToBoolean(_m.GetDefault("acepto", false));
        // The reported day must lie within the last 20 days up to today
        if (_ms >= DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, -20) && _ms <= comfuncs.ntpClient._getcurrenttime()) {
            // The date is checked first, so with a bad date and unaccepted conditions only "Dday"
            // is marked invalid. Example: a date 5 days ago with acepto false marks "acepto"; a
            // date 25 days ago or one in the future marks "Dday".
            if (_acepto == Common.False) {
                preferencesDialog._markinvalid("acepto");
                comfuncs._show(ba, "Debe aceptar las condiciones", Common.True);
                return Common.False;
            }
            return Common.True;
        }
        preferencesDialog._markinvalid("Dday");
        comfuncs._show(ba, "La fecha debe estar dentro de un periodo de 20 d\u00edas hasta hoy", Common.True);
        return Common.False;
    }

    public void _show() throws Exception{
        ResumableSub_Show rsub = new ResumableSub_Show(this);
        rsub.resume(ba, null);
    }

    /**
     * Runs _show as a state machine: each case sets the next state, and returning from resume
     * suspends it until the dialog completes. The group/index/groupLen fields keep the two loop
     * positions across those steps.
     */
    public static class ResumableSub_Show extends BA.ResumableSub {
        public ResumableSub_Show(covid parent) {
            this.parent = parent;
        }
        covid parent;
        b4xdialog _dialog = null;
        Map _data = null;
        int _result = 0;
        List _covidata = null;
        Map _report = null;
        Object _key = null;
        String _xml = "";
        BA.IterableList group10;
        int index10;
        int groupLen10;
        BA.IterableList group13;
        int index13;
        int groupLen13;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        // The dialog is sized 20 dip narrower and 150 dip shorter than the host
                        // panel.
                        parent.preferencesDialog._initialize(ba,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.panel.getObject()),
                                traductor._translate(ba, "Infection information"),
                                parent.panel.getWidth() - Common.DipToCurrent(20),
                                parent.panel.getHeight() - Common.DipToCurrent(150));
                        _dialog = parent.preferencesDialog._dialog;
                        _dialog._backgroundcolor = Colors.Black;
                        _dialog._buttonscolor = Colors.White;
                        _dialog._titlecolor = Colors.White;
                        _dialog._bordercolor = Colors.Transparent;
                        _dialog._buttonspressedcolor = comfuncs._c_btn_press;
                        _dialog._cornerradius = 0;
                        parent.preferencesDialog._loadfromjson(File.ReadString(File.getDirAssets(), "cuestionario.json"));
                        // The "Pref" prefix corresponds to the name of _pref_isvalid, which checks
                        // the answers.
                        parent.preferencesDialog._seteventslistener(parent, "Pref");
                        _data = new Map();
                        // Starts empty; the answers are read from this map after the dialog
                        // closes, so the dialog fills it.
                        _data = Common.createMap(new Object[0]);
                        Common.WaitFor("complete", ba, this, parent.preferencesDialog._showdialog(_data,
                                traductor._translate(ba, "Validate"), traductor._translate(ba, "Cancel")));
                        // State 19 is entered when the "complete" wait resumes with the dialog
                        // response.
                        this.state = 19;
                        return;

                    case 19:
                        // Resumed with the dialog's response
                        this.state = 1;
                        _result = (Integer) result[0];
                        break;

                    case 1:
                        this.state = 18;
                        // Any response other than positive, such as Cancel, goes to state 18 and
                        // ends without sending anything.
                        if (_result == parent.xui.DialogResponse_Positive) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        break;

                    case 4:
                        this.state = 17;
                        // With no stored stays the user only gets the "not staying in any hotel"
                        // message and nothing is written.
                        if (main._keystore._containskey("covidata")) {
                            this.state = 6;
                        } else {
                            this.state = 16;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        _covidata = new List();
                        _covidata = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) main._keystore._get("covidata"));
                        break;

                    case 7:
                        // For each stay in the stored list
                        this.state = 14;
                        // This placeholder is replaced in state 20 by a wrapper around each list
                        // element.
                        _report = new Map();
                        group10 = _covidata;
                        index10 = 0;
                        // An empty list gives length 0, so state 20 goes straight to state 14 and
                        // the success message is still shown.
                        groupLen10 = group10.getSize();
                        this.state = 20;
                        break;

                    case 9:
                        this.state = 10;
                        break;

                    case 10:
                        // For each answer key of the questionnaire
                        this.state = 13;
                        group13 = _data.Keys();
                        index13 = 0;
                        groupLen13 = group13.getSize();
                        this.state = 22;
                        break;

                    case 12:
                        this.state = 23;
                        // Answer keys are put into the stay's map and overwrite any stay entry
                        // with the same key. Example: two stays and answers {Dday, acepto} run
                        // 20→9→10→22→12→23→22→12→23→22→13→21→20 once per stay, then 14.
                        _report.Put(_key, _data.Get(_key));
                        break;

                    case 13:
                        this.state = 21;
                        // The whole stay map, including its stored fields and the merged answers,
                        // becomes the XML stored in positivo_covid.
                        _xml = comfuncs.mapToXml(ba, "COVID-19", _report);
                        comfuncs.appendLog(ba, _xml);
                        // Both the XML and the hotel_id pass through escapeSql before being put
                        // inside quoted literals; each stay issues one update tagged "update".
                        parent.mysqlManager._executenonquerybatch("update", "UPDATE hoteles SET positivo_covid = '" + escapeSql(_xml)
                                + "' where id = '" + escapeSql(BA.ObjectToString(_report.Get("hotel_id"))) + "'");
                        break;

                    case 14:
                        this.state = 17;
                        comfuncs._show(ba, traductor._translate(ba, "Your data has been sent successfully"), Common.True);
                        break;

                    case 16:
                        this.state = 17;
                        comfuncs._show(ba, traductor._translate(ba, "You have not been staying in any hotel in the last 20 days"), Common.True);
                        break;

                    case 17:
                        this.state = 18;
                        break;

                    case 18:
                        this.state = -1;
                        break;

                    case 20:
                        this.state = 14;
                        // Outer loop test: while stays remain, the current element is wrapped as
                        // _report and the inner key loop runs for it.
                        if (index10 < groupLen10) {
                            this.state = 9;
                            _report = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group10.Get(index10));
                        }
                        break;

                    case 21:
                        this.state = 20;
                        index10++;
                        break;

                    case 22:
                        this.state = 13;
                        // Inner loop test: once all answer keys have been copied, state 13 sends
                        // the report for this stay.
                        if (index13 < groupLen13) {
                            this.state = 12;
                            _key = group13.Get(index13);
                        }
                        break;

                    case 23:
                        this.state = 22;
                        index13++;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void _complete(int _result) throws Exception{
    }

    public String _update_finished(Object _success) throws Exception{
        try {
            // The success value is turned into a number and then into a boolean through
            // comfuncs.isNonZero; a value that cannot be converted throws and is logged by the
            // catch block.
            comfuncs.appendLog(ba, "update COVID finished: " + BA.ObjectToString(comfuncs.isNonZero(ba, (int) BA.ObjectToNumber(_success))));
        } catch (Exception e) {
            ba.setLastException(e);
            comfuncs.appendLog(ba, BA.ObjectToString(Common.LastException(ba)));
        }
        return "";
    }

    // Escapes backslashes and single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Example: a'b becomes a''b and a\b becomes a\\b; a null value is returned as null.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender for the call, then reports SubNotFound for every sub name.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
