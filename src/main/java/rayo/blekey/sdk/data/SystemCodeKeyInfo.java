/*
 * Carries an old and a new system code as byte arrays between Android components via Parcel, and
 * both start at the same four-byte default. The Parcel constructor reads the arrays in the order
 * writeToParcel writes them, so the two must change together.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @comments:设置系统码
 */
public class SystemCodeKeyInfo implements Parcelable {
    public SystemCodeKeyInfo() {
    }

    protected SystemCodeKeyInfo(Parcel in) {
        oldSystemCode = in.createByteArray();
        newSystemCode = in.createByteArray();
    }

    public static final Creator<SystemCodeKeyInfo> CREATOR = new Creator<SystemCodeKeyInfo>() {
        @Override
        public SystemCodeKeyInfo createFromParcel(Parcel in) {
            return new SystemCodeKeyInfo(in);
        }

        @Override
        public SystemCodeKeyInfo[] newArray(int size) {
            return new SystemCodeKeyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(oldSystemCode);
        dest.writeByteArray(newSystemCode);
    }

    /**
     * Each field gets its own default array. Setters store the caller's array and getters return
     * that same reference, so later writes into it show up in this object.
     */
    private byte[] oldSystemCode = new byte[]{54, 54, 54, 54};
    private byte[] newSystemCode = new byte[]{54, 54, 54, 54};

    public byte[] getOldSystemCode() {
        return oldSystemCode;
    }

    public void setOldSystemCode(byte[] oldSystemCode) {
        this.oldSystemCode = oldSystemCode;
    }

    public byte[] getNewSystemCode() {
        return newSystemCode;
    }

    public void setNewSystemCode(byte[] newSystemCode) {
        this.newSystemCode = newSystemCode;
    }
}
