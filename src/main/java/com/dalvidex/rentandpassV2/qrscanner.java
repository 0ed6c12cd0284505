/*
 * Shows a full-screen camera preview, reads QR codes from its frames with ZXing, hands the first
 * text read to the object in _caller through its qrscanner_Result sub, and then closes. The
 * Android lifecycle methods drive a BA event layer. onCreate builds the layout and waits for it to
 * be measured. afterFirstLayout then raises globals, activity_create and activity_resume, and
 * later lifecycle calls raise activity_pause and activity_resume. activity_create asks for the
 * camera permission, and its result adds the preview surface, whose callbacks open and close the
 * camera. The static subs reach the live instance's camera, preview and views through mostCurrent.
 */
package com.dalvidex.rentandpassV2;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;

public class qrscanner extends Activity implements B4AActivity{
	/**
	 * Set to the instance in onCreate and onResume, and cleared in onPause unless dontPause is
	 * set. Every static sub below reads the camera, preview and views through it, so they depend
	 * on it pointing at the live instance.
	 */
	public static qrscanner mostCurrent;
	/**
	 * Shared with WaitForLayout. It stays false from onCreate until the layout first has a nonzero
	 * width, which stops a pending poll from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has run. Its value is passed as
	 * that event's firstTime argument and also gates the SHELL event.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the activity is not finishing and cleared in onDestroy, so that a new
     * instance created in between can finish the old one in onCreate. The weak reference does not
     * keep the old activity alive by itself.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps mostCurrent and leaves processBA
     * unpaused.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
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
	public reboot _reboot = null;
	public starter _starter = null;
	public traductor _traductor = null;
	public transferlocks _transferlocks = null;
	public updatectmpass _updatectmpass = null;
	public usuarios _usuarios = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
    private static boolean processGlobalsRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is built once per process; that first creation also records
		// the screen density used for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.qrscanner");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (qrscanner).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // The activity-level BA stays cleared until afterFirstLayout sets a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size until Android measures it; WaitForLayout polls for that size and
        // is posted only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

    public static void initializeProcessGlobals() {
		
    // Looks up the main class of the same package by name and runs its static
    // initializeProcessGlobals; any failure, such as a missing class or method, is rethrown
    // unchecked.
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
    			throw new RuntimeException(e);
    		}
    }

/**
 * Polls every 5 ms until the layout has a nonzero width. It then pins the layout params to the
 * measured width and height and runs afterFirstLayout once. It stops quietly if no instance is
 * current.
 */
static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
        } else {
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
}
}
}

/**
 * Runs once the layout has a size. It builds the activity BA and wrapper, runs the process and
 * activity globals, then raises activity_create and, if this instance is still current,
 * activity_resume, so a first start gets both events in that order.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    activityBA = new BA(this, layout, processBA, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.qrscanner");
    
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(((BA)activityBA));
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "com.dalvidex.rentandpassV2.qrscanner", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (qrscanner) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// If another instance became current during activity_create, this one skips the resume steps.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (qrscanner) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // invalidateOptionsMenu is called by reflection so the menu is rebuilt on API 11 and later;
    // failures are only printed.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
        try {
            android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
	@Override
	public void addMenuItem(B4AMenuItem menuItem) {
		// The list is created lazily; items added here become real menu entries only when
		// onCreateOptionsMenu builds the menu.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(menuItem);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu; with no items the method returns false and
        // no menu is shown.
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
			// Each item raises its lowercased event name plus _click, with the item title as
			// sender; for example, an event name Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // A match on this fixed id raises activity_actionbarhomeclick and consumes the selection;
        // any other item gets the default handling.
        if (item.getItemId() == 16908332) {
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
     * The focus event is raised only when its sub exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return qrscanner.class;
	}
    /**
     * Null means not yet checked; subExists is asked once and the answer is cached for this
     * instance's later key events.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is handled in a posted runnable and reported as
            // consumed at once, so the keypress sub runs after this callback returns; other keys
            // are handled inline.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                processBA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true reply from activity_keypress consumes the key. A false reply finishes the
         * activity for the back key and lets Android handle any other key.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
		
    }
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// As with keypress, a null or true reply consumes the key-up.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised before afterFirstLayout has built _activity, or by an instance that is
        // no longer current.
        if (_activity == null)
			return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (qrscanner) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (qrscanner) Pause event (activity is not paused). **");
        // activity_pause runs while mostCurrent is still set, so its _closecamera can reach and
        // release the camera before mostCurrent is cleared below.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An activity that is not finishing is remembered so a new instance can finish it.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume after onResume returns, but only if the same instance is still
     * current; a message left over from a replaced instance does nothing.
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
            BA.LogInfo("** Activity (qrscanner) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first; the hook gets the request and result codes but not
		// the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, whose sub gives this instance a fresh torch button wrapper.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises activity_permissionresult once per requested permission, pairing each name with whether
 * its result equals 0, Android's granted value. For example, a granted camera request raises it
 * with android.permission.CAMERA and true.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Non-null only between _opencamera and _closecamera. The open and close paths test for null so
 * that the camera is neither opened nor released twice.
 */
public android.hardware.Camera _camera = null;
public android.view.SurfaceView _preview = null;
public anywheresoftware.b4a.objects.ButtonWrapper _torch_btn = null;
/** Who opened the scanner: the text read goes to its qrscanner_Result sub. */
public static Object _caller = null;
/**
 * Loads the qrscanner layout and asks for the camera permission; the answer arrives in
 * _activity_permissionresult, where the preview is built.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("qrscanner",mostCurrent.activityBA);
main._runtimepermissions.CheckAndRequest(processBA,"android.permission.CAMERA");
return "";
}
/**
 * A refusal closes the scanner without a result, so qrscanner_Result is not called.
 */
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if (Common.Not(_result)) { 
mostCurrent._activity.Finish();
return "";
 };
// the camera's preview fills the screen under the torch button; the camera runs while the preview shows
mostCurrent._preview = new android.view.SurfaceView(mostCurrent);
mostCurrent._activity.AddView(mostCurrent._preview,(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
// The torch button is raised above the preview added after it.
mostCurrent._torch_btn.BringToFront();
// surfaceCreated opens the camera only when none is open, and after any failure to open it logs
// the error and finishes the activity; surfaceDestroyed releases the camera.
mostCurrent._preview.getHolder().addCallback(new android.view.SurfaceHolder.Callback() {
public void surfaceCreated(android.view.SurfaceHolder _holder) {
try {
if (mostCurrent != null && mostCurrent._camera == null) _opencamera(_holder);
} catch (Exception e) {
BA.LogInfo("camera: "+e);
mostCurrent._activity.Finish();
}
}
public void surfaceChanged(android.view.SurfaceHolder _holder,int _format,int _width,int _height) {
}
public void surfaceDestroyed(android.view.SurfaceHolder _holder) {
_closecamera();
}
});
return "";
}
/**
 * Opens the default camera, draws its preview into the given surface and sends every preview frame
 * to _frame. A failure to open throws to the caller.
 */
public static String  _opencamera(android.view.SurfaceHolder _holder) throws Exception{
mostCurrent._camera = android.hardware.Camera.open();
mostCurrent._camera.setPreviewDisplay(_holder);
// each frame of the preview is read as a QR code
mostCurrent._camera.setPreviewCallback(new android.hardware.Camera.PreviewCallback() {
public void onPreviewFrame(byte[] _data,android.hardware.Camera _cam) {
_frame(_data,_cam.getParameters().getPreviewSize());
}
});
mostCurrent._camera.startPreview();
return "";
}
/**
 * Does nothing when no instance is current or no camera is open, so pause and surface destruction
 * can both call it. The frame callback is removed before the preview stops and the camera is
 * released.
 */
public static String  _closecamera() {
if (mostCurrent != null && mostCurrent._camera != null) { 
mostCurrent._camera.setPreviewCallback(null);
mostCurrent._camera.stopPreview();
mostCurrent._camera.release();
mostCurrent._camera = null;
 };
return "";
}
/**
 * Treats the frame as a luminance plane of width by height bytes, cropped to the whole frame and
 * not mirrored, then binarizes it and decodes it as a QR code. Any ReaderException, such as a
 * checksum or format failure, returns an empty string, and scanning goes on with the next frame.
 */
public static String  _frame(byte[] _data,android.hardware.Camera.Size _size) {
String _text = "";
try {
_text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
new com.google.zxing.PlanarYUVLuminanceSource(_data,_size.width,_size.height,0,0,_size.width,_size.height,false)))).getText();
} catch (com.google.zxing.ReaderException e) {
// no code in this frame
return "";
}
// a code is read: it goes back to whoever opened the scanner
_closecamera();
// Closing the camera just before stops later frames from reading the code again. For example, a
// frame holding ABC delivers ABC once as the one argument of the delayed qrscanner_Result call and
// ends the scanner.
Common.CallSubDelayed2(processBA,_caller,"qrscanner_Result",(Object)(_text));
mostCurrent._activity.Finish();
return "";
}
public static String  _torch_btn_click() throws Exception{
android.hardware.Camera.Parameters _p = null;
// Without an open camera the click does nothing.
if (mostCurrent._camera == null) { 
return "";};
_p = mostCurrent._camera.getParameters();
// the torch switches to the other state than the camera's
_p.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH.equals(_p.getFlashMode()) ? android.hardware.Camera.Parameters.FLASH_MODE_OFF : android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
// The changed flash mode takes effect only once the parameters are set back on the camera.
mostCurrent._camera.setParameters(_p);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// the camera is let go while the activity is paused
_closecamera();
return "";
}
/**
 * Reopens the camera after a pause, but only when the preview exists, no camera is open and the
 * preview surface is still valid; otherwise the surfaceCreated callback opens it.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._preview != null && mostCurrent._camera == null && mostCurrent._preview.getHolder().getSurface().isValid()) { 
_opencamera(mostCurrent._preview.getHolder());
 };
return "";
}
/**
 * Runs for each new instance from afterFirstLayout, so every instance gets its own torch button
 * wrapper before activity_create loads the layout.
 */
public static String  _globals() throws Exception{
mostCurrent._torch_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Clears _caller, the one process-wide value this module keeps.
 */
public static String  _process_globals() throws Exception{
_caller = null;
return "";
}
}
