/*
 * Hides short strings with a keyed XOR followed by a hex-digit substitution table, and wraps AES
 * encryption and SHA-1/MD5 hashing. _process_globals reads the two keys from main._serverconfig
 * and creates the shared ByteConverter, so it must run before _encodekeyed or _decodekeyed is
 * called with an empty key. _encodekeyed XORs the character codes, writes each byte as two hex
 * digits through _padleft and swaps every digit for a random variant from a config table.
 * _decodekeyed undoes those steps in reverse order with _strtoint and _intarraytostring. The AES
 * helpers take both the key and, for CBC, the initialisation vector from the password's UTF-8
 * bytes.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.BA;

public class crypdecryp {
	/**
	 * Static instance through which the static methods reach the comfuncs helpers safeSubstring
	 * and appendLog.
	 */
	private static crypdecryp mostCurrent = new crypdecryp();
	
public static String _clave_encriptar = "";
/**
 * Passing exactly this key to _encodekeyed or _decodekeyed switches both methods to the
 * crypt.codes.* substitution tables.
 */
public static String _clave_encriptar_codigos = "";
/**
 * Shared by _encodekeyed for hex output and replaced with a new converter on every call to
 * _decryptcbc_ or _decryptecb.
 */
public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _byteconverter = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public com.dalvidex.rentandpassV2.main _main = null;
public com.dalvidex.rentandpassV2.lockinit _lockinit = null;
public com.dalvidex.rentandpassV2.gwlist _gwlist = null;
public com.dalvidex.rentandpassV2.login _login = null;
public com.dalvidex.rentandpassV2.comfuncs _comfuncs = null;
public com.dalvidex.rentandpassV2.checkin _checkin = null;
public com.dalvidex.rentandpassV2.about _about = null;
public com.dalvidex.rentandpassV2.calendario _calendario = null;
public com.dalvidex.rentandpassV2.invalidatecards _invalidatecards = null;
public com.dalvidex.rentandpassV2.issuecards _issuecards = null;
public com.dalvidex.rentandpassV2.qrscanner _qrscanner = null;
public com.dalvidex.rentandpassV2.reboot _reboot = null;
public com.dalvidex.rentandpassV2.starter _starter = null;
public com.dalvidex.rentandpassV2.traductor _traductor = null;
public com.dalvidex.rentandpassV2.transferlocks _transferlocks = null;
public com.dalvidex.rentandpassV2.updatectmpass _updatectmpass = null;
public com.dalvidex.rentandpassV2.usuarios _usuarios = null;
public com.dalvidex.rentandpassV2.httputils2service _httputils2service = null;
public com.dalvidex.rentandpassV2.xuiviewsutils _xuiviewsutils = null;

/**
 * A code module has no instance object, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
// Each key comes from the server config and falls back to a built-in default when the entry is
// absent.
_clave_encriptar = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.key", com.dalvidex.rentandpassV2.main.decodestring(new byte[]{}, 161942)));
_clave_encriptar_codigos = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.codes.key", com.dalvidex.rentandpassV2.main.decodestring(new byte[]{}, 845066)));
_byteconverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
return "";
}
// Maps each substituted character back to hex, parses the bytes and XORs them with the key (skipping key index 0).
public static String  _decodekeyed(anywheresoftware.b4a.BA _ba,String _encoded,String _clave) throws Exception{
int _i = 0;
int _k = 0;
int _lenstr = 0;
int _lenkey = 0;
int[] _kchars = null;
int[] _achars = null;
String _hdg = "";
String _hdgorig = "";
String _hex = "";
int _ach = 0;
int _offset = 0;
// An empty key means the general key loaded by _process_globals.
if ((_clave).equals("")) { 
_clave = _clave_encriptar;};
if ((_clave).equals(_clave_encriptar_codigos)) { 
_hdgorig = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.codes.hdgorig", ""));
_hdg = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.codes.hdg", ""));
 }else {
_hdgorig = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.hdgorig", ""));
_hdg = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.hdg", ""));
 };
// Every byte is written as two encoded characters, so an odd length cannot be split and yields an
// empty result.
if (_encoded.length()%2!=0) { 
if (true) return "";};
_lenstr = (int) (_encoded.length()/(double)2);
_kchars = new int[_lenstr];
;
{
final int step16 = 1;
final int limit16 = (int) (_encoded.length()-1);
_i = (int) (0) ;
for (;(step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16) ;_i = ((int)(0 + _i + step16))  ) {
// Each hex digit owns three consecutive slots in hdgorig, so dividing the found index by 3 gives
// its position in hdg; for example, index 7 gives offset 2, the third hdg character. Characters
// absent from hdgorig are dropped.
_ach = _hdgorig.indexOf(BA.ObjectToString(_encoded.charAt(_i)));
if (_ach>=0) { 
_offset = (int) (_ach/(double)3);
_hex = _hex+mostCurrent._comfuncs.safeSubstring(_ba,_hdg,_offset,(int) (1));
 };
 }
};
try {
{
final int step24 = 1;
final int limit24 = (int) (_lenstr-1);
_i = (int) (0) ;
for (;(step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24) ;_i = ((int)(0 + _i + step24))  ) {
// Consecutive pairs of hex digits are parsed in base 16; a parse failure is logged in the catch
// block and the method returns an empty string.
_kchars[_i] = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(mostCurrent._comfuncs.safeSubstring(_ba,_hex,(int) (_i*2),(int) (2)),(int) (16));
 }
};
 } 
       catch (Exception e29) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e29);
mostCurrent._comfuncs.appendLog(_ba,"---Fallo en decodificacion---");
if (true) return "";
 };
_lenkey = _clave.length();
_achars = _strtoint(_ba,_clave);
_k = (int) (0);
{
final int step30 = 1;
final int limit30 = (int) (_lenstr-1);
_i = (int) (0) ;
for (;(step30 > 0 && _i <= limit30) || (step30 < 0 && _i >= limit30) ;_i = ((int)(0 + _i + step30))  ) {
// k is advanced before use and wraps back to 1, so a four-character key is applied as indexes
// 1,2,3,1,2,3; this walk must stay identical to the one in _encodekeyed or decoding gives wrong
// characters.
_k = (int) (_k+1);
if (_k>=_lenkey) { 
_k = (int) (1);};
_kchars[_i] = anywheresoftware.b4a.keywords.Common.Bit.Xor(_kchars[_i],_achars[_k]);
 }
};
// Each recovered byte becomes one character, so the result has one character per pair of encoded
// characters.
if (true) return _intarraytostring(_ba,_kchars).substring((int) (0),_lenstr);
return "";
}
// XORs the message with the key (skipping key index 0), hex-encodes it and substitutes each hex digit with one of its table variants.
public static String  _encodekeyed(anywheresoftware.b4a.BA _ba,String _msg,String _clave) throws Exception{
String _result = "";
int _len = 0;
int _keylen = 0;
int _j = 0;
int _i = 0;
int[] _chars = null;
int[] _kchars = null;
String _hd = "";
byte[] _byte = null;
String _hdg = "";
String _hdgorig = "";
int _k = 0;
if ((_clave).equals("")) { 
_clave = _clave_encriptar;};
if ((_clave).equals(_clave_encriptar_codigos)) { 
_hdgorig = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.codes.hdgorig", ""));
_hdg = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.codes.hdg", ""));
 }else {
_hdgorig = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.hdgorig", ""));
_hdg = BA.ObjectToString(com.dalvidex.rentandpassV2.main._serverconfig.GetDefault("crypt.hdg", ""));
 };
_len = _msg.length();
_keylen = _clave.length();
_chars = _strtoint(_ba,_msg);
_kchars = _strtoint(_ba,_clave);
_j = (int) (0);
{
final int step14 = 1;
final int limit14 = (int) (_len-1);
_i = (int) (0) ;
for (;(step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14) ;_i = ((int)(0 + _i + step14))  ) {
// Same key walk as in _decodekeyed: j starts at 1 and cycles back to 1 after the last key index.
_j = (int) (_j+1);
if (_j>=_keylen) { 
_j = (int) (1);};
_chars[_i] = anywheresoftware.b4a.keywords.Common.Bit.Xor(_chars[_i],_kchars[_j]);
 }
};
_hd = "";
{
final int step19 = 1;
final int limit19 = (int) (_len-1);
_i = (int) (0) ;
for (;(step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19) ;_i = ((int)(0 + _i + step19))  ) {
// The cast keeps only the low 8 bits, so character codes above 255 do not survive a round trip
// through _decodekeyed.
_byte = new byte[]{(byte) (_chars[_i])};
// Padding to two digits keeps one fixed-width pair per byte, which _decodekeyed relies on when it
// splits the hex into pairs.
_hd = _hd+_padleft(_ba,_byteconverter.HexFromBytes(_byte),(int) (2));
 }
};
{
final int step24 = 1;
final int limit24 = (int) (_hd.length()-1);
_i = (int) (0) ;
for (;(step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24) ;_i = ((int)(0 + _i + step24))  ) {
_k = _hdg.indexOf(BA.ObjectToString(_hd.charAt(_i)));
if (_k>=0) { 
// Rnd includes its minimum and excludes its maximum, so j is 1 or 2 and slot k*3 is never written.
// The same message can therefore encode differently on each call and still decode to the same
// text, because _decodekeyed divides by 3.
_j = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (3));
_result = _result+mostCurrent._comfuncs.safeSubstring(_ba,_hdgorig,(int) (_k*3+_j),(int) (1));
 };
 }
};
if (true) return _result;
return "";
}
/**
 * Prepends l zeros and keeps the last l characters, so "A" with l=2 becomes "00A" and then "0A";
 * an input longer than l is cut to its last l characters.
 */
public static String  _padleft(anywheresoftware.b4a.BA _ba,String _str,int _l) throws Exception{
int _i = 0;
String _cad = "";
_i = 0;
_cad = "";
{
final int step3 = 1;
final int limit3 = (int) (_l-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_cad = _cad+"0";
 }
};
_cad = _cad+_str;
if (true) return _cad.substring((int) (_cad.length()-_l));
return "";
}
/**
 * Builds the string one character per code with Chr, the inverse of _strtoint.
 */
public static String  _intarraytostring(anywheresoftware.b4a.BA _ba,int[] _charcodes) throws Exception{
int _n = 0;
String _result = "";
_n = 0;
_result = "";
{
final int step3 = 1;
final int limit3 = (int) (_charcodes.length-1);
_n = (int) (0) ;
for (;(step3 > 0 && _n <= limit3) || (step3 < 0 && _n >= limit3) ;_n = ((int)(0 + _n + step3))  ) {
_result = _result+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_charcodes[_n]));
 }
};
if (true) return _result;
return "";
}
public static String  _sha1hex(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _md = null;
_md = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
// The digest is taken over the UTF-8 bytes, and the hex is returned in lower case.
if (true) return new anywheresoftware.b4a.agraham.byteconverter.ByteConverter().HexFromBytes(_md.GetMessageDigest(_text.getBytes("UTF8"),"SHA-1")).toLowerCase();
return "";
}
public static String  _md5hex(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _md = null;
_md = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
// Unlike _sha1hex, the hex case is left as ByteConverter produces it.
if (true) return new anywheresoftware.b4a.agraham.byteconverter.ByteConverter().HexFromBytes(_md.GetMessageDigest(_text.getBytes("UTF8"),"MD5"));
return "";
}
/**
 * The password's UTF-8 bytes serve as both the AES key and the initialisation vector; AES needs a
 * 16, 24 or 32 byte key and a 16 byte vector, so only 16-byte passwords are accepted here. The
 * plaintext is decoded as UTF-8.
 */
public static String  _decryptcbc_(anywheresoftware.b4a.BA _ba,byte[] _bytes,String _pa) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper _cwd = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
byte[] _pab = null;
byte[] _encrypted = null;
_cwd = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
// Replaces the shared static converter that _encodekeyed also uses.
_byteconverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_pab = _pa.getBytes("UTF8");
_cwd.Initialize("AES/CBC/PKCS7Padding");
_kg.Initialize("AES");
_kg.KeyFromBytes(_pab);
_cwd.setInitialisationVector(_pab);
_encrypted = _cwd.Decrypt(_bytes,_kg.getKey(),anywheresoftware.b4a.keywords.Common.True);
if (true) return _byteconverter.StringFromBytes(_encrypted,"UTF8");
return "";
}
/**
 * ECB uses no initialisation vector, so the false flag goes with it; the password's UTF-8 bytes
 * must be 16, 24 or 32 bytes long to form an AES key.
 */
public static String  _decryptecb(anywheresoftware.b4a.BA _ba,byte[] _bytes,String _pa) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper _cwd = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
byte[] _pab = null;
byte[] _encrypted = null;
_cwd = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_byteconverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_pab = _pa.getBytes("UTF8");
_cwd.Initialize("AES/ECB/PKCS5Padding");
_kg.Initialize("AES");
_kg.KeyFromBytes(_pab);
_encrypted = _cwd.Decrypt(_bytes,_kg.getKey(),anywheresoftware.b4a.keywords.Common.False);
if (true) return _byteconverter.StringFromBytes(_encrypted,"UTF8");
return "";
}
/**
 * Mirror of _decryptcbc_: the same password must be used to decrypt, and the raw cipher bytes are
 * returned without any text encoding.
 */
public static byte[]  _encryptcbc(anywheresoftware.b4a.BA _ba,byte[] _bytes,String _pa) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper _cwd = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
byte[] _pab = null;
byte[] _encrypted = null;
_cwd = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_pab = _pa.getBytes("UTF8");
_cwd.Initialize("AES/CBC/PKCS7Padding");
_kg.Initialize("AES");
_kg.KeyFromBytes(_pab);
_cwd.setInitialisationVector(_pab);
_encrypted = _cwd.Encrypt(_bytes,_kg.getKey(),anywheresoftware.b4a.keywords.Common.True);
if (true) return _encrypted;
return null;
}
/**
 * Mirror of _decryptecb; the output is raw bytes padded to whole 16-byte AES blocks.
 */
public static byte[]  _encryptecb(anywheresoftware.b4a.BA _ba,byte[] _bytes,String _pa) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper _cwd = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
byte[] _pab = null;
byte[] _encrypted = null;
_cwd = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_pab = _pa.getBytes("UTF8");
_cwd.Initialize("AES/ECB/PKCS5Padding");
_kg.Initialize("AES");
_kg.KeyFromBytes(_pab);
_encrypted = _cwd.Encrypt(_bytes,_kg.getKey(),anywheresoftware.b4a.keywords.Common.False);
if (true) return _encrypted;
return null;
}
/**
 * Returns one Asc code per UTF-16 character, which the keyed XOR methods use for both the message
 * and the key.
 */
public static int[]  _strtoint(anywheresoftware.b4a.BA _ba,String _str) throws Exception{
int[] _ch = null;
int _i = 0;
_ch = new int[_str.length()];
;
{
final int step2 = 1;
final int limit2 = (int) (_str.length()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
_ch[_i] = anywheresoftware.b4a.keywords.Common.Asc(_str.charAt(_i));
 }
};
if (true) return _ch;
return null;
}
}
