/*
 * Loads the driver's active and assigned orders, either for every company or for one client, and
 * hands each list to the view on the main thread. filterByClient picks the query: the
 * all-companies and no-selection ids load everything, and any other id loads that client's orders.
 * The two lists come from separate subscriptions, so they can arrive in either order, and each
 * updates its own part of the view. loadInitialData starts background re-authentication, a
 * download of connected companies and a download of event custom templates.
 */
package net.prilenor.payload.activities.orders;

import java.util.List;

import net.prilenor.payload.activities.common.OrderLoader;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.AuthApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.abstracts.CustomTemplateAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.rxdao.CachedRxRao;
import net.prilenor.payload.data.transaction.CompanyTransaction;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.EmptyObserver;
import net.prilenor.payload.util.LoggerProvider;

public class OrdersPresenter extends OrderLoader {

  /**
   * Package-visible so an injector such as OrdersPresenter_MembersInjector can assign it; this
   * class never sets it itself.
   */
  CachedRxRao cachedRxRao;

  OrdersView view;

  public OrdersPresenter(OrdersView view) {
    super(view);
    this.view = view;
    PayLoadApp.getApi().injectOrders(this);
  }

  protected void loadActiveOrdersForClient(long clientId) {
    // Active orders go to showActiveOrders, which switches to an empty state when the list is
    // empty. Assigned orders go straight to the view.
    OrderAbstract.getActiveOrdersForClientRx(clientId)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new EmptyObserver<List<Order>>() {

          @Override
          public void onNext(List<Order> orders) {
            showActiveOrders(orders);
          }
        });
    OrderAbstract.getAssignedOrdersForClientRx(clientId)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new EmptyObserver<List<Order>>() {

          @Override
          public void onNext(List<Order> orders) {
            showAssignedOrders(orders);
          }
        });
  }

  public void loadInitialData() {
    AuthApi.reAuthenticateUser().subscribe(new ApiErrorObserver<>());
    CompanyAbstract.downloadConnectedCompanies().subscribe(new CompaniesObserver());
    CustomTemplateAbstract.downloadEventCustomTemplateAsync();
  }

  public void onReady() {

  }

  protected void loadActiveOrders() {
    OrderAbstract.getActiveOrdersRx().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<List<Order>>() {

      @Override
      public void onNext(List<Order> orders) {
        showActiveOrders(orders);
      }
    });
    OrderAbstract.getAssignedOrdersRx()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new EmptyObserver<List<Order>>() {

          @Override
          public void onNext(List<Order> orders) {
            showAssignedOrders(orders);
          }
        });
  }

  public void clearUploadQueue() {
    DataUploader.uploadPending();
  }

  /**
   * filter must not be null. An empty filter falls back to filterByClient and refreshes both
   * lists. A non-empty filter refreshes only the assigned list with the location match and leaves
   * the active list as it was.
   */
  public void loadAcceptedOrdersForLocation(String filter, long clientId) {
    if (filter.isEmpty()) {
      filterByClient(clientId);
    } else {
      OrderAbstract.getAllAcceptedOrdersForClientAndLocationRx(clientId, filter)
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new EmptyObserver<List<Order>>() {

            @Override
            public void onNext(List<Order> orders) {
              showAssignedOrders(orders);
            }
          });
    }
  }

  protected void showActiveOrders(List<Order> orders) {
    // An empty list shows the no-active-orders message rather than an empty list view.
    if (!orders.isEmpty()) {
      view.showActiveOrdersList(orders);
    } else {
      view.showNoActiveOrders();
    }
  }

  public void filterByClient(long clientId) {
    // Long.MIN_VALUE means nothing is selected, 0 is the "all companies" entry
    if (clientId == Long.MIN_VALUE || clientId == 0) {
      // For example, picking the all-companies entry gives id 0 and loads every company's orders,
      // while a company with id 42 loads only its own.
      loadActiveOrders();
    } else {
      loadActiveOrdersForClient(clientId);
    }
  }

  protected void showAssignedOrders(List<Order> orders) {
    view.onOrdersLoaded(orders);
  }

  public class CompaniesObserver extends ApiErrorObserver<CompanyTransaction.GetCompanies> {
    @Override
    public void onNext(CompanyTransaction.GetCompanies getCompanies) {
      LoggerProvider.getInstance().post(getCompanies);
    }
  }

  public interface OrdersView extends OrderLoader.Callback {
    void showActiveOrdersList(List<Order> orders);

    void showNoActiveOrders();
  }
}
