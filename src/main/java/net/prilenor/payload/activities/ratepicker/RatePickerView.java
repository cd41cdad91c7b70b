/*
 * Callbacks the presenter uses to show search results and report the picked rate.
 */
package net.prilenor.payload.activities.ratepicker;

import java.util.List;

import net.prilenor.payload.data.gen.Rate;

public interface RatePickerView {
  void onRateSelected(Rate rates);

  void showRates(List<Rate> rates);
}
