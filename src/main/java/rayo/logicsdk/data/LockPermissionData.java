/*
 * Keeps a list of user permissions, converts entries to and from bytes, and leaves two hooks to
 * subclasses. addPermissionFromBytes decodes a 15-byte record, appends it and then passes the
 * entry to findPermission. getPermissionBytes first passes the list size, the index and the entry
 * to setPermission, then encodes that entry as 16 bytes with the action byte in front. Times are
 * stored as 4-byte counts of seconds.
 */
package rayo.logicsdk.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rayo.logicsdk.bean.PermissionActionEnum;
import rayo.logicsdk.bean.PermissionTypeEnum;
import rayo.logicsdk.utils.DataFormatUtils;
import rayo.logicsdk.utils.HexUtil;

//用户许可权
//| Byte0      |          动作类型        |
//| Byte1      |          权限类型        |
//| Byte2~7    |          权限ID 6B      |
//| Byte8~11   |          Time start    |
//| Byte12~15  |          Time end      |
public abstract class LockPermissionData {
    private List<PermissionData> mPermissionData = new ArrayList<>();

    public List<PermissionData> getPermissionData() {
        return mPermissionData;
    }

    public void setPermissionData(List<PermissionData> permissionDatas) {
        this.mPermissionData = permissionDatas;
    }

    public void addPermissionFromBytes(byte[] data) {
        // Incoming records carry no action byte: byte 0 is the type, bytes 1 to 6 the ID, 7 to 10
        // the start and 11 to 14 the end, so the action stays NULL_ENUM. Other lengths are
        // ignored.
        if (data != null && data.length == 15) {
            PermissionData permissionData = new PermissionData();
            permissionData.setPermissionTypeEnum(PermissionTypeEnum.fromByte(data[0]));
            // Hex characters 2 to 13 are bytes 1 to 6, which gives a 12-character ID.
            permissionData.setPermissionId(HexUtil.encodeHexStr(data).substring(2, 14));
            permissionData.setBeginTime(new Date(DataFormatUtils.BytesToLong(data, 7, 4) * 1000L));
            permissionData.setEndTime(new Date(DataFormatUtils.BytesToLong(data, 11, 4) * 1000L));
            mPermissionData.add(permissionData);
            // Runs after the add, so the subclass sees the entry already in the list.
            findPermission(permissionData);
        }
    }

    public int getPermissionCount() {
        return mPermissionData.size();
    }

    public byte[] getPermissionBytes(int index) {
        // Runs before encoding, and the same entry object is passed, so any change the subclass
        // makes to it appears in the returned bytes; an index out of range throws from get.
        setPermission(mPermissionData.size(), index, mPermissionData.get(index));
        return mPermissionData.get(index).toBytes();
    }

    public static class PermissionData {
        private PermissionActionEnum mPermissionActionEnum = PermissionActionEnum.NULL_ENUM;    //动作类型
        private PermissionTypeEnum mPermissionTypeEnum = PermissionTypeEnum.USER_ID_ENUM;       //权限类型
        private String mPermissionId = "";                      //权限ID
        private Date beginTime = new Date();
        private Date endTime = new Date();

        public PermissionActionEnum getPermissionActionEnum() {
            return mPermissionActionEnum;
        }

        public void setPermissionActionEnum(PermissionActionEnum mPermissionActionEnum) {
            this.mPermissionActionEnum = mPermissionActionEnum;
        }

        public void setPermissionId(String mPermissionId) {
            this.mPermissionId = mPermissionId;
        }

        public PermissionTypeEnum getPermissionTypeEnum() {
            return mPermissionTypeEnum;
        }

        public void setPermissionTypeEnum(PermissionTypeEnum mPermissionTypeEnum) {
            this.mPermissionTypeEnum = mPermissionTypeEnum;
        }

        public Date getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(Date beginTime) {
            this.beginTime = beginTime;
        }

        public Date getEndTime() {
            return endTime;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        public byte getPermissionTypeByte() {
            return mPermissionTypeEnum.toByte();
        }

        public byte[] getPermissionIdBytes() {
            byte[] result = new byte[6];
            // The decoded ID fills the 6-byte array from the front: a shorter ID leaves zero bytes
            // at the end, and an ID of more than 12 hex characters makes arraycopy throw.
            System.arraycopy(HexUtil.decodeHex(mPermissionId.toCharArray()), 0, result, 0, HexUtil.decodeHex(mPermissionId.toCharArray()).length);
            return result;
        }

        public byte[] toBytes() {
            byte[] result = new byte[16];
            result[0] = mPermissionActionEnum.toByte();
            result[1] = mPermissionTypeEnum.toByte();
            System.arraycopy(HexUtil.decodeHex(mPermissionId.toCharArray()), 0, result, 2, HexUtil.decodeHex(mPermissionId.toCharArray()).length);
            // Dividing milliseconds by 1000 drops the sub-second part, so a time read back through
            // addPermissionFromBytes keeps only whole seconds.
            System.arraycopy(DataFormatUtils.longToByteArray(beginTime.getTime() / 1000, 4), 0, result, 8, 4);
            System.arraycopy(DataFormatUtils.longToByteArray(endTime.getTime() / 1000, 4), 0, result, 12, 4);
            return result;
        }
    }

    public abstract void findPermission(PermissionData permissionData);

    public abstract void setPermission(int count, int index, PermissionData permissionData);
}
