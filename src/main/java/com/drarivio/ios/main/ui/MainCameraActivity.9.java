package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.drarivio.ios.main.glasses.device.camera.core.CameraHub;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.ui.module.CollageIndicatorView;
import com.drarivio.ios.main.ui.seekbar.BubbleSeekBar;
import com.drarivio.ios.main.util.ScreenUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MainCameraActivity
	extends AppCompatActivity
	implements SensorEventListener,
	View.OnClickListener,
	View.OnTouchListener,
	CameraHub.CameraStateListener {
	public static MainCameraActivity instance;

	public boolean gyroEnabled;
	CollageIndicatorView collageIndicator;

	LinearLayout colorOptionLayout;
	LinearLayout exposurePanel;
	LinearLayout gridPanel;
	LinearLayout hdrOptionLayout;
	ScrollView optionsScroll;
	List<String> colorItems;
	CoolMarqueeTextView filterLabel;
	CoolMarqueeTextView filterLabel2;

	CoolMarqueeTextView nightLabel;
	CoolMarqueeTextView portraitLabel;
	LinearLayout shutterSoundOptionLayout;

	boolean isOneOneDone = true;

	boolean isFaceDetect;
	boolean isRatioOneOneOn;
	boolean isRatioFourThreeOn;
	boolean isRatioSquareOn;
	boolean isBottomVisible = true;

	public static boolean collageMode;
	AnimatorSet animatorSet5;
	AnimatorSet animatorSet6;
	AnimatorSet animatorSet7;
	AnimatorSet animatorSet8;

	ImageButton gridButton;
	ImageButton exposureButton;
	ImageButton straightenButton;

	ImageButton tab1Icon;
	ImageButton flashButton2;
	ImageButton filterButton2;
	public ImageButton flashButton;

	RecyclerView effectRecyclerView;
	RecyclerView gridRecycler;
	RecyclerView exposureRecycler;
	BubbleSeekBar bubbleSeekBar;

	ShutterHelper collageController;
	public CameraPreviewController glController;
	public double lastTouchX;
	boolean collageVisible;

	Handler mainHandler;

	String currentRatio;

	public static float brightnessLevel;
	public static float lastPosX;
	public static float displayDensity;
	public static float displayScale;

	public double lastTiltAngle;

	public ImageButton flashToggleButton;
	public ImageButton shutterButton;
	public ImageButton exposureButton2;
	public ImageButton timerButton;
	public FrameLayout previewContainer;
	public ImageView previewImage;


	final class ScheduledRefreshTask extends TimerTask {
		@Override
		public final void run() {
			// TimerTask runs on the timer thread, so the view work is moved to the UI thread.
			MainCameraActivity.this.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					// The field is checked when the task runs, not when it is scheduled. Clearing
					// flashTimerTask first stops the tap.
					if (flashTimerTask != null) {
						MainCameraActivity.this.handleShutterTap();
					}
				}
			});
		}
	}

	/**
	 * Hides the hint text while the hide timer is still set.
	 */
	final class HideHintTask extends TimerTask {
		private HideHintTask() {}

		/**
		 * The byte argument is unused; it only selects this constructor.
		 */
		HideHintTask(byte marker) {
			this();
		}

		@Override
		public final void run() {
			MainCameraActivity.this.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					// The hint is hidden only if hideHintTimer is still set when the task runs.
					if (hideHintTimer != null) {
						MainCameraActivity.access$6100(MainCameraActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Pager adapter that shows a fixed list of views.
	 */
	final class ViewPagerAdapter extends PagerAdapter {
		/**
		 * The list is kept by reference. Changes to it are seen only after notifyDataSetChanged.
		 */
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Each view can have only one parent, so a position must be destroyed before it is
			// instantiated again.
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public final int getCount() {
			return views.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the view itself.
			return view == object;
		}
	}

	public final void deselectTab2() {
		gridPanel.setSelected(false);
		gridButton.setImageResource(2131165540);
		gridRecycler.setVisibility(View.INVISIBLE);
		portraitLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._354sdp));
	}

	public final void deselectTab1() {
		shutterSoundOptionLayout.setSelected(false);
		tab1Icon.setImageResource(2131165909);
		effectRecyclerView.setVisibility(View.INVISIBLE);
		filterLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._354sdp));
	}

	/**
	 * Unlike the other tabs, this one hides both the seek bar and the colour options.
	 */
	public final void deselectTab3() {
		exposurePanel.setSelected(false);
		exposureButton.setImageResource(2131165594);
		bubbleSeekBar.setVisibility(View.INVISIBLE);
		colorOptionLayout.setVisibility(View.INVISIBLE);
		nightLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._354sdp));
	}

	public final void deselectTab4() {
		hdrOptionLayout.setSelected(false);
		straightenButton.setImageResource(2131165623);
		exposureRecycler.setVisibility(View.INVISIBLE);
		filterLabel2.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._354sdp));
	}

	/**
	 * Checks whether a service with the given class name is running.
	 *
	 * @param context       context
	 * @param serviceName   the class name of the service
	 * @return              true if the service is running
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		try {
			ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityMgr
				.getRunningServices(1000);
			if (serviceList.size() <= 0) {
				return false;
			}
			for (int i = 0; i < serviceList.size(); i++) {
				// The service's class name must match serviceName exactly. A null serviceName
				// never matches.
				if (serviceList.get(i).service.getClassName().toString().equals(serviceName)) {
					isRunning = true;
					break;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return isRunning;
	}

	/**
	 * colorItems must hold at least seven entries. Indexes 1, 5 and 6 are read by these checks.
	 */
	public final boolean isHdrEnabled() {
		// Check if HDR mode is active
		return colorItems.get(1).equals("hdr_on");
	}

	public final boolean isVignetteEnabled() {
		return colorItems.get(5).equals("vignette_on");
	}

	/**
	 * Whether the tilt-shift function is turned on
	 */
	public final boolean isTiltShiftEnabled() {
		return colorItems.get(6).equals("tilt_shift_on");
	}

	/**
	 * Whether the line tilt-shift function is turned on
	 */
	public final boolean isTiltLineShiftEnabled() {
		// Index 6 holds a single tilt state, so this and isTiltShiftEnabled are never both true.
		return colorItems.get(6).equals("tilt_line_shift");
	}

	/**
	 * @return whether the indicator is at index 4
	 */
	public static boolean isIndicatorModeFour() {
		return (IndicatorState.getCurrentIndex() == 4);
	}

	/**
	 * Hides the collage indicator bar, turns the collage off, resets the collage
	 * buttons and notifies the main handler.
	 */
	public final void hideCollageIndicator() {
		// The collage is reset only when it is currently shown, so calling this twice does no
		// extra work.
		if (collageVisible) {
			collageIndicator.setVisibility(View.GONE);
			collageVisible = false;
			glController.setCollageFlag(0);
			if (filterButton2 != null) {
				filterButton2.setVisibility(View.INVISIBLE);
			}
			Fragment fragment = getFragmentManager().findFragmentById(2131231079);
			if (fragment != null) {
				View view = fragment.getView();
				if (view != null) {
					// All seven buttons must exist in the fragment view. This block is outside the
					// try below, so a missing one throws to the caller.
					ImageButton b1 = view.findViewById(2131231132);
					ImageButton b2 = view.findViewById(2131231112);
					ImageButton b3 = view.findViewById(2131231114);
					ImageButton b4 = view.findViewById(2131231115);
					ImageButton b5 = view.findViewById(2131231113);
					ImageButton b6 = view.findViewById(2131231116);
					ImageButton b7 = view.findViewById(2131231117);
					b1.setImageResource(2131165352);
					b2.setImageResource(2131165339);
					b3.setImageResource(2131165343);
					b4.setImageResource(2131165345);
					b5.setImageResource(2131165341);
					b6.setImageResource(2131165347);
					b7.setImageResource(2131165349);
				}
			}
		}
		// Message 1 is sent on every call, even when the indicator was already hidden. Failures
		// here, such as a null handler, are ignored.
		try {
			Message msg = Message.obtain();
			msg.what = 1;
			mainHandler.sendMessage(msg);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Adapts the preview and the bars around it to the given aspect ratio
	 */
	private void applyPreviewRatio(String ratio) {
		// When IndicatorState.autoNotify is set, nothing is resized and no flags change.
		if (IndicatorState.autoNotify) {
			return;
		}
		View topBar = findViewById(2131231247);
		View topBar2 = findViewById(2131231248);
		View bottomBar2 = findViewById(2131231166);
		View btn_layout_bg = findViewById(2131231111);
		View parent = findViewById(android.suport.constraint.R.id.parent);
		View btn_layout = findViewById(2131231546);
		// Heights are read now and captured by the listeners. They are 0 if this runs before the
		// first layout pass.
		int btn_layout_height = btn_layout.getHeight();
		int screenWidth = ScreenUtil.getScreenWidth();
		int screenHeight = ScreenUtil.getScreenHeight();
		RelativeLayout.LayoutParams previewLayout = (RelativeLayout.LayoutParams)
			previewContainer
				.getLayoutParams();
		RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams)
			topBar
				.getLayoutParams();
		RelativeLayout.LayoutParams previewParams2 = (RelativeLayout.LayoutParams)
			topBar2
				.getLayoutParams();
		bottomBar2.getLayoutParams();
		// A null ratio throws a NullPointerException from the string switch.
		switch (ratio) {
			case "1x1":
				// A zero-length animation from the bar's height to 0 leaves its translationY at 0
				// as soon as it starts. This undoes any offset left by an earlier slide.
				ObjectAnimator animation2=ObjectAnimator.ofFloat(btn_layout, "translationY", new float[] { btn_layout.getHeight(), 0.0f });
				animation2.setDuration(0);
				animation2.start();
				btn_layout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
				bottomBar2.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
				topBar.setVisibility(View.VISIBLE);
				topBar2.setVisibility(View.VISIBLE);
				// The flag pairs record which layout was applied last, so that only the transition
				// away from it is animated. Each branch clears the pair it used.
				if (isOneOneDone || isBottomVisible){
					// animatorSet8 is a field that is reused on every call. The listener added
					// below is never removed, so every listener added by an earlier call also runs
					// on each end or cancel. Cancelling a running set fires onAnimationCancel and
					// then onAnimationEnd, so both callbacks apply the same layout.
					animatorSet8.cancel();
					// The top bar starts one of its own heights above its place and the lower bar
					// one height below. Both slide to 0 in 100 ms.
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { -topBar.getHeight(), 0.0f });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] { topBar2.getHeight(), 0.0f });
					animatorSet8.setDuration(100L);
					animatorSet8.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							// The four copies of this test must agree. It asks whether twice the
							// sum of btn_layout_bg's height and half the parent's height fits in
							// the space left under a 4:3 preview and the button bar. Example with
							// a width of 1080, a height of 2340 and a bar of 150: 2340 − 1440 −
							// 150 = 750. If it fits, the square preview sits under the bar;
							// otherwise it starts higher.
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								// This centres a square inside the 4:3 area. For a width of 1080
								// the 4:3 height is 1440, so the offset is (1440 − 1080) / 2 =
								// 180, and with a 150 bar the top margin is 330.
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							// The top bar fills the gap between the button bar and the square. For
							// the example above that is 330 − 150 = 180.
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							// The lower bar runs from the bottom of the square to the screen
							// bottom. In the example it starts at 330 + 1080 = 1410 and is 2340 −
							// 1410 = 930 tall.
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}
					});
					animatorSet8.play(animation).with(animation3);
					animatorSet8.start();
					isOneOneDone = false;
					isBottomVisible = false;
				}
				else if (isFaceDetect || isRatioSquareOn){
					// Coming from full screen, the top bar also has to travel past the button bar,
					// so its start offset adds that height.
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { -(topBar.getHeight() + btn_layout_height), 0.0f });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] {topBar2.getHeight(), 0.0f });
					animatorSet7.setDuration(100L);
					animatorSet7.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}
					});
					animatorSet7.play(animation).with(animation3);
					animatorSet7.start();
					isFaceDetect = false;
					isRatioSquareOn = false;
				}

				// Setting this makes a later "4x3" or full-screen call take the branch that slides
				// the bars away.
				isRatioFourThreeOn = true;
				break;
			case "4x3":
				ObjectAnimator animation6=ObjectAnimator.ofFloat(btn_layout, "translationY", new float[] { btn_layout.getHeight(), 0.0f });
				animation6.setDuration(0);
				animation6.start();
				if (isFaceDetect || isRatioSquareOn) {
					topBar.setVisibility(View.GONE);
					topBar2.setVisibility(View.GONE);
					int newviewHeight = (btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2;
					// For a width of 1080 the 4:3 height is 1080 × 4 / 3 = 1440, using integer
					// division.
					int previewHeight = (screenWidth * 4) / 3;
					if (newviewHeight < screenHeight - previewHeight - btn_layout_height) {
						previewLayout.topMargin = btn_layout_height;
						previewLayout.height = previewHeight;
						bottomBar2.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
						btn_layout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
					} else {
						// When the preview does not fit below the button bar, it starts at the
						// top, and the button bar takes the other colour over it.
						previewLayout.topMargin = 0;
						previewLayout.height = previewHeight;
						btn_layout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
						bottomBar2.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
					}

					isFaceDetect = false;
					isRatioSquareOn = false;
				}else if (isRatioFourThreeOn || isRatioOneOneOn){
					int newviewHeight = (btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2;
					int previewHeight = (screenWidth * 4) / 3;
					if (newviewHeight < screenHeight - previewHeight - btn_layout_height) {
						previewLayout.topMargin = btn_layout_height;
						previewLayout.height = previewHeight;
						bottomBar2.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
						btn_layout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
					} else {
						previewLayout.topMargin = 0;
						previewLayout.height = previewHeight;
						btn_layout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
						bottomBar2.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
					}
					animatorSet6.cancel();
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { 0.0f, -topBar.getHeight() });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] { 0.0f, topBar2.getHeight() });
					// With a duration of 0 the bars are hidden at once. Going through the listener
					// still sets them to GONE at the end.
					animatorSet6.setDuration(0L);
					animatorSet6.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
						}
					});
					animatorSet6.play(animation).with(animation3);
					animatorSet6.start();
					isRatioFourThreeOn = false;
					isRatioOneOneOn = false;
				}
				// This marks 4:3 as the last layout, so a following "1x1" or full-screen call
				// takes its first branch.
				isOneOneDone = true;
				break;
			default:
				// Any ratio other than "1x1" and "4x3" is treated as full screen.
				previewLayout.topMargin = 0;
				if (ScreenUtil.hasNavigationBar(MyApplication.getInstance())) {
					if (ScreenUtil.navigationBarHidden) {
						previewLayout.height = screenHeight;
						// The colour call is made only on API 21 and above.
						if (Build.VERSION.SDK_INT >= 21) {
							com.blankj.utilcode.util.c.a(this, getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
						}
					} else {
						// When a navigation bar is present and shown, the preview is made taller
						// than the screen height by the value c.b() returns.
						previewLayout.height = screenHeight + com.blankj.utilcode.util.c.b();
					}
				} else {
					previewLayout.height = screenHeight;
				}
				if (isOneOneDone || isBottomVisible){
					topBar.setVisibility(View.GONE);
					topBar2.setVisibility(View.GONE);
					btn_layout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
					bottomBar2.setBackgroundColor(542724685);

					isOneOneDone = false;
					isBottomVisible = false;
				}
				else if (isRatioFourThreeOn || isRatioOneOneOn){
					animatorSet5.cancel();
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { 0.0f, -topBar.getHeight() });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] { 0.0f, topBar2.getHeight() });
					animatorSet5.setDuration(100L);
					animatorSet5.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
							btn_layout.setBackgroundColor(getResources()
								.getColor(com.intuit.sdp.R.dimen._345sdp));
							bottomBar2.setBackgroundColor(542724685);
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
							btn_layout.setBackgroundColor(getResources()
								.getColor(com.intuit.sdp.R.dimen._345sdp));
							bottomBar2.setBackgroundColor(542724685);
						}
					});
					animatorSet5.play(animation).with(animation3);
					animatorSet5.start();
					isRatioFourThreeOn = false;
					isRatioOneOneOn = false;
				}
				else if (isFaceDetect || isRatioSquareOn) {
					topBar.setVisibility(View.GONE);
					topBar2.setVisibility(View.GONE);
					btn_layout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
					bottomBar2.setBackgroundColor(542724685);
					isFaceDetect = true;
					isRatioSquareOn = false;
				}

				isFaceDetect = true;
				break;
		}
	}

	/**
	 * Switches the preview to the given collage layout and shows the collage indicator.
	 */
	public final void removeFile(String filterName) {
		try {
			if (MyApplication.sceneEffectEnabled) {
				// The broadcast is sent before the collage is set up, and only while scene effects
				// are on.
				android.support.v4.content.c.a(this).a(new Intent("remove_scenes_effect_when_not_full_mode"));
			}
			if (isHdrEnabled()) {
				updateHdrIndicator();
			}
			// collageVisible is set before the switch, so each known layout name passes its number
			// to both controllers: 1x2 → 1, 2x1 → 2, 2x2 → 3, 1x3 → 4, 3x1 → 5, 3x3 → 6.
			collageVisible = true;
			// An unknown name changes neither controller, but the indicator is still shown. A null
			// name throws here, and the catch skips everything after it.
			switch (filterName) {
				case "1x2":
					if (collageVisible) {
						glController.setCollageFlag(1);
					}
					collageController.setCollageType(1);
					break;
				case "2x1":
					if (collageVisible) {
						glController.setCollageFlag(2);
					}
					collageController.setCollageType(2);
					break;
				case "2x2":
					if (collageVisible) {
						glController.setCollageFlag(3);
					}
					collageController.setCollageType(3);
					break;
				case "1x3":
					if (collageVisible) {
						glController.setCollageFlag(4);
					}
					collageController.setCollageType(4);
					break;
				case "3x1":
					if (collageVisible) {
						glController.setCollageFlag(5);
					}
					collageController.setCollageType(5);
					break;
				case "3x3":
					if (collageVisible) {
						glController.setCollageFlag(6);
					}
					collageController.setCollageType(6);
					break;
			}
			collageIndicator.setVisibility(View.VISIBLE);
			if (flashButton2 != null) {
				flashButton2.setImageResource(2131165620);
				flashButton2.setClickable(false);
				// The button stays unclickable for 700 ms. The handler is bound to the calling
				// thread's looper, so this must run on a thread that has one. The null check is
				// repeated because the field may be cleared before the delay ends.
				new Handler().postDelayed(new Runnable() {
					@Override
					public final void run() {
						if (flashButton2 != null) {
							flashButton2.setClickable(true);
						}
					}
				}, 700L);
			}

		} catch (Exception ignore) {

		}
	}

	/**
	 * Sends message 273 to the idle handler.
	 */
	final class FxMessageTask extends TimerTask {
		private FxMessageTask() {}

		FxMessageTask(byte marker) {
			this();
		}

		@Override
		public final void run() {
			// The handler may be null when the timer fires; in that case nothing is sent.
			if (idleHandler != null) {
				idleHandler.sendEmptyMessage(273);
			}
		}
	}

	final class MessageTimerTask extends TimerTask {
		private MessageTimerTask() {}

		MessageTimerTask(byte marker) {
			this();
		}

		@Override
		public final void run() {
			if (timeoutHandler != null) {
				timeoutHandler.sendEmptyMessage(274);
			}
		}
	}

	/**
	 * Refreshes the display of the shutter button, flash, timer and other controls
	 * according to the current indicator mode.
	 */
	public final void updateCameraControls() {
		// Mode 1 only changes the toggle's image and does not re-enable it. Every other mode
		// re-enables the toggle and the preview image.
		if (IndicatorState.getCurrentIndex() == 1) {
			if (flashToggleButton != null) {
				flashToggleButton.setImageResource(2131166091);
			}
		} else {
			if (flashToggleButton != null) {
				flashToggleButton.setEnabled(true);
			}
			if (previewImage != null) {
				previewImage.setEnabled(true);
			}
		}

		// The controls below are set the same way in every mode. Each is null-checked because it
		// may not be bound.
		if (exposureButton2 != null) {
			exposureButton2.setVisibility(View.VISIBLE);
		}
		if (shutterButton != null) {
			shutterButton.setVisibility(View.GONE);
		}
		if (flashButton != null) {
			flashButton.setVisibility(View.VISIBLE);
		}
		if(timerButton != null){
			timerButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The ids form four groups of six, mapping to levels 1 to 5 and then 0. Each level is
		// saved before it is logged, and ids not listed are ignored.
		switch (v.getId()) {
			case android.suport.coreui.R.id.end:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case android.suport.v4.R.id.end_padder:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case com.melbetor.camera.ios.icamera.R.id.error_activity_image:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case com.melbetor.camera.ios.icamera.R.id.expand_activities_button:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case android.suport.v7.appcompat.R.id.expanded_menu:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case com.melbetor.camera.ios.icamera.R.id.fill:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
			case 2131231015:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case 2131231016:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case 2131231017:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case 2131231018:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case 2131231019:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case 2131231020:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
			case 2131231432:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case 2131231433:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case 2131231434:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case 2131231435:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case 2131231436:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case 2131231437:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
			case 2131231534:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case 2131231535:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case 2131231536:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case 2131231537:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case 2131231538:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case 2131231539:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
		}
	}
}
