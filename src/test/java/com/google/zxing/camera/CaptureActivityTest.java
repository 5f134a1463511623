/*
 * A Robolectric test that drives the scan activity against the shadow camera. It raises
 * surfaceCreated so the camera preview starts, then feeds preview frames by hand. A uniform frame
 * must start nothing. A frame with a drawn QR code must start DetailActivity carrying the code's
 * text and finish the scan screen. Pausing must release the camera.
 */
package com.google.zxing.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.R;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrotro.charge.view.activity.DetailActivity;
import com.syrotro.charge.view.activity.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The scan screen on the shadow camera: preview frames are decoded until one holds a QR code,
 * whose text opens the charger detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * Frame size in pixels; each NV21 buffer below is WIDTH*HEIGHT*3/2 = 460,800 bytes, 307,200 of
     * luminance followed by 153,600 of interleaved chroma.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    /**
     * The text encoded into the QR frame and expected back as the DetailActivity extra.
     */
    private static final String CODE = "000100000000000701";

    @Test
    public void qrCodeFrameOpensDetailAndPauseReleasesCamera() throws Exception {
        // setup takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback
                : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Read by reflection because the test needs the very camera instance the activity opened.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        ShadowActivity shadowActivity = shadowOf(activity);

        // A frame without a code is passed over and the next frame is asked for.
        shadowCamera.invokePreviewCallback(blankFrame());
        // 300 ms allows several looper turns, enough for the blank frame to be decoded and passed
        // over without a screen starting.
        settle(shadowActivity, 300);
        assertNull(shadowActivity.getNextStartedActivity());

        shadowCamera.invokePreviewCallback(qrFrame(CODE));
        // Allows up to 5 seconds for decoding; settle returns as soon as DetailActivity is
        // started.
        Intent started = settle(shadowActivity, 5000);
        assertNotNull(started);
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CODE, started.getStringExtra(DetailActivity.ARG_BUNDLE));
        assertTrue(activity.isFinishing());

        controller.pause();
        // Pausing must release the camera, not merely stop the preview.
        assertTrue(shadowCamera.isReleased());
    }

    /** Runs the main looper while the decode thread works, until a screen is started or time is up. */
    private static Intent settle(ShadowActivity shadowActivity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each turn drains the main looper, checks for a started screen and then sleeps 20 ms, so
        // a 300 ms window gives about 15 turns.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowActivity.getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        // Null means nothing was started before the deadline.
        return null;
    }

    private static byte[] blankFrame() {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // One value across the whole buffer gives a featureless image with no code to find.
        Arrays.fill(frame, (byte) 0xC0);
        return frame;
    }

    /** An NV21 frame: the code drawn dark on a light luminance plane, neutral chroma after it. */
    private static byte[] qrFrame(String text) throws Exception {
        // A 360x360 request fits inside the 640x480 frame with margin on every side.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 0xF0);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 0x80);
        // The code is centred by the matrix's own size: for 360x360, left is (640-360)/2 = 140 and
        // top is (480-360)/2 = 60.
        int left = (WIDTH - matrix.getWidth()) / 2;
        int top = (HEIGHT - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Only luminance bytes are written, at row top+y of a WIDTH-wide plane and
                    // column left+x; the chroma after WIDTH*HEIGHT stays neutral.
                    frame[(top + y) * WIDTH + left + x] = 0x10;
                }
            }
        }
        return frame;
    }
}
