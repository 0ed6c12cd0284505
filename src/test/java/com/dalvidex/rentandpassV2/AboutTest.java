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

/** About from the hotel menu: the app, the hotel and the local server found by UDP broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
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
}
