/*
 * Fetches the rates available to an order and prunes and upserts them in the local rate store
 * under the service and issue rate types for that order's service type. Each rate's event types
 * are then stored as separate rows keyed by rate id and event type. No scheduler is applied, so
 * the caller chooses where the request and the store steps run.
 */
package net.prilenor.payload.api;

import java.util.List;
import java.util.stream.Collectors;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.RateAbstract;
import net.prilenor.payload.data.abstracts.RateEventTypeAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.RateEventType;
import net.prilenor.payload.data.transaction.AvailableRateTransaction;

public class AvailableRateApi {

    private static final PayloadApi api = PayLoadApp.getApi().getPayloadApi();
    private static final String[] rateTypeNames = {"ServiceRate", "IssueRate"};

    private static String rateEventTypeKey(Long rateId, String eventType) {
        // Example: rate id 42 and event type "pickup" give "42-pickup"; a null id gives
        // "null-pickup", because string concatenation renders null that way.
        return rateId + "-" + eventType;
    }

    private static class AvailableRateCallback implements Func1 {
        private final long serviceTypeId;

        AvailableRateCallback(long forServiceTypeId) {
            serviceTypeId = forServiceTypeId;
        }

        public AvailableRateTransaction.GetAvailableRates storeRates(AvailableRateTransaction.GetAvailableRates rates) {
            RateAbstract.deleteStaleRatesByServiceTypeId((List) rates.rates, rateTypeNames, serviceTypeId);
            RateAbstract.updateOrInsert((List) rates.rates);
            saveRateEventTypes(rates);
            return rates;
        }

        @Override
        public Object call(Object rates) {
            AvailableRateTransaction.GetAvailableRates rateResult = (AvailableRateTransaction.GetAvailableRates) rates;
            return storeRates(rateResult);
        }
    }

    public static Observable<AvailableRateTransaction.GetAvailableRates> fetchAvailableRates(long forOrderId) {
        // The order is read from the local store on the calling thread before the request is
        // built, so its service type id is fixed at call time.
        Order order = OrderAbstract.load(forOrderId);
        return api.getAvailableRates(forOrderId)
                .map(new AvailableRateCallback(order.getServiceTypeId()));
    }

    public static void saveRateEventTypes(AvailableRateTransaction.GetAvailableRates rateResults) {
        // Makes one upsert call per rate, each with one row per event type of that rate.
        for (AvailableRateTransaction.RateResponse rate : rateResults.rates) {
            RateEventTypeAbstract.updateOrInsert(
                    rate.eventTypes.stream()
                    .map(eventType -> new RateEventType(rateEventTypeKey(rate.getId(), eventType), eventType, rate.getId().longValue()))
                    .collect(Collectors.toList())
            );
        }
    }
}
