package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ttlock.standin.StandInDevices;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lockcloud.LockCloudServer;

/** The lock's menu from the settings button of the staff's lock list, each job on a stand-in lock in range. */
@RunWith(RobolectricTestRunner.class)
public class LockMenuTest extends OverLocksTest {
    /**
     * Feature flags for specialValue, each a single bit: 1, 2^11 and 2^24.
     */
    static final int PASSCODES = 1, FREEZE = 2048, KEYPAD = 16777216;

    static void click(Object view) {
        ((View) view).performClick();
    }

    /** Signs in a staff user with an eKey of the lock (kept by the cloud with those features) and opens its menu. */
    main menu(int lockId, int features, int rssi) throws Exception {
        // specialValue is set before sign-in, so the eKey the list loads carries those features.
        LocksTest.lock(lockId, "Room " + lockId, rssi).specialValue = features;
        main m = l.signIn("S", lockId);
        click(l.row(m, lockId).sett_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._lockmenu._visible));
        return m;
    }

    static StandInDevices.Lock device(int lockId) {
        // Looked up by lock data, so it gives null once the lock is gone, as the locker test
        // asserts.
        return StandInDevices.lockWithData("data-" + lockId);
    }

    @Test
    public void lockTimeSetsTheLocksClock() throws Exception {
        main m = menu(800001, 0, -60);
        // The lock's clock starts an hour off; after the update it must be within a minute.
        device(800001).clockOffset = -3600000;
        click(m._hora_btn.getObject());
        l.awaitToast("Lock time updated: Room 800001");
        assertTrue(Math.abs(device(800001).clockOffset) < 60000);
    }

    @Test
    public void generatedPasscodeIsCreatedOnTheLockAndRegisteredOnTheLockCloud() throws Exception {
        main m = menu(800002, PASSCODES, -60);
        click(m._genpass_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._genpass._dialog._visible));
        // permanent, with a code typed
        click(m._genpass._checkbox2.getObject());
        ((EditText) m._genpass._codigo_txt.getObject()).setText("4321");
        click(m._genpass._dialog._getbutton(-1).getObject());
        // awaitMsgbox gives "title|message"; here "Passcode created|4321".
        assertEquals("Passcode created|4321", l.t.awaitMsgbox("4321"));
        assertEquals(0, device(800002).passcodes.get("4321")[1]);
        Map<String, String> p = LoginTest.cloud.lock(800002).passcodes.get(0);
        // The cloud entry's password, type and endDate, in that order.
        assertEquals(Arrays.asList("4321", "2", "0"), Arrays.asList(p.get("password"), p.get("type"), p.get("endDate")));
    }

    @Test
    public void passcodesOfTheLockAreListedAndOneIsDeleted() throws Exception {
        main m = menu(800003, PASSCODES, -60);
        device(800003).passcodes.put("1111", new long[] { 0, 0 });
        device(800003).passcodes.put("2222", new long[] { 0, 0 });
        click(m._mngpass_btn.getObject());
        // Waits until 2222 is shown while the menu is still open.
        assertTrue(l.t.host.runUntil(20000, () -> m._lockmenu._visible && !LocksTest.findAll(m, "2222").isEmpty()));
        // The answer is queued before the tap that asks the question.
        LoginTest.answerYes("Delete the passcode 2222?");
        LocksTest.find(m, "2222").performClick();
        l.awaitToast("Passcode deleted");
        assertEquals("[1111]", device(800003).passcodes.keySet().toString());
    }

    @Test
    public void freezingTheLockMakesItRefuseToOpen() throws Exception {
        main m = menu(800004, FREEZE, -60);
        LoginTest.answerYes("Freeze the lock?");
        click(m._freeze_btn.getObject());
        l.awaitToast("Lock frozen");
        assertTrue(device(800004).frozen);
        // a lock error: the frozen lock refuses
        click(l.row(m, 800004).main_btn.getObject());
        l.awaitToast("lock is frozen");
        // The frozen lock refused, so it stays locked.
        assertTrue(device(800004).locked);
    }

    @Test
    public void wirelessKeypadIsPairedWithTheLock() throws Exception {
        main m = menu(800005, KEYPAD, -60);
        StandInDevices.Keypad keypad = StandInDevices.addKeypad("WK-NEW", "C2:00:00:00:00:05");
        click(m._wkbd_btn.getObject());
        l.awaitToast("Wireless keypad added: C2:00:00:00:00:05");
        assertTrue(keypad.initialized);
        // The keypad takes the name "L" plus the lock id.
        assertEquals("L800005", keypad.name);
    }

    @Test
    public void lockerIsResetAndDeletedFromTheLockCloud() throws Exception {
        // A locker has no specialValue set, so only its time and delete entries appear.
        LocksTest.lock(800006, "Locker 6", -60).scene = comfuncs._s_sbox;
        main m = l.signIn("S", 800006);
        click(l.row(m, 800006).sett_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._lockmenu._visible));
        // a locker's menu: its time and deleting it
        assertTrue(LocksTest.findAll(m, "Generate passcode").isEmpty());
        LoginTest.answerYes("Delete the lock?");
        click(m._dellock_btn.getObject());
        l.awaitToast("Lock deleted");
        assertNull(LoginTest.cloud.lock(800006));
        // Deleted from both the lock cloud and the device.
        assertNull(device(800006));
        // the list reloads without it
        assertTrue(l.t.host.runUntil(20000, () -> m._locklist._elements.getSize() == 0));
    }

    @Test
    public void firmwareIsReadThenUpdatedWithItsProgress() throws Exception {
        // Put in range first; menu is then called with signal 0.
        LocksTest.inRange(800012, -60);
        // The confirmation question shows "5,1,2" as version 5.1.2.
        device(800012).version = "5,1,2";
        device(800012).features.add(6);
        main m = menu(800012, 0, 0);
        LoginTest.answerYes("Firmware version 5.1.2");
        click(m._fw_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> "6,0,0".equals(device(800012).version)));
        assertEquals("Room 800012|Firmware updated", l.t.awaitMsgbox("Firmware updated"));
    }

    @Test
    public void theLocksFeaturesChooseTheButtons() throws Exception {
        LocksTest.lock(800008, "Safe 8", -60).scene = comfuncs._s_safe;
        // PASSCODES alone shows the passcode buttons but neither the freeze nor the keypad button.
        LocksTest.lock(800007, "Room 7", -60).specialValue = PASSCODES;
        main m = l.signIn("S", 800007, 800008);
        click(l.row(m, 800007).sett_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._lockmenu._visible));
        assertTrue(((View) m._genpass_btn.getObject()).isShown() && ((View) m._mngpass_btn.getObject()).isShown());
        assertFalse(((View) m._freeze_btn.getObject()).isShown() || ((View) m._wkbd_btn.getObject()).isShown());
        // Closes the menu with result -3 before the safe's menu is opened.
        m._lockmenu._close(-3);
        // a safe has only its time
        click(l.row(m, 800008).sett_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._lockmenu._visible));
        assertEquals(1, LocksTest.findAll(m, "Lock time").size());
        assertTrue(LocksTest.findAll(m, "Generate passcode").isEmpty());
    }

    @Test
    public void aLockOutOfRangeKeepsItsTime() throws Exception {
        // With signal 0 the lock is out of range, so the time job fails.
        main m = menu(800009, 0, 0);
        click(m._hora_btn.getObject());
        l.awaitToast("no such device in range");
    }

    @Test
    public void aPasscodeTheLockHoldsAlreadyIsNotRegistered() throws Exception {
        main m = menu(800010, PASSCODES, -60);
        // The lock already holds 5555 before the form asks for it.
        device(800010).passcodes.put("5555", new long[] { 0, 0 });
        click(m._genpass_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._genpass._dialog._visible));
        ((EditText) m._genpass._codigo_txt.getObject()).setText("5555");
        click(m._genpass._dialog._getbutton(-1).getObject());
        l.awaitToast("passcode already exists");
        // The lock refused the duplicate, so nothing reached the cloud.
        assertTrue(LoginTest.cloud.lock(800010).passcodes.isEmpty());
    }

    /** A custom passcode through the weekly form on the days given, from and to the whole hours given; the lock cloud's passcode. */
    Map<String, String> weeklyPasscode(int lockId, String code, int from, int to, String... days) throws Exception {
        main m = menu(lockId, PASSCODES, -60);
        click(m._ctmpass_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._genpass._dialog._visible));
        ScreenActions ui = new ScreenActions(l.t.host);
        click(m._genpass._ciclic_btn.getObject());
        for (String day : days)
            ui.beside(day).performClick();
        for (String end : new String[] { "From", "To" }) {
            ui.beside(end).performClick();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // Whole hours only: the hour comes from from or to, and the minute is 0.
            time.updateTime(end.equals("From") ? from : to, 0);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // OK closes the weekly form and returns to the passcode dialog.
        ui.tap("OK");
        ((EditText) m._genpass._codigo_txt.getObject()).setText(code);
        click(m._genpass._dialog._getbutton(-1).getObject());
        assertEquals("Passcode created|" + code, l.t.awaitMsgbox(code));
        return LoginTest.cloud.lock(lockId).passcodes.get(0);
    }

    @Test
    public void customPasscodesDaysAndHoursReachTheLockCloud() throws Exception {
        Map<String, String> p = weeklyPasscode(800013, "2468", 0, 17, "Monday", "Wednesday");
        // Monday and Wednesday become [1, 3]; hours 0 and 17 become 00:00:00 and 17:00:00.
        assertEquals(Arrays.asList("2468", "[1, 3]", "00:00:00", "17:00:00"),
                Arrays.asList(p.get("password"), p.get("weekdays"), p.get("stime"), p.get("etime")));
    }

    @Test
    public void aCustomPasscodeToMidnightRunsToTheEndOfTheDay() throws Exception {
        Map<String, String> p = weeklyPasscode(800014, "1357", 8, 0, "Friday");
        // An end of 0 (midnight) becomes 23:59:59, the last second of the same day, not a time
        // before the start.
        assertEquals(Arrays.asList("08:00:00", "23:59:59"), Arrays.asList(p.get("stime"), p.get("etime")));
    }

    @Test
    public void customPasscodeConfirmedWithoutItsCodeIsNotCreated() throws Exception {
        main m = menu(800011, PASSCODES, -60);
        click(m._ctmpass_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._genpass._dialog._visible));
        // The dialog is confirmed with no code typed.
        click(m._genpass._dialog._getbutton(-1).getObject());
        l.awaitToast("Incomplete data");
        assertTrue(device(800011).passcodes.isEmpty());
    }
}
