/*
 * Finds the order row's three text lines and its icon in the item view and assigns them to the
 * holder's fields; unbind sets them back to null and can run only once.
 */
package net.prilenor.payload.activities.orderpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderPickerAdapter$OrderPickerHolder_ViewBinding implements Unbinder {
    private OrderPickerAdapter.OrderPickerHolder target;

    public OrderPickerAdapter$OrderPickerHolder_ViewBinding(OrderPickerAdapter.OrderPickerHolder target, View source) {
        this.target = target;

        // A missing id or a mismatched view type throws at construction, and the message names the
        // field.
        target.mMainLine = Utils.findRequiredViewAsType(source, R.id.main_line, "field 'mMainLine'", TextView.class);
        target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.second_line, "field 'mSecondLine'", TextView.class);
        target.mThirdLine = Utils.findRequiredViewAsType(source, R.id.third_line, "field 'mThirdLine'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderPickerAdapter.OrderPickerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw.
        this.target = null;

        target.mMainLine = null;
        target.mSecondLine = null;
        target.mThirdLine = null;
        target.icon = null;
    }
}
