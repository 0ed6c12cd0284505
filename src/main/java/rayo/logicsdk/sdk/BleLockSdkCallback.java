/*
 * Defines the receiving side for the results of lock operations: an implementation is handed to
 * BleLockSdkInterface.init, and each method takes a ResultBean for one operation. The method names
 * mostly mirror BleLockSdkInterface, though disConnect and pincodeOpenLock are spelled differently
 * from disconnect and pinCodeOpenLock, and destroy has no counterpart here.
 */
package rayo.logicsdk.sdk;

public interface BleLockSdkCallback {

    void init(ResultBean resultBean);

    void connect(ResultBean resultBean);

    /**
     * Has no exact namesake in BleLockSdkInterface; the nearest is setLockFactoryTime.
     */
    void setLockFactory(ResultBean resultBean);

    void registerLock(ResultBean resultBean);

    void resetLockFactory(ResultBean resultBean);

    void resetLock(ResultBean resultBean);

    void getLockStatus(ResultBean resultBean);

    void getLockInfo(ResultBean resultBean);

    void bleOpenLock(ResultBean resultBean);

    void pincodeOpenLock(ResultBean resultBean);

    void setLockInfo(ResultBean resultBean);

    void setLockTime(ResultBean resultBean);

    void setBlacklist(ResultBean resultBean);

    void updateLockPermission(ResultBean resultBean);

    void setLockSerialId(ResultBean resultBean);

    void findLockPermission(ResultBean resultBean);

    void findLockBlacklist(ResultBean resultBean);

    void disConnect(ResultBean resultBean);

    void readLockEvent(ResultBean resultBean);

    void cleanLockEvent(ResultBean resultBean);

    void cleanBlacklist(ResultBean resultBean);

    void cleanLockPermission(ResultBean resultBean);

    void setLockOfficeMode(ResultBean resultBean);

    void getLockOfficeMode(ResultBean resultBean);

    void setLockHotPoint(ResultBean resultBean);

    void getLockHotPoint(ResultBean resultBean);

    void checkLockHotPoint(ResultBean resultBean);

}
