/*
 * A SurfaceView that opens a camera on a background AsyncTask, fits its own layout to the preview
 * frame's aspect ratio, and queues preview frames for a consumer that pulls them through
 * getVideoFrame. start opens the camera. configureCamera is reached both from the task's result
 * and from surfaceChanged, and acts only once both a camera and a surface size exist.
 * onPreviewFrame adds frames to a queue of at most two under frameBuffer's lock, and getVideoFrame
 * takes the oldest. stopPreview, which also runs when the surface is destroyed, releases the
 * camera; stop and finish only drop queued frames and the face overlay.
 */
package com.elvetia.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elvetia.comm.util.FOSAWLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FOSCameraPreview extends SurfaceView implements Camera.PreviewCallback,
        SurfaceHolder.Callback,
        FOSIVideoSource {

    /**
     * The frame sizes are static, so the sizes one instance records are seen by every instance.
     * The surface size is this view's own; while it is 0, configureCamera does not run.
     */
    private static int frameWidth;
    private static int frameHeight;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Passed unchanged into every VideoFrame that onPreviewFrame builds.
     */
    private static float maxFrameAge = 300f;
    private Context context;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Set when Camera.open succeeds, and read back by configureCamera to fetch the mounting
     * orientation.
     */
    private int cameraId = -1;
    /**
     * Stays -1 until configureCamera stores the result of getPreviewOrientation; each queued frame
     * carries this value.
     */
    private int displayDegrees = -1;
    /**
     * Read only when initCamera searches for a camera, so setCameraFace must come before start to
     * take effect.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Stays 0 until configureCamera runs. setRectInfo multiplies face coordinates by it, so
     * rectangles set earlier collapse to a zero-size rectangle at the origin.
     */
    private float previewScale = 0f;
    /**
     * Makes configureCamera do its work once; only start clears it.
     */
    private boolean previewConfigured = false;
    /**
     * Lets only the first surfaceChanged record the surface size; it is never reset, so later size
     * changes are not recorded.
     */
    private boolean surfaceReady;
    /**
     * Cleared by stop and stopPreview. While it is false, onPreviewFrame drops frames even though
     * the camera may still be previewing.
     */
    private boolean running = false;
    private boolean finished = false;
    private boolean stopped = false;
    private FaceOverlayView faceView;
    /**
     * Also serves as the lock shared by onPreviewFrame, getVideoFrame and the clearing methods.
     */
    private final ArrayList<VideoFrame> frameBuffer;

    // Most recently captured frame
    private VideoFrame lastFrame;

    /**
     * Registers for surface events at once, so surfaceChanged can record the size even before
     * start opens a camera.
     */
    public FOSCameraPreview(Context attributeContext, AttributeSet attributeSet) {
        super(attributeContext, attributeSet);
        FOSAWLogger.d(" FOSCameraPreview");
        context = attributeContext;
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        frameBuffer = new ArrayList<>();
        surfaceReady = false;
    }

    @SuppressLint("StaticFieldLeak")
    private void initCamera() {
        FOSAWLogger.d(" init Camera");
        // doInBackground runs off the UI thread, while onProgressUpdate and onPostExecute run on
        // it, so applyCamera and configureCamera touch views from the UI thread.
        new AsyncTask<Void, Void, Camera>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Camera doInBackground(Void... available) {
                Camera camera = null;

                // If a camera is already held, nothing new is opened; applyCamera then gets null
                // and only retries configuration.
                if (FOSCameraPreview.this.camera != null) {
                    return null;
                }

                int index = -1;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int numberOfCameras = Camera.getNumberOfCameras();
                FOSAWLogger.d(" Camera.getNumberOfCameras(): " + numberOfCameras);
                // Takes the first camera whose facing matches cameraFacing.
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    FOSAWLogger.d(" camera: " + cameraInfo.facing);
                    if (cameraInfo.facing == cameraFacing) {
                        index = i;
                        break;
                    }
                }
                // Fall back to the back camera when the requested facing is not available
                if (index == -1) {
                    for (int i = 0; i < numberOfCameras; i++) {
                        Camera.getCameraInfo(i, cameraInfo);
                        FOSAWLogger.d(" camera: " + cameraInfo.facing);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            index = i;
                            break;
                        }
                    }
                }
                // With no usable camera at all, publishProgress shows a toast on the UI thread and
                // no camera is returned.
                if (index == -1) {
                    publishProgress();
                    return null;
                }
                FOSAWLogger.d(" Trying to open camera with new open(" + index + ") ");
                try {
                    camera = Camera.open(index);
                    cameraId = index;
                } catch (RuntimeException e) {
                    // An open failure is only logged, so null reaches applyCamera and the camera
                    // field stays unset.
                    FOSAWLogger.e(" Camera #" + index + "failed to open: " + e.getMessage());
                }

                return camera;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                Toast.makeText(context, "无摄像头", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPostExecute(Camera camera) {
                applyCamera(camera);
            }

            protected void applyCamera(Camera camera) {
                // The preview was stopped while the camera was opening: release it again
                if (stopped && camera != null) {
                    surfaceHolder.removeCallback(FOSCameraPreview.this);
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                if (camera != null) {
                    FOSCameraPreview.this.camera = camera;
                }

                // Configuration is attempted here and again in surfaceChanged, whichever comes
                // last, since it needs both the camera and a nonzero surface size.
                configureCamera();
            }

        }.execute();
    }

    /**
     * Returns early until a camera is held, the surface size is nonzero and previewConfigured is
     * false, so callers may call it at any time.
     */
    private void configureCamera() {
        FOSAWLogger.d(" configureCamera ");
        if (previewConfigured || camera == null || surfaceWidth == 0 || surfaceHeight == 0) {
            return;
        }

        int widthWanted;
        int heightWanted;

        List<String> focusModes;
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();

        focusModes = params.getSupportedFocusModes();
        // Continuous-picture focus is preferred, then auto; if neither is supported, the camera's
        // default mode is kept.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            FOSAWLogger.d("focusModes");
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // For ROTATION_0 and ROTATION_180 the surface height is passed as the width. Example: a
        // 1080x1920 surface becomes a 1920x1080 target, ratio about 1.78. The frame is then shown
        // rotated, so its height lies across the view.
        boolean shouldExchange = CameraUtils.shouldExchange(rotation);
        final int degrees = CameraUtils.rotationToDegrees(rotation);
        FOSAWLogger.d(" shouldExchange:" + shouldExchange);
        Camera.Size optimalSize;
        if (shouldExchange) {
            optimalSize = CameraUtils.getOptimalPreviewSize(sizes, surfaceHeight, surfaceWidth);
        } else {
            optimalSize = CameraUtils.getOptimalPreviewSize(sizes, surfaceWidth, surfaceHeight);

        }
        params.setPreviewSize(optimalSize.width, optimalSize.height);
        FOSAWLogger.d(String.format(Locale.getDefault(), " params " +
                        "mFrameWidth:%d,mFrameHeight%d,mSurfaceWidth:%d,mSurfaceHeight%d",
                frameWidth, frameHeight, surfaceWidth, surfaceHeight));
        FOSAWLogger.d(String.format(Locale.getDefault(), " params " +
                        "previewSize.width:%d,previewSize.height%d",
                optimalSize.width, optimalSize.height));

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        FOSAWLogger.d(String.format(Locale.getDefault()," degrees:%d,info.orientation:%d",
                degrees,cameraInfo.orientation));
        // The display orientation rotates what the surface shows. displayDegrees, which differs
        // from it for front cameras, is kept for the frames handed to consumers.
        int currentOrientation = CameraUtils.getDisplayOrientation(cameraInfo, degrees);
        displayDegrees = CameraUtils.getPreviewOrientation(cameraInfo, degrees);
        camera.setDisplayOrientation(currentOrientation);

        // Parameters are applied before the surface is attached and before the preview starts.
        camera.setParameters(params);
        try {
            camera.setPreviewDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            FOSAWLogger.e(" Exception: " + e.getMessage());
        }

        // Read back from the parameters rather than from optimalSize, and stored in the static
        // fields that every instance shares.
        frameWidth = params.getPreviewSize().width;
        frameHeight = params.getPreviewSize().height;
        FOSAWLogger.d(String.format(Locale.getDefault(), " params " +
                        "mFrameWidth:%d,mFrameHeight%d,mSurfaceWidth:%d,mSurfaceHeight%d",
                frameWidth, frameHeight, surfaceWidth, surfaceHeight));

        float surfaceRatio = (float) surfaceWidth / (float) surfaceHeight;
        // The frame's sides as shown: across and along the view.
        int frameAcross = shouldExchange ? frameHeight : frameWidth;
        int frameAlong = shouldExchange ? frameWidth : frameHeight;
        float frameRatio = (float) frameAcross / (float) frameAlong;
        // Determine size of surface
        if (surfaceRatio >= frameRatio) {
            // Example: a 1080x1920 surface at ROTATION_0 with a 1280x720 frame gives frameAcross
            // 720 and frameAlong 1280, so both ratios are 0.5625. This branch then sets width
            // 1080, scale 1.5 and height 1920.
            FOSAWLogger.d("  充满屏幕1");
            // Wider aspect ratio, constrained by width
            widthWanted = surfaceWidth;
            previewScale = (float) widthWanted / (float) frameAcross;
            heightWanted = (int) (previewScale * frameAlong);
            // These params require a FrameLayout parent. The overlay gets the same params, so its
            // coordinates line up with the preview.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthWanted, heightWanted, Gravity.CENTER_VERTICAL);
            setLayoutParams(layoutParams);
            if (faceView != null) {
                faceView.setLayoutParams(layoutParams);
            }
        } else {
            FOSAWLogger.d("  充满屏幕2");
            // Taller aspect ratio, constrained by height
            heightWanted = surfaceHeight;
            previewScale = (float) heightWanted / (float) frameAlong;
            widthWanted = (int) (previewScale * frameAcross);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthWanted, heightWanted, Gravity.CENTER_HORIZONTAL);
            setLayoutParams(layoutParams);
            if (faceView != null) {
                faceView.setLayoutParams(layoutParams);
            }
        }
        FOSAWLogger.d(" mScale:%d" + previewScale);
        // Registers this view for onPreviewFrame. previewConfigured is set before startPreview, so
        // any later call returns early.
        camera.setPreviewCallback(this);
        previewConfigured = true;
        camera.startPreview();
    }

    /**
     * Opens a camera only when none is held. Clearing finished and stopped here is the only way
     * frames are accepted again after stopPreview, which also removed the surface callback.
     */
    private void startPreviewIfNeeded() {
        FOSAWLogger.d(" startPreview() ");
        if (camera == null) {
            surfaceHolder.addCallback(this);
            initCamera();
            // These flags are cleared after execute but still before applyCamera runs on the UI
            // thread, so applyCamera sees stopped as false.
            finished = false;
            stopped = false;
        }
    }

    /**
     * Leaves the camera open; only stopPreview releases it.
     */
    private void releaseResources() {
        FOSAWLogger.d("cleanDataBuffer");
        synchronized (frameBuffer) {
            frameBuffer.clear();
        }

        if (faceView != null) {
            faceView.setFaceRect(null);
            faceView.release();
            faceView = null;
        }
        lastFrame = null;
    }

    @Override
    public void clearBuffers() {
        FOSAWLogger.d(" clearBuffers() ");
        synchronized (frameBuffer) {
            if (faceView != null) {
                faceView.setFaceRect(null);
                faceView.release();
                faceView = null;
            }
            frameBuffer.clear();
        }
    }

    @Override
    public void finish() {
        FOSAWLogger.d(" finish() ");
        finished = true;
        releaseResources();
    }

    @Override
    public VideoFrame getVideoFrame() {
        VideoFrame frame = null;
        if (stopped) {
            frame = new VideoFrame(true);
        } else {
            synchronized (frameBuffer) {
                if (frameBuffer.size() > 0) {
                    frame = frameBuffer.remove(0);
                } else if (finished) {
                    frame = new VideoFrame(true);
                }
            }
        }
        return frame;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec), resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!running || finished || stopped) {
            return;
        }
        synchronized (frameBuffer) {
            // Keep at most two pending frames
            if (frameBuffer.size() < 2) {
                // Built with the static frame sizes and the displayDegrees from the last
                // configureCamera.
                lastFrame = new VideoFrame(frameHeight, frameWidth, displayDegrees, maxFrameAge, data, false);
                frameBuffer.add(lastFrame);
            }
        }
    }

    /**
     * Any value of 1 or more selects the front camera and anything else the back one; the choice
     * takes effect at the next camera open.
     */
    public void setCameraFace(int cameraFace) {
        if (cameraFace >= 1) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    @Override
    public void setRectInfo(float[] rects) {
        FOSAWLogger.d(" setRectInfo() ");
        if (faceView != null) {
            ScaledRectF rect = ScaledRectF.fromScaledArray(rects, previewScale);
            faceView.setFaceRect(rect);
        }
    }

    /**
     * Showing adds an overlay to the parent, which must be a FrameLayout. Showing again reuses
     * that overlay, and hiding removes it from the parent.
     */
    public void showFaceObjects(boolean faceVisible) {
        FOSAWLogger.d(" showFaceObjects");
        if (faceVisible) {
            if (faceView == null) {
                faceView = new FaceOverlayView(context);
                faceView.setFaceVisible(faceVisible);
                FrameLayout pr = (FrameLayout) this.getParent();
                pr.addView(faceView);
            } else {
                faceView.setFaceVisible(faceVisible);
                faceView.refresh();
            }
        } else if (faceView != null) {
            ((FrameLayout) this.getParent()).removeView(faceView);
            faceView = null;
        }
    }

    @Override
    public void start() {
        FOSAWLogger.d(" start() ");
        running = true;
        finished = false;
        previewConfigured = false;
        startPreviewIfNeeded();
    }

    @Override
    public void stop() {
        FOSAWLogger.d(" stop() ");
        running = false;
        releaseResources();
    }

    /**
     * Runs only once until startPreviewIfNeeded clears stopped. Removing the surface callback
     * stops later surface events from reaching this view until startPreviewIfNeeded adds it again.
     */
    public void stopPreview() {
        FOSAWLogger.d(" stopPreview() ");
        if (!stopped) {
            if (camera != null) {
                surfaceHolder.removeCallback(this);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } else {
            return;
        }
        // running and stopped change even when no camera was held, so a stop before the camera
        // finishes opening makes applyCamera release it.
        running = false;
        stopped = true;
        releaseResources();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        FOSAWLogger.d(" surface changed");
        if (!surfaceReady) {
            surfaceReady = true;
            surfaceWidth = width;
            surfaceHeight = height;
            FOSAWLogger.d(String.format(Locale.getDefault(), " params " +
                            "mFrameWidth:%d,mFrameHeight%d,mSurfaceWidth:%d,mSurfaceHeight%d",
                    frameWidth, frameHeight, surfaceWidth, surfaceHeight));
        }
        // Every call retries configuration, which succeeds once the camera has also arrived.
        configureCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        FOSAWLogger.d(" surface created");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        FOSAWLogger.d(" surfaceDestroyed() ");
        stopPreview();
    }

}
