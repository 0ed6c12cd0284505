/*
 * STAND-IN for the vendor's native library libbleLogicLock.so (rayo.logicsdk.jni.BleLockJni), which no registry
 * serves: a plain stand-in for the Rayonics locks themselves, NOT the vendor's protocol. Each lock, told apart by
 * the address of BluetoothLeControl's device, starts with LockCodeClass's factory codes and keeps its codes, lock
 * info, clock and event log. connect checks the codes the control holds, leaves a session key in the control
 * (from its getRand, through setTrancKey) that the later calls must show through getTrancKey, and reads and writes
 * the SDK's data objects through their byte accessors. Only the natives the app reaches are here.
 */
#include <string.h>
#include <time.h>

#include "bytes.h"

#define OK 1
#define CODES_REFUSED 2
#define NOT_CONNECTED 3
#define OUT_OF_PERIOD 4

#define NO_PERMISSION_OPEN 0x03
#define SYSTEM_CODE_ERROR 0x06
#define SETTING_SUCCESSFULLY 0x09
#define BLE_OPEN 0x0d

typedef struct {
    jbyte type, id[6];
    jlong time;
} Event;

typedef struct {
    char mac[18];
    jbyte reg[32], iv[32], sys[32], session[16], user[6];
    jsize regLen, ivLen, sysLen;
    jbyte lockNo[3], specialType[1], cylinderId[2], lockType[1], autoLock[1];
    jlong clockOffset;
    Event events[64];
    int eventCount;
} Lock;

static Lock locks[32];
static int lockCount;

static void codesOf(JNIEnv *env, jobject codes, Lock *l) {
    l->regLen = getBytes(env, codes, "getRegCode", l->reg, 32);
    l->ivLen = getBytes(env, codes, "getIvCode", l->iv, 32);
    l->sysLen = getBytes(env, codes, "getSysCode", l->sys, 32);
}

static jlong lockTime(Lock *l) {
    return (jlong) time(NULL) + l->clockOffset;
}

static void record(Lock *l, jbyte type) {
    if (l->eventCount == 64)
        memmove(l->events, l->events + 1, 63 * sizeof(Event));
    Event *e = &l->events[l->eventCount < 64 ? l->eventCount++ : 63];
    e->type = type;
    memcpy(e->id, l->user, 6);
    e->time = lockTime(l);
}

/* The lock at the control's device address; a lock seen for the first time is in its factory state. */
static Lock *lockOf(JNIEnv *env, jobject ctrl) {
    jclass c = (*env)->GetObjectClass(env, ctrl);
    jobject device = (*env)->CallStaticObjectMethod(env, c,
            (*env)->GetStaticMethodID(env, c, "getmBluetoothDevice", "()Landroid/bluetooth/BluetoothDevice;"));
    if (device == NULL)
        return NULL;
    jstring s = (*env)->CallObjectMethod(env, device, method(env, device, "getAddress", "()Ljava/lang/String;"));
    const char *mac = (*env)->GetStringUTFChars(env, s, NULL);
    Lock *l = NULL;
    for (int i = 0; i < lockCount && l == NULL; i++)
        if (strcmp(locks[i].mac, mac) == 0)
            l = &locks[i];
    if (l == NULL) {
        l = &locks[lockCount < 32 ? lockCount++ : 31];
        memset(l, 0, sizeof *l);
        strncpy(l->mac, mac, sizeof l->mac - 1);
        jclass codeClass = (*env)->FindClass(env, "rayo/logicsdk/bean/LockCodeClass");
        codesOf(env, (*env)->NewObject(env, codeClass, (*env)->GetMethodID(env, codeClass, "<init>", "()V")), l);
    }
    (*env)->ReleaseStringUTFChars(env, s, mac);
    return l;
}

/* The lock at the control's device, if the control holds the session key that connect left there. */
static Lock *connected(JNIEnv *env, jobject ctrl) {
    Lock *l = lockOf(env, ctrl);
    jbyte shown[16];
    return l != NULL && getBytes(env, ctrl, "getTrancKey", shown, 16) == 16 && memcmp(shown, l->session, 16) == 0 ? l : NULL;
}

static jboolean same(const jbyte *a, jsize aLen, const jbyte *b, jsize bLen) {
    return aLen == bLen && memcmp(a, b, aLen) == 0;
}

static void readInfo(JNIEnv *env, Lock *l, jobject info) {
    (*env)->CallVoidMethod(env, info, method(env, info, "setMac", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, l->mac));
    (*env)->CallVoidMethod(env, info, method(env, info, "setLockTimeFromLong", "(J)V"), lockTime(l));
    putBytes(env, info, "setLockNoClassFromBytes", l->lockNo, 3);
    putBytes(env, info, "setLockSpecialTypeFromBytes", l->specialType, 1);
    putBytes(env, info, "setCylinderIdFromBytes", l->cylinderId, 2);
    putBytes(env, info, "setLockTypeFromBytes", l->lockType, 1);
    putBytes(env, info, "setAutoLockTimeSecFromBytes", l->autoLock, 1);
}

JNIEXPORT jstring JNICALL Java_rayo_logicsdk_jni_BleLockJni_version(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_connect(JNIEnv *env, jobject self, jobject ctrl, jobject info, jbyteArray user) {
    Lock *l = lockOf(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    jbyte reg[32], iv[32], sys[32];
    jsize regLen = getBytes(env, ctrl, "getRegCode", reg, 32), ivLen = getBytes(env, ctrl, "getIvCode", iv, 32),
            sysLen = getBytes(env, ctrl, "getSysCode", sys, 32);
    memset(l->user, 0, 6);
    jsize n = user == NULL ? 0 : (*env)->GetArrayLength(env, user);
    if (n > 0)
        (*env)->GetByteArrayRegion(env, user, 0, n < 6 ? n : 6, l->user);
    if (!same(reg, regLen, l->reg, l->regLen) || !same(iv, ivLen, l->iv, l->ivLen) || !same(sys, sysLen, l->sys, l->sysLen)) {
        record(l, SYSTEM_CODE_ERROR);
        return CODES_REFUSED;
    }
    jbyte rand[16];
    jsize r = getBytes(env, ctrl, "getRand", rand, 16);
    memset(l->session, 0, 16);
    memcpy(l->session, rand, r);
    putBytes(env, ctrl, "setTrancKey", l->session, 16);
    readInfo(env, l, info);
    return OK;
}

JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_setLockTime(JNIEnv *env, jobject self, jobject ctrl, jlong seconds) {
    Lock *l = connected(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    l->clockOffset = seconds - (jlong) time(NULL);
    return OK;
}

JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_registerLock(JNIEnv *env, jobject self, jobject ctrl, jobject codes) {
    Lock *l = connected(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    codesOf(env, codes, l);
    record(l, SETTING_SUCCESSFULLY);
    return OK;
}

/* Clears what the reset data enables (LockResetData.toBytes: 1 = enabled) of what the lock keeps: its info and its events. */
JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_resetLock(JNIEnv *env, jobject self, jobject ctrl, jobject reset) {
    Lock *l = connected(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    jbyte flags[6] = {0};
    getBytes(env, reset, "toBytes", flags, 6);
    if (flags[0] == 1) {
        memset(l->lockNo, 0, 3);
        l->specialType[0] = l->lockType[0] = l->autoLock[0] = 0;
        memset(l->cylinderId, 0, 2);
    }
    if (flags[3] == 1)
        l->eventCount = 0;
    return OK;
}

JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_getLockInfo(JNIEnv *env, jobject self, jobject ctrl, jobject info) {
    Lock *l = connected(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    readInfo(env, l, info);
    return OK;
}

JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_setLockInfo(JNIEnv *env, jobject self, jobject ctrl, jobject info) {
    Lock *l = connected(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    getBytes(env, info, "getLockNoClassBytes", l->lockNo, 3);
    getBytes(env, info, "getLockSpecialTypeBytes", l->specialType, 1);
    getBytes(env, info, "getCylinderIdBytes", l->cylinderId, 2);
    getBytes(env, info, "getLockTypeBytes", l->lockType, 1);
    getBytes(env, info, "getAutoLockTimeSecBytes", l->autoLock, 1);
    jobject date = (*env)->CallObjectMethod(env, info, method(env, info, "getLockTime", "()Ljava/util/Date;"));
    l->clockOffset = (*env)->CallLongMethod(env, date, method(env, date, "getTime", "()J")) / 1000 - (jlong) time(NULL);
    record(l, SETTING_SUCCESSFULLY);
    return OK;
}

static jlong dateField(JNIEnv *env, jobject obj, const char *name) {
    jobject date = (*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Ljava/util/Date;"));
    return (*env)->CallLongMethod(env, date, method(env, date, "getTime", "()J")) / 1000;
}

/* Opens within the opening's period, by the lock's clock. */
JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_lockBleOpen(JNIEnv *env, jobject self, jobject ctrl, jobject open) {
    Lock *l = connected(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    jlong now = lockTime(l);
    if (now < dateField(env, open, "beginTime") || now > dateField(env, open, "endTime")) {
        record(l, NO_PERMISSION_OPEN);
        return OUT_OF_PERIOD;
    }
    record(l, BLE_OPEN);
    return OK;
}

/* Tells the event data the count and the last event's time, then hands it each event from the position it asks for (1 = the oldest). */
JNIEXPORT jint JNICALL Java_rayo_logicsdk_jni_BleLockJni_getLockEvent(JNIEnv *env, jobject self, jobject ctrl, jobject data) {
    Lock *l = connected(env, ctrl);
    if (l == NULL)
        return NOT_CONNECTED;
    jlong last = l->eventCount == 0 ? 0 : l->events[l->eventCount - 1].time;
    jbyte count[6] = {(jbyte) l->eventCount, (jbyte) (l->eventCount >> 8),
                      (jbyte) last, (jbyte) (last >> 8), (jbyte) (last >> 16), (jbyte) (last >> 24)};
    putBytes(env, data, "setLockEventCountFromBytes", count, 6);
    jint pos = (*env)->CallIntMethod(env, data, method(env, data, "getLockEventPos", "()I"));
    for (int i = pos < 1 ? l->eventCount : pos - 1; i < l->eventCount; i++) {
        Event *e = &l->events[i];
        jbyte b[12] = {0x01, e->id[0], e->id[1], e->id[2], e->id[3], e->id[4], e->id[5], e->type,
                       (jbyte) e->time, (jbyte) (e->time >> 8), (jbyte) (e->time >> 16), (jbyte) (e->time >> 24)};
        putBytes(env, data, "setLockEventFromBytes", b, 12);
    }
    return OK;
}
