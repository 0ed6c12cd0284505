/*
 * Checks that launching the app runs the starter first and then leaves the login screen in front,
 * ready for input. The test polls until the password field and its base view are initialized, then
 * reads the static state the starter left and the login screen's views.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainRunsTheStarterThenBringsTheLoginScreenToTheFront() throws Exception {
        LoginTest.firstStart();
        AppHost host = AppHost.launch();
        // host.describe() is the failure message, so a timeout prints what the screen showed.
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof login && login.mostCurrent._passw.IsInitialized()
                && login.mostCurrent._passw._mbase.IsInitialized()));
        // the starter ran before the screens: stores open, database settings taken from servers.properties
        assertTrue(starter.processBA != null && main._keystore.IsInitialized() && main._usersettings.IsInitialized());
        assertEquals(main._serverconfig.Get("db.host"), login._dbhost);
        assertEquals(main._serverconfig.Get("db.name"), login._dbname);
        login l = login.mostCurrent;
        assertEquals(View.VISIBLE, ((View) l._usuario._mbase.getObject()).getVisibility());
        assertEquals(View.VISIBLE, ((View) l._passw._mbase.getObject()).getVisibility());
        assertTrue(l._usuario._et.isEnabled());
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the check holds
        // whatever input class or flags come with the password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
                l._passw._et.getInputType() & InputType.TYPE_MASK_VARIATION);
    }
}
