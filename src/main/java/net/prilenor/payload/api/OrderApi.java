/*
 * Downloads orders with their related records and writes them to the local store. Active and
 * accepted orders pass through a chain of map steps. The steps save the response, restart location
 * updates, start a company location sync and download rates for BOL orders, each handing the same
 * response on. refreshOrders and fetchWorkAssignments reuse that chain and then clear or reload
 * work assignments. fetchCompletedOrders saves only completed orders updated within the last
 * month.
 */
package net.prilenor.payload.api;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.abstracts.CustomTemplateAbstract;
import net.prilenor.payload.data.abstracts.DestinationAbstract;
import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.RateAbstract;
import net.prilenor.payload.data.abstracts.ServiceTypeAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.transaction.OrderTransaction.GetAllOrdersResponse;
import net.prilenor.payload.location.LocationUpdatesService;

import org.joda.time.DateTime;

import net.prilenor.payload.util.Utils2;

public class OrderApi {

    /**
     * One request asks for orders plus their destinations, locations, custom templates, companies,
     * service types and documents, sorted by updatedAt descending; callers add their own entries
     * to the filter map.
     */
    private static Observable<GetAllOrdersResponse> fetchOrders(Map<String, String> filters){
        return PayLoadApp.getApi().getPayloadApi()
                .getOrders(
                        "destinations,locations,customTemplates,companies,serviceTypes,documents",
                        "updatedAt",
                        "desc",
                        "999",
                        filters
                );
    }

    private static Observable<GetAllOrdersResponse> fetchActiveAcceptedOrders(){
        Map<String, String> filters = new HashMap<>();
        // One status filter value lists both statuses.
        filters.put("filter[status]", "active|accepted");
        return fetchOrders(filters)
                .map(new ActiveOrdersSync())
                .map(new LocationUpdateTrigger())
                .map(new OrderSyncTrigger())
                .map(new BolRateDownloader());
    }
    protected static Observable<GetAllOrdersResponse> fetchAndSyncActiveOrders(){
        // Runs the whole sync chain on the AsyncTask thread pool.
        return fetchActiveAcceptedOrders()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }
    public static Observable<GetAllOrdersResponse> fetchCompletedOrders(){
        Map<String, String> filters = new HashMap<>();
        filters.put("filter[status]", "completed");
        // Completed orders are further limited by updatedAt, with "gt:" plus the ISO-formatted
        // time one month before now.
        String filter = "gt:" + Utils2.formatIsoDate(new DateTime().minusMonths(1).toDate());
        filters.put("filter[updatedAt]", filter);
        return fetchOrders(filters)
                .map(new CompletedOrdersSync());
    }
    public static Observable<Void> refreshOrders(){
        return fetchAndSyncActiveOrders()
                .flatMap(new OrdersRefreshMapper());
    }
    public static Observable<List<WorkAssignment>> fetchWorkAssignments(){
        return fetchActiveAcceptedOrders()
                .flatMap(new WorkAssignmentsMapper());
    }

    /**
     * Raw Func1 template: each subclass decides how the orders themselves are stored, and the
     * related records are saved the same way for both.
     */
    protected abstract static class OrderSyncMapper implements Func1 {

        abstract void saveOrders(GetAllOrdersResponse response);

        @Override
        public Object call(Object o) {
            GetAllOrdersResponse response = (GetAllOrdersResponse) o;
            return saveResponse(response);
        }

        public GetAllOrdersResponse saveResponse(GetAllOrdersResponse response){
            // Orders are written first, and documents and destinations are related to them only
            // after everything is stored; stale documents are pruned against the response's orders
            // before the document upsert.
            saveOrders(response);
            ServiceTypeAbstract.updateOrInsert(response.serviceTypes);
            CustomTemplateAbstract.updateOrInsert(response.customTemplates);
            LocationAbstract.updateOrInsert(response.locations);
            CompanyAbstract.updateOrInsert(response.companies);
            DestinationAbstract.cleanAndInsert(response.destinations);
            DocumentAbstract.deleteStale(response.documents, response.orders);
            DocumentAbstract.updateOrInsert(response.documents);
            DocumentAbstract.relateDocumentToOrders(response.orders);
            DestinationAbstract.relateDestinationToOrders(response.orders);
            return response;
        }
    }
    private static class ActiveOrdersSync extends OrderSyncMapper {
        @Override
        void saveOrders(GetAllOrdersResponse response) {
            OrderAbstract.updateOrInsertActive(response.orders);
        }
    }
    private static class CompletedOrdersSync extends OrderSyncMapper {
        @Override
        void saveOrders(GetAllOrdersResponse response) {
            OrderAbstract.updateOrInsertCompleted(response.orders);
        }
    }
    private static class OrderSyncTrigger implements Func1 {
        public OrderSyncTrigger(){}
        @Override
        public Object call(Object o) {
            GetAllOrdersResponse response = (GetAllOrdersResponse) o;
            return triggerOrderSync(response);
        }
        public GetAllOrdersResponse triggerOrderSync(GetAllOrdersResponse response){
            LocationApi.syncAcceptedOrders();
            return response;
        }
    }
    private static class LocationUpdateTrigger implements Func1 {
        @Override
        public Object call(Object o) {
            GetAllOrdersResponse response = (GetAllOrdersResponse) o;
            return triggerLocationUpdates(response);
        }
        public GetAllOrdersResponse triggerLocationUpdates(GetAllOrdersResponse response){
            LocationUpdatesService.restartUpdatesIfNeeded();
            return response;
        }
    }
    private static class BolRateDownloader implements Func1 {
        @Override
        public Object call(Object o) {
            GetAllOrdersResponse response = (GetAllOrdersResponse) o;
            return downloadRates(response);
        }
        public GetAllOrdersResponse downloadRates(GetAllOrdersResponse response){
            // Only BOL orders get rates; if there are none, the response passes through with no
            // downloads.
            Order[] bolOrders = Arrays.stream(response.orders)
                    .filter(order -> order.isBolOrder())
                    .toArray(Order[]::new);
            if(bolOrders.length == 0) return response;
            // Accessorial rates are fetched per client company, so client ids are de-duplicated,
            // while available rates are fetched per order; three BOL orders with client ids 4, 4
            // and 7 give two accessorial downloads and three available-rate downloads.
            Long[] allClientIds = Arrays.stream(bolOrders)
                    .map(OrderAbstract::getClientCompanyId)
                    .distinct()
                    .toArray(Long[]::new);
            for(Long id: allClientIds)
                RateAbstract.downloadAccessorialRates(id);
            for(Order bolOrder: bolOrders)
                RateAbstract.downloadAvailableRates(bolOrder.getId());
            return response;
        }
    }
    protected static class OrdersRefreshMapper implements Func1<GetAllOrdersResponse, Observable<Void>> {
        @Override
        public Observable<Void> call(GetAllOrdersResponse response) {
            return WorkAssignmentService.clearWorkAssignments();
        }
    }
    protected static class WorkAssignmentsMapper implements Func1<GetAllOrdersResponse, Observable<List<WorkAssignment>>> {
        @Override
        public Observable<List<WorkAssignment>> call(GetAllOrdersResponse response) {
            // The orders response is ignored; the emitted list comes from reloading work
            // assignments.
            return WorkAssignmentService.reloadWorkAssignments();
        }
    }
}
