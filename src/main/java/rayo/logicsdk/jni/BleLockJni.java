/*
 * Exposes the functions of the native library bleLogicLock to Java, with one native method per
 * lock operation, reached through a lazily created shared instance. Getting that instance runs the
 * constructor, which loads the library, so no native method can be reached without it. Each
 * operation takes the BluetoothLeControl as its first argument, followed by the data object, byte
 * arrays or number for that operation. Each returns an int status that is computed entirely on the
 * native side.
 */
package rayo.logicsdk.jni;

import rayo.logicsdk.bean.LockCodeClass;
import rayo.logicsdk.ble.BluetoothLeControl;
import rayo.logicsdk.data.LockBasicInfo;
import rayo.logicsdk.data.LockBlacklistData;
import rayo.logicsdk.data.LockBleOpenData;
import rayo.logicsdk.data.LockEventData;
import rayo.logicsdk.data.LockHotPointData;
import rayo.logicsdk.data.LockOfficeData;
import rayo.logicsdk.data.LockPermissionData;
import rayo.logicsdk.data.LockResetData;
import rayo.logicsdk.data.LockStatusData;

public class BleLockJni {

    /**
     * Volatile so that a thread that sees a non-null value in the unlocked first check of
     * getmInstance also sees the fully constructed object.
     */
    private static volatile BleLockJni mInstance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each constructing one. If loading the
     * library throws, the error propagates and the field stays null, so the next call tries again.
     */
    public static BleLockJni getmInstance() {
        if (mInstance == null) {
            synchronized (BleLockJni.class) {
                if (mInstance == null) {
                    mInstance = new BleLockJni();
                }
            }
        }
        return mInstance;
    }

    /**
     * Public, so instances can also be built outside getmInstance, and each construction asks the
     * runtime to load the library.
     */
    public BleLockJni() {
        System.loadLibrary("bleLogicLock");
    }

    public native String version();

    /**
     * Implemented in the loaded library, as are all the native methods below; argument checks and
     * the meaning of the returned int are defined there, not here.
     */
    public native int connect(BluetoothLeControl bleControl, LockBasicInfo basicInfo, byte[] appArray);

    public native int registerLock(BluetoothLeControl bleControl, LockCodeClass codeClass);

    public native int resetLock(BluetoothLeControl bleControl, LockResetData resetData);

    public native int getLockStatus(BluetoothLeControl bleControl, LockStatusData statusData);

    public native int getLockInfo(BluetoothLeControl bleControl, LockBasicInfo basicInfo);

    public native int lockBleOpen(BluetoothLeControl bleControl, LockBleOpenData openData);

    public native int pincode(BluetoothLeControl bleControl, byte[] array);

    public native int setLockInfo(BluetoothLeControl bleControl, LockBasicInfo basicInfo);

    public native int setCylinderSySCode(BluetoothLeControl bleControl, byte[] array, byte[] array1);

    public native int setBlacklist(BluetoothLeControl bleControl, LockBlacklistData data);

    public native int setLockTime(BluetoothLeControl bleControl, long time);

    public native int findLockBlacklist(BluetoothLeControl bleControl, LockBlacklistData.BlacklistData data, LockBlacklistData data1);

    public native int setLockPermission(BluetoothLeControl bleControl, LockPermissionData permissionData);

    public native int findLockPermission(BluetoothLeControl bleControl, LockPermissionData.PermissionData permissionData, LockPermissionData data);

    public native int setLockFactoryTime(BluetoothLeControl bleControl, LockCodeClass codeClass, long time);

    public native int setLockSerialId(BluetoothLeControl bleControl, LockCodeClass codeClass, long serialId);

    public native int cleanBlacklist(BluetoothLeControl bleControl);

    public native int cleanLockPermission(BluetoothLeControl bleControl);

    public native int getLockEvent(BluetoothLeControl bleControl, LockEventData eventData);

    public native int cleanLockEvent(BluetoothLeControl bleControl);

    public native int setLockOfficeMode(BluetoothLeControl bleControl, LockOfficeData officeData);

    public native int getLockOfficeMode(BluetoothLeControl bleControl, LockOfficeData officeData);

    public native int setLockHotPoint(BluetoothLeControl bleControl, LockHotPointData hotPointData);

    public native int getLockHotPoint(BluetoothLeControl bleControl, LockHotPointData hotPointData);

    public native int checkHotPoint(BluetoothLeControl bleControl, LockHotPointData hotPointData);

    public native int resetFactory(BluetoothLeControl bleControl, LockCodeClass lockCodeClass, long time);

}
