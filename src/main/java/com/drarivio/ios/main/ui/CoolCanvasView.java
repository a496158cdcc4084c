/*
 * Draws the overlay on top of the camera preview. Each pass reads the shared
 * CameraPreviewController and the MainCameraActivity reached through its focus indicator. Layers
 * are painted in order: focus ring and animation, recording time, a front-mode countdown, a beauty
 * hint, a 3x3 grid, the timer value or live countdown, face rectangles and a level crosshair. All
 * of it is skipped while cameraState.enabled is true, and any exception just ends that frame's
 * drawing. Once posted to handler, invalidateTask redraws every 100 ms so the time-based text
 * keeps moving. onMeasure locks height to width through aspectRatio when both aspect sizes are
 * set.
 */
package com.drarivio.ios.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.d;
import com.brinelin.imageeditlibrary.editimage.utils.DpConverter;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

import java.util.Locale;

public class CoolCanvasView extends View {
	/**
	 * aspectRatio is read only when aspectWidth and aspectHeight are both nonzero; it is treated
	 * as width divided by height.
	 */
	public int aspectWidth;
	public int aspectHeight;
	public double aspectRatio;
	private final int[] locationOnScreen = new int[2];
	private final CameraPreviewController cameraState;

	public final Handler handler;
	public final Runnable invalidateTask;



	public CoolCanvasView(Context context, CameraPreviewController cameraState) {
		super(context);
		this.handler= new Handler();
		this.cameraState = cameraState;
		// Calls invalidate and then re-posts itself after 100 ms, so once started it keeps
		// redrawing until removed from handler.
		this.invalidateTask=new Runnable() {
			@Override
			public void run() {
				CoolCanvasView.this.invalidate();
				CoolCanvasView.this.handler.postDelayed(this, 100);
			}
		};

	}


	@Override
	public void onDraw(Canvas canvas) {
		try {
			CameraPreviewController cameraState = this.cameraState;
			if (!cameraState.enabled) {

				int timerDuration;
				// After focusing starts (focusStartTime not -1) and the wait runs out, focusState
				// is forced to 3. The wait is 3000 ms when preference_photo_focus_shoot is on
				// (default true) and neither front nor rear mode is active, and 1000 ms otherwise.
				if (cameraState.focusState != 3) {

					SharedPreferences pre_=PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
					Boolean autosave=pre_.getBoolean("preference_photo_focus_shoot",true);

					if(autosave && !MyApplication.frontModeOn && !MyApplication.rearModeOn){
						timerDuration  =  3000;
					}else{
						timerDuration = 1000;
					}

					if (cameraState.focusStartTime != -1 && System.currentTimeMillis() > cameraState.focusStartTime + timerDuration) {
						cameraState.focusState = 3;
					}
				}

				FocusRingDrawer indicatorView = cameraState.focusIndicatorView;


				View buttonRecord = indicatorView.activity.findViewById(com.melbetor.camera.ios.icamera.R.id.lo_timer_record);

				// While recording, shows the whole seconds since recordStartTime unless the grid
				// flag is set. The record panel is hidden whenever recording stops.
				if (indicatorView.activity.isRecordingVideo) {
					CameraPreviewController cameraState2 = indicatorView.activity.previewController;
					if (!MainCameraActivity.isGridShown) {
						String timerText = FormatUtils.formatDuration((System.currentTimeMillis() - cameraState2.recordStartTime) / 1000);
						TextView textView = (TextView) indicatorView.activity.findViewById(com.melbetor.camera.ios.icamera.R.id.tv_record_time);
						textView.setText(timerText);
					}
					buttonRecord.setVisibility(View.VISIBLE);
				} else {
					buttonRecord.setVisibility(View.GONE);
				}

				// Front-mode countdown: at most once per second it shows displayTimeout in seconds
				// and takes 1000 off it, so it reads 10, 9, 8 and so on. It is reset to 10000 ms
				// on every frame where the condition is false.
				if (MyApplication.frontModeOn && (MyApplication.longPressActive    ||   MyApplication.timerEnabled)) {

					View viewstatus = indicatorView.activity.findViewById(com.melbetor.camera.ios.icamera.R.id.lo_timer_record);
					TextView textViewstatus = (TextView)indicatorView.activity.findViewById(com.melbetor.camera.ios.icamera.R.id.tv_record_time);

					viewstatus.setVisibility(View.VISIBLE);

					if (System.currentTimeMillis() - indicatorView.lastTime > 1000) {
						String abc=FormatUtils.formatDuration(indicatorView.displayTimeout / 1000);
						textViewstatus.setText(abc);
						indicatorView.lastTime = System.currentTimeMillis();
						indicatorView.displayTimeout -= 1000L;
					}
				} else {
					indicatorView.displayTimeout = 10000L;
				}

				if (!indicatorView.activity.isTiltShiftEnabled()) {
					indicatorView.drawFocusRing(canvas);
					indicatorView.drawFocusAnimation(canvas);
				}

				if (!indicatorView.activity.isTiltLineShiftEnabled()) {
					indicatorView.drawFocusRing(canvas);
					indicatorView.drawFocusAnimation(canvas);
				}

				int faceliftLevel = PreferenceManager.getDefaultSharedPreferences(indicatorView.activity).getInt("preference_beauty_facelift_level", 0);
				int enlargeEyeLevel = PreferenceManager.getDefaultSharedPreferences(indicatorView.activity).getInt("preference_beauty_bigeyes_level", 0);
				// The hint appears only in beauty mode when no beauty or filter effect is active,
				// the facelift and big-eye levels are both 0, and no capture is queued. The clip
				// keeps the text and its bitmap inside a band just above the vertical centre.
				if (indicatorView.activity.beautyMode && !MyApplication.beautyEffectActive && faceliftLevel == 0 && enlargeEyeLevel == 0 && !MyApplication.filterEffectActive && !indicatorView.activity.captureQueued) {
					float scaleDensity = indicatorView.activity.getResources().getDisplayMetrics().density;
					indicatorView.paint.setTextSize(13 * scaleDensity + 0.5f);
					indicatorView.paint.setColor(Color.WHITE);
					String textFai = indicatorView.activity.getResources().getString(2131493033);
					Rect rectBound = new Rect();
					indicatorView.paint.getTextBounds(textFai, 0, textFai.length(), rectBound);
					indicatorView.paint.setTextAlign(Paint.Align.CENTER);
					canvas.save();
					canvas.clipRect(0.0f, canvas.getHeight() / 2 - rectBound.height()-indicatorView.indicatorBitmap.getHeight() - DpConverter.dp2px(MyApplication.getAppContext(), 13.0f), canvas.getWidth(), canvas.getHeight() / 2+ 10 -DpConverter.dp2px(MyApplication.getAppContext(), 13.0f));
					canvas.drawText(textFai, canvas.getWidth() / 2, canvas.getHeight() / 2 - DpConverter.dp2px(MyApplication.getAppContext(), 13.0f), indicatorView.paint);
					canvas.drawBitmap(indicatorView.indicatorBitmap, (canvas.getWidth() - indicatorView.indicatorBitmap.getWidth()) / 2,  canvas.getHeight() / 2 -rectBound.height() - indicatorView.indicatorBitmap.getHeight()-10 - DpConverter.dp2px(MyApplication.getAppContext(), 13.0f), indicatorView.paint);
					canvas.restore();
				}


				String type = PreferenceManager.getDefaultSharedPreferences(indicatorView.activity).getString("preference_grid", "preference_grid_none");

				int width = canvas.getWidth();
				int height = canvas.getHeight();

				// For any IndicatorState index other than 3, the grid lines span the full view. At
				// index 3 without a 1x1 preview size, the two horizontal lines are raised by
				// d.a(50.0f) and d.a(90.0f).
				if (IndicatorState.getCurrentIndex() != 3) {
					if (type.equals("preference_grid_3x3")) {
						indicatorView.paint.setColor(0x80FFFFFF);

						canvas.drawLine((float) width / 3.0f, 0.0f, (float) width / 3.0f, height, indicatorView.paint);
						canvas.drawLine((float) width / 3.0f * 2.0f, 0.0f, (float) width / 3.0f * 2.0f, height, indicatorView.paint);
						canvas.drawLine(0.0f, (float) height / 3.0f, width, (float) height / 3.0f, indicatorView.paint);
						canvas.drawLine(0.0f, (float) height / 3.0f * 2.0f, width, (float) height / 3.0f * 2.0f, indicatorView.paint);
					}
				} else {
					if (type.equals("preference_grid_3x3")) {
						indicatorView.paint.setColor(0x80FFFFFF);
						if (indicatorView.activity.previewController.hasPreviewSizeForRatio("1x1")) {
							canvas.drawLine((float) width / 3.0f, 0.0f, (float) width / 3.0f, height, indicatorView.paint);
							canvas.drawLine((float) width / 3.0f * 2.0f, 0.0f, (float) width / 3.0f * 2.0f, height, indicatorView.paint);
							canvas.drawLine(0.0f, (float) height / 3.0f, width, (float) height / 3.0f, indicatorView.paint);
							canvas.drawLine(0.0f, (float) height / 3.0f * 2.0f, width, (float) height / 3.0f * 2.0f, indicatorView.paint);
						} else {
							canvas.drawLine((float) width / 3.0f, 0.0f, (float) width / 3.0f, height, indicatorView.paint);
							canvas.drawLine((float) width / 3.0f * 2.0f, 0.0f, (float) width / 3.0f * 2.0f, height, indicatorView.paint);
							canvas.drawLine(0.0f, ((float) height / 3.0f) - d.a(50.0f), width, ((float) height / 3.0f) - d.a(50.0f), indicatorView.paint);
							canvas.drawLine(0.0f, ((float) height / 3.0f * 2.0f) - d.a(90.0f), width, ((float) height / 3.0f * 2.0f) - d.a(90.0f), indicatorView.paint);
						}
					}
				}

				int tv_size = 60;
				float scaleDensity = indicatorView.activity.getResources().getDisplayMetrics().density;
				SharedPreferences pre2 = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
				final String timer_ = pre2.getString("preference_timer", "0");

				// Shows the configured timer value as a static preview only when the preference is
				// not "0" and no long press, recording or countdown is under way.
				if (!MyApplication.longPressActive && !indicatorView.activity.isRecordingVideo && !indicatorView.activity.isTimerCountingDown() && !timer_.equals("0")) {
					indicatorView.paint.setColor(0x80FFFF00);
					indicatorView.paint.setTextSize(tv_size * scaleDensity + 0.5f);
					indicatorView.paint.setTextAlign(Paint.Align.CENTER);
					Rect rectBound = new Rect();
					indicatorView.paint.getTextBounds(timer_, 0, timer_.length(), rectBound);
					canvas.save();
					canvas.clipRect(0, canvas.getHeight() / 2 - d.a(50.0f)  - rectBound.height() - 10, canvas.getWidth(), canvas.getHeight() / 2 - d.a(50.0f) + 10);
					canvas.drawText(timer_, canvas.getWidth() / 2, canvas.getHeight() / 2 - d.a(50.0f), indicatorView.paint);
					canvas.restore();
				}


				if (indicatorView.activity.isTimerCountingDown()) {
					// Rounds the remaining time up to whole seconds: 2001 ms gives 3, 1000 ms
					// gives 1, and 0 ms or less gives 0, which draws nothing.
					long timerCounter = (indicatorView.activity.lastCaptureTime - System.currentTimeMillis() + 999) / 1000;
					if (timerCounter > 0) {
						indicatorView.paint.setColor(indicatorView.activity.getResources().getColor(R.color.camera_face_and_timer));
						indicatorView.paint.setTextSize(60 * scaleDensity + 0.5f);
						indicatorView.paint.setTextAlign(Paint.Align.CENTER);
						String toBeDrawn;
						int minutes, seconds;

						// Under a minute the plain number is drawn. Otherwise it is h:mm:ss, so
						// 3725 seconds becomes 1:02:05.
						if (timerCounter < 60) {
							toBeDrawn = String.valueOf(timerCounter);
						} else {
							seconds = (int) (timerCounter % 60);
							minutes = (int) ((timerCounter / 60) % 60);
							toBeDrawn = (timerCounter / 3600) + ":" + String.format(Locale.getDefault(), "%02d", minutes) + ":" + String.format(Locale.getDefault(), "%02d", seconds);
						}

						Rect rectBound = new Rect();
						indicatorView.paint.getTextBounds(toBeDrawn, 0, toBeDrawn.length(), rectBound);

						canvas.save();
						canvas.clipRect(0, canvas.getHeight() / 2 - d.a(50.0f)  - rectBound.height() - 10, canvas.getWidth(), canvas.getHeight() / 2 - d.a(50.0f) + 10);
						canvas.drawText(toBeDrawn, canvas.getWidth() / 2, canvas.getHeight() / 2 - d.a(50.0f), indicatorView.paint);
						canvas.restore();
					}
				}
				indicatorView.drawFaceRects(canvas);

				Boolean pos_;
				pos_ = indicatorView.preferences.getBoolean("preference_straighten", false);
				double angle = 0;
				// The crosshair turns against lastTiltAngle, with 90 more degrees taken off when
				// the display rotation is 1 or 3 (90 or 270 degrees). It turns yellow once the
				// absolute levelAngle is at most 1 and is white otherwise.
				if (pos_ && indicatorView.activity != null) {

					float scaleDensity_ = indicatorView.activity.getResources().getDisplayMetrics().density;
					final double rotation = indicatorView.activity.levelAngle;
					int size = (int) (50 * scaleDensity_ + 0.5f);

					angle = -indicatorView.activity.lastTiltAngle;
					int displayRotation = indicatorView.activity.getWindowManager().getDefaultDisplay().getRotation();

					if (displayRotation == 1 || displayRotation == 3) {
						angle -= 90;
					}

					int cx = canvas.getWidth() / 2;
					int cy = canvas.getHeight() / 2;

					int pos_z = 0;
					if (Math.abs(rotation) <= 1) {
						pos_z = 1;
					}

					canvas.save();
					canvas.rotate((float) angle, (float) cx, (float) cy);
					indicatorView.paint.setStyle(Paint.Style.STROKE);
					if (pos_z != 0) {
						indicatorView.paint.setColor(Color.YELLOW);
					} else {
						indicatorView.paint.setColor(Color.WHITE);
					}

					indicatorView.paint.setStrokeWidth(3.0f);
					// draw level crosshair
					if (pos_) {
						canvas.drawLine(cx - size * 2, cy, cx - size / 2, cy, indicatorView.paint);
						canvas.drawLine(cx, cy - size, cx, cy - size / 2, indicatorView.paint);
						canvas.drawCircle(cx, cy, size / 2, indicatorView.paint);
						canvas.drawLine(cx + size / 2, cy, cx + size * 2, cy, indicatorView.paint);
						canvas.drawLine(cx, cy + size / 2, cx, cy + size, indicatorView.paint);
					}
					// Puts alpha back to opaque before the canvas is restored; the shared paint
					// keeps the STROKE style.
					indicatorView.paint.setAlpha(255);
					indicatorView.paint.setStyle(Paint.Style.STROKE);
					canvas.restore();
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		if (this.aspectWidth != 0 && this.aspectHeight != 0) {
			// Keeps the measured width and derives the height: width 1080 with ratio 0.75 gives
			// 1440.
			setMeasuredDimension(width, (int) ((double) width / this.aspectRatio));
		} else {
			setMeasuredDimension(width, height);
		}
	}
}
