/*
 * Turns selected tracker actions into analytics events. handle switches on the action, reads its
 * typed arguments from data, and calls one of two senders. The senders resolve string resources
 * through PayLoadApp.getApi() and send through its Tracker, adding a "Source" field. Actions not
 * listed in the switch send nothing.
 */
package app.analytics;

import android.content.res.Resources;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.Utils2;

public class GoogleAnalyticsHandler implements ActionTracker.ActionHandler {

  @Override
  public void handle(ActionTracker.Action action, Object... data) {
    // These cases read data[0] without checks, so a missing argument throws
    // ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException; either reaches
    // ActionLogger's chain.
    switch (action) {
      case CREATE_EVENT:
        // The label is the raw event type string from getEventType, not a resource.
        sendEventWithValue(R.string.ga_category_event, R.string.ga_action_create, ((Event) data[0]).getEventType());
        break;
      case EDIT_EVENT:
        sendEventWithValue(R.string.ga_category_event, R.string.ga_action_edited, ((Event) data[0]).getEventType());
        break;
      case CONFIRM_SUGGESTED_EVENT:
        sendEventWithValue(R.string.ga_category_event, R.string.ga_action_confirmed_suggested, ((Event) data[0]).getEventType());
        break;
      case DISCARD_SUGGESTED_EVENT:
        sendEventWithValue(R.string.ga_category_event, R.string.ga_action_discard_suggested, ((Event) data[0]).getEventType());
        break;
      case CREATE_FIELD_TICKET:
        // Field ticket creation and duplicate updates use fixed literal labels instead of data.
        sendEventWithValue(R.string.ga_category_field_ticket, R.string.ga_action_create, "new");
        break;
      case UPDATE_DUPLICATE_FIELD_TICKET:
        sendEventWithValue(R.string.ga_category_field_ticket, R.string.ga_action_edited, "duplicate");
        break;
      case CONFIRM_CLOSE_TICKET_SUGGESTION:
        sendEventWithLabel(R.string.ga_category_field_ticket, R.string.ga_action_confirmed_suggested, R.string.ga_label_close_ticket);
        break;
      case DISCARD_CLOSE_TICKET_SUGGESTION:
        sendEventWithLabel(R.string.ga_category_field_ticket, R.string.ga_action_discard_suggested, R.string.ga_label_close_ticket);
        break;
      case DELETE_FIELD_TICKET:
        FieldTicket fieldTicket = (FieldTicket) data[0];
        // The emptiness check runs after resetEventList, so it sees the list as that call leaves
        // it.
        fieldTicket.resetEventList();
        int fieldTicketEvents = fieldTicket.getEventList().isEmpty() ? R.string.ga_label_without_events : R.string.ga_label_with_events;
        sendEventWithLabel(R.string.ga_category_field_ticket, R.string.ga_action_deleted, fieldTicketEvents);
        break;
      case OFFDUTY_CHANGED:
        // Both flags are unboxed from data, so a null or non-Boolean value throws; for example
        // (true, false) sends the enabled action with the without-active-field-tickets label.
        int action_id = (boolean) data[0] ? R.string.ga_action_enabled : R.string.ga_action_disable;
        int hasActiveFieldTickets = !(boolean) data[1] ? R.string.ga_label_without_active_field_tickets : R.string.ga_label_with_active_fieldticket;

        sendEventWithLabel(R.string.ga_category_off_duty, action_id, hasActiveFieldTickets);
        break;
      case REMINDER_DISPLAYED:
        sendEventWithLabel(R.string.ga_category_reminder, R.string.ga_action_displayed, R.string.ga_label_close_ticket);
        break;
      case LOCATION_PERMISSIONS_DISABLED:
        sendEventWithLabel(R.string.ga_category_permissions, R.string.ga_action_disable, R.string.ga_label_location);
        break;
      case SIGN_OUT_WITH_NO_PENDING_CONTENT:
        sendEventWithLabel(R.string.ga_category_settings, R.string.ga_action_signout, R.string.ga_label_without_pending_content);
        break;
      case SIGN_OUT_WITH_ACTIVE_TICKET:
        sendEventWithLabel(R.string.ga_category_settings, R.string.ga_action_signout, R.string.ga_label_with_active_fieldticket);
        break;
      case SIGN_OUT_WITH_PENDING_CONTENT:
        // This case sends its event from the current upload state rather than from data.
        trackPendingContent();
        break;
    }
  }

  /**
   * Sends exactly one sign-out event in priority order: pending events first, then pending field
   * tickets, otherwise the generic pending-content label, even when several kinds are pending.
   */
  protected void trackPendingContent() {
    //send children specific signout metrics
    if (EventAbstract.hasEventsToUpload()) {
      sendEventWithLabel(R.string.ga_category_settings, R.string.ga_action_signout, R.string.ga_label_with_pending_events);

    } else if (FieldTicketAbstract.hasFieldTicketsToUpload()) {
      sendEventWithLabel(R.string.ga_category_settings, R.string.ga_action_signout, R.string.ga_label_with_pending_coordinate);

    } else {
      sendEventWithLabel(R.string.ga_category_settings, R.string.ga_action_signout, R.string.ga_label_with_other_pending_content);
    }

  }

  /**
   * All three arguments are string resource ids; an unknown id makes Resources.getString throw
   * before anything is sent.
   */
  public void sendEventWithLabel(int categoryResource, int actionResource, int labelResource) {

    Resources resources = PayLoadApp.getApi().getResources();
    Tracker tracker = PayLoadApp.getApi().getTracker();
    // Build and send an Event.
    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
    event.setCategory(resources.getString(categoryResource));
    event.setAction(resources.getString(actionResource));
    // The custom "Source" field takes its value from Utils2.getOrdersTitle on every event from
    // this handler.
    event.set("Source", Utils2.getOrdersTitle());
    event.setLabel(resources.getString(labelResource));

    tracker.send(event.build());
  }


  /**
   * Same as sendEventWithLabel except the label is a literal string, so callers can pass runtime
   * values such as an event type.
   */
  public void sendEventWithValue(int categoryResource, int actionResource, String actionValue) {

    Resources resources = PayLoadApp.getApi().getResources();
    Tracker tracker = PayLoadApp.getApi().getTracker();
    // Build and send an Event.
    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
    event.setCategory(resources.getString(categoryResource));
    event.setAction(resources.getString(actionResource));
    event.setLabel(actionValue);
    event.set("Source", Utils2.getOrdersTitle());

    tracker.send(event.build());
  }
}
