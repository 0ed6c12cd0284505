/*
 * Lists a hotel's staff users from a MySQL database and lets staff add passcodes and cards to a
 * user, assign lock access, delete a user, create a new user or filter the list by name. Android
 * lifecycle callbacks build the BA runtime objects, wait for the first layout, then raise
 * activity_create and activity_resume, which reach the underscore methods by name. Database work
 * is asynchronous: each query or batch carries a tag, and its outcome comes back as the event
 * <tag>_finished, either to a handler here or to a resumable sub waiting on it. Views, the
 * selected user and the date range live in fields reached through the static mostCurrent instance,
 * so handlers depend on _globals and activity_create having filled them.
 */
package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

public class usuarios extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground. onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set. Every static handler below reaches views and helpers through it, so none
	 * of them can run while it is null.
	 */
	public static usuarios mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a nonzero width and reset by each onCreate; it
	 * stops a second pass of afterFirstLayout for the same creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised, so it serves as the
	 * firstTime argument; afterFirstLayout sets it to false right after that event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by all instances in the process. It is created only when onCreate finds it null, so a
	 * recreated activity reuses it together with its loaded handler table.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime object, created in afterFirstLayout. It is null before that, which
     * onResume uses to tell the first creation apart from a later resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and read in onCreateOptionsMenu; null means no item was ever added,
     * and then no menu is shown.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * An instance that was paused without finishing. A later onCreate finishes it so that only one
     * instance stays alive; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached result of looking up an activity_keypress handler; null means not looked up yet, so
     * the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
	/**
	 * Left position of filter_btn as laid out, read in activity_create and put back by
	 * _customvisuals on each resume.
	 */
	public static int _filter_rpos;
    // validity period of the user being created
	public static long _startdatemillis;
	public static long _enddatemillis;
	/**
	 * Highest number found in user codes of the form U<number>. Both selusuarios_finished and
	 * selmaxusuario_finished raise it only through Max, and _globals does not reset it, so it
	 * never goes down within the process; newUser_btn_Click uses it plus one for the next code.
	 */
	public static int _maxusernumber = 0;
	public static int _selectedindex = 0;
	/**
	 * Plain password of the user being created, generated in newUser_btn_Click. Only a hash of it
	 * goes into the database; insertuser_finished shows this text to staff once the insert reports
	 * success.
	 */
	private static String _newuserpass = "";
	public com.dalvidex.rentandpassV2.mysqlmanager _mysqlmanager = null;
	public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
	public com.dalvidex.rentandpassV2.b4xdialog _infodialog = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _back_btn = null;
	public anywheresoftware.b4a.objects.PanelWrapper _title_pnl = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _titulo_lbl = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _omni_logo = null;
	public anywheresoftware.b4a.objects.B4XViewWrapper _subtitulo_lbl = null;
public listadollaves _listausuarios = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _newuser_btn = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _filter_btn = null;
	public com.dalvidex.rentandpassV2.b4xdialog _deletedialog = null;
	public anywheresoftware.b4a.objects.B4XViewWrapper _usr_lbl = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _add_lbl = null;
	public com.dalvidex.rentandpassV2.circularbutton _addic_btn = null;
	public com.dalvidex.rentandpassV2.circularbutton _addpass_btn = null;
	public com.dalvidex.rentandpassV2.circularbutton _delete_btn = null;
	public com.dalvidex.rentandpassV2.circularbutton _crearacceso = null;
    public FloatLabeledEditTextWrapper _nombre_et = null;
    public FloatLabeledEditTextWrapper _apellidos_et = null;
    public LabelWrapper _tipo_lbl = null;
    public b4xcombobox _tipo_spn = null;
    public LabelWrapper _tiempo_lbl = null;
    public b4xswitch _tiempo_sw = null;
    public LabelWrapper _startdate_lbl = null;
    public LabelWrapper _enddate_lbl = null;
    public LabelWrapper _startdate_vw = null;
    public LabelWrapper _enddate_vw = null;
	/**
	 * The user whose detail dialog is open. info_dialog replaces it, and the passcode, card,
	 * delete, access and listing code all read its locator and dates from here.
	 */
	public com.dalvidex.rentandpassV2.usuarios._datosuser _userdata = null;
	public com.dalvidex.rentandpassV2.main _main = null;
    public login _login = null;
	public com.dalvidex.rentandpassV2.comfuncs _comfuncs = null;
public com.dalvidex.rentandpassV2.crypdecryp _crypdecryp = null;
	public com.dalvidex.rentandpassV2.traductor _traductor = null;
/**
 * One user row as the list holds it: the locator plus start and end dates as database strings,
 * turned into milliseconds with mysqlmanager._parsedate only where a time is needed.
 */
public static class _datosuser {
public boolean IsInitialized;
public String loc;
public String fecini;
public String fecfin;
public void Initialize() {
IsInitialized = true;
loc = "";
fecini = "";
fecfin = "";
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}
}
	
	/**
	 * Creates the runtime objects for a new instance but defers activity_create until the layout
	 * has a size, through WaitForLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// First creation in the process: build processBA, load this class's handlers so events
		// raised by name can find the underscore methods, and record the screen density used for
		// layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.usuarios");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (usuarios).");
                p.finish();
			}
		}
        // Stays paused until afterFirstLayout has raised activity_create and unpauses it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature has to come before setContentView, which is why the title is removed here
		// and the content is set after.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		
        // Drops the previous instance's activityBA reference until afterFirstLayout publishes the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when startFromActivity returns true is the first layout poll posted here, 5 ms
        // later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once per creation after the layout is measured: it builds activityBA and the activity
	 * wrapper, runs the process and activity globals, raises activity_create and then resume.
	 * Globals must come first because activity_create loads the layout into the view wrappers that
	 * _globals creates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for its layout; in that
        // case this one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.usuarios");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarting the view id counter gives the views of this instance fresh ids.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the first creation raises SHELL, every creation raises CREATE with the
        // runtime objects, and the activity wrapper is then rebound.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.usuarios", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (usuarios) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one; if mostCurrent changed
		// meanwhile, resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (usuarios) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt through reflection so items added during activity_create
        // appear; a failure only prints a stack trace.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
             try {
                 android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
             } catch (Exception e) {
                 e.printStackTrace();
             }
        }
	}
	/**
	 * Collects items registered before the menu exists; onCreateOptionsMenu later turns them into
	 * platform menu items.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists;
            // it is reached through reflection, and any failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true has handled the menu itself, so nothing else is added.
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
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Lowercasing with BA.cul matches the lowercase handler names; a click raises
			// <eventname>_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 /**
  * The action bar home button raises activity_actionbarhomeclick and is consumed; other items take
  * the default path.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
    /**
     * Raised only when a handler exists, carrying the new focus state.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Click handler for one menu item: raises <eventName>_click with the item's title as the
	 * sender and always consumes the click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * The class that mysqlmanager._initialize receives in activity_create as the target of its
     * events.
     */
    public static Class<?> getObject() {
		return usuarios.class;
	}
    /**
     * Hooks go first, then the activity_keypress handler if one exists. On API 18 and later Back
     * is posted to run after the key dispatch returns and is always consumed; other keys run at
     * once and fall through to the default only when the handler declines them.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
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
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on Back
		 * finishes the activity; on any other key it returns false, so onKeyDown passes the key
		 * on.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
    /**
     * Same pattern for key release with activity_keyup: null or true consumes the key, anything
     * else goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent instead of the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Returns early when the instance never reached afterFirstLayout (_activity is null) or is no
     * longer current, so only the live instance raises activity_pause.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (usuarios) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (usuarios) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A real pause clears mostCurrent, which makes queued ResumeMessage runs and WaitForLayout
        // polls for this instance do nothing.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Remembered only when not finishing, so a recreation can finish this instance in
        // onCreate.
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
    /**
     * Becomes current again. On a first creation activityBA is still null and afterFirstLayout
     * raises resume itself; otherwise resume is posted through ResumeMessage.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume from the handler queue. It holds the activity weakly and does nothing
     * if another instance became current or this one was paused in between.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (usuarios) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Results go to processBA, which delivers them to the waiting caller; the hook sees only the
	 * request and result codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and recreates this instance's view wrappers
	 * and state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One activity_permissionresult event per permission, with true when its grant result
            // is 0, the platform's granted value.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    /**
     * Runs initializeProcessGlobals of the package's main class through reflection; any failure, a
     * missing class or method included, is rethrown unchecked and stops the creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Runs once per instance, after _globals has created the wrappers.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
// Loading the usuarios layout binds the wrappers created in _globals to real views; every later
// handler depends on it.
mostCurrent._activity.LoadLayout("usuarios",mostCurrent.activityBA);
// This progress stays up until selusuarios_finished or _mysql_error hides it after the first load.
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Loading")+"...");
// The connection uses the login screen's host, user, password, name and port, with this class as
// event target; it must be ready before activity_resume calls _loadusers.
mostCurrent._mysqlmanager._initialize(processBA,getObject(),mostCurrent._login._dbhost,mostCurrent._login._dbuser,mostCurrent._login._dbpass,mostCurrent._login._dbname,mostCurrent._login._dbport2);
_filter_rpos = mostCurrent._filter_btn.getLeft();
// Both times come from the NTP client rather than the device clock. The two separate calls mean
// _enddatemillis can be slightly later than _startdatemillis plus seven days.
_startdatemillis = mostCurrent._comfuncs.ntpClient._getcurrenttime();
// default end of the access period: seven days from now
_enddatemillis = DateTime.Add(mostCurrent._comfuncs.ntpClient._getcurrenttime(),0,0,7);
return "";
}

/**
 * Runs on every resume, so the list is reloaded each time the screen comes back.
 */
public static String  _activity_resume() throws Exception{
_customvisuals();
_loadusers();
return "";
}
public static String  _addpass_btn_click() throws Exception{
String _textpsw = "";
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Creating")+"...");
// six-digit passcode built from two three-digit blocks
SecureRandom _rng = new SecureRandom();
// Format "3.0" pads to at least three integer digits with no decimals; for example draws of 7 and
// 482 give 007482. Each draw is below 1000, so no grouping separator can appear.
_textpsw = Common.SmartStringFormatter("3.0",_rng.nextInt(1000))+Common.SmartStringFormatter("3.0",_rng.nextInt(1000));
// the access cannot start before the current time
mostCurrent._userdata.fecini = mostCurrent._mysqlmanager._formatdate((long) Common.Max(mostCurrent._mysqlmanager._parsedate(mostCurrent._userdata.fecini),mostCurrent._comfuncs.ntpClient._getcurrenttime()));
// The passcode is stored through crypdecryp._encodekeyed, which write_add_lbl reverses with
// _decodekeyed for display. Text values pass through _sqlliteral, and the result arrives in
// insertpass_finished.
mostCurrent._mysqlmanager._executenonquerybatch("insertPass","INSERT INTO pass_master_cld(hotel_id,localizador,fecini,fecfin,password) VALUES ('"+BA.NumberToString(mostCurrent._login._hotel_id)+"','"+_sqlliteral(mostCurrent._userdata.loc)+"','"+_sqlliteral(mostCurrent._userdata.fecini)+"','"+_sqlliteral(mostCurrent._userdata.fecfin)+"','"+_sqlliteral(mostCurrent._crypdecryp._encodekeyed(mostCurrent.activityBA,_textpsw,""))+"')");
return "";
}
/**
 * Adds a card row for the open user. As with passcodes, a start of yesterday becomes now while a
 * start next week stays. The insert gives no card number, and write_add_lbl shows an empty number
 * as not encoded; the result arrives in insertcard_finished.
 */
public static String  _addic_btn_click() throws Exception{
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Creating")+"...");
// the access cannot start before the current time
mostCurrent._userdata.fecini = mostCurrent._mysqlmanager._formatdate((long) Common.Max(mostCurrent._mysqlmanager._parsedate(mostCurrent._userdata.fecini),mostCurrent._comfuncs.ntpClient._getcurrenttime()));
mostCurrent._mysqlmanager._executenonquerybatch("insertCard","INSERT INTO cards_cld(hotel_id,localizador,fecini,fecfin) VALUES ('"+BA.NumberToString(mostCurrent._login._hotel_id)+"','"+_sqlliteral(mostCurrent._userdata.loc)+"','"+_sqlliteral(mostCurrent._userdata.fecini)+"','"+_sqlliteral(mostCurrent._userdata.fecfin)+"')");
return "";
}
/**
 * Makes a value fit inside a single-quoted SQL literal: backslashes are doubled, then each quote
 * becomes two, so a'b\c becomes a''b\\c. A null value becomes the four letters null, not an SQL
 * NULL.
 */
private static String _sqlliteral(String _value) {
return String.valueOf(_value).replace("\\","\\\\").replace("'","''");
}
/**
 * Leaves the screen through comfuncs.finishActivity.
 */
public static String  _back_btn_click() throws Exception{
mostCurrent._comfuncs.finishActivity(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
/**
 * Starts the access dialog; parent is null because the sub reads only static state.
 */
public static void  _crearacceso_click() throws Exception{
ResumableSub_crearAcceso_Click rsub = new ResumableSub_crearAcceso_Click(null);
rsub.resume(processBA, null);
}
// Shows the "Assign access" dialog (crearaccesostaff) over this activity.
public static class ResumableSub_crearAcceso_Click extends BA.ResumableSub {
public ResumableSub_crearAcceso_Click(com.dalvidex.rentandpassV2.usuarios parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.usuarios parent;
com.dalvidex.rentandpassV2.crearaccesostaff _acceso = null;
Common.ResumableSubWrapper _rs = null;
int _result = 0;
com.dalvidex.rentandpassV2.generarusuarioapi _generator = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

// Each case sets the next state before it acts. WaitFor returns out of resume, and the framework
// calls resume again with the dialog result, continuing at state 1.
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_acceso = new com.dalvidex.rentandpassV2.crearaccesostaff();
// The dialog is attached to the activity's root view.
_acceso._initialize(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), mostCurrent._activity.getObject()));
_rs = _acceso._show();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rs);
return;
case 1:
this.state = -1;
// result[0] is the dialog response carried by the complete event.
_result = (Integer) result[0];
// Create: an eKey of each ticked lock to the email for the user's period, as a booking's rooms go to its guest
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
_generator = new com.dalvidex.rentandpassV2.generarusuarioapi();
// The generator receives the email entered in the dialog; any response other than positive creates
// nothing.
_generator._initialize(processBA,_acceso._email);
// Locks arrive as a JSON array string and are parsed into a list; the user's period is passed as
// milliseconds parsed from _userdata.
_generator._startusercreation(mostCurrent._comfuncs.parseJsonArray(mostCurrent.activityBA,_acceso._selectedlocks),mostCurrent._mysqlmanager._parsedate(mostCurrent._userdata.fecini),mostCurrent._mysqlmanager._parsedate(mostCurrent._userdata.fecfin),false);};
if (true) break;

}
}
}
}
/**
 * Applies colours and images from comfuncs on each resume.
 */
public static String _customvisuals() throws Exception{
// The title image is scaled to 45% of the view width and 80% of its height; a 400 x 100 view asks
// for 180 x 80.
mostCurrent._titulo_lbl.setBitmap(mostCurrent._comfuncs.loadBitmapResized(mostCurrent.activityBA,File.getDirAssets(),mostCurrent._comfuncs._c_tit_logo_path,(float) (mostCurrent._titulo_lbl.getWidth()*0.45),(float) (mostCurrent._titulo_lbl.getHeight()*0.80)).getObject());
mostCurrent._title_pnl.setColor(mostCurrent._comfuncs._c_cabeceras);
mostCurrent._activity.setColor(mostCurrent._comfuncs._c_fondo);
mostCurrent._subtitulo_lbl.setColor(mostCurrent._comfuncs._c_subtitulo);
mostCurrent._subtitulo_lbl.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._back_btn.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._omni_logo.setBitmap(mostCurrent._comfuncs.loadBitmapResized(mostCurrent.activityBA,File.getDirAssets(),mostCurrent._comfuncs._c_logo_omnitec,mostCurrent._omni_logo.getWidth(),mostCurrent._omni_logo.getHeight()).getObject());
// Puts filter_btn back at the position recorded in activity_create and shows it.
mostCurrent._filter_btn.setLeft(_filter_rpos);
mostCurrent._filter_btn.setVisible(true);
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Hotel staff")+":"));
return "";
}
public static String  _delete_btn_click() throws Exception{
// Closing the detail dialog with Cancel ends info_dialog's wait before the delete starts.
mostCurrent._deletedialog._close(mostCurrent._xui.DialogResponse_Cancel);
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Deleting")+"...");
// Escape the locator before it goes into the SQL literal
String loc = mostCurrent._userdata.loc;
// A null locator is left as is and is concatenated as the text null.
if (loc != null) {
loc = loc.replace("\\", "\\\\").replace("'", "''");
}
// Deletes the user row by locator; the outcome arrives in deleteuser_finished.
mostCurrent._mysqlmanager._executenonquerybatch("deleteUser",("DELETE FROM rap_usuario_cld WHERE localizador = \'"+loc+"\'"));
return "";
}
/**
 * _afecto is compared with the Integer 1, and only that counts as success; zero, several or any
 * other value take the failure branch. Success reloads the list.
 */
public static String  _deleteuser_finished(Object _afecto) throws Exception{
if (_afecto.equals((Object)(1))) { 
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"User deleted");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"User deleted"),true);
_loadusers();
 }else {
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"User could not be deleted");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"User could not be deleted"),true);
 };
// Called in both branches; it re-reads the open user's passcodes and cards and finally hides the
// Deleting progress.
_write_add_lbl();
return "";
}
public static void  _enddate_vw_click() throws Exception{
ResumableSub_endDate_vw_Click rsub = new ResumableSub_endDate_vw_Click(null);
rsub.resume(processBA, null);
}
public static void  _filter_btn_click() throws Exception{
ResumableSub_filter_btn_Click rsub = new ResumableSub_filter_btn_Click(null);
rsub.resume(processBA, null);
}
// Creates the activity's global views, dialogs and state
public static String  _globals() throws Exception{
// Each new instance gets fresh wrappers and dialogs before activity_create loads the layout into
// them.
mostCurrent._mysqlmanager = new com.dalvidex.rentandpassV2.mysqlmanager();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._infodialog = new b4xdialog();
mostCurrent._back_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._title_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._titulo_lbl = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._omni_logo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._subtitulo_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._listausuarios = new com.dalvidex.rentandpassV2.listadollaves();
mostCurrent._newuser_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._filter_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_filter_rpos = 0;
mostCurrent._deletedialog = new b4xdialog();
mostCurrent._usr_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._add_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._addic_btn = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._addpass_btn = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._delete_btn = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._crearacceso = new com.dalvidex.rentandpassV2.circularbutton();
mostCurrent._nombre_et = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._apellidos_et = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._tipo_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tipo_spn = new com.dalvidex.rentandpassV2.b4xcombobox();
mostCurrent._tiempo_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tiempo_sw = new com.dalvidex.rentandpassV2.b4xswitch();
mostCurrent._startdate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._enddate_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._startdate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._enddate_vw = new anywheresoftware.b4a.objects.LabelWrapper();
// The date range starts at zero; activity_create then sets it to now and seven days later.
// _maxusernumber and _newuserpass are not reset here.
_startdatemillis = 0L;
_enddatemillis = 0L;
mostCurrent._userdata = new _datosuser();
_selectedindex = 0;
return "";
}
public static void  _info_dialog(com.dalvidex.rentandpassV2.usuarios._datosuser _data) throws Exception{
ResumableSub_info_dialog rsub = new ResumableSub_info_dialog(null,_data);
rsub.resume(processBA, null);
}
// Shows the tapped user's detail dialog (layout "user_menu"): keeps the user in _userdata, shows
// its locator in usr_lbl and lists its passcodes and cards through write_add_lbl, which also hides
// the progress shown by listausuarios_Click. delete_btn_Click closes this dialog.
public static class ResumableSub_info_dialog extends BA.ResumableSub {
public ResumableSub_info_dialog(com.dalvidex.rentandpassV2.usuarios parent,com.dalvidex.rentandpassV2.usuarios._datosuser _data) {
this.parent = parent;
this._data = _data;
}
com.dalvidex.rentandpassV2.usuarios parent;
com.dalvidex.rentandpassV2.usuarios._datosuser _data;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
Common.ResumableSubWrapper _rs = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
// Stores the tapped user first, because write_add_lbl and the add and delete buttons read it.
mostCurrent._userdata = _data;
// The same deletedialog object is re-initialized on every opening, attached to the activity root.
mostCurrent._deletedialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_p = mostCurrent._xui.CreatePanel(processBA,"");
// Panel size is 90% of the activity width by 400 dip; a 1080 px wide activity gives 972 px.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (mostCurrent._activity.getWidth()*0.9),Common.DipToCurrent((int) (400)));
_p.LoadLayout("user_menu",mostCurrent.activityBA);
mostCurrent._usr_lbl.setText(BA.ObjectToCharSequence(_data.loc));
// Only a Cancel button is given; delete_btn_Click can also close the dialog with Cancel.
_rs = mostCurrent._deletedialog._showcustom(_p,"","",mostCurrent._traductor._translate(mostCurrent.activityBA,"Cancel"));
// write_add_lbl runs until its first database wait and returns, so the listing fills in while this
// dialog stays open.
_write_add_lbl();
// Resumes at state 1 once the dialog closes; the response is read, but nothing else depends on it.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rs);
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
if (true) break;

}
}
}
}
/**
 * Reports the card insert and, either way, refreshes the listing in the open dialog, which also
 * hides the progress.
 */
public static String  _insertcard_finished(Object _afecto) throws Exception{
if (_afecto.equals((Object)(1))) { 
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"Card added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Card created"),true);
 }else {
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"Card couldn't be added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Card could not be created"),true);
 };
_write_add_lbl();
return "";
}
/**
 * Same as insertcard_finished, for a passcode insert.
 */
public static String  _insertpass_finished(Object _afecto) throws Exception{
if (_afecto.equals((Object)(1))) { 
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"Pass added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Passcode created"),true);
 }else {
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"Pass couldn't be added");
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Passcode could not be created"),true);
 };
_write_add_lbl();
return "";
}
/**
 * On success the generated password is shown once in a message and the list is reloaded, and that
 * reload hides the progress. Failure is only logged.
 */
public static String  _insertuser_finished(Object _result) throws Exception{
if ((_result).equals((Object)(1))) { 
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"User added");
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Password")+": "+_newuserpass,mostCurrent._traductor._translate(mostCurrent.activityBA,"User added"));
_loadusers();
 }else {
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"User couldn't be added");
 };
return "";
}
public static String  _listausuarios_click(int _index, Object _value) throws Exception{
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Loading")+"...");
// value is the _datosuser that selusuarios_finished stored with the item; the progress shown here
// is hidden when write_add_lbl finishes.
_info_dialog((_datosuser) _value);
return "";
}
/**
 * Sends two queries: the visible users go to selusuarios_finished and the highest user number goes
 * to selmaxusuario_finished. Both raise _maxusernumber through Max, so the order in which they
 * complete does not matter.
 */
public static String  _loadusers() throws Exception{
// backupandclear empties the list before the new rows arrive.
mostCurrent._listausuarios._backupandclear();
// the logged-in user's own locator is left out of the list
mostCurrent._mysqlmanager._execqueryasync("selUsuarios","SELECT usuario, localizador, fecini, fecfin, nombrecompleto FROM rap_usuario_cld WHERE hotel_id = '"+BA.NumberToString(login._hotel_id)+"' AND tipo <> 'H' AND localizador <> '"+BA.ObjectToString(main._usersettings._get("usr")).replace("'","''")+"' AND nombrecompleto <> ''");
// the highest U<number> among all of the hotel's users, the unlisted ones too, so a new user's code is not in use
mostCurrent._mysqlmanager._execqueryasync("selMaxUsuario","SELECT COALESCE(MAX(CAST(SUBSTRING(usuario, 2) AS UNSIGNED)), 0) FROM rap_usuario_cld WHERE hotel_id = '"+BA.NumberToString(login._hotel_id)+"' AND usuario REGEXP '^U[0-9]{1,4}$'");
return "";
}
public static String  _selmaxusuario_finished(List _results) throws Exception{
// The scalar from COALESCE is 0 when no code matches. Example: listed users up to U0012 and an
// unlisted U0040 give 40.
_maxusernumber = (int) Common.Max(_maxusernumber,BA.ObjectToNumber(mostCurrent._mysqlmanager._getscalar(_results)));
return "";
}
/**
 * Handles a failed query or batch started by this screen.
 */
public static String  _mysql_error(int _errorcode, String _errormessage) throws Exception{
// Any failing request may have shown a progress, so it is hidden first.
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
// An unreachable server sets main._serverunreachable and closes this activity after showing the
// message.
if (_errorcode == mostCurrent._mysqlmanager._error_server_unreachable) { 
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"There is a problem with the server")+".\n"+mostCurrent._traductor._translate(mostCurrent.activityBA,"Please try again later"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Error"));
mostCurrent._main._serverunreachable = true;
mostCurrent._activity.Finish();
 }else if (_errorcode == mostCurrent._mysqlmanager._error_undefined) { 
// error_undefined is only logged; any other code shows the server's message.
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,BA.NumberToString(_errorcode)+"--ya existe usuario");
 }else {
mostCurrent._comfuncs._show(mostCurrent.activityBA,_errormessage,true);
 };
return "";
}
public static void  _newuser_btn_click() throws Exception{
ResumableSub_newUser_btn_Click rsub = new ResumableSub_newUser_btn_Click(null);
rsub.resume(processBA, null);
}
/**
 * Builds the list from selUsuarios rows; the filter query also ends here.
 */
public static String  _selusuarios_finished(List _results) throws Exception{
// An empty result only shows a hint and adds nothing.
if (_results.getSize() == 0) { 
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Empty list")+"\n"+mostCurrent._traductor._translate(mostCurrent.activityBA,"Perhaps there are no names asigned to users"),true);
 }else {
new Map();
int size = _results.getSize();
for (int i = 0; i < size; i++) {
// Each row is a map keyed by column name.
Map _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _results.Get(i));
_datosuser _datos = new _datosuser();
_datos.loc = BA.ObjectToString(_row.Get("localizador"));
_datos.fecini = BA.ObjectToString(_row.Get("fecini"));
_datos.fecfin = BA.ObjectToString(_row.Get("fecfin"));
mostCurrent._listausuarios._additem(BA.ObjectToString(_row.Get("nombrecompleto")),_datos);
// Rows from the filter query have no usuario column, so they never match the pattern and leave
// _maxusernumber as it is.
String _usuario = BA.ObjectToString(_row.Get("usuario"));
// user names of the form U<number> keep track of the highest number in use
if (Regex.IsMatch("^[U][0-9]{1,4}",_usuario)) { 
// Example: U0007 gives the substring 0007, parsed as 7.0, so the maximum becomes at least 7.
_maxusernumber = (int) Common.Max(_maxusernumber,Double.parseDouble(_usuario.substring(1)));
 };
 }
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,BA.NumberToString(_maxusernumber));
// Items are laid out once, after all rows are added.
mostCurrent._listausuarios._arrangeitems();
 };
// Hides the Loading progress in both the empty and the filled case.
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
return "";
}
public static void  _startdate_vw_click() throws Exception{
new ResumableSub_startDate_vw_Click(null).resume(processBA, null);
}
public static String  _tiempo_sw_valuechanged(boolean _value) throws Exception{
// Switch on means a permanent user: the date pickers are disabled and show --, and both times
// become 0, which newUser_btn_Click then formats into the insert.
if (_value) { 
mostCurrent._startdate_vw.setEnabled(Common.False);
mostCurrent._enddate_vw.setEnabled(Common.False);
mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence("--"));
mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence("--"));
_startdatemillis = (long) (0);
_enddatemillis = (long) (0);
 }else {
// Switch off restores the default range of now to seven days later and re-enables the pickers.
mostCurrent._startdate_vw.setEnabled(Common.True);
mostCurrent._enddate_vw.setEnabled(Common.True);
_startdatemillis = mostCurrent._comfuncs.ntpClient._getcurrenttime();
_enddatemillis = DateTime.Add(mostCurrent._comfuncs.ntpClient._getcurrenttime(),(int) (0),(int) (0),(int) (7));
mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(_startdatemillis)+" - 12:00:00"));
mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence(DateTime.Date(_enddatemillis)+" - 12:00:00"));
 };
return "";
}
/**
 * Hides any progress and tells the user the running process timed out.
 */
public static String  _timer_out() throws Exception{
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Current process timed out"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Process failed"));
return "";
}
/**
 * Appearing again runs the normal resume path, so visuals are reapplied and the list reloads.
 */
public static String  _usuarios_appear() throws Exception{
_activity_resume();
return "";
}
/**
 * Disappearing runs the pause handler with userClosed true.
 */
public static String  _usuarios_disappear() throws Exception{
_activity_pause(true);
return "";
}
public static void  _write_add_lbl() throws Exception{
new ResumableSub_write_add_lbl(null).resume(processBA, null);
}
/**
 * Nothing to do on pause; the screen state is rebuilt on resume.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Empty targets for complete and dialog_result; the resumable subs wait for events of these names
 * through WaitFor.
 */
public static void  _complete(int _result) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
/**
 * loadmore from listausuarios has no action; the list is loaded whole.
 */
public static String  _listausuarios_loadmore() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Empty targets for selcards_finished and selpass_finished; write_add_lbl waits for these events
 * through WaitFor.
 */
public static void  _selcards_finished(List _results) throws Exception{
}
public static void  _selpass_finished(List _results) throws Exception{
}
/**
 * The chosen type is read only when the new user is inserted.
 */
public static String  _tipo_spn_selectedindexchanged(int _position) throws Exception{
return "";
}
	// Loads the current user's passcodes and cards and lists them, with their validity, in add_lbl.
	public static class ResumableSub_write_add_lbl extends BA.ResumableSub {
		public ResumableSub_write_add_lbl(com.dalvidex.rentandpassV2.usuarios parent) {
			this.parent = parent;
		}
		com.dalvidex.rentandpassV2.usuarios parent;
		anywheresoftware.b4a.objects.collections.List _mpass = null;
		anywheresoftware.b4a.objects.collections.List _mcards = null;
		anywheresoftware.b4a.objects.collections.List _maps = null;
		anywheresoftware.b4a.keywords.StringBuilderWrapper _addstring = null;
		anywheresoftware.b4a.objects.collections.Map _m = null;
		long _startdate = 0L;
		long _enddate = 0L;
		String _periodo = "";
		String _cardno = "";
		BA.IterableList group13;
		int index13;
		int groupLen13;
		BA.IterableList group26;
		int index26;
		int groupLen26;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

// States 27 and 28 follow the two database waits, 29/30 and 31/32 are the loops over passcodes and
// cards, and 26 publishes the text. A WaitFor return leaves resume; the next call carries the
// query rows in result[0].
while (true) {
			switch (state) {
				case -1:
					return;

case 0:
this.state = 1;
_mpass = new anywheresoftware.b4a.objects.collections.List();
_mcards = new anywheresoftware.b4a.objects.collections.List();
_mpass.Initialize();
_mcards.Initialize();
// Passcodes of the open user's locator; resume continues at state 27 with the rows.
parent.mostCurrent._mysqlmanager._execqueryasync("selPass","SELECT fecini, fecfin, password FROM pass_master_cld WHERE localizador = '"+_sqlliteral(parent.mostCurrent._userdata.loc)+"'");
anywheresoftware.b4a.keywords.Common.WaitFor("selpass_finished", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 1;
// result[0] is the list of row maps from selPass.
_maps = (anywheresoftware.b4a.objects.collections.List) result[0];
_mpass.AddAll(_maps);
// Cards are queried only after the passcode rows have arrived, so the two results cannot mix.
parent.mostCurrent._mysqlmanager._execqueryasync("selCards","SELECT fecini, fecfin, cardno FROM cards_cld WHERE localizador = '"+_sqlliteral(parent.mostCurrent._userdata.loc)+"'");
anywheresoftware.b4a.keywords.Common.WaitFor("selcards_finished", processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 1;
_maps = (anywheresoftware.b4a.objects.collections.List) result[0];
_mcards.AddAll(_maps);
_addstring = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_addstring.Initialize();
_addstring.Append(parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Passcodes")+": ");
if (true) break;

case 1:
// for each passcode
this.state = 10;
_m = new anywheresoftware.b4a.objects.collections.Map();
// group13 and index13 iterate the passcode rows; state 30 advances the index and state 29 tests
// it.
group13 = _mpass;
index13 = 0;
groupLen13 = group13.getSize();
this.state = 29;
if (true) break;

case 29:
this.state = 10;
if (index13 < groupLen13) {
this.state = 3;
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) group13.Get(index13));}
if (true) break;

case 30:
this.state = 29;
index13++;
if (true) break;

case 3:
this.state = 4;
// Both dates go through _parsedate, which yields milliseconds.
_startdate = parent.mostCurrent._mysqlmanager._parsedate /*long*/ (BA.ObjectToString(_m.Get((Object)("fecini"))));
_enddate = parent.mostCurrent._mysqlmanager._parsedate /*long*/ (BA.ObjectToString(_m.Get((Object)("fecfin"))));
_periodo = "";
if (true) break;

case 4:
// no end date means the passcode never expires
this.state = 9;
if (_enddate==0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_periodo = parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Permanently valid");
 if (true) break;

case 8:
this.state = 9;
// Example text: From <start date> - <start time> To <end date> - <end time>, with From and To
// translated.
_periodo = parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"From")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_startdate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_startdate)+" "+parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"To")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_enddate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_enddate);
 if (true) break;

case 9:
this.state = 30;
// Each line is a bullet, the passcode decoded with _decodekeyed, then >> and the period text.
_addstring.Append(anywheresoftware.b4a.keywords.Common.CRLF+"●".trim()+" "+parent.mostCurrent._crypdecryp /*com.dalvidex.rentandpassV2.crypdecryp*/ ._decodekeyed(parent.mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("password"))),"")+" >> ").Append(_periodo);
 if (true) break;

case 10:
this.state = 11;
// A blank line separates the passcode section from the cards section.
_addstring.Append("\n\n");
_addstring.Append(parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"MiFare Cards")+": ");
if (true) break;

case 11:
// for each card
this.state = 26;
_m = new anywheresoftware.b4a.objects.collections.Map();
group26 = _mcards;
index26 = 0;
groupLen26 = group26.getSize();
this.state = 31;
if (true) break;

case 31:
this.state = 26;
if (index26 < groupLen26) {
this.state = 13;
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) group26.Get(index26));}
if (true) break;

case 32:
this.state = 31;
index26++;
if (true) break;

case 13:
this.state = 14;
_startdate = parent.mostCurrent._mysqlmanager._parsedate /*long*/ (BA.ObjectToString(_m.Get((Object)("fecini"))));
_enddate = parent.mostCurrent._mysqlmanager._parsedate /*long*/ (BA.ObjectToString(_m.Get((Object)("fecfin"))));
_cardno = BA.ObjectToString(_m.Get((Object)("cardno")));
if (true) break;

case 14:
this.state = 19;
// An empty card number is shown as ### with a translated Not encoded yet note.
if (_cardno.length()==0) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
_cardno = "###"+" ("+parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Not encoded yet")+")";
 if (true) break;

case 19:
this.state = 20;
_periodo = "";
if (true) break;

case 20:
this.state = 25;
// As for passcodes, an end of 0 reads as permanently valid.
if (_enddate==0) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
_periodo = parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Permanently valid");
 if (true) break;

case 24:
this.state = 25;
_periodo = parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"From")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_startdate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_startdate)+" "+parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"To")+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_enddate)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_enddate);
 if (true) break;

case 25:
this.state = 32;
_addstring.Append(anywheresoftware.b4a.keywords.Common.CRLF+"●"+" "+_cardno+" >> ").Append(_periodo);
 if (true) break;

case 26:
this.state = -1;
// The finished text replaces add_lbl, and the progress shown by the calling action is hidden here.
parent.mostCurrent._add_lbl.setText(BA.ObjectToCharSequence(_addstring.ToString()));
parent.mostCurrent._comfuncs /*com.dalvidex.rentandpassV2.comfuncs*/ .hideProgress(parent.mostCurrent.activityBA);
if (true) break;

			}
		}
	}
}
/**
 * New user dialog: state 0 builds the form and waits, state 5 stores the response, state 1 picks
 * state 3 on Create, and state 3 generates the code and password and sends the insert; any other
 * response goes straight to state 4 and ends.
 */
public static class ResumableSub_newUser_btn_Click extends BA.ResumableSub {
public ResumableSub_newUser_btn_Click(com.dalvidex.rentandpassV2.usuarios parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.usuarios parent;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.collections.List _listanombres = null;
anywheresoftware.b4a.objects.collections.List _listatipo = null;
Common.ResumableSubWrapper _rs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _ok = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cancel = null;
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
                        // infodialog is re-initialized on each opening, attached to the activity
                        // root.
                        mostCurrent._infodialog._initialize(mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        mostCurrent._activity.getObject()));
                        mostCurrent._infodialog._title = traductor._translate(mostCurrent.activityBA, "New user");
                        // black
                        mostCurrent._infodialog._titlecolor = -16777216;
                        mostCurrent._infodialog._backgroundcolor = -2105377;
                        mostCurrent._infodialog._buttonscolor = -2105377;
                        // transparent
                        mostCurrent._infodialog._bordercolor = 0;
                        mostCurrent._infodialog._buttonspressedcolor = comfuncs._c_btn_press;

                        _p = new B4XViewWrapper();
                        // Form panel, 90% of the activity width by 400 dip, filled from the
                        // newUser layout.
                        _p = mostCurrent._xui.CreatePanel(processBA, "");
                        _p.SetLayoutAnimated(0, 0, 0, (int) (mostCurrent._activity.getWidth() * 0.9),
                                Common.DipToCurrent(400));
                        _p.LoadLayout("newUser", mostCurrent.activityBA);

                        mostCurrent._nombre_et.setHint(traductor._translate(mostCurrent.activityBA, "Name") + ":");
                        mostCurrent._apellidos_et.setHint(traductor._translate(mostCurrent.activityBA, "Last name") + ":");
                        mostCurrent._nombre_et.getEditText().setHintColor(comfuncs._c_cabeceras);
                        mostCurrent._apellidos_et.getEditText().setHintColor(comfuncs._c_cabeceras);
                        mostCurrent._startdate_lbl.setText(BA.ObjectToCharSequence(
                                traductor._translate(mostCurrent.activityBA, "Start date")));
                        mostCurrent._enddate_lbl.setText(BA.ObjectToCharSequence(
                                traductor._translate(mostCurrent.activityBA, "End date")));
                        mostCurrent._tipo_lbl.setText(BA.ObjectToCharSequence(
                                traductor._translate(mostCurrent.activityBA, "User type")));
                        mostCurrent._tiempo_lbl.setText(BA.ObjectToCharSequence(
                                traductor._translate(mostCurrent.activityBA, "Permanent user")));

                        _listanombres = new List();
                        (_listatipo = new List()).Initialize();
                        _listanombres.Initialize();
                        // user type codes, in the same order as the names shown in the combo box
                        _listatipo.AddAll(Common.ArrayToList(new String[]{"S", "E", "G"}));
                        _listanombres.AddAll(Common.ArrayToList(new String[]{
                                traductor._translate(mostCurrent.activityBA, "Master"),
                                traductor._translate(mostCurrent.activityBA, "Emergency"),
                                traductor._translate(mostCurrent.activityBA, "Global")}));
                        // The combo box shows the translated names; its selected index picks the
                        // code from _listatipo, so Emergency at index 1 stores E.
                        mostCurrent._tipo_spn.setItems(_listanombres);

                        // valid from today until one week later
                        mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence(
                                DateTime.Date(comfuncs.ntpClient._getcurrenttime()) + " - 12:00:00"));
                        mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence(
                                DateTime.Date(DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, 7)) + " - 12:00:00"));
                        // Opening the dialog resets the range to now and seven days later,
                        // discarding picks from an earlier opening.
                        _startdatemillis = comfuncs.ntpClient._getcurrenttime();
                        _enddatemillis = DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, 7);

                        _rs = new Common.ResumableSubWrapper();
                        _rs = mostCurrent._infodialog._showcustom(_p,
                                traductor._translate(mostCurrent.activityBA, "Create"), "",
                                traductor._translate(mostCurrent.activityBA, "Cancel"));

                        // -1: positive button, -3: cancel button
                        _ok = new B4XViewWrapper();
                        _ok = mostCurrent._infodialog._getbutton(-1);
                        _cancel = new B4XViewWrapper();
                        _cancel = mostCurrent._infodialog._getbutton(-3);
                        // move both buttons to the right edge
                        _ok.SetLayoutAnimated(0, _ok.getParent().getWidth() - _ok.getWidth(), _ok.getTop(),
                                _ok.getWidth(), _ok.getHeight());
                        // Cancel sits just left of OK: with a 900 px parent and two 150 px
                        // buttons, OK starts at 750 and Cancel at 600.
                        _cancel.SetLayoutAnimated(0, _cancel.getParent().getWidth() - (_ok.getWidth() + _cancel.getWidth()),
                                _cancel.getTop(), _cancel.getWidth(), _cancel.getHeight());

                        // Waits for the dialog; state 5 stores the response.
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
                                traductor._translate(mostCurrent.activityBA, "In progress") + "...");
                        // The entered name is logged as last name, comma, first name.
                        comfuncs.appendLog(mostCurrent.activityBA,
                                mostCurrent._apellidos_et.getText() + ", " + mostCurrent._nombre_et.getText());
                        // user code: "U" and the next number with at least 4 digits, without grouping separators
                        _u = ("U" + Common.SmartStringFormatter("4.0", _maxusernumber + 1)).replace(",", "");
                        // Example: with _maxusernumber at 7 the code is U0008.
                        comfuncs.appendLog(mostCurrent.activityBA, _u);
                        // random initial password for the new user, shown to staff once the user is added
                        SecureRandom _rng = new SecureRandom();
                        // 56 symbols: letters and digits without I, O, l, o, 0 and 1.
                        String _chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
                        StringBuilder _sb = new StringBuilder();
                        // Ten symbols, each drawn uniformly with SecureRandom.
                        for (int i = 0; i < 10; i++) _sb.append(_chars.charAt(_rng.nextInt(_chars.length())));
                        _newuserpass = _sb.toString();
                        // The full name is stored as Last, First with backslashes and quotes
                        // escaped for the literal.
                        String nombreCompleto = (mostCurrent._apellidos_et.getText() + ", "
                                + mostCurrent._nombre_et.getText()).replace("\\", "\\\\").replace("'", "''");
                        // Stores the code, crypdecryp._sha1hex of the password, both dates through
                        // _formatdate, the name and the type code; the outcome arrives in
                        // insertuser_finished.
                        mostCurrent._mysqlmanager._executenonquerybatch("insertUser",
                                "INSERT INTO rap_usuario_cld(hotel_id,usuario,secrethash,fecini,fecfin,nombrecompleto,tipo) VALUES ('"
                                + BA.NumberToString(login._hotel_id) + "','" + _u + "','"
                                + crypdecryp._sha1hex(mostCurrent.activityBA, _newuserpass) + "','"
                                + mostCurrent._mysqlmanager._formatdate(_startdatemillis) + "','"
                                + mostCurrent._mysqlmanager._formatdate(_enddatemillis) + "','"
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
                        // result[0] is the dialog response; state 1 compares it with -1.
                        _result = (Integer) result[0];
                        break;
                    }
                }
            }
        }
    }
// Asks for a start date and then a time, shows them in startDate_vw and stores the result in _startdatemillis.
public static class ResumableSub_startDate_vw_Click extends BA.ResumableSub {
public ResumableSub_startDate_vw_Click(com.dalvidex.rentandpassV2.usuarios parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.usuarios parent;
InputDialog.DateDialog _dd = null;
Object _sf = null;
int _result = 0;
InputDialog.TimeDialog _td = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dd = new InputDialog.DateDialog();
// The date dialog opens on the current time from the NTP client.
_dd.setDateTicks(parent.mostCurrent._comfuncs /*com.dalvidex.rentandpassV2.comfuncs*/ .ntpClient._getcurrenttime());
_sf = _dd.ShowAsync("",parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Start date"),parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"OK"),"",parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Cancel"),parent.mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 8;
// Only a positive date response opens the time dialog; otherwise the sub ends at state 8 with
// nothing changed.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_td = new InputDialog.TimeDialog();
// The time dialog starts at the current time and uses a 24-hour clock.
_td.setTimeTicks(parent.mostCurrent._comfuncs /*com.dalvidex.rentandpassV2.comfuncs*/ .ntpClient._getcurrenttime());
_td.setIs24Hours(anywheresoftware.b4a.keywords.Common.True);
_sf = _td.ShowAsync("",parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"Select time"),parent.mostCurrent._traductor /*com.dalvidex.rentandpassV2.traductor*/ ._translate /*String*/ (parent.mostCurrent.activityBA,"OK"),"","Cancel",parent.mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 10;
return;
case 10:
this.state = 4;
_result = (Integer) result[0];
if (true) break;

case 4:
this.state = 7;
// Cancelling the time dialog also discards the chosen date. Neither startDate_vw nor
// _startdatemillis is touched in that case.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Confirming the time also writes _startdatemillis, which is the date ticks plus the chosen time of
// day in milliseconds. For example, 14:30 gives (14*60+30)*60000 = 52,200,000. The largest case,
// 23:59, is 86,340,000, so the int product cannot overflow before it is added to the long.
parent.mostCurrent._startdate_vw.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_dd.getDateTicks())+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_td.getTimeTicks())));
// date ticks plus the chosen time of day in milliseconds
usuarios._startdatemillis = _dd.getDateTicks()+(_td.getHour()*60+_td.getMinute())*60000;
if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
    /**
     * Name filter: state 0 shows an input dialog and waits, state 5 stores the response, state 1
     * goes on only for -1, and state 3 reloads the list with users whose full name contains the
     * text.
     */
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
                            _dialog._buttonspressedcolor = comfuncs._c_btn_press;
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
                            // The base panel gets its colour and a border width of 0 after the
                            // dialog is shown.
                            _dialog._base.SetColorAndBorder(-1, 0, 0, 0);
                            _ok = new B4XViewWrapper();
                            _ok = _dialog._getbutton(-1);
                            _cancel = new B4XViewWrapper();
                            _cancel = _dialog._getbutton(-3);
                            // put OK at the right edge and Cancel just left of it
                            B4XViewWrapper okButton = _ok;
                            // OK moves to the right edge and Cancel just left of it, as in the new
                            // user dialog.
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
                        comfuncs.showProgress(usuarios.mostCurrent.activityBA,
                                traductor._translate(usuarios.mostCurrent.activityBA, "Loading") + "...");
                        _res = _input._text;
                        // The list is cleared before the query; selusuarios_finished refills it
                        // and hides the progress.
                        usuarios.mostCurrent._listausuarios._backupandclear();
                        // LIKE '%text%' matches the text anywhere in the name, and an empty text
                        // matches every non-null name. Unlike _loadusers this query keeps the
                        // logged-in user and selects no usuario column.
                        usuarios.mostCurrent._mysqlmanager._execqueryasync("selUsuarios",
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

    /**
     * End date picker: the same date-then-time flow as startDate_vw_Click, writing enddate_vw and
     * _enddatemillis. Cancelling either dialog changes nothing.
     */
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
                            _dd.setDateTicks(DateTime.Add(comfuncs.ntpClient._getcurrenttime(), 0, 0, 7));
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
                            // The time dialog starts at the current time.
                            _td.setTimeTicks(comfuncs.ntpClient._getcurrenttime());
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
                            // Example: picking 18:00 adds (18*60)*60000 = 64,800,000 ms to the
                            // date ticks.
                            String dateText = DateTime.Date(_dd.getDateTicks());
                            usuarios.mostCurrent._enddate_vw.setText(BA.ObjectToCharSequence(dateText + " - " + DateTime.Time(_td.getTimeTicks())));
                            // chosen day plus the chosen hour and minute, in milliseconds
                            usuarios._enddatemillis = _dd.getDateTicks()
                                    + (_td.getHour() * 60 + _td.getMinute()) * 60000;
                            break;
                        }

                    case 7:
                        this.state = 8;
                        break;

                    case 8:
                        this.state = -1;
                        break;

                    // State 9 receives the date response and state 10 the time response.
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
/**
 * Polls every 5 ms until the current instance's layout has a width, fixes its size in the layout
 * params, then calls afterFirstLayout once.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		// Stops if this creation was already handled or no instance is current.
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// The measured height and width replace the layout params' size settings with pixel
		// values.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
}
