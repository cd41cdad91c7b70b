/*
 * Callback the start-ticket presenter uses to hand the view the companies to list.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

import java.util.List;

import net.prilenor.payload.data.gen.Company;

public interface StartTicketView {
    void showCompanies(List<Company> companies);
}
