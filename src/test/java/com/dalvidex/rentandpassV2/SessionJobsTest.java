package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import anywheresoftware.b4a.keywords.DateTime;

import com.ttlock.standin.StandInDevices;

import java.net.DatagramSocket;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import landiscovery.DiscoveryResponder;

/** About (the app, the hotel, the local server found by UDP broadcast), the guest's check-in form and the hotel log. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    final LoginTest app = new LoginTest();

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
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    /** A staff user of a new hotel signs in and opens About from the menu, the broadcast going to udpPort. */
    about openAbout(int udpPort) throws Exception {
        String ref = app.addUser("Hotel Mar", "S", "staffpw", null, null);
        LoginTest.signIn(app.loginScreen(), ref, "staffpw");
        main m = app.signedIn();
        main._serverconfig.Put("udp.port", String.valueOf(udpPort));
        ((View) m._menu_btn.getObject()).performClick();
        assertTrue(app.host.runUntil(20000, () -> m._menu._info_btn.IsInitialized()));
        ((View) m._menu._info_btn.getObject()).performClick();
        assertTrue(app.host.describe(), app.host.runUntil(20000, () -> app.host.front() instanceof about
                && about.mostCurrent._hotel_lbl.IsInitialized()));
        return about.mostCurrent;
    }

    @Test
    public void aboutShowsTheAppTheHotelAndTheServerThatAnswers() throws Exception {
        DiscoveryResponder server = DiscoveryResponder.start(0);
        try {
            about a = openAbout(server.port());
            assertEquals("Rent and Pass 2.0", a._appname_lbl.getText());
            assertEquals("Version: 1 - 2.0", a._build_lbl.getText());
            assertEquals("Hotel Mar", a._hotel_lbl.getText());
            assertTrue(app.host.describe(), app.host.runUntil(5000, () -> a._server_lbl.getText().length() > 0));
            assertEquals("Server: 127.0.0.1", a._server_lbl.getText());
            assertTrue(app.host.describe(), app.host.describe().contains("Made with \uf004 in B4X"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void noAnswerToTheBroadcastShowsNoServer() throws Exception {
        int silent;
        try (DatagramSocket s = new DatagramSocket(0)) {
            silent = s.getLocalPort();
        }
        about a = openAbout(silent);
        app.host.runUntil(1500, null);
        assertEquals("", a._server_lbl.getText());
    }

    @Test
    public void guestFillsInTheCheckInFormOnce() throws Exception {
        long now = System.currentTimeMillis();
        String ref = app.addUser("Hotel Luna", "H", "pw", now + LoginTest.DAY, now + 3 * LoginTest.DAY);
        login l = app.loginScreen();
        login._allowcheckin = true;
        LoginTest.answerYes("check-in form");
        LoginTest.signIn(l, ref, "pw");
        assertTrue(app.host.describe(), app.host.runUntil(20000, () -> app.host.front() instanceof checkin
                && checkin.mostCurrent._save_btn.IsInitialized()));
        checkin c = checkin.mostCurrent;
        c._nombre_et.getEditText().setText("Ana");
        c._apellidos_et.getEditText().setText("Ruiz");
        c._email_et._settext("ana@example.com");
        ((View) c._save_btn.getObject()).performClick();
        // kept in the store; back at login, the stay is still to come and the form is not offered again
        assertTrue(app.host.describe(), app.host.runUntil(20000, () -> app.host.front() instanceof login
                && login.mostCurrent._passw._mbase.IsInitialized()));
        assertEquals("{nombre=Ana, apellidos=Ruiz, email=ana@example.com}", String.valueOf(main._keystore._get("partee")));
        LoginTest.signIn(login.mostCurrent, ref, "pw");
        assertEquals("|Your stay has not started yet", app.awaitMsgbox("not started"));
    }

    @Test
    public void anUnlockIsWrittenToTheHotelLog() throws Exception {
        String ref = app.addUser("Hotel Rio", "S", "staffpw", null, null);
        Object hotel = app.hotels.get(app.hotels.size() - 1);
        LoginTest.signIn(app.loginScreen(), ref, "staffpw");
        app.signedIn();
        comfuncs._ekeytype key = new comfuncs._ekeytype();
        key.Initialize();
        key.lockName = key.lockAlias = "Room 101";
        key.lockData = "data-101";
        if (!comfuncs.lockSettings.IsInitialized())
            comfuncs.lockSettings.Initialize();
        comfuncs.lockSettings.Put("Room 101", key);
        StandInDevices.addLock("Room 101", "AA:BB:CC:DD:EE:01", "data-101");
        try {
            // a tap on the lock in the list opens it; the answer is logged for the hotel
            main._locklist_click(0, "Room 101");
            String[] row = new String[1];
            assertTrue(app.host.runUntil(20000, () -> (row[0] = logOf(hotel)) != null));
            assertEquals("onUnlock|user of Hotel Rio|Room 101|" + DateTime.Date(System.currentTimeMillis()), row[0]);
        } finally {
            StandInDevices.clear();
            comfuncs.lockSettings.Remove("Room 101");
            app.insert("DELETE FROM log_cld WHERE hotel_id = ?", hotel);
        }
    }

    /** The hotel's first log row as type|user|text|date, or null. */
    String logOf(Object hotel) {
        try (PreparedStatement st = app.db.prepareStatement("SELECT Tipo, usuario, cadena, fecha FROM log_cld WHERE hotel_id = ?")) {
            st.setObject(1, hotel);
            ResultSet r = st.executeQuery();
            return r.next() ? r.getString(1) + "|" + r.getString(2) + "|" + r.getString(3) + "|"
                    + DateTime.Date(r.getDate(4).getTime()) : null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
