/*
 * Runs an Android service that builds the process-wide BA on its first create, runs main's process
 * globals, and raises service_create, service_start and service_destroy to its handler subs. The
 * create handler opens the settings and user stores, copies database connection values from main's
 * server config into login's static fields, and sets up server URLs. It then loads a language and
 * applies saved preferences to comfuncs, reading the stores only after they have been opened.
 * Finally it starts the logger and the time client, initializing the client before asking it for
 * an offset.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

public class starter extends android.app.Service{
    public static starter mostCurrent;
	public static BA processBA;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first create in a process builds the BA and raises service_create; a later
        // create only updates mostCurrent.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.dalvidex.rentandpassV2", "com.dalvidex.rentandpassV2.starter");
            try {
                // main's process globals run before the handler subs are loaded and before
                // service_create is raised.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
    }
	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        processBA.raiseEvent(null, "service_start", intent);
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// it is started again.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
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
public traductor _traductor = null;
public transferlocks _transferlocks = null;
public updatectmpass _updatectmpass = null;
public usuarios _usuarios = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
// the stores of the settings and of the signed-in user
main._keystore._initialize(processBA,File.getDirInternal(),"settings.db");
main._usersettings._initialize(processBA,File.getDirInternal(),"user.db");
// the database of this installation
login._dbhost = BA.ObjectToString(main._serverconfig.Get((Object)("db.host")));
login._dbport2 = BA.ObjectToString(main._serverconfig.Get((Object)("db.port")));
login._dbname = BA.ObjectToString(main._serverconfig.Get((Object)("db.name")));
login._dbuser = BA.ObjectToString(main._serverconfig.Get((Object)("db.user")));
login._dbpass = BA.ObjectToString(main._serverconfig.Get((Object)("db.password")));
// Server URLs are set up only after the database fields above are filled in.
comfuncs.initServerUrls(processBA);
// the language chosen last time, else the device's
if (main._keystore._containskey("lang")) { 
traductor._loadlanguage(processBA,BA.ObjectToString(main._keystore._get("lang")));
 }else {
// "default" is passed when no lang key has been saved.
traductor._loadlanguage(processBA,"default");
 };
// the sort of the locks and the menu colour chosen last time
if (main._keystore._containskey("autoRefresh")) { 
// A missing key leaves comfuncs.isOnline or comfuncs._c_menu unchanged; menu_color is read as a
// number and truncated to int, so 255.0 becomes 255.
comfuncs.isOnline = BA.ObjectToBoolean(main._keystore._get("autoRefresh"));};
if (main._keystore._containskey("menu_color")) { 
comfuncs._c_menu = (int) (BA.ObjectToNumber(main._keystore._get("menu_color")));};
// the log upload and the server clock
comfuncs.logger._initialize(processBA);
comfuncs.ntpClient._initialize(processBA);
// The offset update runs straight after the client is initialized, and so depends on that order.
comfuncs.ntpClient._updateoffset();
return "";
}
public static String  _service_start(Object _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
}
