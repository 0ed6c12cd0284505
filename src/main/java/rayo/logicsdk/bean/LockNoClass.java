/*
 * Holds a lock's building, floor and room numbers plus a special-lock type, and packs the first
 * three into a 3-byte lock number.
 */
package rayo.logicsdk.bean;

/**
 * @comments:锁号（楼栋、楼层、房间）和特殊锁类型
 */
public class LockNoClass {

    private int buildingNo;
    private int floorNo;
    private int roomNo;
    private int specialLockType;

    public int getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(int buildingNo) {
        this.buildingNo = buildingNo;
    }

    public int getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(int floorNo) {
        this.floorNo = floorNo;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getSpecialLockType() {
        return specialLockType;
    }

    public void setSpecialLockType(int specialLockType) {
        this.specialLockType = specialLockType;
    }

    /**
     * Building, floor and room, one byte each (low 8 bits): the inverse of
     * LockBasicInfo.setLockNoClassFromBytes.
     */
    public byte[] getLockNo() {
        // Each value keeps only its low 8 bits, so 300 packs as 44 and -1 as 0xFF. specialLockType
        // is not part of the result.
        return new byte[]{(byte) buildingNo, (byte) floorNo, (byte) roomNo};
    }
}
