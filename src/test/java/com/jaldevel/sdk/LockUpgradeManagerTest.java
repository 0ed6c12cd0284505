package com.jaldevel.sdk;

import static com.jaldevel.sdk.LockExample.SDK_KEY;
import static com.jaldevel.sdk.LockExample.SECRET_KEY;
import static com.jaldevel.sdk.LockExample.runUntil;
import static com.jaldevel.sdk.LockExample.snInfo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.inuker.bluetooth.library.standin.StandInLock;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockUpgradeManagerTest {
    private final StandInLock lock = new StandInLock("C0:FF:EE:00:00:04", "LK0000004", SECRET_KEY);
    private final LockControllerTest.Answers answers = new LockControllerTest.Answers();
    private final byte[] image = new byte[1024];
    private HttpServer server;
    private LockUpgradeManager upgrade;

    @Before
    public void setUp() throws Exception {
        // Seed 4 makes the random image the same on every run. Bytes 24–27 then hold 1024
        // little-endian, the image length, and bytes 32–34 hold the version 1.3.0 the lock should
        // end with.
        new Random(4).nextBytes(image);
        image[24] = 0;
        image[25] = 4;
        image[26] = 0;
        image[27] = 0;
        System.arraycopy(new byte[]{1, 3, 0}, 0, image, 32, 3);
        // The CRC32 over everything from byte 12 onward is stored little-endian in bytes 8–11
        // after all other edits, so it matches the final content.
        CRC32 crc = new CRC32();
        crc.update(image, 12, image.length - 12);
        for (int i = 0; i < 4; i++) image[8 + i] = (byte) (crc.getValue() >> (8 * i));
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/M300-1.3.0.bin");
            // Only the 1.3.0 file is found; any other path gets 404 with length -1, meaning no
            // body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(image);
            }
        });
        server.start();
        lock.inRange(-60);
        upgrade = new LockUpgradeManager(Robolectric.buildActivity(Activity.class).setup().get(), snInfo(lock.lockSn, SECRET_KEY, SDK_KEY), SDK_KEY);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String file) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
    }

    @Test
    public void downloadsTheFirmwareAndWritesItToTheLockWithProgress() throws Exception {
        upgrade.startUpgrade(url("M300-1.3.0.bin"), answers);
        // Waits for the answer 200, which ends the run. Every answer before it must be a progress
        // value above the previous one and below 100.
        assertTrue(answers.got.toString(), runUntil(() -> answers.got.contains(200f)));
        assertArrayEquals(new byte[]{1, 3, 0}, lock.firmware);
        float last = 0;
        for (Object progress : answers.got.subList(0, answers.got.size() - 1)) {
            assertTrue(progress + " after " + last, (Float) progress > last && (Float) progress < 100);
            last = (Float) progress;
        }
    }

    @Test
    public void reportsAFailedDownload() throws Exception {
        upgrade.startUpgrade(url("missing.bin"), answers);
        assertTrue(((String) answers.next()).contains("404"));
        // The lock keeps its earlier firmware, 1.2.0.
        assertArrayEquals(new byte[]{1, 2, 0}, lock.firmware);
    }
}
