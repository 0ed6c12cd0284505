/*
 * Runs a calendar screen that shows the bookings tied to one selected lock and lets the user add
 * new ones. The Android lifecycle methods build a process-wide BA and, after the first layout
 * pass, an activity BA, then raise B4A events such as activity_create and activity_resume that the
 * static underscore methods handle. _customvisuals fills the room combo box from
 * comfuncs.lockSettings, and each selection runs a query whose rows _selreservas_finished turns
 * into _reservas entries and calendar events. Adding a booking is a two-step flow: the add button
 * arms _addingreservation, and the next date picked starts ResumableSub_anadirReserva, which shows
 * a dialog, writes database rows and may send a welcome email. All handlers share state through
 * the static mostCurrent instance.
 */
package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

public class calendario extends Activity implements B4AActivity{
	/**
	 * The instance that B4A events act on; every static handler reaches views and modules through
	 * it. It is set in onCreate and onResume and cleared in onPause unless dontPause is set.
	 */
	public static calendario mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a non-zero size, so afterFirstLayout runs only once
	 * for each onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process, then false, so
	 * _activity_create receives firstRun = true only once.
	 */
	static boolean isFirst = true;
    /**
     * Never set in the code shown; initializeProcessGlobals does the process-globals work itself,
     * through main.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to a paused instance that was not finishing; a later onCreate finishes it so
     * that only one calendar instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Armed by the add button and cleared by the next selected-date event, which then creates a
     * booking instead of listing bookings.
     */
    public static boolean _addingreservation;
    /**
     * Cached result of subExists("activity_keypress"); null means the lookup has not been done
     * yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public mysqlmanager _mysqlmanager = null;
    public B4XViewWrapper.XUI _xui = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _back_btn = null;
    public anywheresoftware.b4a.objects.PanelWrapper _title_pnl = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _titulo_lbl = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _omni_logo = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _subtitulo_lbl = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _anadir_btn = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _room_lbl = null;
    public b4xcombobox _room_box = null;
    public ascalendaradvanced _ascalendaradvanced1 = null;
    public anywheresoftware.b4a.objects.collections.List _reservas = null;
    public anywheresoftware.b4a.objects.collections.Map _lockids = null;
    public b4a.example.dateutils _dateutils = null;
    public main _main = null;
    public lockinit _lockinit = null;
    public gwlist _gwlist = null;
    public login _login = null;
    public comfuncs _comfuncs = null;
    public checkin _checkin = null;
    public about _about = null;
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
 * In-memory booking: start and end are tick values, and name is the client name shown in the day
 * list. rooms is created empty and is not filled by any code shown here.
 */
public static class _reserva{
public boolean IsInitialized;
public long startDate;
public long endDate;
public String name;
public anywheresoftware.b4a.objects.collections.List rooms;
/**
 * Gives the fields the defaults that _createreserva relies on before it overwrites the dates and
 * the name.
 */
public void Initialize() {
IsInitialized = true;
startDate = 0L;
endDate = 0L;
name = "";
rooms = new anywheresoftware.b4a.objects.collections.List();
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);}
}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process BA is built only once per process; later creations reuse it and instead
		// finish the instance kept in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.calendario");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (calendario).");
                p.finish();
			}
		}
        // Events are held as paused until afterFirstLayout or ResumeMessage unpauses them, so none
        // reach a half-built activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The no-title feature must be requested before setContentView, which follows below.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		
        // Clears the old activity BA so nothing uses it until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Layout size is unknown until Android measures the view, so creation is finished later by
        // WaitForLayout.
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true the activity polls for layout itself after 5 ms;
        // otherwise WaitForLayout is handed to the starter helper, which is expected to run it.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Second half of creation: builds the activity BA on the measured layout, runs the globals,
	 * raises activity_create and then activity_resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have taken over while the layout wait was pending; in that case
        // this stale one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.calendario");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the activity is announced to the shell before creation, and the wrapper is
        // rebuilt against the shell's BA.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.calendario", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before _globals and _activity_create read the modules and
        // views they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (calendario) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one, so the resume step is
		// skipped if mostCurrent has changed.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (calendario) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection, and only on API 11 or later, so the
        // menu is rebuilt from menuItems after create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
             try {
                 android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
             } catch (Exception e) {
                 e.printStackTrace();
             }
        }
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily; a screen with no added items keeps it null and
		// onCreateOptionsMenu then returns false, so no menu is shown.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click exists;
            // reflection keeps this call away from older APIs.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over building the menu completely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which places the item on the
                    // action bar when there is space.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lowercased because B4A handler lookups use lowercase names; a click
			// then raises name + "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home id is the action bar home button, which raises activity_actionbarhomeclick; every
    // other item goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, so an absent handler costs no lookup
       // during the raise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return calendario.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The lookup is done once and cached for all later key presses.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later a back key press is handed to the message queue and consumed at
			// once, so the handler runs after onKeyDown returns; other keys run straight away.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// A key is passed on to the default handling only when the handler returned false
				// and the key is not back.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A handler result of null or true consumes the key. false on back closes the screen;
			// false on any other key returns false so the system handles it.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as activity_keypress: null or true consumes the key release.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that comes before afterFirstLayout has built _activity raises no event.
        if (_activity == null)
            return;
        // Only the current instance reports a pause; a replaced instance leaves the shared state
        // alone.
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing is passed as UserClosed: true when the screen is closing rather than just
        // going to the background.
        if (!dontPause)
            BA.LogInfo("** Activity (calendario) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (calendario) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // No resume message is posted during the first start, because afterFirstLayout raises
        // activity_resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Runs after onResume returns; if another instance became current in the meantime this
			// message is dropped.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (calendario) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results are passed first to processBA, which routes them to the caller that started the
		// activity, and then to hooks.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission becomes its own activity_permissionresult event; grantResults value 0 is
        // PackageManager.PERMISSION_GRANTED, so the flag is true only for granted permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    public static void initializeProcessGlobals() {
        try {
            // Process globals are set up by the main module, found by reflection through the
            // package name; any failure is rethrown as a RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

// Escapes a value for use inside a single-quoted SQL literal
private static String sqlEscape(String value) {
// A null value stays null, so concatenating it into a query writes the text null between the
// quotes.
if (value == null)
return null;
// Backslashes are doubled first so that the backslashes added by the quote step are not doubled
// again; the input a'b becomes a''b.
return value.replace("\\", "\\\\").replace("'", "''");
}
public static String  _activity_create(boolean _firstrun) throws Exception{
// The layout must be loaded first, because it binds the view fields used in the lines below.
mostCurrent._activity.LoadLayout("calendario",mostCurrent.activityBA);
// The database connection uses the host, user, password, name and port held in the login module.
mostCurrent._mysqlmanager._initialize(processBA,calendario.getObject(),mostCurrent._login._dbhost,mostCurrent._login._dbuser,mostCurrent._login._dbpass,mostCurrent._login._dbname,mostCurrent._login._dbport2);
mostCurrent._reservas.Initialize();
// Each name is the first three characters of its translation, so a translation shorter than three
// characters would make substring throw.
mostCurrent._ascalendaradvanced1.setWeekNames(mostCurrent._ascalendaradvanced1._createascalendaradvanced_weeknameshort(mostCurrent._traductor._translate(mostCurrent.activityBA,"Monday").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"Tuesday").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"Wednesday").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"Thursday").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"Friday").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"Saturday").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"Sunday").substring((int) (0),(int) (3))));
mostCurrent._ascalendaradvanced1.setMonthNames(mostCurrent._ascalendaradvanced1._createascalendaradvanced_monthnameshort(mostCurrent._traductor._translate(mostCurrent.activityBA,"January").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"February").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"March").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"April").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"May").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"June").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"July").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"August").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"September").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"October").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"November").substring((int) (0),(int) (3)),mostCurrent._traductor._translate(mostCurrent.activityBA,"December").substring((int) (0),(int) (3))));
mostCurrent._ascalendaradvanced1.getBodyTextProperties().TextColor = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._ascalendaradvanced1.getExtraInfoTextProperties().TextColor = anywheresoftware.b4a.keywords.Common.Colors.Black;
// Style changes take effect only after applyStyles; selection is then cleared and enabled, and the
// display is redrawn.
mostCurrent._ascalendaradvanced1.applyStyles();
mostCurrent._ascalendaradvanced1.clearSelection();
mostCurrent._ascalendaradvanced1.setAllowSelection(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ascalendaradvanced1.refreshDisplay();
return "";
}
public static String  _activity_resume() throws Exception{
// Each resume rebuilds the visuals and the room list, and that reloads the bookings for the first
// room.
_customvisuals();
return "";
}
public static String  _anadir_btn_click() throws Exception{
// the next date picked on the calendar becomes the start date of a new booking
_addingreservation = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Select the start date"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Information"));
return "";
}
/**
 * Starts the booking flow without blocking the caller; the state machine continues on each awaited
 * event.
 */
public static void  _anadirreserva(long _startdate) throws Exception{
// parent is null here; mostCurrent and _createreserva are static, so the calls made through parent
// resolve without an instance.
ResumableSub_anadirReserva rsub = new ResumableSub_anadirReserva(null,_startdate);
rsub.resume(processBA, null);
}
/**
 * State machine for creating a booking. Each WaitFor saves the next state and returns; the awaited
 * event calls resume again with its values in result. States 17 to 21 read those values and jump
 * back into the flow.
 */
public static class ResumableSub_anadirReserva extends BA.ResumableSub {
public ResumableSub_anadirReserva(calendario parent,long _startdate) {
this.parent = parent;
this._startdate = _startdate;
}
calendario parent;
long _startdate;
crearreserva _creator = null;
int _result = 0;
calendario._reserva _reserva = null;
generarusuarioapi _usergenerator = null;
boolean _res = false;
String _codigo = "";
String _c_aleat = "";
Object _finished = null;
int _id = 0;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
boolean _res2 = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The loop runs state after state until one returns, either to wait for an event or at state
    // -1 when finished.
    while (true) {
        switch (state) {
            case -1:
return;

// The creation dialog is pre-filled with the picked date as start and, from the line below, an end
// three days later.
case 0:
this.state = 1;
_creator = new crearreserva();
_creator._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._activity.getObject()))));
_creator._startdatetics = _startdate;
// bookings default to three days
_creator._enddatetics = anywheresoftware.b4a.keywords.Common.DateTime.Add(_startdate,(int) (0),(int) (0),(int) (3));
// Waits for the dialog's complete event; state 17 reads the button result from result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _creator._show());
this.state = 17;
return;
case 17:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 16;
// Cancel jumps to state 16 and ends the flow with no changes. Any other result goes on to create
// the booking.
if (_result!=parent.mostCurrent._xui.DialogResponse_Cancel) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent.mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,parent.mostCurrent._traductor._translate(mostCurrent.activityBA,"Creating")+"...");
// The booking uses the dialog's final dates and client name, which the user may have changed from
// the defaults.
_reserva = parent._createreserva(_creator._startdatetics,_creator._enddatetics,_creator._clientname);
parent.mostCurrent._reservas.Add((Object)(_reserva));
// Each booking gets an opaque, randomly coloured band, so neighbouring bookings usually differ.
parent.mostCurrent._ascalendaradvanced1.addEvent(_reserva.startDate,_reserva.endDate,parent.mostCurrent._xui.Color_ARGB((int) (255),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255))));
_usergenerator = new generarusuarioapi();
// The seed string joins the hotel id and the current ticks as text; hotel 7 at ticks 1234567 gives
// 71234567.
_usergenerator._initialize(processBA,BA.NumberToString(parent.mostCurrent._login._hotel_id)+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _usergenerator._createuser());
this.state = 18;
return;
case 18:
this.state = 4;
_res = (Boolean) result[0];
// _codigo is an 8-character alphanumeric reference, used as the booking referencia and as the
// user's usuario column below.
_codigo = parent.mostCurrent._comfuncs.randomAlphanumeric(mostCurrent.activityBA,(int) (8));
// six-digit access code
_c_aleat = BA.NumberToString(100000 + new SecureRandom().nextInt(900000));
// Lock names and client name pass through sqlEscape; the hotel and user ids are numbers, and
// _codigo and the dates come from the code rather than the user.
parent.mostCurrent._mysqlmanager._insertandgetid("insertReserva","INSERT INTO reservas (hotel_id, fechaini, fechafin, remitente, locknames, nombrecompleto, referencia) VALUES ('"+BA.NumberToString(parent.mostCurrent._login._hotel_id)+"','"+parent.mostCurrent._mysqlmanager._formatdate(_creator._startdatetics)+"','"+parent.mostCurrent._mysqlmanager._formatdate(_creator._enddatetics)+"','"+BA.NumberToString(parent.mostCurrent._login._userid)+"','"+sqlEscape(_creator._selectedlocks)+"','"+sqlEscape(_creator._clientname)+"','"+_codigo+"')");
anywheresoftware.b4a.keywords.Common.WaitFor("insertreserva_finished", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = 4;
// The value from insertreserva_finished is kept but not used again in the flow.
_finished = result[0];
// The plain six-digit code is stored only as its SHA-1 hex in secrethash, and the generated API
// password is stored through _encodekeyed.
parent.mostCurrent._mysqlmanager._insertandgetid("insertUsuario","INSERT INTO rap_usuario_cld(hotel_id,usuario,secrethash,fecini,fecfin,tipo,apiusername,passwordapi) VALUES ('"+BA.NumberToString(parent.mostCurrent._login._hotel_id)+"','"+_codigo+"','"+parent.mostCurrent._crypdecryp._sha1hex(mostCurrent.activityBA,_c_aleat)+"','"+parent.mostCurrent._mysqlmanager._formatdate(_creator._startdatetics)+"','"+parent.mostCurrent._mysqlmanager._formatdate(_creator._enddatetics)+"','H','"+_usergenerator._username+"','"+parent.mostCurrent._crypdecryp._encodekeyed(mostCurrent.activityBA,_usergenerator._password,"")+"')");
anywheresoftware.b4a.keywords.Common.WaitFor("insertusuario_finished", processBA, this, null);
this.state = 20;
return;
case 20:
this.state = 4;
// _id is the id returned for the new user row; it is later sent in the welcome email as text.
_id = (Integer) result[0];
break;

case 4:
this.state = 15;
// Only the Negative dialog result goes on to the email step; any other result goes straight to
// state 15.
if (_result==parent.mostCurrent._xui.DialogResponse_Negative) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 14;
// An empty email skips user creation and the mail; the database rows written above remain.
if (_creator._email.length()>0) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
// Creates API access on the locks in the selected list, parsed from its JSON array text, for the
// booking's dates, and waits for a success flag.
_rs = _usergenerator._startusercreation(parent.mostCurrent._comfuncs.parseJsonArray(mostCurrent.activityBA,_creator._selectedlocks),_creator._startdatetics,_creator._enddatetics,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_rs));
this.state = 21;
return;
case 21:
this.state = 10;
_res2 = (Boolean) result[0];
break;

case 10:
this.state = 13;
// The welcome email is sent only when user creation reported success.
if (_res2) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
// The email carries the plain six-digit code; it exists nowhere else, since the database holds
// only its hash.
_usergenerator._sendwelcomeemail(_creator._email,parent.mostCurrent._login._hotel_name,BA.NumberToString(_id),parent.mostCurrent._login._hotel_addr,_c_aleat,parent.mostCurrent._login._hotel_web,parent.mostCurrent._login._hotel_email);
break;

case 13:
this.state = 14;
break;

case 14:
this.state = 15;
break;

// The success message and hiding the progress happen on every path that got past Cancel, whether
// or not the email step ran.
case 15:
this.state = 16;
parent.mostCurrent._comfuncs._show(mostCurrent.activityBA,parent.mostCurrent._traductor._translate(mostCurrent.activityBA,"New booking created"),true);
parent.mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
break;

// State -1 makes the next loop pass return, which ends the sub.
case 16:
this.state = -1;
break;

            }
        }
    }
}
public static String  _ascalendaradvanced1_heightchanged(float _height) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("238338561","HeightChanged: "+BA.NumberToString(_height),0);
return "";
}
public static String  _ascalendaradvanced1_selecteddatechanged(long _date) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _crlf = null;
anywheresoftware.b4a.objects.collections.List _lreservas = null;
calendario._reserva _re = null;
anywheresoftware.b4a.keywords.Common.LogImpl("238600705","SelectedDateChanged: "+mostCurrent._dateutils._tickstostring(mostCurrent.activityBA,_date),0);
// The flag is cleared before the booking starts, so the date pick after this one lists bookings
// again.
if (_addingreservation) { 
_addingreservation = anywheresoftware.b4a.keywords.Common.False;
_anadirreserva(_date);
 }else {
// With the flag off, the bookings touching the picked day are joined into one text block: name,
// then start - end, each on its own line.
_crlf = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_crlf.Initialize();
_lreservas = new anywheresoftware.b4a.objects.collections.List();
_lreservas = _getreservationsforday(_date);
// A day with no bookings shows no message.
if (_lreservas.getSize()>0) { 
{
final anywheresoftware.b4a.BA.IterableList group4 = _lreservas;
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_re = (calendario._reserva)(group4.Get(index4));
_crlf.Append(_re.name).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_crlf.Append(anywheresoftware.b4a.keywords.Common.DateTime.Date(_re.startDate)).Append(" - ");
_crlf.Append(anywheresoftware.b4a.keywords.Common.DateTime.Date(_re.endDate)).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
// All matching bookings appear together in one dialog.
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,_crlf.ToString(),mostCurrent._traductor._translate(mostCurrent.activityBA,"Bookings"));
 };
 };
return "";
}
public static String  _ascalendaradvanced1_visiblerangechange(long _startdate,long _enddate) throws Exception{
anywheresoftware.b4a.objects.collections.List _days = null;
long _day = 0L;
_days = new anywheresoftware.b4a.objects.collections.List();
// getDaysInRange with step 1 returns each day from start to end as a tick value.
_days = mostCurrent._ascalendaradvanced1.getDaysInRange(_startdate,_enddate,(int) (1));
{
final anywheresoftware.b4a.BA.IterableList group2 = _days;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_day = BA.ObjectToLongNumber(group2.Get(index2));
mostCurrent._ascalendaradvanced1.addDayColor(_day,anywheresoftware.b4a.keywords.Common.Colors.Red,"official_holiday");
 }
};
// The days are redrawn once after all colors are set rather than once for each day.
mostCurrent._ascalendaradvanced1.refreshDays();
return "";
}
public static String  _ascalendaradvanced1_visiblerangechanged(long _startdate,long _enddate) throws Exception{
int _mes = 0;
int _anno = 0;
b4a.example.dateutils._period _per = null;
_mes = 0;
_anno = 0;
// the title shows the month that fills most of the visible range
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_startdate)<7) { 
// A visible range that starts before day 7 is mostly its starting month, so that month names the
// title.
_mes = anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_startdate);
_anno = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_startdate);
 }else if(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_enddate)>7) { 
_mes = anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_enddate);
_anno = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_enddate);
 }else {
// December is followed by January of the next year
_mes = (int) (anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_startdate)%12+1);
// When _mes comes out as 1, the month after start was December, so the year moves on; a start
// month of 12 gives 12 % 12 + 1 = 1 and year + 1.
_anno = (int) (anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_startdate)+BA.ObjectToNumber((_mes==1) ? 1 : 0));
 };
// Day colors are applied on every range change, before the title is updated.
_ascalendaradvanced1_visiblerangechange(_startdate,_enddate);
_per = new b4a.example.dateutils._period();
_per.Initialize();
// Adding _mes - 1 months to tick 0 yields a tick in month _mes, for example _mes = 3 adds two
// months, so getmonthname returns that month's name for translating.
_per.Months = (int) (_mes-1);
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,mostCurrent._dateutils._getmonthname(mostCurrent.activityBA,mostCurrent._dateutils._addperiod(mostCurrent.activityBA,0L,_per)))+" "+BA.NumberToString(_anno)));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _back_btn_click() throws Exception{
// The screen is closed through comfuncs rather than by calling Finish directly.
mostCurrent._comfuncs.finishActivity(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static void  _complete(int _result) throws Exception{
}
/**
 * Appear and disappear events reuse the resume and pause handlers, so appearing also rebuilds the
 * visuals and reloads the bookings.
 */
public static String  _calendario_appear() throws Exception{
_activity_resume();
return "";
}
public static String  _calendario_disappear() throws Exception{
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Builds a booking from two ticks and a name; rooms stays as the empty list made by Initialize.
 */
public static calendario._reserva  _createreserva(long _startdate,long _enddate,String _name) throws Exception{
calendario._reserva _re = null;
_re = new calendario._reserva();
_re.Initialize();
_re.startDate = _startdate;
_re.endDate = _enddate;
_re.name = _name;
return _re;
}
public static String  _customvisuals() throws Exception{
anywheresoftware.b4a.objects.collections.List _lnames = null;
String _key = "";
comfuncs._ekeytype _ekt = null;
// The title logo is scaled to 45% of the image view's width and 80% of its height; the other logo
// fills its view.
mostCurrent._titulo_lbl.setBitmap(mostCurrent._comfuncs.loadBitmapResized(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),mostCurrent._comfuncs._c_tit_logo_path,(float) (mostCurrent._titulo_lbl.getWidth()*0.45),(float) (mostCurrent._titulo_lbl.getHeight()*0.8)).getObject());
mostCurrent._title_pnl.setColor(mostCurrent._comfuncs._c_cabeceras);
mostCurrent._activity.setColor(mostCurrent._comfuncs._c_fondo);
mostCurrent._subtitulo_lbl.setColor(mostCurrent._comfuncs._c_subtitulo);
mostCurrent._subtitulo_lbl.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._back_btn.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._omni_logo.setBitmap(mostCurrent._comfuncs.loadBitmapResized(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),mostCurrent._comfuncs._c_logo_omnitec,(float) (mostCurrent._omni_logo.getWidth()),(float) (mostCurrent._omni_logo.getHeight())).getObject());
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Calendar view")));
mostCurrent._room_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Room")+":"));
// The map is reset on each call so that locks removed from the settings disappear from the list.
mostCurrent._lockids.Initialize();
_lnames = new anywheresoftware.b4a.objects.collections.List();
_lnames.Initialize();
{
final anywheresoftware.b4a.BA.IterableList group5 = mostCurrent._comfuncs.lockSettings.Keys();
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_key = BA.ObjectToString(group5.Get(index5));
_ekt = (comfuncs._ekeytype)(mostCurrent._comfuncs.lockSettings.Get((Object)(_key)));
// The alias becomes both the map key and the shown item; two locks with the same alias keep the
// later lockId in the map but show twice in the list.
mostCurrent._lockids.Put((Object)(_ekt.lockAlias),(Object)(_ekt.lockId));
_lnames.Add((Object)(_ekt.lockAlias));
 }
};
// Items are set, then the first item is loaded directly, so the calendar always starts on the
// first lock.
mostCurrent._room_box.setItems(_lnames);
// With no locks in the settings, looking up item 0 in the next handler fails.
_room_box_selectedindexchanged((int) (0));
mostCurrent._ascalendaradvanced1.refreshDisplay();
return "";
}
public static String  _globals() throws Exception{
// Creates empty wrappers for every view and module field; LoadLayout in _activity_create binds the
// views to them afterwards.
mostCurrent._mysqlmanager = new mysqlmanager();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._back_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._title_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._titulo_lbl = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._omni_logo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._subtitulo_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._anadir_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._room_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._room_box = new b4xcombobox();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._ascalendaradvanced1 = new ascalendaradvanced();
mostCurrent._reservas = new anywheresoftware.b4a.objects.collections.List();
// A new activity instance starts with booking mode off.
_addingreservation = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lockids = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Returns a new list, so callers can drop it without touching _reservas.
 */
public static anywheresoftware.b4a.objects.collections.List  _getreservationsforday(long _date) throws Exception{
anywheresoftware.b4a.objects.collections.List _lreservas = null;
calendario._reserva _re = null;
_lreservas = new anywheresoftware.b4a.objects.collections.List();
_lreservas.Initialize();
{
final anywheresoftware.b4a.BA.IterableList group3 = mostCurrent._reservas;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_re = (calendario._reserva)(group3.Get(index3));
// bookings that start, end or are ongoing on the given day
if (mostCurrent._dateutils._issameday(mostCurrent.activityBA,_re.startDate,_date) || mostCurrent._dateutils._issameday(mostCurrent.activityBA,_re.endDate,_date) || _re.startDate<_date && _re.endDate>_date) { 
// A booking from day 3 to day 6 matches day 3 and day 6 through issameday and days 4 and 5 through
// the strict range test.
_lreservas.Add((Object)(_re));
 };
 }
};
return _lreservas;
}
public static void  _insertreserva_finished(Object _finished1) throws Exception{
}
public static void  _insertusuario_finished(int _id1) throws Exception{
}
/**
 * Every database error first hides the progress indicator, so a failed query or insert never
 * leaves it spinning.
 */
public static String  _mysql_error(int _code,String _message) throws Exception{
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
// An unreachable server is flagged in main and closes this screen after the message is shown.
if (_code==mostCurrent._mysqlmanager._error_server_unreachable) { 
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"There is a problem with the server")+".\n"+mostCurrent._traductor._translate(mostCurrent.activityBA,"Please try again later"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Error"));
mostCurrent._main._serverunreachable = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
 }else if(_code==mostCurrent._mysqlmanager._error_undefined) { 
// Undefined errors are only logged by their code; no message is shown to the user.
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,BA.NumberToString(_code));
 }else {
mostCurrent._comfuncs._show(mostCurrent.activityBA,_message,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _room_box_selectedindexchanged(int _index) throws Exception{
String _lockalias = "";
// The calendar and _reservas are both cleared before the new query, so no events remain from the
// previous lock.
mostCurrent._ascalendaradvanced1.resetCalendar(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
mostCurrent._reservas.Clear();
// The lockId stored for the shown alias is what the query matches against locknames.
_lockalias = BA.ObjectToString(mostCurrent._lockids.Get(mostCurrent._room_box._getitem(mostCurrent._room_box.getSelectedIndex())));
// The query is tagged selReservas; _selreservas_finished turns the rows it returns into bookings.
// Only this user's bookings whose end lies after the current time are loaded.
mostCurrent._mysqlmanager._execqueryasync("selReservas",("SELECT * FROM reservas WHERE remitente = '"+BA.NumberToString(mostCurrent._login._userid)+"' AND fechafin > CURRENT_TIMESTAMP AND locknames like '%"+sqlEscape(_lockalias)+"%'"));
return "";
}
public static String  _selreservas_finished(anywheresoftware.b4a.objects.collections.List _lmap) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map = null;
calendario._reserva _rs = null;
// An empty result adds nothing but still hides the progress below.
if (_lmap.getSize()>0) { 
_map = new anywheresoftware.b4a.objects.collections.Map();
{
final anywheresoftware.b4a.BA.IterableList group2 = _lmap;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
// One Map wrapper is reused for every row by swapping in each row's underlying map.
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(group2.Get(index2)));
_rs = new calendario._reserva();
// Columns fechaini, fechafin and nombrecompleto supply the start, the end and the name; the dates
// are parsed back into ticks.
_rs = _createreserva(mostCurrent._mysqlmanager._parsedate(BA.ObjectToString(_map.Get((Object)(("fechaini"))))),mostCurrent._mysqlmanager._parsedate(BA.ObjectToString(_map.Get((Object)(("fechafin"))))),BA.ObjectToString(_map.Get((Object)(("nombrecompleto")))));
mostCurrent._reservas.Add((Object)(_rs));
// Loaded bookings get random opaque colors too, so colors change on each reload.
mostCurrent._ascalendaradvanced1.addEvent(_rs.startDate,_rs.endDate,mostCurrent._xui.Color_ARGB((int) (255),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255))));
 }
};
 };
// Hidden on both the empty and the non-empty path.
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
return "";
}
public static String  _timer_out() throws Exception{
// The progress is hidden first so the timeout message is not covered.
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Current process timed out"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Process failed"));
return "";
}
/**
 * Polls every 5 ms until the layout has been measured, then fixes its size and finishes creation.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		// A width of zero means no layout pass has happened yet, so the check is posted again.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// The measured size is written into the layout params so later layout passes keep the size
		// that views were built for.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		// Set before afterFirstLayout is called, so any queued run that fires later returns at
		// once.
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
}
