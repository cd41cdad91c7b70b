/*
 * Lets the user pick a waste code for one company and returns it to the caller. onCreate binds the
 * views, gets the presenter injected, reads the company and sentinel flag from the Intent and
 * starts loading. The presenter sends lists back through showWasteCodes, search text goes to
 * presenter.search, and a tapped row goes through presenter.select to finishWithWasteCode. The
 * chosen code is also kept in a static field that outlives the screen.
 */
package net.prilenor.payload.activities.wastecodepicker;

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

import java.util.ArrayList;
import java.util.List;

import app.analytics.ActionTracker;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.custom.AddButton;
import net.prilenor.payload.data.gen.WasteCode;
import net.prilenor.payload.util.HorizontalDividerDecoration;

public class WasteCodePickerActivity extends BaseLockoutActivity
        implements WasteCodePickerView, SearchView.OnQueryTextListener {

    /**
     * Shared by all instances and not reset here, so it holds the last choice made in any picker
     * until another choice is made.
     */
    public static WasteCode selectedWasteCode;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.search_tickets_text_input) SearchView searchTextField;
    @BindView(R.id.search_card) CardView cardView;
    @BindView(R.id.no_results_found_card) CardView noResultsView;
    @BindView(R.id.add_new_button) AddButton addNewButton;
    WasteCodePickerPresenter presenter;
    private WasteCodePickerAdapter adapter;
    private List<WasteCode> wasteCodes = new ArrayList<>();
    private String currentQuery = "";
    private Long companyId;
    private Boolean displaySentinel;

    private void initFromIntent(Intent o) {
        String title = this.getString(R.string.waste_code_selector_title);
        setupToolbar(mToolBar, title);

        String historyText = this.getString(R.string.waste_code_search_hint);
        searchTextField.setQueryHint(historyText);

        // Missing extras give company id 0 and no sentinel entry.
        companyId = o.getLongExtra("company_id", 0L);
        displaySentinel = o.getBooleanExtra("display_sentinel_option", false);

        // The load runs off the main thread, and its result arrives through the main-thread
        // scheduler after onCreate returns. That is why attachView and setupRecyclerView, which
        // run later in onCreate, are in place before showWasteCodes runs.
        presenter.loadWasteCodes(companyId);
        noResultsView.setVisibility(View.GONE);
    }

    public static WasteCode getSelectedWasteCode() {
        return selectedWasteCode;
    }

    private void onAdapterWasteCodeClicked(WasteCode wasteCode) {
        presenter.select(wasteCode);
    }

    private void setupRecyclerView() {
        // Starts with the empty wasteCodes list; later lists replace it inside the adapter.
        adapter = new WasteCodePickerAdapter(wasteCodes, code -> onAdapterWasteCodeClicked(code));
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerDecoration(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override public void finishWithWasteCode(WasteCode wasteCode) {
        Intent data = new Intent();
        // The caller receives only the id; the whole object is left in the static field.
        data.putExtra("wasteCodeId", wasteCode.getId());
        setResult(RESULT_OK, data);
        setSelectedWasteCode(wasteCode);
        ActionTracker.dispatch(ActionTracker.Action.SELECT_WASTE_CODE, wasteCode);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Whatever child activity returns, and with any result, this screen closes with RESULT_OK
        // and an intent with no extras.
        Intent data = new Intent();

        this.setResult(RESULT_OK, data);
        this.finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        ButterKnife.bind(this);
        PayLoadApp.getApi().injectWasteCodePicker(this);
        initFromIntent(this.getIntent());
        searchTextField.setOnQueryTextListener(this);
        presenter.attachView(this);
        setupRecyclerView();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to SearchView's default handling; filtering happens as
        // the text changes.
        return false;
    }

    @Override public boolean onQueryTextChange(String s) {
        adapter.onQueryChanged(searchTextField.getQuery().toString());
        // Each keystroke starts a new lowercase search for the same company, while the analytics
        // event gets the text as typed.
        currentQuery = s.toLowerCase();
        presenter.search(currentQuery, companyId);
        ActionTracker.dispatch(ActionTracker.Action.SEARCH_WASTE_CODE, s);
        return true;
    }

    @Override public void showWasteCodes(List<WasteCode> wasteCodes) {
        dismissProgress();
        // The sentinel flag from the Intent decides whether the adapter appends its extra entry.
        adapter.updateWasteCodes(wasteCodes, displaySentinel);
    }

    public void setSelectedWasteCode(WasteCode wasteCode) {
        WasteCodePickerActivity.selectedWasteCode = wasteCode;
    }
}
