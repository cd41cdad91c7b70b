/*
 * Keeps locally stored locations and their documents in step with the server. syncAcceptedOrders
 * walks the accepted orders, fetches each company's locations once and saves them through
 * LocationsSaver. It subscribes itself on an io thread, so callers get no result back.
 * fetchLocationsWithDocuments instead returns an observable that, when subscribed, saves the
 * documents and links them to locations.
 */
package net.prilenor.payload.api;

import android.os.AsyncTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.LocationTransaction;
import net.prilenor.payload.data.transaction.LocationTransaction.GetLocations;
import net.prilenor.payload.data.transaction.LocationTransaction.GetLocationsWithDocuments;

public class LocationApi {

    public static void syncAcceptedOrders(){
        // distinct with the company-id mapper keeps the first order per company, and the next map
        // turns it into that id; accepted orders for companies 5, 5 and 9 give two fetches, one
        // for 5 and one for 9.
        OrderAbstract.getAllAcceptedOrdersRx()
                .flatMapIterable(new OrdersToIterable())
                .distinct(new OrderCompanyIdMapper())
                .map(new OrderCompanyIdMapper())
                .flatMap(new CompanyLocationsFetcher())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiErrorObserver<>());
    }
    private static Observable<LocationTransaction.GetLocations> fetchLocationsForCompany(long companyId){
            // Each company's reply is saved by a LocationsSaver bound to the same company id.
            return PayLoadApp.getApi().getPayloadApi().getLocationsForCompany(companyId)
                    .map(new LocationsSaver(companyId));
    }
    public static Observable<LocationTransaction.GetLocationsWithDocuments> fetchLocationsWithDocuments(String filter){
        // The caller's filter is passed through as is, "documents" asks for documents in the
        // reply, and the work runs on the AsyncTask thread pool.
        return PayLoadApp.getApi().getPayloadApi().getLocationsWithDocuments(filter, "documents")
                .map(new DocumentsSaver())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }
    private static class OrdersToIterable implements Func1<List<Order>, Iterable<Order>>{
        @Override
        public Iterable<Order> call(List<Order> orders) {
            return orders;
        }
    }
    private static class OrderCompanyIdMapper implements Func1<Order, Long>{
        @Override
        public Long call(Order order) {
            return order.getCompanyId();
        }
    }
    private static class CompanyLocationsFetcher implements Func1<Long, Observable<GetLocations>>{
        @Override
        public Observable<GetLocations> call(Long companyId) {
            return fetchLocationsForCompany(companyId);
        }
    }
    /**
     * Raw Func1, so the input is cast to GetLocations and any other type throws
     * ClassCastException.
     */
    private static class LocationsSaver implements Func1 {
        long companyId;
        public LocationsSaver(long companyId){
            this.companyId = companyId;
        }

        @Override
        public Object call(Object o) {
            GetLocations locations = (GetLocations)o;
            return saveLocations(locations);
        }
        public GetLocations saveLocations(GetLocations locations){
            // Stale locations for this company are deleted before the returned ones are upserted.
            LocationAbstract.deleteStaleForCompany(locations.locations, companyId);
            LocationAbstract.updateOrInsert(locations.locations);
            return locations;
        }
    }
    protected static class DocumentsSaver implements Func1 {
        @Override
        public Object call(Object o) {
            GetLocationsWithDocuments response = (GetLocationsWithDocuments) o;
            saveDocuments(response);
            return response;
        }
        public GetLocationsWithDocuments saveDocuments(GetLocationsWithDocuments response){
            // Stale documents are pruned against both returned lists first, then the documents are
            // upserted, and only after that are they linked to the locations.
            DocumentAbstract.deleteStale(response.documents, response.locations);
            DocumentAbstract.updateOrInsert(response.documents);
            DocumentAbstract.relateDocumentToLocations(response.locations);
            return response;
        }
    }
}
