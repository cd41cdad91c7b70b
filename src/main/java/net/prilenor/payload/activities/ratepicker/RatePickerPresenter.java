/*
 * Contract the rate picker activity uses to run searches, register itself for results and report a
 * picked rate.
 */
package net.prilenor.payload.activities.ratepicker;

import java.util.List;

import net.prilenor.payload.data.gen.Rate;

public interface RatePickerPresenter {
  void search(String searchType, Long clientCompanyId, Long serviceCompanyId, Long serviceTypeId, String query, List<Integer> excludedIds);

  void attachView(RatePickerView view);

  void selectRate(Rate rate);
}
