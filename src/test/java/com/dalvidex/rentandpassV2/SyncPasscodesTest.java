/*
 * Drives the custom passcode sync from start to end. It sets up a lock in range that takes
 * passcodes, a signed-in user and a staff member with a stored encoded passcode. The test then
 * ticks that staff member, saves, and taps the lock in the updatectmpass list. It checks that the
 * passcode reached both the simulated device and the cloud record, and that the cloud's passcode
 * id was stored back in the database. State is shared through the inherited l and its database
 * helper l.t. deleteRows clears this hotel's passcode rows after each test.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import java.sql.ResultSet;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sync custom passcodes (updatectmpass): the chosen staff's passcodes written into a lock in range and registered. */
@RunWith(RobolectricTestRunner.class)
public class SyncPasscodesTest extends OverLocksTest {

    @After
    public void deleteRows() throws Exception {
        l.t.insert("DELETE FROM pass_master_cld WHERE hotel_id = ?", login._hotel_id);
    }

    static void click(Object v) {
        ((View) v).performClick();
    }

    /**
     * Returns null while no row matches, which lets the polling at the end keep waiting.
     * SQLException is wrapped unchecked because the method is called from inside a lambda.
     */
    String passwordId(String localizador) {
        try (ResultSet r = l.t.db.createStatement().executeQuery(
                "SELECT passwordid FROM pass_master_cld WHERE localizador = '" + localizador + "'")) {
            return r.next() ? r.getString(1) : null;
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theChosenStaffsPasscodeIsWrittenIntoTheLockAndRegistered() throws Exception {
        // The lock is in range at -60 and is marked as taking passcodes, which is what lets it
        // show up in the sync list later.
        LocksTest.lock(840001, "Room 1", -60).specialValue = LockMenuTest.PASSCODES;
        main m = l.signIn("A", 840001);
        long now = System.currentTimeMillis();
        String jane = l.t.insert("INSERT INTO rap_usuario_cld (hotel_id, usuario, secrethash, tipo, nombrecompleto)"
                + " VALUES (?, 'jane', SHA1('x'), 'S', 'Doe, Jane')", login._hotel_id);
        // The passcode is stored in the form _encodekeyed gives, valid from a day ago to a day
        // ahead, so it is current when the sync runs.
        l.t.insert("INSERT INTO pass_master_cld (hotel_id, localizador, fecini, fecfin, password) VALUES (?, ?, ?, ?, ?)",
                login._hotel_id, jane, now - LoginTest.DAY, now + LoginTest.DAY, crypdecryp._encodekeyed(m.activityBA, "7788", ""));
        CardsTest.updateLocks(l, m, DialogInterface.BUTTON_POSITIVE);
        // the staff to sync: Jane is ticked and saved
        assertTrue(l.t.host.runUntil(20000, () -> !CardsTest.findAll(l.t.host.front(), "Doe, Jane").isEmpty()));
        updatectmpass u = updatectmpass.mostCurrent;
        android.view.ViewGroup row = (android.view.ViewGroup) CardsTest.findAll(u, "Doe, Jane").get(0).getParent();
        java.util.ArrayList<View> tick = new java.util.ArrayList<>();
        // The tick is looked up by its glyph text only inside Jane's own row, so no other row's
        // tick can be picked.
        row.findViewsWithText(tick, "\uf096", View.FIND_VIEWS_WITH_TEXT);
        click(tick.get(0));
        CardsTest.findAll(u, "Save").get(0).performClick();
        // the lock in range that takes passcodes, then a tap writes them
        assertTrue(l.t.host.runUntil(20000, () -> u._locklist._elements.ContainsKey("L840001")));
        // The sync list keys its elements by "L" plus the lock id. Tapping the element's main
        // button starts the write.
        click(((listadollaves._elemento) u._locklist._elements.Get("L840001")).main_btn.getObject());
        l.awaitToast("Passcodes added successfully");
        assertTrue(LockMenuTest.device(840001).passcodes.containsKey("7788"));
        Map<String, String> p = LoginTest.cloud.lock(840001).passcodes.get(0);
        assertEquals("7788", p.get("password"));
        // its keyboardPwdId is kept with it
        assertTrue(l.t.host.runUntil(20000, () -> p.get("keyboardPwdId").equals(passwordId(jane))));
    }
}
