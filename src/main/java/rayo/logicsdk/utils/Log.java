/*
 * Wraps android.util.Log behind the public isPrint switch. When the switch is off, or when a null
 * message reaches a form that checks it, nothing is written and -1 is returned; otherwise the
 * platform call's result comes back. Tags come from one of three places: the shared defaultTag set
 * by setTag, an explicit argument, or a passed object's simple class name. The varargs forms join
 * their parts through getLogMessage.
 */
package rayo.logicsdk.utils;

/**
 * 可以设置日志输出
 */
public final class Log {

    /**
     * Public and mutable, so any caller can turn all output of this wrapper off at once, because
     * every method reads it on each call.
     */
    public static boolean isPrint = true;

    /**
     * Shared by every caller of i(Object) and i(String); setTag replaces it for all later calls.
     */
    private static String defaultTag = "Log";

    private Log(){

    }

    public static void setTag(String tag){
        defaultTag = tag;
    }

    public static int i(Object message){
        return (isPrint && message != null)?android.util.Log.i(defaultTag,message.toString()):-1;
    }

    public static int i(String msg) {
        return (isPrint && msg != null)?android.util.Log.i(defaultTag, msg):-1;
    }

    public static int v(String tag, String msg) {
        return (isPrint && msg != null)?android.util.Log.v(tag, msg):-1;
    }

    public static int d(String tag, String msg) {
        return (isPrint && msg != null)?android.util.Log.d(tag, msg):-1;
    }

    public static int i(String tag, String msg) {
        return (isPrint && msg != null)?android.util.Log.i(tag, msg):-1;
    }

    public static int w(String tag, String msg) {
        return (isPrint && msg != null)?android.util.Log.w(tag, msg):-1;
    }

    public static int e(String tag, String msg) {
        return (isPrint && msg != null)?android.util.Log.e(tag, msg):-1;
    }

    /**
     * Two String arguments make the compiler prefer v(String, String), so this form is reached
     * with other types or more parts. Unlike that form, it still logs when every part is null,
     * writing an empty string.
     */
    public static int v(String tag, Object... msg) {
        return (isPrint)?android.util.Log.v(tag, getLogMessage(msg)):-1;
    }

    public static int d(String tag, Object... msg) {
        return (isPrint)?android.util.Log.d(tag, getLogMessage(msg)):-1;
    }

    public static int i(String tag, Object... msg) {
        return (isPrint)?android.util.Log.i(tag, getLogMessage(msg)):-1;
    }

    public static int w(String tag, Object... msg) {
        return (isPrint)?android.util.Log.w(tag, getLogMessage(msg)):-1;
    }

    public static int e(String tag, Object... msg) {
        return (isPrint)?android.util.Log.e(tag, getLogMessage(msg)):-1;
    }

    /**
     * Appends each non-null part's toString with no separator, so "id=", null, 7 gives "id=7"; a
     * null or empty array yields an empty string.
     */
    private static String getLogMessage(Object... msg){
        if(msg == null || msg.length <= 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if(msg == null || o == null)
                continue;
            sb.append(o.toString());
        }
        return sb.toString();
    }

    public static int v(String tag, String msg, Throwable tr) {
        return (isPrint && msg != null)?android.util.Log.v(tag, msg, tr):-1;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return (isPrint && msg != null)?android.util.Log.d(tag, msg, tr):-1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return (isPrint && msg != null)?android.util.Log.i(tag, msg, tr):-1;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return (isPrint && msg != null)?android.util.Log.w(tag, msg, tr):-1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return (isPrint && msg != null)?android.util.Log.e(tag, msg, tr):-1;
    }

    /**
     * The tag comes from occur's runtime class, so a null occur throws NullPointerException, and
     * msg is not null-checked. A String passed as occur selects v(String, String) instead and
     * becomes the tag.
     */
    public static int v(Object occur, String msg) {
        return (isPrint)?android.util.Log.v(occur.getClass().getSimpleName(), msg):-1;
    }

    public static int d(Object occur, String msg) {
        return (isPrint)?android.util.Log.d(occur.getClass().getSimpleName(), msg):-1;
    }

    public static int i(Object occur, String msg) {
        return (isPrint)?android.util.Log.i(occur.getClass().getSimpleName(), msg):-1;
    }

    public static int w(Object occur, String msg) {
        return (isPrint)?android.util.Log.w(occur.getClass().getSimpleName(), msg):-1;
    }

    public static int e(Object occur, String msg) {
        return (isPrint)?android.util.Log.e(occur.getClass().getSimpleName(), msg):-1;
    }

}
