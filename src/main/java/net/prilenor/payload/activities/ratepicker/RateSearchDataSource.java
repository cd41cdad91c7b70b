/*
 * Source of rate search results as an Observable, filtered by type, company and service-type ids,
 * query text and excluded ids.
 */
package net.prilenor.payload.activities.ratepicker;

import java.util.List;

import rx.Observable;

import net.prilenor.payload.data.gen.Rate;

public interface RateSearchDataSource {
  Observable<List<Rate>> searchRates(String searchType, Long clientCompanyId, Long serviceCompanyId, Long serviceTypeId, String query, List<Integer> excludeIds);
}
