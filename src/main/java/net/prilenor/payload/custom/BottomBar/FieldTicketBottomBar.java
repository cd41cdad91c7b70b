/*
 * Field-ticket footer that shows a New Event button and, on tap, opens a bottom sheet offering the
 * next event types allowed for the current ticket. attach must be called before any tap, because
 * the click listener uses the stored activity, presenter and location callback. A tap passes
 * through gates in order: on-duty state, device auto time, location permission and location
 * availability; only when all pass does a sheet open, with each option shown or hidden by the
 * ticket's next event types. Sheet options start a flow on the activity and then dismiss the
 * shared dialog.
 */
package net.prilenor.payload.custom.BottomBar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.permission.AutoTimeChecker;
import app.permission.LocationChecker;
import app.permission.LocationPermissionCallback;
import app.permission.PermissionHelper;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.offduty.OnDutyManager;

public class FieldTicketBottomBar extends BottomBar implements AutoTimeChecker.AutoTimeCallback {

    /**
     * Log tag built from the full class name.
     */
    private static final String TAG = FieldTicketBottomBar.class.getName();

    FieldTicketActivity activity;
    /**
     * Kept on the bar rather than on a listener, so the already-showing check spans every listener
     * instance the bar creates.
     */
    BottomSheetDialog bottomSheetDialog;

    LocationPermissionCallback presenter;
    LocationChecker.LocationCallback sequenceCallback;

    /**
     * Optional; when unset, the first sheet opening falls back to the activity's ticket and keeps
     * it here.
     */
    FieldTicket fieldTicket;

    public FieldTicketBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void configureViews() {
        // Reads resources from the activity, which is why this runs from attach rather than from
        // the constructor.
        Resources resources = activity.getResources();

        // Change view backgrounds?
        LinearLayout container = findViewById(R.id.action_button_container);
        container.setBackgroundColor(resources.getColor(R.color.section_background));

        // Change text color?
        TextView label = findViewById(R.id.action_button_label);
        label.setTextColor(resources.getColor(R.color.colorAccent));
        // Sets word capitalization as the label's input type.
        label.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        View shadowView = findViewById(R.id.shadow);
        shadowView.setVisibility(GONE);
    }

    @Override
    protected void loadAnimations(Context context) {

        AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
    }

    @Override
    public void onAutoTimeDisabled() {
        PermissionHelper.showAutoTimeDialog(this);
    }

    /**
     * Stores the collaborators every gate and sheet action needs, then restyles the inflated
     * views.
     */
    public void attach(FieldTicketActivity activity, LocationPermissionCallback presenter, LocationChecker.LocationCallback sequenceCallback) {
        this.activity = activity;
        this.presenter = presenter;
        this.sequenceCallback = sequenceCallback;

        configureViews();
    }

    public void showNewEventButton() {
        setRootVisible(true);
        setIcon(R.drawable.new_event_vector_accent);
        setText(R.string.new_event);

        // A fresh listener is made on each call and replaces the previous one on the button
        // container.
        NewEventOnClickListener listener = new NewEventOnClickListener();
        listener.eventPresenter = this;
        setOnClickListener(listener);
    }

    public void hideButton() {
        setRootVisible(false);
    }

    public void setFieldTicket(FieldTicket fieldTicket) {
        this.fieldTicket = fieldTicket;
    }

    protected class NewEventOnClickListener implements OnClickListener {

        @BindView(R.id.new_delivery_view)
        View mDeliveryView;
        @BindView(R.id.new_pickup_view)
        View mPickupView;
        @BindView(R.id.new_checkin_view)
        View mCheckinView;
        @BindView(R.id.new_onsite_view)
        View mOnsiteView;
        @BindView(R.id.new_issue_view)
        View mIssueView;
        @BindView(R.id.close_ticket_view)
        View mCloseView;
        @BindView(R.id.edit_ticket_view)
        View editTicketView;

        /**
         * Filled from the ticket each time a sheet opens; stays null until then.
         */
        List<String> mSupportedEvents;
        AutoTimeChecker.AutoTimeCallback eventPresenter;

        /**
         * Shows the view when the event name is in the supported list and hides it otherwise; with
         * no list it only logs and leaves the view as it was. Example: a list of delivery and stop
         * leaves the delivery and close views visible and hides pickup and onsite.
         */
        protected void updateVisibility(View view, String event) {
            if (mSupportedEvents != null) {
                if (mSupportedEvents.contains(event)) {
                    view.setVisibility(VISIBLE);
                } else {
                    view.setVisibility(GONE);
                }
            } else {
                Logger.error("mSupportedEvents", "No event sequence found.");
            }
        }

        @OnClick(R.id.close_ticket_view)
        public void closeTicketClicked() {
            Logger.info(TAG, "User closed ticket");
            activity.confirmCloseTicket();
            bottomSheetDialog.dismiss();
        }

        @OnClick(R.id.discard_ticket_view)
        public void discardTicketClick() {
            activity.showDiscardDialog();
            bottomSheetDialog.dismiss();
        }

        @OnClick(R.id.new_checkin_view)
        public void newCheckinClick() {
            Logger.info(TAG, "User created checkin event");
            activity.startCheckinFlow();
            bottomSheetDialog.dismiss();
        }

        @OnClick(R.id.new_delivery_view)
        public void newDeliveryClick() {
            Logger.info(TAG, "User created delivery event");
            activity.startDeliveryFlow();
            bottomSheetDialog.dismiss();
        }

        @OnClick(R.id.new_issue_view)
        public void newIssueClick() {
            Logger.info(TAG, "User created issue event");
            activity.startIssueFlow();
            bottomSheetDialog.dismiss();
        }

        @OnClick(R.id.new_onsite_view)
        public void newOnsiteClick() {
            Logger.info(TAG, "User created onsite event");
            activity.startOnsiteFlow();
            bottomSheetDialog.dismiss();
        }

        @OnClick(R.id.new_pickup_view)
        public void newPickupClick() {
            Logger.info(TAG, "User created pickup event");
            activity.startPickupFlow();
            bottomSheetDialog.dismiss();
        }

        @Override
        public void onClick(View v) {
            if (!OnDutyManager.isOffDuty()) {
                if (eventPresenter == null || AutoTimeChecker.checkAutoTime(eventPresenter)) {

                    // Check location permission and location before showing the sheet
                    if (PermissionHelper.requestLocationPermission(activity, presenter)) {

                        if (LocationChecker.checkLocation(sequenceCallback)) {

                            // Blocks a second sheet from stacking on top of one already showing.
                            if (bottomSheetDialog == null || !bottomSheetDialog.isShowing()) {

                                // Create bottom sheet view
                                View layout = activity.getLayoutInflater().inflate(R.layout.new_event_bottom_sheet_layout, null);

                                // Binding
                                ButterKnife.bind(this, layout);

                                // Creating the dialog
                                bottomSheetDialog = new BottomSheetDialog(activity);
                                bottomSheetDialog.setContentView(layout);

                                // Set the peek height
                                View parent = (View)layout.getParent();
                                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                                behavior.setPeekHeight((int) getResources().getDimension(R.dimen.bottom_sheet_peek_height));
                                bottomSheetDialog.show();

                                if (fieldTicket == null) {
                                    fieldTicket = activity.ticket;
                                }

                                // Event names compared below are the exact strings this list must
                                // contain, such as delivery, pickup, onsite, stop and edit.
                                mSupportedEvents = fieldTicket.getNextEventTypes();

                                Logger.debug(TAG, "Possible events for sequence: " + mSupportedEvents);

                                updateVisibility(mDeliveryView, "delivery");
                                updateVisibility(mPickupView, "pickup");
                                updateVisibility(mOnsiteView, "onsite");

                                updateVisibility(mCloseView, "stop");
                                updateVisibility(editTicketView, "edit");

                                // Always hide the discard and edit elements
                                layout.findViewById(R.id.discard_ticket_view).setVisibility(GONE);
                                layout.findViewById(R.id.edit_ticket_view).setVisibility(GONE);
                            }
                        }
                    }
                }
            } else {
                // The alert's confirm handler reruns this flow through GoOffDutyClickListener.
                OnDutyManager.showOffDutyAlert(activity, new GoOffDutyClickListener());
            }
        }
    }

    protected class GoOffDutyClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Passes false to goOffDuty and then repeats the new-event tap.
            OnDutyManager.goOffDuty(false);

            // Execute original event functionality
            new NewEventOnClickListener().onClick(null);
        }
    }
}
