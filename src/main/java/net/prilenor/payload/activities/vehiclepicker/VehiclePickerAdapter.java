/*
 * Adapter for the picker list: it shows one row per vehicle, and in the last position a null
 * placeholder drawn as the add-manual button. The activity supplies the list, a click callback,
 * and the add button's label and listener. setVehicles swaps in new lists, and setHighlightQuery
 * sets the text that bindTitle emphasises. The view type picks the holder: the last position gets
 * the add-button holder and every other position a vehicle row holder.
 */
package net.prilenor.payload.activities.vehiclepicker;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.AddButton;
import net.prilenor.payload.data.gen.Vehicle;
import net.prilenor.payload.util.Utils2;

public class VehiclePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String addButtonLabel;
    private View.OnClickListener addButtonClickListener;
    private String highlightQuery = "";

    @Override
    public int getItemCount() {
        // Counts the trailing null placeholder too, so two vehicles give three rows.
        return vehicles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the trailing null entry is rendered as the add button
        if (position == vehicles.size() - 1) return 3;
        // Other positions fall back to the default type 0, which onCreateViewHolder turns into a
        // vehicle row.
        return super.getItemViewType(position);
    }

    /**
     * No refresh is triggered here; the new highlight shows once rows are rebound, as after the
     * next setVehicles.
     */
    void setHighlightQuery(String query) {
        this.highlightQuery = query;
    }

    public void setVehicles(List<Vehicle> list) {
        // Keeps the given list itself and appends a null placeholder to it, so the list must be
        // mutable and the caller sees the extra entry. An empty list gets no placeholder, which
        // leaves zero rows and no add button in the list.
        vehicles = list;
        if (!vehicles.isEmpty()) {
            vehicles.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Add-button holders are fully set up in their constructor, so they need nothing here.
        if (viewHolder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
            sectionViewHolder.bindSectionTitle(vehicles.get(position).getVehicleNumber());
        } else if (viewHolder instanceof VehiclePickerViewHolder) {
            VehiclePickerViewHolder locationItemViewHolder = (VehiclePickerViewHolder) viewHolder;
            locationItemViewHolder.bind(vehicles.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 3 comes from getItemViewType for the last position; type 2 builds a section title
        // row.
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_section_item, viewGroup, false);
            return new SectionViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_add_button, viewGroup, false);
            return new AddButtonViewHolder(view);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_location_row_item, viewGroup, false);
        return new VehiclePickerViewHolder(itemView);
    }

    public interface VehicleClickListener {
        void onVehicleClick(Vehicle vehicle);
    }

    private List<Vehicle> vehicles;
    private VehicleClickListener listener;


    VehiclePickerAdapter(List<Vehicle> users,
                         VehicleClickListener listener,
                         String addButtonLabel,
                         View.OnClickListener addButtonClickListener) {

        this.vehicles = users;
        this.listener = listener;
        this.addButtonLabel = addButtonLabel;
        this.addButtonClickListener = addButtonClickListener;

        // The initial list always gains one null entry, so before any load the list shows just the
        // add button.
        vehicles.add(null);
    }

    public class AddButtonViewHolder
            extends RecyclerView.ViewHolder {
        @BindView(R.id.list_add_new_button)
        AddButton addNewButton;


        AddButtonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Label and listener come from the adapter, so this row acts like the activity's own
            // add button.
            addNewButton.setText(addButtonLabel);
            addNewButton.setOnClickListener(addButtonClickListener);
        }

    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView titleView;

        SectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindSectionTitle(String title) {
            this.titleView.setText(title);
        }

    }

    public class VehiclePickerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_header)
        TextView text_header;

        @BindView(R.id.text_title)
        TextView text_title;

        @BindView(R.id.text_description)
        TextView text_description;

        @BindView(R.id.icon)
        ImageView icon;

        VehiclePickerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void onItemClicked(Vehicle loc, View view) {
            // Forwards to the activity's callback, which passes the vehicle on to the presenter.
            listener.onVehicleClick(loc);
        }

        protected void bindDescription(Vehicle vehicle) {
            String vehicleType = Utils2.capitalize(vehicle.getVehicleType());
            text_description.setText(vehicleType);
        }

        /**
         * Highlights the first case-insensitive match of the query in bold accent colour. Example:
         * the value TR-1042 with query 10 gives the lowered title tr-1042, indexOf 3 and stop 5,
         * so characters 3 to 5 are styled. An empty query or no match leaves the text plain.
         */
        protected void bindTitle(String value) {
            SpannableString str = new SpannableString(value);
            String title = value.toLowerCase();
            String query = highlightQuery.toLowerCase();

            if (!query.isEmpty() && title.contains(query)) {
                int startSpan = title.indexOf(query);
                int stopSpan = startSpan + query.length();
                StyleSpan highlightSpan = new StyleSpan(Typeface.BOLD);

                int color = ContextCompat.getColor(itemView.getContext(), R.color.colorAccent);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                str.setSpan(colorSpan, startSpan, stopSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(highlightSpan, startSpan, stopSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text_title.setText(str);
        }

        public void bind(Vehicle vehicle) {
            bindTitle(vehicle.getVehicleNumber());
            bindDescription(vehicle);
            // The header and icon are hidden on every bind, so recycled rows never show them.
            text_header.setVisibility(View.GONE);
            // The listener captures this position's vehicle and is replaced on each rebind.
            itemView.setOnClickListener(v -> onItemClicked(vehicle, v));
            icon.setVisibility(View.GONE);
        }

    }

}
