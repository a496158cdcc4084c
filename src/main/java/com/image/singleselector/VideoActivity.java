/*
 * Plays one local video file whose path arrives in the launching intent, with play/pause, loop,
 * seek and speed controls, a details dialog read from MediaStore, and a frame-grab dialog that
 * writes the current frame as a JPEG into a DCIM folder. The same path string serves as a Uri for
 * the player and as a plain file path for MediaMetadataRetriever, the MediaStore lookup and
 * java.io.File. Playback state lives in the isPlaying, ended and looping flags, which the click
 * handlers, the lifecycle methods and the state callback b(int) all read and rewrite together with
 * the play button icon. A Handler loop, started when state 3 arrives, copies the player's position
 * into the seek bar and position text until the end or destroy. The player is built in onCreate,
 * released on error or destroy and rebuilt in onRestart, and player calls outside those builders
 * check for null first.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.rate.AppConfig;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.l;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.h;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.source.i;
import com.google.android.exoplayer2.upstream.k;
import com.google.android.exoplayer2.z;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Registered as the SurfaceHolder callback in onCreate so the player gets a surface in
 * surfaceCreated, and handed to player.a(this) so that its a(ExoPlaybackException) and b(int)
 * overrides below are called back.
 */
public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, s.a {

    /**
     * Parsed from mediaPath and given to the media source in onCreate and again in onRestart;
     * onDestroy clears it.
     */
    private Uri mediaUri;
    private ImageView cancelButton;
    private ImageView infoButton;
    ImageView playButton;
    ImageView loopButton;
    private ImageView shootButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    /**
     * Null before setup and after releasePlayer; code outside onCreate and onRestart checks it
     * before each call.
     */
    z player;
    String displayName;
    String dateTaken;
    /**
     * Filled from the MediaStore DURATION column by the info dialog only; the seek bar maximum
     * comes from the player in state 3 instead.
     */
    long duration;
    String sizeBytes;
    /**
     * Changed only by the loop button and read when state 4 arrives to choose between starting
     * again and stopping.
     */
    boolean looping;
    String dataPath;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    /**
     * Pixel size of the first decoded frame, kept as floats so the height/width ratio in onCreate
     * divides without integer truncation; the info dialog rounds them back.
     */
    float videoWidth;
    float videoHeight;
    TextView speed05Text;
    TextView speed075Text;
    TextView speed1Text;
    TextView speed125Text;
    TextView speed15Text;
    TextView speed2Text;
    /**
     * Starts true to match surfaceCreated, which issues a(true) with no click.
     */
    boolean isPlaying = true;
    /**
     * Set true only by the non-looping state 4 branch; while true the play button, onResume and
     * the shoot button take their after-the-end paths and onPause leaves the player alone.
     */
    boolean ended;
    /**
     * Must be a plain file path, because besides Uri.parse it also goes to
     * MediaMetadataRetriever.setDataSource(String) and to java.io.File for matching MediaStore
     * rows.
     */
    String mediaPath;
    /**
     * Absolute path of the last frame written by showShootDialog's delayed save; the delete, share
     * and dismiss handlers all act on this path.
     */
    String savedPath;
    /**
     * Stamps frame filenames to the second, so two grabs saved within the same second get the same
     * name and the later write replaces the earlier file.
     */
    private SimpleDateFormat filenameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Set by each of the shoot dialog's three buttons just before dismissing; the dismiss listener
     * reads it to decide whether to keep the saved frame, then resets it so the next dialog starts
     * false.
     */
    boolean deleteRequested = false;
    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that constructs the activity, the main thread, and may touch the views.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only tick: each one reads d() from the player, shows it as mm:ss,
            // copies it into the seek bar and queues the next tick 1 ms later.
            if (msg.what == 0) {
                // Once releasePlayer has nulled the player a tick queues nothing further, so the
                // loop ends by itself.
                if (player != null) {
                    long position = player.d();
                    positionText.setText(timeFormat.format(new Date(position))); //显示位置刷新更新时间
                    // setProgress here fires onProgressChanged with fromUser false, which the seek
                    // listener ignores, so ticks never feed back into the player.
                    seekBar.setProgress((int) position);
                    // Removing pending 0 messages first keeps at most one tick queued, so the
                    // extra send from state 3 cannot start a second parallel loop.
                    progressHandler.removeMessages(0);
                    progressHandler.sendEmptyMessageDelayed(0, 1);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try: any exception, such as a missing "saved_media_file" extra
        // (Uri.parse(null) throws) or a null first frame (getWidth on null), finishes the activity
        // instead of crashing it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video);
            mediaPath = getIntent().getStringExtra("saved_media_file");
            mediaUri = Uri.parse(mediaPath);
            videoFrame = findViewById(R.id.video_frame);
            surfaceView = findViewById(R.id.surface_view);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Shows minutes and seconds only; for example 65,000 ms reads 01:05.
            timeFormat = new SimpleDateFormat("mm:ss");
            // A length, not a clock time: no time zone shifts it.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            cancelButton = findViewById(R.id.btn_cancel);
            infoButton = findViewById(R.id.btn_info);
            playButton = findViewById(R.id.btn_play);
            loopButton = findViewById(R.id.btn_loop);
            shootButton = findViewById(R.id.btn_shoot);
            seekBar = findViewById(R.id.video_sb);
            positionText = findViewById(R.id.video_position_text);
            durationText = findViewById(R.id.video_duration_text);
            speed05Text = findViewById(R.id.speed_0_5);
            speed075Text = findViewById(R.id.speed_0_75);
            speed1Text = findViewById(R.id.speed_1);
            speed125Text = findViewById(R.id.speed_1_25);
            speed15Text = findViewById(R.id.speed_1_5);
            speed2Text = findViewById(R.id.speed_2);
            String path = mediaPath;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            // getFrameAtTime() with no argument returns a frame the retriever chooses, and that
            // bitmap's size is taken as the video's width and height here and in the info dialog.
            Bitmap firstBitmap = mmr.getFrameAtTime();
            videoWidth = 1F * firstBitmap.getWidth();
            videoHeight = 1F * firstBitmap.getHeight();
            // Example: a 1280×720 frame gives scale 720/1280 = 0.5625; if l.a() returns 1080 the
            // frame box becomes 1080 wide and Math.round(607.5) = 608 high, keeping the frame's
            // aspect ratio.
            float scale = videoHeight / videoWidth;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
            params.width = l.a();
            params.height = Math.round(scale * l.a());
            videoFrame.setLayoutParams(params);
            // surfaceCreated is the only place the surface reaches the player during first start;
            // it runs on this same main thread after onCreate returns, so the player assigned
            // below already exists by then.
            surfaceView.getHolder().addCallback(this);
            player = h.a(this);
            // The player, data source and media source are built the same way in onRestart; a
            // change to these steps must be made in both places.
            k mediaDataSource = new k(this, com.google.android.exoplayer2.util.z.a(this, getPackageName()));
            i videoSource = new i.a(mediaDataSource).a(mediaUri);
            player.a(videoSource);
            player.a(this);
            // Same exit as the back key in onKeyDown: finish with the activity_out exit animation
            // and no enter animation.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            });
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Any exception while querying or building the dialog is swallowed, so the
                    // dialog simply does not appear.
                    try {
                        String[] projection = new String[]{
                                MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.SIZE,
                                MediaStore.Video.Media.WIDTH,
                                MediaStore.Video.Media.HEIGHT,
                                MediaStore.Video.Media.DURATION,
                                MediaStore.Video.Media.DATE_TAKEN};
                        // No selection is passed, so every external video row is read and compared
                        // by its DATA path against mediaPath; the cost grows with the size of the
                        // media library.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, null);
                        java.io.File file = new java.io.File(mediaPath);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                // If several rows share the path the last one wins; if none match,
                                // the fields keep values from an earlier open, or null on the
                                // first, and the fallbacks below turn a null date or size into
                                // "failure" text.
                                if (path.equals(file.getPath())) {
                                    displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                    dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                    sizeBytes = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                    duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                    dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                }
                            }
                            cursor.close();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                        View view = View.inflate(VideoActivity.this, R.layout.dialog_detail, null);
                        builder.setView(view);
                        final TextView title = view.findViewById(R.id.title);
                        final TextView address = view.findViewById(R.id.address);
                        address.setVisibility(View.GONE);
                        final TextView time = view.findViewById(R.id.time);
                        final TextView width = view.findViewById(R.id.width);
                        final TextView height = view.findViewById(R.id.height);
                        TextView durationView = view.findViewById(R.id.duration);
                        durationView.setVisibility(View.VISIBLE);
                        final TextView size = view.findViewById(R.id.size);
                        final TextView path1 = view.findViewById(R.id.path);
                        LinearLayout ok = view.findViewById(R.id.ok);
                        // Strips only the last extension: "clip.mp4" becomes "clip" and "a.b.mp4"
                        // becomes "a.b"; a name with no dot is kept whole.
                        if (displayName != null && displayName.contains(".")) {
                            displayName = displayName.substring(0, displayName.lastIndexOf("."));
                        }
                        title.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                        try {
                            // DATE_TAKEN is read as epoch milliseconds and formatted in the
                            // device's time zone; a null or non-numeric value makes Long.valueOf
                            // throw, and the catch shows "failure" instead.
                            String dateString = dateFormat.format(Long.valueOf(dateTaken));
                            time.setText(getResources().getString(R.string.image_time) + ": " + dateString);
                        } catch (Exception e) {
                            time.setText(getResources().getString(R.string.image_time) + ": " + "failure");
                        }
                        // Width and height are the first-frame sizes measured in onCreate, rounded
                        // to whole pixels.
                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));
                        // Uses the MediaStore duration in milliseconds; 0, when no row ever
                        // matched, reads 00:00.
                        durationView.setText(getResources().getString(R.string.video_duration) + ": " + timeFormat.format(new java.util.Date(duration)));
                        if (sizeBytes != null) {
                            // Integer division in both steps: 5,000,000 bytes is 4,882 KB, above
                            // 1,024, so it shows 4 MB; exactly 1,048,576 bytes is 1,024 KB, not
                            // above, so it shows 1024 KB. A non-numeric size throws and the outer
                            // catch drops the dialog.
                            if ((Long.valueOf(sizeBytes) / 1024) > 1024) {
                                size.setText(getResources().getString(R.string.image_size) + ": " + Long.valueOf(sizeBytes) / 1024 / 1024 + " MB");
                            } else {
                                size.setText(getResources().getString(R.string.image_size) + ": " + Long.valueOf(sizeBytes) / 1024 + " KB");
                            }
                        } else {
                            size.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                        path1.setText(getResources().getString(R.string.image_path) + ": " + dataPath);
                        final Dialog dialog = builder.create();
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Back closes it but a tap outside does not, leaving ok as the on-screen
                        // way out.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } catch (Exception ignored) {
                    }
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // ended is tested before isPlaying because the state 4 branch leaves isPlaying
                    // true; in the other order a click after the end would take the pause branch
                    // instead of this restart path.
                    if (ended) { //已经播放完毕，又点击播放
                        ended = false;
                        isPlaying = true;
                        if (player != null) {
                            // This a(0L) then a(true) pair is the same one surfaceCreated, the
                            // speed labels, looping state 4 and onResume issue.
                            player.a(0L);
                            player.a(true);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    } else if (isPlaying) { //播放中,点击暂停
                        isPlaying = false;
                        if (player != null) {
                            player.a(false);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_pause);
                        }
                    } else { //暂停，点击播放
                        isPlaying = true;
                        if (player != null) {
                            player.a(true);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    }
                }
            });
            loopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Only the flag and icon change; current playback is untouched and the flag
                    // takes effect at the next state 4.
                    if (looping) {
                        looping = false;
                        loopButton.setImageResource(R.drawable.ic_loop_off);
                    } else {
                        looping = true;
                        loopButton.setImageResource(R.drawable.ic_loop_on);
                    }
                }
            });
            shootButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Passes a millisecond value to showShootDialog: k(), the same value state 3
                    // uses as the seek bar maximum, once ended, and i() otherwise.
                    if (player != null) {
                        if (ended) {
                            showShootDialog(mediaPath, player.k());
                        } else {
                            showShootDialog(mediaPath, player.i());
                        }
                    }
                }
            });
            /**
             * 设置进度
             */
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is false for the handler's own setProgress calls; acting on those
                    // would call the player on every tick.
                    if (fromUser) {
                        if (player != null) {
                            // Progress is on the same scale state 3 gave the seek bar from k();
                            // any drag also clears ended and shows the play icon, so the play
                            // button then takes its pause branch.
                            player.a(progress);
                            player.a(true);
                            isPlaying = true;
                            ended = false;
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.video_play);
                            }
                        }
                    }
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            /**
             * 视频倍速播放
             */
            speed05Text.setOnClickListener(new View.OnClickListener() {
                // Each speed label builds r from its factor, applies it, issues the same
                // a(0L)/a(true) pair as the play button's after-end branch and resets the flags
                // the same way; the six handlers differ only in the factor and in which label gets
                // the highlight color while the other five get the plain one.
                @Override
                public final void onClick(View v) {
                    if (player != null) {
                        r speed = new r(0.5f);
                        player.a(speed);
                        player.a(0L);
                        player.a(true);
                        isPlaying = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFF7B935);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed075Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (player != null) {
                        r speed = new r(0.75f);
                        player.a(speed);
                        player.a(0L);
                        player.a(true);
                        isPlaying = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFF7B935);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (player != null) {
                        r speed = new r(1.0f);
                        player.a(speed);
                        player.a(0L);
                        player.a(true);
                        isPlaying = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFF7B935);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed125Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (player != null) {
                        r speed = new r(1.25f);
                        player.a(speed);
                        player.a(0L);
                        player.a(true);
                        isPlaying = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFF7B935);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed15Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (player != null) {
                        r speed = new r(1.5f);
                        player.a(speed);
                        player.a(0L);
                        player.a(true);
                        isPlaying = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFF7B935);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (player != null) {
                        r speed = new r(2.0f);
                        player.a(speed);
                        player.a(0L);
                        player.a(true);
                        isPlaying = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFF7B935);
                    }
                }
            });
            // With no window background drawn, the layout's own views paint the whole screen.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignored) {
            // Reached for any setup failure, including a failed player build, so the screen closes
            // rather than showing half-wired controls.
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Hands the new surface to the player and issues the restart pair, which is why isPlaying
        // starts true; Date(0) formatted in UTC puts 00:00 in the position text.
        if (player != null) {
            player.a(holder.getSurface());
            player.a(0L);
            player.a(true);
            positionText.setText(timeFormat.format(new Date(0)));
        }
    }

    /**
     * No resizing is done here; the frame box was sized once from the first frame in onCreate.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Any error releases the player and shows an "error" toast; player calls from the controls are
     * then skipped until onRestart builds a new player.
     */
    @Override
    public final void a(ExoPlaybackException error) {
        releasePlayer();
        ToastUtil.makeText(VideoActivity.this, "error").show();
    }

    @Override
    public final void b(int state) {
        // Only state numbers 3 and 4 are handled; any other number leaves everything unchanged.
        switch (state) {
            // playback ended
            case 4:
                // Looping reissues the restart pair and keeps ended false, so the tick loop is
                // never cancelled and the play icon stays.
                if (looping) {
                    if (player != null) {
                        player.a(0L);
                        player.a(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.video_play);
                    }
                    isPlaying = true;
                    ended = false;
                } else {
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.video_pause);
                    }
                    ended = true;
                    // The tick loop is cancelled 100 ms after the end rather than at once, so
                    // ticks go on for up to that long; a later state 3 starts it again.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (progressHandler != null) {
                                progressHandler.removeMessages(0);
                            }
                        }
                    }, 100);
                }
                break;
            // ready to play
            case 3:
                // The seek bar maximum becomes k() cast to int, the scale timeFormat reads as
                // milliseconds; the zero-delay send starts the tick loop, and the handler's
                // removeMessages keeps a repeated state 3 from doubling it.
                if (player != null) {
                    long duration = player.k();
                    long position = player.d();
                    positionText.setText(timeFormat.format(new Date(position)));
                    durationText.setText(timeFormat.format(new Date(duration)));
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) position);
                    progressHandler.sendEmptyMessageDelayed(0, 0);
                }
                break;
        }
    }

    /**
     * Runs when the screen returns after onStop, and Android follows it with onStart and onResume.
     * The old player is released and one built the same way as in onCreate; the holder's surface
     * is passed in here directly instead of through surfaceCreated, and the flags are reset to
     * playing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        player = h.a(VideoActivity.this);
        k mediaDataSource = new k(this, com.google.android.exoplayer2.util.z.a(this, getPackageName()));
        i videoSource = new i.a(mediaDataSource).a(mediaUri);
        player.a(videoSource);
        player.a(VideoActivity.this);
        player.a(surfaceView.getHolder().getSurface());
        player.a(0L);
        player.a(true);
        isPlaying = true;
        ended = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the end nothing is called, so the pause icon state 4 set stays; otherwise a(false)
        // and the pause icon are applied while isPlaying keeps its value.
        if (!ended) {
            if (player != null) {
                player.a(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_pause);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the end, returning issues the restart pair and clears ended; otherwise a(true) is
        // called and the play icon shown whatever the user last chose, so a video paused by hand
        // gets the same call as the play button's resume branch.
        if (ended) {
            if (player != null) {
                player.a(0L);
                player.a(true);
            }
            isPlaying = true;
            ended = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_play);
            }
        } else {
            if (player != null) {
                player.a(true);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_play);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is released, the Uri dropped and pending ticks removed, so no tick reaches
        // the views after destroy.
        super.onDestroy();
        releasePlayer();
        mediaUri = null;
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    /**
     * A second call finds null and does nothing; f() is called before b(this), and nulling the
     * field is what the null checks elsewhere rely on.
     */
    private void releasePlayer() {
        if (player != null) {
            player.f();
            player.b(this);
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Returning true consumes back so the default handling does not run as well; other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Scans the decor view's direct children for one whose id has the resource entry name
            // "navigationBarBackground"; ids of -1 are skipped because they have no resource name.
            // When found on API 21 and up, black is passed to c.a.
            boolean hasNavigation = false;
            final ViewGroup group = (ViewGroup) getWindow().getDecorView();
            if (group != null) {
                for (int index = 0; index < group.getChildCount(); index++) {
                    group.getChildAt(index).getContext().getPackageName();
                    int id = group.getChildAt(index).getId();
                    if (id != -1) {
                        String resourceName = getResources().getResourceEntryName(id);
                        if ("navigationBarBackground".equals(resourceName)) {
                            hasNavigation = true;
                            break;
                        }
                    }
                }
            }
            if (hasNavigation && android.os.Build.VERSION.SDK_INT >= 21) {
                com.blankj.utilcode.util.c.a(this, Color.BLACK);
            }
        }
    }

    /**
     * Decodes a frame near positionMs and shows it in a dialog with delete, save and share
     * buttons; 200 ms after showing, the frame is written as a JPEG into a DCIM folder and
     * registered with MediaStore. Dismissing without a button deletes that file again. A null
     * frame shows nothing, and exceptions anywhere are swallowed.
     */
    public final void showShootDialog(String path, long positionMs) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            // getFrameAtTime takes microseconds, hence ×1000: 2,500 ms becomes 2,500,000 µs.
            // OPTION_CLOSEST_SYNC returns the nearest sync frame, which can lie some way from the
            // requested time.
            final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                View view = View.inflate(this, R.layout.dialog_shoot, null);
                ImageView image = view.findViewById(R.id.shoot_image);
                ImageView delete = view.findViewById(R.id.shoot_delete);
                ImageView save = view.findViewById(R.id.shoot_save);
                ImageView share = view.findViewById(R.id.shoot_share);
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The null check covers devices or themes where no titleDivider view exists in
                // this dialog.
                View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                if (dividerView != null) {
                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                }
                image.setImageBitmap(bitmap);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Set first so the dismiss listener leaves the file alone; this handler
                        // removes the MediaStore row and the file itself.
                        deleteRequested = true;
                        try {
                            // savedPath is only set by the delayed save; if it is still null, new
                            // File(null) throws and the catch skips straight to dismiss.
                            java.io.File file = new java.io.File(savedPath);
                            if (file.exists()) {
                                String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                        // Deletes the first row whose DATA equals the path, by its
                                        // _ID; a scan of the path is requested and the file is
                                        // then deleted.
                                        if (path != null && path.equals(file.getPath())) {
                                            String string = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + string, null);
                                            break;
                                        }
                                    }
                                    cursor.close();
                                }
                                new MediaScanner(getApplicationContext(), file.getPath());
                                file.delete();
                            }
                        } catch (Exception ignored) {
                        }
                        dialog.dismiss();
                    }
                });
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // keeps the already saved frame when the dialog is dismissed
                        deleteRequested = true;
                        dialog.dismiss();
                    }
                });
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Set so that the dismiss below keeps the file the chosen app will read.
                        deleteRequested = true;
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The authority is the package name plus ".provider" and must match a
                            // FileProvider declared for this app; getUriForFile throws
                            // IllegalArgumentException for a file outside that provider's paths,
                            // which lands in the catch.
                            Uri uri = FileProvider.getUriForFile(VideoActivity.this, getApplicationContext().getPackageName() + ".provider", new java.io.File(savedPath));
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The read grant lets the receiving app open the content URI without
                            // storage permission of its own.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("*/*");
                            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.share_title)), 1);
                        } catch (Exception ignored) {
                        }
                        dialog.dismiss();
                    }
                });
                // With outside taps turned off, only the back key dismisses without setting
                // deleteRequested; that case removes the saved frame from MediaStore and disk,
                // while every button path resets the flag to false here.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        if (!deleteRequested) {
                            try {
                                java.io.File file = new java.io.File(savedPath);
                                if (file.exists()) {
                                    String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                            if (path != null && path.equals(file.getPath())) {
                                                String string = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + string, null);
                                                break;
                                            }
                                        }
                                        cursor.close();
                                    }
                                    new MediaScanner(getApplicationContext(), file.getPath());
                                    file.delete();
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            deleteRequested = false;
                        }
                    }
                });
                // The window's attributes are read and set after show(); a failure here only
                // leaves the default sizing.
                try {
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // The width is l.a() less d.a(30f); the height wraps the content and the
                    // dialog is centered vertically.
                    params.width = l.a() - d.a(30f);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(params);
                } catch (Exception ignored) {
                }
                // Runs 200 ms after the dialog is shown on the main thread; until then the buttons
                // see the old savedPath.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        String savePath = null;
                        // Each listed package name picks a DCIM subfolder: "Camera" when
                        // AppConfig.useSystemCameraFolder() is true, otherwise a folder specific
                        // to that package; any other package name leaves savePath null.
                        if ("com.camera.s9.camera".equals(getPackageName())) {
                            if (AppConfig.useSystemCameraFolder()) {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera";
                            } else {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "s9 camera";
                            }
                        } else if ("com.camera.x".equals(getPackageName())) {
                            if (AppConfig.useSystemCameraFolder()) {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera";
                            } else {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera X";
                            }
                        } else if ("com.camera.mix.camera".equals(getPackageName())) {
                            if (AppConfig.useSystemCameraFolder()) {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera";
                            } else {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "mix camera";
                            }
                        } else if ("com.camera.one.s10.camera".equals(getPackageName())) {
                            if (AppConfig.useSystemCameraFolder()) {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera";
                            } else {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "one s10 camera";
                            }
                        } else if ("com.camera.one.hw.camera".equals(getPackageName())) {
                            if (AppConfig.useSystemCameraFolder()) {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera";
                            } else {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "one hw camera";
                            }
                        } else if ("cool.mi.camera".equals(getPackageName())) {
                            if (AppConfig.useSystemCameraFolder()) {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera";
                            } else {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "cool mi camera";
                            }
                        } else if ("com.melbetor.camera.ios.icamera".equals(getPackageName())) {
                            if (AppConfig.useSystemCameraFolder()) {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "Camera";
                            } else {
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + java.io.File.separator + "os13 camera";
                            }
                        }

                        java.io.File dir = new java.io.File(savePath);
                        // mkdirs also creates missing parents; its result is not checked, and a
                        // folder that could not be made shows up as an exception from
                        // FileOutputStream, caught below.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Names are "IMG_" plus the yyyyMMdd_HHmmss stamp plus ".jpg".
                        String filename = "IMG_" + filenameFormat.format(new Date()) + ".jpg";
                        java.io.File save = new File(dir, filename);
                        savedPath = save.getAbsolutePath();
                        try {
                            FileOutputStream fos = new FileOutputStream(savedPath);
                            // 100 is the highest JPEG quality setting.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();

                            Context context = getApplicationContext();
                            String filePath = savedPath;

                            if (TextUtils.isEmpty(filePath) || context == null) {
                                return;
                            }

                            // Capacity 2 matches the two values put below.
                            ContentValues values = new ContentValues(2);
                            String fileType = "";
                            // Takes the text after the last dot as the image subtype, so a ".jpg"
                            // name gives "image/jpg"; a path ending in a dot or with no dot leaves
                            // it empty and "image/jpeg" is used.
                            if (filePath != null && filePath.length() > 0) {
                                int dotIndex = filePath.lastIndexOf('.');
                                if (dotIndex >= 0 && dotIndex < filePath.length() - 1) {
                                    fileType = filePath.substring(dotIndex + 1);
                                }
                            }
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (TextUtils.isEmpty(fileType) ? "jpeg" : fileType));
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            // The row is inserted directly with MIME type and DATA, and a scan of
                            // the same path follows.
                            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            new MediaScanner(context, filePath);
                        } catch (Exception ignored) {
                        }
                    }
                }, 200);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the system media scanner to scan one file: it connects in the constructor, scans once
     * connected and disconnects when the scan completes, one path per instance.
     */
    public static final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;
        private String filePath;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            scanner = new MediaScannerConnection(context, this);
            // scanFile is issued only from onMediaScannerConnected, so connecting here is what
            // starts the scan.
            scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            scanner.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            // Disconnects after its single scan, which ends this instance's work.
            scanner.disconnect();
        }
    }
}
