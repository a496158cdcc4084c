/*
 * Registers a periodic system job pointing at this service so the app's process is started at
 * intervals; each run ends at once with no work.
 */
package com.drarivio.ios.main.daemon;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * Periodic job that wakes the app's process now and then; the job itself has no work to do.
 */
public class AliveJobService extends JobService {
    private static final int JOB_ID = 1002;

    /** Replaces any pending job of this id; scheduling failures are swallowed. */
    public static void scheduleJob(Context context) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler == null) {
                return;
            }
            // Cancelling first leaves a single job with the latest settings after repeated calls.
            jobScheduler.cancel(JOB_ID);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class));
            // 15 * 60 * 1000 ms is fifteen minutes.
            builder.setPeriodic(15 * 60 * 1000L);
            jobScheduler.schedule(builder.build());
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // false tells the scheduler the work is already finished, so no jobFinished call is owed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
