/*
 * Click handler that shares the item the pager is on through the system share chooser. It reads
 * the index from imageSelector.currentIndex and copies that entry of imagePaths into the
 * activity's currentPath. It then builds an ACTION_SEND intent typed as MP4 video or as an image,
 * depending on whether the path contains ".mp4". The 500 ms debounce on the shared lastTime field
 * applies here too. lastTime is refreshed whether a share, the error toast or nothing visible
 * happened.
 */
package com.image.singleselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.base.common.rate.EditionChecker;

import java.io.File;

final class ShowProductImageActivity$11 implements View.OnClickListener {
    final ShowProductImageActivity outer;

    ShowProductImageActivity$11(ShowProductImageActivity activity) {
        this.outer = activity;
    }

    @Override
    public final void onClick(View v) {
        // lastTime is shared with the activity's other click handlers: with lastTime 1000, a click
        // at 1400 is dropped and one at 1501 goes through.
        if (System.currentTimeMillis() - this.outer.lastTime > (long) 500) {
            int position = this.outer.imageSelector.currentIndex;
            // An index of -1, or any index on an empty list, falls to the error toast instead.
            if (position >= 0 && position < this.outer.imagePaths.size()) {
                // Any exception while building the intent or starting the chooser is swallowed,
                // and the click then has no visible effect.
                try {
                    // currentPath is activity state that is overwritten by each share or delete
                    // click.
                    this.outer.currentPath = this.outer.imagePaths.get(position);
                    // This is a substring test, so a path containing ".mp4" anywhere, not only as
                    // its extension, is sent as video.
                    if (this.outer.currentPath.contains(".mp4")) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(this.outer.currentPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                // Each app edition shares through its own file provider authority
                                if (EditionChecker.isMixApp(this.outer.getPackageName())) {
                                    // Only the first matching edition check runs, and a package
                                    // matching none uses the last authority. getUriForFile throws
                                    // when the file lies outside the provider's configured paths;
                                    // the outer catch swallows that and no chooser opens.
                                    intent.putExtra("android.intent.extra.STREAM",
                                            FileProvider.getUriForFile(this.outer, "com.camera.mix.camera.fileprovider", file));
                                } else if (EditionChecker.isXApp(this.outer.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM",
                                            FileProvider.getUriForFile(this.outer, "com.camera.x.fileprovider", file));
                                } else if (EditionChecker.isS10App(this.outer.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM",
                                            FileProvider.getUriForFile(this.outer, "com.camera.one.s10.camera.fileprovider", file));
                                } else if (EditionChecker.isHwApp(this.outer.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM",
                                            FileProvider.getUriForFile(this.outer, "com.camera.one.hw.camera.fileprovider", file));
                                } else if (EditionChecker.isMiApp(this.outer.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM",
                                            FileProvider.getUriForFile(this.outer, "cool.mi.camera.fileprovider", file));
                                } else if (EditionChecker.isIosApp(this.outer.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM",
                                            FileProvider.getUriForFile(this.outer, "com.melbetor.camera.ios.icamera.fileprovider", file));
                                } else {
                                    intent.putExtra("android.intent.extra.STREAM",
                                            FileProvider.getUriForFile(this.outer, "com.camera.s9.camera.fileprovider", file));
                                }
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                            }
                        }

                        intent.putExtra("android.intent.extra.SUBJECT",
                                this.outer.getResources().getString(R.string.image_share));
                        intent.putExtra("android.intent.extra.TEXT", "");
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(268435456);
                        // Wrapping the intent in createChooser makes the system show its app
                        // picker every time, titled with the image_share string.
                        this.outer.startActivity(Intent.createChooser(intent,
                                this.outer.getResources().getString(R.string.image_share)));
                    } else {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(this.outer.currentPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("image/*");
                                // For images, the content URI comes from the activity's
                                // getContentUri instead of the edition-specific authorities used
                                // for video.
                                intent.putExtra("android.intent.extra.STREAM", this.outer.getContentUri(file));
                            } else {
                                intent.setType("image/*");
                                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                            }
                        }

                        intent.putExtra("android.intent.extra.SUBJECT",
                                this.outer.getResources().getString(R.string.image_share));
                        intent.putExtra("android.intent.extra.TEXT", "");
                        intent.setFlags(268435456);
                        this.outer.startActivity(Intent.createChooser(intent,
                                this.outer.getResources().getString(R.string.image_share)));
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    ToastUtil.makeToast(this.outer, this.outer.getResources().getString(R.string.error)).show();
                } catch (Exception e) {
                }
            }

            // This is set after every accepted click, so the next 500 ms window counts from when
            // this handler finished.
            this.outer.lastTime = System.currentTimeMillis();
        }

    }
}
