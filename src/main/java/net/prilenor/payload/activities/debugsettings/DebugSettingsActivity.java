/*
 * Screen listing the debug tweaks that are currently active. onCreate binds the views, has the
 * presenter injected, sets up the toolbar and attaches an adapter over an empty list. Each
 * onResume attaches the activity to the presenter and asks it to load; the showItems callback then
 * hands the new list to the adapter.
 */
package net.prilenor.payload.activities.debugsettings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.HorizontalDividerDecoration;

public class DebugSettingsActivity extends BaseLockoutActivity implements DebugSettingsView {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private DebugItemAdapter adapter;

    private List<DebugItem> items = new ArrayList<>();

    /**
     * Package-visible so the members injector can assign it; onResume needs it set.
     */
    DebugSettingsPresenter presenter;

    private void setupRecyclerView() {
        adapter = new DebugItemAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerDecoration(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showItems(List<DebugItem> items) {
        // The adapter exists only after setupRecyclerView in onCreate, which is why loading starts
        // in onResume rather than earlier.
        adapter.updateItems(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_settings);
        ButterKnife.bind(this);

        PayLoadApp.getApi().injectDebugSettings(this);

        setupToolbar(mToolbar, getString(R.string.debug_settings));
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.loadItems();
    }
}
