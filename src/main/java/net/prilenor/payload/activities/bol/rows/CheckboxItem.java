/*
 * A row with a label and a checkbox whose state is kept in the item, so a view rebuilt by
 * createView shows the state the user last chose.
 */
package net.prilenor.payload.activities.bol.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import net.prilenor.payload.R;

public class CheckboxItem extends BolSection.SectionItem{

    private boolean checked;
    private String label;

    public CheckboxItem(String viewIdName, String label, boolean checked, View.OnClickListener clickListener) {
        super(viewIdName, clickListener);
        setLabel(label);
        setChecked(checked);
    }

    /**
     * Copies each toggle back into the item; without this, a rebuilt view would revert to the
     * constructor's value.
     */
    private void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setChecked(isChecked);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        BolSection.SectionViewBinder viewBinder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_checkbox_list_item, inflater, parent);
        viewBinder.setText(R.id.checkbox_item_label, getLabel());
        viewBinder.setChecked(R.id.checkbox_item_value, isChecked());
        viewBinder.setOnCheckedChangeListener(R.id.checkbox_item_value, this::onCheckedChanged);
        // Renames the checkbox to the item's view id only after the other setters, which still
        // need R.id.checkbox_item_value to find it.
        viewBinder.setViewId(R.id.checkbox_item_value, getViewId());
        return viewBinder.getView();
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
