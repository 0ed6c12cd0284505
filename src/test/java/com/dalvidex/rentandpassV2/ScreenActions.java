package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the screen in front: taps what a text shows, types into the field with a hint; and what the database holds. */
final class ScreenActions {
    final AppHost host;

    ScreenActions(AppHost host) {
        this.host = host;
    }

    /** The last shown view (the one on top) that shows the text, or the field that hints it. */
    static View find(View v, String text, boolean field) {
        if (!v.isShown())
            return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text, field);
                if (f != null)
                    return f;
            }
        CharSequence shown = field ? v instanceof EditText ? ((EditText) v).getHint() : null
                : v instanceof TextView ? ((TextView) v).getText() : null;
        return shown != null && shown.toString().equals(text) ? v : null;
    }

    /** Waits (up to 20 s) until the text shows; returns its view. */
    View find(String text) throws Exception {
        host.runUntil(20000, () -> find(host.front().getWindow().getDecorView(), text, false) != null);
        View v = find(host.front().getWindow().getDecorView(), text, false);
        assertTrue(text + " in\n" + host.describe(), v != null);
        return v;
    }

    /** Taps where the text shows: the top clickable view under its middle; then lets the app run a moment. */
    void tap(String text) throws Exception {
        View v = find(text);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View target = under(host.front().getWindow().getDecorView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        (target == null ? v : target).performClick();
        host.runUntil(300, null);
    }

    private static View under(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight())
            return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = under(((ViewGroup) v).getChildAt(i), x, y);
                if (f != null)
                    return f;
            }
        return v.isClickable() ? v : null;
    }

    /** Presses a circular button (its circle). */
    void press(circularbutton b) throws Exception {
        ((View) b._fondo.getObject()).performClick();
        host.runUntil(300, null);
    }

    /** The title|message of the last message box shown with the text, even one closed since (by its screen closing). */
    static String told(String text) {
        return ShadowDialog.getShownDialogs().stream().filter(LoginTest::isBox)
                .map(d -> shadowOf((AlertDialog) d).getTitle() + "|" + shadowOf((AlertDialog) d).getMessage())
                .filter(t -> t.contains(text)).reduce((a, b) -> b).orElse("");
    }

    /** Ticks the row of a selection list that shows the name (its check box). */
    void tick(String name) throws Exception {
        find(((View) find(name).getParent()), "\uf096", false).performClick();
        host.runUntil(300, null);
    }

    /** Types into the field whose hint is the label, or into the field that follows the label. */
    void type(String label, String text) throws Exception {
        View v = find(host.front().getWindow().getDecorView(), label, true);
        ((EditText) (v != null ? v : beside(label))).setText(text);
    }

    /** The view that follows the label (a form's field or switch). */
    View beside(String label) throws Exception {
        View v = find(label);
        ViewGroup p = (ViewGroup) v.getParent();
        return p.getChildAt(p.indexOfChild(v) + 1);
    }

    /** The rows of a query, a row a line, its columns joined by |. */
    static String rows(Connection db, String sql, Object... values) throws Exception {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            st.setObject(i + 1, values[i]);
        ResultSet r = st.executeQuery();
        StringBuilder sb = new StringBuilder();
        while (r.next())
            for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
                sb.append(i == 1 ? sb.length() == 0 ? "" : "\n" : "|").append(r.getString(i));
        return sb.toString();
    }
}
