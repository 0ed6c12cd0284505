// Stand-in for the B4X library class KeyValueStore that B4A compiles into the app's package: a persistent key-value store in an SQLite file.
package com.dalvidex.rentandpassV2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.keyvaluestore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.keyvaluestore.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public SQLiteDatabase _sql1 = null;
public String  _class_globals() throws Exception{
_sql1 = null;
return "";
}
public String  _initialize(BA _ba,String _dir,String _filename) throws Exception{
innerInitialize(_ba);
_sql1 = SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir,_filename),null);
_sql1.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value BLOB)");
return "";
}
public String  _put(String _key,Object _value) throws Exception{
_sql1.execSQL("INSERT OR REPLACE INTO main VALUES(?, ?)",new Object[] {_key,_serialize(_value)});
return "";
}
public Object  _get(String _key) throws Exception{
Cursor _c = _sql1.rawQuery("SELECT value FROM main WHERE key = ?",new String[] {_key});
try {
if (!_c.moveToFirst()) {
return null;}
return _deserialize(_c.getBlob(0));
} finally {
_c.close();
}
}
public boolean  _containskey(String _key) throws Exception{
Cursor _c = _sql1.rawQuery("SELECT count(key) FROM main WHERE key = ?",new String[] {_key});
try {
return _c.moveToFirst() && _c.getInt(0)>0;
} finally {
_c.close();
}
}
public String  _remove(String _key) throws Exception{
_sql1.execSQL("DELETE FROM main WHERE key = ?",new Object[] {_key});
return "";
}
public String  deleteAll() throws Exception{
_sql1.execSQL("DELETE FROM main");
return "";
}
/** Strings, numbers, booleans, byte arrays, Lists and Maps (also inside each other), with a type tag before each value. */
private byte[]  _serialize(Object _value) throws IOException{
ByteArrayOutputStream _out = new ByteArrayOutputStream();
_write(new DataOutputStream(_out),_value);
return _out.toByteArray();
}
private Object  _deserialize(byte[] _data) throws IOException{
return _read(new DataInputStream(new ByteArrayInputStream(_data)));
}
private void _write(DataOutputStream _o,Object _v) throws IOException{
if (_v instanceof AbsObjectWrapper) {
_v = ((AbsObjectWrapper<?>) _v).getObject();}
if (_v == null) {
_o.writeByte(0);
} else if (_v instanceof String) {
_o.writeByte(1);
byte[] _b = ((String) _v).getBytes("UTF8");
_o.writeInt(_b.length);
_o.write(_b);
} else if (_v instanceof Integer) {
_o.writeByte(2);
_o.writeInt((Integer) _v);
} else if (_v instanceof Long) {
_o.writeByte(3);
_o.writeLong((Long) _v);
} else if (_v instanceof Double) {
_o.writeByte(4);
_o.writeDouble((Double) _v);
} else if (_v instanceof Float) {
_o.writeByte(5);
_o.writeFloat((Float) _v);
} else if (_v instanceof Boolean) {
_o.writeByte(6);
_o.writeBoolean((Boolean) _v);
} else if (_v instanceof Short) {
_o.writeByte(7);
_o.writeShort((Short) _v);
} else if (_v instanceof Byte) {
_o.writeByte(8);
_o.writeByte((Byte) _v);
} else if (_v instanceof Character) {
_o.writeByte(9);
_o.writeChar((Character) _v);
} else if (_v instanceof byte[]) {
_o.writeByte(10);
_o.writeInt(((byte[]) _v).length);
_o.write((byte[]) _v);
} else if (_v instanceof java.util.List) {
_o.writeByte(11);
_o.writeInt(((java.util.List<?>) _v).size());
for (Object _e : (java.util.List<?>) _v) {
_write(_o,_e);}
} else if (_v instanceof java.util.Map) {
_o.writeByte(12);
_o.writeInt(((java.util.Map<?,?>) _v).size());
for (java.util.Map.Entry<?,?> _e : ((java.util.Map<?,?>) _v).entrySet()) {
_write(_o,_e.getKey());
_write(_o,_e.getValue());
}
} else {
// This stub throws for anything outside the tagged types, custom types declared with Type
// included. The real KeyValueStore writes values with B4XSerializator, which does handle custom
// types. Because the two byte formats differ, a file written by one cannot be read back by the
// other.
throw new IOException("KeyValueStore: type not supported: " + _v.getClass().getName());
}
}
private Object _read(DataInputStream _i) throws IOException{
switch (_i.readByte()) {
case 0: return null;
case 1: {
byte[] _b = new byte[_i.readInt()];
_i.readFully(_b);
return new String(_b,"UTF8"); }
case 2: return _i.readInt();
case 3: return _i.readLong();
case 4: return _i.readDouble();
case 5: return _i.readFloat();
case 6: return _i.readBoolean();
case 7: return _i.readShort();
case 8: return _i.readByte();
case 9: return _i.readChar();
case 10: {
byte[] _b = new byte[_i.readInt()];
_i.readFully(_b);
return _b; }
case 11: {
int _n = _i.readInt();
java.util.ArrayList<Object> _l = new java.util.ArrayList<Object>(_n);
for (int _k = 0; _k < _n; _k++) {
_l.add(_read(_i));}
return _l; }
case 12: {
int _n = _i.readInt();
Map.MyMap _m = new Map.MyMap();
for (int _k = 0; _k < _n; _k++) {
Object _key = _read(_i);
_m.put(_key,_read(_i));
}
return _m; }
default: throw new IOException("KeyValueStore: unknown value type");
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
