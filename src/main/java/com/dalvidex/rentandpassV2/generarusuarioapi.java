package com.dalvidex.rentandpassV2;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The guest's account on the lock cloud API (login._apiurl): registers it (/user/register), grants it the booked
 * locks for the stay (/key/send) and hands the guest the account and access code by email.
 */
public class generarusuarioapi extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.generarusuarioapi");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.generarusuarioapi.class).invoke(this, new Object[] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

public Common __c = null;
public String _username = "";
public String _password = "";
public String  _class_globals() throws Exception{
_username = "";
_password = "";
return "";
}
/**
 * The seed (hotel id and the current ticks) is unique per booking and becomes the account's user name.
 */
public String  _initialize(BA _ba,String _seed) throws Exception{
innerInitialize(_ba);
_username = _seed;
_password = comfuncs.randomAlphanumeric(ba,(int) (8));
return "";
}
/**
 * Registers the account; completes with True when the API accepted it.
 */
public Common.ResumableSubWrapper  _createuser() throws Exception{
ResumableSub_CreateUser rsub = new ResumableSub_CreateUser(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CreateUser extends BA.ResumableSub {
public ResumableSub_CreateUser(com.dalvidex.rentandpassV2.generarusuarioapi parent) {
this.parent = parent;
}
com.dalvidex.rentandpassV2.generarusuarioapi parent;
httpjob _j = null;
Map _m = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(ba,"register",parent);
comfuncs.postWithParams(ba,_j,login._apiurl+"/user/register",new String[]{"clientId",login._clientid,"clientSecret",login._clientsecret,"username",parent._username,"password",parent._password});
Common.WaitFor("jobdone", ba, this, _j);
return;
case 1:
this.state = -1;
_j = (httpjob) result[0];
_m = parent._answer(_j);
// The API may prefix the name it registered; that name is the one to sign in with.
if (_m != null && _m.ContainsKey((Object)("username"))) {
parent._username = BA.ObjectToString(_m.Get((Object)("username")));}
Common.ReturnFromResumableSub(this,(Object)(_m != null));
return;
        }
    }
}
}
/**
 * Grants the account each lock (lock ids) from StartDate to EndDate, registering it first when CreateAccount
 * is True; completes with True when every lock was granted.
 */
public Common.ResumableSubWrapper  _startusercreation(List _locks,long _startdate,long _enddate,boolean _createaccount) throws Exception{
ResumableSub_StartUserCreation rsub = new ResumableSub_StartUserCreation(this,_locks,_startdate,_enddate,_createaccount);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_StartUserCreation extends BA.ResumableSub {
public ResumableSub_StartUserCreation(com.dalvidex.rentandpassV2.generarusuarioapi parent,List _locks,long _startdate,long _enddate,boolean _createaccount) {
this.parent = parent;
this._locks = _locks;
this._startdate = _startdate;
this._enddate = _enddate;
this._createaccount = _createaccount;
}
com.dalvidex.rentandpassV2.generarusuarioapi parent;
List _locks;
long _startdate;
long _enddate;
boolean _createaccount;
int _i = 0;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 2;
if (_createaccount) {
Common.WaitFor("complete", ba, this, parent._createuser());
this.state = 1;
return;
}
break;

case 1:
this.state = 2;
if (!((Boolean) result[0])) {
this.state = -1;
Common.ReturnFromResumableSub(this,(Object)(false));
return;
}
break;

case 2:
if (_i >= _locks.getSize()) {
this.state = -1;
Common.ReturnFromResumableSub(this,(Object)(true));
return;
}
this.state = 3;
_j = new httpjob();
_j._initialize(ba,"sendKey",parent);
comfuncs.postWithParams(ba,_j,login._apiurl+"/key/send",new String[]{"clientId",login._clientid,"token",login._sessiontoken,"ID",BA.ObjectToString(_locks.Get(_i)),"username",parent._username,"startDate",BA.NumberToString(_startdate),"endDate",BA.NumberToString(_enddate)});
Common.WaitFor("jobdone", ba, this, _j);
return;

case 3:
_j = (httpjob) result[0];
if (parent._answer(_j) == null) {
this.state = -1;
Common.ReturnFromResumableSub(this,(Object)(false));
return;
}
_i = _i + 1;
this.state = 2;
break;
        }
    }
}
}
/**
 * The JSON answer of a finished job, or Null when the request failed or the API refused it (errcode other than 0).
 */
public Map  _answer(httpjob _j) throws Exception{
Map _m = null;
try {
if (!_j._success) {
comfuncs.appendLog(ba,_j._jobname+": "+_j._errormessage);
return null;}
JSONParser _json = new JSONParser();
_json.Initialize(_j._getstring());
_m = _json.NextObject();
} catch (Exception e) {
ba.setLastException(e);
comfuncs.appendLog(ba,BA.ObjectToString(Common.LastException(ba)));
return null;
} finally {
_j._release();
}
if (_m.ContainsKey((Object)("errcode")) && BA.ObjectToNumber(_m.Get((Object)("errcode"))) != 0) {
comfuncs.appendLog(ba,_j._jobname+": "+BA.ObjectToString(_m.Get((Object)("errmsg"))));
return null;}
return _m;
}
/**
 * Opens the mail app with a message to the guest: the hotel, the booking, the access code and the app account.
 */
public String  _sendwelcomeemail(String _email,String _hotelname,String _id,String _hoteladdr,String _code,String _hotelweb,String _hotelemail) throws Exception{
StringBuilder _body = new StringBuilder();
_body.append(traductor._translate(ba,"Welcome to")).append(" ").append(_hotelname).append("\n");
_body.append(_hoteladdr).append("\n\n");
_body.append(traductor._translate(ba,"Booking")).append(": ").append(_id).append("\n");
_body.append(traductor._translate(ba,"Access code")).append(": ").append(_code).append("\n");
_body.append(traductor._translate(ba,"User")).append(": ").append(_username).append("\n");
_body.append(traductor._translate(ba,"Password")).append(": ").append(_password).append("\n\n");
_body.append(_hotelweb).append("\n").append(_hotelemail);
Intent _in = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"+Uri.encode(_email)));
_in.putExtra(Intent.EXTRA_SUBJECT,traductor._translate(ba,"Welcome to")+" "+_hotelname);
_in.putExtra(Intent.EXTRA_TEXT,_body.toString());
if (_hotelemail.length()>0) {
_in.putExtra(Intent.EXTRA_CC,new String[]{_hotelemail});}
_in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
BA.applicationContext.startActivity(_in);
return "";
}
public void _jobdone(httpjob _job) throws Exception{
}
public void _complete(boolean _result) throws Exception{
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
