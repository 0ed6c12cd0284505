/*
 * Holds the states of four lock parts read from a 4-byte report: cylinder, bolt, handle and door.
 * Each is decoded from its own byte by LockStatusEnum.fromByte. Every state starts as
 * NO_STATUS_ENUM and changes only through fromBytes or a setter.
 */
package rayo.logicsdk.data;

import rayo.logicsdk.bean.LockStatusEnum;

/**
 * Profile:
 * | Index | Note          | Data Type
 * | 0     | 锁芯状态        | HEX
 * | 1     | 锁体状态        | HEX
 * | 2     | 拉手状态        | HEX
 * | 3     | 门的状态        | HEX
 */

public class LockStatusData {
    private LockStatusEnum mCylinderStatus = LockStatusEnum.NO_STATUS_ENUM;     //锁芯状态
    private LockStatusEnum mBoltStatus = LockStatusEnum.NO_STATUS_ENUM;         //锁体状态
    private LockStatusEnum mHandleStatus = LockStatusEnum.NO_STATUS_ENUM;       //拉手状态
    private LockStatusEnum mDoorStatus = LockStatusEnum.NO_STATUS_ENUM;         //门的状态

    public LockStatusEnum getCylinderStatus() {
        return mCylinderStatus;
    }

    public void setCylinderStatus(LockStatusEnum cylinderStatus) {
        this.mCylinderStatus = cylinderStatus;
    }

    public LockStatusEnum getBoltStatus() {
        return mBoltStatus;
    }

    public void setBoltStatus(LockStatusEnum boltStatus) {
        this.mBoltStatus = boltStatus;
    }

    public LockStatusEnum getHandleStatus() {
        return mHandleStatus;
    }

    public void setHandleStatus(LockStatusEnum handleStatus) {
        this.mHandleStatus = handleStatus;
    }

    public LockStatusEnum getDoorStatus() {
        return mDoorStatus;
    }

    public void setDoorStatus(LockStatusEnum doorStatus) {
        this.mDoorStatus = doorStatus;
    }

    public void fromBytes(byte[] data) {
        // Null or any length other than 4 leaves all four states unchanged, so values from an
        // earlier call stay in place.
        if (data != null && data.length == 4) {
            mCylinderStatus = LockStatusEnum.fromByte(data[0]);          //锁芯状态
            mBoltStatus = LockStatusEnum.fromByte(data[1]);              //锁体状态
            mHandleStatus = LockStatusEnum.fromByte(data[2]);            //拉手状态
            mDoorStatus = LockStatusEnum.fromByte(data[3]);              //门的状态
        }
    }
}
