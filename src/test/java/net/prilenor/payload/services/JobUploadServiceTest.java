/*
 * Tests the periodic upload job, as it is scheduled after boot and when the network returns. The
 * first test builds the same signed-in, in-progress ticket and service binding as the tracking
 * tests, then sends BOOT_COMPLETED. It expects the ongoing tracking notification and a pending,
 * periodic, persisted job with id 9022 for JobUploadService, then runs that job by hand and checks
 * the ticket reached the server. The second test sends CONNECTIVITY_ACTION before and after
 * sign-in and expects the job to be scheduled only in the signed-in case.
 */
package net.prilenor.payload.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.location.LocationUpdatesService;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobService;

/** The periodic upload job: scheduled after boot and on network return, run as the system runs it. */
@RunWith(RobolectricTestRunner.class)
public class JobUploadServiceTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * The shadow JobScheduler records scheduled jobs without running them, so the tests can
     * inspect the pending job and start it themselves.
     */
    private static JobScheduler scheduler() {
        return (JobScheduler) AppRule.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Test
    public void afterBootTrackingResumesAndTheScheduledJobUploadsTheQueue() {
        rule.signIn();
        OrderApi.fetchWorkAssignments().toBlocking().first();
        FieldTicket ticket = FieldTicketAbstract.createInProgressFieldTicket(61, "T-400", null, null, "TRUCK 1",
                new ArrayList<>(), 1, 1);
        EventAbstract.createStartEvent(ticket.getId());
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        // As in the tracking test, the binder of a real service instance answers the app's
        // bindService, so tracking can resume after boot.
        shadowOf(AppRule.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRule.app(), LocationUpdatesService.class), service.onBind(new Intent()));

        // The boot broadcast should both resume tracking, seen as the notification below, and
        // schedule the upload job.
        AppRule.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRule.waitFor(() -> true);

        assertNotNull(shadowOf((NotificationManager) AppRule.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(AppPreferences.getNotificationTId()));
        JobInfo job = scheduler().getPendingJob(9022);
        assertNotNull(job);
        assertEquals(JobUploadService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // A persisted job survives reboot; a periodic one is run again by the system at its
        // interval.
        assertTrue(job.isPersisted());

        JobUploadService upload = Robolectric.buildService(JobUploadService.class).create().get();
        // By the JobService contract, true means the work continues asynchronously and the service
        // will call jobFinished itself.
        assertTrue(upload.onStartJob(null));
        ShadowJobService shadow = Shadow.extract(upload);
        // The shadow sets this flag once jobFinished is called, which marks the end of the upload
        // run started above.
        AppRule.waitFor(shadow::getIsJobFinished);
        // A server id above 0 shows the ticket created locally was uploaded during the job.
        assertTrue(FieldTicketAbstract.loadWithLocal(ticket.getLocalId()).getId() > 0);
        assertFalse(DataUploader.hasPendingUploads());
        // With the queue empty, a second start returns false, meaning there is no outstanding work
        // for the system to wait on.
        assertFalse(upload.onStartJob(null));
    }

    @Test
    public void networkReturnSchedulesTheJobOnlyWithASession() {
        // With no session yet, a network change must not schedule the job.
        AppRule.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRule.waitFor(() -> true);
        assertNull(scheduler().getPendingJob(9022));

        rule.signIn();
        AppRule.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRule.waitFor(() -> true);
        assertNotNull(scheduler().getPendingJob(9022));
    }
}
