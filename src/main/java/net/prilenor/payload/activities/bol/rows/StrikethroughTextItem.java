package net.prilenor.payload.activities.bol.rows;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Optional;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.util.NumberFormatter;

/**
 * This item applies a strikethrough effect to the value if strikethrough is enabled. It also overrides
 * the default retrieval of the textItem's value by referring instead to the pickupEvent: the pickupVolume.
 * If there is no pickupEvent, it returns an mdash as the value.
 */
public class StrikethroughTextItem extends TextItem {

    private final boolean strikeThrough;
    private final Context context;
    private final Event pickupEvent;

    /**
     * ORs the flag in so the paint flags already set stay in place. Nothing clears it, because
     * every view is freshly inflated.
     */
    private void applyStrikeThrough(TextView valueTextView) {
        if (strikeThrough) {
            valueTextView.setPaintFlags(valueTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        BolSection.SectionViewBinder viewBinder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_list_item, inflater, parent);
        viewBinder.setText(R.id.expanded_list_item_label, getLabel());
        viewBinder.setText(R.id.expanded_list_item_value, getValue());
        // Reads the value TextView before setViewId changes its id.
        applyStrikeThrough(viewBinder.findTextView(R.id.expanded_list_item_value));
        viewBinder.setViewId(R.id.expanded_list_item_value, getViewId());
        return viewBinder.getView();
    }

    /**
     * The shown value always comes from the pickup event's "pickupVolume" field, never from the
     * stored value. Without a pickup event it is an mdash.
     */
    @Override
    public String getValue() {
        return Optional.ofNullable(pickupEvent)
                .map(event -> NumberFormatter.formatLiters(event.getMeasurementFieldValuesMap().get("pickupVolume")))
                .orElse(context.getString(R.string.mdash));
    }

    /**
     * super stores a null value, which is ignored because getValue is overridden. The context is
     * only used later, in getValue.
     */
    public StrikethroughTextItem(String viewIdName, String label, boolean strikeThrough, Event pickupEvent, Context context) {
        super(viewIdName, label);
        this.strikeThrough = strikeThrough;
        this.pickupEvent = pickupEvent;
        this.context = context;
    }

}
