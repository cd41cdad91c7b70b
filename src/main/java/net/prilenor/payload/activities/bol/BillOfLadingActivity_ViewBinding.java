/*
 * Adds the share button binding on top of the base bill-of-lading bindings, and releases it before
 * the base ones on unbind.
 */
package net.prilenor.payload.activities.bol;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class BillOfLadingActivity_ViewBinding extends BolBaseActivity_ViewBinding {
    private BillOfLadingActivity target;

    public BillOfLadingActivity_ViewBinding(BillOfLadingActivity target, View source) {
        // The base fields (toolbar, list, back-to-top, expand/collapse) are bound first by the
        // parent binding.
        super(target, source);

        this.target = target;

        target.mShareButton = Utils.findRequiredViewAsType(source, R.id.share_bol_button, "field 'mShareButton'", TextView.class);
    }

    @Override
    public void unbind() {
        BillOfLadingActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mShareButton = null;
        // The parent's own target check and clearing run after this class has cleared its own
        // field.
        super.unbind();
    }
}
