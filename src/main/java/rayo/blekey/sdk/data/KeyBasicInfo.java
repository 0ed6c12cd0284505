/*
 * Holds a key's setup values (registration and system codes, validity times, identifiers, flags
 * and two 16-byte arrays) and carries them through an Android Parcel. Callers read and write the
 * values through plain getters and setters. getKeyInfo packs the numeric identifiers and flags
 * into a 9-byte block, and getTaskId returns the task id fitted to 24 bytes. writeToParcel and the
 * Parcel constructor go through the fields in one shared order that is not the declaration order,
 * so a field added to one must be added to the other at the same place.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import rayo.blekey.sdk.utils.DataFormatUtils;

public class KeyBasicInfo implements Parcelable {
    // Language
    public static final int ZH = 0;
    public static final int EN = 1;
    /**
     * This is a value that isVerifyDefine can hold. The field itself defaults to 0, not to this
     * constant.
     */
    public static final int VERIFY_DEFINE = 1;
    // Turn flag and BLE online/offline opening settings
    public static final int DISABLE_TURN = 1;
    public static final int ENABLE_TURN = 0;
    public static final int BLE_ONLINE_OPEN = 0;
    public static final int BLE_OFFLINE_OPEN = 1;
    // ASCII "1111"
    public static final byte[] DEFINE_REG_CODE = new byte[]{49, 49, 49, 49};
    // ASCII "6666"
    public static final byte[] DEFINE_SYS_CODE = new byte[]{54, 54, 54, 54};
    public static final Creator<KeyBasicInfo> CREATOR = new Creator<KeyBasicInfo>() {
        @Override
        public KeyBasicInfo createFromParcel(Parcel source) {
            return new KeyBasicInfo(source);
        }

        @Override
        public KeyBasicInfo[] newArray(int size) {
            return new KeyBasicInfo[size];
        }
    };
    /**
     * By default regCode and sysCode refer to the shared DEFINE_REG_CODE and DEFINE_SYS_CODE
     * arrays themselves. Writing into the array returned by getRegCode or getSysCode therefore
     * changes the constant for every instance still using the default.
     */
    private byte[] regCode = DEFINE_REG_CODE;
    private byte[] sysCode = DEFINE_SYS_CODE;
    /**
     * Only code starts as null. Parcel writes a null byte array as length -1, and createByteArray
     * turns that back into null.
     */
    private byte[] code = null;
    private int lang = EN;
    private int keyId = 0;
    private int type = 0;
    private int groupId = 0;
    private int isBleOnline = BLE_OFFLINE_OPEN;
    /**
     * The array fields start zero-filled at fixed sizes: keyTime 7, the three other times 5 each,
     * serial 8, taskId 24, and sysKey and trancKey 16 each. Their setters store any array without
     * checking its length.
     */
    private byte[] keyTime = new byte[7];
    private byte[] keyIssueTime = new byte[5];
    private byte[] beginTime = new byte[5];
    private byte[] endTime = new byte[5];
    private int verifyDay = 0;
    private String version = "";
    private byte[] serial = new byte[8];
    private int power = 0;
    private int isVerifyDefine = 0;
    private int isTurnFlag = DISABLE_TURN;
    private byte[] taskId = new byte[24];

    private byte[] sysKey = new byte[16];
    private byte[] trancKey = new byte[16];


    public KeyBasicInfo() {
    }

    /**
     * sysKey, trancKey, taskId, isTurnFlag and code come last, after isVerifyDefine, exactly as
     * writeToParcel writes them.
     */
    protected KeyBasicInfo(Parcel in) {
        regCode = in.createByteArray();
        sysCode = in.createByteArray();
        lang = in.readInt();
        keyId = in.readInt();
        type = in.readInt();
        groupId = in.readInt();
        isBleOnline = in.readInt();
        keyTime = in.createByteArray();
        keyIssueTime = in.createByteArray();
        beginTime = in.createByteArray();
        endTime = in.createByteArray();
        verifyDay = in.readInt();
        version = in.readString();
        serial = in.createByteArray();
        power = in.readInt();
        isVerifyDefine = in.readInt();
        sysKey = in.createByteArray();
        trancKey = in.createByteArray();
        taskId = in.createByteArray();
        isTurnFlag = in.readInt();
        code = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(regCode);
        dest.writeByteArray(sysCode);
        dest.writeInt(lang);
        dest.writeInt(keyId);
        dest.writeInt(type);
        dest.writeInt(groupId);
        dest.writeInt(isBleOnline);
        dest.writeByteArray(keyTime);
        dest.writeByteArray(keyIssueTime);
        dest.writeByteArray(beginTime);
        dest.writeByteArray(endTime);
        dest.writeInt(verifyDay);
        dest.writeString(version);
        dest.writeByteArray(serial);
        dest.writeInt(power);
        dest.writeInt(isVerifyDefine);
        dest.writeByteArray(sysKey);
        dest.writeByteArray(trancKey);
        dest.writeByteArray(taskId);
        dest.writeInt(isTurnFlag);
        dest.writeByteArray(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getRegCode() {
        return regCode;
    }

    public void setRegCode(byte[] regCode) {
        this.regCode = regCode;
    }

    public byte[] getSysCode() {
        return sysCode;
    }

    public void setSysCode(byte[] sysCode) {
        this.sysCode = sysCode;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIsBleOnline() {
        return isBleOnline;
    }

    public void setIsBleOnline(int isBleOnline) {
        this.isBleOnline = isBleOnline;
    }

    public byte[] getKeyTime() {
        return keyTime;
    }

    public void setKeyTime(byte[] keyTime) {
        this.keyTime = keyTime;
    }

    public byte[] getKeyIssueTime() {
        return keyIssueTime;
    }

    public void setKeyIssueTime(byte[] keyIssueTime) {
        this.keyIssueTime = keyIssueTime;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getSerial() {
        return serial;
    }

    public void setSerial(byte[] serial) {
        this.serial = serial;
    }

    public byte[] getSysKey() {
        return sysKey;
    }

    public void setSysKey(byte[] sysKey) {
        this.sysKey = sysKey;
    }

    public byte[] getTrancKey() {
        return trancKey;
    }

    public void setTrancKey(byte[] trancKey) {
        this.trancKey = trancKey;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVerifyDay() {
        return verifyDay;
    }

    public void setVerifyDay(int verifyDay) {
        this.verifyDay = verifyDay;
    }

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public int getIsVerifyDefine() {
        return isVerifyDefine;
    }

    public void setIsVerifyDefine(int isVerifyDefine) {
        this.isVerifyDefine = isVerifyDefine;
    }

    public int getIsTurnFlag() {
        return isTurnFlag;
    }

    public void setIsTurnFlag(int isTurnFlag) {
        this.isTurnFlag = isTurnFlag;
    }

    public byte[] getCode() {
        return code;
    }

    public void setCode(byte[] code) {
        this.code = code;
    }

    /**
     * Packs the identifiers into 9 bytes. keyId goes in bytes 0-1 and groupId in 3-4, each through
     * DataFormatUtils.intToByteArray with width 2. The low 8 bits of type go in byte 2, verifyDay
     * in 6-7 and isBleOnline in byte 8. Byte 5 is never written and stays 0 from the new array.
     */
    public byte[] getKeyInfo() {
        byte[] data = new byte[9];
        byte[] temp = DataFormatUtils.intToByteArray(keyId, 2);
        System.arraycopy(temp, 0, data, 0, 2);

        data[2] = (byte) (type & 0xFF);

        temp = DataFormatUtils.intToByteArray(groupId, 2);
        System.arraycopy(temp, 0, data, 3, 2);

        temp = DataFormatUtils.intToByteArray(verifyDay, 2);
        System.arraycopy(temp, 0, data, 6, 2);

        // The cast keeps only the low byte. With the defaults this byte is BLE_OFFLINE_OPEN, which
        // is 1.
        data[8] = (byte) isBleOnline;

        return data;
    }

    /**
     * Always returns a new 24-byte array. A longer stored id is cut to its first 24 bytes. A
     * shorter one is copied to the front and zero-padded, so 10 bytes give 10 copied bytes plus 14
     * zeros. A null or empty id gives all zeros. Edits to the result do not reach the stored
     * field.
     */
    public byte[] getTaskId() {
        byte[] tid = new byte[24];
        if (null != this.taskId && 0 != this.taskId.length) {
            if (this.taskId.length > 24) {
                System.arraycopy(this.taskId, 0, tid, 0, 24);
            } else {
                System.arraycopy(this.taskId, 0, tid, 0, this.taskId.length);
            }
        }
        return tid;
    }

    /**
     * The id is stored as given; the 24-byte fitting happens only in getTaskId. writeToParcel
     * sends this raw array, so the Parcel keeps its original length.
     */
    public void setTaskId(byte[] taskId) {
        this.taskId = taskId;
    }
}
