/*
 * Holds an auxiliary key's keep mode, opening direction and angle, and converts them to and from a
 * 4-byte array and an Android Parcel. Both forms use the order keepKey, orientation, angle, and
 * each reader must keep the order its writer uses.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AuxiliaryKeyInfo implements Parcelable {

    // Key keep mode and opening direction settings
    public static final int UN_LOCK_KEEY_KEY = 0;
    public static final int LOCK_KEEP_KEY = 1;
    public static final int OPEN_RIGHT = 0;
    public static final int OPEN_LEFT = 1;
    public static final Creator<AuxiliaryKeyInfo> CREATOR = new Creator<AuxiliaryKeyInfo>() {
        @Override
        public AuxiliaryKeyInfo createFromParcel(Parcel source) {
            return new AuxiliaryKeyInfo(source);
        }

        @Override
        public AuxiliaryKeyInfo[] newArray(int size) {
            return new AuxiliaryKeyInfo[size];
        }
    };
    private int keepKey;
    private int angle;
    private int orientation;

    public AuxiliaryKeyInfo() {
        keepKey = UN_LOCK_KEEY_KEY;
        orientation = OPEN_RIGHT;
        angle = 0;
    }

    /**
     * An array that is null or not exactly 4 bytes long leaves all three fields at 0, which equals
     * UN_LOCK_KEEY_KEY and OPEN_RIGHT. Each byte is sign-extended, so 0xB4 reads back as angle
     * -76, not 180.
     */
    public AuxiliaryKeyInfo(byte[] data) {
        if (null != data && 4 == data.length) {
            this.keepKey = (int) data[0];
            this.orientation = (int) data[1];
            this.angle = (int) data[2];
        }
    }

    /**
     * Only the low 8 bits of each field are kept, so values outside -128..127 do not come back
     * unchanged through the byte form. Byte 3 is always 0.
     */
    public byte[] getData() {
        byte[] data = new byte[4];
        data[0] = (byte) keepKey;
        data[1] = (byte) orientation;
        data[2] = (byte) angle;
        data[3] = 0;

        return data;
    }

    protected AuxiliaryKeyInfo(Parcel in) {
        keepKey = in.readInt();
        orientation = in.readInt();
        angle = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keepKey);
        dest.writeInt(orientation);
        dest.writeInt(angle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getKeepKey() {
        return keepKey;
    }

    public void setKeepKey(int keepKey) {
        this.keepKey = keepKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
