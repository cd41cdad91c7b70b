/*
 * Finds the activity's toolbar, list and empty-state views in a root view and assigns them to its
 * fields; unbind sets them back to null.
 */
package net.prilenor.payload.activities.orderpicker;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderPickerActivity_ViewBinding implements Unbinder {
    private OrderPickerActivity target;

    public OrderPickerActivity_ViewBinding(OrderPickerActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type;
        // the string names the field in that error.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
        target.empty_title = Utils.findRequiredViewAsType(source, R.id.empty_item_title, "field 'empty_title'", TextView.class);
        target.empty_description = Utils.findRequiredViewAsType(source, R.id.empty_item_description, "field 'empty_description'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderPickerActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mRecyclerView = null;
        target.empty_layout = null;
        target.empty_title = null;
        target.empty_description = null;
    }
}
