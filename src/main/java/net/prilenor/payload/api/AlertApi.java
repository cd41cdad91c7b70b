/*
 * Requests the posted alerts of one order and replaces that order's stored alerts with them. The
 * work runs on the AsyncTask thread pool as fire-and-forget, and errors go to the default
 * ApiErrorObserver hooks.
 */
package net.prilenor.payload.api;

import android.os.AsyncTask;

import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.AlertAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.AlertTransaction;

public class AlertApi {

    public static class AlertCallback implements Func1 {
        Order forOrder;

        public AlertCallback(Order order) {
            forOrder = order;
        }

        public AlertTransaction.GetAlertsResponse storeAlerts(AlertTransaction.GetAlertsResponse alertsResponse) {
            // Runs before the upsert, so the response's alerts are written only after the order's
            // old alerts are cleared.
            forOrder.deleteAlerts();
            AlertAbstract.updateOrInsert(alertsResponse.alerts);
            return alertsResponse;
        }

        @Override
        public Object call(Object alertsResponse) {
            AlertTransaction.GetAlertsResponse alerts = (AlertTransaction.GetAlertsResponse) alertsResponse;
            storeAlerts(alerts);
            return alerts;
        }
    }

    public static void fetchAlertsForOrder(Order order) {
        // The arguments map to filter[status], sort, direction and per: posted alerts, most recent
        // updatedAt first, up to 999 per page.
        PayLoadApp.getApi().getPayloadApi().getAlertsForOrder(order.getId(), "posted", "updatedAt", "desc", "999")
                .map(new AlertCallback(order))
                .subscribeOn(rx.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .subscribe(new ApiErrorObserver<>());
    }
}
