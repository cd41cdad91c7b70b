package net.prilenor.payload.activities.fieldtickets.starticket;

/**
 * Writes the presenter straight into the activity's package-private field.
 */
public final class StartNewTicketActivity_MembersInjector {
  public static void injectPresenter(StartNewTicketActivity instance, StartTicketPresenter presenter) {
    instance.presenter = presenter;
  }
}
