/*
 * Wraps the legacy android.hardware.Camera for a preview drawn through OpenGL. openCamera picks
 * the camera, the orientations, the picture and preview sizes and the user's parameters, then
 * pushes the results into the activity's CameraPreviewController. startPreview binds the
 * SurfaceTexture and starts frame delivery, and the capture methods take single photos or
 * exposure-bracketed bursts. Preview frames arrive in onPreviewFrame, are copied into one of two
 * FrameBuffers and handed to GLRender, while a FrameWaiter thread flips which slot is written
 * next; this object's monitor guards the camera and those flags and carries their wait/notify.
 * Calls are meant to run open, start, stop, release, which restartPreview follows, and most camera
 * errors are swallowed, showing up only as unchanged state or a false or null result.
 */
package com.drarivio.ios.main.preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.l;
import com.drarivio.ios.R;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.ui.MainCameraActivity;
import com.drarivio.ios.main.ui.MainCameraActivity$141;
import com.drarivio.ios.main.ui.MainCameraActivity$143;
import com.drarivio.ios.main.ui.MyApplication;
import com.drarivio.ios.main.ui.SettingsFragment;
import com.drarivio.ios.main.util.AdGate;
import com.drarivio.ios.main.util.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CameraPreview implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    /**
     * Single callback buffer given to the camera with addCallbackBuffer. It is queued again after
     * every frame and reallocated only when the computed frame size changes.
     */
    private byte[] frameBuffer;
    private int previewWidth;
    public MainCameraActivity activity;
    /**
     * Index, 0 or 1, of the FrameBuffer that onPreviewFrame writes next. FrameWaiter flips it
     * after each copied frame while holding this object's monitor.
     */
    private int bufferIndex;
    public Camera camera;
    /**
     * Sensor orientation minus display rotation, in degrees from 0 to 359. It is computed once in
     * each openCamera call and not updated afterwards by this class.
     */
    public int previewOrientation;
    private Camera.Parameters cameraParameters;
    private int cameraId;
    private final Camera.CameraInfo cameraInfo;
    /**
     * Rotation in degrees that prepareCapture gives the JPEG. It starts at 90 and the orientation
     * listener rewrites it as the device turns.
     */
    private int cameraOrientation;
    /**
     * Raw JPEGs of the current exposure burst, in the order they were taken. The list is cleared
     * when a burst starts and again after the burst is delivered.
     */
    private final List<byte[]> burstFrames;
    /**
     * Frames per burst. Halving is done with integers, so 3 gives one darker frame and one
     * brighter frame around the current exposure.
     */
    private int burstSize;
    /**
     * Distance in EV of the outermost burst frame from the current exposure. prepareCapture
     * divides it by the exposure step to get compensation indices.
     */
    private double burstSpan;
    /**
     * While this is false, startPreview reports the preview size to sizeListener. This class never
     * sets it to true.
     */
    public Boolean sizeReady;
    /**
     * Exposure compensation index for each burst frame, with the current value first.
     * prepareCapture builds it and the picture callback reads it.
     */
    private List<Integer> exposureSteps;
    /**
     * Two frame copies. onPreviewFrame fills buffers[bufferIndex] and passes its data to GLRender,
     * so the other slot still holds the previous frame.
     */
    private FrameBuffer[] buffers;
    public GLRender glRender;
    public GLRootView glRootView;
    public CameraPreviewController.RenderRequestListener host;
    /**
     * Thread that runs FrameWaiter. startPreview starts it and stopPreview drops the reference.
     */
    private Thread frameThread;
    /**
     * Set by stopPreview to end the FrameWaiter loop, and reset by startPreview before a new
     * thread starts.
     */
    private boolean stopRequested;
    /**
     * Set by onPreviewFrame after a copy, and cleared by FrameWaiter when it flips bufferIndex.
     */
    private boolean frameReady;
    /**
     * True when prepareCapture found HDR enabled. It switches the picture callback from single
     * delivery to exposure bracketing.
     */
    public boolean burstMode;
    public GLRender.BurstCallback burstListener;
    /**
     * Number of frames the current burst waits for. It equals exposureSteps.size(), or 0 outside a
     * burst.
     */
    public int burstCount;
    public SurfaceTexture surfaceTexture;
    /**
     * Set to true once openCamera has applied its sizes, and set to false by releaseCamera.
     */
    public boolean previewing;
    public CameraPreviewController.SizeChangeListener sizeListener;
    public int displayRotation;
    /**
     * Zoom as a fraction from 0.0 to 1.0 of the camera's maximum zoom. adjustZoom adds pinch
     * deltas to it and clamps the result.
     */
    public double zoomLevel;
    /**
     * Last zoom index sent to the camera, from 0 to getMaxZoom(). The zoom methods here keep
     * zoomTarget equal to it.
     */
    public int zoomIndex;
    public int zoomTarget;
    private int previewHeight;
    /**
     * Preview size that openCamera chose from the supported list. Its width and height also fill
     * previewWidth and previewHeight.
     */
    public Camera.Size previewSize;
    /**
     * Picture size chosen by openCamera. When no branch picks one, it keeps its value from an
     * earlier open, and on the first open it stays null.
     */
    private Camera.Size pictureSize;
    public GLRender.PictureCallback photoListener;
    /**
     * Parameter key that setIso writes the ISO value to. It is null when the camera exposes none
     * of the keys that setIso tries.
     */
    private String isoKey;

    /**
     * Starts with a 640x480 preview, rear camera id 0, no zoom and two empty frame slots.
     * glRootView is copied from the activity at this point, so the activity's view must already be
     * set up before construction.
     */
    public CameraPreview(final MainCameraActivity activity) {
        this.cameraId = 0;
        this.zoomLevel = 0.0D;
        this.zoomIndex = 0;
        this.cameraInfo = new Camera.CameraInfo();
        this.cameraOrientation = 90;
        this.burstFrames = new ArrayList<>();
        this.burstSize = 3;
        this.burstSpan = 2.0D;
        this.sizeReady = Boolean.valueOf(false);
        this.previewHeight = 480;
        this.previewWidth = 640;
        this.previewing = false;
        this.activity = activity;
        this.bufferIndex = 0;
        this.buffers = new FrameBuffer[2];
        this.buffers[0] = new FrameBuffer();
        this.buffers[1] = new FrameBuffer();
        this.glRootView = this.activity.glRootView;
    }

    /**
     * Latches the newest camera image into the GL texture, writes its transform into sTexMatrix
     * and returns the frame timestamp in nanoseconds. It must run on the thread that owns the GL
     * context. Any failure, such as a null or released texture, returns 1 and leaves the matrix
     * untouched.
     */
    public final long updateFrame(float[] sTexMatrix) {
        try {
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(sTexMatrix);
            return this.surfaceTexture.getTimestamp();
        } catch(Exception ex) {
            return 1L;
        }
    }

    /**
     * Opens the front or rear camera, works out the orientations and sorts the supported sizes. It
     * then picks picture and preview sizes from the indicator index, the resolution setting and
     * video mode, sizes the frame buffers, and pushes scene, colour, white balance, ISO, focus and
     * face settings into the activity's CameraPreviewController. Everything runs under this
     * object's monitor. Once the camera has opened, any exception or out-of-memory error ends the
     * setup silently, so later steps may not run.
     */
    public final void openCamera(boolean front) {
        synchronized(this) {
            // While the controller reports enabled, no camera is opened and the method returns
            // with camera unchanged.
            if (this.activity != null && this.activity.glController.enabled) return;
            // In the Camera API, facing 1 is the front camera and 0 is the rear. findCameraId
            // falls back to id 0 when no camera matches.
            this.cameraId = CameraPreview.findCameraId(front ? 1 : 0);
            try {
                // If open fails, the exception is swallowed and camera keeps its old value, which
                // is null after releaseCamera, so the block below is skipped.
                this.camera = Camera.open(this.cameraId);
            } catch(RuntimeException ex) {
                MyApplication.getInstance();
                String errorInfo = Build.VERSION.SDK_INT + "," + Build.MANUFACTURER + Build.MODEL + "," + ex.getMessage();
            }

            try {
                Camera.getCameraInfo(this.cameraId, this.cameraInfo);
            } catch(RuntimeException ex) {
            }

            if (this.camera != null) {
                try {
                    // A rear sensor mounted at 270 or a front sensor at 90 gets display
                    // orientation 0, and a global flag is set in MyApplication for other code to
                    // read.
                    if(this.cameraId == 0 && this.cameraInfo.orientation == 270) {
                        this.camera.setDisplayOrientation(0);
                        MyApplication.rearCameraRotated = true;
                    } else if(this.cameraId == 1 && this.cameraInfo.orientation == 90) {
                        this.camera.setDisplayOrientation(0);
                        MyApplication.frontCameraRotated = true;
                    }
                } catch(Exception ex) {
                }

                try {
                    // Frames are delivered only into buffers queued with addCallbackBuffer, which
                    // happens further down.
                    this.camera.setPreviewCallbackWithBuffer(this);

                    int previewOrient = 0;
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(this.cameraId, info);
                    // Display rotation index, 0 to 3, from the window manager. The switch below
                    // turns it into degrees.
                    int rotationIndex = ((WindowManager)MyApplication.getInstance().getSystemService("window")).getDefaultDisplay().getRotation();
                    switch(rotationIndex) {
                        case 1:
                            previewOrient = 90;
                            break;
                        case 2:
                            previewOrient = 180;
                            break;
                        case 3:
                            previewOrient = 270;
                            break;
                        default:
                            previewOrient = 0;
                            break;
                    }

                    // Example: sensor 90 and rotation index 1, which is 90 degrees, give (90 - 90
                    // + 360) % 360 = 0. Adding 360 keeps the value non-negative before the modulo.
                    this.previewOrientation = (info.orientation - previewOrient + 360) % 360;
                    // A new listener is created and enabled on every openCamera call; the last
                    // one is disabled first, and releaseCamera disables it.
                    if (orientListener != null) {
                        orientListener.disable();
                    }
                    // This listener keeps cameraOrientation and displayRotation in step with the
                    // device for as long as the camera is open.
                    orientListener = new OrientationEventListener(this.activity) {
                        @Override
                        public final void onOrientationChanged(int orientation) {
                            // -1 is OrientationEventListener's unknown orientation, reported when
                            // the device lies flat. In that case the last values are kept.
                            if(orientation != -1) {
                                // Rounds to the nearest multiple of 90. For example, 100 gives 90
                                // * (145 / 90) = 90, 44 gives 0, and 350 gives 360, which the
                                // modulos below fold to 0.
                                int roundedOrientation = 90 * ((orientation + 45) / 90);
                                int sensorOrientation = CameraPreview.this.cameraInfo.orientation;
                                int rotation;
                                if(CameraPreview.this.glRender != null) {
                                    // Front cameras subtract the device angle and rear cameras add
                                    // it. With the device at 90, a rear sensor at 90 gives (90 +
                                    // 90) % 360 = 180, and a front sensor at 270 gives (270 - 90 +
                                    // 360) % 360 = 180.
                                    if(CameraPreview.this.glRender.frontCamera) {
                                        rotation = (sensorOrientation - roundedOrientation + 360) % 360;
                                    } else {
                                        rotation = (sensorOrientation + roundedOrientation) % 360;
                                    }
                                } else {
                                    // Without a GLRender the rear-camera formula is used.
                                    rotation = (sensorOrientation + roundedOrientation) % 360;
                                }

                                if(rotation != CameraPreview.this.cameraOrientation) {
                                    CameraPreview.this.cameraOrientation = rotation;
                                }

                                // displayRotation is the rounded device angle, one of 0, 90, 180
                                // or 270. getPictureRotation maps it for callers.
                                int displayOrientation = roundedOrientation % 360;
                                if(displayOrientation != CameraPreview.this.displayRotation) {
                                    CameraPreview.this.displayRotation = displayOrientation;
                                }
                            }
                        }
                    };
                    orientListener.enable();
                    // Parameters are read once into cameraParameters and written back by the
                    // single setParameters call after the sizes are chosen.
                    this.cameraParameters = this.camera.getParameters();
                    List<Camera.Size> pictureSizes = this.cameraParameters.getSupportedPictureSizes();
                    List<Camera.Size> videoSizes = this.cameraParameters.getSupportedVideoSizes();
                    List<Camera.Size> previewSizes = this.cameraParameters.getSupportedPreviewSizes();
                    // Whether the opened camera can detect at least one face, stored in a
                    // SettingsFragment static.
                    SettingsFragment.faceDetectionAvailable = this.cameraParameters.getMaxNumDetectedFaces() > 0;
                    // The video size list is also published globally in MyApplication.
                    MyApplication.supportedVideoSizes = videoSizes;
                    // The probes below run only while first_get_picture_size is true, and that
                    // flag is set to false after the first run. They therefore use whichever
                    // camera opened first and are never repeated.
                    if (PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getBoolean("first_get_picture_size", true)) {
                        for (int index = 0; index < pictureSizes.size(); ++index) {
                            // The 4K flag comes from the picture-size list, and the first
                            // 3840x2160 entry ends the search.
                            if (pictureSizes.get(index).width == 3840 && pictureSizes.get(index).height == 2160) {
                                PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putBoolean("is_support_4k_record", true).apply();
                                break;
                            }
                        }

                        for (int index = 0; index < videoSizes.size(); ++index) {
                            // A 1440x1440 video size sets the square-1440 flag.
                            if (videoSizes.get(index).width == 1440 && videoSizes.get(index).height == 1440) {
                                PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putBoolean("is_support_preview_square_1440", true).apply();
                                break;
                            }
                        }

                        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putBoolean("first_get_picture_size", false).apply();
                    }

                    // Stabilisation is turned on in the local parameters and takes effect with the
                    // setParameters call further down.
                    if(this.cameraParameters.isVideoStabilizationSupported()) {
                        this.cameraParameters.setVideoStabilization(true);
                    }

                    List<String> flashModes = this.cameraParameters.getSupportedFlashModes();
                    // A null or empty flash list is broadcast locally as is_not_support_flash for
                    // receivers elsewhere in the app.
                    if (flashModes == null || flashModes.size() == 0) {
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("is_not_support_flash"));
                    }

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
                    List<Camera.Size> squareSizes;
                    List<Camera.Size> standardSizes;
                    List<Camera.Size> wideSizes;
                    Iterator<Camera.Size> pictureSizeIterator;
                    int screenWidth;
                    int screenHeight;
                    Camera.Size size;
                    double aspectRatio;
                    String color;
                    String scene;
                    String iso;
                    String wb;

                    String resolution;
                    // glRender must be set before the camera is opened. A null glRender throws
                    // here and the outer catch ends the setup.
                    if (!this.glRender.frontCamera) {
                        resolution = sharedPrefs.getString("rear_camera_resolution", "rear_camera_quality_medium");
                        screenWidth = l.a();
                        screenHeight = l.b();
                        squareSizes = new ArrayList<>();
                        standardSizes = new ArrayList<>();
                        wideSizes = new ArrayList<>();
                        pictureSizeIterator = pictureSizes.iterator();

                        // Sort the picture sizes into square, 4:3 and screen or 16:9 groups
                        while (pictureSizeIterator.hasNext()) {
                            size = pictureSizeIterator.next();
                            // The tolerance is 0.05 on width over height. 4000x3000 gives 1.333
                            // (4:3), 1440x1440 gives 1.0 (square) and 1920x1080 gives 1.778
                            // (wide); sizes that match none of these are dropped.
                            aspectRatio = (double) size.width / (double) size.height;
                            if (Math.abs(aspectRatio - 1.0D) < 0.05D) {
                                squareSizes.add(size);
                            } else if (Math.abs(aspectRatio - 1.3333333333333333D) < 0.05D) {
                                standardSizes.add(size);
                            } else {
                                // A size also counts as wide when its ratio is within 0.05 of
                                // screenHeight over screenWidth as read from l, so screen-shaped
                                // sizes join the 16:9 ones.
                                double screenRatio = (double) screenHeight / (double) screenWidth;
                                if (Math.abs(aspectRatio - screenRatio) < 0.05D || Math.abs(aspectRatio - 1.7777777777777777D) < 0.05D) {
                                    wideSizes.add(size);
                                }
                            }
                        }

                        // The indicator index picks the group. Index 2 uses the wide group when
                        // full-screen ratio is on, index 3 uses the square group when the
                        // controller has a 1x1 size, and indices 4 and 5, like the other
                        // fallbacks, use 4:3. Any other index assigns nothing, so the sizes from
                        // an earlier open stay.
                        if (IndicatorState.getCurrentIndex() == 2) {
                            if (MainCameraActivity.fullScreenRatio) {
                                // The resolution setting picks high, medium or low through
                                // SettingsFragment. Any other stored string leaves pictureSize
                                // unchanged.
                                if (resolution.equals("rear_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(wideSizes);
                                } else if (resolution.equals("rear_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(wideSizes);
                                } else if (resolution.equals("rear_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(wideSizes);
                                }
                                // The preview is searched with the same ratio as the picture
                                // group, which is 16:9 here.
                                this.previewSize = this.findPreviewSize(previewSizes, 16.0F / 9.0F);
                            } else {
                                if (resolution.equals("rear_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                                } else if (resolution.equals("rear_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                                } else if (resolution.equals("rear_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                            }
                        } else if (IndicatorState.getCurrentIndex() == 3) {
                            // Square photos are used only when the controller reports a 1x1 size.
                            // Otherwise the 4:3 group is used.
                            if (this.activity.glController.hasPreviewSizeForRatio("1x1")) {
                                if (resolution.equals("rear_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(squareSizes);
                                } else if (resolution.equals("rear_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(squareSizes);
                                } else if (resolution.equals("rear_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(squareSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 1.0D);
                            } else {
                                if (resolution.equals("rear_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                                } else if (resolution.equals("rear_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                                } else if (resolution.equals("rear_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                            }
                        } else if (IndicatorState.getCurrentIndex() == 5) {
                            if (resolution.equals("rear_camera_quality_high")) {
                                this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                            } else if (resolution.equals("rear_camera_quality_medium")) {
                                this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                            } else if (resolution.equals("rear_camera_quality_low")) {
                                this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                            }
                            this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                        } else if (IndicatorState.getCurrentIndex() == 4) {
                            if (resolution.equals("rear_camera_quality_high")) {
                                this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                            } else if (resolution.equals("rear_camera_quality_medium")) {
                                this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                            } else if (resolution.equals("rear_camera_quality_low")) {
                                this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                            }
                            this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                        }
                    } else {
                        // The front camera repeats the rear logic, using the front_camera_quality
                        // setting keys.
                        resolution = sharedPrefs.getString("front_camera_resolution", "front_camera_quality_medium");
                        screenWidth = l.a();
                        screenHeight = l.b();
                        squareSizes = new ArrayList<>();
                        standardSizes = new ArrayList<>();
                        wideSizes = new ArrayList<>();
                        pictureSizeIterator = pictureSizes.iterator();

                        // Sort the picture sizes into square, 4:3 and screen or 16:9 groups
                        while (pictureSizeIterator.hasNext()) {
                            size = pictureSizeIterator.next();
                            aspectRatio = (double) size.width / (double) size.height;
                            if (Math.abs(aspectRatio - 1.0D) < 0.05D) {
                                squareSizes.add(size);
                            } else if (Math.abs(aspectRatio - 1.3333333333333333D) < 0.05D) {
                                standardSizes.add(size);
                            } else {
                                double screenRatio = (double) screenHeight / (double) screenWidth;
                                if (Math.abs(aspectRatio - screenRatio) < 0.05D || Math.abs(aspectRatio - 1.7777777777777777D) < 0.05D) {
                                    wideSizes.add(size);
                                }
                            }
                        }

                        if (IndicatorState.getCurrentIndex() == 2) {
                            if (MainCameraActivity.fullScreenRatio) {
                                if (resolution.equals("front_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(wideSizes);
                                } else if (resolution.equals("front_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(wideSizes);
                                } else if (resolution.equals("front_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(wideSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 16.0F / 9.0F);
                            } else {
                                if (resolution.equals("front_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                                } else if (resolution.equals("front_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                                } else if (resolution.equals("front_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                            }
                        } else if (IndicatorState.getCurrentIndex() == 3) {
                            // Three specific manufacturer and model pairs never get square front
                            // photos and always take the 4:3 group here.
                            if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8") || Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MIX 2S") || Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8 SE")) {
                                if (resolution.equals("front_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                                } else if (resolution.equals("front_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                                } else if (resolution.equals("front_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                            } else if (this.activity.glController.hasPreviewSizeForRatio("1x1")) {
                                if (resolution.equals("front_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(squareSizes);
                                } else if (resolution.equals("front_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(squareSizes);
                                } else if (resolution.equals("front_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(squareSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 1.0D);
                            } else {
                                if (resolution.equals("front_camera_quality_high")) {
                                    this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                                } else if (resolution.equals("front_camera_quality_medium")) {
                                    this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                                } else if (resolution.equals("front_camera_quality_low")) {
                                    this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                                }
                                this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                            }
                        } else if (IndicatorState.getCurrentIndex() == 5) {
                            if (resolution.equals("front_camera_quality_high")) {
                                this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                            } else if (resolution.equals("front_camera_quality_medium")) {
                                this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                            } else if (resolution.equals("front_camera_quality_low")) {
                                this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                            }
                            this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                        } else if (IndicatorState.getCurrentIndex() == 4) {
                            if (resolution.equals("front_camera_quality_high")) {
                                this.pictureSize = SettingsFragment.pickHighSize(standardSizes);
                            } else if (resolution.equals("front_camera_quality_medium")) {
                                this.pictureSize = SettingsFragment.pickMediumSize(standardSizes);
                            } else if (resolution.equals("front_camera_quality_low")) {
                                this.pictureSize = SettingsFragment.pickLowSize(standardSizes);
                            }
                            this.previewSize = this.findPreviewSize(previewSizes, 4.0F / 3.0F);
                        }
                    }

                    // In video mode only the preview size is replaced, chosen by the ratio of the
                    // video size. The picture size stays as picked above.
                    if (this.activity.isVideoMode) {
                        int videoWidth = 640;
                        int videoHeight = 480;
                        String videoSize;
                        if (!this.glRender.frontCamera) {
                            // The default video size, used when nothing is saved, scales with
                            // total memory. Up to 1024 MB gives VGA, up to 2048 MB gives HD, and
                            // anything above gives FHD.
                            if (MyApplication.getTotalMemoryMb() <= 1024L) {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("rear_camera_video_size", "video_size_vga");
                            } else if (MyApplication.getTotalMemoryMb() > 1024L && MyApplication.getTotalMemoryMb() <= 2048L) {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("rear_camera_video_size", "video_size_hd");
                            } else {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("rear_camera_video_size", "video_size_fhd");
                            }

                            // Unknown strings, including the VGA value, keep the 640x480 set
                            // above.
                            if (videoSize != null) {
                                if (videoSize.equals("video_size_uhd")) {
                                    videoHeight = 2160;
                                    videoWidth = 3840;
                                } else if (videoSize.equals("video_size_fhd")) {
                                    videoHeight = 1080;
                                    videoWidth = 1920;
                                } else if (videoSize.equals("video_size_1_1")) {
                                    videoHeight = 1440;
                                    videoWidth = 1440;
                                } else if (videoSize.equals("video_size_hd")) {
                                    videoHeight = 720;
                                    videoWidth = 1280;
                                }
                            }
                        } else {
                            // The front camera defaults to VGA up to 1024 MB and to HD above that.
                            // It has no UHD branch, so a stored UHD value keeps 640x480.
                            if (MyApplication.getTotalMemoryMb() <= 1024L) {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("front_camera_video_size", "video_size_vga");
                            } else {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("front_camera_video_size", "video_size_hd");
                            }

                            if (videoSize != null) {
                                if (videoSize.equals("video_size_fhd")) {
                                    videoHeight = 1080;
                                    videoWidth = 1920;
                                } else if (videoSize.equals("video_size_1_1")) {
                                    videoHeight = 1440;
                                    videoWidth = 1440;
                                } else if (videoSize.equals("video_size_hd")) {
                                    videoHeight = 720;
                                    videoWidth = 1280;
                                }
                            }
                        }

                        // Example: FHD gives 1920 / 1080 = 1.778, which searches for a 16:9
                        // preview, and 1440x1440 gives 1.0.
                        this.previewSize = this.findPreviewSize(previewSizes, (float) videoWidth / videoHeight);
                    }

                    // A null previewSize, which comes from a null supported list, or a null
                    // pictureSize on the first open throws here. The catch then ends the setup
                    // before previewing is set.
                    this.previewWidth = this.previewSize.width;
                    this.previewHeight = this.previewSize.height;
                    this.cameraParameters.setPreviewSize(this.previewWidth, this.previewHeight);
                    this.cameraParameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
                    // Bytes in one preview frame: width times height times the preview format's
                    // bits per pixel, divided by 8. For 1920x1080 at 12 bits per pixel that is
                    // 1920 * 1080 * 12 / 8 = 3,110,400.
                    int bufferSize = this.previewHeight * this.previewWidth * ImageFormat.getBitsPerPixel(this.cameraParameters.getPreviewFormat()) / 8;
                    // The existing array is reused when its length already matches.
                    if (this.frameBuffer == null || this.frameBuffer.length != bufferSize) {
                        this.frameBuffer = new byte[bufferSize];
                    }

                    // Both double-buffer slots get the same size, so a full frame copy fits into
                    // either one.
                    this.buffers[0].allocate(bufferSize);
                    this.buffers[1].allocate(bufferSize);
                    // Only one buffer is queued, so onPreviewFrame must hand it back after each
                    // frame or delivery stops.
                    this.camera.addCallbackBuffer(this.frameBuffer);

                    try {
                        // A rejected parameter set is ignored. The camera then keeps its previous
                        // sizes while the fields above already hold the new ones.
                        this.camera.setParameters(this.cameraParameters);
                    } catch (RuntimeException ex) {
                    }

                    this.previewing = true;
                    if (this.activity == null) {
                        return;
                    }

                    // From here on, settings go to the controller, and camera calls go through
                    // controller.cameraManager, which is a CameraPreview of its own.
                    CameraPreviewController controller = this.activity.glController;
                    controller.zoomSupported = false;
                    SharedPreferences controllerPrefs = PreferenceManager.getDefaultSharedPreferences(controller.activity);
                    // Manual mode uses the four saved choices. Otherwise scene, white balance and
                    // colour are automatic, and ISO follows the night-scene setting.
                    if (controller.activity.isManualMode()) {
                        scene = controllerPrefs.getString("preference_scene", "auto");
                        wb = controllerPrefs.getString("preference_white_balance", "auto");
                        color = controllerPrefs.getString("preference_color", "none");
                        iso = controllerPrefs.getString("preference_iso", "auto");
                    } else {
                        scene = "auto";
                        wb = "auto";
                        color = "none";
                        if (PreferenceManager.getDefaultSharedPreferences(controller.activity).getBoolean("preference_photo_night_scene", false)) {
                            iso = PreferenceManager.getDefaultSharedPreferences(controller.activity).getString("preference_photo_night_scene_iso_value", "auto");
                        } else {
                            iso = "auto";
                        }
                    }

                    Camera.Parameters sceneParameters = controller.cameraManager.camera.getParameters();
                    // chooseOption returns null when the camera lists one mode or none. In that
                    // case neither the camera's mode nor the controller's list changes.
                    Option sceneOption = chooseOption(sceneParameters.getSupportedSceneModes(), scene, "auto");
                    if (sceneOption != null) {
                        String sceneMode = sceneParameters.getSceneMode();
                        // The scene is written only when the camera reports a current mode and
                        // that mode differs. A null current mode leaves the scene unset.
                        if (sceneMode != null && !sceneMode.equals(sceneOption.selected)) {
                            sceneParameters.setSceneMode(sceneOption.selected);
                            controller.cameraManager.camera.setParameters(sceneParameters);
                        }
                    }
                    if (sceneOption != null) {
                        controller.supportedSceneModes = sceneOption.options;
                    }

                    // getCapabilities returns null when there is no camera or a query fails. That
                    // leaves the controller's zoom flag false and its other fields as they were.
                    CameraCapabilities capabilities = controller.cameraManager.getCapabilities();
                    if (capabilities != null) {
                        controller.zoomSupported = capabilities.zoomSupported;
                        if (controller.zoomSupported) {
                            controller.zoomValues = capabilities.zoomRatios;
                        }

                        controller.flashModes = capabilities.flashValues;
                        controller.focusModes = capabilities.focusValues;
                        // The ratio check (hasPreviewSizeForRatio) reads previewSizes: it asks for a
                        // picture size of that shape, which square mode then takes its picture from.
                        controller.previewSizes = capabilities.pictureSizes;
                        controller.pictureSizes = capabilities.previewSizes;
                        controller.faceDetectionSupported = capabilities.faceDetectionSupported;
                        // The front flash's LED mode works through exposure compensation.
                        controller.flashSupported = capabilities.exposureSupported;
                        // The exposure compensation range goes into the controller's previewWidth
                        // and previewHeight fields, and the step goes into pinchStep, as named.
                        controller.previewWidth = capabilities.minExposure;
                        controller.previewHeight = capabilities.maxExposure;
                        controller.pinchStep = capabilities.exposureStep;
                        controller.pictureSizeSupported = capabilities.pictureSizeSupported;
                        controller.zoomIndex = capabilities.zoomIndex;
                        controller.brightnessLevel = capabilities.brightnessLevel;
                        controller.aeLockSupported = capabilities.aeLockSupported;
                    }

                    Camera.Parameters colorParameters = controller.cameraManager.camera.getParameters();
                    Option colorOption = chooseOption(colorParameters.getSupportedColorEffects(), color, "none");
                    if (colorOption != null) {
                        String effect = colorParameters.getColorEffect();
                        // Unlike the scene, a null current colour effect also leads to a write.
                        if (effect == null || !effect.equals(colorOption.selected)) {
                            colorParameters.setColorEffect(colorOption.selected);
                            controller.cameraManager.camera.setParameters(colorParameters);
                        }
                    }
                    if (colorOption != null) {
                        controller.colorEffects = colorOption.options;
                    }

                    // setWhiteBalance and setIso write to the camera themselves. Each returns its
                    // option list, or null when there is nothing to choose from.
                    Option wbOption = controller.cameraManager.setWhiteBalance(wb);
                    if (wbOption != null) {
                        controller.whiteBalanceModes = wbOption.options;
                    }

                    Option isoOption = controller.cameraManager.setIso(iso);
                    if (isoOption != null) {
                        controller.supportedIsoValues = isoOption.options;
                        isoOption.selected.equals("auto");
                    }

                    // Focus is reset before a mode is chosen: no index is selected and the
                    // indicator is stopped.
                    controller.focusModeIndex = -1;
                    controller.focusIndicatorView.stopFocus();
                    // A focus choice needs at least two modes. With fewer, the controller's list
                    // is set to null.
                    if (controller.focusModes != null && controller.focusModes.size() > 1) {
                        // Only manual mode on the rear camera uses the saved focus mode, falling
                        // back to index 0 when that name is not available. Every other case
                        // chooses continuous focus for pictures, or for video in video mode.
                        if (controller.activity.isManualMode() && !controller.renderer.frontCamera) {
                            if (!controller.setFocusModeByName(PreferenceManager.getDefaultSharedPreferences(controller.activity).getString("preference_focus_mode", "focus_mode_auto"), true, false)) {
                                controller.setFocusModeIndex(0, true, false);
                            }
                        } else {
                            String mode = "focus_mode_continuous_picture";
                            if (controller.activity.isVideoMode) {
                                mode = "focus_mode_continuous_video";
                            }

                            controller.setFocusModeByName(mode, true, false);
                        }
                    } else {
                        controller.focusModes = null;
                    }

                    CameraPreviewController.sceneArray = null;
                    // autoFocusSupported is taken from the face-detection setting, but only when
                    // the camera can detect faces.
                    if (controller.faceDetectionSupported) {
                        controller.autoFocusSupported = controllerPrefs.getBoolean("preference_face_detection", false);
                    } else {
                        controller.autoFocusSupported = false;
                    }

                    // Face results reach the controller through a FaceDetectionAdapter that wraps
                    // a new SceneArrayUpdater.
                    if (controller.autoFocusSupported) {
                        CameraPreview faceCamera = controller.cameraManager;
                        CameraPreviewController.SceneArrayUpdater updater = new CameraPreviewController.SceneArrayUpdater();
                        faceCamera.camera.setFaceDetectionListener(faceCamera.new FaceDetectionAdapter(updater));
                    }

                    // The controller applies the focus mode chosen above, and then an
                    // update_hdr_state broadcast is sent.
                    controller.applyFocusMode();
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("update_hdr_state"));
                } catch (Exception | OutOfMemoryError ex) {

                }
            }
        }
    }

    /**
     * Binds the camera to surfaceTexture, reports the size if needed, starts the preview and
     * starts a FrameWaiter thread. Nothing happens while AdGate.isBlocking reports true or when no
     * camera is open. surfaceTexture must be set beforehand; a failing setPreviewTexture is
     * swallowed and the preview is still started.
     */
    public final void startPreview() {
        if (AdGate.isBlocking(com.blankj.utilcode.util.b.a())) {
            return;
        }
        if (this.camera != null) {
            try {
                this.camera.setPreviewTexture(this.surfaceTexture);
            } catch (IOException ex) {
            } catch (RuntimeException ex) {
            }

            // The preview size is reported only while sizeReady is false.
            if (!this.sizeReady.booleanValue()) {
                this.notifyPreviewSize();
            }

            this.resumePreview();
            // Both flags are cleared before the thread starts, so the new FrameWaiter neither
            // flips for an old frame nor exits at once.
            this.frameReady = false;
            this.stopRequested = false;

            try {
                this.frameThread = new Thread(new FrameWaiter());
                this.frameThread.start();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reports height first and width second, so a 640x480 preview arrives as (480, 640).
     */
    public final void notifyPreviewSize() {
        if (this.sizeListener != null) {
            this.sizeListener.onSizeChanged(this.previewHeight, this.previewWidth);
        }

    }

    /**
     * Starts the camera preview. If that fails, it returns without touching the controller. On
     * success it calls the controller's releaseCamera and ignores any exception from it.
     */
    public final void resumePreview() {
        try {
            if (this.camera != null) {
                this.camera.startPreview();
            }
        } catch (Exception ex) {
            MyApplication.getInstance();
            String errorInfo = Build.VERSION.SDK_INT + "," + Build.MANUFACTURER + Build.MODEL + "," + ex.getMessage();
            return;
        }

        try {
            if (this.activity != null) {
                CameraPreviewController controller = this.activity.glController;
                if (controller != null) {
                    controller.releaseCamera();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets stopRequested and wakes FrameWaiter through notify so that its wait loop ends, then
     * stops the camera preview. The monitor is re-entrant, so the inner synchronized block does
     * not block.
     */
    public final void stopPreview() {
        synchronized(this) {
            try {
                if (this.camera != null) {
                    this.stopRequested = true;
                    synchronized(this) {
                        this.notify();
                    }

                    // Only the reference is dropped. The thread ends by itself once it sees
                    // stopRequested.
                    this.frameThread = null;
                    this.camera.stopPreview();
                }
            } catch (RuntimeException ex) {
            }

        }
    }

    /** Follows the phone's turn for the picture and display rotation while the camera is open. */
    private OrientationEventListener orientListener;

    /**
     * Disables the orientation listener, resets zoom, stops any recording, releases the camera and
     * cancels focus in the controller, leaving previewing false. Any exception, such as one from a
     * null activity, ends the method at that point.
     */
    public final void releaseCamera() {
        try {
            synchronized(this) {
                if (orientListener != null) {
                    orientListener.disable();
                }
                this.zoomIndex = 0;
                this.zoomLevel = 0.0D;
                this.zoomTarget = 0;
                if (this.activity.isRecordingVideo) {
                    this.activity.stopRecording();
                }

                if (this.camera != null) {
                    // The buffer callback is cleared before release, so no frame is delivered for
                    // a released camera.
                    this.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback)null);
                    this.camera.release();
                    this.camera = null;
                }

                CameraPreviewController controller = this.activity.glController;
                if (controller != null) {
                    controller.cancelFocus();
                }

                this.previewing = false;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Reopens the same camera with fresh settings. It resets zoom, stops, releases, opens with the
     * facing read before release, starts, and then has the activity reset its capture state.
     */
    public final void restartPreview() {
        this.zoomIndex = 0;
        this.zoomLevel = 0.0D;
        boolean front = this.glRender.frontCamera;
        this.stopPreview();
        this.releaseCamera();
        this.openCamera(front);
        this.startPreview();
        // The camera is back at 1x, so the zoom lens buttons go back to off.
        if (this.activity != null) {
            this.activity.resetCaptureState();
        }
    }

    /**
     * SurfaceTexture calls this when a new camera image arrives, possibly on another thread. It
     * only asks host to render, and the render path then calls updateFrame.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        if (this.host != null) {
            this.host.onRenderRequested();
        }
    }

    /**
     * Returns the first camera id with the given facing. It returns 0 when none matches or when
     * the query throws.
     */
    private static int findCameraId(int facing) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for(int id = 0; id < numberOfCameras; ++id) {
                Camera.getCameraInfo(id, info);
                if(info.facing == facing) {
                    return id;
                }
            }

            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the frame into the current slot, marks frameReady, queues the slot's data to GLRender
     * as command 0, gives the callback buffer back to the camera and wakes FrameWaiter. A frame
     * longer than the slot throws ArrayIndexOutOfBoundsException and returns before frameReady is
     * set and before the buffer is queued again.
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        try {
            synchronized (this) {
                try {
                    if (buffers[this.bufferIndex] != null) {
                        FrameBuffer buffer = buffers[this.bufferIndex];
                        if (buffer.data != null) {
                            System.arraycopy(data, 0, buffer.data, 0, data.length);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    return;
                }
                this.frameReady = true;
                if (glRender != null && buffers[this.bufferIndex] != null) {
                    glRender.enqueueCommand(0, buffers[this.bufferIndex].data, camera);
                }
                // Queuing frameBuffer again lets the camera deliver the next frame.
                if (this.frameBuffer != null) {
                    camera.addCallbackBuffer(this.frameBuffer);
                }
                // notify wakes FrameWaiter, which flips bufferIndex so that the next frame is
                // written into the other slot.
                this.notify();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels a running autofocus. It does nothing without a camera and ignores errors.
     */
    public final void cancelAutoFocus() {
        synchronized(this) {
            if(this.camera != null) {
                try {
                    this.camera.cancelAutoFocus();
                } catch(RuntimeException ex) {
                }
            }

        }
    }

    /**
     * Starts an autofocus that reports to callback. Without a camera, or when the call throws,
     * callback is never called.
     */
    public final void autoFocus(Camera.AutoFocusCallback callback) {
        synchronized(this) {
            if(this.camera != null) {
                try {
                    this.camera.autoFocus(callback);
                } catch(RuntimeException ex) {
                }
            }

        }
    }

    /**
     * Adds delta to the zoom fraction, clamps it to the range 0.0 to 1.0 and converts it to an
     * index. With maxZoom 60, 0.25 plus 0.1 gives 0.35, and (int)(0.35 * 60) = 21. The parameters
     * are written even when the index did not change.
     */
    public final void adjustZoom(double delta) {
        synchronized(this) {
            try {
                if(this.camera != null) {
                    Camera.Parameters params = this.camera.getParameters();
                    if(params.isZoomSupported()) {
                        this.zoomLevel += delta;
                        this.zoomLevel = Math.max(0.0D, Math.min(this.zoomLevel, 1.0D));
                        int zoom;
                        zoom = (int)(this.zoomLevel * (double)params.getMaxZoom());
                        if(Math.abs(zoom - this.zoomIndex) > 0) {
                            this.zoomIndex = zoom;
                            this.zoomTarget = zoom;
                            params.setZoom(this.zoomIndex);
                        }

                        this.camera.setParameters(params);
                    }
                }
            } catch(RuntimeException ex) {
            }
        }
    }

    /**
     * Sets an absolute zoom index and keeps zoomLevel as its fraction of the maximum; for example,
     * 30 of 60 gives 0.5. A following adjustZoom then starts from there. A value the camera
     * rejects is swallowed.
     */
    public final void setZoom(int zoom) {
        synchronized(this) {
            try {
                if(this.camera == null) {
                    return;
                }

                Camera.Parameters params = this.camera.getParameters();
                if(params.isZoomSupported()) {
                    params.setZoom(zoom);
                    this.camera.setParameters(params);
                    // A pinch and the zoom label go on from the index set here.
                    this.zoomIndex = this.zoomTarget = zoom;
                    this.zoomLevel = (double) zoom / params.getMaxZoom();
                }
            } catch(RuntimeException ex) {
            }
        }
    }

    /**
     * Starts a capture. It sets the JPEG rotation and, when HDR is on, builds the exposure list
     * for a burst and flashes an overlay. It then either autofocuses first or captures at once
     * through scheduleCapture. Nothing happens without a camera, and any exception, including one
     * from a null activity, ends it silently.
     */
    public final void prepareCapture() {
        try {
            if (this.camera == null) {
                return;
            }
            // cameraOrientation comes from the orientation listener, so the JPEG is rotated for
            // the device angle at the moment of capture.
            this.setRotation(this.cameraOrientation);
            this.burstFrames.clear();
            this.exposureSteps = null;
            this.burstCount = 0;
            this.burstMode = this.activity.isHdrEnabled();
            if (this.burstMode) {
                if (this.activity != null) {
                    // The burst overlay is laid over the preview container with the same margins
                    // and size, and its alpha pulses 0, 0.5, 1, 0.5, 0 over 100 ms. Any earlier
                    // animator is cancelled first.
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                MainCameraActivity cameraActivity = CameraPreview.this.activity;
                                if (cameraActivity.overlayView != null) {
                                    cameraActivity.overlayView.setVisibility(View.VISIBLE);
                                    cameraActivity.overlayView.setBackgroundColor(0x80FFFFFF);
                                    RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) cameraActivity.previewContainer.getLayoutParams();
                                    RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) cameraActivity.overlayView.getLayoutParams();
                                    overlayParams.topMargin = frameParams.topMargin;
                                    overlayParams.bottomMargin = frameParams.bottomMargin;
                                    overlayParams.width = frameParams.width;
                                    overlayParams.height = frameParams.height;
                                    cameraActivity.overlayView.setLayoutParams(overlayParams);
                                }

                                if (cameraActivity.focusAnimator != null) {
                                    cameraActivity.focusAnimator.cancel();
                                    cameraActivity.focusAnimator = null;
                                }

                                cameraActivity.focusAnimator = new AnimatorSet();
                                ObjectAnimator animator = ObjectAnimator.ofFloat(cameraActivity.overlayView, "alpha", new float[]{0.0F, 0.5F, 1.0F, 0.5F, 0.0F});
                                cameraActivity.focusAnimator.setDuration(100L);
                                cameraActivity.focusAnimator.play(animator);
                                cameraActivity.focusAnimator.start();
                                cameraActivity.focusAnimator.addListener(new MainCameraActivity$143(cameraActivity));
                            } catch (Exception ex) {
                            }
                        }
                    });
                }

                Camera.Parameters params = this.camera.getParameters();
                // Integer halving means 3 frames give one step below the current exposure and one
                // above it.
                int halfCount = this.burstSize / 2;
                int min = params.getMinExposureCompensation();
                int max = params.getMaxExposureCompensation();
                float exposureStep = this.getExposureStep();
                // A step of zero is replaced by one third, so the division below never divides by
                // zero.
                if (exposureStep == 0.0F) {
                    exposureStep = 0.33333334F;
                }

                int currentExposure = this.getExposureCompensation2();
                double span = this.burstSpan;
                // Indices per step are (span / halfCount + 1e-5) / step. With span 2.0, one frame
                // per side and step 1/3, this is (2.0 + 0.00001) / 0.333 = 6.00003, so 6; the
                // small addition keeps rounding from dropping it to 5. The result is at least 1.
                int burstStep = (int) ((span / (double) halfCount + 1.0E-5D) / (double) exposureStep);
                burstStep = Math.max(burstStep, 1);
                List<Integer> steps = new ArrayList<>();
                // The list holds the current value, then the darker values from farthest to
                // nearest, then the brighter values from nearest to farthest, each clamped to the
                // camera's range. Current 0, step 6 and range -12 to 12 give [0, -6, 6].
                steps.add(Integer.valueOf(currentExposure));

                int index;
                for (index = 0; index < halfCount; ++index) {
                    steps.add(Integer.valueOf(Math.max(currentExposure - burstStep * (halfCount - index), min)));
                }

                for (index = 0; index < halfCount; ++index) {
                    steps.add(Integer.valueOf(Math.min(currentExposure + burstStep * (index + 1), max)));
                }

                this.exposureSteps = steps;
                this.burstCount = steps.size();
            }
            // Focus is considered outside manual mode, or in manual mode with a focus mode other
            // than auto. Manual mode with auto focus captures at once.
            if (!this.activity.isManualMode() || !this.getFocusModeName().equals("focus_mode_auto")) {
                try {
                    if (this.camera != null) {
                        Camera.Parameters focusParams = this.camera.getParameters();
                        // If the camera's own mode is auto, the capture goes ahead at once. Other
                        // modes run one autofocus and capture when it reports, whether or not
                        // focus succeeded.
                        if (focusParams.getFocusMode().equals("auto")) {
                            this.scheduleCapture();
                            return;
                        }

                        this.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public final void onAutoFocus(boolean success, Camera focusCamera) {
                                // The callback schedules the capture first and then cancels the
                                // autofocus.
                                CameraPreview.this.scheduleCapture();
                                CameraPreview.this.cancelAutoFocus();
                            }
                        });
                    }
                } catch (Exception ex) {
                    // If reading the focus mode throws, an autofocus is still tried before
                    // capturing.
                    this.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public final void onAutoFocus(boolean success, Camera focusCamera) {
                            CameraPreview.this.scheduleCapture();
                            CameraPreview.this.cancelAutoFocus();
                        }
                    });
                }
            } else {
                this.scheduleCapture();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Flashes the overlay for ordinary shots unless MyApplication.skipCaptureFlash is set. It then
     * takes the picture 120 ms later on the main thread through the decor view, or at once when
     * there is no activity. Burst frames skip the flash and come back here once per frame.
     */
    private void scheduleCapture() {
        try {
            if (!this.burstMode && !MyApplication.skipCaptureFlash && this.activity != null) {
                // This uses flashAnimator, which is separate from the burst's focusAnimator, with
                // the same overlay layout and the same 100 ms pulse.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            MainCameraActivity cameraActivity = CameraPreview.this.activity;
                            if (cameraActivity.overlayView != null) {
                                cameraActivity.overlayView.setVisibility(0);
                                cameraActivity.overlayView.setBackgroundColor(-2130706433);
                                RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) cameraActivity.previewContainer.getLayoutParams();
                                RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) cameraActivity.overlayView.getLayoutParams();
                                overlayParams.topMargin = frameParams.topMargin;
                                overlayParams.bottomMargin = frameParams.bottomMargin;
                                overlayParams.width = frameParams.width;
                                overlayParams.height = frameParams.height;
                                cameraActivity.overlayView.setLayoutParams(overlayParams);
                            }

                            if (cameraActivity.flashAnimator != null) {
                                cameraActivity.flashAnimator.cancel();
                                cameraActivity.flashAnimator = null;
                            }

                            cameraActivity.flashAnimator = new AnimatorSet();
                            ObjectAnimator animator = ObjectAnimator.ofFloat(cameraActivity.overlayView, "alpha", new float[]{0.0F, 0.5F, 1.0F, 0.5F, 0.0F});
                            cameraActivity.flashAnimator.setDuration(100L);
                            cameraActivity.flashAnimator.play(animator);
                            cameraActivity.flashAnimator.start();
                            cameraActivity.flashAnimator.addListener(new MainCameraActivity$141(cameraActivity));
                        } catch (Exception ex) {
                        }
                    }
                });
            }
            if (this.activity != null) {
                this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        CameraPreview.this.takePicture();
                    }
                }, 120L);
            } else {
                this.takePicture();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Sets the shutter sound from the setting and calls Camera.takePicture with only a JPEG
     * callback. The chosen callback depends on what the activity has active. The normal one
     * restarts the preview and, on a new thread, either hands the JPEG on or drives the next burst
     * frame.
     */
    private void takePicture() {
        boolean shutterSound = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getBoolean("preference_shutter_sound", false);
        Camera.ShutterCallback shutterCallback = null;
        if (shutterSound) {
            shutterCallback = new Camera.ShutterCallback() {
                @Override
                public final void onShutter() {
                }
            };
        }
        // enableShutterSound exists from API 17 onward. A camera that refuses it is ignored.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                if (this.camera != null) {
                    this.camera.enableShutterSound(shutterSound);
                }
            } catch (Exception ex) {
            }
        }

        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            @Override
            public final void onPictureTaken(final byte[] data, Camera pictureCamera) {
                // The camera stops previewing after takePicture, so the preview is restarted
                // before the JPEG is processed.
                CameraPreview.this.resumePreview();
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // Burst trace with 3 frames: the first arrives at steps[0], so steps[1] is
                        // set and another capture is scheduled. After the second, steps[2] is set.
                        // The third completes the burst.
                        if (CameraPreview.this.burstMode) {
                            CameraPreview.this.burstFrames.add(data);
                            if (CameraPreview.this.burstFrames.size() >= CameraPreview.this.burstCount) {
                                if (CameraPreview.this.burstFrames.size() > CameraPreview.this.burstCount) {
                                    new StringBuilder("pending_burst_images size ").append(CameraPreview.this.burstFrames.size()).append(" is greater than n_burst ").append(CameraPreview.this.burstCount);
                                }

                                if (CameraPreview.this.exposureSteps != null && CameraPreview.this.exposureSteps.size() > 0) {
                                    // Exposure goes back to steps[0], which is the value before
                                    // the burst.
                                    CameraPreview.this.setExposureCompensation(CameraPreview.this.exposureSteps.get(0).intValue());
                                }

                                // Frames are reordered from darkest to brightest. For 3 frames,
                                // half is 1 and the list becomes [frame 1, frame 0, frame 2],
                                // which is [-6, 0, +6] in the example.
                                int half = CameraPreview.this.burstFrames.size() / 2;
                                ArrayList<byte[]> orderedFrames = new ArrayList<>();

                                int index;
                                for (index = 0; index < half; ++index) {
                                    orderedFrames.add(CameraPreview.this.burstFrames.get(index + 1));
                                }

                                if (CameraPreview.this.burstFrames.size() > 0) {
                                    orderedFrames.add(CameraPreview.this.burstFrames.get(0));
                                }

                                for (index = 0; index < half; ++index) {
                                    orderedFrames.add(CameraPreview.this.burstFrames.get(half + 1));
                                }

                                if (CameraPreview.this.burstListener != null) {
                                    CameraPreview.this.burstListener.onPhotosCaptured(orderedFrames);
                                }

                                // Cleared after delivery so that the next burst starts empty.
                                CameraPreview.this.burstFrames.clear();
                            } else {
                                // The next frame's exposure is read from exposureSteps at the
                                // number of frames collected so far.
                                CameraPreview.this.setExposureCompensation(CameraPreview.this.exposureSteps.get(CameraPreview.this.burstFrames.size()).intValue());
                                CameraPreview.this.scheduleCapture();
                            }
                        } else if (CameraPreview.this.photoListener != null && data != null) {
                            // Outside a burst, the JPEG goes to photoListener when both the
                            // listener and the data exist.
                            CameraPreview.this.photoListener.onPictureTaken(data);
                        }

                    }
                }).start();
            }
        };

        try {
            if (this.camera == null) {
                return;
            }
            // In these modes the photo is taken from the rendered preview, so the camera's JPEG is discarded
            if (this.activity.captureQueued || this.activity.filterApplied || this.activity.beautyActive || this.activity.hasStickers() || MainCameraActivity.collageMode) {
                this.camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
                    @Override
                    public final void onPictureTaken(byte[] data, Camera pictureCamera) {
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                // The listener is told the capture produced no photo, the GL view
                                // is asked for a new frame, and the preview restarts. All three
                                // are skipped when there is no photoListener.
                                if (CameraPreview.this.photoListener != null) {
                                    CameraPreview.this.photoListener.onCaptureFailed();
                                    CameraPreview.this.glRootView.requestRender();
                                    CameraPreview.this.resumePreview();
                                }

                            }
                        }).start();
                    }
                });
            } else {
                this.camera.takePicture(shutterCallback, null, pictureCallback);
            }
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Takes a picture with the same shutter-sound rule but only restarts the preview when the JPEG
     * arrives, dropping the data. Without a camera nothing is taken.
     */
    public final void takePictureSimple() {
        boolean shutterSound = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getBoolean("preference_shutter_sound", false);
        Camera.ShutterCallback shutterCallback = null;
        if(shutterSound) {
            shutterCallback = new Camera.ShutterCallback() {
                @Override
                public final void onShutter() {
                }
            };
        }

        if(Build.VERSION.SDK_INT >= 17 && this.camera != null) {
            this.camera.enableShutterSound(shutterSound);
        }

        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            @Override
            public final void onPictureTaken(byte[] data, Camera pictureCamera) {
                CameraPreview.this.resumePreview();
            }
        };

        try {
            if(this.camera != null) {
                this.camera.takePicture(shutterCallback, null, pictureCallback);
            }
        } catch(RuntimeException ex) {
        }
    }

    /**
     * Among sizes within 0.05 of targetRatio, picks the one whose height is closest to the
     * display's shorter side. If none fits, it returns the size with the nearest ratio. For 4:3 on
     * a 1080-pixel short side, 1440x1080 (difference 0) wins over 1280x960 (difference 120). A
     * null list returns null.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> supportedPreviewSizes, double targetRatio) {
        if (supportedPreviewSizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        Iterator<Camera.Size> sizeIterator = supportedPreviewSizes.iterator();
        Point displaySize = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        int screenHeight = Math.min(displaySize.y, displaySize.x);
        // If the shorter side is not positive, the display's y size is used instead.
        if (screenHeight <= 0) {
            screenHeight = displaySize.y;
        }

        Camera.Size cameraSize;
        double width;
        double height;

        // The inner do-while skips sizes outside the tolerance and the outer loop compares the
        // ones that pass. Strict less-than keeps the first of equally close candidates.
        while (true) {
            do {
                if (!sizeIterator.hasNext()) {
                    if (optimalSize == null) {
                        optimalSize = findClosestAspectSize(supportedPreviewSizes, targetRatio);
                    }

                    return optimalSize;
                }

                cameraSize = sizeIterator.next();
                width = cameraSize.width;
                height = cameraSize.height;
            } while (Math.abs(width / height - targetRatio) > 0.05D);

            if (Math.abs(cameraSize.height - screenHeight) < minDiff) {
                optimalSize = cameraSize;
                minDiff = Math.abs(cameraSize.height - screenHeight);
            }
        }
    }

    /**
     * Returns the size whose width over height is nearest targetRatio, the first one on ties, or
     * null for an empty list.
     */
    private static Camera.Size findClosestAspectSize(List<Camera.Size> sizes, double targetRatio) {
        double minDiff = Double.MAX_VALUE;
        Camera.Size bestSize = null;

        for (Iterator<Camera.Size> sizeIterator = sizes.iterator(); sizeIterator.hasNext(); ) {
            Camera.Size s = sizeIterator.next();
            double width = s.width;
            double height = s.height;
            double ratioDiff = width / height - targetRatio;
            if (Math.abs(ratioDiff) < minDiff) {
                bestSize = s;
                minDiff = Math.abs(ratioDiff);
            }
        }

        return bestSize;
    }

    /**
     * Picks a height between the largest one and the one nearest the screen width, preferring
     * sizes at least as tall as the screen width. With heights 3000, 2448 and 1080 and screen
     * width 1080, the largest is 3000, the closest is 1080 and the middle is (3000 + 1080) / 2 =
     * 2040. Both 3000 and 2448 are at least 2040, and 2448 is nearer, so it is returned. An empty
     * list returns null.
     */
    public static Camera.Size choosePictureSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0)
            return null;
        int minHeight = ScreenUtil.getScreenWidth();

        Camera.Size largestSize;
        if (sizes.size() == 0) {
            largestSize = null;
        } else {
            largestSize = sizes.get(0);
            for (int index = 1; index < sizes.size(); ++index) {
                Camera.Size candidate = sizes.get(index);
                if (candidate.height > largestSize.height) {
                    largestSize = candidate;
                }
            }
        }

        Camera.Size closestSize = null;
        if (sizes.size() != 0) {
            int targetHeight = ScreenUtil.getScreenWidth();
            closestSize = sizes.get(0);
            for (int index = 1; index < sizes.size(); ++index) {
                Camera.Size candidate = sizes.get(index);
                // A candidate replaces closestSize only when it is nearer and not shorter than the
                // screen width. The first entry is the starting value even when it is shorter.
                if (Math.abs(candidate.height - targetHeight) < Math.abs(closestSize.height - targetHeight) && candidate.height >= targetHeight) {
                    closestSize = candidate;
                }
            }
        }

        int middleHeight = (largestSize.height + closestSize.height) / 2;
        List<Camera.Size> largerSizes = new ArrayList<>();

        Camera.Size candidate;
        int index;
        for (index = 0; index < sizes.size(); ++index) {
            candidate = sizes.get(index);
            if (candidate.height >= middleHeight && candidate.height >= minHeight) {
                largerSizes.add(candidate);
            }
        }

        Camera.Size best;
        // The upper group is used only when it has two or more members. Otherwise the search moves
        // on to sizes at or below the middle.
        if (largerSizes.size() > 1) {
            best = largerSizes.get(0);

            for (index = 1; index < largerSizes.size(); ++index) {
                candidate = largerSizes.get(index);
                if (Math.abs(candidate.height - middleHeight) < Math.abs(best.height - middleHeight)) {
                    best = candidate;
                }
            }
            // On one specific manufacturer and model pair, a 3840x2160 pick is replaced by the
            // first upper size whose height is not 2160 and whose width is not 3840.
            if (Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && best.height == 2160 && best.width == 3840) {
                for (index = 0; index < largerSizes.size(); ++index) {
                    candidate = largerSizes.get(index);
                    if (candidate.height != 2160 && candidate.width != 3840) {
                        return candidate;
                    }
                }
            }

            return best;
        }

        List<Camera.Size> smallerSizes = new ArrayList<>();
        for (index = 0; index < sizes.size(); ++index) {
            candidate = sizes.get(index);
            if (candidate.height <= middleHeight && candidate.height >= minHeight) {
                smallerSizes.add(candidate);
            }
        }

        // Otherwise the lower size nearest the middle is taken. When no size reaches the screen
        // width, the closest size from above is returned.
        if (smallerSizes.size() > 0) {
            best = smallerSizes.get(0);

            for (index = 1; index < smallerSizes.size(); ++index) {
                candidate = smallerSizes.get(index);
                if (Math.abs(middleHeight - candidate.height) < Math.abs(middleHeight - best.height)) {
                    best = candidate;
                }
            }

            return best;
        }
        return closestSize;
    }

    /**
     * Maps the app's flash values to Camera flash modes and writes them. The screen-flash value
     * and any unlisted value give off. A failure, including one from a null value, shows the
     * flash-not-supported toast.
     */
    public final void setFlashMode(String flashValue) {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    Camera.Parameters params = this.camera.getParameters();
                    String flashMode = "off";
                    switch (flashValue) {
                        case "flash_off":
                            flashMode = "off";
                            break;
                        case "flash_auto":
                            flashMode = "auto";
                            break;
                        case "flash_on":
                            flashMode = "on";
                            break;
                        case "flash_torch":
                            flashMode = "torch";
                            break;
                        case "flash_red_eye":
                            flashMode = "red-eye";
                            break;
                        case "flash_frontscreen_on":
                            flashMode = "off";
                            break;
                    }

                    params.setFlashMode(flashMode);
                    this.camera.setParameters(params);
                }
            } catch (RuntimeException ex) {
                if (this.activity != null) {
                    try {
                        ToastUtil.makeText(this.activity, this.activity.getResources().getString(R.string.flash_not_supported)).show();
                    } catch (Exception e) {
                    }
                }
                MyApplication.getInstance();
                ex.getMessage();
            }
        }
    }

    /**
     * Returns true only when a new value was written. No camera, a value already set, or a
     * rejected read or write all give false. The value is not clamped here; burst values are
     * clamped when they are built.
     */
    public final boolean setExposureCompensation(int exposure) {
        Camera.Parameters params;
        try {
            if (this.camera == null) {
                return false;
            }

            params = this.camera.getParameters();
            if (exposure == params.getExposureCompensation()) {
                return false;
            }

            params.setExposureCompensation(exposure);
        } catch (RuntimeException ex) {
            return false;
        }

        try {
            this.camera.setParameters(params);
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * Returns the current exposure compensation index, or 0 without a camera or on failure.
     */
    public final int getExposureCompensation2() {
        try {
            if (this.camera == null) {
                return 0;
            }
            int exposure = this.camera.getParameters().getExposureCompensation();
            return exposure;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the camera's parameters into a CameraCapabilities, translating flash and focus modes
     * to the app's names. Returns null without a camera or when a query throws.
     * pictureSizeSupported, zoomIndex and brightnessLevel are not assigned here and keep false and
     * 0.
     */
    public final CameraCapabilities getCapabilities() {
        try {
            if (this.camera != null) {
                Camera.Parameters params = this.camera.getParameters();
                CameraPreview.CameraCapabilities capabilities = new CameraPreview.CameraCapabilities();

                capabilities.zoomSupported = params.isZoomSupported();
                if (capabilities.zoomSupported) {
                    capabilities.maxZoom = params.getMaxZoom();

                    // A zoom-ratio list that cannot be parsed turns zoom off entirely.
                    try {
                        capabilities.zoomRatios = params.getZoomRatios();
                    } catch (NumberFormatException ex) {
                        capabilities.zoomSupported = false;
                        capabilities.maxZoom = 0;
                        capabilities.zoomRatios = null;
                    }
                }

                capabilities.faceDetectionSupported = params.getMaxNumDetectedFaces() > 0;
                capabilities.minExposure = params.getMinExposureCompensation();
                capabilities.maxExposure = params.getMaxExposureCompensation();
                capabilities.exposureStep = this.getExposureStep();
                // Exposure counts as adjustable only when both ends are non-zero and differ. A
                // range of -12 to 12 qualifies; 0 to 12 or 0 to 0 does not.
                capabilities.exposureSupported = capabilities.minExposure != 0 && capabilities.maxExposure != 0 && capabilities.minExposure != capabilities.maxExposure;
                List<String> focusModes = params.getSupportedFocusModes();
                List<String> flashModes = params.getSupportedFlashModes();
                ArrayList<String> flashValues = new ArrayList<>();
                if (flashModes != null) {
                    if (flashModes.contains("off")) {
                        flashValues.add("flash_off");
                    }

                    if (flashModes.contains("auto")) {
                        flashValues.add("flash_auto");
                    }

                    if (flashModes.contains("on")) {
                        flashValues.add("flash_on");
                    }

                    if (flashModes.contains("torch")) {
                        flashValues.add("flash_torch");
                    }

                    if (flashModes.contains("red-eye")) {
                        flashValues.add("flash_red_eye");
                    }
                }

                // With at most one hardware flash mode, the front camera offers off and screen
                // flash, and the rear camera offers nothing.
                if (flashValues.size() <= 1) {
                    if (this.glRender.frontCamera) {
                        flashValues.clear();
                        flashValues.add("flash_off");
                        flashValues.add("flash_frontscreen_on");
                    } else {
                        flashValues.clear();
                    }
                }

                capabilities.flashValues = flashValues;

                ArrayList<String> focusValues = new ArrayList<>();
                if (focusModes != null) {
                    // Names are added in this fixed order, whatever order the camera reports its
                    // modes in.
                    if (focusModes.contains("auto")) {
                        focusValues.add("focus_mode_auto");
                    }

                    if (focusModes.contains("infinity")) {
                        focusValues.add("focus_mode_infinity");
                    }

                    if (focusModes.contains("macro")) {
                        focusValues.add("focus_mode_macro");
                    }

                    // auto also yields focus_mode_locked, and setFocusMode maps both back to auto.
                    if (focusModes.contains("auto")) {
                        focusValues.add("focus_mode_locked");
                    }

                    if (focusModes.contains("fixed")) {
                        focusValues.add("focus_mode_fixed");
                    }

                    if (focusModes.contains("edof")) {
                        focusValues.add("focus_mode_edof");
                    }

                    if (focusModes.contains("continuous-picture")) {
                        focusValues.add("focus_mode_continuous_picture");
                    }

                    if (focusModes.contains("continuous-video")) {
                        focusValues.add("focus_mode_continuous_video");
                    }
                }

                capabilities.focusValues = focusValues;
                capabilities.maxNumFocusAreas = params.getMaxNumFocusAreas();
                capabilities.aeLockSupported = params.isAutoExposureLockSupported();
                capabilities.pictureSizes = params.getSupportedPictureSizes();
                capabilities.previewSizes = params.getSupportedPreviewSizes();
                return capabilities;
            } else {
                return null;
            }
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Returns the exposure compensation step in EV, or one third when the query throws. camera
     * must not be null.
     */
    private float getExposureStep() {
        Camera.Parameters params = this.camera.getParameters();
        float step = 0.33333334F;

        try {
            step = params.getExposureCompensationStep();
        } catch (Exception ex) {

        }

        return step;
    }

    /**
     * Copies the areas into new Area objects and sets them as focus areas and, when supported, as
     * metering areas. Focus areas are applied only in auto, macro or continuous modes, and true
     * means they were written. Otherwise only metering areas may be written, and false is
     * returned. camera must be open.
     */
    public final boolean setFocusAreas(List<Camera.Area> areas) {
        ArrayList<Camera.Area> areaCopies = new ArrayList<>();
        Iterator<Camera.Area> areaIterator = areas.iterator();

        while (areaIterator.hasNext()) {
            Camera.Area area = areaIterator.next();
            areaCopies.add(new Camera.Area(area.rect, area.weight));
        }

        Camera.Parameters param = this.camera.getParameters();
        String focusMode = param.getFocusMode();
        if (param.getMaxNumFocusAreas() != 0 && focusMode != null && (focusMode.equals("auto") || focusMode.equals("macro") || focusMode.equals("continuous-picture") || focusMode.equals("continuous-video"))) {
            param.setFocusAreas(areaCopies);
            if (param.getMaxNumMeteringAreas() != 0) {
                param.setMeteringAreas(areaCopies);
            }

            try {
                this.camera.setParameters(param);
                return true;
            } catch (Exception ex) {
                return false;
            }
        } else {
            if (param.getMaxNumMeteringAreas() != 0) {
                param.setMeteringAreas(areaCopies);

                try {
                    this.camera.setParameters(param);
                } catch (Exception ex) {
                    return false;
                }
            }

            return false;
        }
    }

    /**
     * Null focus and metering areas hand the choice back to the camera. Parameters are written
     * only when at least one of the two kinds is supported.
     */
    public final void clearFocusAreas() {
        try {
            if (this.camera == null) {
                return;
            }

            Camera.Parameters param = this.camera.getParameters();
            boolean changed = false;
            if (param.getMaxNumFocusAreas() > 0) {
                param.setFocusAreas(null);
                changed = true;
            }

            if (param.getMaxNumMeteringAreas() > 0) {
                param.setMeteringAreas(null);
                changed = true;
            }

            if (changed) {
                this.camera.setParameters(param);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Maps an app focus name to a Camera mode and writes it; locked and auto both become auto. An
     * unknown name leaves the mode unchanged but still writes the parameters.
     */
    public final void setFocusMode(String mode) {
        try {
            synchronized (this) {
                if (this.camera != null) {
                    Camera.Parameters param = this.camera.getParameters();
                    switch (mode) {
                        case "focus_mode_auto":
                        case "focus_mode_locked":
                            param.setFocusMode("auto");
                            break;
                        case "focus_mode_infinity":
                            param.setFocusMode("infinity");
                            break;
                        case "focus_mode_macro":
                            param.setFocusMode("macro");
                            break;
                        case "focus_mode_edof":
                            param.setFocusMode("edof");
                            break;
                        case "focus_mode_fixed":
                            param.setFocusMode("fixed");
                            break;
                        case "focus_mode_continuous_picture":
                            param.setFocusMode("continuous-picture");
                            break;
                        case "focus_mode_continuous_video":
                            param.setFocusMode("continuous-video");
                            break;
                    }

                    this.camera.setParameters(param);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Forwards focus-motion events to listener on API 16 and up, and a null listener removes the
     * callback. On older versions, and on errors, nothing happens.
     */
    public final void setAutoFocusMoveListener(final CameraPreview.FocusMoveListener listener) {
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                if (listener != null) {
                    if (this.camera != null) {
                        this.camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                            @Override
                            public final void onAutoFocusMoving(boolean moving, Camera focusCamera) {
                                listener.onAutoFocusMoving(moving);
                            }
                        });
                    }
                } else if (this.camera != null) {
                    this.camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) null);
                }
            } catch (RuntimeException ex) {
            }
        }

    }

    /**
     * True only for auto and macro focus. It is false without a camera or on failure.
     */
    public final boolean isAutoFocus() {
        try {
            if (this.camera != null) {
                Camera.Parameters param = this.camera.getParameters();
                String mode = param.getFocusMode();
                if (mode != null) {
                    if (mode.equals("auto") || mode.equals("macro")) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * True only for the two continuous focus modes.
     */
    public final boolean isContinuousFocus() {
        try {
            if (this.camera != null) {
                Camera.Parameters param = this.camera.getParameters();
                String mode = param.getFocusMode();
                if (mode != null) {
                    if (mode.equals("continuous-picture") || mode.equals("continuous-video")) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Maps the camera's focus mode back to the app's name. An open camera with a null or unlisted
     * mode gives an empty string, while no camera or a failed read gives a single space.
     */
    public final String getFocusModeName() {
        try {
            if (this.camera != null) {
                Camera.Parameters param = this.camera.getParameters();
                String mode = param.getFocusMode();
                if (mode != null) {
                    if (mode.equals("auto")) {
                        return "focus_mode_auto";
                    }

                    if (mode.equals("infinity")) {
                        return "focus_mode_infinity";
                    }

                    if (mode.equals("macro")) {
                        return "focus_mode_macro";
                    }

                    if (mode.equals("fixed")) {
                        return "focus_mode_fixed";
                    }

                    if (mode.equals("edof")) {
                        return "focus_mode_edof";
                    }

                    if (mode.equals("continuous-picture")) {
                        return "focus_mode_continuous_picture";
                    }

                    if (mode.equals("continuous-video")) {
                        return "focus_mode_continuous_video";
                    }
                }
                return "";
            }
            return " ";
        } catch (RuntimeException ex) {
            return " ";
        }
    }

    /**
     * Sets the rotation written into the JPEG. Errors reach the caller; in prepareCapture its
     * catch absorbs them.
     */
    private void setRotation(int rotation) {
        synchronized (this) {
            if (this.camera != null) {
                Camera.Parameters param = this.camera.getParameters();
                param.setRotation(rotation);
                this.camera.setParameters(param);
            }
        }
    }

    /**
     * Maps displayRotation to a picture rotation by swapping 90 and 270. 0 maps to 0, 180 to 180,
     * and any other value to 0.
     */
    public final int getPictureRotation() {
        int rotation;
        switch (this.displayRotation) {
            case 0:
            default:
                rotation = 0;
                break;
            case 90:
                rotation = 270;
                break;
            case 180:
                rotation = 180;
                break;
            case 270:
                rotation = 90;
        }

        return rotation;
    }

    /**
     * Returns an Option only when at least two values exist. It selects wanted if listed, else
     * fallback, else the first value. For example, [auto, night] with wanted sports and fallback
     * auto selects auto.
     */
    private static CameraPreview.Option chooseOption(List<String> values, String wanted, String fallback) {
        if (values != null && values.size() > 1) {
            String selected;
            if (values.contains(wanted)) {
                selected = wanted;
            } else if (values.contains(fallback)) {
                selected = fallback;
            } else {
                selected = values.get(0);
            }

            return new CameraPreview.Option(values, selected);
        } else {
            return null;
        }
    }

    /**
     * Drops every manual entry from the supported list before choosing, and writes only when the
     * selection differs from the current mode. camera must be open.
     */
    private Option setWhiteBalance(String wbValue) {
        Camera.Parameters param = this.camera.getParameters();
        List<String> whiteBalances = param.getSupportedWhiteBalance();
        if (whiteBalances != null) {
            while (whiteBalances.contains("manual")) {
                whiteBalances.remove("manual");
            }
        }

        Option option = chooseOption(whiteBalances, wbValue, "auto");
        if (option != null && !param.getWhiteBalance().equals(option.selected)) {
            param.setWhiteBalance(option.selected);
            this.camera.setParameters(param);
        }

        return option;
    }

    /**
     * Finds an ISO list and an ISO key under several parameter names, chooses a value and writes
     * it. The list is split on commas with duplicates removed in order, so auto,100,100,200 gives
     * [auto, 100, 200]. Returns null with no camera, no key, fewer than two values, or on failure.
     */
    private Option setIso(String isoValue) {
        try {
            if (this.camera == null) {
                return null;
            }

            Camera.Parameters param = this.camera.getParameters();
            // The value list comes from the first of four parameter names that is present.
            String isoValues = param.get("iso-values");
            if (isoValues == null) {
                isoValues = param.get("iso-mode-values");
                if (isoValues == null) {
                    isoValues = param.get("iso-speed-values");
                    if (isoValues == null) {
                        isoValues = param.get("nv-picture-iso-values");
                    }
                }
            }

            String[] values;
            List<String> arrayList;
            if (isoValues != null && isoValues.length() > 0 && (values = isoValues.split(",")).length > 0) {
                HashSet<String> seen = new HashSet<>();
                arrayList = new ArrayList<>();
                for (String value : values) {
                    if (!seen.contains(value)) {
                        arrayList.add(value);
                        seen.add(value);
                    }
                }
            } else {
                arrayList = null;
            }

            this.isoKey = "iso";
            // Keys are tried in the order iso, iso-speed, nv-picture-iso. If none exists, a model
            // containing Z00 still uses iso, and any other model gets null, so nothing is set.
            if (param.get(this.isoKey) == null) {
                this.isoKey = "iso-speed";
                if (param.get(this.isoKey) == null) {
                    this.isoKey = "nv-picture-iso";
                    if (param.get(this.isoKey) == null) {
                        if (Build.MODEL.contains("Z00")) {
                            this.isoKey = "iso";
                        } else {
                            this.isoKey = null;
                        }
                    }
                }
            }

            if (this.isoKey != null) {
                // A key without a value list gets the fixed list auto and 50 to 1600.
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                    arrayList.add("auto");
                    arrayList.add("50");
                    arrayList.add("100");
                    arrayList.add("200");
                    arrayList.add("400");
                    arrayList.add("800");
                    arrayList.add("1600");
                }

                Option option = chooseOption(arrayList, isoValue, "auto");
                if (option != null) {
                    param.set(this.isoKey, option.selected);
                    this.camera.setParameters(param);
                }

                return option;
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Starts hardware face detection. It returns false when the call throws, including when no
     * camera is open.
     */
    public final boolean startFaceDetection() {
        try {
            this.camera.startFaceDetection();
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    public interface FocusMoveListener {
        void onAutoFocusMoving(boolean moving);
    }

    /**
     * A supported value list together with the entry that chooseOption selected from it.
     */
    public static final class Option {
        public final List<String> options;
        public final String selected;

        Option(List<String> options, String selected) {
            this.options = options;
            this.selected = selected;
        }
    }

    /**
     * Immutable pair of ints with value equality. hashCode is 31 * first + second, so (1, 2) gives
     * 33.
     */
    public static final class IntPair {
        public final int first;
        public final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public final boolean equals(Object other) {
            if (!(other instanceof CameraPreview.IntPair)) {
                return false;
            } else {
                CameraPreview.IntPair pair = (CameraPreview.IntPair) other;
                return this.first == pair.first && this.second == pair.second;
            }
        }

        @Override
        public final int hashCode() {
            return this.first * 31 + this.second;
        }
    }

    public interface FaceListener {
        void onFacesDetected(FaceInfo[] faces);
    }

    /**
     * Turns each Camera.Face into a FaceInfo holding its score and rectangle, and passes the array
     * to listener. Errors are ignored.
     */
    final class FaceDetectionAdapter implements Camera.FaceDetectionListener {
        final FaceListener listener;

        FaceDetectionAdapter(FaceListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onFaceDetection(Camera.Face[] faces, Camera faceCamera) {
            try {
                CameraPreview.FaceInfo[] infos = new CameraPreview.FaceInfo[faces.length];
                for (int index = 0; index < faces.length; ++index) {
                    infos[index] = new CameraPreview.FaceInfo(faces[index].score, faces[index].rect);
                }
                if (this.listener != null) {
                    this.listener.onFacesDetected(infos);
                }
            } catch (Exception ex) {
            }
        }
    }

    // Swaps the frame buffers each time a new preview frame has been copied
    final class FrameWaiter implements Runnable {
        private FrameWaiter() {
        }

        /**
         * Waits on the CameraPreview monitor until a frame is ready or a stop is requested, then
         * flips bufferIndex between 0 and 1 and clears frameReady. An interrupt only breaks the
         * wait; the loop ends once stopRequested is seen as true.
         */
        @Override
        public final void run() {
            do {
                synchronized(CameraPreview.this) {
                    try {
                        while(!CameraPreview.this.frameReady && !CameraPreview.this.stopRequested) {
                            CameraPreview.this.wait();
                        }
                    } catch(InterruptedException ex) {
                    }

                    if(CameraPreview.this.frameReady) {
                        CameraPreview.this.bufferIndex = 1 - CameraPreview.this.bufferIndex;
                        CameraPreview.this.frameReady = false;
                    }
                }
            } while(!CameraPreview.this.stopRequested);

        }

        FrameWaiter(byte unused) {
            this();
        }
    }

    /**
     * Filled by getCapabilities and copied into the controller by openCamera.
     */
    public static final class CameraCapabilities {
        public boolean zoomSupported;
        public int maxZoom;
        public List<Integer> zoomRatios;
        public int minExposure;
        public int maxExposure;
        public float exposureStep;
        public boolean exposureSupported;
        public List<String> flashValues;
        public List<String> focusValues;
        public int maxNumFocusAreas;
        public List<Camera.Size> pictureSizes;
        public List<Camera.Size> previewSizes;
        public boolean pictureSizeSupported;
        public int zoomIndex;
        public int brightnessLevel;
        public boolean faceDetectionSupported;
        public boolean aeLockSupported;

        public CameraCapabilities() {
        }
    }

    /**
     * Score and rectangle of one detected face, as the camera reports them.
     */
    public static final class FaceInfo {
        public final int score;
        public final Rect bounds;

        FaceInfo(int score, Rect bounds) {
            this.score = score;
            this.bounds = bounds;
        }
    }

    /**
     * Applies the scene, colour, white balance and ISO the option lists saved (the night-scene ISO
     * while night scene is on) to the open camera.
     */
    public final void applyParameters() {
        // Scene and colour go out in one write. White balance and ISO then each read fresh
        // parameters and write their own, so a failure in the first write skips white balance
        // while ISO is still tried.
        synchronized (this) {
            if (this.camera == null) {
                return;
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
            try {
                Camera.Parameters params = this.camera.getParameters();
                Option sceneOption = chooseOption(params.getSupportedSceneModes(), prefs.getString("preference_scene", "auto"), "auto");
                if (sceneOption != null) {
                    params.setSceneMode(sceneOption.selected);
                }
                Option colorOption = chooseOption(params.getSupportedColorEffects(), prefs.getString("preference_color", "none"), "none");
                if (colorOption != null) {
                    params.setColorEffect(colorOption.selected);
                }
                this.camera.setParameters(params);
                setWhiteBalance(prefs.getString("preference_white_balance", "auto"));
            } catch (RuntimeException ex) {
            }
            // When night scene is on, its own ISO value replaces the saved ISO.
            setIso(prefs.getBoolean("preference_photo_night_scene", false)
                    ? prefs.getString("preference_photo_night_scene_iso_value", "auto") : prefs.getString("preference_iso", "auto"));
        }
    }
}
