/*
 * Binds the toolbar, expandable list, back-to-top and expand/collapse views of a BolBaseActivity,
 * and clears them on unbind. A missing view or one of the wrong type fails when the binding is
 * built. Subclass bindings extend this class and call its unbind last.
 */
package net.prilenor.payload.activities.bol;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class BolBaseActivity_ViewBinding implements Unbinder {
    private BolBaseActivity target;

    public BolBaseActivity_ViewBinding(BolBaseActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'mExpandableListView'", ExpandableListView.class);
        target.mBackToTop = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'mBackToTop'", TextView.class);
        target.mExpandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'mExpandCollapse'", TextView.class);
    }

    @Override
    public void unbind() {
        BolBaseActivity target = this.target;

        // Unbinding twice raises an error instead of being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mToolBar = null;
        target.mExpandableListView = null;
        target.mBackToTop = null;
        target.mExpandCollapse = null;
    }
}
