package com.dalvidex.rentandpassV2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** The fixtures of a test class over LocksTest's signed-in app: the lock cloud stand-in, and LocksTest's rows each test. */
abstract class OverLocksTest {
    final LocksTest l = new LocksTest();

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
        l.open();
    }

    @After
    public void close() throws Exception {
        l.close();
    }
}
