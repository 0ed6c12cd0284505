/*
 * Models the lock's office mode as a mode byte plus a list of time slots, and converts them to and
 * from bytes. Each slot is an OfficeTimezone that packs its own 5 bytes: a mode byte, a weekday
 * mask, and start and end times as two 12-bit minute counts. toBytes puts a 2-byte header in front
 * of the slots, and getOfficeModeBytes and getOfficeTimeBytes produce the same two parts
 * separately. fromBytes rebuilds the whole list. setOfficeModeBytes and setOfficeTimeBytes update
 * only the mode or only existing slots.
 */
package rayo.logicsdk.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rayo.logicsdk.bean.OfficeModeEnum;
import rayo.logicsdk.bean.OfficeTimeModeEnum;
import rayo.logicsdk.utils.DataFormatUtils;

/**
 * 办公模式数据, Profile
 * | Index | Data HEX String                  | Note      | R/W   | Data Type
 * | 0     | 01                               | 选择工作     | RW    | HEX
 * | 1     | 04                               | Timezone数量| RW    | HEX
 * | 2+5*N | 00 FF F0 FF F1                   | 时段N      |      | HEX
 *
 * 时段格式：（共5 byte）
 * | Byte   | Name                          | Data Type
 * | 0      | 时段模式                        | HEX
 * | 1      | 一周生效                        | BIT
 * | 2～4    | 开始时间 12bit + 结束时间 12bit    | BIT
 *
 * 一周生效：
 * | Bit  | Name
 * | 0    | 周日
 * | 1    | 周一
 * | 2    | 周二
 * | 3    | 周三
 * | 4    | 周四
 * | 5    | 周五
 * | 6    | 周六
 */

public class LockOfficeData {
    private OfficeModeEnum mOfficeModeEnum = OfficeModeEnum.NORMAL_MODE_ENUM; //利用枚举表示当前的办公模式
    /**
     * fromBytes replaces this list with a new one, but setOfficeTimeBytes updates it in place; the
     * getter returns this same list, not a copy.
     */
    private List<OfficeTimezone> mOfficeTimezoneList = new ArrayList<>();     //当前时段的列表

    /**
     * 时段格式
     */
    public class OfficeTimezone {
        /**
         * An inner, non-static class, so each timezone belongs to a LockOfficeData instance, and
         * code outside must create one through such an instance. A new timezone covers every
         * weekday and runs from 00:00 to 00:00.
         */
        private OfficeTimeModeEnum mOfficeTimeModeEnum = OfficeTimeModeEnum.TIMEZONE_MODE_ENUM; //当前时段的模式
        private OfficeTime mFrom = new OfficeTime();              //起始时间
        private OfficeTime mTo = new OfficeTime();                //结束时间
        //一周生效
        private boolean mSu = true;   //周日
        private boolean mMo = true;   //周一
        private boolean mTu = true;   //周二
        private boolean mWe = true;   //周三
        private boolean mTh = true;    //周四
        private boolean mFr = true;    //周五
        private boolean mSa = true;    //周六

        public OfficeTimeModeEnum getOfficeTimeModeEnum() {
            return mOfficeTimeModeEnum;
        }

        public void setOfficeTimeModeEnum(OfficeTimeModeEnum mOfficeTimeModeEnum) {
            this.mOfficeTimeModeEnum = mOfficeTimeModeEnum;
        }

        public OfficeTime getFrom() {
            return mFrom;
        }

        public void setFrom(OfficeTime mFrom) {
            this.mFrom = mFrom;
        }

        public OfficeTime getTo() {
            return mTo;
        }

        public void setTo(OfficeTime mTo) {
            this.mTo = mTo;
        }

        public boolean isSu() {
            return mSu;
        }

        public void setSu(boolean enableSu) {
            this.mSu = enableSu;
        }

        public boolean isMo() {
            return mMo;
        }

        public void setMo(boolean enableMo) {
            this.mMo = enableMo;
        }

        public boolean isTu() {
            return mTu;
        }

        public void setTu(boolean enableTu) {
            this.mTu = enableTu;
        }

        public boolean isWe() {
            return mWe;
        }

        public void setWe(boolean enableWe) {
            this.mWe = enableWe;
        }

        public boolean isTh() {
            return mTh;
        }

        public void setTh(boolean enableTh) {
            this.mTh = enableTh;
        }

        public boolean isFr() {
            return mFr;
        }

        public void setFr(boolean enableFr) {
            this.mFr = enableFr;
        }

        public boolean isSa() {
            return mSa;
        }

        public void setSa(boolean enableSa) {
            this.mSa = enableSa;
        }

        /**
         * Produces one 5-byte slot: the mode, the weekday mask, then 3 bytes of packed start and
         * end times.
         */
        public byte[] toBytes() {
            byte[] result = new byte[5];
            result[0] = mOfficeTimeModeEnum.toByte();               //当前时段的模式
            // The mask is built by shifting Saturday in first, so after six shifts Saturday sits
            // in bit 6 and Sunday, added last, sits in bit 0, with bit 7 left 0; only Monday and
            // Friday set gives 0b0100010 = 0x22.
            byte bit8 = (byte) (mSa ? 1 : 0);                        //周六
            byte bit7 = (byte) (bit8 << 1 | (mFr ? 1 : 0));          //周五
            byte bit6 = (byte) (bit7 << 1 | (mTh ? 1 : 0));          //周四
            byte bit5 = (byte) (bit6 << 1 | (mWe ? 1 : 0));          //周三
            byte bit4 = (byte) (bit5 << 1 | (mTu ? 1 : 0));          //周二
            byte bit3 = (byte) (bit4 << 1 | (mMo ? 1 : 0));          //周一
            byte bit2 = (byte) (bit3 << 1 | (mSu ? 1 : 0));          //周日
            result[1] = bit2;                                           //一周生效标记
            //12 + 12
            int timestamp = ((mFrom.getTime() & 0xFFF) << 12) | (mTo.getTime() & 0xFFF);
            System.arraycopy(DataFormatUtils.intToByteArray(timestamp, 3), 0, result, 2, 3);
            return result;
        }

        /**
         * Only a 5-byte array is read; anything else leaves this timezone as it was.
         */
        public void fromBytes(byte[] data) {
            if (data != null && data.length == 5) {
                mOfficeTimeModeEnum = OfficeTimeModeEnum.fromByte(data[0]);           //当前时段的模式
                // Element 0 of the split binary string is skipped, and elements 1 to 7 are read as
                // Saturday down to Sunday, so the string is taken highest bit first and bit 7 is
                // ignored.
                List list = Arrays.asList(DataFormatUtils.toBinary(data[1], 8).split(""));             //一周生效标记
                mSa = list.get(0 + 1).equals("1");    //周六
                mFr = list.get(1 + 1).equals("1");    //周五
                mTh = list.get(2 + 1).equals("1");   //周四
                mWe = list.get(3 + 1).equals("1");   //周三
                mTu = list.get(4 + 1).equals("1");   //周二
                mMo = list.get(5 + 1).equals("1");   //周一
                mSu = list.get(6 + 1).equals("1");    //周日
                // Reverses the packing in toBytes: the upper 12 bits are the start and the lower
                // 12 the end, each split into hours and minutes by setTime; 0x1FE3FC gives 510,
                // which is 08:30, and 1020, which is 17:00.
                int timeStamp = (int) DataFormatUtils.BytesToLong(data, 2, 3);
                mFrom.setTime(timeStamp >> 12);
                mTo.setTime(timeStamp & 0xFFF);
            }
        }
    }

    /**
     * 时间模式指定的时段对应的时间
     */
    public class OfficeTime {
        /**
         * Hour and minute are stored without range checks; only their total in minutes is used
         * when encoding.
         */
        private int mHour = 0;   //当前小时
        private int mMinute = 0; //当前分钟

        public int getHour() {
            return mHour;
        }

        public void setHour(int hour) {
            this.mHour = hour;
        }

        public int getMinute() {
            return mMinute;
        }

        public void setMinute(int minute) {
            this.mMinute = minute;
        }

        /**
         * Returns the same value as getTime, minutes since midnight; 08:30 gives 510.
         */
        public int toMinute() {
            return mHour * 60 + mMinute;
        }

        public int getTime() {
            return mHour * 60 + mMinute;
        }

        /**
         * Splits a minute count back into hour and minute, so 1020 gives 17 and 0; a count above
         * 1439 gives an hour of 24 or more.
         */
        public void setTime(int time) {
            mHour = time / 60;
            mMinute = time % 60;
        }
    }

    public OfficeModeEnum getOfficeModeEnum() {
        return mOfficeModeEnum;
    }

    public void setOfficeModeEnum(OfficeModeEnum officeModeEnum) {
        this.mOfficeModeEnum = officeModeEnum;
    }

    public List<OfficeTimezone> getOfficeTimezoneList() {
        return mOfficeTimezoneList;
    }

    public void setOfficeTimezoneList(List<OfficeTimezone> officeTimezoneList) {
        this.mOfficeTimezoneList = officeTimezoneList;
    }

    /**
     * Returns the first two bytes of toBytes on their own; the count keeps only its low 8 bits, so
     * 256 timezones would be written as 0.
     */
    public byte[] getOfficeModeBytes() {
        byte[] result = new byte[2];
        result[0] = mOfficeModeEnum.toByte();                   //选择工作
        result[1] = (byte) (mOfficeTimezoneList.size() & 0xFF); //时段数量
        return result;
    }

    /**
     * Returns the slot part of toBytes without the two header bytes, with slot i at offset 5 * i
     * in list order.
     */
    public byte[] getOfficeTimeBytes() {
        byte[] result = new byte[5 * mOfficeTimezoneList.size()];
        for (int i = 0; i < mOfficeTimezoneList.size(); i++)
            System.arraycopy(mOfficeTimezoneList.get(i).toBytes(), 0, result, 5 * i, 5);
        return result;
    }

    /**
     * Two timezones give 2 + 5 * 2 = 12 bytes: the header, then each slot in list order.
     */
    public byte[] toBytes() {
        byte[] result = new byte[2 + 5 * mOfficeTimezoneList.size()];
        result[0] = mOfficeModeEnum.toByte();                   //选择工作
        result[1] = (byte) (mOfficeTimezoneList.size() & 0xFF); //时段数量
        for (int i = 0; i < mOfficeTimezoneList.size(); i++)
            System.arraycopy(mOfficeTimezoneList.get(i).toBytes(), 0, result, 2 + 5 * i, 5);
        return result;
    }

    /**
     * Accepts the same lengths as fromBytes, 2 plus a multiple of 5, so a bare 2-byte header
     * passes; only the mode is read and the list is left alone.
     */
    public void setOfficeModeBytes(byte[] data) {
        if (data != null && data.length % 5 == 2) {
            mOfficeModeEnum = OfficeModeEnum.fromByte(data[0]);
        }
    }

    /**
     * Existing positions are overwritten with set rather than appended to, so the list must
     * already hold at least data.length / 5 entries, for example after fromBytes; otherwise set
     * throws IndexOutOfBoundsException. If the list is longer than the data, its extra entries are
     * kept.
     */
    public void setOfficeTimeBytes(byte[] data) {
        if (data != null && data.length % 5 == 0) {
            for (int i = 0; i < data.length / 5; i++) {
                byte[] tmp = new byte[5];
                System.arraycopy(data, 5 * i, tmp, 0, 5);   //时段
                OfficeTimezone timezone = new OfficeTimezone();
                timezone.fromBytes(tmp);
                mOfficeTimezoneList.set(i, timezone);
            }
        }
    }

    /**
     * Starts a new list, so a list obtained earlier from the getter no longer reflects this
     * object. The slot count comes from byte 1, not the array length: a count above (length - 2) /
     * 5 makes arraycopy throw partway, after the mode and earlier slots are already replaced, and
     * a smaller count ignores the trailing slots.
     */
    public void fromBytes(byte[] data) {
        if (data != null && data.length % 5 == 2) {
            mOfficeTimezoneList = new ArrayList<>();
            mOfficeModeEnum = OfficeModeEnum.fromByte(data[0]);                                   //选择工作
            for (int i = 0; i < (data[1] & 0xFF); i++) {
                byte[] tmp = new byte[5];
                System.arraycopy(data, 2 + 5 * i, tmp, 0, 5);   //时段
                OfficeTimezone timezone = new OfficeTimezone();
                timezone.fromBytes(tmp);
                mOfficeTimezoneList.add(timezone);
            }
        }
    }
}
