/*
 * Holds a lock's basic configuration and status, each field reachable both as a plain Java value
 * and through byte-level converters. The FromBytes setters decode raw protocol fields into
 * strings, dates, ints and enums, and the Bytes getters encode the current values back into small
 * arrays. The setters are independent and need no particular call order; each overwrites only its
 * own field, and several keep the previous value when given null or a wrong length. toString dumps
 * every field, one per line, for logging.
 */
package rayo.logicsdk.data;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import rayo.logicsdk.bean.EnableEnum;
import rayo.logicsdk.bean.LockForbiddenFlagEnum;
import rayo.logicsdk.bean.LockNoClass;
import rayo.logicsdk.bean.LockTypeEnum;
import rayo.logicsdk.bean.OfficeModeEnum;
import rayo.logicsdk.bean.VerifyPermissionModeEnum;
import rayo.logicsdk.utils.DataFormatUtils;
import rayo.logicsdk.utils.TimeUtils;

/**
 * Every field starts at a neutral default: empty strings, the epoch for both dates, zero numbers
 * and UN_SET_ENUM for each enum. A partly filled instance can therefore still be encoded or
 * printed.
 */
public class LockBasicInfo {

    /**
     * The lock mac address
     */
    private String mMac = "";
    /**
     * Current hardware version
     */
    private String mHardwareVersion="";
    /**
     * Software version of current system
     */
    private String mSoftwareVersion="";
    /**
     * Factory time
     */
    private Date mFactoryTime = new Date(0);
    /**
     * Lock time
     */
    private Date mLockTime = new Date(0);
    /**
     * Lock serial id
     */
    private int mSerialId=0;
    /**
     * Cylinder id
     */
    private int mCylinderId=0;
    /**
     * Battery in percentage (such as 33)
     */
    private int mBattery=0;
    /**
     * Lock no.
     */
    private LockNoClass mLockNoClass = new LockNoClass();
    /**
     * Lock type
     */
    private LockTypeEnum mLockTypeEnum = LockTypeEnum.UN_SET_ENUM;
    /**
     * Lock automatic locking time (units of seconds)
     */
    private int mAutoLockTimeSec = 0;
    /**
     * Bluetooth broadcast interval
     */
    private int mBleBroadcastIntervalTime =0;
    /**
     * Permission check mode
     */
    private VerifyPermissionModeEnum mVerifyPermissionModeEnum = VerifyPermissionModeEnum.UN_SET_ENUM;
    /**
     * Prohibition on the locking flag
     */
    private LockForbiddenFlagEnum mLockForbiddenFlagEnum = LockForbiddenFlagEnum.UN_SET_ENUM;
    /**
     * Bluetooth hotspot function
     */
    private EnableEnum mHotPointModeEnum = EnableEnum.UN_SET_ENUM;
    /**
     * Office mode
     */
    private OfficeModeEnum mOfficeModeEnum = OfficeModeEnum.UN_SET_ENUM;
    /**
     * Delete the expired permissions automatically
     */
    private EnableEnum mAutoCleanOverduePermissionEnum = EnableEnum.UN_SET_ENUM;
    /**
     * Clean the expired blacklist automatically
     */
    private EnableEnum mAutoCleanOverdueBlackListEnum = EnableEnum.UN_SET_ENUM;

    /**
     * Set the mac
     * @param macBytes mac's bytes array
     */
    public void setMacFromBytes(byte[] macBytes){
        // Only an array of exactly six bytes is accepted; null or any other length keeps the
        // previous mac, which starts as an empty string.
        if(macBytes != null && 6 == macBytes.length){
            // %02X on a Byte prints its unsigned value as two upper-case hex digits, so a negative
            // byte such as -1 appears as FF and 0x0A appears as 0A, giving the usual
            // colon-separated form.
            mMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4], macBytes[5]);
        }
    }
    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        // Stored as given, with none of the length or format handling that setMacFromBytes
        // applies.
        this.mMac = mac;
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public void setHardwareVersion(String mHardwareVersion) {
        this.mHardwareVersion = mHardwareVersion;
    }

    /**
     * Set hardware version
     * @param versionBytes hardware version's bytes array
     */
    public void setHardwareVersionFromBytes(byte[] versionBytes){
        // A null array leaves the version unchanged, while an empty array sets it to an empty
        // string. The bytes are read as UTF-8, so plain ASCII text decodes to the same characters.
        if(versionBytes != null){
            try {
                this.mHardwareVersion = new String(versionBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public void setSoftwareVersion(String mSoftwareVersion) {
        this.mSoftwareVersion = mSoftwareVersion;
    }

    /**
     * Set software version
     * @param versionBytes software version's bytes array
     */
    public void setSoftwareVersionFromBytes(byte[] versionBytes){
        // Same decoding as the hardware version: null keeps the old value, and anything else is
        // read as UTF-8 text.
        if(versionBytes != null){
            try {
                this.mSoftwareVersion = new String(versionBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    public Date getFactoryTime() {
        return mFactoryTime;
    }

    public void setFactoryTime(Date mFactoryTime) {
        this.mFactoryTime = mFactoryTime;
    }

    public void setFactoryTimeFromLong(long timeStampSec){
        // The argument counts seconds since the epoch while Date takes milliseconds. The multiply
        // is done in long arithmetic, so 1600000000 becomes 1600000000000 ms without overflow.
        mFactoryTime = new Date(timeStampSec*1000);
    }
    public Date getLockTime() {
        return mLockTime;
    }

    public void setLockTime(Date mLockTime) {
        this.mLockTime = mLockTime;
    }

    public void setLockTimeFromLong(long timeStampSec){
        // Same seconds-to-milliseconds conversion as setFactoryTimeFromLong, applied to the lock's
        // clock.
        mLockTime = new Date(timeStampSec*1000);
    }

    /**
     * Get serial id
     */
    public int getSerialId() {
        return mSerialId;
    }

    public void setSerialId(int serialId) {
        mSerialId = serialId;
    }

    public void setSerialIdFromBytes(byte[] serialIdBytes){
        // The whole array, whatever its length, is handed to DataFormatUtils.byteArrayToInt;
        // nothing here checks for null or size.
        int serialId = DataFormatUtils.byteArrayToInt(serialIdBytes);
        mSerialId = serialId;
    }

    public int getCylinderId() {
        return mCylinderId;
    }

    /**
     * Set cylinder id
     * @param cylinderId
     */
    public void setCylinderId(int cylinderId) {
        mCylinderId = cylinderId;
    }

    public void setCylinderIdFromBytes(byte[] cylinderIdBytes){
        int cylinderId = DataFormatUtils.byteArrayToInt(cylinderIdBytes);
        mCylinderId = cylinderId;
    }
    public byte[] getCylinderIdBytes(){
        // Encodes the cylinder id as a two-byte field through DataFormatUtils. This is the reverse
        // direction of setCylinderIdFromBytes.
        return DataFormatUtils.intToByteArray(mCylinderId, 2);
    }

    public int getBattery() {
        return mBattery;
    }

    public void setBattery(int mBattery) {
        this.mBattery = mBattery;
    }

    public void setBatteryFromBytes(byte[] battery){
        // The percentage comes from DataFormatUtils.byteArrayToInt over the whole array, with no
        // range check, so a value above 100 is stored as is.
        int batteryPower = DataFormatUtils.byteArrayToInt(battery);
        mBattery = batteryPower;
    }

    /**
     * Get lock no.
     * @return lock no. class
     */
    public LockNoClass getLockNoClass() {
        return mLockNoClass;
    }

    public void setLockNoClass(LockNoClass mLockNoClass) {
        this.mLockNoClass = mLockNoClass;
    }

    public void setLockNoClassFromBytes(byte[] lockNoAndTypeBytes){
        // Expects exactly three bytes, read in the order building, floor, room; null or any other
        // length leaves the current numbers. Masking with 0xff reads each byte unsigned, so 0xC8
        // gives 200 rather than -56.
        if(lockNoAndTypeBytes != null && 3 == lockNoAndTypeBytes.length){
            mLockNoClass.setBuildingNo(lockNoAndTypeBytes[0] & 0xff);
            mLockNoClass.setFloorNo(lockNoAndTypeBytes[1]& 0xff);
            mLockNoClass.setRoomNo(lockNoAndTypeBytes[2]& 0xff);
        }
    }
    public byte[] getLockNoClassBytes(){
        return mLockNoClass.getLockNo();
    }

    public byte[] getLockSpecialTypeBytes(){
        // Only the low eight bits of the special type are kept, so a value of 300 would be sent as
        // 44 (300 − 256).
        return new byte[]{(byte)(mLockNoClass.getSpecialLockType() & 0xff )};
    }
    /**
     * set Lock special TypeFrom Bytes
     * @param specialTypeByte special type
     */
    public void setLockSpecialTypeFromBytes(byte[] specialTypeByte){
        // Accepts only a one-byte array, and the byte is read unsigned, so 0xFF sets type 255. The
        // special type sits in the same LockNoClass as building, floor and room, but
        // setLockNoClassFromBytes does not touch it.
        if(specialTypeByte != null && 1 == specialTypeByte.length){
            mLockNoClass.setSpecialLockType(specialTypeByte[0] & 0xff);
        }
    }
    public LockTypeEnum getLockTypeEnum() {
        return mLockTypeEnum;
    }

    public void setLockTypeEnum(LockTypeEnum mLockTypeEnum) {
        this.mLockTypeEnum = mLockTypeEnum;
    }

    public void setLockTypeFromBytes(byte[] lockTypeBytes){
        // Only the first byte is used, and a null or empty array throws. The same holds for the
        // verify mode, forbidden flag, hot point, office mode and both auto-clean FromBytes
        // setters.
        mLockTypeEnum = LockTypeEnum.fromByte(lockTypeBytes[0]);
    }
    public byte[] getLockTypeBytes(){
        return new byte[]{this.mLockTypeEnum.toByte()};
    }

    public int getAutoLockTimeSec() {
        return mAutoLockTimeSec;
    }

    public void setAutoLockTimeSec(int mAutoLockTimeSec) {
        this.mAutoLockTimeSec = mAutoLockTimeSec;
    }

    /**
     * Set the auto locking
     * @param time auto locking
     */
    public void setAutoLockTimeSecFromBytes(byte[]time){
        // Like the other numeric parsers, this passes the whole array to byteArrayToInt with no
        // null or length check.
        int autoLockTimeSec = DataFormatUtils.byteArrayToInt(time);
        mAutoLockTimeSec = autoLockTimeSec;
    }
    public byte[] getAutoLockTimeSecBytes(){
        // Written as a single byte, so only 0–255 seconds come through unchanged; 300 would go out
        // as 44, although setAutoLockTimeSecFromBytes reads an array of any length.
        return new byte[]{(byte)(mAutoLockTimeSec & 0xff)};
    }

    public int getBleBroadcastIntervalTime() {
        return mBleBroadcastIntervalTime;
    }

    public void setBleBroadcastIntervalTime(int mBleBroadcastIntervalTime) {
        this.mBleBroadcastIntervalTime = mBleBroadcastIntervalTime;
    }
    public void setBleBroadcastIntervalTimeFromBytes(byte[]timeBytes){
        // Stored as read. toString labels the unit as hundreds of milliseconds, so a value of 5
        // prints as "5 *100MS".
        int broadcastIntervalTime = DataFormatUtils.byteArrayToInt(timeBytes);
        mBleBroadcastIntervalTime = broadcastIntervalTime;
    }
    public byte[] getBleBroadcastIntervalTimeBytes(){
        // Same single-byte encoding as the auto-lock time, so values above 255 keep only their low
        // eight bits.
        return new byte[]{(byte)(this.mBleBroadcastIntervalTime& 0xff)};
    }

    public VerifyPermissionModeEnum getVerifyPermissionModeEnum() {
        return mVerifyPermissionModeEnum;
    }

    public void setVerifyPermissionModeEnum(VerifyPermissionModeEnum mVerifyPermissionModeEnum) {
        this.mVerifyPermissionModeEnum = mVerifyPermissionModeEnum;
    }

    public byte[] getVerifyPermissionModeBytes(){
        // The & 0xff mask does not change the byte after the cast; the result is just the enum's
        // code in a one-byte array.
        return new byte[]{(byte)(mVerifyPermissionModeEnum.toByte() & 0xff)};
    }
    public void setVerifyPermissionModeFromBytes(byte[] verifyPermissionModeBytes){
        mVerifyPermissionModeEnum = VerifyPermissionModeEnum.fromByte(verifyPermissionModeBytes[0]);
    }

    public LockForbiddenFlagEnum getLockForbiddenFlagEnum() {
        return mLockForbiddenFlagEnum;
    }

    public void setLockForbiddenFlagEnum(LockForbiddenFlagEnum mLockForbiddenFlagEnum) {
        this.mLockForbiddenFlagEnum = mLockForbiddenFlagEnum;
    }

    public void setLockForbiddenFlagFromBytes(byte[]lockForbiddenFlagBytes){
        mLockForbiddenFlagEnum = LockForbiddenFlagEnum.fromByte(lockForbiddenFlagBytes[0]);
    }
    public byte[] getLockForbiddenFlagBytes(){
        return new byte[]{(byte)(mLockForbiddenFlagEnum.toByte() & 0xff)};
    }


    public EnableEnum getHotPointModeEnum() {
        return mHotPointModeEnum;
    }

    public void setHotPointModeEnum(EnableEnum mHotPointModeEnum) {
        this.mHotPointModeEnum = mHotPointModeEnum;
    }

    /**
     * Set the hotPoint mode
     * @param hotPointMode hotPoint mode
     */
    public void setHotPointModeFromBytes(byte[]hotPointMode){
        mHotPointModeEnum = EnableEnum.fromByte(hotPointMode[0]);
    }

    public OfficeModeEnum getOfficeModeEnum() {
        return mOfficeModeEnum;
    }

    public void setOfficeModeEnum(OfficeModeEnum mOfficeModeEnum) {
        this.mOfficeModeEnum = mOfficeModeEnum;
    }
    public void setOfficeModeFromBytes(byte[] officeModeBytes){
        mOfficeModeEnum = OfficeModeEnum.fromByte(officeModeBytes[0]);
    }

    public EnableEnum getAutoCleanOverduePermissionEnum() {
        return mAutoCleanOverduePermissionEnum;
    }

    public void setAutoCleanOverduePermissionEnum(EnableEnum mAutoCleanOverduePermissionEnum) {
        this.mAutoCleanOverduePermissionEnum = mAutoCleanOverduePermissionEnum;
    }

    public byte[] getAutoCleanOverduePermissionBytes(){
        return new byte[]{(byte)(mAutoCleanOverduePermissionEnum.toByte() & 0xff)};
    }

    /**
     * State of automatic cleaning the expired permissions
     * @param cleanOverduePermissionBytes byte array of cleaning the expired permissions
     */
    public void setAutoCleanOverduePermissionFromBytes(byte[]cleanOverduePermissionBytes){
        mAutoCleanOverduePermissionEnum = EnableEnum.fromByte(cleanOverduePermissionBytes[0]);
    }

    public EnableEnum getAutoCleanOverdueBlackListEnum() {
        return mAutoCleanOverdueBlackListEnum;
    }

    public void setAutoCleanOverdueBlackListEnum(EnableEnum mAutoCleanOverdueBlackListEnum) {
        this.mAutoCleanOverdueBlackListEnum = mAutoCleanOverdueBlackListEnum;
    }

    public void setAutoCleanOverdueBlackListFromBytes(byte[]cleanOverdueBlacklistBytes){
        mAutoCleanOverdueBlackListEnum = EnableEnum.fromByte(cleanOverdueBlacklistBytes[0]);
    }

    public byte[] getAutoCleanOverdueBlackListBytes(){
        return  new byte[]{(byte)(mAutoCleanOverdueBlackListEnum.toByte() & 0xff)};
    }

    @Override
    public String toString() {
        // 64 is only the starting capacity; the buffer grows as the lines are appended.
        StringBuffer sb = new StringBuffer(64);
        // %S upper-cases its argument, so a version string "v1.2a" is printed as "V1.2A".
        sb.append(String.format("Mac:%S\n", mMac));
        sb.append(String.format("HardwareVersion:%S\n", mHardwareVersion));
        sb.append(String.format("SoftwareVersion:%S\n", mSoftwareVersion));

        // Both dates pass through TimeUtils.dateToNotYMDHMS, and that text is then upper-cased by
        // %S as well.
        sb.append(String.format("FactoryTime:%S\n", TimeUtils.dateToNotYMDHMS(mFactoryTime)));
        sb.append(String.format("LockTime:%S\n", TimeUtils.dateToNotYMDHMS(mLockTime)));

        sb.append(String.format("SerialId:%d\n", mSerialId));
        sb.append(String.format("CylinderId:%d\n", mCylinderId));
        // The percent sign is appended outside the format string because a bare % inside it would
        // be parsed as the start of a conversion.
        sb.append(String.format("Battery:%d", mBattery) + "%\n");
        sb.append(String.format("Building No. :%d;" +
                "Floor No. :%d;" +
                "Room No. :%d; " +
                "Special Type No. :%d\n", mLockNoClass.getBuildingNo(), mLockNoClass.getFloorNo(), mLockNoClass.getRoomNo(), mLockNoClass.getSpecialLockType()));
        // Enums are printed by their numeric code from toInteger, not by constant name.
        sb.append(String.format("LockType:%d \n", mLockTypeEnum.toInteger()));
        sb.append(String.format("AutoLockTime:%d S\n", mAutoLockTimeSec));
        sb.append(String.format("BleBroadcastIntervalTime:%d *100MS\n", mBleBroadcastIntervalTime));
        sb.append(String.format("VerifyPermissionModeEnum:%d \n", mVerifyPermissionModeEnum.toInteger()));
        sb.append(String.format("LockForbiddenFlagEnum:%d \n", mLockForbiddenFlagEnum.toInteger()));
        sb.append(String.format("HotPointModeEnum:%d \n", mHotPointModeEnum.toInteger()));

        sb.append(String.format("AutoCleanOverduePermissionEnum:%d \n", mAutoCleanOverduePermissionEnum.toInteger()));
        sb.append(String.format("AutoCleanOverdueBlackListEnum:%d \n", mAutoCleanOverdueBlackListEnum.toInteger()));

        sb.append(String.format("OfficeModeEnum:%d \n", mOfficeModeEnum.toInteger()));
        return sb.toString();
    }
}
