/*
 * Implements company and location lookups by returning the Observables from CompanyApi and the
 * app's payload API as given. It does not subscribe to or transform them, so subscribing and
 * storing results fall to the caller.
 */
package net.prilenor.payload.activities.company;

import rx.Observable;

import net.prilenor.payload.api.CompanyApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.transaction.CompanyTransaction;
import net.prilenor.payload.data.transaction.LocationTransaction;

/**
 * Holds no state; companies come through CompanyApi, locations straight from the API.
 */
public class DefaultCompanyLocationService implements CompanyLocationService {
    @Override
    public Observable<CompanyTransaction.GetCompanies> getCompanies() {
        return CompanyApi.fetchClientCompanies();
    }

    @Override
    public Observable<LocationTransaction.GetLocations> getLocations(long companyId) {
        return PayLoadApp.getApi().getPayloadApi().getLocationsForCompany(companyId);
    }
}
