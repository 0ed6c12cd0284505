// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the wireless keypad client, over the stand-in keypads of StandInDevices.
package com.ttlock.bl.sdk.api;

import android.content.Context;

import com.ttlock.bl.sdk.callback.InitKeypadCallback;
import com.ttlock.bl.sdk.callback.ScanKeypadCallback;
import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.standin.StandInDevices;
import com.ttlock.standin.StandInDevices.Keypad;

import java.util.function.Consumer;

/** The members wir_kbd reaches by reflection. Answers come later on the main looper. */
public class WirelessKeypadClient {
    private static final WirelessKeypadClient DEFAULT = new WirelessKeypadClient();
    private Consumer<Keypad> scan;

    public static WirelessKeypadClient getDefault() {
        return DEFAULT;
    }

    public void prepareBTService(Context context) {
    }

    public void stopBTService() {
        stopScanKeyboard();
    }

    /** Reports each keypad in range, and each one that comes in range, until stopScanKeyboard. */
    public void startScanKeyboard(final ScanKeypadCallback callback) {
        stopScanKeyboard();
        scan = keypad -> callback.onScanKeyboardSuccess(keypad.advert());
        StandInDevices.startScan(Keypad.class, scan);
    }

    public void stopScanKeyboard() {
        StandInDevices.stopScan(scan);
        scan = null;
    }

    /** The keypad in range at the device's address takes the name and reports its MAC. */
    public void initializeKeypad(final ExtendedBluetoothDevice device, final String name, final InitKeypadCallback callback) {
        StandInDevices.post(() -> {
            Keypad keypad = StandInDevices.find(Keypad.class, device.getAddress());
            if (keypad == null) {
                callback.onFail(LockError.DEVICE_NOT_FOUND);
            } else {
                keypad.name = name;
                keypad.initialized = true;
                callback.onInitKeypadSuccess(keypad.mac);
            }
        });
    }
}
