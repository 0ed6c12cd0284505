/*
 * Checks that rayo.logicsdk data classes read and write their byte forms: an event record reported
 * at the current position, a three-byte lock number, a hex blacklist id padded to six bytes, and
 * an office period's times and mode.
 */
package rayo.logicsdk.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import rayo.logicsdk.bean.LockEventEnum;
import rayo.logicsdk.bean.OfficeTimeModeEnum;

public class LockDataTest {

    @Test
    public void eventRecordIsParsedAndReportedAtThePosition() {
        LockEventData.EventData[] seen = new LockEventData.EventData[1];
        int[] pos = new int[1];
        // The anonymous subclass captures the reported position and record into arrays;
        // getLockEventFromPos is stubbed to 0.
        LockEventData events = new LockEventData() {
            @Override
            public void getLockEvent(int count, int p, EventData eventData) {
                pos[0] = p;
                seen[0] = eventData;
            }

            @Override
            public int getLockEventFromPos(int count, Date time) {
                return 0;
            }
        };
        events.setPos(3);

        // Bytes 1-6 are the id A1 B2 03 04 05 06, byte 7 (2) is the event kind expected as
        // PERMISSION_OPEN_ENUM, and bytes 8-11 are 0x2710 low byte first, which is 10000 seconds
        // after the epoch.
        events.setLockEventFromBytes(new byte[]{1, (byte) 0xA1, (byte) 0xB2, 0x03, 0x04, 0x05, 0x06, 0x02, 0x10, 0x27, 0, 0});

        assertEquals(3, pos[0]);
        assertEquals("A1B203040506", seen[0].getId().toUpperCase());
        assertEquals(LockEventEnum.PERMISSION_OPEN_ENUM, seen[0].getLockEventEnum());
        assertEquals(new Date(10000L * 1000), seen[0].getEventTime());
        // The position passed to the callback is 3, and afterwards it has moved on by one.
        assertEquals(4, events.getPos());
    }

    @Test
    public void lockNumberBytesRoundTrip() {
        LockBasicInfo info = new LockBasicInfo();
        // 200 is stored as the signed byte -56; getFloorNo returning 200 shows it is read
        // unsigned.
        info.setLockNoClassFromBytes(new byte[]{5, (byte) 200, 12});
        assertEquals(200, info.getLockNoClass().getFloorNo());
        assertArrayEquals(new byte[]{5, (byte) 200, 12}, info.getLockNoClassBytes());
    }

    @Test
    public void blacklistIdIsLeftAlignedInSixBytes() {
        LockBlacklistData.BlacklistData entry = new LockBlacklistData.BlacklistData();
        entry.setBlacklistId("a1B2");
        // The hex text is read case-insensitively as A1 B2 and padded with zeros on the right to
        // six bytes.
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xB2, 0, 0, 0, 0}, entry.getBlacklistIdBytes());
    }

    @Test
    public void anOfficePeriodReadsBackItsTimes() {
        LockOfficeData office = new LockOfficeData();
        LockOfficeData.OfficeTimezone period = office.new OfficeTimezone();
        // Times are minutes since midnight: 08:30 is 510 and 17:45 is 1065.
        period.getFrom().setTime(8 * 60 + 30);
        period.getTo().setTime(17 * 60 + 45);
        period.setOfficeTimeModeEnum(OfficeTimeModeEnum.SWITCH_MODE_ENUM);
        LockOfficeData.OfficeTimezone back = office.new OfficeTimezone();
        back.fromBytes(period.toBytes());
        assertEquals(8 * 60 + 30, back.getFrom().getTime());
        assertEquals(17 * 60 + 45, back.getTo().getTime());
        assertEquals(OfficeTimeModeEnum.SWITCH_MODE_ENUM, back.getOfficeTimeModeEnum());
    }
}
