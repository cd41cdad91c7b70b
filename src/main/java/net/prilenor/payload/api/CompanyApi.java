/*
 * Fetches the connected client companies, up to 999 per page, on the RxJava io scheduler and
 * upserts them into the local company store before passing the response on.
 */
package net.prilenor.payload.api;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.transaction.CompanyTransaction;

public class CompanyApi {

    private static final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    public static class CompanyCallback implements Func1 {
        public CompanyTransaction.GetCompanies storeCompanies(CompanyTransaction.GetCompanies companies) {
            CompanyAbstract.updateOrInsertClients(companies.companies);
            return companies;
        }

        @Override
        public Object call(Object companies) {
            CompanyTransaction.GetCompanies comps = (CompanyTransaction.GetCompanies) companies;
            return storeCompanies(comps);
        }
    }

    public static Observable<CompanyTransaction.GetCompanies> fetchClientCompanies() {
        // "true" is sent as filter[connected] and "999" as per.
        return api.getClientCompanies("true", "999")
                .map(new CompanyCallback())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
}
