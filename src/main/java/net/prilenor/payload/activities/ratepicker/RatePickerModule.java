/*
 * Supplies the rate picker's presenter, built around the given data source, and a data source that
 * forwards searches to RateAbstract.
 */
package net.prilenor.payload.activities.ratepicker;

public class RatePickerModule {

  public RatePickerPresenter providePresenter(RateSearchDataSource dataSource) {
    return new RatePickerPresenterImpl(dataSource);
  }

  public RateSearchDataSource provideDataSource() {
    return new RateSearchDataSourceImpl();
  }
}
