/*
 * Lets TicketPresenter hand finished ticket lists to the screen on the main thread.
 */
package net.prilenor.payload.activities.tickets;

import java.util.List;

import net.prilenor.payload.data.gen.FieldTicket;

public interface TicketView {
    void showTickets(List<FieldTicket> tickets);
}
