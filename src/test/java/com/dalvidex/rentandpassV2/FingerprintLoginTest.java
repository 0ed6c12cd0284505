package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.FingerprintManager;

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

/** Double authentication: with the menu's switch kept on, the login asks for the fingerprint (Robolectric's sensor). */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {
    final LoginTest app = new LoginTest();
    ShadowFingerprintManager sensor;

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
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    @After
    public void close() throws Exception {
        // the store outlives the test
        main._keystore._remove("doubleAuth");
        app.close();
    }

    /** A lock cloud user who administers a new hotel types the credentials, with double authentication on. */
    login signInWithDoubleAuthentication(String hotel, String user, String password) throws Exception {
        app.addHotel(hotel, LoginTest.cloud.addUser(0, user, password));
        login l = app.loginScreen();
        main._keystore._put("doubleAuth", true);
        LoginTest.signIn(l, user, password);
        assertTrue(app.host.describe(), app.host.runUntil(20000,
                () -> app.host.describe().contains("Touch the fingerprint sensor")));
        return l;
    }

    @Test
    public void theFingerprintComesBeforeTheLockCloudSignIn() throws Exception {
        signInWithDoubleAuthentication("Hotel Sol", "owner@sol", "cloud-sol");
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
