// Stand-in for the B4X library class ContactsUtils that B4A compiles into the app's package: reads the device's contacts and their phone numbers.
package com.dalvidex.rentandpassV2;

import android.database.Cursor;
import android.provider.ContactsContract;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class contactsutils extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.contactsutils");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.contactsutils.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public static class _cucontact{
public boolean IsInitialized;
public long Id;
public String DisplayName;
public void Initialize() {
IsInitialized = true;
Id = 0L;
DisplayName = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The library's cuPhone also carries a PhoneType, but this stub keeps only Number.
 */
public static class _cuphone{
public boolean IsInitialized;
public String Number;
public void Initialize() {
IsInitialized = true;
Number = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
return "";
}
/** All contacts (only those of visible groups when asked), as _cucontact. */
public List  _findallcontacts(boolean _visibleonly) throws Exception{
List _res = new List();
_res.Initialize();
Cursor _c = ba.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
		new String[] {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME_PRIMARY},
		_visibleonly ? ContactsContract.Contacts.IN_VISIBLE_GROUP + " = 1" : null,null,null);
if (_c == null) {
return _res;}
try {
while (_c.moveToNext()) {
_cucontact _cu = new _cucontact();
_cu.Initialize();
_cu.Id = _c.getLong(0);
_cu.DisplayName = _c.isNull(1) ? "" : _c.getString(1);
_res.Add((Object)(_cu));
}
} finally {
_c.close();
}
return _res;
}
/** The phone numbers of all contacts: contact id (Long) to a List of _cuphone. */
public Map  _getallphones() throws Exception{
Map _res = new Map();
_res.Initialize();
Cursor _c = ba.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.NUMBER},null,null,null);
if (_c == null) {
return _res;}
try {
while (_c.moveToNext()) {
Long _id = _c.getLong(0);
@SuppressWarnings("unchecked")
java.util.List<Object> _l = (java.util.List<Object>) _res.Get(_id);
if (_l == null) {
_l = new java.util.ArrayList<Object>();
_res.Put(_id,_l);
}
_cuphone _p = new _cuphone();
_p.Initialize();
_p.Number = _c.isNull(1) ? "" : _c.getString(1);
_l.add(_p);
}
} finally {
_c.close();
}
return _res;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
