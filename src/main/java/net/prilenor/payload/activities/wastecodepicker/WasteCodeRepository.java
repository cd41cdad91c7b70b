package net.prilenor.payload.activities.wastecodepicker;

import java.util.List;

import net.prilenor.payload.data.gen.WasteCode;

public interface WasteCodeRepository {

  /**
   * The filter is the lowercased query from the picker's search field.
   */
  k.d_2<List<WasteCode>> searchWasteCodes(String filter, Long companyId);

  k.d_2<List<WasteCode>> observeWasteCodes(Long companyId);
}
