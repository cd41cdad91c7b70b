/*
 * Turns repository observables into view calls. Loads and searches run on the io scheduler, and
 * each emitted list goes to showWasteCodes on the main thread; select records the code and asks
 * the view to finish. The view must be attached before a list arrives or a code is selected.
 */
package net.prilenor.payload.activities.wastecodepicker;

import java.util.List;

import net.prilenor.payload.data.gen.WasteCode;

public class WasteCodePickerPresenterImpl implements WasteCodePickerPresenter {

  private WasteCodeRepository repository;
  private rx.Subscription subscription;
  private WasteCodePickerView view;
  private WasteCode selectedWasteCode;

  WasteCodePickerPresenterImpl(WasteCodeRepository repository) {
    this.repository = repository;
  }

  // Loads on the io scheduler and delivers the result to the view on the main thread
  private rx.Subscription subscribeTo(rx.Observable<List<WasteCode>> listLocationRepository) {
    return listLocationRepository.subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Observer<List<WasteCode>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(List<WasteCode> wasteCodes) {
            view.showWasteCodes(wasteCodes);
          }
        });
  }

  @Override public void search(String filter, Long companyId) {
    subscription = subscribeTo(repository.searchWasteCodes(filter, companyId));
  }

  @Override public void attachView(WasteCodePickerView view) {
    this.view = view;
  }

  @Override
  public void select(WasteCode wasteCode) {
    this.selectedWasteCode = wasteCode;
    view.finishWithWasteCode(wasteCode);
  }

  @Override
  public void loadWasteCodes(Long companyId) {
    // Unlike search, this subscription is not kept.
    subscribeTo(repository.observeWasteCodes(companyId));
  }
}
