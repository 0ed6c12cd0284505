/*
 * Runs LockManager through its lifecycle against a StandInLock in range: scan and store, connect,
 * send a directive, then stop. lockInit finds the lock whose serial was passed to the constructor.
 * It writes that lock's serialized LockerModel into sdk_lockmodel in the database set before it.
 * connectDevice and sendDirective report through callbacks that append to one list, which is read
 * by position as the events arrive. After destory, a further directive fails.
 */
package com.jaldevel.blellibNew;

import static com.jaldevel.sdk.LockExample.next;
import static com.jaldevel.sdk.LockExample.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.inuker.bluetooth.library.standin.StandInLock;
import com.jaldevel.blellibNew.bluetooth.IConnectCallBack;
import com.jaldevel.blellibNew.bluetooth.IWriteCallBack;
import com.jaldevel.blellibNew.datafactory.LockerModel;
import com.jaldevel.blellibNew.datafactory.Methods;
import com.jaldevel.blellibNew.datafactory.ResultMonitor;
import com.jaldevel.blellibNew.sqlite.DBHelper;
import com.jaldevel.sdk.LockExample;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {
    @Test
    public void findsAndStoresALockConnectsSendsADirectiveAndStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new StandInLock("C0:FF:EE:00:00:03", "LK0000003", LockExample.SECRET_KEY).inRange(-60);
        SQLiteDatabase db = new DBHelper(activity).getWritableDatabase();
        LockManager manager = new LockManager(activity, 60, true, "LK0000003");
        manager.setSQLiteDatabase(db);
        manager.initBluetooth();
        manager.lockInit();
        // This is polled because the lock is found and stored after lockInit returns, not during
        // it.
        assertTrue(runUntil(() -> DatabaseUtils.queryNumEntries(db, "sdk_lockmodel", "lockSn = 'LK0000003'") == 1));
        try (Cursor c = db.rawQuery("select lockModel from sdk_lockmodel", null)) {
            c.moveToNext();
            // The lockModel column holds a Java-serialized LockerModel. Reading it back and
            // checking its MAC confirms the stored record is the lock placed in range.
            assertEquals("C0:FF:EE:00:00:03", ((LockerModel) new ObjectInputStream(new ByteArrayInputStream(c.getBlob(0))).readObject()).getMacAddress());
        }

        List<Object> got = new ArrayList<>();
        manager.connectDevice(new IConnectCallBack() {
            public void onSuccess(int code) {
                got.add("connected");
            }

            public void onFailed(int code) {
                got.add("failed " + code);
            }
        });
        // Both callbacks append to got, so the connect result is entry 1, the directive reply
        // entry 2, and the refused directive entry 3.
        assertEquals("connected", next(got, 1));
        IWriteCallBack answer = new IWriteCallBack() {
            public void onSuccess(byte[] bytes) {
                got.add(bytes);
            }

            public void onFailed(int code, byte[] bytes) {
                got.add("failed " + code);
            }
        };
        manager.sendDirective(Methods.GetAdvCode, answer);
        byte[] advertising = (byte[]) next(got, 2);
        // The reply has to be an advertising packet, and parsed for serial LK0000003 it reports
        // state 0.
        assertTrue(ResultMonitor.isAdvertising(advertising));
        assertEquals(0, ResultMonitor.transferDataToAdv("LK0000003", advertising).getStates());

        manager.stopScan();
        manager.destory();
        manager.sendDirective(Methods.GetAdvCode, answer);
        // Once stopScan and destory have run, the same directive ends in onFailed with code 1
        // instead of a reply.
        assertEquals("failed 1", next(got, 3));
    }
}
