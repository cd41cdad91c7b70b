/*
 * Shows completed orders instead of active ones by overriding the base presenter's load hooks. As
 * a result, filterByClient in the base class reaches the historical queries here, which read
 * stored orders synchronously and pass them to showHistoricalOrders. Fetching from the server runs
 * on the io scheduler and only posts the response to LoggerProvider. Errors are posted as well,
 * but only when the load was forced.
 */
package net.prilenor.payload.activities.orders;

import java.util.List;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.OrderTransaction;
import net.prilenor.payload.util.LoggerProvider;

public class HistoricalOrdersPresenter extends OrdersPresenter {

  HistoricalOrdersView historicalOrdersView;

  public HistoricalOrdersPresenter(HistoricalOrdersView view) {
    super(view);
    historicalOrdersView = view;
  }

  private void showOrders(List<Order> activeOrders) {
    historicalOrdersView.showHistoricalOrders(activeOrders);
  }

  @Override
  public void reloadOrders() {
    // A plain reload passes false, so network and other failures stay silent.
    loadOrders(false);
  }

  @Override
  public void loadOrders(boolean force) {
    // No observeOn is applied, so the observer's callbacks run off the main thread.
    OrderApi.fetchCompletedOrders().subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new HistoricalOrdersObserver(force));
  }

  @Override
  protected void loadActiveOrdersForClient(long clientId) {
    List<Order> historicalOrdersForClient = OrderAbstract.getHistoricalOrdersForClient(clientId);
    showOrders(historicalOrdersForClient);
  }

  @Override
  public void loadActiveOrders() {
    List<Order> historicalOrders = OrderAbstract.getHistoricalOrders();
    showOrders(historicalOrders);
  }

  public interface HistoricalOrdersView extends OrdersView {
    void showHistoricalOrders(List<Order> orders);
  }

  protected class HistoricalOrdersObserver extends ApiErrorObserver<OrderTransaction.GetAllOrdersResponse> {
    /**
     * True only for forced loads; it gates each of the three error posts below.
     */
    boolean showErrors = false;

    public HistoricalOrdersObserver(boolean showErrors) {
      this.showErrors = showErrors;
    }

    @Override
    public void onNext(OrderTransaction.GetAllOrdersResponse getAllOrdersResponse) {
      LoggerProvider.getInstance().post(getAllOrdersResponse);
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
      // The base handling runs whether or not errors are shown.
      super.onUnauthorized();
      if (showErrors) {
        LoggerProvider.getInstance().post(new CustomErrors.UnAuthorized());
      }
    }
  }
}
