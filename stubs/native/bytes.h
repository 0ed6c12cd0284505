/* Byte-array accessors of the SDK objects, shared by the Rayonics stand-in libraries (bleKey.c, bleLogicLock.c). */
#include <jni.h>

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

/* Copies the byte[] that obj.getter() returns into out (at most max bytes); returns its length. */
static jsize getBytes(JNIEnv *env, jobject obj, const char *getter, jbyte *out, jsize max) {
    jbyteArray a = (*env)->CallObjectMethod(env, obj, method(env, obj, getter, "()[B"));
    jsize n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
    if (n > max)
        n = max;
    if (n > 0)
        (*env)->GetByteArrayRegion(env, a, 0, n, out);
    return n;
}

static void putBytes(JNIEnv *env, jobject obj, const char *setter, const jbyte *b, jsize n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, b);
    (*env)->CallVoidMethod(env, obj, method(env, obj, setter, "([B)V"), a);
}
