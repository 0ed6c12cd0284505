/*
 * Checks key-record byte layouts. A 12-byte event record is parsed into key id, lock id, BCD time
 * and event. The end-time bytes of a TimeTempOpen record read back as an event time. A calendar
 * table built from one entry has the expected length and leading BCD year.
 */
package rayo.blekey.sdk.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;

/** Key records keep dates as BCD digits: 2024-03-05 14:30 is 24 03 05 14 30. */
public class KeyDataTest {

    /**
     * clear() zeroes the milliseconds and other unset fields so that Date equality is exact; the
     * month argument is 1-based while Calendar's is 0-based.
     */
    private static Calendar at(int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo - 1, d, h, mi, s);
        return c;
    }

    @Test
    public void eventRecordGivesKeyLockTimeAndEvent() {
        // Bytes 0-1 hold the key id low byte first (0x34, 0x12 gives 0x1234), byte 3 the lock id,
        // bytes 5-10 the BCD date and time 24 03 05 14 30 59, and byte 11 the event.
        KeyEventInfo.EventInfo e = new KeyEventInfo.EventInfo(new byte[]{0x34, 0x12, 0, 0x07, 0x00,
                0x24, 0x03, 0x05, 0x14, 0x30, 0x59, 0x01});
        assertEquals(0x1234, e.keyId);
        assertEquals(7, e.lockId);
        assertEquals(at(2024, 3, 5, 14, 30, 59).getTime(), e.time);
        assertEquals(1, e.event);
    }

    @Test
    public void timesWrittenIntoKeyRecordsReadBackAsEventTimes() {
        UserKeyInfo.TimeTempOpen open = new UserKeyInfo.TimeTempOpen();
        open.setFromTime(at(2031, 12, 9, 7, 5, 0));
        open.setEndTime(at(2032, 1, 2, 23, 59, 0));
        open.setLockId(0x0102);
        byte[] record = open.toBytes();
        // Lock id 0x0102 is stored low byte first at bytes 10 and 11.
        assertEquals(0x02, record[10]);
        assertEquals(0x01, record[11]);

        byte[] event = new byte[12];
        // Copies the five BCD bytes of the end time into the event's time slots; the seconds byte
        // stays 0, matching the end time's zero seconds.
        System.arraycopy(record, 5, event, 5, 5);
        assertEquals(open.getEndTime().getTime(), new KeyEventInfo.EventInfo(event).time);
    }

    @Test
    public void calendarTableStartsWithTheBcdYear() {
        UserKeyInfo user = new UserKeyInfo();
        user.setCalendarInfo(Collections.singletonList(new UserKeyInfo.CalendarInfo(at(2024, 3, 5, 0, 0, 0), 2)));
        byte[] table = user.getCalendar();
        assertEquals(374, table.length);
        // 32 and 36 are 0x20 and 0x24, the BCD digits of the year 2024.
        assertEquals("[32, 36]", Arrays.toString(Arrays.copyOf(table, 2)));
        assertEquals(2, table[68]);
    }
}
