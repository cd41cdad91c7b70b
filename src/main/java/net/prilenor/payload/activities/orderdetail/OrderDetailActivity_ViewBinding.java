/*
 * Fills OrderDetailActivity's @BindView fields and wires its onMapClicked handler from views under
 * the given root, on top of the superclass's bindings. The constructor looks up each required view
 * by id and type, so a missing or wrongly typed view fails at bind time rather than later. unbind
 * nulls every field, detaches the click listener and then lets the superclass clear its own part.
 */
package net.prilenor.payload.activities.orderdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.common.LoadMapActivityWithTab_ViewBinding;
import net.prilenor.payload.custom.BottomBar.OrderBottomBar;

public class OrderDetailActivity_ViewBinding extends LoadMapActivityWithTab_ViewBinding {

    private OrderDetailActivity target;
    /**
     * Kept so that unbind can remove the click listener from the title_container view.
     */
    private View titleClickView;

    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        // The superclass binds its own fields first.
        super(target, source);
        this.target = target;
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.viewpager_tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mPayloadId = Utils.findRequiredViewAsType(source, R.id.order_second_line, "field 'mPayloadId'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.order_third_line, "field 'mSubtitle'", TextView.class);
        target.mOrderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'mOrderTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.order_snippet_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mLogoView = Utils.findRequiredViewAsType(source, R.id.order_company_logo, "field 'mLogoView'", ImageView.class);
        target.mBottomButton = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomButton'", OrderBottomBar.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mCollapsinToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsinToolbarLayout'", CollapsingToolbarLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_container, "method 'onMapClicked'");
        titleClickView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so rapid taps open the map once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMapClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // Because target is cleared on the first call, a second unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mAppBarLayout = null;
        target.mTabStrip = null;
        target.mPager = null;
        target.mPayloadId = null;
        target.mSubtitle = null;
        target.mOrderTitle = null;
        target.mToolbar = null;
        target.mTitleContainer = null;
        target.mLogoView = null;
        target.mBottomButton = null;
        target.mCoordinatorLayout = null;
        target.mCollapsinToolbarLayout = null;

        // Without this, the title view would keep a listener that holds the activity after
        // unbinding.
        titleClickView.setOnClickListener(null);
        titleClickView = null;

        // Superclass cleanup runs last, the reverse of the constructor's order.
        super.unbind();
    }
}
