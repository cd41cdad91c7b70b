/*
 * Keeps one periodic JobScheduler job, id 9022, that runs JobUploadService on any network and
 * persists across reboots. Callers chain setJobType and then start. Start looks up the pending
 * jobs and then does one of three things: schedules the job when none is pending, leaves it alone
 * when its interval matches the stored preference, or cancels it and schedules it again with the
 * new interval. The preference is read on every start, so a changed interval takes effect on the
 * next call.
 */
package net.prilenor.payload.uploads;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.services.JobUploadService;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.Logger;

public class CoordinateUploadJob {
    private static final String TAG = "u";

    /**
     * Stays null until setJobType is called, and start schedules nothing while it is null.
     */
    private JobType jobType;

    /**
     * The interval goes straight to setPeriodic in milliseconds. Every job built here targets
     * JobUploadService.
     */
    private JobInfo buildJob(int jobId, long interval) {
        Context context = PayLoadApp.getApi().getContext();
        ComponentName serviceName = new ComponentName(context, JobUploadService.class);
        return new JobInfo.Builder(jobId, serviceName)
                .setPeriodic(interval)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
    }

    /**
     * Returns the pending job with a matching id, or null when the list is empty or has no match.
     */
    private JobInfo findJob(List<JobInfo> jobs, int id) {
        if (jobs.size() < 1)
            return null;

        for (JobInfo job : jobs)
            if (job.getId() == id)
                return job;

        return null;
    }

    private static long getUploadInterval() {
        long interval = AppPreferences.getCoordinateUploadInterval();
        Logger.info(TAG, "Coordinate Upload Interval:" + interval);

        return interval;
    }

    private void scheduleCoordinateUpload() {
        JobScheduler scheduler =
                (JobScheduler) PayLoadApp.getApi().getContext()
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE);

        long interval = getUploadInterval();

        // Without a scheduler service, nothing is scheduled and nothing is logged.
        if (scheduler != null) {
            List<JobInfo> jobs = scheduler.getAllPendingJobs();
            JobInfo job = findJob(jobs, 9022);
            if (job != null) {
                Logger.debug(TAG, "Job Service (EventUpload) already started.");

                long currentInterval = job.getIntervalMillis();
                // Example: a pending job at 900000 ms and a preference of 1800000 ms differ, so
                // the old job is cancelled and a new one is scheduled under the same id. Equal
                // values leave the pending job untouched.
                if(currentInterval != interval) {
                    Logger.info(TAG, "But interval varies Old="+currentInterval + " : New="+interval);
                    scheduler.cancel(9022);
                    scheduleJob(buildJob(9022, interval));
                    Logger.debug(TAG, "Rescheduled job with new Interval: "+interval);
                }
            } else {
                scheduleJob(buildJob(9022, interval));
            }
        }
    }

    /**
     * Only logs whether schedule returned RESULT_SUCCESS. A failure is not reported back to the
     * caller.
     */
    private void scheduleJob(JobInfo job) {
        JobScheduler scheduler =
                (JobScheduler) PayLoadApp.getApi().getContext()
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            int result = scheduler.schedule(job);
            if (result == JobScheduler.RESULT_SUCCESS) {
                Logger.debug(TAG, "EventUpload with job ID: 9022 scheduled!");
            } else {
                Logger.debug(TAG, "EventUpload Job not scheduled");
            }
        }
    }

    public CoordinateUploadJob setJobType(JobType jobType) {
        this.jobType = jobType;
        return this;
    }

    public void start() {
        if(this.jobType == null) {
            Log.e(TAG, "Please set job type");
        } else {
            // EVENT_CO_ORDINATE_UPLOAD is the enum's only constant, so the default branch is never
            // taken.
            switch (jobType) {
                case EVENT_CO_ORDINATE_UPLOAD:
                    scheduleCoordinateUpload();
                    break;

                default:
                    break;
            }
        }
    }

    public enum JobType {
        EVENT_CO_ORDINATE_UPLOAD
    }
}
