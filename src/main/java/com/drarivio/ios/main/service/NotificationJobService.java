/*
 * Runs as a periodic job, scheduled hourly by scheduleJob. Each run's onStartJob launches an
 * AsyncTask that counts MediaStore images added today to the app's save folder. When that count is
 * positive, onPostExecute may post a notification opening ImageProductActivity, with a
 * shared-preference flag limiting it to one post per allowed evening window. onCreate registers a
 * local receiver that starts MainCameraActivity on a "start_main_activity" broadcast, keeping one
 * registration across runs through a static field, and creates the notification channel on API
 * 26+. onStartCommand separately handles an "update_version" intent by opening the store listing
 * for this package.
 */
package com.drarivio.ios.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.drarivio.ios.main.ui.MainCameraActivity;
import com.drarivio.ios.main.util.ActivityGuard;
import com.image.singleselector.ImageProductActivity;
import com.image.singleselector.entry.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NotificationJobService extends JobService {
    /**
     * Holds the task of the latest run so that a new start can cancel one still going.
     */
    private CountTodayPhotosTask countTask;
    private NotificationManager notificationManager;
    /** The start receiver of the latest run, the one registered. */
    private static BroadcastReceiver registeredReceiver;
    /**
     * Starts the camera screen when a "start_main_activity" local broadcast arrives; onCreate
     * registers it.
     */
    private BroadcastReceiver startMainReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals("start_main_activity")) {
                return;
            }
            try {
                Intent intent2 = new Intent(NotificationJobService.this, MainCameraActivity.class);
                intent2.setFlags(32768);
                intent2.setFlags(268435456);
                // resolveActivity returns null when no activity matches, and then the start is
                // skipped instead of throwing.
                if (NotificationJobService.this.getPackageManager().resolveActivity(intent2, 0) != null) {
                    NotificationJobService.this.startActivity(intent2);
                }
            } catch (Exception unused) {
            }
        }
    };

    /**
     * Counts on a background thread and builds the notification back on the main thread; the count
     * passes from doInBackground into onPostExecute.
     */
    public final class CountTodayPhotosTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected final Integer doInBackground(Void[] voidArr) {
            return countTodayPhotos();
        }

        @Override
        protected final void onPostExecute(Integer num) {
            Intent intent;
            PendingIntent activity;
            Integer num2 = num;
            super.onPostExecute(num2);
            int intValue = num2.intValue();
            long currentTimeMillis = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMillis);
            // Field 11 is HOUR_OF_DAY (0–23) and field 9 is AM_PM, where 1 means afternoon.
            int i = calendar.get(11);
            int i2 = calendar.get(9);
            // A count of zero leaves the flag untouched, so with no photos today the window state
            // carries over to the next run.
            if (intValue > 0) {
                try {
                    // Notify at most once while inside the allowed hours; the flag is reset outside them.
                    if (i2 != 1) {
                        PreferenceManager.getDefaultSharedPreferences(NotificationJobService.this).edit().putBoolean("is_send_notification", false).apply();
                    } else if ((i >= 9 && i <= 10) || (i >= 21 && i <= 22)) {
                        if (!PreferenceManager.getDefaultSharedPreferences(NotificationJobService.this).getBoolean("is_send_notification", false)) {
                            // On API 26+ the builder takes the channel id created in onCreate; the
                            // older branch instead sets priority 2 (PRIORITY_MAX).
                            if (Build.VERSION.SDK_INT >= 26) {
                                intent = new Intent(NotificationJobService.this, ImageProductActivity.class);
                                // 268468224 combines FLAG_ACTIVITY_NEW_TASK and
                                // FLAG_ACTIVITY_CLEAR_TASK, so a tap opens the activity in a fresh
                                // task.
                                intent.setFlags(268468224);
                                intent.putExtra("notification", "notification");
                                activity = PendingIntent.getActivity(NotificationJobService.this, 0, intent, 0);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationJobService.this, "com_os13_camera_push");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    builder.setSmallIcon(2131165979);
                                    builder.setContentIntent(activity);
                                    builder.setCategory("msg");
                                    builder.setLargeIcon(BitmapFactory.decodeResource(NotificationJobService.this.getResources(), 2131165658));
                                }
                                builder.setWhen(System.currentTimeMillis());
                                builder.setAutoCancel(true);
                                builder.setContentTitle("OS13 Camera");
                                // The singular text is used only for exactly one photo, e.g. "1
                                // New photo of today >>"; three photos give "3 New photos of today
                                // >>".
                                if (intValue == 1) {
                                    builder.setTicker("New photo of today");
                                    builder.setContentText(intValue + " New photo of today >>");
                                } else {
                                    builder.setTicker("New photos of today");
                                    builder.setContentText(intValue + " New photos of today >>");
                                }
                                builder.setContentIntent(activity);
                                builder.getExtras();
                                Notification notification = builder.build();
                                // The id is fixed at 1, so a new post replaces any earlier one
                                // rather than stacking.
                                NotificationJobService.this.notificationManager.notify(1, notification);
                                // Set only after notify() returns, so a throw before it leaves the
                                // window open for the next hourly run.
                                PreferenceManager.getDefaultSharedPreferences(NotificationJobService.this).edit().putBoolean("is_send_notification", true).apply();
                            } else {
                                intent = new Intent(NotificationJobService.this, ImageProductActivity.class);
                                intent.setFlags(268468224);
                                intent.putExtra("notification", "notification");
                                activity = PendingIntent.getActivity(NotificationJobService.this, 0, intent, 0);
                                NotificationCompat.Builder builder2 = new NotificationCompat.Builder(NotificationJobService.this);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    builder2.setSmallIcon(2131165979);
                                    builder2.setContentIntent(activity);
                                    builder2.setCategory("msg");
                                    builder2.setLargeIcon(BitmapFactory.decodeResource(NotificationJobService.this.getResources(), 2131165658));
                                }
                                builder2.setWhen(System.currentTimeMillis());
                                builder2.setAutoCancel(true);
                                builder2.setContentTitle("OS13 Camera");
                                if (intValue == 1) {
                                    builder2.setTicker("New photo of today");
                                    builder2.setContentText(intValue + " New photo of today >>");
                                } else {
                                    builder2.setTicker("New photos of today");
                                    builder2.setContentText(intValue + " New photos of today >>");
                                }
                                builder2.setContentIntent(activity);
                                builder2.getExtras();
                                builder2.setPriority(2);
                                Notification notification2 = builder2.build();
                                NotificationJobService.this.notificationManager.notify(1, notification2);
                                PreferenceManager.getDefaultSharedPreferences(NotificationJobService.this).edit().putBoolean("is_send_notification", true).apply();
                            }
                        }
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(NotificationJobService.this).edit().putBoolean("is_send_notification", false).apply();
                    }
                } catch (Exception unused) {
                }
            }
        }

        private Integer countTodayPhotos() {
            try {
                ActivityGuard activityGuard = new ActivityGuard(NotificationJobService.this);
                ArrayList<Image> arrayList = new ArrayList<>();
                arrayList.clear();
                ArrayList arrayList2 = new ArrayList();
                // The bucket name is the last path segment of the save directory; a path ending in
                // "/DCIM/Camera" gives "Camera".
                String path = ActivityGuard.resolveDirectory(activityGuard.getSaveLocation()).getPath();
                String substring = path.substring(path.lastIndexOf(File.separator) + 1);
                // date_added holds seconds since the epoch, which is why it is multiplied by 1000
                // before formatting below.
                Cursor query = NotificationJobService.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"}, "bucket_display_name =?", new String[]{substring}, "date_added");
                if (query != null) {
                    while (query.moveToNext()) {
                        arrayList2.add(new Image(query.getString(query.getColumnIndex("_data")), query.getLong(query.getColumnIndex("date_added")), null, 0L));
                    }
                    query.close();
                }
                Collections.sort(arrayList2, new Image());
                Iterator iterator = arrayList2.iterator();
                while (iterator.hasNext()) {
                    Image image = (Image) iterator.next();
                    // Keeps only entries whose file path also contains the bucket name, on top of
                    // the bucket match in the query.
                    if (image.path != null && image.path.contains(substring)) {
                        arrayList.add(image);
                    }
                }
                ArrayList arrayList3 = new ArrayList();
                // Year, month and day are compared, so only a photo taken today counts.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd");
                String format = simpleDateFormat.format(new Date());
                if (arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Each photo whose formatted day equals today's adds its index, and the
                        // size of that list is the returned count.
                        if (simpleDateFormat.format(new Date(arrayList.get(i).time * 1000L)).equals(format)) {
                            arrayList3.add(Integer.valueOf(i));
                        }
                    }
                }
                return Integer.valueOf(arrayList3.size());
            } catch (SecurityException unused) {
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Replaces any pending job 1001 with a fresh one. The new job repeats every 3,600,000 ms (one
     * hour), needs any network (type 1), is persisted across reboots and has no idle or charging
     * condition.
     */
    public static void scheduleJob(Context context) {
        try {
            // Returns quietly when the scheduler is unavailable; other exceptions, such as a
            // scheduling failure, are dropped as well.
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
            if (jobScheduler == null) {
                return;
            }
            List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
            if (allPendingJobs != null && allPendingJobs.size() > 0) {
                Iterator<JobInfo> iterator = allPendingJobs.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getId() == 1001) {
                        jobScheduler.cancel(1001);
                    }
                }
            }
            JobInfo.Builder builder = new JobInfo.Builder(1001, new ComponentName(context, NotificationJobService.class));
            builder.setRequiresDeviceIdle(false);
            builder.setRequiredNetworkType(1);
            builder.setPersisted(true);
            builder.setRequiresCharging(false);
            builder.setPeriodic(3600000L);
            jobScheduler.schedule(builder.build());
        } catch (Exception unused) {
        }
    }

    /**
     * Cancels job 1001 if it is pending, stopping at the first match, and does nothing otherwise.
     */
    public static void cancelJob(Context context) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
            if (jobScheduler == null) {
                return;
            }
            List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
            if (allPendingJobs != null && allPendingJobs.size() > 0) {
                Iterator<JobInfo> iterator = allPendingJobs.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getId() == 1001) {
                        jobScheduler.cancel(1001);
                        return;
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("start_main_activity");
            // The receiver outlives its job (nothing unregisters it), so one run's replaces the
            // last; else each run added one and a broadcast started the camera once per run.
            if (registeredReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(registeredReceiver);
            }
            registeredReceiver = this.startMainReceiver;
            LocalBroadcastManager.getInstance(this).registerReceiver(this.startMainReceiver, intentFilter);
            this.notificationManager = (NotificationManager) getSystemService("notification");
            if (Build.VERSION.SDK_INT >= 26) {
                // Importance 4 is IMPORTANCE_HIGH; creating a channel whose id already exists does
                // not add a second one.
                this.notificationManager.createNotificationChannel(new NotificationChannel("com_os13_camera_push", "New photo push", 4));
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        if (intent != null) {
            String action = intent.getAction();
            // Only this action is handled; any other intent goes straight to the default
            // onStartCommand.
            if (action != null && action.equals("update_version")) {
                String packageName = getPackageName();
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setFlags(268435456);
                intent2.setData(Uri.parse("market://details?id=".concat(String.valueOf(packageName))));
                intent2.setPackage("com.android.vending");
                // Fall back to the web store page when the Play Store app is missing.
                if (!startActivitySafely(this, intent2)) {
                    intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=".concat(String.valueOf(packageName))));
                    intent2.setPackage(null);
                    startActivitySafely(this, intent2);
                }
            }
        }
        return super.onStartCommand(intent, i, i2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false only for ActivityNotFoundException; other exceptions still propagate to the
     * caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Cancelling a count still running from an earlier start means it gets onCancelled instead
        // of onPostExecute, so only the newest task can post.
        if (this.countTask != null) {
            this.countTask.cancel(true);
        }
        this.countTask = new CountTodayPhotosTask();
        this.countTask.execute(new Void[0]);
        // Returning false tells JobScheduler the work is already done, so jobFinished is never
        // called and the task runs on outside the job's lifetime.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the scheduler not to retry a run that is stopped early.
        return false;
    }
}
