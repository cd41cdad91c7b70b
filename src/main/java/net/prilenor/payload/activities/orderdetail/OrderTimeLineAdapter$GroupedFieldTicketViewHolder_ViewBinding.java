/*
 * Binds a GroupedFieldTicketViewHolder's fields to the views of whatever row layout the holder was
 * inflated from. Only title (text1) is required. The other eleven fields are optional lookups that
 * stay null when the layout lacks their id, so the same holder type can be built from layouts that
 * contain only some of these views. unbind nulls all twelve fields and throws if called a second
 * time.
 */
package net.prilenor.payload.activities.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderTimeLineAdapter$GroupedFieldTicketViewHolder_ViewBinding implements Unbinder {
  private OrderTimeLineAdapter.GroupedFieldTicketViewHolder target;

  public OrderTimeLineAdapter$GroupedFieldTicketViewHolder_ViewBinding(
      OrderTimeLineAdapter.GroupedFieldTicketViewHolder target, View source) {
    this.target = target;

    // A layout without text1 throws here, so every layout this holder is created from must contain
    // it, including the section header layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.text1, "field 'title'", TextView.class);
    // An optional lookup still throws when the id exists but the view is of another type. Only a
    // missing id gives null.
    target.details = Utils.findOptionalViewAsType(source, R.id.text2, "field 'details'", TextView.class);
    target.cardTitle = Utils.findOptionalViewAsType(source, R.id.card_text1, "field 'cardTitle'", TextView.class);
    target.cardDetails = Utils.findOptionalViewAsType(source, R.id.card_text2, "field 'cardDetails'", TextView.class);
    target.duplicateSection = Utils.findOptionalViewAsType(source, R.id.duplicate_section, "field 'duplicateSection'", LinearLayout.class);
    target.suggestedSection = Utils.findOptionalViewAsType(source, R.id.suggested_section, "field 'suggestedSection'", LinearLayout.class);
    target.cardSuggestedText = Utils.findOptionalViewAsType(source, R.id.suggested_text, "field 'cardSuggestedText'", TextView.class);
    target.cardDuplicateText = Utils.findOptionalViewAsType(source, R.id.duplicate_text, "field 'cardDuplicateText'", TextView.class);
    target.noContentSubText = Utils.findOptionalViewAsType(source, R.id.no_content_subtext, "field 'noContentSubText'", TextView.class);
    target.cardView = Utils.findOptionalViewAsType(source, R.id.cardview, "field 'cardView'", CardView.class);
    target.simpleContainer = Utils.findOptionalViewAsType(source, R.id.simple_container, "field 'simpleContainer'", LinearLayout.class);
    target.noContentContainer = Utils.findOptionalViewAsType(source, R.id.no_content_container, "field 'noContentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderTimeLineAdapter.GroupedFieldTicketViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind hit the guard above.
    this.target = null;

    target.title = null;
    target.details = null;
    target.cardTitle = null;
    target.cardDetails = null;
    target.duplicateSection = null;
    target.suggestedSection = null;
    target.cardSuggestedText = null;
    target.cardDuplicateText = null;
    target.noContentSubText = null;
    target.cardView = null;
    target.simpleContainer = null;
    target.noContentContainer = null;
  }
}
