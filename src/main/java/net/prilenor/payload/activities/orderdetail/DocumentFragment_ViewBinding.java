/*
 * Binds the three DocumentFragment view fields from the inflated layout by id, and clears them
 * again in unbind.
 */
package net.prilenor.payload.activities.orderdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class DocumentFragment_ViewBinding implements Unbinder {
    private net.prilenor.payload.activities.orderdetail.DocumentFragment target;

    public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // missing or the view has another type.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
        target.mJobDocsContainer = Utils.findRequiredViewAsType(source, R.id.order_documents_container, "field 'mJobDocsContainer'", LinearLayout.class);
        target.mLocationDocsContainer = Utils.findRequiredViewAsType(source, R.id.locations_documents_container, "field 'mLocationDocsContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        net.prilenor.payload.activities.orderdetail.DocumentFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed views.
        target.rootLayout = null;
        target.mJobDocsContainer = null;
        target.mLocationDocsContainer = null;
    }
}
