/*
 * Order-detail footer built on the round bar, switching between an Accept button and a Start
 * button, each of which calls the stored activity. Both buttons check on-duty state first; when it
 * reports off duty an alert is shown, and confirming it calls goOffDuty(false) and then runs the
 * same activity action. animateOut slides the views wrapper out, and its end listener slides it
 * back in and swaps in the Start button. attach must come before any tap, since every listener
 * uses activity.
 */
package net.prilenor.payload.custom.BottomBar;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.permission.LocationPermissionCallback;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.util.offduty.OnDutyManager;

public class OrderBottomBar extends BottomBarRound {

    OrderDetailActivity activity;

    /**
     * Field initializer runs after BottomBarRound's constructor, so it is not yet set while
     * loadAnimations runs; animateOut attaches it later.
     */
    Animation.AnimationListener animationEndListener = new ShowStartButtonAnimationListener();

    public OrderBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadAnimations(Context context) {

        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
    }

    /**
     * The listener is attached here rather than at load time, because at load time the listener
     * field is still null.
     */
    public void animateOut() {
        hideAnimation.setAnimationListener(animationEndListener);
        mViewsWrapper.startAnimation(hideAnimation);
    }

    public void attach(OrderDetailActivity activity, LocationPermissionCallback presenter) {
        // Only the activity is stored.
        this.activity = activity;
    }

    public void showStartButton() {
        setRootVisible(true);
        setIcon(R.drawable.start_ticket_vector);
        setText(R.string.start);
        // Replaces any Accept listener, so one bar shows one action at a time.
        setOnClickListener(new StartButtonClickListener());
    }

    public void hideButton() {
        setRootVisible(false);
    }

    /**
     * Hands callers a dialog listener that continues to field ticket creation on the activity.
     */
    public DialogInterface.OnClickListener getContinueOpenTicketFromExistingAlertClickListener() {
        return new ContinueOpenTicketClickListener();
    }

    public void showAcceptButton() {
        setRootVisible(true);
        setIcon(R.drawable.accept_vector);
        setText(R.string.accept_order);
        setOnClickListener(new AcceptButtonClickListener());
    }

    protected class StartButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (OnDutyManager.isOffDuty()) {
                OnDutyManager.showOffDutyAlert(activity, new OffDutyStartTicketListener());
            } else {
                activity.tryStartTrip();
            }
        }
    }

    protected class ShowStartButtonAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {}

        /**
         * Starts the slide-in and switches the button content to Start, so the wrapper comes back
         * already showing the new button.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            mViewsWrapper.startAnimation(showAnimation);
            showStartButton();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    }

    protected class AcceptButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (OnDutyManager.isOffDuty()) {
                // Confirming the alert runs OffDutyAcceptOrderListener, which proceeds to the same
                // activity call as the on-duty path.
                OnDutyManager.showOffDutyAlert(activity, new OffDutyAcceptOrderListener());
            } else {
                activity.onOrderActionClicked();
            }
        }
    }

    protected class OffDutyAcceptOrderListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            OnDutyManager.goOffDuty(false);
            activity.onOrderActionClicked();
        }
    }

    protected class ContinueOpenTicketClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.showCreateFieldTicket();
        }
    }

    /**
     * Confirm handler for the Start alert: after goOffDuty(false) it runs the same trip start as
     * the on-duty path.
     */
    protected class OffDutyStartTicketListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            OnDutyManager.goOffDuty(false);
            activity.tryStartTrip();
        }
    }
}
