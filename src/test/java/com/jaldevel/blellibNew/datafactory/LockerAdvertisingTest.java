/*
 * Builds a 24-byte lock advertisement by hand and checks what LockerAdvertising reads from it,
 * given the device name it was advertised under.
 */
package com.jaldevel.blellibNew.datafactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LockerAdvertisingTest {

    /**
     * Bytes 0–1 are 0xBA, 4–6 give version 1.2.0, 7–15 hold the nine-byte serial, 16–17 hold
     * 0x014A = 330 (read as 3.30 V), 21 holds the event count 5, and 22–23 hold the flags.
     */
    static byte[] babaAdvertisement() {
        byte[] adv = new byte[24];
        adv[0] = adv[1] = (byte) 0xBA;
        adv[4] = 1;
        adv[5] = 2;
        System.arraycopy("LK0000001".getBytes(), 0, adv, 7, 9);
        adv[16] = 0x01;
        adv[17] = 0x4A;
        adv[21] = 5;
        adv[22] = 0x14;
        adv[23] = (byte) 0xA0;
        return adv;
    }

    @Test
    public void babaAdvertisementGivesSerialBatteryAndStates() {
        LockerAdvertising a = new LockerAdvertising(babaAdvertisement(), "LK0000001");

        assertEquals("LK0000001", a.getSerialNumber());
        assertEquals(3.30f, a.getVoltage(), 0.001f);
        assertEquals(5, a.getLockEvents());
        assertEquals("1.2.0", a.getSoftVersion());
        assertEquals(0, a.getStates());
        assertTrue(a.isImageA());
        assertTrue(a.isMagnetEnable());
        assertEquals(1, a.getMagnetStates());
    }

    @Test
    public void aChangedNameOfNoKnownLengthGivesNoSerial() {
        // A name one character shorter than the serial is not matched, so no serial is read.
        assertNull(new LockerAdvertising(babaAdvertisement(), "LK000001").getSerialNumber());
    }
}
