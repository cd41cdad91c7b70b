/*
 * Refreshes orders through OrderApi and reports the outcome by posting events to the shared
 * LoggerProvider instead of returning them. Each emitted value posts a GetAllOrdersResponse.
 * Errors are posted only when loadOrders was called with showErrors true, so reloadOrders
 * refreshes without reporting failures.
 */
package net.prilenor.payload.activities.common;

import java.util.List;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.OrderTransaction;
import net.prilenor.payload.util.LoggerProvider;

public class OrderLoader {

    public OrderLoader(Callback callback) {
    }

    public void reloadOrders(){
        loadOrders(false);
    }

    public void loadOrders(boolean showErrors) {
        OrderApi.refreshOrders().subscribe(new OrdersObserver(showErrors));
    }


    public interface Callback {
        void onOrdersLoaded(List<Order> orders);

        void onLoadError();
    }

    protected class OrdersObserver extends ApiErrorObserver<Void> {
        /**
         * Decides whether failures are posted or dropped; success is posted either way.
         */
        boolean showErrors = false;

        public OrdersObserver(boolean showErrors) {
            this.showErrors = showErrors;
        }

        @Override
        public void onNext(Void nothing) {
            // The emitted value carries no data; listeners learn of the refresh from the event
            // alone.
            LoggerProvider.getInstance().post(new OrderTransaction.GetAllOrdersResponse());
        }

        @Override
        public void onNoNetwork() {
            if (showErrors) {
                LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
            }
        }

        @Override
        public void onOtherError(Throwable e) {
            if (showErrors) {
                LoggerProvider.getInstance().post(e);
            }
        }


        @Override
        public void onUnauthorized() {
            // The base handling runs first, whether or not errors are shown.
            super.onUnauthorized();
            if (showErrors) {
                LoggerProvider.getInstance().post(new CustomErrors.UnAuthorized());
            }
        }
    }

}
