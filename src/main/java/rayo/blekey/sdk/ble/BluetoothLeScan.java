/*
 * Runs a BLE scan through BluetoothAdapter's startLeScan and passes each advertisement to a
 * BleScanCallback. A positive period schedules an automatic stop on a Handler that reports
 * finishScan. A period of 0 scans until stopReceiver is called. isScan links the timed stop to
 * manual stops.
 */
package rayo.blekey.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

/**
 * 功能：蓝牙的扫描
 **/
public class BluetoothLeScan{
    private final static String TAG = BluetoothLeScan.class.getSimpleName();

    //扫描周期
    private long SCAN_PERIOD = 10000;

    private BluetoothAdapter mBluetoothAdapter;
    //蓝牙扫描回调
    private BleScanCallback mBleScanCallback;
    //延时
    private Handler mHandler;
    private boolean isScan;

    public BluetoothLeScan(BluetoothAdapter mBluetoothAdapter, long scanPeriod,BleScanCallback BleScanCallback) {
        this.mBluetoothAdapter = mBluetoothAdapter;
        SCAN_PERIOD = scanPeriod;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        mHandler = new Handler();
        mBleScanCallback = BleScanCallback;

    }

    //扫描回调(返回扫描到的蓝牙device、rssi和广播数据)
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            mBleScanCallback.findBle(device, rssi,scanRecord);
        }


    };

    //扫描特定时间的蓝牙，周期为0时不限时
    private void scanLeDevice(final boolean enable) {
        // With a period of 0 no timer is set, and finishScan is never sent.
        if(0 == SCAN_PERIOD){
            if (enable) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }else{
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }else{
            if (enable) {
                mHandler.postDelayed(new Runnable() {
                    //在设定时间停止扫描
                    @Override
                    public void run() {
                        // The body clears isScan, so it runs at most once. If stopReceiver already
                        // cleared the flag, the stop is skipped.
                        while (isScan) {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            mBleScanCallback.finishScan();
                            isScan = false;
                        }

                    }
                }, SCAN_PERIOD);
                isScan = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                // Removes every pending message on this Handler, including the timed stop, so a
                // manual stop sends no finishScan.
                mHandler.removeCallbacksAndMessages(null);
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }

    }

    //开始扫描
    public boolean startReceiver() {
        // Returns false without scanning when the adapter or the callback is missing. Each call
        // with a positive period posts its own timed stop.
        if (mBluetoothAdapter == null || mBleScanCallback == null) {
            return false;
        }
        scanLeDevice(true);
        return true;
    }

    public void stopReceiver() {
        isScan = false;
        scanLeDevice(false);
    }
}
