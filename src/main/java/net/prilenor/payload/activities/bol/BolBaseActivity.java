/*
 * Shared shell for bill-of-lading screens: a toolbar, an expandable list of BolSection groups, a
 * back-to-top button and an expand/collapse-all toggle. onCreate binds the views, creates the
 * adapter over the sections list and registers the listeners. Subclasses fill sections after
 * super.onCreate and may call expandAll. Layout and scroll changes show back-to-top only when the
 * list can scroll up. Group expand and collapse events keep the toggle's label and the allExpanded
 * flag in step with the list.
 */
package net.prilenor.payload.activities.bol;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.adapters.GroupListAdapter;
import net.prilenor.payload.activities.bol.rows.BolSection;
import net.prilenor.payload.core.BaseLockoutActivity;

/**
 * A {@link BaseLockoutActivity} with all common functionality needed by bill of lading
 * activities. Navigation and layout mostly.
 */
public class BolBaseActivity extends BaseLockoutActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.expandable_list_view)
    ExpandableListView mExpandableListView;

    @BindView(R.id.back_to_top)
    TextView mBackToTop;

    @BindView(R.id.expand_collapse)
    TextView mExpandCollapse;

    /**
     * Subclasses append to this list; its size sets how many groups expandAll, collapseAll and
     * allGroupsExpanded walk over.
     */
    List<BolSection> sections = new ArrayList<>();

    ExpandableListAdapter adapter;

    /**
     * Decides which way the toggle acts; collapseAll, expandAll and updateExpandCollapseText
     * refresh it.
     */
    private boolean allExpanded = false;

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            updateBackToTop();
        }
    }

    private class ScrollChangeListener implements View.OnScrollChangeListener {

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            updateBackToTop();
        }
    }

    private class BackToTopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mExpandableListView.smoothScrollToPosition(0);
        }
    }

    private class ExpandCollapseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (allExpanded) {
                collapseAll();
            } else {
                expandAll();
            }
            updateExpandCollapseText();
            updateBackToTop();
        }
    }

    private class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

        @Override
        public void onGroupCollapse(int groupPosition) {
            updateExpandCollapseText();
        }
    }

    private class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

        @Override
        public void onGroupExpand(int groupPosition) {
            updateExpandCollapseText();
        }
    }

    /**
     * allMatch on an empty range is true, so an empty sections list counts as fully expanded.
     */
    private boolean allGroupsExpanded() {
        return IntStream.range(0, sections.size()).allMatch(this::isGroupExpandedAt);
    }

    private boolean isGroupExpandedAt(int position) {
        return mExpandableListView.isGroupExpanded(position);
    }

    private void updateBackToTop() {
        // canScrollVertically(-1) is true whenever the list is not at its top.
        if (mExpandableListView.canScrollVertically(-1)) {
            mBackToTop.setVisibility(View.VISIBLE);
            // this adds space to the bottom of the list view so that
            // the last item of the list is not blocked by the "back to top"
            // button
            mExpandableListView.setPadding(0, 0, 0, mBackToTop.getHeight());
        } else {
            mBackToTop.setVisibility(View.INVISIBLE);
            mExpandableListView.setPadding(0, 0, 0, 0);
        }
    }

    private void updateExpandCollapseText() {
        allExpanded = allGroupsExpanded();
        mExpandCollapse.setText(
                getString(allExpanded ? R.string.collapse_all : R.string.expand_all)
        );
    }

    private void setUpListeners() {
        // The adapter is built from the sections list as it is at this moment, before subclasses
        // add their sections.
        adapter = new GroupListAdapter(this, sections);
        mExpandableListView.setAdapter((GroupListAdapter) adapter);
        mExpandableListView.setOnGroupCollapseListener(new GroupCollapseListener());
        mExpandableListView.setOnGroupExpandListener(new GroupExpandListener());
        mExpandableListView.setOnScrollChangeListener(new ScrollChangeListener());
        mExpandCollapse.setOnClickListener(new ExpandCollapseClickListener());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_of_lading_activity);
        // Must come before setUpListeners, which uses the bound list and toggle views.
        ButterKnife.bind(this);

        Context context = getApplicationContext();

        String billOfLading = context.getString(R.string.bol);

        setupToolbar(mToolBar, billOfLading);

        setUpListeners();

        mExpandableListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener()
        );

        mBackToTop.setOnClickListener(new BackToTopClickListener());
    }

    /**
     * Sets the flag directly; the toggle label follows through the group collapse listener or the
     * toggle's click handler.
     */
    public void collapseAll() {
        for (int i = 0; i < sections.size(); i++) {
            mExpandableListView.collapseGroup(i);
        }
        allExpanded = false;
    }

    public void expandAll() {
        for (int i = 0; i < sections.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
        allExpanded = true;
    }

}
