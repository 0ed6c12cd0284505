/*
 * Holds a lock's hotspot-mode settings: an on/off switch, a broadcast name, a last-connect time
 * and six permission flags. fromBytes fills every field from a 31-byte record. toBytes writes a
 * 27-byte array with no time field. Until fromBytes runs or a setter is called, all switches are
 * DISABLE_ENUM, the name is empty and the time is the epoch.
 */
package rayo.logicsdk.data;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import rayo.logicsdk.bean.EnableEnum;
import rayo.logicsdk.utils.DataFormatUtils;

/**
 * 热点
 * Profile：
 * | Index | Data HEX String          | Note          | R/W   | Data Type
 * | 0     | 00                       | Enable        | RW    | BOB
 * | 1     | 413546433030313233343536 | 蓝牙名称ASCII   |       |
 * | 21    | 00000000                 | 中心时间       |       | INT
 * | 25    | 00                       | Enable        | RW    | BOB
 * | 26    | 00                       | Enable        | RW    | BOB
 * | 27    | 00                       | Enable        | RW    | BOB
 * | 28    | 00                       | Enable        | RW    | BOB
 * | 29    | 00                       | Enable        | RW    | BOB
 * | 30    | 00                       | Enable        | RW    | BOB
 */

public class LockHotPointData {
    private EnableEnum mHotPointModeEnum = EnableEnum.DISABLE_ENUM;      //是否启用热点模式开关，默认关闭
    private String mHotPointBleName = "";                                //热点模式下的广播名称
    /**
     * Zero milliseconds, the epoch, until fromBytes sets it; toBytes never writes this field.
     */
    private Date mLastConnectTime = new Date(0);                         //最后连接的时间
    private EnableEnum mEnableSetLockInfo = EnableEnum.DISABLE_ENUM;      //热点模式下是否允许设置锁基础信息
    private EnableEnum mEnableSyncEvent = EnableEnum.DISABLE_ENUM;        //热点模式下是否允许同步锁的记录
    private EnableEnum mEnableSyncLockPermission = EnableEnum.DISABLE_ENUM; //热点模式下是否允许同步锁许可权
    private EnableEnum mEnableSyncBlacklist = EnableEnum.DISABLE_ENUM;    //热点模式下是否允许同步黑名单
    private EnableEnum mEnableSyncOfficeMode = EnableEnum.DISABLE_ENUM;   //热点模式下是否允许同步办公模式
    private EnableEnum mEnableRemoteOpen = EnableEnum.DISABLE_ENUM;       //热点模式下是否允许远程开门

    public EnableEnum getHotPointModeEnum() {
        return mHotPointModeEnum;
    }

    public void setHotPointModeEnum(EnableEnum hotPointModeEnum) {
        this.mHotPointModeEnum = hotPointModeEnum;
    }

    public String getHotPointBleName() {
        return mHotPointBleName;
    }

    public void setHotPointBleName(String hotPointBleName) {
        this.mHotPointBleName = hotPointBleName;
    }

    public Date getLastConnectTime() {
        return mLastConnectTime;
    }

    public void setLastConnectTime(Date lastConnectTime) {
        this.mLastConnectTime = lastConnectTime;
    }

    public EnableEnum getEnableSetLockInfo() {
        return mEnableSetLockInfo;
    }

    public void setEnableSetLockInfo(EnableEnum enableSetLockInfo) {
        this.mEnableSetLockInfo = enableSetLockInfo;
    }

    public EnableEnum getEnableSyncEvent() {
        return mEnableSyncEvent;
    }

    public void setEnableSyncEvent(EnableEnum enableSyncEvent) {
        this.mEnableSyncEvent = enableSyncEvent;
    }

    public EnableEnum getEnableSyncLockPermission() {
        return mEnableSyncLockPermission;
    }

    public void setEnableSyncLockPermission(EnableEnum enableSyncLockPermission) {
        this.mEnableSyncLockPermission = enableSyncLockPermission;
    }

    public EnableEnum getEnableSyncBlacklist() {
        return mEnableSyncBlacklist;
    }

    public void setEnableSyncBlacklist(EnableEnum enableSyncBlacklist) {
        this.mEnableSyncBlacklist = enableSyncBlacklist;
    }

    public EnableEnum getEnableRemoteOpen() {
        return mEnableRemoteOpen;
    }

    public void setEnableRemoteOpen(EnableEnum enableRemoteOpen) {
        this.mEnableRemoteOpen = enableRemoteOpen;
    }

    public EnableEnum getEnableSyncOfficeMode() {
        return mEnableSyncOfficeMode;
    }

    public void setEnableSyncOfficeMode(EnableEnum enableSyncOfficeMode) {
        this.mEnableSyncOfficeMode = enableSyncOfficeMode;
    }

    public void fromBytes(byte[] data) {
        // Only a 31-byte record is parsed; null or any other length returns with every field
        // unchanged and no signal to the caller.
        if (data != null && data.length == 31) {
            mHotPointModeEnum = EnableEnum.fromByte(data[0]);
            try {
                // Bytes 1 to 20 form the name; trim removes every leading or trailing character at
                // or below U+0020, so the zero padding after a short name is stripped and a
                // 6-character name comes back as 6 characters.
                mHotPointBleName = new String(data, 1, 20, "UTF-8").trim();
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, the name would keep its previous value and the fields below would
                // still be read.
                e.printStackTrace();
            }
            // The four bytes at offset 21 hold the seconds since 1970.
            mLastConnectTime = new Date(DataFormatUtils.BytesToLong(data, 21, 4) * 1000L); //最后连接的时间
            // Bytes 25 to 30 are six independent flags, each decoded on its own by
            // EnableEnum.fromByte.
            mEnableSetLockInfo = EnableEnum.fromByte(data[25]);                    //热点模式下是否允许设置锁基础信息
            mEnableSyncEvent = EnableEnum.fromByte(data[26]);                      //热点模式下是否允许同步锁的记录
            mEnableSyncLockPermission = EnableEnum.fromByte(data[27]);             //热点模式下是否允许同步锁许可权
            mEnableSyncBlacklist = EnableEnum.fromByte(data[28]);                  //热点模式下是否允许同步黑名单
            mEnableRemoteOpen = EnableEnum.fromByte(data[29]);                     //热点模式下是否允许远程开门
            mEnableSyncOfficeMode = EnableEnum.fromByte(data[30]);                 //热点模式下是否允许同步办公模式
        }
    }

    public byte[] toBytes() {
        // The written layout has no time field: byte 0 is the mode, bytes 1 to 20 are the name and
        // the six flags follow directly at 21 to 26, for 27 bytes in all.
        byte[] result = new byte[27];
        result[0] = mHotPointModeEnum.toByte();
        // getBytes uses the platform default charset; a name shorter than 20 bytes leaves the
        // remaining bytes zero, and a longer one is cut at 20 bytes, which can split a multi-byte
        // character.
        byte[] nameBytes = mHotPointBleName.getBytes();
        System.arraycopy(nameBytes, 0, result, 1, Math.min(nameBytes.length, 20));   //热点模式下的广播名称
        result[21] = mEnableSetLockInfo.toByte();                    //热点模式下是否允许设置锁基础信息
        result[22] = mEnableSyncEvent.toByte();                      //热点模式下是否允许同步锁的记录
        result[23] = mEnableSyncLockPermission.toByte();             //热点模式下是否允许同步锁许可权
        result[24] = mEnableSyncBlacklist.toByte();                  //热点模式下是否允许同步黑名单
        result[25] = mEnableRemoteOpen.toByte();                     //热点模式下是否允许远程开门
        result[26] = mEnableSyncOfficeMode.toByte();                 //热点模式下是否允许同步办公模式
        return result;
    }
}
