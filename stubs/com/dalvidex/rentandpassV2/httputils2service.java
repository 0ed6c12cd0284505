// Stand-in for the B4X service module HttpUtils2Service (OkHttpUtils2) that B4A compiles into the app's package: runs HttpJob requests over OkHttp.
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class httputils2service {
public static OkHttpClient _hc = null;
public static int _taskidcounter = 0;
public static String  _process_globals() throws Exception{
_hc = new OkHttpClient.Builder().connectTimeout(30,java.util.concurrent.TimeUnit.SECONDS).readTimeout(30,java.util.concurrent.TimeUnit.SECONDS).writeTimeout(30,java.util.concurrent.TimeUnit.SECONDS).build();
_taskidcounter = 0;
return "";
}
/** Sends the job's request on the next turn of the UI thread, so that what the caller sets on the request after PostString still applies. */
public static String  _submitjob(final httpjob _job) throws Exception{
if (_hc == null) {
_process_globals();}
final int _taskid = ++_taskidcounter;
BA.handler.post(new Runnable() {
public void run() {
final okhttp3.Request _r;
try {
_r = _job._req.build();
} catch (Exception e) {
_completewitherror(_job,_taskid,e.toString());
return;
}
_hc.newCall(_r).enqueue(new Callback() {
public void onFailure(Call call, java.io.IOException e) {
_completewitherror(_job,_taskid,e.toString());
}
public void onResponse(Call call, final Response response) {
byte[] _data;
try {
_data = response.body().bytes();
} catch (java.io.IOException e) {
_completewitherror(_job,_taskid,e.toString());
return;
} finally {
response.close();
}
final byte[] _body = _data;
BA.handler.post(new Runnable() {
public void run() {
_job._response.setObject(response);
_job._success = response.isSuccessful();
if (_job._success) {
_job._bytes = _body;
} else {
String _err = new String(_body,java.nio.charset.StandardCharsets.UTF_8);
_job._errormessage = _err.length()>0 ? _err : response.message();
}
_complete(_job,_taskid);
}
});
}
});
}
});
return "";
}
public static void  _completewitherror(final httpjob _job,final int _taskid,final String _message) {
BA.handler.post(new Runnable() {
public void run() {
_job._success = false;
_job._errormessage = _message;
_complete(_job,_taskid);
}
});
}
public static void  _complete(httpjob _job,int _taskid) {
try {
_job._complete(_taskid);
} catch (Exception e) {
BA.Log("HttpJob " + _job._jobname + ": " + e);
}
}
}
