// Stand-in for the B4X library class HttpJob (OkHttpUtils2) that B4A compiles into the app's package: one HTTP request, ending in JobDone(job) on its target.
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.httpjob.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public OkHttpClientWrapper.OkHttpRequest _req = null;
public OkHttpClientWrapper.OkHttpResponse _response = null;
public byte[] _bytes = null;
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = new Object();
_req = new OkHttpClientWrapper.OkHttpRequest();
_response = new OkHttpClientWrapper.OkHttpResponse();
_bytes = null;
return "";
}
public String  _initialize(BA _ba,String _name,Object _target_) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _target_;
return "";
}
public String  postString(String _link,String _text) throws Exception{
_req.InitializePost2(_link,_text.getBytes("UTF8"));
httputils2service._submitjob(this);
return "";
}
public String  putString(String _link,String _text) throws Exception{
_req.InitializePut2(_link,_text.getBytes("UTF8"));
httputils2service._submitjob(this);
return "";
}
public String  _download2(String _link,String[] _parameters) throws Exception{
_req.Initialize(_escapelink(_link,_parameters));
httputils2service._submitjob(this);
return "";
}
public String  _delete2(String _link,String[] _parameters) throws Exception{
_req.InitializeDelete(_escapelink(_link,_parameters));
httputils2service._submitjob(this);
return "";
}
public String  _escapelink(String _link,String[] _parameters) throws Exception{
StringBuilder _sb = new StringBuilder(_link);
if (_parameters.length>0) {
_sb.append("?");}
for (int _i = 0; _i < _parameters.length; _i += 2) {
if (_i>0) {
_sb.append("&");}
_sb.append(java.net.URLEncoder.encode(_parameters[_i],"UTF-8")).append("=").append(java.net.URLEncoder.encode(_parameters[_i+1],"UTF-8"));
}
return _sb.toString();
}
public OkHttpClientWrapper.OkHttpRequest  getRequest() throws Exception{
return _req;
}
public String  _getstring() throws Exception{
return new String(_bytes == null ? new byte[0] : _bytes,"UTF8");
}
/**
 * In this stub, Release only drops the bytes held in memory; the real HttpJob's Release deletes
 * the response's temporary file.
 */
public String  _release() throws Exception{
_bytes = null;
return "";
}
/**
 * The id argument is ignored in this stub; the real HttpJob's Complete stores it as the job's task
 * id before raising JobDone.
 */
public String  _complete(int _id) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",this);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
