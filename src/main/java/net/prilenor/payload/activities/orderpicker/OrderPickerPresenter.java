/*
 * Contract the order picker screen drives: it passes location, company and picker type in, asks
 * for loads and refreshes, and gets results through the attached view.
 */
package net.prilenor.payload.activities.orderpicker;

import net.prilenor.payload.data.gen.Order;

public interface OrderPickerPresenter {
  void setLocation(double latitude, double longitude);

  void setCompanyId(long companyId);

  void fetchOrders();

  void validateSelection(Order selected, long locationId);

  void loadOrders(OrderPickerType pickerType, long locationId, String eventType, String destinationTitle);

  void pickOrder(Order order);

  void attachView(OrderPickerView orderPickerView);
}
