/*
 * Switches the user between on and off duty and keeps location tracking, analytics and off-duty
 * events on in-progress field tickets in step with that switch. goOffDuty runs the steps in a
 * fixed order: save the flag and start or stop tracking, report analytics, update each ticket's
 * off-duty event, then write a log line. For each in-progress ticket, an open off-duty event
 * (start date set, end date empty) is closed and uploaded, and otherwise a new one is opened. The
 * alert dialogs funnel the "go on duty" button through an auto-time check before the caller's
 * listener runs.
 */
package net.prilenor.payload.util.offduty;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import app.analytics.ActionTracker;
import app.permission.AutoTimeChecker;
import app.permission.PermissionHelper;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.location.LocationServiceManager;
import net.prilenor.payload.location.LocationUpdatesService;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class OnDutyManager {
    private static final String TAG = OnDutyManager.class.getSimpleName();

    private static void addToLogs(boolean offDuty){
        String msg = offDuty ? "User went off duty" : "User went on duty";
        Logger.verbose(TAG, msg + "(createLocalCoordinate)");
    }

    /**
     * The end date is an empty string, so on the next duty change this event counts as open and
     * gets closed rather than duplicated. update() saves the type and JSON on the event from
     * createTempEvent.
     */
    private static void createOffDutyEvent(Gson gson, Long ticketId) {
        OffDuty offDuty = new OffDuty(Utils2.formatIsoDate(new Date()), "");
        Event e = EventAbstract.createTempEvent(ticketId);
        e.setEventType("off_duty");
        e.setCustomFieldValues(gson.toJson(offDuty));
        e.update();
    }

    /**
     * Sets the user's off duty state and records the change.
     */
    public static void goOffDuty(boolean offDuty) {
        // The flag is saved and tracking switched before the analytics and event steps, which read
        // ticket state but not the flag.
        setOffDuty(offDuty);
        logAnalytics(offDuty);
        updateEventsWithOffDutyStatus(offDuty);
        addToLogs(offDuty);
    }

    /**
     * Is user off duty.
     *
     * @return true if user is off duty, false either
     */
    public static boolean isOffDuty() {
        return Utils2.isOffDuty();
    }

    private static void logAnalytics(boolean offDuty) {
        // isDriveFlow is true when any field ticket is in progress and is sent along with the new
        // state.
        boolean isDriveFlow = FieldTicketAbstract.hasInProgressFieldTickets();
        ActionTracker.dispatch(ActionTracker.Action.OFFDUTY_CHANGED, offDuty, isDriveFlow);
    }

    public static void setOffDuty(boolean offDuty) {
        Utils2.saveOffDuty(offDuty);
        // Going off duty stops the tracking service; going on duty starts it through a new
        // LocationServiceManager.
        if(offDuty){
            LocationUpdatesService.stopTrackingService();
        }
        else{
            new LocationServiceManager().start();
        }
    }

    private static void showClockRationale(Context context){
        // A bare View is built only because showAutoTimeDialog takes a View rather than a Context.
        View view = new View(context);
        PermissionHelper.showAutoTimeDialog(view);
    }

    /**
     * Shows a dialog telling the user they are off duty and offering to go on duty.
     */
    public static void showOffDutyAlert(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.start_ticket_off_duty_title);
        builder.setMessage(R.string.start_ticket_off_duty_message);
        // Wrapping the caller's listener means it runs only when automatic time is on.
        builder.setPositiveButton(R.string.go_on_duty, new ContinueClickListener(listener, context));
        // Cancel has no listener, so it just closes the dialog and leaves the duty state as it
        // was.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * The offDuty argument is not read; what happens to each ticket depends only on the event from
     * getLocalOffDutyEvents. Example: JSON with a start date and an empty end date gets closed; a
     * ticket with no such event gets a new open one.
     */
    private static void updateEventsWithOffDutyStatus(boolean offDuty) {
        Gson gson = new Gson();
        List<FieldTicket> inProgressFieldTickets = FieldTicketAbstract.getInProgressFieldTicketsForNotification();

        for (FieldTicket ticket : inProgressFieldTickets) {
            Event e = EventAbstract.getLocalOffDutyEvents(ticket);
            if (e != null) {
                // Events with null custom values or an empty start date are left untouched, and no
                // new event is created for them.
                if (e.getCustomFieldValues() != null) {
                    OffDuty offDuty1 = gson.fromJson(e.getCustomFieldValues(), OffDuty.class);
                    if (!offDuty1.isStartDateEmpty()) {
                        if (offDuty1.isEndDateEmpty()) {

                            offDuty1.setEndDate(Utils2.formatIsoDate(new Date()));
                            e.setCustomFieldValues(gson.toJson(offDuty1));
                            // A closed event is marked "ready for delivery", and uploadPending
                            // runs right away to send it.
                            e.setStatus("ready for delivery");
                            e.update();

                            //Upload data.
                            DataUploader.uploadPending();

                        } else {
                            //ALL OFF DUTY EVENTS ARE COVERED AND COMPLETED
                            //SHOULD START NEXT
                            createOffDutyEvent(gson, ticket.getId());
                        }
                    }
                }

            } else {
                createOffDutyEvent(gson, ticket.getId());
            }
        }
    }

    public static void showOffDutyAlert(Context context) {
        // The default listener calls goOffDuty(false), so the go-on-duty button puts the user on
        // duty.
        DialogInterface.OnClickListener listener = new GoOffDutyListener();
        showOffDutyAlert(context, listener);
    }

    private static class GoOffDutyListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            goOffDuty(false);
        }
    }

    /**
     * Handles the click on the "go on duty" button of the off duty alert.
     */
    protected static class ContinueClickListener implements DialogInterface.OnClickListener{
        /**
         * Holds the caller's listener and the Context used to show the auto-time dialog.
         */
        DialogInterface.OnClickListener positiveClickListener;
        Context context;

        ContinueClickListener(DialogInterface.OnClickListener positiveClickListener, Context context){
            this.positiveClickListener = positiveClickListener;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            //This will check whether auto set time is enabled in device.
            //When it is enabled, the positive click listener is called.
            //When it is disabled it will show auto set time dialog.

            if (!AutoTimeChecker.isAutoTimeEnabled()) {
                // With automatic time off, the caller's listener is not called, so this click
                // leaves the duty state unchanged.
                showClockRationale(context);
            }
            else{
                positiveClickListener.onClick(dialog, which);
            }
        }
    }
}
