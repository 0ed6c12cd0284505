/*
 * Loads interface text translations from asset files and answers lookups from shared static state.
 * _loadlanguage first rebuilds the language catalogue from langs.txt through _loadlanguages. It
 * then resolves "default" to the device language. It fills _translations from lang_<code>.txt
 * unless the language is English or not in the catalogue. _translate maps a key to its translated
 * text and falls back to the key itself. _process_globals must have run first, because
 * _loadlanguage calls methods on the _translations map that it creates.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.Arrays;

public class traductor {
/**
 * Static instance through which module references such as _comfuncs are reached from the static
 * methods.
 */
private static traductor mostCurrent = new traductor();

public static Object getObject() {
		// Static code module: it has no instance object to hand out, so this always throws.
		throw new RuntimeException("Code module does not support this method.");}
 
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Translation key to translated text for the loaded language; cleared and refilled on each
 * _loadlanguage call.
 */
public static anywheresoftware.b4a.objects.collections.Map _translations = null;
public static String _language = "";
/**
 * True only while a non-English language file is in use; _translate passes input through unchanged
 * when false.
 */
public static boolean _langloaded = false;
/**
 * Catalogue read from langs.txt, with the left side of each line as key and the right side as
 * value.
 */
public static anywheresoftware.b4a.objects.collections.Map _languages = null;
public static String _extratext = "";
public static String _othertext = "";
public b4a.example.dateutils _dateutils = null;
public com.dalvidex.rentandpassV2.main _main = null;
public com.dalvidex.rentandpassV2.lockinit _lockinit = null;
public com.dalvidex.rentandpassV2.gwlist _gwlist = null;
public com.dalvidex.rentandpassV2.login _login = null;
public com.dalvidex.rentandpassV2.comfuncs _comfuncs = null;
public com.dalvidex.rentandpassV2.checkin _checkin = null;
public com.dalvidex.rentandpassV2.about _about = null;
public com.dalvidex.rentandpassV2.calendario _calendario = null;
public com.dalvidex.rentandpassV2.crypdecryp _crypdecryp = null;
public com.dalvidex.rentandpassV2.invalidatecards _invalidatecards = null;
public com.dalvidex.rentandpassV2.issuecards _issuecards = null;
public com.dalvidex.rentandpassV2.qrscanner _qrscanner = null;
public com.dalvidex.rentandpassV2.reboot _reboot = null;
public com.dalvidex.rentandpassV2.starter _starter = null;
public com.dalvidex.rentandpassV2.transferlocks _transferlocks = null;
public com.dalvidex.rentandpassV2.updatectmpass _updatectmpass = null;
public com.dalvidex.rentandpassV2.usuarios _usuarios = null;
public com.dalvidex.rentandpassV2.httputils2service _httputils2service = null;
public com.dalvidex.rentandpassV2.xuiviewsutils _xuiviewsutils = null;
/**
 * Linear scan of catalogue values, not keys; true if any value equals _l exactly (case-sensitive),
 * and false on an empty catalogue.
 */
public static boolean  _islanguagename(anywheresoftware.b4a.BA _ba,String _l) throws Exception{
BA.IterableList _ln = null;
int _x = 0;
boolean _bres = false;
_ln = traductor._languages.Values();
_x = 0;
_bres = Common.False;
{
final int step3 = 1;
final int limit3 = (int) (_ln.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit3 ;_x = _x + step3 ) {
if (BA.ObjectToString(_ln.Get(_x)).equals(_l)) { 
_bres = Common.True;
 };
 }
};
return _bres;
}
/**
 * Copies the catalogue keys into a new list in the map's iteration order.
 */
public static anywheresoftware.b4a.objects.collections.List  _getlanguagelist(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
BA.IterableList _m = null;
int _x = 0;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_m = traductor._languages.Keys();
_x = 0;
{
final int step4 = 1;
final int limit4 = (int) (_m.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit4 ;_x = _x + step4 ) {
_l.Add(BA.ObjectToString(_m.Get(_x)));
 }
};
return _l;
}
public static String  _getlanguagename(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
return BA.ObjectToString(traductor._languages.Get((Object)(_s)));
}
/**
 * Runs Locale.getDefault().getLanguage() via reflection, giving a lowercase language code such as
 * "es".
 */
public static String  _getsystemlanguage(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
_ref.Target = _ref.RunStaticMethod("java.util.Locale","getDefault",(Object[])(Common.Null),(String[])(Common.Null));
return BA.ObjectToString(_ref.RunMethod("getLanguage"));
}
public static String  _loadlanguage(anywheresoftware.b4a.BA _ba,String _lang) throws Exception{
anywheresoftware.b4a.objects.collections.List _ll = null;
String _line = "";
int _x = 0;
String[] _parts = null;
traductor._languages.Initialize();
// The catalogue is rebuilt before _translations is cleared, so its lines go through _translate
// using whatever translation was loaded before this call.
_loadlanguages(_ba);
_ll = new anywheresoftware.b4a.objects.collections.List();
Arrays.fill(new String[0], "");
_x = 0;
traductor._langloaded = Common.True;
if (traductor._translations.IsInitialized()) { 
traductor._translations.Clear();}
else {
traductor._translations.Initialize();};
if ((_lang).equals("default")) { 
_lang = _getsystemlanguage(_ba);
 };
mostCurrent._comfuncs.appendLog(_ba,"Idioma = "+_lang);
// Example: "es" listed among catalogue values selects lang_es.txt; "en", "EN" or an unlisted code
// falls to English with no file.
if (Common.Not(_lang.equalsIgnoreCase("en")) && _islanguagename(_ba,_lang)) { 
traductor._language = _lang;
_lang = "lang_"+_lang+".txt";
 }else {
 // English is the default reference language and needs no file
traductor._language = "en";
traductor._langloaded = Common.False;
 };
if (traductor._langloaded) { 
_ll = Common.File.ReadList(Common.File.getDirAssets(),_lang);
{
final int step23 = 1;
final int limit23 = (int) (_ll.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit23 ;_x = _x + step23 ) {
_line = BA.ObjectToString(_ll.Get(_x));
_parts = Common.Regex.Split("=",_line);
// Lines without '=' give one part and are skipped; "k=a=b" gives three parts, so the branch below
// stores "a=b" under "k".
if (_parts.length==2) { 
traductor._translations.Put((Object)(_parts[(int) (0)]),(Object)(_parts[(int) (1)]));
 }else if(_parts.length>2) { 
 // the translated text itself contains '=', keep everything after the first one
traductor._translations.Put((Object)(_parts[(int) (0)]),(Object)(_line.substring((int) (_line.indexOf("=")+1))));
 };
 }
};
 };
return "";
}
public static String  _translate(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String[] _parts = null;
int _x = 0;
// Before any language is loaded, or for a key missing from the file, the key itself is returned.
if (traductor._langloaded) { 
if (traductor._translations.ContainsKey((Object)(_s))) { 
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_x = 0;
 // escaped line breaks in the translation become real ones
_parts = Common.Regex.Split("\\\\n\\ ",BA.ObjectToString(traductor._translations.Get((Object)(_s))));
{
final int step8 = 1;
final int limit8 = (int) (_parts.length-1);
_x = (int) (0) ;
for (;_x <= limit8 ;_x = _x + step8 ) {
_sb.Append(_parts[_x]);
// A line break goes only between parts, so "Hola\n mundo" becomes "Hola", CRLF, "mundo", and a
// translation without the sequence comes back unchanged.
if (_x<_parts.length-1) { 
_sb.Append(Common.CRLF);};
 }
};
return _sb.ToString();
 }
 }
return _s;
}
/**
 * Resets every shared field, creating fresh maps and marking no language as loaded.
 */
public static String  _process_globals() throws Exception{
_translations = new anywheresoftware.b4a.objects.collections.Map();
_language = "";
_langloaded = Common.False;
_languages = new anywheresoftware.b4a.objects.collections.Map();
_extratext = "";
_othertext = "";
return "";
}
public static String  _loadlanguages(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _ll = null;
String[] _parts = null;
int _x = 0;
_ll = new anywheresoftware.b4a.objects.collections.List();
_x = 0;
_ll = Common.File.ReadList(Common.File.getDirAssets(),"langs.txt");
{
final int step3 = 1;
final int limit3 = (int) (_ll.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit3 ;_x = _x + step3 ) {
 // each line is a key=value pair
_parts = Common.Regex.Split("=",_translate(_ba,BA.ObjectToString(_ll.Get(_x))));
// Every line must contain '=', since a line without it has no parts[1] and throws; text after a
// second '=' is dropped, and a repeated key keeps its last value.
_languages.Put((Object)(_parts[(int) (0)]),(Object)(_parts[(int) (1)]));
 }
};
return "";
}
}
