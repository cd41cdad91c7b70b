/*
 * Binds the signature pad, toolbar and the done and clear buttons of an AddSignatureActivity by
 * their required ids, and nulls them again on unbind. Lookups fail at bind time if a view is
 * missing or has the wrong type, and unbinding twice raises IllegalStateException.
 */
package net.prilenor.payload.activities.bol;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import net.prilenor.payload.R;

public class AddSignatureActivity_ViewBinding implements Unbinder {
    private AddSignatureActivity target;

    public AddSignatureActivity_ViewBinding(AddSignatureActivity target, View source) {
        this.target = target;

        target.mSignatureView = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'mSignatureView'", SignaturePad.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolBar'", Toolbar.class);
        target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.save_signature, "field 'mDoneButton'", TextView.class);
        target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_signature, "field 'mClearButton'", TextView.class);
    }

    @Override
    public void unbind() {
        AddSignatureActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the target first is what makes a repeated unbind fail at the check above.
        this.target = null;
        target.mSignatureView = null;
        target.mToolBar = null;
        target.mDoneButton = null;
        target.mClearButton = null;

    }
}
