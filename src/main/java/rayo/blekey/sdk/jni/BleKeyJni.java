/*
 * Binds Java to the native library bleKey, which the class loads once when it is initialized.
 * Every operation is a native method called on one shared instance obtained from getmInstance.
 * Each key operation receives the BluetoothLeControl and the KeyBasicInfo, plus a data object
 * where one is needed, and returns an int computed by native code.
 */
package rayo.blekey.sdk.jni;

import rayo.blekey.sdk.ble.BluetoothLeControl;
import rayo.blekey.sdk.data.AuxiliaryKeyInfo;
import rayo.blekey.sdk.data.BlackListKeyInfo;
import rayo.blekey.sdk.data.KeyBasicInfo;
import rayo.blekey.sdk.data.KeyEventInfo;
import rayo.blekey.sdk.data.OnlineOpenInfo;
import rayo.blekey.sdk.data.SettingKeyInfo;
import rayo.blekey.sdk.data.SystemCodeKeyInfo;
import rayo.blekey.sdk.data.UserKeyInfo;

public class BleKeyJni {

    private final String TAG = this.getClass().getSimpleName();
    private static volatile BleKeyJni mInstance;

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check see a fully
     * built instance, and the synchronized second check stops two threads that both saw null from
     * each creating one.
     */
    public static BleKeyJni getmInstance() {
        if (mInstance == null) {
            synchronized (BleKeyJni.class) {
                if (mInstance == null) {
                    mInstance = new BleKeyJni();
                }
            }
        }
        return mInstance;
    }

    static {
        // Runs on first class initialization, before any native method can be called. If the
        // library cannot be loaded, the UnsatisfiedLinkError propagates and the class cannot be
        // used.
        System.loadLibrary("bleKey");
    }

    public native String version();

    /**
     * The caller supplies the source bytes with their length and also the dest buffer; the int
     * result comes from native code.
     */
    public native int des(int mode, byte[] source, int sLen, byte[] dest);

    public native int connect(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int readLockIdKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int readLockNumberKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int getKeyInfo(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int settingKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, SettingKeyInfo settingKeyInfo);

    public native int systemCodeKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, SystemCodeKeyInfo systemCodeKeyInfo);

    public native int auxiliaryKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, AuxiliaryKeyInfo auxiliaryKeyInfo);

    public native int registerKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int userKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, UserKeyInfo userKeyInfo);

    public native int blackListKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, BlackListKeyInfo blackListKeyInfo);

    public native int engineerKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int electricity(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int eventKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int emergencyKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int cleanKeyEvent(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int resetKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key);

    public native int onlineOpen(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, OnlineOpenInfo onlineOpenInfo);

    public native int advancedKey(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, AuxiliaryKeyInfo auxiliaryKeyInfo);

    /**
     * Hands the raw bytes and their length to native code together with a KeyEventInfo;
     * readKeyEvents likewise passes its count through.
     */
    public native int keyReport(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, byte[] data, int len, KeyEventInfo keyEventInfo);

    public native int readKeyEvents(BluetoothLeControl bluetoothLeControl, KeyBasicInfo key, KeyEventInfo keyEventInfo, int count);
}
