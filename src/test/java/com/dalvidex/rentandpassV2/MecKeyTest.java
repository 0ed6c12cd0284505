/*
 * Exercises the lock cloud menu's emergency mechatronic key under Robolectric, against a cloud
 * started once for the class and keys simulated by Radio. Each test resets Radio, opens the app
 * through a MenuTest instance, adds the devices it needs and signs in an administrator whose hotel
 * carries given site codes. createKey and validUntil answer the warning, date and time dialogs in
 * order. scanAndAwaitMessage then lets devices advertise and returns the "title|message" text of
 * the box the scan ends with. signIn replaces host and menu, so later helpers act on the newest
 * session.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The emergency mechatronic key from the lock cloud menu's entry, which an administrator of a hotel with a mechatronic
 * site sees, on stand-in keys in range (the native library bleKey).
 */
@RunWith(RobolectricTestRunner.class)
public class MecKeyTest {
    /**
     * Owns the app under test; its open and close bracket every test, and its menu helpers are
     * reused here.
     */
    final MenuTest ui = new MenuTest();
    AppHost host;
    /**
     * Non-null once a test has signed in; signIn uses this to close that session first.
     */
    menu menu;

    @BeforeClass
    public static void startCloud() throws Exception {
        LoginTest.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        LoginTest.stopCloud();
    }

    @Before
    public void start() throws Exception {
        // Radio is reset before the app opens, so a test sees only the devices it adds after this.
        Radio.clear();
        ui.open();
    }

    @After
    public void stop() throws Exception {
        ui.close();
    }

    /** An administrator of a new hotel whose site has these codes signs in from main's start; the lock cloud menu. */
    menu signIn(String regCode, String sysCode) throws Exception {
        String ref = ui.app.addUser("Hotel Mar", "A", "pw", null, null);
        // Sets the site codes on the hotel joined to the new user's row, before the sign-in that
        // reads them.
        ui.app.insert("UPDATE establecimientos h JOIN rap_usuario_cld u ON u.hotel_id = h.id SET regcode = ?, syscode = ?"
                + " WHERE localizador = ?", regCode, sysCode, ref);
        // A second sign-in in a test closes the current session and continues from the login
        // screen that closing leaves in front.
        if (menu != null)
            ui.closeSession(menu._exit_btn);
        LoginTest.signIn(menu != null ? login.mostCurrent : ui.app.loginScreen(), ref, "pw");
        host = ui.app.host;
        return menu = ui.adminMenu(ui.app.signedIn());
    }

    /** The message box in front, once one with this text shows. */
    AlertDialog dialog(String text) throws Exception {
        // Waits up to 60000 ms; on failure the message carries the host's state and the log
        // buffer.
        assertTrue(host.describe() + comfuncs.logBuffer.ToString(), host.runUntil(60000, () -> LoginTest.msgbox().contains(text)));
        return LoginTest.box();
    }

    /**
     * Depth-first search that includes v itself and returns the first view of the type, or null if
     * there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null)
                return t;
        }
        return null;
    }

    /** The menu's emergency key entry: Continue on its warning, then the date and time the key is valid until. */
    void createKey(Calendar until) throws Exception {
        // The Yes answer is queued before the click because the warning only shows once the entry
        // is pressed.
        LoginTest.answerYes("Create key");
        MenuTest.click(menu._meckeys_btn);
        validUntil(until);
    }

    void validUntil(Calendar until) throws Exception {
        AlertDialog date = dialog("Valid until");
        // Calendar.MONTH is zero-based, as is the month DatePicker.updateDate takes, so it passes
        // unchanged.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(until.get(Calendar.YEAR), until.get(Calendar.MONTH),
                until.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time dialog appears only after the date dialog's positive button.
        AlertDialog time = dialog("Select time");
        TimePicker picker = find(time.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(until.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(until.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An emergency key on the key in range, written with the codes of the site signed in. */
    String emergencyKey() throws Exception {
        // A validity end three days ahead at 18:30, so it is always after the current time.
        createKey(inDays(3, 18, 30));
        // Every box's text joins title and message with "|", so this waits for whatever box ends
        // the scan.
        return scanAndAwaitMessage("|");
    }

    /** Keys advertise while the scan dialog shows; returns the message the dialog ends with. */
    String scanAndAwaitMessage(String text) throws Exception {
        assertTrue(host.runUntil(20000, Radio::advertise));
        AlertDialog box = dialog(text);
        String shown = LoginTest.msgbox();
        // The box is dismissed so the next wait doesn't match this one.
        box.dismiss();
        return shown;
    }

    /**
     * Seconds and milliseconds keep the current time's; inDays(0, 0, 0) is today's midnight,
     * already past.
     */
    static Calendar inDays(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    @Test
    public void emergencyKeyGoesToTheNearestKey() throws Exception {
        String far = Radio.device("B03009FAR", -80);
        String near = Radio.device("B03009NEAR", -45);
        Radio.device("OTHER", -30);
        signIn("5151", "7373");
        assertEquals("Success|Emergency key created successfully", emergencyKey());
        assertEquals(null, Radio.connections.get(far));
        // Of the two keys, only the one with the stronger signal (-45 against -80) is connected.
        assertTrue(Radio.connections.get(near) >= 1);
    }

    @Test
    public void longPressResetsTheKeyToTheFactoryCodesAndRegistersItAgain() throws Exception {
        Radio.device("B03009KEY", -50);
        signIn("8080", "9090");
        assertEquals("Success|Emergency key created successfully", emergencyKey());
        LoginTest.answerYes("Reset key");
        ((View) menu._meckeys_btn.getObject()).performLongClick();
        assertEquals("Success|Key reset successfully", scanAndAwaitMessage("|"));
        // back in the factory state, the key takes another site's codes
        signIn("5151", "7373");
        assertEquals("Success|Emergency key created successfully", emergencyKey());
    }

    @Test
    public void serviceKeyRunsWhenCalled() throws Exception {
        Radio.device("B03009KEY", -50);
        signIn("5151", "7373");
        meckeydiag d = new meckeydiag();
        d._initialize(main.mostCurrent.activityBA, (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) menu._menupanel.getObject()));
        d._createservicekey(7);
        validUntil(inDays(1, 9, 0));
        assertEquals("Success|Open key created successfully", scanAndAwaitMessage("|"));
    }

    @Test
    public void noKeyInRange() throws Exception {
        Radio.device("LOCK01", -40);
        signIn("5151", "7373");
        assertEquals("Error|Sorry, no mechatronic keys were found nearby", emergencyKey());
        assertTrue(Radio.connections.isEmpty());
    }

    @Test
    public void aKeyOfAnotherSiteRefusesTheSiteCodes() throws Exception {
        Radio.device("B03009KEY", -50);
        signIn("8080", "9090");
        assertEquals("Success|Emergency key created successfully", emergencyKey());
        signIn("5151", "7373");
        // The key now holds 8080/9090, so the 5151/7373 session gets no answer from it and ends in
        // a timeout.
        assertEquals("Error|TIMEOUT", emergencyKey());
    }

    @Test
    public void aKeyThatWouldEndBeforeItStartsIsRefused() throws Exception {
        Radio.device("B03009KEY", -50);
        signIn("5151", "7373");
        createKey(inDays(0, 0, 0));
        // A validity end already past is refused by the key with an error box.
        assertEquals("Error|4", scanAndAwaitMessage("|"));
    }
}
