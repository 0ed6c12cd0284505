/*
 * Finds nearby locks over BLE through a shared BluetoothClient, picks those whose advertised
 * serial matches, then connects to one and sends hex-encoded commands, with results reported
 * through callbacks. A scan starts from startScan, startScan2 or startScanUpgrade, and each
 * SearchResponse passes every newly seen result to a filter that checks signal strength and
 * advertising bytes. Depending on the filter, a match becomes lockBlueEnt and is reported, is
 * stored as a serialized LockerModel in the database, or is collected in tempList. connectDevice
 * needs lockBlueEnt, set by a match or by setLockerModel, and sendDirective writes only once
 * mConnected and lockerProtocol are set. Bluetooth state listeners restart scanning or
 * reconnection when the adapter turns on, and destory tears down the search, the listeners and the
 * connection.
 */
package com.jaldevel.blellibNew;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.jaldevel.blellibNew.bluetooth.BluetoothClientHolder;
import com.jaldevel.blellibNew.bluetooth.ICBrecvData;
import com.jaldevel.blellibNew.bluetooth.IConnectCallBack;
import com.jaldevel.blellibNew.bluetooth.ISearchCallBack;
import com.jaldevel.blellibNew.bluetooth.IWriteCallBack;
import com.jaldevel.blellibNew.bluetooth.LockerProtocol;
import com.jaldevel.blellibNew.datafactory.LockerAdvertising;
import com.jaldevel.blellibNew.datafactory.LockerModel;
import com.jaldevel.blellibNew.datafactory.Methods;
import com.jaldevel.blellibNew.datafactory.ResultMonitor;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one session's state: the three SearchResponse fields share mDevices, tempList and
 * searchCallBack, so scans running at once would share them too.
 */
public class LockManager implements Serializable {
    private final String TAG = "LockLib";
    private Activity activity;
    private int timeOut;
    private boolean autoStop;
    private String lockSn;
    private SearchRequest request;
    /**
     * Set only by the connect response: true on code 0 and false otherwise. sendDirective checks
     * it before writing.
     */
    public boolean mConnected;
    /**
     * The lock that connectDevice, registerRecv and destory act on. It is set by a match in the
     * single-lock filters or by setLockerModel.
     */
    private LockerModel lockBlueEnt;
    private String sendCode;
    /**
     * Codes a writeCallBack.onFailed may receive. The receive path passes ResultMonitor's code
     * through unchanged and uses 1 when the receive itself failed.
     */
    public static final int LOCK_WRITE_RESULT_SUCCESS = 0;
    public static final int LOCK_WRITE_RESULT_FAILED = 1;
    public static final int LOCK_WRITE_RESULT_UNKNOWN_CHARACTER = 2;
    public static final int LOCK_WRITE_RESULT_UNKNOWN_OPERATION = 3;
    public static final int LOCK_WRITE_RESULT_UNKNOWN_CMD = 4;
    public static final int LOCK_WRITE_RESULT_NO_PERMISSION = 5;
    public static final int LOCK_WRITE_RESULT_INVALID_SIGNATURE = 6;
    public static final int LOCK_WRITE_RESULT_EVENTS_ERROR = 7;
    public static final int LOCK_WRITE_RESULT_NOT_IN_TIME = 8;
    public static final int LOCK_WRITE_RESULT_OVERDUE_LOCK = 9;
    public static final int LOCK_WRITE_RESULT_DOUBLE_LOCK = 10;
    public static final int LOCK_WRITE_RESULT_UNINITIALIZED = 11;
    public static final int LOCK_RESULT_UNDEFINE_ERROR = -1;
    private  static  int NoInList = -1;
    private IWriteCallBack writeCallBack;
    private IConnectCallBack connectCallBack;
    private LockerProtocol lockerProtocol;
    private static int TIMES_RESEARCH_MAX = 720 * 24;
    private ISearchCallBack searchCallBack;
    private SQLiteDatabase db;
    /**
     * Filled only by filterWithAdvDataAndRSSI1, and passed to searchCallBack.onSearchStopped by
     * all three responses.
     */
    List<LockerModel> tempList = new ArrayList<>();
    /**
     * Results already handled, cleared in each onSearchStarted, so a device is filtered once per
     * scan.
     */
    private List<SearchResult> mDevices = new ArrayList<SearchResult>();
    private CountDownTimer countDownTimer;
    public List<LockerModel> list = new ArrayList<>();
    /**
     * Read only by the timer's onFinish in this class.
     */
    private boolean finishScan;
    private List<String> lockSnList;
    /**
     * Kept so that a new registration can replace the old one and destory can unregister it.
     * Without the reference, each call would stack another listener.
     */
    private BluetoothStateListener connectStateListener;
    private BluetoothStateListener scanStateListener;

    /**
     * Single-lock form: lockSn is the serial that the startScan and startScanUpgrade filters
     * compare against. A timeOut of 0 or below is stored as 60, so -5 gives 60.
     */
    public LockManager(Activity activity, int timeOut, boolean autoStop, String lockSn) {
        this.activity = activity;
        if (timeOut <= 0) this.timeOut = 60;
        else this.timeOut = timeOut;
        this.autoStop = autoStop;
        this.lockSn = lockSn;
    }

    /**
     * Multi-lock form for startScan2, whose filter checks membership in lockSnList. lockSn stays
     * null with this constructor.
     */
    public LockManager(Activity activity, int timeOut , boolean autoStop, List<String> lockSnList) {
        this.activity = activity;
        if (timeOut <= 0) this.timeOut = 60;
        else this.timeOut = timeOut;
        this.autoStop = autoStop;
        this.lockSnList = lockSnList;
    }

    /**
     * RSSI转距离
     */
    private double distanceFromRSSI(int rssi) {
        // Worked example: an rssi of -79 gives (79 - 59) / 20 = 1, so 10^1 = 10. An rssi of -59
        // gives 10^0 = 1.
        double power = (Math.abs(rssi) - 59) / 20.0;
        return Math.pow(10, power);
    }

    /**
     * 二次过滤
     */
    private void filterWithAdvDataAndRSSI(SearchResult searchResult) {
        Log.i(TAG, "searchResult:" + Methods.Bytes2HexString(searchResult.scanRecord) + ";" + lockSn);
        double rssi = distanceFromRSSI(searchResult.rssi);

        Log.i(TAG, "searchResult--distance:" + rssi + ";" + searchResult.scanRecord.length);

        // The cutoff falls between rssi -90 (10^1.55 ≈ 35.5, kept) and rssi -91 (10^1.6 ≈ 39.8,
        // dropped).
        if (rssi > 37) {
            return;
        }

        // Bytes 5 to 28 are read below, so any record shorter than 29 bytes is skipped.
        if (searchResult.scanRecord.length < 31 - 2) {
            return;
        }

        // Byte 5 must hold one of these two values; any other result is ignored.
        if (searchResult.scanRecord[5] != (byte) 0xAB && searchResult.scanRecord[5] != (byte) 0xBA) {
            return;
        }

        String macAddress = searchResult.device.getAddress();
        if (macAddress == null) {
            return;
        }

        // The 24 bytes at positions 5 to 28 become advData, so scanRecord[5] lands at advData[0]
        // and scanRecord[28] at advData[23].
        byte[] advData = new byte[24];
        for (int i = 5; i < 29; i++) advData[i - 5] = searchResult.scanRecord[i];
        // The serial is decoded with lockSn passed in. Only a non-null exact match goes on.
        String serialNumber = new LockerAdvertising(advData, lockSn).getSerialNumber();
        Log.i(TAG, "searchResult--serialNumber:" + serialNumber);
        if (serialNumber == null || !serialNumber.equals(lockSn)) return;

        LockerModel lockData = new LockerModel();
        lockData.setBytes(advData);
        lockData.setMacAddress(macAddress);

        // Delete-then-insert keeps at most one row per lockSn. db must be set through
        // setSQLiteDatabase before a matching result arrives. Both run in one transaction after
        // serialization, so a failure keeps the old row.
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        db.beginTransaction();
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(lockData);
            oos.flush();
            byte[] data = baos.toByteArray();
            db.execSQL("delete from sdk_lockmodel  where lockSn = ?", new Object[]{lockSn});

            db.execSQL("insert into sdk_lockmodel(lockModel,lockSn) values (?,?)", new Object[]{data, lockSn});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A match becomes the connect target and is reported to the callback as a one-item list.
        // This happens for each newly seen matching result, not only the first.
        lockBlueEnt = lockData;

        List<LockerModel> list = new ArrayList<>();
        list.add(lockData);
        if (searchCallBack != null) searchCallBack.updateDevicesList(list);
    }

    /**
     * 二次过滤
     */
    private void filterWithAdvDataAndRSSI1(SearchResult searchResult) {

        // Uses the same signal, length and byte-5 checks as filterWithAdvDataAndRSSI, but matches
        // against lockSnList rather than lockSn.
        double rssi = distanceFromRSSI(searchResult.rssi);

        Log.i(TAG, "searchResult--distance:" + rssi + ";" + searchResult.scanRecord.length);

        if (rssi > 37) {
            return;
        }

        if (searchResult.scanRecord.length < 31 - 2) {
            return;
        }

        if (searchResult.scanRecord[5] != (byte) 0xAB && searchResult.scanRecord[5] != (byte) 0xBA) {
            return;
        }

        String macAddress = searchResult.device.getAddress();
        if (macAddress == null) {
            return;
        }

        byte[] advData = new byte[24];
        for (int i = 5; i < 29; i++) advData[i - 5] = searchResult.scanRecord[i];
        // Decoded without a serial argument, unlike the single-lock filters.
        LockerAdvertising lockerAdvertising = new LockerAdvertising(advData);
        String serialNumber = lockerAdvertising.getSerialNumber();
        char[] digitArray = serialNumber.toCharArray();
        int i = 0;
        // Counts the leading digits among the first nine characters. "12345678X…" stops at i = 8
        // and gives sn "12345678", while nine digits leave i = 9.
        for (i = 0; i < 9; i++) {
            if(!(digitArray[i] >= '0' && digitArray[i] <= '9')) {
                break;
            }
        }
        Log.i(TAG, "searchResult--serialNumber:" + serialNumber + ";" + i);
        String sn = serialNumber.substring(0, i);
        lockerAdvertising.setSerialNumber(sn);
        Log.i(TAG, "searchResult--serialNumber:" + sn);
        // Only a trimmed serial found in lockSnList is stored. This path does not change
        // lockBlueEnt.
        if (!lockSnList.contains(sn)) return;

        LockerModel lockData = new LockerModel();

        lockData.setMacAddress(macAddress);
        lockData.setBytes(advData);
        lockData.setMacAddress(macAddress);

        // Writes to SDK_TBL, not sdk_lockmodel, keyed by the trimmed serial, in one transaction
        // after serialization, so a failure keeps the old row.
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        db.beginTransaction();
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(lockData);
            oos.flush();
            byte[] data = baos.toByteArray();
            db.execSQL("delete from SDK_TBL  where lockSn = ?", new Object[]{sn});
            db.execSQL("insert into SDK_TBL(lockModel,lockSn) values (?,?)", new Object[]{data, sn});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // startScan2 starts a fresh tempList, so it keeps only matches from the current scan.
        // onSearchStopped hands over this list.
        tempList.add(lockData);



    }

    /**
     * 二次过滤
     */
    private void filterWithAdvDataAndRSSIUpgrade(SearchResult searchResult) {
        // Only this filter checks for a null scanRecord before reading it.
        if (searchResult.scanRecord == null) {
            return;
        }

        double rssi = distanceFromRSSI(searchResult.rssi);

        if (rssi > 37) {
            return;
        }

        if (searchResult.scanRecord.length < 31 - 2) {
            return;
        }

        if (searchResult.scanRecord[5] != (byte) 0xAB && searchResult.scanRecord[5] != (byte) 0xBA) {
            return;
        }

        String macAddress = searchResult.device.getAddress();
        if (macAddress == null) {
            return;
        }

        byte[] advData = new byte[24];
        for (int i = 5; i < 29; i++) advData[i - 5] = searchResult.scanRecord[i];
        String serialNumber = new LockerAdvertising(advData,lockSn).getSerialNumber();
        Log.i(TAG, "searchResult--serialNumber:" + serialNumber);
        if (serialNumber == null || !serialNumber.equals(lockSn)) return;

        Log.i(TAG, "searchResult--distance1:" + rssi + ";" + serialNumber + "；lockSearchInit  --------:" + serialNumber);

        LockerModel lockData = new LockerModel();
        lockData.setMacAddress(macAddress);
        lockData.setBytes(advData);

        // Nothing is written to the database on this path; the match only becomes the connect
        // target.
        lockBlueEnt = lockData;

        List<LockerModel> list = new ArrayList<>();
        list.add(lockData);
        // The scan stops after the first match, but only when a callback is set.
        if (searchCallBack != null) {
            searchCallBack.updateDevicesList(list);
            stopScan();
        }

    }

    private void registerRecv() {
        // The protocol is built once and bound to lockBlueEnt's MAC at that moment. While
        // lockerProtocol is non-null, later changes to lockBlueEnt do not rebind it.
        if (lockerProtocol == null) {
            lockerProtocol = new LockerProtocol(activity, lockBlueEnt.getMacAddress());
            lockerProtocol.registerRecvCB(new ICBrecvData() {
                @Override
                public void recv(byte[] data, boolean err) {
                    // When err is true, the frame is parsed: result code 0 goes to onSuccess and
                    // any other code to onFailed with that code. When err is false, onFailed gets
                    // 1, the value of LOCK_WRITE_RESULT_FAILED.
                    if (err) {
                        Log.i(TAG, "recvData -> " + Methods.Bytes2HexString(data));
                        final int resultCode = ResultMonitor.resultCode(data);
                        if (resultCode == 0) {
                            if (writeCallBack != null) {
                                ResultMonitor.isAdvertising(data);
                                writeCallBack.onSuccess(data);
                            }
                        } else {
                            if (writeCallBack != null) writeCallBack.onFailed(resultCode, data);
                        }
                    } else {
                        if (writeCallBack != null) {
                            writeCallBack.onFailed(1, data);
                        }
                    }
                }
            });
        }
    }

    /**
     * 连接蓝牙设备
     */
    public void connectDevice(final IConnectCallBack connectCallBack) {
        // registerRecv runs on a new thread, so lockerProtocol may still be null while the connect
        // starts; sendDirective skips the write until it is set. lockBlueEnt must be non-null,
        // since both paths read its MAC.
        new Thread(new Runnable() {

            @Override
            public void run() {
                registerRecv();
            }
        }).start();

        this.connectCallBack = connectCallBack;
        // Any running scan is stopped before connecting.
        BluetoothClientHolder.getClient(activity).stopSearch();
        // Allows up to 3 connect retries with a 60 s timeout each, and up to 3 service-discovery
        // retries with 30 s each.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(60000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(30000)
                .build();

        BluetoothClientHolder.getClient(activity).connect(lockBlueEnt.getMacAddress(), options, new BleConnectResponse() {
            public void handleConnectResult(int code, BleGattProfile profile) {
                // Code 0 counts as success. The stored field is notified, not the argument, so a
                // later connectDevice call changes who hears the result.
                if (code == 0) {
                    mConnected = true;
                    if (LockManager.this.connectCallBack != null) {
                        LockManager.this.connectCallBack.onSuccess(code);
                    }
                } else {
                    mConnected = false;
                    if (LockManager.this.connectCallBack != null) {
                        LockManager.this.connectCallBack.onFailed(code);
                    }
                }
            }

            @Override
            public void onResponse(int i, BleGattProfile o) {
                handleConnectResult(i, (BleGattProfile) o);
            }
        });
    }

    /**
     * Stops scanning and drops both state listeners. If a lock is set, it also calls disconnect
     * and clearRequest for that lock's MAC.
     */
    public void destory() {
        BluetoothClientHolder.getClient(activity).stopSearch();
        if (connectStateListener != null) BluetoothClientHolder.getClient(activity).unregisterBluetoothStateListener(connectStateListener);
        if (scanStateListener != null) BluetoothClientHolder.getClient(activity).unregisterBluetoothStateListener(scanStateListener);
        if (lockBlueEnt != null) {
            BluetoothClientHolder.getClient(activity).disconnect(lockBlueEnt.getMacAddress());
            BluetoothClientHolder.getClient(activity).clearRequest(lockBlueEnt.getMacAddress(), 0);
        }
    }

    /**
     * Prepares reconnection rather than scanning: it checks BLE support, installs the connect
     * listener, and asks the user to enable Bluetooth if it is off.
     */
    public void initBluetooth() {
        BluetoothClient mClient = BluetoothClientHolder.getClient(activity);

        if (mClient == null) {
            return;
        }

        if (!mClient.isBleSupported()) {
            Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT).show();
            return;
        }

        this.searchCallBack = searchCallBack;

        // Whenever Bluetooth turns on, this listener calls connectDevice with the last stored
        // connect callback, once lockBlueEnt is set.
        if (connectStateListener != null) mClient.unregisterBluetoothStateListener(connectStateListener);
        connectStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                if (openOrClosed && lockBlueEnt != null) {
                    connectDevice(connectCallBack);
                }
            }
        };
        mClient.registerBluetoothStateListener(connectStateListener);

        // Request code 111 is what the Activity's onActivityResult sees. The connect itself is
        // started by the state listener, not by that result.
        if (!mClient.isBluetoothOpened()) {
            Intent intent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent1, 111);
        }
    }

    public void lockInit() {
        // With autoStop, the 30 s timer ends the scan; otherwise any earlier timer is cancelled,
        // so the scan runs through its repeats.
        if (autoStop) {
            startTimer();
        } else {
            stopTimer();
        }

        // request is built once and shared by lockInit, lockInitUpgrade and searchInit,
        // so whichever runs first fixes the scan length for the rest. With TIMES_RESEARCH_MAX =
        // 17280, 3 s scans repeat for up to 51840 s, about 14.4 hours.
        if (request == null) {
            request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(3000, TIMES_RESEARCH_MAX)      // 扫BLE设备3s
                    .build();
        }

        // Results go through mSearchResponse and from there to filterWithAdvDataAndRSSI.
        BluetoothClientHolder.getClient(activity).search(request, mSearchResponse);
    }

    /**
     * 搜索设备
     */
    public void lockInit1() {
        if (autoStop) {
            startTimer();
        } else {
            stopTimer();
        }

        // Builds one 2 s scan for this call, apart from the shared request.
        SearchRequest scanOnce = new SearchRequest.Builder().searchBluetoothLeDevice(2000, 1).build();

        // Results go to mSearchResponse1, whose filter fills tempList. onSearchStopped hands that
        // list over after the 2 s scan.
        BluetoothClientHolder.getClient(activity).search(scanOnce, mSearchResponse1);
    }

    /**
     * 搜索设备
     */
    public void lockInitUpgrade() {
        // No timer here: this scan ends on the first match through stopScan in the upgrade filter,
        // when stopScan or destory is called, or when its repeats run out.
        if (request == null) {
            request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(3000, TIMES_RESEARCH_MAX)      // 扫BLE设备3s
                    .build();
        }

        BluetoothClientHolder.getClient(activity).search(request, mSearchResponseUpgrade);
    }

    public void searchInit() {
        // Unlike lockInit, an earlier timer is not cancelled when autoStop is false.
        if (autoStop) {
            startTimer();
        }

        if (request == null) {
            request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(3000, TIMES_RESEARCH_MAX) // 扫BLE设备3s
                    .build();
        }

        BluetoothClientHolder.getClient(activity).search(request, mSearchResponse);
    }

    /**
     * 发送指令
     */
    public void sendDirective(String sendCode, IWriteCallBack writeCallBack) {
        // The command is dropped without notice unless a lock is set, the code is non-null, the
        // link is up and lockerProtocol exists. writeCallBack and sendCode are still stored when
        // only the last two checks fail.
        if (lockBlueEnt != null) {
            if (sendCode != null) {
                this.writeCallBack = writeCallBack;
                this.sendCode = sendCode;
                if (mConnected) {
                    if (lockerProtocol != null) {
                        // The hex string is turned into bytes by Methods.hexStr2Byte, and the
                        // lock's reply arrives through the callback set in registerRecv.
                        lockerProtocol.otaSend(Methods.hexStr2Byte(sendCode));
                    }
                }
            }
        }
    }

    /**
     * Sets the connect target directly, so connectDevice can run without a scan.
     */
    public void setLockerModel(LockerModel lockerModel) {
        lockBlueEnt = lockerModel;
    }

    /**
     * Must be called before a scan from startScan or startScan2 finds a match, since the filters
     * for both write to db.
     */
    public void setSQLiteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 开始扫描
     */
    public void startScan(ISearchCallBack searchCallBack) {
        // If Bluetooth is on, the scan starts now. Otherwise the user is asked to enable it, and
        // the listener starts searchInit once it turns on. The listener also fires on every later
        // turn-on until it is replaced or unregistered.
        BluetoothClient mClient = BluetoothClientHolder.getClient(activity);

        if (mClient == null) {
            return;
        }

        if (!mClient.isBleSupported()) {
            Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT).show();
            return;
        }

        this.searchCallBack = searchCallBack;

        if (scanStateListener != null) mClient.unregisterBluetoothStateListener(scanStateListener);
        scanStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                if (openOrClosed) {
                    searchInit();
                }
            }
        };
        mClient.registerBluetoothStateListener(scanStateListener);

        if (!mClient.isBluetoothOpened()) {
            Intent intent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent1, 111);
        } else {
            searchInit();
        }
    }

    /**
     * 开始扫描
     */
    public void startScan2(ISearchCallBack searchCallBack) {
        BluetoothClient mClient = BluetoothClientHolder.getClient(activity);

        if (mClient == null) {
            return;
        }

        if (!mClient.isBleSupported()) {
            Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT).show();
            return;
        }

        this.searchCallBack = searchCallBack;
        tempList = new ArrayList<>();

        if (scanStateListener != null) mClient.unregisterBluetoothStateListener(scanStateListener);
        scanStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                if (openOrClosed) {
                    // A later turn-on runs lockInit, the long repeating scan through
                    // mSearchResponse, whereas an adapter that is already on gets the single 2 s
                    // scan of lockInit1.
                    lockInit();
                }
            }
        };
        mClient.registerBluetoothStateListener(scanStateListener);

        if (!mClient.isBluetoothOpened()) {
            Intent intent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent1, 111);
        } else {
            lockInit1();
        }

    }

    /**
     * 开始扫描
     */
    public void startScanUpgrade(ISearchCallBack searchCallBack) {
        BluetoothClient mClient = BluetoothClientHolder.getClient(activity);

        if (mClient == null) {
            return;
        }

        if (!mClient.isBleSupported()) {
            Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT).show();
            return;
        }

        this.searchCallBack = searchCallBack;

        // lockInitUpgrade is called whether or not Bluetooth is on, and no state listener is
        // registered here.
        lockInitUpgrade();
    }

    /**
     * mDevices.contains relies on SearchResult's equals to skip results already handled in this
     * scan.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            //扫描开始
            mDevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            if (!mDevices.contains(device)) {
                mDevices.add(device);
                filterWithAdvDataAndRSSI(device);
            }
        }

        // Passes tempList, which only filterWithAdvDataAndRSSI1 fills.
        @Override
        public void onSearchStopped() {
            // 扫描结束
            if (searchCallBack != null) searchCallBack.onSearchStopped(tempList);

        }

        @Override
        public void onSearchCanceled() {
        }
    };

    private final SearchResponse mSearchResponse1 = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            //扫描开始
            mDevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            Log.i(TAG, "4,mDevices的数量为:" + mDevices.size() + mDevices.toString());
            if (!mDevices.contains(device)) {
                mDevices.add(device);
                filterWithAdvDataAndRSSI1(device);
            }
        }

        @Override
        public void onSearchStopped() {
            // 扫描结束
            if (searchCallBack != null) searchCallBack.onSearchStopped(tempList);
        }

        @Override
        public void onSearchCanceled() {
        }
    };

    private final SearchResponse mSearchResponseUpgrade = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            //扫描开始
            mDevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Here the filter runs before the device is added to mDevices; the other two responses
            // add it first.
            if (!mDevices.contains(device)) {
                filterWithAdvDataAndRSSIUpgrade(device);
                mDevices.add(device);
            }
        }

        @Override
        public void onSearchStopped() {
            // 扫描结束
            if (searchCallBack != null) searchCallBack.onSearchStopped(tempList);
        }

        @Override
        public void onSearchCanceled() {
        }
    };

    /**
     * 有些事件需要停止搜索
     */
    public void stopScan() {
        // Stops whatever search the shared client is running, no matter which method started it.
        BluetoothClientHolder.getClient(activity).stopSearch();
    }

    public void startTimer() {
        // The duration is a fixed 30 s, independent of timeOut. CountDownTimer needs a Looper on
        // the calling thread. Each call cancels the previous timer before making a new
        // one.
        stopTimer();
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                // When the 30 s run out, the search stops unless finishScan is true.
                if (!finishScan) BluetoothClientHolder.getClient(activity).stopSearch();
            }

        }.start();
    }

    /**
     * Does nothing before the first startTimer, as the null check shows.
     */
    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) countDownTimer.cancel();
    }


}
