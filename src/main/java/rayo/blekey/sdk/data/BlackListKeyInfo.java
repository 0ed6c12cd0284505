/*
 * Carries a blacklist as one raw byte array and passes it through an Android Parcel unchanged.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BlackListKeyInfo implements Parcelable {
    public static final Creator<BlackListKeyInfo> CREATOR = new Creator<BlackListKeyInfo>() {
        @Override
        public BlackListKeyInfo createFromParcel(Parcel source) {
            return new BlackListKeyInfo(source);
        }

        @Override
        public BlackListKeyInfo[] newArray(int size) {
            return new BlackListKeyInfo[size];
        }
    };
    /**
     * Defaults to 20 bytes, each 0xFF. The setter stores the caller's array as it is, with no
     * length check. The getter returns that same array, so writes into it change this object, and
     * the Parcel carries whatever length is set.
     */
    private byte[] blackList = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    public BlackListKeyInfo() {
    }

    protected BlackListKeyInfo(Parcel in) {
        blackList = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(blackList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getBlackList() {
        return blackList;
    }

    public void setBlackList(byte[] blackList) {
        this.blackList = blackList;
    }
}
