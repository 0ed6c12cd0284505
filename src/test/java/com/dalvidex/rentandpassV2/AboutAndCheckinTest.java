package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.net.DatagramSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import landiscovery.DiscoveryResponder;

/** About (the app, the hotel, the local server found by UDP broadcast) and the guest's check-in form. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndCheckinTest {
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
        // the store outlives the test
        main._keystore._remove("partee");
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
}
