/*
 * Holds one user's lock-access settings and turns each kind into the byte layout its toBytes
 * method builds. The settings are time windows grouped by zone, a holiday calendar, a
 * daylight-saving window, open rights, temporary and timed temporary opens, and sequence opens.
 * The whole object travels between Android components as a Parcelable, and the outer class reads
 * its fields back in the same order it writes them. Most get* byte methods work as queues: each
 * call removes the head of a list and returns its bytes, so callers repeat until null. getTimezone
 * and getSequenceOpen also drop the head of their header list (zoneInfo, mSequenceOpenInfos) when
 * its number no longer matches the next detail item, so a null there can mean only that the
 * current group is finished.
 */
package rayo.blekey.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rayo.blekey.sdk.utils.DataFormatUtils;
import rayo.blekey.sdk.utils.HexUtil;
import rayo.blekey.sdk.utils.TimeUtils;

/**
 * 用户钥匙信息
 */
public class UserKeyInfo implements Parcelable {

    /**
     * Values stored in the three isClean* fields; within this class those fields are only set,
     * parcelled and returned by their getters, so what each value triggers is up to the callers.
     */
    public static final int NOT_CLEAN_APP_OPEN=0;
    public static final int CLEAN_APP_OPEN=1;

    /**
     * Rebuilds an instance through the Parcel constructor, which must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Creator<UserKeyInfo> CREATOR = new Creator<UserKeyInfo>() {
        @Override
        public UserKeyInfo createFromParcel(Parcel in) {
            return new UserKeyInfo(in);
        }

        @Override
        public UserKeyInfo[] newArray(int size) {
            return new UserKeyInfo[size];
        }
    };

    /**
     * Time windows consumed by getTimezone; each entry's ZoneNo must match the head of zoneInfo
     * for it to be emitted, so entries should be ordered zone by zone in the same order as
     * zoneInfo.
     */
    private List<TimezoneInfo> timezoneInfo;
    /**
     * Zone headers that getZone peeks at and getTimezone drops once that zone's windows are used
     * up.
     */
    private List<ZoneInfo> zoneInfo;
    /**
     * Returned by both getTimezoneCount and getZoneCount; it is set independently and never
     * derived from the sizes of zoneInfo or timezoneInfo.
     */
    private int timezoneCount;
    private List<CalendarInfo> calendarInfo;
    /**
     * The default constructor creates a DSTInfo whose dates are both null, so getDst returns null
     * until both dates are set.
     */
    private DSTInfo dST;
    private List<Open> opens;
    private List<TempOpen> tempOpens;

    /**
     * Each flag is 0 or 1 via NOT_CLEAN_APP_OPEN and CLEAN_APP_OPEN, though the setters accept any
     * int.
     */
    private int isCleanAppOpens;
    private int isCleanTempOpens;
    private int isCleanTimeTempOpens;

    /**
     * Sequence group headers, paired with mSequenceOpens through their no field in
     * getSequenceOpen.
     */
    private List<SequenceOpenInfo> mSequenceOpenInfos;
    private List<SequenceOpen> mSequenceOpens;

    /**
     * Starts at -1 in the default constructor and is returned unchanged by getSequenceCount.
     */
    private int mSequenceOpenGroupCount;

    private List<TimeTempOpen> mTimeTempOpens;


    /**
     * Every list starts empty rather than null, so the queue methods return null for "nothing
     * left" instead of failing.
     */
    public UserKeyInfo() {
        calendarInfo = new ArrayList<>();
        dST = new DSTInfo();
        opens = new ArrayList<>();
        timezoneInfo = new ArrayList<>();
        zoneInfo = new ArrayList<>();
        timezoneCount = 0;
        tempOpens = new ArrayList<>();

        isCleanAppOpens=CLEAN_APP_OPEN;//默认清空
        isCleanTempOpens=CLEAN_APP_OPEN;//默认清空

        isCleanTimeTempOpens=NOT_CLEAN_APP_OPEN;//不清空

        //APP传给锁的用户的开门设置信息
        mSequenceOpenInfos = new ArrayList<>();
        mSequenceOpens = new ArrayList<>();
        mSequenceOpenGroupCount =-1;
        mTimeTempOpens=new ArrayList<>();
    }

    /**
     * The read order is not the field declaration order: isCleanAppOpens comes after the two
     * sequence lists, and isCleanTempOpens and isCleanTimeTempOpens come last. A new field must be
     * inserted at the same position here and in writeToParcel, or every later value is read from
     * the wrong offset.
     */
    protected UserKeyInfo(Parcel in) {
        timezoneInfo = in.createTypedArrayList(TimezoneInfo.CREATOR);
        zoneInfo = in.createTypedArrayList(ZoneInfo.CREATOR);
        timezoneCount = in.readInt();
        calendarInfo = in.createTypedArrayList(CalendarInfo.CREATOR);
        // writeParcelable and readParcelable carry a null dST through as null, so getDst keeps its
        // null check after unparcelling.
        dST = in.readParcelable(DSTInfo.class.getClassLoader());
        opens = in.createTypedArrayList(Open.CREATOR);
        tempOpens = in.createTypedArrayList(TempOpen.CREATOR);
        mSequenceOpenInfos = in.createTypedArrayList(SequenceOpenInfo.CREATOR);
        mSequenceOpens = in.createTypedArrayList(SequenceOpen.CREATOR);

        isCleanAppOpens=in.readInt();
        mSequenceOpenGroupCount =in.readInt();
        mTimeTempOpens=in.createTypedArrayList(TimeTempOpen.CREATOR);
        isCleanTempOpens=in.readInt();
        isCleanTimeTempOpens=in.readInt();
    }

    /**
     * A list that was null when written comes back as null from createTypedArrayList, which the
     * queue methods guard against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(timezoneInfo);
        dest.writeTypedList(zoneInfo);
        dest.writeInt(timezoneCount);
        dest.writeTypedList(calendarInfo);
        dest.writeParcelable(dST, flags);
        dest.writeTypedList(opens);
        dest.writeTypedList(tempOpens);

        dest.writeTypedList(mSequenceOpenInfos);
        dest.writeTypedList(mSequenceOpens);
        dest.writeInt(isCleanAppOpens);
        dest.writeInt(mSequenceOpenGroupCount);
        dest.writeTypedList(mTimeTempOpens);
        dest.writeInt(isCleanTempOpens);
        dest.writeInt(isCleanTimeTempOpens);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public List<TimezoneInfo> getTimezoneInfo() {
        return timezoneInfo;
    }

    public void setTimezoneInfo(List<TimezoneInfo> timezoneInfo) {
        this.timezoneInfo = timezoneInfo;
    }

    public List<ZoneInfo> getZoneInfo() {
        return zoneInfo;
    }

    public void setZoneInfo(List<ZoneInfo> zoneInfo) {
        this.zoneInfo = zoneInfo;
    }

    public int getTimezoneCount() {
        return timezoneCount;
    }

    public void setTimezoneCount(int timezoneCount) {
        this.timezoneCount = timezoneCount;
    }

    public List<CalendarInfo> getCalendarInfo() {
        return calendarInfo;
    }

    public void setCalendarInfo(List<CalendarInfo> calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    public List<Open> getOpens() {
        return opens;
    }

    public void setOpens(List<Open> opens) {
        this.opens = opens;
    }

    public List<TempOpen> getTempOpens() {
        return tempOpens;
    }

    public void setTempOpens(List<TempOpen> tempOpens) {
        this.tempOpens = tempOpens;
    }

    public int getIsCleanAppOpens() {
        return isCleanAppOpens;
    }

    public void setIsCleanAppOpens(int isCleanAppOpens) {
        this.isCleanAppOpens = isCleanAppOpens;
    }

    public DSTInfo getdST() {
        return dST;
    }

    public void setdST(DSTInfo dST) {
        this.dST = dST;
    }

    public int getSequenceOpenGroupCount() {
        return mSequenceOpenGroupCount;
    }

    public void setSequenceOpenGroupCount(int sequenceOpenGroupCount) {
        mSequenceOpenGroupCount = sequenceOpenGroupCount;
    }

    public List<SequenceOpenInfo> getSequenceOpenInfos() {
        return mSequenceOpenInfos;
    }

    public void setSequenceOpenInfos(List<SequenceOpenInfo> sequenceOpenInfos) {
        mSequenceOpenInfos = sequenceOpenInfos;
    }

    public List<SequenceOpen> getSequenceOpens() {
        return mSequenceOpens;
    }

    public void setSequenceOpens(List<SequenceOpen> sequenceOpens) {
        mSequenceOpens = sequenceOpens;
    }

    public List<TimeTempOpen> getTimeTempOpens() {
        return mTimeTempOpens;
    }

    public void setTimeTempOpens(List<TimeTempOpen> timeTempOpens) {
        mTimeTempOpens = timeTempOpens;
    }

    public int getIsCleanTempOpens() {
        return isCleanTempOpens;
    }

    public void setIsCleanTempOpens(int isCleanTempOpens) {
        this.isCleanTempOpens = isCleanTempOpens;
    }

    public int getIsCleanTimeTempOpens() {
        return isCleanTimeTempOpens;
    }

    public void setIsCleanTimeTempOpens(int isCleanTimeTempOpens) {
        this.isCleanTimeTempOpens = isCleanTimeTempOpens;
    }

    /**
     * One time window of a zone: zone number, window number, start and end time of day, and the
     * days it applies to, carried on the wire as 8 bytes.
     */
    public static class TimezoneInfo implements Parcelable {
        private static final int INFO_LENGTH=8;//8个字节

        public int ZoneNo;
        public int TimeNo; // Time number.

        /**
         * Each holds two bytes made by TimeUtils.dateToNotTime_Bytes; toBytes copies exactly two
         * bytes from each, so shorter arrays make it throw.
         */
        public byte[] From;
        public byte[] To;

        public boolean Su, Mo, Tu, We, Th, Fr, Sa, Hol, Sp1, Sp2;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A fresh window has zeroed times and every weekday and special-day flag switched on.
         */
        public TimezoneInfo() {
            ZoneNo = 0;
            TimeNo = 0;

            From=new byte[2];
            To=new byte[2];

            Su = true;
            Mo = true;
            Tu = true;
            We = true;
            Th = true;
            Fr = true;
            Sa = true;

            Hol = true;

            Sp1 = true;
            Sp2 = true;
        }

        public static final Creator<TimezoneInfo> CREATOR = new Creator<TimezoneInfo>() {

            @Override
            public TimezoneInfo createFromParcel(Parcel in) {
                return new TimezoneInfo(in);
            }

            @Override
            public TimezoneInfo[] newArray(int size) {
                return new TimezoneInfo[size];
            }
        };

        /**
         * Each boolean travels as one byte, 1 for true and 0 for false, in the same order
         * writeToParcel uses.
         */
        protected TimezoneInfo(Parcel in) {
            ZoneNo = in.readInt();
            TimeNo = in.readInt();
            From = in.createByteArray();
            To = in.createByteArray();
            Su = in.readByte() != 0;
            Mo = in.readByte() != 0;
            Tu = in.readByte() != 0;
            We = in.readByte() != 0;
            Th = in.readByte() != 0;
            Fr = in.readByte() != 0;
            Sa = in.readByte() != 0;
            Hol = in.readByte() != 0;
            Sp1 = in.readByte() != 0;
            Sp2 = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ZoneNo);
            dest.writeInt(TimeNo);
            dest.writeByteArray(From);
            dest.writeByteArray(To);
            dest.writeByte((byte) (Su ? 1 : 0));
            dest.writeByte((byte) (Mo ? 1 : 0));
            dest.writeByte((byte) (Tu ? 1 : 0));
            dest.writeByte((byte) (We ? 1 : 0));
            dest.writeByte((byte) (Th ? 1 : 0));
            dest.writeByte((byte) (Fr ? 1 : 0));
            dest.writeByte((byte) (Sa ? 1 : 0));
            dest.writeByte((byte) (Hol ? 1 : 0));
            dest.writeByte((byte) (Sp1 ? 1 : 0));
            dest.writeByte((byte) (Sp2 ? 1 : 0));
        }

        /**
         * Only the bytes from TimeUtils.dateToNotTime_Bytes are kept, so the Calendars are not
         * retained and later changes to them have no effect.
         */
        public TimezoneInfo(int zoneNo, int timeNo, Calendar fromTime,
                            Calendar toTime, boolean su, boolean mo, boolean tu,
                            boolean we, boolean th, boolean fr, boolean sa,
                            boolean hol, boolean sp1, boolean sp2) {
            super();
            this.ZoneNo = zoneNo;
            this.TimeNo = timeNo;

            From= TimeUtils.dateToNotTime_Bytes(fromTime.getTime());
            To= TimeUtils.dateToNotTime_Bytes(toTime.getTime());

            this.Su = su;
            this.Mo = mo;
            this.Tu = tu;
            this.We = we;
            this.Th = th;
            this.Fr = fr;
            this.Sa = sa;
            this.Hol = hol;
            this.Sp1 = sp1;
            this.Sp2 = sp2;
        }


        /**
         * Parses the 8-byte layout that toBytes writes. Any other length returns at once with the
         * fields at their Java defaults: numbers 0, flags false, From and To null. Bytes are read
         * signed, so a zone number byte of 0x80 becomes -128. Byte 6 holds the weekdays from Su in
         * bit 0 to Sa in bit 6. Byte 7 holds Hol in bit 0, Sp1 in bit 1 and Sp2 in bit 2.
         */
        public TimezoneInfo(byte[] timezoneInfoBytes) {
            super();
            if (timezoneInfoBytes.length!=INFO_LENGTH){
                return;
            }
            this.ZoneNo = timezoneInfoBytes[0];
            this.TimeNo = timezoneInfoBytes[1];
            byte [] bytes=new byte[2];
            System.arraycopy(timezoneInfoBytes,2,bytes,0,2);
            this.From =bytes;
            bytes=new byte[2];
            System.arraycopy(timezoneInfoBytes,4,bytes,0,2);
            this.To = bytes;
            byte week=timezoneInfoBytes[6];
            this.Su = (week & 0x01) != 0;
            this.Mo = (week & 0x02) != 0;
            this.Tu = (week & 0x04) != 0;
            this.We = (week & 0x08) != 0;
            this.Th = (week & 0x10) != 0;
            this.Fr = (week & 0x20) != 0;
            this.Sa = (week & 0x40) != 0;
            byte special=timezoneInfoBytes[7];
            this.Hol = (special & 0x01) != 0;
            this.Sp1 = (special & 0x02) != 0;
            this.Sp2 = (special & 0x04) != 0;

        }


        /**
         * Inverse of the byte constructor. ZoneNo and TimeNo keep only their low 8 bits, so 300
         * becomes 44.
         */
        public byte[] toBytes(){
            byte [] bytes=new byte[INFO_LENGTH];

            bytes[0]= (byte) this.ZoneNo;
            bytes[1]= (byte) this.TimeNo;
            System.arraycopy(this.From,0,bytes,2,2);
            System.arraycopy(this.To,0,bytes,4,2);

            // weekday flags, Sa in the highest used bit and Su in the lowest
            byte temp=0x00;

            // Each step shifts the byte left and then sets bit 0, so the day handled first ends up
            // highest. With Su, Mo and Fr true and the rest false, the bits run 0,1,0,0,0,1,1 from
            // Sa down, giving 0x23. That is the same value the byte constructor's masks decode.
            if (this.Sa){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }

            if (this.Fr){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }

            if (this.Th){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }

            if (this.We){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }
            if (this.Tu){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }
            if (this.Mo){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }
            if (this.Su){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }

            bytes[6]=temp;

            // special day flags: Sp2, Sp1, Hol
            temp=0x00;

            // The same shift-and-set scheme over three flags: with Hol and Sp2 true and Sp1 false
            // the byte is 0b101, that is 0x05.
            if (this.Sp2){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }

            if (this.Sp1){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }

            if (this.Hol){
                temp= (byte) (temp<<1);
                temp|=0x01;
            }else {
                temp= (byte) (temp<<1);
                temp|=0x00;
            }

            bytes[7]=temp;

            return bytes;
        }
    }

    /**
     * A zone header: zone number and how many time windows it has, carried as 2 bytes.
     */
    public static class ZoneInfo implements Parcelable {
        private static final int INFO_LENGTH=2;//2个字节

        public int ZoneNo;
        public int TimeCount;

        public ZoneInfo() {
            ZoneNo = 0;
            TimeCount = 0;
        }

        public ZoneInfo(int zoneNo, int timeCount) {
            super();
            this.ZoneNo = zoneNo;
            this.TimeCount = timeCount;
        }

        /**
         * Any length other than 2 returns with both fields 0; bytes are read signed.
         */
        public ZoneInfo(byte[] dst) {
            if (dst.length!=INFO_LENGTH){
                return;
            }
            this.ZoneNo=dst[0];
            this.TimeCount=dst[1];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ZoneInfo> CREATOR = new Creator<ZoneInfo>() {

            @Override
            public ZoneInfo createFromParcel(Parcel in) {
                return new ZoneInfo(in);
            }

            @Override
            public ZoneInfo[] newArray(int size) {
                return new ZoneInfo[size];
            }
        };

        protected ZoneInfo(Parcel in) {
            ZoneNo = in.readInt();
            TimeCount = in.readInt();
        }

        /**
         * Both values keep only their low 8 bits.
         */
        public byte[] toBytes(){
            byte [] bytes=new byte[INFO_LENGTH];
            bytes[0]= (byte) ZoneNo;
            bytes[1]= (byte) TimeCount;
            return bytes;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ZoneNo);
            dest.writeInt(TimeCount);
        }
    }

    /**
     * One dated entry for getCalendar: Type is written into that day's slot in place of the
     * default 1.
     */
    public static class CalendarInfo implements Parcelable {

        public Calendar CalDate;
        public int Type;

        public CalendarInfo() {

            CalDate = Calendar.getInstance();
            Type = 0;
        }

        public CalendarInfo(Calendar calDate, int type) {
            super();
            this.CalDate = calDate;
            this.Type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CalendarInfo> CREATOR = new Creator<CalendarInfo>() {

            @Override
            public CalendarInfo createFromParcel(Parcel in) {
                return new CalendarInfo(in);
            }

            @Override
            public CalendarInfo[] newArray(int size) {
                return new CalendarInfo[size];
            }
        };

        /**
         * Type travels before the date, and the Calendar goes through Java serialization.
         */
        protected CalendarInfo(Parcel in) {
            Type = in.readInt();
            CalDate = (Calendar) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(Type);
            dest.writeSerializable(CalDate);
        }
    }

    /**
     * Daylight-saving start and end; either may be null, which toByste and getDst both treat as
     * "no window".
     */
    public static class DSTInfo implements Parcelable {
        public Calendar BeginDate;
        public Calendar EndDate;

        public DSTInfo() {
            super();
            BeginDate = null;
            EndDate = null;
        }

        public DSTInfo(Calendar begin, Calendar end) {

            super();
            this.BeginDate = begin;
            this.EndDate = end;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DSTInfo> CREATOR = new Creator<DSTInfo>() {

            @Override
            public DSTInfo createFromParcel(Parcel in) {
                return new DSTInfo(in);
            }

            @Override
            public DSTInfo[] newArray(int size) {
                return new DSTInfo[size];
            }
        };

        protected DSTInfo(Parcel in) {
            BeginDate = (Calendar) in.readSerializable();
            EndDate = (Calendar) in.readSerializable();
        }


        /**
         * Returns null if either date is missing. Otherwise it builds 8 bytes: the first 4 bytes
         * of TimeUtils.dateToNotYMDHM_Bytes for BeginDate, then the same for EndDate.
         */
        public byte[] toByste(){
            byte [] bytes=new byte[8];

            if (this.BeginDate == null || this.EndDate == null){
                return null;
            }

            byte[] _byteBugin= TimeUtils.dateToNotYMDHM_Bytes(this.BeginDate);

            System.arraycopy(_byteBugin,0,bytes,0,4);

            byte[] _byteEnd= TimeUtils.dateToNotYMDHM_Bytes(this.EndDate);

            System.arraycopy(_byteEnd,0,bytes,4,4);

            return bytes;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(BeginDate);
            dest.writeSerializable(EndDate);
        }
    }

    public static class Open implements Parcelable {
        public static final int GROUP_TYPE=0;
        public static final int LOCK_TYPE=1;

        public int Type; // Is 0 group open, is 1 lock open.
        public int OpenId;
        public int TimeZoneId;

        /**
         * A fresh right defaults to LOCK_TYPE with id and time zone 0.
         */
        public Open() {
            Type = LOCK_TYPE;
            OpenId = 0;
            TimeZoneId = 0;
        }

        public Open(int type, int openId, int timeZoneId) {
            super();
            this.Type = type;
            this.OpenId = openId;
            this.TimeZoneId = timeZoneId;
        }

        /**
         * No length check is made, so dst must have at least 4 bytes. OpenId is little-endian over
         * bytes 1 and 2: 0x2C, 0x01 gives 44 + 256 = 300. Type and TimeZoneId are read signed.
         */
        public Open(byte[] dst){
            this.Type=dst[0];
            this.OpenId=(dst[1]&0xFF)+(dst[2]&0xFF)*256;
            this.TimeZoneId=dst[3];
        }



        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Open> CREATOR = new Creator<Open>() {

            @Override
            public Open createFromParcel(Parcel in) {
                return new Open(in);
            }

            @Override
            public Open[] newArray(int size) {
                return new Open[size];
            }
        };

        protected Open(Parcel in) {
            Type = in.readInt();
            OpenId = in.readInt();
            TimeZoneId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(Type);
            dest.writeInt(OpenId);
            dest.writeInt(TimeZoneId);
        }

        /**
         * Writes OpenId low byte first: 300 becomes 300 % 256 = 44 (0x2C) and 300 / 256 = 1. An id
         * above 65535 does not fit in the two bytes, because the cast keeps only the low 8 bits of
         * the quotient.
         */
        public byte[] toBytes(){
            byte[] bytes=new byte[4];
            bytes[0]= (byte) this.Type;
            bytes[1]= (byte) (this.OpenId%256);
            bytes[2]= (byte) (this.OpenId/256);
            bytes[3]= (byte) this.TimeZoneId;

            return bytes;
        }
    }

    /**
     * A temporary open for one lock: an end date plus a daily start and end time, carried as 9
     * bytes.
     */
    public static class TempOpen implements Parcelable {

        public Calendar EndDate;

        public Calendar FromTime;

        public Calendar ToTime;

        public int LockId;

        /**
         * Each Calendar defaults to the current moment.
         */
        public TempOpen() {
            EndDate = Calendar.getInstance();
            FromTime = Calendar.getInstance();
            ToTime = Calendar.getInstance();
            LockId = 0;
        }

        public TempOpen(Calendar endDate, Calendar fromTime, Calendar toTime,
                        int lockId) {
            super();
            this.EndDate = endDate;
            this.FromTime = fromTime;
            this.ToTime = toTime;
            this.LockId = lockId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TempOpen> CREATOR = new Creator<TempOpen>() {

            @Override
            public TempOpen createFromParcel(Parcel in) {
                return new TempOpen(in);
            }

            @Override
            public TempOpen[] newArray(int size) {
                return new TempOpen[size];
            }
        };

        /**
         * LockId comes first, then the three Calendars through Java serialization, matching
         * writeToParcel.
         */
        protected TempOpen(Parcel in) {
            LockId = in.readInt();
            EndDate = (Calendar) in.readSerializable();
            FromTime = (Calendar) in.readSerializable();
            ToTime = (Calendar) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(LockId);
            dest.writeSerializable(EndDate);
            dest.writeSerializable(FromTime);
            dest.writeSerializable(ToTime);
        }

        /**
         * Layout: bytes 0 to 2 are the first three bytes of TimeUtils.dateToNotYMD_Bytes for
         * EndDate. Bytes 3 to 4 and 5 to 6 are the two-byte times for FromTime and ToTime. Bytes 7
         * to 8 are LockId from DataFormatUtils.intToByteArray with length 2. A null Calendar
         * throws here.
         */
        public byte[] toBytes(){
            byte[] bytes=new byte[9];
            byte [] notYMDBytes= TimeUtils.dateToNotYMD_Bytes(this.EndDate.getTime());
            System.arraycopy(notYMDBytes, 0, bytes, 0, 3);
            notYMDBytes= TimeUtils.dateToNotTime_Bytes(this.FromTime.getTime());
            System.arraycopy(notYMDBytes,0,bytes,3,2);
            notYMDBytes= TimeUtils.dateToNotTime_Bytes(this.ToTime.getTime());
            System.arraycopy(notYMDBytes,0,bytes,5,2);
            notYMDBytes= DataFormatUtils.intToByteArray(this.LockId,2);
            System.arraycopy(notYMDBytes,0,bytes,7,2);
            return bytes;
        }
    }

    /**
     * Does not consume anything: repeated calls return freshly built bytes for the same window, or
     * null when dST or either of its dates is null.
     */
    public byte[] getDst() {

        if (this.dST == null) {
            return null;
        }
        if (this.dST.BeginDate == null || this.dST.EndDate == null){
            return null;
        }
        return this.dST.toByste();
    }

    /**
     * Pops the head, so the list returned by getTempOpens, or the one handed to setTempOpens (the
     * setter keeps that reference), shrinks by one per call; null means the list is empty or null.
     */
    public byte[] getTempOpen() {
        if (this.tempOpens != null && this.tempOpens.size() > 0) {
            TempOpen tempOpenInfo = this.tempOpens.get(0);
            this.tempOpens.remove(0);
            return tempOpenInfo.toBytes();
        }
        return null;
    }

    /**
     * A temporary open bounded by full start and end date-times for one lock, carried as 12 bytes.
     */
    public static class TimeTempOpen implements Parcelable {

        public Calendar FromTime;//开始时间

        public Calendar EndTime;//结束时间

        public int LockId;


        public TimeTempOpen() {
            FromTime = Calendar.getInstance();
            EndTime = Calendar.getInstance();
            LockId = 0;
        }

        public Calendar getFromTime() {
            return FromTime;
        }

        public void setFromTime(Calendar fromTime) {
            FromTime = fromTime;
        }

        public Calendar getEndTime() {
            return EndTime;
        }

        public void setEndTime(Calendar endTime) {
            EndTime = endTime;
        }

        public int getLockId() {
            return LockId;
        }

        public void setLockId(int lockId) {
            LockId = lockId;
        }

        /**
         * Layout: bytes 0 to 4 and 5 to 9 are the first five bytes of TimeUtils.dateToBytesYMDHM
         * for FromTime and EndTime. Bytes 10 to 11 are LockId from DataFormatUtils.intToByteArray
         * with length 2.
         */
        public byte[] toBytes() {
            byte[] bytes = new byte[12];

            byte[] bytesFrom = TimeUtils.dateToBytesYMDHM(FromTime.getTime());
            System.arraycopy(bytesFrom, 0, bytes, 0, 5);

            byte[] bytesEnd = TimeUtils.dateToBytesYMDHM(EndTime.getTime());
            System.arraycopy(bytesEnd, 0, bytes, 5, 5);

            byte[] byteLockId = DataFormatUtils.intToByteArray(LockId, 2);
            System.arraycopy(byteLockId, 0, bytes, 10, 2);
            return bytes;
        }

        /**
         * Field order matches writeToParcel: LockId, then FromTime, then EndTime.
         */
        protected TimeTempOpen(Parcel in) {
            LockId = in.readInt();
            FromTime = (Calendar) in.readSerializable();
            EndTime = (Calendar) in.readSerializable();
        }

        public static final Creator<TimeTempOpen> CREATOR = new Creator<TimeTempOpen>() {
            @Override
            public TimeTempOpen createFromParcel(Parcel in) {
                return new TimeTempOpen(in);
            }

            @Override
            public TimeTempOpen[] newArray(int size) {
                return new TimeTempOpen[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(LockId);
            dest.writeSerializable(FromTime);
            dest.writeSerializable(EndTime);
        }
    }

    /**
     * Same pop-the-head queue as getTempOpen, over mTimeTempOpens.
     */
    public byte[] getTimeTempOpen() {
        if (this.mTimeTempOpens != null && this.mTimeTempOpens.size() > 0) {
            TimeTempOpen tempOpenInfo = this.mTimeTempOpens.get(0);
            this.mTimeTempOpens.remove(0);
            return tempOpenInfo.toBytes();
        }
        return null;
    }


    /**
     * Builds a 374-byte table for a whole year in which every day that exists is 1 unless a
     * CalendarInfo sets its type. The year comes from the first entry alone. Entries dated in
     * other years are still placed by month and day into this same table.
     */
    public byte[] getCalendar() {
        if (this.calendarInfo == null || this.calendarInfo.size() <= 0) {
            return null;
        }
        List<CalendarInfo> tempCalendarInfos = this.getCalendarInfo();
        int year = tempCalendarInfos.get(0).CalDate.get(Calendar.YEAR);

        // every existing day of the year defaults to 1
        byte[][] days = new byte[12][31];
        // Months run 1 to 12 here and index rows as month - 1. Slots past a month's length stay 0.
        // In 2024 February gets 29 ones and slots 29 and 30 stay 0; in 2023 February gets 28.
        for (int month = 1; month <= 12; month++) {
            int dayrange = 0;

            if (month == 1 | month == 3 | month == 5 | month == 7 | month == 8
                    | month == 10 | month == 12) {
                dayrange = 31;
            } else if (month == 4 | month == 6 | month == 9 | month == 11) {
                dayrange = 30;
            } else if (year % 4 == 0 & year % 100 != 0 & month == 2){
                dayrange = 29;
            } else if (year % 4 != 0 & month == 2){
                dayrange = 28;
            }

            for (int day = 0; day < dayrange; day++) {
                days[month - 1][day] = (byte) 1;
            }
        }

        // Calendar.MONTH is zero-based, so it indexes the row directly, while DAY_OF_MONTH is
        // one-based and needs the minus one. 25 December lands in days[11][24]. If two entries
        // share a date, the later one in the list wins.
        for (int index = 0; index < this.calendarInfo.size(); index++) {
            CalendarInfo calendarInfo = this.getCalendarInfo().get(index);
            int day = calendarInfo.CalDate.get(Calendar.DAY_OF_MONTH);
            int month = calendarInfo.CalDate.get(Calendar.MONTH);
            int type = this.calendarInfo.get(index).Type;
            days[month][day - 1] = (byte) type;
        }

        // Bytes 0 and 1 hold the year. Row x starts at offset 2 + 31x, so 25 December sits at 2 +
        // 11 * 31 + 24 = 367.
        byte[] bytes = new byte[31 * 12 + 2];
        //保存年份
        char[] yearArr=String.format("%d",year).toCharArray();
        byte[] yearBytes= HexUtil.decodeHex(yearArr);
        System.arraycopy(yearBytes,0,bytes,0,2);

        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 31; y++) {
                bytes[x * 31 + y + 2] = days[x][y];
            }
        }
        return bytes;
    }

    /**
     * Walks zoneInfo and timezoneInfo in step. With zones [1, 2] and windows for zones [1, 1, 2],
     * successive calls give the first zone-1 window, the second zone-1 window, then null as zone 1
     * is dropped, then the zone-2 window. After that comes null as the now-empty window list
     * clears zoneInfo, and null from then on. Callers should check getZone after each null to tell
     * a finished zone from the end.
     */
    public byte[] getTimezone() {
        if (this.zoneInfo != null && this.zoneInfo.size() > 0) {
            // Windows ran out while zones remain, so all remaining zone headers are discarded at
            // once.
            if (this.timezoneInfo == null || this.timezoneInfo.size() <= 0) {
                this.zoneInfo.clear();
                return null;
            }

            // The head window belongs to a later zone, so the current zone is finished; only the
            // zone header is dropped and the window stays for the next call.
            if (this.zoneInfo.get(0).ZoneNo != this.timezoneInfo.get(0).ZoneNo){
                this.zoneInfo.remove(0);
                return null;
            }
            TimezoneInfo info = this.timezoneInfo.get(0);
            this.timezoneInfo.remove(0);
            return info.toBytes();
        }
        return null;
    }

    /**
     * Peeks without removing, so it reports the zone getTimezone is currently serving; the header
     * goes away only inside getTimezone.
     */
    public byte[] getZone() {
        if (this.zoneInfo != null && this.zoneInfo.size() > 0) {
            ZoneInfo info = this.zoneInfo.get(0);
            return info.toBytes();
        }
        return null;
    }

    /**
     * Returns the same stored timezoneCount as getTimezoneCount, not the number of entries left in
     * zoneInfo.
     */
    public int getZoneCount() {
        return timezoneCount;
    }

    /**
     * Pops the head of opens each call, draining the same list the getter and setter share.
     */
    public byte[] getOpenRight() {
        if (this.opens != null && this.opens.size() > 0) {
            Open openInfo = this.opens.get(0);
            this.opens.remove(0);
            return openInfo.toBytes();
        } else {
            return null;
        }
    }


    /**
     * Peeks at the current sequence group header; it is removed only by getSequenceOpen when that
     * group's entries are used up.
     */
    public byte[] getSequenceOpenInfo() {
        if (this.mSequenceOpenInfos == null || this.mSequenceOpenInfos.size() <= 0) {
            return null;
        }

        return this.mSequenceOpenInfos.get(0).toBytes();
    }

    /**
     * Follows the same pairing as getTimezone, matched on the no field. If entries run out, all
     * remaining headers are cleared and the result is null. If the head entry's number differs
     * from the head header's, only that header is dropped and the result is null. Otherwise the
     * head entry is popped and encoded.
     */
    public byte[] getSequenceOpen() {
        if (this.mSequenceOpenInfos == null || this.mSequenceOpenInfos.size() <= 0) {
            return null;
        }

        if (this.mSequenceOpens == null || this.mSequenceOpens.size() <= 0) {
            this.mSequenceOpenInfos.clear();
            return null;
        }

        if (this.mSequenceOpenInfos.get(0).no != this.mSequenceOpens.get(0).no){
            this.mSequenceOpenInfos.remove(0);
            return null;
        }
        UserKeyInfo.SequenceOpen info = this.mSequenceOpens.get(0);
        this.mSequenceOpens.remove(0);
        return info.toBytes();
    }

    /**
     * Returns the stored group count, -1 unless set, not the size of either sequence list.
     */
    public int getSequenceCount() { return mSequenceOpenGroupCount; }

    /**
     * One lock in a sequence group; no ties it to the SequenceOpenInfo with the same number.
     */
    public static class SequenceOpen implements Parcelable {

        private int no;
        private int id;
        private int lockId;
        private int level;


        public SequenceOpen() {super();  this.no=0;this.id=0;this.level=0;this.lockId=0; }

        public SequenceOpen(int no,int id,int lockId,int level){
            super();
            this.no=no;
            this.id=id;
            this.lockId=lockId;
            this.level=level;
        }

        /**
         * no, id and level keep only their low 8 bits, so 256 becomes 0.
         */
        public byte[] toBytes(){//1byte no,1 byte id,1 byte level,2 byte lockid
            byte[] bytes=new byte[5];
            bytes[0]= (byte) this.no;
            bytes[1]= (byte) this.id;
            bytes[2]= (byte) this.level;
            byte[] _bLockIds=DataFormatUtils.intToByteArray(lockId,2);
            bytes[3]= _bLockIds[0];
            bytes[4]= _bLockIds[1];

            return bytes;
        }

        /**
         * The parcel order (no, id, lockId, level) differs from the byte order in toBytes, where
         * level comes before lockId; each pair of read and write must keep its own order.
         */
        protected SequenceOpen(Parcel in) {
            no = in.readInt();
            id = in.readInt();
            lockId = in.readInt();
            level = in.readInt();
        }

        public static final Creator<SequenceOpen> CREATOR = new Creator<SequenceOpen>() {
            @Override
            public SequenceOpen createFromParcel(Parcel in) {
                return new SequenceOpen(in);
            }

            @Override
            public SequenceOpen[] newArray(int size) {
                return new SequenceOpen[size];
            }
        };

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLockId() {
            return lockId;
        }

        public void setLockId(int lockId) {
            this.lockId = lockId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(no);
            dest.writeInt(id);
            dest.writeInt(lockId);
            dest.writeInt(level);
        }
    }

    /**
     * Header for a sequence group: its number, start and end date-times, a timeout in minutes and
     * a lock count, carried as 13 bytes.
     */
    public static class SequenceOpenInfo implements Parcelable {
        private int no;
        /**
         * Kept already encoded; toBytes copies five bytes from each, so setBeginTime and
         * setEndTime need arrays of at least five bytes.
         */
        private byte[] beginTime;
        private byte[] endTime;
        private int timeoutMin;
        private int lockCount;

        /**
         * Five zeroed bytes per time let toBytes run on a fresh instance without a copy failure.
         */
        public SequenceOpenInfo() {
            super();
            this.no = 0;
            this.beginTime =new byte[5];
            this.endTime =new byte[5];
            this.timeoutMin = 0;
            this.lockCount = 0;
        }

        /**
         * The Calendars are encoded at once through TimeUtils.dateToBytesYMDHM and not retained,
         * so later edits to them have no effect.
         */
        public SequenceOpenInfo(int no, Calendar beginTime, Calendar endTime, int timeoutMin, int lockCount) {
            super();
            this.no = no;

            this.beginTime = TimeUtils.dateToBytesYMDHM(beginTime.getTime());
            this.endTime = TimeUtils.dateToBytesYMDHM(endTime.getTime());
            this.timeoutMin = timeoutMin;
            this.lockCount = lockCount;
        }

        /**
         * Field order matches writeToParcel; the byte arrays come back as whatever length was
         * written.
         */
        protected SequenceOpenInfo(Parcel in) {
            no = in.readInt();
            beginTime = in.createByteArray();
            endTime = in.createByteArray();
            timeoutMin = in.readInt();
            lockCount = in.readInt();
        }

        public static final Creator<SequenceOpenInfo> CREATOR = new Creator<SequenceOpenInfo>() {
            @Override
            public SequenceOpenInfo createFromParcel(Parcel in) {
                return new SequenceOpenInfo(in);
            }

            @Override
            public SequenceOpenInfo[] newArray(int size) {
                return new SequenceOpenInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(no);
            dest.writeByteArray(beginTime);
            dest.writeByteArray(endTime);
            dest.writeInt(timeoutMin);
            dest.writeInt(lockCount);
        }

        /**
         * Layout: byte 0 is no, bytes 1 to 5 the start, bytes 6 to 10 the end, byte 11 timeoutMin
         * and byte 12 lockCount. The last two keep only their low 8 bits, so a timeout of 300 is
         * sent as 44.
         */
        public byte[] toBytes(){

            byte[] bytes =new byte[13];
            bytes[0]= (byte) this.no;

            System.arraycopy(beginTime,0, bytes,1,5);

            System.arraycopy(endTime,0, bytes,6,5);

            bytes[11]= (byte) this.timeoutMin;
            bytes[12]= (byte) this.lockCount;

            return bytes;
        }

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public byte[] getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(byte[] beginTime) {
            this.beginTime = beginTime;
        }

        public byte[] getEndTime() {
            return endTime;
        }

        public void setEndTime(byte[] endTime) {
            this.endTime = endTime;
        }

        public int getTimeoutMin() {
            return timeoutMin;
        }

        public void setTimeoutMin(int timeoutMin) {
            this.timeoutMin = timeoutMin;
        }

        public int getLockCount() {
            return lockCount;
        }

        public void setLockCount(int lockCount) {
            this.lockCount = lockCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
