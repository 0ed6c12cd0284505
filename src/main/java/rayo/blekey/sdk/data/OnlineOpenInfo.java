/*
 * Holds the settings of an online open. These are a validity window stored as two 5-byte times,
 * whether the open targets a group (GROUP_TYPE) or a single lock (LOCK_TYPE), that lock's id, and
 * three clean flags. All values pass through an Android Parcel in declaration order, and the
 * Parcel constructor must read them in that same order.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineOpenInfo implements Parcelable {
    //zone open
    public static final int GROUP_TYPE = 0;
    //single lock open
    public static final int LOCK_TYPE = 1;
    //clean all ways to open 1:remove 0:not remove
    public static final int CLEAN_APP_OPEN = 1;
    public static final int NOT_CLEAN_APP_OPEN = 0;
    public static final Creator<OnlineOpenInfo> CREATOR = new Creator<OnlineOpenInfo>() {
        @Override
        public OnlineOpenInfo createFromParcel(Parcel source) {
            return new OnlineOpenInfo(source);
        }

        @Override
        public OnlineOpenInfo[] newArray(int size) {
            return new OnlineOpenInfo[size];
        }
    };
    /**
     * Both times start as zero-filled 5-byte arrays. The setters accept arrays of any length, and
     * the Parcel keeps that length.
     */
    private byte[] beginTime = new byte[5];
    private byte[] endTime = new byte[5];
    /**
     * The default is a single-lock open with lockId 0.
     */
    private int type = LOCK_TYPE;
    private int lockId = 0;
    private int isCleanAppOpens;
    private int isCleanTempOpens;
    private int isCleanTimeTempOpens;

    /**
     * Sets all three clean flags to 1, which equals CLEAN_APP_OPEN. The Parcel constructor skips
     * this and takes whatever values were written.
     */
    public OnlineOpenInfo() {
        isCleanAppOpens = 1;
        isCleanTempOpens = 1;
        isCleanTimeTempOpens = 1;
    }

    /**
     * Reads two byte arrays and then five ints, the exact sequence writeToParcel writes.
     */
    protected OnlineOpenInfo(Parcel in) {
        beginTime = in.createByteArray();
        endTime = in.createByteArray();
        type = in.readInt();
        lockId = in.readInt();
        isCleanAppOpens = in.readInt();
        isCleanTempOpens = in.readInt();
        isCleanTimeTempOpens = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(beginTime);
        dest.writeByteArray(endTime);
        dest.writeInt(type);
        dest.writeInt(lockId);
        dest.writeInt(isCleanAppOpens);
        dest.writeInt(isCleanTempOpens);
        dest.writeInt(isCleanTimeTempOpens);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(byte[] beginTime) {
        this.beginTime = beginTime;
    }

    public byte[] getEndTime() {
        return endTime;
    }

    public void setEndTime(byte[] endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getIsCleanAppOpens() {
        return isCleanAppOpens;
    }

    public void setIsCleanAppOpens(int isCleanAppOpens) {
        this.isCleanAppOpens = isCleanAppOpens;
    }

    public int getIsCleanTempOpens() {
        return isCleanTempOpens;
    }

    public void setIsCleanTempOpens(int isCleanTempOpens) {
        this.isCleanTempOpens = isCleanTempOpens;
    }

    public int getIsCleanTimeTempOpens() {
        return isCleanTimeTempOpens;
    }

    public void setIsCleanTimeTempOpens(int isCleanTimeTempOpens) {
        this.isCleanTimeTempOpens = isCleanTimeTempOpens;
    }
}
