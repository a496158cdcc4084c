/*
 * Lets the user pick stickers from categorized lists and later flattens the placed stickers onto
 * the edited image. init runs once editorActivity is set and the view exists. It binds the
 * activity's sticker views, builds two horizontal lists and opens one category. loadStickers hands
 * a folder and type to the sticker adapter, and loadBitmap decodes one sticker image from assets
 * or a file path. StickerCallback draws every placed sticker into a canvas and takes the result
 * back to the activity, putting the main bitmap back on failure, before reset returns the editor
 * to currentMode 0.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.common.toast.ToastUtil;
import com.base.common.rate.EditionChecker;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.AssetStickerAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.StickerTypeAdapter;
import com.brinelin.imageeditlibrary.editimage.task.StickerDrawCallback;
import com.brinelin.imageeditlibrary.editimage.view.StickerItem;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class StickerFragment extends BaseFragment {
	public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.o";
	private PaintFlagsDrawFilter drawFilter;
	private Paint paint;
	private LinearLayout stickerPanel;
	private RecyclerView stickerList;
	private RecyclerView stickerTypeList;
	private AssetStickerAdapter assetAdapter;
	private StickerTypeAdapter stickerTypeAdapter;
	/**
	 * Decode settings for asset stickers; RGB_565 stores two bytes per pixel instead of four and
	 * has no alpha channel.
	 */
	private BitmapFactory.Options decodeOptions;
	private AssetManager assetManager;
	private InputStream inputStream;
	/**
	 * Last sticker image decoded by loadBitmap; reset recycles it and clears the field.
	 */
	private Bitmap bitmap;
	private View closeButton;
	public EditorActivity editorActivity; 
	public StickerView stickerView; 	
	public StickerCallback callback;
	private LinearLayoutManager typeLayoutManager;
	private LinearLayoutManager stickerLayoutManager;
	private View rootView;

	/**
	 * Draw and result hooks for flattening the stickers; they read the fragment's stickerView,
	 * paint and drawFilter, so init must have run first.
	 */
	public final class StickerCallback extends StickerDrawCallback{

		/**
		 * 绘制所有贴图.
		 */
		@Override
		public final void drawStickers(Canvas canvas, Matrix matrix) {
			if(stickerView != null){
			    LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
		        // The bank is a LinkedHashMap, so stickers are drawn in the order they were added
		        // and later ones cover earlier ones.
		        Iterator<Integer> keys = bank.keySet().iterator();
		        while (keys.hasNext()) {
		            StickerItem item = bank.get(keys.next());
		            // postConcat changes the item's own matrix in place, so after this call its
		            // stored matrix also includes the given transform.
		            item.matrix.postConcat(matrix); 
		            // The filter adds anti-aliasing and bitmap filtering to every draw, smoothing
		            // the edges of scaled or rotated stickers.
		            canvas.setDrawFilter(drawFilter);  
		            canvas.drawBitmap(item.bitmap, item.matrix, paint);
		        }
			}
		}
		/**
		 * 结果回调.
		 */
		@Override
		public final void onResult(final Bitmap finalBitmap){
			// On success the flattened bitmap is handed to the activity; on null the activity's
			// current main bitmap is set again and an error toast follows. reset runs in both
			// branches after setBitmap.
			if(finalBitmap != null){
				editorActivity.setBitmap(finalBitmap);
				reset();
			}else{
				editorActivity.setBitmap(editorActivity.mainBitmap);
				reset();
				if(getActivity() != null){
					try{
						// Any exception from showing the toast is ignored; reset has already run
						// by then.
						ToastUtil.make(getActivity(), "Edit error").show();
					}catch(Exception e){
						
					}
				}
			}
		}
	}

	public static StickerFragment newInstance() {
		StickerFragment fragment = new StickerFragment();  
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState); 
		// The inflated layout is kept, so later onCreateView calls return the same view tree, and
		// init can look up the type list in it.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_edit_image_sticker_type, null);
		}
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	 
	/**
	 * Must run after onCreateView, since it reads rootView, and after editorActivity is assigned.
	 * Mode 1 is set first so the loadStickers calls below pass their mode check.
	 */
	public final void init(){ 
		editorActivity.currentMode  = 1;
		if(editorActivity != null){
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			paint = new Paint();
			paint.setDither(true); 
			// PaintFlagsDrawFilter(0, flags) clears no paint flags and sets anti-alias and bitmap
			// filtering for draws made while it is on the canvas.
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
			stickerView = editorActivity.stickerPanel;
			closeButton =  editorActivity.backToType;
			stickerPanel = editorActivity.stickersLayout;
			stickerList = editorActivity.stickersList;
			stickerTypeList = (RecyclerView) rootView.findViewById(R.id.stickers_type_list);
			typeLayoutManager = new LinearLayoutManager(getContext());
			// Orientation 0 is LinearLayoutManager.HORIZONTAL, so both lists scroll sideways.
			typeLayoutManager.setOrientation(0);
			stickerTypeList.setLayoutManager(typeLayoutManager);
			stickerTypeAdapter = new StickerTypeAdapter(StickerFragment.this);
			stickerTypeList.setAdapter(stickerTypeAdapter);
			stickerLayoutManager = new LinearLayoutManager(getContext());
			stickerLayoutManager.setOrientation(0);
			stickerList.setLayoutManager(stickerLayoutManager);
			assetAdapter = new AssetStickerAdapter(StickerFragment.this);
			stickerList.setAdapter(assetAdapter);
		
			// The close button only hides the sticker list panel; the type list and any placed
			// stickers stay.
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stickerPanel.setVisibility(View.GONE);
				}
			});
		}else if(getActivity() != null){
			try{
				ToastUtil.make(getActivity(), "Error,please try again").show();
			}catch(Exception e){
				
			}
		}
		 
		if(stickerView != null){
			stickerView.setVisibility(View.VISIBLE);
		}
		editorActivity.commitButton.setVisibility(View.GONE); 

		// A category flagged in the preferences is opened once, then the flag is cleared.
		if(EditionChecker.isSupportedPackage(getContext().getPackageName())){
			// Flags are checked in a fixed order: emoji, face, glass, love, flicker, star. If
			// several are set, only the first is cleared and opened now, and the rest stay set for
			// a later init call. Each branch selects types 1 to 6 in the type list and loads the
			// matching folder under the app's files directory.
			if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_emoji", false)){
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_emoji", false).apply();
				if(stickerTypeAdapter != null){
					stickerTypeAdapter.selectedType = 1;
					stickerTypeAdapter.selectedPath = getContext().getFilesDir() + "/Scamera/Sticker/emojis";
					stickerTypeAdapter.notifyDataSetChanged();
				}	
				loadStickers(getContext().getFilesDir() + "/Scamera/Sticker/emojis", 1);
			}else if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_face", false)){
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_face", false).apply();
				if(stickerTypeAdapter != null){
					stickerTypeAdapter.selectedType = 2;
					stickerTypeAdapter.selectedPath = getContext().getFilesDir() + "/Scamera/Sticker/face"; 
					stickerTypeAdapter.notifyDataSetChanged();
				}
				loadStickers(getContext().getFilesDir() + "/Scamera/Sticker/face", 2); 
			}else if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_glass", false)){
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_glass", false).apply();
				if(stickerTypeAdapter != null){
					stickerTypeAdapter.selectedType = 3;
					stickerTypeAdapter.selectedPath = getContext().getFilesDir() + "/Scamera/Sticker/glass";
					stickerTypeAdapter.notifyDataSetChanged();
				}	
				loadStickers(getContext().getFilesDir() + "/Scamera/Sticker/glass", 3);
			}else if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_love", false)){
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_love", false).apply();
				if(stickerTypeAdapter != null){
					stickerTypeAdapter.selectedType = 4;
					stickerTypeAdapter.selectedPath = getContext().getFilesDir() + "/Scamera/Sticker/heart";
					stickerTypeAdapter.notifyDataSetChanged();
				}
				loadStickers(getContext().getFilesDir() + "/Scamera/Sticker/heart", 4);
			}else if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_flicker", false)){
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_flicker", false).apply();
				if(stickerTypeAdapter != null){
					stickerTypeAdapter.selectedType = 5;
					stickerTypeAdapter.selectedPath = getContext().getFilesDir() + "/Scamera/Sticker/shines";
					stickerTypeAdapter.notifyDataSetChanged();
				}
				loadStickers(getContext().getFilesDir() + "/Scamera/Sticker/shines", 5);
			}else if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("edit_star", false)){
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_star", false).apply();
				if(stickerTypeAdapter != null){
					stickerTypeAdapter.selectedType = 6;
					stickerTypeAdapter.selectedPath = getContext().getFilesDir() + "/Scamera/Sticker/stars";
					stickerTypeAdapter.notifyDataSetChanged();
				}
				loadStickers(getContext().getFilesDir() + "/Scamera/Sticker/stars", 6);
			}else{
				if(stickerTypeAdapter != null){
					stickerTypeAdapter.selectedType = 0;
					stickerTypeAdapter.selectedPath = "stickers/watermark";
					stickerTypeAdapter.notifyDataSetChanged();
				}
				loadStickers("stickers/watermark", 0);
			}	
		}else{
			if(stickerTypeAdapter != null){
				stickerTypeAdapter.selectedType = 0;
				stickerTypeAdapter.selectedPath = "stickers/watermark";
				stickerTypeAdapter.notifyDataSetChanged();
			}
			loadStickers("stickers/watermark", 0);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 加载贴图.
	 */
	public final void loadStickers(String name, int type){
		// Does nothing while an activity is set and its mode is not 1. Otherwise passes the folder
		// and type to the adapter and makes sure the panel is visible. stickerPanel must already
		// be bound by init.
		if(editorActivity != null && editorActivity.currentMode != 1){
			return;
		}
		if(assetAdapter != null){
			assetAdapter.setData(name, type);
			assetAdapter.refresh();
		}
		if(stickerPanel.getVisibility() == View.GONE){
			stickerPanel.setVisibility(View.VISIBLE); 
		} 
	}

	public final void hideStickerPanel(){
		if(stickerPanel.getVisibility() == View.VISIBLE){
			stickerPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 取得贴图bitmap.
	 */
	public final Bitmap loadBitmap(String path){ 
		// When the adapter reports assets, the path is opened through the AssetManager and decoded
		// with the RGB_565 options; other paths are read as files with default decoding.
		// Exceptions are caught and the method returns the bitmap field, which keeps the image
		// until reset recycles it.
		try {
			if(assetAdapter.fromAssets){
				assetManager = getResources().getAssets();
				inputStream = assetManager.open(path);
				bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
				inputStream.close();
			}else{
				bitmap = BitmapFactory.decodeFile(path);  
			}  
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Returns the editor to idle: mode 0, first gallery item, bottom buttons and commit hidden,
	 * type list back on the watermark category, placed stickers cleared. init must have run first,
	 * because stickerPanel is used without a null check.
	 */
	public final void reset(){
		 
		editorActivity.currentMode  = 0;
		editorActivity.bottomGallery.setCurrentItem(0); 
		editorActivity.bottomBtnLayout.setVisibility(View.GONE);
		editorActivity.currentEditName.setText("");
		if(stickerPanel.getVisibility() == View.VISIBLE){
			stickerPanel.setVisibility(View.GONE);
		}
		if(stickerTypeAdapter != null){
			stickerTypeAdapter.selectedType = 0;
			stickerTypeAdapter.selectedPath = "stickers/watermark";
			stickerTypeAdapter.notifyDataSetChanged();
		}
		if(assetAdapter != null){
			assetAdapter.refresh();
		}
		editorActivity.commitButton.setVisibility(View.GONE); 
		if(stickerView != null){
			stickerView.clear();
			stickerView.setVisibility(View.GONE);
		}
		// Recycling frees the pixel memory at once; setting the field to null stops a later
		// loadBitmap from returning the recycled bitmap.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
			
		}
	}
}
