/*
 * Drives a screen that copies stored guest passcodes onto a lock chosen from a scan, then
 * registers each passcode with a web API and records the API's id in the database. On each resume,
 * a user-selection dialog is built from a database query. Saving the dialog stores the chosen user
 * locators and loads their passcode rows, and only then starts the lock scan. Scan callbacks fill
 * the lock list. A lock click runs a loop that writes one passcode per selected user and waits on
 * add_complete, which is raised by either the HTTP result or an SDK error. All static subs share
 * state through mostCurrent, and the lifecycle code waits for the first measured layout before
 * raising the create and resume events.
 */
package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android activity whose lifecycle callbacks forward to named event subs (activity_create,
 * activity_resume, and so on) through processBA, while the screen logic lives in static underscore
 * methods that reach instance state through mostCurrent.
 */
public class updatectmpass extends Activity implements B4AActivity {
    /**
     * Millisecond timestamp of the last lock-list sort, read by _sortlocksiffdue. _globals zeroes
     * it, but _activity_create runs after _globals and sets it to now, so the first sort waits at
     * least two seconds.
     */
    public static long _lastrefreshtime;
    /**
     * Reset in onCreate and set by WaitForLayout just before afterFirstLayout runs, so a layout
     * poll that fires late does nothing.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Passed to activity_create as the first-time flag; cleared right after the first create
     * event, so only the first creation in the process sees true.
     */
    static boolean isFirst = true;
    /**
     * Instance the static subs act on; onResume sets it and a real pause clears it, so code
     * running after a pause must not assume it is non-null.
     */
    public static updatectmpass mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes that
     * instance so only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event dispatcher, created by the first onCreate and reused by later instances.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether an activity_keypress sub exists; null means it has not been looked up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public Common _common = null;
    public mysqlmanager _mysql = null;
    public omnilocksdk _omnilocksdk = null;
    public B4XViewWrapper.XUI _xui = null;
    public httpjob _httpjob = null;
    public listadollaves _locklist = null;
    /**
     * Maps lock name to the lock's _ekeytype for every lock added to the list; lock clicks and the
     * onAddKeyboardPassword callback read it back.
     */
    public Map _keytypes = null;
    public ButtonWrapper _back_btn = null;
    public PanelWrapper _title_pnl = null;
    public ImageViewWrapper _titulo_lbl = null;
    public ImageViewWrapper _omni_logo = null;
    /**
     * Rows from the loadPass query, each a map with nombrecompleto, localizador, fecini, fecfin
     * and password; conectar walks this list.
     */
    public List _passlist = null;
    public B4XViewWrapper _subtitulo_lbl = null;
    /**
     * Passcode row currently being written to the lock; onAddKeyboardPassword and _jobdone read
     * it, so conectar must set it before starting each write.
     */
    public Map _i_pass = null;
    public ButtonWrapper _usrlist_btn = null;
    /**
     * Locators of the users ticked in the dialog; conectar writes only the passcode rows whose
     * localizador is in this list.
     */
    public List _listausuarios = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public lockinit _lockinit = null;
    public gwlist _gwlist = null;
    public login _login = null;
    public comfuncs _pass = null;
    public checkin _checkin = null;
    public about _about = null;
    public calendario _calendar = null;
    public crypdecryp _cryp = null;
    public invalidatecards _invalidate = null;
    public issuecards _issue = null;
    public qrscanner _qr = null;
    public reboot _reboot = null;
    public starter _starter = null;
    public traductor _trad = null;
    public transferlocks _transfer = null;
    public usuarios _user = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before anything else so WaitForLayout and the static subs can reach this instance.
        mostCurrent = this;
        // The first creation in the process builds processBA and loads the event subs. Later
        // creations reuse it and finish any instance left in previousOne.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.dalvidex.rentandpassV2",
                    "com.dalvidex.rentandpassV2.updatectmpass");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previous = updatectmpass.previousOne;
            if (previous != null) {
                Activity activity = previous.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (updatectmpass).");
                    activity.finish();
                }
            }
        }
        // Stays paused until afterFirstLayout has raised create and resume, so events are not
        // delivered to a screen without views.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Must be requested before setContentView, which the window rejects once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the shared activity reference until afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When the starter helper returns true, polling for the first layout begins after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once, after the root layout has a nonzero width. It builds the activity-level BA and
     * wrapper, initializes globals, and then raises activity_create followed by activity_resume.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one before the layout poll fired; the stale one
        // must not raise events.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2",
                "com.dalvidex.rentandpassV2.updatectmpass");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts view id numbering for the views that this activity's layout will create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Shell mode only: the create event is handed to the shell runtime and the wrapper is
        // rebuilt for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.updatectmpass",
                    processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and then activity globals are set up before activity_create, so _globals
        // has created every wrapper that _activity_create initializes.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (updatectmpass) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create can lead to another instance becoming current; in that case the resume
        // step is left to that instance.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (updatectmpass) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invoked by reflection so the menu is rebuilt from items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled, by reflection, only when an
            // activity_actionbarhomeclick sub exists to handle it.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // With no collected items, returning false shows no menu.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (item.addToBar) {
                        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied only to items
                        // flagged for the bar.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased so a click raises "<name>_click" in the case used for
            // sub lookup.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button is reported as activity_actionbarhomeclick and consumed.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only when a handler sub exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns the class itself; CallSub, CallSubDelayed and WaitFor use it as the target module
     * for this screen's subs.
     */
    public static Class<?> getObject() {
        return updatectmpass.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks get the key first; a true return consumes it.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // With a keypress handler, Back on API 18 and later is consumed now and handled later
            // through the handler queue. Other keys are handled synchronously, and the handler's
            // answer decides whether the system sees them.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null answer from the sub counts as handled, the same as true.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when afterFirstLayout never ran, so there is nothing to pause.
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the pause event runs.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (updatectmpass) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (updatectmpass) Pause event (activity is not paused). **");
        }
        // Raises activity_pause with the UserClosed flag from isFinishing.
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // A real pause marks processBA paused and clears mostCurrent until the next onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance paused without finishing is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing previousOne stops the next onCreate from finishing an instance that is already
        // gone.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null on the first resume, where afterFirstLayout raises resume itself.
        // Later resumes post a ResumeMessage instead.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to processBA so any waiting caller gets them, then the hook sees the
        // codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raising "globals" runs _globals, which creates fresh wrappers for this instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event is raised per permission. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED, so the second parameter is true only for granted
        // permissions.
        for (int i = 0; i < permissions.length; i++) {
            Object[] params = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, params);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Delegates to main's initializeProcessGlobals by reflection; any failure is rethrown
            // unchecked and so stops the create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Escapes a value for use inside a single-quoted SQL string literal
    private static String sqlEscape(String value) {
        // Backslashes are doubled before quotes are doubled, so "O'Brien" becomes "O''Brien" and
        // "a\b" becomes "a\\b".
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Loads the layout, connects the database manager with the login credentials, and prepares the
     * HTTP job under the name "addPass", which _jobdone matches. It also puts the lock list in
     * upload mode with 80 dip rows.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("updateCtmPass", mostCurrent.activityBA);
        mostCurrent._mysql._initialize(processBA, getObject(), login._dbhost, login._dbuser, login._dbpass,
                login._dbname, login._dbport2);
        mostCurrent._httpjob._initialize(processBA, "addPass", getObject());
        mostCurrent._locklist._mode = mostCurrent._locklist._mode_upload;
        mostCurrent._locklist._item_height = Common.DipToCurrent(80);
        mostCurrent._keytypes.Initialize();
        _lastrefreshtime = DateTime.getNow();
        return "";
    }

    /**
     * Shared teardown used by pause, the back button and disappear. It stops the scan, disconnects
     * from any lock and closes the soft keyboard.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        _stoplockscan();
        if (mostCurrent._omnilocksdk.IsInitialized()) {
            mostCurrent._omnilocksdk.disconnect();
        }
        comfuncs._closeinputmethod(mostCurrent.activityBA, mostCurrent._activity);
        return "";
    }

    /**
     * Restyles the screen and, after the current event finishes, opens the user dialog again, so
     * every resume asks for users anew.
     */
    public static String _activity_resume() throws Exception {
        _customvisuals();
        Common.CallSubDelayed(processBA, getObject(), "usrlist_btn_Click");
        return "";
    }

    // Re-sorts the lock list at most once every two seconds
    public static String _sortlocksiffdue() throws Exception {
        // For example, with the last sort at 10000 ms, a call at 11500 does nothing. A call at
        // 12500 queues "ordenar" on the lock list and moves the stamp to 12500.
        if (_lastrefreshtime + 2000L < DateTime.getNow()) {
            Common.CallSubDelayed(processBA, mostCurrent._locklist, "ordenar");
            _lastrefreshtime = DateTime.getNow();
        }
        return "";
    }

    public static String _back_btn_click() throws Exception {
        // Pauses explicitly first so the scan and connection are stopped before the activity
        // finishes.
        _activity_pause(true);
        comfuncs.finishActivity(mostCurrent.activityBA, mostCurrent._activity);
        return "";
    }

    /**
     * Receives the lock SDK's callbacks as a method name plus arguments. Found devices fill the
     * lock list, a passcode stored on the lock triggers the API call, and errors end the current
     * write. Connect and disconnect notices are ignored, as is a null argument array.
     */
    public static String _callback_event(String _methodname, Object[] _args) throws Exception {
        if (_args != null) {
            if (_methodname.equals("onFoundDevice")) {
                if (_args[0] != null) {
                    // The first argument is the found device, wrapped so its getName and getRssi
                    // can be called by reflection.
                    JavaObject _dev = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0]);
                    String _name = BA.ObjectToString(_dev.RunMethod("getName", (Object[]) Common.Null));
                    // Only devices whose advertised name has an entry in lockSettings with bit one
                    // of specialValue set are handled.
                    comfuncs._ekeytype _k0 = (comfuncs._ekeytype) comfuncs.lockSettings.Get(_name);
                    if (_k0 != null && comfuncs.isBitOneSet(mostCurrent.activityBA, _k0.specialValue)) {
                        comfuncs.appendLog(mostCurrent.activityBA, "cumple patron");
                        int _rssi = (int) BA.ObjectToNumber(_dev.RunMethod("getRssi", (Object[]) Common.Null));
                        comfuncs._ekeytype _k1 = (comfuncs._ekeytype) mostCurrent._keytypes.Get(_name);
                        // A lock that is already known and listed just gets its signal strength
                        // updated, followed by a throttled re-sort. Otherwise its key type is
                        // stored and a list item is added, each only if still missing, so repeated
                        // advertisements do not create duplicates.
                        if (_k1 != null && mostCurrent._locklist._existeitem(_name)) {
                            comfuncs.appendLog(mostCurrent.activityBA,
                                    _k1.lockAlias + " | " + _name + " > " + BA.NumberToString(_rssi));
                            mostCurrent._locklist._actualizarrssi(_k1.lockName, _rssi);
                            _sortlocksiffdue();
                        } else {
                            if (mostCurrent._keytypes.Get(_k0.lockName) == null) {
                                mostCurrent._keytypes.Put(_k0.lockName, _k0);
                            }
                            if (!mostCurrent._locklist._existeitem(_k0.lockName)) {
                                mostCurrent._locklist._additem(_k0.lockAlias, _k0.lockName);
                                comfuncs.appendLog(mostCurrent.activityBA, "added");
                            }
                        }
                    }
                }
            } else if (!_methodname.equals("onDeviceConnected") && !_methodname.equals("onDeviceDisconnected")) {
                // The lock has accepted the passcode, so it is registered with the API's /password
                // endpoint using the lock id and the row in _i_pass, with type 1. The reply
                // reaches _jobdone under the job name "addPass".
                if (_methodname.equals("onAddKeyboardPassword")) {
                    String _lockname = BA.ObjectToString(_args[0]);
                    String _passcode = crypdecryp._decodekeyed(mostCurrent.activityBA,
                            BA.ObjectToString(mostCurrent._i_pass.Get("password")), "");
                    comfuncs._ekeytype _k = (comfuncs._ekeytype) mostCurrent._keytypes.Get(_lockname);
                    String[] _params = new String[]{
                            "clientId", login._clientid,
                            "token", login._sessiontoken,
                            "ID", BA.NumberToString(_k.lockId),
                            "password", _passcode,
                            "startDate", BA.ObjectToString(mostCurrent._i_pass.Get("fecini")),
                            "endDate", BA.ObjectToString(mostCurrent._i_pass.Get("fecfin")),
                            "type", BA.NumberToString(1),
                            "name", BA.ObjectToString(mostCurrent._i_pass.Get("nombrecompleto"))
                    };
                    comfuncs.postWithParams(mostCurrent.activityBA, mostCurrent._httpjob, login._apiurl + "/password",
                            _params);
                } else if (_methodname.equals("onError")) {
                    String _err = BA.ObjectToString(_args[0]);
                    comfuncs.appendLog(mostCurrent.activityBA, _err);
                    // An error whose text contains "exist" is treated as success, so conectar
                    // moves on to the next passcode.
                    if (_err.contains("exist")) {
                        Common.CallSubNew2(processBA, getObject(), "add_complete", true);
                    } else {
                        comfuncs.hideProgress(mostCurrent.activityBA);
                        comfuncs._show(mostCurrent.activityBA, "Error: " + _err, true);
                        mostCurrent._omnilocksdk.disconnect();
                        Common.CallSubNew2(processBA, getObject(), "add_complete", false);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Starts the passcode-writing coroutine for one lock; _locklist_click queues it with
     * CallSubDelayed2.
     */
    public static void _conectar(comfuncs._ekeytype _k) throws Exception {
        new ResumableSub_conectar(null, _k).resume(processBA, null);
    }

    /**
     * Applies the theme colours and logos. The title logo is scaled to 45% of its view's width and
     * 80% of its height, so a 400×100 view gets a 180×80 bitmap.
     */
    public static String _customvisuals() throws Exception {
        mostCurrent._titulo_lbl.setBitmap(comfuncs.loadBitmapResized(mostCurrent.activityBA, File.getDirAssets(),
                comfuncs._c_tit_logo_path, (float) (mostCurrent._titulo_lbl.getWidth() * 0.45),
                (float) (mostCurrent._titulo_lbl.getHeight() * 0.8)).getObject());
        mostCurrent._title_pnl.setColor(comfuncs._c_cabeceras);
        mostCurrent._activity.setColor(comfuncs._c_fondo);
        mostCurrent._subtitulo_lbl.setColor(comfuncs._c_subtitulo);
        mostCurrent._subtitulo_lbl.setTextColor(comfuncs._c_letra_tit);
        mostCurrent._back_btn.setTextColor(comfuncs._c_letra_tit);
        mostCurrent._omni_logo.setBitmap(comfuncs.loadBitmapResized(mostCurrent.activityBA, File.getDirAssets(),
                comfuncs._c_logo_omnitec, mostCurrent._omni_logo.getWidth(), mostCurrent._omni_logo.getHeight())
                .getObject());
        mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(
                traductor._translate(mostCurrent.activityBA, "Select lock to sync") + ":"));
        return "";
    }

    /**
     * Reads this class's static processBA field by reflection, from the class name taken out of
     * the class's string form.
     */
    public static JavaObject _getprocessbaobject() throws Exception {
        JavaObject object = new JavaObject();
        // The string form of the class is "class <name>", so skip the "class " prefix
        object.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
        return object.GetFieldJO("processBA");
    }

    /**
     * Returns the Android context held by processBA; _startblescan passes it to the lock SDK.
     */
    public static JavaObject _getcontext() throws Exception {
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _getprocessbaobject().GetField("context"));
    }

    /**
     * Runs from the "globals" event before activity_create and gives each creation new,
     * uninitialized wrappers, which clears the lock list, key types and selections of any earlier
     * instance.
     */
    public static String _globals() throws Exception {
        mostCurrent._mysql = new mysqlmanager();
        mostCurrent._omnilocksdk = new omnilocksdk();
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._httpjob = new httpjob();
        mostCurrent._locklist = new listadollaves();
        mostCurrent._keytypes = new Map();
        _lastrefreshtime = 0L;
        mostCurrent._back_btn = new ButtonWrapper();
        mostCurrent._title_pnl = new PanelWrapper();
        mostCurrent._titulo_lbl = new ImageViewWrapper();
        mostCurrent._omni_logo = new ImageViewWrapper();
        mostCurrent._passlist = new List();
        mostCurrent._subtitulo_lbl = new B4XViewWrapper();
        mostCurrent._i_pass = new Map();
        mostCurrent._usrlist_btn = new ButtonWrapper();
        mostCurrent._listausuarios = new List();
        return "";
    }

    /**
     * Initializes the SDK with this module as its event target and the "Callback" prefix, so its
     * callbacks arrive in _callback_event. Scanning starts only after loadHabs has loaded the
     * passcodes.
     */
    public static String _startblescan() throws Exception {
        mostCurrent._omnilocksdk._initialize(processBA, _getcontext(), getObject(), "Callback");
        mostCurrent._omnilocksdk._startscan();
        return "";
    }

    /**
     * Handles the HTTP reply to the addPass request. On success the returned keyboardPwdId is
     * saved on the row matching the current locator, and add_complete is raised with true. On an
     * API error or any exception the progress is hidden, the error shown, the lock disconnected
     * and add_complete raised with false. The job is released on every path.
     */
    public static String _jobdone(httpjob _job) throws Exception {
        try {
            comfuncs.appendLog(mostCurrent.activityBA,
                    "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success));
            if (_job._success) {
                String _response = _job._getstring();
                comfuncs.appendLog(mostCurrent.activityBA, _response);
                JSONParser parser = new JSONParser();
                parser.Initialize(_response);
                Map map = parser.NextObject();
                // switchObjectToInt returns 0 when the job name equals "addPass", the only job
                // handled here.
                if (BA.switchObjectToInt(_job._jobname, "addPass") == 0) {
                    comfuncs.appendLog(mostCurrent.activityBA,
                            "keyboardPwdId: " + BA.ObjectToString(map.Get("keyboardPwdId")));
                    // Updates the pass_master_cld row for the current locator, escaping both
                    // values as SQL string literals.
                    mostCurrent._mysql._executenonquerybatch("update",
                            "UPDATE pass_master_cld SET passwordid = '"
                            + sqlEscape(BA.ObjectToString(map.Get("keyboardPwdId"))) + "' where localizador = '"
                            + sqlEscape(BA.ObjectToString(mostCurrent._i_pass.Get("localizador"))) + "'");
                    Common.CallSubNew2(processBA, getObject(), "add_complete", true);
                }
            } else {
                try {
                    comfuncs.appendLog(mostCurrent.activityBA, "API Error: " + _job._errormessage);
                    comfuncs.hideProgress(mostCurrent.activityBA);
                    comfuncs._show(mostCurrent.activityBA, "Error: " + _job._errormessage, true);
                    mostCurrent._omnilocksdk.disconnect();
                    Common.CallSubNew2(processBA, getObject(), "add_complete", false);
                } catch (Exception e) {
                    processBA.setLastException(e);
                    comfuncs.appendLog(mostCurrent.activityBA,
                            BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
                }
            }
            _job._release();
        } catch (Exception e) {
            processBA.setLastException(e);
            comfuncs.appendLog(mostCurrent.activityBA, BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
            comfuncs.hideProgress(mostCurrent.activityBA);
            comfuncs._show(mostCurrent.activityBA,
                    "Error: " + BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), true);
            mostCurrent._omnilocksdk.disconnect();
            Common.CallSubNew2(processBA, getObject(), "add_complete", false);
            _job._release();
        }
        return "";
    }

    public static void _loadhabs() throws Exception {
        new ResumableSub_loadHabs(null).resume(processBA, null);
    }

    /**
     * Stops the scan before connecting. The lock is synchronized only when _istextblack reports
     * true for it; otherwise the user is told its passcodes were already updated. Values with no
     * stored key type are ignored.
     */
    public static String _locklist_click(int _index, String _value) throws Exception {
        _stoplockscan();
        comfuncs._ekeytype _k = (comfuncs._ekeytype) mostCurrent._keytypes.Get(_value);
        if (_k != null) {
            if (mostCurrent._locklist._istextblack(_k.lockName)) {
                comfuncs.showProgress(mostCurrent.activityBA,
                        traductor._translate(mostCurrent.activityBA, "Synchronizing") + "...");
                // Queued after the progress dialog is shown, so conectar starts once this click
                // event has returned.
                Common.CallSubDelayed2(processBA, getObject(), "conectar", _k);
            } else {
                comfuncs._show(mostCurrent.activityBA,
                        traductor._translate(mostCurrent.activityBA,
                        "You have already updated the passcodes for this lock"), true);
            }
        }
        return "";
    }

    /**
     * A reload restarts the scan, which does nothing until _startblescan has initialized the SDK.
     */
    public static String _locklist_reload() throws Exception {
        _startscan();
        return "";
    }

    /**
     * If the server is unreachable, a message box is shown, the global flag is set and the screen
     * is closed. Any other database error is only shown.
     */
    public static String _mysql_error(int _errorcode, String _errormessage) throws Exception {
        comfuncs.hideProgress(mostCurrent.activityBA);
        if (_errorcode == mostCurrent._mysql._error_server_unreachable) {
            comfuncs.showMsgBoxAsync(mostCurrent.activityBA,
                    traductor._translate(mostCurrent.activityBA, "There is a problem with the server") + ".\n"
                    + traductor._translate(mostCurrent.activityBA, "Please try again later"),
                    traductor._translate(mostCurrent.activityBA, "Error"));
            main._serverunreachable = true;
            mostCurrent._activity.Finish();
        } else {
            comfuncs._show(mostCurrent.activityBA, _errormessage, true);
        }
        return "";
    }

    public static String _startscan() throws Exception {
        if (mostCurrent._omnilocksdk.IsInitialized()) {
            mostCurrent._omnilocksdk._startscan();
        }
        return "";
    }

    public static String _stoplockscan() throws Exception {
        if (mostCurrent._omnilocksdk.IsInitialized()) {
            mostCurrent._omnilocksdk.stopLockScan();
        }
        return "";
    }

    /**
     * On timeout, the progress is hidden, any lock connection dropped and a failure message shown.
     */
    public static String _timer_out() throws Exception {
        comfuncs.hideProgress(mostCurrent.activityBA);
        if (mostCurrent._omnilocksdk.IsInitialized()) {
            mostCurrent._omnilocksdk.disconnect();
        }
        comfuncs.showMsgBoxAsync(mostCurrent.activityBA,
                traductor._translate(mostCurrent.activityBA, "Current process timed out"),
                traductor._translate(mostCurrent.activityBA, "Process failed"));
        return "";
    }

    /**
     * Appear and disappear reuse the resume and pause handlers.
     */
    public static String _updatectmpass_appear() throws Exception {
        _activity_resume();
        return "";
    }

    public static String _updatectmpass_disappear() throws Exception {
        _activity_pause(true);
        return "";
    }

    public static void _usrlist_btn_click() throws Exception {
        new ResumableSub_usrlist_btn_Click(null).resume(processBA, null);
    }

    // The following empty subs are the targets of Wait For and list events
    public static void _add_complete(boolean _success) throws Exception {}

    public static void _complete(int _result) throws Exception {}

    public static String _lista_habs_click(int _index, String _value) throws Exception {
        return "";
    }

    public static void _loadpass_finished(List _maps) throws Exception {}

    public static String _process_globals() throws Exception {
        return "";
    }

    public static void _selusuarios_finished(List _maps) throws Exception {}

    public static String _update_finished(Object _o) throws Exception {
        return "";
    }

    /**
     * Coroutine behind the user button. State 0 queries the users and waits. State 15 builds the
     * dialog and its list. States 1, 16, 3 and 17 add one item per row. States 4, 5, 7 and 9
     * arrange the items and preselect earlier choices. State 10 shows the dialog and waits. States
     * 18, 11 and 13 save the selection when Save was pressed and then load the passcodes.
     */
    public static class ResumableSub_usrlist_btn_Click extends BA.ResumableSub {
        BA.IterableList group;
        int groupLen;
        int index;
        List _maps = null;
        b4xdialog _dialog = null;
        B4XViewWrapper _p = null;
        listadollaves _lista_habs = null;
        Map _map1 = null;
        Common.ResumableSubWrapper _rs = null;
        B4XViewWrapper _ok = null;
        B4XViewWrapper _cancel = null;
        int _result = 0;
        updatectmpass parent;

        public ResumableSub_usrlist_btn_Click(updatectmpass parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        // Lists every user of the current hotel except type 'H', the signed-in
                        // user and users with an empty name. The reply arrives as
                        // selusuarios_finished and resumes at state 15.
                        updatectmpass.mostCurrent._mysql._execqueryasync("selUsuarios",
                                "SELECT localizador, nombrecompleto FROM rap_usuario_cld WHERE hotel_id = '"
                                + BA.NumberToString(login._hotel_id)
                                + "' AND tipo <> 'H' AND localizador <> '"
                                + sqlEscape(BA.ObjectToString(main._usersettings._get("usr")))
                                + "' AND nombrecompleto <> ''");
                        Common.WaitFor("selusuarios_finished", updatectmpass.processBA, this, null);
                        state = 15;
                        break;
                    case 1:
                        state = 4;
                        _map1 = new Map();
                        group = _maps;
                        index = 0;
                        groupLen = group.getSize();
                        state = 16;
                        continue;
                    case 3:
                        state = 17;
                        _lista_habs._additem(BA.ObjectToString(_map1.Get("nombrecompleto")),
                                _map1.Get("localizador"));
                        continue;
                    case 4:
                        state = 5;
                        _lista_habs._arrangeitems();
                        continue;
                    case 5:
                        state = 10;
                        // Users picked earlier are ticked again; with no earlier pick, the list's
                        // icons are reset.
                        if (updatectmpass.mostCurrent._listausuarios.IsInitialized()) {
                            state = 7;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 7:
                        state = 10;
                        _lista_habs._checkitems(updatectmpass.mostCurrent._listausuarios);
                        continue;
                    case 9:
                        state = 10;
                        _lista_habs._resetsettingsicons();
                        continue;
                    case 10:
                        state = 11;
                        // Shows Save and Cancel with no middle button; the dialog result resumes
                        // the coroutine at state 18.
                        _rs = _dialog._showcustom(_p,
                                traductor._translate(updatectmpass.mostCurrent.activityBA, "Save"), "",
                                traductor._translate(updatectmpass.mostCurrent.activityBA, "Cancel"));
                        // -1 is the positive response button, -3 the cancel button
                        _ok = _dialog._getbutton(-1);
                        _cancel = _dialog._getbutton(-3);
                        // Moves Save to the right edge with a 10 dip margin and Cancel to 2 dip
                        // from the left. With a 300 px bar and an 80 px button, Save's left edge
                        // is 220 px minus 10 dip.
                        _ok.SetLayoutAnimated(0,
                                _ok.getParent().getWidth() - _ok.getWidth() - Common.DipToCurrent(10),
                                _ok.getTop(), _ok.getWidth(), _ok.getHeight());
                        _cancel.SetLayoutAnimated(0, Common.DipToCurrent(2), _cancel.getTop(), _cancel.getWidth(),
                                _cancel.getHeight());
                        Common.WaitFor("complete", updatectmpass.processBA, this, _rs);
                        state = 18;
                        return;
                    case 11:
                        state = 14;
                        // -1 is the positive dialog response
                        if (_result == -1) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 14;
                        // The new selection replaces the old one, and the passcode rows are
                        // reloaded for it after this event.
                        updatectmpass.mostCurrent._listausuarios = _lista_habs._getselectedlist();
                        Common.CallSubDelayed(updatectmpass.processBA, updatectmpass.getObject(), "loadHabs");
                        continue;
                    case 14:
                        state = -1;
                        continue;
                    case 15:
                        state = 1;
                        _maps = (List) result[0];
                        _dialog = new b4xdialog();
                        _dialog._initialize(updatectmpass.mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                updatectmpass.mostCurrent._activity.getObject()));
                        _dialog._title = traductor._translate(updatectmpass.mostCurrent.activityBA, "List of users");
                        _dialog._overlaycolor = Colors.Transparent;
                        _dialog._backgroundcolor = Colors.Black;
                        _dialog._titlecolor = Colors.White;
                        _dialog._buttonstextcolor = Colors.White;
                        _dialog._bordercolor = Colors.Transparent;
                        _dialog._buttonspressedcolor = comfuncs._c_btn_press;
                        // Dialog content panel: the activity width minus 20 dip, by 300 dip tall.
                        _p = B4XViewWrapper.XUI.CreatePanel(updatectmpass.processBA, "");
                        _p.SetLayoutAnimated(0, 0, 0,
                                updatectmpass.mostCurrent._activity.getWidth() - Common.DipToCurrent(20),
                                Common.DipToCurrent(300));
                        _lista_habs = new listadollaves();
                        _lista_habs._initialize(updatectmpass.mostCurrent.activityBA, updatectmpass.getObject(),
                                "lista_habs");
                        // Built in code with no label and no designer properties, then switched to
                        // selection mode with 70 dip rows.
                        _lista_habs._designercreateview(
                                (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                (ViewGroup) _p.getObject()),
                                (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                (TextView) Common.Null),
                                (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) Common.Null));
                        _lista_habs._item_height = Common.DipToCurrent(70);
                        _lista_habs._mode = _lista_habs._mode_selection;
                        continue;
                    case 16:
                        state = 4;
                        if (index < groupLen) {
                            state = 3;
                            _map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group.Get(index));
                        }
                        continue;
                    case 17:
                        state = 16;
                        index++;
                        continue;
                    case 18:
                        state = 11;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Coroutine that loads the current hotel's passcode rows joined with user names into _passlist
     * and then starts the lock scan.
     */
    public static class ResumableSub_loadHabs extends BA.ResumableSub {
        List _maps2 = null;
        updatectmpass parent;

        public ResumableSub_loadHabs(updatectmpass parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        // Clears earlier rows so a repeated save does not duplicate passcodes.
                        updatectmpass.mostCurrent._passlist.Initialize();
                        updatectmpass.mostCurrent._mysql._execqueryasync("loadPass",
                                "SELECT nombrecompleto, passcodes.localizador, passcodes.fecini, passcodes.fecfin, passcodes.password FROM rap_usuario_cld As usuarios, (Select * FROM pass_master_cld WHERE hotel_id = '"
                                + BA.NumberToString(login._hotel_id)
                                + "') As passcodes WHERE usuarios.localizador = passcodes.localizador");
                        // Resumes at state 1 when the loadpass_finished event delivers the rows.
                        Common.WaitFor("loadpass_finished", updatectmpass.processBA, this, null);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _maps2 = (List) result[0];
                        updatectmpass.mostCurrent._passlist.AddAll(_maps2);
                        updatectmpass._startblescan();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Coroutine that writes passcodes to one lock. For each _passlist row whose locator was
     * selected, it sets _i_pass, decodes the password and parses the dates. It then asks the SDK
     * to add the passcode and waits for add_complete. A false result leaves the loop at once. Only
     * an error-free loop disconnects, marks the lock with _cambiaestado and shows the success
     * message. No matching rows also reaches that branch, without any write.
     */
    public static class ResumableSub_conectar extends BA.ResumableSub {
        BA.IterableList group;
        int groupLen;
        int index;
        boolean _hayerror = false;
        Map _p = null;
        String _locp = "";
        String _passcode = "";
        long _strdate = 0L;
        long _enddate = 0L;
        boolean _success = false;
        updatectmpass parent;
        comfuncs._ekeytype _k;

        public ResumableSub_conectar(updatectmpass parent, comfuncs._ekeytype _k) {
            this.parent = parent;
            this._k = _k;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _hayerror = false;
                        continue;
                    case 1:
                        state = 12;
                        _p = new Map();
                        group = updatectmpass.mostCurrent._passlist;
                        index = 0;
                        groupLen = group.getSize();
                        state = 16;
                        continue;
                    case 3:
                        state = 4;
                        _locp = BA.ObjectToString(_p.Get("localizador"));
                        continue;
                    case 4:
                        state = 11;
                        // Rows of users not ticked in the dialog are skipped.
                        if (updatectmpass.mostCurrent._listausuarios.IndexOf(_locp) >= 0) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // Set before the SDK call because the onAddKeyboardPassword callback and
                        // _jobdone both read the current row from _i_pass.
                        updatectmpass.mostCurrent._i_pass = _p;
                        _passcode = crypdecryp._decodekeyed(updatectmpass.mostCurrent.activityBA,
                                BA.ObjectToString(_p.Get("password")), "");
                        _strdate = updatectmpass.mostCurrent._mysql._parsedate(BA.ObjectToString(_p.Get("fecini")));
                        _enddate = updatectmpass.mostCurrent._mysql._parsedate(BA.ObjectToString(_p.Get("fecfin")));
                        updatectmpass.mostCurrent._omnilocksdk.createCustomPasscode(_k, _passcode, _strdate, _enddate);
                        // add_complete is raised by _jobdone after the API step or by
                        // _callback_event on an SDK error. The Boolean resumes at state 18.
                        Common.WaitFor("add_complete", updatectmpass.processBA, this, null);
                        state = 18;
                        return;
                    case 7:
                        state = 10;
                        if (Common.Not(_success)) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        // Stop at the first passcode that could not be added
                        state = 10;
                        // Jumping to state 12 ends the loop. The failing path has already hidden
                        // the progress and shown the error, so the success branch is skipped.
                        _hayerror = true;
                        state = 12;
                        continue;
                    case 10:
                        state = 11;
                        continue;
                    case 11:
                        state = 17;
                        continue;
                    case 12:
                        state = 15;
                        if (Common.Not(_hayerror)) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        updatectmpass.mostCurrent._omnilocksdk.disconnect();
                        updatectmpass.mostCurrent._locklist._cambiaestado(_k.lockName, false);
                        comfuncs.hideProgress(updatectmpass.mostCurrent.activityBA);
                        comfuncs._show(updatectmpass.mostCurrent.activityBA,
                                traductor._translate(updatectmpass.mostCurrent.activityBA,
                                "Passcodes added successfully"), true);
                        continue;
                    case 15:
                        state = -1;
                        continue;
                    case 16:
                        state = 12;
                        if (index < groupLen) {
                            state = 3;
                            _p = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group.Get(index));
                        }
                        continue;
                    case 17:
                        state = 16;
                        index++;
                        continue;
                    case 18:
                        state = 7;
                        _success = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Posted by onResume so activity_resume is raised after the current message. It only fires if
     * the instance it holds is still mostCurrent, both before unpausing and before raising the
     * event.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            updatectmpass current = updatectmpass.mostCurrent;
            if (current != null && current == activity.get()) {
                updatectmpass.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (updatectmpass) Resume **");
                if (current != updatectmpass.mostCurrent) {
                    return;
                }
                updatectmpass.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Runs the activity_keypress sub for a key. Null or true means the key was handled. An
     * explicit false lets Back finish the activity and consume the key, while any other key goes
     * back to the system.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) updatectmpass.processBA.raiseEvent2(updatectmpass.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    updatectmpass.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Raises "<eventName>_click" with the item title as the sender and always reports the click as
     * handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            updatectmpass.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a nonzero width. It then pins the layout's params
     * to the measured size and calls afterFirstLayout once for the current instance; it stops if
     * there is no current instance or the call was already made.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (updatectmpass.afterFirstLayout) {
                return;
            }
            if (updatectmpass.mostCurrent == null) {
                return;
            }
            if (updatectmpass.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            updatectmpass.mostCurrent.layout.getLayoutParams().height = updatectmpass.mostCurrent.layout.getHeight();
            updatectmpass.mostCurrent.layout.getLayoutParams().width = updatectmpass.mostCurrent.layout.getWidth();
            updatectmpass.afterFirstLayout = true;
            updatectmpass.mostCurrent.afterFirstLayout();
        }
    }
}
