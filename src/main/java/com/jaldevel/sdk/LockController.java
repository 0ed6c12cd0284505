/*
 * Drives one Bluetooth lock that is named by a signed snInfo string. connect restores a cached
 * LockerModel from SQLite, or scans for the lock, and then connects. Each public operation stores
 * its arguments, sets an operation code, arms pendingCommand and asks the lock for its advertising
 * data. writeCallBack receives every reply. An advertising reply reports the lock and door state
 * and, if a command is armed, builds the directive from that fresh data and sends it. Any other
 * reply is classified by ResultMonitor.checkDataType and passed to that operation's callback, and
 * afterwards the model is written back to the sdk_lockmodel table.
 */
package com.jaldevel.sdk;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.jaldevel.blellibNew.LockManager;
import com.jaldevel.blellibNew.bluetooth.BluetoothClientHolder;
import com.jaldevel.blellibNew.bluetooth.IConnectCallBack;
import com.jaldevel.blellibNew.bluetooth.ISearchCallBack;
import com.jaldevel.blellibNew.bluetooth.IWriteCallBack;
import com.jaldevel.blellibNew.datafactory.LockerAdvertising;
import com.jaldevel.blellibNew.datafactory.LockerModel;
import com.jaldevel.blellibNew.datafactory.Methods;
import com.jaldevel.blellibNew.datafactory.ResultMonitor;
import com.jaldevel.blellibNew.sqlite.DBHelper;
import com.jaldevel.codelibNew.MainApi;
import com.jaldevel.codelibNew.ResultCode;
import com.jaldevel.codelibNew.bluetoothKeyUtils.BaseUtils;
import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;
import com.jaldevel.sdk.callback.IAddfingerprintCallback;
import com.jaldevel.sdk.callback.IAddpwdCallback;
import com.jaldevel.sdk.callback.IAssociateDeviceCallback;
import com.jaldevel.sdk.callback.IConfigCallback;
import com.jaldevel.sdk.callback.IConfigLatchTimeCallback;
import com.jaldevel.sdk.callback.IConnectDeviceCallback;
import com.jaldevel.sdk.callback.IDeletefingerprintCallback;
import com.jaldevel.sdk.callback.IDeletepwdCallback;
import com.jaldevel.sdk.callback.IDeleterecordsCallback;
import com.jaldevel.sdk.callback.IDeviceStatusCallback;
import com.jaldevel.sdk.callback.IGetDeviceStatusCallback;
import com.jaldevel.sdk.callback.IGetDeviceVoltageCallback;
import com.jaldevel.sdk.callback.IGetDynamicPasswordCallback;
import com.jaldevel.sdk.callback.IGetOtptimeCallback;
import com.jaldevel.sdk.callback.IGetRecordCallback;
import com.jaldevel.sdk.callback.IGetfingerprintDistributionCallback;
import com.jaldevel.sdk.callback.IGettimeCallback;
import com.jaldevel.sdk.callback.ILockCallback;
import com.jaldevel.sdk.callback.IResetKeyCallback;
import com.jaldevel.sdk.callback.ISyncpwdtimeCallback;
import com.jaldevel.sdk.callback.ISynctimeCallback;
import com.jaldevel.sdk.callback.IUnassociateDeviceCallback;
import com.jaldevel.sdk.callback.IUnlockCallback;
import com.app.keycodec.KeyCodec;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All session state lives in plain instance fields. Each public call overwrites the shared
 * argument fields and its callback slot, so one instance tracks one lock and one operation at a
 * time.
 */
public class LockController {

    private Context context;
    private String snInfo;
    private String lockSn;
    private String sdkKey;
    private String lockType;
    /**
     * Besides the codes listed, the code also uses: 7 reset key, 8 get time, 9 latch time, 11 and
     * 12 add and delete password, 14 and 15 add and delete fingerprint, 16 fingerprint
     * distribution, 18 delete records, 19 and 20 associate and unassociate, 21 device status, 22
     * voltage, 23 sync password time. It goes back to 0 on any write failure or non-advertising
     * reply.
     */
    private int operation; // 0 nothing 1 unlock 2 lock 3 synctime 4 get record 5 config
    private LockManager lockManager;
    private LockerModel lockerModel;
    private LockerAdvertising advertising;
    private long localTime;
    /**
     * True means the next advertising reply should build and send the directive for operation. It
     * is cleared when it is consumed for a nonzero operation, and set again after every failure or
     * result reply.
     */
    private boolean pendingCommand;
    /**
     * Set only by connectCallBack; every Bluetooth operation refuses with "not connected" while it
     * is false.
     */
    private boolean connected;
    /**
     * Stored as a long but narrowed to int when the latch-time directive is built.
     */
    private long tongueTime;
    /**
     * configMode through configParam3 hold configLock's controlMode, autolockEnable, autolockTime,
     * autolockStartTime, autolockEndTime and doubleLock, in that order, until the advertising
     * reply consumes them.
     */
    private int configMode;
    private int configParam;
    private long configLong;
    private int configParam2;
    private long configLong2;
    private int configParam3;
    /**
     * Fingerprint slot range passed unchanged to deleteFingerPrintSdk.
     */
    private int fingerStart;
    private int fingerEnd;
    /**
     * Counters parsed from each paged-record reply (dataType 16). The acknowledgement handler
     * (dataType 17) uses recordsRemain minus recordsRead to decide whether another batch is
     * needed.
     */
    private int recordsRead;
    private int recordsTotal;
    private int recordsRemain;
    /**
     * Password arguments from addPassword; deletePassword reuses pwdIndex and adds pwdDeleteValue.
     */
    private int pwdType;
    private long pwdStart;
    private long pwdEnd;
    private String pwdValue;
    /**
     * 1 asks for all records in one reply (dataType 3); 2 uses the paged exchange (dataType 16 and
     * 17). Any other value sends nothing.
     */
    private int recordMode;
    private int pwdIndex;
    private int pwdDeleteValue;
    /**
     * Collects the pages of a mode-2 fetch. It is cleared when a fetch starts, and this same list
     * object is handed to getRecordCallback when the fetch completes.
     */
    private List<Map<String, Object>> receivedRecords = new ArrayList<>();

    /**
     * Each slot is filled by its public method before a command goes out. writeCallBack calls
     * these slots without null checks, so a reply is only expected for an operation that was
     * started.
     */
    private IConnectDeviceCallback connectDeviceCallback;
    private IDeviceStatusCallback deviceStatusCallback;
    private ILockCallback lockCallback;
    private IUnlockCallback unlockCallback;
    private ISynctimeCallback syncTimeCallback;
    private IGettimeCallback getTimeCallback;
    private IGetRecordCallback getRecordCallback;
    private IConfigCallback configCallback;
    private IConfigLatchTimeCallback configLatchTimeCallback;
    private IAddfingerprintCallback addFingerprintCallback;
    private IDeletefingerprintCallback deleteFingerprintCallback;
    private IAddpwdCallback addPwdCallback;
    private IDeletepwdCallback deletePwdCallback;
    private IDeleterecordsCallback deleteRecordsCallback;
    private IGetfingerprintDistributionCallback fingerprintDistributionCallback;
    private IUnassociateDeviceCallback unassociateDeviceCallback;
    private IAssociateDeviceCallback associateDeviceCallback;
    private IGetDeviceStatusCallback getDeviceStatusCallback;
    private IGetDynamicPasswordCallback dynamicPasswordCallback;
    private IGetOtptimeCallback otpTimeCallback;
    private IGetDeviceVoltageCallback deviceVoltageCallback;
    private IResetKeyCallback resetKeyCallback;
    private ISyncpwdtimeCallback syncPwdTimeCallback;
    /**
     * associateId and associateKey come from associateDevice's name and value arguments.
     */
    private String associateId;
    private String associateKey;
    /**
     * Holds resetKey()'s resetkeyInfo argument, not its password. On success its last 32
     * characters are dropped and the rest is hex-decoded into mainKey.
     */
    private String resetKey;
    private int startIndex;
    private int endIndex;
    /**
     * Opaque string passed as-is to syncPwdTimeSdk.
     */
    private String syncPwdData;

    /**
     * Only stores its arguments; no Bluetooth work starts until connect. context must be an
     * Activity, because connect casts it.
     */
    public LockController(Context context, String snInfo, String sdkKey) {
        this.context = context;
        this.snInfo = snInfo;
        this.sdkKey = sdkKey;
    }

    private final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
        }
    };

    /**
     * Receives the outcome of lockManager.connectDevice from either branch of connect.
     */
    private IConnectCallBack connectCallBack = new IConnectCallBack() {
        @Override
        public void onFailed(int i) {
            connected = false;
            // The library's integer error code reaches the caller as its decimal string.
            connectDeviceCallback.onFailed(String.valueOf(i));
        }

        @Override
        public void onSuccess(int i) {
            connected = true;
            connectDeviceCallback.onSuccess();
            // Requests advertising right away so that deviceStatusCallback gets the first lock
            // state without any operation pending.
            requestAdvertising();
        }
    };

    /**
     * Does nothing while lockManager is null, for example before connect or after a connect that
     * failed early.
     */
    private void sendCommand(String str) {
        if (lockManager != null) {
            lockManager.sendDirective(str, writeCallBack);
        }
    }

    /**
     * Asks the lock for advertising data; every armed operation waits for this reply. It has no
     * null check and relies on connected, which only becomes true after lockManager has connected.
     */
    private void requestAdvertising() {
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Single sink for every write on this connection; it tells advertising replies from operation
     * results and also drives the multi-step record exchange.
     */
    private final IWriteCallBack writeCallBack = new IWriteCallBack() {

        @Override
        public void onFailed(int i, byte[] bytes) {
            // A failed write ends the current operation and re-arms pendingCommand, so the next
            // armed call starts cleanly.
            operation = 0;
            pendingCommand = true;
            // The failed payload is classified just like a reply. With null bytes dataType is 0
            // and no callback is told of the failure.
            int dataType = bytes == null ? 0 : ResultMonitor.checkDataType(bytes);
            if (dataType == 1) {
                unlockCallback.onFailed(String.valueOf(i));
            } else if (dataType == 2) {
                lockCallback.onFailed(String.valueOf(i));
            } else if (dataType == 3 || dataType == 3) {
                getRecordCallback.onFailed(String.valueOf(i));
            } else if (dataType == 25) {
                syncTimeCallback.onFailed(String.valueOf(i));
            } else if (dataType == 13) {
                getTimeCallback.onFailed(String.valueOf(i));
            } else if (dataType == 26) {
                resetKeyCallback.onFailed(String.valueOf(i));
            } else if (dataType == 4) {
                configCallback.onFailed(String.valueOf(i));
            } else if (dataType == 18) {
                configLatchTimeCallback.onFailed(String.valueOf(i));
            } else if (dataType == 11) {
                addPwdCallback.onFailed(String.valueOf(i));
            } else if (dataType == 12 || dataType == 12) {
                deletePwdCallback.onFailed(String.valueOf(i));
            } else if (dataType == 7) {
                addFingerprintCallback.onFailed(String.valueOf(i));
            } else if (dataType == 8) {
                deleteFingerprintCallback.onFailed(String.valueOf(i));
            } else if (dataType == 14) {
                deleteRecordsCallback.onFailed(String.valueOf(i));
            } else if (dataType == 5) {
                associateDeviceCallback.onFailed(String.valueOf(i));
            } else if (dataType == 6) {
                unassociateDeviceCallback.onFailed(String.valueOf(i));
            } else if (dataType == 9) {
                fingerprintDistributionCallback.onFailed(String.valueOf(i));
            } else if (dataType == 16 || dataType == 17) {
                getRecordCallback.onFailed(String.valueOf(i));
            } else if (dataType == 20) {
                syncPwdTimeCallback.onFailed(String.valueOf(i));
            }
        }

        @Override
        @SuppressWarnings({"unchecked"})
        public void onSuccess(byte[] bytes) {
            // Advertising replies carry state and trigger pending commands; every other reply is a
            // result for an operation.
            if (ResultMonitor.isAdvertising(bytes)) {
                // With no LockerModel, an advertising reply is ignored entirely, including any
                // armed command.
                if (lockerModel != null) {
                    lockerModel.setBytes(bytes);
                    // advertising is rebuilt from each reply. Every directive below is built from
                    // advertising.getData(), which is why each operation first requests
                    // advertising instead of sending straight away.
                    advertising = ResultMonitor.transferDataToAdv(lockSn, bytes);
                    int lockState = advertising.getStates();
                    int doorState = advertising.getMagnetStates();
                    // Door-aware states apply only with the magnet enabled, a board model below 4,
                    // and a software version that is a string at or above "1.2.0". By that string
                    // comparison "1.3.1" passes and "1.1.9" does not.
                    if (advertising.isMagnetEnable() && (advertising.getBordModel() < 4) && (advertising.getSoftVersion().compareTo("1.2.0") >= 0)) {

                        // lockState 2 (jammed) wins over door state. Otherwise doorState 0 maps to
                        // opened and 1 to closed, and any other pair reports nothing.
                        if (lockState == 2) {
                            deviceStatusCallback.states(StatusCode.JAMMED.getCode()); // 2 jam
                        } else if ((lockState == 1) && (doorState == 0)) {
                            deviceStatusCallback.states(StatusCode.UNLOCKED_OPENED.getCode());
                        } else if ((lockState == 0) && (doorState == 0)) {
                            deviceStatusCallback.states(StatusCode.LOCKED_OPENED.getCode());
                        } else if ((lockState == 1) && (doorState == 1)) {
                            deviceStatusCallback.states(StatusCode.UNLOCKED_CLOSED.getCode());
                        } else if ((lockState == 0) && (doorState == 1)) {
                            deviceStatusCallback.states(StatusCode.LOCKED_CLOSED.getCode());
                        }
                    } else {
                        // Without door sensing, only lockState 0, 1 or 2 produce a status; other
                        // values are dropped.
                        if (lockState == 2) {
                            deviceStatusCallback.states(StatusCode.JAMMED.getCode());
                        } else if (lockState == 1) {
                            deviceStatusCallback.states(StatusCode.UNLOCKED.getCode());
                        } else if (lockState == 0) {
                            deviceStatusCallback.states(StatusCode.LOCKED.getCode());
                        }
                    }
                    // getDeviceStatus does not arm pendingCommand, so its answer is this
                    // advertising reply mapped the same way. operation is not reset here, so later
                    // advertising replies also reach this callback until a result or failure
                    // resets it.
                    if (operation == 21) {
                        if (advertising.isMagnetEnable() && (advertising.getBordModel() < 4) && (advertising.getSoftVersion().compareTo("1.2.0") >= 0)) {
                            if (lockState == 2) {
                                getDeviceStatusCallback.states(StatusCode.JAMMED.getCode());
                            } else if ((lockState == 1) && (doorState == 0)) {
                                getDeviceStatusCallback.states(StatusCode.UNLOCKED_OPENED.getCode());
                            } else if ((lockState == 0) && (doorState == 0)) {
                                getDeviceStatusCallback.states(StatusCode.LOCKED_OPENED.getCode());
                            } else if ((lockState == 1) && (doorState == 1)) {
                                getDeviceStatusCallback.states(StatusCode.UNLOCKED_CLOSED.getCode());
                            } else if ((lockState == 0) && (doorState == 1)) {
                                getDeviceStatusCallback.states(StatusCode.LOCKED_CLOSED.getCode());
                            }
                        } else {
                            if (lockState == 2) {
                                getDeviceStatusCallback.states(StatusCode.JAMMED.getCode());
                            } else if (lockState == 1) {
                                getDeviceStatusCallback.states(StatusCode.UNLOCKED.getCode());
                            } else if (lockState == 0) {
                                getDeviceStatusCallback.states(StatusCode.LOCKED.getCode());
                            }
                        }
                    }
                    // Voltage is bucketed against the thresholds for the lock type decoded from
                    // snInfo. Below low gives 0, from low up to mid gives 1, from mid up to high
                    // gives 2, and high or more gives 3. With thresholds 3.0, 3.5 and 4.0, a
                    // reading of 3.6 gives 2.
                    if (operation == 22) {
                        lockType = MainApi.getLockTypeFromSnInfo(snInfo, sdkKey);
                        float voltage = advertising.getVoltage();
                        BatteryVoltageLevel level = BatteryVoltageLevel.valueOf(lockType);
                        if (level == null) {
                            deviceVoltageCallback.onFailed("Unknow deviceType");
                        } else {
                            if (voltage < level.getLowVoltage()) {
                                deviceVoltageCallback.voltage(0);
                            } else if ((voltage >= level.getLowVoltage()) && (voltage < level.getMidVoltage())) {
                                deviceVoltageCallback.voltage(1);
                            } else if ((voltage >= level.getMidVoltage()) && (voltage < level.getHighVoltage())) {
                                deviceVoltageCallback.voltage(2);
                            } else if (voltage >= level.getHighVoltage()) {
                                deviceVoltageCallback.voltage(3);
                            }
                        }
                    }
                    // Labelled block, so an operation or record mode with no directive can skip
                    // sendCommand without returning and still reach the model persistence below.
                    pending:
                    if (pendingCommand) {
                        String string = null;
                        // Only a real operation consumes the flag. With operation 0 it stays
                        // armed, and once consumed, repeated advertising replies do not resend the
                        // command.
                        if (operation != 0) {
                            pendingCommand = false;
                        }
                        if (operation == 1) { // unlock
                            string = MainApi.lockOperationSdk(advertising.getData(), snInfo, 1, null, sdkKey);
                            // Each MainApi builder returns "500" when it cannot build the
                            // directive. That is reported as a key error, and the return also
                            // skips sending and persistence.
                            if ("500".equals(string)) {
                                unlockCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 2) { // lock
                            string = MainApi.lockOperationSdk(advertising.getData(), snInfo, 2, null, sdkKey);
                            if ("500".equals(string)) {
                                lockCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 3) { // sync time
                            // localTime is the syncTime argument, passed unchanged.
                            string = MainApi.setLocalTime(advertising.getData(), snInfo, localTime, null, sdkKey);
                            if ("500".equals(string)) {
                                syncTimeCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 8) { // get time
                            string = MainApi.getLockTime(advertising.getData(), snInfo, null, sdkKey);
                            if ("500".equals(string)) {
                                getTimeCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 9) { // update tongue time
                            // The (int) cast truncates latch times outside the int range.
                            string = MainApi.updateTongueTimeSdk(advertising.getData(), snInfo, sdkKey, (int) tongueTime);
                            if ("500".equals(string)) {
                                configLatchTimeCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 4) { // get records
                            // Cleared so that records from an earlier fetch do not mix into this
                            // one.
                            receivedRecords.clear();
                            if (recordMode == 1) {
                                string = MainApi.getLockRecords(advertising.getData(), snInfo, null, sdkKey);
                                if ("500".equals(string)) {
                                    getRecordCallback.onFailed("Key error!");
                                    return;
                                }
                            } else if (recordMode == 2) {
                                // Mode 2 starts with a header request (0, 0, 0). Its dataType 16
                                // reply carries the counts that drive the batches below.
                                string = MainApi.getLockRecordsNew(advertising.getData(), snInfo, null, 0, 0, 0, sdkKey);
                                if ("500".equals(string)) {
                                    getRecordCallback.onFailed("Key error!");
                                    return;
                                }
                            } else {
                                // unknown record mode: nothing to send
                                break pending;
                            }
                        } else if (operation == 7) {
                            // Sends the stored resetkeyInfo; the dataType 26 result handler later
                            // derives mainKey from it.
                            string = MainApi.resetkeySdk(advertising.getData(), snInfo, null, resetKey, sdkKey);
                            if ("500".equals(string)) {
                                resetKeyCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 5) { // config
                            // The current time in whole seconds is added when the directive is
                            // built, not when configLock was called.
                            string = MainApi.configLockSdk(advertising.getData(), snInfo, configMode, configParam, configLong, configParam2, configLong2, configParam3, System.currentTimeMillis() / 1000, null, sdkKey);
                            if ("500".equals(string)) {
                                configCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 11) { // add pwd
                            string = MainApi.addpasswordSdk(advertising.getData(), snInfo, sdkKey, pwdIndex, pwdValue, pwdStart, pwdEnd, pwdType);
                            if ("500".equals(string)) {
                                addPwdCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 12) { // delete pwd
                            string = MainApi.deletepasswordSdk(advertising.getData(), snInfo, sdkKey, pwdIndex, pwdDeleteValue);
                            if ("500".equals(string)) {
                                deletePwdCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 14) { // add fingerprint
                            string = MainApi.registeFingerPrintSdk(advertising.getData(), snInfo, sdkKey);
                            if ("500".equals(string)) {
                                addFingerprintCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 15) { // delete fingerprint
                            string = MainApi.deleteFingerPrintSdk(advertising.getData(), snInfo, sdkKey, fingerStart, fingerEnd);
                            if ("500".equals(string)) {
                                deleteFingerprintCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 16) { // get fingerprint distribution
                            string = MainApi.getFingerPrintDistributionSdk(advertising.getData(), snInfo, sdkKey);
                            if ("500".equals(string)) {
                                fingerprintDistributionCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 18) { // delete records
                            string = MainApi.deleteLockRecords(advertising.getData(), snInfo, sdkKey);
                            if ("500".equals(string)) {
                                deleteRecordsCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 19) { // fingerprint device associate
                            string = MainApi.fingerPrintDeviceConnectLockSdk(advertising.getData(), snInfo, sdkKey, associateId, associateKey);
                            if ("500".equals(string)) {
                                associateDeviceCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 20) { // fingerprint device disassoicate
                            string = MainApi.fingerPrintDeviceDisconnectLockSdk(advertising.getData(), snInfo, sdkKey);
                            if ("500".equals(string)) {
                                unassociateDeviceCallback.onFailed("Key error!");
                                return;
                            }
                        } else if (operation == 23) { // sync pwd time
                            string = MainApi.syncPwdTimeSdk(advertising.getData(), snInfo, sdkKey, syncPwdData);
                            if ("500".equals(string)) {
                                syncPwdTimeCallback.onFailed("Key error!");
                                return;
                            }
                        } else {
                            // no command for this operation
                            break pending;
                        }
                        // Every branch that reaches here has assigned string, so a directive is
                        // always sent at this point.
                        sendCommand(string);
                    }
                }
            } else {
                // A result ends the operation and re-arms the flag. The paged-record steps below
                // still continue, because they send directly instead of going through
                // pendingCommand.
                operation = 0;
                pendingCommand = true;
                int dataType = ResultMonitor.checkDataType(bytes);
                if (dataType == 1) {
                    unlockCallback.onSuccess();
                } else if (dataType == 2) {
                    lockCallback.onSuccess();
                } else if (dataType == 3) {
                    List<Map<String, Object>> list = ResultMonitor.transferDataToRecordsNew(bytes);
                    getRecordCallback.onSuccess(list);
                } else if (dataType == 25) {
                    syncTimeCallback.onSuccess();
                } else if (dataType == 13) {
                    // The lock's value is scaled by 60 000 to milliseconds, so 28 000 000 becomes
                    // 1 680 000 000 000.
                    long lockTimeFromData = ResultMonitor.getTimeFromData(bytes) * 60L * 1000L;
                    getTimeCallback.onSuccess(lockTimeFromData);
                } else if (dataType == 26) {
                    // Decodes snInfo without its 32-character signature, replaces mainKey with the
                    // hex-decoded resetkeyInfo body, and re-signs the map. A null signature is
                    // reported as a key error.
                    Map<String, Object> map = BaseUtils.dispose(snInfo.substring(0, snInfo.length() - 32), sdkKey);
                    String mainKey = resetKey.substring(0, resetKey.length() - 32);
                    byte[] bytes1 = OTAFactory.hexStr2Byte(mainKey);
                    map.put("mainKey", new String(bytes1));
                    String signed = PayloadSigner.sign(map, sdkKey);
                    if (signed == null) resetKeyCallback.onFailed("Key error!"); else resetKeyCallback.onSuccess(signed);
                } else if (dataType == 4) {
                    configCallback.onSuccess();
                } else if (dataType == 18) {
                    configLatchTimeCallback.onSuccess();
                } else if (dataType == 11) {
                    addPwdCallback.onSuccess();
                } else if (dataType == 12 || dataType == 12) {
                    deletePwdCallback.onSuccess();
                } else if (dataType == 7) {
                    // Byte 6 of the checked data is the enrolment status. 1 means completed, and
                    // the new ID is bytes 8 and 9 read big-endian, so 0x01 and 0x02 give 258. 0
                    // means press again, 2 means failed, 3 means already enrolled. Any other value
                    // reports nothing.
                    byte[] checkData = ResultMonitor.checkData(bytes);
                    if (checkData[6] == 1) {
                        byte[] bytes1 = new byte[]{checkData[8], checkData[9]};
                        int anInt = bytesToInt(bytes1);
                        addFingerprintCallback.onSuccess(AddFingerprintStatusCode.COMPLETED.getCode(), anInt);
                    } else if (checkData[6] == 0) {
                        addFingerprintCallback.onSuccess(AddFingerprintStatusCode.CONTINUE.getCode(), 0);
                    } else if (checkData[6] == 2) {
                        addFingerprintCallback.onSuccess(AddFingerprintStatusCode.FAILED.getCode(), 0);
                    } else if (checkData[6] == 3) {
                        addFingerprintCallback.onSuccess(AddFingerprintStatusCode.ALREADY_EXIST.getCode(), 0);
                    }
                } else if (dataType == 8) {
                    deleteFingerprintCallback.onSuccess();
                } else if (dataType == 14) {
                    deleteRecordsCallback.onSuccess();
                } else if (dataType == 5) {
                    associateDeviceCallback.onSuccess();
                } else if (dataType == 6) {
                    unassociateDeviceCallback.onSuccess();
                } else if (dataType == 9) {
                    List<Integer> list = ResultMonitor.transferDataToFingerprintDistribution(bytes);
                    fingerprintDistributionCallback.onSuccess(list);
                } else if (dataType == 20) {
                    syncPwdTimeCallback.onSuccess();
                } else if (dataType == 16) {
                    // Paged record reply. recordsRead of 0 marks the header; otherwise the reply
                    // carries a batch of records.
                    Map<String, Object> map = ResultMonitor.transferDataToRecordsNew1(bytes);
                    recordsRead = Integer.parseInt(map.get("recordNumberReaded").toString());
                    recordsTotal = Integer.parseInt(map.get("recordNumber").toString());
                    recordsRemain = Integer.parseInt(map.get("recordNumberRemind").toString());
                    startIndex = Integer.parseInt(map.get("startIndex").toString());
                    endIndex = Integer.parseInt(map.get("endIndex").toString());
                    List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("list");
                    // Header case: request at most the 20 highest indices. With 45 remaining this
                    // asks for indices 44 down to 25; with 7 remaining it asks for 6 down to 0.
                    // With none remaining it reports an empty list.
                    if (recordsRead == 0) {
                        if (recordsRemain != 0) {
                            String password;
                            if (recordsRemain < 20) {
                                password = MainApi.getLockRecordsNew(advertising.getData(), snInfo, null, 1, recordsRemain - 1, 0, sdkKey);
                            } else {
                                password = MainApi.getLockRecordsNew(advertising.getData(), snInfo, null, 1, recordsRemain - 1, recordsRemain - 20, sdkKey);
                            }
                            sendCommand(password);
                        } else {
                            getRecordCallback.onSuccess(new ArrayList<Map<String, Object>>());
                        }
                    } else {
                        // Batch case: keep the records, then report how many were read with update
                        // (1, recordsRead), or (0, 0) once nothing remains. The lock answers with
                        // dataType 17. An empty batch sends nothing and reports nothing.
                        if (list != null && list.size() > 0) {
                            receivedRecords.addAll(list);
                            String password;
                            if (recordsRemain == 0) {
                                password = MainApi.updateLockRecordsNumberNew(advertising.getData(), snInfo, sdkKey, 0, 0);
                            } else {
                                password = MainApi.updateLockRecordsNumberNew(advertising.getData(), snInfo, sdkKey, 1, recordsRead);
                            }
                            sendCommand(password);
                        }
                    }
                } else if (dataType == 17) {
                    // The acknowledgement uses the counts from the last dataType 16 reply. Zero
                    // outstanding delivers the collected list; otherwise it requests the next
                    // batch the same way, for example 25 outstanding asks for 24 down to 5.
                    if ((recordsRemain - recordsRead) == 0) {
                        getRecordCallback.onSuccess(receivedRecords);
                    } else {
                        String password1;
                        if ((recordsRemain - recordsRead) < 20) {
                            password1 = MainApi.getLockRecordsNew(advertising.getData(), snInfo, null, 1, recordsRemain - recordsRead - 1, 0, sdkKey);
                        } else {
                            password1 = MainApi.getLockRecordsNew(advertising.getData(), snInfo, null, 1, recordsRemain - recordsRead - 1, recordsRemain - recordsRead - 20, sdkKey);
                        }
                        sendCommand(password1);
                    }
                }
            }
            // After every reply that did not return early, the current LockerModel is
            // Java-serialized into sdk_lockmodel for this lockSn. The statement only updates an
            // existing row, and any error is printed and ignored.
            if (lockerModel != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(bos);
                    oos.writeObject(lockerModel);
                    oos.flush();
                    byte[] data = bos.toByteArray();
                    oos.close();
                    bos.close();
                    SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
                    db.execSQL("update sdk_lockmodel set lockModel=? where lockSn = ?", new Object[]{data, lockSn});
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Derives lockSn from snInfo. With a cached model it connects directly; otherwise it scans on
     * a new thread and connects to the first lock reported. The outcome arrives through
     * connectCallBack.
     */
    public void connect(IConnectDeviceCallback connectDeviceCallback, IDeviceStatusCallback deviceStatusCallback) {

        context = context;
        this.connectDeviceCallback = connectDeviceCallback;
        this.deviceStatusCallback = deviceStatusCallback;
        snInfo = snInfo;
        sdkKey = sdkKey;
        // Cleared so that sendCommand stays inert until this attempt builds a new manager.
        lockManager = null;
        // An empty snInfo fails at once; a null one throws here.
        if (snInfo.length() > 0) {
            //获取lockSn
            lockSn = MainApi.getSnFromSnInfo(snInfo, sdkKey);
            if (lockSn == null) {
                connectDeviceCallback.onFailed("sninfo or sdkKey error");
                return;
            }
            // This database stays open and is handed to LockManager in both branches; only a
            // deserialization failure closes it here.
            final SQLiteDatabase db = new DBHelper(LockController.this.context).getWritableDatabase();
            Cursor cursor = db.rawQuery("select lockModel,lockSn from sdk_lockmodel where lockSn = ?", new String[]{lockSn});
            // A cached row means the lock was seen before, so its serialized model can skip the
            // scan.
            if (cursor.moveToNext()) {
                byte[] bos = cursor.getBlob(cursor.getColumnIndex("lockModel"));
                ObjectInputStream ois = null;
                ByteArrayInputStream bis = null;
                try {
                    bis = new ByteArrayInputStream(bos);
                    ois = new ObjectInputStream(bis);
                    LockerModel temp = (LockerModel) ois.readObject();
                    lockerModel = temp;
                } catch (Exception e) {
                    e.printStackTrace();
                    cursor.close();
                    db.close();
                    connectDeviceCallback.onFailed("lockModel read error");
                    return;
                } finally {
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The context is cast to Activity, so a non-Activity context throws
                // ClassCastException here.
                lockManager = new LockManager((Activity) LockController.this.context, 60, true, lockSn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.initBluetooth();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed after the connect starts; db stays open for LockManager.
                cursor.close();
            } else {
                cursor.close();
                // Scanning runs on a new thread that prepares a Looper for the library's
                // callbacks.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        lockManager = new LockManager((Activity) LockController.this.context, 60, true,lockSn);
                        lockManager.setSQLiteDatabase(db);
                        lockManager.startScan(new ISearchCallBack() {
                            @Override
                            public void onSearchStopped(List<LockerModel> list) {
                            }

                            @Override
                            public void updateDevicesList(List<LockerModel> list) {
                                // The first model in each non-empty update is taken, and
                                // connectDevice is called again on each such update.
                                if (list.size() > 0) {
                                    lockerModel = list.get(0);
                                    lockManager.connectDevice(connectCallBack);
                                }
                            }
                        });
                    }
                }).start();
            }
        } else {
            connectDeviceCallback.onFailed("sninfo or sdkKey error");
        }
    }

    /**
     * Always stops scanning. It disconnects and clears requests by MAC only when a model with an
     * address is known; connected is not changed here.
     */
    public void disconnect() {
        BluetoothClientHolder.getClient(context).stopSearch();
        if (lockerModel != null) {
            String mac = lockerModel.getMacAddress();
            if (mac != null) {
                BluetoothClientHolder.getClient(context).unregisterConnectStatusListener(mac, connectStatusListener);
                BluetoothClientHolder.getClient(context).disconnect(mac);
                BluetoothClientHolder.getClient(context).clearRequest(mac, 0);
            }
        }
    }

    /**
     * Stores the callback and either fails at once or arms operation 1. The unlock directive
     * itself is sent from writeCallBack once advertising arrives.
     */
    public void unlock(String snInfo, IUnlockCallback unlockCallback) {
        this.snInfo = snInfo;
        this.unlockCallback = unlockCallback;
        if (!connected) this.unlockCallback.onFailed("not connected");
        else {
            operation = 1;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    public void lock(String snInfo, ILockCallback lockCallback) {
        this.snInfo = snInfo;
        this.lockCallback = lockCallback;
        if (!connected) this.lockCallback.onFailed("not connected");
        else {
            operation = 2;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * syncTime is stored in localTime and passed unchanged to MainApi.setLocalTime.
     */
    public void syncTime(String snInfo, long syncTime, ISynctimeCallback isynctimeCallback) {
        this.snInfo = snInfo;
        localTime = syncTime;
        this.syncTimeCallback = isynctimeCallback;
        if (!connected) this.syncTimeCallback.onFailed("not connected");
        else {
            operation = 3;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * The reply (dataType 13) is converted to milliseconds before it reaches the callback.
     */
    public void getTime(String snInfo, IGettimeCallback igettimeCallback) {
        this.snInfo = snInfo;
        this.getTimeCallback = igettimeCallback;
        if (!connected) this.getTimeCallback.onFailed("not connected");
        else {
            this.operation = 8;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * mode 1 gives a single reply; mode 2 runs the paged exchange, and its list arrives only after
     * the final acknowledgement.
     */
    public void getRecords(String snInfo, int mode, IGetRecordCallback iGetRecordCallback) {
        this.snInfo = snInfo;
        getRecordCallback = iGetRecordCallback;
        recordMode = mode;
        if (!connected) this.getRecordCallback.onFailed("not connected");
        else {
            this.operation = 4;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * time is kept as a long but narrowed to int when the directive is built.
     */
    public void updateTongueTime(String snInfo, long time, IConfigLatchTimeCallback iConfigLatchTimeCallback) {
        this.snInfo = snInfo;
        tongueTime = time;
        configLatchTimeCallback = iConfigLatchTimeCallback;
        if (!connected) this.configLatchTimeCallback.onFailed("not connected");
        else {
            this.operation = 9;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * Arguments are stored in the config fields and sent together with the current time in
     * seconds.
     */
    public void configLock(String snInfo, int controlMode,
                           int autolockEnable, long autolockTime,
                           int autolockStartTime, long autolockEndTime,
                           int doubleLock, IConfigCallback iConfigCallback) {
        this.snInfo = snInfo;
        configMode = controlMode;
        configParam = autolockEnable;
        configLong = autolockTime;
        configParam2 = autolockStartTime;
        configLong2 = autolockEndTime;
        configParam3 = doubleLock;
        configCallback = iConfigCallback;
        if (!connected) this.configCallback.onFailed("not connected");
        else {
            operation = 5;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * All password fields are overwritten, so an earlier add that has not yet run uses these
     * values.
     */
    public void addPassword(String snInfo, int index, String value,
                            long start, long end, int type, IAddpwdCallback iAddpwdCallback) {
        this.snInfo = snInfo;
        pwdIndex = index;
        pwdValue = value;
        pwdStart = start;
        pwdEnd = end;
        pwdType = type;
        addPwdCallback = iAddpwdCallback;
        if (!connected) this.addPwdCallback.onFailed("not connected");
        else {
            operation = 11;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * index and delete are passed unchanged to deletepasswordSdk.
     */
    public void deletePassword(String snInfo, int index, int delete, IDeletepwdCallback iDeletepwdCallback) {
        this.snInfo = snInfo;
        pwdIndex = index;
        pwdDeleteValue = delete;
        deletePwdCallback = iDeletepwdCallback;
        if (!connected) this.deletePwdCallback.onFailed("not connected");
        else {
            operation = 12;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * Enrolment can produce several dataType 7 replies; the callback may be told CONTINUE before
     * COMPLETED.
     */
    public void addFingerprint(String snInfo, IAddfingerprintCallback iAddfingerprintCallback) {
        this.snInfo = snInfo;
        addFingerprintCallback = iAddfingerprintCallback;
        if (!connected) this.addFingerprintCallback.onFailed("not connected");
        else {
            operation = 14;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * start and end bound the fingerprint slots to delete and are passed as given.
     */
    public void deleteFingerprint(String snInfo, int start, int end, IDeletefingerprintCallback iDeletefingerprintCallback) {
        this.snInfo = snInfo;
        fingerStart = start;
        fingerEnd = end;
        deleteFingerprintCallback = iDeletefingerprintCallback;
        if (!connected) this.deleteFingerprintCallback.onFailed("not connected");
        else {
            operation = 15;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * Success arrives as dataType 14.
     */
    public void deleteRecords(String snInfo, IDeleterecordsCallback iDeleterecordsCallback) {
        this.snInfo = snInfo;
        deleteRecordsCallback = iDeleterecordsCallback;
        if (!connected) this.deleteRecordsCallback.onFailed("not connected");
        else {
            operation = 18;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * name and value are sent as the associate ID and key to fingerPrintDeviceConnectLockSdk.
     */
    public void associateDevice(String snInfo, String name, String value, IAssociateDeviceCallback iAssociateDeviceCallback) {
        this.snInfo = snInfo;
        associateId = name;
        associateKey = value;
        associateDeviceCallback = iAssociateDeviceCallback;
        if (!connected) this.associateDeviceCallback.onFailed("not connected");
        else {
            operation = 19;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * Success arrives as dataType 6; failure is routed by the same type.
     */
    public void unassociateDevice(String snInfo, IUnassociateDeviceCallback iUnassociateDeviceCallback) {
        this.snInfo = snInfo;
        unassociateDeviceCallback = iUnassociateDeviceCallback;
        if (!connected) this.unassociateDeviceCallback.onFailed("not connected");
        else {
            operation = 20;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * The reply (dataType 9) is turned into a list of integers by ResultMonitor.
     */
    public void getFingerprintDistribution(String snInfo, IGetfingerprintDistributionCallback iGetfingerprintDistributionCallback) {
        this.snInfo = snInfo;
        fingerprintDistributionCallback = iGetfingerprintDistributionCallback;
        if (!connected) this.fingerprintDistributionCallback.onFailed("not connected");
        else {
            operation = 16;
            pendingCommand = true;
            requestAdvertising();
        }
    }

    /**
     * pendingCommand is not armed; the answer comes from the mapping of the advertising reply
     * itself.
     */
    public void getDeviceStatus(String snInfo, IGetDeviceStatusCallback iGetDeviceStatusCallback) {
        this.snInfo = snInfo;
        getDeviceStatusCallback = iGetDeviceStatusCallback;
        if (!connected) this.getDeviceStatusCallback.onFailed("not connected");
        else {
            operation = 21;
            requestAdvertising();
        }
    }

    /**
     * Like getDeviceStatus, this sends no directive; the voltage is read from the next advertising
     * reply.
     */
    public void getDeviceVoltage(String snInfo, IGetDeviceVoltageCallback iGetDeviceVoltageCallback) {
        this.snInfo = snInfo;
        deviceVoltageCallback = iGetDeviceVoltageCallback;
        if (!connected) this.deviceVoltageCallback.onFailed("not connected");
        else {
            operation = 22;
            requestAdvertising();
        }
    }

    /**
     * Works without a connection. The snInfo body, minus its 32-character signature, is decoded
     * and the code is derived from its secretKey. A missing secretKey throws NullPointerException,
     * and snInfo shorter than 32 characters throws StringIndexOutOfBoundsException.
     */
    public void getDynamicPassword(String snInfo, IGetDynamicPasswordCallback iGetDynamicPasswordCallback) {
        this.snInfo = snInfo;
        dynamicPasswordCallback = iGetDynamicPasswordCallback;
        Map<String, Object> map = BaseUtils.dispose(snInfo.substring(0, snInfo.length() - 32), sdkKey);
        KeyCodec keyCodec = new KeyCodec();
        Object secretKey = map.get("secretKey");
        String deKey = keyCodec.deriveKey(secretKey.toString());
        dynamicPasswordCallback.onSuccess(deKey);
    }

    /**
     * Same decoding as getDynamicPassword; the derived int is passed to the callback as its
     * decimal string.
     */
    public void getOtpTime(String snInfo, IGetOtptimeCallback iGetOtptimeCallback) {
        this.snInfo = snInfo;
        otpTimeCallback = iGetOtptimeCallback;
        Map<String, Object> map = BaseUtils.dispose(snInfo.substring(0, snInfo.length() - 32), sdkKey);
        KeyCodec keyCodec = new KeyCodec();
        Object secretKey = map.get("secretKey");
        int time = keyCodec.deriveCode(secretKey.toString());
        otpTimeCallback.onSuccess(String.valueOf(time));
    }

    /**
     * The last 32 characters of snInfo are the signature and the rest is the data. A 100-character
     * snInfo splits into 68 and 32. A bad signature, a missing returnCode, or a non-OK code
     * returns null.
     */
    public String parseLockType(String snInfo, String sdkKey) {
        String sign = snInfo.substring(snInfo.length() - 32);
        String data = snInfo.substring(0, snInfo.length() - 32);
        boolean result = verifySign(data, sign, sdkKey);
        if (!result) {
            return null;
        }
        Map<String, Object> map = BaseUtils.dispose(data, sdkKey);
        if (map.keySet().contains("returnCode")) {
            if (String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
                return map.get("lockType").toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same checks as parseLockType, returning the lockSn entry instead.
     */
    public String parseLockSn(String snInfo, String sdkKey) {
        String sign = snInfo.substring(snInfo.length() - 32);
        String data = snInfo.substring(0, snInfo.length() - 32);
        boolean result = verifySign(data, sign, sdkKey);
        if (!result) {
            return null;
        }
        Map<String, Object> map = BaseUtils.dispose(data, sdkKey);
        if (map.keySet().contains("returnCode")) {
            if (String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
                return map.get("lockSn").toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * MD5 of data followed by key, in the default charset, as 32 lowercase hex digits.
     * Single-digit bytes are zero-padded, so 0x0A becomes "0a".
     */
    public String computeMd5(String data, String key) throws NoSuchAlgorithmException {
        data = data + key;
        StringBuilder md5 = new StringBuilder();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(data.getBytes());
        byte[] byteArray = digest.digest();
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5.append("0").append(Long.toString(0xFF & byteArray[i], 16));
            } else {
                md5.append(Long.toString(0xFF & byteArray[i], 16));
            }
        }
        return md5.toString();
    }


    /**
     * Reads the bytes big-endian as powers of 256, so {0x01, 0x02} gives 1*256 + 2 = 258. The
     * compound += narrows each double product back to int.
     */
    public static int bytesToInt(byte[] bytes) {
        int num = 0;
        int temp;
        for (int i = bytes.length - 1; i >= 0; i--) {
            temp = bytes[i] & 0xFF;
            double pow = Math.pow(256, bytes.length - i - 1);
            num += temp * pow;
        }
        return num;
    }

    /**
     * The password argument must equal the fixed string before anything is stored. A mismatch
     * fails with "wrong password!" without checking the connection, and on a match resetkeyInfo is
     * kept in the resetKey field.
     */
    public void resetKey(String snInfo, String resetkeyInfo, String resetKey, IResetKeyCallback iResetKeyCallback) {
        if ("RESET_PASSWORD_PLACEHOLDER".equals(resetKey)) {
            this.snInfo = snInfo;
            this.resetKey = resetkeyInfo;
            resetKeyCallback = iResetKeyCallback;
            if (!connected) this.resetKeyCallback.onFailed("not connected");
            else {
                operation = 7;
                pendingCommand = true;
                requestAdvertising();
            }
        }else{
            iResetKeyCallback.onFailed("wrong password!");
        }
    }

    /**
     * Compares the given signature to computeMd5(data, sdkkey) with MessageDigest.isEqual. Case
     * matters, so an uppercase hex signature never matches. A missing MD5 algorithm yields false.
     */
    public boolean verifySign(String data, String sign, String sdkkey) {
        String md5;
        try {
            md5 = computeMd5(data, sdkkey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
        if (MessageDigest.isEqual(sign.getBytes(), md5.getBytes())) return true;
        return false;
    }

    /**
     * syncpwddatatime is stored as-is and passed to syncPwdTimeSdk; success arrives as dataType
     * 20.
     */
    public void syncPwdTime(String snInfo, String syncpwddatatime, ISyncpwdtimeCallback isyncpwdtimeCallback) {
        this.snInfo = snInfo;
        this.syncPwdData = syncpwddatatime;
        this.syncPwdTimeCallback = isyncpwdtimeCallback;
        if (!connected) this.syncPwdTimeCallback.onFailed("not connected");
        else {
            this.operation = 23;
            pendingCommand = true;
            requestAdvertising();
        }
    }
}
