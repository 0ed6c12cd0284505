package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The code scanner (qrscanner) on the camera's shadow, and the eKey codes it reads: Send eKey's Share, the menu's eKey code. */
@RunWith(RobolectricTestRunner.class)
public class QrScannerTest extends OverLocksTest {

    /** The user lets the app use the camera. */
    static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The scanner in front: its preview's surface comes up (Android's part) and the camera gives frames of 320x240. */
    static Camera camera(AppHost host) throws Exception {
        assertTrue(host.describe(), host.runUntil(20000, () -> host.front() instanceof qrscanner && qrscanner.mostCurrent._preview != null));
        SurfaceHolder holder = qrscanner.mostCurrent._preview.getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(qrscanner.mostCurrent._preview).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(holder);
        Camera c = qrscanner.mostCurrent._camera;
        Camera.Parameters p = c.getParameters();
        p.setPreviewSize(320, 240);
        c.setParameters(p);
        return c;
    }

    /** Holds the QR code of the text in front of the camera: a preview frame (NV21, the luminance first). */
    static void show(Camera c, String text) throws Exception {
        Camera.Size s = c.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s.height, s.height);
        byte[] frame = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < s.height; y++)
            for (int x = 0; x < s.width; x++)
                frame[y * s.width + x] = x < s.height && code.get(x, y) ? 0 : (byte) 255;
        shadowOf(c).invokePreviewCallback(frame);
    }

    /** The hotel menu's Locks, eKey code: the scanner's camera. */
    Camera ekeyCode(main m) throws Exception {
        allowCamera();
        MenuTest.click(m._menu_btn);
        l.t.host.runUntil(500, null);
        MenuTest.click(m._menu._locks_btn);
        MenuTest.click(m._menu._addcode_btn);
        return camera(l.t.host);
    }

    @Test
    public void theTorchSwitchesAndBackLeavesWithoutACode() throws Exception {
        main m = l.signIn("S");
        Camera c = ekeyCode(m);
        View torch = (View) qrscanner.mostCurrent._torch_btn.getObject();
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, c.getParameters().getFlashMode());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, c.getParameters().getFlashMode());
        ShadowToast.reset();
        qrscanner.mostCurrent.onBackPressed();
        assertTrue(l.t.host.runUntil(20000, () -> l.t.host.front() == m));
        l.t.host.runUntil(1000, null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, comfuncs.lockSettings.getSize());
    }

    @Test
    public void aSharedEKeyIsHandedOnAsItsCodeThatTheEKeyCodeAdds() throws Exception {
        // Share in Send eKey: the lock cloud issues the eKey to no one yet and answers its code, handed to another app
        LocksTest.lock(920001, "Room 1", -60);
        main m = l.signIn("S", 920001);
        ((View) l.row(m, 920001).main_btn.getObject()).performLongClick();
        assertTrue(l.t.host.runUntil(20000, () -> m._sendekey._dialog._visible && m._sendekey._user_dropdwn_list.IsInitialized()));
        m._sendekey._code_rb._rb.performClick();
        EKeyTest.send(m._sendekey);
        assertTrue(l.t.host.runUntil(20000, () -> !l.t.host.otherApps.isEmpty()));
        Intent share = l.t.host.otherApps.get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String code = share.getStringExtra(Intent.EXTRA_TEXT);
        // another user reads it with the eKey code: the lock joins that user's list
        LoginTest.firstStart();
        main other = l.signIn("S");
        show(ekeyCode(other), code);
        l.awaitToast("eKey added");
        assertTrue(l.t.host.runUntil(20000, () -> main.mostCurrent._locklist._elements != null
                && main.mostCurrent._locklist._elements.ContainsKey("L920001")));
        assertEquals("Room 1", ((comfuncs._ekeytype) comfuncs.lockSettings.Get("L920001")).lockAlias);
    }

    @Test
    public void aCodeTheLockCloudDoesNotKnowIsRefused() throws Exception {
        main m = l.signIn("S");
        show(ekeyCode(m), "NOT-A-CODE");
        l.awaitToast("Error: unknown eKey code");
        assertEquals(0, comfuncs.lockSettings.getSize());
    }
}
