/*
 * Parcelable holder for one BLE data item: a device address, an int value and a byte array. This
 * lets it travel through Android Parcels such as Intent extras.
 */
package rayo.blekey.sdk.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothLeData implements Parcelable{
	//蓝牙数据MAC
	private String address;
	//int型接收数据
	private int int_data;
	//byte[]接收数据
	private byte[] bytes_data;

	public BluetoothLeData(String address) {
		this.address = address;
		this.int_data = 0;
		bytes_data = null;
	}

	//从Parcel中恢复数据
	protected BluetoothLeData(Parcel in) {
		// Fields must be read in the same order writeToParcel writes them: string, int, byte
		// array. createByteArray restores null when null was written.
		this.address = in.readString();
		this.int_data = in.readInt();
		this.bytes_data = in.createByteArray();
	}

	public static final Creator<BluetoothLeData> CREATOR = new Creator<BluetoothLeData>() {
		@Override
		public BluetoothLeData createFromParcel(Parcel in) {
			return new BluetoothLeData(in);
		}

		@Override
		public BluetoothLeData[] newArray(int size) {
			return new BluetoothLeData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getInt_data() {
		return int_data;
	}

	public void setInt_data(int int_data) {
		this.int_data = int_data;
	}

	public byte[] getBytes_data() {
		return bytes_data;
	}

	public void setBytes_data(byte[] bytes_data) {
		this.bytes_data = bytes_data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format the Parcel constructor reads back.
		dest.writeString(this.address);
		dest.writeInt(this.int_data);
		dest.writeByteArray(this.bytes_data);
	}
}
