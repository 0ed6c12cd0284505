package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shortener.LinkServer;

/** Sending an eKey of a lock (a long press on it in the lock list): to a lock cloud user, or as a single-use link. */
@RunWith(RobolectricTestRunner.class)
public class EKeyTest extends OverLocksTest {
    /**
     * Static, so the names from receiver() stay distinct across all tests of a run.
     */
    static int receivers;

    /** Signs in with an eKey of the lock and long-presses it: the Send eKey dialog. */
    sendekey dialog(main[] session, int lockId) throws Exception {
        // The lock is created with signal -60 before sign-in, so the eKey of it exists when the
        // list loads.
        LocksTest.lock(lockId, "Room " + lockId, -60);
        main m = l.signIn("S", lockId);
        session[0] = m;
        ((View) l.row(m, lockId).main_btn.getObject()).performLongClick();
        // Typing a receiver needs both the visible dialog and an initialized user dropdown list;
        // if either never happens, the wait ends at its 20000 limit and the assert fails.
        assertTrue(l.t.host.runUntil(20000, () -> m._sendekey._dialog._visible && m._sendekey._user_dropdwn_list.IsInitialized()));
        return m._sendekey;
    }

    static String receiver() {
        String user = "guest" + ++receivers + "@mail.example";
        // The receiver exists in the cloud before the send, so the key can be delivered to it.
        LoginTest.cloud.addUser(0, user, "x");
        return user;
    }

    static void send(sendekey d) throws Exception {
        // Button -1 is the dialog's positive button, the value of DialogInterface.BUTTON_POSITIVE.
        LockMenuTest.click(d._dialog._getbutton(-1).getObject());
    }

    @Test
    public void anEKeyIsSentByEmailWithItsPeriodAndRemoteUnlock() throws Exception {
        main[] m = new main[1];
        sendekey d = dialog(m, 820001);
        String user = receiver();
        d._user_et._et.setText(user);
        // With the remote switch on, the sent key carries remoteEnable "1".
        d._remote_sw._sw.performClick();
        send(d);
        l.awaitToast("eKey sent");
        Map<String, String> sent = LoginTest.cloud.sentKey(user, 820001);
        assertEquals("<type>0</type>", sent.get("remarks"));
        assertEquals("1", sent.get("remoteEnable"));
        // The default period is seven days; the one-minute tolerance (60000 ms) absorbs clock
        // movement between opening the dialog and sending.
        assertEquals(7 * LoginTest.DAY, Long.parseLong(sent.get("endDate")) - Long.parseLong(sent.get("startDate")), 60000);
    }

    @Test
    public void aPhoneReceiverTakesTheCountryPrefixOfTheDatabase() throws Exception {
        main[] m = new main[1];
        sendekey d = dialog(m, 820002);
        LoginTest.cloud.addUser(0, "+34600111222", "x");
        // Picking the phone radio button fills the dropdown with the database's country, here
        // "(34) Spain".
        d._telf_rb._rb.performClick();
        assertTrue(l.t.host.runUntil(20000, () -> "(34) Spain".equals(d._user_dropdwn.getText())));
        // The number is typed with spaces, yet the key reaches +34600111222: the prefix is added
        // and the spaces are dropped.
        d._user_et._et.setText("600 111 222");
        send(d);
        l.awaitToast("eKey sent");
        assertEquals("820002", LoginTest.cloud.sentKey("+34600111222", 820002).get("ID"));
    }

    @Test
    public void singleUseLinkIsStoredShortenedAndHandedToAnotherApp() throws Exception {
        // Port 0 lets the system choose a free port; url() gives the address actually bound.
        LinkServer links = LinkServer.start("http://127.0.0.1:0");
        try {
            main[] m = new main[1];
            sendekey d = dialog(m, 820003);
            // Set before the link button is pressed, so the link goes to the local shortener.
            main._serverconfig.Put("links.url", links.url());
            LockMenuTest.click(d._checkbox3.getObject());
            LoginTest.answerYes("Do you want to continue?");
            LockMenuTest.click(d._gtwunlock_btn.getObject());
            // The short link leaves the app as an ACTION_SEND intent, which the host records in
            // otherApps.
            assertTrue(l.t.host.runUntil(20000, () -> !l.t.host.otherApps.isEmpty()));
            Intent share = l.t.host.otherApps.get(0);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            String shortUrl = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(shortUrl, shortUrl.startsWith(links.url() + "/"));
            HttpURLConnection c = (HttpURLConnection) new URL(shortUrl).openConnection();
            // Redirects are not followed, so the 301 and its Location header can be read directly.
            c.setInstanceFollowRedirects(false);
            assertEquals(301, c.getResponseCode());
            // Removing the fixed remote-open prefix leaves the token that gw_links stores as
            // url_key.
            String token = c.getHeaderField("Location").replace("https://remote.example/default/remote-open?p=", "");
            ResultSet row = l.t.db.createStatement().executeQuery(
                    "SELECT lockid, usos_max FROM gw_links WHERE url_key = '" + token + "'");
            assertTrue(row.next());
            assertEquals(820003, row.getInt(1));
            // usos_max 1 makes the link single use.
            assertEquals(1, row.getInt(2));
            l.t.insert("DELETE FROM gw_links WHERE url_key = ?", token);
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            links.stop();
        }
    }

    @Test
    public void aReceiverShorterThanSixCharactersGetsNothing() throws Exception {
        main[] m = new main[1];
        sendekey d = dialog(m, 820004);
        LoginTest.cloud.addUser(0, "a@b.c", "x");
        d._user_et._et.setText("a@b.c");
        send(d);
        l.awaitToast("Incomplete data");
        assertNull(LoginTest.cloud.sentKey("a@b.c", 820004));
    }

    @Test
    public void aTemporaryKeyAfterPermanentRunsTheWeekItShows() throws Exception {
        main[] m = new main[1];
        sendekey d = dialog(m, 820005);
        String user = receiver();
        d._user_et._et.setText(user);
        // permanent clears the dates; back to temporary, they show today at noon to a week later
        LockMenuTest.click(d._checkbox2.getObject());
        LockMenuTest.click(d._checkbox1.getObject());
        send(d);
        l.awaitToast("eKey sent");
        Map<String, String> sent = LoginTest.cloud.sentKey(user, 820005);
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        noon.set(Calendar.MILLISECOND, 0);
        // The start is exactly today at 12:00:00.000 local time, so the calendar is set to that
        // instant.
        assertEquals(noon.getTimeInMillis(), Long.parseLong(sent.get("startDate")));
        // The tolerance here is one hour (3600000 ms).
        assertEquals(7 * LoginTest.DAY, Long.parseLong(sent.get("endDate")) - Long.parseLong(sent.get("startDate")), 3600000);
    }
}
