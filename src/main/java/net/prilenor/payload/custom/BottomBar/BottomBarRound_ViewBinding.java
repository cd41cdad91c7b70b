/*
 * ButterKnife binding class for BottomBarRound, located by its name when the bar calls
 * ButterKnife.bind(this). The constructor looks up five views by id inside source and writes them
 * into the bar's package-private fields; unbind clears those fields and can run only once per
 * instance.
 */
package net.prilenor.payload.custom.BottomBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class BottomBarRound_ViewBinding implements Unbinder {
    private BottomBarRound target;

    public BottomBarRound_ViewBinding(BottomBarRound target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the quoted field when the id is absent or the
        // view has another type.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.action_button_wrapper, "field 'mRoot'", LinearLayout.class);
        target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.action_button_container, "field 'mButtonContainer'", LinearLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.action_button_image, "field 'mImageView'", ImageView.class);
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.action_button_label, "field 'mLabel'", TextView.class);
        target.mViewsWrapper = Utils.findRequiredViewAsType(source, R.id.views_wrapper, "field 'mViewsWrapper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BottomBarRound target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mButtonContainer = null;
        target.mImageView = null;
        target.mLabel = null;
        target.mViewsWrapper = null;
    }
}
