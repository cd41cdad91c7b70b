/*
 * Lets the user pick a rate from a searchable list, or hand off to ManualRateActivity when
 * allowed, and returns the choice to its caller. onCreate binds the views, has the app's API
 * inject the presenter, reads the search filters from the intent and starts an empty-query search.
 * It then attaches itself as the presenter's view and builds the list. Each change of the search
 * text starts a new search with the lowercased text, and results arrive through showRates. A
 * picked rate returns its id, while an OK manual-rate result is passed straight on to this
 * activity's caller.
 */
package net.prilenor.payload.activities.ratepicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.ActionTracker;
import app.analytics.ActionTracker.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Rate;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.HorizontalDividerDecoration;

public class RatePickerActivity extends BaseLockoutActivity implements RatePickerView, SearchView.OnQueryTextListener {
  /**
   * Empty starting list for the adapter; showRates later swaps the adapter's list instead of
   * filling this one.
   */
  private final List<Rate> rates = new ArrayList<>();

  @BindView(R.id.toolbar)
  Toolbar mToolBar;

  @BindView(R.id.rate_results)
  RecyclerView mResultsView;

  @BindView(R.id.search_rates_input)
  SearchView searchTextField;

  @BindView(R.id.search_rates_card)
  CardView cardView;

  @BindView(R.id.no_rate_results_found_card)
  CardView noResultsView;

  /**
   * Set by the injector in onCreate; null before that.
   */
  RatePickerPresenter presenter;

  private RatePickerAdapter adapter;
  private String searchType;
  private List<Integer> excludedIds;
  private int sectionId;
  private Long clientCompanyId;
  private Long serviceCompanyId;
  private Long serviceTypeId;
  private boolean enableManualRate;

  private void onManualRateClicked(View view){
    var intent = new Intent(this, ManualRateActivity.class);
    intent.putExtra("sectionId", sectionId);
    // onActivityResult does not check request code 1302; it forwards any OK result.
    startActivityForResult(intent, 1302);
  }

  private void setupResults() {
    // The adapter shows its trailing manual-rate row only when the listener is non-null, so
    // passing null here hides it.
    adapter =
      new RatePickerAdapter(
        rates,
        presenter::selectRate,
        enableManualRate ? getString(R.string.add_manual_rate) : null,
        enableManualRate ? this::onManualRateClicked : null
      )
    ;
    mResultsView.setHasFixedSize(false);
    mResultsView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    mResultsView.setItemAnimator(new DefaultItemAnimator());
    mResultsView.addItemDecoration(new HorizontalDividerDecoration(getApplicationContext()));
    mResultsView.setAdapter(adapter);
  }

  private void readIntentExtras(Intent intent){
    setupToolbar(mToolBar, null);
    searchType = intent.getStringExtra("type");
    // A missing list becomes empty, so every search gets a non-null exclusion list.
    excludedIds = Optional.ofNullable(intent.getIntegerArrayListExtra("excludedIds")).orElse(new ArrayList<>());
    sectionId = intent.getIntExtra("sectionId", -1);
    clientCompanyId = intent.getLongExtra("clientCompanyId", Defaults.ZERO);
    serviceCompanyId = intent.getLongExtra("serviceCompanyId", Defaults.ZERO);
    serviceTypeId = intent.getLongExtra("serviceTypeId", Defaults.ZERO);
    enableManualRate = intent.getBooleanExtra("enableManualRate", false);
    // The first search runs with an empty query, before the user types anything.
    presenter.search(searchType, clientCompanyId, serviceCompanyId, serviceTypeId, "", excludedIds);
    noResultsView.setVisibility(View.GONE);
  }

  @Override
  public void onRateSelected(Rate rate) {
    var data = new Intent();
    data.putExtra("rateId", rate.getId());
    data.putExtra("sectionId", sectionId);
    setResult(RESULT_OK, data);
    // onRateChosen is empty and public, so an override in a subclass would run after the result is
    // set and before finish.
    onRateChosen(rate);
    ActionTracker.dispatch(Action.SELECT_RATE, rate);
    finish();
  }

  public void onRateChosen(Rate rate){

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled manual entry leaves the picker open. An OK result is relayed with the same data
    // intent, which carries manualRateData and sectionId instead of rateId.
    if(resultCode == RESULT_OK){
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_rate_picker);
    ButterKnife.bind(this);
    // Injection must come before readIntentExtras, which calls presenter.search.
    PayLoadApp.getApi().injectRatePicker(this);

    readIntentExtras(getIntent());
    searchTextField.setOnQueryTextListener(this);
    // Results reach showRates on the main thread, and showRates uses the adapter that setupResults
    // creates next.
    presenter.attachView(this);
    setupResults();
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submit to the SearchView's default handling; searching already
    // happens on every text change.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // The data source receives lowercase text together with the filters and excluded ids read at
    // startup.
    presenter.search(searchType, clientCompanyId, serviceCompanyId, serviceTypeId, newText.toLowerCase(), excludedIds);
    ActionTracker.dispatch(Action.SEARCH_RATE, newText);
    return true;
  }

  @Override
  public void showRates(List<Rate> rates) {
    dismissProgress();
    adapter.setRates(rates);
    // The no-results card appears for an empty list and is hidden again once a search returns
    // rates.
    noResultsView.setVisibility(rates.isEmpty() ? View.VISIBLE : View.GONE);
  }
}
