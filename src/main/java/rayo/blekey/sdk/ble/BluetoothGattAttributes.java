/*
 * Holds the UUID strings of a serial-style GATT service, its write and receive characteristics,
 * and the descriptor used to switch notifications on, as mutable statics. BluetoothLeControl reads
 * them when matching discovered services. A lookup map gives readable names for three of the
 * UUIDs.
 */
package rayo.blekey.sdk.ble;

import java.util.HashMap;

public class BluetoothGattAttributes {
    private static HashMap<String, String> attributes = new HashMap();

    private static String TST_VCOM             = "0000ff01-0000-1000-8000-00805f9b34fb";
    private static String TST_VCOMService      = "0000ff12-0000-1000-8000-00805f9b34fb";
    private static String RST_VCOM             = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    static {
        attributes.put(RST_VCOM,             "TST Serial Service");
        attributes.put(TST_VCOM,             "TST SerialPort");
        attributes.put(TST_VCOMService,  "Primary Service");
    }

    /**
     * Returns the mapped name, or defaultName for any other UUID; matching is exact, so uppercase
     * text falls back.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }

    public static String getTstVcom() {
        return TST_VCOM;
    }

    /**
     * The setters change which UUIDs later discovery matches but not the name map, which was
     * filled from the initial values. BluetoothLeControl.UUID_RST_VCOM is fixed when that class
     * loads, so setRstVcom only affects notification setup if it runs before then.
     */
    public static void setTstVcom(String tstVcom) {
        TST_VCOM = tstVcom;
    }

    public static String getTST_VCOMService() {
        return TST_VCOMService;
    }

    public static void setTST_VCOMService(String TST_VCOMService) {
        BluetoothGattAttributes.TST_VCOMService = TST_VCOMService;
    }

    public static String getRstVcom() {
        return RST_VCOM;
    }

    public static void setRstVcom(String rstVcom) {
        RST_VCOM = rstVcom;
    }

    public static String getClientCharacteristicConfig() {
        return CLIENT_CHARACTERISTIC_CONFIG;
    }

    public static void setClientCharacteristicConfig(String clientCharacteristicConfig) {
        CLIENT_CHARACTERISTIC_CONFIG = clientCharacteristicConfig;
    }
}
