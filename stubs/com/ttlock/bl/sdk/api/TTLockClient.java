// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the lock client, over the stand-in locks of StandInDevices.
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.ttlock.bl.sdk.callback.ActivateLiftFloorsCallback;
import com.ttlock.bl.sdk.callback.AddICCardCallback;
import com.ttlock.bl.sdk.callback.ClearAllICCardCallback;
import com.ttlock.bl.sdk.callback.ClearPassageModeCallback;
import com.ttlock.bl.sdk.callback.ConnectLockCallback;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.CreateCustomPasscodeCallback;
import com.ttlock.bl.sdk.callback.DeleteICCardCallback;
import com.ttlock.bl.sdk.callback.DeletePasscodeCallback;
import com.ttlock.bl.sdk.callback.GetAllValidICCardCallback;
import com.ttlock.bl.sdk.callback.GetAllValidPasscodeCallback;
import com.ttlock.bl.sdk.callback.GetLockStatusCallback;
import com.ttlock.bl.sdk.callback.GetLockTimeCallback;
import com.ttlock.bl.sdk.callback.GetLockVersionCallback;
import com.ttlock.bl.sdk.callback.GetOperationLogCallback;
import com.ttlock.bl.sdk.callback.GetPassageModeCallback;
import com.ttlock.bl.sdk.callback.InitLockCallback;
import com.ttlock.bl.sdk.callback.ModifyICCardPeriodCallback;
import com.ttlock.bl.sdk.callback.ReportLossCardCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.callback.SetAutoLockingPeriodCallback;
import com.ttlock.bl.sdk.callback.SetHotelCardSectorCallback;
import com.ttlock.bl.sdk.callback.SetHotelDataCallback;
import com.ttlock.bl.sdk.callback.SetLiftControlableFloorsCallback;
import com.ttlock.bl.sdk.callback.SetLiftWorkModeCallback;
import com.ttlock.bl.sdk.callback.SetLockConfigCallback;
import com.ttlock.bl.sdk.callback.SetLockFreezeStateCallback;
import com.ttlock.bl.sdk.callback.SetLockTimeCallback;
import com.ttlock.bl.sdk.callback.SetPassageModeCallback;
import com.ttlock.bl.sdk.callback.SetRemoteUnlockSwitchCallback;
import com.ttlock.bl.sdk.callback.SetUnlockDirectionCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.HotelData;
import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.bl.sdk.entity.PassageModeConfig;
import com.ttlock.bl.sdk.entity.TTLiftWorkMode;
import com.ttlock.bl.sdk.entity.TTLockConfigType;
import com.ttlock.bl.sdk.entity.UnlockDirection;
import com.ttlock.standin.StandInDevices;
import com.ttlock.standin.StandInDevices.Lock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members omnilocksdk and omfwupdate reach by reflection. A command reaches the stand-in lock that answers to
 * its lockData (or MAC); a lock not in range fails with DEVICE_NOT_FOUND. Every answer comes later on the main looper.
 * The MAC argument that most commands carry next to the lock data is not needed to find the lock.
 */
public class TTLockClient {
    private static final TTLockClient DEFAULT = new TTLockClient();
    private int uid;
    private Consumer<Lock> scan;

    public static TTLockClient getDefault() {
        return DEFAULT;
    }

    /** The account the commands are made for; the lock's log records it. */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /** The stand-in's Bluetooth is always on. */
    public void requestBleEnable(Activity activity) {
    }

    /**
     * Empty in this stub, so nothing has to be set up before a scan or command, while the TTLock
     * SDK prepares its Bluetooth service here.
     */
    public void prepareBTService(Context context) {
    }

    public void stopBTService() {
        stopScanLock();
    }

    /** No link to a lock outlives its command. */
    public void disconnect() {
    }

    /** Reports each lock in range, and each one that comes in range, until stopScanLock. */
    public void startScanLock(final ScanLockCallback callback) {
        stopScanLock();
        scan = lock -> callback.onScanLockSuccess(lock.advert());
        StandInDevices.startScan(Lock.class, scan);
    }

    public void stopScanLock() {
        StandInDevices.stopScan(scan);
        scan = null;
    }

    /** Runs the command later on the main looper on the lock that answers to lockData; no such lock: fail. */
    private static void command(final String lockData, final Consumer<LockError> fail, final Consumer<Lock> run) {
        StandInDevices.post(() -> {
            Lock lock = StandInDevices.lockWithData(lockData);
            if (lock == null)
                fail.accept(LockError.DEVICE_NOT_FOUND);
            else
                run.accept(lock);
        });
    }

    /** A lock in setting mode becomes initialised and hands over its lock data. */
    public void initLock(final ExtendedBluetoothDevice device, final InitLockCallback callback) {
        StandInDevices.post(() -> {
            Lock lock = StandInDevices.find(Lock.class, device.getAddress());
            if (lock == null) {
                callback.onFail(LockError.DEVICE_NOT_FOUND);
            } else if (lock.initialized) {
                callback.onFail(LockError.LOCK_NOT_IN_SETTING_MODE);
            } else {
                lock.initialized = true;
                callback.onInitLockSuccess(lock.lockData);
            }
        });
    }

    public void resetLock(String lockData, String mac, final ResetLockCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.reset();
            callback.onResetLockSuccess();
        });
    }

    public void connectLock(String lockData, String mac, final ConnectLockCallback callback) {
        command(lockData, callback::onFail, lock -> callback.onConnectSuccess());
    }

    /** action 3 unlocks, 6 locks; a frozen lock refuses both. Each one is a record of the lock's log. */
    public void controlLock(final int action, String lockData, String mac, final ControlLockCallback callback) {
        command(lockData, callback::onFail, lock -> {
            if (action != 3 && action != 6) {
                callback.onFail(LockError.INVALID_COMMAND);
            } else if (lock.frozen) {
                callback.onFail(LockError.LOCK_FROZEN);
            } else {
                lock.locked = action == 6;
                ControlLockResult result = new ControlLockResult(action, lock.log.size() + 1, lock.time(), uid);
                lock.log.add(result);
                callback.onControlLockSuccess(result);
            }
        });
    }

    public void getLockStatus(String lockData, String mac, final GetLockStatusCallback callback) {
        command(lockData, callback::onFail, lock -> callback.onGetLockStatusSuccess(lock.locked ? 0 : 1));
    }

    public void getLockVersion(final String mac, final GetLockVersionCallback callback) {
        StandInDevices.post(() -> {
            Lock lock = StandInDevices.find(Lock.class, mac);
            if (lock == null)
                callback.onFail(LockError.DEVICE_NOT_FOUND);
            else
                callback.onGetLockVersionSuccess(lock.version);
        });
    }

    /** The lock keeps one log; every record is read whatever the type. */
    public void getOperationLog(int logType, String lockData, String mac, final GetOperationLogCallback callback) {
        command(lockData, callback::onFail, lock -> {
            JSONArray log = new JSONArray();
            for (ControlLockResult r : lock.log)
                log.put(json("uniqueid", r.uniqueid, "controlAction", r.controlAction, "operateDate", r.lockTime, "uid", r.uid));
            callback.onGetLogSuccess(log.toString());
        });
    }

    public void setLockTime(final long time, String lockData, String mac, final SetLockTimeCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.clockOffset = time - System.currentTimeMillis();
            callback.onSetTimeSuccess();
        });
    }

    public void getLockTime(String lockData, String mac, final GetLockTimeCallback callback) {
        command(lockData, callback::onFail, lock -> callback.onGetLockTimeSuccess(lock.time()));
    }

    public void createCustomPasscode(final String passcode, final long startDate, final long endDate, String lockData, String mac,
            final CreateCustomPasscodeCallback callback) {
        command(lockData, callback::onFail, lock -> {
            if (lock.passcodes.containsKey(passcode)) {
                callback.onFail(LockError.PASSCODE_EXIST);
            } else {
                lock.passcodes.put(passcode, new long[] { startDate, endDate });
                callback.onCreateCustomPasscodeSuccess(passcode);
            }
        });
    }

    public void deletePasscode(final String passcode, String lockData, String mac, final DeletePasscodeCallback callback) {
        command(lockData, callback::onFail, lock -> {
            if (lock.passcodes.remove(passcode) == null)
                callback.onFail(LockError.PASSCODE_NOT_EXIST);
            else
                callback.onDeletePasscodeSuccess();
        });
    }

    /** The passcodes not yet expired by the lock's clock (an end of 0 never expires). */
    public void getAllValidPasscodes(String lockData, String mac, final GetAllValidPasscodeCallback callback) {
        command(lockData, callback::onFail, lock -> callback.onGetAllValidPasscodeSuccess(valid(lock, lock.passcodes, "passcode")));
    }

    /** The lock waits for a card; StandInDevices.Lock.presentCard holds one to it. */
    public void addICCard(final long startDate, final long endDate, String lockData, String mac, final AddICCardCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.waitForCard(startDate, endDate, callback);
            callback.onEnterAddMode();
        });
    }

    public void deleteICCard(final String cardNumber, String lockData, String mac, final DeleteICCardCallback callback) {
        command(lockData, callback::onFail, lock -> {
            if (lock.cards.remove(cardNumber) == null)
                callback.onFail(LockError.IC_CARD_NOT_EXIST);
            else
                callback.onDeleteICCardSuccess();
        });
    }

    public void clearAllICCard(String lockData, String mac, final ClearAllICCardCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.cards.clear();
            callback.onClearAllICCardSuccess();
        });
    }

    public void modifyICCardValidityPeriod(final long startDate, final long endDate, final String cardNumber, String lockData, String mac,
            final ModifyICCardPeriodCallback callback) {
        command(lockData, callback::onFail, lock -> {
            if (!lock.cards.containsKey(cardNumber)) {
                callback.onFail(LockError.IC_CARD_NOT_EXIST);
            } else {
                lock.cards.put(cardNumber, new long[] { startDate, endDate });
                callback.onModifyICCardPeriodSuccess();
            }
        });
    }

    /** A lost card no longer opens the lock. */
    public void reportLossCard(final String cardNumber, String lockData, final ReportLossCardCallback callback) {
        command(lockData, callback::onFail, lock -> {
            if (lock.cards.remove(cardNumber) == null)
                callback.onFail(LockError.IC_CARD_NOT_EXIST);
            else
                callback.onReportLossCardSuccess();
        });
    }

    public void getAllValidICCards(String lockData, String mac, final GetAllValidICCardCallback callback) {
        command(lockData, callback::onFail, lock -> callback.onGetAllValidICCardSuccess(valid(lock, lock.cards, "cardNumber")));
    }

    public void setPassageMode(final PassageModeConfig config, String lockData, String mac, final SetPassageModeCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.passageModes.add(config);
            callback.onSetPassageModeSuccess();
        });
    }

    public void getPassageMode(String lockData, String mac, final GetPassageModeCallback callback) {
        command(lockData, callback::onFail, lock -> {
            JSONArray modes = new JSONArray();
            try {
                for (PassageModeConfig c : lock.passageModes)
                    modes.put(c.toJson());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onGetPassageModeSuccess(modes.toString());
        });
    }

    public void clearPassageMode(String lockData, String mac, final ClearPassageModeCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.passageModes.clear();
            callback.onClearPassageModeSuccess();
        });
    }

    public void setAutomaticLockingPeriod(final int seconds, String lockData, String mac, final SetAutoLockingPeriodCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.autoLockSeconds = seconds;
            callback.onSetAutoLockingPeriodSuccess();
        });
    }

    public void setLockConfig(final TTLockConfigType type, final boolean on, String lockData, final SetLockConfigCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.config.put(type, on);
            callback.onSetLockConfigSuccess();
        });
    }

    public void setUnlockDirection(final UnlockDirection direction, String lockData, final SetUnlockDirectionCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.unlockDirection = direction;
            callback.onSetUnlockDirectionSuccess();
        });
    }

    public void setLockFreezeState(final boolean frozen, String lockData, final SetLockFreezeStateCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.frozen = frozen;
            callback.onSetLockFreezeStateSuccess();
        });
    }

    public void setRemoteUnlockSwitchState(final boolean on, String lockData, String mac, final SetRemoteUnlockSwitchCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.remoteUnlock = on;
            callback.onSetRemoteUnlockSwitchSuccess(lock.lockData);
        });
    }

    public void setHotelData(final HotelData data, String lockData, final SetHotelDataCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.hotelData = data;
            callback.onSetHotelDataSuccess();
        });
    }

    public void setHotelCardSector(final List<Object> sectors, String lockData, final SetHotelCardSectorCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.hotelCardSectors = new ArrayList<>(sectors);
            callback.onSetHotelCardSectorSuccess();
        });
    }

    public void setLiftControlableFloors(final String floors, String lockData, final SetLiftControlableFloorsCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.liftFloors = floors;
            callback.onSetLiftControlableFloorsSuccess();
        });
    }

    public void setLiftWorkMode(final TTLiftWorkMode mode, String lockData, final SetLiftWorkModeCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.liftWorkMode = mode;
            callback.onSetLiftWorkModeSuccess();
        });
    }

    public void activateLiftFloors(final List<Object> floors, final long time, String lockData, final ActivateLiftFloorsCallback callback) {
        command(lockData, callback::onFail, lock -> {
            lock.activatedFloors = new ArrayList<>(floors);
            callback.onActivateLiftFloorsSuccess(time);
        });
    }

    /** The entries not yet expired by the lock's clock (an end of 0 never expires), as a JSON array. */
    private static String valid(Lock lock, Map<String, long[]> entries, String key) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, long[]> e : entries.entrySet()) {
            if (e.getValue()[1] == 0 || e.getValue()[1] > lock.time())
                list.put(json(key, e.getKey(), "startDate", e.getValue()[0], "endDate", e.getValue()[1]));
        }
        return list.toString();
    }

    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2)
                o.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
