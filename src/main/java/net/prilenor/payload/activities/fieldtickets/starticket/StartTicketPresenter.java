/*
 * Contract for the start-ticket screen's presenter: it loads client companies for a
 * StartTicketView, builds in-progress field tickets and records work-assignment status changes. In
 * StartTicketPresenterImpl, attachView must run before loadCompanies delivers results, because the
 * results are pushed straight to the attached view.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

import java.util.List;

import net.prilenor.payload.activities.vehiclepicker.reference.Vehicle2;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;

public interface StartTicketPresenter {
    void loadCompanies();

    FieldTicket createFieldTicket(long localId, String token, String creationMode,
                                  Long ticketId, String ticketNumber, List<Vehicle2> equipment,
                                  long startedAtLong, Integer quantity);

    void updateWorkAssignmentStatus(Order event, String status);

    void attachView(StartTicketView view);
}
