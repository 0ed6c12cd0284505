package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's encoding of stored values (API passwords, passcodes, the user type), with the tables of servers.properties. */
@RunWith(RobolectricTestRunner.class)
public class CrypdecrypTest {
    static BA started() throws Exception {
        LoginTest.firstStart();
        AppHost host = AppHost.launch();
        assertTrue(host.runUntil(20000, () -> host.front() instanceof login));
        return main.processBA;
    }

    @Test
    public void storedValuesRoundTripUnderBothKeys() throws Exception {
        BA ba = started();
        String codes = crypdecryp._clave_encriptar_codigos;
        assertNotEquals("", codes);
        for (String key : new String[] {"", codes}) {
            String enc = crypdecryp._encodekeyed(ba, "cloud-pw 42", key);
            assertEquals(22, enc.length());
            assertEquals("cloud-pw 42", crypdecryp._decodekeyed(ba, enc, key));
        }
        // each key has its own tables: a value stored under one does not read back under the other
        assertNotEquals("4321", crypdecryp._decodekeyed(ba, crypdecryp._encodekeyed(ba, "4321", codes), ""));
    }

    @Test
    public void oddLengthOrUnknownCharactersDecodeToNothing() throws Exception {
        BA ba = started();
        String enc = crypdecryp._encodekeyed(ba, "4321", "");
        assertEquals("", crypdecryp._decodekeyed(ba, enc.substring(1), ""));
        assertEquals("", crypdecryp._decodekeyed(ba, enc + "!?", ""));
    }

    @Test
    public void md5HexIsTheMd5OfTheText() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", crypdecryp._md5hex(started(), "abc"));
    }
}
