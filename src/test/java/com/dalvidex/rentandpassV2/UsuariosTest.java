/*
 * Exercises the staff screen (usuarios) against a real database. Each test adds a fresh hotel and
 * inserts users straight into rap_usuario_cld. It signs the owner in through the login screen and
 * opens Staff from the main menu. From there it checks the list and filter, user creation, the
 * per-user dialog, deletion, issuing access, and the unreachable-database path. The lock cloud is
 * started once per class. After each test the hotel's passcode and card rows are deleted before
 * app.close. ScreenActions, made once the owner is signed in, finds and taps views by their text.
 * listed waits for the list to reach an expected size before reading it.
 */
package com.dalvidex.rentandpassV2;

import static com.dalvidex.rentandpassV2.ScreenActions.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hotel's staff (usuarios), from the hotel menu's "Staff", against the real MariaDB. */
@RunWith(RobolectricTestRunner.class)
public class UsuariosTest {
    /**
     * The LoginTest instance supplies the database, host and helpers. hotel is set in open and
     * scopes the rows each test writes and removes.
     */
    final LoginTest app = new LoginTest();
    ScreenActions ui;
    Object hotel;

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
        hotel = app.addHotel("Hotel Staff", 0);
    }

    @After
    public void close() throws Exception {
        app.insert("DELETE FROM pass_master_cld WHERE hotel_id = ?", hotel);
        app.insert("DELETE FROM cards_cld WHERE hotel_id = ?", hotel);
        app.close();
    }

    /** A user of the hotel, permanent as the app stores it (zero dates); returns its localizador. */
    String user(String tipo, String usuario, String name) throws Exception {
        // Dates of 0 store the zero date. The screens show it as "Permanently valid", and eKeys
        // carry it as start and end 0.
        return app.insert("INSERT INTO rap_usuario_cld (hotel_id, usuario, secrethash, tipo, nombrecompleto, fecini, fecfin)"
                + " VALUES (?, ?, SHA1('pw'), ?, ?, 0, 0)", hotel, usuario, tipo, name);
    }

    /** The owner signs in (to the lock cloud too, with eKeys of the locks given, when there are) and opens Staff from the menu. */
    usuarios ownerOpensStaff(int... lockIds) throws Exception {
        String owner = user("P", "U0001", "Owner, The");
        login l = app.loginScreen();
        // With no lock ids the owner gets no cloud credentials, and the wait below then expects
        // zero lock settings.
        if (lockIds.length > 0) {
            // Building the cloud username from the hotel id keeps each test's cloud user distinct,
            // while the cloud server lives for the whole class.
            String apiUser = "owner" + hotel + "@staff";
            LoginTest.cloud.addUser(0, apiUser, "cloud-pw");
            for (int id : lockIds)
                LoginTest.cloud.addKey(apiUser, id, 0, 0);
            app.insert("UPDATE rap_usuario_cld SET apiusername = ?, passwordapi = ? WHERE localizador = ?", apiUser,
                    crypdecryp._encodekeyed(l.activityBA, "cloud-pw", ""), owner);
        }
        LoginTest.signIn(l, owner, "pw");
        main m = app.signedIn();
        // Waiting until lockSettings holds exactly as many entries as lock ids means the cloud
        // sign-in is done before the menu is used. For example, two ids wait for a size of 2, and
        // none waits for 0.
        assertTrue(app.host.runUntil(20000, () -> comfuncs.lockSettings.IsInitialized() && comfuncs.lockSettings.getSize() == lockIds.length));
        ui = new ScreenActions(app.host);
        ((View) m._menu_btn.getObject()).performClick();
        ui.tap("Staff");
        assertTrue(app.host.runUntil(20000, () -> app.host.front() instanceof usuarios));
        return usuarios.mostCurrent;
    }

    /** The names in the list, once it has as many. */
    List<String> listed(usuarios u, int count) throws Exception {
        // The wait's result is ignored, so on a timeout the current names are returned and the
        // caller's equality check shows the actual list. Sorting makes the comparison independent
        // of display order.
        app.host.runUntil(20000, () -> u._listausuarios._itemnames.getSize() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < u._listausuarios._itemnames.getSize(); i++)
            names.add((String) u._listausuarios._itemnames.Get(i));
        Collections.sort(names);
        return names;
    }

    @Test
    public void staffListShowsTheHotelsNamedStaffAndFiltersByName() throws Exception {
        // Of these five, only the named users of types S, E and G are expected in the list. The H
        // user, the unnamed one and the P owner that ownerOpensStaff adds are left out.
        user("S", "U0007", "Perez, Ana");
        user("E", "U0003", "Gomez, Luis");
        user("G", "U0004", "Ruiz, Eva");
        user("H", "AB12CD34", "Guest, One");
        user("S", "U0005", "");
        usuarios u = ownerOpensStaff();
        assertEquals("[Gomez, Luis, Perez, Ana, Ruiz, Eva]", listed(u, 3).toString());
        ui.tap("Filter");
        // The filter "ui" keeps "Gomez, Luis" and "Ruiz, Eva", which contain it, and drops "Perez,
        // Ana".
        ui.type("Filter by:", "ui");
        ui.tap("OK");
        assertEquals("[Gomez, Luis, Ruiz, Eva]", listed(u, 2).toString());
    }

    @Test
    public void newUserTakesTheNextCodeTheTypeAndAWeekFromNow() throws Exception {
        user("S", "U0007", "Perez, Ana");
        // unnamed, so not listed, but its code is taken
        user("S", "U0009", "");
        usuarios u = ownerOpensStaff();
        listed(u, 1);
        ui.tap("+");
        ui.type("Name:", "Eva");
        ui.type("Last name:", "Ruiz");
        // The assertion below expects spinner index 1 to store tipo 'E'.
        u._tipo_spn._cmbbox.setSelection(1);
        // now is taken just before Create, so fecini can be checked to fall within 60 seconds of
        // it.
        long now = System.currentTimeMillis();
        ui.tap("Create");
        // The leading greedy .* makes the regex keep the run of non-blank characters after the
        // last "Password: ". For example, "New user\nPassword: k3x9" gives "k3x9".
        String password = app.awaitMsgbox("Password: ").replaceAll("(?s).*Password: (\\S+).*", "$1");
        assertEquals("[Perez, Ana, Ruiz, Eva]", listed(u, 2).toString());
        // The expected row is tipo E, the SHA1 of the shown password, 1 for a start within a
        // minute, and 7 days from start to end. The new user's code U0010 follows U0009, even
        // though U0009 is unnamed.
        assertEquals("E|" + rows(app.db, "SELECT SHA1(?)", password) + "|1|7",
                rows(app.db, "SELECT tipo, secrethash, ABS(UNIX_TIMESTAMP(fecini) - ?) < 60, DATEDIFF(fecfin, fecini)"
                        + " FROM rap_usuario_cld WHERE hotel_id = ? AND usuario = 'U0010' AND nombrecompleto = 'Ruiz, Eva'",
                        now / 1000, hotel));
    }

    @Test
    public void permanentUserHasNoDates() throws Exception {
        usuarios u = ownerOpensStaff();
        ui.tap("+");
        ui.type("Name:", "Ines");
        ui.type("Last name:", "Mora");
        ((Switch) u._tiempo_sw._sw).performClick();
        assertEquals("--", u._startdate_vw.getText());
        assertEquals("--", u._enddate_vw.getText());
        ui.tap("Create");
        assertEquals("[Mora, Ines]", listed(u, 1).toString());
        assertEquals("S|0000-00-00 00:00:00|0000-00-00 00:00:00",
                rows(app.db, "SELECT tipo, fecini, fecfin FROM rap_usuario_cld WHERE hotel_id = ? AND nombrecompleto = 'Mora, Ines'", hotel));
    }

    @Test
    public void usersDialogListsTheirPasscodesAndCardsAndAddsOneOfEach() throws Exception {
        String ana = user("S", "U0007", "Perez, Ana");
        usuarios u = ownerOpensStaff();
        String code = crypdecryp._encodekeyed(u.activityBA, "135790", "");
        app.insert("INSERT INTO pass_master_cld (hotel_id, localizador, fecini, fecfin, password) VALUES (?, ?, 0, 0, ?)", hotel, ana, code);
        app.insert("INSERT INTO cards_cld (hotel_id, localizador, fecini, fecfin, cardno) VALUES (?, ?, 0, 0, '4A3B2C1D')", hotel, ana);
        listed(u, 1);
        ui.tap("Perez, Ana");
        ui.find("Passcodes: \n● 135790 >> Permanently valid\n\nMiFare Cards: \n● 4A3B2C1D >> Permanently valid");
        assertEquals(ana, u._usr_lbl.getText());
        ui.press(u._addpass_btn);
        assertTrue(app.host.runUntil(20000, () -> "Passcode created".equals(ShadowToast.getTextOfLatestToast())));
        ui.press(u._addic_btn);
        assertTrue(app.host.runUntil(20000, () -> "Card created".equals(ShadowToast.getTextOfLatestToast())));
        // The added passcode is the user's only row whose encoded value differs from the one
        // inserted. Decoding it has to give six digits.
        String added = rows(app.db, "SELECT password FROM pass_master_cld WHERE localizador = ? AND password <> ?", ana, code);
        String digits = crypdecryp._decodekeyed(u.activityBA, added, "");
        assertTrue(digits, digits.matches("\\d{6}"));
        // A card added from the dialog has no number yet, so it is listed as "###".
        ui.find("Passcodes: \n● 135790 >> Permanently valid\n● " + digits + " >> Permanently valid\n\nMiFare Cards: \n"
                + "● 4A3B2C1D >> Permanently valid\n● ### (Not encoded yet) >> Permanently valid");
    }

    @Test
    public void deleteInTheUsersDialogRemovesThem() throws Exception {
        String ana = user("S", "U0007", "Perez, Ana");
        user("E", "U0003", "Gomez, Luis");
        usuarios u = ownerOpensStaff();
        listed(u, 2);
        ui.tap("Perez, Ana");
        ui.press(u._delete_btn);
        assertTrue(app.host.runUntil(20000, () -> "User deleted".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[Gomez, Luis]", listed(u, 1).toString());
        // An empty result means no row is left for Ana's localizador.
        assertEquals("", rows(app.db, "SELECT localizador FROM rap_usuario_cld WHERE localizador = ?", ana));
    }

    @Test
    public void createAccessIssuesAnEKeyOfEachTickedLockToTheEmail() throws Exception {
        // Both locks exist in the cloud and are given to the owner as eKeys, so they show up in
        // the access dialog to be ticked.
        LoginTest.cloud.addLock(820201, "L820201", "Room 201", "C1:0D:00:02:02:01", "data-201");
        LoginTest.cloud.addLock(820202, "L820202", "Room 202", "C1:0D:00:02:02:02", "data-202");
        LoginTest.cloud.addUser(0, "ana@example.com", "x");
        user("S", "U0007", "Perez, Ana");
        usuarios u = ownerOpensStaff(820201, 820202);
        listed(u, 1);
        ui.tap("Perez, Ana");
        ui.press(u._crearacceso);
        ui.find("Assign access");
        ui.tick("Room 201");
        ui.tick("Room 202");
        ui.type("Email", "ana@example.com");
        ui.tap("Create");
        // for Ana's period: permanent
        assertTrue(app.host.runUntil(20000, () -> LoginTest.cloud.sentKey("ana@example.com", 820202) != null));
        for (int lock : new int[] {820201, 820202})
            assertEquals("0|0", LoginTest.cloud.sentKey("ana@example.com", lock).get("startDate") + "|"
                    + LoginTest.cloud.sentKey("ana@example.com", lock).get("endDate"));
    }

    @Test
    public void unreachableDatabaseClosesStaffAndMainChecksTheConnection() throws Exception {
        // Binding port 0 and closing it at once gives a local port that nothing listens on, so
        // connecting to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            LoginTest.signIn(app.loginScreen(), user("P", "U0001", "Owner, The"), "pw");
            main m = app.signedIn();
            ui = new ScreenActions(app.host);
            ((View) m._menu_btn.getObject()).performClick();
            // The port is switched after sign-in and just before tapping Staff, so sign-in still
            // uses the working port. The finally block restores it from servers.properties for the
            // tests that follow.
            login._dbport2 = String.valueOf(closed.getLocalPort());
            ui.tap("Staff");
            assertTrue(app.host.runUntil(30000, () -> !ScreenActions.told("server").isEmpty() && app.host.front() instanceof main));
            assertEquals("Error|There is a problem with the server.\nPlease try again later", ScreenActions.told("server"));
            // The app goes back to main with the server message, and _serverunreachable stays
            // false.
            assertFalse(main._serverunreachable);
        } finally {
            login._dbport2 = LoginTest.servers.getProperty("db.port");
        }
    }
}
