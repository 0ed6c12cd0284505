/*
 * Static helper module: it holds process-wide constants and state, and many small utilities used
 * across the app. These cover login-state switching, UI helpers, lock feature bit tests, byte and
 * string conversion, HTTP job creation, and the encrypted lock-data packet format. A packet is the
 * Base64 of an encrypted payload followed by 6 MAC bytes. decodeAndDecrypt derives the key from
 * those bytes, and encryptAndEncode builds a packet from a colon-separated MAC string.
 * _process_globals must run before the other members, because appendLog writes to logBuffer and
 * the bit tests, createHttpJob and the timer read values that only it assigns. showProgress starts
 * the ResumableSub_temporizador poll, and hideProgress ends it through the shared timerRunning
 * flag.
 */
package com.dalvidex.rentandpassV2;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import de.torviro.FirebaseUIWrapper;

import java.util.Arrays;

/**
 * Used only through its static members. mostCurrent holds a single instance, and the instance
 * fields are references to the app's other modules.
 */
public class comfuncs {
    private static comfuncs mostCurrent = new comfuncs();

    public Common __c = null;
    public dateutils dateUtils = null;
    public main mainModule = null;
    public lockinit lockInit = null;
    public gwlist gwList = null;
    public login loginModule = null;
    public checkin checkIn = null;
    public about about = null;
    public calendario calendario = null;
    public crypdecryp cryptDecrypt = null;
    public invalidatecards invalidateCards = null;
    public issuecards issueCards = null;
    public qrscanner qrScanner = null;
    public reboot reboot = null;
    public starter starter = null;
    public traductor translator = null;
    public transferlocks transferLocks = null;
    public updatectmpass updateCtmPass = null;
    public usuarios users = null;
    public httputils2service httpUtils2Service = null;
    public xuiviewsutils xuiViewsUtils = null;

    /**
     * A code module has no wrapped object, so this always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Moves to _sc_ry if the current state is _sc_state1 or already _sc_ry, and to _sc_state2
     * otherwise. From _sc_state0, this call followed by setLoginStateTwo gives _sc_state0 →
     * _sc_state2 → _sc_ry.
     */
    public static String setLoginStateOne(BA _ba) throws Exception {
        if (login._sc_current == login._sc_state1 || login._sc_current == login._sc_ry) {
            login._sc_current = login._sc_ry;
        } else {
            login._sc_current = login._sc_state2;
        }
        return "";
    }

    /**
     * Mirror of setLoginStateOne: _sc_state2 or _sc_ry become _sc_ry, and any other state becomes
     * _sc_state1.
     */
    public static String setLoginStateTwo(BA _ba) throws Exception {
        if (login._sc_current == login._sc_state2 || login._sc_current == login._sc_ry) {
            login._sc_current = login._sc_ry;
        } else {
            login._sc_current = login._sc_state1;
        }
        return "";
    }

    // Back to "signed in to no system" (the state setLoginStateOne/Two move on from).
    public static String _resetlogin(BA _ba) throws Exception {
        login._sc_current = login._sc_state0;
        // The chained assignment clears both codes in one statement.
        login._regcode = login._syscode = "";
        return "";
    }

    public static String startActivityObject(BA _ba, Object _act) throws Exception {
        // Prefers the process-level BA when one exists and falls back to _ba itself. Several
        // methods below use the same choice.
        Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba, _act);
        return "";
    }

    public static String _show(BA _ba, String _msg, boolean _long) throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence(_msg), _long);
        return "";
    }

    /**
     * Clearing timerRunning makes a running temporizador leave its wait at its next 100 ms poll.
     * Its timeout branch also needs timerRunning, so it then skips _timer_out.
     */
    public static String hideProgress(BA _ba) throws Exception {
        progressShown = false;
        Common.ProgressDialogHide();
        timerRunning = false;
        return "";
    }

    /**
     * Each call starts a new timer, which times out after sessionTimeoutMillis (30000 once
     * _process_globals has run). All running timers watch the same timerRunning flag, so one
     * hideProgress stops every one of them.
     */
    public static String showProgress(BA _ba, String _msg) throws Exception {
        progressShown = false;
        Common.ProgressDialogShow(_ba, BA.ObjectToCharSequence(_msg));
        startTimer(_ba);
        return "";
    }

    public static String showMsgBoxAsync(BA _ba, String _message, String _title) throws Exception {
        // Async variant: returns immediately instead of waiting for the user to close the box.
        Common.MsgboxAsync(BA.ObjectToCharSequence(_message),
                BA.ObjectToCharSequence(_title), _ba.processBA != null ? _ba.processBA : _ba);
        return "";
    }

    public static String setViewLayout(BA _ba, ConcreteViewWrapper _v, int _left, int _top, int _width,
                                       int _height) throws Exception {
        _v.SetLayout(_left, _top, _width, _height);
        return "";
    }

    public static String invalidateView(BA _ba, ConcreteViewWrapper _v) throws Exception {
        _v.Invalidate();
        return "";
    }

    public static String _closeinputmethod(BA _ba, ActivityWrapper _act) throws Exception {
        // The keyboard is hidden through an IME object bound to _ba.
        new IME().HideKeyboard(_ba);
        return "";
    }

    public static String redrawView(BA _ba, ConcreteViewWrapper _v) throws Exception {
        _v.Invalidate();
        return "";
    }

    public static TypefaceWrapper _fuente_default = null;
    public static TypefaceWrapper _fuente_bold = null;
    public static TypefaceWrapper _fuente_materialicons = null;
    public static TypefaceWrapper _fuente_fontawesome = null;
    public static int _c_cabeceras = 0;
    public static int _c_subtitulo = 0;
    public static int _c_botones = 0;
    public static int _c_menu = 0;
    public static int _c_btn_press = 0;
    public static int _c_fondo = 0;
    public static int _c_letra_tit = 0;
    public static String _dir_internal = "";
    public static String _c_logo_omnitec = "";
    public static String _c_tit_logo_path = "";
    public static String _c_pdf_logo_path = "";
    public static String _app_id = "";
    public static int _t_huesped = 0;
    public static int _t_servicio = 0;
    public static int _t_emergencia = 0;
    public static int _t_global = 0;
    public static int _t_admin = 0;
    public static int _t_propietario = 0;
    public static boolean pendingUpdate = false;
    public static boolean _enb_custom = false;
    public static int retryCount = 0;
    public static Map sessionCache = null;
    public static String sessionToken = "";
    public static String userEmail = "";
    public static String lastHost = "";
    public static boolean isOnline = false;
    public static logsclass logger = null;
    public static sntp ntpClient = null;
    public static String deviceSerial = "";
    public static Map settingsMap = null;
    public static boolean isBusy = false;
    public static String currentLockName = "";
    public static int _est_id = 0;
    public static long timeoutMillis = 0L;
    public static boolean isKeyCreated = false;
    public static boolean isSyncing = false;
    public static boolean isTimedOut = false;
    public static String pendingPayload = "";
    public static StringBuilderWrapper logBuffer = null;
    public static String lastHostTag = "";
    public static long sessionTimeoutMillis = 0L;
    public static boolean timerRunning = false;
    public static Object placeholderObject = null;
    public static Object syncLock = null;
    public static boolean progressShown = false;
    public static String pendingTitle = "";
    public static Object currentResult = null;
    public static Map lockSettings = null;
    public static String _lastconnectionstring = "";
    public static Object _sharedconnector = null;
    public static boolean _testmode = false;
    public static boolean _isauthorized = false;
    public static boolean _secondarytest = false;
    public static String hotelSectors = "";
    public static int _s_normal = 0;
    public static int _s_accessc = 0;
    public static int _s_sbox = 0;
    public static int _s_parking = 0;
    public static int _s_pad = 0;
    public static int _s_cyl = 0;
    public static int _s_remotec = 0;
    public static int _s_safe = 0;
    public static int _http_get = 0;
    public static int _http_post = 0;
    public static int _http_put = 0;
    public static int _http_del = 0;
    public static int _http_post_json = 0;
    public static int bitOne = 0;
    public static int bitTwo = 0;
    public static int _finger_print = 0;
    public static int _wrist_band = 0;
    public static int _auto_lock = 0;
    public static int _passcode_with_delete_function = 0;
    public static int _firmware_settting = 0;
    public static int _modify_passcode_function = 0;
    public static int _manual_lock = 0;
    public static int _password_display_or_hide = 0;
    public static int _gateway_unlock = 0;
    public static int _freeze_lock = 0;
    public static int _cyclic_password = 0;
    public static int bitFlag8192 = 0;
    public static int _config_gateway_unlock = 0;
    public static int _audio_management = 0;
    public static int _nb_lock = 0;
    public static int _get_admin_code = 0;
    public static int _hotel_lock = 0;
    public static int _lock_no_clock_chip = 0;
    public static int _can_not_click_unlock = 0;
    public static int _passage_mode = 0;
    public static int _passage_mode_and_auto_lock_and_can_close = 0;
    public static int _wireless_keyboard = 0;
    public static int bitFlag33554432 = 0;
    public static int _tamper_alert = 0;
    public static int _reset_button = 0;
    public static int _privack_lock = 0;
    public static int _dead_lock = 0;
    public static int _cyclic_ic_or_finger_print = 0;
    public static int _unlock_direction = 0;
    public static int _finger_vein = 0;
    public static int _telink_chip = 0;
    public static int _nb_activite_configuration = 0;
    public static int _cyclic_passcode_can_recovery = 0;
    public static int _wireless_key_fob = 0;
    public static int _accessory_battery = 0;

    /**
     * Each of these tests ANDs the status with one mask and checks for a nonzero result. For
     * example, status 272 (256 + 16) makes isManualLockBit and isAutoLockBit true. Masks still 0,
     * including those assigned 0 in _process_globals, always give false.
     */
    public static boolean isBitOneSet(BA _ba, int _status) throws Exception {
        return Bit.And(_status, bitOne) != 0;
    }

    public static boolean isBitTwoSet(BA _ba, int _status) throws Exception {
        return Bit.And(_status, bitTwo) != 0;
    }

    public static boolean isManualLockBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _manual_lock) != 0;
    }

    public static boolean isAutoLockBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _auto_lock) != 0;
    }

    public static boolean isUnlockDirectionBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _unlock_direction) != 0;
    }

    public static boolean isPassageModeBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _passage_mode) != 0;
    }

    public static boolean isHotelLockBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _hotel_lock) != 0;
    }

    public static boolean isFreezeLockBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _freeze_lock) != 0;
    }

    public static boolean isGatewayUnlockBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _gateway_unlock) != 0;
    }

    public static boolean isWirelessKeyboardBit(BA _ba, int _status) throws Exception {
        return Bit.And(_status, _wireless_keyboard) != 0;
    }

    /**
     * Indices count from the left of the string. "0101" gives [1, 3], and an empty string gives an
     * empty list. The list is also written to the log buffer, so logBuffer must be initialized.
     */
    public static List listSetBitIndices(BA _ba, String _binarystring) throws Exception {
        List _indices = new List();
        _indices.Initialize();
        for (int _i = 0; _i <= _binarystring.length() - 1; _i++) {
            if (_binarystring.charAt(_i) == BA.ObjectToChar("1")) {
                _indices.Add(_i);
            }
        }
        appendLog(_ba, BA.ObjectToString(_indices));
        return _indices;
    }

    /**
     * Counts '1' characters, so "1101" gives 3 and "" gives 0. Any other characters are ignored.
     */
    public static int countOnesInBinary(BA _ba, String _binarystring) throws Exception {
        int _count = 0;
        for (int _i = 0; _i <= _binarystring.length() - 1; _i++) {
            if (_binarystring.charAt(_i) == BA.ObjectToChar("1")) {
                _count++;
            }
        }
        return _count;
    }

    public static String decodeAndDecrypt(BA _ba, String _b64input) throws Exception {
        // Input shorter than 6 bytes gives a negative length or index in the copy helpers and
        // fails with an exception.
        byte[] _decoded = new StringUtils().DecodeBase64(_b64input);
        // the last 6 bytes carry the MAC the key is derived from
        byte[] _mac = copyBytesRange(_ba, _decoded, _decoded.length - 6, _decoded.length);
        byte[] _payload = copyBytesHead(_ba, _decoded, _decoded.length - 6);
        String _key = toHexMac(_ba, _mac);
        // The key is the MAC text with the character at index 9 removed. Bytes 01..06 give
        // "01:02:03:04:05:06", which becomes "01:02:03:4:05:06" (16 characters).
        _key = _key.substring(0, 9) + _key.substring(10);
        return crypdecryp._decryptcbc_(_ba, _payload, _key);
    }

    /**
     * The int sum is divided as a double and then truncated. [1, 2, 4] gives 7 / 3 = 2.33, which
     * becomes 2. An empty array divides 0 by 0.0, and the resulting NaN casts to 0.
     */
    public static int averageInts(BA _ba, int[] _arr) throws Exception {
        int _sum = 0;
        for (int _i : _arr) {
            _sum = _sum + _i;
        }
        return (int) (_sum / (double) _arr.length);
    }

    /**
     * Weights red 0.33, green 0.5 and blue 0.16, and ignores alpha. White gives 255 × 0.99 =
     * 252.45, which becomes 252.
     */
    public static int getColorLuminance(BA _ba, int _hexcolor) throws Exception {
        int[] _rgba = splitArgbBytes(_ba, _hexcolor);
        return (int) (_rgba[1] * 0.33 + _rgba[2] * 0.5 + _rgba[3] * 0.16);
    }

    public static boolean isCharInRanges(BA _ba, char _r) throws Exception {
        return (Common.Asc(_r) > Common.Asc(BA.ObjectToChar("")) && Common.Asc(_r) < Common.Asc(BA.ObjectToChar("")))
                || (Common.Asc(_r) > Common.Asc(BA.ObjectToChar("")) && Common.Asc(_r) < Common.Asc(BA.ObjectToChar("")));
    }

    /**
     * Forward-fills zeros in place: [5, 0, 0, 7, 0] becomes [5, 5, 5, 7, 7]. A leading 0 stays 0,
     * and the same array is returned.
     */
    public static int[] fillZeroesFromPrevious(BA _ba, int[] _arr) throws Exception {
        for (int _i = 0; _i <= _arr.length - 2; _i++) {
            if (_arr[_i + 1] == 0) {
                _arr[_i + 1] = _arr[_i];
            }
        }
        return _arr;
    }

    public static String finishActivity(BA _ba, ActivityWrapper _act) throws Exception {
        // Finish closes the activity wrapped by _act.
        _act.Finish();
        _act = (ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) Common.Null);
        return "";
    }

    /**
     * Wraps the current activity in a JavaObject so that methods can be called on it by name. The
     * timer uses this to reach _timer_out.
     */
    public static JavaObject getCurrentActivity(BA _ba) throws Exception {
        Reflection _reflection = new Reflection();
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _reflection.GetActivity(_ba.processBA != null ? _ba.processBA : _ba));
    }

    public static String getDeviceSerial(BA _ba) throws Exception {
        // Reads the static field android.os.Build.SERIAL through reflection and returns it as
        // text.
        return BA.ObjectToString(new Reflection().GetStaticField("android.os.Build", "SERIAL"));
    }

    /**
     * Luminance above 160 selects black text, and anything else selects white. White backgrounds
     * (252) get black, and pure blue 0xFF0000FF (255 × 0.16 = 40) gets white.
     */
    public static int textColorForBackground(BA _ba, int _bg) throws Exception {
        int _lum = getColorLuminance(_ba, _bg);
        if (_lum > 160) {
            return Colors.Black;
        } else {
            return Colors.White;
        }
    }

    public static String appendLog(BA _ba, String _msg) throws Exception {
        // Each message ends with a newline. Before _process_globals, logBuffer is null and this
        // call fails.
        logBuffer.Append(_msg).Append("\n");
        // Rolling buffer: once the text passes 9000 characters, the oldest 1000 are dropped. The
        // buffer therefore stays near 9000 characters plus the latest message, and trimming can
        // cut a line in the middle.
        if (logBuffer.getLength() > 9000) {
            logBuffer.Remove(0, 1000);
        }
        return "";
    }

    /**
     * Decrypts two packets, each with the key from its own MAC suffix. It copies the first
     * packet's JSON object, adds adminPwd from the second, empties userType, and re-encrypts the
     * result. The last argument goes to encryptAndEncode, which parses it as a colon-separated MAC
     * string, so it must be in that form.
     */
    public static String rebuildLockData(BA _ba, String _encdata, String _encadmin, String _lockkeycodeb64)
            throws Exception {
        JSONParser _p = null;
        Map _outmap = null;
        JSONParser _pAdmin = null;
        JSONParser.JSONGenerator _gen = null;
        String _jsonstr = "";
        appendLog(_ba, "reconstruyendo lockData");
        _p = new JSONParser();
        _pAdmin = new JSONParser();
        _p.Initialize(decodeAndDecrypt(_ba, _encdata));
        _outmap = copyMap(_ba, _p.NextObject());
        _pAdmin.Initialize(decodeAndDecrypt(_ba, _encadmin));
        _outmap.Put("adminPwd", BA.ObjectToString(_pAdmin.NextObject().Get("adminPwd")));
        _outmap.Put("userType", "");
        _gen = new JSONParser.JSONGenerator();
        _gen.Initialize(_outmap);
        _jsonstr = _gen.ToString();
        return encryptAndEncode(_ba, _jsonstr, _lockkeycodeb64);
    }

    /**
     * Values are added in the map's iteration order, so the list lines up index by index with
     * mapKeysToList on the same unchanged map.
     */
    public static List mapValuesToList(BA _ba, Map _m) throws Exception {
        List _list = new List();
        _list.Initialize();
        BA.IterableList _values = _m.Values();
        for (int _i = 0; _i < _values.getSize(); _i++) {
            _list.Add(_values.Get(_i));
        }
        return _list;
    }

    /**
     * Decrypts the lock packet, sets uid to 0 in a copy of its JSON object, and re-encrypts the
     * copy. _encguest serves as the MAC/key string for encryptAndEncode, so it must be
     * colon-separated hex.
     */
    public static String buildEkeyGuestPayload(BA _ba, String _enclock, String _encguest) throws Exception {
        JSONParser _p = null;
        Map _lockdata = null;
        JSONParser.JSONGenerator _gen = null;
        String _jsonstr = "";
        appendLog(_ba, "makeEkeyGuest");
        _p = new JSONParser();
        _p.Initialize(decodeAndDecrypt(_ba, _enclock));
        _lockdata = copyMap(_ba, _p.NextObject());
        _lockdata.Put("uid", 0);
        _gen = new JSONParser.JSONGenerator();
        _gen.Initialize(_lockdata);
        _jsonstr = _gen.ToString();
        return encryptAndEncode(_ba, _jsonstr, _encguest);
    }

    /**
     * Returns [alpha, red, green, blue]. The unsigned shift keeps alpha in 0..255 even though the
     * int is negative. 0xFF336699 gives [255, 51, 102, 153].
     */
    public static int[] splitArgbBytes(BA _ba, int _argb) throws Exception {
        int[] _out = new int[4];
        _out[0] = Bit.UnsignedShiftRight(Bit.And(_argb, 0xff000000), 24);
        _out[1] = Bit.UnsignedShiftRight(Bit.And(_argb, 0x00ff0000), 16);
        _out[2] = Bit.UnsignedShiftRight(Bit.And(_argb, 0x0000ff00), 8);
        _out[3] = Bit.And(_argb, 0xff);
        return _out;
    }

    /**
     * Each key becomes an element holding its value's text, one per line. Root "r" with {a: 1}
     * gives "<r>\n<a>1</a>\n</r>".
     */
    public static String mapToXml(BA _ba, String _rootname, Map _m) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append("<" + _rootname + ">").Append("\n");
        BA.IterableList _keys = _m.Keys();
        for (int _i = 0; _i < _keys.getSize(); _i++) {
            String _k = BA.ObjectToString(_keys.Get(_i));
            _sb.Append("<" + _k + ">").Append(BA.ObjectToString(_m.Get(_k))).Append("</" + _k + ">").Append("\n");
        }
        _sb.Append("</" + _rootname + ">");
        return _sb.ToString();
    }

    public static List mapKeysToList(BA _ba, Map _m) throws Exception {
        List _list = new List();
        _list.Initialize();
        BA.IterableList _keys = _m.Keys();
        for (int _i = 0; _i < _keys.getSize(); _i++) {
            _list.Add(_keys.Get(_i));
        }
        return _list;
    }

    /**
     * Shifts the elements right in place, so the last one is lost and the length stays the same.
     * [1, 2, 3] with 9 gives [9, 1, 2]. An empty array fails at the assignment to index 0.
     */
    public static int[] prependInt(BA _ba, int[] _arr, int _value) throws Exception {
        for (int _i = _arr.length - 2; _i >= 0; _i--) {
            _arr[_i + 1] = _arr[_i];
        }
        _arr[0] = _value;
        return _arr;
    }

    /**
     * The end is clamped to the string length, and a start at or past the end gives "". For
     * example, "abcdef", 4, 5 gives end 9, clamped to 6, so the result is "ef". A negative start
     * still throws.
     */
    public static String safeSubstring(BA _ba, String _s, int _start, int _len) throws Exception {
        int _end = _start + _len;
        if (_end >= _s.length()) {
            _end = _s.length();
        }
        if (_start >= _s.length()) {
            return "";
        }
        return _s.substring(_start, _end);
    }

    public static String getAppLabel(BA _ba) throws Exception {
        return B4AApplication.getLabelName();
    }

    public static String getAppVersionName(BA _ba) throws Exception {
        return B4AApplication.getVersionName();
    }

    public static String getAppVersionInfo(BA _ba) throws Exception {
        // Produces "versionCode - versionName", for example "12 - 1.4".
        return BA.NumberToString(B4AApplication.getVersionCode()) + " - " + B4AApplication.getVersionName();
    }

    /**
     * The pairs become a form-encoded body through buildQueryString and are sent as a POST.
     * putWithParams does the same with PUT.
     */
    public static String postWithParams(BA _ba, httpjob _job, String _endpoint, String[] _pairs) throws Exception {
        _job.postString(_endpoint, buildQueryString(_ba, _pairs));
        return "";
    }

    public static String putWithParams(BA _ba, httpjob _job, String _endpoint, String[] _pairs) throws Exception {
        _job.putString(_endpoint, buildQueryString(_ba, _pairs));
        return "";
    }

    public static String formatDateTime(BA _ba, long _ts) throws Exception {
        // The timezone offset is in hours, so an offset of +2 subtracts 7,200,000 ms from the
        // timestamp.
        long _adjustedts = (long) (_ts - DateTime.getTimeZoneOffset() * 3600000);
        // DateTime formats are global, so the old ones are saved here and restored after
        // formatting. Other callers keep their formats that way.
        String _olddformat = DateTime.getDateFormat();
        String _oldtformat = DateTime.getTimeFormat();
        DateTime.setDateFormat("yyyy-MM-dd");
        DateTime.setTimeFormat("");
        String _datestr = DateTime.Date(_adjustedts);
        String _timestr = DateTime.Time(_adjustedts);
        String _result = _datestr + "" + _timestr + "";
        DateTime.setDateFormat(_olddformat);
        DateTime.setTimeFormat(_oldtformat);
        return _result;
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits, then the digits are joined with
     * colons and upper-cased. [0x0A, 0xFF] gives "0A:FF". An empty array leaves no colon, so
     * substring(0, -1) throws.
     */
    public static String toHexMac(BA _ba, byte[] _bytes) throws Exception {
        ByteConverter _converter = new ByteConverter();
        String _res = "";
        for (int _i = 0; _i <= _bytes.length - 1; _i++) {
            byte[] _one = new byte[1];
            _one[0] = (byte) Bit.And(255, _bytes[_i]);
            String _hex = _converter.HexFromBytes(_one);
            if (_hex.length() == 1) {
                _hex = "0" + _hex;
            }
            _res = _res + _hex + ":";
        }
        return _res.substring(0, _res.lastIndexOf(":")).toUpperCase();
    }

    // Clears the stored settings but keeps the language and the covidata list.
    public static String resetStoredSettings(BA _ba) throws Exception {
        String _lang;
        // lang is read before deleteAll wipes the store, and "default" is used when it was never
        // set.
        if (main._keystore._containskey("lang")) {
            _lang = BA.ObjectToString(main._keystore._get("lang"));
        } else {
            _lang = "default";
        }
        // When covidata is absent, the wrapper holds nothing and IsInitialized below is false, so
        // nothing is written back.
        List _covidata = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                (java.util.List) main._keystore._get("covidata"));
        main._keystore.deleteAll();
        // The login keys and server values come from main._serverconfig, not from the keystore, so
        // they are loaded again right after the wipe.
        initServerUrls(_ba);
        main._keystore._put("lang", _lang);
        if (_covidata.IsInitialized()) {
            main._keystore._put("covidata", _covidata.getObject());
        }
        return "";
    }

    /**
     * Every row must be a Map, or the cast fails and the error is logged. Matching on _matchkey
     * ignores case, and the loop does not stop, so the last matching row wins. "$$$" as _returnkey
     * returns the whole row. When nothing matched or the matched value is null, _default is
     * returned.
     */
    public static Object findInListByKey(BA _ba, List _list, String _matchvalue, String _matchkey, String _returnkey, Object _default) throws Exception {
        Map _row = null;
        Object _val = null;
        Object _result = Common.Null;
        try {
            _row = new Map();
            for (int _i = 0; _i < _list.getSize(); _i++) {
                _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _list.Get(_i));
                _val = _row.Get(_matchkey);
                if (_val != null && _matchvalue.equalsIgnoreCase(BA.ObjectToString(_val))) {
                    if (_returnkey.equals("$$$")) {
                        _result = _row.getObject();
                    } else {
                        _result = _row.Get(_returnkey);
                    }
                }
            }
        } catch (Exception e17) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e17);
            appendLog(_ba, BA.ObjectToString(Common.LastException(_ba)));
        }
        if (_result != null) {
            return _result;
        } else {
            return _default;
        }
    }

    /**
     * Runs the sub immediately and returns its wrapper, so a caller can wait for the button
     * result. Msgbox2 blocks until a button is pressed, and its response code is the value the sub
     * returns.
     */
    public static Common.ResumableSubWrapper showMsgBoxButtons(BA _ba, String _message, String _title, String _pos, String _cancel, String _neg) throws Exception {
        ResumableSub_MsgBoxButtons _sub = new ResumableSub_MsgBoxButtons(null, _ba, _message, _title, _pos, _cancel, _neg);
        _sub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _sub);
    }

    public static class ResumableSub_MsgBoxButtons extends BA.ResumableSub {
        public ResumableSub_MsgBoxButtons(comfuncs parent, BA _ba, String _message, String _title, String _pos, String _cancel, String _neg) {
            this.parent = parent;
            this._ba = _ba;
            this._message = _message;
            this._title = _title;
            this._pos = _pos;
            this._cancel = _cancel;
            this._neg = _neg;
        }

        comfuncs parent;
        BA _ba;
        String _message;
        String _title;
        String _pos;
        String _cancel;
        String _neg;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The sub has a single step. It shows the dialog, returns the chosen response, and
            // leaves through the early return.
            while (state != -1) {
                switch (state) {
                    case 0:
                        state = -1;
                        _result = 0;
                        _result = Common.Msgbox2(BA.ObjectToCharSequence(_message),
                                BA.ObjectToCharSequence(_title), _pos, _cancel, _neg,
                                (Bitmap) Common.Null, _ba);
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Copies the first _count bytes. A _count larger than the source throws, and 0 gives an empty
     * array.
     */
    public static byte[] copyBytesHead(BA _ba, byte[] _src, int _count) throws Exception {
        byte[] _dst = new byte[_count];
        for (int _i = 0; _i <= _count - 1; _i++) {
            _dst[_i] = _src[_i];
        }
        return _dst;
    }

    /**
     * The range is half-open [start, end). copyBytesRange(src, 2, 5) returns src[2], src[3] and
     * src[4].
     */
    public static byte[] copyBytesRange(BA _ba, byte[] _src, int _start, int _end) throws Exception {
        byte[] _dst = new byte[_end - _start];
        for (int _i = _start; _i <= _end - 1; _i++) {
            _dst[_i - _start] = _src[_i];
        }
        return _dst;
    }

    public static short parseBinaryShort(BA _ba, String _bits) throws Exception {
        // Parses base 2 and keeps the low 16 bits. "1111111111111111" gives 65535, which becomes
        // -1 as a short.
        return (short) Bit.ParseInt(_bits, 2);
    }

    public static boolean isNonZero(BA _ba, int _val) throws Exception {
        return _val != 0;
    }

    /**
     * The array holds key, value, key, value, and so on. A trailing unpaired element is skipped
     * because the loop stops at length − 2. Keys are used as given, and values are URL-encoded in
     * UTF-8. ["a", "x y", "b", "1"] gives "a=x+y&b=1".
     */
    public static String buildQueryString(BA _ba, String[] _pairs) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        for (int _i = 0; _i <= _pairs.length - 2; _i += 2) {
            if (_i > 0) {
                _sb.Append("&");
            }
            _sb.Append(_pairs[_i]).Append("=").Append(new StringUtils().EncodeUrl(_pairs[_i + 1], "UTF8"));
        }
        return _sb.ToString();
    }

    public static String encryptAndEncode(BA _ba, String _jsonstr, String _keyasciihex) throws Exception {
        // This is the same index-9 removal that decodeAndDecrypt applies. The round trip only
        // matches when the MAC string uses upper-case two-digit hex, because the decrypting side
        // rebuilds the key with toHexMac.
        String _key = _keyasciihex.substring(0, 9) + _keyasciihex.substring(10);
        StringUtils _su = new StringUtils();
        byte[] _raw = crypdecryp._encryptcbc(_ba, _jsonstr.getBytes("UTF8"), _key);
        byte[] _macbytes = parseMacAddress(_ba, _keyasciihex);
        // encrypted payload followed by the 6 MAC bytes
        byte[] _packet = new byte[_raw.length + _macbytes.length];
        Bit.ArrayCopy(_raw, 0, _packet, 0, _raw.length);
        Bit.ArrayCopy(_macbytes, 0, _packet, _raw.length, _macbytes.length);
        return _su.EncodeBase64(_packet);
    }

    /**
     * Needs at least 6 colon-separated hex parts, and fewer throws. Parts above 7F wrap to
     * negative byte values, so "FF" is stored as -1.
     */
    public static byte[] parseMacAddress(BA _ba, String _macstring) throws Exception {
        byte[] _bytes = new byte[6];
        String[] _parts = Regex.Split(":", _macstring);
        for (int _i = 0; _i <= 5; _i++) {
            _bytes[_i] = (byte) Bit.ParseInt(_parts[_i], 16);
        }
        return _bytes;
    }

    public static CanvasWrapper.BitmapWrapper loadBitmapResized(BA _ba, String _dir, String _file, float _w, float _h) throws Exception {
        // Width and height are truncated to ints, and the true argument keeps the aspect ratio
        // inside that box.
        return Common.LoadBitmapResize(_dir, _file, (int) _w, (int) _h, true);
    }

    /**
     * Flattens _params into key/value pairs, with each value as text, and starts the request that
     * matches _mode. The constants 1..5 map to switch cases 0..4. Any other mode starts no
     * request, and the job is returned unstarted. The job reports back to _caller.
     */
    public static httpjob createHttpJob(BA _ba, Object _caller, int _mode, String _url, Map _params) throws Exception {
        httpjob _j = new httpjob();
        _j._initialize(_ba.processBA == null ? _ba : _ba.processBA, "", _caller);
        String[] _pairs = new String[_params.getSize() * 2];
        Arrays.fill(_pairs, "");
        BA.IterableList _keys = _params.Keys();
        int _pairidx = 0;
        for (int _i = 0; _i < _keys.getSize(); _i++) {
            _pairs[_pairidx] = BA.ObjectToString(_keys.Get(_i));
            _pairs[_pairidx + 1] = BA.ObjectToString(_params.Get(_pairs[_pairidx]));
            _pairidx += 2;
        }
        switch (BA.switchObjectToInt(_mode, _http_get, _http_post, _http_put, _http_del, _http_post_json)) {
            case 0:
                _j._download2(_url, _pairs);
                break;
            case 1:
                postWithParams(_ba, _j, _url, _pairs);
                break;
            case 2:
                putWithParams(_ba, _j, _url, _pairs);
                break;
            case 3:
                _j._delete2(_url, _pairs);
                break;
            case 4:
                // POST JSON sends the whole map as a JSON body, not the flattened pairs. The
                // content type is set after postString because that call creates the request.
                JSONParser.JSONGenerator _gen = new JSONParser.JSONGenerator();
                _gen.Initialize(_params);
                _j.postString(_url, _gen.ToString());
                _j.getRequest().SetContentType("application/json");
                break;
        }
        return _j;
    }

    /**
     * Keys and values go into a new map, with the same value objects as the source. Later Put or
     * Remove calls on either map do not affect the other.
     */
    public static Map copyMap(BA _ba, Map _src) throws Exception {
        Map _dst = new Map();
        _dst.Initialize();
        BA.IterableList _keys = _src.Keys();
        for (int _i = 0; _i < _keys.getSize(); _i++) {
            Object _k = _keys.Get(_i);
            _dst.Put(_k, _src.Get(_k));
        }
        return _dst;
    }

    /**
     * Draws a left-to-right gradient from _startcolor to _endcolor, with corners rounded to 10
     * dip, as the view's background.
     */
    public static String setGradientBackground(BA _ba, ConcreteViewWrapper _v, int _startcolor, int _endcolor,
                                               String _type) throws Exception {
        GradientDrawable _gd = new GradientDrawable();
        int[] _colors = new int[]{_startcolor, _endcolor};
        _gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "LEFT_RIGHT"), _colors);
        _gd.setCornerRadius(Common.DipToCurrent(10));
        _v.setBackground(_gd.getObject());
        return "";
    }

    public static Map parseDeviceTag(BA _ba, String _tag) throws Exception {
        Map _meta = new Map();
        int _pos = _tag.indexOf(":");
        if (_pos > 0) {
            String _raw = _tag.substring(_pos + 3);
            lastHostTag = _raw;
        }
        return _meta;
    }

    /**
     * These converters cast or convert untyped values taken from lists, maps or JSON. They throw
     * when the value does not have the expected type.
     */
    public static Map toMap(BA _ba, Object _obj) throws Exception {
        return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _obj);
    }

    public static String toStr(BA _ba, Object _obj) throws Exception {
        return BA.ObjectToString(_obj);
    }

    public static int toInt(BA _ba, Object _obj) throws Exception {
        return (int) BA.ObjectToNumber(_obj);
    }

    public static long toLong(BA _ba, Object _obj) throws Exception {
        return BA.ObjectToLongNumber(_obj);
    }

    public static boolean toBoolean(BA _ba, Object _obj) throws Exception {
        return BA.ObjectToBoolean(_obj);
    }

    public static _ekeytype toEkeyType(BA _ba, Object _obj) throws Exception {
        return (_ekeytype) _obj;
    }

    public static JavaObject toJavaObject(BA _ba, Object _obj) throws Exception {
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _obj);
    }

    /**
     * The JSON text must have an array at its top level.
     */
    public static List parseJsonArray(BA _ba, String _json) throws Exception {
        JSONParser _p = new JSONParser();
        _p.Initialize(_json);
        return _p.NextArray();
    }

    public static String initServerUrls(BA _ba) throws Exception {
        // Decodes the five encoded keys into their plain counterparts on login.
        login.keyA = crypdecryp._decodekeyed(_ba, login.encKeyA, "");
        login.keyB = crypdecryp._decodekeyed(_ba, login.encKeyB, "");
        login.keyC = crypdecryp._decodekeyed(_ba, login.encKeyC, "");
        login.keyD = crypdecryp._decodekeyed(_ba, login.encKeyD, "");
        login.keyE = crypdecryp._decodekeyed(_ba, login.encKeyE, "");
        // Each setting falls back to a built-in default when main._serverconfig lacks the key, so
        // the config must be loaded before this runs.
        login._apiurl = BA.ObjectToString(main._serverconfig.GetDefault("api.url", "https://api.vendor.example/api"));
        login._gwapi_ip = BA.ObjectToString(main._serverconfig.GetDefault("gwapi.host", "plug.sciener.cn"));
        login._gwapi_port = (int) BA.ObjectToNumber(main._serverconfig.GetDefault("gwapi.port", 9999));
        // this installation's switches: the lock cloud menu's Gateways, the check-in offer at login, registering unknown lock cloud users
        login._gatewayenabled = BA.ObjectToBoolean(main._serverconfig.GetDefault("gateways.enabled", false));
        login._allowcheckin = BA.ObjectToBoolean(main._serverconfig.GetDefault("checkin.allowed", false));
        login._autoregister = BA.ObjectToBoolean(main._serverconfig.GetDefault("api.autoregister", false));
        return "";
    }

    /**
     * An uninitialized source gives an empty, initialized list instead of an error.
     */
    public static List copyList(BA _ba, List _src) throws Exception {
        List _dst = new List();
        if (_src.IsInitialized()) {
            _dst.Initialize2(_src);
        } else {
            _dst.Initialize();
        }
        return _dst;
    }

    /**
     * The decoded text is "ids;hexmask". The first part is a comma list of ids, and the second is
     * a hex bitmask of areas. For "101,102;5", the mask 5 gives "101", so the areas are ["0", "2"]
     * and the ids are ["101", "102"]. A mask of 0 gives an empty areas array.
     */
    public static Map parseLockInfo(BA _ba, String _encrypted) throws Exception {
        String _raw = "";
        String[] _parts = null;
        String[] _ids = null;
        String _curarea = "";
        int _pos = 0;
        String[] _areas = null;
        _raw = crypdecryp._decodekeyed(_ba, _encrypted, "");
        _parts = Regex.Split(";", _raw);
        Arrays.fill(new String[0], "");
        _ids = Regex.Split(",", _parts[0]);
        _curarea = toBinaryString(_ba, Bit.ParseInt(_parts[1], 16));
        _areas = new String[countOnesInBinary(_ba, _curarea)];
        Arrays.fill(_areas, "");
        // area numbers are the positions of the set bits, lowest bit first
        for (int _i = _curarea.length() - 1; _i >= 0; _i--) {
            if (_curarea.charAt(_i) == BA.ObjectToChar("1")) {
                _areas[_pos] = BA.NumberToString(_curarea.length() - _i - 1);
                _pos++;
            }
        }
        return Common.createMap(new Object[]{"habs", _ids, "areas", _areas});
    }

    /**
     * Repeated division by 2, with each remainder put in front. 6 gives "110", with no leading
     * zeros, and 0 or a negative value gives "".
     */
    public static String toBinaryString(BA _ba, int _value) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        int _n = _value;
        while (_n > 0) {
            int _bit = _n % 2;
            _sb.Insert(0, BA.NumberToString(_bit));
            _n = (_n - _bit) / 2;
        }
        return _sb.ToString();
    }

    /**
     * Returns false if building the sign-in intent throws, and keeps the exception as the last
     * exception.
     */
    public static boolean tryCreateSignInIntent(BA _ba, FirebaseUIWrapper _firebaseui) throws Exception {
        try {
            _firebaseui.createSignInIntentBuilder();
            return true;
        } catch (Exception e5) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e5);
            return false;
        }
    }

    public static Map splitDigitsAndText(BA _ba, String _s) throws Exception {
        String[] _chars = Regex.Split("", _s);
        StringBuilderWrapper _letters = new StringBuilderWrapper();
        StringBuilderWrapper _digits = new StringBuilderWrapper();
        _letters.Initialize();
        _digits.Initialize();
        // Each character goes to the digit builder or the letter builder according to its own
        // match, and order inside each group is kept. "a1b2" gives "ab" and "12".
        for (int _i = 0; _i <= _chars.length - 1; _i++) {
            if (Regex.IsMatch("^[0-9]+$", _chars[_i])) {
                _digits.Append(_chars[_i]);
            } else {
                _letters.Append(_chars[_i]);
            }
        }
        return Common.createMap(new Object[]{"", _letters.ToString(), "", _digits.ToString()});
    }

    /**
     * The alphabet has 62 characters. Rnd(0, 62) returns an index from 0 to 61, and safeSubstring
     * takes the one character there. A length of 0 or less gives "".
     */
    public static String randomAlphanumeric(BA _ba, int _len) throws Exception {
        String _chars = "abcdefghijklmnopqrstuvwxyz" + "abcdefghijklmnopqrstuvwxyz".toUpperCase() + "0123456789";
        String _res = "";
        for (int _i = 1; _i <= _len; _i++) {
            _res = _res + safeSubstring(_ba, _chars, Common.Rnd(0, _chars.length()), 1);
        }
        return _res;
    }

    /**
     * A successful job gives its JSON object. A failed job logs the error and returns an
     * uninitialized Map, which callers can detect with IsInitialized. The job is released in both
     * cases, so its response cannot be read again.
     */
    public static Map parseJobResponse(BA _ba, httpjob _j) throws Exception {
        Map _out = new Map();
        if (_j._success) {
            JSONParser _parser = new JSONParser();
            _parser.Initialize(_j._getstring());
            _out = _parser.NextObject();
        } else {
            Common.LogImpl("", _j._errormessage, 0);
        }
        _j._release();
        return _out;
    }

    /**
     * Must run once per process before anything else here. It fills the fonts, colors, type and
     * scene codes, HTTP mode codes (1..5, matched by createHttpJob) and feature masks, and creates
     * the shared maps, logger and logBuffer.
     */
    public static String _process_globals() throws Exception {
        _dir_internal = File.getDirInternal();
        _fuente_default = new TypefaceWrapper();
        _fuente_default = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT);
        _fuente_bold = new TypefaceWrapper();
        _fuente_bold = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD);
        _fuente_materialicons = new TypefaceWrapper();
        _fuente_materialicons = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.getMATERIALICONS());
        _fuente_fontawesome = new TypefaceWrapper();
        _fuente_fontawesome = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.getFONTAWESOME());
        _c_cabeceras = -7402153;
        _c_subtitulo = -7402153;
        _c_botones = -7402153;
        _c_menu = -7402153;
        _c_btn_press = -9827020;
        _c_fondo = -1;
        _c_letra_tit = -10987689;
        _c_logo_omnitec = BA.ObjectToString(main._serverconfig.GetDefault("logo.brand", main.decodestring(new byte[]{}, 801077)));
        _c_tit_logo_path = BA.ObjectToString(main._serverconfig.GetDefault("logo.title", main.decodestring(new byte[]{}, 262103)));
        _c_pdf_logo_path = main.decodestring(new byte[]{}, 620492);
        _app_id = main.decodestring(new byte[]{}, 447067);
        _t_huesped = 0;
        _t_servicio = 1;
        _t_emergencia = 2;
        _t_global = 3;
        _t_admin = 4;
        _t_propietario = 5;
        pendingUpdate = false;
        _enb_custom = false;
        retryCount = 0;
        sessionCache = new Map();
        sessionToken = "";
        userEmail = "";
        lastHost = "";
        isOnline = false;
        logger = new logsclass();
        ntpClient = new sntp();
        deviceSerial = "";
        settingsMap = new Map();
        isBusy = false;
        currentLockName = "";
        _est_id = 0;
        timeoutMillis = 0L;
        isKeyCreated = false;
        isSyncing = false;
        isTimedOut = false;
        pendingPayload = "";
        logBuffer = new StringBuilderWrapper();
        logBuffer.Initialize();
        lastHostTag = "";
        // A 30-second timeout for the progress timer, counted from the moment showProgress starts
        // it.
        sessionTimeoutMillis = 30000L;
        timerRunning = false;
        placeholderObject = Common.Null;
        syncLock = new Object();
        progressShown = false;
        pendingTitle = "";
        currentResult = new Object();
        lockSettings = new Map();
        _s_normal = 2;
        _s_accessc = 4;
        _s_sbox = 5;
        _s_parking = 7;
        _s_pad = 8;
        _s_cyl = 9;
        _s_remotec = 10;
        _s_safe = 11;
        _http_get = 1;
        _http_post = 2;
        _http_put = 3;
        _http_del = 4;
        _http_post_json = 5;
        // Each nonzero feature mask is a single bit, so masks can be combined with OR and tested
        // with AND. The masks assigned 0 never match in the tests above.
        bitOne = 1;
        bitTwo = 2;
        _finger_print = 4;
        _wrist_band = 8;
        _auto_lock = 16;
        _passcode_with_delete_function = 32;
        _firmware_settting = 64;
        _modify_passcode_function = 128;
        _manual_lock = 256;
        _password_display_or_hide = 512;
        _gateway_unlock = 1024;
        _freeze_lock = 2048;
        _cyclic_password = 4096;
        bitFlag8192 = 8192;
        _config_gateway_unlock = 16384;
        _audio_management = 32768;
        _nb_lock = 65536;
        _get_admin_code = 262144;
        _hotel_lock = 524288;
        _lock_no_clock_chip = 1048576;
        _can_not_click_unlock = 2097152;
        _passage_mode = 4194304;
        _passage_mode_and_auto_lock_and_can_close = 8388608;
        _wireless_keyboard = 16777216;
        bitFlag33554432 = 33554432;
        _tamper_alert = 268435456;
        _reset_button = 536870912;
        _privack_lock = 1073741824;
        _dead_lock = 0;
        _cyclic_ic_or_finger_print = 0;
        _unlock_direction = 0;
        _finger_vein = 0;
        _telink_chip = 0;
        _nb_activite_configuration = 0;
        _cyclic_passcode_can_recovery = 0;
        _wireless_key_fob = 0;
        _accessory_battery = 0;
        return "";
    }

    /**
     * Record for one electronic key. Initialize sets every field to an empty or zero default, and
     * buildEkeyType then fills it from server data.
     */
    public static class _ekeytype {
        public boolean IsInitialized;
        public long Date;
        public int specialValue;
        public String lockAlias;
        public long endDate;
        public int keyId;
        public String lockData;
        public Object lockMac;
        public long timezoneRawOffset;
        public int lockId;
        public int electricQuantity;
        public String masterPwd;
        public String adminPwd;
        public int keyboardPwdVersion;
        public String aesKeyStr;
        public int remoteEnable;
        public String lockVersion;
        public int scene;
        public String userType;
        public String lockKey;
        public String lockName;
        public long startDate;
        public String remarks;
        public String keyRight;
        public boolean esHab;
        public boolean abierto;
        public int lockModel;
        public Object device;
        public int zona;
        public int piso;
        public boolean usoUnico;
        public boolean isSafeLock;
        public boolean isGWconnected;
        public String numhab;
        public boolean wKbd;
        public String lockDataAdmin;
        public int autoLock_cn;
        public String paired;

        public void Initialize() {
            IsInitialized = true;
            Date = 0L;
            specialValue = 0;
            lockAlias = "";
            endDate = 0L;
            keyId = 0;
            lockData = "";
            lockMac = new Object();
            timezoneRawOffset = 0L;
            lockId = 0;
            electricQuantity = 0;
            masterPwd = "";
            adminPwd = "";
            keyboardPwdVersion = 0;
            aesKeyStr = "";
            remoteEnable = 0;
            lockVersion = "";
            scene = 0;
            userType = "";
            lockKey = "";
            lockName = "";
            startDate = 0L;
            remarks = "";
            keyRight = "";
            esHab = false;
            abierto = false;
            lockModel = 0;
            device = new Object();
            zona = 0;
            piso = 0;
            usoUnico = false;
            isSafeLock = false;
            isGWconnected = false;
            numhab = "";
            wKbd = false;
            lockDataAdmin = "";
            autoLock_cn = 0;
            paired = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Each field is copied only when its key is present, so missing keys keep the Initialize
     * defaults. keyRight defaults to "1" when absent. The name prefixes force the scene to
     * _s_sbox, and isSafeLock is true for scenes _s_sbox and _s_safe.
     */
    public static _ekeytype buildEkeyType(BA _ba, Map _ekeymap, String _rawjson) throws Exception {
        _ekeytype _ek = null;
        JSONParser _p = null;
        xml2map _xml = null;
        _ek = new _ekeytype();
        _ek.Initialize();
        if (_ekeymap.ContainsKey("specialValue")) {
            _ek.specialValue = (int) BA.ObjectToNumber(_ekeymap.Get("specialValue"));
        }
        if (_ekeymap.ContainsKey("lockAlias")) {
            _ek.lockAlias = BA.ObjectToString(_ekeymap.Get("lockAlias"));
        }
        if (_ekeymap.ContainsKey("endDate")) {
            _ek.endDate = BA.ObjectToLongNumber(_ekeymap.Get("endDate"));
        }
        if (_ekeymap.ContainsKey("keyId")) {
            _ek.keyId = (int) BA.ObjectToNumber(_ekeymap.Get("keyId"));
        }
        if (_ekeymap.ContainsKey("lockMac")) {
            _ek.lockMac = _ekeymap.Get("lockMac");
        }
        if (_ekeymap.ContainsKey("timezoneRawOffset")) {
            _ek.timezoneRawOffset = BA.ObjectToLongNumber(_ekeymap.Get("timezoneRawOffset"));
        }
        if (_ekeymap.ContainsKey("lockId")) {
            _ek.lockId = (int) BA.ObjectToNumber(_ekeymap.Get("lockId"));
        }
        if (_ekeymap.ContainsKey("electricQuantity")) {
            _ek.electricQuantity = (int) BA.ObjectToNumber(_ekeymap.Get("electricQuantity"));
        }
        if (_ekeymap.ContainsKey("")) {
            _ek.masterPwd = BA.ObjectToString(_ekeymap.Get(""));
        }
        if (_ekeymap.ContainsKey("adminPwd")) {
            _ek.adminPwd = BA.ObjectToString(_ekeymap.Get("adminPwd"));
        }
        if (_ekeymap.ContainsKey("keyboardPwdVersion")) {
            _ek.keyboardPwdVersion = (int) BA.ObjectToNumber(_ekeymap.Get("keyboardPwdVersion"));
        }
        if (_ekeymap.ContainsKey("aesKeyStr")) {
            _ek.aesKeyStr = BA.ObjectToString(_ekeymap.Get("aesKeyStr"));
        }
        if (_ekeymap.ContainsKey("remoteEnable")) {
            _ek.remoteEnable = (int) BA.ObjectToNumber(_ekeymap.Get("remoteEnable"));
        }
        if (_ekeymap.ContainsKey("lockData")) {
            _ek.lockData = BA.ObjectToString(_ekeymap.Get("lockData"));
        }
        try {
            // take the lockVersion object that follows this lock's id in the raw JSON
            int _start = _rawjson.indexOf("{", _rawjson.indexOf("lockVersion", _rawjson.indexOf(BA.NumberToString(_ek.lockId))));
            // The slice runs to the first "}", so the object it cuts out must not contain nested
            // objects.
            String _version = _rawjson.substring(_start, _rawjson.indexOf("}", _start) + 1);
            _p = new JSONParser();
            _p.Initialize(_version);
            _ek.scene = (int) BA.ObjectToNumber(_p.NextObject().Get("scene"));
            _ek.lockVersion = _version;
        } catch (Exception e86) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e86);
            appendLog(_ba, BA.ObjectToString(Common.LastException(_ba)));
            _ek.lockVersion = BA.ObjectToString(_ekeymap.Get("lockVersion"));
            _p = new JSONParser();
            _p.Initialize(_ek.lockVersion);
            _ek.scene = (int) BA.ObjectToNumber(_p.NextObject().Get("scene"));
        }
        if (_ekeymap.ContainsKey("userType")) {
            _ek.userType = BA.ObjectToString(_ekeymap.Get("userType"));
        }
        if (_ekeymap.ContainsKey("lockKey")) {
            _ek.lockKey = BA.ObjectToString(_ekeymap.Get("lockKey"));
        }
        if (_ekeymap.ContainsKey("lockName")) {
            _ek.lockName = BA.ObjectToString(_ekeymap.Get("lockName"));
        }
        if (_ekeymap.ContainsKey("startDate")) {
            _ek.startDate = BA.ObjectToLongNumber(_ekeymap.Get("startDate"));
        }
        if (_ekeymap.ContainsKey("remarks")) {
            _ek.remarks = BA.ObjectToString(_ekeymap.Get("remarks"));
        }
        if (_ekeymap.ContainsKey("keyRight")) {
            _ek.keyRight = BA.ObjectToString(_ekeymap.Get("keyRight"));
        } else {
            _ek.keyRight = BA.NumberToString(1);
        }
        if (_ekeymap.ContainsKey("wirelessKeypadFeatureValue")) {
            // True only when the numeric value is exactly 1. hasGateway below follows the same
            // rule.
            _ek.wKbd = 1.0 == BA.ObjectToNumber(_ekeymap.Get("wirelessKeypadFeatureValue"));
        }
        _ek.abierto = true;
        _ek.lockModel = login._sc_state1;
        if (_ekeymap.ContainsKey("hasGateway")) {
            _ek.isGWconnected = 1.0 == BA.ObjectToNumber(_ekeymap.Get("hasGateway"));
        }
        try {
            _xml = new xml2map();
            _xml._initialize(_ba.processBA == null ? _ba : _ba.processBA);
            // Remarks are parsed as XML, and a "type" of "2" marks single use. Missing or
            // unparsable remarks are logged and give false.
            _ek.usoUnico = toStr(_ba, _xml.parseXml(_ek.remarks).Get("type")).equals("2");
        } catch (Exception e115) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e115);
            appendLog(_ba, BA.ObjectToString(Common.LastException(_ba)));
            _ek.usoUnico = false;
        }
        appendLog(_ba, "--- Remarks: " + Common.SmartStringFormatter("", _ek.remarks)
                + " >> Uso unico: " + Common.SmartStringFormatter("", _ek.usoUnico));
        if (_ek.lockName.startsWith("LOCKER") || _ek.lockName.startsWith("Grundmann")) {
            _ek.scene = _s_sbox;
        }
        _ek.isSafeLock = _ek.scene == _s_sbox || _ek.scene == _s_safe;
        return _ek;
    }

    /**
     * Record pairing a result code with a time in ticks. Initialize zeroes both fields.
     */
    public static class _dp_result {
        public boolean IsInitialized;
        public int result;
        public long ticks;

        public void Initialize() {
            IsInitialized = true;
            result = 0;
            ticks = 0L;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * The first steps run right away on the caller's thread, up to the first Sleep. The rest
     * resumes on later message-loop turns.
     */
    public static void startTimer(BA _ba) throws Exception {
        new ResumableSub_temporizador(null, _ba).resume(_ba.processBA != null ? _ba.processBA : _ba, null);
    }

    // Waits until the timeout passes or the wait is cleared; on timeout calls the activity's _timer_out.
    public static class ResumableSub_temporizador extends BA.ResumableSub {
        public ResumableSub_temporizador(comfuncs parent, BA _ba) {
            this.parent = parent;
            this._ba = _ba;
        }

        comfuncs parent;
        BA _ba;
        long _tact = 0L;
        long _tfin = 0L;

        /**
         * Step 0 sets the deadline to now plus sessionTimeoutMillis. Steps 1, 3 and 15 poll every
         * 100 ms while the deadline is ahead and timerRunning holds. Step 5 calls _timer_out only
         * if the deadline passed, timerRunning is still true and progressShown is false. For
         * example, hideProgress at 2 s ends the poll within about 100 ms with no timeout call.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            timerRunning = true;
                            _tact = DateTime.getNow();
                            _tfin = _tact + sessionTimeoutMillis;
                            break;
                        case 1:
                            state = 4;
                            if (_tfin > DateTime.getNow() && timerRunning) {
                                state = 3;
                            }
                            break;
                        case 3:
                            state = 1;
                            Common.Sleep(_ba, this, 100);
                            state = 15;
                            return;
                        case 4:
                            state = 5;
                            appendLog(_ba, "tAct = " + BA.NumberToString(DateTime.getNow() - _tact));
                            break;
                        case 5:
                            state = 14;
                            if (DateTime.getNow() >= _tfin && timerRunning && !progressShown) {
                                state = 7;
                            }
                            break;
                        case 7:
                            state = 8;
                            appendLog(_ba, "---timed out---");
                            break;
                        case 8:
                            state = 13;
                            catchState = 12;
                            state = 10;
                            break;
                        case 10:
                            state = 13;
                            catchState = 12;
                            // An activity without _timer_out, or a failure inside it, is routed to
                            // step 12 and only logged.
                            getCurrentActivity(_ba).RunMethod("_timer_out", (Object[]) Common.Null);
                            break;
                        case 12:
                            state = 13;
                            catchState = 0;
                            appendLog(_ba, BA.ObjectToString(Common.LastException(_ba)));
                            break;
                        case 13:
                            state = 14;
                            catchState = 0;
                            break;
                        case 14:
                            state = -1;
                            break;
                        case 15:
                            state = 1;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler is active, so the error propagates. Otherwise
                    // execution jumps to the handler step, and the exception is recorded so that
                    // step 12 can log it.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                }
            }
        }
    }
}
