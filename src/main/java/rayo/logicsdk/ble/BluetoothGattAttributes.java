/*
 * Holds the service, characteristic and descriptor UUID strings that BluetoothLeControl matches
 * during service discovery, plus a small UUID-to-name table for display. The UUIDs sit in mutable
 * static fields with getters and setters, so a setter changes matching for every connection whose
 * services are discovered after the call.
 */
package rayo.logicsdk.ble;

import java.util.HashMap;

public class BluetoothGattAttributes {

	/**
	 * Name table filled once in the static block with the field values of that moment; the setters
	 * do not update it.
	 */
	private static HashMap<String, String> attributes = new HashMap<>();

	//TST UUID
	//tst设备相关参数
	//拍板
	private static String TST_VCOM = "0000ff01-0000-1000-8000-00805f9b34fb";
	private static String TST_VCOMService = "0000ff12-0000-1000-8000-00805f9b34fb";
	//rst
	private static String RST_VCOM = "0000ff02-0000-1000-8000-00805f9b34fb";
	/**
	 * Standard client characteristic configuration descriptor, written to turn on notifications
	 * for the RST characteristic.
	 */
	private static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
	static {

		attributes.put("0000ff02-0000-1000-8000-00805f9b34fb", "TST Serial Service");
		//拍板设备TST
		attributes.put(TST_VCOM, "TST SerialPort");

		attributes.put(TST_VCOMService, "Primary Service");

	}

	/**
	 * Exact, case-sensitive string match on the registered keys; an unregistered UUID returns
	 * defaultName unchanged.
	 */
	public static String lookup(String uuid, String defaultName) {
		String name = attributes.get(uuid);
		return name == null ? defaultName : name;
	}

	//拍板设备TST
	public static String getTstVcom() {
		return TST_VCOM;
	}

	public static void setTstVcom(String tstVcom) {
		TST_VCOM = tstVcom;
	}



	public static String getTST_VCOMService() {
		return TST_VCOMService;
	}

	public static void setTST_VCOMService(String TST_VCOMService) {
		BluetoothGattAttributes.TST_VCOMService = TST_VCOMService;
	}

	//拍板设备RST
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
