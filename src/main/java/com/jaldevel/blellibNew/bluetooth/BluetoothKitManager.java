/*
 * Filters BLE search results down to lockers whose advertised serial number matches the one given
 * at construction. Each match goes to a registered listener as a LockerModel carrying the
 * advertised bytes and the MAC address. Matching happens inside onResultFound, so it runs once per
 * search report, including repeats of the same device.
 */
package com.jaldevel.blellibNew.bluetooth;

import android.app.Activity;

import com.jaldevel.blellibNew.datafactory.LockerAdvertising;
import com.jaldevel.blellibNew.datafactory.LockerModel;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BluetoothKitManager extends BluetoothKitAdapter {
    public List<LockerModel> list = new ArrayList<>();
    private String serialNumber;

    private IBeaconListContract beaconListContract;

    public BluetoothKitManager(Activity activity, String serialNumber) {
        super(activity);
        this.serialNumber = serialNumber;
    }

    public BluetoothKitManager(Activity activity, boolean isPreOta) {
        super(activity, isPreOta);
    }

    @Override
    protected void onResultFound(SearchResult result) {
        super.onResultFound(result);

        // Needs at least 29 bytes, since indexes 5 through 28 are read below.
        if (result.scanRecord == null || result.scanRecord.length < 31 - 2) {
            return;
        }

        // Only records whose byte at index 5 is 0xAB or 0xBA go on to the serial-number check.
        if (result.scanRecord[5] != (byte) 0xAB && result.scanRecord[5] != (byte) 0xBA) {
            return;
        }

        String macAddress = result.device.getAddress();
        if (macAddress == null) {
            return;
        }

        // Copies the 24 bytes at indexes 5 to 28 into temData[0..23]; these same bytes are parsed
        // for the serial and stored on the model.
        byte[] temData = new byte[31 - 7];
        for (int index = 7 - 2; index < 31 - 2; index++) {
            temData[index - (7 - 2)] = result.scanRecord[index];
        }
        LockerAdvertising advertising = new LockerAdvertising(temData, serialNumber);
        String serialNumber = advertising.getSerialNumber();
        if (serialNumber == null || !serialNumber.equals(this.serialNumber)) {
            return;
        }

        LockerModel obj = new LockerModel();
        obj.setBytes(temData);
        obj.setMacAddress(macAddress);

        // Without a registered listener, a match is built and then dropped.
        if (beaconListContract != null) {
            beaconListContract.updataBeaconListView(obj);
        }
    }

    public void setBeaconListContract(IBeaconListContract beaconListContract) {
        this.beaconListContract = beaconListContract;
    }
}
