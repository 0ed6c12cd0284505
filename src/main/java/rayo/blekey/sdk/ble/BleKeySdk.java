/*
 * Wraps a Bluetooth LE key behind an asynchronous API driven by callbacks. Each call queues work
 * on a fresh single-thread executor, runs a native BleKeyJni routine over the BluetoothLeControl
 * link, and reports back through BleKeySdkCallback with a ResultBean. That bean's ret is true only
 * when the native call returned 1; otherwise its msg holds the return code as text. init must come
 * first, because it sets the callback, MAC and link that every other method uses, and connect then
 * builds the KeyBasicInfo that later operations fill in and pass to native code. That one
 * KeyBasicInfo is shared state: fields an operation does not set keep whatever an earlier
 * operation left, and only init and connect replace it. Link events arrive through
 * mBleControlCallback, which also passes 19-byte key reports to readReport for decoding.
 */
package rayo.blekey.sdk.ble;

import android.content.Context;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rayo.blekey.sdk.bean.KeyInfoBean;
import rayo.blekey.sdk.bean.KeyReportInfoBean;
import rayo.blekey.sdk.bean.ResultBean;
import rayo.blekey.sdk.bean.SdkInfo;
import rayo.blekey.sdk.data.AuxiliaryKeyInfo;
import rayo.blekey.sdk.data.BlackListKeyInfo;
import rayo.blekey.sdk.data.KeyBasicInfo;
import rayo.blekey.sdk.data.KeyEventInfo;
import rayo.blekey.sdk.data.KeyEventType;
import rayo.blekey.sdk.data.KeyType;
import rayo.blekey.sdk.data.OnlineOpenInfo;
import rayo.blekey.sdk.data.SettingKeyInfo;
import rayo.blekey.sdk.data.SystemCodeKeyInfo;
import rayo.blekey.sdk.data.UserKeyInfo;
import rayo.blekey.sdk.jni.BleKeyJni;
import rayo.blekey.sdk.utils.HexUtil;
import rayo.blekey.sdk.utils.TimeUtils;

public class BleKeySdk implements BleKeySdkInterFace {
    private final static String TAG = BleKeySdk.class.getSimpleName();

    private Context mContext;
    /**
     * Holds the parameters exchanged with the native layer. The set methods write into it before
     * each native call, and getKeyInfo builds its KeyInfoBean from it after the native call.
     */
    private KeyBasicInfo mKeyBasicInfo;
    private BleKeySdkCallback mBleKeySdkCallback;
    private BluetoothLeControl mBluetoothLeControl;
    /**
     * MAC of the key. The readiness and report handlers ignore events for any other address.
     */
    private String mMac;
    /**
     * Both executors are static. Every operation shuts down the executor in mExecutorService and
     * stores a fresh single-thread one there.
     */
    private static ExecutorService mExecutorService = null;
    private static ExecutorService mExecutorRssi = null;
    /**
     * Milliseconds that connect's worker waits, after its one-second pause, for the services and
     * descriptor. It is static, so it applies to every instance, and each constructor call resets
     * it to 10000, so setTimeOut only holds if it is called after construction.
     */
    private static long TIME_OUT;


    public static long getTimeOut() {
        return TIME_OUT;
    }

    public static void setTimeOut(long TIME_OUT) {
        BleKeySdk.TIME_OUT = TIME_OUT;
    }


    // set by the BLE callback thread, polled by connect's worker: volatile, so the loop sees them
    private volatile boolean isDisplayGattServices = false;
    private volatile boolean isDescriptorWrite = false;

    /**
     * Receives link events from BluetoothLeControl. connect's handshake waits on the two flags set
     * here.
     */
    private BleControlCallback mBleControlCallback = new BleControlCallback() {

        @Override
        public void onServiceConnected() {

        }

        @Override
        public void onServiceDisconnected() {

        }


        @Override
        public void onConnected(String mac) {

        }

        // Forwards the link drop with a new ResultBean whose ret and msg are left at their
        // defaults rather than filled through setResultBean.
        @Override
        public void onDisconnect(String mac) {
//          断开连接回调
            mBleKeySdkCallback.disConnect(new ResultBean());
        }

        @Override
        public void onDisplayGattServices(String mac, boolean result) {
            // Both flags must be true before connect tries its handshake. A false result or
            // another MAC leaves the flag unchanged, so connect keeps waiting until TIME_OUT runs
            // out.
            if (mMac.equals(mac) && result)
                isDisplayGattServices = true;
        }

        @Override
        public void onDescriptorWrite(String mac, boolean result) {
            if (mMac.equals(mac) && result)
                isDescriptorWrite = true;
        }


        // Passed straight to the caller without the MAC check that the other handlers apply.
        @Override
        public void onReadRssi(String mac, int rssi) {
//          rssi返回
            mBleKeySdkCallback.rssi(rssi);
        }

        // Only 19-byte payloads from mMac are decoded. Null, shorter or longer payloads and other
        // addresses are dropped without any callback.
        @Override
        public void onReport(String mac, byte[] data) {
//          蓝牙hex_key上报信息返回
            if (mMac.equals(mac) && data != null && data.length == 19) {
                // Decoding gets its own new executor, so it replaces whichever operation executor
                // is current.
                readReport(data);
            }
        }
    };


    public BleKeySdk() {
        TIME_OUT = 10000L;
    }


    /**
     * Must be called before any other method, since every other method dereferences the callback,
     * MAC and controller set here. Success is reported on the calling thread with a new SdkInfo.
     */
    @Override
    public void init(Context context, String mac, String uuid, BleKeySdkCallback bleKeySdkCallback) {
        mContext = context;
        mBleKeySdkCallback = bleKeySdkCallback;
        mMac = mac;
        mKeyBasicInfo = new KeyBasicInfo();
        mBluetoothLeControl = new BluetoothLeControl();
        mBluetoothLeControl.init(mContext, mMac, mBleControlCallback);

        bleKeySdkCallback.init(setResultBean(true, "", new SdkInfo()));
    }

    /**
     * Both executors are stopped with shutdown, which does not cancel an operation already queued.
     * Then the link is closed and the controller is torn down in the order disconnect, onPause,
     * onDestroy.
     */
    @Override
    public void destroy() {
        if (mExecutorRssi != null) {
            mExecutorRssi.shutdown();
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        if (mBluetoothLeControl != null) {
            mBluetoothLeControl.disconnect();
            mBluetoothLeControl.onPause();
            mBluetoothLeControl.onDestroy();
        }
    }

    /**
     * The handshake inputs go into a new KeyBasicInfo, discarding anything earlier operations
     * wrote. uLogCharge true gives turn flag 0 and false gives 1. isOffsetTime can only set the
     * verify-define flag to 1; when it is false the KeyBasicInfo default stays.
     */
    @Override
    public void connect(byte[] systemkey, byte[] deviceId, byte[] random, boolean isOffsetTime, int language, boolean uLogCharge) {
        mKeyBasicInfo = new KeyBasicInfo();
        mKeyBasicInfo.setRegCode(deviceId);
        mKeyBasicInfo.setSysCode(random);
        mKeyBasicInfo.setLang(language);
        mKeyBasicInfo.setSysKey(systemkey);
        mKeyBasicInfo.setIsTurnFlag(uLogCharge ? 0 : 1);
        if (isOffsetTime) {
            mKeyBasicInfo.setIsVerifyDefine(1);
        }

        // Cleared before the worker starts, so readiness signalled during an earlier connection
        // cannot trigger this handshake.
        isDescriptorWrite = false;
        isDisplayGattServices = false;

        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // A false return means the link did not come up; the controller is disconnected
                // before the failure is reported.
                if (mBluetoothLeControl.connect()) {
                    // Timing starts after this pause. With the default TIME_OUT of 10000, the
                    // worker can run about 11 seconds before it reports TIMEOUT.
                    SystemClock.sleep(1000);
                    int ret = 0;
                    // nanoTime divided by 1000000 gives milliseconds from a monotonic clock, so
                    // wall-clock changes neither shorten nor extend the wait.
                    long time_start = System.nanoTime()/1000000;
                    // wait for the GATT services and descriptor, then make a single handshake attempt
                    while (time_start+TIME_OUT>System.nanoTime()/1000000) {
                        if (isDescriptorWrite && isDisplayGattServices) {
                            // A native return of 1 means the handshake succeeded. The transfer key
                            // it leaves in mKeyBasicInfo is then handed to the controller.
                            if (BleKeyJni.getmInstance().connect(mBluetoothLeControl, mKeyBasicInfo) == 1) {
                                mBluetoothLeControl.setTransKey(mKeyBasicInfo.getTrancKey());
                                ret = 1;
                            }
                            // Exits after the first attempt whatever its result, so a failed
                            // handshake is not retried in the remaining time.
                            break;
                        }
                    }
                    // A failed handshake and an expired wait both leave ret at 0. Both are
                    // reported as TIMEOUT and followed by disconnect.
                    if (ret != 0) {
                        mBleKeySdkCallback.connect(setResultBean(true, "connect successfully", 1));
                    } else {
                        mBleKeySdkCallback.connect(setResultBean(false, "TIMEOUT", null));
                        mBluetoothLeControl.disconnect();
                    }
                } else {
                    mBluetoothLeControl.disconnect();
                    mBleKeySdkCallback.connect(setResultBean(false, "connect the ble failed", null));
                }
            }
        });

    }

    /**
     * The link is closed first, then the executors are shut down, which does not cancel a queued
     * operation. The success callback is delivered on the caller's thread straight away.
     */
    @Override
    public void disconnect() {
        mBluetoothLeControl.disconnect();
        if (mExecutorRssi != null) {
            mExecutorRssi.shutdown();
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        mBleKeySdkCallback.disConnect(setResultBean(true, "disconnect", null));
    }

    /**
     * On native return 1, the KeyInfoBean is built from the shared info and tagged with the MAC.
     * Any other code comes back as the failure message with no object.
     */
    @Override
    public void getKeyInfo() {
        // Like every operation, this replaces the static executor. The previous one is only shut
        // down, so a task still running there keeps going alongside this one.
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                int ret = BleKeyJni.getmInstance().getKeyInfo(mBluetoothLeControl, mKeyBasicInfo);
                KeyInfoBean keyInfoBean;
                if (ret == 1) {
                    keyInfoBean = new KeyInfoBean(mKeyBasicInfo);
                    keyInfoBean.setMac(mMac);
                    mBleKeySdkCallback.getKeyInfo(setResultBean(true, "", keyInfoBean));
                } else {
                    mBleKeySdkCallback.getKeyInfo(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * Only the native return code is reported; no object is attached on success or on failure.
     */
    @Override
    public void resetKey() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                int ret = BleKeyJni.getmInstance().resetKey(mBluetoothLeControl, mKeyBasicInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.resetKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.resetKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    @Override
    public void registerKey(byte[] keyId, byte[] deviceId, byte[] sysCode) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // These codes overwrite the ones connect stored, and they stay in the shared info
                // for later operations.
                mKeyBasicInfo.setRegCode(deviceId);
                mKeyBasicInfo.setSysCode(sysCode);
                int ret = BleKeyJni.getmInstance().registerKey(mBluetoothLeControl, mKeyBasicInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.registerKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.registerKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });

    }

    /**
     * Like the key methods that follow, it writes the key id and type, the current time, the issue
     * time and the validity window into the shared info, using TimeUtils byte layouts. It then
     * calls the native routine with the extra settings.
     */
    @Override
    public void setSettingKey(int keyId, SettingKeyInfo settingKeyInfo, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.SETTING_KEY.toByte());
                // Key time and issue time come from two separate clock reads here, while most
                // later key methods take both from one Calendar.
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(Calendar.getInstance()));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(new Date()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().settingKey(mBluetoothLeControl, mKeyBasicInfo, settingKeyInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setSettingKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setSettingKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * Issues a REGISTER_KEY through the native systemCodeKey routine and carries
     * systemCodeKeyInfo. Like setSettingKey, it reads the clock twice.
     */
    @Override
    public void setRegisterKey(int keyId, SystemCodeKeyInfo systemCodeKeyInfo, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.REGISTER_KEY.toByte());
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(Calendar.getInstance()));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(new Date()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().systemCodeKey(mBluetoothLeControl, mKeyBasicInfo, systemCodeKeyInfo);
                if (ret == 1) {
                    mBleKeySdkCallback.setRegisterKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setRegisterKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * One Calendar supplies both key time and issue time, so the two stamps describe the same
     * instant. IsBleOnline is not written, so it keeps whatever value the last operation that set
     * it left.
     */
    @Override
    public void setConstructionKey(int keyId, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.CONSTRUCTION_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().engineerKey(mBluetoothLeControl, mKeyBasicInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setConstructionKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setConstructionKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * Same stamping as setConstructionKey, with type EMERGENCY_KEY and the emergencyKey routine;
     * no extra payload is passed.
     */
    @Override
    public void setEmergencyKey(int keyId, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.EMERGENCY_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().emergencyKey(mBluetoothLeControl, mKeyBasicInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setEmergencyKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setEmergencyKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * An AUDIT_KEY is sent through the native eventKey routine.
     */
    @Override
    public void setAuditKey(int keyId, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.AUDIT_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().eventKey(mBluetoothLeControl, mKeyBasicInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setAuditKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setAuditKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * A VERIFY_KEY goes through the native readLockIdKey routine.
     */
    @Override
    public void setVerifyKey(int keyId, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.VERIFY_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().readLockIdKey(mBluetoothLeControl, mKeyBasicInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setVerifyKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setVerifyKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * A TRACE_KEY uses the native readLockNumberKey routine.
     */
    @Override
    public void setTraceKey(int keyId, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.TRACE_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().readLockNumberKey(mBluetoothLeControl, mKeyBasicInfo);
                if (ret == 1) {
                    mBleKeySdkCallback.setTraceKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setTraceKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * blackListKeyInfo is passed to the native call together with the shared info.
     */
    @Override
    public void setBlackListKey(int keyId, BlackListKeyInfo blackListKeyInfo, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.BLACKLIST_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                int ret = BleKeyJni.getmInstance().blackListKey(mBluetoothLeControl, mKeyBasicInfo, blackListKeyInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setBlackListKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setBlackListKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * Issues a USER_KEY with a verify day count, an online choice and an optional task id.
     */
    @Override
    public void setUserKey(int keyId, Date beginTime, Date endTime, int verifyDay, boolean isOnline,
                           UserKeyInfo userKeyInfo, String taskId) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.USER_KEY.toByte());
                // A null or empty taskId keeps the task id already in the shared info, which may
                // come from an earlier setUserKey or setOnlineOpen.
                if (taskId != null && taskId.length() > 0) {
                    mKeyBasicInfo.setTaskId(taskId.getBytes());
                }

                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                mKeyBasicInfo.setVerifyDay(verifyDay);
                // Forced to 0 whatever uLogCharge chose at connect, and the value stays for later
                // operations.
                mKeyBasicInfo.setIsTurnFlag(0);

                // The mapping is inverted: isOnline true writes 0 and false writes 1.
                if (isOnline) {
                    mKeyBasicInfo.setIsBleOnline(0);
                } else {
                    mKeyBasicInfo.setIsBleOnline(1);
                }
                int ret = BleKeyJni.getmInstance().userKey(mBluetoothLeControl, mKeyBasicInfo, userKeyInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setUserKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setUserKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * Sends a USER_KEY-typed request with an OnlineOpenInfo that names one lock id and an open
     * type. The same begin and end times go into both structures.
     */
    @Override
    public void setOnlineOpen(int keyId, Date beginTime, Date endTime, int id, int type, String taskId) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.USER_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                if (taskId != null && taskId.length() > 0) {
                    mKeyBasicInfo.setTaskId(taskId.getBytes());
                }

                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                // 0 is the value setUserKey writes when isOnline is true.
                mKeyBasicInfo.setIsBleOnline(0);
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));

                OnlineOpenInfo onlineOpenInfo = new OnlineOpenInfo();
                onlineOpenInfo.setType(type);
                onlineOpenInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                onlineOpenInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));
                onlineOpenInfo.setLockId(id);

                int ret = BleKeyJni.getmInstance().onlineOpen(mBluetoothLeControl, mKeyBasicInfo, onlineOpenInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setOnlineOpen(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setOnlineOpen(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    @Override
    public void setAuxiliaryKey(int keyId, Date beginTime, Date endTime, AuxiliaryKeyInfo auxiliaryKeyInfo) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.AUXILIARY_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                // IsBleOnline is set to 0 explicitly, as in setAdvancedKey and setElectricityKey.
                // The construction through blacklist key methods leave it as they found it.
                mKeyBasicInfo.setIsBleOnline(0);
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));

                int ret = BleKeyJni.getmInstance().auxiliaryKey(mBluetoothLeControl, mKeyBasicInfo, auxiliaryKeyInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.setAuxiliaryKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setAuxiliaryKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * The native advancedKey routine receives a newly constructed AuxiliaryKeyInfo, not data from
     * the caller.
     */
    @Override
    public void setAdvancedKey(int keyId, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.ADVANCED_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setIsBleOnline(0);
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));

                int ret = BleKeyJni.getmInstance().advancedKey(mBluetoothLeControl, mKeyBasicInfo, new AuxiliaryKeyInfo());

                if (ret == 1) {
                    mBleKeySdkCallback.setAdvancedKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setAdvancedKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    @Override
    public void setElectricityKey(int keyId, Date beginTime, Date endTime) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mKeyBasicInfo.setKeyId(keyId);
                mKeyBasicInfo.setType(KeyType.ELECTRICITY_KEY.toByte());
                Calendar calendar = Calendar.getInstance();
                mKeyBasicInfo.setKeyTime(TimeUtils.calToBytesYMDWHMS(calendar));
                mKeyBasicInfo.setKeyIssueTime(TimeUtils.dateToBytesYMDHM(calendar.getTime()));
                mKeyBasicInfo.setIsBleOnline(0);
                mKeyBasicInfo.setBeginTime(TimeUtils.dateToBytesYMDHM(beginTime));
                mKeyBasicInfo.setEndTime(TimeUtils.dateToBytesYMDHM(endTime));

                // No extra payload is passed; only the stamped shared info goes to the native
                // call.
                int ret = BleKeyJni.getmInstance().electricity(mBluetoothLeControl, mKeyBasicInfo);
                if (ret == 1) {
                    mBleKeySdkCallback.setElectricityKey(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.setElectricityKey(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * pos is passed unchanged to the native routine. dataInfo is attached on failure as well as on
     * success, unlike the other operations.
     */
    @Override
    public void readKeyEvent(int pos) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                KeyEventInfo dataInfo = new KeyEventInfo();
                int ret = BleKeyJni.getmInstance().readKeyEvents(mBluetoothLeControl, mKeyBasicInfo, dataInfo, pos);
                if (ret == 1) {
                    mBleKeySdkCallback.readKeyEvent(setResultBean(true, "", dataInfo));
                } else {
                    mBleKeySdkCallback.readKeyEvent(setResultBean(false, String.valueOf(ret), dataInfo));
                }
            }
        });
    }

    @Override
    public void cleanKeyEvent() {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The native call gets only the link and the shared info; the result carries no
                // object either way.
                int ret = BleKeyJni.getmInstance().cleanKeyEvent(mBluetoothLeControl, mKeyBasicInfo);

                if (ret == 1) {
                    mBleKeySdkCallback.cleanKeyEvent(setResultBean(true, "", null));
                } else {
                    mBleKeySdkCallback.cleanKeyEvent(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }

    /**
     * Runs on its own new executor, so a report arriving mid-operation replaces the current
     * executor as well.
     */
    private void readReport(byte[] data) {
        mExecutorService = newExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                KeyEventInfo eventInfo = new KeyEventInfo();
                // The raw frame is passed with its length, which is always 19 here because
                // onReport filters the size.
                int ret = BleKeyJni.getmInstance().keyReport(mBluetoothLeControl, mKeyBasicInfo, data, data.length, eventInfo);
//              BlekeySDK获取上传的信息
                if (ret == 1 && eventInfo.getEventList().size() > 0) {
                    KeyReportInfoBean keyEventBean = new KeyReportInfoBean();
                    KeyEventInfo.EventInfo info = (KeyEventInfo.EventInfo) eventInfo.getEventList().get(0);
                    keyEventBean.setLockId(info.lockId);
                    keyEventBean.setKeyId(info.keyId);
                    keyEventBean.setTime(info.time);
                    // A null from fromInt marks an event code outside KeyEventType, which leads to
                    // the failure result below.
                    keyEventBean.setKeyEventType(KeyEventType.fromInt(info.event));
                    if (keyEventBean.getKeyEventType() != null) {
                        // For the four lock-read events, the payload bytes are hex-encoded into
                        // data; any other known type is reported with data left unset.
                        switch (keyEventBean.getKeyEventType()) {
                            case READ_LOCK_ID:
                                keyEventBean.setData(HexUtil.encodeHexStr(info.data));
                                break;
                            case READ_LOCK_NUMBER:
                                keyEventBean.setData(HexUtil.encodeHexStr(info.data));
                                break;
                            case READ_LOCK_VERSION:
                                keyEventBean.setData(HexUtil.encodeHexStr(info.data));
                                break;
                            case READ_LOCK_ANGLE:
                                keyEventBean.setData(HexUtil.encodeHexStr(info.data));
                                break;
                        }
                        mBleKeySdkCallback.onReport(setResultBean(true, "", keyEventBean));
                    } else {
                        mBleKeySdkCallback.onReport(setResultBean(false, "no this type event", null));
                    }

                } else {
                    // Reached on a native failure, and also on success with an empty event list,
                    // in which case the message is "1".
                    mBleKeySdkCallback.onReport(setResultBean(false, String.valueOf(ret), null));
                }
            }
        });
    }


    /**
     * The lock is the class, since the method is static. shutdown does not interrupt, so an
     * unfinished task on the old executor keeps running.
     */
    private static synchronized ExecutorService newExecutor() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Packs the result flag, message and payload into a ResultBean. The type parameter only lets a
     * payload of any type be passed.
     */
    private <T> ResultBean setResultBean(boolean result, String msgData, T objData) {

        ResultBean resultBean = new ResultBean();
        resultBean.setRet(result);
        resultBean.setMsg(msgData);
        resultBean.setObj(objData);
        return resultBean;
    }
}
