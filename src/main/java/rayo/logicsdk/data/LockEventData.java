/*
 * Collects lock event records parsed from byte frames and hands each one to a subclass.
 * setLockEventCountFromBytes reads a six-byte header holding the number of events and the time of
 * the last one. getLockEventPos then asks the subclass, through getLockEventFromPos, where to
 * start and stores that as Pos. Each 12-byte frame passed to setLockEventFromBytes becomes an
 * EventData, is appended to the list and is reported through getLockEvent with the count and the
 * current position, which then moves up by one.
 */
package rayo.logicsdk.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rayo.logicsdk.bean.LockEventEnum;
import rayo.logicsdk.utils.DataFormatUtils;
import rayo.logicsdk.utils.HexUtil;

public abstract class LockEventData {

    private int Pos = 0;
    private int EventCount = 0;
    private Date LastEventTime = new Date(0);

    private List<EventData> mEventData = new ArrayList<>();

    public int getPos() {
        return Pos;
    }

    public void setPos(int pos) {
        this.Pos = pos;
    }

    public int getEventCount() {
        return EventCount;
    }

    public void setEventCount(int eventCount) {
        this.EventCount = eventCount;
    }

    public Date getLastEventTime() {
        return LastEventTime;
    }

    public void setLastEventTime(Date lastEventTime) {
        this.LastEventTime = lastEventTime;
    }

    public List<EventData> getEventData() {
        return mEventData;
    }

    public void setEventData(List<EventData> mEventData) {
        this.mEventData = mEventData;
    }

    public void setLockEventCountFromBytes(byte[] lockEventCountBytes){
        // Any array other than exactly six bytes is ignored. Bytes 0–1 hold the event count and
        // bytes 2–5 the last event time in epoch seconds, converted to milliseconds for Date.
        if(lockEventCountBytes == null || lockEventCountBytes.length != 6){
            return ;
        }

        int eventCount = DataFormatUtils.byte2Int(lockEventCountBytes, 0, 2);
        long lastEventTime = DataFormatUtils.BytesToLong(lockEventCountBytes, 2, 4);

        EventCount = eventCount;
        LastEventTime = new Date(lastEventTime*1000);

    }

    public void setLockEventFromBytes(byte[]lockEventBytes){

        // Frame layout: byte 0 holds the mode, bytes 1–6 the id, byte 7 the event type and bytes
        // 8–11 the epoch seconds. A null frame or one of another length is dropped without moving
        // Pos.
        if(lockEventBytes == null || 12 != lockEventBytes.length){
            return;
        }

        EventData eventData = new EventData();

        // A mode byte outside 1–4 finds no entry in the lookup map, and the resulting null is
        // stored as the mode.
        EventModeEnum eventModeEnum = EventModeEnum.fromByte(lockEventBytes[0]);

        eventData.setEventModeEnum(eventModeEnum);

        byte[] eventIdBytes = new byte[6];
        System.arraycopy(lockEventBytes,1,eventIdBytes,0,6);

        // The six id bytes are kept as the string HexUtil.encodeHexStr returns rather than parsed
        // further.
        eventData.setId(HexUtil.encodeHexStr(eventIdBytes));

        LockEventEnum lockEventEnum = LockEventEnum.fromByte(lockEventBytes[7]);

        eventData.setLockEventEnum(lockEventEnum);

        long time = DataFormatUtils.BytesToLong(lockEventBytes, 8, 4);

        eventData.setEventTime(new Date(time * 1000));

        mEventData.add(eventData);

        // Report the current position, then advance it
        getLockEvent(EventCount, Pos++, eventData);
    }


    public int getLockEventPos(){
        // Whatever the subclass returns becomes the running position. If it returns 5, the next
        // two frames are reported with positions 5 and 6 and Pos ends at 7.
        Pos = getLockEventFromPos(EventCount, LastEventTime);
        return Pos;
    }

    public abstract void getLockEvent(int count, int pos, EventData eventData);


    public abstract int getLockEventFromPos(int count, Date time);

    public static class EventData {
        private EventModeEnum mEventModeEnum = EventModeEnum.USER_ID_ENUM;
        private String Id = "";
        private LockEventEnum mLockEventEnum = LockEventEnum.UN_KNOW_ENUM;
        private Date EventTime = new Date(0);


        public EventModeEnum getEventModeEnum() {
            return mEventModeEnum;
        }

        public void setEventModeEnum(EventModeEnum mEventModeEnum) {
            this.mEventModeEnum = mEventModeEnum;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public LockEventEnum getLockEventEnum() {
            return mLockEventEnum;
        }

        public void setLockEventEnum(LockEventEnum mLockEventEnum) {
            this.mLockEventEnum = mLockEventEnum;
        }

        public Date getEventTime() {
            return EventTime;
        }

        public void setEventTime(Date eventTime) {
            EventTime = eventTime;
        }



    }


    public enum EventModeEnum {

        /**
         * Event check mode: USER ID
         * **/
        USER_ID_ENUM((byte)0x01),
        /**
         * Event check mode: CARD ID
         * **/
        CARD_ID_ENUM((byte)0x02),
        /**
         * Event check mode: PIN CODE
         * **/
        PIN_CODE_ENUM((byte)0x03),
        /**
         * Event check mode: KEY
         * **/
        KEY_ENUM((byte)0x04);

        private byte nCode;
        EventModeEnum(byte nCode){
            this.nCode = nCode;
        }

        /**
         * Built once in the static block from values(), keyed by each constant's code, so looking
         * up an unlisted code returns null.
         */
        private static final Map<Byte, EventModeEnum> map = new HashMap<>();
        static {
            for(EventModeEnum eme : EventModeEnum.values()){
                map.put(eme.nCode, eme);
            }
        }
        public static EventModeEnum fromInt(int value){
            // The int is cast to byte first, so only its low eight bits count: 257 maps to
            // USER_ID_ENUM just as 1 does.
            return map.get((byte)value);
        }
        public static EventModeEnum fromByte(byte value){
            return map.get(value);
        }

        @Override
        public String toString() {
            return String.valueOf(this.nCode);
        }
        public int toInteger(){
            // The code byte is sign-extended, but all four codes are positive, so this returns 1
            // to 4.
            return Integer.valueOf(this.nCode);
        }
        public byte toByte(){
            return this.nCode;
        }
    }
}
