/*
 * On any broadcast it receives, restarts work for active orders and starts a coordinate upload
 * job. When active orders exist, a reminder is started for each order id and location tracking is
 * started once. The upload job runs whether or not any orders are active.
 */
package net.prilenor.payload.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.prilenor.payload.activities.events.alarms.AlarmScheduler;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.location.LocationServiceManager;
import net.prilenor.payload.uploads.CoordinateUploadJob;

public class BootReceiver extends BroadcastReceiver {


    protected void cancelOrderAlarms(List<Order> pending){
        for(Order order: pending) {
            AlarmScheduler.startReminder(order.getId());
        }
    }

    protected void checkActiveOrders() {
        List<Order> pending = OrderAbstract.getActiveOrders();
        // An empty list leaves both reminders and location tracking untouched.
        if (pending.size() > 0) {
            cancelOrderAlarms(pending);
            startLocationTracking();
        }
    }

    protected void startLocationTracking() {
        LocationServiceManager locationStarter = new LocationServiceManager();
        locationStarter.start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkActiveOrders();
        CoordinateUploadJob job = new CoordinateUploadJob();
        job.setJobType(CoordinateUploadJob.JobType.EVENT_CO_ORDINATE_UPLOAD);
        job.start();

    }

}
