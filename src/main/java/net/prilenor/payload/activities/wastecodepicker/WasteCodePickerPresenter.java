/*
 * Contract the picker activity calls: load or search a company's waste codes, attach the view that
 * receives results, and select one.
 */
package net.prilenor.payload.activities.wastecodepicker;

import net.prilenor.payload.data.gen.WasteCode;

public interface WasteCodePickerPresenter {

  void search(String filter, Long companyId);

  void attachView(WasteCodePickerView view);

  void select(WasteCode wasteCode);

  void loadWasteCodes(Long companyId);
}
