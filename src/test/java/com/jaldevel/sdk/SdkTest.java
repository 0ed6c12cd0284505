/*
 * Exercises the lock SDK under Robolectric. AesEncryptor output is compared with the JDK's own AES
 * cipher. PayloadSigner output is split into Base64 data and a 32-character signature, then read
 * back through LockController and LockDataUtils. An unconnected controller is checked to reject
 * unlock, and NovateDownloader is run against an in-process HttpServer. The only state the tests
 * share is KEY.
 */
package com.jaldevel.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.jaldevel.codelibNew.bluetoothKeyUtils.LockDataUtils;
import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;
import com.jaldevel.sdk.callback.IUnlockCallback;
import com.sun.net.httpserver.HttpServer;
import com.tamic.novate.download.DownLoadCallBack;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Sixteen ASCII characters give the 16-byte key that SecretKeySpec needs for AES-128.
     */
    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptorGivesBase64OfAesWithoutLineBreaks() throws Exception {
        // PKCS5 pads 100 bytes to 112, and Base64 of 112 bytes is 152 characters, past the 76 at
        // which a MIME encoder breaks lines, so a wrapped result would fail the comparison.
        String text = "x".repeat(100);
        // ECB takes no IV, so the same text and key always give the same ciphertext and a direct
        // string comparison works.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
        assertEquals(Base64.getEncoder().encodeToString(aes.doFinal(text.getBytes())), AesEncryptor.encrypt(text, KEY));
    }

    @Test
    public void signedLockInfoReadsBack() throws Exception {
        Map<String, Object> info = new HashMap<>();
        for (String field : new String[]{"code", "secretKey", "mainKey", "todayKeyEvent", "guestSerial", "landlordSerial",
                "upgradeState", "timeZone", "direction", "autoClose", "timeOpenToClose1", "timeOpenToClose2"}) {
            info.put(field, "1");
        }
        info.put("lockType", "M300");
        // Without lockSn the signer returns null instead of a payload.
        assertNull(PayloadSigner.sign(info, KEY));
        info.put("lockSn", "LK0000001");

        String signed = PayloadSigner.sign(info, KEY);
        // The last 32 characters are the signature; everything before them is the Base64 data it
        // covers.
        String data = signed.substring(0, signed.length() - 32);
        LockController controller = new LockController(RuntimeEnvironment.getApplication(), "", KEY);
        assertTrue(controller.verifySign(data, signed.substring(data.length()), KEY));

        // decodeLockInfo takes hex text, so the Base64 data is decoded and re-encoded as hex; a
        // returnCode of 200 means the record decoded.
        String hex = OTAFactory.Bytes2HexString(Base64.getDecoder().decode(data));
        assertEquals(200, LockDataUtils.decodeLockInfo(hex, KEY).get("returnCode"));
        // Appending the controller's digest to the hex rebuilds the data-plus-signature form that
        // the parse methods check before reading fields.
        String snInfo = hex + controller.computeMd5(hex, KEY);
        assertEquals("LK0000001", controller.parseLockSn(snInfo, KEY));
        assertEquals("M300", controller.parseLockType(snInfo, KEY));
        // Under another key the digest no longer matches, so parsing yields null.
        assertNull(controller.parseLockSn(snInfo, "another key 1234"));
    }

    @Test
    public void commandsBeforeConnectingFail() {
        // A one-element array lets the callback store the message; checking it right after unlock
        // relies on onFailed running before unlock returns.
        String[] failure = new String[1];
        new LockController(RuntimeEnvironment.getApplication(), "", KEY).unlock("", new IUnlockCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String message) {
                failure[0] = message;
            }
        });
        assertEquals("not connected", failure[0]);
    }

    @Test
    public void downloaderSavesTheFileOrReportsTheHttpError() throws Exception {
        byte[] body = new byte[20000];
        // Byte i cast to a byte cycles through 0 to 255, so any dropped, repeated or reordered
        // chunk shows up in assertArrayEquals.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 lets the system choose a free port, which is read back when the base URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/fw.bin");
            // A length of -1 sends the 404 with no body; 200 sends exactly body.length bytes.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            NovateDownloader downloader = ApiClientFactory.createNovateClient(RuntimeEnvironment.getApplication());
            String[] result = new String[2];
            // Starting at -2 makes the check for 100 fail if progress is never reported.
            int[] lastProgress = {-2};
            // One count per download; each callback path counts down once, so the wait ends
            // whether a download succeeds or fails.
            CountDownLatch done = new CountDownLatch(2);
            downloader.download("ok", base + "fw.bin", "fw.bin", new DownLoadCallBack() {
                @Override
                public void onProgress(String key, int progress, long current, long total) {
                    lastProgress[0] = progress;
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    done.countDown();
                }

                @Override
                public void onSucess(String key, String path, String name, long size) {
                    // The saved file's location is path followed by name.
                    result[0] = path + name;
                    done.countDown();
                }
            });
            downloader.download("missing", base + "none.bin", "none.bin", new DownLoadCallBack() {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    result[1] = e.getMessage();
                    done.countDown();
                }

                @Override
                public void onSucess(String key, String path, String name, long size) {
                    done.countDown();
                }
            });
            // Waits at most 20 seconds for both downloads.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertArrayEquals(body, Files.readAllBytes(new File(result[0]).toPath()));
            assertEquals(100, lastProgress[0]);
            // The message is also the assertion text, so a failure shows what the error actually
            // said.
            assertTrue(result[1], result[1].contains("404"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
