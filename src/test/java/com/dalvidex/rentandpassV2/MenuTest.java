package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.objects.ViewWrapper;

import java.sql.ResultSet;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hotel's menu (menu_rap), the lock cloud's menu (menu), the language and closing the session, from main's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    final LoginTest app = new LoginTest();
    static int admins;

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

    /** The process outlives a test: the flags a test set go back to a first start's. */
    @After
    public void close() throws Exception {
        app.close();
        comfuncs._enb_custom = comfuncs.isOnline = login._gatewayenabled = login._doubleauth = false;
        login._sc_current = login._sc_state0;
        if (!"en".equals(traductor._language)) {
            main._keystore._put("lang", "en");
            traductor._loadlanguage(main.processBA, "en");
        }
    }

    /** Signs in a user (tipo H guest, S staff, P owner, A admin, G global) of a new hotel; main's signed-in screen. */
    main session(String tipo) throws Exception {
        String ref = app.addUser("Hotel Mar", tipo, "pw", null, null);
        LoginTest.signIn(app.loginScreen(), ref, "pw");
        return app.signedIn();
    }

    menu_rap hotelMenu(main m) throws Exception {
        menu_rap before = m._menu;
        click(m._menu_btn);
        assertTrue(app.host.runUntil(5000, () -> m._menu != before && m._menu._menupanel.getLeft() == 0));
        return m._menu;
    }

    menu adminMenu(main m) throws Exception {
        menu before = m._adminmenu;
        click(m._menu_btn);
        assertTrue(app.host.runUntil(5000, () -> m._adminmenu != before && m._adminmenu._menupanel.getLeft() == 0));
        return m._adminmenu;
    }

    static void click(ViewWrapper<?> v) {
        ((View) v.getObject()).performClick();
    }

    static boolean shown(ViewWrapper<?> v) {
        return ((View) v.getObject()).isShown();
    }

    /** Presses the entry; returns the screen it starts (taken off the queue unopened: those screens are other jobs). */
    static Class<?> starts(ViewWrapper<?> entry) throws Exception {
        click(entry);
        return started();
    }

    static Class<?> started() throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null)
                return Class.forName(next.getComponent().getClassName());
        }
        return null;
    }

    static View find(View v, Predicate<View> p) {
        if (v.isShown() && p.test(v))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** The shown view of the screen in front whose text is text, once it shows. */
    View withText(String text) throws Exception {
        Predicate<View> p = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
        app.host.runUntil(5000, () -> find(app.host.front().getWindow().getDecorView(), p) != null);
        View v = find(app.host.front().getWindow().getDecorView(), p);
        assertNotNull(app.host.describe(), v);
        return v;
    }

    /** Presses the dialog's button (or any view) with this text (a screen it starts stays in the queue). */
    void press(String text) throws Exception {
        withText(text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Types the password in the menu's password check and presses Validate. */
    void typePassword(String password) throws Exception {
        withText("Enter your password:");
        ((EditText) find(app.host.front().getWindow().getDecorView(), v -> v instanceof EditText)).setText(password);
        press("Validate");
    }

    // ---------------------------------------------------------------- menu_rap: the hotel's sessions

    @Test
    public void hotelMenuOpensItsScreens() throws Exception {
        main m = session("P");
        assertEquals(login.class, starts(hotelMenu(m)._sign_btn));
        assertTrue(login._loginrequested);
        assertEquals(about.class, starts(hotelMenu(m)._info_btn));
        assertEquals(gwlist.class, starts(hotelMenu(m)._gateway_btn));
        assertEquals(usuarios.class, starts(hotelMenu(m)._users_btn));
        assertEquals(checkin.class, starts(hotelMenu(m)._checkin_btn));
        assertEquals(calendario.class, starts(hotelMenu(m)._calendar_btn));
    }

    @Test
    public void locksSubmenu() throws Exception {
        main m = session("S");
        menu_rap menu = hotelMenu(m);
        click(menu._locks_btn);
        assertEquals("Sort by proximity", menu._auto_btn.getText());
        // the sort toggle: the flag the lock list honours, kept in the store
        click(menu._auto_btn);
        assertTrue(comfuncs.isOnline);
        assertEquals(true, main._keystore._get("autoRefresh"));
        assertEquals("Sort alphabetically", menu._auto_btn.getText());
        click(menu._auto_btn);
        assertFalse(comfuncs.isOnline);
        assertEquals("Sort by proximity", menu._auto_btn.getText());
        assertEquals(lockinit.class, starts(menu._lockinit_btn));
        menu = hotelMenu(m);
        click(menu._locks_btn);
        assertEquals(transferlocks.class, starts(menu._transfer_btn));
        // the eKey code goes to main.addEkey, which reads it with the code scanner
        menu = hotelMenu(m);
        click(menu._locks_btn);
        assertEquals(qrscanner.class, starts(menu._addcode_btn));
    }

    @Test
    public void guestSeesItsEntriesAndOpensTheListOfLocks() throws Exception {
        main m = session("H");
        menu_rap menu = hotelMenu(m);
        for (ViewWrapper<?> v : new ViewWrapper<?>[] {menu._gateway_btn, menu._users_btn, menu._checkin_btn,
                menu._calendar_btn, menu._locks_btn})
            assertFalse(shown(v));
        assertTrue(shown(menu._sign_btn) && shown(menu._info_btn) && shown(menu._sett_btn) && shown(menu._exit_btn));
        click(menu._sett_btn);
        assertFalse(shown(menu._hotelconf_btn));
        click(menu._close_btn);
        assertTrue(shown(menu._locklist_btn));
        assertFalse(m._locklist.IsInitialized());
        click(menu._locklist_btn);
        app.host.runUntil(500, null);
        assertFalse(menu._menupanel.getParent().IsInitialized());
        assertTrue(m._locklist.IsInitialized());
    }

    @Test
    public void staffIsNotTheOwner() throws Exception {
        main m = session("S");
        click(hotelMenu(m)._users_btn);
        assertEquals("Permission denied|You must be the owner of the accommodation to open this", app.awaitMsgbox("owner"));
        menu_rap menu = hotelMenu(m);
        click(menu._sett_btn);
        click(menu._hotelconf_btn);
        assertEquals("Permission denied|You must be the owner of the accommodation to open this", app.awaitMsgbox("owner"));
        assertNull(started());
    }

    String hname(Object hotel) throws Exception {
        ResultSet r = app.db.createStatement().executeQuery("SELECT hname FROM establecimientos WHERE id = " + hotel);
        return r.next() ? r.getString(1) : null;
    }

    /** Types in the field of the accommodation form after the label title. */
    void fill(String title, String text) throws Exception {
        View label = withText(title);
        ViewGroup row = (ViewGroup) label.getParent();
        ((EditText) row.getChildAt(row.indexOfChild(label) + 1)).setText(text);
    }

    @Test
    public void ownerUpdatesTheAccommodationAndKeepsItsHotel() throws Exception {
        main m = session("P");
        int mine = login._hotel_id;
        Object later = app.addHotel("Hotel Later", 0);
        menu_rap menu = hotelMenu(m);
        click(menu._sett_btn);
        click(menu._hotelconf_btn);
        withText("Configure hotel");
        fill("Name", "Hotel Mar Azul");
        fill("Telephone", "555 123");
        press("OK");
        assertTrue(app.host.runUntil(10000, () -> {
            try {
                return "Hotel Mar Azul".equals(hname(mine));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
        app.host.runUntil(1000, null);
        assertEquals(mine, login._hotel_id);
        assertEquals("555 123", login._hotel_telf);
        assertEquals("Hotel Later", hname(later));
    }

    @Test
    public void withoutAHotelTheOwnerIsAskedToCreateIt() throws Exception {
        // an owner who signs in to the lock cloud too: the new hotel's administrator is that account
        int uid = LoginTest.cloud.addUser(500000 + new java.util.Random().nextInt(400000), "owner@sol", "cloud-sol");
        login l = app.loginScreen();
        String ref = app.insert("INSERT INTO rap_usuario_cld (hotel_id, usuario, secrethash, tipo, apiusername, passwordapi)"
                + " VALUES (?, 'owner', SHA1('pw'), 'P', 'owner@sol', ?)", app.addHotel("Hotel Sol", 0),
                crypdecryp._encodekeyed(l.activityBA, "cloud-sol", ""));
        LoginTest.signIn(l, ref, "pw");
        main m = app.signedIn();
        assertEquals(uid, login._userid);
        // a session without a hotel
        login._hotel_id = 0;
        LoginTest.answer("create your accommodation", DialogInterface.BUTTON_NEUTRAL);
        assertNull(starts(hotelMenu(m)._calendar_btn));
        LoginTest.answer("create your accommodation", DialogInterface.BUTTON_NEUTRAL);
        assertNull(starts(hotelMenu(m)._checkin_btn));
        // Create opens the accommodation form; its OK creates the hotel, which becomes the session's
        LoginTest.answerYes("create your accommodation");
        click(hotelMenu(m)._users_btn);
        withText("Configure hotel");
        fill("Name", "Hotel Nuevo");
        press("OK");
        assertTrue(app.host.describe(), app.host.runUntil(10000, () -> login._hotel_id != 0));
        app.hotels.add(login._hotel_id);
        assertEquals("Hotel Nuevo", hname(login._hotel_id));
        ResultSet r = app.db.createStatement().executeQuery("SELECT admin_id FROM establecimientos WHERE id = " + login._hotel_id);
        assertTrue(r.next());
        assertEquals(uid, r.getInt(1));
    }

    /** Long-clicks the menu; while customizing is on, picks the colour typed in the colour wheel's field. */
    void longClickAndPick(View panel, String hex) throws Exception {
        panel.performLongClick();
        withText("Select color");
        EditText field = (EditText) find(panel, v -> v instanceof EditText);
        field.setText(hex);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        press("OK");
        app.host.runUntil(1000, null);
    }

    @Test
    public void menuColourOnALongClickWhileCustomizing() throws Exception {
        main m = session("S");
        View panel = (View) hotelMenu(m)._menupanel.getObject();
        panel.performLongClick();
        app.host.runUntil(500, null);
        assertNull(find(panel, v -> v instanceof EditText));
        // App customizing on (the lock cloud menu's switch)
        comfuncs._enb_custom = true;
        longClickAndPick(panel, "FF3366CC");
        assertEquals(0xFF3366CC, main._keystore._get("menu_color"));
        assertEquals(0xFF3366CC, ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor());
    }

    /** The process ends and starts again: main's first start, and its starter opens the stores and applies what they keep. */
    static void newProcess() throws Exception {
        anywheresoftware.b4a.BA.applicationContext = RuntimeEnvironment.getApplication();
        starter.processBA = null;
        main.isFirst = true;
        traductor._process_globals();
        comfuncs._process_globals();
        LoginTest.firstStart();
    }

    @Test
    public void languageIsChosenInTheSettingsAndSurvivesARestart() throws Exception {
        newProcess();
        String admin = app.addUser("Hotel Rio", "A", "adminpw", null, null);
        main m = session("H");
        menu_rap menu = hotelMenu(m);
        click(menu._sett_btn);
        assertEquals("en", menu._sellang_lbl.getText());
        click(menu._lang_btn);
        withText("Select language");
        // langs.txt offers English and Spanish
        assertEquals(2, menu._lang_spn._adapter.getCount());
        menu._lang_spn._cmbbox.setSelection(menu._lang_spn._adapter.getPosition("Español"));
        press("OK");
        assertEquals("es", main._keystore._get("lang"));
        assertEquals("es", menu._sellang_lbl.getText());
        assertEquals("Cambiar idioma", menu._lang_btn.getText());
        // the menu closes (back from the settings, then out): main shows its screen in the language
        click(menu._close_btn);
        click(menu._close_btn);
        assertTrue(app.host.runUntil(5000, () -> "Abrir la cerradura más cercana".equals(m._btntext_lbl.getText())));
        assertFalse(menu._menupanel.getParent().IsInitialized());
        closeSession(hotelMenu(m)._exit_btn);
        newProcess();
        login l = app.loginScreen();
        assertEquals("Iniciar sesión", l._submit.getText());
        // the lock cloud's menu offers the same choice
        LoginTest.signIn(l, admin, "adminpw");
        menu am = adminMenu(app.signedIn());
        click(am._sett_btn);
        click(am._lang_btn);
        withText("Seleccione el idioma");
        am._lang_spn._cmbbox.setSelection(am._lang_spn._adapter.getPosition("English"));
        press("Aceptar");
        assertEquals("en", main._keystore._get("lang"));
        assertEquals("Change language", am._lang_btn.getText());
    }

    @Test
    public void sortAndMenuColourSurviveARestart() throws Exception {
        newProcess();
        main m = session("S");
        menu_rap menu = hotelMenu(m);
        click(menu._locks_btn);
        click(menu._auto_btn);
        comfuncs._enb_custom = true;
        longClickAndPick((View) menu._menupanel.getObject(), "FF3366CC");
        // the app starts again, signed in with the kept sign-in: its menu has the colour, its Locks the sort
        newProcess();
        app.host = AppHost.launch();
        menu = hotelMenu(app.signedIn());
        assertEquals(0xFF3366CC, ((android.graphics.drawable.ColorDrawable) ((View) menu._menupanel.getObject()).getBackground()).getColor());
        click(menu._locks_btn);
        assertEquals("Sort alphabetically", menu._auto_btn.getText());
        assertTrue(comfuncs.isOnline);
    }

    /** Presses Close session; runs until the login screen is in front. */
    void closeSession(ViewWrapper<?> exit) throws Exception {
        click(exit);
        assertTrue(app.host.describe(), app.host.runUntil(20000, () -> app.host.front() instanceof login
                && login.mostCurrent._submit.IsInitialized() && !login.processBA.isActivityPaused()));
        assertFalse(main._signedin);
    }

    @Test
    public void closeSessionClearsTheStoreAndReturnsToLoginWhereBackAsksAndExits() throws Exception {
        String admin = app.addUser("Hotel Rio", "A", "adminpw", null, null);
        main m = session("S");
        main._keystore._put("menu_color", 0xFF3366CC);
        closeSession(hotelMenu(m)._exit_btn);
        // resetStoredSettings keeps only the language (and the covid data)
        assertFalse(main._keystore._containskey("data_o") || main._keystore._containskey("menu_color"));
        assertEquals("en", main._keystore._get("lang"));
        // the lock cloud's menu closes its session the same way
        LoginTest.signIn(login.mostCurrent, admin, "adminpw");
        closeSession(adminMenu(app.signedIn())._exit_btn);
        assertFalse(main._keystore._containskey("data_o"));
        // Back on the login screen asks, and Yes closes the app
        LoginTest.answerYes("Do you want to exit?");
        login.mostCurrent.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(app.host.describe(), app.host.runUntil(20000, () -> app.host.front() == null));
    }

    // ---------------------------------------------------------------- menu: the lock cloud's (admin, global) sessions

    @Test
    public void adminMenuOpensItsScreens() throws Exception {
        // this installation's gateways are enabled (gateways.enabled)
        main m = session("A");
        assertEquals(login.class, starts(adminMenu(m)._sign_btn));
        assertTrue(login._loginrequested);
        assertEquals(about.class, starts(adminMenu(m)._info_btn));
        assertEquals(lockinit.class, starts(adminMenu(m)._lockinit_btn));
        assertEquals(gwlist.class, starts(adminMenu(m)._gateway_btn));
        assertEquals(transferlocks.class, starts(adminMenu(m)._transfer_btn));
        assertEquals(usuarios.class, starts(adminMenu(m)._users_btn));
        // Update locks: Sync custom passcodes or Invalidate cards
        LoginTest.answerYes("What do you want to update?");
        assertEquals(updatectmpass.class, starts(adminMenu(m)._pass_btn));
        LoginTest.answer("What do you want to update?", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(invalidatecards.class, starts(adminMenu(m)._pass_btn));
    }

    @Test
    public void ekeyCodeAfterThePasswordCheck() throws Exception {
        main m = session("A");
        menu menu = adminMenu(m);
        click(menu._auto_btn);
        typePassword("wrong");
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        click(menu._auto_btn);
        typePassword("pw");
        // main.addEkey reads the code with the code scanner
        assertEquals(qrscanner.class, started());
    }

    @Test
    public void entriesByUserTypeAndRole() throws Exception {
        String admin = app.addUser("Hotel Rio", "A", "adminpw", null, null);
        login._gatewayenabled = true;
        main m = session("G");
        menu menu = adminMenu(m);
        assertTrue(shown(menu._auto_btn) && shown(menu._lockinit_btn) && shown(menu._gateway_btn));
        assertFalse(shown(menu._transfer_btn) || shown(menu._meckeys_btn) || shown(menu._locklist_btn));
        // customizing and its factory restore are the administrator's
        click(menu._ctm_btn);
        assertEquals("This action requires special permissions", ShadowToast.getTextOfLatestToast());
        assertFalse(comfuncs._enb_custom);
        menu = adminMenu(m);
        ((View) menu._ctm_btn.getObject()).performLongClick();
        app.host.runUntil(500, null);
        assertNull(LoginTest.box());
        click(menu._sett_btn);
        assertFalse(shown(menu._qrscan_btn));
        closeSession(menu._exit_btn);
        // an administrator; gateways only when enabled, the mechatronic key and the QR restore only with that model
        login._gatewayenabled = false;
        LoginTest.signIn(login.mostCurrent, admin, "adminpw");
        menu = adminMenu(app.signedIn());
        assertTrue(shown(menu._auto_btn) && shown(menu._lockinit_btn) && shown(menu._transfer_btn));
        assertFalse(shown(menu._gateway_btn) || shown(menu._meckeys_btn));
        click(menu._sett_btn);
        assertFalse(shown(menu._qrscan_btn));
    }

    /** An administrator of a new hotel with these mechatronic site codes ('' none) whose lock cloud account holds an eKey. */
    main cloudAdmin(String regCode, String sysCode) throws Exception {
        String apiUser = "admin" + ++admins + "@menu";
        LoginTest.cloud.addUser(0, apiUser, "cloud-pw");
        LocksTest.lock(910000 + admins, "Room", 0);
        LoginTest.cloud.addKey(apiUser, 910000 + admins, 0, 0);
        login l = app.host != null ? login.mostCurrent : app.loginScreen();
        String ref = app.addApiUser(l, "Hotel Mar", "pw", apiUser, "cloud-pw");
        app.insert("UPDATE rap_usuario_cld u JOIN establecimientos h ON u.hotel_id = h.id SET tipo = 'A', regcode = ?, syscode = ?"
                + " WHERE localizador = ?", regCode, sysCode, ref);
        LoginTest.signIn(l, ref, "pw");
        main m = app.signedIn();
        assertTrue(app.host.runUntil(20000, () -> comfuncs.lockSettings.getSize() == 1));
        return m;
    }

    @Test
    public void mechatronicEntriesWithTheSessionsLockModels() throws Exception {
        // the lock cloud's eKeys only (the default model): neither the emergency key nor the QR restore
        menu menu = adminMenu(cloudAdmin("", ""));
        assertEquals(login._sc_state1, login._sc_current);
        assertFalse(shown(menu._meckeys_btn));
        click(menu._sett_btn);
        assertFalse(shown(menu._qrscan_btn));
        click(menu._close_btn);
        closeSession(adminMenu(main.mostCurrent)._exit_btn);
        assertEquals(login._sc_state0, login._sc_current);
        // and a hotel with a mechatronic site (the alternate model): both
        menu = adminMenu(cloudAdmin("5151", "7373"));
        assertEquals(login._sc_ry, login._sc_current);
        assertEquals("5151|7373", login._regcode + "|" + login._syscode);
        assertTrue(shown(menu._meckeys_btn));
        click(menu._sett_btn);
        assertTrue(shown(menu._qrscan_btn));
    }

    @Test
    public void theAdministratorsLongMenuScrollsDownToCloseSession() throws Exception {
        menu menu = adminMenu(cloudAdmin("5151", "7373"));
        View exit = (View) menu._exit_btn.getObject();
        assertFalse(LocksTest.onScreen(exit));
        LocksTest.scrollToEnd((android.widget.ScrollView) menu._scrollview1.getObject());
        app.host.runUntil(300, null);
        assertTrue(LocksTest.onScreen(exit));
        closeSession(menu._exit_btn);
    }

    @Test
    public void appCustomizingAndTheFactoryValues() throws Exception {
        main m = session("A");
        click(adminMenu(m)._ctm_btn);
        assertEquals("App customizing enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(comfuncs._enb_custom);
        // main stops the scan and hides its content while the app is customized
        assertTrue(app.host.runUntil(5000, () -> !shown(m._content_pnl)));
        menu menu = adminMenu(m);
        longClickAndPick((View) menu._menupanel.getObject(), "FF208040");
        assertEquals(0xFF208040, main._keystore._get("menu_color"));
        // a long click on App customizing restores the factory values
        main._keystore._put("customLogo", "logo.png");
        LoginTest.answerYes("restore factory values");
        ((View) menu._ctm_btn.getObject()).performLongClick();
        assertEquals("Notice|You will need to restart the app to apply the changes", app.awaitMsgbox("restart"));
        assertFalse(main._keystore._containskey("menu_color") || main._keystore._containskey("customLogo"));
        click(adminMenu(m)._ctm_btn);
        assertEquals("App customizing disabled", ShadowToast.getTextOfLatestToast());
        assertTrue(app.host.runUntil(5000, () -> shown(m._content_pnl)));
    }

    @Test
    public void doubleAuthenticationSwitch() throws Exception {
        menu menu = adminMenu(session("A"));
        click(menu._sett_btn);
        assertFalse(menu._enableauth_sw._sw.isChecked());
        // on at once
        click(menu._enableauth_btn);
        assertTrue(login._doubleauth);
        assertEquals(true, main._keystore._get("doubleAuth"));
        // off only with the password: a wrong one puts the switch back on
        click(menu._enableauth_btn);
        typePassword("wrong");
        assertTrue(menu._enableauth_sw._sw.isChecked() && login._doubleauth);
        assertEquals(true, main._keystore._get("doubleAuth"));
        click(menu._enableauth_btn);
        typePassword("pw");
        assertFalse(menu._enableauth_sw._sw.isChecked() || login._doubleauth);
        assertEquals(false, main._keystore._get("doubleAuth"));
    }

    /** A cylinder in range, initialised with RayonicsLockTest.SITE's codes from Initialize devices; then back on main. */
    RayonicsLockTest cylinder(main m) throws Exception {
        RayonicsLockTest r = new RayonicsLockTest();
        r.host = app.host;
        Radio.clear();
        r.mac = Radio.device("RAYONICS", -50);
        click(adminMenu(m)._lockinit_btn);
        assertTrue(app.host.runUntil(20000, () -> app.host.front() instanceof lockinit && lockinit.mostCurrent._rayonics.IsInitialized()));
        r.lock = lockinit.mostCurrent._rayonics;
        r.initialise();
        lockinit.mostCurrent.onBackPressed();
        assertTrue(app.host.runUntil(20000, () -> app.host.front() == m && !main.processBA.isActivityPaused()));
        return r;
    }

    /** Settings, Restore by QR Code, its warning answered with the button (DialogInterface.BUTTON_*). */
    void restore(main m, int button) throws Exception {
        menu menu = adminMenu(m);
        click(menu._sett_btn);
        LoginTest.answer("DEINITIALISE", button);
        click(menu._qrscan_btn);
    }

    /** The cylinder's code read after the warning and the camera permission; runs until the cylinder's last answer shows. */
    void restoreWith(main m, String lockKey, String lastAnswer) throws Exception {
        restore(m, DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.host.runUntil(5000, () -> shadowOf(m).getLastRequestedPermission() != null));
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        QrScannerTest.allowCamera();
        m.onRequestPermissionsResult(1, new String[] {android.Manifest.permission.CAMERA}, new int[] {0});
        ShadowToast.reset();
        QrScannerTest.show(QrScannerTest.camera(app.host), lockKey);
        // Initialize devices finds the cylinder in range
        assertTrue(app.host.runUntil(20000, () -> app.host.front() instanceof lockinit && Radio.advertise()));
        assertTrue(app.host.runUntil(60000, () -> lastAnswer.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void restoreByQrCodeResetsTheCylinderToItsFactoryState() throws Exception {
        main m = cloudAdmin("5151", "7373");
        RayonicsLockTest r = cylinder(m);
        restoreWith(m, RayonicsLockTest.SITE, "register lock successfully");
        assertTrue(ShadowToast.showedToast("connect successfully"));
        // the cylinder takes the factory codes again, with its number cleared
        r.lock = lockinit.mostCurrent._rayonics;
        assertEquals("connect successfully", r.answer(() -> r.lock._connect(r.mac, "1001", "")));
        assertEquals(0, r.info().getCylinderId());
    }

    @Test
    public void aCylinderOfOtherCodesIsNotReset() throws Exception {
        main m = cloudAdmin("5151", "7373");
        RayonicsLockTest r = cylinder(m);
        String other = "{\"regCode\":\"SITE-REG-CODE-02\",\"IVCode\":\"SITE-IV-CODE-002\",\"SysCode\":\"8080\"}";
        restoreWith(m, other, "connect the lock failed");
        assertEquals(1, ShadowToast.shownToastCount());
        r.lock = lockinit.mostCurrent._rayonics;
        assertEquals("connect successfully", r.answer(() -> r.lock._connect(r.mac, "1001", RayonicsLockTest.SITE)));
        assertEquals(4242, r.info().getCylinderId());
    }

    @Test
    public void restoreWarningCancelled() throws Exception {
        main m = cloudAdmin("5151", "7373");
        restore(m, DialogInterface.BUTTON_NEGATIVE);
        assertNull(started());
        assertNull(shadowOf(m).getLastRequestedPermission());
    }
}
