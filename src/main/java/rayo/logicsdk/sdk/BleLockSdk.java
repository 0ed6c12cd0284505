/*
 * Asynchronous front end for a Bluetooth LE lock. Most public operations run a native BleLockJni
 * call on a worker thread against one BluetoothLeControl, then post a ResultBean back through this
 * Handler to the matching BleLockSdkCallback method. init must run first, because it stores the
 * callback and builds the control that later calls use. connect opens the BLE link and polls two
 * volatile flags, which mBleControlCallback sets once services are reported and a descriptor write
 * succeeds for the requested address. On a native failure the result object is the integer return
 * code; on an exception it is the exception message.
 */
package rayo.logicsdk.sdk;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rayo.logicsdk.bean.LockCodeClass;
import rayo.logicsdk.ble.BleControlCallback;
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
import rayo.logicsdk.jni.BleLockJni;

/**
 * Extends Handler so worker threads can hand results back with obtainMessage(...).sendToTarget().
 * No constructor is declared, so the implicit one calls Handler(), which binds to the Looper of
 * the creating thread. The instance must therefore be created on a thread that has a Looper, and
 * all callback methods run on that thread.
 */
public class BleLockSdk extends Handler implements BleLockSdkInterface {
    /**
     * Written by the BLE callback thread and read by the connect worker's polling loop (volatile, so
     * the loop sees the writes). Both flags are static, so they are shared by every instance.
     */
    private static volatile boolean isDisplayGattServices;
    private static volatile boolean isDescriptorWrite;
    /**
     * These are the what codes for messages handled in handleMessage, one per callback method.
     * Workers post them for outcomes and init posts INIT_SDK directly. The combined read-and-clear
     * and clear-and-write operations can post two different codes in one run.
     */
    private static final int INIT_SDK = 1;
    private static final int CONNECT_SDK = 2;
    private static final int DISCONNECT_SDK = 3;
    private static final int REGISTER_LOCK_SDK = 4;
    private static final int GET_LOCK_INFO_SDK = 5;
    private static final int SET_LOCK_INFO_SDK = 6;
    private static final int GET_LOCK_OFFICE_MODE_SDK = 7;
    private static final int SET_LOCK_OFFICE_MODE_SDK = 8;
    private static final int GET_LOCK_HOT_POINT_SDK = 9;
    private static final int SET_LOCK_HOT_POINT_SDK = 10;
    private static final int CHECK_LOCK_HOT_POINT_SDK = 11;
    private static final int GET_LOCK_STATUS_SDK = 12;
    private static final int READ_LOCK_EVENT_SDK = 13;
    private static final int CLEAN_LOCK_EVENT_SDK = 14;
    private static final int UPDATE_LOCK_PERMISSION_SDK = 15;
    private static final int FIND_LOCK_PERMISSION_SDK = 16;
    private static final int CLEAN_LOCK_PERMISSION_SDK = 17;
    private static final int BLE_OPEN_LOCK_SDK = 18;
    private static final int PIN_CODE_OPEN_LOCK_SDK = 19;
    private static final int SET_BLACKLIST_SDK = 20;
    private static final int FIND_BLACKLIST_SDK = 21;
    private static final int CLEAN_BLACKLIST_SDK = 22;
    private static final int RESET_LOCK_SDK = 23;
    private static final int SET_LOCK_FACTORY_SDK = 24;
    private static final int RESET_LOCK_FACTORY_SDK = 25;
    private static final int SET_LOCK_SERIAL_ID_SDK = 26;
    private static final int SET_LOCK_TIME_SDK = 27;

    /**
     * Native calls return this value on success. Any other int counts as a failure and is handed
     * to the caller unchanged as the result object, so the caller sees the raw code.
     */
    private static final int SUCCESS = 1;

    /**
     * Holds the address of the latest connect request. The GATT callbacks compare against it, so
     * events reported for another address do not set the readiness flags. It is static, so all
     * instances share it.
     */
    private static String mMac;

    /**
     * Static, so the most recent init on any instance decides which callback every instance's
     * handleMessage invokes.
     */
    private static BleLockSdkCallback mBleLockSdkCallback;
    /**
     * Created in init and passed to every native call. It stays null until init runs.
     */
    private BluetoothLeControl mBluetoothLeControl;
    /**
     * Ten seconds in milliseconds. This is the window in which connect polls for both readiness
     * flags, measured from the end of its one-second settle sleep.
     */
    private long TIME_OUT = 1000 * 10;

    private static final String TAG = BleLockSdk.class.getSimpleName();


    /**
     * Each operation below shuts this down and replaces it with a fresh single-thread executor, so
     * calls made close together run on separate threads against the same BluetoothLeControl.
     */
    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Calls shutdown on the current executor, which lets its queued and running task finish but
     * refuses new ones, then returns a fresh executor. Callers assign the result back to
     * mExecutorService. The method is static, so synchronized locks on the class object.
     */
    private static synchronized ExecutorService newExecutor() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        return Executors.newSingleThreadExecutor();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case INIT_SDK:
                mBleLockSdkCallback.init((ResultBean) msg.obj);
                break;
            case CONNECT_SDK:
                mBleLockSdkCallback.connect((ResultBean) msg.obj);
                break;
            case DISCONNECT_SDK:
                mBleLockSdkCallback.disConnect((ResultBean) msg.obj);
                break;
            case REGISTER_LOCK_SDK:
                mBleLockSdkCallback.registerLock((ResultBean) msg.obj);
                break;
            case GET_LOCK_INFO_SDK:
                mBleLockSdkCallback.getLockInfo((ResultBean) msg.obj);
                break;
            case SET_LOCK_INFO_SDK:
                mBleLockSdkCallback.setLockInfo((ResultBean) msg.obj);
                break;
            case GET_LOCK_OFFICE_MODE_SDK:
                mBleLockSdkCallback.getLockOfficeMode((ResultBean) msg.obj);
                break;
            case SET_LOCK_OFFICE_MODE_SDK:
                mBleLockSdkCallback.setLockOfficeMode((ResultBean) msg.obj);
                break;
            case GET_LOCK_HOT_POINT_SDK:
                mBleLockSdkCallback.getLockHotPoint((ResultBean) msg.obj);
                break;
            case SET_LOCK_HOT_POINT_SDK:
                mBleLockSdkCallback.setLockHotPoint((ResultBean) msg.obj);
                break;
            case CHECK_LOCK_HOT_POINT_SDK:
                mBleLockSdkCallback.checkLockHotPoint((ResultBean) msg.obj);
                break;
            case GET_LOCK_STATUS_SDK:
                mBleLockSdkCallback.getLockStatus((ResultBean) msg.obj);
                break;
            case READ_LOCK_EVENT_SDK:
                mBleLockSdkCallback.readLockEvent((ResultBean) msg.obj);
                break;
            case CLEAN_LOCK_EVENT_SDK:
                mBleLockSdkCallback.cleanLockEvent((ResultBean) msg.obj);
                break;
            case UPDATE_LOCK_PERMISSION_SDK:
                mBleLockSdkCallback.updateLockPermission((ResultBean) msg.obj);
                break;
            case FIND_LOCK_PERMISSION_SDK:
                mBleLockSdkCallback.findLockPermission((ResultBean) msg.obj);
                break;
            case CLEAN_LOCK_PERMISSION_SDK:
                mBleLockSdkCallback.cleanLockPermission((ResultBean) msg.obj);
                break;
            case BLE_OPEN_LOCK_SDK:
                mBleLockSdkCallback.bleOpenLock((ResultBean) msg.obj);
                break;
            case PIN_CODE_OPEN_LOCK_SDK:
                mBleLockSdkCallback.pincodeOpenLock((ResultBean) msg.obj);
                break;
            case SET_BLACKLIST_SDK:
                mBleLockSdkCallback.setBlacklist((ResultBean) msg.obj);
                break;
            case CLEAN_BLACKLIST_SDK:
                mBleLockSdkCallback.cleanBlacklist((ResultBean) msg.obj);
                break;
            case FIND_BLACKLIST_SDK:
                mBleLockSdkCallback.findLockBlacklist((ResultBean) msg.obj);
                break;
            case RESET_LOCK_SDK:
                mBleLockSdkCallback.resetLock((ResultBean) msg.obj);
                break;
            case SET_LOCK_FACTORY_SDK:
                mBleLockSdkCallback.setLockFactory((ResultBean) msg.obj);
                break;
            case RESET_LOCK_FACTORY_SDK:
                mBleLockSdkCallback.resetLockFactory((ResultBean) msg.obj);
                break;
            case SET_LOCK_SERIAL_ID_SDK:
                mBleLockSdkCallback.setLockSerialId((ResultBean) msg.obj);
                break;
            case SET_LOCK_TIME_SDK:
                mBleLockSdkCallback.setLockTime((ResultBean) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void init(BluetoothManager mBleManager, BleLockSdkCallback bleLockSdkCallback) {
        mBleLockSdkCallback = bleLockSdkCallback;
        mBluetoothLeControl = new BluetoothLeControl();
        boolean ret = mBluetoothLeControl.init(mBleManager, mBleControlCallback);
        if (ret) {
            obtainMessage(INIT_SDK, setResultBean(true, "", new SdkInfo())).sendToTarget();
        } else {
            obtainMessage(INIT_SDK, setResultBean(false, "", new SdkInfo())).sendToTarget();
        }
    }

    @Override
    public void destroy() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            try {
                if (!mExecutorService.awaitTermination(1, TimeUnit.MILLISECONDS)) {
                    mExecutorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                mExecutorService.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
        // The control is null when init was never called, and this check lets destroy run anyway.
        if (mBluetoothLeControl != null)
            mBluetoothLeControl.destory();
    }

    @Override
    public void connect(BluetoothManager bluetoothManager, Context context, String address) {
        mMac = address;
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flags are cleared before the link starts, so values left from an earlier
                    // connection cannot satisfy the check below. The callbacks set them again from
                    // the BLE thread.
                    isDescriptorWrite = false;
                    isDisplayGattServices = false;
                    if (mBluetoothLeControl.connect(bluetoothManager, context, address)) {
                        // A one-second pause before the timed window opens. After a successful
                        // link request, the total wait can therefore reach about 11 seconds.
                        SystemClock.sleep(1000);
                        boolean result = false;
                        // System.nanoTime divided by 1,000,000 gives monotonic milliseconds, so
                        // wall-clock changes cannot shorten or stretch the window. For example,
                        // with a start of 5,000 the loop keeps running while the current value is
                        // below 15,000.
                        long mStartTime = System.nanoTime() / 1000000;
                        long mCurrentTime = System.nanoTime() / 1000000;
                        // The loop spins without sleeping and rereads the volatile flags on every
                        // pass, leaving as soon as both are true.
                        while (TIME_OUT > mCurrentTime - mStartTime) {
                            if (isDescriptorWrite && isDisplayGattServices) {
                                result = true;
                                break;
                            }
                            mCurrentTime = System.nanoTime() / 1000000;
                        }
                        // result is true only through the break above. Running out of time leaves
                        // it false and leads to TIMEOUT, after which the opened link is dropped.
                        if (result) {
                            obtainMessage(CONNECT_SDK, setResultBean(true, "connect successfully", null)).sendToTarget();
                        } else {
                            obtainMessage(CONNECT_SDK, setResultBean(false, "TIMEOUT", null)).sendToTarget();
                            mBluetoothLeControl.disconnect();
                        }
                    } else {
                        // The BLE-level connect returned false, and disconnect is still called
                        // before the failure is reported.
                        mBluetoothLeControl.disconnect();
                        obtainMessage(CONNECT_SDK, setResultBean(false, "connect the ble failed", null)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(CONNECT_SDK, setResultBean(false, "connect the ble failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void connect(LockCodeClass lockCodeClass, BluetoothManager bluetoothManager, Context context, String address, byte[] userId, Date date) {
        mMac = address;
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    isDescriptorWrite = false;
                    isDisplayGattServices = false;
                    if (mBluetoothLeControl.connect(bluetoothManager, context, address)) {
                        // Created before the wait so that both the success message and the
                        // time-failure message can carry it.
                        LockBasicInfo lockBasicInfo = new LockBasicInfo();
                        SystemClock.sleep(1000);
                        boolean result = false;
                        long mStartTime = System.nanoTime() / 1000000;
                        long mCurrentTime = System.nanoTime() / 1000000;
                        while (TIME_OUT > mCurrentTime - mStartTime) {
                            if (isDescriptorWrite && isDisplayGattServices) {
                                // The handshake call takes only the control, the info object and
                                // the user id. The code class can reach it only through the
                                // control, so it is set here first.
                                mBluetoothLeControl.setmLockCodeClass(lockCodeClass);
                                // Verify the connection to the lock.
                                int ret = BleLockJni.getmInstance().connect(mBluetoothLeControl, lockBasicInfo, userId);
                                if (ret == SUCCESS) {
                                    // A null date skips the clock step, and connect then succeeds
                                    // on the handshake alone.
                                    if (date != null) {
                                        // The lock takes whole seconds since the epoch. getTime is
                                        // in milliseconds and the long division truncates, so
                                        // 12,345 ms is sent as 12.
                                        ret = BleLockJni.getmInstance().setLockTime(mBluetoothLeControl, date.getTime() / 1000);
                                        if (ret == SUCCESS) {
                                            // The info records the date only after the lock has
                                            // accepted it.
                                            lockBasicInfo.setLockTime(date);
                                        } else {
                                            // This failure is posted in place of the success
                                            // message, so the caller receives one CONNECT_SDK
                                            // carrying lockBasicInfo.
                                            obtainMessage(CONNECT_SDK, setResultBean(false, "set lock time failed", lockBasicInfo)).sendToTarget();
                                            return;
                                        }
                                    }
                                    result = true;
                                    break;
                                } else {
                                    // On a failed handshake the native code becomes the result
                                    // object. The link is dropped and the worker returns, so no
                                    // TIMEOUT message follows.
                                    obtainMessage(CONNECT_SDK, setResultBean(false, "connect the lock failed", ret)).sendToTarget();
                                    mBluetoothLeControl.disconnect();
                                    return;
                                }
                            }
                            mCurrentTime = System.nanoTime() / 1000000;
                        }
                        if (result) {
                            obtainMessage(CONNECT_SDK, setResultBean(true, "connect successfully", lockBasicInfo)).sendToTarget();
                        } else {
                            obtainMessage(CONNECT_SDK, setResultBean(false, "TIMEOUT", null)).sendToTarget();
                            mBluetoothLeControl.disconnect();
                        }
                    } else {
                        mBluetoothLeControl.disconnect();
                        obtainMessage(CONNECT_SDK, setResultBean(false, "connect the ble failed", null)).sendToTarget();
                    }
                } catch (Exception e) {
                    // The exception message goes out as the result object, in place of null or an
                    // info bean.
                    obtainMessage(CONNECT_SDK, setResultBean(false, "connect the ble failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void disconnect() {
        // Runs directly on the caller's thread rather than on an executor, and posts nothing
        // itself. A DISCONNECT_SDK result arrives only if the control invokes onDisconnect.
        mBluetoothLeControl.disconnect();
    }

    @Override
    public void registerLock(final LockCodeClass lockCodeClass) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().registerLock(mBluetoothLeControl, lockCodeClass);
                    if (ret == SUCCESS) {
                        mBluetoothLeControl.setmLockCodeClass(lockCodeClass);
                        obtainMessage(REGISTER_LOCK_SDK, setResultBean(true, "register lock successfully", lockCodeClass)).sendToTarget();
                    } else {
                        obtainMessage(REGISTER_LOCK_SDK, setResultBean(false, "register lock failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(REGISTER_LOCK_SDK, setResultBean(false, "register lock failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getLockInfo() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LockBasicInfo lockBasicInfo = new LockBasicInfo();
                    int ret = BleLockJni.getmInstance().getLockInfo(mBluetoothLeControl, lockBasicInfo);
                    if (ret == SUCCESS) {
                        obtainMessage(GET_LOCK_INFO_SDK, setResultBean(true, "get lock information successfully", lockBasicInfo)).sendToTarget();
                    } else {
                        obtainMessage(GET_LOCK_INFO_SDK, setResultBean(false, "get lock information failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(GET_LOCK_INFO_SDK, setResultBean(false, "get lock information failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setLockTime(final Date date) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().setLockTime(mBluetoothLeControl, date.getTime() / 1000);
                    if (ret == SUCCESS) {
                        obtainMessage(SET_LOCK_TIME_SDK, setResultBean(true, "set lock time successfully", date)).sendToTarget();
                    } else {
                        obtainMessage(SET_LOCK_TIME_SDK, setResultBean(false, "set lock time failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(SET_LOCK_TIME_SDK, setResultBean(false, "set lock time failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setLockInfo(final LockBasicInfo lockBasicInfo) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().setLockInfo(mBluetoothLeControl, lockBasicInfo);
                    if (ret == SUCCESS) {
                        obtainMessage(SET_LOCK_INFO_SDK, setResultBean(true, "set lock information successfully", lockBasicInfo)).sendToTarget();
                    } else {
                        obtainMessage(SET_LOCK_INFO_SDK, setResultBean(false, "set lock information failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(SET_LOCK_INFO_SDK, setResultBean(false, "set lock information failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getLockOfficeMode() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LockOfficeData LockOfficeData = new LockOfficeData();
                    int ret = BleLockJni.getmInstance().getLockOfficeMode(mBluetoothLeControl, LockOfficeData);
                    if (ret == SUCCESS) {
                        obtainMessage(GET_LOCK_OFFICE_MODE_SDK, setResultBean(true, "get lock office mode successfully", LockOfficeData)).sendToTarget();
                    } else {
                        obtainMessage(GET_LOCK_OFFICE_MODE_SDK, setResultBean(false, "get lock office mode failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(GET_LOCK_OFFICE_MODE_SDK, setResultBean(false, "get lock office mode failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setLockOfficeMode(final LockOfficeData lockOfficeData) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().setLockOfficeMode(mBluetoothLeControl, lockOfficeData);
                    if (ret == SUCCESS) {
                        obtainMessage(SET_LOCK_OFFICE_MODE_SDK, setResultBean(true, "set lock office mode successfully", lockOfficeData)).sendToTarget();
                    } else {
                        obtainMessage(SET_LOCK_OFFICE_MODE_SDK, setResultBean(false, "set lock office mode failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(SET_LOCK_OFFICE_MODE_SDK, setResultBean(false, "set lock office mode failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getLockHotPoint() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LockHotPointData lockHotPointData = new LockHotPointData();
                    int ret = BleLockJni.getmInstance().getLockHotPoint(mBluetoothLeControl, lockHotPointData);
                    if (ret == SUCCESS) {
                        obtainMessage(GET_LOCK_HOT_POINT_SDK, setResultBean(true, "get lock hot point successfully", lockHotPointData)).sendToTarget();
                    } else {
                        obtainMessage(GET_LOCK_HOT_POINT_SDK, setResultBean(false, "get lock hot point failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(GET_LOCK_HOT_POINT_SDK, setResultBean(false, "get lock hot point failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void checkLockHotPoint(LockHotPointData lockHotPointData) {

    }

    @Override
    public void setLockHotPoint(final LockHotPointData lockHotPointData) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().setLockHotPoint(mBluetoothLeControl, lockHotPointData);
                    if (ret == SUCCESS) {
                        obtainMessage(SET_LOCK_HOT_POINT_SDK, setResultBean(true, "set lock hot point successfully", lockHotPointData)).sendToTarget();
                    } else {
                        obtainMessage(SET_LOCK_HOT_POINT_SDK, setResultBean(false, "set lock hot point failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(SET_LOCK_HOT_POINT_SDK, setResultBean(false, "set lock hot point failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getLockStatus() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LockStatusData lockStatusData = new LockStatusData();
                    int ret = BleLockJni.getmInstance().getLockStatus(mBluetoothLeControl, lockStatusData);
                    if (ret == SUCCESS) {
                        obtainMessage(GET_LOCK_STATUS_SDK, setResultBean(true, "get lock status successfully", lockStatusData)).sendToTarget();
                    } else {
                        obtainMessage(GET_LOCK_STATUS_SDK, setResultBean(false, "get lock status failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(GET_LOCK_STATUS_SDK, setResultBean(false, "get lock status failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void readLockEvent(final LockEventData lockEventData, final boolean clean) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().getLockEvent(mBluetoothLeControl, lockEventData);
                    if (ret == SUCCESS) {
                        obtainMessage(READ_LOCK_EVENT_SDK, setResultBean(true, "get lock event successfully", lockEventData)).sendToTarget();
                    } else {
                        obtainMessage(READ_LOCK_EVENT_SDK, setResultBean(false, "get lock event failed", ret)).sendToTarget();
                    }

                    // Reached after either read outcome, so a read that returned a failure code
                    // still clears the lock's events. It is skipped only when the read threw,
                    // since that exception jumps to the outer catch.
                    if(clean) {
                        try {
                            ret = BleLockJni.getmInstance().cleanLockEvent(mBluetoothLeControl);
                            if(ret != SUCCESS){
                                obtainMessage(CLEAN_LOCK_EVENT_SDK, setResultBean(false, "clean lock event failed", ret)).sendToTarget();
                            } else {
                                obtainMessage(CLEAN_LOCK_EVENT_SDK, setResultBean(true, "clean lock event successfully", null)).sendToTarget();
                            }
                        } catch (Exception e) {
                            obtainMessage(CLEAN_LOCK_EVENT_SDK, setResultBean(false, "clean lock event failed", e.getMessage())).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    // An exception from the read step is reported under READ_LOCK_EVENT_SDK; the
                    // clear step reports its own under CLEAN_LOCK_EVENT_SDK.
                    obtainMessage(READ_LOCK_EVENT_SDK, setResultBean(false, "get lock event failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void cleanLockEvent() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().cleanLockEvent(mBluetoothLeControl);
                    if (ret == SUCCESS) {
                        obtainMessage(CLEAN_LOCK_EVENT_SDK, setResultBean(true, "clean lock event successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(CLEAN_LOCK_EVENT_SDK, setResultBean(false, "clean lock event failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(CLEAN_LOCK_EVENT_SDK, setResultBean(false, "clean lock event failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void updateLockPermission(final LockPermissionData lockPermission, final boolean clean) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (clean) {
                        int ret = BleLockJni.getmInstance().cleanLockPermission(mBluetoothLeControl);
                        if (ret != SUCCESS) {
                            obtainMessage(CLEAN_LOCK_PERMISSION_SDK, setResultBean(false, "clean lock permissions failed", ret)).sendToTarget();
                            return;
                        } else {
                            obtainMessage(CLEAN_LOCK_PERMISSION_SDK, setResultBean(true, "clean lock permissions successfully", null)).sendToTarget();
                        }
                    }
                    // The success message carries null rather than the permission data that was
                    // written.
                    int ret = BleLockJni.getmInstance().setLockPermission(mBluetoothLeControl, lockPermission);
                    if (ret == SUCCESS) {
                        obtainMessage(UPDATE_LOCK_PERMISSION_SDK, setResultBean(true, "update lock permissions successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(UPDATE_LOCK_PERMISSION_SDK, setResultBean(false, "update lock permissions failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(UPDATE_LOCK_PERMISSION_SDK, setResultBean(false, "update lock permissions failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void findLockPermission(final LockPermissionData.PermissionData permissionData, final LockPermissionData lockPermissionData) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().findLockPermission(mBluetoothLeControl, permissionData, lockPermissionData);
                    if (ret == SUCCESS) {
                        obtainMessage(FIND_LOCK_PERMISSION_SDK, setResultBean(true, "find lock permissions successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(FIND_LOCK_PERMISSION_SDK, setResultBean(false, "find lock permissions failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(FIND_LOCK_PERMISSION_SDK, setResultBean(false, "find lock permissions failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void cleanLockPermission() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().cleanLockPermission(mBluetoothLeControl);
                    if (ret == SUCCESS) {
                        obtainMessage(CLEAN_LOCK_PERMISSION_SDK, setResultBean(true, "clean lock permissions successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(CLEAN_LOCK_PERMISSION_SDK, setResultBean(false, "clean lock permissions failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(CLEAN_LOCK_PERMISSION_SDK, setResultBean(false, "clean lock permissions failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void bleOpenLock(final LockBleOpenData lockBleOpenData) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().lockBleOpen(mBluetoothLeControl, lockBleOpenData);
                    if (ret == SUCCESS) {
                        obtainMessage(BLE_OPEN_LOCK_SDK, setResultBean(true, "ble lock open successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(BLE_OPEN_LOCK_SDK, setResultBean(false, "ble lock open failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(BLE_OPEN_LOCK_SDK, setResultBean(false, "ble lock open failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void pinCodeOpenLock(LockCodeClass lockCodeClass, byte[] password) {

    }

    @Override
    public void findLockBlacklist(final LockBlacklistData.BlacklistData blacklistData, final LockBlacklistData lockBlacklistData) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().findLockBlacklist(mBluetoothLeControl, blacklistData, lockBlacklistData);
                    if (ret == SUCCESS) {
                        obtainMessage(FIND_BLACKLIST_SDK, setResultBean(true, "find lock blacklist successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(FIND_BLACKLIST_SDK, setResultBean(false, "find lock blacklist failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(FIND_BLACKLIST_SDK, setResultBean(false, "find lock blacklist failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setBlacklist(final LockBlacklistData lockBlacklistData, final boolean clean) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (clean) {
                        int ret = BleLockJni.getmInstance().cleanBlacklist(mBluetoothLeControl);
                        if (ret != SUCCESS) {
                            obtainMessage(CLEAN_BLACKLIST_SDK, setResultBean(false, "clean lock blacklist failed", ret)).sendToTarget();
                            return;
                        } else {
                            obtainMessage(CLEAN_BLACKLIST_SDK, setResultBean(true, "clean lock blacklist successfully", null)).sendToTarget();
                        }
                    }
                    int ret = BleLockJni.getmInstance().setBlacklist(mBluetoothLeControl, lockBlacklistData);
                    if (ret == SUCCESS) {
                        obtainMessage(SET_BLACKLIST_SDK, setResultBean(true, "set lock blacklist successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(SET_BLACKLIST_SDK, setResultBean(false, "set lock blacklist failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(SET_BLACKLIST_SDK, setResultBean(false, "set lock blacklist failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void resetLock(final LockResetData lockResetData) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().resetLock(mBluetoothLeControl, lockResetData);
                    if (ret == SUCCESS) {
                        obtainMessage(RESET_LOCK_SDK, setResultBean(true, "reset lock successfully", lockResetData)).sendToTarget();
                    } else {
                        obtainMessage(RESET_LOCK_SDK, setResultBean(false, "reset lock  failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(RESET_LOCK_SDK, setResultBean(false, "reset lock failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setLockFactoryTime(final LockCodeClass lockCodeClass) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().setLockFactoryTime(mBluetoothLeControl, lockCodeClass, new Date().getTime() / 1000);
                    if (ret == SUCCESS) {
                        obtainMessage(SET_LOCK_FACTORY_SDK, setResultBean(true, "set lock factory time successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(SET_LOCK_FACTORY_SDK, setResultBean(false, "set lock factory time failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(SET_LOCK_FACTORY_SDK, setResultBean(false, "set lock factory time failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void resetLockFactory(final LockCodeClass lockCodeClass) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().resetFactory(mBluetoothLeControl, lockCodeClass, new Date().getTime() / 1000);
                    if (ret == SUCCESS) {
                        obtainMessage(RESET_LOCK_FACTORY_SDK, setResultBean(true, "reset lock factory successfully", null)).sendToTarget();
                    } else {
                        obtainMessage(RESET_LOCK_FACTORY_SDK, setResultBean(false, "reset lock factory failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(RESET_LOCK_FACTORY_SDK, setResultBean(false, "reset lock factory failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setLockSerialId(final LockCodeClass lockCodeClass, final long serialId) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = BleLockJni.getmInstance().setLockSerialId(mBluetoothLeControl, lockCodeClass, serialId);
                    if (ret == SUCCESS) {
                        obtainMessage(SET_LOCK_SERIAL_ID_SDK, setResultBean(true, "set lock serial id successfully", serialId)).sendToTarget();
                    } else {
                        obtainMessage(SET_LOCK_SERIAL_ID_SDK, setResultBean(false, "set lock serial id failed", ret)).sendToTarget();
                    }
                } catch (Exception e) {
                    obtainMessage(SET_LOCK_SERIAL_ID_SDK, setResultBean(false, "set lock serial id failed", e.getMessage())).sendToTarget();
                }
            }
        });
    }


    /**
     * Builds the ResultBean that every message carries. T is inferred from obj, so the object may
     * be a data bean, an Integer native code, a String exception message, a Long, a Date, an
     * SdkInfo or null. The receiver tells these apart by the result flag and the message code.
     */
    private <T> ResultBean setResultBean(boolean result, String msg, T obj) {
        ResultBean<T> resultBean = new ResultBean<>();
        resultBean.setRet(result);
        resultBean.setMsg(msg);
        resultBean.setObj(obj);
        return resultBean;
    }

    /**
     * Registered with the control in init, and its methods run on whatever thread the control
     * calls them from; that is why the flags they set are volatile. As an instance field
     * initializer it is set before the constructor finishes, so it already exists when init passes
     * it.
     */
    private BleControlCallback mBleControlCallback = new BleControlCallback() {
        @Override
        public void onConnected(String address) {

        }

        @Override
        public void onDisconnect(String address) {
            // Posts an empty ResultBean. No flag, message or address reaches the callback, so a
            // disconnect reported for any address looks the same.
            obtainMessage(DISCONNECT_SDK, new ResultBean()).sendToTarget();
        }

        @Override
        public void onDisplayGattServices(String address, boolean status) {
            // The flag is set only when the address matches and the status is true. A false status
            // leaves the flag as it was, so an earlier true report in the same attempt still
            // counts.
            if (mMac.equals(address) && status) {
                isDisplayGattServices = true;
            }
        }

        @Override
        public void onDescriptorWrite(String address, boolean status) {
            // Follows the same rule as service discovery. connect waits until both flags are true,
            // in either order.
            if (mMac.equals(address) && status) {
                isDescriptorWrite = true;
            }
        }

        @Override
        public void onReport(String address, byte[] data) {

        }
    };
}
