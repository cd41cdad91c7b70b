/*
 * Fetches one client company's accessorial rates from the server and mirrors them into the local
 * rate store before passing the response on. No subscribeOn is applied, so the request and the
 * store step run on whatever scheduler the caller picks.
 */
package net.prilenor.payload.api;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.RateAbstract;
import net.prilenor.payload.data.transaction.AccessorialRateTransaction;

public class AccessorialRateApi {

    /**
     * Resolved once when the class loads, so the app's API object must already exist the first
     * time this class is used.
     */
    private static final PayloadApi api = PayLoadApp.getApi().getPayloadApi();
    private static final String[] rateTypeNames = {"AccessorialRate"};

    private static class AccessorialRateCallback implements Func1 {
        private final long clientCompanyId;

        AccessorialRateCallback(long forClientCompanyId) {
            clientCompanyId = forClientCompanyId;
        }

        public AccessorialRateTransaction.GetAccessorialRates storeRates(AccessorialRateTransaction.GetAccessorialRates rates) {
            // Pruning is scoped by the "AccessorialRate" type name and this company's id, and it
            // runs before the upsert of the fresh list.
            RateAbstract.deleteStaleRatesByClientCompanyId(rates.rates, rateTypeNames, clientCompanyId);
            RateAbstract.updateOrInsert(rates.rates);
            return rates;
        }

        @Override
        public Object call(Object rates) {
            AccessorialRateTransaction.GetAccessorialRates rateResult = (AccessorialRateTransaction.GetAccessorialRates) rates;
            return storeRates(rateResult);
        }
    }

    public static Observable<AccessorialRateTransaction.GetAccessorialRates> fetchAccessorialRates(long forClientCompanyId) {
        return api.getAccessorialRates(forClientCompanyId)
                .map(new AccessorialRateCallback(forClientCompanyId));
    }
}
