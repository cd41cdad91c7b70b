/*
 * Forwards every search argument unchanged to RateAbstract.searchRates and returns its Observable;
 * the presenter chooses the threads it runs on.
 */
package net.prilenor.payload.activities.ratepicker;

import java.util.List;

import rx.Observable;

import net.prilenor.payload.data.abstracts.RateAbstract;
import net.prilenor.payload.data.gen.Rate;

public class RateSearchDataSourceImpl implements RateSearchDataSource {
  @Override
  public Observable<List<Rate>> searchRates(String searchType, Long clientCompanyId, Long serviceCompanyId, Long serviceTypeId, String query, List<Integer> excludeIds) {
    return RateAbstract.searchRates(searchType, clientCompanyId, serviceCompanyId, serviceTypeId, query, excludeIds);
  }
}
