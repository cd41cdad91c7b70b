package app.flow.core.events;

import app.analytics.ActionTracker;

/**
 * Steps of a user flow, handed to the analytics fan-out as the action of the same name.
 */
public class FlowEvents {

    public enum EventType {
        BOL_SHARE,
        SELECT_APPROVER
    }

    public static void post(EventType type, Object data) {
        ActionTracker.dispatch(ActionTracker.Action.valueOf(type.name()), data);
    }
}
