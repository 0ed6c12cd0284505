package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ttlock.standin.StandInDevices;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lockcloud.LockCloudServer;

/** After login: the session's eKeys from the lock cloud, the staff's lock list and the guest's closest lock. */
@RunWith(RobolectricTestRunner.class)
public class LocksTest {
    /**
     * Its open and close are called from this class's own, so each test gets a fresh connection, a
     * fresh host and first-start statics.
     */
    final LoginTest t = new LoginTest();
    /**
     * Counts sign-ins across the class so every cloud user gets a distinct name, e.g. user1@locks
     * then user2@locks; the reload test rebuilds the current user's name from it.
     */
    static int users;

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
        StandInDevices.clear();
        // Cleared around each test because the proximity-sort test sets it.
        comfuncs.isOnline = false;
        t.open();
    }

    @After
    public void close() throws Exception {
        t.close();
        StandInDevices.clear();
        comfuncs.isOnline = false;
    }

    /**
     * Packs the low 24 bits of the id into the last three octets, e.g. 610001 = 0x094ED1 gives
     * C1:0B:00:09:4E:D1.
     */
    static String mac(int lockId) {
        return String.format("C1:0B:00:%02X:%02X:%02X", lockId >> 16 & 255, lockId >> 8 & 255, lockId & 255);
    }

    /** The lock L<lockId> comes in range with that signal strength. */
    static void inRange(int lockId, int rssi) {
        // Uses the same name, address and data-<id> as lock() gives the cloud, so a cloud key and
        // an in-range device describe the same lock.
        StandInDevices.addLock("L" + lockId, mac(lockId), "data-" + lockId).rssi = rssi;
    }

    /** A lock of the lock cloud named L<lockId>; in range (with that signal strength) unless rssi is 0. */
    static LockCloudServer.Lock lock(int lockId, String alias, int rssi) {
        // Zero means out of range, so no device is added; the tests pass negative strengths.
        if (rssi != 0)
            inRange(lockId, rssi);
        return LoginTest.cloud.addLock(lockId, "L" + lockId, alias, mac(lockId), "data-" + lockId);
    }

    /** Signs in a new user (tipo S staff, H a guest staying now) whose lock cloud account holds eKeys of the locks. */
    main signIn(String tipo, int... lockIds) throws Exception {
        // Pre-increment, so the first user of the class is user1@locks.
        String apiUser = "user" + ++users + "@locks";
        LoginTest.cloud.addUser(0, apiUser, "cloud-pw");
        for (int id : lockIds)
            LoginTest.cloud.addKey(apiUser, id, 0, 0);
        login l = t.loginScreen();
        // The row is inserted as staff (S); the update below sets the wanted tipo and a stay from
        // a day ago to a day ahead, so a guest is inside its period.
        String ref = t.addApiUser(l, "Hotel Locks", "pw", apiUser, "cloud-pw");
        long now = System.currentTimeMillis();
        t.insert("UPDATE rap_usuario_cld SET tipo = ?, fecini = ?, fecfin = ? WHERE localizador = ?", tipo,
                now - LoginTest.DAY, now + LoginTest.DAY, ref);
        LoginTest.signIn(l, ref, "pw");
        main m = t.signedIn();
        // Waits for main's content panel so callers can read the list or button at once.
        assertTrue(t.host.runUntil(20000, () -> m._content_pnl.IsInitialized()));
        return m;
    }

    listadollaves._elemento row(main m, int lockId) {
        return (listadollaves._elemento) m._locklist._elements.Get("L" + lockId);
    }

    void awaitToast(String text) throws Exception {
        // The wait's result is ignored; if the toast never came, the assertion reports the last
        // one shown.
        t.host.runUntil(20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSessionsEKeysAreTheLockCloudsKeysOfTheUser() throws Exception {
        LockCloudServer.Lock cyl = lock(610001, "Gym", 0);
        cyl.scene = 9;
        cyl.electricQuantity = 30;
        cyl.hasGateway = true;
        lock(610002, "Room 12", 0);
        lock(610003, "Room 13", 0);
        LoginTest.cloud.addUser(0, "other@locks", "x");
        LoginTest.cloud.addKey("other@locks", 610003, 0, 0);
        signIn("S", 610001, 610002);
        // Only this user's two keys arrive; lock 610003 is keyed to another account.
        assertEquals(Arrays.asList("L610001", "L610002"), comfuncs.lockSettings.getObject().keySet().stream().sorted().toList());
        comfuncs._ekeytype k = (comfuncs._ekeytype) comfuncs.lockSettings.Get("L610001");
        assertEquals("Gym", k.lockAlias);
        assertEquals(610001, k.lockId);
        assertEquals("data-610001", k.lockData);
        // Cloud scene 9 maps to the cylinder scene, while a lock whose scene was not set maps to
        // normal.
        assertEquals(comfuncs._s_cyl, k.scene);
        assertEquals(30, k.electricQuantity);
        assertTrue(k.isGWconnected);
        assertEquals(comfuncs._s_normal, ((comfuncs._ekeytype) comfuncs.lockSettings.Get("L610002")).scene);
    }

    @Test
    public void staffListShowsTheLocksOpensATappedOneAndReloadsWhenPulledDown() throws Exception {
        lock(620001, "Room 21", -60).hasGateway = true;
        lock(620002, "Room 22", -70).electricQuantity = 10;
        lock(620003, "Room 23", 0);
        main m = signIn("S", 620001, 620002);
        assertEquals(2, m._locklist._getsize());
        // The battery icon's tag holds the percentage; 620001 keeps the server default, which the
        // test expects as 100.
        assertEquals(100, row(m, 620001).batt_logo.getTag());
        assertEquals(10, row(m, 620002).batt_logo.getTag());
        // The wave icon's tag holds whether the lock has a gateway.
        assertEquals(true, row(m, 620001).ondas_img.getTag());
        assertEquals(false, row(m, 620002).ondas_img.getTag());
        // the settings button of a row does not open its lock; the row does
        ((View) row(m, 620002).sett_btn.getObject()).performClick();
        ((View) row(m, 620001).main_btn.getObject()).performClick();
        awaitToast("Unlocked: Room 21");
        // Only the tapped row's lock opened; the settings tap left 620002 locked.
        assertFalse(StandInDevices.lockWithData("data-620001").locked);
        assertTrue(StandInDevices.lockWithData("data-620002").locked);
        // a key issued since: pulled down at the top of the list, it shows
        LoginTest.cloud.addKey("user" + users + "@locks", 620003, 0, 0);
        View list = (View) m._locklist._scrollview.getObject();
        // The first move at y=10 sets the start; the second drags down three item heights from
        // there, at the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 10 + 3 * m._locklist._item_height, 0));
        assertTrue(t.host.runUntil(20000, () -> main.mostCurrent._locklist._elements.getSize() == 3));
    }

    /** Scrolls the scroll view to its end, as far as its content lets it. */
    static void scrollToEnd(ScrollView sv) {
        // Asks for the child's full height; ScrollView clamps this to the furthest it can go.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
    }

    static boolean onScreen(View v) {
        // False when no part of the view lies inside the window, such as a row below the scroll
        // view's bottom.
        return v.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void aListTallerThanTheScreenScrollsToItsLastLock() throws Exception {
        int[] ids = new int[14];
        for (int i = 0; i < ids.length; i++)
            lock(ids[i] = 660001 + i, String.format("Room %02d", i + 1), i == 13 ? -60 : 0);
        main m = signIn("S", ids);
        assertEquals(14, m._locklist._getsize());
        View last = (View) row(m, 660014).main_btn.getObject();
        // Fourteen rows are taller than the screen, so the last starts hidden.
        assertFalse(onScreen(last));
        scrollToEnd((ScrollView) m._locklist._scrollview.getObject());
        // Lets layout settle after the scroll; there is no condition to wait for.
        t.host.runUntil(300, null);
        assertTrue(onScreen(last));
        last.performClick();
        awaitToast("Unlocked: Room 14");
    }

    @Test
    public void aLockOutOfRangeDoesNotOpen() throws Exception {
        lock(630001, "Room 31", 0);
        main m = signIn("S", 630001);
        ((View) row(m, 630001).main_btn.getObject()).performClick();
        awaitToast("no such device in range");
    }

    @Test
    public void noLocksOfferTheInitialisationOfDevices() throws Exception {
        main m = signIn("S");
        assertEquals(0, m._locklist._getsize());
        // With no keys the list is empty, and the screen offers this button, which opens lockinit.
        find(m, "+ Initialize devices").performClick();
        assertTrue(t.host.runUntil(20000, () -> t.host.front() instanceof lockinit));
    }

    /** The view in front that shows the text. */
    static View find(main m, String text) {
        return findAll(m, text).get(0);
    }

    /** The views in front that show the text. */
    static ArrayList<View> findAll(main m, String text) {
        ArrayList<View> found = new ArrayList<>();
        m.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches views that are not shown, so those are dropped.
        found.removeIf(v -> !v.isShown());
        return found;
    }

    /** Row tops, in the order of the lock ids given. */
    int[] tops(main m, int... lockIds) {
        // Divides each row's top by the row height to get its slot, e.g. a top of 2 × item_height
        // gives 2.
        return Arrays.stream(lockIds).map(id -> row(m, id).pnl.getTop() / m._locklist._item_height).toArray();
    }

    @Test
    public void locksSortAlphabeticallyOrByProximity() throws Exception {
        lock(640001, "Alpha", -90);
        lock(640002, "Bravo", -40);
        lock(640003, "Charlie", -70);
        lock(640004, "Delta", 0);
        main m = signIn("S", 640001, 640002, 640003, 640004);
        // Delta is not in range, so three are found.
        assertTrue(t.host.runUntil(20000, () -> main._foundlocks.getSize() == 3));
        assertEquals("[0, 1, 2, 3]", Arrays.toString(tops(m, 640001, 640002, 640003, 640004)));
        // the Locks menu turns the sort to proximity, then closes
        comfuncs.isOnline = true;
        main._menu_closed();
        // By signal strength, Bravo -40 comes first, then Charlie -70 and Alpha -90; Delta, not
        // found, stays last. That gives slots 2, 0, 1, 3 for Alpha to Delta.
        assertEquals("[2, 0, 1, 3]", Arrays.toString(tops(m, 640001, 640002, 640003, 640004)));
    }

    @Test
    public void guestOpensTheStrongestLockOfTheStayInRange() throws Exception {
        lock(650001, "Room 51", 0);
        lock(650002, "Entrance", 0);
        main m = signIn("H", 650001, 650002);
        // A guest gets the closest-lock button instead of a lock list.
        assertFalse(m._locklist.IsInitialized());
        ((View) m._closestkey_btn.getObject()).performClick();
        awaitToast("No lock nearby");
        // the stay's locks come in range, and a stronger one that is not the guest's
        inRange(650001, -70);
        inRange(650002, -50);
        // 650003 is not among the guest's keys, so it is left aside despite the strongest signal.
        inRange(650003, -30);
        assertTrue(t.host.runUntil(20000, () -> main._foundlocks.getSize() == 2));
        // the glyph on the button opens too
        find(m, "\u25B6").performClick();
        awaitToast("Unlocked: Entrance");
        assertFalse(StandInDevices.lockWithData("data-650002").locked);
        // Entrance at -50 beat Room 51 at -70; the unkeyed lock at -30 stayed locked.
        assertTrue(StandInDevices.lockWithData("data-650001").locked && StandInDevices.lockWithData("data-650003").locked);
    }
}
