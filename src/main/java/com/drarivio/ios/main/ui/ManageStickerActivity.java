/*
 * Shows the names of the entries in the online effect directory as a four-column vertical grid, or
 * the store_start_btn layout when there are none. StickerLoadTask reads the directory off the UI
 * thread, shows a ProgressDialog first and builds a new StickerAdapter afterwards. onCreate starts
 * the first load, and a local "update_download_stickers" broadcast restarts it. onDestroy cancels
 * the task and unregisters the receiver.
 */
package com.drarivio.ios.main.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.util.ArrayList;

public class ManageStickerActivity extends AppCompatActivity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	private ImageView backButton;
	private RecyclerView recyclerView;
	private StaggeredGridLayoutManager layoutManager;
	private StickerAdapter adapter;
	private ArrayList<String> stickerNames = new ArrayList<String>();
	private LinearLayout gridview;
	/**
	 * Holds at most one task. Every start path cancels any existing task before replacing it, and
	 * onDestroy sets it back to null.
	 */
	private StickerLoadTask loadTask;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public final void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null) {
					if (action.equals("update_download_stickers")) {
						if (ManageStickerActivity.this.loadTask == null) {
							ManageStickerActivity.this.loadTask = new ManageStickerActivity.StickerLoadTask();
							ManageStickerActivity.this.loadTask.execute(new Void[0]);
						} else {
							// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so
							// a replaced task that has not finished never overwrites the grid.
							ManageStickerActivity.this.loadTask.cancel(true);
							ManageStickerActivity.this.loadTask = new ManageStickerActivity.StickerLoadTask();
							ManageStickerActivity.this.loadTask.execute(new Void[0]);
						}
					}

				}
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manage_sticker_activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_download_stickers");
		LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter);
		this.backButton = (ImageView) this.findViewById(R.id.async);
		this.recyclerView = (RecyclerView) this.findViewById(R.id.st);
		this.recyclerView.setHasFixedSize(true);
		// Four spans laid out vertically, so names fill rows of four and the list scrolls up and
		// down.
		this.layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
		this.recyclerView.setLayoutManager(this.layoutManager);
		// gridview is the empty-state layout that onPostExecute shows in place of recyclerView
		// when no entries are found.
		this.gridview = (LinearLayout) this.findViewById(R.id.store_start_btn);
		if (this.loadTask == null) {
			this.loadTask = new ManageStickerActivity.StickerLoadTask();
			this.loadTask.execute(new Void[0]);
		} else {
			this.loadTask.cancel(true);
			this.loadTask = new ManageStickerActivity.StickerLoadTask();
			this.loadTask.execute(new Void[0]);
		}

		this.backButton.setOnClickListener(this);
		this.getWindow().setBackgroundDrawable(null);
	}

	public void onClick(View view) {
		// Only backButton finishes the screen; enter animation 0 means the returning screen does
		// not animate in.
		if (view.getId() == R.id.async) {
			this.finish();
			this.overridePendingTransition(0, R.anim.slide_out_down);
		}

	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}

		if (this.receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Back is consumed and leaves with the same slide-down exit as
		// backButton, and other keys go to the superclass.
		if (keyCode == 4) {
			this.finish();
			this.overridePendingTransition(0, R.anim.slide_out_down);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public final class StickerLoadTask extends AsyncTask {

		protected final void onPostExecute(Object result) {
			ArrayList list = (ArrayList) result;
			super.onPostExecute(list);

			// Any exception from dismiss is swallowed so the grid below is still updated.
			try {
				if (com.drarivio.ios.main.ui.ManageStickerActivity.this.progressDialog != null) {
					com.drarivio.ios.main.ui.ManageStickerActivity.this.progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

			// Example: three entries give size 3, so recyclerView shows a new adapter over those
			// three names. An empty or missing directory gives size 0 and shows gridview instead.
			if (list.size() > 0) {
				com.drarivio.ios.main.ui.ManageStickerActivity.this.recyclerView.setVisibility(View.VISIBLE);
				com.drarivio.ios.main.ui.ManageStickerActivity.this.gridview.setVisibility(View.GONE);
				com.drarivio.ios.main.ui.ManageStickerActivity.this.adapter = new StickerAdapter(com.drarivio.ios.main.ui.ManageStickerActivity.this, list);
				com.drarivio.ios.main.ui.ManageStickerActivity.this.recyclerView.setAdapter(com.drarivio.ios.main.ui.ManageStickerActivity.this.adapter);
			} else {
				com.drarivio.ios.main.ui.ManageStickerActivity.this.recyclerView.setVisibility(View.GONE);
				com.drarivio.ios.main.ui.ManageStickerActivity.this.gridview.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Each task creates its own ProgressDialog and stores it in the shared progressDialog
		 * field, replacing the previous reference.
		 */
		protected final void onPreExecute() {
			super.onPreExecute();

			try {
				com.drarivio.ios.main.ui.ManageStickerActivity.this.progressDialog = new ProgressDialog(com.drarivio.ios.main.ui.ManageStickerActivity.this);
				com.drarivio.ios.main.ui.ManageStickerActivity.this.progressDialog.setMessage("Loading...");
				// Back can cancel the dialog but an outside touch cannot; cancelling the dialog
				// leaves the task running.
				com.drarivio.ios.main.ui.ManageStickerActivity.this.progressDialog.setCancelable(true);
				com.drarivio.ios.main.ui.ManageStickerActivity.this.progressDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				return;
			}

			try {
				com.drarivio.ios.main.ui.ManageStickerActivity.this.progressDialog.show();
			} catch (Exception e) {
			}

		}

		protected final Object doInBackground(Object[] params) {
			// Fills a new list in the background, so an adapter already showing an earlier list
			// is not changed off the UI thread.
			ArrayList<String> names = new ArrayList<String>();
			File dir = new File(com.drarivio.ios.main.glasses.resources.StoragePaths.getOnlineEffectPath());
			// A missing path or a plain file yields an empty list.
			if (dir.exists() && dir.isDirectory()) {
				// listFiles returns null on an I/O error, which is treated as no stickers.
				File[] files = dir.listFiles();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; ++i) {
						names.add(files[i].getName());
					}
				}
			}

			// Returns the new list, not the activity's list.
			return names;
		}
	}
}
