/*
 * Collects events parsed from raw key records and carries them, with two counters, through an
 * Android Parcel. addEvent passes each raw record to the nested EventInfo constructor. That
 * constructor picks a layout by the record's length and fills keyId, lockId, time, event, data or
 * taskId from it. count and pos are only stored and parceled here; nothing in this code ties them
 * to the list's size.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rayo.blekey.sdk.utils.DataFormatUtils;
import rayo.blekey.sdk.utils.HexUtil;
import rayo.blekey.sdk.utils.TimeUtils;

public class KeyEventInfo implements Parcelable {

    private List<EventInfo> eventList;
    private int count;
    private int pos;
    public static final Creator<KeyEventInfo> CREATOR = new Creator<KeyEventInfo>() {
        @Override
        public KeyEventInfo createFromParcel(Parcel source) {
            return new KeyEventInfo(source);
        }

        @Override
        public KeyEventInfo[] newArray(int size) {
            return new KeyEventInfo[size];
        }
    };

    public KeyEventInfo() {
        eventList = new ArrayList<>();
    }

    protected KeyEventInfo(Parcel in) {
        // The list is read before the two ints, matching writeToParcel's order.
        eventList = in.createTypedArrayList(EventInfo.CREATOR);
        count = in.readInt();
        pos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(eventList);
        dest.writeInt(count);
        dest.writeInt(pos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The record is parsed before it is added, so a null record throws NullPointerException inside
     * EventInfo and the list is left unchanged.
     */
    public void addEvent(byte[] data) {
        EventInfo event = new EventInfo(data);
        this.eventList.add(event);
    }

    public List<EventInfo> getEventList() {
        return eventList;
    }

    public void setEventList(List<EventInfo> eventList) {
        this.eventList = eventList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public static class EventInfo implements Parcelable {
        public int keyId;
        public int lockId;
        public Date time;
        public int event;
        public byte[] data;
        public String taskId;

        public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
            @Override
            public EventInfo createFromParcel(Parcel source) {
                return new EventInfo(source);
            }

            @Override
            public EventInfo[] newArray(int size) {
                return new EventInfo[size];
            }
        };

        public EventInfo() {
            keyId = 0;
            lockId = 0;
            time = new Date();
            event = 0;
            data = null;
            taskId = "";
        }

        /**
         * Chooses the layout by length: 12, 11 or 33 bytes. Any other length sets nothing, leaving
         * the ints at 0 and time, data and taskId null, because this constructor does not run the
         * no-argument one.
         */
        public EventInfo(byte[] data) {
            // For 12 bytes: keyId is in bytes 0-1 and byte 2 is skipped. lockId is in 3-4, and the
            // six time bytes in 5-10 become a hex string for TimeUtils.dateFromNotYMDHMS. The
            // event code is in byte 11, sign-extended.
            if (12 == data.length) {
                byte[] temp = new byte[2];
                System.arraycopy(data, 0, temp, 0, 2);
                keyId = DataFormatUtils.byteArrayToInt(temp);

                System.arraycopy(data, 3, temp, 0, 2);
                lockId = DataFormatUtils.byteArrayToInt(temp);

                byte[] timeTemp = new byte[6];
                System.arraycopy(data, 5, timeTemp, 0, 6);
                time = TimeUtils.dateFromNotYMDHMS(HexUtil.encodeHexStr(timeTemp));

                event = (int) data[11];
            }
            // For 11 bytes: keyId is in bytes 0-1 and the event code in byte 10. Bytes 2-9 are
            // read differently depending on that code.
            if (11 == data.length) {
                byte[] temp = new byte[2];
                System.arraycopy(data, 0, temp, 0, 2);
                keyId = DataFormatUtils.byteArrayToInt(temp);

                // The byte is sign-extended, so codes above 0x7F become negative and fall to the
                // default branch.
                event = data[10];

                switch (event) {
                    case 10: // READ_LOCK_ID
                    case 16: // READ_LOCK_ANGLE
                        this.data = new byte[4];
                        System.arraycopy(data, 2, this.data, 0, 4);
                        break;
                    case 11: // READ_LOCK_NUMBER
                        this.data = new byte[8];
                        System.arraycopy(data, 2, this.data, 0, 8);
                        break;
                    case 12: // READ_LOCK_VERSION
                        this.data = new byte[8];
                        System.arraycopy(data, 2, this.data, 0, 8);
                        break;
                    // Any other code reads lockId from bytes 2-3 and the time from bytes 4-9, and
                    // data stays null.
                    default:
                        System.arraycopy(data, 2, temp, 0, 2);
                        lockId = DataFormatUtils.byteArrayToInt(temp);

                        byte[] timeTmp = new byte[6];
                        System.arraycopy(data, 4, timeTmp, 0, 6);
                        time = TimeUtils.dateFromNotYMDHMS(HexUtil.encodeHexStr(timeTmp));
                }
            }
            // For 33 bytes: the task id is bytes 0-23, decoded with the platform default charset
            // and passed through String.trim, which also drops zero bytes at either end. lockId is
            // in 24-25, the time in 26-31 and the event code in byte 32. keyId is not read and
            // stays 0.
            if (33 == data.length) {
                byte[] temp = new byte[2];
                System.arraycopy(data, 0, temp, 0, 2);
                taskId = new String(data, 0, 24).trim();

                System.arraycopy(data, 24, temp, 0, 2);
                lockId = DataFormatUtils.byteArrayToInt(temp);

                byte[] timeTmp = new byte[6];
                System.arraycopy(data, 26, timeTmp, 0, 6);
                time = TimeUtils.dateFromNotYMDHMS(HexUtil.encodeHexStr(timeTmp));

                event = data[32];
            }
        }

        /**
         * time is read as a Serializable Date, which can be null for a record whose length matched
         * no layout.
         */
        protected EventInfo(Parcel in) {
            keyId = in.readInt();
            lockId = in.readInt();
            event = in.readInt();
            data = in.createByteArray();
            time = (Date) in.readSerializable();
            taskId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(keyId);
            dest.writeInt(lockId);
            dest.writeInt(event);
            dest.writeByteArray(data);
            dest.writeSerializable(time);
            dest.writeString(taskId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
