package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lockcloud.LockCloudServer;

/** Log in from the login screen to the next one, against the real MariaDB and the lock cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final long DAY = 86400000L;
    static final Properties servers = new Properties();
    static LockCloudServer cloud;
    final ArrayList<Object> hotels = new ArrayList<>();
    Connection db;
    AppHost host;

    @BeforeClass
    public static void startCloud() throws Exception {
        try (InputStream in = new FileInputStream("src/main/assets/servers.properties")) {
            servers.load(in);
        }
        cloud = LockCloudServer.start(servers.getProperty("api.url"));
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void open() throws Exception {
        // each Robolectric sandbox (one a graphics mode) registers its own copy of the driver
        Class.forName("org.mariadb.jdbc.Driver");
        db = DriverManager.getConnection("jdbc:mariadb://" + servers.getProperty("db.host") + ":"
                + servers.getProperty("db.port") + "/" + servers.getProperty("db.name"),
                servers.getProperty("db.user"), servers.getProperty("db.password"));
        firstStart();
    }

    /** The app's statics outlive a test (and this class): back to a first start, with this installation's settings. */
    static void firstStart() throws Exception {
        main._signedin = main._loginstarted = main._exitrequested = login._changepasswordmode = login._allowcheckin = login._autoregister
                = login._gatewayenabled = false;
        if (starter.processBA != null)
            comfuncs.initServerUrls(starter.processBA);
    }

    @After
    public void close() throws Exception {
        for (Object id : hotels)
            insert("DELETE h, u FROM establecimientos h LEFT JOIN rap_usuario_cld u ON u.hotel_id = h.id WHERE h.id = ?", id);
        db.close();
        firstStart();
    }

    /** Runs a statement with values (Long: a time); returns the generated id. */
    String insert(String sql, Object... values) throws Exception {
        PreparedStatement st = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < values.length; i++)
            st.setObject(i + 1, values[i] instanceof Long ? new Timestamp((Long) values[i]) : values[i]);
        st.executeUpdate();
        ResultSet k = st.getGeneratedKeys();
        return k.next() ? k.getString(1) : null;
    }

    /** A hotel whose administrator is the lock cloud user adminId. */
    Object addHotel(String name, int adminId) throws Exception {
        hotels.add(insert("INSERT INTO establecimientos (admin_id, hname) VALUES (?, ?)", adminId, name));
        return hotels.get(hotels.size() - 1);
    }

    /** A user (tipo H guest, S service) of a new hotel staying from start to end (null: permanent); returns the booking reference. */
    String addUser(String hotel, String tipo, String password, Long start, Long end) throws Exception {
        return insert("INSERT INTO rap_usuario_cld (hotel_id, usuario, secrethash, tipo, fecini, fecfin)"
                + " VALUES (?, ?, SHA1(?), ?, ?, ?)", addHotel(hotel, 0), "user of " + hotel, password, tipo, start, end);
    }

    login loginScreen() throws Exception {
        host = AppHost.launch();
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof login
                && login.mostCurrent._passw._mbase.IsInitialized()));
        return login.mostCurrent;
    }

    /** Types the user and password and presses Sign in. */
    static void signIn(login l, String user, String password) {
        l._usuario._et.setText(user);
        l._passw._et.setText(password);
        ((View) l._submit.getObject()).performClick();
    }

    static boolean isBox(Dialog d) {
        return d instanceof AlertDialog && !(d instanceof ProgressDialog);
    }

    /** The message box in front (not the progress one), or null. */
    static AlertDialog box() {
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> isBox(d) && d.isShowing())
                .reduce((a, b) -> b).orElse(null);
    }

    static String msgbox() {
        return box() == null ? "" : shadowOf(box()).getTitle() + "|" + shadowOf(box()).getMessage();
    }

    /** Runs until a message box with text shows; closes the boxes and returns its title|message. */
    String awaitMsgbox(String text) throws Exception {
        host.runUntil(20000, () -> msgbox().contains(text));
        String shown = msgbox();
        while (box() != null)
            box().dismiss();
        assertTrue(host.describe(), shown.contains(text));
        return shown;
    }

    /** Presses Yes on the modal box with text once it shows (a modal box is answered through the queue). */
    static void answerYes(String text) {
        answer(text, DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses the button (DialogInterface.BUTTON_*) of the modal box with text once it shows. */
    static void answer(String text, int button) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                if (msgbox().contains(text))
                    box().getButton(button).performClick();
                else
                    h.postDelayed(this, 50);
            }
        });
    }

    /** Runs until main shows the signed-in screen (after the lock cloud's key list, when signed in there). */
    main signedIn() throws Exception {
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof main && main._signedin
                && main.mostCurrent._menu_btn.IsInitialized()));
        return main.mostCurrent;
    }

    @Test
    public void guestSignsInAndSeesTheStay() throws Exception {
        long now = System.currentTimeMillis();
        String ref = addUser("Hotel Mar", "H", "s3cret", now - DAY, now + 2 * DAY);
        signIn(loginScreen(), ref, "s3cret");
        main m = signedIn();
        assertEquals("Hotel Mar", login._hotel_name);
        assertEquals(comfuncs._t_huesped, comfuncs.retryCount);
        assertEquals(ref, main._usersettings._get("usr"));
        assertEquals("Stay: " + DateTime.Date(now - DAY) + " - " + DateTime.Date(now + 2 * DAY), m._period_lbl.getText());
        assertEquals("Open the closest lock", m._btntext_lbl.getText());
    }

    @Test
    public void staffSignsInAutomaticallyWithStoredCredentials() throws Exception {
        MenuTest.newProcess();
        String ref = addUser("Hotel Rio", "S", "staffpw", null, null);
        signIn(loginScreen(), ref, "staffpw");
        signedIn();
        // the app starts again: main hands login the kept user and password
        MenuTest.newProcess();
        host = AppHost.launch();
        main m = signedIn();
        assertEquals(comfuncs._t_servicio, comfuncs.retryCount);
        assertEquals(0L, BA.ObjectToLongNumber(main._usersettings._get("endDate")));
        assertTrue(m._locklist.IsInitialized());
        assertFalse(m._period_lbl.IsInitialized());
    }

    @Test
    public void wrongPasswordIsAnAccountProblem() throws Exception {
        String ref = addUser("Hotel Sol", "H", "right", null, null);
        signIn(loginScreen(), ref, "wrong");
        assertEquals("Account problem|There is a problem with your account.\nPlease contact the account admin",
                awaitMsgbox("your account"));
        assertTrue(host.front() instanceof login);
    }

    @Test
    public void stayOutsideItsPeriod() throws Exception {
        long now = System.currentTimeMillis();
        String early = addUser("Hotel Luna", "H", "pw", now + DAY, now + 3 * DAY);
        String late = addUser("Hotel Luna", "H", "pw", now - 3 * DAY, now - DAY);
        login l = loginScreen();
        // an installation that offers no check-in form only tells so
        boolean offered = login._allowcheckin;
        login._allowcheckin = false;
        signIn(l, early, "pw");
        assertEquals("|Your stay has not started yet", awaitMsgbox("not started"));
        signIn(l, late, "pw");
        assertEquals("|Your stay is finished", awaitMsgbox("finished"));
        // this one (checkin.allowed) offers the check-in form while none is stored; Yes opens it
        login._allowcheckin = offered;
        answerYes("check-in form");
        signIn(l, early, "pw");
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof checkin));
        assertFalse(main._signedin);
    }

    /** A user whose row carries a lock cloud user and password, encoded as the app stores it. */
    String addApiUser(login l, String hotel, String password, String apiUser, String apiPassword) throws Exception {
        return insert("INSERT INTO rap_usuario_cld (hotel_id, usuario, secrethash, tipo, apiusername, passwordapi)"
                + " VALUES (?, ?, SHA1(?), 'S', ?, ?)", addHotel(hotel, 0), "user of " + hotel, password, apiUser,
                crypdecryp._encodekeyed(l.activityBA, apiPassword, ""));
    }

    @Test
    public void userWithAnApiPasswordSignsInToTheLockCloud() throws Exception {
        // a password with characters that a form body must encode
        int uid = cloud.addUser(0, "staff@mar", "cloud+mar&1");
        login l = loginScreen();
        signIn(l, addApiUser(l, "Hotel Mar", "staffpw", "staff@mar", "cloud+mar&1"), "staffpw");
        signedIn();
        assertTrue(login._apiloggedin);
        assertEquals(uid, login._userid);
        assertFalse(login._sessiontoken.isEmpty());
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCloudSignInsCountUpToTheLimit() throws Exception {
        cloud.addUser(0, "staff@rio", "changed");
        login l = loginScreen();
        // an installation that registers no unknown user (api.autoregister off)
        login._autoregister = false;
        String ref = addApiUser(l, "Hotel Rio", "staffpw", "staff@rio", "cloud-rio");
        for (int i = 1; i <= 3; i++) {
            signIn(l, ref, "staffpw");
            final int n = i;
            assertTrue(host.runUntil(20000, () -> login._loginattempts == n));
            assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
            assertEquals("", l._passw._gettext());
        }
        signIn(l, ref, "staffpw");
        assertEquals("Error|You have reached the limit of attempts.\nPlease try again later", awaitMsgbox("limit"));
        assertFalse(main._signedin);
    }

    @Test
    public void unknownCloudUserIsRegisteredWhenAutoRegisterIsOn() throws Exception {
        // as this installation's settings give it (api.autoregister)
        login l = loginScreen();
        String ref = addApiUser(l, "Hotel Sol", "staffpw", "nobody@sol", "cloud-sol");
        signIn(l, ref, "staffpw");
        signedIn();
        // registered under the booking reference, then signed in with it
        assertEquals(ref, login._apiuser);
        assertTrue(login._apiloggedin);
    }

    @Test
    public void changePasswordMode() throws Exception {
        // a user whose lock cloud account is its booking reference, as the app registers one
        String ref = addUser("Hotel Mar", "S", "pw", null, null);
        cloud.addUser(0, ref, "old");
        signIn(loginScreen(), ref, "pw");
        main m = signedIn();
        ScreenActions ui = new ScreenActions(host);
        ((View) m._menu_btn.getObject()).performClick();
        ui.tap("My Account");
        // the menu's Account: the login screen in its change-password mode for the signed-in user
        assertTrue(host.runUntil(20000, () -> host.front() instanceof login && login.mostCurrent._chgpwd_lbl.IsInitialized()));
        login l = login.mostCurrent;
        assertEquals(ref, l._usuario._gettext());
        assertFalse(l._usuario._et.isEnabled());
        assertFalse(((View) l._passw._mbase.getObject()).isShown() || ((View) l._submit.getObject()).isShown());
        // the label: main asks for the new password and sets it on the lock cloud; login tells it and signs in
        ui.tap("Change password");
        ui.type("Password:", "newpw");
        ui.tap("OK");
        assertTrue(host.runUntil(20000, () -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast())));
        signedIn();
        HttpURLConnection c = (HttpURLConnection) new URL(servers.getProperty("api.url") + "/signin/token").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + ref + "&password=newpw").getBytes());
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("access_token"));
        // the kept password of the sign-in stays
        assertEquals("pw", crypdecryp._decodekeyed(m.activityBA, String.valueOf(main._keystore._get("data_o")), ""));
    }

    @Test
    public void serverThatCannotBeReachedOrDoesNotAnswer() throws Exception {
        String ref = addUser("Hotel Sol", "H", "right", null, null);
        login l = loginScreen();
        String serverDown = "Error|There is a problem with the server.\nPlease try again later";
        try (ServerSocket closed = new ServerSocket(0)) {
            login._dbport2 = String.valueOf(closed.getLocalPort());
        }
        ServerSocket silent = new ServerSocket(0);
        try {
            signIn(l, ref, "right");
            assertEquals(serverDown, awaitMsgbox("server"));
            // a server that takes the connection and never answers: the progress timeout gives up
            login._dbport2 = String.valueOf(silent.getLocalPort());
            comfuncs.sessionTimeoutMillis = 1000;
            ShadowDialog.reset();
            signIn(l, ref, "right");
            assertEquals(serverDown, awaitMsgbox("server"));
        } finally {
            comfuncs.sessionTimeoutMillis = 30000;
            login._dbport2 = servers.getProperty("db.port");
            silent.close();
            // the connections it held fail now: their answers come before the next test
            host.runUntil(20000, () -> ShadowDialog.getShownDialogs().stream().filter(LoginTest::isBox).count() >= 3);
        }
    }
}
