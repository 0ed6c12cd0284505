package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import anywheresoftware.b4a.keywords.DateTime;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hotel log (log_cld): what the app writes there through comfuncs.logger. */
@RunWith(RobolectricTestRunner.class)
public class HotelLogTest {
    final LocksTest locks = new LocksTest();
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
        locks.open();
    }

    @After
    public void close() throws Exception {
        if (hotel != null)
            locks.t.insert("DELETE FROM log_cld WHERE hotel_id = ?", hotel);
        locks.close();
    }

    /** The hotel's first log row as type|user|text|date, or null. */
    String logOf(Object hotel) {
        try (PreparedStatement st = locks.t.db.prepareStatement("SELECT Tipo, usuario, cadena, fecha FROM log_cld WHERE hotel_id = ?")) {
            st.setObject(1, hotel);
            ResultSet r = st.executeQuery();
            return r.next() ? r.getString(1) + "|" + r.getString(2) + "|" + r.getString(3) + "|"
                    + DateTime.Date(r.getDate(4).getTime()) : null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aLockOpenedFromTheListIsLogged() throws Exception {
        LocksTest.lock(640001, "Room 41", -60);
        main m = locks.signIn("S", 640001);
        hotel = locks.t.hotels.get(locks.t.hotels.size() - 1);
        // the starter's logger outlives a test, with an insert of an earlier one that never got its answer
        comfuncs.logger._initialize(starter.processBA);
        ((View) locks.row(m, 640001).main_btn.getObject()).performClick();
        String[] row = new String[1];
        assertTrue(locks.t.host.runUntil(20000, () -> (row[0] = logOf(hotel)) != null));
        assertEquals("onUnlock|user of Hotel Locks|L640001|" + DateTime.Date(System.currentTimeMillis()), row[0]);
    }
}
