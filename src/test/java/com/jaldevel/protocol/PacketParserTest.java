/*
 * Feeds hand-built frames to PacketParser and checks the framing, status, command types, numbers,
 * record lists and fingerprint bitmap it reads from them.
 */
package com.jaldevel.protocol;

import static org.junit.Assert.assertEquals;

import com.jaldevel.blellibNew.datafactory.ResultMonitor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames from the lock: 0xAA, length (2), command (2), status, data. */
@RunWith(RobolectricTestRunner.class)
public class PacketParserTest {

    /**
     * Takes ints so that bytes like 0xAA need no casts; each is cut to its low 8 bits.
     */
    static byte[] frame(int... b) {
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++) out[i] = (byte) b[i];
        return out;
    }

    @Test
    public void framingAndStatus() {
        // Length 3 covers the two command bytes and the status, so the full frame is 6 bytes; with
        // only 5 received it is not yet full.
        byte[] ok = frame(0xAA, 0x00, 0x03, 0x03, 0x11, 0x05);
        assertEquals(ResultMonitor.PackStatus.PackOK, PacketParser.checkPackStatus(ok, 6));
        assertEquals(ResultMonitor.PackStatus.PackNoFull, PacketParser.checkPackStatus(ok, 5));
        assertEquals(ResultMonitor.PackStatus.PackError, PacketParser.checkPackStatus(frame(0x55, 0, 3), 3));
        assertEquals(5, PacketParser.parseStatusCode(ok));
        assertEquals(-1, PacketParser.parseStatusCode(frame(0x55, 0, 3, 3, 0x11, 0)));
        assertEquals(1, PacketParser.getCommandType(ok));
        assertEquals(0, PacketParser.getCommandType(frame(0xAA, 0, 3, 0x7F, 0x7F, 0)));
    }

    @Test
    public void lockTimeAndRecords() {
        assertEquals(300L, PacketParser.parseLongValue(frame(0xAA, 0, 7, 2, 2, 0, 0, 0, 0x01, 0x2C)));
        assertEquals(0L, PacketParser.parseLongValue(frame(0xAA, 0, 7, 2, 2, 1, 0, 0, 0x01, 0x2C)));

        // After the status come a two-byte count of 2 and then 7 bytes per record. The third byte
        // of each record is the type, shown as hex, and the last four are the time: 0x00000100 =
        // 256.
        List<Map<String, Object>> records = PacketParser.parsePowerOffRecordMaps(frame(0xAA, 0, 19, 2, 3, 0, 0, 2,
                0, 0, 0xA5, 0, 0, 0x01, 0x00, 0, 0, 0x1B, 0, 0, 0, 0x02));
        assertEquals(2, records.size());
        assertEquals(256L, records.get(0).get("time"));
        assertEquals("A5", records.get(0).get("type"));
        assertEquals("1B", records.get(1).get("type"));

        // The totals 9 and 8 are two-byte numbers, and the last four bytes of the single entry
        // give time 60.
        Map<String, Object> summary = PacketParser.parseRecordSummary(frame(0xAA, 0, 20, 2, 7, 0,
                0, 9, 0, 8, 0, 1, 0, 3, 0, 4, 0, 7, 0x31, 0, 0, 0, 60));
        assertEquals(9L, summary.get("recordNumber"));
        assertEquals(8L, summary.get("recordNumberRemind"));
        List<?> list = (List<?>) summary.get("list");
        assertEquals(1, list.size());
        assertEquals(60L, ((Map<?, ?>) list.get(0)).get("time"));
        assertEquals((byte) 7, ((Map<?, ?>) list.get(0)).get("fingerprintId"));
    }

    @Test
    public void fingerprintBitmapGivesSlotNumbers() {
        // Bits are numbered from the lowest bit of the first data byte: 0x01 sets slot 0, and 0x80
        // in the second byte sets slot 15.
        assertEquals(Arrays.asList(0, 15), PacketParser.parseEnabledIndexes(frame(0xAA, 0, 13, 2, 0x30, 0,
                0x01, 0x80, 0, 0, 0, 0, 0, 0, 0, 0)));
    }
}
