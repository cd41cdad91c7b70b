package net.prilenor.payload.activities.tickets;

/**
 * Writes the presenter straight into the activity's package-private field.
 */
public final class TicketActivity_MembersInjector {
  public static void injectPresenter(TicketActivity instance, TicketPresenter presenter) {
    instance.presenter = presenter;
  }
}
