/*
 * Callbacks the presenter uses to show a list of waste codes or to close with one.
 */
package net.prilenor.payload.activities.wastecodepicker;

import java.util.List;

import net.prilenor.payload.data.gen.WasteCode;

public interface WasteCodePickerView {

  void finishWithWasteCode(WasteCode wasteCode);

  void showWasteCodes(List<WasteCode> wasteCodes);
}
