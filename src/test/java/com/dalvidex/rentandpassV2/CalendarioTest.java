/*
 * Drives the bookings calendar under Robolectric, using LoginTest's database, lock cloud and
 * AppHost. Each test creates a hotel and a lock cloud user holding eKeys of two rooms. It signs
 * the owner in, opens the calendar from the menu, and then inserts bookings or fills in the
 * new-booking form. It checks what the screen shows, the rows written, the mail intent handed to
 * another app and a guest's later sign-in. ownerOpensTheMenu must run first because it sets hotel,
 * uid and ui for the other helpers. The cloud is started once per class, and each test's bookings
 * are deleted in close.
 */
package com.dalvidex.rentandpassV2;

import static com.dalvidex.rentandpassV2.ScreenActions.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.DateTime;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bookings calendar (calendario) and a new booking (crearreserva), from the hotel menu's "Calendar". */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {
    /**
     * Lock ids of the two rooms, added to the cloud before each test and granted to the owner's
     * cloud account.
     */
    static final int ROOM_101 = 810101, ROOM_102 = 810102;
    final LoginTest app = new LoginTest();
    ScreenActions ui;
    /**
     * The id addHotel returns; the booking inserts, the checks and the delete in close all filter
     * on it.
     */
    Object hotel;
    /**
     * 1000000 plus the hotel id, e.g. hotel 42 gives uid 1000042, so each test's cloud user is
     * distinct; also stored as the bookings' remitente.
     */
    int uid;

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
        LoginTest.cloud.addLock(ROOM_101, "L" + ROOM_101, "Room 101", "C1:0C:00:01:01:01", "data-101");
        LoginTest.cloud.addLock(ROOM_102, "L" + ROOM_102, "Room 102", "C1:0C:00:01:01:02", "data-102");
    }

    @After
    public void close() throws Exception {
        // Bookings are removed before app.close so the next test's hotel starts with none.
        app.insert("DELETE FROM reservas WHERE hotel_id = ?", hotel);
        app.close();
    }

    /**
     * Signs in the owner of a new hotel, whose lock cloud account (its uid made unique by the hotel's id) holds eKeys of
     * both rooms, and opens the calendar from the menu.
     */
    calendario ownerOpensTheCalendar() throws Exception {
        ownerOpensTheMenu();
        return openCalendar();
    }

    void ownerOpensTheMenu() throws Exception {
        hotel = app.addHotel("Hotel Cal", 0);
        // The hotel id read back as text and parsed, so hotel must be an id whose string form is a
        // plain integer.
        uid = 1000000 + Integer.parseInt(hotel.toString());
        String apiUser = "owner" + uid + "@cal";
        LoginTest.cloud.addUser(uid, apiUser, "cloud-pw");
        LoginTest.cloud.addKey(apiUser, ROOM_101, 0, 0);
        LoginTest.cloud.addKey(apiUser, ROOM_102, 0, 0);
        login l = app.loginScreen();
        // The owner's row has type 'P', the password hashed by the database's SHA1, and the cloud
        // password encoded as the app reads it; insert's returned value is the reference the owner
        // signs in with.
        String ref = app.insert("INSERT INTO rap_usuario_cld (hotel_id, usuario, secrethash, tipo, apiusername, passwordapi)"
                + " VALUES (?, 'owner', SHA1('pw'), 'P', ?, ?)", hotel, apiUser, crypdecryp._encodekeyed(l.activityBA, "cloud-pw", ""));
        LoginTest.signIn(l, ref, "pw");
        main m = app.signedIn();
        // The menu is only used once lockSettings holds two entries, meaning both room eKeys have
        // come from the cloud.
        assertTrue(app.host.runUntil(20000, () -> comfuncs.lockSettings.IsInitialized() && comfuncs.lockSettings.getSize() == 2));
        ui = new ScreenActions(app.host);
        ((View) m._menu_btn.getObject()).performClick();
    }

    calendario openCalendar() throws Exception {
        ui.tap("Calendar");
        // The screen description is the failure message, so a timeout shows what was in front
        // instead.
        assertTrue(app.host.describe(), app.host.runUntil(20000, () -> app.host.front() instanceof calendario));
        return calendario.mostCurrent;
    }

    void booking(int lockId, String name, long start, long end) throws Exception {
        // locknames is a bracketed list of one lock id, e.g. "[810101]", and every booking shares
        // the reference REF00001.
        app.insert("INSERT INTO reservas (hotel_id, fechaini, fechafin, remitente, locknames, nombrecompleto, referencia)"
                + " VALUES (?, ?, ?, ?, ?, ?, 'REF00001')", hotel, start, end, uid, "[" + lockId + "]", name);
    }

    /** Taps a day of the month shown on the calendar. */
    void tapDay(calendario c, long day) throws Exception {
        // Only the day number is matched, so this works for any month the calendar shows.
        String number = String.valueOf(DateTime.GetDayOfMonth(day));
        ViewGroup month = (ViewGroup) c._ascalendaradvanced1._mbase.getObject();
        for (int i = 0; i < month.getChildCount(); i++) {
            View v = month.getChildAt(i);
            // Cells not at full alpha are skipped, so a faded cell showing the same number is
            // never tapped; if nothing matches, no click happens and no error is raised.
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(number) && v.getAlpha() == 1f) {
                v.performClick();
                // Gives the click's handlers 300 ms of main-thread time before returning.
                app.host.runUntil(300, null);
                return;
            }
        }
    }

    /**
     * Local midnight of today, so the stored start has no time part.
     */
    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void calendarShowsARoomsBookingsOfTheDayTappedAndChangesMonth() throws Exception {
        long now = System.currentTimeMillis();
        calendario c = ownerOpensTheCalendar();
        // Room 101 is booked from yesterday to the day after tomorrow and Room 102 from now to
        // tomorrow, so each room has one booking covering today.
        booking(ROOM_101, "Lopez, Ana", now - LoginTest.DAY, now + 2 * LoginTest.DAY);
        booking(ROOM_102, "Ruiz, Eva", now, now + LoginTest.DAY);
        // the bookings are read for the room in the combo; the first room is chosen on opening
        c._room_box._cmbbox.setSelection(1);
        // Bookings are reloaded for the selected room only, so once Room 102 is chosen exactly one
        // booking is listed.
        assertTrue(app.host.runUntil(20000, () -> c._reservas.getSize() == 1));
        assertEquals("Room 102", c._room_box._cmbbox.getSelectedItem());
        tapDay(c, now);
        // awaitMsgbox returns title and text joined by "|"; the text is the guest's name and the
        // stay's dates formatted by DateTime.Date.
        assertEquals("Bookings|Ruiz, Eva\n" + DateTime.Date(now) + " - " + DateTime.Date(now + LoginTest.DAY) + "\n",
                app.awaitMsgbox("Ruiz"));
        c._room_box._cmbbox.setSelection(0);
        assertTrue(app.host.runUntil(20000, () -> c._reservas.getSize() == 1 && ((calendario._reserva) c._reservas.Get(0)).name.startsWith("Lopez")));
        tapDay(c, now);
        assertEquals("Bookings|Lopez, Ana\n" + DateTime.Date(now - LoginTest.DAY) + " - " + DateTime.Date(now + 2 * LoginTest.DAY) + "\n",
                app.awaitMsgbox("Lopez"));
        // the next month: its name in the subtitle
        ui.tap(">");
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The subtitle is compared with the next month formatted with a US month name.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(next.getTime()), c._subtitulo_lbl.getText());
    }

    /** The calendar's Add, then the day tapped: the form of the new booking. */
    void newBookingOn(calendario c, long day) throws Exception {
        // Add first asks for the start date; tapping a day then opens the form, which is found by
        // its "New check-in" text.
        ui.tap("+");
        assertEquals("Information|Select the start date", app.awaitMsgbox("start date"));
        tapDay(c, day);
        ui.find("New check-in");
    }

    @Test
    public void newBookingIsSavedAndSentToTheGuestWhoSignsInWithIt() throws Exception {
        calendario c = ownerOpensTheCalendar();
        long day = today();
        newBookingOn(c, day);
        ui.type("Name:", "Marta");
        ui.type("Last name:", "Soler");
        ui.type("Email", "marta@example.com");
        ui.tick("Room 102");
        ui.tap("Save & Send");
        assertTrue(app.host.runUntil(20000, () -> "New booking created".equals(ShadowToast.getTextOfLatestToast())));
        // the booking, for three days from the day tapped, and the guest's access under its reference
        String fmt = "yyyy-MM-dd HH:mm:ss";
        // The stay runs from the tapped day to three days later (DateTime.Add adds years, months
        // and days); the rows read back carry a ".0" fraction.
        String stay = new SimpleDateFormat(fmt).format(day) + ".0|" + new SimpleDateFormat(fmt).format(DateTime.Add(day, 0, 0, 3)) + ".0";
        String booking = rows(app.db, "SELECT fechaini, fechafin, remitente, locknames, nombrecompleto, referencia FROM reservas WHERE hotel_id = ?", hotel);
        // The name is stored as "Last, First", and the booking lists only the ticked room.
        assertTrue(booking, booking.startsWith(stay + "|" + uid + "|[" + ROOM_102 + "]|Soler, Marta|"));
        // The reference is the last column selected and must be eight characters long.
        String reference = booking.substring(booking.lastIndexOf('|') + 1);
        assertEquals(8, reference.length());
        // The guest is a user of type 'H' whose user name is the booking reference.
        String guest = rows(app.db, "SELECT localizador, secrethash, fecini, fecfin, apiusername FROM rap_usuario_cld WHERE usuario = ? AND tipo = 'H'", reference);
        // the welcome email: the booking reference to sign in with, the access code and the lock cloud account
        assertEquals(1, app.host.otherApps.size());
        Intent mail = app.host.otherApps.get(0);
        // The "@" of the address is encoded as %40 in the mailto URI.
        assertEquals("mailto:marta%40example.com", mail.getDataString());
        assertEquals("Welcome to Hotel Cal", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body carries the booking number, a six-digit access code and the cloud user name,
        // each on its own line.
        Matcher m = Pattern.compile("Booking: (\\d+)\nAccess code: (\\d{6})\nUser: (\\S+)\n").matcher(mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), m.find());
        // The guest row must hold the mailed number as localizador, the database's SHA1 of the
        // mailed code, the same stay and the mailed user name.
        assertEquals(m.group(1) + "|" + rows(app.db, "SELECT SHA1(?)", m.group(2)) + "|" + stay + "|" + m.group(3), guest);
        // the guest signs in with them and holds the eKey of the room booked
        LoginTest.firstStart();
        // The guest signs in from a fresh start with the number and code from the mail.
        LoginTest.signIn(app.loginScreen(), m.group(1), m.group(2));
        app.signedIn();
        // The guest gets exactly one eKey, so only the booked room is granted.
        assertTrue(app.host.runUntil(20000, () -> comfuncs.lockSettings.IsInitialized() && comfuncs.lockSettings.getSize() == 1));
        assertEquals(ROOM_102, ((comfuncs._ekeytype) comfuncs.lockSettings.Get("L" + ROOM_102)).lockId);
    }

    @Test
    public void cancelledFormAddsNothingAndAnEmptyOneIsCreatedAsItIs() throws Exception {
        calendario c = ownerOpensTheCalendar();
        newBookingOn(c, today());
        ui.tap("Cancel");
        app.host.runUntil(1000, null);
        // An empty result means no booking row exists for the hotel.
        assertEquals("", rows(app.db, "SELECT id FROM reservas WHERE hotel_id = ?", hotel));
        // no name, no room, no email: Create stores it so, with no lock granted and no mail
        newBookingOn(c, today());
        ui.tap("Create");
        assertTrue(app.host.runUntil(20000, () -> "New booking created".equals(ShadowToast.getTextOfLatestToast())));
        // The empty lock list is stored as "[]", and the blank last and first names joined by ", "
        // give ", ".
        assertEquals("[]|, ", rows(app.db, "SELECT locknames, nombrecompleto FROM reservas WHERE hotel_id = ?", hotel));
        // A guest user of type 'H' is still created under the booking's reference.
        assertEquals("H", rows(app.db, "SELECT u.tipo FROM reservas r JOIN rap_usuario_cld u ON u.usuario = r.referencia WHERE r.hotel_id = ?", hotel));
        assertTrue(app.host.otherApps.isEmpty());
    }

    @Test
    public void unreachableDatabaseClosesTheCalendarAndMainChecksTheConnection() throws Exception {
        // Binding to port 0 and closing at once yields a free local port, where a connection is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            ownerOpensTheMenu();
            // Only the database port is switched, after sign-in, so just the calendar's own query
            // fails.
            login._dbport2 = String.valueOf(closed.getLocalPort());
            ui.tap("Calendar");
            // Waits for both the server message and main coming back to the front, since the
            // calendar closes after the error.
            assertTrue(app.host.runUntil(30000, () -> !ScreenActions.told("server").isEmpty() && app.host.front() instanceof main));
            assertEquals("Error|There is a problem with the server.\nPlease try again later", ScreenActions.told("server"));
            assertFalse(main._serverunreachable);
        } finally {
            // The real port is restored in finally so later tests reach the database even when
            // this one fails.
            login._dbport2 = LoginTest.servers.getProperty("db.port");
        }
    }
}
