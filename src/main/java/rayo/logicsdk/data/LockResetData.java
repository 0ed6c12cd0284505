/*
 * Holds six allow-reset flags and writes them as a 6-byte array in the order of the profile table
 * above. Values only flow out, through toBytes. Each flag defaults to ENABLE_ENUM, so a fresh
 * object allows every reset until a setter turns one off.
 */
package rayo.logicsdk.data;

import rayo.logicsdk.bean.EnableEnum;

/**
 * Profile
 * | Index | Note                 | R/W | Data Type
 * | 0     | 是否允许重置基础信息      | RW  | BOB
 * | 1     | 是否允许重置办公模式      | RW  | BOB
 * | 2     | 是否允许重置锁权限        | RW  | BOB
 * | 3     | 是否允许清空事件记录      | RW  | BOB
 * | 4     | 是否允许重置黑名单        | RW  | BOB
 * | 5     | 是否允许重置热点模式数据   | RW  | BOB
 */
public class LockResetData {
    private EnableEnum mEnableCleanLockInfo = EnableEnum.ENABLE_ENUM;         //是否允许重置基础信息
    private EnableEnum mEnableCleanOfficeMode = EnableEnum.ENABLE_ENUM;      //是否允许重置办公模式
    private EnableEnum mEnableCleanLockPermission = EnableEnum.ENABLE_ENUM;  //是否允许重置锁权限
    private EnableEnum mEnableCleanEvent = EnableEnum.ENABLE_ENUM;           //是否允许清空事件记录
    private EnableEnum mEnableCleanBlacklist = EnableEnum.ENABLE_ENUM;       //是否允许重置黑名单
    private EnableEnum mEnableCleanHotPoint = EnableEnum.ENABLE_ENUM;      //是否允许重置热点模式数据

    public EnableEnum getEnableCleanLockInfo() {
        return mEnableCleanLockInfo;
    }

    public void setEnableCleanLockInfo(EnableEnum enableCleanLockInfo) {
        this.mEnableCleanLockInfo = enableCleanLockInfo;
    }

    public EnableEnum getEnableCleanOfficeMode() {
        return mEnableCleanOfficeMode;
    }

    public void setEnableCleanOfficeMode(EnableEnum enableCleanOfficeMode) {
        this.mEnableCleanOfficeMode = enableCleanOfficeMode;
    }

    public EnableEnum getEnableCleanLockPermission() {
        return mEnableCleanLockPermission;
    }

    public void setEnableCleanLockPermission(EnableEnum enableCleanLockPermission) {
        this.mEnableCleanLockPermission = enableCleanLockPermission;
    }

    public EnableEnum getEnableCleanEvent() {
        return mEnableCleanEvent;
    }

    public void setEnableCleanEvent(EnableEnum enableCleanEvent) {
        this.mEnableCleanEvent = enableCleanEvent;
    }

    public EnableEnum getEnableCleanBlacklist() {
        return mEnableCleanBlacklist;
    }

    public void setEnableCleanBlacklist(EnableEnum enableCleanBlacklist) {
        this.mEnableCleanBlacklist = enableCleanBlacklist;
    }

    public EnableEnum getEnableCleanHotPoint() {
        return mEnableCleanHotPoint;
    }

    public void setEnableCleanHotPoint(EnableEnum enableCleanHotPoint) {
        this.mEnableCleanHotPoint = enableCleanHotPoint;
    }

    /**
     * Each flag goes to a fixed index through EnableEnum.toByte; a flag set to null through its
     * setter makes this throw NullPointerException.
     */
    public byte[] toBytes() {
        byte[] result = new byte[6];
        result[0] = mEnableCleanLockInfo.toByte();
        result[1] = mEnableCleanOfficeMode.toByte();
        result[2] = mEnableCleanLockPermission.toByte();
        result[3] = mEnableCleanEvent.toByte();
        result[4] = mEnableCleanBlacklist.toByte();
        result[5] = mEnableCleanHotPoint.toByte();
        return result;
    }
}
