/*
 * Shows the photo editor's main tool menu and sends each tool tap to the hosting EditorActivity. A
 * tap hides the activity's hint overlays, moves the activity's bottomGallery to that tool's page
 * and calls the tool fragment's show or setup method. It then broadcasts "receiver_btn_click"
 * through LocalBroadcastManager with the tool's label; when editorActivity is null, most tools
 * broadcast "receiver_btn_click_fail" instead. On the first few creations the button row slides in
 * from the left, counted in AppConfig and a shared-preference flag. On each resume, after a delay,
 * one-shot preference flags can open the sticker or filter tool directly.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.support.v4.content.LocalBroadcastManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.common.rate.AppConfig;
import com.base.common.rate.EditionChecker;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;

/**
 * Registers itself as the click listener of every tool button, and onClick tells the buttons apart
 * by comparing view references.
 */
public class MainMenuFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.m";

	/**
	 * Tool buttons looked up in onActivityCreated; itemLayout is the row that holds them and is
	 * the view the entry animation moves.
	 */
	private LinearLayout itemLayout, borderButton, backgroundButton, vignetteButton, tiltShiftButton,
			colorMatrixButton, paintButton, shapeButton, tagButton, textButton, rotateButton, cropButton, filterButton, stickersButton, beautyButton;

	/**
	 * Entry animators. Both fields are replaced inside the first set's end callback before the
	 * second set plays them.
	 */
	private ObjectAnimator alphaAnimator, translationAnimator;
	private AnimatorSet firstAnimatorSet, secondAnimatorSet;

	//操作主界面
	public EditorActivity editorActivity;

	/**
	 * Wait in milliseconds before the posted preference check in onResume runs. It is set on every
	 * resume, before the runnable that reads it is posted.
	 */
	private long menuDelay;

	/**
	 * Cached layout, so the menu is inflated once per fragment instance and later onCreateView
	 * calls return the same view.
	 */
	private View rootView;

	/**
	 * Takes no arguments; the caller must assign editorActivity separately before tool taps can
	 * reach the editor.
	 */
	public static MainMenuFragment newInstance() {
		return new MainMenuFragment();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates only when nothing is cached yet.
		if (null == rootView) {
			// Uses the standard layout when EditionChecker.isStandard reports true and the
			// alternate menu layout otherwise; the button ids read later must exist in both.
			if (EditionChecker.isStandard(com.blankj.utilcode.util.b.a())) {
				// With a null parent, the inflater does not apply the layout root's own layout
				// parameters.
				rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu, null);
			} else {
				rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu_s9, null);
			}
		}
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Reads from rootView, so onCreateView must have run first for this instance.
		itemLayout = rootView.findViewById(R.id.item_layout);

		stickersButton = rootView.findViewById(R.id.btn_stickers);
		filterButton = rootView.findViewById(R.id.btn_fliter);
		cropButton = rootView.findViewById(R.id.btn_crop);
		rotateButton = rootView.findViewById(R.id.btn_rotate);
		textButton = rootView.findViewById(R.id.btn_text);
		tagButton = rootView.findViewById(R.id.btn_tag);
		shapeButton = rootView.findViewById(R.id.btn_shape);
		paintButton = rootView.findViewById(R.id.btn_paint);
		colorMatrixButton = rootView.findViewById(R.id.btn_colormatrix);
		tiltShiftButton = rootView.findViewById(R.id.btn_tiltshift);
		vignetteButton = rootView.findViewById(R.id.btn_vignette);
		backgroundButton = rootView.findViewById(R.id.btn_background);
		borderButton = rootView.findViewById(R.id.btn_border);
		beautyButton = rootView.findViewById(R.id.goto_beauty);

		// Every button below sends its clicks to onClick.
		stickersButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		tagButton.setOnClickListener(this);
		shapeButton.setOnClickListener(this);
		paintButton.setOnClickListener(this);
		colorMatrixButton.setOnClickListener(this);
		tiltShiftButton.setOnClickListener(this);
		vignetteButton.setOnClickListener(this);
		backgroundButton.setOnClickListener(this);
		borderButton.setOnClickListener(this);
		beautyButton.setOnClickListener(this);

		//出现按钮动画
		if (AppConfig.playEditAnimation && getContext() != null) {
			// Plays only while the shared counter is below 3 and the saved flag is still false.
			// The counter lives in AppConfig, while the flag is kept in default shared preferences
			// across app restarts.
			if (AppConfig.editAnimationCount < 3 && !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_edit_anim_three_times", false)) {
				firstAnimatorSet = new AnimatorSet();
				secondAnimatorSet = new AnimatorSet();
				// The first set has zero length. It moves the row 1000 px to the left at alpha 0,
				// so the row starts hidden and off screen.
				translationAnimator = ObjectAnimator.ofFloat(itemLayout, "translationX", 0, -1000);
				alphaAnimator = ObjectAnimator.ofFloat(itemLayout, "alpha", 0, 0);
				firstAnimatorSet.setDuration(0L);
				firstAnimatorSet.play(translationAnimator).with(alphaAnimator);
				firstAnimatorSet.start();

				// When the first set ends, the second set waits 300 ms and then slides the row
				// from -1000 back to 0 over 1200 ms. Alpha stays at 1, so the row is visible for
				// the whole slide.
				firstAnimatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						translationAnimator = ObjectAnimator.ofFloat(itemLayout, "translationX", -1000, 0);
						alphaAnimator = ObjectAnimator.ofFloat(itemLayout, "alpha", 1f, 1f);
						secondAnimatorSet.setStartDelay(300L);
						secondAnimatorSet.setDuration(1200L);
						secondAnimatorSet.play(translationAnimator).with(alphaAnimator);
						secondAnimatorSet.start();
					}
				});

				// Counts this showing. Starting from 0, the first three showings raise the count
				// to 1, 2 and 3. The third showing also sets the saved flag below, so later
				// creations skip the animation.
				AppConfig.editAnimationCount++;
			}

			// Saves the flag only at exactly 3, which ends the animation for good even after the
			// static counter resets.
			if (AppConfig.editAnimationCount == 3) PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("is_edit_anim_three_times", true).apply();

			// Cleared whether or not the animation played, so this block runs once each time
			// playEditAnimation is set to true.
			AppConfig.playEditAnimation = false;
		}


	}

	@Override
    public final void onResume() {
		super.onResume();
		// Until the animation flag is saved, the wait is 1500 ms, longer than the 300 ms delay
		// plus the 1200 ms slide. After the flag is saved, the wait is 200 ms.
		if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_edit_anim_three_times", false)) {
			menuDelay = 1500L;
		} else {
			menuDelay = 200L;
		}
		// The Handler is bound to the looper of the calling thread, which is the main thread in
		// onResume, so the runnable touches views on the UI thread. A new delayed check is posted
		// on every resume.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips everything if the fragment has lost its context during the wait.
				if (MainMenuFragment.this.getContext() != null) {
					// Flags are checked in this order, and only the first one found true acts
					// because each branch returns. The sticker keys here are only read, not reset,
					// so they act again on the next resume.
					if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_emoji", false)) {
						// Any exception from hiding overlays or opening the tool is dropped, and
						// the check still returns.
						try {
							hideOverlays();
							openStickers();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_face", false)) {
						try {
							hideOverlays();
							openStickers();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_glass", false)) {
						try {
							hideOverlays();
							openStickers();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_love", false)) {
						try {
							hideOverlays();
							openStickers();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_flicker", false)) {
						try {
							hideOverlays();
							openStickers();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_star", false)) {
						try {
							hideOverlays();
							openStickers();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_retro", false)) {
						// Each filter flag is reset before it is used, so that shortcut fires only
						// once. For example, edit_filter_retro becomes false, pendingFilterName
						// becomes "outside_r", and the filter page opens.
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_retro", false).apply();
						try {
							// The name is set before openFilters runs, so it is already stored in
							// the static field when the filter fragment is set up.
							FilterListFragment.pendingFilterName = "outside_r";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_classic", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_classic", false).apply();
						try {
							FilterListFragment.pendingFilterName = "blackwhite";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_festive", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_festive", false).apply();
						try {
							FilterListFragment.pendingFilterName = "life";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_mellow", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_mellow", false).apply();
						try {
							FilterListFragment.pendingFilterName = "portrait_m";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_blonde", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_blonde", false).apply();
						try {
							FilterListFragment.pendingFilterName = "portrait_b";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_vibrant", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_vibrant", false).apply();
						try {
							FilterListFragment.pendingFilterName = "outside_v";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_seaside", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_seaside", false).apply();
						try {
							FilterListFragment.pendingFilterName = "seaside_a";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_foodie", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_foodie", false).apply();
						try {
							FilterListFragment.pendingFilterName = "foodie_a";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_chromatic", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_chromatic", false).apply();
						try {
							FilterListFragment.pendingFilterName = "stilllife_c";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_minimumism", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_minimumism", false).apply();
						try {
							FilterListFragment.pendingFilterName = "architecture_m";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
						return;
					} else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_filter_season", false)) {
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_season", false).apply();
						try {
							// The last branch in the chain, so it needs no return.
							FilterListFragment.pendingFilterName = "season";
							hideOverlays();
							openFilters();
						} catch (Exception ignored) {
						}
					}
				}
			}
		}, menuDelay);
	}

	/**
	 * Runs first on every tap and before each shortcut. Each overlay is null-checked on its own,
	 * so an activity with only one of them still works.
	 */
	public void hideOverlays() {
		if (editorActivity != null) {
			if (editorActivity.hintView != null) {
				editorActivity.hintView.setVisibility(View.GONE);
			}
			if (editorActivity.hintLayout != null) {
				editorActivity.hintLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before any branch, including the beauty branch and taps that match no button.
		hideOverlays();
		// Pages used in this class: stickers 1, filters 2, crop 3, rotate 4, text 5, paint 6, tags
		// 7, shape 8, adjust 9, tilt-shift 10, vignette 11, background 12, border 13.
		if (v == stickersButton) {//贴图按钮
			openStickers();
		} else if (v == filterButton) {//滤镜按钮
			openFilters();
		} else if (v == cropButton) {//裁剪按钮
			// The crop branch does nothing at all when editorActivity is null, and no fail
			// broadcast is sent.
			if(editorActivity != null){
				// Crop is the only tool that shows cropPanel. It also broadcasts before it
				// switches the page, while the other tools switch first.
				editorActivity.cropPanel.setVisibility(View.VISIBLE);

				Intent intent = new Intent("receiver_btn_click");
				intent.putExtra("btn_name", getResources().getString(R.string.crop));
				LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
				getContext();

				try {
					if (editorActivity != null) {
						if(editorActivity.bottomGallery != null){
							editorActivity.bottomGallery.setCurrentItem(3);
						}
						if(editorActivity.cropFragment != null){
							editorActivity.cropFragment.onShow();
						}
					} else {
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
					}
				}catch (Exception ignored){

				}
			}


		} else if(v==rotateButton){//旋转按钮
			// Pattern shared by the tool branches from here on: select the page, call the tool's
			// show method if that fragment exists, then broadcast the label taken from string
			// resources. A null activity sends the fail action, and any exception, such as
			// getResources on a detached fragment, is dropped.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
						editorActivity.bottomGallery.setCurrentItem(4);
					}
					if(editorActivity.rotateFragment != null){
						editorActivity.rotateFragment.onShow();
					}
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.rotate));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if(v==textButton){//文字按钮
			// The text button calls backgroundFragment.onShow after moving to page 5.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
						editorActivity.bottomGallery.setCurrentItem(5);
					}
					if(editorActivity.backgroundFragment != null){
						editorActivity.backgroundFragment.onShow();
					}
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.text));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if(v==tagButton){//标签按钮
			// Same steps as the other tools, on page 7.
			openTags();
		} else if (v == shapeButton) {//形状按钮
			// Page 8; the label comes from the shape string.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
						editorActivity.bottomGallery.setCurrentItem(8);
					}
					if(editorActivity.shapeFragment != null){
						editorActivity.shapeFragment.onShow();
					}
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.shape));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if (v == paintButton) {//涂鸦按钮
			// Page 6; calls doodleFragment.onShow.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
						editorActivity.bottomGallery.setCurrentItem(6);
					}
					if(editorActivity.doodleFragment != null){
						editorActivity.doodleFragment.onShow();
					}
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.doodle));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if (v == colorMatrixButton) {//调节按钮
			// Page 9; calls adjustFragment.onShow.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
						editorActivity.bottomGallery.setCurrentItem(9);
					}
					if(editorActivity.adjustFragment != null){
						editorActivity.adjustFragment.onShow();
					}
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.adjust));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if (v == this.tiltShiftButton) {//移轴按钮
			// Page 10; calls tiltShiftFragment.onShow.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
						editorActivity.bottomGallery.setCurrentItem(10);
					}
					if(editorActivity.tiltShiftFragment != null){
						editorActivity.tiltShiftFragment.onShow();
					}
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.tilt_shift));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if (v == this.vignetteButton) {//虚化按钮
			// Page 11; calls vignetteFragment.onShow.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
						editorActivity.bottomGallery.setCurrentItem(11);
					}
					if(editorActivity.vignetteFragment != null){
						editorActivity.vignetteFragment.onShow();
					}
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.vignette));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if (v == this.backgroundButton) {//背景按钮
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
                        editorActivity.bottomGallery.setCurrentItem(12);
                    }
                    if(editorActivity.bgFragment != null){
                        // The background tool calls enterBackgroundMode on bgFragment instead of
                        // onShow.
                        editorActivity.bgFragment.enterBackgroundMode();
                    }
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.edit_background));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if (v == this.borderButton) {//边框按钮
			// Page 13; calls borderFragment.onShow.
			try {
				if (editorActivity != null) {
					if(editorActivity.bottomGallery != null){
                        editorActivity.bottomGallery.setCurrentItem(13);
                    }
                    if(editorActivity.borderFragment != null){
                        editorActivity.borderFragment.onShow();
                    }
					Intent intent = new Intent("receiver_btn_click");
					intent.putExtra("btn_name", getResources().getString(R.string.border));
					LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
					getContext();
				}else {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
				}
			}catch (Exception ignored){

			}
		} else if (v == beautyButton) {//美化按钮
			// Broadcasts "edit_to_beauty" through the activity and then finishes it. With a null
			// activity nothing happens and no fail broadcast is sent.
			if(null != editorActivity){
				LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(new Intent("edit_to_beauty"));
				editorActivity.finish();
			}
		}
	}

	//贴图入口
	private void openStickers() {
		// Shared by the sticker button and by every sticker shortcut in onResume. It moves to page
		// 1 and calls stickerFragment.init instead of an onShow method.
		try {
			if (editorActivity != null) {
				if(editorActivity.bottomGallery != null)
					editorActivity.bottomGallery.setCurrentItem(1);
				if(editorActivity.stickerFragment != null)
					editorActivity.stickerFragment.init();
				Intent intent = new Intent("receiver_btn_click");
				intent.putExtra("btn_name", getResources().getString(R.string.stickers));
				LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
				getContext();
			}else {
				// No activity reference exists here, so the fragment's own context is used. Any
				// exception raised by this call is dropped by the catch.
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
			}
		}catch (Exception ignored){

		}
	}

	//滤镜主页入口
	private void openFilters() {
		// Shared by the filter button and by every filter shortcut in onResume. It moves to page 2
		// and calls setupEditorView on filterFragment.
		try {
			if (editorActivity != null) {
				if (editorActivity.bottomGallery != null) {
					editorActivity.bottomGallery.setCurrentItem(2);
				}
				if (editorActivity.filterFragment != null) {
					editorActivity.filterFragment.setupEditorView();
				}
				Intent intent = new Intent("receiver_btn_click");
				intent.putExtra("btn_name", getResources().getString(R.string.fliter));
				LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
				getContext();
			}else {
				// Same fail path as openStickers: the fragment's context sends the fail action,
				// and any exception is dropped.
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
			}
		}catch (Exception ignored){

		}
	}

	//sticker label入口
	public void openTags() {
		// The only public opener; onClick uses it for the tag button. It moves to page 7 and calls
		// tagFragment.onShow, following the same broadcast and fail steps.
		try {
			if (editorActivity != null) {
				if (editorActivity.bottomGallery != null) {
					editorActivity.bottomGallery.setCurrentItem(7);
				}
				if (editorActivity.tagFragment != null) {
					editorActivity.tagFragment.onShow();
				}
				Intent intent = new Intent("receiver_btn_click");
				intent.putExtra("btn_name", getResources().getString(R.string.tag));
				LocalBroadcastManager.getInstance(editorActivity).sendBroadcast(intent);
				getContext();
			}else {
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
			}
		}catch (Exception ignored){

		}
	}
}
