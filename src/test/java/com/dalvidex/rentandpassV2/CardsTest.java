/*
 * Tests MiFare card handling on locks, through OverLocksTest's field l, a LocksTest whose signIn
 * opens main with the given locks. Each test creates locks with the CARDS value, signs in and
 * drives the screens by clicking views. It then checks the device object from LockMenuTest.device,
 * whose cards map holds the cards the lock knows. updateLocks answers the "Update locks" question
 * by polling for it on the main thread; invalidateCards builds on it to open invalidatecards and
 * wait for a lock in its list.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ttlock.standin.StandInDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MiFare cards: issued on a lock from its menu (issuecards, gencard), invalidated or cleared (invalidatecards). */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends OverLocksTest {
    /**
     * The specialValue every lock in these tests is given.
     */
    static final int CARDS = 2;

    @Test
    public void aPermanentCardIsIssuedOnTheLockFromItsMenu() throws Exception {
        LocksTest.lock(810001, "Room 1", -60).specialValue = CARDS;
        main m = l.signIn("S", 810001);
        // The lock's row settings button opens the lock menu, and the card button only after that
        // menu is visible.
        LockMenuTest.click(l.row(m, 810001).sett_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._lockmenu._visible));
        LockMenuTest.click(m._card_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> issuecards.mostCurrent != null && issuecards.mostCurrent._gencard._dialog._visible));
        issuecards c = issuecards.mostCurrent;
        LockMenuTest.click(c._gencard._checkbox3.getObject());
        // Button -1 is DialogInterface.BUTTON_POSITIVE, confirming the card dialog after the third
        // checkbox is ticked.
        LockMenuTest.click(c._gencard._dialog._getbutton(-1).getObject());
        assertTrue(l.t.host.runUntil(20000, () -> c._info_lbl.getText().startsWith("Hold the card to the lock Room 1")));
        // The lock must accept the card before the app shows it as created.
        assertTrue(LockMenuTest.device(810001).presentCard(12345678L));
        assertEquals("Card created|12345678", l.t.awaitMsgbox("12345678"));
        // The second value stored for the new card must be 0.
        assertEquals(0, LockMenuTest.device(810001).cards.get("12345678")[1]);
    }

    /** The lock cloud menu's "Update locks" (an admin session), answered with that button (positive: sync passcodes, negative: invalidate cards). */
    static void updateLocks(LocksTest l, main m, int button) throws Exception {
        // The answer is posted before the menu opens, so it is already polling when the question
        // appears; it reposts itself every 50 ms until then and clicks once.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                if (LoginTest.msgbox().contains("What do you want to update?"))
                    LoginTest.box().getButton(button).performClick();
                else
                    h.postDelayed(this, 50);
            }
        });
        LockMenuTest.click(m._menu_btn.getObject());
        // The admin menu's button is only clicked once the panel exists and has slid fully in,
        // with its left edge at 0.
        assertTrue(l.t.host.runUntil(20000, () -> m._adminmenu != null && m._adminmenu._pass_btn.IsInitialized()
                && m._adminmenu._menupanel.getLeft() == 0));
        LockMenuTest.click(m._adminmenu._pass_btn.getObject());
    }

    /** Opens invalidatecards as the menu's "Update locks" does, and waits for the lock in its list. */
    invalidatecards invalidateCards(main m, int lockId) throws Exception {
        // The negative answer leads to invalidatecards; the positive one would sync passcodes
        // instead.
        updateLocks(l, m, DialogInterface.BUTTON_NEGATIVE);
        // Lock list entries are keyed by "L" plus the lock id.
        assertTrue(l.t.host.runUntil(20000, () -> invalidatecards.mostCurrent != null
                && invalidatecards.mostCurrent._locklist.IsInitialized() && invalidatecards.mostCurrent._locklist._elements.ContainsKey("L" + lockId)));
        return invalidatecards.mostCurrent;
    }

    @Test
    public void aCardIsInvalidatedThenAllAreCleared() throws Exception {
        LocksTest.lock(810002, "Room 2", -60).specialValue = CARDS;
        main m = l.signIn("A", 810002);
        StandInDevices.Lock lock = LockMenuTest.device(810002);
        // Three cards are placed on the lock, so invalidating one still leaves two to clear.
        lock.cards.put("111", new long[] { 0, 0 });
        lock.cards.put("222", new long[] { 0, 0 });
        lock.cards.put("333", new long[] { 0, 0 });
        invalidatecards c = invalidateCards(m, 810002);
        View row = (View) ((listadollaves._elemento) c._locklist._elements.Get("L810002")).main_btn.getObject();
        row.performClick();
        assertTrue(l.t.host.runUntil(20000, () -> c._cards._visible));
        find(c, "222").performClick();
        // Tapping a card's entry must remove it from the lock itself, not just from the list.
        assertTrue(l.t.host.runUntil(20000, () -> !lock.cards.containsKey("222")));
        assertEquals("Card invalidated", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The row is tapped again to reopen the cards list after the invalidation.
        row.performClick();
        assertTrue(l.t.host.runUntil(20000, () -> c._cards._visible));
        find(c, "Clear all cards").performClick();
        l.awaitToast("Cards cleared");
        // Clearing must empty the lock's whole card map.
        assertTrue(lock.cards.isEmpty());
    }

    @Test
    public void aLockThatComesInRangeAfterTheUserLeftAndReturnedIsListed() throws Exception {
        LocksTest.lock(810003, "Room 3", -60).specialValue = CARDS;
        // Room 4 is created with 0 rather than -60 and only becomes -60 through inRange after the
        // user comes back, so the list must still pick it up.
        LocksTest.lock(810004, "Room 4", 0).specialValue = CARDS;
        invalidatecards c = invalidateCards(l.signIn("A", 810003, 810004), 810003);
        // Pauses, stops, restarts and resumes the front activity.
        l.t.host.leaveAndReturn();
        LocksTest.inRange(810004, -60);
        assertTrue(l.t.host.runUntil(20000, () -> c._locklist._elements.ContainsKey("L810004")));
    }

    static View find(android.app.Activity a, String text) {
        // The first view showing the text; with none found, get(0) throws
        // IndexOutOfBoundsException.
        return findAll(a, text).get(0);
    }

    /** The views of the activity that show the text. */
    static java.util.ArrayList<View> findAll(android.app.Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // With no activity in front, the list stays empty.
        if (a != null)
            a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
