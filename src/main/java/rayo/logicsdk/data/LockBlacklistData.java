/*
 * Keeps a list of blacklist entries and turns them into 12-byte records one at a time. A caller
 * reads getBlacklistCount and then calls getBlacklistBytes for each position. Before each entry is
 * encoded, the subclass hook setBlacklist receives the total count, a 1-based index and the entry
 * itself. BlacklistData carries the action, id type, hex id and end date, and builds the record in
 * toBytes.
 */
package rayo.logicsdk.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rayo.logicsdk.bean.PermissionActionEnum;
import rayo.logicsdk.bean.PermissionTypeEnum;
import rayo.logicsdk.utils.DataFormatUtils;
import rayo.logicsdk.utils.HexUtil;

public abstract class LockBlacklistData {

    private List<BlacklistData> mBlacklistData = new ArrayList<>();

    public List<BlacklistData> getBlacklistData() {
        return mBlacklistData;
    }

    public void setBlacklistData(List<BlacklistData> mBlacklistData) {
        this.mBlacklistData = mBlacklistData;
    }

    public int getBlacklistCount(){
        return mBlacklistData.size();
    }

    public byte[] getBlacklistBytes(int pos){
        int count = mBlacklistData.size();
        // For pos 0 in a list of three, setBlacklist(3, 1, entry) runs first and the same entry is
        // then encoded, so any change the hook makes to it shows in the returned bytes. A pos
        // outside 0..size-1 throws.
        int index = pos +1;
        setBlacklist(count, index, mBlacklistData.get(pos));
        return  mBlacklistData.get(pos).toBytes();
    }

    public abstract void setBlacklist(int count, int index, BlacklistData blacklistData);

    public static class BlacklistData{

        private PermissionActionEnum mPermissionActionEnum = PermissionActionEnum.ADD_ENUM;
        /**
         * Permission type
         */
        private PermissionTypeEnum mPermissionTypeEnum = PermissionTypeEnum.USER_ID_ENUM;

        /**
         * Permission data receiving device actual ID
         **/
        private String blacklistId = "";

        /**
         * Permission end date.
         * Note: Use date to represent time  * 1000
         ********/
        private Date endTime = new Date();


        public PermissionTypeEnum getPermissionTypeEnum() {
            return mPermissionTypeEnum;
        }

        public void setPermissionTypeEnum(PermissionTypeEnum mPermissionTypeEnum) {
            this.mPermissionTypeEnum = mPermissionTypeEnum;
        }

        public PermissionActionEnum getPermissionActionEnum() {
            return mPermissionActionEnum;
        }

        public void setPermissionActionEnum(PermissionActionEnum mPermissionActionEnum) {
            this.mPermissionActionEnum = mPermissionActionEnum;
        }

        public String getBlacklistId() {
            return blacklistId;
        }

        public void setBlacklistId(String blacklistId) {
            this.blacklistId = blacklistId;
        }

        public Date getEndTime() {
            return endTime;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }


        public byte getBlacklistTypeByte(){
            return mPermissionTypeEnum.toByte();
        }

        public byte[] getBlacklistIdBytes(){
            // The decoded hex id is copied into a zeroed six-byte buffer. A shorter id is padded
            // with trailing zeros, and one decoding to more than six bytes makes arraycopy throw.
            byte[] tempBytes = HexUtil.decodeHex(blacklistId.toCharArray());
            byte[] targetData = new byte[6];
            System.arraycopy(tempBytes,0, targetData, 0, tempBytes.length);
            return targetData;
        }

        public byte[] toBytes(){
            // Record layout: byte 0 holds the action code, byte 1 the type code, bytes 2–7 the
            // decoded id (zero padded) and bytes 8–11 the end time in seconds.
            byte[] dataBytes = new byte[12];

            dataBytes[0] = this.mPermissionActionEnum.toByte();
            dataBytes[1] = this.mPermissionTypeEnum.toByte();

            System.arraycopy(HexUtil.decodeHex(blacklistId.toCharArray()),
                    0,
                    dataBytes,
                    2,
                    HexUtil.decodeHex(blacklistId.toCharArray()).length);
            // getTime() is in milliseconds, so dividing by 1000 gives epoch seconds; 1600000000000
            // ms becomes 1600000000, written as a four-byte field.
            System.arraycopy(
                    DataFormatUtils.longToByteArray(endTime.getTime()/1000,4),
                    0,
                    dataBytes,
                    8,
                    4);

            return dataBytes;
        }

    }
}
