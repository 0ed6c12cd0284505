/*
 * Declares the lock operations offered to applications, and since every method returns void, any
 * outcome has to reach the caller by another route. init is the only method that accepts the
 * BleLockSdkCallback, whose methods each carry a ResultBean. Several methods take the same data
 * classes as the BleLockJni bridges, while others differ, such as setLockTime taking a Date where
 * the bridge takes a long.
 */
package rayo.logicsdk.sdk;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.Date;

import rayo.logicsdk.bean.LockCodeClass;
import rayo.logicsdk.data.LockBasicInfo;
import rayo.logicsdk.data.LockBlacklistData;
import rayo.logicsdk.data.LockBleOpenData;
import rayo.logicsdk.data.LockEventData;
import rayo.logicsdk.data.LockHotPointData;
import rayo.logicsdk.data.LockOfficeData;
import rayo.logicsdk.data.LockPermissionData;
import rayo.logicsdk.data.LockResetData;

public interface BleLockSdkInterface {

    void init(BluetoothManager bluetoothMgr, BleLockSdkCallback sdkCallback);

    void connect(BluetoothManager bluetoothMgr, Context contextInstance, String macAdd);

    /**
     * Unlike the three-argument form, which carries only the Bluetooth manager, context and
     * address, this overload also supplies the lock code class, an app key array and a Date.
     */
    void connect(LockCodeClass codeClass, BluetoothManager bluetoothMgr, Context contextInstance,
                 String macAdd, byte[] appKeyArray, Date time);

    void setLockFactoryTime(LockCodeClass pinCode);

    void registerLock(LockCodeClass lockCodeClass);

    void resetLockFactory(LockCodeClass pinCode);

    void resetLock(LockResetData resetData);

    void pinCodeOpenLock(LockCodeClass codeClass, byte[] bytes);

    void bleOpenLock(LockBleOpenData bleOpenData);

    void getLockInfo();

    void setLockInfo(LockBasicInfo basicInfo);

    void setLockTime(Date time);

    /**
     * The boolean operator flag here, in updateLockPermission and in readLockEvent, has no meaning
     * fixed by this interface; the implementation decides it.
     */
    void setBlacklist(LockBlacklistData lockBlacklistData, boolean operator);

    void updateLockPermission(LockPermissionData permissionData, boolean operator);

    void setLockSerialId(LockCodeClass pinCode, long id);

    void findLockPermission(LockPermissionData.PermissionData permissionData, LockPermissionData lockPermissionData);

    void findLockBlacklist(LockBlacklistData.BlacklistData blacklistData, LockBlacklistData lockBlacklistData);

    void disconnect();

    void destroy();

    void readLockEvent(LockEventData eventData, boolean operator);

    void cleanLockEvent();

    void cleanLockPermission();

    void getLockStatus();

    void setLockOfficeMode(LockOfficeData officeData);

    void getLockOfficeMode();

    void setLockHotPoint(LockHotPointData hotPointData);

    void getLockHotPoint();

    void checkLockHotPoint(LockHotPointData hotPointData);
}
