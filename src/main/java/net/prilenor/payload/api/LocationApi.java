package net.prilenor.payload.api;

import android.os.AsyncTask;

import java.util.List;

import k.d_2;
import k.m.f_2;
import k.r.a_2;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.LocationTransaction;
import net.prilenor.payload.data.transaction.LocationTransaction.GetLocations;
import net.prilenor.payload.data.transaction.LocationTransaction.GetLocationsWithDocuments;

public class LocationApi {

    /**
     * Fetches and stores locations for the company of every accepted order. The chain is
     * subscribed here, so callers get nothing back to wait on.
     */
    public static void syncAcceptedOrders(){
        OrderAbstract.getAllAcceptedOrdersRx()
                .o(new OrdersToIterable())
                .f(new OrderCompanyIdMapper())
                .v(new OrderCompanyIdMapper())
                .n(new CompanyLocationsFetcher())
                .N(a_2.d())
                .K(new ApiErrorObserver<>());
    }
    /**
     * The company id is captured so stale locations are removed with respect to this company only.
     */
    private static d_2<LocationTransaction.GetLocations> fetchLocationsForCompany(long companyId){
            return PayLoadApp.getApi().getService().getLocationsForCompany(companyId)
                    .v(new LocationsSaver(companyId));
    }
    /**
     * The filter is passed through unchanged. "documents" asks the server to include the
     * locations' documents.
     */
    public static d_2<LocationTransaction.GetLocationsWithDocuments> fetchLocationsWithDocuments(String filter){
        return PayLoadApp.getApi().getService().getLocationsWithDocuments(filter, "documents")
                .v(new DocumentsSaver())
                .N(a_2.b(AsyncTask.THREAD_POOL_EXECUTOR));
    }
    private static class OrdersToIterable implements f_2<List<Order>, Iterable<Order>>{
        @Override
        public Iterable<Order> call(List<Order> orders) {
            return orders;
        }
    }
    private static class OrderCompanyIdMapper implements f_2<Order, Long>{
        @Override
        public Long call(Order order) {
            return order.getCompanyId();
        }
    }
    private static class CompanyLocationsFetcher implements f_2<Long, d_2<GetLocations>>{
        @Override
        public d_2<GetLocations> call(Long companyId) {
            return fetchLocationsForCompany(companyId);
        }
    }
    private static class LocationsSaver implements f_2 {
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
            // Stale locations are deleted before the upsert, comparing the fresh list against this
            // company's id.
            LocationAbstract.deleteStaleForCompany(locations.locations, companyId);
            LocationAbstract.updateOrInsert(locations.locations);
            return locations;
        }
    }
    protected static class DocumentsSaver implements f_2 {
        @Override
        public Object call(Object o) {
            GetLocationsWithDocuments response = (GetLocationsWithDocuments) o;
            saveDocuments(response);
            return response;
        }
        public GetLocationsWithDocuments saveDocuments(GetLocationsWithDocuments response){
            // Stale documents are removed first and relations are built last, so the relations
            // only point at documents that have just been stored.
            DocumentAbstract.deleteStale(response.documents, response.locations);
            DocumentAbstract.updateOrInsert(response.documents);
            DocumentAbstract.relateDocumentToLocations(response.locations);
            return response;
        }
    }
}
