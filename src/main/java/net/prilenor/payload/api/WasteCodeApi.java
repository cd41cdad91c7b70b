/*
 * Fetches waste codes and refreshes the local copy, deleting stale codes before upserting the ones
 * returned.
 */
package net.prilenor.payload.api;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.WasteCodeAbstract;
import net.prilenor.payload.data.transaction.WasteCodeTransaction.GetWasteCodes;

public class WasteCodeApi {

    /**
     * The service is looked up once, when the class is first loaded, so the app's API must be
     * ready before fetchWasteCodes is first called.
     */
    private static final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    public static Observable<GetWasteCodes> fetchWasteCodes(){
        return api.getWasteCodes().map(new WasteCodeSyncMapper());
    }
    private static class WasteCodeSyncMapper implements Func1 {
        @Override
        public Object call(Object o) {
            GetWasteCodes response = (GetWasteCodes) o;
            return saveWasteCodes(response);
        }
        public GetWasteCodes saveWasteCodes(GetWasteCodes response){
            WasteCodeAbstract.deleteStale(response.wasteCodes);
            WasteCodeAbstract.updateOrInsert(response.wasteCodes);
            return response;
        }
    }
}
