/*
 * Presenter for pickup and delivery: a new event without a location opens the location picker, and
 * completing marks the event ready for delivery and closes the screen.
 */
package net.prilenor.payload.activities.events.action;

import net.prilenor.payload.activities.events.EventPresenter;

public class EventActionPresenter extends EventPresenter {
    /**
     * Same view as the base field, typed so startLocationPicker can be called.
     */
    EventActionView view4;

    public EventActionPresenter(EventActionView eventView) {
        super(eventView);
        view4 =  eventView;
    }

    @Override
    protected void checkRequiredLocation(Long intendedDeliveryLocationId) {
        // The location applied from the intent in restoreFromIntent counts here, so the picker
        // opens only when none came in.
        if (view4.getLocationId() == 0) {
            view4.startLocationPicker(intendedDeliveryLocationId);
        }
    }


    @Override
    public void completeEvent() {
        markReadyForDelivery();
        view4.finish2();
    }

    interface EventActionView extends EventView {
        void startLocationPicker(Long intendedDeliveryLocationId);
    }
}
