/*
 * Supplies the picker's waste code lists by passing both the filtered search and the full company
 * list to WasteCodeAbstract's observable queries.
 */
package net.prilenor.payload.activities.wastecodepicker;

import java.util.List;

import net.prilenor.payload.data.abstracts.WasteCodeAbstract;
import net.prilenor.payload.data.gen.WasteCode;

public class WasteCodeRepositoryImpl implements WasteCodeRepository {

  @Override
  public rx.Observable<List<WasteCode>> searchWasteCodes(String filter, Long companyId) {
    // The filter arrives already lowercased from the activity.
    return WasteCodeAbstract.searchClientCompanyWasteCode(filter, companyId);
  }

  @Override
  public rx.Observable<List<WasteCode>> observeWasteCodes(Long companyId) {
    return WasteCodeAbstract.observableClientCompanyWasteCodes(companyId);
  }
}
