/*
 * Each test starts the app at the login screen, opens "Initialize devices" through a menu built
 * over that screen, and takes the screen's Rayonics SDK object, while Radio puts a device named
 * RAYONICS in range. Every SDK call is checked through answer(), which reads the toast the app
 * shows for the lock's reply. initialise() chains connect, register and the write of the lock
 * number, and the tests then read the lock back or run time settings, Bluetooth opening, the event
 * list and reset on the initialised lock.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rayo.logicsdk.bean.LockTypeEnum;
import rayo.logicsdk.data.LockBasicInfo;

/** A Rayonics lock from "Initialize devices" (lockinit), on a stand-in lock in range (the native library bleLogicLock). */
@RunWith(RobolectricTestRunner.class)
public class RayonicsLockTest {
    /**
     * The same three site codes that initialise() registers, passed as connect's third argument
     * once the lock is registered.
     */
    static final String SITE = "{\"regCode\":\"SITE-REG-CODE-01\",\"IVCode\":\"SITE-IV-CODE-001\",\"SysCode\":\"7373\"}";
    AppHost host;
    rayonicssdk lock;
    String mac;

    interface Step {
        void run() throws Exception;
    }

    @Before
    public void start() throws Exception {
        // Radio's devices and connection counts are static, so clearing them keeps an earlier
        // test's device from advertising to this test's scan.
        Radio.clear();
        // Called here and again in stop(), so each test begins and ends from the state
        // LoginTest.firstStart() sets.
        LoginTest.firstStart();
        host = AppHost.launch();
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof login));
        lockCloudMenu()._lockinit_btn_click();
        // Both conditions are awaited because the next line reads _rayonics, which must be
        // initialised.
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof lockinit && lockinit.mostCurrent._rayonics.IsInitialized()));
        lock = lockinit.mostCurrent._rayonics;
        // The returned address is the one every _connect below targets.
        mac = Radio.device("RAYONICS", -50);
    }

    /** The menu of a lock cloud session, as the app creates it on its screen (here the login screen's). */
    static menu lockCloudMenu() throws Exception {
        // Built by hand and initialised on the login activity's content view, so its "Initialize
        // devices" action can be called without signing in.
        menu m = new menu();
        m._initialize(login.mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                login.mostCurrent.getWindow().getDecorView().findViewById(android.R.id.content)), login.getObject());
        return m;
    }

    @After
    public void stop() throws Exception {
        LoginTest.firstStart();
    }

    /** What the app shows for the lock's answer to the step. */
    String answer(Step step) throws Exception {
        // Reset first so a toast left by an earlier step is not taken as this step's answer;
        // without a new toast within 60 s the assertion fails with the host's description.
        ShadowToast.reset();
        step.run();
        assertTrue(host.describe(), host.runUntil(60000, () -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new lock: connect with the factory codes, register the site's codes, write its number. */
    void initialise() throws Exception {
        assertEquals("connect successfully", answer(() -> lock._connect(mac, "1001", "")));
        assertEquals("register lock successfully", answer(() -> lock._registerlockcmd("SITE-REG-CODE-01", "SITE-IV-CODE-001", "7373")));
        // With the operation set to initialise and the number fields in _templocktime,
        // _getlockinfo writes the lock information, answering "set lock information successfully",
        // where info() gets the read answer. For example zona 2, piso 3, cilnum 14, codArea 1 and
        // uiddsp 4242 read back as building 2, floor 3, room 14, special type 1 and cylinder 4242.
        lock._lockoperation = lock._c_initialize;
        lock._templocktime = Common.createMap(new Object[] {"zona", 2, "piso", 3, "cilnum", 14, "codArea", 1, "uiddsp", 4242,
                "tipoLock", 1}).getObject();
        assertEquals("set lock information successfully", answer(lock::_getlockinfo));
    }

    LockBasicInfo info() throws Exception {
        assertEquals("get lock information successfully", answer(lock::_getlockinfo));
        // The SDK keeps the information it read in _lockinfocache.
        return (LockBasicInfo) lock._lockinfocache.getObject();
    }

    @Test
    public void initialisingWritesTheLockNumberAndTheSiteCodes() throws Exception {
        initialise();
        LockBasicInfo i = info();
        assertEquals("2/3/14/1", i.getLockNoClass().getBuildingNo() + "/" + i.getLockNoClass().getFloorNo() + "/"
                + i.getLockNoClass().getRoomNo() + "/" + i.getLockNoClass().getSpecialLockType());
        assertEquals(4242, i.getCylinderId());
        assertEquals(LockTypeEnum.ROOM_LOCK_ENUM, i.getLockTypeEnum());
        assertEquals(mac, i.getMac());
        // from now on the lock takes the site's codes only
        assertEquals("connect the lock failed", answer(() -> lock._connect(mac, "1001", "")));
        assertEquals("connect successfully", answer(() -> lock._connect(mac, "1001", SITE)));
    }

    @Test
    public void lockTimeAndAutoLockTime() throws Exception {
        initialise();
        // An hour ahead, so reading back within a minute of it shows the lock took this time
        // rather than keeping its own.
        long time = System.currentTimeMillis() + 3600000;
        assertEquals("set lock time successfully", answer(() -> lock._setlocktimevalue(time)));
        assertEquals("set lock information successfully", answer(() -> lock._setautolocktime(8)));
        LockBasicInfo i = info();
        assertEquals(8, i.getAutoLockTimeSec());
        assertTrue(i.getLockTime() + "", Math.abs(i.getLockTime().getTime() - time) < 60000);
    }

    @Test
    public void openByBluetoothWithinItsPeriodAndTheLockEventList() throws Exception {
        initialise();
        long now = System.currentTimeMillis();
        // A period of 0, 0 opens; a period that ended a day ago is refused, and that refusal is
        // logged as an event.
        assertEquals("ble lock open successfully", answer(() -> lock._openlockble(0, 0)));
        assertEquals("ble lock open failed", answer(() -> lock._openlockble(now - 2 * LoginTest.DAY, now - LoginTest.DAY)));
        // The wrong code fails and shows in the event list under an id of its own, unlike the four
        // earlier events.
        assertEquals("connect the lock failed", answer(() -> lock._connect(mac, "2002", "")));
        assertEquals("connect successfully", answer(() -> lock._connect(mac, "1001", SITE)));
        assertEquals("get lock event successfully", answer(lock::_readlockevents));
        List events = lock._getlocklist();
        ArrayList<String> read = new ArrayList<>();
        // Starting a minute before now, each event's time must not precede the previous one, so
        // the list is in time order and begins within this test.
        long last = now - 60000;
        for (int n = 0; n < events.getSize(); n++) {
            Map e = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) events.Get(n));
            read.add(e.Get("mLockEventEnum") + " " + e.Get("id"));
            assertTrue((Long) e.Get("eventTime") >= last);
            last = (Long) e.Get("eventTime");
        }
        // registering, writing the number, the opening, the opening out of its period, the wrong codes
        assertEquals("[SETTING_SUCCESSFULLY_ENUM 313030310000, SETTING_SUCCESSFULLY_ENUM 313030310000, BLE_OPEN_ENUM 313030310000, "
                + "NO_PERMISSION_OPEN_ENUM 313030310000, SYSTEM_CODE_ERROR_ENUM 323030320000]", read.toString());
    }

    @Test
    public void resetTakesTheLockBackToItsFactoryState() throws Exception {
        initialise();
        // Reset answers with the registration toast; afterwards the factory code without site
        // codes connects again, and cylinder and room read back as 0.
        assertEquals("register lock successfully", answer(lock::_requestlockresetflag));
        assertEquals("connect successfully", answer(() -> lock._connect(mac, "1001", "")));
        LockBasicInfo i = info();
        assertEquals(0, i.getCylinderId());
        assertEquals(0, i.getLockNoClass().getRoomNo());
    }
}
