/*
 * Runs BLE scans with the LeScanCallback API and forwards every result to a BleScanCallback. A
 * positive period posts a delayed stop that ends the scan and calls finishScan; a period of 0
 * scans until stopReceiver is called. The Handler binds to the constructing thread's Looper, so
 * the object must be built on a thread that has one. Subclasses decide through enableBluetooth
 * whether an off adapter may be switched on.
 */
package rayo.logicsdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.SystemClock;

public abstract class BluetoothLeScan {

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Scan duration in milliseconds, read on each start and stop; 0 means scanning with no
     * automatic stop.
     */
    private long SCAN_PERIOD = 10000;
    private Handler mHandler;
    /**
     * True while a timed scan runs; cleared by the delayed stop or by stopReceiver.
     */
    private boolean isScan;

    public BluetoothLeScan(final BluetoothAdapter mBluetoothAdapter, long SCAN_PERIOD, final BleScanCallback bleScanCallback) {
        this.mBluetoothAdapter = mBluetoothAdapter;
        this.SCAN_PERIOD = SCAN_PERIOD;
        mHandler = new Handler();
        mBleScanCallback = bleScanCallback;
    }

    private void scanLeDevice(final boolean enable) {
        // Untimed mode: start and stop go straight to the adapter, and finishScan is never called.
        if (0 == SCAN_PERIOD) {
            if (enable) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        } else if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop body runs at most once because it clears isScan; when stopReceiver
                    // has already cleared it, neither stop nor finishScan happens here.
                    while (isScan != false) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mBleScanCallback.finishScan();
                        isScan = false;
                    }
                }
            }, SCAN_PERIOD);

            // The stop is posted before scanning starts; starting again mid-scan posts a second
            // stop, and the first one posted ends the scan while the later one finds isScan false.
            isScan = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public boolean startReceiver() {
        // Requests enable() once when the adapter is off and waits up to 3 s for it, as enable()
        // is asynchronous. Returns false when enableBluetooth refuses or the adapter is still off.
        if (null == mBluetoothAdapter || null == mBleScanCallback) {
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            if (!enableBluetooth()) {
                return false;
            }
            mBluetoothAdapter.enable();
            for (int i = 0; i < 30 && !mBluetoothAdapter.isEnabled(); i++) {
                SystemClock.sleep(100);
            }
            if (!mBluetoothAdapter.isEnabled()) {
                return false;
            }
        }

        scanLeDevice(true);
        return true;
    }

    public void stopReceiver() {
        isScan = false;
        // Removes every pending message on this Handler, including the delayed stop, so finishScan
        // is not called after a manual stop.
        mHandler.removeCallbacksAndMessages(null);
        scanLeDevice(false);
    }

    public long getSCAN_PERIOD() {
        return SCAN_PERIOD;
    }

    public void setSCAN_PERIOD(long SCAN_PERIOD) {
        this.SCAN_PERIOD = SCAN_PERIOD;
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Called for every advertisement with no filtering or de-duplication, so one device
            // can be reported many times.
            mBleScanCallback.findBle(device,rssi,scanRecord);
        }
    };

    private BleScanCallback mBleScanCallback;

    /**
     * Decides whether an off adapter may be switched on; returning false makes startReceiver fail
     * without calling enable().
     */
    public abstract boolean enableBluetooth();
}
