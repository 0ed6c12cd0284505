/*
 * Holds a lock id, a group id and a forbid flag. They can be set through setters, read from a
 * five-byte record, or restored from a Parcel so the object can pass between Android components.
 * The Parcel constructor and writeToParcel must keep the same field order. The three int constants
 * name the flag values 0, 1 and 2.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import rayo.blekey.sdk.utils.DataFormatUtils;

/**
 * @comments:设置密钥
 */
public class SettingKeyInfo implements Parcelable {
    public SettingKeyInfo() {
    }

    /**
     * Reads the three ints in the order writeToParcel writes them; reordering either side would
     * silently swap fields.
     */
    protected SettingKeyInfo(Parcel in) {
        lockId = in.readInt();
        groupId = in.readInt();
        forbid = in.readInt();
    }

    public SettingKeyInfo(byte[] data) {
        // Any other length leaves all three fields at 0. For {0x01,0x00,0x02,0x00,0x01}, byte2Int
        // reads lowest byte first, giving lockId 1, groupId 2 and forbid 1; the flag byte is
        // widened as a signed Java byte.
        if (data.length == 5) {
            lockId = DataFormatUtils.byte2Int(data, 0, 2);
            groupId = DataFormatUtils.byte2Int(data, 2, 2);
            forbid = data[4];
        }
    }

    public static final Creator<SettingKeyInfo> CREATOR = new Creator<SettingKeyInfo>() {
        @Override
        public SettingKeyInfo createFromParcel(Parcel in) {
            return new SettingKeyInfo(in);
        }

        @Override
        public SettingKeyInfo[] newArray(int size) {
            return new SettingKeyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lockId);
        dest.writeInt(groupId);
        dest.writeInt(forbid);
    }

    public static final int NORMAL_DEVICE = 0;
    public static final int FORBID_DEVICE = 1;
    public static final int ELECTRICITY_DEVICE = 2;

    private int lockId = 0;
    private int groupId = 0;
    private int forbid = 0;//0x00=正常设备；0x01 禁用该设备；0x02 进入电量模式；

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getForbid() {
        return forbid;
    }

    public void setForbid(int forbid) {
        this.forbid = forbid;
    }
}
