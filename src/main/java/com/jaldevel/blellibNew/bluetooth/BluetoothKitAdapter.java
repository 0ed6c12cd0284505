/*
 * Checks that Bluetooth is on, then starts a BLE device search through the shared client. It
 * collects results not already listed and hands each report to an overridable hook. Construction
 * drives everything: if the adapter is disabled, the activity is shown the system enable dialog
 * and no search starts; otherwise the search begins at once. Both search methods report into the
 * same response object, so results from either land in one list and reach one hook.
 */
package com.jaldevel.blellibNew.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.List;

public class BluetoothKitAdapter {
    public static int NoInList = -1;
    private static String tag = "BluetoothKitAdapter";
    protected Activity activity;
    /**
     * Request code the hosting activity receives in onActivityResult after the enable dialog.
     */
    private static int enableRequestCode = 1111;
    private static int bleSearchOption = 17280;
    private BluetoothAdapter bluetoothAdapter;
    private List<SearchResult> searchResults = new ArrayList<>();

    public BluetoothKitAdapter(Activity activity) {
        this.activity = activity;
        if (isBluetoothOff()) {
            // 请求打开蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Returns right after showing the dialog, and nothing in this class restarts the
            // search once the user enables Bluetooth.
            this.activity.startActivityForResult(enableBtIntent, enableRequestCode);
        } else {
            searchDevice();
        }
    }

    public BluetoothKitAdapter(Activity activity, boolean isPreOta) {
        this.activity = activity;
        if (isBluetoothOff()) {
            // 请求打开蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.activity.startActivityForResult(enableBtIntent, enableRequestCode);
        } else {
            if (isPreOta) {
                searchBleDevices();
            } else {
                searchDevice();
            }
        }
    }

    /**
     * Also caches the system adapter in bluetoothAdapter as a side effect of the check.
     */
    private Boolean isBluetoothOff() {
        boolean result = false;
        BluetoothManager bluetoothManager = (BluetoothManager) this.activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            result = true;
            return result;
        }
        return result;
    }
    public void searchBleDevices() {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, bleSearchOption).
                        build();

        BluetoothClientHolder.getClient(activity).search(request, searchResponse);
    }

    /**
     * Shared by both search methods. A new search empties the list and repeated devices are kept
     * out of it, yet onResultFound still fires for every report, repeats included.
     */
    private final SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            BluetoothLog.w("MainActivity.onSearchStarted");
            searchResults.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            if (!searchResults.contains(device)) {
                searchResults.add(device);
            }
            onResultFound(device);
        }

        @Override
        public void onSearchStopped() {
            BluetoothLog.w("MainActivity.onSearchStopped");
        }

        @Override
        public void onSearchCanceled() {
            BluetoothLog.w("MainActivity.onSearchCanceled");
        }
    };

    /**
     * Empty hook for subclasses, called once per device report during a search.
     */
    protected void onResultFound(SearchResult result) {

    }



    public void searchDevice() {

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 0x0c) // [3s]
                .build();

        BluetoothClientHolder.getClient(activity).search(request, searchResponse);

    }
}
