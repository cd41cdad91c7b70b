package net.prilenor.payload.activities.fieldtickets.starticket;

import java.util.List;

import net.prilenor.payload.data.gen.Company;

/**
 * Gives the client companies a ticket without an order can be started for.
 */
public interface ClientCompanySource {
    rx.Observable<List<Company>> fetchClientCompanies();
}
