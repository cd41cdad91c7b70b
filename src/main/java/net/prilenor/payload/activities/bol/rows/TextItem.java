/*
 * A label and value row in the standard list item layout, used for the plain label/value rows of
 * the sections and as the base of StrikethroughTextItem.
 */
package net.prilenor.payload.activities.bol.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilenor.payload.R;

public class TextItem extends BolSection.SectionItem {

    private String label;
    private String value;

    /**
     * Leaves the value null, for subclasses that supply it by overriding getValue, as
     * StrikethroughTextItem does.
     */
    public TextItem(String viewIdName, String label) {
        this(viewIdName, label, null, null);
    }

    public TextItem(String viewIdName, String label, String value) {
        this(viewIdName, label, value, null);
    }

    public TextItem(String viewIdName, String label, String value, View.OnClickListener clickListener) {
        super(viewIdName, clickListener);
        setLabel(label);
        setValue(value);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        BolSection.SectionViewBinder viewBinder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_list_item, inflater, parent);
        viewBinder.setText(R.id.expanded_list_item_label, getLabel());
        // Calls getValue rather than reading the field, so a subclass's override decides what is
        // shown.
        viewBinder.setText(R.id.expanded_list_item_value, getValue());
        // Runs after the text setters because it replaces the layout id they look up.
        viewBinder.setViewId(R.id.expanded_list_item_value, getViewId());
        return viewBinder.getView();
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
