/*
 * ButterKnife binding that assigns DocumentItem's name, details, location and divider from the
 * inflated row, and clears them on unbind. DocumentItem passes the row as the source because it is
 * not a view itself.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class DocumentItem_ViewBinding implements Unbinder {
  private DocumentItem target;

  public DocumentItem_ViewBinding(DocumentItem target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.document_item_name, "field 'mName'", TextView.class);
    target.mDetails = Utils.findRequiredViewAsType(source, R.id.document_item_details, "field 'mDetails'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.document_item_location, "field 'mLocation'", TextView.class);
    // The divider is bound as a plain View, so no class check applies, but a missing id still
    // throws.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    DocumentItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mDetails = null;
    target.mLocation = null;
    target.mDivider = null;
  }
}
