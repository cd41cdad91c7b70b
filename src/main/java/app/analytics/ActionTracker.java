/*
 * Routes app actions to three shared handlers off the caller's thread. dispatch wraps the action
 * and its arguments in an ActionData and emits it through an Observable that subscribes on the io
 * scheduler. The ActionLogger mapping calls the session, analytics and permission handlers in that
 * fixed order, then logs the arguments for most actions. Its null result goes to the shared
 * callback observer. All handlers and the logger are static singletons, so every dispatch goes
 * through the same instances.
 */
package app.analytics;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class ActionTracker {
  /**
   * Created once when the class loads and shared by every dispatch; each handler gets the same
   * action and argument array.
   */
  static ActionHandler analyticsHandler = new GoogleAnalyticsHandler();
  static ActionHandler sessionHandler = new EventTracker();
  static ActionHandler permissionHandler = new ZendeskSupport();
  static ActionLogger logger = new ActionLogger();
  static ApiErrorObserver callback = new ApiErrorObserver<>();

  /**
   * Builds the label from the constant's name, so renaming an enum constant changes its label:
   * SIGN_IN becomes "sign in" before Utils2.toTitleCase is applied.
   */
  public static String getActionLabel(final Action action) {
    return Utils2.toTitleCase(action.name().toLowerCase().replace("_", " "));
  }

  static String describeEvent(Event event, Action action) {
    // Any action other than CREATE_EVENT, including unrelated ones, gets the "Edit " verb.
    String verb = action == Action.CREATE_EVENT ? "Create " : "Edit ";
    // Result is the verb, then the event type passed through Utils2.capitalizeFirst, then "
    // Event".
    return String.format("%s%s Event", verb, Utils2.capitalizeFirst(event.getType()));
  }

  /**
   * Returns at once; the handlers run later on an io thread. Calling with no extra arguments gives
   * an empty array, not null.
   */
  public static void dispatch(Action action, Object... data) {
    // If a handler throws inside map, RxJava stops the chain and sends the error to the callback's
    // onError.
    Observable.just(new ActionData(action, data))
      .map(logger).subscribeOn(Schedulers.io())
      .subscribe(callback);
  }

  /**
   * Implementations read data by position and cast it by action, so callers must pass the
   * arguments each handler expects for that action.
   */
  public interface ActionHandler {
    void handle(Action action, Object... data);
  }

  private static class ActionLogger implements Func1<ActionData, Object> {
    @Override
    public Object call(ActionData data) {
      // A handler that throws skips every handler after it and the logging below.
      sessionHandler.handle(data.action, data.args);
      analyticsHandler.handle(data.action, data.args);
      permissionHandler.handle(data.action, data.args);

      //Call to log additional event data
      if (data.action != null && data.action != Action.AUTHENTICATE && data.action != Action.REAUTHENTICATE && data.args != null) {
        try {
          Logger.info("PayloadAction Data", String.valueOf(data.args));
        }catch (Exception e){
          Logger.info("PayloadAction Exception", String.valueOf(e));
        }
      }
      // The mapped value is not used, so null is emitted.
      return null;
    }
  }

  private static class ActionData {
    Action action;
    Object[] args;

    ActionData(Action action, Object... data) {
      this.action = action;
      this.args = data;
    }
  }


  /**
   * GoogleAnalyticsHandler switches on some of these constants, and getActionLabel derives labels
   * from the names.
   */
  public enum Action {
    APP_LAUNCH,
    APP_INSTALL,
    BOL_OPENED,
    CREATE_APPROVER,
    SELECT_APPROVER,
    SAVE_SIGNATURE,
    ADDING_EDITING_REMOVING_CHARGE,
    SEARCH_RATE,
    SELECT_RATE,
    ADD_MANUAL_RATE,
    BOL_EDIT_SECTION,
    BOL_APPROVE,
    BOL_SHARE,
    SEARCH_WASTE_CODE,
    EDIT_JOB_DESCRIPTION,
    CREATE_EVENT,
    EDIT_EVENT,
    CONFIRM_SUGGESTED_EVENT,
    DISCARD_SUGGESTED_EVENT,
    CREATE_FIELD_TICKET,
    DELETE_FIELD_TICKET,
    EDIT_FIELD_TICKET,
    UPDATE_DUPLICATE_FIELD_TICKET,
    UPDATE_TICKET_NUMBER,
    SIGN_OUT,
    SIGN_IN,
    CONFIRM_CLOSE_TICKET_SUGGESTION,
    DISCARD_CLOSE_TICKET_SUGGESTION,
    OFFDUTY_CHANGED,
    SELECT_LOCATION,
    SELECT_VEHICLE,
    REMINDER_DISPLAYED,
    LOCATION_PERMISSIONS_DISABLED,
    SIGN_OUT_WITH_NO_PENDING_CONTENT,
    SIGN_OUT_WITH_ACTIVE_TICKET,
    SIGN_OUT_WITH_PENDING_CONTENT,
    APP_VERSION_CHANGED,
    GPS_DISABLED,
    NETWORK_LOCATION_DISABLED,
    NETWORK_PROVIDED_TIME_DISABLED,
    AUTHENTICATE,
    REAUTHENTICATE,
    DISABLED,
    OCR_CAPTURE_UPDATED,
    OCR_USED,
    QR_CAPTURE_UPDATED,
    QR_USED,
    FIELD_TICKET_DELETED,
    SELECT_WASTE_CODE
  }
}
