package net.prilenor.payload.activities.company;

import rx.Observable;

import net.prilenor.payload.data.transaction.CompanyTransaction;
import net.prilenor.payload.data.transaction.LocationTransaction;

public interface CompanyLocationService {
    /**
     * The connected client companies of the signed-in user.
     */
    Observable<CompanyTransaction.GetCompanies> getCompanies();

    /**
     * The locations of one company; the caller stores them.
     */
    Observable<LocationTransaction.GetLocations> getLocations(long companyId);
}
