/*
 * An Android screen that lists a hotel's gateways, lets the user open the locks paired to one,
 * delete one, or pair a new one. On create it loads the layout and sets up three HTTP jobs, a
 * MySQL manager built from the login module's credentials, and a gateway pairing helper. It then
 * fetches the gateway list from the REST API, 100 items per page, and fills the list view once the
 * last page has arrived. Static fields such as _pairmode, _initializing, _backstep, _pageindex and
 * _ngw_o are shared by the click, load-more and result handlers, and they decide which query or
 * request runs next. The lifecycle code keeps mostCurrent pointing at the live instance and
 * forwards Android callbacks into framework events.
 */
package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The activity class holds both the lifecycle plumbing and the static event subs; each sub reaches
 * views and modules through mostCurrent.
 */
public class gwlist extends Activity implements B4AActivity{
	/**
	 * The instance whose events are forwarded. Every static sub dereferences it, and onPause sets
	 * it to null unless dontPause is set.
	 */
	public static gwlist mostCurrent;
	/**
	 * Set once WaitForLayout sees a non-zero layout width; onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first create in the process; it is passed to activity_create and then
	 * cleared in afterFirstLayout.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built by the first onCreate and reused by every later instance.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so two instances do not stay alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Null until the first key press; after that it caches whether activity_keypress exists, so
     * the lookup runs only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first create in the process builds processBA, loads its subs and records the display
        // density; later creates instead finish a lingering earlier instance.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.gwlist");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (gwlist).");
				p.finish();
			}
		}
        // The activity stays marked paused until afterFirstLayout clears the flag after the create
        // event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The title feature has to be requested before setContentView, which is why this comes
		// ahead of the layout being set.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        
		// Clears the activity BA reference so nothing reaches an old one before afterFirstLayout
		// stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here only when startFromActivity returns true; the same
        // runnable is also handed to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width. It then fixes the layout params to
	 * the measured size and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout) {
                return;
            }
            // mostCurrent is null if the activity paused while the wait was pending; the poll then
            // stops.
            if (mostCurrent == null) {
                return;
            }
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and the activity wrapper, initialises globals, then raises
	 * activity_create followed by activity_resume.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current while the layout wait ran; only the current one
        // continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.gwlist");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter, so views loaded by this instance are numbered from zero.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.gwlist", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of the main module are set up before _globals allocates this screen's
        // objects, which _activity_create then uses.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (gwlist) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs app code. If another instance became current meanwhile, this one
		// does not raise resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gwlist) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is invalidated by reflection, so items added during
        // create get built.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items in order; onCreateOptionsMenu turns them into real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled, by reflection, only when the app defines
            // activity_actionbarhomeclick; failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false with no items means Android shows no options menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar are asked to appear on the action bar.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lower-cased with BA.cul, so a click raises "<name>_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // This item id is the one handled as the action bar home click; any other id goes to the
    // default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook may adjust the menu, and the method always returns true so the menu is shown.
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
       // The focus event is raised only if the app defines a handler for it.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" from the UI thread, with the item title as the sender.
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
     * The class object used as the event target for module initialisation, HTTP jobs and
     * CallSubDelayed throughout this file.
     */
    public static Class<?> getObject() {
		return gwlist.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of handling: a hook first, then activity_keypress. On API 18 and later the back
        // key is posted to run after the current dispatch; other keys are raised at once.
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
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				if (hk.runDirectly())
					return true;
			}
		}
		// Reached when no keypress handler exists, or when the handler returned false for a key
		// other than back.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Carries the key code so the keypress event can run now or be posted to the handler.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly();
		}
		public boolean runDirectly() {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
			// A null or true result counts as consumed. A false result for the back key finishes
			// the activity here, because on the posted path onKeyDown has already returned true.
			if (res == null || res == true) {
                return true;
            }
            else if (kc == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up hook returning true consumes the event before activity_keyup is considered.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with key-down, null or true from activity_keyup consumes the event.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when afterFirstLayout never ran, so there is nothing to pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Dismisses any message box still open on this activity.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (gwlist) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (gwlist) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Outside dontPause mode the activity is marked paused and mostCurrent is cleared; static
        // subs must not run until onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent is restored before the resume event is queued, so static subs can reach this
        // instance again.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will skip the first time onResume is called
			// The resume event is posted rather than raised directly, so it runs after onResume
			// returns.
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
		}
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly; the resume event runs only if that same activity is still current
     * when the message is handled.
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
            BA.LogInfo("** Activity (gwlist) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // The result is handed to processBA first, and the hook receives only the request and
        // result codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission; a grant result of 0 is reported as
     * granted. Example: two permissions with results {0, -1} raise (p0, true) and then (p1,
     * false).
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Calls main.initializeProcessGlobals by reflection and wraps any failure in a
     * RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
public Common __c = null;
public mysqlmanager _mysqlmanager = null;
public httpjob _gatewaylistjob = null;
public httpjob _gatewaylocksjob = null;
public httpjob _deletegatewayjob = null;
public ButtonWrapper _back_btn = null;
public PanelWrapper _title_pnl = null;
public ImageViewWrapper _titulo_lbl = null;
public ImageViewWrapper _omni_logo = null;
/**
 * The list view; gateway entries carry values of the form "name|gatewayId", lock entries carry the
 * lock name.
 */
public listadollaves _listagwys = null;
public static boolean _initializing = false;
/**
 * True while entries are gateways that respond to clicks; set to false once a lock list is shown,
 * and then clicks do nothing.
 */
public static boolean _pairmode = false;
/**
 * Counts clicks in pair mode; back closes the screen only while it is at most 1 and no pairing is
 * in progress.
 */
public static int _backstep = 0;
/**
 * The name used when attaching the gateway being paired.
 */
public static String _selecteditem = "";
public gatewayinit _pairgateway = null;
/**
 * Gathers the "list" arrays from every API page until the last page arrives.
 */
public List _gatewayitems = null;
public ButtonWrapper _initgtw_btn = null;
public B4XViewWrapper _subtitulo_lbl = null;
/**
 * OR-joined raplockid conditions built from the last locks response.
 */
public StringBuilderWrapper _lockidfilter = null;
public List _lockinfolist = null;
/**
 * Next database page to load; the query offset is _pageindex*100.
 */
public static int _pageindex = 0;
/**
 * Last page index already queried; load-more queries only when _pageindex exceeds it.
 */
public static int _ngw_o = 0;
public ButtonWrapper _filter_btn = null;
public static String _filter_str = "";
public dateutils _dateutils = null;
/**
 * _deleted_gw reports success only when this and _deleteconfirmed are both true.
 */
public static boolean _deleteinprogress = false;
public static boolean _deleteconfirmed = false;
/**
 * Original left position of the filter button, restored by _customvisuals after the init button
 * moves it to the right edge.
 */
public static int _filter_rpos = 0;
public main _main = null;
public lockinit _lockinit = null;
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
 * One lock from the gateway locks response. lockName and rssi come from the API; alias is filled
 * later by _setalias and stays null if no row matches.
 */
public static class _tlockgw{
public boolean IsInitialized;
public String alias;
public String lockName;
public int rssi;
public void Initialize() {
IsInitialized = true;
alias = "";
lockName = "";
rssi = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Loads the layout, builds the DB manager from the login module's credentials, and names the three
 * jobs so _jobdone can tell their responses apart.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("gwList",mostCurrent.activityBA);
mostCurrent._mysqlmanager._initialize(processBA,getObject(),mostCurrent._login._dbhost,mostCurrent._login._dbuser,mostCurrent._login._dbpass,mostCurrent._login._dbname,mostCurrent._login._dbport2);
mostCurrent._gatewaylistjob._initialize(processBA,"gtwList",getObject());
mostCurrent._gatewaylocksjob._initialize(processBA,"gtwLocks",getObject());
mostCurrent._deletegatewayjob._initialize(processBA,"delGW",getObject());
mostCurrent._pairgateway._initialize(mostCurrent.activityBA,getObject(),"pairGateway");
_filter_rpos = mostCurrent._filter_btn.getLeft();
// the list is loaded once the create event has finished
Common.CallSubDelayed(processBA,getObject(),"loadGateways");
return "";
}
/**
 * Acts only when the Wi-Fi state permission is granted; the pairing helper then attaches using
 * _selecteditem as the gateway name.
 */
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if ((_permission).equals("android.permission.ACCESS_WIFI_STATE") && _result) { 
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"PERMISSION_ACCESS_WIFI_STATE: "+BA.ObjectToString(_result));
mostCurrent._pairgateway._attachdevice(_getcontext().getObject(),_selecteditem);
 };
return "";
}
/**
 * Back hides an open pairing panel first. At the top level it closes the screen; otherwise it
 * resets _backstep and reloads the gateways. Example: after opening one gateway's locks, _backstep
 * is 2, so back reloads the list and the next back closes.
 */
public static String  _back_btn_click() throws Exception{
if (mostCurrent._pairgateway._getpanelvisible()) { 
_initializing = false;
mostCurrent._pairgateway._setpanelvisible(false);
 };
if (_backstep<=1 && !_initializing) { 
mostCurrent._comfuncs.finishActivity(mostCurrent.activityBA,mostCurrent._activity);
 }else {
_initializing = false;
_backstep = 1;
_loadgateways();
 };
return "";
}
/**
 * Puts the list in pair mode, lets the list back up and clear its items, and restarts paging at
 * zero.
 */
public static String  _resetlist() throws Exception{
_pairmode = true;
mostCurrent._listagwys._backupandclear();
_pageindex = 0;
_ngw_o = 0;
return "";
}
/**
 * Sizes the title image to 45% of its view's width and 80% of its height; for example, a 400x100
 * view yields 180x80.
 */
public static String  _customvisuals() throws Exception{
mostCurrent._titulo_lbl.setBitmap(mostCurrent._comfuncs.loadBitmapResized(mostCurrent.activityBA,anywheresoftware.b4a.objects.streams.File.getDirAssets(),mostCurrent._comfuncs._c_tit_logo_path,(float) (mostCurrent._titulo_lbl.getWidth()*0.45),(float) (mostCurrent._titulo_lbl.getHeight()*0.8)).getObject());
mostCurrent._title_pnl.setColor(mostCurrent._comfuncs._c_cabeceras);
mostCurrent._activity.setColor(mostCurrent._comfuncs._c_fondo);
mostCurrent._subtitulo_lbl.setColor(mostCurrent._comfuncs._c_subtitulo);
mostCurrent._subtitulo_lbl.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._back_btn.setTextColor(mostCurrent._comfuncs._c_letra_tit);
mostCurrent._omni_logo.setBitmap(mostCurrent._comfuncs.loadBitmapResized(mostCurrent.activityBA,anywheresoftware.b4a.objects.streams.File.getDirAssets(),mostCurrent._comfuncs._c_logo_omnitec,mostCurrent._omni_logo.getWidth(),mostCurrent._omni_logo.getHeight()).getObject());
mostCurrent._filter_btn.setLeft(_filter_rpos);
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Gateways linked")+":"));
return "";
}
/**
 * Shows the success message, marks lockinit's gateway list as changed, and reloads the list, but
 * only when both delete flags are set.
 */
public static String  _deleted_gw() throws Exception{
if (_deleteinprogress && _deleteconfirmed) { 
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Gateway deleted successfully"),"");
mostCurrent._lockinit._gatewayschanged = true;
_loadgateways();
 };
return "";
}
/**
 * Marks the delete as confirmed; _deleted_gw still needs _deleteinprogress to be true before it
 * acts.
 */
public static String  _deletegw_finished(Object _data) throws Exception{
_deleteconfirmed = true;
_deleted_gw();
return "";
}
/**
 * Starts the two-step delete confirmation for the given gateway id.
 */
public static void  _delgateway(String _value) throws Exception{
ResumableSub_delGateway rsub = new ResumableSub_delGateway(null,_value);
rsub.resume(processBA, null);
}
/**
 * A state machine driven by resume. Each WaitFor returns, and the dialog result comes back in
 * result[0]. States 0, 9 and 1 handle the first question; states 3, 10 and 4 handle the second;
 * state 6 sends the delete.
 */
public static class ResumableSub_delGateway extends BA.ResumableSub {
public ResumableSub_delGateway(gwlist parent,String _value) {
this.parent = parent;
this._value = _value;
}
gwlist parent;
String _value;
B4XViewWrapper.XUI _xui = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                _xui = new B4XViewWrapper.XUI();
                Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._comfuncs.showMsgBoxButtons(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Are you sure you want to delete this Gateway?"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Information"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Yes"),"",mostCurrent._traductor._translate(mostCurrent.activityBA,"No"))));
                this.state = 9;
                return;

            case 9:
                this.state = 1;
                _result = (Integer) result[0];
                break;

            case 1:
                this.state = 8;
                if (_result==_xui.DialogResponse_Positive) { 
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                // second confirmation before the irreversible delete
                Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._comfuncs.showMsgBoxButtons(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Deleting a Gateway is irreversible. Are you sure you want to permanently delete the Gateway?"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Warning"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Yes"),"",mostCurrent._traductor._translate(mostCurrent.activityBA,"No"))));
                this.state = 10;
                return;

            case 10:
                this.state = 4;
                _result = (Integer) result[0];
                break;

            case 4:
                this.state = 7;
                if (_result==_xui.DialogResponse_Positive) { 
                    this.state = 6;
                }
                break;

            case 6:
                this.state = 7;
                // The flags are cleared before the request, so _deleted_gw does nothing until
                // _jobdone sets both again for this delete.
                _deleteinprogress = false;
                _deleteconfirmed = false;
                mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Deleting")+"...");
                // Sends clientId, token and gateway id; the answer reaches _jobdone under the job
                // name delGW.
                mostCurrent._deletegatewayjob._delete2(mostCurrent._login._apiurl+"/gateway/delete",new String[]{"clientId",mostCurrent._login._clientid,"token",mostCurrent._login._sessiontoken,"gateway",_value});
                break;

            case 7:
                this.state = 8;
                break;

            case 8:
                this.state = -1;
                break;

            }
        }
    }
}
/**
 * Asks for filter text and, on OK, reloads the list restricted to descriptions containing it.
 */
public static void  _filter_btn_click() throws Exception{
ResumableSub_filter_btn_Click rsub = new ResumableSub_filter_btn_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_filter_btn_Click extends BA.ResumableSub {
public ResumableSub_filter_btn_Click(gwlist parent) {
this.parent = parent;
}
gwlist parent;
B4XViewWrapper.XUI _xui = null;
b4xdialog _dialog = null;
b4xinputtemplate _input = null;
Common.ResumableSubWrapper _rs = null;
B4XViewWrapper _ok = null;
B4XViewWrapper _cancel = null;
int _result = 0;
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                // The dialog is drawn over the whole activity view, with a white base and no
                // border.
                _xui = new B4XViewWrapper.XUI();
                _dialog = new b4xdialog();
                _dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),mostCurrent._activity.getObject()));
                _dialog._buttonstextcolor = _xui.Color_White;
                _dialog._bordercolor = 0;
                _dialog._buttonspressedcolor = mostCurrent._comfuncs._c_btn_press;
                _input = new b4xinputtemplate();
                _input._initialize(mostCurrent.activityBA);
                _input._lbltitle.setTextColor(_xui.Color_Black);
                _input._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Filter by")+":"));
                _input._textfield1.setTextColor(_xui.Color_Black);
                _rs = new Common.ResumableSubWrapper();
                _rs = _dialog._showtemplate(_input,mostCurrent._traductor._translate(mostCurrent.activityBA,"OK"),"",mostCurrent._traductor._translate(mostCurrent.activityBA,"Cancel"));
                _dialog._base.SetColorAndBorder(_xui.Color_White,0,0,0);
                _ok = new B4XViewWrapper();
                _ok = _dialog._getbutton(_xui.DialogResponse_Positive);
                _cancel = new B4XViewWrapper();
                _cancel = _dialog._getbutton(_xui.DialogResponse_Cancel);
                // right-align OK and put Cancel just to its left
                _ok.SetLayoutAnimated(0,_ok.getParent().getWidth()-_ok.getWidth(),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
                // Example: with a parent 300 wide, OK 80 wide and Cancel 90 wide, OK moves to left
                // 220 and Cancel to left 130.
                _cancel.SetLayoutAnimated(0,_cancel.getParent().getWidth()-(_ok.getWidth()+_cancel.getWidth()),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
                Common.WaitFor("complete", processBA, this, (Object)(_rs));
                this.state = 11;
                return;

            case 11:
                this.state = 1;
                _result = (Integer) result[0];
                break;

            case 1:
                this.state = 10;
                if (_result==_xui.DialogResponse_Positive) { 
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Loading")+"...");
                // The text is read before the list is reset. Example: typing ab'c yields LIKE
                // '%ab''c%'.
                _res = _input._text;
                _resetlist();
                // quotes and backslashes are escaped so the text stays inside the SQL literal
                _filter_str = "LIKE '%"+String.valueOf(_res).replace("\\","\\\\").replace("'","''")+"%'";
                break;

            case 4:
                this.state = 9;
                if (_pairmode) { 
                    this.state = 6;
                }else {
                    this.state = 8;
                }
                break;

            case 6:
                this.state = 9;
                // the hotel's gateways still to initialise: a tapped one is paired
                _initializing = true;
                // Selects this hotel's rows whose rapgatewayid is empty and whose description
                // matches; the query is tagged selGateways, which matches _selgateways_finished.
                mostCurrent._mysqlmanager._execqueryasync("selGateways","SELECT * FROM gateway_cld WHERE hotel_id = '"+BA.NumberToString(mostCurrent._login._hotel_id)+"' AND descripcion "+_filter_str+" AND rapgatewayid = ''");
                break;

            case 8:
                this.state = 9;
                mostCurrent._mysqlmanager._execqueryasync("selAllGw","SELECT descripcion, rapgatewayid FROM gateway_cld WHERE hotel_id = '"+BA.NumberToString(mostCurrent._login._hotel_id)+"' AND descripcion "+_filter_str+" AND ("+mostCurrent._lockidfilter.ToString()+")");
                break;

            case 9:
                this.state = 10;
                break;

            case 10:
                this.state = -1;
                break;

            }
        }
    }
}
/**
 * getObject's string form begins with "class ", so substring(6) leaves the class name; the static
 * processBA field is then read from it.
 */
public static JavaObject  _getprocessbaobject() throws Exception{
JavaObject _baobject = new JavaObject();
_baobject.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
return _baobject.GetFieldJO("processBA");
}
/**
 * The Android context held by processBA, passed to the pairing helper's attach call.
 */
public static JavaObject  _getcontext() throws Exception{
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),_getprocessbaobject().GetField("context"));
}
/**
 * Switches to pairing mode: hides the init and filter buttons, moves the filter button to the
 * right edge, clears the list and asks for a gateway name.
 */
public static void  _initgtw_btn_click() throws Exception{
ResumableSub_initGtw_btn_Click rsub = new ResumableSub_initGtw_btn_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_initGtw_btn_Click extends BA.ResumableSub {
public ResumableSub_initGtw_btn_Click(gwlist parent) {
this.parent = parent;
}
gwlist parent;
boolean _resutl = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = -1;
                mostCurrent._initgtw_btn.setVisible(false);
                mostCurrent._filter_btn.setLeft(mostCurrent._activity.getWidth()-mostCurrent._filter_btn.getWidth());
                mostCurrent._filter_btn.setVisible(false);
                _initializing = true;
                _resetlist();
                mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Select gateway to initialise")+":"));
                // Waits on the wrapper returned by _pickname; resume receives its Boolean result.
                Common.WaitFor("complete", processBA, this, _pickname());
                this.state = 1;
                return;

            case 1:
                this.state = -1;
                _resutl = (Boolean) result[0];
                if (_resutl) {
                    // If the name dialog was confirmed, the permission request continues in
                    // _activity_permissionresult.
                    mostCurrent._main._runtimepermissions.CheckAndRequest(processBA,"android.permission.ACCESS_WIFI_STATE");
                }
                break;

            }
        }
    }
}
/**
 * Requests one page of 100 gateways; the response arrives in _jobdone as gtwList.
 */
public static String  _fetchgatewaypage(int _pageno) throws Exception{
mostCurrent._gatewaylistjob._download2(mostCurrent._login._apiurl+"/gateway/list",new String[]{"clientId",mostCurrent._login._clientid,"token",mostCurrent._login._sessiontoken,"firstPage",BA.NumberToString(_pageno),"itemsPerPage",BA.NumberToString(100)});
return "";
}
/**
 * Allocates this screen's objects anew for each create and resets the static state to pair mode
 * with _backstep 1.
 */
public static String  _globals() throws Exception{
mostCurrent._mysqlmanager = new mysqlmanager();
mostCurrent._gatewaylistjob = new httpjob();
mostCurrent._gatewaylocksjob = new httpjob();
mostCurrent._deletegatewayjob = new httpjob();
mostCurrent._back_btn = new ButtonWrapper();
mostCurrent._title_pnl = new PanelWrapper();
mostCurrent._titulo_lbl = new ImageViewWrapper();
mostCurrent._omni_logo = new ImageViewWrapper();
mostCurrent._listagwys = new listadollaves();
_initializing = false;
_pairmode = true;
_backstep = 1;
mostCurrent._pairgateway = new gatewayinit();
mostCurrent._gatewayitems = new List();
mostCurrent._initgtw_btn = new ButtonWrapper();
mostCurrent._subtitulo_lbl = new B4XViewWrapper();
_selecteditem = "";
mostCurrent._lockidfilter = new StringBuilderWrapper();
mostCurrent._lockinfolist = new List();
_pageindex = 0;
_ngw_o = 0;
mostCurrent._filter_btn = new ButtonWrapper();
_deleteinprogress = false;
_deleteconfirmed = false;
_filter_str = "";
_filter_rpos = 0;
return "";
}
/**
 * Treated as a pause with userClosed set to true.
 */
public static String  _gwlist_disappear() throws Exception{
_activity_pause(true);
return "";
}
/**
 * Logs and parses the body as a JSON object, then branches on the job name. Failed jobs show their
 * error, and every job is released at the end.
 */
public static String  _jobdone(httpjob _job) throws Exception{
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));
if (_job._success) { 
String _s = _job._getstring();
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,_s);
JSONParser _parser = new JSONParser();
_parser.Initialize(_s);
Map _resp = _parser.NextObject();
switch (BA.switchObjectToInt(_job._jobname,"gtwList","gtwLocks","delGW")) {
case 0: {
try {
// Pages are read one after another until pageNo reaches pages. Example: with pages 3, responses 1
// and 2 request the next page, and response 3 fills the list.
int _pageno = (int) (BA.ObjectToNumber(_resp.Get("pageNo")));
mostCurrent._gatewayitems.AddAll((List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) _resp.Get("list")));
if (_pageno<BA.ObjectToNumber(_resp.Get("pages"))) { 
_fetchgatewaypage(_pageno+1);
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"Read page: "+BA.NumberToString(_pageno));
 }else {
List _items = mostCurrent._gatewayitems;
final int groupLen = _items.getSize();
for (int index = 0; index < groupLen; index++){
Map _item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(Map.MyMap) _items.Get(index));
String _name = BA.ObjectToString(_item.Get("gatewayName"));
// The value "name|gatewayId" is the form _listagwys_click splits.
mostCurrent._listagwys._additem(_name,_name+"|"+BA.ObjectToString(_item.Get("gatewayId")));
 }
// Compares the total number of gathered items, not the size of one page, against 100.
if (mostCurrent._gatewayitems.getSize()==100) { 
_pageindex++;
 };
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
if (mostCurrent._gatewayitems.getSize()==0) { 
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Empty list"),true);
 };
 };
 } 
       catch (Exception e) {
			// Any failure while reading the pages is recorded and shown as an error message.
			processBA.setLastException(e);
mostCurrent._comfuncs._show(mostCurrent.activityBA,"Error: "+BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),true);
 };
 break; }
case 1: {
// Rebuilds the lock list and the id filter from scratch for the gateway that was opened.
mostCurrent._lockinfolist.Initialize();
StringBuilderWrapper _idfilter = mostCurrent._lockidfilter;
_idfilter.Initialize();
List _list = new List();
_list.Initialize();
_list.AddAll((List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) _resp.Get("list")));
final int groupLen = _list.getSize();
for (int index = 0; index < groupLen; index++){
Map _item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(Map.MyMap) _list.Get(index));
if (_idfilter.getLength()>0) { 
_idfilter.Append(" OR ");};
// Example: locks a and b produce raplockid = 'a' OR raplockid = 'b'.
_idfilter.Append("raplockid = '"+BA.ObjectToString(_item.Get("lockId"))+"'");
_tlockgw _inf = new _tlockgw();
_inf.lockName = BA.ObjectToString(_item.Get("lockName"));
_inf.rssi = (int) (BA.ObjectToNumber(_item.Get("rssi")));
mostCurrent._lockinfolist.Add(_inf);
 }
// If any locks came back, the screen leaves pair mode and lists them by descending rssi; for
// example, -60 is listed before -75.
if (_idfilter.getLength()>0) { 
_pairmode = false;
mostCurrent._lockinfolist.SortType("rssi",false);
List _infos = mostCurrent._lockinfolist;
final int infoLen = _infos.getSize();
for (int index = 0; index < infoLen; index++){
_tlockgw _info = (_tlockgw) _infos.Get(index);
// The label alias comes from the lockSettings entry stored under the lock name.
comfuncs._ekeytype _keytype = (comfuncs._ekeytype) mostCurrent._comfuncs.lockSettings.Get(_info.lockName);
mostCurrent._listagwys._additem(_keytype.lockAlias+" - "+mostCurrent._traductor._translate(mostCurrent.activityBA,"Signal")+": "+BA.NumberToString(_info.rssi),_info.lockName);
 }
 }else {
mostCurrent._comfuncs._show(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Empty list"),true);
 };
 break; }
case 2: {
// An errcode of 0 means the delete succeeded; both flags are set so _deleted_gw reports it and
// reloads.
if (_resp.Get("errcode").equals(0)) { 
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"gateway borrado");
_deleteinprogress = true;
_deleteconfirmed = true;
_deleted_gw();
 }else {
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
mostCurrent._comfuncs._show(mostCurrent.activityBA,"Error: "+BA.ObjectToString(_resp.Get("errcode")),true);
 };
 break; }
}
;
 }else {
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,"Error: "+_job._errormessage);
mostCurrent._comfuncs._show(mostCurrent.activityBA,"Error: "+_job._errormessage,true);
 };
_job._release();
return "";
}
/**
 * Clicks count only in pair mode. While initialising, the value is stored as the name to pair.
 * Otherwise a long press deletes the gateway and a short press opens its locks.
 */
public static String  _listagwys_click(int _action,Object _value) throws Exception{
if (_pairmode) { 
_backstep++;
mostCurrent._comfuncs.appendLog(mostCurrent.activityBA,BA.ObjectToString(_value));
if (_initializing) { 
_selecteditem = BA.ObjectToString(_value);
mostCurrent._main._runtimepermissions.CheckAndRequest(processBA,"android.permission.ACCESS_WIFI_STATE");
 }else {
// item values are "name|gatewayId"
String[] _item = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",BA.ObjectToString(_value));
// Index 1 of the split value is the gateway id; index 0 is the display name.
if (_action==mostCurrent._listagwys._action_long) { 
_delgateway(_item[1]);
 }else {
_resetlist();
mostCurrent._filter_btn.setVisible(false);
mostCurrent._subtitulo_lbl.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Locks paired with")+" "+_item[0]+":"));
// Requests the locks of that gateway; the response arrives in _jobdone as gtwLocks.
mostCurrent._gatewaylocksjob._download2(mostCurrent._login._apiurl+"/gateway/locks",new String[]{"clientId",mostCurrent._login._clientid,"token",mostCurrent._login._sessiontoken,"gateway",_item[1]});
 };
 };
 };
return "";
}
/**
 * Loads the next database page only when a full page has raised _pageindex above _ngw_o. Example:
 * after 100 rows, _pageindex 1 is above _ngw_o 0, so offset 100 is queried and _ngw_o becomes 1.
 */
public static String  _listagwys_loadmore() throws Exception{
if (_initializing) { 
if (_pageindex>_ngw_o) { 
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Loading")+"...");
_ngw_o = _pageindex;
_querygateways();
 };
 }else {
if (_pageindex>_ngw_o) { 
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Loading")+"...");
_ngw_o = _pageindex;
_queryallgateways();
 };
 };
return "";
}
/**
 * Returns to the top-level list: it leaves initialising mode, restyles the screen, clears all
 * lists and fetches API page 1.
 */
public static String  _loadgateways() throws Exception{
_initializing = false;
mostCurrent._listagwys._setvisible(true);
_customvisuals();
mostCurrent._comfuncs.showProgress(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Loading")+"...");
_resetlist();
mostCurrent._initgtw_btn.setVisible(true);
mostCurrent._filter_btn.setVisible(true);
// Clearing the gathered items makes each reload start from an empty set.
mostCurrent._gatewayitems.Initialize();
_fetchgatewaypage(1);
return "";
}
public static String  _queryallgateways() throws Exception{
// Example: _pageindex 2 queries LIMIT 200,100, limited to the conditions in _lockidfilter.
mostCurrent._mysqlmanager._execqueryasync("selAllGw","SELECT descripcion, rapgatewayid FROM gateway_cld WHERE hotel_id = '"+BA.NumberToString(mostCurrent._login._hotel_id)+"' AND ("+mostCurrent._lockidfilter.ToString()+") LIMIT "+BA.NumberToString(_pageindex*100)+",100");
return "";
}
public static String  _querygateways() throws Exception{
mostCurrent._mysqlmanager._execqueryasync("selGateways","SELECT * FROM gateway_cld WHERE hotel_id = '"+BA.NumberToString(mostCurrent._login._hotel_id)+"' AND rapgatewayid = '' LIMIT "+BA.NumberToString(_pageindex*100)+",100");
return "";
}
/**
 * When the server cannot be reached, the screen informs the user, flags main and finishes; any
 * other error is shown as it came.
 */
public static String  _mysql_error(int _code,String _message) throws Exception{
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
if (_code==mostCurrent._mysqlmanager._error_server_unreachable) { 
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"There is a problem with the server")+".\n"+mostCurrent._traductor._translate(mostCurrent.activityBA,"Please try again later"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Error"));
mostCurrent._main._serverunreachable = true;
mostCurrent._activity.Finish();
 }else {
mostCurrent._comfuncs._show(mostCurrent.activityBA,_message,true);
 };
return "";
}
/**
 * After a successful pairing, the init button returns and the back logic reloads the gateway list.
 */
public static String  _pairgateway_success(String _data) throws Exception{
mostCurrent._initgtw_btn.setVisible(true);
_back_btn_click();
return "";
}
/**
 * Runs the name dialog until its first wait and returns a wrapper that the caller can wait on for
 * the Boolean result.
 */
public static Common.ResumableSubWrapper  _pickname() throws Exception{
ResumableSub_pickName rsub = new ResumableSub_pickName(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_pickName extends BA.ResumableSub {
public ResumableSub_pickName(gwlist parent) {
this.parent = parent;
}
gwlist parent;
B4XViewWrapper.XUI _xui = null;
b4xdialog _dialog = null;
b4xinputtemplate _input = null;
Common.ResumableSubWrapper _rs = null;
B4XViewWrapper _ok = null;
B4XViewWrapper _cancel = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
                this.state = 1;
                _xui = new B4XViewWrapper.XUI();
                _dialog = new b4xdialog();
                _dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),mostCurrent._activity.getObject()));
                _dialog._backgroundcolor = _xui.Color_Black;
                _dialog._titlecolor = _xui.Color_White;
                _dialog._buttonstextcolor = _xui.Color_White;
                _dialog._bordercolor = 0;
                _dialog._buttonspressedcolor = mostCurrent._comfuncs._c_btn_press;
                _dialog._cornerradius = 0;
                _input = new b4xinputtemplate();
                _input._initialize(mostCurrent.activityBA);
                _input._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._traductor._translate(mostCurrent.activityBA,"Choose a name for the gateway")+":"));
                _input._lbltitle.setTextColor(_xui.Color_Black);
                _input._textfield1.setTextColor(_xui.Color_Black);
                _rs = new Common.ResumableSubWrapper();
                _rs = _dialog._showtemplate(_input,mostCurrent._traductor._translate(mostCurrent.activityBA,"OK"),"",mostCurrent._traductor._translate(mostCurrent.activityBA,"Cancel"));
                _ok = new B4XViewWrapper();
                _ok = _dialog._getbutton(_xui.DialogResponse_Positive);
                _cancel = new B4XViewWrapper();
                _cancel = _dialog._getbutton(_xui.DialogResponse_Cancel);
                // right-align OK and put Cancel just to its left
                _ok.SetLayoutAnimated(0,_ok.getParent().getWidth()-_ok.getWidth(),_ok.getTop(),_ok.getWidth(),_ok.getHeight());
                _cancel.SetLayoutAnimated(0,_cancel.getParent().getWidth()-(_ok.getWidth()+_cancel.getWidth()),_cancel.getTop(),_cancel.getWidth(),_cancel.getHeight());
                Common.WaitFor("complete", processBA, this, (Object)(_rs));
                this.state = 11;
                return;

            case 11:
                this.state = 1;
                _result = (Integer) result[0];
                break;

            case 1:
                this.state = 10;
                if (_result==_xui.DialogResponse_Positive) { 
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                break;

            case 4:
                this.state = 9;
                // An empty name is replaced by the translated word "Unnamed".
                if (_input._text.equals("")) { 
                    this.state = 6;
                }else {
                    this.state = 8;
                }
                break;

            case 6:
                this.state = 9;
                _selecteditem = mostCurrent._traductor._translate(mostCurrent.activityBA,"Unnamed");
                break;

            case 8:
                this.state = 9;
                _selecteditem = _input._text.replace("\\n","");
                break;

            case 9:
                this.state = 10;
                break;

            case 10:
                this.state = -1;
                // Returns true only when OK was pressed; _selecteditem is set only in that case.
                Common.ReturnFromResumableSub(this, _result==_xui.DialogResponse_Positive);
                return;

            }
        }
    }
}
/**
 * Adds rows in the same "name|gatewayId" format as the API list, and advances _pageindex when a
 * full page of 100 arrived.
 */
public static String  _selallgw_finished(List _result) throws Exception{
final int groupLen = _result.getSize();
for (int index = 0; index < groupLen; index++){
Map _est = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(Map.MyMap) _result.Get(index));
mostCurrent._listagwys._additem(BA.ObjectToString(_est.Get("descripcion")),BA.ObjectToString(_est.Get("descripcion"))+"|"+BA.ObjectToString(_est.Get("rapgatewayid")));
 }
if (_result.getSize()==100) { 
_pageindex++;
 };
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
return "";
}
/**
 * Copies each row's description onto the lock with the same name, sorts by descending rssi, and
 * lists only the locks that received an alias.
 */
public static String  _selalllocks_finished(List _result) throws Exception{
final int groupLen = _result.getSize();
for (int index = 0; index < groupLen; index++){
Map _est = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(Map.MyMap) _result.Get(index));
_setalias(BA.ObjectToString(_est.Get("raplockname")),BA.ObjectToString(_est.Get("descripcion")));
 }
mostCurrent._lockinfolist.SortType("rssi",false);
List _infos = mostCurrent._lockinfolist;
final int infoLen = _infos.getSize();
for (int index = 0; index < infoLen; index++){
_tlockgw _info = (_tlockgw) _infos.Get(index);
if (_info.alias != null) { 
mostCurrent._listagwys._additem(_info.alias+" - "+mostCurrent._traductor._translate(mostCurrent.activityBA,"Signal")+": "+BA.NumberToString(_info.rssi),_info.lockName);
 };
 }
return "";
}
/**
 * Each value is the bare name, which _listagwys_click stores as the gateway to pair while
 * initialising.
 */
public static String  _selgateways_finished(List _result) throws Exception{
final int groupLen = _result.getSize();
for (int index = 0; index < groupLen; index++){
String _name = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(Map.MyMap) _result.Get(index))).Get("descripcion"));
mostCurrent._listagwys._additem(_name,_name);
 }
if (_result.getSize()==100) { 
_pageindex++;
 };
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
if (_result.getSize()==0) { 
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"You do not have gateways to initialise"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Notice"));
 };
return "";
}
/**
 * Sets the alias on the first lock whose name matches; a name that matches nothing changes
 * nothing.
 */
public static String  _setalias(String _name,String _alias) throws Exception{
List _infos = mostCurrent._lockinfolist;
final int groupLen = _infos.getSize();
for (int index = 0; index < groupLen; index++){
_tlockgw _info = (_tlockgw) _infos.Get(index);
if (_info.lockName.equals(_name)) { 
_info.alias = _alias;
break;
 };
 }
return "";
}
/**
 * During pairing, the timeout is passed on to the pairing helper; otherwise the progress is hidden
 * and a timeout message is shown.
 */
public static String  _timer_out() throws Exception{
if (_initializing) { 
Common.CallSubDelayed(processBA,mostCurrent._pairgateway,"timer_out");
 }else {
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
mostCurrent._comfuncs.showMsgBoxAsync(mostCurrent.activityBA,mostCurrent._traductor._translate(mostCurrent.activityBA,"Current process timed out"),mostCurrent._traductor._translate(mostCurrent.activityBA,"Process failed"));
 };
return "";
}
/**
 * After an update, the progress is hidden and the back logic reloads the list.
 */
public static String  _update_finished(Object _data) throws Exception{
mostCurrent._comfuncs.hideProgress(mostCurrent.activityBA);
_back_btn_click();
return "";
}
/**
 * Receives the pause event raised by the lifecycle code and _gwlist_disappear, and does nothing.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static void  _complete(int _result) throws Exception{
}
public static String  _gwlist_appear() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
