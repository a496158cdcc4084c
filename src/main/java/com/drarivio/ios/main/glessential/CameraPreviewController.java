/*
 * Ties the GL camera preview to the camera, the renderer and the on-screen overlays, and turns
 * touches into zoom, focus, tilt-shift and mode-switch actions. The constructor builds the
 * renderer and the CameraPreview and routes render requests and size changes back to the GL view.
 * It also installs pinch, touch, click and long-click handlers that feed the ring and line helpers
 * and the listener interfaces declared at the end. Focus runs through focusState and one delayed
 * reset task on the handler: triggerAutoFocus may swap a continuous mode for auto, the autofocus
 * callback records the result, and the task restores the selected mode three seconds later.
 * Recording starts by building the renderer's record helper and encoders, and ends in
 * stopRecording, which is also where a failed start ends up.
 */
package com.drarivio.ios.main.glessential;

import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.base.common.rate.AppConfig;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.b;
import com.blankj.utilcode.util.l;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.encoder.AudioCaptureListener;
import com.drarivio.ios.main.encoder.GLRecordHelper;
import com.drarivio.ios.main.encoder.MediaVideoEncoder;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.ui.CameraSurfaceHelper;
import com.drarivio.ios.main.ui.CoolCanvasView;
import com.drarivio.ios.main.ui.FocusRingDrawer;
import com.drarivio.ios.main.ui.MainCameraActivity;
import com.drarivio.ios.main.ui.MyApplication;
import com.drarivio.ios.main.ui.module.CollageMaskView;
import com.drarivio.ios.main.ui.module.LineView;
import com.drarivio.ios.main.ui.module.RoundView;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.FileUtil;
import com.drarivio.ios.main.util.FormatUtils;
import com.drarivio.ios.main.util.LineFocusHelper;
import com.drarivio.ios.main.util.RingFocusHelper;
import com.drarivio.ios.main.util.ScreenUtil;
import com.drarivio.ios.main.util.TextureUtils;
import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CameraPreviewController {
	public CoolCanvasView canvasView;
	public RingFocusHelper ringFocusHelper;
	public ScaleGestureDetector scaleDetector;
	public LineFocusHelper lineFocusHelper;
	public Matrix previewMatrix = new Matrix();
	public long recordStartTime;
	public FocusRingDrawer focusIndicatorView;
	/**
	 * Maps camera focus coordinates to view pixels; updateFocusMatrix rebuilds it from scratch.
	 */
	public Matrix focusMatrix = new Matrix();
	public long elapsedTime;
	private boolean aeLockActive;
	/**
	 * -1 means no focus result is being timed; otherwise it holds the time of the last success or
	 * failure, or of a touch focus made without autofocus.
	 */
	public long focusStartTime = -1L;
	/**
	 * Time of the last single-finger touch-down; compared with IndicatorState.lastUpdateTime to
	 * debounce mode-switch drags.
	 */
	long lastTouchTime = System.currentTimeMillis();
	/**
	 * Zoom ratios in hundredths, indexed by the camera's zoomTarget, so an entry of 250 reads as
	 * 2.5x in getZoomRatio.
	 */
	public List<Integer> zoomValues;
	public List<String> colorEffects;
	public List<String> supportedSceneModes;
	public List<String> antibandingModes;
	public FrameLayout container;
	public List<String> flashModes;
	public List<String> whiteBalanceModes;
	public boolean touchFocusEnabled;
	public List<Camera.Size> previewSizes;
	private final CameraSurfaceHelper cameraSurfaceHelper;
	public float zoomRatio;
	public List<String> supportedIsoValues;
	/** Exposure compensation step in EV, from the camera. */
	public float pinchStep;
	public boolean faceDetectionSupported;
	/**
	 * Set while a pinch is active and cleared on the next single-finger touch-down; while set,
	 * lifts and drags are not read as taps, swipes or mode switches. Being static, it is shared by
	 * every instance.
	 */
	public static boolean scaling;
	public CollageMaskView collageMaskView;
	public List<String> focusModes;
	public MainCameraActivity activity;
	public boolean enabled = true;
	public List<Camera.Size> pictureSizes;
	/**
	 * Latest copy of the detected faces, written by SceneArrayUpdater; releaseCamera sets it back
	 * to null.
	 */
	public static CameraPreview.FaceInfo[] sceneArray;
	public int previewWidth;
	public int previewHeight;

	public int pictureWidth;
	public int pictureHeight;
	public int zoomIndex;
	public CameraPreview cameraManager;
	public boolean autoFocusSupported;
	public boolean pictureSizeSupported;
	/**
	 * Index into focusModes of the selected mode, -1 while none has been chosen.
	 */
	public int focusModeIndex = -1;
	public GLRender renderer;
	public GLRootView glView;
	public TouchListener touchListener;
	private static final int FOCUS_NONE = 3;
	private static final int FOCUS_SUCCESS = 1;
	public int flashIndex;
	public boolean aeLockSupported;
	public boolean aeLocked;

	public int brightnessLevel;
	/**
	 * Set when triggerAutoFocus swaps a continuous mode for auto; the delayed reset task restores
	 * the selected mode only while it is set.
	 */
	boolean focusResetPending;
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that builds the
	 * controller; focusResetTask runs there.
	 */
	private final Handler handler = new Handler();

	public volatile int busyState = 0;

	public boolean flashSupported;
	public boolean zoomSupported;
	/**
	 * Position of the last pass-through touch-down, the origin for swipe, tap and drag distances.
	 */
	private float touchDownX;
	private float touchDownY;

	public GestureListener gestureListener;
	public SceneListener sceneListener;

	/**
	 * The one tracked reset task; cancelPendingFocus removes it from the handler.
	 */
	private Runnable focusResetTask;

	/**
	 * Order matters here. The GL context version and config chooser are set before setRenderer, as
	 * GLSurfaceView requires. In a FrameLayout later children draw on top, so the ring and line
	 * overlays added last sit above the canvas and collage views.
	 */
	public CameraPreviewController(MainCameraActivity mainActivity, GLRootView rootView) {
		this.glView = rootView;
		this.activity = mainActivity;
		this.canvasView = new CoolCanvasView(mainActivity.getApplicationContext(), this);
		this.cameraSurfaceHelper = new CameraSurfaceHelper();
		// Starts invisible (4 is View.INVISIBLE) until the first size change gives it an aspect
		// ratio and shows it.
		this.canvasView.setVisibility(4);
		this.container = (FrameLayout) mainActivity.findViewById(R.id.main_camera_container);
		this.focusIndicatorView = new FocusRingDrawer(mainActivity);
		this.container.addView(this.canvasView);
		this.collageMaskView = new CollageMaskView(mainActivity);
		this.container.addView(this.collageMaskView);
		if (this.glView != null) {
			// OpenGL ES 2 with 8-bit RGBA, a 16-bit depth buffer and no stencil.
			this.glView.setEGLContextClientVersion(2);
			this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		}
		this.cameraManager = new CameraPreview(this.activity);
		// The view renders only when dirty, so each camera request here turns into exactly one GL
		// redraw.
		this.cameraManager.host = new RenderRequestListener() {
			@Override
			public final void onRenderRequested() {
				if (glView != null) {
					glView.requestRender();
				}
			}
		};
		// View changes are posted with runOnUiThread, so the callback can come from any thread.
		// Both views take the preview's width:height ratio, fill the parent's width and wrap their
		// height.
		this.cameraManager.sizeListener = new SizeChangeListener() {
			@Override
			public final void onSizeChanged(final int width, final int height) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						if (glView != null) {
							GLRootView surface = glView;
							int ratioWidth = width;
							int ratioHeight = height;
							// Negative sizes throw before any field changes; a zero height gives
							// an infinite or NaN aspectRatio rather than an exception, since the
							// division is floating point.
							if (ratioWidth < 0 || ratioHeight < 0) {
								throw new IllegalArgumentException("Size cannot be negative.");
							}
							surface.ratioWidth = ratioWidth;
							surface.ratioHeight = ratioHeight;
							double widthValue = surface.ratioWidth;
							double heightValue = surface.ratioHeight;
							surface.aspectRatio = widthValue / heightValue;
							surface.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
							// a 16:9 preview on a screen taller than 16:9 gets shifted down by a top offset
							boolean offsetNeeded;
							// For a 1080x1920 preview the aspect is 0.5625, and 1/0.5625 =
							// 1.777... is within 0.05 of 16:9. If the two values read next are
							// 2340 and 1080, then 2340/1080 = 2.17 exceeds 16:9 by more than 0.05,
							// and topOffset = (int)(2340*0.5625 - 1080)/2 = (int)236.25/2 = 118.
							// The cast happens before the integer halving.
							if (Math.abs(1.0 / surface.aspectRatio - 1.7777777910232544) < 0.05) {
								int screenHeight = l.b();
								int screenWidth = l.a();
								double screenHeightValue = screenHeight;
								double screenWidthValue = screenWidth;
								if (screenHeightValue / screenWidthValue - 1.7777777910232544 > 0.05) {
									double aspect = surface.aspectRatio;
									surface.topOffset = (int) (screenHeightValue * aspect - screenWidthValue) / 2;
									offsetNeeded = true;
								} else {
									offsetNeeded = false;
								}
							} else {
								offsetNeeded = false;
							}
							// The listener is told the offset when one applies and 0 otherwise, so
							// a shift from an earlier ratio is undone.
							if (offsetNeeded) {
								surface.hasTopOffset = true;
								if (surface.offsetListener != null) {
									surface.offsetListener.onLayoutShift(surface.topOffset);
								}
							} else {
								surface.hasTopOffset = false;
								if (surface.offsetListener != null) {
									surface.offsetListener.onLayoutShift(0);
								}
							}
							surface.requestLayout();
						}
						if (canvasView != null) {
							CoolCanvasView canvas = canvasView;
							int ratioWidth = width;
							int ratioHeight = height;
							if (ratioWidth < 0 || ratioHeight < 0) {
								throw new IllegalArgumentException("Size cannot be negative.");
							}
							canvas.aspectWidth = ratioWidth;
							canvas.aspectHeight = ratioHeight;
							double widthValue = canvas.aspectWidth;
							double heightValue = canvas.aspectHeight;
							canvas.aspectRatio = widthValue / heightValue;
							canvas.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
							canvas.requestLayout();
							// Shown only here, once its ratio is known.
							canvasView.setVisibility(View.VISIBLE);
						}
						if ((sceneListener != null) && (glView != null)) {
							SceneListener listener = sceneListener;
							glView.getWidth();
							glView.getHeight();
						}
					}
				});
			}
		};
		// Each onScale step zooms by the scale factor minus one: a frame with factor 1.08 asks for
		// +0.08, one with 0.95 for -0.05, and no movement for 0. The readout shows getZoomRatio
		// after the change.
		this.scaleDetector = new ScaleGestureDetector(this.activity, new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public final void onScaleEnd(ScaleGestureDetector detector) {
			}

			@Override
			public final boolean onScaleBegin(ScaleGestureDetector detector) {
				// Raised at the start, so the pass-through code ignores the lift and moves of this
				// gesture.
				scaling = true;
				return true;
			}

			@Override
			public final boolean onScale(ScaleGestureDetector detector) {
				float f = detector.getScaleFactor();
				scaleGestureDone = true;
				//设定完成操作
				cameraManager.adjustZoom(f - 1.0F);
				//进行放大操作 1.0F没有任何影响
				activity.showMessage("x " + FormatUtils.formatOneDecimal(getZoomRatio()));
				//刷新UI 获得放大倍数
				scaling = true;
				return true;
			}
		});
		this.renderer = new GLRender(this.activity, this.cameraManager);
		if (this.glView != null) {
			this.glView.setRenderer(this.renderer);
			this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			this.glView.setClickable(false);
			if (Build.VERSION.SDK_INT >= 11) {
				this.glView.setPreserveEGLContextOnPause(true);
			}
			// Each event first goes to the pinch detector. When a tilt-shift mode is on and the
			// activity is neither locked nor showing the effect panel, it then goes to the ring or
			// line helper. An event the helper consumes leaves passThrough false and pushes the
			// helper's geometry to the renderer; any other event runs the single-finger swipe, tap
			// and drag logic. Every path returns true, so the view consumes all events.
			this.glView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public final boolean onTouch(View view, MotionEvent event) {
					if (scaleDetector != null) {
						scaleDetector.onTouchEvent(event);
					}

					// true when the touch is left to the swipe and tap handling below
					boolean passThrough;

					if (activity != null) {
						boolean ringMode = activity.isTiltShiftEnabled();
						passThrough = false;
						if (ringMode) {
							if (!activity.isLocked && !activity.isEffectPanelVisible()) {
								RingFocusHelper ring = ringFocusHelper;
								switch (event.getActionMasked()) {
									// ACTION_DOWN records the point; with one finger, a nonzero
									// hitTest result starts a resize and is kept as the handle.
									case 0:
										ring.lastPoint.x = event.getX();
										ring.lastPoint.y = event.getY();
										if (event.getPointerCount() == 1) {
											ring.moved = false;
											ring.downTime = System.currentTimeMillis();
											if (ring.hitTest(event) != 0) {
												ring.resizing = true;
												ring.handle = ring.hitTest(event);
												ring.lastX = event.getX();
												ring.lastY = event.getY();
											}
										}
										passThrough = true;
										break;
									// ACTION_UP: a touch that never moved recentres the ring on
									// the finger and still passes through, so it can count as a
									// tap. A finished drag or resize on a visible ring is
									// consumed, which sends the new ring to the renderer.
									case 1:
										if (ring.resizing) {
											ring.resizing = false;
										}
										if (event.getPointerCount() == 1) {
											if (!ring.moved) {
												ring.center.x = event.getX();
												ring.center.y = event.getY();
												ring.playAnimation(ring.view, ring.showAnimation, 4);
												passThrough = true;
												break;
											}
											if (ring.view.getVisibility() == 0) {
												ring.playAnimation(ring.view, ring.highlightAnimation, 1);
												ring.updateView();
												break;
											}
										}
										passThrough = true;
										break;
									case 2:
										// A lastPoint of (-1,-1) is the marker left by
										// ACTION_POINTER_UP. The first move after it only reseeds
										// the point, so lifting one of two fingers does not make
										// the ring jump.
										if (ring.lastPoint.x == -1.0F && ring.lastPoint.y == -1.0F) {
											ring.lastPoint.x = event.getX();
											ring.lastPoint.y = event.getY();
											passThrough = true;
											break;
										}
										if (event.getPointerCount() == 1) {
											ring.currentPoint.x = event.getX();
											ring.currentPoint.y = event.getY();
											if (ring.resizing) {
												if (!ring.moved) {
													ring.moved = true;
													ring.playAnimation(ring.view, ring.highlightAnimation, 2);
												}
												// The handle's corner is compared before and after
												// adding the finger's motion, and the radius scales
												// by the ratio of their distances from the centre.
												// Radius 100 with handle 4 puts the corner at
												// (+100,+100), 141.4 away; a move of (+10,+10) puts
												// it 155.6 away, a scale of 1.1, so the radius
												// becomes 110. The radius never drops below 40.
												float centerX = ring.center.x;
												float centerY = ring.center.y;
												float edgeX = ring.center.x;
												float edgeY = ring.center.y;
												if (ring.handle == 1) {
													edgeX = ring.center.x - ring.radius;
													edgeY = ring.center.y - ring.radius;
												} else if (ring.handle == 2) {
													edgeX = ring.center.x + ring.radius;
													edgeY = ring.center.y - ring.radius;
												} else if (ring.handle == 3) {
													edgeX = ring.center.x - ring.radius;
													edgeY = ring.center.y + ring.radius;
												} else if (ring.handle == 4) {
													edgeX = ring.center.x + ring.radius;
													edgeY = ring.center.y + ring.radius;
												}
												float moveX = ring.currentPoint.x - ring.lastX;
												float moveY = ring.currentPoint.y - ring.lastY;
												float oldDx = edgeX - centerX;
												float oldDy = edgeY - centerY;
												float newDx = moveX + edgeX - centerX;
												float newDy = moveY + edgeY - centerY;
												float oldDistance = (float) Math.sqrt(oldDx * oldDx + oldDy * oldDy);
												float scale = (float) Math.sqrt(newDx * newDx + newDy * newDy) / oldDistance;
												ring.radius *= scale;
												ring.radius = Math.max(ring.radius, 40.0F);
												ring.updateView();
												ring.lastX = ring.currentPoint.x;
												ring.lastY = ring.currentPoint.y;
												break;
											}
											// A drag needs movement on both axes and more than 100
											// ms since the touch-down, so a brief tap does not
											// shift the ring. Only a visible ring moves, its
											// centre shifting by the finger's delta.
											if (Math.abs(ring.currentPoint.x - ring.lastPoint.x) > 1e-08
													&& Math.abs(ring.currentPoint.y - ring.lastPoint.y) > 1e-08
													&& System.currentTimeMillis() - ring.downTime > 100L) {
												if (!ring.moved) {
													ring.moved = true;
													if (ring.view.getVisibility() == 0) {
														ring.playAnimation(ring.view, ring.highlightAnimation, 2);
													}
												}
												if (ring.view.getVisibility() == 0) {
													ring.center.x += ring.currentPoint.x - ring.lastPoint.x;
													ring.center.y += ring.currentPoint.y - ring.lastPoint.y;
													ring.lastPoint.x = ring.currentPoint.x;
													ring.lastPoint.y = ring.currentPoint.y;
													ring.updateView();
													break;
												}
											}
										}
										passThrough = true;
										break;
									// ACTION_POINTER_UP marks lastPoint as unset for the reseed
									// step in the move case.
									case 6:
										ring.lastPoint.x = -1.0F;
										ring.lastPoint.y = -1.0F;
										passThrough = true;
										break;
									default:
										passThrough = true;
										break;
								}
							} else {
								passThrough = true;
							}
						} else if (activity.isTiltLineShiftEnabled() && !activity.isLocked && !activity.isEffectPanelVisible()) {
							LineFocusHelper line = lineFocusHelper;
							int actionMasked = event.getActionMasked();
							// Same flow as the ring, except that the line grows or shrinks only
							// vertically, with handle 1 on the upper edge and handle 2 on the
							// lower one.
							if (actionMasked != 6) {
								switch (actionMasked) {
									case 0:
										line.lastPoint.x = event.getX();
										line.lastPoint.y = event.getY();
										if (event.getPointerCount() == 1) {
											line.downX = event.getX();
											line.downY = event.getY();
											line.moved = false;
											line.downTime = System.currentTimeMillis();
											if (line.hitTest(event) != 0) {
												line.resizing = true;
												line.handle = line.hitTest(event);
												line.lastX = event.getX();
												line.lastY = event.getY();
											}
										}
										passThrough = true;
										break;
									case 1:
										if (line.resizing) {
											line.resizing = false;
										}
										// An unmoved touch, or one lifted within 20 px of its
										// touch-down, replays the show animation and passes
										// through as a tap. A longer drag is consumed and sent to
										// the renderer.
										if (event.getPointerCount() == 1) {
											float upX = event.getX();
											float upY = event.getY();
											float distX = Math.abs(upX - line.downX);
											float distY = Math.abs(upY - line.downY);
											if (!line.moved) {
												line.playAnimation(line.view, line.showAnimation, 1);
												passThrough = true;
												break;
											}
											if (distX < 20.0F && distY < 20.0F) {
												line.playAnimation(line.view, line.showAnimation, 1);
												passThrough = true;
											}
											break;
										}
										passThrough = true;
										break;
									case 2:
										if (line.lastPoint.x == -1.0F && line.lastPoint.y == -1.0F) {
											line.lastPoint.x = event.getX();
											line.lastPoint.y = event.getY();
											passThrough = true;
											break;
										}
										if (event.getPointerCount() == 1) {
											line.currentPoint.x = event.getX();
											line.currentPoint.y = event.getY();
											if (line.resizing) {
												if (!line.moved) {
													line.moved = true;
													line.playAnimation(line.view, line.highlightAnimation, 2);
												}
												// The width changes by the absolute finger movement,
												// growing when the edge moves away from the centre
												// and shrinking when it moves toward it. Width 400
												// with handle 2 puts the edge 200 below the centre;
												// a 30 px move down makes it 230, farther out, so
												// the width becomes 430. The result is clamped to
												// 20%–60% of baseSize.
												float centerY = line.center.y;
												float edgeY = line.center.y;
												if (line.handle == 1) {
													edgeY = line.center.y - line.lineWidth / 2.0F;
												} else if (line.handle == 2) {
													float lineCenterY = line.center.y;
													edgeY = line.lineWidth / 2.0F + lineCenterY;
												}
												float newEdgeY = line.currentPoint.y - line.lastY + edgeY;
												float oldOffset = edgeY - centerY;
												float newOffset = newEdgeY - centerY;
												float halfChange = (newOffset - oldOffset) / 2.0F;
												float change = (float) Math.sqrt(halfChange * halfChange);
												double newSquare = newOffset * newOffset;
												double newDistance = Math.sqrt(newSquare);
												double oldSquare = oldOffset * oldOffset;
												if (newDistance > Math.sqrt(oldSquare)) {
													line.lineWidth += change * 2.0F;
												} else if (Math.sqrt(newSquare) < Math.sqrt(oldSquare)) {
													line.lineWidth -= change * 2.0F;
												}
												line.lineWidth = Math.max(line.lineWidth, line.baseSize * 0.2F);
												line.lineWidth = Math.min(line.lineWidth, line.baseSize * 0.6F);
												line.updateView();
												line.lastX = line.currentPoint.x;
												line.lastY = line.currentPoint.y;
												break;
											}
											// The whole line moves only while the finger's y is
											// more than 5 px from the line's centre; its x follows
											// the finger as well.
											if (Math.abs(line.currentPoint.y - line.center.y) > 5.0F) {
												if (!line.moved) {
													line.moved = true;
													line.playAnimation(line.view, line.showAnimation, 2);
												}
												line.currentPoint.x = event.getX();
												line.currentPoint.y = event.getY();
												line.center.x += line.currentPoint.x - line.lastPoint.x;
												line.center.y += line.currentPoint.y - line.lastPoint.y;
												line.lastPoint.x = line.currentPoint.x;
												line.lastPoint.y = line.currentPoint.y;
												line.updateView();
												break;
											}
										}
										passThrough = true;
										break;
									default:
										passThrough = true;
										break;
								}
							} else {
								line.lastPoint.x = -1.0F;
								line.lastPoint.y = -1.0F;
								passThrough = true;
							}
						} else {
							passThrough = true;
						}
					} else {
						passThrough = true;
					}

					if (passThrough) {
						if (event.getPointerCount() == 1) {
							switch (event.getAction()) {
								// Touch-down clears the pinch flag and starts a new swipe, tap or
								// drag.
								case 0: {
									scaling = false;
									touchDownX = event.getX();
									touchDownY = event.getY();
									lastTouchTime = System.currentTimeMillis();
									break;
								}
								case 1: {
									if (!scaling) {
										float upX = event.getX();
										float upY = event.getY();
										float dx = upX - touchDownX;
										float dy = upY - touchDownY;
										// Vertical swipes must exceed 124 dp plus 0.5 px, which is
										// 372.5 px at density 3. A move down (positive dy) calls
										// onSwipeRight and a move up calls onSwipeLeft, whatever
										// dx is.
										float minSwipe = MyApplication.getInstance().getResources().getDisplayMetrics().density * 31.0F
												* 4.0F + 0.5F;
										if (dy > 0.0F) {
											if (dy > minSwipe && gestureListener != null) {
												gestureListener.onSwipeRight();
											}
										} else if (-dy > minSwipe && gestureListener != null) {
											gestureListener.onSwipeLeft();
										}
										if (Math.abs(dx) < 20.0F && Math.abs(dy) < 20.0F && touchListener != null) {
											touchListener.onTap(event);
										}
									}
									break;
								}
								case 2: {
									if (!scaling && !activity.isTiltShiftEnabled() && !activity.isTiltLineShiftEnabled()) {
										float curX = event.getX();
										float curY = event.getY();
										float dx = curX - touchDownX;
										// The angle from horizontal in degrees: dx 50 and dy 30
										// give atan(0.6), about 31 degrees, so the drag qualifies.
										// With no horizontal movement the division gives infinity
										// (90 degrees) or NaN, and neither passes the test.
										double angle = Math.atan(Math.abs(curY - touchDownY) / Math.abs(curX - touchDownX)) * 180.0D / 3.141592653589793D;
										if (dx >= 40.0F && angle <= 40.0D) {
											if (gestureListener != null) {
												// The gap between this touch-down and the last
												// handled swipe selects the callback. 200 to 1000 ms
												// counts as quick, over 1000 ms as hold, and under
												// 200 ms does nothing. Writing the timestamp
												// afterwards debounces the repeated MOVE events of
												// one drag.
												// As on the mode strip: a drag to the right goes to
												// the previous mode, to the left to the next; a quick
												// repeat scrolls at once, a first drag animates.
												if (lastTouchTime - IndicatorState.lastUpdateTime >= 200L && lastTouchTime - IndicatorState.lastUpdateTime <= 1000L) {
													gestureListener.onFlingDown();
													IndicatorState.lastUpdateTime = System.currentTimeMillis();
												} else if (lastTouchTime - IndicatorState.lastUpdateTime > 1000L) {
													gestureListener.onStepDown();
													IndicatorState.lastUpdateTime = System.currentTimeMillis();
												}
											}
										} else if (dx <= -40.0F && angle <= 40.0D && gestureListener != null) {
											if (lastTouchTime - IndicatorState.lastUpdateTime >= 200L && lastTouchTime - IndicatorState.lastUpdateTime <= 1000L) {
												gestureListener.onFlingUp();
												IndicatorState.lastUpdateTime = System.currentTimeMillis();
											} else if (lastTouchTime - IndicatorState.lastUpdateTime > 1000L) {
												gestureListener.onStepUp();
												IndicatorState.lastUpdateTime = System.currentTimeMillis();
											}
										}
									}
									break;
								}
								default:
									break;
							}
						}
					} else if (activity != null) {
						// Maps the ring to the renderer's normalized coordinates: x and radius are
						// divided by the surface width and y by its height, with y flipped so that
						// 0 is the bottom. A ring at (540,480) with radius 432 on a 1080x1920
						// surface gives centre (0.5, 0.75) and radius 0.4.
						if (activity.isTiltShiftEnabled()) {
							float centerX = ringFocusHelper.center.x;
							float centerY = ringFocusHelper.center.y;
							float radius = ringFocusHelper.radius;
							GLRender render = renderer;
							float radiusRatio = radius / render.surfaceWidth;
							float xRatio = centerX / render.surfaceWidth;
							float yRatio = centerY / render.surfaceHeight;
							render.centerX = xRatio;
							render.centerY = 1.0F - yRatio;
							render.tiltRadius = radiusRatio;
							render.tiltShiftFilter.setCenter(render.centerX, render.centerY);
							render.tiltShiftFilter.radius = render.tiltRadius;
						} else if (activity.isTiltLineShiftEnabled()) {
							float centerX = lineFocusHelper.center.x;
							float centerY = lineFocusHelper.center.y;
							float width = lineFocusHelper.lineWidth;
							GLRender render = renderer;
							// The line's width is normalized by the surface height instead, so a
							// 384 px band on a 1920 px surface gives 0.2.
							float widthRatio = width / render.surfaceHeight;
							float xRatio = centerX / render.surfaceWidth;
							float yRatio = centerY / render.surfaceHeight;
							render.centerX = xRatio;
							render.centerY = 1.0F - yRatio;
							render.lineTiltRadius = widthRatio;
							render.lineTiltShiftFilter.setCenter(render.centerX, render.centerY);
							render.lineTiltShiftFilter.radius = render.lineTiltRadius;
						}
					}

					return true;
				}
			});
			// A click during a pinch is ignored, so ending a zoom does not count as an
			// interaction.
			this.glView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (scaleDetector.isInProgress()) {
						return;
					}
					if (touchListener != null) {
						touchListener.onInteraction();
					}
				}
			});
			// Returning true consumes every long press, so a long press never also fires the click
			// handler.
			this.glView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public final boolean onLongClick(View view) {
					if (scaleDetector.isInProgress()) {
						return true;
					}
					if (touchListener != null) {
						TouchListener touch = touchListener;
					}
					return true;
				}
			});
		}
		try {
			this.cameraManager.glRender = this.renderer;
		} catch (Exception e) {
		}
		// Any failure while building the overlays, out-of-memory included, is swallowed so
		// construction still finishes; fields not yet assigned at that point stay null.
		try {
			int width, height;
			// Sizes for the ring and line overlays; ScreenUtil supplies them when the first pair
			// of calls throws.
			try {
				width = l.a();
				height = l.b();
			} catch (Exception e) {
				width = ScreenUtil.getWidth();
				height = ScreenUtil.getHeight();
			}
			FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(width, height);
			ringParams.gravity = Gravity.CENTER;
			RoundView ringView = new RoundView(activity, width, height);
			ringView.setVisibility(View.GONE);
			ringView.setLayoutParams(ringParams);
			container.addView(ringView);
			ringFocusHelper = new RingFocusHelper(activity);
			RingFocusHelper ring = ringFocusHelper;
			ring.view = ringView;
			// All three animations are loaded and prepared once here; the touch handlers only
			// replay them.
			ring.showAnimation = AnimationUtils.loadAnimation(ring.context, R.anim.focus_ring_show);
			ring.hideAnimation = AnimationUtils.loadAnimation(ring.context, R.anim.focus_ring_hide);
			ring.highlightAnimation = AnimationUtils.loadAnimation(ring.context, R.anim.focus_ring_highlight);
			ring.prepareAnimation(ring.showAnimation);
			ring.prepareAnimation(ring.hideAnimation);
			ring.prepareAnimation(ring.highlightAnimation);
			FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(width, height);
			lineParams.gravity = Gravity.CENTER;
			LineView lineView = new LineView(activity, width, height);
			lineView.setVisibility(View.GONE);
			lineView.setLayoutParams(lineParams);
			container.addView(lineView);
			lineFocusHelper = new LineFocusHelper(activity);
			LineFocusHelper line = lineFocusHelper;
			line.view = lineView;
			line.highlightAnimation = AnimationUtils.loadAnimation(line.context, R.anim.focus_line_highlight);
			line.showAnimation = AnimationUtils.loadAnimation(line.context, R.anim.focus_line_show);
			line.hideAnimation = AnimationUtils.loadAnimation(line.context, R.anim.focus_line_hide);
			line.prepareAnimation(line.highlightAnimation);
			line.prepareAnimation(line.showAnimation);
			line.prepareAnimation(line.hideAnimation);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Runs the storage checks, picks the output path, prepares the recorder and encoders, and
	 * hides the capture controls. With fewer than 10 MB free it shows a toast and returns before
	 * anything starts. Any exception during setup goes through abortRecording, which ends in
	 * stopRecording.
	 */
	public final void startRecording() {
		if (ActivityGuard.isStorageFull(b.a())) {
			return;
		}
		if (MainCameraActivity.availableStorageMb < 10L) {
			try {
				if (activity != null) {
					ToastUtil.makeText(activity, "not enough storage space").show();
					return;
				}
				ToastUtil.makeText(MyApplication.getInstance(), "not enough storage space").show();
				return;
			} catch (Exception e) {
				return;
			}
		}
		// Stamped before setup, so it holds a value even when setup then fails.
		this.recordStartTime = System.currentTimeMillis();
		if (this.renderer != null) {
			GLRender renderer = this.renderer;
			try {
				// The path is a directory plus ActivityGuard.getTimeStamp(): the activity's chosen
				// save location when an activity is attached, otherwise one of two DCIM folders
				// chosen by AppConfig.
				if (renderer.activity != null) {
					renderer.tempPath = FileUtil.getOutputDir(ActivityGuard.resolveDirectory(renderer.activity.orientationHelper.getSaveLocation()).getPath()).getAbsolutePath() + ActivityGuard.getTimeStamp();
				} else if (AppConfig.isCameraFolderEnabled()) {
					renderer.tempPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + ActivityGuard.getTimeStamp();
				} else {
					renderer.tempPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "os13 camera" + ActivityGuard.getTimeStamp();
				}
				if (renderer.activity != null) {
					MainCameraActivity activity = renderer.activity;
					// Mode index 1 keeps the flash button enabled with a new image and later
					// broadcasts that pausing is allowed; any other mode disables the flash button
					// and the preview image.
					if (IndicatorState.getCurrentIndex() == 1) {
						if (activity.flashToggleButton != null) {
							activity.flashToggleButton.setImageResource(R.drawable.whiteball1);
						}
					} else {
						if (activity.flashToggleButton != null) {
							activity.flashToggleButton.setEnabled(false);
						}
						if (activity.previewImage != null) {
							activity.previewImage.setEnabled(false);
						}
					}
					if (activity.hintView != null) {
						activity.hintView.setVisibility(View.GONE);
					}
					if (activity.indicatorView != null) {
						activity.indicatorView.setVisibility(View.GONE);
					}
					if (activity.sideControls != null) {
						activity.sideControls.setVisibility(View.GONE);
					}
					if (activity.zoomSeekBar != null) {
						activity.zoomSeekBar.setVisibility(View.GONE);
					}
					activity.hideControls();
					int rotation = renderer.activity.orientationManager.rotationOffset;
					renderer.captureHandler = new GLRecordHelper(renderer.tempPath);
					GLRecordHelper recorder = renderer.captureHandler;
					recorder.orientation = rotation;
					recorder.muxer.setOrientationHint(recorder.orientation);
					// The video size follows the GL surface only once that surface has a positive
					// size; otherwise the helper's own values stand.
					if (renderer.surfaceWidth > 0 && renderer.surfaceHeight > 0) {
						recorder.videoWidth = renderer.surfaceWidth;
						recorder.videoHeight = renderer.surfaceHeight;
					}
					// The encoders are not kept here; the steps below reach them through the
					// helper's videoEncoder and audioEncoder fields and skip any that is null.
					// Both are prepared before either starts.
					new MediaVideoEncoder(renderer.captureHandler, renderer.encoderListener, renderer.frontCamera);
					new AudioCaptureListener(renderer.captureHandler, renderer.encoderListener);
					GLRecordHelper preparing = renderer.captureHandler;
					if (preparing.videoEncoder != null) {
						preparing.videoEncoder.prepare();
					}
					if (preparing.audioEncoder != null) {
						preparing.audioEncoder.prepare();
					}
					GLRecordHelper starting = renderer.captureHandler;
					if (starting.videoEncoder != null) {
						starting.videoEncoder.startRecording();
					}
					if (starting.audioEncoder != null) {
						starting.audioEncoder.startRecording();
					}
					if (IndicatorState.getCurrentIndex() == 1) {
						LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("enable_pause_record_video"));
					}
				}
			} catch (IOException e) {
				MainCameraActivity owner = renderer.activity;
				abortRecording(renderer);
				return;
			} catch (RuntimeException e) {
				MainCameraActivity owner = renderer.activity;
				abortRecording(renderer);
				return;
			} catch (Exception e) {
				MainCameraActivity owner = renderer.activity;
				abortRecording(renderer);
				return;
			}
		}
		// Reached only when setup did not throw; a failed setup returns earlier, after
		// stopRecording has already broadcast start_sleep_timer.
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("stop_sleep_timer"));
		if (!MyApplication.sleepTimerEnabled) {
			MyApplication.getInstance();
			return;
		}
		MyApplication.getInstance();
	}

	/**
	 * A recording that could not start lets go of its encoders and file, and then stops as a stop
	 * with nothing recorded does: the controls come back and the failure is shown.
	 */
	private void abortRecording(GLRender renderer) {
		GLRecordHelper recorder = renderer.captureHandler;
		renderer.captureHandler = null;
		if (recorder != null) {
			recorder.stopRecording();
			recorder.muxer.release();
		}
		stopRecording();
	}

	/**
	 * Clears the recording flag and elapsed time, broadcasts end_record_video, calls the
	 * renderer's takePicture, and then restarts the sleep timer. Nothing happens when
	 * TextureUtils.isInvalidKey(b.a()) returns true.
	 */
	public final void stopRecording() {
		if (TextureUtils.isInvalidKey(b.a())) {
			return;
		}

		activity.isRecordingVideo = false;
		elapsedTime = 0L;
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("end_record_video"));
		if (this.renderer != null) {
			this.renderer.takePicture();
		}
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("start_sleep_timer"));
	}

	/**
	 * Records a focus result. With the second flag set, the state becomes FOCUS_NONE and no time
	 * is kept. Otherwise it becomes FOCUS_SUCCESS or FOCUS_FAILED according to the first flag and
	 * is stamped with the current time. The first parameter shadows the aeLockActive field and
	 * only picks the result.
	 */
	public final void setFocusMode(boolean aeLockActive, boolean savePreference) {
		if (savePreference) {
			this.focusState = FOCUS_NONE;
		} else {
			this.focusState = aeLockActive ? FOCUS_SUCCESS : FOCUS_FAILED;
			this.focusStartTime = System.currentTimeMillis();
		}

		//只有focus_mode_auto模式启用超时重置机制
		if ((getCurrentFocusMode() != null) && (cameraManager.getFocusModeName().equals("focus_mode_auto"))){
			focusResetTask = new Runnable() {
				@Override
				public final void run() {
					// The task clears its own handle first, so a later cancelPendingFocus does not
					// try to remove a task that has already run.
					focusResetTask = null;
					String currentFocusModeName = getCurrentFocusMode();
					if ((cameraManager != null) && (currentFocusModeName != null) && (!cameraManager.getFocusModeName().equals(currentFocusModeName))) {
						if ((isFocusModeSupported("focus_mode_continuous_picture")) && (focusResetPending)) {
							focusResetPending = false;
							cameraManager.cancelAutoFocus();
							focusState = FOCUS_NONE;
							try {
								// focusResetPending is already cleared by this point, so an
								// exception here is swallowed and the task does not retry.
								cameraManager.setFocusMode(currentFocusModeName);
							} catch (RuntimeException e) {
								MyApplication.getInstance();
								e.getMessage();
							}
						}
					}
				}
			};
			handler.postDelayed(focusResetTask, 3000L);
		}

		// Only for real results: the reset calls from setFocusMode(String, boolean) and
		// toggleAeLock cancel autofocus themselves before calling in.
		if ((autoFocusSupported) && (!savePreference) && (cameraManager != null)) {
			cameraManager.cancelAutoFocus();
		}
	}

	/**
	 * Drops any pending reset task and all focus feedback; the moving indicator is switched off
	 * only if it was on, and then the indicator stops.
	 */
	public final void cancelFocus() {
		cancelPendingFocus();
		focusStartTime = -1L;
		focusState = FOCUS_NONE;
		if (aeLockActive) {
			aeLockActive = false;
			focusIndicatorView.startFocus(false);
		}
		focusIndicatorView.stopFocus();
	}

	private static final int FOCUS_STATIC = 0;
	private static final int FOCUS_FAILED = 2;

	/**
	 * 0 (FOCUS_STATIC) while an autofocus request is in flight, 1 (FOCUS_SUCCESS) after a success
	 * or a touch focus without autofocus, 2 (FOCUS_FAILED) after a failure, and 3 (FOCUS_NONE)
	 * when there is no focus feedback.
	 */
	public int focusState = FOCUS_NONE;

	/**
	 * Camera focus coordinates run from -1000 to 1000 on each axis. The matrix flips y for the
	 * front camera, rotates by the preview orientation, scales 2000 units to the view size and
	 * moves the origin to the view's centre. On a 1080-wide view with no rotation, x = 1000
	 * becomes 1000 * 0.54 + 540 = 1080, the right edge, and x = 0 maps to the centre.
	 */
	public final void updateFocusMatrix() {
		this.focusMatrix.reset();
		boolean mirrored = this.renderer.frontCamera;
		this.focusMatrix.setScale(1.0F, mirrored ? -1.0F : 1.0F);
		int previewOrientation = this.cameraManager.previewOrientation;
		//修改转向
		this.focusMatrix.postRotate(previewOrientation);
		// Without a view, only the flip and the rotation are set.
		if (this.glView != null) {
			this.focusMatrix.postScale(this.glView.getWidth() / 2000.0F, this.glView.getHeight() / 2000.0F);
			this.focusMatrix.postTranslate(this.glView.getWidth() / 2.0F, this.glView.getHeight() / 2.0F);
		}
	}
	private boolean scaleGestureDone;
	private long autoFocusStartTime = -1L;

	private static final String AUTO_FOCUS = "focus_mode_auto";
	//执行autoFocus聚焦 聚焦主函数
	public final void triggerAutoFocus() {
		if (this.cameraManager != null) {
			// Removes a reset task left by an earlier result, so it cannot swap the mode back in
			// the middle of this request.
			cancelPendingFocus();
			if ((this.cameraManager.isContinuousFocus()) && (isFocusModeSupported(AUTO_FOCUS))) {
				this.cameraManager.setFocusMode(AUTO_FOCUS);
				this.focusResetPending = true;
			}
			if (this.cameraManager.isAutoFocus()) {
				this.focusState = FOCUS_STATIC;
				this.focusStartTime = -1L;
				this.autoFocusStartTime = System.currentTimeMillis();
				// Any earlier request is cancelled before the new one starts.
				cameraManager.cancelAutoFocus();
				Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
					@Override
					public final void onAutoFocus(boolean succeeded, Camera camera) {
						setFocusMode(succeeded, false);
					}
				};
				cameraManager.autoFocus(autoFocusCallback);
				return;
			}
			if (this.touchFocusEnabled) {
				this.focusState = FOCUS_SUCCESS;
				this.focusStartTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * These three checks read focusState as 1, 2 and 0 respectively.
	 */
	public final boolean isFocusAuto() {
		return focusState == FOCUS_SUCCESS;
	}

	public final boolean isFocusContinuous() {
		return focusState == FOCUS_FAILED;
	}

	public final boolean isFocusPending() {
		return focusState == FOCUS_STATIC;
	}


	/**
	 * Resets the moving indicator, then listens for focus movement only in continuous-picture mode
	 * while the activity is not locked; in every other case the listener is removed. Here
	 * aeLockActive tracks whether the lens is moving, and the indicator is updated only when that
	 * changes.
	 */
	public final void applyFocusMode() {
		if (this.aeLockActive) {
			this.aeLockActive = false;
			this.focusIndicatorView.startFocus(false);
		}
		String currentFocusMode;
		if (this.focusModeIndex != -1) {
			currentFocusMode = this.focusModes.get(this.focusModeIndex);
		} else {
			currentFocusMode = null;
		}
		if ((this.cameraManager != null) && (currentFocusMode != null) && (currentFocusMode.equals("focus_mode_continuous_picture")) && (!activity.isLocked)) {
			this.cameraManager.setAutoFocusMoveListener(new CameraPreview.FocusMoveListener() {
				@Override
				public final void onAutoFocusMoving(boolean start) {
					if (start != aeLockActive) {
						aeLockActive = start;
						if (focusIndicatorView != null) {
							focusIndicatorView.startFocus(start);
						}
					}
				}
			});
			return;
		}
		if (this.cameraManager != null) {
			this.cameraManager.setAutoFocusMoveListener(null);
		}
	}

	/**
	 * False while the camera's modes are not yet known.
	 */
	final boolean isFocusModeSupported(String mode) {
		if (this.focusModes != null) {
			return this.focusModes.indexOf(mode) != -1;
		}
		return false;
	}

	public final void releaseCamera() {
		if (this.autoFocusSupported) {
			this.cameraManager.startFaceDetection();
			sceneArray = null;
		}
	}

	/**
	 * Does nothing when no task is pending.
	 */
	private void cancelPendingFocus() {
		if (focusResetTask != null) {
			handler.removeCallbacks(focusResetTask);
			focusResetTask = null;
		}
	}

	/** Whether the open camera offers flash value mode ("flash_off", "flash_auto", ...). */
	public final boolean isFlashModeSupported(String mode) {
		return this.flashModes != null && this.flashModes.contains(mode);
	}

	public final boolean isSceneModeSupported(String mode) {
		if (this.supportedSceneModes != null) {
			return this.supportedSceneModes.indexOf(mode) != -1;
		}
		return false;
	}

	/**
	 * Switches the camera's focus mode in a fixed order. Autofocus is cancelled and the focus
	 * feedback reset. Any reset task is then dropped, including one the feedback reset may have
	 * just posted, and focusResetPending is cleared so no earlier swap gets undone. Next the mode
	 * is applied and the movement listener and focus areas follow it. Autofocus runs only when
	 * asked for and when the mode is not locked.
	 */
	private void setFocusMode(String focusMode, boolean syncPreview) {
		if (this.cameraManager == null) {
			return;
		}
		cameraManager.cancelAutoFocus();
		setFocusMode(false, true);
		cancelPendingFocus();
		this.focusResetPending = false;
		this.cameraManager.setFocusMode(focusMode);
		applyFocusMode();
		resetCameraParams();
		if ((syncPreview) && (!focusMode.equals("focus_mode_locked"))) {
			triggerAutoFocus();
		}
	}

	/**
	 * Returns true whenever the name is in the list, even when it is already selected and nothing
	 * changes; returns false for an unknown name or when there is no list.
	 */
	public final boolean setFocusModeByName(String name, boolean updatePreview, boolean showHint) {
		if (this.focusModes != null) {
			int index = this.focusModes.indexOf(name);
			if (index != -1) {
				setFocusModeIndex(index, updatePreview, showHint);
				return true;
			}
		}
		return false;
	}

	/**
	 * No-op when the modes are unknown or the index is already selected. The second argument only
	 * gates a label lookup; the third decides whether autofocus runs after the switch. The index
	 * must lie within focusModes or get throws.
	 */
	public final void setFocusModeIndex(int index, boolean resetLocked, boolean syncPreview) {
		if ((this.focusModes == null) || (index == this.focusModeIndex)) {
			return;
		}
		this.focusModeIndex = index;
		String currentFocusMode = this.focusModes.get(this.focusModeIndex);
		if (!resetLocked) {
			String label = lookupFocusLabel(currentFocusMode);
		}
		setFocusMode(currentFocusMode, syncPreview);
	}

	/**
	 * Finds the mode in one string array and returns the entry at the same position in the other,
	 * or null when the mode is absent, so the two arrays must line up.
	 */
	private String lookupFocusLabel(String name) {
		String[] labels = this.activity.getResources().getStringArray(R.attr.actionBarPopupTheme);
		String[] values = this.activity.getResources().getStringArray(R.attr.actionBarSize);
		for (int i = 0; i < values.length; i++) {
			if (name.equals(values[i])) {
				return labels[i];
			}
		}
		return null;
	}

	/**
	 * Null without a camera manager, without modes, or with an index of -1 or beyond the end of
	 * the list.
	 */
	public final String getCurrentFocusMode() {
		if (this.cameraManager == null) {
			return null;
		}
		if ((this.focusModes != null) && (this.focusModeIndex != -1) && (this.focusModes.size() > this.focusModeIndex)) {
			return this.focusModes.get(this.focusModeIndex);
		}
		return null;
	}

	/**
	 * Clears the focus areas and the focus feedback, and turns touch focus off;
	 * setFocusMode(String, boolean) calls it after each mode change.
	 */
	public final void resetCameraParams() {
		if (cameraManager == null) {
			return;
		}

		cameraManager.clearFocusAreas();
		touchFocusEnabled = false;
		focusState = FOCUS_NONE;
	}

	public final Pair<Integer, Integer> getPictureSize() {
		return new Pair<Integer, Integer>(Integer.valueOf(this.pictureWidth), Integer.valueOf(this.pictureHeight));
	}

	/**
	 * Milliseconds since the latest triggerAutoFocus request, or -1 if none has run; a finished
	 * focus does not reset it.
	 */
	public final long getAutoFocusElapsed() {
		if (autoFocusStartTime != -1L) {
			return System.currentTimeMillis() - autoFocusStartTime;
		}
		return -1L;
	}

	/**
	 * Does nothing unless AE lock is supported. Flips the lock flag, resets the focus feedback,
	 * then writes the flag to the camera parameters. The flag is flipped before the parameters are
	 * written, and exceptions are swallowed.
	 */
	public final void toggleAeLock() {
		if (this.cameraManager == null) {
			return;
		}
		try {
			if (this.aeLockSupported) {
				this.aeLocked = (!this.aeLocked);
				this.cameraManager.cancelAutoFocus();
				setFocusMode(false, true);
				CameraPreview preview = this.cameraManager;
				boolean locked = this.aeLocked;
				if (preview.camera != null) {
					Camera.Parameters parameters = preview.camera.getParameters();
					parameters.setAutoExposureLock(locked);
					preview.camera.setParameters(parameters);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stores a copy of each batch of faces in the static sceneArray, so later reads do not share
	 * the caller's array; an empty batch gives an empty array, not null.
	 */
	public static final class SceneArrayUpdater implements CameraPreview.FaceListener {
		@Override
		public final void onFacesDetected(CameraPreview.FaceInfo[] faces) {
			sceneArray = new CameraPreview.FaceInfo[faces.length];
			System.arraycopy(faces, 0, sceneArray, 0, faces.length);
		}
	}

	/**
	 * Converts the camera's zoom target to a ratio, so a target whose entry is 250 gives 2.5. A
	 * target past the end of the list clamps to the last entry. The result is 1.0 when the zoom
	 * values or the camera manager are missing.
	 */
	public final float getZoomRatio() {
		if (this.zoomValues == null) {
			return 1.0F;
		}
		if (this.cameraManager != null) {
			int zoomTarget = this.cameraManager.zoomTarget;
			if (this.zoomValues.size() > zoomTarget) {
				return ((Integer) this.zoomValues.get(zoomTarget)).intValue() / 100.0F;
			}
			return ((Integer) this.zoomValues.get(-1 + this.zoomValues.size())).intValue() / 100.0F;
		}
		return 1.0F;
	}

	public boolean aeLock;

	/**
	 * Showing enables the renderer's tilt shift and places the ring at the screen centre with a
	 * radius of 40% of the screen width; integer halving makes a 1081x2340 screen give (540, 1170)
	 * and radius 432.4. Hiding disables the effect and removes the ring at once, cancelling any
	 * animation. Failures are swallowed.
	 */
	public final void showFocusRing(boolean show) {
		try {
			if (show) {
				this.renderer.setTiltShiftEnabled(true);
				// The ring is placed only when a GL view exists, although the effect is enabled
				// either way.
				if (this.glView != null) {
					RingFocusHelper ring = this.ringFocusHelper;
					float centerX = ScreenUtil.getWidth() / 2;
					float centerY = ScreenUtil.getHeight() / 2;
					float radius = ScreenUtil.getWidth() * 0.4F;
					ring.center.x = centerX;
					ring.center.y = centerY;
					ring.radius = radius;
					ring.view.setCircle(centerX, centerY, radius);
					ring.view.invalidate();
					RingFocusHelper shownRing = this.ringFocusHelper;
					shownRing.playAnimation(shownRing.view, shownRing.highlightAnimation, 1);
				}
			} else {
				this.renderer.setTiltShiftEnabled(false);
				RingFocusHelper ring = this.ringFocusHelper;
				ring.view.clearAnimation();
				ring.view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Works like showFocusRing but is sized from the GL view rather than the screen: the line sits
	 * at the view's centre with a width of 40% of the view's width.
	 */
	public final void showLineFocusRing(boolean show) {
		try {
			if (show) {
				this.renderer.setLineTiltShiftEnabled(true);
				if (this.glView != null) {
					LineFocusHelper line = this.lineFocusHelper;
					float centerX = this.glView.getWidth() / 2;
					float centerY = this.glView.getHeight() / 2;
					float width = this.glView.getWidth() * 0.4F;
					line.center.x = centerX;
					line.center.y = centerY;
					line.lineWidth = width;
					line.view.setLine(centerY, width);
					line.view.invalidate();
					LineFocusHelper shownLine = this.lineFocusHelper;
					shownLine.playAnimation(shownLine.view, shownLine.highlightAnimation, 1);
				}
			} else {
				this.renderer.setLineTiltShiftEnabled(false);
				LineFocusHelper line = this.lineFocusHelper;
				line.view.clearAnimation();
				line.view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	public final void setCollageFlag(int flag) {
		if (this.collageMaskView != null) {
			this.collageMaskView.setCollageFlag(flag);
		}
	}

	/**
	 * Whether any preview size matches the named ratio within 0.05: "4x3" is near 1.333, "fs" near
	 * the screen's height/width or 16:9, and "1x1" near 1.0. A 1920x1080 size gives 1.778 and
	 * counts as "fs". Any other name matches nothing, and an unknown size list gives false.
	 */
	public final boolean hasPreviewSizeForRatio(String ratioType) {
		int screenWidth = ScreenUtil.getWidth();

		int screenHeight = ScreenUtil.getHeight();
		if (this.previewSizes != null) {
			List<Camera.Size> matchedSizes = new ArrayList<>();
			Iterator<Camera.Size> sizeIterator = this.previewSizes.iterator();
			while (true) {
				if (!sizeIterator.hasNext()) {
					break;
				}
				Camera.Size size = sizeIterator.next();
				double ratio = (double) size.width / size.height;
				switch (ratioType) {
					case "4x3":
						if (Math.abs(ratio - 1.3333333333333333D) < 0.05D) {
							matchedSizes.add(size);
						}
						break;
					case "fs":
						if (Math.abs(ratio - (double) screenHeight / screenWidth) < 0.05D
							|| Math.abs(ratio - 1.7777777777777777D) < 0.05D) {
							matchedSizes.add(size);
						}
						break;

					case "1x1":
						if (Math.abs(ratio - 1.0D) < 0.05D) {
							matchedSizes.add(size);
						}
						break;
				}
			}
			return matchedSizes.size() != 0;
		}
		return false;
	}

	/**
	 * A marker type with no methods; the size callback only checks that one is set.
	 */
	public abstract interface SceneListener {
	}

	/**
	 * The swipe methods come from vertical lifts past minSwipe, and the other four from horizontal
	 * drags: the Down pair for a drag to the right and the Up pair for a drag to the left.
	 */
	public static abstract interface GestureListener {
		public abstract void onSwipeLeft();

		public abstract void onSwipeRight();

		public abstract void onStepUp();

		public abstract void onFlingUp();

		public abstract void onStepDown();

		public abstract void onFlingDown();
	}

	/**
	 * onTap fires for a pass-through lift within 20 px of its touch-down, and onInteraction for a
	 * click made outside a pinch.
	 */
	public abstract interface TouchListener {
		public abstract void onTap(MotionEvent event);

		public abstract void onInteraction();
	}

	/**
	 * Receives the preview's width and height; the handler installed by the constructor throws on
	 * negative values.
	 */
	public abstract interface SizeChangeListener {
		public abstract void onSizeChanged(int width, int height);
	}

	/**
	 * Called from the camera side to ask the GL view for one more frame.
	 */
	public abstract interface RenderRequestListener {
		public abstract void onRenderRequested();
	}
}
