/*
 * Shared base for pickup and delivery screens: it creates an EventActionPresenter and opens the
 * location picker when that presenter finds no location on a new event. The picker gets the order,
 * event, type and company plus the intended delivery location, and its result, matched by request
 * code 1233, becomes the view's location id.
 */
package net.prilenor.payload.activities.events.action;

import android.content.Intent;

import net.prilenor.payload.activities.events.EventActivity;
import net.prilenor.payload.activities.events.EventPresenter;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity;
import net.prilenor.payload.activities.locationpicker.LocationSearchMode;

public abstract class EventActionActivity extends EventActivity
        implements EventActionPresenter.EventActionView {

    EventActionPresenter presenter2;

    @Override
    public void startLocationPicker(Long intendedDeliveryLocationId) {
        Intent i = new Intent(this, LocationPickerActivity.class);
        i.putExtra("order_id", event.getOrderId());
        i.putExtra("event_id", event.getId());
        i.putExtra("event_type", eventType);
        i.putExtra("company_id", companyId);
        i.putExtra("locations_type",
                LocationSearchMode.LOCATIONS_WITH_EVENT_AND_ORDER);
        i.putExtra("intendedDeliveryLocationId", intendedDeliveryLocationId);

        // onActivityResult matches the result by this same request code.
        startActivityForResult(i, 1233);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1233 && resultCode == RESULT_OK) {
            // The chosen location is read from a static holder on LocationPickerActivity, not from
            // the result intent.
            setLocationId(LocationPickerActivity.getSelectedLocation().getId());
        }
    }

    @Override
    protected EventPresenter createPresenter() {
         // Keeps a typed reference next to the presenter the base class stores.
         presenter2 = new EventActionPresenter(this);
        return presenter2;
    }


}
