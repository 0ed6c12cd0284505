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
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The emergency mechatronic key from the menu's entry, on stand-in keys in range (the native library bleKey). */
@RunWith(RobolectricTestRunner.class)
public class MecKeyTest {
    AppHost host;
    menu menu;

    @Before
    public void start() throws Exception {
        Radio.clear();
        LoginTest.firstStart();
        host = AppHost.launch();
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof login));
        menu = lockCloudMenu();
    }

    /** The menu of a lock cloud session, as the app creates it on its screen (here the login screen's). */
    static menu lockCloudMenu() throws Exception {
        menu m = new menu();
        m._initialize(login.mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                login.mostCurrent.getWindow().getDecorView().findViewById(android.R.id.content)), login.getObject());
        return m;
    }

    @After
    public void stop() {
        LoginTest.firstStart();
        login._regcode = login._syscode = "";
    }

    /** The message box in front, once one with this text shows. */
    AlertDialog dialog(String text) throws Exception {
        assertTrue(host.describe() + comfuncs.logBuffer.ToString(), host.runUntil(60000, () -> LoginTest.msgbox().contains(text)));
        return LoginTest.box();
    }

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
        LoginTest.answerYes("Create key");
        menu._meckeys_btn_click();
        validUntil(until);
    }

    void validUntil(Calendar until) throws Exception {
        AlertDialog date = dialog("Valid until");
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(until.get(Calendar.YEAR), until.get(Calendar.MONTH),
                until.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog time = dialog("Select time");
        TimePicker picker = find(time.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(until.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(until.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An emergency key on the key in range with the codes of the site signed in. */
    String emergencyKey(String regCode, String sysCode) throws Exception {
        login._regcode = regCode;
        login._syscode = sysCode;
        createKey(inDays(3, 18, 30));
        return scanAndAwaitMessage("|");
    }

    /** Keys advertise while the scan dialog shows; returns the message the dialog ends with. */
    String scanAndAwaitMessage(String text) throws Exception {
        assertTrue(host.runUntil(20000, Radio::advertise));
        AlertDialog box = dialog(text);
        String shown = LoginTest.msgbox();
        box.dismiss();
        return shown;
    }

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
        assertEquals("Success|Emergency key created successfully", emergencyKey("5151", "7373"));
        assertEquals(null, Radio.connections.get(far));
        assertTrue(Radio.connections.get(near) >= 1);
    }

    @Test
    public void longPressResetsTheKeyToTheFactoryCodesAndRegistersItAgain() throws Exception {
        Radio.device("B03009KEY", -50);
        assertEquals("Success|Emergency key created successfully", emergencyKey("5151", "7373"));
        LoginTest.answerYes("Reset key");
        menu._meckeys_btn_longclick();
        assertEquals("Success|Key reset successfully", scanAndAwaitMessage("|"));
        // back in the factory state, the key takes another site's codes
        assertEquals("Success|Emergency key created successfully", emergencyKey("8080", "9090"));
    }

    @Test
    public void serviceKeyRunsWhenCalled() throws Exception {
        Radio.device("B03009KEY", -50);
        meckeydiag d = new meckeydiag();
        d._initialize(login.mostCurrent.activityBA, (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) menu._menupanel.getObject()));
        d._createservicekey(7);
        validUntil(inDays(1, 9, 0));
        assertEquals("Success|Open key created successfully", scanAndAwaitMessage("|"));
    }

    @Test
    public void noKeyInRange() throws Exception {
        Radio.device("LOCK01", -40);
        assertEquals("Error|Sorry, no mechatronic keys were found nearby", emergencyKey("5151", "7373"));
        assertTrue(Radio.connections.isEmpty());
    }

    @Test
    public void aKeyOfAnotherSiteRefusesTheSiteCodes() throws Exception {
        Radio.device("B03009KEY", -50);
        assertEquals("Success|Emergency key created successfully", emergencyKey("8080", "9090"));
        assertEquals("Error|TIMEOUT", emergencyKey("5151", "7373"));
    }

    @Test
    public void aKeyThatWouldEndBeforeItStartsIsRefused() throws Exception {
        Radio.device("B03009KEY", -50);
        createKey(inDays(0, 0, 0));
        assertEquals("Error|4", scanAndAwaitMessage("|"));
    }
}
