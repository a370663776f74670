/*
 * Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView: a camera scanning view built on the
 * framework Camera API. It shows the camera preview in a SurfaceView with a scan frame drawn over
 * it, and while "spotting" hands one preview frame at a time to the subclass's decoder on a
 * background thread. A decoded text stops spotting and goes to the Delegate on the main thread;
 * a frame with nothing in it simply asks for the next one. decodeQRCode decodes a picture file the
 * same way and reports its text, or null when the picture holds no code, through the same
 * Delegate method. A camera that cannot be opened or previewed is reported through
 * onScanQRCodeOpenCameraError.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;

public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QRCodeView";
    /**
     * Pictures are scaled down on load until their longer side is at most this many pixels.
     */
    private static final int MAX_PICTURE_SIDE = 1600;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView mPreview;
    private final ScanBoxView mScanBox;
    private Delegate mDelegate;
    private Camera mCamera;
    private int mCameraId = -1;
    private int mRotation;
    private boolean mSurfaceReady;
    private boolean mPreviewing;
    private boolean mSpotting;
    private boolean mBarcodeStyle;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBox = new ScanBoxView(context);
        mScanBox.setVisibility(View.GONE);
        addView(mScanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Opens the back camera (or the first one) and starts the preview once the surface exists.
     */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCameraId = findBackCamera();
            mCamera = Camera.open(mCameraId);
        } catch (Exception e) {
            Log.e(TAG, "open camera failed", e);
            mCamera = null;
            notifyCameraError();
            return;
        }
        if (mSurfaceReady) {
            startPreview();
        }
    }

    /**
     * Stops recognition and the preview and releases the camera.
     */
    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void showScanRect() {
        mScanBox.setVisibility(View.VISIBLE);
    }

    public void hiddenScanRect() {
        mScanBox.setVisibility(View.GONE);
    }

    /**
     * Starts handing preview frames to the decoder, one at a time.
     */
    public void startSpot() {
        mSpotting = true;
        requestFrame();
    }

    public void stopSpot() {
        mSpotting = false;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Switches to one-dimensional barcodes: a wide, low frame and barcode formats in the decoder.
     */
    public void changeToScanBarcodeStyle() {
        mBarcodeStyle = true;
        mScanBox.invalidate();
    }

    /**
     * Switches back to QR codes: a square frame and the QR format in the decoder.
     */
    public void changeToScanQRCodeStyle() {
        mBarcodeStyle = false;
        mScanBox.invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mMainHandler.removeCallbacksAndMessages(null);
        mDelegate = null;
    }

    /**
     * Decodes the picture at the path (one small picture, on the calling thread, which keeps the
     * graphics calls on one thread) and reports the text, or null when the file cannot be read or
     * holds no code, to the delegate's onScanQRCodeSuccess from the main looper.
     */
    public void decodeQRCode(final String picturePath) {
        Bitmap bitmap = loadPicture(picturePath);
        final String result = bitmap == null ? null : processBitmap(bitmap);
        mMainHandler.post(() -> {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        });
    }

    protected boolean isBarcodeStyle() {
        return mBarcodeStyle;
    }

    /**
     * Decodes the luminance (Y) plane of a preview frame that still has to be turned clockwise by
     * rotation degrees to match the screen; returns the text or null.
     */
    protected abstract String processData(byte[] data, int width, int height, int rotation);

    /**
     * Decodes a picture; returns the text or null.
     */
    protected abstract String processBitmap(Bitmap bitmap);

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotting || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        final int rotation = mRotation;
        new Thread(() -> {
            String text = null;
            try {
                text = processData(data, width, height, rotation);
            } catch (RuntimeException e) {
                Log.e(TAG, "decode frame failed", e);
            }
            final String result = text;
            mMainHandler.post(() -> {
                if (!mSpotting) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    requestFrame();
                    return;
                }
                mSpotting = false;
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            });
        }, "QRCodeView-frame").start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        stopPreview();
    }

    private void startPreview() {
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            mRotation = displayOrientation();
            mCamera.setDisplayOrientation(mRotation);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
            mPreviewing = true;
            requestFrame();
        } catch (Exception e) {
            Log.e(TAG, "start preview failed", e);
            notifyCameraError();
        }
    }

    private void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    private void requestFrame() {
        if (mSpotting && mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    private void notifyCameraError() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    private static int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IllegalStateException("no camera");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Degrees the camera image must turn clockwise to stand upright on the current display.
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Reads the picture, scaled down so its longer side stays within MAX_PICTURE_SIDE.
     */
    private static Bitmap loadPicture(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PICTURE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Dims the preview outside the scan frame and outlines the frame: a centred square for QR
     * codes, a wide low box for barcodes.
     */
    private class ScanBoxView extends View {
        private final Paint mMask = new Paint();
        private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mFrame = new Rect();

        ScanBoxView(Context context) {
            super(context);
            mMask.setColor(0x66000000);
            mBorder.setColor(Color.GREEN);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            int frameW = mBarcodeStyle ? w * 4 / 5 : Math.min(w, h) * 2 / 3;
            int frameH = mBarcodeStyle ? frameW / 3 : frameW;
            mFrame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
            canvas.drawRect(0, 0, w, mFrame.top, mMask);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMask);
            canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMask);
            canvas.drawRect(0, mFrame.bottom, w, h, mMask);
            canvas.drawRect(mFrame, mBorder);
        }
    }
}
