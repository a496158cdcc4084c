/*
 * Lets the user pick a filter group from a strip of tabs, preview its filters on a small thumbnail
 * in a horizontal list, apply one to the full image, fade it against the unfiltered image with an
 * opacity slider, and then commit it. Opening a tab builds a group adapter around one shared
 * thumbnail and passes this fragment as its FilterCallback. Each callback sets filterMode and
 * selectedIndex, then either renders a layer drawable at once or starts an AsyncTask that filters
 * sourceBitmap off the main thread. Results go into filteredBitmap and currentBitmap; the seek bar
 * blends filteredBitmap over sourceBitmap, and applyFilter hands currentBitmap to the host
 * activity. setupEditorView must run before any tab is used, because it sets sourceBitmap and the
 * adapter map, and resetFilters undoes all of this state.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.base.common.easylut.LutFilter;
import com.base.common.helper.ScrollHelper;
import com.base.common.helper.SpeedLinearLayoutManager;
import com.base.common.loading.LoadingDialog;
import com.base.common.loading.RotateLoading;
import com.base.common.toast.ToastUtil;
import com.base.common.util.LogUtil;
import com.base.common.util.NetworkUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin.ArtFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin.BaseFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin.FruitFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin.HaloFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin.VintageFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.ArchitectureMFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.BlackWhiteFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.FoodieAFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.LifeFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.OutsideRFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.OutsideVFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.PortraitBFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.PortraitMFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.SeasideAFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.SeasonFilterGroup;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.StillLifeCFilterGroup;
import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.brinelin.imageeditlibrary.editimage.resource.download.DownloadListener;
import com.brinelin.imageeditlibrary.editimage.resource.download.Downloader;
import com.brinelin.imageeditlibrary.editimage.utils.download.FilterResourceHelper;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.filter.photofilters.imageprocessors.ImageFilter;
import com.filter.photofilters.imageprocessors.NativeImageProcessor;

import java.util.ArrayList;
import java.util.Map;

/**
 * Works through the inherited activity field for the host's image views, buttons and bitmaps. Most
 * methods use that field without a null check, so they must run while the fragment is attached.
 */
public class FilterListFragment extends BaseActivityFragment implements
		OnClickListener, FilterCallback {
	public static final String CLASS_NAME = FilterListFragment.class.getName();
	private RecyclerView filterList;
	private View rootView;

	/**
	 * These four views belong to the host activity and are copied in onActivityCreated. Each stays
	 * null if activity was null at that point, and every use below checks for null first.
	 */
	public TextView progressText;
	public SeekBar alphaSeekBar;
	public FrameLayout compareArea;
	public LinearLayout bottomBar;

	/**
	 * The full-size base that every filter and blend reads from. setupEditorView points it at
	 * activity.mainBitmap as a reference, not a copy, so it must not be recycled here.
	 */
	private Bitmap sourceBitmap;
	/**
	 * A scaled copy of sourceBitmap that is shared by every group adapter opened in a session.
	 * createThumbnail rebuilds it once it has been recycled.
	 */
	private Bitmap thumbBitmap = null;
	/**
	 * The latest full filter result. The image view shows it, and the opacity blend draws it as
	 * the top layer.
	 */
	private Bitmap filteredBitmap;

	/**
	 * The blend buffer is created on the first opacity drag at sourceBitmap's size, and each later
	 * drag redraws into the same buffer.
	 */
	private Canvas blendCanvas;
	private Bitmap blendBitmap;
	private Paint blendPaint;

	/**
	 * The tasks show this dialog before they run and dismiss it when they finish; the "edit error"
	 * receiver dismisses it as well.
	 */
	private Dialog loadingDialog;
	/**
	 * The running tasks are kept in fields so that resetFilters can cancel them.
	 */
	private VintageTask vintageTask;
	private ProcessorTask processorTask;
	private SaveTask saveTask;
	private LutTask lutTask;

	/**
	 * Holds the filter list. Opening a group shows it, and the back button and resetFilters hide
	 * it.
	 */
	LinearLayout filtersContainer;
	private ImageView backButton;
	private ImageView filterShopButton;
	private FrameLayout fruitLayout;
	private FrameLayout artLayout;
	private FrameLayout vintageLayout;
	private FrameLayout haloLayout;
	private FrameLayout blackWhiteLayout;
	private FrameLayout outsideRLayout;
	private FrameLayout lifeLayout;
	private FrameLayout portraitBLayout;
	private FrameLayout portraitMLayout;
	private FrameLayout foodieLayout;
	private FrameLayout seasideLayout;
	private FrameLayout stilllifeLayout;
	private FrameLayout architectureLayout;
	private FrameLayout outsideVLayout;
	private FrameLayout seasonLayout;

	/**
	 * The spinner and download icon on the art tab are switched by the download listener in
	 * onClick; the halo pair below works the same way.
	 */
	RotateLoading artLoading;
	ImageView artDownload;

	RotateLoading haloLoading;
	ImageView haloDownload;

	/**
	 * One adapter per group. Each is created when its tab is opened, stopped by stopAdapters and
	 * released in resetFilters.
	 */
	private VintageFilterAdapter vintageAdapter;
	private FruitFilterAdapter fruitAdapter;
	private ArtFilterAdapter artAdapter;
	private HaloFilterAdapter haloAdapter;
	private OutsideRFilterGroup outsideRAdapter;
	private BlackWhiteFilterGroup blackWhiteAdapter;
	private LifeFilterGroup lifeAdapter;
	private PortraitBFilterGroup portraitBAdapter;
	private PortraitMFilterGroup portraitMAdapter;
	private FoodieAFilterGroup foodieAdapter;
	private SeasideAFilterGroup seasideAdapter;
	private StillLifeCFilterGroup stilllifeAdapter;
	private ArchitectureMFilterGroup architectureAdapter;
	private OutsideVFilterGroup outsideVAdapter;
	private SeasonFilterGroup seasonAdapter;

	/**
	 * The list position of the chosen filter within filterMode's group. The value is -1 when
	 * nothing is chosen, and position 0 means the original image.
	 */
	private int selectedIndex = -1;

	/**
	 * The bitmap that applyFilter commits and that the image view shows again when a compare touch
	 * ends. It equals activity.mainBitmap whenever no filter is in effect.
	 */
	private Bitmap currentBitmap;
	/**
	 * A pack key read by setupEditorView to open that pack's tab on entry. It is static, so any
	 * code can set it before the editor view is set up.
	 */
	public static String pendingFilterName = "";
	/**
	 * Maps each opened group to its adapter. It is null until setupEditorView runs and after
	 * resetFilters, and the load methods skip registration while it is null.
	 */
	private ArrayMap<FilterMode, BaseFilterAdapter> adapterMap;

	/**
	 * One value per filter group; None is used until a filter is chosen and again after a reset.
	 */
	enum FilterMode {
		None, Vintage, Fruit, Art, Halo, Outside_r, BlackWhite,
		Life, Portrait_b, Portrait_m, Foodie_a, Seaside_a,
		Stilllife_c, Architecture_m, Outside_v, Season
	}

	/**
	 * The group of the current selection. Together with selectedIndex it decides whether a tap
	 * repeats the selection and whether reopening a group restores its highlighted item.
	 */
	private FilterMode filterMode = FilterMode.None;

	public static FilterListFragment newInstance() {
		return new FilterListFragment();
	}

	public FilterListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers with the local broadcast manager for download completion and for edit errors;
		// onDetach unregisters this receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("all_download_successful");
		filter.addAction("edit error");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
	}

	/**
	 * LocalBroadcastManager delivers on the main thread, so this receiver can touch views, and its
	 * Handler posts to the main looper.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("all_download_successful".equals(action)) {
				// The "flag" extra carries the pack's preference key, such as "season"; the group
				// name extra is only logged.
				String urlGroupName = intent.getStringExtra("urlGroupName");
				String flag = intent.getStringExtra("flag");

				"urlGroupName： ".concat(String.valueOf(urlGroupName));
				LogUtil.log();
				"flag： ".concat(String.valueOf(flag));
				LogUtil.log();

				// The pack is shown only when its stored preference value is non-zero, so a
				// completion broadcast for a pack that is not recorded as present has no effect.
				if (PreferenceManager
						.getDefaultSharedPreferences(
								getContext().getApplicationContext()).getInt(flag, 0) != 0) {

					// Only these eight keys are handled here; any other flag passes through every
					// branch and changes nothing.
					if (flag.equals("foodie_a")) {
						setupFoodieLayout();
						foodieLayout.setVisibility(View.VISIBLE);

					} else if (flag.equals("portrait_b")) {
						setupPortraitBLayout();
						portraitBLayout.setVisibility(View.VISIBLE);

					} else if (flag.equals("portrait_m")) {
						setupPortraitMLayout();
						portraitMLayout.setVisibility(View.VISIBLE);

					} else if (flag.equals("seaside_a")) {
						setupSeasideLayout();
						seasideLayout.setVisibility(View.VISIBLE);

					} else if (flag.equals("stilllife_c")) {
						setupStilllifeLayout();
						stilllifeLayout.setVisibility(View.VISIBLE);

					} else if (flag.equals("architecture_m")) {
						setupArchitectureLayout();
						architectureLayout.setVisibility(View.VISIBLE);

					} else if (flag.equals("outside_v")) {
						setupOutsideVLayout();
						outsideVLayout.setVisibility(View.VISIBLE);

					} else if (flag.equals("season")) {
						setupSeasonLayout();
						seasonLayout.setVisibility(View.VISIBLE);

					}
				}
			} else if ("edit error".equals(action)) {
				// The toast is wrapped in a try block so that a failure to show it cannot stop the
				// reset that follows.
				if (getActivity() != null) {
					try {
						ToastUtil.fromRes(getActivity(), R.string.edit_error).show();
					} catch (Exception e) {
					}
				}
				// Dismisses the dialog and resets all filter state one second later, which puts
				// the image view back on activity.mainBitmap.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						resetFilters();
					}
				}, 1000);
			}
		}
	};

	/** 广播错误 */
	public void broadcastEditError() {
		// Routes every error through the receiver registered in onCreate, so each error gets the
		// same toast and delayed reset, whichever code path raised it.
		Intent intent = new Intent("edit error");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and then returned again on later calls, so the finds and
		// listeners set in onActivityCreated stay attached to it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_edit_image_fliter,
					container, false);
		}

		// The dialog is built once per fragment; setupEditorView later attaches it to the
		// activity's work space.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The opacity bar, touch area, progress text and seek bar live in the activity's layout,
		// not in this fragment's view.
		if (activity != null) {
			bottomBar = activity.filterSeekbarLayout;
			compareArea = activity.filterAlphaTouchLayout;
			progressText = activity.filterAlphaText;
			alphaSeekBar = activity.filterAlphaSeekBar;
		}

		filtersContainer = rootView.findViewById(R.id.filters_layout);
		backButton = rootView.findViewById(R.id.filters_back_to_type);
		filterShopButton = rootView.findViewById(R.id.filter_shop);

		vintageLayout = rootView.findViewById(R.id.filters_vintage);
		fruitLayout = rootView.findViewById(R.id.filters_fruit);

		artLayout = rootView.findViewById(R.id.filters_art);
		haloLayout = rootView.findViewById(R.id.filters_halo);

		artLoading = rootView.findViewById(R.id.loading_art);
		haloLoading = rootView.findViewById(R.id.loading_halo);

		artDownload = rootView.findViewById(R.id.download_art);
		haloDownload = rootView.findViewById(R.id.download_halo);

		// The art and halo packs are checked through FilterResourceHelper, not shared preferences;
		// when a pack is present, its download icon is hidden.
		boolean isArtDownloaded = FilterResourceHelper.isArtDownloaded(getContext()
				.getApplicationContext());
		boolean isHaloDownloaded = FilterResourceHelper.isHaloDownloaded(getContext().getApplicationContext());

		if (isArtDownloaded) {
			artDownload.setVisibility(View.GONE);
		}

		if (isHaloDownloaded) {
			haloDownload.setVisibility(View.GONE);
		}

		// These six views share onClick, which tells them apart by identity.
		fruitLayout.setOnClickListener(this);
		artLayout.setOnClickListener(this);
		vintageLayout.setOnClickListener(this);
		haloLayout.setOnClickListener(this);
		filterShopButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Pressing on the compare area shows the unfiltered main bitmap, and releasing or
		// cancelling restores currentBitmap, so the user can hold to compare.
		if (compareArea != null) {
			compareArea.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						activity.mainImage.setImageBitmap(activity.mainBitmap);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						activity.mainImage.setImageBitmap(currentBitmap);
						break;
					default:
						break;
					}
					// Returning true consumes ACTION_DOWN, which is needed to receive the UP and
					// CANCEL events that restore the filtered view.
					return true;
				}
			});
		}

		filterList = rootView.findViewById(R.id.filters_list);
		SpeedLinearLayoutManager layoutManager = new SpeedLinearLayoutManager(
				getContext(), (byte) 0);
		// Fixed size lets the RecyclerView skip a relayout of itself when adapter contents change.
		filterList.setHasFixedSize(true);
		filterList.setLayoutManager(layoutManager);

		// Each downloadable pack has an int flag in the default preferences under its key, and
		// only the value 1 shows the pack's tab.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getContext().getApplicationContext());
		int isOutsideRDownloaded = sharedPreferences.getInt(
				"outside_r", 0);
		int isBlackWhiteDownloaded = sharedPreferences.getInt(
				"blackwhite", 0);
		int isLifeDownloaded = sharedPreferences.getInt(
				"life", 0);
		int isPortraitBDownloaded = sharedPreferences
				.getInt("portrait_b", 0);
		int isPortraitMDownloaded = sharedPreferences
				.getInt("portrait_m", 0);
		int isSeasideDownloaded = sharedPreferences.getInt(
				"seaside_a", 0);
		int isFoodieDownloaded = sharedPreferences
				.getInt("foodie_a", 0);
		int isStilllifeDownloaded = sharedPreferences.getInt(
				"stilllife_c", 0);
		int isArchitectureDownloaded = sharedPreferences
				.getInt("architecture_m", 0);
		int isOutsideVDownloaded = sharedPreferences.getInt(
				"outside_v", 0);
		int isSeasonDownloaded = sharedPreferences.getInt(
				"season", 0);

		"是否下载了： portrait_b - ".concat(String.valueOf(isPortraitBDownloaded));
		LogUtil.log();
		"是否下载了： portrait_m - ".concat(String.valueOf(isPortraitMDownloaded));
		LogUtil.log();
		"是否下载了： foodie_a - ".concat(String.valueOf(isFoodieDownloaded));
		LogUtil.log();
		"是否下载了： seaside_a - ".concat(String.valueOf(isSeasideDownloaded));
		LogUtil.log();
		"是否下载了： stilllife_c - ".concat(String.valueOf(isStilllifeDownloaded));
		LogUtil.log();
		"是否下载了： architecture_m - ".concat(String.valueOf(isArchitectureDownloaded));
		LogUtil.log();
		"是否下载了： outside_v - ".concat(String.valueOf(isOutsideVDownloaded));
		LogUtil.log();
		"是否下载了： outside_season - ".concat(String.valueOf(isSeasonDownloaded));
		LogUtil.log();

		// The outside_r, blackwhite and life tabs are wired inline here, while the other eight use
		// setup methods that the download receiver reuses.
		if (isOutsideRDownloaded == 1) {
			outsideRLayout = rootView.findViewById(R.id.filters_outside_r);
			outsideRLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadOutsideRFilters();
					filtersContainer.setVisibility(View.VISIBLE);
					getContext();
				}
			});

			outsideRLayout.setVisibility(View.VISIBLE);
		}

		if (isBlackWhiteDownloaded == 1) {
			blackWhiteLayout = rootView.findViewById(R.id.filters_blackwhite);
			blackWhiteLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadBlackWhiteFilters();
					filtersContainer.setVisibility(View.VISIBLE);
					getContext();
				}
			});

			blackWhiteLayout.setVisibility(View.VISIBLE);
		}

		if (isLifeDownloaded == 1) {
			lifeLayout = rootView.findViewById(R.id.filters_life);
			lifeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadLifeFilters();
					filtersContainer.setVisibility(View.VISIBLE);
					getContext();
				}
			});

			lifeLayout.setVisibility(View.VISIBLE);
		}

		// A setup method only finds the tab and attaches its listener, so the caller has to make
		// the tab visible.
		if (isPortraitBDownloaded == 1) {
			setupPortraitBLayout();
			portraitBLayout.setVisibility(View.VISIBLE);
		}

		if (isPortraitMDownloaded == 1) {
			setupPortraitMLayout();
			portraitMLayout.setVisibility(View.VISIBLE);
		}

		if (isFoodieDownloaded == 1) {
			setupFoodieLayout();
			foodieLayout.setVisibility(View.VISIBLE);
		}

		if (isSeasideDownloaded == 1) {
			setupSeasideLayout();
			seasideLayout.setVisibility(View.VISIBLE);
		}

		if (isStilllifeDownloaded == 1) {
			setupStilllifeLayout();
			stilllifeLayout.setVisibility(View.VISIBLE);
		}

		if (isArchitectureDownloaded == 1) {
			setupArchitectureLayout();
			architectureLayout.setVisibility(View.VISIBLE);
		}

		if (isOutsideVDownloaded == 1) {
			setupOutsideVLayout();
			outsideVLayout.setVisibility(View.VISIBLE);
		}

		if (isSeasonDownloaded == 1) {
			setupSeasonLayout();
			seasonLayout.setVisibility(View.VISIBLE);
		}

		// The label starts at defaultProgress to match the value that resetAlphaProgress puts on
		// the bar.
		if (progressText != null) {
			progressText.setText(String.valueOf(defaultProgress));
		}

		if (alphaSeekBar != null) {
			alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener());
		}
	}

	/**
	 * Looks up the foodie tab and makes a click load that group and show the list. This is called
	 * at start for packs already present and again from the receiver when a download finishes; the
	 * seven methods below follow the same pattern for their own tabs.
	 */
	private void setupFoodieLayout() {
		foodieLayout = rootView
				.findViewById(R.id.filters_foodie_a);
		foodieLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFoodieFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	private void setupPortraitBLayout() {
		portraitBLayout = rootView
				.findViewById(R.id.filters_portrait_b);
		portraitBLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPortraitBFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	private void setupPortraitMLayout() {
		portraitMLayout = rootView
				.findViewById(R.id.filters_portrait_m);
		portraitMLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPortraitMFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	private void setupSeasideLayout() {
		seasideLayout = rootView
				.findViewById(R.id.filters_seaside_a);
		seasideLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSeasideFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	private void setupStilllifeLayout() {
		stilllifeLayout = rootView
				.findViewById(R.id.filters_stilllife_c);
		stilllifeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStilllifeFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	private void setupArchitectureLayout() {
		architectureLayout = rootView
				.findViewById(R.id.filters_architecture_m);
		architectureLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadArchitectureFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	private void setupOutsideVLayout() {
		outsideVLayout = rootView
				.findViewById(R.id.filters_outside_v);
		outsideVLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOutsideVFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	private void setupSeasonLayout() {
		seasonLayout = rootView
				.findViewById(R.id.filters_season);
		seasonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSeasonFilters();
				filtersContainer.setVisibility(View.VISIBLE);
				getContext();
			}
		});
	}

	/**
	 * Builds thumbBitmap from sourceBitmap, or keeps the existing one while it is still live. On a
	 * missing source or a failed allocation, it broadcasts an edit error and leaves thumbBitmap
	 * unchanged.
	 */
	private void createThumbnail() {
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			return;
		}

		boolean error = true;

		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			int w = sourceBitmap.getWidth();
			int h = sourceBitmap.getHeight();
			boolean landscape = (w > h);

			// The targets are 46 by 60 dp, doubled. At a density of 3 they come to 276 by 360 px.
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int targetW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 46, metrics);
			int targetH = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
			targetW *= 2;
			targetH *= 2;

			float scale = 1f;
			// Landscape images are fitted by height and others by width. For example, 4000x3000
			// gives scale 360/3000 = 0.12, a 480x360 thumbnail; 3000x4000 gives 276/3000 = 0.092,
			// a 276x368 thumbnail; a 200x300 image stays at scale 1.
			if (w > targetW || h > targetH) {
				if (landscape) {
					scale = targetH * 1.0f / h;
				} else {
					scale = targetW * 1.0f / w;
				}
			}

			try {
				// When no shrink is needed, a mutable copy is made instead, so that thumbBitmap
				// never shares its pixels with sourceBitmap.
				if (scale < 1f) {
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					thumbBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, w, h,
							matrix, true);
				} else {
					thumbBitmap = sourceBitmap.copy(sourceBitmap.getConfig(),
							true);
				}
				error = false;
			} catch (Exception | OutOfMemoryError e) {
			}
		}

		if (error) {
			broadcastEditError();
		}
	}

	/**
	 * Opens the art group on the shared thumbnail and hands it the activity's hint views. It
	 * registers the adapter, restores the highlighted item if art is the current mode, and puts
	 * the adapter in the list.
	 */
	public void loadArtFilters() {
		createThumbnail();
		artAdapter = new ArtFilterAdapter(getContext(), thumbBitmap,
				FilterListFragment.this);
		artAdapter.hintView = activity.hintView;
		artAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Art, artAdapter);
		}

		// Reopening the group of the current selection shows the same item as selected again; for
		// any other group, the adapter keeps its own default.
		if (filterMode == FilterMode.Art) {
			artAdapter.selectedPosition = selectedIndex;
			artAdapter.notifyDataSetChanged();
		}

		filterList.setAdapter(artAdapter);
	}

	/**
	 * Same steps as loadArtFilters, for the halo group.
	 */
	public void loadHaloFilters() {
		createThumbnail();
		haloAdapter = new HaloFilterAdapter(getContext(), thumbBitmap, FilterListFragment.this);
		haloAdapter.hintView = activity.hintView;
		haloAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Halo, haloAdapter);
		}

		if (filterMode == FilterMode.Halo) {
			haloAdapter.selectedPosition = selectedIndex;
			haloAdapter.notifyDataSetChanged();
		}

		filterList.setAdapter(haloAdapter);
	}

	/**
	 * The downloaded LUT groups set the hint view and selected position through setters instead of
	 * fields; otherwise the steps match loadArtFilters.
	 */
	public void loadOutsideRFilters() {
		createThumbnail();
		outsideRAdapter = new OutsideRFilterGroup(getContext(), thumbBitmap, FilterListFragment.this);
		outsideRAdapter.setHintView(activity.hintView);
		outsideRAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Outside_r, outsideRAdapter);
		}

		if (filterMode == FilterMode.Outside_r) {
			outsideRAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(outsideRAdapter);
	}

	public void loadBlackWhiteFilters() {
		createThumbnail();
		blackWhiteAdapter = new BlackWhiteFilterGroup(getContext(), thumbBitmap, FilterListFragment.this);
		blackWhiteAdapter.setHintView(activity.hintView);
		blackWhiteAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.BlackWhite, blackWhiteAdapter);
		}

		if (filterMode == FilterMode.BlackWhite) {
			blackWhiteAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(blackWhiteAdapter);
	}

	public void loadLifeFilters() {
		createThumbnail();
		lifeAdapter = new LifeFilterGroup(getContext(), thumbBitmap, FilterListFragment.this);
		lifeAdapter.setHintView(activity.hintView);
		lifeAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Life, lifeAdapter);
		}

		if (filterMode == FilterMode.Life) {
			lifeAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(lifeAdapter);
	}

	/**
	 * Each click on a pack tab creates a new adapter and replaces the field, so the adapter
	 * created by an earlier click is no longer referenced here.
	 */
	public void loadFoodieFilters() {
		LogUtil.log();

		createThumbnail();
		foodieAdapter = new FoodieAFilterGroup(getContext(), thumbBitmap,
				FilterListFragment.this);
		foodieAdapter.setHintView(activity.hintView);
		foodieAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Foodie_a, foodieAdapter);
		}

		if (filterMode == FilterMode.Foodie_a) {
			foodieAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(foodieAdapter);
	}

	public void loadPortraitBFilters() {
		createThumbnail();
		portraitBAdapter = new PortraitBFilterGroup(getContext(),
				thumbBitmap, FilterListFragment.this);
		portraitBAdapter.setHintView(activity.hintView);
		portraitBAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Portrait_b, portraitBAdapter);
		}

		if (filterMode == FilterMode.Portrait_b) {
			portraitBAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(portraitBAdapter);
	}

	public void loadPortraitMFilters() {
		createThumbnail();
		portraitMAdapter = new PortraitMFilterGroup(getContext(),
				thumbBitmap, FilterListFragment.this);
		portraitMAdapter.setHintView(activity.hintView);
		portraitMAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Portrait_m, portraitMAdapter);
		}

		if (filterMode == FilterMode.Portrait_m) {
			portraitMAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(portraitMAdapter);
	}

	public void loadSeasideFilters() {
		createThumbnail();
		seasideAdapter = new SeasideAFilterGroup(getContext(),
				thumbBitmap, FilterListFragment.this);
		seasideAdapter.setHintView(activity.hintView);
		seasideAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Seaside_a, seasideAdapter);
		}

		if (filterMode == FilterMode.Seaside_a) {
			seasideAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(seasideAdapter);
	}

	public void loadStilllifeFilters() {
		createThumbnail();
		stilllifeAdapter = new StillLifeCFilterGroup(getContext(),
				thumbBitmap, FilterListFragment.this);
		stilllifeAdapter.setHintView(activity.hintView);
		stilllifeAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Stilllife_c, stilllifeAdapter);
		}

		if (filterMode == FilterMode.Stilllife_c) {
			stilllifeAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(stilllifeAdapter);
	}

	public void loadArchitectureFilters() {
		createThumbnail();
		architectureAdapter = new ArchitectureMFilterGroup(getContext(),
				thumbBitmap, FilterListFragment.this);
		architectureAdapter.setHintView(activity.hintView);
		architectureAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Architecture_m, architectureAdapter);
		}

		if (filterMode == FilterMode.Architecture_m) {
			architectureAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(architectureAdapter);
	}

	public void loadOutsideVFilters() {
		createThumbnail();
		outsideVAdapter = new OutsideVFilterGroup(getContext(), thumbBitmap,
				FilterListFragment.this);
		outsideVAdapter.setHintView(activity.hintView);
		outsideVAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Outside_v, outsideVAdapter);
		}

		if (filterMode == FilterMode.Outside_v) {
			outsideVAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(outsideVAdapter);
	}

	/**
	 * Same steps for the season group; its selections arrive through seasonLut.
	 */
	public void loadSeasonFilters() {
		createThumbnail();
		seasonAdapter = new SeasonFilterGroup(getContext(), thumbBitmap,
				FilterListFragment.this);
		seasonAdapter.setHintView(activity.hintView);
		seasonAdapter.hintLayout = activity.hintLayout;

		if (adapterMap != null) {
			adapterMap.put(FilterMode.Season, seasonAdapter);
		}

		if (filterMode == FilterMode.Season) {
			seasonAdapter.setSelectedPosition(selectedIndex);
		}

		filterList.setAdapter(seasonAdapter);
	}

	/**
	 * Shows the compare button only when it exists and is not already on screen. The picked filter
	 * can then be kept with the commit button.
	 */
	@Override
	public void showCompareButton() {
		activity.commitButton.setVisibility(View.VISIBLE);
		if (activity.compareButton != null && !activity.compareButton.isShown()) {
			activity.compareButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Prepares the host for filter mode. It shows the main bitmap fitted to the screen, hides the
	 * compare image and hints, and sets sourceBitmap and the adapter map. Then it opens the tab
	 * named by pendingFilterName, if there is one.
	 */
	public void setupEditorView() {
		currentBitmap = activity.mainBitmap;

		// The value is stored in the host's currentMode; resetFilters sets it back to 0.
		activity.currentMode = 2;
		activity.mainImage.setImageBitmap(activity.mainBitmap);
		activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		activity.mainImage.setScaleEnabled(true);

		activity.compareImage.setImageBitmap(activity.mainBitmap);
		activity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		activity.compareImage.setScaleEnabled(false);
		activity.compareImage.setVisibility(View.GONE);

		activity.hintView.setVisibility(View.GONE);
		activity.hintLayout.setVisibility(View.GONE);
		if (progressText != null) {
			progressText.setVisibility(View.GONE);
		}

		// The loading dialog needs the work space as its parent before any task shows it.
		if (activity != null) {
			((LoadingDialog) loadingDialog)
					.setParentLayout(activity.workSpace);
		}

		boolean error = true;

		// If the main bitmap is missing or recycled, sourceBitmap keeps its old value and an edit
		// error is broadcast, which resets the filters a second later.
		if (activity.mainBitmap != null && !activity.mainBitmap.isRecycled()) {
			try {
				sourceBitmap = activity.mainBitmap;
				error = false;
			} catch (Exception | OutOfMemoryError e) {
			}
		}

		if (error) {
			broadcastEditError();
		}

		// The map is created before the pending tab is clicked, so the adapter opened by that
		// click is registered in it.
		adapterMap = new ArrayMap<>();

		FrameLayout layoutToSelect = null;
		// A pack key maps to its tab field. The field is null when the pack was not set up, and an
		// unknown key also gives null, so nothing is opened.
		if ("portrait_b".equals(pendingFilterName)) {
			layoutToSelect = portraitBLayout;

		} else if ("portrait_m".equals(pendingFilterName)) {
			layoutToSelect = portraitMLayout;

		} else if ("seaside_a".equals(pendingFilterName)) {
			layoutToSelect = seasideLayout;

		} else if ("foodie_a".equals(pendingFilterName)) {
			layoutToSelect = foodieLayout;

		} else if ("stilllife_c".equals(pendingFilterName)) {
			layoutToSelect = stilllifeLayout;

		} else if ("architecture_m".equals(pendingFilterName)) {
			layoutToSelect = architectureLayout;

		} else if ("outside_v".equals(pendingFilterName)) {
			layoutToSelect = outsideVLayout;

		} else if ("season".equals(pendingFilterName)) {
			layoutToSelect = seasonLayout;

		}

		// performClick runs the tab's listener at once; the strip is then scrolled so that the
		// tab's left edge is at the start.
		if (layoutToSelect != null) {
			layoutToSelect.performClick();
			if (rootView != null) {
				HorizontalScrollView scrollView = rootView
						.findViewById(R.id.filter_tab_layout);
				scrollView.scrollTo(layoutToSelect.getLeft(), 0);
			}
		}
	}

	/**
	 * Ends the filter session. It drops the bitmaps, cancels tasks, releases every adapter, hides
	 * the filter controls and returns the host to its first gallery item showing
	 * activity.mainBitmap. The "edit error" receiver and SaveTask call it.
	 */
	public void resetFilters() {
		// Only recycled, not nulled: createThumbnail sees the recycled state and builds a fresh
		// thumbnail next time.
		recycleBitmap(thumbBitmap);
		currentBitmap = null;
		// Dropped without recycling, because after a save this bitmap may be the one handed to the
		// activity.
		filteredBitmap = null;
		// So is the opacity blend buffer: an applied blend is the main bitmap now, and the next
		// photo may have another size. The next drag makes a new one.
		blendBitmap = null;
		blendCanvas = null;
		filterMode = FilterMode.None;
		selectedIndex = -1;

		if (filtersContainer != null) {
			filtersContainer.setVisibility(View.GONE);
		}

		// cancel(true) also interrupts a running doInBackground; the fields are cleared so that a
		// later reset does not cancel them twice.
		if (vintageTask != null) {
			vintageTask.cancel(true);
			vintageTask = null;
		}
		if (processorTask != null) {
			processorTask.cancel(true);
			processorTask = null;
		}
		if (lutTask != null) {
			lutTask.cancel(true);
			lutTask = null;
		}

		// stopAdapters runs before the releases below, so each adapter's tasks are stopped while
		// the adapter is still in use.
		stopAdapters();
		hideBottomBar();
		activity.commitButton.setVisibility(View.GONE);
		activity.compareButton.setVisibility(View.GONE);

		if (progressText != null) {
			progressText.setVisibility(View.GONE);
		}

		if (vintageAdapter != null) {
			vintageAdapter.release();
			vintageAdapter = null;
		}
		if (fruitAdapter != null) {
			fruitAdapter.release();
			fruitAdapter = null;
		}
		if (artAdapter != null) {
			artAdapter.release();
			artAdapter = null;
		}
		if (haloAdapter != null) {
			haloAdapter.release();
			haloAdapter = null;
		}
		if (portraitBAdapter != null) {
			portraitBAdapter.release();
			portraitBAdapter = null;
		}
		if (portraitMAdapter != null) {
			portraitMAdapter.release();
			portraitMAdapter = null;
		}
		if (seasideAdapter != null) {
			seasideAdapter.release();
			seasideAdapter = null;
		}
		if (foodieAdapter != null) {
			foodieAdapter.release();
			foodieAdapter = null;
		}
		if (stilllifeAdapter != null) {
			stilllifeAdapter.release();
			stilllifeAdapter = null;
		}
		if (architectureAdapter != null) {
			architectureAdapter.release();
			architectureAdapter = null;
		}
		if (outsideVAdapter != null) {
			outsideVAdapter.release();
			outsideVAdapter = null;
		}
		if (seasonAdapter != null) {
			seasonAdapter.release();
			seasonAdapter = null;
		}

		// Clearing the map and setting it to null stops the load methods from registering adapters
		// until setupEditorView runs again.
		if (adapterMap != null) {
			adapterMap.clear();
			adapterMap = null;
		}

		// This block restores the host's default view state.
		if (activity != null) {
			activity.mainImage.setImageBitmap(activity.mainBitmap);
			activity.currentMode = 0;
			activity.bottomGallery.setCurrentItem(0);
			activity.mainImage.setScaleEnabled(true);
			activity.bottomBtnLayout.setVisibility(View.GONE);
			activity.currentEditName.setText("");
			activity.hintView.setVisibility(View.GONE);
			activity.compareImage.setVisibility(View.GONE);
			activity.hintLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the tabs wired in onActivityCreated. Fruit and vintage need their native library.
	 * Art and halo load their pack, or download it first. The shop button opens the shop, and back
	 * closes the list.
	 */
	@Override
	public void onClick(View v) {
		if (v == fruitLayout) {
			// If the native code is not available on this device, a toast explains this and the
			// list stays closed.
			if (!isNativeSupported(fruitLayout)) {
				if (getActivity() != null) {
					try {
						ToastUtil
								.fromRes(
										getActivity(),
										R.string.unsupport_so_file)
								.show();
					} catch (Exception e) {
					}
				}
				return;
			}
			filtersContainer.setVisibility(View.VISIBLE);
			// Fruit is built inline with the same steps as loadArtFilters.
			createThumbnail();
			fruitAdapter = new FruitFilterAdapter(getContext(), thumbBitmap, FilterListFragment.this);
			fruitAdapter.hintView = activity.hintView;
			fruitAdapter.hintLayout = activity.hintLayout;

			if (adapterMap != null) {
				adapterMap.put(FilterMode.Fruit, fruitAdapter);
			}

			if (filterMode == FilterMode.Fruit) {
				fruitAdapter.selectedPosition = selectedIndex;
				fruitAdapter.notifyDataSetChanged();
			}

			filterList.setAdapter(fruitAdapter);
			getContext();

		} else if (v == vintageLayout) {
			if (!isNativeSupported(vintageLayout)) {
				if (getActivity() != null) {
					try {
						ToastUtil
								.fromRes(
										getActivity(),
										R.string.unsupport_so_file)
								.show();
					} catch (Exception e) {
					}
				}
				return;
			}
			filtersContainer.setVisibility(View.VISIBLE);
			createThumbnail();
			vintageAdapter = new VintageFilterAdapter(getContext(), thumbBitmap, FilterListFragment.this);
			vintageAdapter.hintView = activity.hintView;
			vintageAdapter.hintLayout = activity.hintLayout;

			if (adapterMap != null) {
				adapterMap.put(FilterMode.Vintage, vintageAdapter);
			}

			if (filterMode == FilterMode.Vintage) {
				vintageAdapter.selectedPosition = selectedIndex;
				vintageAdapter.notifyDataSetChanged();
			}

			filterList.setAdapter(vintageAdapter);
			getContext();

		} else if (v == artLayout) {
			// The art resources are checked again at click time, because a download started by an
			// earlier click may have finished since onActivityCreated.
			boolean isArtDownloaded = FilterResourceHelper.isArtDownloaded(getContext()
					.getApplicationContext());
			if (isArtDownloaded) {
				LogUtil.log();

				filtersContainer.setVisibility(View.VISIBLE);
				loadArtFilters();
			} else {
				if (NetworkUtil.isNetworkAvailable(getContext().getApplicationContext())) {

					// Downloads the zip named here into the art directory, using the first entries
					// of FilterResourceHelper's URL and name tables; halo below uses the second
					// entries.
					Downloader.download(
							getContext().getApplicationContext(),
							FilterResourceHelper.RESOURCE_URLS[0],
							FilterResourceHelper.getArtDir(getContext()
									.getApplicationContext()),
							"ArtFilters.zip",
							FilterResourceHelper.RESOURCE_NAMES[0],
							new DownloadListener() {
								@Override
								public void onStart() {
									artLoading.start();
									artDownload.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									// The spinner is stopped before the isAdded check, so it stops
									// even when the fragment has been detached and nothing else in
									// this callback runs.
									artLoading.stop();

									if (!isAdded()) {
										return;
									}

									filtersContainer
											.setVisibility(View.VISIBLE);
									loadArtFilters();
								}

								@Override
								public void onFailure() {
									if (getActivity() != null) {
										try {
											ToastUtil.fromText(getActivity(), "error!")
													.show();
										} catch (Exception e) {
										}
									}
									// On failure, the download icon comes back so the user can tap
									// to retry.
									artLoading.stop();
									artDownload.setVisibility(View.VISIBLE);
								}
							});
				} else {
					if (getActivity() != null) {
						try {
							ToastUtil.fromText(getActivity(), "No network").show();
						} catch (Exception e) {
						}
					}
				}
			}
			getContext();

		} else if (v == haloLayout) {
			boolean isHaloDownloaded = FilterResourceHelper.isHaloDownloaded(getContext()
					.getApplicationContext());
			if (isHaloDownloaded) {
				LogUtil.log();

				filtersContainer.setVisibility(View.VISIBLE);
				loadHaloFilters();
			} else {
				if (NetworkUtil.isNetworkAvailable(getContext().getApplicationContext())) {

					Downloader.download(
							getContext().getApplicationContext(),
							FilterResourceHelper.RESOURCE_URLS[1],
							FilterResourceHelper.getHaloDir(getContext()
									.getApplicationContext()),
							"HaloFilters.zip",
							FilterResourceHelper.RESOURCE_NAMES[1],
							new DownloadListener() {
								@Override
								public void onStart() {
									haloLoading.start();
									haloDownload.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									haloLoading.stop();

									if (!isAdded()) {
										return;
									}

									filtersContainer
											.setVisibility(View.VISIBLE);
									loadHaloFilters();
								}

								@Override
								public void onFailure() {
									if (getActivity() != null) {
										try {
											ToastUtil.fromText(getActivity(), "error!")
													.show();
										} catch (Exception e) {
										}
									}
									haloLoading.stop();
									haloDownload.setVisibility(View.VISIBLE);
								}
							});
				} else {
					if (getActivity() != null) {
						try {
							ToastUtil.fromText(getActivity(), "No network").show();
						} catch (Exception e) {
						}
					}
				}
			}
			getContext();
		} else if (v == filterShopButton) {
			// 跳转到FilterShopActivity
			Intent filterShopIntent = new Intent(getActivity(),
					FilterShopActivity.class);
			// The shop answers with the pack to apply (onActivityResult, request 1).
			startActivityForResult(filterShopIntent, 1);
			getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
			getContext();

		} else if (v == backButton) {
			// Back closes the list and the opacity bar, but leaves the current image and selection
			// as they are.
			if (filtersContainer != null) {
				filtersContainer.setVisibility(View.GONE);
			}

			stopAdapters();
			hideBottomBar();

			// When more than one group has been opened, each adapter registered under the current
			// filterMode is released.
			if (adapterMap != null && adapterMap.size() > 1) {
				ArrayList<BaseFilterAdapter> removeList = new ArrayList<>();
				for (Map.Entry<FilterMode, BaseFilterAdapter> entry : adapterMap.entrySet()) {
					FilterMode mode = entry.getKey();
					if (filterMode.equals(mode)) {
						BaseFilterAdapter adapter = entry.getValue();
						removeList.add(adapter);
						adapter.release();
					}
				}

				if (adapterMap != null) {
					adapterMap.removeAll(removeList);
					removeList.clear();
				}
			}

			// Recycling the thumbnail makes the next group open with a fresh one from
			// createThumbnail.
			recycleBitmap(thumbBitmap);
		}
	}

	/**
	 * The fruit tab checks PhotoProcessing and the vintage tab checks NativeImageProcessor; any
	 * other view passes.
	 */
	private boolean isNativeSupported(View v) {
		if (fruitLayout == v) {
			return PhotoProcessing.isSupported();
		} else if (vintageLayout == v) {
			return NativeImageProcessor.isSupported();
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only on request 1 with result code 1 and a data intent; any other result leaves the
		// screen unchanged.
		if (resultCode == 1 && 1 == requestCode && data != null) {
			String apply_filter_name = data.getStringExtra("apply_filter");

			"接受到的 apply_filter：".concat(String.valueOf(apply_filter_name));
			LogUtil.log();

			// This uses the same key-to-tab mapping as setupEditorView; a key whose tab was never
			// set up gives null and opens nothing.
			FrameLayout layoutToPerform = null;
			if ("portrait_b".equals(apply_filter_name)) {
				layoutToPerform = portraitBLayout;

			} else if ("portrait_m"
					.equals(apply_filter_name)) {
				layoutToPerform = portraitMLayout;

			} else if ("seaside_a".equals(apply_filter_name)) {
				layoutToPerform = seasideLayout;

			} else if ("foodie_a".equals(apply_filter_name)) {
				layoutToPerform = foodieLayout;

			} else if ("stilllife_c"
					.equals(apply_filter_name)) {
				layoutToPerform = stilllifeLayout;

			} else if ("architecture_m"
					.equals(apply_filter_name)) {
				layoutToPerform = architectureLayout;

			} else if ("outside_v".equals(apply_filter_name)) {
				layoutToPerform = outsideVLayout;

			} else if ("season".equals(apply_filter_name)) {
				layoutToPerform = seasonLayout;

			}

			if (layoutToPerform != null) {
				layoutToPerform.performClick();
				if (rootView != null) {
					HorizontalScrollView scrollView = rootView
							.findViewById(R.id.filter_tab_layout);
					scrollView.scrollTo(layoutToPerform.getLeft(), 0);
				}
			}
		}
	}

	/**
	 * ScrollHelper brings the chosen item into view in the filter list.
	 */
	private void scrollToSelected(int position) {
		ScrollHelper.scrollToPosition(filterList, position);
	}

	/**
	 * Handles fruit selections, which are recorded as FilterMode.Fruit. Every selection callback
	 * below follows the same pattern under its own mode: a repeat tap on the selected non-zero
	 * item only toggles the opacity bar, position 0 shows the original, and any other position
	 * starts a filter run.
	 */
	@Override
	public void applyProcessorFilter(ImageFilter processor,
			int position, String filterName) {
		if (filterMode == FilterMode.Fruit && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Fruit) {
			filterMode = FilterMode.Fruit;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		// Resetting the bar programmatically calls onProgressChanged with fromUser false, which
		// only resets the label, so no blend runs here.
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		// Position 0 is the original image, so no task runs for it.
		if (position == 0) {
			showOriginal();
			return;
		}

		// ProcessorTask copies sourceBitmap and runs the adapter's ImageFilter on the copy in the
		// background.
		processorTask = new ProcessorTask(processor);
		processorTask.execute(new Integer[] { position });
		scrollToSelected(position);
	}

	/**
	 * Season selections are recorded as FilterMode.Season and filtered by LutTask.
	 */
	@Override
	public void seasonLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Season && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Season) {
			filterMode = FilterMode.Season;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Vintage selections are recorded as FilterMode.Vintage; VintageTask passes the position to
	 * PhotoProcessing as the filter type.
	 */
	@Override
	public void onFilterSelected(int position, String filterName) {
		if (filterMode == FilterMode.Vintage && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Vintage) {
			filterMode = FilterMode.Vintage;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		vintageTask = new VintageTask();
		vintageTask.execute(new Integer[] { position });
		scrollToSelected(position);
	}

	/**
	 * Art selections are recorded as FilterMode.Art. The layer is drawn synchronously on the main
	 * thread, with no task and no loading dialog.
	 */
	@Override
	public void applyLayerFilter(LayerDrawable layer, int position,
			String filterName) {
		if (filterMode == FilterMode.Art && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Art) {
			filterMode = FilterMode.Art;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		boolean error = false;

		// The result is sized to the image's rect on screen, not to sourceBitmap. The opacity
		// blend later scales it to the source size.
		RectF rect = activity.mainImage.getBitmapRect();
		if (rect != null) {
			Bitmap bitmap = drawableToBitmap(layer, (int) rect.width(),
					(int) rect.height());
			if (bitmap != null) {
				filteredBitmap = bitmap;
				activity.mainImage.setImageBitmap(filteredBitmap);
				currentBitmap = filteredBitmap;
				showBottomBar();
				scrollToSelected(position);
			} else {
				error = true;
			}
		} else {
			error = true;
		}
		if (error) {
			broadcastEditError();
		}
	}

	/**
	 * Halo selections are recorded as FilterMode.Halo and rendered the same way as art.
	 */
	@Override
	public void previewLayerFilter(LayerDrawable layer, int position,
			String filterName) {
		if (filterMode == FilterMode.Halo && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Halo) {
			filterMode = FilterMode.Halo;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		boolean error = false;

		RectF rect = activity.mainImage.getBitmapRect();
		if (rect != null) {
			Bitmap bitmap = drawableToBitmap(layer, (int) rect.width(),
					(int) rect.height());
			if (bitmap != null) {
				filteredBitmap = bitmap;
				activity.mainImage.setImageBitmap(filteredBitmap);
				currentBitmap = filteredBitmap;
				showBottomBar();
				scrollToSelected(position);
			} else {
				error = true;
			}
		} else {
			error = true;
		}
		if (error) {
			broadcastEditError();
		}
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Outside_r and run through LutTask.
	 */
	@Override
	public void applyLutFilter(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Outside_r && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Outside_r) {
			filterMode = FilterMode.Outside_r;
		}

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.BlackWhite.
	 */
	@Override
	public void previewLutFilter(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.BlackWhite && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.BlackWhite) {
			filterMode = FilterMode.BlackWhite;
		}

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Life.
	 */
	@Override
	public void blendLut(LutFilter lut, int position, String filterName) {
		if (filterMode == FilterMode.Life && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Life) {
			filterMode = FilterMode.Life;
		}

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Foodie_a.
	 */
	@Override
	public void vignetteLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Foodie_a && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Foodie_a) {
			filterMode = FilterMode.Foodie_a;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Portrait_b.
	 */
	@Override
	public void sharpenLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Portrait_b && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Portrait_b) {
			filterMode = FilterMode.Portrait_b;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Portrait_m.
	 */
	@Override
	public void tintLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Portrait_m && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Portrait_m) {
			filterMode = FilterMode.Portrait_m;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Seaside_a.
	 */
	@Override
	public void grainLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Seaside_a && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Seaside_a) {
			filterMode = FilterMode.Seaside_a;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Stilllife_c.
	 */
	@Override
	public void fadeLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Stilllife_c && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Stilllife_c) {
			filterMode = FilterMode.Stilllife_c;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Architecture_m.
	 */
	@Override
	public void warmLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Architecture_m && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Architecture_m) {
			filterMode = FilterMode.Architecture_m;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Selections arriving here are recorded as FilterMode.Outside_v.
	 */
	@Override
	public void coolLut(LutFilter lut, int position,
			String filterName) {
		if (filterMode == FilterMode.Outside_v && selectedIndex == position
				&& position != 0) {
			toggleBottomBar();
			return;
		}
		if (filterMode != FilterMode.Outside_v) {
			filterMode = FilterMode.Outside_v;
		}

		new StringBuilder("mCurrentFilterMode: ").append(filterMode);
		LogUtil.log();

		selectedIndex = position;
		resetAlphaProgress();
		reportFilterStatistic(filterName);
		if (position == 0) {
			showOriginal();
			return;
		}

		lutTask = new LutTask();
		lutTask.execute(new LutFilter[] { lut });
		scrollToSelected(position);
	}

	/**
	 * Pointing currentBitmap at the main bitmap makes applyFilter treat the state as unchanged and
	 * only reset.
	 */
	private void showOriginal() {
		activity.mainImage.setImageBitmap(activity.mainBitmap);
		currentBitmap = activity.mainBitmap;
		hideBottomBar();
		if (activity.compareButton != null && activity.compareButton.isShown()) {
			activity.compareButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Rasterizes a drawable into a new bitmap of the given size. It returns null when the
	 * allocation fails.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable, int width,
			int height) {
		// Non-opaque drawables get ARGB_4444 so that alpha is kept; opaque ones get RGB_565. Both
		// use two bytes per pixel.
		Bitmap.Config format = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444
				: Bitmap.Config.RGB_565;

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, format);
		} catch (Exception | OutOfMemoryError e) {
			bitmap = null;
			return bitmap;
		}

		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * With no filter in effect there is nothing to commit, so it only resets. Otherwise SaveTask
	 * hands currentBitmap to the activity.
	 */
	public void applyFilter() {
		if (currentBitmap == activity.mainBitmap) {
			resetFilters();
			return;
		}

		saveTask = new SaveTask();
		saveTask.execute(new Bitmap[] { currentBitmap });
	}

	/**
	 * Blends filteredBitmap over sourceBitmap at the opacity the user drags to, and shows the
	 * result as currentBitmap.
	 */
	final class AlphaSeekListener implements OnSeekBarChangeListener {
		private float alphaScale = 0f;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Programmatic changes, such as resetAlphaProgress, only reset the label and leave the
			// image alone.
			if (!fromUser) {
				if (progressText != null) {
					progressText.setText(String.valueOf(defaultProgress));
				}
				return;
			}

			// The scale is computed once from the bar's max. With a max of 100, the scale is 2.55,
			// progress 50 gives alpha 127, and progress 100 gives 255.
			if (alphaScale == 0f) {
				alphaScale = 255f / seekBar.getMax();
			}
			int alpha = (int) (alphaScale * progress);
			"onProgressChanged() alpha: ".concat(String.valueOf(alpha));
			LogUtil.log();

			// At zero opacity the image equals the original, so currentBitmap is set to the main
			// bitmap and a commit only resets.
			if (alpha == 0) {
				LogUtil.log();

				currentBitmap = activity.mainBitmap;
				activity.mainImage.setImageBitmap(currentBitmap);

			} else {
				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					// The buffer is allocated on first use. If the allocation fails, blendCanvas
					// stays null, the draw below is skipped and an edit error is broadcast.
					if (blendCanvas == null) {
						try {
							blendBitmap = Bitmap.createBitmap(
									sourceBitmap.getWidth(),
									sourceBitmap.getHeight(),
									Bitmap.Config.ARGB_8888);
							blendPaint = new Paint();
							blendCanvas = new Canvas(blendBitmap);
						} catch (Exception | OutOfMemoryError e) {
							broadcastEditError();
						}
					}

					if (blendCanvas != null) {
						int w = sourceBitmap.getWidth();
						int h = sourceBitmap.getHeight();
						Rect dirty = new Rect(0, 0, w, h);

						blendPaint.setAlpha(alpha);
						// The source is drawn first at full strength, and the filtered layer goes
						// on top at the chosen alpha. A null src rect stretches the whole bitmap
						// into dirty, so a layer result of screen size is scaled to source size.
						blendCanvas.drawBitmap(sourceBitmap, null, dirty, null);
						if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
							blendCanvas.drawBitmap(filteredBitmap, null, dirty,
									blendPaint);
						}

						activity.mainImage.setImageBitmap(blendBitmap);
						currentBitmap = blendBitmap;
					}

				} else {
					broadcastEditError();
				}
			}

			// Any pending hide and any running fade are cancelled, so the label stays visible
			// while the user drags.
			if (progressText != null) {
				progressText.removeCallbacks(hideProgressTask);
				progressText.clearAnimation();
				if (progressText.getVisibility() == View.GONE) {
					progressText.setVisibility(View.VISIBLE);
				}
				progressText.setText(String.valueOf(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		/**
		 * Half a second after the finger lifts, hideProgressTask fades the label out.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (progressText != null) {
				progressText.postDelayed(hideProgressTask, 500);
			}
		}
	}

	/**
	 * The starting value of the opacity bar and its label.
	 */
	private int defaultProgress = 100;

	/**
	 * Fades the progress label out over 500 ms and then sets it to GONE.
	 */
	private Runnable hideProgressTask = new Runnable() {
		@Override
		public void run() {
			AlphaAnimation anim = new AlphaAnimation(1f, 0f);
			anim.setDuration(500);
			if (progressText != null) {
				progressText.startAnimation(anim);
				progressText.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Runs PhotoProcessing on a mutable copy of sourceBitmap, so the base stays unfiltered for
	 * later filters and blends.
	 */
	final class VintageTask extends AsyncTask<Integer, Integer, Bitmap> {
		private Bitmap sourceCopy;

		@Override
		protected Bitmap doInBackground(Integer... params) {
			int type = params[0];
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				try {
					// A failed copy returns null, which onPostExecute reports as an edit error.
					sourceCopy = sourceBitmap.copy(sourceBitmap.getConfig(),
							true);
				} catch (Exception | OutOfMemoryError e) {
					sourceCopy = null;
					return sourceCopy;
				}
			}
			return PhotoProcessing.filterPhoto(sourceCopy, type);
		}

		@Override
		protected void onPreExecute() {
			try {
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@TargetApi(11)
		@Override
		protected void onCancelled(Bitmap result) {
			super.onCancelled(result);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				if (result == null) {
					activity.mainImage.setImageBitmap(activity.mainBitmap);
					broadcastEditError();
					return;
				}

				// The previous result is recycled only now that a new one exists; a failed run
				// leaves it in place.
				recycleBitmap(filteredBitmap);
				filteredBitmap = result;
				activity.mainImage.setImageBitmap(filteredBitmap);
				currentBitmap = filteredBitmap;
				showBottomBar();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Applies an ImageFilter to a fresh mutable copy of sourceBitmap; a null filter or a failed
	 * copy gives a null result.
	 */
	final class ProcessorTask extends AsyncTask<Integer, Integer, Bitmap> {
		private Bitmap sourceCopy;
		private ImageFilter processor;

		public ProcessorTask(
				ImageFilter processor) {
			this.processor = processor;
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			int pos = params[0];
			if (processor == null) {
				return null;
			}

			recycleBitmap(sourceCopy);
			try {
				sourceCopy = sourceBitmap.copy(sourceBitmap.getConfig(), true);
			} catch (Exception | OutOfMemoryError e) {
				sourceCopy = null;
				return sourceCopy;
			}

			return processor.process(sourceCopy);
		}

		@Override
		protected void onPreExecute() {
			try {
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				if (result == null) {
					activity.mainImage.setImageBitmap(activity.mainBitmap);
					broadcastEditError();
					return;
				}

				recycleBitmap(filteredBitmap);
				filteredBitmap = result;
				activity.mainImage.setImageBitmap(filteredBitmap);
				currentBitmap = filteredBitmap;
				showBottomBar();

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Applies a LutFilter to sourceBitmap in the background. The result path is the same as in the
	 * other tasks.
	 */
	final class LutTask extends AsyncTask<LutFilter, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(LutFilter... params) {
			return applyLut(params);
		}

		@Override
		protected void onPreExecute() {
			try {
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				if (result == null) {
					activity.mainImage.setImageBitmap(activity.mainBitmap);
					broadcastEditError();
					return;
				}

				recycleBitmap(filteredBitmap);
				filteredBitmap = result;
				activity.mainImage.setImageBitmap(filteredBitmap);
				currentBitmap = filteredBitmap;
				showBottomBar();
			} catch (Exception e) {
			}
		}

		/**
		 * Only the first filter is used. Any exception from apply is turned into a null result,
		 * which becomes an edit error.
		 */
		private Bitmap applyLut(LutFilter... params) {
			LutFilter lut = params[0];
			if (lut == null) {
				return null;
			}

			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				try {
					return lut.apply(sourceBitmap);
				} catch (Exception e) {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * doInBackground only reports success, and the commit itself happens on the main thread in
	 * onPostExecute.
	 */
	final class SaveTask extends AsyncTask<Bitmap, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Bitmap... params) {
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			try {
				// setBitmap must get currentBitmap before resetFilters sets that field to null.
				if (result) {
					activity.setBitmap(currentBitmap);
					resetFilters();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.log();
	}

	/**
	 * Pairs with onCreate by unregistering the receiver; it also recycles the bitmaps this
	 * fragment allocated, but not sourceBitmap, which belongs to the activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);

		recycleBitmap(filteredBitmap);
		recycleBitmap(thumbBitmap);
		recycleBitmap(blendBitmap);

		LogUtil.log();
	}

	/**
	 * Builds an analytics key from filterMode and a value in the form mode_filtername, both
	 * lower-cased, and logs them.
	 */
	private void reportFilterStatistic(String filterName) {
		String key = null;
		switch (filterMode) {
		case Fruit:
			key = "filter_fruit_select_para";
			break;
		case Vintage:
			key = "filter_vintage_select_para";
			break;
		case Art:
			key = "filter_art_select_para";
			break;
		case Halo:
			key = "filter_halo_select_para";
			break;
		case Outside_r:
			key = "filter_outside_r_select_para";
			break;
		case BlackWhite:
			key = "filter_blackwhite_select_para";
			break;
		case Life:
			key = "filter_life_select_para";
			break;
		case Portrait_b:
			key = "filter_portrait_b_select_para";
			break;
		case Portrait_m:
			key = "filter_portrait_m_select_para";
			break;
		case Foodie_a:
			key = "filter_foodie_a_select_para";
			break;
		case Seaside_a:
			key = "filter_seaside_a_select_para";
			break;
		case Stilllife_c:
			key = "filter_stilllife_c_select_para";
			break;
		case Architecture_m:
			key = "filter_architecture_m_select_para";
			break;
		case Outside_v:
			key = "filter_outside_v_select_para";
			break;
		case Season:
			key = "filter_season_select_para";
			break;
		// Every caller sets filterMode before this call, so None, the only value without a case,
		// does not reach this branch from those callers.
		default:
			throw new RuntimeException("filterStatistical(): mode upexception!");
		}

		String modeValue = filterMode.toString().toLowerCase();
		String effectValue = filterName.toLowerCase();

		"key: ".concat(String.valueOf(key));
		LogUtil.log();

		new StringBuilder("value: ").append(modeValue).append("_").append(effectValue);
		LogUtil.log();

		getContext();
		String value = modeValue + "_" + effectValue;
	}

	private void showBottomBar() {
		if (bottomBar != null) {
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideBottomBar() {
		if (bottomBar != null) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Tapping the selected filter again shows or hides the opacity bar.
	 */
	private void toggleBottomBar() {
		if (bottomBar != null) {
			if (bottomBar.getVisibility() == View.VISIBLE) {
				hideBottomBar();
			} else {
				showBottomBar();
			}
		}
	}

	/**
	 * Puts the bar back at full opacity for a new selection; the listener ignores this non-user
	 * change.
	 */
	private void resetAlphaProgress() {
		if (alphaSeekBar != null) {
			alphaSeekBar.setProgress(defaultProgress);
		}
	}

	/**
	 * Asks each adapter that exists to stop its tasks, without releasing it.
	 */
	private void stopAdapters() {
		if (fruitAdapter != null) {
			fruitAdapter.stopTasks();
		}
		if (artAdapter != null) {
			artAdapter.stopTasks();
		}
		if (haloAdapter != null) {
			haloAdapter.stopTasks();
		}
		if (vintageAdapter != null) {
			vintageAdapter.stopTasks();
		}
		if (foodieAdapter != null) {
			foodieAdapter.stopTasks();
		}
		if (portraitBAdapter != null) {
			portraitBAdapter.stopTasks();
		}
		if (portraitMAdapter != null) {
			portraitMAdapter.stopTasks();
		}
		if (seasideAdapter != null) {
			seasideAdapter.stopTasks();
		}
		if (stilllifeAdapter != null) {
			stilllifeAdapter.stopTasks();
		}
		if (architectureAdapter != null) {
			architectureAdapter.stopTasks();
		}
		if (outsideVAdapter != null) {
			outsideVAdapter.stopTasks();
		}
		if (seasonAdapter != null) {
			seasonAdapter.stopTasks();
		}
	}

	/**
	 * Recycling a bitmap that is null or already recycled does nothing, and any exception is
	 * swallowed.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
		}
	}

}
