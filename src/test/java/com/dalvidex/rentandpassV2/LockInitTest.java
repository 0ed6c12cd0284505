package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ttlock.standin.StandInDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Initialize devices (lockinit): the TTLock locks and wireless keypads in setting mode in range. */
@RunWith(RobolectricTestRunner.class)
public class LockInitTest extends OverLocksTest {

    /** From a staff user's empty lock list, Initialize devices; waits for the device (by MAC) in its list. */
    lockinit lockInit(main m, String mac) throws Exception {
        LocksTest.find(m, "+ Initialize devices").performClick();
        assertTrue(l.t.host.runUntil(20000, () -> lockinit.mostCurrent != null && lockinit.mostCurrent._locklist.IsInitialized()
                && lockinit.mostCurrent._locklist._elements.ContainsKey(mac)));
        return lockinit.mostCurrent;
    }

    static void tap(lockinit li, String mac) {
        ((View) ((listadollaves._elemento) li._locklist._elements.Get(mac)).main_btn.getObject()).performClick();
    }

    @Test
    public void aLockInSettingModeIsInitialisedRegisteredAndListed() throws Exception {
        main m = l.signIn("S");
        StandInDevices.Lock fresh = StandInDevices.addLock("NEW_C1A0A1", "C1:A0:00:00:00:A1", "data-new-a1");
        fresh.initialized = false;
        StandInDevices.addLock("OLD_C1A0A2", "C1:A0:00:00:00:A2", "data-old-a2");
        lockinit li = lockInit(m, "C1:A0:00:00:00:A1");
        // only the lock in setting mode is offered
        assertEquals(1, li._locklist._getsize());
        tap(li, "C1:A0:00:00:00:A1");
        assertTrue(l.t.host.runUntil(20000, () -> l.t.host.front() instanceof main && main.mostCurrent._locklist.IsInitialized()
                && main.mostCurrent._locklist._elements.ContainsKey("NEW_C1A0A1")));
        assertTrue(fresh.initialized);
        comfuncs._ekeytype k = (comfuncs._ekeytype) comfuncs.lockSettings.Get("NEW_C1A0A1");
        assertEquals("data-new-a1", k.lockData);
        assertEquals("C1:A0:00:00:00:A1", LoginTest.cloud.lock(k.lockId).lockMac);
    }

    @Test
    public void aWirelessKeypadInSettingModeIsInitialised() throws Exception {
        main m = l.signIn("S");
        StandInDevices.addKeypad("WK_C2A0B0", "C2:A0:00:00:00:B0");
        lockinit li = lockInit(m, "C2:A0:00:00:00:B0");
        // the user leaves the app and comes back: a keypad put in setting mode then is found too
        l.t.host.leaveAndReturn();
        StandInDevices.Keypad keypad = StandInDevices.addKeypad("WK_C2A0B1", "C2:A0:00:00:00:B1");
        assertTrue(l.t.host.runUntil(20000, () -> li._locklist._elements.ContainsKey("C2:A0:00:00:00:B1")));
        tap(li, "C2:A0:00:00:00:B1");
        l.awaitToast("Wireless keypad initialised: C2:A0:00:00:00:B1");
        assertTrue(keypad.initialized);
        assertFalse(li._locklist._elements.ContainsKey("C2:A0:00:00:00:B1"));
    }
}
