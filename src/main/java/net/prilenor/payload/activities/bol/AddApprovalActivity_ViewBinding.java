/*
 * Fills the four annotated view fields of an AddApprovalActivity from its root view, and clears
 * them again on unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * as soon as the binding is built.
 */
package net.prilenor.payload.activities.bol;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class AddApprovalActivity_ViewBinding implements Unbinder {
    private AddApprovalActivity target;


    /**
     * The description string is used only in the error raised when a required view is missing or
     * has the wrong type.
     */
    public AddApprovalActivity_ViewBinding(final AddApprovalActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mEmailField = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'mEmailField'", EditText.class);
        target.mNameField = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameField'", EditText.class);
        target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", TextView.class);
    }

    @Override
    public void unbind() {
        AddApprovalActivity target = this.target;

        // A second unbind is treated as an error rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Drops the target first, so a later unbind call hits the check above.
            this.target = null;
            target.mToolBar = null;
            target.mEmailField = null;
            target.mNameField = null;
            target.mAddButton = null;
        }


    }
}
