/*
 * Signed-in sessions are driven through a LocksTest whose LoginTest supplies the host, the
 * database and the lock cloud, which runs once for the whole class. close() removes the keystore's
 * "partee" and "doubleAuth" entries and the log rows of a logged hotel, because the store and the
 * database outlive a test. openAbout sets the UDP port in the server configuration before opening
 * About, so the discovery broadcast reaches a local responder or a port nobody answers on. The
 * fingerprint tests set up Robolectric's fingerprint manager with hardware and one enrolled
 * fingerprint before a sign-in with "doubleAuth" stored.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import anywheresoftware.b4a.keywords.DateTime;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import landiscovery.DiscoveryResponder;

/**
 * What a signed-in session reaches beyond its lock list: About (the app, the hotel, the local server found by UDP
 * broadcast), the guest's check-in form, the hotel log, and the fingerprint that double authentication asks for
 * (Robolectric's sensor).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    final LocksTest locks = new LocksTest();
    /**
     * The LoginTest inside locks, so opening and closing locks also prepares and ends app.
     */
    final LoginTest app = locks.t;
    ShadowFingerprintManager sensor;
    /**
     * Set only by the log test; close() deletes log rows only when it is not null.
     */
    Object loggedHotel;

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
        locks.open();
    }

    @After
    public void close() throws Exception {
        // the store outlives the test
        main._keystore._remove("partee");
        main._keystore._remove("doubleAuth");
        if (loggedHotel != null)
            app.insert("DELETE FROM log_cld WHERE hotel_id = ?", loggedHotel);
        locks.close();
    }

    /** A staff user of a new hotel signs in and opens About from the menu, the broadcast going to udpPort. */
    about openAbout(int udpPort) throws Exception {
        // A staff user ("S") of a new hotel, with no stay dates.
        String ref = app.addUser("Hotel Mar", "S", "staffpw", null, null);
        LoginTest.signIn(app.loginScreen(), ref, "staffpw");
        main m = app.signedIn();
        // Set after sign-in and before About opens, so About's broadcast goes to this port.
        main._serverconfig.Put("udp.port", String.valueOf(udpPort));
        ((View) m._menu_btn.getObject()).performClick();
        // The menu's info button is awaited before the click, since the menu builds it after the
        // menu button is pressed.
        assertTrue(app.host.runUntil(20000, () -> m._menu._info_btn.IsInitialized()));
        ((View) m._menu._info_btn.getObject()).performClick();
        assertTrue(app.host.describe(), app.host.runUntil(20000, () -> app.host.front() instanceof about
                && about.mostCurrent._hotel_lbl.IsInitialized()));
        return about.mostCurrent;
    }

    @Test
    public void aboutShowsTheAppTheHotelAndTheServerThatAnswers() throws Exception {
        // Port 0 lets the system pick a free port, read back with port(); the finally block stops
        // the responder even when an assertion fails.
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
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // broadcast gets no answer and the label is still empty after 1.5 s.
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
        // A guest ("H") whose stay runs from a day ahead to three days ahead, which is why the
        // second sign-in reports that the stay has not started.
        String ref = app.addUser("Hotel Luna", "H", "pw", now + LoginTest.DAY, now + 3 * LoginTest.DAY);
        // this installation offers it (checkin.allowed)
        login l = app.loginScreen();
        // Arranged before the sign-in that raises the check-in form offer.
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
        // The three fields are stored as one map under "partee", which close() removes.
        assertEquals("{nombre=Ana, apellidos=Ruiz, email=ana@example.com}", String.valueOf(main._keystore._get("partee")));
        LoginTest.signIn(login.mostCurrent, ref, "pw");
        assertEquals("|Your stay has not started yet", app.awaitMsgbox("not started"));
    }

    /** The hotel's first log row as type|user|text|date, or null. */
    String logOf(Object hotel) {
        // Only the first row is read, and its date goes through DateTime.Date so it can be
        // compared with today's date.
        try (PreparedStatement st = app.db.prepareStatement("SELECT Tipo, usuario, cadena, fecha FROM log_cld WHERE hotel_id = ?")) {
            st.setObject(1, hotel);
            ResultSet r = st.executeQuery();
            return r.next() ? r.getString(1) + "|" + r.getString(2) + "|" + r.getString(3) + "|"
                    + DateTime.Date(r.getDate(4).getTime()) : null;
        } catch (SQLException e) {
            // Rethrown unchecked so logOf declares no exception and can be called inside the
            // wait's condition.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aLockOpenedFromTheListIsLogged() throws Exception {
        LocksTest.lock(640001, "Room 41", -60);
        main m = locks.signIn("S", 640001);
        // The hotel LocksTest added last for this sign-in, kept in loggedHotel so close() deletes
        // its log rows.
        Object hotel = loggedHotel = app.hotels.get(app.hotels.size() - 1);
        // the starter's logger outlives a test, with an insert of an earlier one that never got its answer
        comfuncs.logger._initialize(starter.processBA);
        ((View) locks.row(m, 640001).main_btn.getObject()).performClick();
        String[] row = new String[1];
        // The one-element array lets the condition keep the row it found.
        assertTrue(app.host.runUntil(20000, () -> (row[0] = logOf(hotel)) != null));
        assertEquals("onUnlock|user of Hotel Locks|L640001|" + DateTime.Date(System.currentTimeMillis()), row[0]);
    }

    /** A lock cloud user who administers a new hotel types the credentials, with double authentication on. */
    login signInWithDoubleAuthentication(String hotel, String user, String password) throws Exception {
        // With hardware detected and one enrolled fingerprint, the app can offer the fingerprint
        // prompt once "doubleAuth" is stored.
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        app.addHotel(hotel, LoginTest.cloud.addUser(0, user, password));
        login l = app.loginScreen();
        // Stored after the login screen is up and before the credentials are typed; close()
        // removes it.
        main._keystore._put("doubleAuth", true);
        LoginTest.signIn(l, user, password);
        assertTrue(app.host.describe(), app.host.runUntil(20000,
                () -> app.host.describe().contains("Touch the fingerprint sensor")));
        return l;
    }

    @Test
    public void theFingerprintComesBeforeTheLockCloudSignIn() throws Exception {
        signInWithDoubleAuthentication("Hotel Sol", "owner@sol", "cloud-sol");
        // No sign-in happens until the sensor reports success.
        assertFalse(main._signedin);
        sensor.authenticationSucceeds();
        app.signedIn();
        assertEquals("Hotel Sol", login._hotel_name);
        assertEquals(comfuncs._t_admin, comfuncs.retryCount);
        assertTrue(login._apiloggedin);
    }

    @Test
    public void threeFailedFingerprintsForgetTheStoredSettings() throws Exception {
        login l = signInWithDoubleAuthentication("Hotel Rio", "owner@rio", "cloud-rio");
        // Each failure is awaited until the fail count reaches its number, so all three are
        // counted separately; after a further 500 ms "doubleAuth" is gone from the store and the
        // session is still not signed in.
        for (int i = 1; i <= 3; i++) {
            sensor.authenticationFails();
            final int n = i;
            assertTrue(app.host.runUntil(20000, () -> l._loginclass._touchfailcount == n));
        }
        app.host.runUntil(500, null);
        assertFalse(main._keystore._containskey("doubleAuth"));
        assertFalse(main._signedin);
    }
}
