/*
 * A Handler runs a Runnable that posts itself again, on the thread that created the service:
 * onCreate starts it at once, each run counts and queues the next run an hour later, and onDestroy
 * removes it, so counting stops with the service.
 */
package com.drarivio.ios.main.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Before Lollipop there is no JobScheduler: this started service runs NotificationJobService's
 * count of today's photos once an hour instead, while it runs.
 */
public class NotificationService extends NotificationJobService {
    private final Handler handler = new Handler();
    private final Runnable hourly = new Runnable() {
        @Override
        public void run() {
            onStartJob(null);
            handler.postDelayed(this, 3600000L);
        }
    };

    public static void start(Context context) {
        // Repeated starts reach the running instance; onCreate, and with it the hourly loop, runs
        // once per instance.
        context.startService(new Intent(context, NotificationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(hourly);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(hourly);
        super.onDestroy();
    }
}
