/*
 * Decodes a lock's BLE advertising payload into flat fields. Each constructor picks one of five
 * private parsers from marker bytes, and in one overload from the name length. The parser fills a
 * fresh scratch instance, and the constructor then copies its fields into this one. The layouts
 * differ in the offsets of the event counter, voltage, state byte and version. The keyed and coded
 * parsers also rebuild a hex record with the given name inserted and store it in data; the other
 * parsers store the input's hex.
 */
package com.jaldevel.blellibNew.datafactory;

import java.io.Serializable;

public class LockerAdvertising implements Serializable {
    /**
     * 开锁记录数目
     */
    private long lockEvents;
    /**
     * UTC时间
     */
    private long utcMinutes;
    /**
     * 电池电量
     */
    private float voltage;
    /**
     * 设备序列号
     */
    private String serialNumber;
    /**
     * backLock, init, imageA and hadNewRecord come from bits 0x01, 0x02, 0x04 and 0x08 of the
     * state byte in every layout.
     */
    private boolean backLock;
    private boolean init;
    private boolean imageA;
    /**
     * 是否有未读记录
     */
    private boolean hadNewRecord;
    /**
     * 开关锁状态
     */
    private int states;
    /**
     * Taken from bit 0x40 of the state byte, except in the keyed layout, which uses bit 0x80.
     */
    private boolean flagBit6;
    /**
     * Taken from bit 0x80 of the state byte in the standard, coded, baba and short layouts. In the
     * keyed layout it is true when bit 0x40 is clear.
     */
    private boolean leftOpen;
    /**
     * Uppercase hex: the rebuilt record for the keyed and coded layouts, the whole input
     * otherwise.
     */
    private String data;
    /**
     * Formatted as "a.b.c" from three signed bytes. The standard and coded layouts leave it null.
     */
    private String softVersion;
    /**
     * deviceType and bordModel are filled only by the baba and short layouts, from bytes 2 and 3.
     */
    private int deviceType;
    private int bordModel;
    /**
     * True for the keyed, baba and short layouts.
     */
    private boolean babaFlag;
    private boolean magnetEnable;
    private boolean flagBit4;
    /**
     * Bits 5-6 of the byte after the state byte. Only the keyed, baba and short layouts set it.
     */
    private int magnetStates;
    /**
     * No constructor or parser writes this; only setLockState does.
     */
    private byte lockState;

    public LockerAdvertising() {
    }

    /**
     * The address becomes the serial number and is also the name written into the rebuilt hex. A
     * null payload leaves every field at its default.
     */
    public LockerAdvertising(String address, byte[] advData) {
        if (advData == null)
            return;
        LockerAdvertising model = null;
        // Masking keeps the value in 0-255. Without it, a negative byte would cast to a char near
        // 0xFFFF and never equal 0xF0.
        char ch = (char) (0xff & advData[6]);
        if (ch == 0xf0) {
            model = parseKeyed(advData, address);
        } else {
            model = parseCoded(advData, address);
        }
        lockEvents = model.lockEvents;
        utcMinutes = model.utcMinutes;
        voltage = model.voltage;
        // Neither parseKeyed nor parseCoded reads a serial from the payload, so it comes from the
        // address.
        serialNumber = address;
        backLock = model.backLock;
        init = model.init;
        imageA = model.imageA;
        hadNewRecord = model.hadNewRecord;
        states = model.states;
        flagBit6 = model.flagBit6;
        leftOpen = model.leftOpen;
        magnetEnable = model.magnetEnable;
        flagBit4 = model.flagBit4;
        magnetStates = model.magnetStates;
        babaFlag = model.babaFlag;
        softVersion = model.softVersion;
        data = model.data;
    }

    public LockerAdvertising(byte[] advData) {
        if (advData == null)
            return;
        LockerAdvertising model = null;
        int tempByte0 = advData[0] & 0xff;
        int tempByte1 = advData[1] & 0xff;
        // 186 is 0xBA. A payload starting BA BA takes the baba layout; anything else takes the
        // standard layout.
        if (tempByte0 == 186 && tempByte1 == 186) {
            model = parseBaba(advData);
        } else {
            model = parseStandard(advData);
        }
        lockEvents = model.lockEvents;
        utcMinutes = model.utcMinutes;
        voltage = model.voltage;
        serialNumber = model.serialNumber;
        backLock = model.backLock;
        init = model.init;
        imageA = model.imageA;
        hadNewRecord = model.hadNewRecord;
        states = model.states;
        flagBit6 = model.flagBit6;
        leftOpen = model.leftOpen;
        magnetEnable = model.magnetEnable;
        flagBit4 = model.flagBit4;
        magnetStates = model.magnetStates;
        babaFlag = model.babaFlag;
        data = model.data;
        deviceType = model.deviceType;
        bordModel = model.bordModel;
        softVersion = model.softVersion;
    }

    public LockerAdvertising(byte[] advData, String changedName) {
        if (advData == null)
            return;
        LockerAdvertising model = null;
        int tempByte0 = advData[0] & 0xff;
        int tempByte1 = advData[1] & 0xff;
        // With a BA BA prefix, a 9-character name selects the baba layout and a 7-character name
        // the short layout. Any other length leaves model null. changedName is consulted only in
        // this branch.
        if (tempByte0 == 186 && tempByte1 == 186) {
            if (changedName.length() == 9) {
                model = parseBaba(advData);
            } else if (changedName.length() == 7) {
                model = parseShort(advData);
            }
        } else {
            model = parseStandard(advData);
        }
        // With no layout matched, the fields stay at their defaults.
        if (model == null)
            return;
        lockEvents = model.lockEvents;
        utcMinutes = model.utcMinutes;
        voltage = model.voltage;
        serialNumber = model.serialNumber;
        backLock = model.backLock;
        init = model.init;
        imageA = model.imageA;
        hadNewRecord = model.hadNewRecord;
        states = model.states;
        flagBit6 = model.flagBit6;
        leftOpen = model.leftOpen;
        magnetEnable = model.magnetEnable;
        flagBit4 = model.flagBit4;
        magnetStates = model.magnetStates;
        babaFlag = model.babaFlag;
        data = model.data;
        deviceType = model.deviceType;
        bordModel = model.bordModel;
        softVersion = model.softVersion;
    }


    /**
     * Standard layout: a 9-character ASCII serial at bytes 3-11, a big-endian event count at 12-15
     * and minutes at 16-19. Byte 20 is the voltage times 10 (0x24 = 36 gives 3.6), and byte 21 is
     * the state byte.
     */
    private LockerAdvertising parseStandard(byte[] advData) {
        LockerAdvertising model = new LockerAdvertising();
        String serialNumber = Methods.Bytes2AsciiString(advData, 3, 12);
        int utcMinutes = ((advData[16] & 0xff) << 24) | ((advData[17] & 0xff) << 16) | ((advData[18] & 0xff) << 8) | (advData[19] & 0xff);
        long lockEvents = ((advData[12] & 0xff) << 24) | ((advData[13] & 0xff) << 16) | ((advData[14] & 0xff) << 8) | (advData[15] & 0xff);
        float voltage = ((advData[20] & 0xff) * 0.1f);
        byte state = advData[21];
        model.lockEvents = lockEvents;
        model.utcMinutes = utcMinutes;
        model.voltage = voltage;
        model.serialNumber = serialNumber;
        model.backLock = (state & 0x01) != 0;
        model.init = (state & 0x02) != 0;
        model.imageA = (state & 0x04) != 0;
        model.hadNewRecord = (state & 0x08) != 0;
        // Bits 4-5 are used as they are; for example, state 0x20 gives 2.
        model.states = ((state & 0xff) >> 4) & 0x03;
        model.flagBit6 = (state & 0x40) != 0;
        model.leftOpen = (state & 0x80) != 0;
        model.babaFlag = false;
        model.data = Methods.Bytes2HexString(advData);

        return model;
    }

    /**
     * Keyed layout: version at bytes 7-9, event count at 10-13, voltage at 14-15 scaled by 0.01
     * (0x01,0x68 = 360 gives 3.6), state byte at 16 and magnet byte at 17. It carries no serial or
     * minutes.
     */
    private LockerAdvertising parseKeyed(byte[] advData, String changedName) {
        int bytes = 0;
        LockerAdvertising model = new LockerAdvertising();
        model.lockEvents = ((advData[10] & 0xff) << 24) | ((advData[11] & 0xff) << 16) | ((advData[12] & 0xff) << 8) | (advData[13] & 0xff);
        model.voltage = (((advData[14] & 0xff) << 8) | (advData[15] & 0xff)) * 0.01f;
        model.backLock = (advData[16] & 0x01) != 0;
        model.init = (advData[16] & 0x02) != 0;
        model.imageA = (advData[16] & 0x04) != 0;
        model.hadNewRecord = (advData[16] & 0x08) != 0;
        bytes = ((advData[16] & 0xff) >> 4) & 0x07;
        // The 3-bit field maps 0 or 5 to 1, 1 or 4 to 0, and the rest to 2. For example, state
        // 0x50 gives 5, so states is 1.
        if (bytes == 0x00 || bytes == 0x05) {
            model.states = 1;
        } else if (bytes == 0x01 || bytes == 0x04) {
            model.states = 0;
        } else {
            model.states = 2;
        }

        model.softVersion = advData[7] + "." + advData[8] + "." + advData[9];
        model.flagBit6 = (advData[16] & 0x80) != 0;
        model.leftOpen = ((advData[16] & 0x40) != 0) ? false : true;
        model.flagBit4 = (advData[17] & 0x10) != 0;
        // The signed byte shifts arithmetically, but the mask keeps only bits 5-6. For example,
        // 0xE0 gives -32 >> 5 = -1, and & 3 gives 3.
        model.magnetStates = (advData[17] >> 5) & 0x03;
        model.magnetEnable = (advData[17] & 0x80) != 0;

        model.babaFlag = true;
        // Rebuilt in the baba layout, so the stored hex reads like a parseBaba payload.
        model.data = buildBabaHex(advData, changedName);

        return model;
    }

    /**
     * Baba layout: BA BA prefix, type and board at bytes 2-3, version at 4-6, a 9-character serial
     * at 7-15, voltage at 16-17 (times 0.01), count at 18-21, state at 22 and magnet byte at 23.
     */
    private LockerAdvertising parseBaba(byte[] advData) {
        LockerAdvertising model = new LockerAdvertising();
        String serialNumber = Methods.Bytes2AsciiString(advData, 7, 16);
        model.voltage = (((advData[16] & 0xff) << 8) | (advData[17] & 0xff)) * 0.01f;
        model.lockEvents = ((advData[18] & 0xff) << 24) | ((advData[19] & 0xff) << 16) | ((advData[20] & 0xff) << 8) | (advData[21] & 0xff);
        model.serialNumber = serialNumber;
        model.backLock = (advData[22] & 0x01) != 0;
        model.init = (advData[22] & 0x02) != 0;
        model.imageA = (advData[22] & 0x04) != 0;
        model.hadNewRecord = (advData[22] & 0x08) != 0;

        model.states = ((advData[22] & 0xff) >> 4) & 0x03;
        // The final states value comes from this 3-bit mapping, the same one parseKeyed uses.
        int state = ((advData[22] & 0xff) >> 4) & 0x07;
        if (state == 0x00 || state == 0x05) {
            model.states = 1;
        } else if (state == 0x01 || state == 0x04) {
            model.states = 0;
        } else {
            model.states = 2;
        }
        model.deviceType = advData[2];
        model.bordModel = advData[3];
        model.softVersion = advData[4] + "." + advData[5] + "." + advData[6];

        model.flagBit6 = (advData[22] & 0x40) != 0;
        model.leftOpen = (advData[22] & 0x80) != 0;
        model.flagBit4 = (advData[23] & 0x10) != 0;
        model.magnetStates = (advData[23] >> 5) & 0x03;
        model.magnetEnable = (advData[23] & 0x80) != 0;

        model.babaFlag = true;
        model.data = Methods.Bytes2HexString(advData);

        return model;
    }

    /**
     * Coded layout: count at bytes 8-11, minutes at 12-15, voltage byte at 16 (times 0.1) and
     * state byte at 17. The bit meanings match the standard layout.
     */
    private LockerAdvertising parseCoded(byte[] advData, String changedName){
        LockerAdvertising model = new LockerAdvertising();

        model.lockEvents = ((advData[8] & 0xff) << 24) | ((advData[9] & 0xff) << 16) | ((advData[10] & 0xff) << 8) | (advData[11] & 0xff);
        model.utcMinutes = ((advData[12] & 0xff) << 24) | ((advData[13] & 0xff) << 16) | ((advData[14] & 0xff) << 8) | (advData[15] & 0xff);
        model.voltage = ((advData[16] & 0xff) * 0.1f);
        model.backLock = (advData[17] & 0x01) != 0;
        model.init = (advData[17] & 0x02) != 0;
        model.imageA = (advData[17] & 0x04) != 0;
        model.hadNewRecord = (advData[17] & 0x08) != 0;
        model.states = ((advData[17] & 0xff) >> 4) & 0x03;
        model.flagBit6 = (advData[17] & 0x40) != 0;
        // (byte) 0x80 widens to 0xFFFFFF80, and the data byte sign-extends the same way, so the
        // test is nonzero exactly when bit 7 is set.
        model.leftOpen = (advData[17] & (byte) 0x80) != 0;
        model.babaFlag = false;
        model.data = buildAdvHex(advData, changedName);

        return model;
    }

    /**
     * Same offsets as the baba layout, except the serial is 7 characters at bytes 7-13; bytes
     * 14-15 are not read.
     */
    private LockerAdvertising parseShort(byte[] advData) {
        LockerAdvertising model = new LockerAdvertising();
        String serialNumber = Methods.Bytes2AsciiString(advData, 7, 14);
        model.voltage = (((advData[16] & 0xff) << 8) | (advData[17] & 0xff)) * 0.01f;
        model.lockEvents = ((advData[18] & 0xff) << 24) | ((advData[19] & 0xff) << 16) | ((advData[20] & 0xff) << 8) | (advData[21] & 0xff);
        model.serialNumber = serialNumber;
        model.backLock = (advData[22] & 0x01) != 0;
        model.init = (advData[22] & 0x02) != 0;
        model.imageA = (advData[22] & 0x04) != 0;
        model.hadNewRecord = (advData[22] & 0x08) != 0;

        model.states = ((advData[22] & 0xff) >> 4) & 0x03;
        int state = ((advData[22] & 0xff) >> 4) & 0x07;
        if (state == 0x00 || state == 0x05) {
            model.states = 1;
        } else if (state == 0x01 || state == 0x04) {
            model.states = 0;
        } else {
            model.states = 2;
        }
        model.deviceType = advData[2];
        model.bordModel = advData[3];
        model.softVersion = advData[4] + "." + advData[5] + "." + advData[6];

        model.flagBit6 = (advData[22] & 0x40) != 0;
        model.leftOpen = (advData[22] & 0x80) != 0;
        model.flagBit4 = (advData[23] & 0x10) != 0;
        model.magnetStates = (advData[23] >> 5) & 0x03;
        model.magnetEnable = (advData[23] & 0x80) != 0;
        model.babaFlag = true;
        model.data = Methods.Bytes2HexString(advData);

        return model;
    }

    /**
     * Builds a 23-byte record marked 0xAD whose offsets match parseStandard: name at 3-11, count
     * at 12-15, minutes at 16-19, voltage at 20 and state at 21.
     */
    private String buildAdvHex(byte[] advData, String changedName) {
        if (advData == null)
            return null;
        byte[] tempBytes = new byte[23];
        tempBytes[0] = (byte) 0xAD;
        tempBytes[1] = advData[6];
        tempBytes[2] = advData[7];
        // A null or empty name leaves bytes 3-11 as zero.
        if (changedName != null && changedName.length() > 0) {
            int len = changedName.length();
            byte[] bytes = changedName.getBytes();
            for (int i = 0; i < len; i++) {
                tempBytes[3 + i] = bytes[i];
            }
        }
        tempBytes[12] = advData[8];
        tempBytes[13] = advData[9];
        tempBytes[14] = advData[10];
        tempBytes[15] = advData[11];

        tempBytes[16] = advData[12];
        tempBytes[17] = advData[13];
        tempBytes[18] = advData[14];
        tempBytes[19] = advData[15];

        tempBytes[20] = advData[16];
        tempBytes[21] = advData[17];

        tempBytes[22] = advData[18];
        return Methods.Bytes2HexString(tempBytes);
    }

    /**
     * Builds a 24-byte record with the BA BA prefix in the baba layout. Type and board at bytes
     * 2-3 stay zero. The keyed fields move: version 7-9 to 4-6, voltage 14-15 to 16-17, count
     * 10-13 to 18-21, and state and magnet 16-17 to 22-23.
     */
    private String buildBabaHex(byte[] advData, String changedName) {
        if (advData == null)
            return null;
        byte[] tempBytes = new byte[24];
        tempBytes[0] = (byte) 0xBA;
        tempBytes[1] = (byte) 0xBA;

        tempBytes[4] = advData[7];
        tempBytes[5] = advData[8];
        tempBytes[6] = advData[9];

        // The name fills bytes 7-15, the slice parseBaba reads as the serial.
        if (changedName != null && changedName.length() > 0) {
            int len = changedName.length();
            byte[] bytes = changedName.getBytes();
            for (int i = 0; i < len; i++) {
                tempBytes[7 + i] = bytes[i];
            }
        }

        tempBytes[16] = advData[14];
        tempBytes[17] = advData[15];

        tempBytes[18] = advData[10];
        tempBytes[19] = advData[11];
        tempBytes[20] = advData[12];
        tempBytes[21] = advData[13];

        tempBytes[22] = advData[16];
        tempBytes[23] = advData[17];
        return Methods.Bytes2HexString(tempBytes);
    }

    public int getBordModel() {
        return bordModel;
    }

    public String getData() {
        return data;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public long getLockEvents() {
        return lockEvents;
    }

    public byte getLockState() {
        return this.lockState;
    }

    public int getMagnetStates() {
        return magnetStates;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    /**
     * Values are 0, 1 or 2, from either the direct 2-bit read or the 3-bit mapping, depending on
     * layout.
     */
    public int getStates() {
        return states;
    }

    /**
     * Only the standard and coded layouts fill this; the others leave it 0.
     */
    public long getUtcMinutes() {
        return utcMinutes;
    }

    /**
     * Already scaled by the parser: raw × 0.1 for one-byte layouts, raw × 0.01 for two-byte
     * layouts.
     */
    public float getVoltage() {
        return voltage;
    }

    /**
     * True exactly for payloads decoded by the keyed, baba or short parsers.
     */
    public boolean isBABA() {
        return babaFlag;
    }

    public boolean isBackLock() {
        return backLock;
    }

    public boolean isHadNewRecord() {
        return hadNewRecord;
    }

    public boolean isImageA() {
        return imageA;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * In the keyed layout this is the inverse of bit 0x40.
     */
    public boolean isLeftOpen() {
        return leftOpen;
    }

    public boolean isMagnetEnable() {
        return magnetEnable;
    }

    public void setBackLock(boolean backLock) {
        this.backLock = backLock;
    }

    public void setBordModel(int bordModel) {
        this.bordModel = bordModel;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setHadNewRecord(boolean hadNewRecord) {
        this.hadNewRecord = hadNewRecord;
    }

    public void setImageA(boolean imageA) {
        this.imageA = imageA;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public void setLeftOpen(boolean leftOpen) {
        this.leftOpen = leftOpen;
    }

    public void setLockEvents(long lockEvents) {
        this.lockEvents = lockEvents;
    }

    /**
     * The only place lockState gets a value.
     */
    public void setLockState(byte lockState) {
        this.lockState = lockState;
    }

    public void setMagnetEnable(boolean magnetEnable) {
        this.magnetEnable = magnetEnable;
    }

    public void setMagnetStates(int magnetStates) {
        this.magnetStates = magnetStates;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setUtcMinutes(long utcMinutes) {
        this.utcMinutes = utcMinutes;
    }

    /**
     * Expects an already scaled value, matching what the parsers store.
     */
    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }
}
