/*
 * Renders the camera preview through a chain of GL filters and a face-effect renderer, and turns
 * captures into saved photos. Camera frames reach oesFilter's external texture through the
 * SurfaceTexture made in onSurfaceCreated; each onDrawFrame runs queued commands, draws mainChain
 * (oesFilter, then the user effects in filterChain, then beautyChain), lets glRenderer draw into
 * frameBuffer, shows that buffer through outputFilter and finally runs runnables posted for the
 * end of the frame. The effect setters keep filterChain and filterTags in step, index for index.
 * Still pictures either read frameBuffer back (saveGlPhoto) or decode the camera JPEG, add mirror,
 * stickers, date stamp and watermark, and rerun the effects offscreen in processCapturedPhoto;
 * bursts are merged by HDRProcessor first. onSurfaceCreated must run before onSurfaceChanged,
 * which creates frameBuffer, and both before any draw or readback.
 */
package com.drarivio.ios.main.glessential;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.renderscript.RSRuntimeException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.base.common.toast.ToastUtil;
import com.drarivio.ios.R;
import com.drarivio.ios.main.constant.Rotation;
import com.drarivio.ios.main.display.surface.SurfaceDrawer;
import com.drarivio.ios.main.display.surface.SurfaceFilter;
import com.drarivio.ios.main.encoder.GLRecordHelper;
import com.drarivio.ios.main.encoder.MediaEncoder;
import com.drarivio.ios.main.encoder.MediaVideoEncoder;
import com.drarivio.ios.main.encoder.RenderHandler;
import com.drarivio.ios.main.filter.base.BaseFilter;
import com.drarivio.ios.main.filter.base.DisplayFilter;
import com.drarivio.ios.main.filter.base.FilterGroup;
import com.drarivio.ios.main.filter.base.FrameBuffer;
import com.drarivio.ios.main.filter.base.OesFilter;
import com.drarivio.ios.main.filter.base.OutputFilter;
import com.drarivio.ios.main.filter.base.PassThroughFilter;
import com.drarivio.ios.main.filter.beauty.BeautyFilterLevel1;
import com.drarivio.ios.main.filter.beauty.BeautyFilterLevel2;
import com.drarivio.ios.main.filter.beauty.BeautyFilterLevel3;
import com.drarivio.ios.main.filter.beauty.BeautyFilterLevel4;
import com.drarivio.ios.main.filter.beauty.BeautyFilterLevel5;
import com.drarivio.ios.main.filter.beauty.ToneFilter;
import com.drarivio.ios.main.filter.cool.VignetteFilter;
import com.drarivio.ios.main.filter.helper.FilterFactory;
import com.drarivio.ios.main.filter.helper.FilterHelper;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.filter.insta.LookupFilter;
import com.drarivio.ios.main.filter.tiltshift.LineTiltShiftFilter;
import com.drarivio.ios.main.filter.tiltshift.TiltShiftFilter;
import com.drarivio.ios.main.filter.wb.WhiteBalanceFilter;
import com.drarivio.ios.main.glasses.FaceDetector;
import com.drarivio.ios.main.glasses.common.pool.ObjectPool;
import com.drarivio.ios.main.glasses.detector.DefaultFaceDetector;
import com.drarivio.ios.main.glasses.engine.renderer.base.BaseRenderer;
import com.drarivio.ios.main.glasses.engine.renderer.base.EffectRenderer;
import com.drarivio.ios.main.glasses.engine.renderer.base.RendererListener;
import com.drarivio.ios.main.glasses.engine.renderer.empty.EmptyRenderer;
import com.drarivio.ios.main.glasses.engine.renderer.texture.TextureUtil;
import com.drarivio.ios.main.glasses.engine.sync.SyncHelper;
import com.drarivio.ios.main.hdr.HDRProcessor;
import com.drarivio.ios.main.hdr.HDRProcessorException;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.preview.SaveCallback;
import com.drarivio.ios.main.sticker.StickerFrame;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.ui.MainCameraActivity;
import com.drarivio.ios.main.ui.MyApplication;
import com.drarivio.ios.main.util.AdGate;
import com.drarivio.ios.main.util.ImageSaver;
import com.drarivio.ios.main.util.SaveRunnable;
import com.drarivio.ios.main.util.ScreenUtil;
import com.drarivio.ios.main.util.TextureRotationUtil;
import com.drarivio.ios.testeffect.effect.GPUImage;
import com.image.singleselector.util.DimenUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView calls the three Renderer methods on its render thread, so everything they drain or
 * post runs there too. requestRender is the only other overridden method besides the MediaRecorder
 * pair, so it is what FaceDetector.Callback asks of this class; it forwards to glView.
 */
public final class GLRender implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, GLSurfaceView.Renderer, FaceDetector.Callback {

    /**
     * Guards detector, detectedCount and facePoints: onDrawFrame and the sync command read and
     * feed the detector under it, while startDetector, stopDetector and setDetectorLevel change it
     * from other callers.
     */
    public final Object lock = new Object();

    /**
     * Told the outcome when takePicture ends a recording: tempPath on success, null when there was
     * no recording or stopping threw.
     */
    public AdGate.ResultListener resultListener;

    /**
     * The active recording; takePicture stops it and then clears this field, and release only
     * drops the reference.
     */
    public GLRecordHelper captureHandler;

    /**
     * Made once by startDetector under lock and never replaced; onDrawFrame reads faces from it
     * whenever the activity has face detection on.
     */
    public FaceDetector detector;

    /**
     * Placement modes for the date stamp box in addDateStamp, which always picks ALIGNMENT_BOTTOM.
     */
    public enum Alignment {
        ALIGNMENT_TOP,
        ALIGNMENT_CENTRE,
        ALIGNMENT_BOTTOM
    }

    // shader
    public static final float[] VERTICES = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};

    /**
     * Direct, native-order buffers, as GL vertex attributes need; updateLayout rewrites both and
     * onDrawFrame hands them to glRenderer.draw every frame. vertexBuffer holds four x,y pairs in
     * clip space, -1 to 1.
     */
    final FloatBuffer vertexBuffer;
    /**
     * Texture coordinates from TextureRotationUtil for the current rotation and mirror, pulled
     * inward by updateLayout under CENTER_CROP. Its capacity is TEXTURE_NO_ROTATION's length, so
     * no array put into it may be longer.
     */
    final FloatBuffer textureBuffer;

    //rotation & mirror
    Rotation rotation;
    /**
     * Mirror flags given to TextureRotationUtil.getRotation; mirrorY also goes to the face
     * detector with each frame. setDisplayRotation fills them crosswise from its arguments.
     */
    boolean mirrorX;
    boolean mirrorY;

    /**
     * Never null while drawing: the constructor installs an EmptyRenderer, and it is only swapped
     * by the change-renderer command in drainQueue, which releases the old one first. release sets
     * it to null, so rendering must be over by then.
     */
    EffectRenderer glRenderer;
    /**
     * sync() is called right before each preview frame goes to the detector in drainQueue.
     */
    public SyncHelper syncHelper = new SyncHelper();

    // render extra data
    int viewWidth = 0;
    /**
     * Surface size from onSurfaceChanged; every readback of frameBuffer reads exactly viewWidth ×
     * viewHeight pixels.
     */
    int viewHeight = 0;

    int previewWidth = 1;
    /**
     * Camera preview size, starting at 1 so the divisions in updateLayout stay finite before the
     * first preview frame reports a real size through the sync command.
     */
    int previewHeight = 1;

    int outputWidth = -1;
    /**
     * Size of the preview scaled to cover the view, set by updateLayout (-1 until then);
     * outputHeight goes to the detector's readFaces.
     */
    int outputHeight = -1;

    /**
     * Preview size read from the camera parameters, refreshed only when a different Camera object
     * arrives.
     */
    Point previewSize;
    /**
     * Up to five faces of 106 points each, all allocated in the constructor so readFaces can
     * overwrite them in place every frame; detectedCount says how many rows are valid.
     */
    PointF[][] facePoints;
    public int detectedCount = 0;

    int frameRate = 30;

    long lastTimestamp = -1;
    long totalTime = 0;


    /**
     * 0 to 5; 0 means no beauty filter, and any other value sends a rear-camera capture through
     * processCapturedPhoto.
     */
    private int beautyLevel = 0; //美白等级
    private Context context;
    /**
     * Owns the camera: opened in onSurfaceCreated and switchCamera, and given the photo and burst
     * listeners built in the constructor.
     */
    public CameraPreview cameraPreview;

    /**
     * Offscreen target the size of the surface, created in onSurfaceChanged. glRenderer draws into
     * it, outputFilter puts it on screen, and the readbacks in saveGlPhoto, readSnapshot and the
     * queued-capture path read it, so they need onSurfaceChanged to have run.
     */
    FrameBuffer frameBuffer;
    /**
     * Output file of the latest capture. Each path assigns it just before saving, and the
     * SaveCallbacks read this field when they fire.
     */
    File photoFile;
    /**
     * Temporary recording path: given to resultListener when a recording is handed on, deleted
     * when there is none, and cleared after the hand-off.
     */
    String tempPath;
    MainCameraActivity activity;

    /**
     * Target of requestRender; while it is null, render requests are dropped.
     */
    GLSurfaceView glView;

    /**
     * Video encoder that also gets the frames, set by bindSurface after the handshake; onDrawFrame
     * calls frameAvailableSoon on it once per drawn frame.
     */
    private MediaVideoEncoder surfaceTarget;
    private MediaRecorder mediaRecorder;

    //filter chain
    public FilterGroup mainChain; //主滤镜链
    /**
     * Holds an OutputFilter at index 0, which addFilter replaces, and presentFilter at index 1.
     */
    private FilterGroup beautyChain;
    /**
     * Its texture backs the camera's SurfaceTexture (onSurfaceCreated), and
     * cameraPreview.updateFrame fills its transformMatrix each frame.
     */
    private OesFilter oesFilter;
    /**
     * Gets a copy of oesFilter's transform matrix when drawing from the camera texture throws in
     * onDrawFrame.
     */
    private PassThroughFilter passthroughFilter;
    private DisplayFilter renderFilter;
    /**
     * User effects, drawn in the order they were first enabled. Index i holds the filter tagged
     * filterTags.get(i); index 0 is the NONE filter tagged "none" from the constructor, so every
     * add, replace and remove must touch both lists at the same index.
     */
    public FilterGroup filterChain;
    /**
     * One instance reused across enable and disable, so the temperature survives turning it off
     * and on.
     */
    private WhiteBalanceFilter whiteBalanceFilter;
    /**
     * Last filter of the chain. Its outputTextureId is what glRenderer draws from, and after each
     * frame its textureId is set to frameBuffer's texture, the value bindSurface then gives to an
     * encoder.
     */
    private SurfaceFilter presentFilter;

    /**
     * Used only by the burst listener, and only on API 21 and up.
     */
    private HDRProcessor hdrProcessor;

    /**
     * Vertical flip (y scaled by -1) for flipVertical, which can right the upside-down rows
     * glReadPixels returns.
     */
    private Matrix flipMatrix;
    /**
     * Draws frameBuffer's texture to the screen at the surface size.
     */
    private OutputFilter outputFilter;

    /**
     * Starts from the default-camera preference and is toggled by switchCamera; it picks the
     * capture path (the front camera always uses a GL readback) and the mirror arguments.
     */
    public boolean frontCamera;
    /**
     * Texture onDrawFrame falls back to when drawing mainChain from the camera texture throws.
     */
    int textureId;

    public boolean renderEnabled = true;

    // lut filter
    public FilterType filterType = FilterType.NONE;
    /**
     * filterType is the current effect; anything but NONE sends a rear-camera capture through
     * processCapturedPhoto. filterName is the lookup table name kept so that method can rebuild a
     * LookupFilter when FilterHelper.isAssistantFilter says the type needs one.
     */
    private String filterName = "";

    /**
     * Ties the encoder's lifecycle to the renderer: a prepared video encoder is bound through
     * bindSurface, a stopped one is answered with bindSurface(null). Other encoder types are
     * ignored.
     */
    final MediaEncoder.Listener encoderListener = new MediaEncoder.Listener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder) {
                bindSurface((MediaVideoEncoder) encoder);
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder) {
                bindSurface(null);
            }
        }
    };

    /**
     * Command objects are reused: enqueueCommand and postRunnable obtain them here, and drainQueue
     * pushes each finished one back onto recycled under that list's lock.
     */
    final ObjectPool<Command> commandPool = new ObjectPool<Command>() {
        @Override
        public Command create() {
            return new Command();
        }
    };

    /**
     * Builds the filter chains, installs the photo and burst listeners on the preview, and sets up
     * the queues, buffers and face points. GL setup of the filters waits for onSurfaceCreated.
     */
    public GLRender(Context context, CameraPreview preview) {

        this.context = context;
        this.cameraPreview = preview;
        // The cast throws ClassCastException for any other Context type; the code below checks
        // activity for null because release clears it.
        activity = (MainCameraActivity) context;

        //主滤镜链
        mainChain = new FilterGroup();
        beautyChain = new FilterGroup();

        this.oesFilter = new OesFilter(context);
        this.passthroughFilter = new PassThroughFilter(context);

        // oesFilter is first in mainChain, followed by filterChain and beautyChain, so the later
        // filters get its output rather than the camera's external texture.
        mainChain.addFilter(oesFilter);

        renderFilter = new DisplayFilter(context);

        this.filterChain = new FilterGroup();
        // Seeding the chain with a NONE filter and the tag "none" keeps index 0 taken, so real
        // effects start at index 1 in filterChain and filterTags together.
        this.filterChain.addFilter(FilterFactory.create(FilterType.NONE)); //默认不进行滤镜处理
        filterTags.add("none");
        this.whiteBalanceFilter = new WhiteBalanceFilter(context); //白平衡filter

        // addFilter later replaces this entry (index 0), leaving presentFilter at index 1 as the
        // chain's last stage.
        this.beautyChain.addFilter(new OutputFilter(MyApplication.getInstance()));
        this.presentFilter = new SurfaceFilter(MyApplication.getInstance());
        this.beautyChain.addFilter(presentFilter);

        mainChain.addFilter(this.filterChain);

        mainChain.addFilter(beautyChain);


        //HDR处理
        if (activity != null) {
            this.hdrProcessor = new HDRProcessor(activity);
        } else {
            this.hdrProcessor = new HDRProcessor(MyApplication.getInstance());
        }

        //Used to draw processed frames
        this.flipMatrix = new Matrix();
        this.flipMatrix.postScale(1.0F, -1.0F);

        this.outputFilter = new OutputFilter(context);

        // Decides how a still picture is made. Square mode (indicator 3, unless skipSquareCrop)
        // and the queued capture in mode 1 read the rendered frame back instead of using the JPEG;
        // so does the front camera. Only the rear camera uses the JPEG bytes, either saved as they
        // are or, with any effect on, rerendered in processCapturedPhoto. Readbacks go through
        // postRunnable, so they run on the render thread after the next frame is drawn.
        preview.photoListener = new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data) {
                try {
                    if (IndicatorState.getCurrentIndex() == 3) {
                        if (!MyApplication.skipSquareCrop) {
                            // The GL read needs the render thread's context, and by the end of the
                            // next frame frameBuffer holds a fresh picture.
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    saveGlPhoto();
                                }
                            });

                            return;
                        }
                    }

                    // Same readback as saveGlPhoto without the square crop, the SaveCallback, the
                    // thumbnail or the loading-indicator updates.
                    if (IndicatorState.getCurrentIndex() == 1 && activity.captureQueued) {
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    frameBuffer.bind();
                                    // One int per RGBA pixel: a 1080 × 1920 surface takes
                                    // 2,073,600 ints, about 8 MB.
                                    IntBuffer buffer = IntBuffer.allocate(viewWidth * viewHeight);
                                    // GL returns the bottom row first, so the bitmap comes out
                                    // upside down until the flip a few steps below.
                                    GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                                    Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                                    bitmap.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
                                    //unbind
                                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                                    if (bitmap == null) {
                                        return;
                                    }

                                    // Rotated first, so the vertical flip after it works on the
                                    // rotated axes; swapping the two steps would give a different
                                    // picture for 90 and 270 degrees.
                                    bitmap = rotateBitmap(cameraPreview.getPictureRotation(), bitmap);
                                    try {
                                        if (activity == null) {
                                            return;
                                        }
                                        // A file that cannot be created ends the capture silently,
                                        // with nothing saved.
                                        photoFile = activity.orientationHelper.createImageFile(AdGate.createFileName());
                                    } catch (IOException e2) {
                                        return;
                                    } catch (Exception e) {
                                        return;
                                    }
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(1.0F, -1.0F);
                                    bitmap = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true );
                                    SharedPreferences sharedPreferences;
                                    if (activity != null) {
                                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                                    } else {
                                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
                                    }
                                    // The mirror preference counts as on when never set.
                                    boolean mirrorEnabled =
                                            sharedPreferences.getBoolean("preference_f_camera_mirror",true);
                                    String dateStampPref = sharedPreferences.getString("preference_stamp_dateformat",
                                            "preference_stamp_dateformat_none");
                                    String timeStampPref = sharedPreferences.getString("preference_stamp_timeformat",
                                            "preference_stamp_timeformat_none");
                                    // A stamp is drawn when either the date format or the time
                                    // format is anything but its _none value.
                                    boolean hasDateStamp = !dateStampPref.equals("preference_stamp_dateformat_none") || !timeStampPref.equals(
                                            "preference_stamp_timeformat_none");
                                    // This readback path mirrors the front camera only when
                                    // mirroring is turned off, the opposite test from the burst
                                    // path, which mirrors when it is on.
                                    if (frontCamera && !mirrorEnabled) {
                                        bitmap = mirrorBitmap(null, bitmap, null);
                                    }
                                    //是否贴纸
                                    if (activity != null && activity.hasStickers()) {
                                        // Stickers come after the mirror, so they are not flipped
                                        // with the picture.
                                        bitmap = drawStickers(null, bitmap, null);
                                    }
                                    //时间戳
                                    if (hasDateStamp) {
                                        // Stamp before watermark: addWatermark is told about the
                                        // stamp and lifts the logo above it.
                                        bitmap = addDateStamp(null, bitmap, null, new Date());
                                    }

                                    //水印
                                    if (sharedPreferences.getBoolean("preference_photo_watermark", false)) {
                                        bitmap = addWatermark(null, bitmap, null, hasDateStamp);
                                    }

                                    //保存
                                    ImageSaver.save(bitmap, photoFile.getAbsolutePath(), null);
                                    notifyMediaScanner(photoFile);


                                } catch (Exception e) {

                                } catch (OutOfMemoryError e) {

                                }
                            }
                        });

                        return;
                    }

                    // The front camera always saves the rendered frame; its JPEG bytes are not
                    // used.
                    if (frontCamera) {
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                saveGlPhoto();
                            }
                        });


                    } else {
                        // The rear-camera path runs only while an activity is attached; after
                        // release it does nothing, and the loading indicator is not touched.
                        if (activity != null) {
                            activity.setThumbnailLoading(true);
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                                    activity);
                            boolean mirrorEnabled = sharedPreferences.getBoolean("preference_f_camera_mirror", true);
                            boolean needsProcessImage = false;

                            // Any filter type or beauty level means the picture needs a GPU pass.
                            if (!(filterType == FilterType.NONE && beautyLevel == 0)) {
                                needsProcessImage = true;
                            }

                            boolean hasStickers = activity.hasStickers();

                            String dateStampPref = sharedPreferences.getString("preference_stamp_dateformat",
                                    "preference_stamp_dateformat_none");
                            String timeStampPref = sharedPreferences.getString("preference_stamp_timeformat",
                                    "preference_stamp_timeformat_none");
                            boolean hasDateStamp = !dateStampPref.equals("preference_stamp_dateformat_none")
                                    || !timeStampPref.equals("preference_stamp_timeformat_none");

                            File tempExifFile = null;

                            // Before API 24 applyExifOrientation can read EXIF only from a file,
                            // so the JPEG is copied to a temp file whenever a later step may
                            // decode and rotate it. A failed write leaves tempExifFile null or
                            // partly written, and orientation is then skipped on those versions.
                            if (mirrorEnabled || hasStickers || needsProcessImage || hasDateStamp
                                    || sharedPreferences.getBoolean("preference_photo_watermark", false)
                                    || activity.isVignetteEnabled() || hasTone()) {
                                try {
                                    tempExifFile = File.createTempFile("scamera_exif", "");
                                    FileOutputStream stream = new FileOutputStream(tempExifFile);
                                    try {
                                        stream.write(data);
                                    } finally {
                                        stream.flush();
                                        stream.close();
                                    }
                                } catch (IOException exception) {
                                }
                            }
                            // Starts null; the first step that runs decodes the JPEG and applies
                            // its EXIF orientation, and once one step has a bitmap the later steps
                            // keep working on it instead of decoding again.
                            Bitmap dateBitmap = null;
                            // 反转图片
                            if (frontCamera && mirrorEnabled) {
                                dateBitmap = mirrorBitmap(data, dateBitmap, tempExifFile);
                            }
                            // 贴纸
                            if (hasStickers) {
                                dateBitmap = drawStickers(data, dateBitmap, tempExifFile);
                            }
                            // 时间水印
                            if (hasDateStamp) {
                                dateBitmap = addDateStamp(data, dateBitmap, tempExifFile, new Date());
                            }
                            // 水印
                            if (sharedPreferences.getBoolean("preference_photo_watermark", false)) {
                                dateBitmap = addWatermark(data, dateBitmap, tempExifFile, hasDateStamp);
                            }

                            // Stickers, stamp and watermark are drawn before this, so the effects
                            // are applied over them too. processCapturedPhoto needs the GL
                            // context, so it is queued onto the GLSurfaceView's render thread with
                            // the decorated bitmap, or with null so it decodes the bytes there.
                            if (filterType != FilterType.NONE || beautyLevel != 0 || activity.isVignetteEnabled() || hasTone()) {
                                final byte[] a2 = data;
                                final Bitmap b1 = dateBitmap;
                                final File c = tempExifFile;
                                activity.glRootView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        processCapturedPhoto(a2, b1, c);

                                    }
                                });

                            } else {

                                // No effect is active: the picture is saved without a GPU pass.
                                try {
                                    if (activity == null) {
                                        return;
                                    }
                                    photoFile = activity.orientationHelper.createImageFile(AdGate.createFileName());
                                } catch (IOException e2) {
                                    return;
                                } catch (Exception e) {
                                    return;
                                }

                                SaveCallback o = new SaveCallback() {
                                    @Override
                                    public void onSaved(Exception e) {
                                        if (e == null) {
                                            if (activity != null) {
                                                activity.showReview(photoFile.getAbsolutePath());
                                            } else {
                                                Intent intent = new Intent("show_review_picture");
                                                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                                            }
                                        }
                                    }
                                };
                                // A decorated bitmap is encoded by ImageSaver; otherwise the
                                // camera's JPEG bytes go to SaveRunnable on a thread of their own.
                                if (dateBitmap != null) {
                                    ImageSaver.save(dateBitmap, photoFile.getAbsolutePath(), o);

                                } else {
                                    final String path = photoFile.getAbsolutePath();
                                    ImageSaver.prepare(path);
                                    SaveRunnable r = new SaveRunnable(path, data, o);
                                    Thread t = new Thread(r);
                                    t.start();


                                }
                                notifyMediaScanner(photoFile);


                                BitmapFactory.Options options = new BitmapFactory.Options();

                                options.inMutable = false;
                                // Up to API 19 inPurgeable lets the system drop the decoded pixels
                                // under memory pressure; from API 21 the flag is ignored.
                                if (Build.VERSION.SDK_INT <= 19) {
                                    options.inPurgeable = true;
                                }

                                // A 1/16 thumbnail: for example, 4000x3000 decodes to 250x188.
                                // A caller from another app gets the full size instead.
                                options.inSampleSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                                        .getBoolean("deal_with_third_party_camera_photo", false) ? 1 : 16;

                                // Re-encoding the decorated bitmap at JPEG quality 60 into data
                                // makes the thumbnail show the decorations. From here on data is
                                // no longer the camera's bytes, so on API 24+ the orientation
                                // check below reads the new bytes.
                                if (dateBitmap != null) {

                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    dateBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                                    data = byteArrayOutputStream.toByteArray();

                                }
                                Bitmap thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                // Before API 24 the EXIF is read from photoFile, the file being
                                // saved.
                                thumbnail = applyExifOrientation(thumbnail, data, photoFile);
                                // onPhotoSaved shows the thumbnail and, for a caller from another
                                // app, also returns it as the result, at full size since the
                                // sample size above is then 1.
                                onPhotoSaved(photoFile.getAbsolutePath(), thumbnail);

                                if (activity != null) {
                                    activity.setThumbnailLoading(false);
                                } else {
                                    Intent intent = new Intent("close_gallery_animation");
                                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception or out-of-memory in the whole callback only turns the loading
                    // indicator off; nothing is saved and nothing is reported.
                    if (activity != null) {
                        activity.setThumbnailLoading(false);
                    }
                } catch (OutOfMemoryError e) {
                    if (activity != null) {
                        activity.setThumbnailLoading(false);
                    }
                }

            }

            // A failed capture falls back to saving the rendered frame, on the render thread.
            @Override
            public void onCaptureFailed() {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        saveGlPhoto();
                    }
                });
            }
        };

        // Merges a burst into one HDR picture. The shots are decoded in parallel, handed to
        // hdrProcessor with Reinhard tone mapping, and bitmaps.get(0) is then rotated by the first
        // shot's EXIF, mirrored, stamped and saved. The error exits reset the activity's capture
        // state and loading indicator, as does a successful save.
        preview.burstListener = new BurstCallback() {
            @Override
            public void onPhotosCaptured(List<byte[]> pictures) {

                try {

                    if (activity != null) {
                        activity.setThumbnailLoading(true);
                    }

                    SharedPreferences sharedPreferences;

                    if (activity != null) {
                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    } else {
                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
                    }
                    boolean mirrorEnabled = sharedPreferences.getBoolean("preference_f_camera_mirror", true);

                    File tempExifFile = null;

                    // Only the first shot's bytes go to the temp file; their EXIF orientation is
                    // applied to the merged picture.
                    if (mirrorEnabled) {
                        try {
                            tempExifFile = File.createTempFile("scamera_exif", "");
                            FileOutputStream stream = new FileOutputStream(tempExifFile);
                            try {
                                if (pictures.size() > 0) {
                                    stream.write(pictures.get(0));
                                }
                            } finally {
                                stream.flush();
                                stream.close();
                            }
                        } catch (IOException exception) {
                            if (activity != null) {
                                activity.setThumbnailLoading(false);
                                activity.resetCaptureState();
                            }
                        }
                    }

                    // The middle shot is decoded mutable and the others immutable: 3 shots give
                    // index (3 - 1) / 2 = 1, 5 give 2. null means a decode failed or was
                    // interrupted, and the whole burst is dropped.
                    List<Bitmap> bitmaps = decodeBitmapsParallel(pictures, (pictures.size() - 1) / 2);
                    if (bitmaps == null) {
                        if (activity != null) {
                            activity.setThumbnailLoading(false);
                            activity.resetCaptureState();
                        }
                        return;
                    }

                    // Below API 21 no merge runs and the first decoded shot is saved as it is.
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            hdrProcessor.processHDR(bitmaps, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
                        }
                    } catch (HDRProcessorException e) {
                        new StringBuilder("HDRProcessorException from processHDR: ").append(e.getCode());
                        // Error code 1 empties the list so nothing is saved; any other code, like
                        // an RSRuntimeException, resets the UI state but still saves
                        // bitmaps.get(0).
                        if (e.getCode() == 1) {
                            bitmaps.clear();
                            if (activity != null) {
                                activity.setThumbnailLoading(false);
                                activity.resetCaptureState();
                            }
                        } else {
                            if (activity != null) {
                                activity.setThumbnailLoading(false);
                                activity.resetCaptureState();
                            }
                        }
                    } catch (RSRuntimeException e) {
                        if (activity != null) {
                            activity.setThumbnailLoading(false);
                            activity.resetCaptureState();
                        }
                    }
                    if (bitmaps.size() > 0) {
                        Bitmap firstBitmap = bitmaps.get(0);
                        try {
                            if (activity == null) {
                                return;
                            }
                            photoFile = activity.orientationHelper.createImageFile(AdGate.createFileName());
                        } catch (IOException e2) {
                            if (activity != null) {
                                activity.setThumbnailLoading(false);
                                activity.resetCaptureState();
                            }
                            return;
                        } catch (Exception e) {
                            if (activity != null) {
                                activity.setThumbnailLoading(false);
                                activity.resetCaptureState();
                            }
                            return;
                        }

                        SaveCallback o = new SaveCallback() {
                            @Override
                            public void onSaved(Exception e) {
                                if (e == null) {
                                    if (activity != null) {
                                        activity.showReview(photoFile.getAbsolutePath());
                                    } else {
                                        Intent intent = new Intent("show_review_picture");
                                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                                    }
                                }
                            }
                        };

                        // Orientation comes from the first shot's bytes.
                        Bitmap toUseBitmap = applyExifOrientation(firstBitmap, pictures.get(0), tempExifFile);

                        String dateStampPref = sharedPreferences.getString("preference_stamp_dateformat",
                                "preference_stamp_dateformat_none");
                        String timeStampPref = sharedPreferences.getString("preference_stamp_timeformat",
                                "preference_stamp_timeformat_none");
                        boolean hasDateStamp = !dateStampPref.equals("preference_stamp_dateformat_none")
                                || !timeStampPref.equals("preference_stamp_timeformat_none");
                        if (frontCamera && mirrorEnabled) {
                            toUseBitmap = mirrorBitmap(null, toUseBitmap, tempExifFile);
                        }
                        if (hasDateStamp) {
                            toUseBitmap = addDateStamp(null, toUseBitmap, tempExifFile, new Date());
                        }
                        Bitmap bitmap = sharedPreferences.getBoolean("preference_photo_watermark", false)
                                ? addWatermark(null, toUseBitmap, tempExifFile, hasDateStamp) : toUseBitmap;

                        ImageSaver.save(bitmap, photoFile.getAbsolutePath(), o);
                        notifyMediaScanner(photoFile);
                        // Thumbnail 100 px wide: for 4000 × 3000 the scale is 0.025, giving 100 ×
                        // 75.
                        float widthScale = (float) 100 / bitmap.getWidth();

                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, widthScale);
                        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // A caller from another app gets the full bitmap back instead of the
                        // thumbnail.
                        onPhotoSaved(photoFile.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                                .getBoolean("deal_with_third_party_camera_photo", false) ? bitmap : scaledBitmap);

                        if (activity != null) {
                            activity.setThumbnailLoading(false);
                            activity.resetCaptureState();
                        }
                    }
                } catch (OutOfMemoryError e) {
                    if (activity != null) {
                        activity.setThumbnailLoading(false);
                        activity.resetCaptureState();
                    }
                } catch (Exception e) {
                    if (activity != null) {
                        activity.setThumbnailLoading(false);
                        activity.resetCaptureState();
                    }
                }
            }
        };

        // Any stored value other than default_rear_camera starts on the front camera.
        frontCamera = !PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("preference_default_camera",
                "default_rear_camera").equals("default_rear_camera");

        // 空实现 保证glRenderer不为空
        glRenderer = new EmptyRenderer();

        // commandQueue is drained at the start of each frame, mainThreadQueue at its end.
        commandQueue = new LinkedList<>();
        mainThreadQueue = new LinkedList<>();

        // 8 floats at 4 bytes each is 32 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Must come after both buffers exist, since updateLayout writes into them;
        // onSurfaceChanged redoes the layout once the real view size is known.
        setRotationAndMirror(Rotation.NORMAL, false, false);
        // 5 × 106 = 530 points allocated once.
        facePoints = new PointF[5][106];
        for (int j = 0; j < 5; ++j) {
            PointF[] pts = facePoints[j];
            for (int i = 0; i < pts.length; ++i) {
                pts[i] = new PointF(0, 0);
            }
        }
    }

    /**
     * CENTER_CROP trims the texture so the preview covers the view; any other value shrinks the
     * quad instead in updateLayout.
     */
    GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;

    /**
     * Last camera seen by the sync command, compared by identity so its parameters are read only
     * when the camera changes.
     */
    Camera camera = null;

    //update camera preview size after rotate
    private void updateLayout() {
        // Fits the preview to the view and recomputes both buffers and the output size. Example: a
        // 1080 × 2160 view, a 1920 × 1080 preview, rotation 90. The frame becomes 2160 × 1080;
        // ratio1 = 1.125 and ratio2 = 1, so the preview scales by 1.125 to 2160 × 1215, giving
        // ratioWidth 1 and ratioHeight 1.125. CENTER_CROP then trims (1 - 1/1.125) / 2 ≈ 0.056 of
        // the texture from both ends of the second axis and nothing from the first.
        try {
            float frameWidth = viewWidth;
            float frameHeight = viewHeight;

            //如果旋转了90度或者270度 需要把两边的值互换
            if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
                frameHeight = viewWidth;
                frameWidth = viewHeight;
            }

            //根据预览大小与输出大小的比例 得到刚好铺满或者适应界面的ratio
            final float ratio1 = frameWidth / previewWidth;
            final float ratio2 = frameHeight / previewHeight;
            // The larger ratio makes the scaled preview cover the frame on both axes, overflowing
            // on one.
            final float ratioMax = Math.max(ratio1, ratio2);//实际应该采用的比例

            final int imageWidthNew = Math.round(previewWidth * ratioMax);
            final int imageHeightNew = Math.round(previewHeight * ratioMax);

            //实际界面大小与新的输出界面比例
            final float ratioWidth = imageWidthNew / frameWidth;
            final float ratioHeight = imageHeightNew / frameHeight;

            float[] vertexData = VERTICES;
            // Rotation and mirroring are baked into the texture coordinates, not the vertices.
            float[] textureData = TextureRotationUtil.getRotation(rotation, mirrorX, mirrorY);

            if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
                final float distHorizontal = (1 - 1 / ratioWidth) / 2;
                final float distVertical = (1 - 1 / ratioHeight) / 2;
                // Each coordinate that is 0 moves in to dist and each 1 moves to 1 - dist: with
                // dist 0.056, 0 becomes 0.056 and 1 becomes 0.944.
                textureData = new float[]{flipCoordinate(textureData[0], distHorizontal), flipCoordinate(textureData[1], distVertical),
                        flipCoordinate(textureData[2], distHorizontal), flipCoordinate(textureData[3], distVertical),
                        flipCoordinate(textureData[4], distHorizontal), flipCoordinate(textureData[5], distVertical),
                        flipCoordinate(textureData[6], distHorizontal), flipCoordinate(textureData[7], distVertical),};
            } else {
                // Fit mode keeps the full texture and shrinks the quad, leaving bars.
                vertexData = new float[]{VERTICES[0] / ratioHeight, VERTICES[1] / ratioWidth, VERTICES[2] / ratioHeight,
                        VERTICES[3] / ratioWidth, VERTICES[4] / ratioHeight, VERTICES[5] / ratioWidth,VERTICES[6] / ratioHeight
                        , VERTICES[7] / ratioWidth,};
            }

            // clear, put, then position(0), so GL reads from the first value.
            vertexBuffer.clear();
            vertexBuffer.put(vertexData).position(0);
            textureBuffer.clear();
            textureBuffer.put(textureData).position(0);
            float rotatedPreviewHeight = previewHeight;
            float rotatedPreviewWidth = previewWidth;
            if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
                rotatedPreviewHeight = previewWidth;
                rotatedPreviewWidth = previewHeight;
            }

            // Output size keeps the rotated preview aspect and covers the view. In the example
            // above the view is 2.0 tall per wide and the preview 1920 / 1080 ≈ 1.78, so
            // outputHeight = 2160 and outputWidth = 1080 × 2160 / 1920 = 1215.
            if (viewHeight * 1.0F / viewWidth > rotatedPreviewHeight * 1.0F / rotatedPreviewWidth) {
                outputHeight = viewHeight;
                outputWidth = (int) (rotatedPreviewWidth * 1.0F * outputHeight / rotatedPreviewHeight);
            } else {
                outputWidth = viewWidth;
                outputHeight = (int) (rotatedPreviewHeight * 1.0F * outputWidth / rotatedPreviewWidth);
            }

        } catch (BufferOverflowException e) {

        }

    }

    /**
     * Moves a texture coordinate inward by value: an exact 0 becomes value and anything else 1 -
     * value, so it expects coordinates of 0 or 1.
     */
    private static float flipCoordinate(float origin, float value) {
        if (origin == 0.0F) {
            return value;
        } else {
            return 1.0F - value;
        }
    }

    /**
     * Any rotation change recomputes the layout at once.
     */
    private void setRotation(Rotation rotation) {
        this.rotation = rotation;
        updateLayout();
    }

    /**
     * Mirrors are stored first, because setRotation's updateLayout reads them.
     */
    private void setRotationAndMirror(Rotation rotation, boolean mirrorX, boolean mirrorY) {
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
        setRotation(rotation);
    }

    /**
     * Start-of-frame commands; enqueueCommand adds them and drainQueue runs them at the top of
     * onDrawFrame.
     */
    final Queue<Command> commandQueue;

    /**
     * Per frame: pending commands, the new camera image, the filter chain, the encoder notice,
     * faces, the face renderer into frameBuffer, frameBuffer to the screen, then posted runnables.
     * Everything sits in one try, so an exception skips the rest of the frame, including the
     * runnables, which then wait for the next frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        try {


            // Commands run before drawing, so a renderer swap or a new preview size applies to
            // this frame.
            drainQueue(commandQueue);


            //更新纹理
            cameraPreview.updateFrame(oesFilter.transformMatrix);

            // If drawing from the camera texture throws, the chain is drawn again from textureId.
            if (mainChain != null && oesFilter != null) {
                try {
                    mainChain.onDraw(oesFilter.texture.id);
                } catch (RuntimeException exception) {
                    System.arraycopy(oesFilter.transformMatrix, 0, passthroughFilter.matrix, 0, oesFilter.transformMatrix.length);
                    if (mainChain != null) {
                        mainChain.onDraw(textureId);
                    }
                }

            }

            // Called after the chain has drawn, once per frame.
            if (surfaceTarget != null) {
                surfaceTarget.frameAvailableSoon();
            }

            // Faces are read under lock and mapped with outputHeight and the view size.
            if (activity != null && activity.isFaceDetect) {
                synchronized (lock) {
                    detectedCount = detector.readFaces(facePoints, outputHeight, viewWidth, viewHeight);
                }
            }

            glRenderer.updateFaces(detectedCount, facePoints, viewWidth, viewHeight);
            // The face renderer draws presentFilter's output into frameBuffer with the cropped
            // quad and coordinates; unbinding afterwards sends the next draw to the screen.
            glRenderer.draw(presentFilter.outputTextureId, frameBuffer.frameBufferId, vertexBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // bindSurface gives this field to an encoder, so one bound after the first frame
            // receives frameBuffer's texture, which holds the face renderer's output.
            presentFilter.textureId = frameBuffer.textureId;


            // Sized to the surface every frame before frameBuffer is drawn onto it.
            outputFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);

            outputFilter.onDraw(frameBuffer.textureId);
            // Runs last, so posted readbacks see the frame just drawn in frameBuffer.
            drainQueue(mainThreadQueue);
        } catch (Exception e) {

        }

    }

    /**
     * Receives the pictures of a burst; the constructor sets one on the preview as burstListener.
     */
    public interface BurstCallback {
        void onPhotosCaptured(List<byte[]> pictures);
    }

    /**
     * The constructor sets one on the preview as photoListener; its onCaptureFailed falls back to
     * the rendered frame.
     */
    public interface PictureCallback {
        void onCaptureFailed();

        void onPictureTaken(byte[] picture);
    }

    /**
     * Surface size from onSurfaceChanged, used to size outputFilter.
     */
    int surfaceWidth;
    int surfaceHeight;


    /**
     * Runs when the render context is created or recreated. If AdGate.isBlocked says so, it
     * returns before anything is set up: no filters and no camera.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        //Guards
        if (AdGate.isBlocked(com.blankj.utilcode.util.b.a())) return;

        // Filters are built on the new context first, so oesFilter.texture exists for the
        // SurfaceTexture below.
        if (mainChain != null) {
            mainChain.init();
        }
        if (outputFilter != null) {
            outputFilter.init();
        }
        // A camera still streaming to the old texture is stopped and released before the new
        // texture replaces it.
        if (cameraPreview.previewing) {
            cameraPreview.stopPreview();
            cameraPreview.releaseCamera();
        }

        CameraPreview preview = cameraPreview;
        preview.surfaceTexture = new SurfaceTexture(oesFilter.texture.id);
        // preview is the frame listener, so each new camera image reaches it.
        preview.surfaceTexture.setOnFrameAvailableListener(preview);

        // Opening here means the camera follows the current frontCamera value.
        cameraPreview.openCamera(frontCamera);
        cameraPreview.startPreview();

        //刷新摄像头类型时保持一致的旋转角度
        if (!frontCamera) {
            // Same as passing !frontCamera, the call switchCamera makes.
            setDisplayRotation(cameraPreview.previewOrientation, frontCamera, true);
        } else {
            setDisplayRotation(cameraPreview.previewOrientation, frontCamera, false);
        }
    }

    /**
     * Sets the viewport and sizes, then makes a new frameBuffer at the new size; readbacks before
     * the first call would find none.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        mainChain.onOutputSizeChanged(width, height);

        frameBuffer = new FrameBuffer().create(surfaceWidth, surfaceHeight);
        viewWidth = width;
        viewHeight = height;

        if (this.glRenderer != null) {
            glRenderer.onOutputSizeChanged(width, height);
        }
        updateLayout();
    }

    /**
     * End-of-frame runnables from postRunnable, drained after outputFilter has drawn.
     */
    final Queue<Command> mainThreadQueue;
    /**
     * One queued item. type is one of the CO_ constants; data is a Runnable, an EffectRenderer or
     * preview bytes, and extra the Camera for the sync command.
     */
    static final class Command {
        int type;
        Object data;
        Object extra;
    }


    /**
     * Tags stored in filterTags, one per effect kind, to find that effect's slot in filterChain.
     */
    private String beautyGroup = "group_beauty";
    private String filterGroup = "group_filter";
    public String vignetteGroup = "group_vignette ";
    private String tiltShiftGroup = "group_tilt_shift";
    private String lineTiltShiftGroup = "group_line_tilt_shift";//分段模糊
    private String toneGroup = "group_tone";
    private String whiteBalanceGroup = "group_white_balance";

    /**
     * Live ToneFilter intensity goes 0.2 to 0.6 by level; processCapturedPhoto uses its own table
     * (0.2, 0.3, 0.45, 0.6, 0.7).
     */
    private int toneLevel = 0;//0-5级 0代表不应用任何滤镜效果

    /**
     * Parallel to filterChain: entry i names the filter at index i. Entries are added only when
     * indexOf finds none, so each tag appears at most once.
     */
    public List<String> filterTags = new ArrayList<String>();

    /**
     * Replaces the effect in place when one is active, appends it otherwise, and removes it for
     * NONE. Example: chain [none, beauty] and a filter is chosen → [none, beauty, filter]; turning
     * beauty off then removes index 1, and the filter and its tag both move to index 1.
     */
    public void setFilterType(FilterType filterType) {

        if (filterType == null) {
            return;
        }

        this.filterType = filterType;

        if (filterType == FilterType.NONE) {
            int idx = filterTags.indexOf(filterGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }

        } else {
            int idx = filterTags.indexOf(filterGroup);
            if (idx != -1) {
                filterChain.setFilter(FilterFactory.create(filterType), idx);
            } else {
                filterTags.add(filterGroup);
                filterChain.addFilter(FilterFactory.create(filterType));
            }
        }

    }

    /**
     * Like setFilterType, but installs a LookupFilter built from name, and keeps name for the
     * capture path.
     */
    public void setFilter(String name, FilterType filterType) {

        if (filterType == null) {
            return;
        }

        this.filterType = filterType;
        this.filterName = name;

        LookupFilter filter = new LookupFilter(context, name);

        if (filterType == FilterType.NONE) {
            int idx = filterTags.indexOf(filterGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }
        } else {
            int idx = filterTags.indexOf(filterGroup);
            if (idx != -1) {
                filterChain.setFilter(filter, idx);
            } else {
                filterTags.add(filterGroup);
                filterChain.addFilter(filter);
            }
        }
    }

    /**
     * Expects 0 to 5: 0 removes the beauty slot, 1 to 5 replace or append BeautyFilterLevel1 to 5.
     * The level is kept for the capture path, which builds the same class at picture size.
     */
    public void setBeautyLevel(Context context, int level) {
        beautyLevel = level;
        if (level == 0) {
            int idx = filterTags.indexOf(beautyGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }

        } else {
            int idx = filterTags.indexOf(beautyGroup);
            if (idx != -1) {
                switch (level) {
                    case 1:
                        filterChain.setFilter(new BeautyFilterLevel1(context), idx);
                        break;
                    case 2:
                        filterChain.setFilter(new BeautyFilterLevel2(context), idx);
                        break;
                    case 3:
                        filterChain.setFilter(new BeautyFilterLevel3(context), idx);
                        break;
                    case 4:
                        filterChain.setFilter(new BeautyFilterLevel4(context), idx);
                        break;
                    case 5:
                        filterChain.setFilter(new BeautyFilterLevel5(context), idx);
                        break;
                }

            } else {
                filterTags.add(beautyGroup);
                switch (level) {
                    case 1:
                        filterChain.addFilter(new BeautyFilterLevel1(context));
                        break;
                    case 2:
                        filterChain.addFilter(new BeautyFilterLevel2(context));
                        break;
                    case 3:
                        filterChain.addFilter(new BeautyFilterLevel3(context));
                        break;
                    case 4:
                        filterChain.addFilter(new BeautyFilterLevel4(context));
                        break;
                    case 5:
                        filterChain.addFilter(new BeautyFilterLevel5(context));
                        break;
                }
            }
        }
    }

    /**
     * Levels 1 to 5 give intensity 0.2 to 0.6 in steps of 0.1; 0 removes the tone slot. A new
     * ToneFilter replaces the old one even at the same level.
     */
    public void setToneLevel(int toneLevel) {
        ToneFilter filter = new ToneFilter(context);
        this.toneLevel = toneLevel;
        if (toneLevel == 0) {
            int idx = filterTags.indexOf(toneGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }

        } else {
            int idx = filterTags.indexOf(toneGroup);
            if (idx != -1) {
                switch (toneLevel) {
                    case 1:
                        filter.intensity = 0.2F;
                        filterChain.setFilter(filter, idx);
                        break;
                    case 2:
                        filter.intensity = 0.3F;
                        filterChain.setFilter(filter, idx);
                        break;
                    case 3:
                        filter.intensity = 0.4F;
                        filterChain.setFilter(filter, idx);
                        break;
                    case 4:
                        filter.intensity = 0.5F;
                        filterChain.setFilter(filter, idx);
                        break;
                    case 5:
                        filter.intensity = 0.6F;
                        filterChain.setFilter(filter, idx);
                        break;
                }

            } else {
                filterTags.add(toneGroup);
                switch (toneLevel) {
                    case 1:
                        filter.intensity = 0.2F;
                        filterChain.addFilter(filter);
                        break;
                    case 2:
                        filter.intensity = 0.3F;
                        filterChain.addFilter(filter);
                        break;
                    case 3:
                        filter.intensity = 0.4F;
                        filterChain.addFilter(filter);
                        break;
                    case 4:
                        filter.intensity = 0.5F;
                        filterChain.addFilter(filter);
                        break;
                    case 5:
                        filter.intensity = 0.6F;
                        filterChain.addFilter(filter);
                        break;
                }
            }
        }

    }

    /**
     * The capture paths use this to decide whether a picture needs a GPU pass.
     */
    public boolean hasTone() {
        return toneLevel != 0;
    }

    /**
     * Only the capture path applies it, to the VignetteFilter it builds; the live vignette keeps
     * whatever FilterFactory gives it.
     */
    public float vignetteStrength = 0.6f;

    /**
     * Enabling again swaps in a fresh filter at the same slot; disabling drops slot and tag.
     */
    public void setVignetteEnabled(boolean enabled) {
        if (enabled) {
            int idx = filterTags.indexOf(this.vignetteGroup);
            if (idx != -1) {
                //replace
                filterChain.setFilter(FilterFactory.create(FilterType.VIGNETTE_FILTER), idx);
            } else {
                filterTags.add(this.vignetteGroup);
                filterChain.addFilter(FilterFactory.create(FilterType.VIGNETTE_FILTER));
            }

        } else {
            int idx = filterTags.indexOf(this.vignetteGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }

        }
    }

    /**
     * One instance kept across toggles; centerX and centerY are shared with the line variant.
     */
    TiltShiftFilter tiltShiftFilter = null;
    float centerX, centerY, tiltRadius;

    /**
     * Every enable resets the center to (0.5, 0.5) and the radius to 0.4.
     */
    public void setTiltShiftEnabled(boolean enabled) {
        if (enabled) {
            if (tiltShiftFilter == null) {
                tiltShiftFilter = new TiltShiftFilter(MyApplication.getInstance());
            }

            // Default.
            centerX = 0.5f;
            centerY = 0.5f;
            tiltRadius = 0.4F;

            tiltShiftFilter.setCenter(centerX, centerY);
            tiltShiftFilter.radius = tiltRadius;

            int idx = filterTags.indexOf(tiltShiftGroup);
            if (idx != -1) {
                filterChain.setFilter(tiltShiftFilter, idx);
            } else {
                filterTags.add(tiltShiftGroup);
                filterChain.addFilter(tiltShiftFilter);
            }

        } else {
            int idx = filterTags.indexOf(tiltShiftGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }

        }
    }

    LineTiltShiftFilter lineTiltShiftFilter = null;
    float lineTiltRadius;

    /**
     * Uses the same tiltShiftGroup tag as setTiltShiftEnabled, so the two share one slot: enabling
     * one replaces the other, and disabling either removes whichever is there.
     */
    public void setLineTiltShiftEnabled(boolean enabled) {
        if (enabled) {
            if (lineTiltShiftFilter == null) {
                lineTiltShiftFilter = new LineTiltShiftFilter(MyApplication.getInstance());
            }

            // Default.
            centerX = 0.5f;
            centerY = 0.5f;
            lineTiltRadius = 0.4F;

            lineTiltShiftFilter.setCenter(centerX, centerY);
            lineTiltShiftFilter.radius = lineTiltRadius;

            int idx = filterTags.indexOf(tiltShiftGroup);
            if (idx != -1) {
                filterChain.setFilter(lineTiltShiftFilter, idx);
            } else {
                filterTags.add(tiltShiftGroup);
                filterChain.addFilter(lineTiltShiftFilter);
            }

        } else {

            int idx = filterTags.indexOf(tiltShiftGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }

        }
    }


    /**
     * The same whiteBalanceFilter goes back in each time, with its temperature kept.
     */
    public void setWhiteBalanceEnabled(boolean enabled) {
        if (enabled) {
            int idx = filterTags.indexOf(whiteBalanceGroup);
            if (idx != -1) {
                filterChain.setFilter(whiteBalanceFilter, idx);
            } else {
                filterTags.add(whiteBalanceGroup);
                filterChain.addFilter(whiteBalanceFilter);
            }

        } else {

            int idx = filterTags.indexOf(whiteBalanceGroup);
            if (idx != -1) {
                filterTags.remove(idx);
                filterChain.removeFilter(idx);
            }

        }
    }

    /**
     * Changes the live filter's field directly, with no change to the chain.
     */
    public void setWhiteBalanceTemperature(float temperature) {
        whiteBalanceFilter.temperature = temperature;

    }

    /**
     * Replaces beautyChain's first entry, the OutputFilter from the constructor; presentFilter
     * stays last.
     */
    public void addFilter(BaseFilter filter) {
        beautyChain.setFilter(filter, 0);
    }

    /**
     * Ends the recording rather than taking a picture. With a recording active it stops it and
     * hands tempPath to resultListener; without one it reports null, deletes tempPath and shows a
     * toast. The loading indicator goes on at the start and off only on the failure paths here.
     */
    public void takePicture() {
        if (activity != null) {
            activity.setThumbnailLoading(true);
        }

        if (activity != null) {
            try {

                //更新坐标
                activity.resetProgress();
                if (captureHandler != null) {
                    captureHandler.stopRecording();
                    if (resultListener != null) {
                        resultListener.onResult(tempPath);
                    }
                    // The recording is handed on: a start that the storage check refuses finds none.
                    captureHandler = null;
                    tempPath = null;
                } else {
                    if (resultListener != null) {
                        resultListener.onResult(null);
                    }

                    if (activity != null) {
                        activity.setThumbnailLoading(false);
                    }
                    deleteFile(tempPath);
                    try {
                        ToastUtil.makeToast(activity, activity.getResources().getString(2131493040)).show();
                    } catch (Exception exception) {
                    }

                }

            } catch (Exception e) {
                if (resultListener != null) {
                    resultListener.onResult(null);
                }

                if (activity != null) {
                    activity.setThumbnailLoading(false);
                }
                deleteFile(tempPath);
                try {
                    ToastUtil.makeToast(activity, activity.getResources().getString(2131493040)).show();
                } catch (Exception exception) {
                }

            }


        }


    }

    // 删除图片
    private static void deleteFile(String imagePath) {
        // A null path and a missing file are both ignored.
        if (imagePath != null) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Resets and releases the recorder that reported the error; an IllegalStateException from
     * either call is ignored.
     */
    @Override
    public void onError(MediaRecorder m, int what, int extra) {
        if (m != null) {
            try {
                m.reset();
                m.release();
            } catch (IllegalStateException ex) {
                //nothing to do
            } catch (Exception ex) {
                return;
            }
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    /**
     * Hands the render context and a texture to a video encoder's render thread. The work goes
     * through mainChain.runOnDraw because EGL14.eglGetCurrentContext returns the render context
     * only on the thread where it is current. A null target does nothing.
     */
    public void bindSurface(final MediaVideoEncoder target) {

        mainChain.runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.renderHandler.drawer = new SurfaceDrawer(context);
                    EGLContext sharedContext = EGL14.eglGetCurrentContext();
                    int texture = presentFilter.textureId;
                    RenderHandler handler = target.renderHandler;
                    Surface surface = target.surface;
                    if (!(surface instanceof Surface) && !(surface instanceof SurfaceHolder)) {
                        throw new RuntimeException("unsupported window type:".concat(String.valueOf(surface)));
                    }
                    // Handshake on handler.sync: the fields are set, waiters are woken, and this
                    // thread waits until the encoder side notifies back. If release was already
                    // requested no handshake happens, yet surfaceTarget is still set.
                    synchronized (handler.sync) {
                        if (!handler.requestRelease) {
                            handler.sharedContext = sharedContext;
                            handler.textureId = texture;
                            handler.surface = surface;
                            handler.requestSetEglContext = true;
                            handler.surfaceReady = true;
                            handler.sync.notifyAll();
                            try {
                                handler.sync.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    surfaceTarget = target;
                }
            }
        });

    }

    /**
     * Queues work for the start of the next frame; it does not request a render itself.
     */
    public void enqueueCommand(int type, Object data, Object extra) {
        Command command = commandPool.obtain();
        command.type = type;
        command.data = data;
        command.extra = extra;

        synchronized (commandQueue) {
            commandQueue.add(command);
        }
    }

    /**
     * Command types: 0 feeds a preview frame to the detector, 2 swaps the face renderer, 5 and 6
     * run a Runnable. drainQueue throws on any other value.
     */
    private static final int CO_ENGINE_SYNC_NATIVE_DATA = 0x0;
    private static final int CO_ENGINE_CHANGE_RENDERER = 0x2;
    private static final int CO_MAIN_THREAD_RUNNABLE_SCHEDULE = 0x5;
    private static final int CO_MAIN_THREAD_RUNNABLE = 0x6;

    /**
     * Closes the open camera and opens the other one on the same texture, with the rotation and
     * mirroring onSurfaceCreated gives it, then runs done on the GL thread after the next frame
     * (done reads that frame back).
     */
    public void switchCamera(Runnable done) {
        cameraPreview.stopPreview();
        cameraPreview.releaseCamera();
        frontCamera = !frontCamera;
        cameraPreview.openCamera(frontCamera);
        cameraPreview.startPreview();
        setDisplayRotation(cameraPreview.previewOrientation, frontCamera, !frontCamera);
        if (done != null) {
            postRunnable(done);
        }
    }

    /**
     * Queues a runnable for the end of the next frame, once frameBuffer holds that frame; no
     * render is requested here.
     */
    public void postRunnable(final Runnable runnable) {
        Command command = commandPool.obtain();
        command.type = CO_MAIN_THREAD_RUNNABLE;
        command.data = runnable;
        command.extra = null;

        synchronized (mainThreadQueue) {
            mainThreadQueue.add(command);
        }

    }



    /**
     * Runs every queued command while holding the queue's lock, so other threads that enqueue wait
     * until the drain ends. The lock is reentrant: a runnable run here that posts to the same
     * queue adds to it and runs in this same drain, which is why runAfterFrames moves between the
     * two queues.
     */
    private void drainQueue(Queue<Command> queue) {
        synchronized (queue) {
            Command command;
            while (!queue.isEmpty()) {
                command = queue.poll();

                switch (command.type) {
                    case CO_MAIN_THREAD_RUNNABLE_SCHEDULE:
                        ((Runnable) command.data).run();
                        break;

                    case CO_MAIN_THREAD_RUNNABLE:
                        ((Runnable) command.data).run();
                        break;

                    // Swap on the render thread: the old renderer is destroyed and released first,
                    // then the new one is initialized, its program selected, sized to the view and
                    // given a listener.
                    case CO_ENGINE_CHANGE_RENDERER:
                        EffectRenderer newRenderer = (EffectRenderer) command.data;

                        // Change renderer
                        final BaseRenderer oldRenderer = glRenderer;
                        glRenderer = newRenderer;

                        if (oldRenderer != null) {
                            oldRenderer.onDestroy();
                            oldRenderer.release();
                        }

                        glRenderer.init();

                        GLES20.glUseProgram(glRenderer.getProgram());
                        glRenderer.onOutputSizeChanged(viewWidth, viewHeight);
                        glRenderer.setListener(new FilterInitListener(this));

                        break;

                    // data is a preview frame and extra its Camera. The preview size is read from
                    // the camera only when the Camera object changes; a size change redoes the
                    // layout and resets the detector, and each frame goes to the detector with the
                    // current rotation and mirrorY.
                    case CO_ENGINE_SYNC_NATIVE_DATA:
                        final byte[] data = (byte[]) command.data;
                        final Camera argCamera = (Camera) command.extra;

                        if (argCamera != null) {
                            try {
                                if (camera != argCamera) {
                                    camera = argCamera;
                                    final Camera.Size set = argCamera.getParameters().getPreviewSize();

                                    previewSize = new Point(set.width, set.height);
                                }
                            } catch (Exception e) {
                                // Unreadable parameters skip this frame and forget the camera, so
                                // the next frame reads them again.
                                camera = null;
                                break;
                            }

                            if (previewWidth != previewSize.x || previewHeight != previewSize.y) {
                                previewWidth = previewSize.x;
                                previewHeight = previewSize.y;
                                updateLayout();

                                if (activity != null && activity.isFaceDetect) {
                                    synchronized (lock) {
                                        if (detector != null) {
                                            detector.reset();
                                        }
                                    }
                                }
                            }

                            if (activity != null && activity.isFaceDetect) {
                                synchronized (lock) {
                                    if (detector != null) {
                                        syncHelper.sync();
                                        detector.processFrame(previewSize.x, previewSize.y, rotation, mirrorY, data);
                                    }
                                }
                            }
                        }

                        break;

                    default:
                        throw new RuntimeException("can't find command");
                }

                // References are cleared before recycling so pooled commands keep no frames or
                // renderers alive.
                command.extra = null;
                command.data = null;
                synchronized (commandPool.recycled) {
                    commandPool.recycled.push(command);
                }
            }
        }
    }

    /**
     * Called for FaceDetector.Callback, and also by clearEffects, runAfterFrames and the renderer
     * listener.
     */
    @Override
    public void requestRender() {
        if (glView != null) {
            glView.requestRender();
        }
    }


    /**
     * Only one detector is made; later calls return at once.
     */
    public void startDetector() {
        synchronized (lock) {
            if (detector != null) {
                return;
            }

            detector = new DefaultFaceDetector(this);

            MyApplication.getInstance();
            detector.start();
        }

    }

    /**
     * Resets the detector but keeps it, so startDetector will not make a new one.
     */
    public void stopDetector() {
        synchronized (lock) {
            if (detector != null) {
                detector.reset();
            }
        }
    }

    /**
     * 90, 180 and 270 map to their Rotation; any other value gives NORMAL. The mirror arguments go
     * in crosswise: argMirrorX sets mirrorY and argMirrorY sets mirrorX. Example: switching to the
     * front camera passes (degrees, true, false), so mirrorX = false and mirrorY = true.
     */
    public void setDisplayRotation(int argRotation, boolean argMirrorX, boolean argMirrorY) {
        Rotation rotation = Rotation.NORMAL;
        switch (argRotation) {
            case 90:
                rotation = Rotation.ROTATION_90;
                break;
            case 180:
                rotation = Rotation.ROTATION_180;
                break;
            case 270:
                rotation = Rotation.ROTATION_270;
                break;
        }
        setRotationAndMirror(rotation, argMirrorY, argMirrorX);

    }

    /**
     * Has no effect before startDetector.
     */
    public void setDetectorLevel(int level) {
        synchronized (lock) {
            if (detector != null) {
                detector.setLevel(level);
            }
        }
    }

    /**
     * Static, with an explicit back reference: forwards render requests and gives the renderer the
     * latest faces right before it draws.
     */
    private static class FilterInitListener implements RendererListener {
        final GLRender surface;

        FilterInitListener(GLRender surface) {
            this.surface = surface;
        }

        @Override
        public void onRequestRender() {
            surface.requestRender();
        }

        @Override
        public void onBeforeDraw(EffectRenderer renderer) {
            renderer.updateFaces(surface.detectedCount, surface.facePoints, surface.viewWidth, surface.viewHeight);
        }
    }

    /**
     * Mirrors the picture horizontally
     *
     @param data binary data of the original image
     @param b picture to mirror, decoded from data when null
     @param tempFile Temporary file holding the original image metadata
     @return The mirrored picture
     */
    static Bitmap mirrorBitmap(byte[] data, Bitmap b, File tempFile) {
        // A missing bitmap is decoded immutable and rotated by EXIF before the mirror.
        if (b == null) {
            b = decodeBitmap(data, false);
            if (b != null) {
                b = applyExifOrientation(b, data, tempFile);
            }
        }

        if (b != null) {
            Matrix m = new Matrix();
            // preScale(-1, 1) flips x; createBitmap maps the result back to the origin, so the
            // size stays the same.
            m.preScale(-1, 1);

            Bitmap newBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

            // The input is recycled once a new bitmap exists, so callers must use only the
            // returned one.
            if (newBitmap != b) {
                b.recycle();
                b = newBitmap;
            }
        }

        return b;
    }

    /**
     * Shows the thumbnail on the UI thread. When another app asked for the photo, the bitmap is
     * written as JPEG at quality 100 to its EXTRA_OUTPUT, or the path is returned as the result
     * data when there are no extras; the activity finishes and the request flag is cleared either
     * way.
     */
    public void onPhotoSaved(String allPath, Bitmap thumbnail) {
        if (thumbnail != null) {
            if (thumbnail.getWidth() > thumbnail.getHeight()) {

                MyApplication.getInstance();
            }

            if (activity != null) {
                final Bitmap bitmap = thumbnail;
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.setThumbnail(bitmap);
                                }
                            }
                        }
                );
            }

            if (activity != null && PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("deal_with_third_party_camera_photo", false)) {
                try {
                    Bundle bundle = activity.getIntent().getExtras();
                    if (bundle != null) {
                        Uri outputPath = (Uri) bundle.getParcelable(MediaStore.EXTRA_OUTPUT);

                        OutputStream outputStream = activity.getContentResolver().openOutputStream(outputPath);
                        if (outputStream != null) {
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                        }
                        // Both branches finish with RESULT_OK; the flag reset after them makes the
                        // next capture the app's own again.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        Uri fileUri = Uri.parse(allPath);
                        Intent resultIntent = new Intent();
                        resultIntent.setData(fileUri);
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();
                    }

                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("deal_with_third_party_camera_photo", false).apply();

                } catch (Exception e) {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("deal_with_third_party_camera_photo", false).apply();
                    activity.finish();

                }
            }
        }
    }

    /**
     * Rotates clockwise by degrees: 90 turns 1920 × 1080 into 1080 × 1920. null in, null out.
     */
    public static Bitmap rotateBitmap(int cwRotation, Bitmap bitmap) {
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(cwRotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    m, true);
        } else {
            return null;
        }
    }


    /**
     * Adds a media store row at once, dated now, then starts a scan of the file. On any exception
     * it falls back to a scan intent sent through LocalBroadcastManager, which delivers only
     * within this app.
     */
    @SuppressWarnings("deprecation")
    public void notifyMediaScanner(File file) {
        try {
            Context ctx = context.getApplicationContext();
            String path = file.getAbsolutePath();
            if (TextUtils.isEmpty(path) || ctx == null) return;
            ContentValues values = new ContentValues(2);
            String ext = AdGate.getExtension(path);
            if (TextUtils.isEmpty(ext)) {
                ext = "jpeg";
            }
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + ext);
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            // Dated as the videos are (AdGate.handleSave), so the newest-first thumbnail finds it before the scan ends.
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            new MediaScanClient(ctx, path);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(MyApplication.getInstance())
                        .sendBroadcast(intent);
            }
        }
    }

    /**
     * Decodes one shot; out-of-memory leaves result null, which decodeBitmapsParallel treats as
     * failure.
     */
    static final class DecodeThread extends Thread {
        final BitmapFactory.Options options;
        final byte[] data;
        Bitmap result;

        DecodeThread(BitmapFactory.Options options, byte[] data) {
            this.options = options;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                this.result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError e) {

            }
        }
    }

    /**
     * Connects when built, scans the path once connected and disconnects when the scan is done.
     */
    public final static class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private Context context;
        private String path;

        public MediaScanClient(Context context, String path) {
            this.context = context;
            this.path = path;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * Rerenders a captured photo on the render thread with the current effects at full picture
     * size: beauty, then filter, then vignette, then tone, each into its own frame buffer, with
     * NONE filters for stages that are off. The tone pass is read back, saved and shown. If the
     * readback is empty, the picture is scaled to a supported picture size and the method calls
     * itself with the smaller bitmap.
     */
    public void processCapturedPhoto(byte[] data, Bitmap b, File tempExifFile) {

        try {
            // Pending start-of-frame commands run first, as at the top of onDrawFrame.
            drainQueue(commandQueue);

            if (b == null) {
                b = decodeBitmap(data, true);
                if (b == null) {
                    if (activity != null) {
                        try {
                            ToastUtil.makeToast(activity, activity.getResources().getString(2131493045)).show();
                        } catch (Exception e) {
                        }
                    }
                }

                if (b != null) {
                    b = applyExifOrientation(b, data, tempExifFile);
                }
            }

            if (b == null) {
                return;
            }

            int cWidth = b.getWidth();
            int cHeight = b.getHeight();
            // uploadedTexture keeps this id after perTex moves on to the pass outputs, so the
            // upload can be deleted at the end.
            int perTex = TextureUtil.loadTexture(b, -1, false);
            final int uploadedTexture = perTex;

            // 使用RGB的源图片的宽和高
            FrameBuffer frame = new FrameBuffer().create(cWidth, cHeight);
            // All four pass buffers are recorded here so they can be released together after the
            // read.
            FrameBuffer[] passes = {frame, null, null, null};

            // Filter
            BaseFilter filter;
            // Named lookup filters are rebuilt from filterName; the rest come from FilterFactory.
            if (FilterHelper.isAssistantFilter(filterType)) {
                filter = new LookupFilter(activity, filterName);
            } else {
                filter = FilterFactory.create(filterType);
            }

            // Beauty Filter
            BaseFilter beautyFilter;
            switch (beautyLevel) {
                case 1:
                    beautyFilter = new BeautyFilterLevel1(context);
                    break;

                case 2:
                    beautyFilter = new BeautyFilterLevel2(context);
                    break;

                case 3:
                    beautyFilter = new BeautyFilterLevel3(context);
                    break;

                case 4:
                    beautyFilter = new BeautyFilterLevel4(context);
                    break;

                case 5:
                    beautyFilter = new BeautyFilterLevel5(context);
                    break;

                // 0 and unknown levels use a NONE filter, so the pass still runs.
                case 0:

                default:
                    beautyFilter = FilterFactory.create(FilterType.NONE);
                    break;
            }

            //应用暗角
            BaseFilter vignette;
            if (activity != null) {
                if (activity.isVignetteEnabled()) {
                    vignette = FilterFactory.create(FilterType.VIGNETTE_FILTER);
                    if (vignette instanceof VignetteFilter) {
                        ((VignetteFilter) vignette).strength = vignetteStrength;
                    }
                } else {
                    vignette = FilterFactory.create(FilterType.NONE);
                }
            } else {
                vignette = FilterFactory.create(FilterType.NONE);
            }

            //应用分色
            BaseFilter tone;
            // Capture strengths differ from setToneLevel's: level 3 gives 0.45 here against 0.4
            // live.
            if (hasTone()) {
                tone = new ToneFilter(activity);
                float strength;
                switch (toneLevel) {
                    case 1:
                        strength = 0.2F;
                        break;

                    case 2:
                        strength = 0.3F;
                        break;

                    case 3:
                        strength = 0.45F;
                        break;

                    case 4:
                        strength = 0.6F;
                        break;

                    case 5:
                        strength = 0.7F;
                        break;

                    default:
                        strength = 0.1F;
                        break;
                }

                ((ToneFilter) tone).intensity = strength;

            } else {
                tone = FilterFactory.create(FilterType.NONE);
            }

            // RENDER BEGIN

            // Draw Frame To FrameBuffer
            beautyFilter.init();
            // Bind before drawing so the pass writes into frame; unbind right after.
            frame.bind();
            beautyFilter.onOutputSizeChanged(cWidth, cHeight);
            beautyFilter.onDraw(perTex);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Each pass's output texture is the next pass's input.
            perTex = frame.textureId;


            frame = new FrameBuffer().create(cWidth, cHeight);
            passes[1] = frame;

            // Draw Frame To FrameBuffer
            filter.init();
            frame.bind();
            filter.onOutputSizeChanged(cWidth, cHeight);
            filter.onDraw(perTex);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            perTex = frame.textureId;


            frame = new FrameBuffer().create(cWidth, cHeight);
            passes[2] = frame;

            // Draw Frame To FrameBuffer
            vignette.init();
            frame.bind();
            vignette.onOutputSizeChanged(cWidth, cHeight);
            vignette.onDraw(perTex);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            perTex = frame.textureId;


            frame = new FrameBuffer().create(cWidth, cHeight);
            passes[3] = frame;

            // Draw Frame To FrameBuffer
            tone.init();
            frame.bind();
            tone.onOutputSizeChanged(cWidth, cHeight);
            // The tone pass's buffer is left bound, so glReadPixels below reads it.
            tone.onDraw(perTex);

            // RENDER OVER

            //Save As Pixel Bytes
            IntBuffer buffer = IntBuffer.allocate(cWidth * cHeight);
            // One int per pixel: 4000 × 3000 takes 12,000,000 ints, 48 MB, before the bitmap.
            GLES20.glReadPixels(0, 0, cWidth, cHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            int[] array = buffer.array();
            // The passes and the uploaded picture are freed once read, so each photo doesn't keep
            // five full-size textures.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            for (FrameBuffer pass : passes) {
                pass.release();
            }
            GLES20.glDeleteTextures(1, new int[]{uploadedTexture}, 0);
            // Only the first, middle and last pixels are checked. An opaque black pixel still
            // reads nonzero because of its alpha byte, so only fully zero readbacks count as
            // empty.
            if (array[0] != 0 || array[array.length - 1] != 0 || array[array.length / 2] != 0) {

                Bitmap save = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_8888);
                save.copyPixelsFromBuffer(IntBuffer.wrap(array));

                try {
                    if (activity == null) {
                        return;
                    }
                    photoFile = activity.orientationHelper.createImageFile(AdGate.createFileName());
                } catch (IOException e2) {
                    return;
                } catch (Exception e) {
                    return;
                }

                SaveCallback o = new SaveCallback() {
                    @Override
                    public void onSaved(Exception e) {
                        if (e == null) {
                            if (activity != null) {
                                activity.showReview(photoFile.getAbsolutePath());
                            } else {
                                Intent intent = new Intent("show_review_picture");
                                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                            }
                        }
                    }
                };

                ImageSaver.save(save, photoFile.getAbsolutePath(), o);
                notifyMediaScanner(photoFile);

                // Thumbnail at a tenth: 4000 × 3000 gives 400 × 300.
                float widthScale = (float) 0.1;

                Matrix matrix = new Matrix();
                matrix.postScale(widthScale, widthScale);
                Bitmap scaledBitmap = Bitmap.createBitmap(save, 0, 0, save.getWidth(), save.getHeight(), matrix, true);

                if (PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                        .getBoolean("deal_with_third_party_camera_photo", false)) {
                    onPhotoSaved(photoFile.getAbsolutePath(), save);
                } else {
                    onPhotoSaved(photoFile.getAbsolutePath(), scaledBitmap);
                }


                if (activity != null) {
                    activity.setThumbnailLoading(false);
                } else {
                    Intent intent = new Intent("close_gallery_animation");
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                }

                return;
            }

            // Nothing was rendered: rescale the picture to a supported picture size and render again
            double scale;
            double shortSide;
            // scale is long side over short side: 4000 × 3000 gives 1.333 and shortSide 3000.
            if (cWidth - cHeight > 0) {
                scale = (double) cWidth / (double) cHeight;
                shortSide = cHeight;
            } else {
                scale = (double) cHeight / (double) cWidth;
                shortSide = cWidth;
            }

            final CameraPreview.CameraCapabilities cap = cameraPreview.getCapabilities();

            if (cap == null) {
                if(activity!=null) {
                    try {
                        ToastUtil.makeToast(activity, activity.getResources().getString(2131493045)).show();
                    } catch (Exception exception) {
                    }
                }
                return;
            }


            List<Camera.Size> allSizes = cap.pictureSizes;
            List<Camera.Size> sizes = new ArrayList<>();

            for (Camera.Size size : allSizes) {
                double currentRatio = (double) size.width / (double) size.height;
                // Sizes within 0.05 of that aspect qualify; choosePictureSize picks among them, or
                // the first supported size is used when none does.
                if (Math.abs(currentRatio - scale) < 0.05) {
                    sizes.add(size);
                }

            }

            Camera.Size best = CameraPreview.choosePictureSize(sizes);
            CameraPreview.IntPair bestSize = best != null ? new CameraPreview.IntPair(best.width, best.height)
                    : new CameraPreview.IntPair(allSizes.get(0).width, allSizes.get(0).height);

            // bestSize.second over the short side: a 3264 × 2448 choice gives 2448 / 3000 = 0.816.
            // Near 1 the screen width is used instead, e.g. 1080 / 3000 = 0.36; above 1 the photo
            // is given up with a toast.
            float fScale = bestSize.second / (float) shortSide;

            if (Math.abs(fScale - 1) < 0.01) {
                if (activity != null) {
                    fScale = ScreenUtil.getScreenWidth() / (float) shortSide;
                }
            } else if (fScale > 1) {
                // 暂不允许放大图片的尺寸
                if (activity != null) {
                    try {
                        ToastUtil.makeToast(activity, activity.getResources().getString(2131493045)).show();
                    } catch (Exception exception) {
                    }
                }
                return;
            }


            Matrix matrix = new Matrix();
            matrix.postScale(fScale, fScale);
            // The scaled bitmap goes through the whole method again, with no bytes or EXIF file.
            processCapturedPhoto(null, Bitmap.createBitmap( b, 0, 0, cWidth, cHeight, matrix, true ), null);
        } catch (OutOfMemoryError e) {

        }


    }

    /**
     * mutable lets a Canvas draw on the result directly, which addDateStamp relies on; inPurgeable
     * applies only up to API 19.
     */
    private static Bitmap decodeBitmap(byte[] data, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        if (Build.VERSION.SDK_INT <= 19) {
            options.inPurgeable = true;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Saves the frame on screen: reads frameBuffer back, rotates it by the picture rotation, flips
     * it vertically, then mirrors it and adds stickers, stamp and watermark like the queued
     * capture path. Unlike that path it uses a SaveCallback, updates the loading indicator and
     * hands the full bitmap to onPhotoSaved. It must run on the render thread after a frame, as
     * postRunnable arranges.
     */
    public void saveGlPhoto() {

        try {
            Bitmap b = null;

            if (activity != null) {
                activity.setThumbnailLoading(true);
            }


            if (IndicatorState.getCurrentIndex() == 3) {
                if (!MyApplication.skipSquareCrop) {
                    frameBuffer.bind();
                    IntBuffer buffer = IntBuffer.allocate(viewWidth * viewHeight);
                    GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                    Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // In square mode the arguments are x 0, y viewHeight - viewWidth and a
                    // viewWidth × viewWidth size; a 1080 × 1920 readback gives (0, 840, 1080,
                    // 1080).
                    b = com.blankj.utilcode.util.g.a(
                            bitmap,
                            0,
                            viewHeight - viewWidth,
                            viewWidth,
                            viewWidth
                    );


                    if (b == null) {
                        return;
                    }

                } else {
                    frameBuffer.bind();
                    IntBuffer buffer = IntBuffer.allocate(viewWidth * viewHeight);
                    GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                    b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                    b.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


                    if (b == null) {
                        return;
                    }
                }
            } else {
                frameBuffer.bind();
                IntBuffer buffer = IntBuffer.allocate(viewWidth * viewHeight);
                GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                b.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


                if (b == null) {
                    return;
                }
            }


            // Rotation comes before the flip, as in the queued path.
            b = rotateBitmap(cameraPreview.getPictureRotation(), b);
            try {
                if (activity == null) {
                    return;
                }
                photoFile = activity.orientationHelper.createImageFile(AdGate.createFileName());
            } catch (IOException e2) {
                return;
            } catch (Exception e) {
                return;
            }


            SaveCallback o = new SaveCallback() {
                @Override
                public void onSaved(Exception e) {
                    if (e == null) {
                        if (activity != null) {
                            activity.showReview(photoFile.getAbsolutePath());
                        } else {
                            Intent intent = new Intent("show_review_picture");
                            LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                        }
                    }
                }
            };

            Matrix matrix = new Matrix();
            matrix.postScale(1.0F, -1.0F);
            b = Bitmap.createBitmap( b, 0, 0, b.getWidth(), b.getHeight(), matrix, true );
            SharedPreferences sharedPreferences;
            if (activity != null) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            } else {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
            }

            boolean mirrorEnabled =
                    sharedPreferences.getBoolean("preference_f_camera_mirror", true);
            String dateStampPref = sharedPreferences.getString("preference_stamp_dateformat",
                    "preference_stamp_dateformat_none");
            String timeStampPref = sharedPreferences.getString("preference_stamp_timeformat",
                    "preference_stamp_timeformat_none");
            boolean hasDateStamp = !dateStampPref.equals("preference_stamp_dateformat_none") || !timeStampPref.equals(
                    "preference_stamp_timeformat_none");
            // Mirrors front shots only when the preference is off, as in the queued readback path.
            if (frontCamera && !mirrorEnabled) {
                b = mirrorBitmap(null, b, null);
            }
            if (activity != null && activity.hasStickers()) {
                b = drawStickers(null, b, null);
            }

            if (hasDateStamp) {
                b = addDateStamp(null, b, null, new Date());
            }

            if (sharedPreferences.getBoolean("preference_photo_watermark", false)) {
                b = addWatermark(null, b, null, hasDateStamp);
            }

            ImageSaver.save(b, photoFile.getAbsolutePath(), o);
            notifyMediaScanner(photoFile);
            // The full bitmap goes to onPhotoSaved, not a scaled thumbnail.
            onPhotoSaved(photoFile.getAbsolutePath(), b);

            if (activity != null) {
                activity.setThumbnailLoading(false);
            } else {
                Intent intent = new Intent("close_gallery_animation");
                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }

    /**
     * 贴纸
     *
     @param data 原图的二进制数据callback
     @param b 原图
     @param tempFile 用来保存原图MetaData的临时file
     @return 带有贴纸的图
     */
    final Bitmap drawStickers(byte[] data, Bitmap b, File tempFile) {


        // With no bitmap passed, the bytes are decoded mutable and rotated by EXIF; a failed
        // decode shows a toast and returns null.
        if (b == null) {
            b = decodeBitmap(data, true);
            if (b == null) {
                if (activity != null) {
                    try {
                        ToastUtil.makeToast(activity, activity.getResources().getString(2131493044)).show();
                    } catch (Exception e) {
                    }
                }
            }

            if (b != null) {
                b = applyExifOrientation(b, data, tempFile);
            }
        }

        if (b != null && activity != null) {

            // With no rotation offset, a landscape picture is turned 90 degrees to portrait.
            int orientation = activity.orientationManager.rotationOffset;
            if (orientation == 0 && b.getWidth() > b.getHeight()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                b = Bitmap.createBitmap( b, 0, 0, b.getWidth(), b.getHeight(), matrix, true );
            }

            WindowManager manager = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);

            // Drawing goes to a new bitmap of the same size and config, so b need not be mutable.
            Bitmap toDraw = Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig());
            Canvas canvas = new Canvas(toDraw);
            canvas.drawBitmap(b, 0, 0, null);
            // Needs the StickerView with id container2 in the activity's layout.
            StickerView container = (StickerView) activity.findViewById(R.id.container2);
            LinkedHashMap<Integer, StickerFrame> bank = container.getBank();
            int h = container.getHeight();
            int w = container.getWidth();
            for (Integer integer : bank.keySet()) {
                StickerFrame btr = bank.get(integer);
                // Maps each sticker from view to picture pixels. For offset 0, a 3000-wide picture
                // on a 1080-pixel-wide screen gives scale 2.78 and no shift. For 90 and 270 the
                // picture's height is used, and the sticker's matrix is turned about its frame
                // center and shifted by the computed offsets.
                float px = 0, py = 0, scale = 1;
                float left = btr.frameRect.left, right = btr.frameRect.right,
                        top = btr.frameRect.top, bottom = btr.frameRect.bottom;

                float cx = btr.frameRect.centerX(), cy = btr.frameRect.centerY();

                switch (orientation) {
                    case 0:
                        scale = (float) b.getWidth() / dm.widthPixels;
                        break;
                    case 90:
                        scale = (float) b.getHeight() / dm.widthPixels;
                        px = (h - bottom - left) * scale;
                        py = (left - top) * scale;
                        btr.matrix.postRotate(90, cx, cy);
                        break;
                    case 180:
                        scale = (float) b.getWidth() / dm.widthPixels;
                        px = (w - right - left) * scale;
                        py = (h - bottom - top) * scale;
                        btr.matrix.postRotate(180, cx, cy);
                        break;
                    case 270:
                        scale = (float) b.getHeight() / dm.widthPixels;
                        px = (top - left) * scale;
                        py = (w - right - top) * scale;
                        btr.matrix.postRotate(-90, cx, cy);
                        break;
                }

                // The sticker's own matrix is changed for drawing and then undone in reverse order
                // (shift, scale, rotation), so the on-screen sticker stays where it was, up to
                // float rounding.
                btr.matrix.postScale(scale, scale);
                btr.matrix.postTranslate(px, py);

                canvas.drawBitmap(btr.bitmap, btr.matrix, null);
                btr.matrix.postTranslate(-px, -py);
                btr.matrix.postScale(1 / scale, 1 / scale);

                switch (orientation) {
                    case 0:
                        break;
                    case 90:
                        btr.matrix.postRotate(-90, cx, cy);
                        break;
                    case 180:
                        btr.matrix.postRotate(-180, cx, cy);
                        break;
                    case 270:
                        btr.matrix.postRotate(90, cx, cy);
                        break;
                }
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            toDraw.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            b = toDraw;
        }

        return b;
    }

    /**
     * 日期 水印
     *
     @param data 原图的二进制数据callback
     @param b 原图
     @param tempFile 用来保存原图MetaData的临时file
     @return 返回带有时间水印的图
     */
    final Bitmap addDateStamp(byte[] data, Bitmap b, File tempFile, Date datetodo) {
        SharedPreferences sharedPreferences;
        if (activity != null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        } else {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        }

        // Decoded mutable because the stamp is drawn straight onto b with a Canvas, which needs a
        // mutable bitmap.
        if (b == null) {
            b = decodeBitmap(data, true);
            if (b == null) {
                if (activity != null) {
                    try {
                        ToastUtil.makeToast(activity, activity.getResources().getString(2131493041)).show();
                    } catch (Exception e) {
                    }
                }
            }

            if (b != null) {
                b = applyExifOrientation(b, data, tempFile);
            }
        }

        if (b != null) {
            String dateStampPref = sharedPreferences.getString("preference_stamp_dateformat",
                    "preference_stamp_dateformat_none");
            String timeStampPref = sharedPreferences.getString("preference_stamp_timeformat",
                    "preference_stamp_timeformat_none");
            int w = b.getWidth();
            int h = b.getHeight();

            Canvas canvas = new Canvas(b);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.WHITE);

            // Sizes follow the short side over 288: for 3000 × 4000, scale 10.42 gives a 125 px
            // font and 83 px margins, so the text ends at x 2917 on baseline y 3917.
            final float scale_1 = (float) (w < h ? w : h) / 288.0f;
            int font_size_1 = (int) (12 * scale_1 + 0.5f);
            paint.setTextSize(font_size_1);
            int offset_x_1 = (int) (8 * scale_1 + 0.5f);
            int offset_y_1 = (int) (8 * scale_1 + 0.5f);
            int location_x_1 = w - offset_x_1;
            int location_y_1 = h - offset_y_1;
            paint.setTextAlign(Paint.Align.RIGHT);

            String string_1 = "";
            // The three named patterns are fixed; any other value uses the locale's default date
            // format.
            if (!dateStampPref.equals("preference_stamp_dateformat_none")) {
                SimpleDateFormat dateFormat_1;
                switch (dateStampPref) {
                    case "preference_stamp_dateformat_yyyymmdd":
                        dateFormat_1 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                        string_1 = dateFormat_1.format(datetodo);
                        break;
                    case "preference_stamp_dateformat_ddmmyyyy":
                        dateFormat_1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        string_1 = dateFormat_1.format(datetodo);
                        break;
                    case "preference_stamp_dateformat_mmddyyyy":
                        dateFormat_1 = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                        string_1 = dateFormat_1.format(datetodo);
                        break;

                    default:
                        DateFormat dateFormat_2 = DateFormat.getDateInstance();
                        string_1 = dateFormat_2.format(datetodo);
                        break;
                }
            }

            String string_2 = "";
            // The 12-hour pattern adds the AM/PM marker; other values use the locale's default
            // time format.
            if (!timeStampPref.equals("preference_stamp_timeformat_none")) {
                SimpleDateFormat dateFormat_3;
                switch (timeStampPref) {
                    case "preference_stamp_timeformat_12hour":
                        dateFormat_3 = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
                        string_2 = dateFormat_3.format(datetodo);
                        break;
                    case "preference_stamp_timeformat_24hour":
                        dateFormat_3 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        string_2 = dateFormat_3.format(datetodo);
                        break;

                    default:
                        DateFormat dateFormat_4 = DateFormat.getTimeInstance();
                        string_2 = dateFormat_4.format(datetodo);
                        break;
                }
            }

            // Date and time are joined with one space; with neither set nothing is drawn.
            if (string_1.length() > 0 || string_2.length() > 0) {
                String all = "";
                if (string_1.length() > 0) {
                    all += string_1;
                }
                if (string_2.length() > 0) {
                    if (all.length() > 0) {
                        all += " ";
                    }
                    all += string_2;
                }

                Alignment align = Alignment.ALIGNMENT_BOTTOM;

                // Density turns the padding into pixels: 2 dp at density 3 is 6 px.
                final float scale_2 = activity != null ? activity.getResources().getDisplayMetrics().density :
                        MyApplication.getInstance().getResources()
                                .getDisplayMetrics().density;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setAlpha(64);
                paint.getTextBounds(all, 0, all.length(), textBounds);
                int padding_2 = (int) (2 * scale_2 + 0.5f);
                if (paint.getTextAlign() == Paint.Align.RIGHT || paint.getTextAlign() == Paint.Align.CENTER) {
                    float textwidth = paint.measureText(all);
                    if (paint.getTextAlign() == Paint.Align.CENTER) {
                        textwidth /= 2.0f;
                    }
                    this.textBounds.left -= textwidth;
                    this.textBounds.right -= textwidth;
                }
                this.textBounds.left += location_x_1 - padding_2;
                this.textBounds.right += location_x_1 + padding_2;

                final int text_height_2 = -this.textBounds.top + padding_2 - 1;
                if (align == Alignment.ALIGNMENT_TOP) {
                    int height_ = this.textBounds.bottom - this.textBounds.top + padding_2 * 2;
                    this.textBounds.top = location_y_1 - 1;
                    this.textBounds.bottom = this.textBounds.top + height_;
                    location_y_1 += text_height_2;
                } else if (align == Alignment.ALIGNMENT_CENTRE) {
                    int height_ = this.textBounds.bottom - this.textBounds.top + padding_2 * 2;
                    int y_top = this.textBounds.top;
                    this.textBounds.top = (int) (0.5 * ((location_y_1 - 1) + (y_top + location_y_1 - padding_2)));
                    this.textBounds.bottom = this.textBounds.top + height_;
                    location_y_1 += (int) (0.5 * text_height_2);
                } else {
                    this.textBounds.top += location_y_1 - padding_2;
                    this.textBounds.bottom += location_y_1 + padding_2;
                }

                // setColor sets alpha too, so the text is drawn fully opaque after the translucent
                // black set above.
                paint.setColor(Color.WHITE);
                canvas.drawText(all, location_x_1, location_y_1, paint);
            }
        }

        return b;
    }

    /**
     * Shared across calls; getTextBounds overwrites it each time.
     */
    private final Rect textBounds = new Rect();

    /**
     * random.nextInt(7) picks one of the seven ids; all seven are equal, so the same drawable is
     * used every time.
     */
    private Random random = new Random();
    private int[] watermarkResIds = new int[]{2131165658, 2131165658, 2131165658, 2131165658, 2131165658,
            2131165658, 2131165658};

    /**
     * 水印
     *
     @param data 原图的二进制数据callback
     @param b 原图
     @param tempFile 用来保存原图MetaData的临时file
     @param hasDateStamp 是否有日期水印
     @return 返回带有水印的图
     */
    final Bitmap addWatermark(byte[] data, Bitmap b, File tempFile, boolean hasDateStamp) {

        // Decoded as in the other steps; the logo is drawn on a new ARGB_8888 copy, so b itself is
        // left unchanged.
        if (b == null) {
            b = decodeBitmap(data, true);
            if (b == null) {
                if (activity != null) {
                    try {
                        ToastUtil.makeToast(activity, activity.getResources().getString(2131493037)).show();
                    } catch (Exception e) {
                    }
                }
            }

            if (b != null) {
                b = applyExifOrientation(b, data, tempFile);
            }
        }

        if (b != null) {
            int w = b.getWidth();
            int h = b.getHeight();

            final float scale_1 = (float) (w < h ? w : h) / 288.0f;
            int font_size_1 = (int) (12 * scale_1 + 0.5f);
            int offset_x_1 = (int) (8 * scale_1 + 0.5f);


            Bitmap watermarkBitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), watermarkResIds[random.nextInt
                    (7)]);
            // The logo is a square three fonts wide: 3000 × 4000 gives a 125 px font and a 375 px
            // logo.
            int watermarkWidth = font_size_1 * 3;
            watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, watermarkWidth, watermarkWidth, true);

            Bitmap watermarkedBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap
                    .Config.ARGB_8888);
            Canvas canvas = new Canvas(watermarkedBitmap);
            canvas.drawBitmap(b, 0, 0, null);
            // With a stamp the logo sits a font height plus 5 dp above the bottom, clearing the
            // text; without one, half a font. Example without a stamp on 3000 × 4000: rect (2542,
            // 3563, 2917, 3938).
            if (hasDateStamp) {
                canvas.drawBitmap(watermarkBitmap, null, new RectF(canvas.getWidth() -
                        watermarkBitmap.getWidth() - offset_x_1, canvas.getHeight() -
                        watermarkBitmap.getHeight() - font_size_1 - DimenUtil.dp2px(MyApplication
                                .getInstance(), 5F), canvas.getWidth() - offset_x_1, canvas
                        .getHeight() - font_size_1 - DimenUtil.dp2px(MyApplication.getInstance(), 5F)), null);
            } else {
                canvas.drawBitmap(watermarkBitmap, null, new RectF(canvas.getWidth() -
                        watermarkBitmap.getWidth() - offset_x_1, canvas.getHeight() -
                        watermarkBitmap.getHeight() - font_size_1 / 2, canvas.getWidth() -
                        offset_x_1, canvas.getHeight() - font_size_1 / 2), null);
            }

            b = watermarkedBitmap;
        }

        return b;
    }


    /**
     * 按照EXIF方向旋转图片
     *
     @param data 原图的二进制数据callback
     @return 旋转后的图, 无需旋转时返回原图
     */
    static Bitmap applyExifOrientation(Bitmap b, byte[] data, File mTempFile) {
        InputStream in_4 = null;
        try {

            ExifInterface exif;
            // ExifInterface reads a stream only from API 24 (N); older versions need the temp
            // file, and without one b is returned as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                in_4 = new ByteArrayInputStream(data);
                exif = new ExifInterface(in_4);
            } else {
                if (mTempFile != null) {
                    exif = new ExifInterface(mTempFile.getAbsolutePath());
                } else {

                    return b;
                }
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            boolean needsRotation = false;
            int exifOrientation = 0;
            // Only the three pure rotations are handled; flipped and transposed orientations leave
            // the picture unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifOrientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifOrientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifOrientation = 270;
                    break;
            }
            if (exifOrientation != 0) {
                needsRotation = true;
            }

            if (needsRotation) {
                Matrix m = new Matrix();
                m.postRotate(exifOrientation);

                Bitmap newBitmap =
                        Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

                // The input is recycled when a rotated copy was made, so callers must use the
                // returned bitmap.
                if (newBitmap != b) {
                    b.recycle();
                    b = newBitmap;
                }
            }
        } catch (IOException ioe) {


        } catch (NoClassDefFoundError e) {

        } finally {
            if (in_4 != null) {
                try {
                    in_4.close();
                } catch (IOException ex) {
                }
            }
        }

        return b;
    }

    /**
     * Decodes every shot on its own thread and waits for all; the shot at index is decoded
     * mutable. An interrupt or any failed decode recycles what was decoded and returns null; an
     * empty list gives an empty result.
     */
    private static List<Bitmap> decodeBitmapsParallel(List<byte[]> images, int index) {
        BitmapFactory.Options mutableOptions = new BitmapFactory.Options();
        mutableOptions.inMutable = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = false;
        if (Build.VERSION.SDK_INT <= 19) {
            mutableOptions.inPurgeable = true;
            options.inPurgeable = true;
        }

        DecodeThread[] threads = new DecodeThread[images.size()];
        for (int i = 0; i < images.size(); i++) {
            threads[i] = new DecodeThread(i == index ? mutableOptions : options, images.get(i));
        }

        for (int i = 0; i < images.size(); i++) {
            threads[i].start();
        }

        boolean joinedCorrectly = true;
        try {
            for (int i = 0; i < images.size(); i++) {
                threads[i].join();
            }
        } catch (InterruptedException e) {
            joinedCorrectly = false;
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        // Collection stops at the first null, which marks the whole burst failed.
        for (int i = 0; i < images.size() && joinedCorrectly; i++) {
            Bitmap bitmap = threads[i].result;
            if (bitmap == null) {
                joinedCorrectly = false;
            }
            bitmaps.add(bitmap);
        }

        if (!joinedCorrectly) {
            for (int i = 0; i < images.size(); i++) {
                if (threads[i].result != null) {
                    if (!threads[i].result.isRecycled()) {
                        threads[i].result.recycle();
                        threads[i].result = null;
                    }
                }
            }
            bitmaps.clear();
            return null;
        }

        return bitmaps;
    }

    /**
     * Reused between reads. prepareSnapshot must be called first, and again whenever the view size
     * changes, so the bitmap matches the buffer copied into it.
     */
    private Bitmap snapshotBitmap;

    public void prepareSnapshot() {
        snapshotBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Render thread only. Returns the same bitmap each time, overwritten by the next read, with
     * rows upside down; flipVertical returns an upright copy.
     */
    public Bitmap readSnapshot() {
        frameBuffer.bind();
        IntBuffer buffer = IntBuffer.allocate(viewWidth * viewHeight);
        GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        snapshotBitmap.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return snapshotBitmap;
    }

    /**
     * Returns a new, vertically flipped copy; the input is left as is.
     */
    public Bitmap flipVertical(Bitmap bitmap) {
        return Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flipMatrix, true );
    }

    /**
     * Drops references only: the camera keeps running and no GL objects are freed, though
     * mediaRecorder is released. onDrawFrame calls glRenderer without a null check, so drawing
     * must have stopped before this runs.
     */
    public void release() {


        if (activity != null) {
            activity = null;
        }

        if (context != null) {
            context = null;
        }
        if (glRenderer != null) {

            glRenderer = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception e) {
            }

            mediaRecorder = null;
        }
        if (captureHandler != null) {

            captureHandler = null;
        }

        if (surfaceTarget != null) {
            surfaceTarget = null;
        }

        if (hdrProcessor != null) {
            hdrProcessor = null;
        }
        if (outputFilter != null) {

            outputFilter = null;
        }
        if (resultListener != null) {

            resultListener = null;
        }

    }

    /** Drops the face effect: the empty renderer takes its place through the change-renderer command. */
    public void clearEffects() {
        enqueueCommand(CO_ENGINE_CHANGE_RENDERER, new EmptyRenderer(), null);
        // Asks for a frame so the command runs even when nothing else triggers a draw.
        requestRender();
    }

    /**
     * Runs the runnable on the GL thread once the given number of frames have been drawn. Each
     * step waits for the start of the next frame (the command queue): put back on the end-of-frame
     * queue it would run in the same drain.
     */
    public void runAfterFrames(final int frames, final Runnable runnable) {
        // Example with frames = 3: the posted runnable at the end of frame 1 queues a command; at
        // the start of frame 2 it calls runAfterFrames(2), whose runnable at the end of frame 2
        // queues another; at the start of frame 3 runAfterFrames(1) posts runnable, which runs at
        // the end of frame 3. Values of 1 or less run at the end of the next frame.
        postRunnable(frames <= 1 ? runnable : new Runnable() {
            @Override
            public void run() {
                enqueueCommand(CO_MAIN_THREAD_RUNNABLE, new Runnable() {
                    @Override
                    public void run() {
                        runAfterFrames(frames - 1, runnable);
                    }
                }, null);
            }
        });
        // Each step asks for a frame, so the chain keeps moving on a view that draws only on
        // request.
        requestRender();
    }
}
