/*
 * A row that shows one block of text in the description box layout, with an optional click
 * listener.
 */
package net.prilenor.payload.activities.bol.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilenor.payload.R;

public class DescriptionItem extends BolSection.SectionItem {

    private String description;

    public DescriptionItem(String viewIdName, String description) {
        // Without a listener, setOnClickListener in createView receives null.
        this(viewIdName, description, null);
    }

    public DescriptionItem(String viewIdName, String description, View.OnClickListener clickListener) {
        super(viewIdName, clickListener);
        setDescription(description);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        BolSection.SectionViewBinder viewBinder = new BolSection.SectionViewBinder(R.layout.description_box, inflater, parent);
        viewBinder.setText(R.id.bol_description_box, getDescription());
        viewBinder.setOnClickListener(R.id.bol_description_box, getClickListener());
        // Done last because the setters above find the box by its layout id, which this call
        // replaces.
        viewBinder.setViewId(R.id.bol_description_box, getViewId());
        return viewBinder.getView();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
