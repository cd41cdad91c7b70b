/*
 * Source of a company's waste code lists, as observables, either all of them or filtered by text.
 */
package net.prilenor.payload.activities.wastecodepicker;

import java.util.List;

import net.prilenor.payload.data.gen.WasteCode;

public interface WasteCodeRepository {

  rx.Observable<List<WasteCode>> searchWasteCodes(String filter, Long companyId);

  rx.Observable<List<WasteCode>> observeWasteCodes(Long companyId);
}
