/*
 * Mutable holder for the inputs of one lock command: identifiers, validity times, session and
 * counter values, key material and transport settings, handed through PackMaker to
 * LockCommandBuilder. Fields are set and read one by one through plain accessors with no
 * validation, and several have only a getter or only a setter. Time defaults are computed at
 * construction in whole minutes since the epoch, so each instance takes the minute it was created.
 */
package com.jaldevel.codelibNew.lockdata;

public class KeyRequest {
    private String mac;
    private String deviceId;
    private String extraData;

    // Timing
    private long startTime = 0L;
    /**
     * Integer division by 60000 drops the seconds, so the default is 120 minutes after the
     * creation minute: at 1,700,000,000,000 ms it is 28,333,333 + 120 = 28,333,453.
     */
    private long endTime = System.currentTimeMillis() / 60000L + 120L;
    /**
     * Same minute scale, 10080 minutes (seven days) ahead; with no setter it keeps its
     * construction-time value for the life of the object.
     */
    private long validEnd = System.currentTimeMillis() / 60000L + 10080L;
    private long timeOffset = 0L;

    // Session/auth
    private int sessionId;
    /**
     * authType and syncFlag start at 0 and are written by setAuthTypeValue and setSyncFlagValue,
     * so JavaBeans-style tools see write properties named authTypeValue and syncFlagValue rather
     * than authType and syncFlag.
     */
    private int authType = 0;
    private int syncFlag = 0;
    private int batteryLevel;

    // Counters
    private int lockCount;
    /**
     * Counters without an initializer start at 0 like any int field; the explicit zeros on
     * deviceCount and maxUsers change nothing.
     */
    private int wakeupCount;
    private int loopCount;
    private int openCount;
    private int recordCount;
    private int deviceCount = 0;
    private int maxUsers = 0;

    // Key material
    private String secretKey;
    /**
     * String fields such as the auth keys, key record and PIN stay null until set, and their
     * getters return null until then.
     */
    private String authKeyA;
    private String authKeyB;
    private String keyRecord;
    private String pinCode;
    private int keyVersion;

    // Command / transport
    private int cmdType = 0;
    /**
     * mtuSize, packetLength and channel have no initializer, so they read 0 until their setters
     * run.
     */
    private int mtuSize;
    private int packetLength;
    private int channel;
    /**
     * pulseTime, pulseDuration and packetTime default to 0; nothing here fixes their unit.
     */
    private long pulseTime = 0L;
    private long pulseDuration = 0L;
    private int slotIndex = 0;
    private long packetTime = 0L;
    /**
     * Its getter is isAckRequired, the boolean accessor form.
     */
    private boolean ackRequired = false;

    // BLE / misc
    private int retryCount;
    private int connectTimeout;
    private String lockName;
    private String otaVersion;
    /**
     * Taken from the decoded lock info; no builder reads them.
     */
    private int timeZone;
    /**
     * decodeLockInfo yields timeZone and landlordSerial as strings cut at the first NUL, possibly
     * empty, so a caller must convert them to int before calling these setters.
     */
    private int landlordSerial;

    public String getSecretKey() {
        return secretKey;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getAuthKeyA() {
        return authKeyA;
    }

    public String getAuthKeyB() {
        return authKeyB;
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public long getPacketTime() {
        return packetTime;
    }

    public boolean isAckRequired() {
        return ackRequired;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Setters assign directly with no range check, so negative or out-of-range values are stored
     * as given.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setPulseTime(long pulseTime) {
        this.pulseTime = pulseTime;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setAckRequired(boolean ackRequired) {
        this.ackRequired = ackRequired;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setPulseDuration(long pulseDuration) {
        this.pulseDuration = pulseDuration;
    }

    public void setOtaVersion(String otaVersion) {
        this.otaVersion = otaVersion;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int getPacketLength() {
        return packetLength;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    /**
     * startTime keeps its default of 0 unless set here, unlike endTime, whose default is relative
     * to creation time.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getMtuSize() {
        return mtuSize;
    }

    public void setKeyRecord(String keyRecord) {
        this.keyRecord = keyRecord;
    }

    public void setMtuSize(int mtuSize) {
        this.mtuSize = mtuSize;
    }

    /**
     * Replaces the default computed at construction; nothing here checks it against startTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getChannel() {
        return channel;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPacketTime(long packetTime) {
        this.packetTime = packetTime;
    }

    public String getLockName() {
        return lockName;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public void setWakeupCount(int wakeupCount) {
        this.wakeupCount = wakeupCount;
    }

    public void setAuthKeyA(String authKeyA) {
        this.authKeyA = authKeyA;
    }

    public String getMac() {
        return mac;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setAuthKeyB(String authKeyB) {
        this.authKeyB = authKeyB;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public int getWakeupCount() {
        return wakeupCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public int getLockCount() {
        return lockCount;
    }

    public void setAuthTypeValue(int authType) {
        this.authType = authType;
    }

    public String getKeyRecord() {
        return keyRecord;
    }

    public void setSyncFlagValue(int syncFlag) {
        this.syncFlag = syncFlag;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public long getPulseTime() {
        return pulseTime;
    }

    public long getPulseDuration() {
        return pulseDuration;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public long getValidEnd() {
        return validEnd;
    }

    public int getAuthType() {
        return authType;
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setLandlordSerial(int landlordSerial) {
        this.landlordSerial = landlordSerial;
    }
}
