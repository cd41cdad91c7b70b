package net.prilenor.payload.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.Logger;

public class JobUploadService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        if (DataUploader.hasPendingUploads()) {
            Logger.error("UploadJobService", "Starting upload");
            // Returning true tells JobScheduler that the work is still ongoing after this method
            // returns; jobFinished ends it once the upload chain terminates.
            DataUploader.buildUploadChain().subscribeOn(rx.schedulers.Schedulers.io())
                    .doAfterTerminate(() -> jobFinished(jobParameters, false))
                    .subscribe(new ApiErrorObserver<>());
            return true;
        }else{
            Logger.error("UploadJobService", "Nothing to upload");
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // True asks for the job to be rescheduled when it is stopped.
        return true;
    }
}
