package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ttlock.standin.StandInDevices;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lockcloud.LockCloudServer;

/** The Gateways screen from main's menu: the user's gateways in the lock cloud, their locks, deleting one, pairing one. */
@RunWith(RobolectricTestRunner.class)
public class GatewaysTest extends OverLocksTest {
    /**
     * Null until signIn runs.
     */
    AppHost host;
    /**
     * The user's lock cloud name, built from LocksTest.users after sign-in; for example, a counter
     * of 3 gives user3@locks.
     */
    String user;

    @After
    public void deleteRows() throws Exception {
        // Runs after every test, even a failing one, so rows inserted by the filter tests never
        // reach the next test.
        l.t.insert("DELETE FROM gateway_cld WHERE hotel_id = ?", login._hotel_id);
    }

    /** Signs in a staff user with eKeys of the locks; the user's lock cloud name is in user. */
    main signIn(int... lockIds) throws Exception {
        main m = l.signIn("S", lockIds);
        host = l.t.host;
        // Built after l.signIn, so it uses the counter value that sign-in left.
        user = "user" + LocksTest.users + "@locks";
        return m;
    }

    /** Opens the menu's Gateways entry and runs until the list has loaded; returns the screen. */
    gwlist gateways(main m) throws Exception {
        ((View) m._menu_btn.getObject()).performClick();
        ((View) m._menu._gateway_btn.getObject()).performClick();
        // The list counts as loaded once it has laid out and no progress dialog shows;
        // host.describe() becomes the failure message.
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof gwlist && gwlist.afterFirstLayout && !busy()));
        return gwlist.mostCurrent;
    }

    /** A progress dialog shows. */
    static boolean busy() {
        // Scans every shown dialog that Robolectric tracks, not only the latest one.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The rows of the list, by their values. */
    static String rows(gwlist g) {
        // Keys are sorted so the result does not depend on map order. Cloud gateways are keyed
        // "name|gatewayId"; filtered hotel rows are keyed by name only.
        return g._listagwys._elements.getObject().keySet().stream().map(String::valueOf).sorted().toList().toString();
    }

    View row(gwlist g, String value) {
        return (View) ((listadollaves._elemento) g._listagwys._elements.Get(value)).main_btn.getObject();
    }

    /** The view in front that shows the text. */
    static View find(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the last match in traversal order; with no match, get(-1) throws
        // IndexOutOfBoundsException.
        return found.get(found.size() - 1);
    }

    static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Like find, but gives false instead of throwing when nothing matches.
        return !found.isEmpty();
    }

    /** Types into the field of the dialog that asks (its last text field) and presses OK. */
    void type(Activity a, String question, String text) throws Exception {
        // Waits for the question, so the dialog's field exists before the fields are collected.
        assertTrue(host.runUntil(20000, () -> shows(a, question)));
        ArrayList<View> fields = new ArrayList<>();
        // The last shown EditText in depth-first order is taken as the dialog's field.
        collect(a.getWindow().getDecorView(), fields);
        ((EditText) fields.get(fields.size() - 1)).setText(text);
        find(a, "OK").performClick();
    }

    static void collect(View v, ArrayList<View> fields) {
        // isShown leaves out fields of hidden panels, which could otherwise come last.
        if (v instanceof EditText && v.isShown())
            fields.add(v);
        // Recurses into each child in order, so the list follows the view tree depth-first.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collect(((android.view.ViewGroup) v).getChildAt(i), fields);
    }

    @Test
    public void listsMyGatewaysAndTheLocksOfOneWithTheirSignal() throws Exception {
        LocksTest.lock(660001, "Room 61", 0);
        LocksTest.lock(660002, "Room 62", 0);
        main m = signIn(660001, 660002);
        LockCloudServer.Gateway lobby = LoginTest.cloud.addGateway(user, "Lobby", "GW:06:01");
        LockCloudServer.Gateway pool = LoginTest.cloud.addGateway(user, "Pool", "GW:06:02");
        LoginTest.cloud.linkLock(lobby.gatewayId, 660001, -80);
        LoginTest.cloud.linkLock(lobby.gatewayId, 660002, -50);
        gwlist g = gateways(m);
        // Both of the user's gateways appear, sorted, each as name|gatewayId.
        assertEquals("[Lobby|" + lobby.gatewayId + ", Pool|" + pool.gatewayId + "]", rows(g));
        // a gateway's locks: its alias and signal, the strongest first
        row(g, "Lobby|" + lobby.gatewayId).performClick();
        // Tapping a gateway swaps the list's contents for its two locks.
        assertTrue(host.runUntil(20000, () -> g._listagwys._elements.getSize() == 2));
        assertEquals("Locks paired with Lobby:", g._subtitulo_lbl.getText());
        // Lock rows are keyed "L" plus the lock id, and their labels read "alias - Signal: rssi".
        assertEquals("[Room 62 - Signal: -50, Room 61 - Signal: -80]", Arrays.toString(labels(g, "L660002", "L660001")));
        // -50 is stronger than -80, so Room 62 sits higher, with the smaller top.
        assertTrue(top(g, "L660002") < top(g, "L660001"));
        // and back out of it
        ((View) g._back_btn.getObject()).performClick();
        // Going back reloads the gateway list, so the test waits for Pool to reappear.
        assertTrue(host.runUntil(20000, () -> rows(g).contains("Pool")));
        assertEquals("Gateways linked:", g._subtitulo_lbl.getText());
        assertTrue(((View) g._filter_btn.getObject()).isShown());
        assertEquals(g, host.front());
    }

    @Test
    public void aSecondPageIsFetchedUntilTheLast() throws Exception {
        main m = signIn();
        // 101 gateways; the list must reach GW 101, which needs a further page. %03d gives names
        // such as GW 007, and %02X gives distinct MAC endings such as 65 for 101.
        for (int i = 1; i <= 101; i++)
            LoginTest.cloud.addGateway(user, String.format("GW %03d", i), String.format("GW:11:%02X", i));
        gwlist g = gateways(m);
        assertEquals(101, g._listagwys._elements.getSize());
        assertTrue(rows(g).contains("GW 101|"));
    }

    @Test
    public void aRefusedTokenListsNothing() throws Exception {
        main m = signIn();
        LoginTest.cloud.addGateway(user, "Lobby", "GW:12:01");
        // The token is replaced after sign-in, so the cloud refuses the list request and the app
        // toasts an error.
        login._sessiontoken = "expired";
        ((View) m._menu_btn.getObject()).performClick();
        ((View) m._menu._gateway_btn.getObject()).performClick();
        assertTrue(host.runUntil(20000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error:")));
        assertEquals("[]", rows(gwlist.mostCurrent));
    }

    @Test
    public void filtersTheHotelsGatewaysToInitialiseByName() throws Exception {
        main m = signIn();
        // Lower lobby contains "lo" but has rapgatewayid 17; the filter below leaves it out, so
        // only rows with an empty rapgatewayid are offered for initialising.
        for (String[] r : new String[][] {{"Lobby", ""}, {"Lounge bar", ""}, {"Pool", ""}, {"Lower lobby", "17"}})
            l.t.insert("INSERT INTO gateway_cld (hotel_id, descripcion, rapgatewayid) VALUES (?, ?, ?)", login._hotel_id, r[0], r[1]);
        gwlist g = gateways(m);
        ((View) g._filter_btn.getObject()).performClick();
        type(g, "Filter by:", "lo");
        assertTrue(host.runUntil(20000, () -> g._listagwys._elements.getSize() == 2));
        // Only Lobby and Lounge bar contain "lo"; Pool has "ol" but not "lo". Hotel rows are keyed
        // by description alone.
        assertEquals("[Lobby, Lounge bar]", rows(g));
        // a name that none has
        ((View) g._filter_btn.getObject()).performClick();
        // A filter text with quotes that no description contains ends with the message and an
        // empty list.
        type(g, "Filter by:", "x' OR '1'='1");
        l.t.awaitMsgbox("You do not have gateways to initialise");
        assertEquals("[]", rows(g));
    }

    @Test
    public void aTappedFilteredGatewayGoesToPairing() throws Exception {
        main m = signIn();
        l.t.insert("INSERT INTO gateway_cld (hotel_id, descripcion) VALUES (?, 'Lobby')", login._hotel_id);
        gwlist g = gateways(m);
        ((View) g._filter_btn.getObject()).performClick();
        type(g, "Filter by:", "lob");
        assertTrue(host.runUntil(20000, () -> rows(g).equals("[Lobby]")));
        // Pairing reads the Wi-Fi state, so the permission is granted before the row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_WIFI_STATE");
        StandInDevices.addGateway("G2_5E6F", "GW:13:01");
        row(g, "Lobby").performClick();
        assertTrue(host.runUntil(20000, () -> g._pairgateway._panel.getVisible() && !busy()));
        // No network has been chosen yet, so the label ends after "Wi-Fi: ".
        assertEquals("Gateway: Lobby\nWi-Fi: ", g._pairgateway._ssid_lbl.getText());
    }

    @Test
    public void deletesAGatewayAfterBothConfirmations() throws Exception {
        LocksTest.lock(670001, "Room 71", 0);
        main m = signIn(670001);
        LockCloudServer.Gateway lobby = LoginTest.cloud.addGateway(user, "Lobby", "GW:07:01");
        LockCloudServer.Gateway pool = LoginTest.cloud.addGateway(user, "Pool", "GW:07:02");
        LoginTest.cloud.linkLock(lobby.gatewayId, 670001, -60);
        // Cleared first, so the assert below shows that the delete set it.
        lockinit._gatewayschanged = false;
        gwlist g = gateways(m);
        // Both answers are queued before the long press, because the two confirmations come one
        // after the other.
        LoginTest.answerYes("Are you sure you want to delete this Gateway?");
        LoginTest.answerYes("Deleting a Gateway is irreversible");
        row(g, "Lobby|" + lobby.gatewayId).performLongClick();
        l.t.awaitMsgbox("Gateway deleted successfully");
        assertTrue(host.runUntil(20000, () -> rows(g).equals("[Pool|" + pool.gatewayId + "]")));
        assertTrue(lockinit._gatewayschanged);
        // the lock it reached has no gateway now
        main._loadekeys();
        assertTrue(host.runUntil(20000, () -> comfuncs.lockSettings.Get("L670001") != null
                && !((comfuncs._ekeytype) comfuncs.lockSettings.Get("L670001")).isGWconnected));
    }

    @Test
    public void aCancelledConfirmationKeepsTheGateway() throws Exception {
        main m = signIn();
        LockCloudServer.Gateway lobby = LoginTest.cloud.addGateway(user, "Lobby", "GW:08:01");
        gwlist g = gateways(m);
        // First round: answering No to the first question stops the delete there.
        LoginTest.answer("Are you sure you want to delete this Gateway?", DialogInterface.BUTTON_NEGATIVE);
        row(g, "Lobby|" + lobby.gatewayId).performLongClick();
        // A null condition lets queued work run for the whole 1000 period, so any delete request
        // would have started.
        host.runUntil(1000, null);
        LoginTest.answerYes("Are you sure you want to delete this Gateway?");
        // Second round: Yes to the first question, then No at the irreversible warning.
        LoginTest.answer("Deleting a Gateway is irreversible", DialogInterface.BUTTON_NEGATIVE);
        row(g, "Lobby|" + lobby.gatewayId).performLongClick();
        host.runUntil(1000, null);
        // No progress dialog shows, so neither round sent a delete request.
        assertFalse(busy());
        // the list, loaded again, still has it
        ((View) g._back_btn.getObject()).performClick();
        assertTrue(host.runUntil(20000, () -> !busy()));
        assertEquals("[Lobby|" + lobby.gatewayId + "]", rows(g));
    }

    /** Presses + on the list, names the new gateway and allows the Wi-Fi state: the search for a gateway in range begins. */
    gatewayinit pair(gwlist g, String name) throws Exception {
        // Granted before + is pressed, since the search for a gateway in range begins right after
        // naming.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_WIFI_STATE");
        ((View) g._initgtw_btn.getObject()).performClick();
        type(g, "Choose a name for the gateway:", name);
        // Once the pairing panel is initialized and visible, pairing has begun.
        assertTrue(host.runUntil(20000, () -> g._pairgateway._panel.IsInitialized() && g._pairgateway._panel.getVisible()));
        return g._pairgateway;
    }

    @Test
    public void aCancelledGatewayNameStartsNoPairing() throws Exception {
        main m = signIn();
        gwlist g = gateways(m);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_WIFI_STATE");
        ((View) g._initgtw_btn.getObject()).performClick();
        assertTrue(host.runUntil(20000, () -> shows(g, "Choose a name for the gateway:")));
        find(g, "Cancel").performClick();
        host.runUntil(1000, null);
        // Cancelling the name prompt leaves the pairing panel hidden.
        assertFalse(g._pairgateway._getpanelvisible());
    }

    @Test
    public void pairsANewGatewayOnTheWiFiChosenFromItsList() throws Exception {
        main m = signIn();
        StandInDevices.Gateway device = StandInDevices.addGateway("G2_1A2B", "GW:09:01");
        device.networks.addAll(Arrays.asList("Mar-Guests", "Mar-Staff"));
        gwlist g = gateways(m);
        gatewayinit p = pair(g, "Terrace");
        // linked to the gateway in range, its networks are listed
        assertTrue(host.runUntil(20000, () -> !busy()));
        assertEquals("Gateway: Terrace\nWi-Fi: ", p._ssid_lbl.getText());
        // Tapping a listed network name writes it into the label.
        find(g, "Mar-Staff").performClick();
        assertEquals("Gateway: Terrace\nWi-Fi: Mar-Staff", p._ssid_lbl.getText());
        p._wifipwd_et.setText("staff-wifi");
        ((View) p._connect_btn.getObject()).performClick();
        // configured, in the lock cloud, and on the list
        assertTrue(host.runUntil(20000, () -> rows(g).contains("Terrace|")));
        assertEquals("Mar-Staff", device.config.ssid);
        assertEquals("staff-wifi", device.config.wifiPwd);
        assertEquals("Terrace", device.config.plugName);
        assertEquals(login._userid, device.config.uid);
        assertFalse(p._getpanelvisible());
        assertEquals("Gateways linked:", g._subtitulo_lbl.getText());
    }

    @Test
    public void noGatewayInRangeTimesOut() throws Exception {
        main m = signIn();
        gwlist g = gateways(m);
        // A 1000 ms session timeout makes the scan give up quickly; finally sets it back to 30000,
        // so later tests keep their longer wait.
        comfuncs.sessionTimeoutMillis = 1000;
        try {
            pair(g, "Garden");
            l.t.awaitMsgbox("Current process timed out");
        } finally {
            comfuncs.sessionTimeoutMillis = 30000;
        }
        // The timeout also ends the scan.
        assertFalse(g._pairgateway._scanning);
    }

    @Test
    public void aFailedLinkIsReported() throws Exception {
        main m = signIn();
        gwlist g = gateways(m);
        pair(g, "Garden");
        // the gateway is found, and out of range before the link comes up
        StandInDevices.addGateway("G2_3C4D", "GW:10:01");
        // Posted, so the clear runs after the gateway is found, removing it before the link comes
        // up.
        StandInDevices.post(StandInDevices::clear);
        l.t.awaitMsgbox("The gateway could not be initialised");
        // A failed link adds nothing to the list.
        assertEquals("[]", rows(g));
    }

    String[] labels(gwlist g, String... values) {
        // Labels are returned in the order of the keys given, not the order of the list.
        return Arrays.stream(values).map(v -> ((listadollaves._elemento) g._listagwys._elements.Get(v)).name_lbl.getText())
                .toArray(String[]::new);
    }

    int top(gwlist g, String value) {
        // The row panel's top position; a smaller value means the row sits higher in the list.
        return ((listadollaves._elemento) g._listagwys._elements.Get(value)).pnl.getTop();
    }
}
