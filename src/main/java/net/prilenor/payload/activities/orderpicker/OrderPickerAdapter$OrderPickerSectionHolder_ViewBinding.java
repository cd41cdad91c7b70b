/*
 * Assigns the section row's title view to the holder's titleView field and clears it on unbind;
 * unbind can run only once.
 */
package net.prilenor.payload.activities.orderpicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderPickerAdapter$OrderPickerSectionHolder_ViewBinding implements Unbinder {
    private OrderPickerAdapter.OrderPickerSectionHolder target;

    public OrderPickerAdapter$OrderPickerSectionHolder_ViewBinding(OrderPickerAdapter.OrderPickerSectionHolder target, View source) {
        this.target = target;

        // Throws if the title id is missing or is not a TextView.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderPickerAdapter.OrderPickerSectionHolder target = this.target;
        // A repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
    }
}
