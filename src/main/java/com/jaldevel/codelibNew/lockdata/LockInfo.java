/*
 * Parses a lock status packet into typed fields, picking a layout from its first two bytes: 0xBA
 * 0xBA selects V2, which needs 24 bytes, and anything else V1, which needs 22. The byte-array
 * constructor logs the packet as hex, parses into a temporary instance and copies its fields onto
 * itself. A null or too-short packet returns early and leaves every field at its Java default.
 */
package com.jaldevel.codelibNew.lockdata;

import android.util.Log;

import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;

public class LockInfo {
    private boolean lowBattery;
    private String rawHex;
    private boolean fromV2Packet;
    private String lockSn;
    private int protocolType;
    private int firmwareVersion;
    private int lockNumber;
    private float batteryVoltage;
    private long lockTime;
    private long timestamp;
    private boolean calibrated;
    private boolean sensorEnabled;
    private boolean autoLock;
    private boolean keyRegistered;
    private boolean passageMode;
    private boolean vibrationAlarm;
    private int keyCount;
    private int direction;
    private boolean remoteUnlock;

    public LockInfo() {
    }

    public LockInfo(byte[] data) {
        if (data == null) return;
        Log.i("LockLib", OTAFactory.Bytes2HexString(data));
        LockInfo info;
        // & 0xFF turns the signed byte into 0..255; without it 0xBA would be read as -70 and never
        // match.
        if (data.length >= 2 && (data[0] & 0xFF) == 0xBA && (data[1] & 0xFF) == 0xBA) {
            if (data.length < 24) return;
            info = parseV2(data);
        } else {
            if (data.length < 22) return;
            info = parseV1(data);
        }
        // Fields one parser never sets, such as lockTime in V2 or direction in V1, are copied as 0
        // or false.
        copyFrom(info);
    }

    private LockInfo parseV2(byte[] data) {
        LockInfo info = new LockInfo();
        // 解析 protocolType
        int protocolType = data[2] & 0xFF;
        // 解析 hardwareVer
        int hardwareVer = data[3] & 0xFF;
        // 解析 UID
        int uid = ((data[4] & 0xFF) << 16) |
                ((data[5] & 0xFF) << 8) |
                (data[6] & 0xFF);
        // 解析 lockSn -> String
        String mac = OTAFactory.Bytes2AsciiString(data, 7, 16);
        // 解析 voltage（原始是 *100）
        int raw = ((data[16] & 0xFF) << 8) |
                (data[17] & 0xFF);
        // 0x0172 (370) gives 3.70 volts.
        float voltage = raw * 0.01f;
        // 解析 lockTimeRaw
        int lockTimeRaw = ((data[18] & 0xFF) << 24) |
                ((data[19] & 0xFF) << 16) |
                ((data[20] & 0xFF) << 8) |
                (data[21] & 0xFF);
        info.batteryVoltage = voltage;
        info.protocolType = protocolType;
        info.firmwareVersion = hardwareVer;
        info.lockNumber = uid;
        info.lockSn = mac;
        // V2 has no separate lockTime: bytes 18..21 go to timestamp as an int, so a top bit of 1
        // gives a negative value after widening to long.
        info.timestamp = lockTimeRaw;
        // ---------------- 22 字节 ----------------
        byte b = data[22];
        info.calibrated = (b & 1) != 0;
        info.sensorEnabled = (b & 2) != 0;
        info.autoLock = (b & 4) != 0;
        info.vibrationAlarm = (b & 8) != 0;
        // Bits 4 and 5 form keyCount 0..3: b = 0x35 gives (0x35 >> 4) & 3 = 3.
        info.keyCount = (b & 0xFF) >> 4 & 3;
        info.keyRegistered = (b & 0x40) != 0;
        info.passageMode = (b & 0x80) != 0;
        // ---------------- 23 字节 ----------------
        byte cv = data[23];
        info.lowBattery = (cv & 0x10) != 0;
        // Shifting a negative byte sign-extends, but & 0x03 keeps only bits 5 and 6, so 0xE0 still
        // gives 3.
        info.direction = (cv >> 5) & 0x03; //方向为 0..3	2 bits
        info.remoteUnlock = (cv & 0x80) != 0;
        info.rawHex = OTAFactory.Bytes2HexString(data);
        info.fromV2Packet = true;
        return info;
    }

    private LockInfo parseV1(byte[] data) {
        LockInfo info = new LockInfo();
        // The top 4 bits are protocolType, the next 4 firmwareVersion and the low 8 lockNumber:
        // bytes 0x21 0x05 give 2, 1 and 5.
        int metaBits0 = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        // Nine bytes, 3 to 11, are each taken as one char; V2 reads its nine from 7 to 15.
        String mac = OTAFactory.Bytes2AsciiString(data, 3, 12);
        // Shifts run in int, so a first byte of 0x80 or more gives a negative int that is
        // sign-extended into the long; V1 keeps lockTime from bytes 16..19 and timestamp from
        // 12..15.
        long lockTimeRaw = ((data[16] & 0xFF) << 24) | ((data[17] & 0xFF) << 16) | ((data[18] & 0xFF) << 8) | (data[19] & 0xFF);
        long timestamp = ((data[12] & 0xFF) << 24) | ((data[13] & 0xFF) << 16) | ((data[14] & 0xFF) << 8) | (data[15] & 0xFF);
        float voltageRaw = (data[20] & 0xFF);
        // One byte in tenths of a volt, so 0 to 25.5; 37 gives 3.7.
        float voltage = voltageRaw * 0.1f;
        // The byte is kept signed, so a flag byte of 0x80 or more is negative; each test masks its
        // own bits, so the bit layout reads the same as V2's byte 22.
        int metaBits1 = data[21];
        info.protocolType = metaBits0 >> 12;
        info.firmwareVersion = 0x0F & (metaBits0 >> 8);
        info.lockNumber = metaBits0 & 0xFF;
        info.lockSn = mac;
        info.batteryVoltage = voltage;
        info.timestamp = timestamp;
        info.lockTime = lockTimeRaw;
        info.calibrated = (metaBits1 & 0x01) != 0;
        info.sensorEnabled = (metaBits1 & 0x02) != 0;
        info.autoLock = (metaBits1 & 0x04) != 0;
        info.vibrationAlarm = (metaBits1 & 0x08) != 0;
        info.keyCount = ((metaBits1 & 0xFF) >> 4) & 0x03;
        info.keyRegistered = (metaBits1 & 0x40) != 0;
        info.passageMode = (metaBits1 & 0x80) != 0;
        info.rawHex = OTAFactory.Bytes2HexString(data);
        info.fromV2Packet = false;
        return info;
    }

    /**
     * Every parsed field is copied here; a field added to a parser but not to this list is lost
     * when the constructor returns.
     */
    private void copyFrom(LockInfo info) {
        this.protocolType = info.protocolType;
        this.firmwareVersion = info.firmwareVersion;
        this.lockNumber = info.lockNumber;
        this.timestamp = info.timestamp;
        this.lockTime = info.lockTime;
        this.batteryVoltage = info.batteryVoltage;
        this.lockSn = info.lockSn;
        this.calibrated = info.calibrated;
        this.sensorEnabled = info.sensorEnabled;
        this.autoLock = info.autoLock;
        this.keyRegistered = info.keyRegistered;
        this.passageMode = info.passageMode;
        this.vibrationAlarm = info.vibrationAlarm;
        this.keyCount = info.keyCount;
        this.lowBattery = info.lowBattery;
        this.direction = info.direction;
        this.remoteUnlock = info.remoteUnlock;
        this.rawHex = info.rawHex;
        this.fromV2Packet = info.fromV2Packet;
    }

    public String getLockSn() {
        return lockSn;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getLockNumber() {
        return lockNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFromV2Packet() {
        return fromV2Packet;
    }
}
