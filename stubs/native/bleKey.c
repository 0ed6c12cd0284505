/*
 * STAND-IN for the vendor's native library libbleKey.so (rayo.blekey.sdk.jni.BleKeyJni), which no registry serves:
 * a plain stand-in for the mechatronic keys themselves, NOT the vendor's protocol. Each key, told apart by the MAC
 * that BluetoothLeControl is bound to, starts with KeyBasicInfo's factory codes and keeps the codes it is registered
 * with; connect hands out a session key (KeyBasicInfo.setTrancKey, which BleKeySdk copies into the control) that the
 * later calls must show through BluetoothLeControl.getTransKey. Only the natives the app reaches are here.
 */
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "bytes.h"

#define OK 1
#define CODES_REFUSED 2
#define NOT_CONNECTED 3
#define BAD_PERIOD 4

typedef struct {
    char mac[18];
    jbyte reg[32], sys[32], session[16];
    jsize regLen, sysLen;
} Key;

static Key keys[64];
static int keyCount;

static jsize factoryCode(JNIEnv *env, jobject key, const char *name, jbyte *out) {
    jclass c = (*env)->GetObjectClass(env, key);
    jbyteArray a = (*env)->GetStaticObjectField(env, c, (*env)->GetStaticFieldID(env, c, name, "[B"));
    jsize n = (*env)->GetArrayLength(env, a);
    (*env)->GetByteArrayRegion(env, a, 0, n, out);
    return n;
}

/* The key at the control's MAC; a key seen for the first time is in its factory state. */
static Key *keyOf(JNIEnv *env, jobject ctrl, jobject key) {
    jclass c = (*env)->GetObjectClass(env, ctrl);
    jstring s = (*env)->GetStaticObjectField(env, c, (*env)->GetStaticFieldID(env, c, "mMac", "Ljava/lang/String;"));
    const char *mac = (*env)->GetStringUTFChars(env, s, NULL);
    Key *k = NULL;
    for (int i = 0; i < keyCount && k == NULL; i++)
        if (strcmp(keys[i].mac, mac) == 0)
            k = &keys[i];
    if (k == NULL) {
        k = &keys[keyCount < 64 ? keyCount++ : 63];
        memset(k, 0, sizeof *k);
        strncpy(k->mac, mac, sizeof k->mac - 1);
        k->regLen = factoryCode(env, key, "DEFINE_REG_CODE", k->reg);
        k->sysLen = factoryCode(env, key, "DEFINE_SYS_CODE", k->sys);
    }
    (*env)->ReleaseStringUTFChars(env, s, mac);
    return k;
}

/* The key at the control's MAC, if the control holds the session key that connect handed out. */
static Key *connected(JNIEnv *env, jobject ctrl, jobject key) {
    Key *k = keyOf(env, ctrl, key);
    jbyte shown[16];
    return getBytes(env, ctrl, "getTransKey", shown, 16) == 16 && memcmp(shown, k->session, 16) == 0 ? k : NULL;
}

/* Refuses a period (5 BCD bytes, year first) that does not end after it begins. */
static jint period(JNIEnv *env, jobject times) {
    jbyte begin[5] = {0}, end[5] = {0};
    getBytes(env, times, "getBeginTime", begin, 5);
    getBytes(env, times, "getEndTime", end, 5);
    return memcmp(end, begin, 5) > 0 ? OK : BAD_PERIOD;
}

JNIEXPORT jstring JNICALL Java_rayo_blekey_sdk_jni_BleKeyJni_version(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT jint JNICALL Java_rayo_blekey_sdk_jni_BleKeyJni_connect(JNIEnv *env, jobject self, jobject ctrl, jobject key) {
    Key *k = keyOf(env, ctrl, key);
    jbyte reg[32], sys[32];
    jsize regLen = getBytes(env, key, "getRegCode", reg, 32), sysLen = getBytes(env, key, "getSysCode", sys, 32);
    if (regLen != k->regLen || sysLen != k->sysLen || memcmp(reg, k->reg, regLen) != 0 || memcmp(sys, k->sys, sysLen) != 0)
        return CODES_REFUSED;
    srand((unsigned) time(NULL) ^ (unsigned) (size_t) k);
    for (int i = 0; i < 16; i++)
        k->session[i] = (jbyte) (rand() | 1);
    putBytes(env, key, "setTrancKey", k->session, 16);
    return OK;
}

JNIEXPORT jint JNICALL Java_rayo_blekey_sdk_jni_BleKeyJni_registerKey(JNIEnv *env, jobject self, jobject ctrl, jobject key) {
    Key *k = connected(env, ctrl, key);
    if (k == NULL)
        return NOT_CONNECTED;
    k->regLen = getBytes(env, key, "getRegCode", k->reg, 32);
    k->sysLen = getBytes(env, key, "getSysCode", k->sys, 32);
    return OK;
}

/* Back to the factory codes. */
JNIEXPORT jint JNICALL Java_rayo_blekey_sdk_jni_BleKeyJni_resetKey(JNIEnv *env, jobject self, jobject ctrl, jobject key) {
    Key *k = connected(env, ctrl, key);
    if (k == NULL)
        return NOT_CONNECTED;
    k->regLen = factoryCode(env, key, "DEFINE_REG_CODE", k->reg);
    k->sysLen = factoryCode(env, key, "DEFINE_SYS_CODE", k->sys);
    return OK;
}

JNIEXPORT jint JNICALL Java_rayo_blekey_sdk_jni_BleKeyJni_emergencyKey(JNIEnv *env, jobject self, jobject ctrl, jobject key) {
    return connected(env, ctrl, key) == NULL ? NOT_CONNECTED : period(env, key);
}

JNIEXPORT jint JNICALL Java_rayo_blekey_sdk_jni_BleKeyJni_onlineOpen(JNIEnv *env, jobject self, jobject ctrl, jobject key, jobject info) {
    return connected(env, ctrl, key) == NULL ? NOT_CONNECTED : period(env, info);
}
