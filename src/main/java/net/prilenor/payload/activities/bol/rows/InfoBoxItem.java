/*
 * A row that shows a notice in the info box layout. Sections use it when they have no data to
 * show, with a click listener when a tap should open an editor.
 */
package net.prilenor.payload.activities.bol.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilenor.payload.R;

public class InfoBoxItem extends BolSection.SectionItem {

    private String text;

    /**
     * The second argument becomes the shown text and the listener is null.
     */
    public InfoBoxItem(String viewIdName, String description) {
        this(viewIdName, description, null);
    }

    public InfoBoxItem(String viewIdName, String text, View.OnClickListener clickListener) {
        super(viewIdName, clickListener);
        setText(text);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        BolSection.SectionViewBinder viewBinder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_info_box, inflater, parent);
        viewBinder.setText(R.id.bol_info_box, getText());
        viewBinder.setOnClickListener(R.id.bol_info_box, getClickListener());
        // Runs after the text and listener setters because it replaces the layout id they look up.
        viewBinder.setViewId(R.id.bol_info_box, getViewId());
        return viewBinder.getView();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
