/*
 * Forwards each spinner selection to the presenter's filterByClient using the row id, which the
 * company spinner adapter sets to the company id; clearing the selection does nothing.
 */
package net.prilenor.payload.activities.orders;

import android.view.View;
import android.widget.AdapterView;

public class CompanySelectionListener implements AdapterView.OnItemSelectedListener {
  OrdersPresenter presenter;

  public CompanySelectionListener(OrdersPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    presenter.filterByClient(id);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
