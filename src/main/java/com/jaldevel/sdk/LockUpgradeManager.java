/*
 * Runs a lock firmware upgrade driven by advertising scans: startUpgrade stores the URL and
 * callback and starts a BluetoothKitManager search, whose beacon callback chooses each next step.
 * A lock not advertising image A gets the firmware downloaded and an upgrade code sent over a BLE
 * connection. Once it advertises image A, the file is read and uploaded through OadLockerProtocol.
 * Progress and the final result go to IUpgradeCallback.onSuccess and errors to onFailed. The flags
 * and upgradeAttempts are shared between the asynchronous download, connection and scan callbacks,
 * and they keep each step from repeating.
 */
package com.jaldevel.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jaldevel.blellibNew.bluetooth.BluetoothKitManager;
import com.jaldevel.blellibNew.bluetooth.BluetoothClientHolder;
import com.jaldevel.blellibNew.bluetooth.IBeaconListContract;
import com.jaldevel.blellibNew.bluetooth.ICBrecvData;
import com.jaldevel.blellibNew.bluetooth.ICBrecvProgress;
import com.jaldevel.blellibNew.bluetooth.LockerProtocol;
import com.jaldevel.blellibNew.bluetooth.OadLockerProtocol;
import com.jaldevel.blellibNew.datafactory.LockerAdvertising;
import com.jaldevel.blellibNew.datafactory.LockerModel;
import com.jaldevel.blellibNew.datafactory.OTAFactory;
import com.jaldevel.blellibNew.datafactory.ResultMonitor;
import com.jaldevel.codelibNew.MainApi;
import com.jaldevel.sdk.callback.IUpgradeCallback;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tamic.novate.download.DownLoadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Upgrade the device
 */
public class LockUpgradeManager {

    private static int defaultCode = 1111;
    private Context context;
    private String deviceSn;
    private String authKey;
    private BluetoothKitManager bluetoothKitManager;
    private LockerModel lockerModel;
    private LockerProtocol lockerProtocol;

    private OadLockerProtocol oadProtocol;
    /**
     * Set by a successful download; while it is null, upgradeVersion fetches the file instead of
     * uploading.
     */
    private String firmwarePath; // fileAbsolutePath
    private String firmwareUrl ="https://downloads.example/firmware/lock/M300_B3V1-1-3.bin";
    /**
     * The last parsed advertisement; sendUpgradeCode reads its lock events, so a beacon must
     * arrive before that runs.
     */
    LockerAdvertising advertising;

    /**
     * Set when the first non-image-A beacon starts the download and never cleared, so the upgrade
     * code is sent at most once per manager.
     */
    private boolean firmwareRequested;
    /**
     * Guards the download-only path in upgradeVersion; only a download error clears it, which lets
     * a later beacon retry.
     */
    private boolean firmwareDownloading;
    /**
     * Set when upload progress reaches 1; the next non-image-A beacon turns it into the final
     * report and clears it.
     */
    private boolean upgradeComplete;
    private BluetoothStateListener bluetoothStateListener;
    private IUpgradeCallback upgradeCallback;

    public LockUpgradeManager(Context context, String deviceSn,String authKey) {
        this.deviceSn = deviceSn;
        this.authKey = authKey;
        this.context=context;
     }


    /**
     * downLoad the firmware file
     * @param type 0: send the upgrade code after the download, 1: download only
     */
    private void downloadFirmware(int type) {
        // A null URL skips the download entirely, so neither onSucess nor onError runs and the
        // caller hears nothing.
        if(firmwareUrl != null) {
            NovateDownloader novateClient = ApiClientFactory.createNovateClient(context);
            // Takes the text after the last slash, e.g. a/b/fw.bin gives fw.bin; with no slash, -1
            // + 1 = 0 keeps the whole URL.
            String fileName = firmwareUrl.substring(firmwareUrl.lastIndexOf("/") + 1);
            novateClient.download("LockUpgrade", firmwareUrl, fileName, new DownLoadCallBack() {
                @Override
                public void onStart(String tag) {
                    super.onStart(tag);
                    Log.v("LockLib", "DownLoadMin onStart");
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    Log.v("LockLib", "DownLoadMin onCancel");
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    Log.v("LockLib", "onError:" + e.getMessage());
                    firmwareDownloading = false;
                    upgradeCallback.onFailed(e.getMessage());
                }

                @Override
                public void onSucess(String url, String path, String fileName, long lenght) {
                    Log.v("LockLib", "DownLoad onSuccess");
                    Log.i("LockLib", "path -> " + path + "fileName -> " + fileName);
                    // Path and file name are joined as given with no separator added, so path must
                    // end with its own separator.
                    firmwarePath = path + fileName;
                    // Type 0 goes straight on to sending the upgrade code; type 1 only records the
                    // path for the next image-A beacon.
                    if (type == 0)
                        sendUpgradeCode();
                }

                @Override
                public void onProgress(String fileName, int progress, long currentLength, long totalLength) {
                    super.onProgress(fileName, progress, currentLength, totalLength);
                    Log.v("LockLib", "DownLoad onProgress progress: " + progress + "%");
                }
            });
        }
    }



    private void upgradeVersion(LockerModel md) throws IOException {
        Log.i("LockLib", " -------------- upgradeVersion --------------- ");
        lockerModel = md;
        Log.i("LockLib", "filePath -> " + firmwarePath);
        // With no file yet, this starts one download-only fetch and returns; a later image-A
        // beacon comes back here once the path is set.
        if (firmwarePath == null) {
            if (!firmwareDownloading) {
                firmwareDownloading = true;
                downloadFirmware(1);
            }
            return;
        }
        // Stops scanning and drops the connection from the upgrade-code step before the upload
        // connects again.
        disconnectDevice();
        //1.read the file from firmwarePath
        File file = new File(firmwarePath);
        if (file.exists()) {
            Log.i("LockLib", "file.exists() -> YES");
            byte[] otaBin;
            try (FileInputStream fis = new FileInputStream(file)) {
                // Sized by available(), which for a local file stream is the remaining length,
                // then filled by a single read.
                otaBin = new byte[fis.available()];
                fis.read(otaBin);
            }

            if (oadProtocol == null) {
                oadProtocol = new OadLockerProtocol(context, lockerModel.getMacAddress());
            }
            upgradeDevice(otaBin);
        } else {
            Log.i("LockLib", "file.exists() -> NO");
        }


    }


    private void connectDevice(byte[] sendCode) {
        Log.i("LockLib", " ------- connectDevice ---------");
        // One connect retry, a 30 s connect timeout, one service-discovery retry and a 10 s
        // discovery timeout; upgradeDevice uses the same settings.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(1)
                .setConnectTimeout(30 * 1000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(10000)
                .build();
        BluetoothClientHolder.getClient(context).connect(lockerModel.getMacAddress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.i("LockLib", " --------- connectDevice ------------ \nonResponse code = " + code);
                // Only code 0 sends the upgrade code; any other result is logged and nothing
                // reaches the callback.
                if (code == 0) {
                    lockerProtocol.otaSend(sendCode);
                }
            }
        });
    }


    /**
     * Counts started uploads: at 0 one may start, at 1 reconnects start none, and a failed connect
     * resets it to 0.
     */
    private int upgradeAttempts = 0;
    IBeaconListContract beaconListContract = new IBeaconListContract() {
        @Override
        public void updataBeaconListView(LockerModel md) {

            advertising = new LockerAdvertising(md.getBytes());

            Log.i("LockLib", " --------------- Beacon Refresh -------------- \n serialNumber -> " + advertising.getSerialNumber());
            Log.e("LockLib", String.format("md.getAdv().isImageA() -> %b", advertising.isImageA()));

            // An image-A advertisement leads to the upload; any other leads to the download and
            // upgrade code, or to the final report once upgradeComplete is set.
            if (advertising.isImageA()) {
                if (!upgradeComplete) {
                    try {
                        // A read failure is only printed; the next image-A beacon tries again
                        // because upgradeComplete is still false.
                        upgradeVersion(md);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!firmwareRequested) {
                    lockerModel = md;
                    downloadFirmware(0);
                    firmwareRequested = true;
                }

              // Reports 200 to mark completion, outside the 0 to 100 range used for upload
              // progress.
              if (upgradeComplete){
                  upgradeComplete = false;
                  disconnectDevice();
                  upgradeCallback.onSuccess(200f);
              }
            }
        }
    };


    private void lockSearchInit() {
        Log.i("LockLib", "--------  lockSearchInit  --------");

        // The null checks make repeated startUpgrade calls reuse one listener and one scan
        // manager, while the URL and callback are replaced.
        if (bluetoothStateListener == null) {
            bluetoothStateListener = new BluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    Log.i("LockLib", String.format("Lock Upgrading onBluetoothStateChanged %b", openOrClosed));
                }
            };
            BluetoothClientHolder.getClient(context).registerBluetoothStateListener(bluetoothStateListener);
        }
        if (bluetoothKitManager == null) {
            String snFromSnInfo = MainApi.getSnFromSnInfo(deviceSn,authKey);
            Log.i("LockLib", "--------  lockSearchInit  --------:" + snFromSnInfo);
            // context must be an Activity, or this cast throws ClassCastException.
            bluetoothKitManager = new BluetoothKitManager((Activity) context, snFromSnInfo);
            bluetoothKitManager.setBeaconListContract(beaconListContract);
        }
    }

    private void upgradeDevice(byte[] ota) {
        Log.i("LockLib", " ------- upgradeDevice ---------");
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(1)
                .setConnectTimeout(30 * 1000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(10000)
                .build();
        BluetoothClientHolder.getClient(context).connect(lockerModel.getMacAddress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == 0) {
                    if (upgradeAttempts != 1) {
                        /**
                         * Upload Firmware
                         * */
                        oadProtocol.oadUpgrade(ota, new ICBrecvProgress() {
                            @Override
                            public void upgradeProgress(float pro) {
                                Log.i("LockLib", "upgradeDevice progress -> " + pro);
                                // Fractions below 1 are scaled to percent, e.g. 0.42 reports 42;
                                // reaching 1 restarts the search so that a new advertisement can
                                // trigger the final report.
                                if (pro < 1) {
                                    upgradeCallback.onSuccess(pro*100);
                                } else {
                                    if (bluetoothKitManager != null) {
                                        bluetoothKitManager.searchDevice();
                                    }

                                    upgradeComplete = true;
                                }
                            }
                        });
                        upgradeAttempts++;
                    }
                } else {
                    upgradeAttempts = 0;
                }
            }
        });
    }

    private void stopSearch2() {
        BluetoothClientHolder.getClient(context).stopSearch();
    }

    /**
               * Upgrade step 1
     */
    private void sendUpgradeCode() {

        Log.i("LockLib", " -------------- sendUpgradeCode --------------- ");



        // Builds the code from the SN, the advertised lock events and authKey; the string 500
        // means a key error and ends the upgrade.
        String sendCode = MainApi.upgrade(deviceSn, (int) advertising.getLockEvents(), null,authKey);
        if("500".equals(sendCode)){
            upgradeCallback.onFailed("Key error");
            return;
        }



        Log.i("LockLib", " sendUpgradeCode V3 sendCode -> " + sendCode);

        if (lockerProtocol == null) {
            lockerProtocol = new LockerProtocol(context, lockerModel.getMacAddress());
            lockerProtocol.registerRecvCB(new ICBrecvData() {
                @Override
                public void recv(byte[] data, boolean isResponseData) {
                    if (isResponseData) {
                        Log.i("LockLib",
                                "Respond -> "
                                        + ResultMonitor.resultCode(data)
                                        + "\n"
                                        + OTAFactory.byteToString(data)
                                        + "\nlockerProtocol");
                    }
                }
            });
        }

        // The code arrives as a hex string and is sent as raw bytes after the connection succeeds.
        byte[] sendByte = OTAFactory.hexStr2Byte(sendCode);
        connectDevice(sendByte);
    }

    public void disconnectDevice() {
        stopSearch2();
        if (lockerModel != null) {
            BluetoothClientHolder.getClient(context).disconnect(lockerModel.getMacAddress());
            BluetoothClientHolder.getClient(context).clearRequest(lockerModel.getMacAddress(), 0);
        }
    }

    /**
     * Stores the URL and callback before starting the scan, because beacon handling uses both.
     */
    public void startUpgrade(String url, IUpgradeCallback upgradeCallback) {
        this.firmwareUrl = url;
        this.upgradeCallback = upgradeCallback;
        this.lockSearchInit();
    }
}
