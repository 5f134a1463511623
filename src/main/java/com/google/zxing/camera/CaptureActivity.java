/*
 * Runs a decode loop that handles one frame at a time. requestFrame arms a one-shot preview
 * callback, and onPreviewFrame posts that frame and its size to a HandlerThread. decode then runs
 * the QR reader and reports to the main-thread handler: a failure re-arms the callback, while a
 * success calls scanResult and requests no more frames. The camera opens only once onResume has
 * run and the surface exists, which hasSurface tracks. onPause drops pending results, releases the
 * camera and then tells the decode looper to quit.
 */
package com.google.zxing.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.R;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the camera: the preview is shown, its frames are decoded one at a time on a
 * decode thread until one holds a code, and the text is handed to scanResult on the main thread.
 * The camera is released when the screen is paused.
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    private SurfaceView surfaceView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide whether
     * the camera can open at once.
     */
    private boolean hasSurface;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final QRCodeReader reader = new QRCodeReader();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.decode_succeeded) {
                scanResult((String) msg.obj);
            } else if (msg.what == Constant.decode_failed) {
                // Only a failed frame asks for another, which keeps at most one frame in decoding
                // at a time.
                requestFrame();
            }
        }
    };

    /**
     * Called once with the decoded text.
     */
    protected abstract void scanResult(String result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = findViewById(R.id.preview_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == Constant.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == Constant.quit) {
                    // The quit message sits behind anything already queued, so a decode that is in
                    // progress finishes before the thread stops.
                    Looper.myLooper().quit();
                }
            }
        };
        SurfaceHolder holder = surfaceView.getHolder();
        // The preview needs the surface; until it exists the camera waits for surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Pending results are removed first, so neither scanResult nor requestFrame runs after the
        // screen has paused.
        handler.removeMessages(Constant.decode_succeeded);
        handler.removeMessages(Constant.decode_failed);
        // The camera is closed before the decode thread is told to quit, so no new frame can be
        // posted after that.
        closeCamera();
        decodeHandler.removeMessages(Constant.decode);
        decodeHandler.sendEmptyMessage(Constant.quit);
        decodeThread = null;
        // While the surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // This turns only the displayed preview; the frame bytes keep the sensor's
            // orientation, which is why decode uses the unrotated preview size.
            camera.setDisplayOrientation(90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera unavailable", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Callbacks are cleared before the preview stops, so no further frame reaches this
            // activity.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decodeHandler != null && data != null) {
            // The size travels in arg1 and arg2, so the decode thread never reads the preview
            // fields itself.
            decodeHandler.obtainMessage(Constant.decode, previewWidth, previewHeight, data).sendToTarget();
        }
    }

    /**
     * Runs on the decode thread. The frame is NV21, whose first width * height bytes are the
     * luminance plane that the reader needs.
     */
    private void decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            handler.obtainMessage(Constant.decode_succeeded, result.getText()).sendToTarget();
        } catch (ReaderException | IllegalArgumentException e) {
            handler.sendEmptyMessage(Constant.decode_failed);
        } finally {
            // Resetting clears the reader's state from this frame before the next frame arrives.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
