/*
 * Covers moving locks to another lock cloud account. With two locks signed in, the test opens
 * Menu, Locks, Transfer and ticks one lock. It then types the receiver's email into the dialog and
 * confirms. Afterwards it expects main in front, only the other lock left in
 * comfuncs.lockSettings, and the cloud holding a key sent to the receiver for the moved lock.
 * field finds the dialog's email box by walking the window's view tree.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transfer locks (the menu's Locks, Transfer): the ticked locks go to another lock cloud account. */
@RunWith(RobolectricTestRunner.class)
public class TransferLocksTest extends OverLocksTest {

    @Test
    public void theTickedLocksGoToTheReceiverAndLeaveTheList() throws Exception {
        LocksTest.lock(830001, "Room 1", 0);
        LocksTest.lock(830002, "Room 2", 0);
        // The receiver has to exist as a cloud user for the transfer to reach it.
        LoginTest.cloud.addUser(0, "owner@new", "x");
        main m = l.signIn("S", 830001, 830002);
        LockMenuTest.click(m._menu_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> m._menu._locks_btn.IsInitialized()));
        LockMenuTest.click(m._menu._locks_btn.getObject());
        LockMenuTest.click(m._menu._transfer_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> transferlocks.mostCurrent != null && transferlocks.mostCurrent._locklist.IsInitialized()
                && transferlocks.mostCurrent._locklist._elements.getSize() == 2));
        transferlocks t = transferlocks.mostCurrent;
        // The transfer list is looked up by the plain lock id 830002, while lockSettings is
        // checked below with "L"-prefixed keys.
        LockMenuTest.click(((listadollaves._elemento) t._locklist._elements.Get(830002)).sett_btn.getObject());
        LockMenuTest.click(t._delsel_btn.getObject());
        assertTrue(l.t.host.runUntil(20000, () -> field(t.getWindow().getDecorView()) != null));
        field(t.getWindow().getDecorView()).setText("owner@new");
        // the dialog's button, over the screen's
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        t.getWindow().getDecorView().findViewsWithText(found, "Transfer locks", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        assertTrue(l.t.host.runUntil(20000, () -> l.t.host.front() instanceof main && comfuncs.lockSettings.getSize() == 1));
        assertTrue(comfuncs.lockSettings.ContainsKey("L830001"));
        assertNotNull(LoginTest.cloud.sentKey("owner@new", 830002));
    }

    /** The first text field in the view. */
    static EditText field(View v) {
        // The walk is depth-first, over children in index order, so the first EditText met in a
        // pre-order walk wins. It returns null when the tree holds none, which the runUntil above
        // uses to wait for the dialog to appear.
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }
}
