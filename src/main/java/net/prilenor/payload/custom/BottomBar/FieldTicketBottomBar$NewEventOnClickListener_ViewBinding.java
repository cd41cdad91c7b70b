/*
 * ButterKnife binding for the new-event listener inside FieldTicketBottomBar, created each time
 * that listener binds to a freshly inflated bottom sheet layout. The constructor finds each event
 * view by id, stores it in the listener's field where one exists, and attaches a debouncing click
 * handler that calls the matching listener method. It also keeps its own references to every
 * clickable view, so unbind can detach the handlers after clearing the listener's fields.
 */
package net.prilenor.payload.custom.BottomBar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class FieldTicketBottomBar$NewEventOnClickListener_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private FieldTicketBottomBar.NewEventOnClickListener target;

    /**
     * Held here, not only on the target, because unbind must still reach these views to remove
     * their handlers after the target's fields are nulled.
     */
    private View deliveryView;
    private View pickupView;
    private View checkinView;
    private View onsiteView;
    private View issueView;
    private View closeView;
    private View discardView;

    public FieldTicketBottomBar$NewEventOnClickListener_ViewBinding(FieldTicketBottomBar.NewEventOnClickListener target, View source) {
        this.target = target;

        // The quoted text names both the field and the method, and shows up in the error raised if
        // the sheet layout lacks this id.
        View delivery = Utils.findRequiredView(source, R.id.new_delivery_view, "field 'mDeliveryView' and method 'newDeliveryClick'");
        target.mDeliveryView = delivery;
        deliveryView = delivery;
        // ButterKnife's debouncing listener ignores a further click that arrives before the main
        // thread has handled the previous one, so a quick double tap starts only one flow.
        delivery.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newDeliveryClick();
            }
        });
        View pickup = Utils.findRequiredView(source, R.id.new_pickup_view, "field 'mPickupView' and method 'newPickupClick'");
        target.mPickupView = pickup;
        pickupView = pickup;
        pickup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newPickupClick();
            }
        });
        View checkin = Utils.findRequiredView(source, R.id.new_checkin_view, "field 'mCheckinView' and method 'newCheckinClick'");
        target.mCheckinView = checkin;
        checkinView = checkin;
        checkin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newCheckinClick();
            }
        });
        View onsite = Utils.findRequiredView(source, R.id.new_onsite_view, "field 'mOnsiteView' and method 'newOnsiteClick'");
        target.mOnsiteView = onsite;
        onsiteView = onsite;
        onsite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newOnsiteClick();
            }
        });
        View issue = Utils.findRequiredView(source, R.id.new_issue_view, "field 'mIssueView' and method 'newIssueClick'");
        target.mIssueView = issue;
        issueView = issue;
        issue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newIssueClick();
            }
        });
        View close = Utils.findRequiredView(source, R.id.close_ticket_view, "field 'mCloseView' and method 'closeTicketClicked'");
        target.mCloseView = close;
        closeView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeTicketClicked();
            }
        });
        // Bound as a field only; no click handler is attached to the edit view.
        target.editTicketView = Utils.findRequiredView(source, R.id.edit_ticket_view, "field 'editTicketView'");
        // The discard view has a click method but no field on the listener, so this binding alone
        // keeps its reference.
        View discard = Utils.findRequiredView(source, R.id.discard_ticket_view, "method 'discardTicketClick'");
        discardView = discard;
        discard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.discardTicketClick();
            }
        });
    }

    @Override
    public void unbind() {
        FieldTicketBottomBar.NewEventOnClickListener target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the six fields set in the constructor plus editTicketView are cleared; the discard
        // view never had a field.
        target.mDeliveryView = null;
        target.mPickupView = null;
        target.mCheckinView = null;
        target.mOnsiteView = null;
        target.mIssueView = null;
        target.mCloseView = null;
        target.editTicketView = null;

        // Removing each handler drops the anonymous listener, which captures the target, so the
        // sheet views stop holding the listener.
        deliveryView.setOnClickListener(null);
        deliveryView = null;
        pickupView.setOnClickListener(null);
        pickupView = null;
        checkinView.setOnClickListener(null);
        checkinView = null;
        onsiteView.setOnClickListener(null);
        onsiteView = null;
        issueView.setOnClickListener(null);
        issueView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        discardView.setOnClickListener(null);
        discardView = null;
    }
}
