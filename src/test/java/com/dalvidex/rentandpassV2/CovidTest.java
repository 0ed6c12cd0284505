/*
 * Tests the COVID-19 report form opened from the login screen. A stay list is placed in
 * main._keystore under "covidata", each stay a map with only a hotel_id. The form needs a
 * positive-test day within the last 20 days and the consent box ticked. The test then expects each
 * stay's hotel to receive an XML report in hoteles.positivo_covid, and hotels without a report
 * read as "null". Refusals and results are checked through toasts, and the stays are removed after
 * each test.
 */
package com.dalvidex.rentandpassV2;

import static com.dalvidex.rentandpassV2.ScreenActions.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.net.ServerSocket;
import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The COVID-19 report, from the login screen's button, written to the hotels of the stays kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CovidTest {
    /**
     * Label beside the consent checkbox, used to find and click it.
     */
    static final String CONSENT = "I agree that the hotels I stayed at are notified";
    final LoginTest app = new LoginTest();
    ScreenActions ui;

    @BeforeClass
    public static void startCloud() throws Exception {
        LoginTest.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        LoginTest.stopCloud();
    }

    @Before
    public void open() throws Exception {
        app.open();
        app.loginScreen();
        ui = new ScreenActions(app.host);
    }

    @After
    public void close() throws Exception {
        // Removes the stays so they do not carry over into the next test.
        main._keystore._remove("covidata");
        app.close();
    }

    /** The stays kept in the store covidata, one a hotel. */
    static void stays(Object... hotels) throws Exception {
        List l = new List();
        l.Initialize();
        for (Object h : hotels) {
            Map stay = new Map();
            stay.Initialize();
            stay.Put("hotel_id", h);
            l.Add(stay.getObject());
        }
        main._keystore._put("covidata", l.getObject());
    }

    /** Picks the day of the positive test, that many days ago. */
    void positiveDaysAgo(int days) throws Exception {
        ui.beside("Date of the positive test").performClick();
        // The click opens a DatePickerDialog, taken as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        // Calendar months are zero-based, as DatePickerDialog.updateDate expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    String report(Object hotel) throws Exception {
        return rows(app.db, "SELECT positivo_covid FROM hoteles WHERE id = ?", hotel);
    }

    /** Runs until the hotel has a report. */
    boolean reported(Object hotel) throws Exception {
        return app.host.runUntil(20000, () -> {
            try {
                // A failing query counts as not yet reported, so the wait goes on until the
                // timeout.
                return !report(hotel).equals("null");
            } catch (Exception e) {
                return false;
            }
        });
    }

    boolean toast(String text) throws Exception {
        return app.host.runUntil(20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportIsWrittenToEachHotelOfTheStays() throws Exception {
        // Three hotels but only two stays, so the third must get no report.
        Object mar = app.addHotel("Hotel Mar", 0), sol = app.addHotel("Hotel Sol", 0), rio = app.addHotel("Hotel Rio", 0);
        stays(mar, sol);
        ui.tap("COVID-19");
        positiveDaysAgo(5);
        ui.beside(CONSENT).performClick();
        ui.tap("Validate");
        assertTrue(toast("Your data has been sent successfully"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -5);
        // Setting the fields leaves the milliseconds as they were, so the division and
        // multiplication by 1000 drop them, giving local midnight five days ago.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        String answers = "<Dday>" + day.getTimeInMillis() / 1000 * 1000 + "</Dday>\n<acepto>true</acepto>\n</COVID-19>";
        // The check waits for Hotel Sol's report, then reads both.
        assertTrue(reported(sol));
        assertEquals("<COVID-19>\n<hotel_id>" + mar + "</hotel_id>\n" + answers, report(mar).trim());
        assertEquals("<COVID-19>\n<hotel_id>" + sol + "</hotel_id>\n" + answers, report(sol).trim());
        assertEquals("null", report(rio));
    }

    @Test
    public void aGuestsSignInKeepsTheStayThatTheReportReaches() throws Exception {
        long now = System.currentTimeMillis();
        // A guest user valid from a day ago to a day ahead; signing in stores the hotel in
        // login._hotel_id.
        LoginTest.signIn(login.mostCurrent, app.addUser("Hotel Mar", "H", "pw", now - LoginTest.DAY, now + LoginTest.DAY), "pw");
        main m = app.signedIn();
        Object mar = login._hotel_id;
        // Close session: back to the login screen, the stays kept
        ((android.view.View) m._menu_btn.getObject()).performClick();
        ui.tap("Close session");
        // The form is only opened once the login screen is in front and no longer paused.
        assertTrue(app.host.runUntil(20000, () -> app.host.front() instanceof login && !login.processBA.isActivityPaused()));
        ui.tap("COVID-19");
        positiveDaysAgo(5);
        ui.beside(CONSENT).performClick();
        ui.tap("Validate");
        assertTrue(reported(mar));
        assertTrue(report(mar), report(mar).startsWith("<COVID-19>\n<hotel_id>" + mar + "</hotel_id>"));
    }

    @Test
    public void aDayOutsideTheLastTwentyOrNoConsentIsRefusedAndNoStaysNoReport() throws Exception {
        Object mar = app.addHotel("Hotel Mar", 0);
        stays(mar);
        ui.tap("COVID-19");
        // 25 days ago is outside the 20-day window, so the form refuses it in the message the code
        // shows.
        positiveDaysAgo(25);
        ui.beside(CONSENT).performClick();
        ui.tap("Validate");
        assertTrue(toast("La fecha debe estar dentro de un periodo de 20 d\u00edas hasta hoy"));
        // Clicking the consent again unticks it, so this second refusal is for the missing
        // consent.
        positiveDaysAgo(2);
        ui.beside(CONSENT).performClick();
        ui.tap("Validate");
        assertTrue(toast("Debe aceptar las condiciones"));
        // the form stays up after each refusal; Cancel sends nothing
        ui.tap("Cancel");
        assertEquals("null", report(mar));
        // With no stays left, a valid and consented form has no hotel to write to.
        main._keystore._remove("covidata");
        ui.tap("COVID-19");
        positiveDaysAgo(2);
        ui.beside(CONSENT).performClick();
        ui.tap("Validate");
        assertTrue(toast("You have not been staying in any hotel in the last 20 days"));
    }

    @Test
    public void unreachableDatabaseStillSaysSentAndWritesNothing() throws Exception {
        Object mar = app.addHotel("Hotel Mar", 0);
        stays(mar);
        // Binding to port 0 and closing at once yields a free local port, where a connection is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            login._dbport2 = String.valueOf(closed.getLocalPort());
            ui.tap("COVID-19");
            positiveDaysAgo(3);
            ui.beside(CONSENT).performClick();
            ui.tap("Validate");
            // the code tells it before the database answers; the failure is only logged
            assertTrue(toast("Your data has been sent successfully"));
            // The failed write shows only as a false result in comfuncs.logBuffer.
            assertTrue(app.host.runUntil(20000, () -> comfuncs.logBuffer.ToString().contains("update COVID finished: false")));
        } finally {
            // The real port is restored in finally so later tests reach the database again.
            login._dbport2 = LoginTest.servers.getProperty("db.port");
        }
        // The hotel is read after the port is restored, and it still has no report.
        assertEquals("null", report(mar));
    }
}
