/*
 * Runs rate searches through the data source on the IO scheduler and hands each result list to the
 * attached view on the main thread. Selecting a rate stores it and passes it straight back to the
 * view.
 */
package net.prilenor.payload.activities.ratepicker;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import net.prilenor.payload.data.gen.Rate;

public class RatePickerPresenterImpl implements RatePickerPresenter {

  private Rate selectedRate;

  private RatePickerView view;

  private final RateSearchDataSource repository;

  private rx.Subscription subscription;

  RatePickerPresenterImpl(RateSearchDataSource repository) {
    this.repository = repository;
  }

  private rx.Subscription subscribeToRates(Observable<List<Rate>> observable) {
    return observable
      .subscribeOn(rx.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<List<Rate>>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(List<Rate> rates) {
          // This runs on the main thread because of observeOn, so the view can update its widgets
          // directly.
          view.showRates(rates);
        }
      });
  }

  @Override
  public void search(String searchType, Long clientCompanyId, Long serviceCompanyId, Long serviceTypeId, String query, List<Integer> excludedIds){
    // Each call starts a new subscription and stores it in subscription, replacing the previous
    // reference.
    subscription = subscribeToRates(this.repository.searchRates(searchType, clientCompanyId, serviceCompanyId, serviceTypeId, query, excludedIds));
  }

  @Override
  public void attachView(RatePickerView view) {
    this.view = view;
  }

  @Override
  public void selectRate(Rate rate) {
    this.selectedRate = rate;
    // attachView must have been called first, since this calls the stored view.
    this.view.onRateSelected(rate);
  }
}
