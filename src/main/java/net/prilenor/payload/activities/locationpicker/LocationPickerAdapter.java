/*
 * RecyclerView adapter for a mixed list of section headers and location rows taken from
 * LocationPickerItem. ROW items use view type 1 and all other items type 2, which selects the
 * holder. A row shows the title with the current search match highlighted, the location type with
 * its distance from the user, and an icon chosen by event label. A click on a row reaches the
 * listener with the item's source tag. The activity feeds user position and highlight through
 * setters, and setLocations swaps the list and redraws everything.
 */
package net.prilenor.payload.activities.locationpicker;

import android.text.SpannableString;
import android.text.Spanned;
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
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.util.Utils2;

public class LocationPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list reference without copying; setLocations replaces it.
     */
    private List<LocationPickerItem> locations;
    private OnLocationClickListener listener;
    private String highlightText = "";
    /**
     * Both stay 0 until setUserLocation, so distances bound before then are measured from latitude
     * 0, longitude 0.
     */
    private double userLatitude;
    private double userLongitude;

    LocationPickerAdapter(List<LocationPickerItem> locations, OnLocationClickListener listener) {
        userLatitude = 0;
        userLongitude = 0;
        this.locations = locations;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a location row and type 2 is a section header; onCreateViewHolder relies on
        // this same mapping.
        if (locations.get(position).type == LocationPickerItem.ItemType.ROW) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_section_item, parent, false);
            return new SectionViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_location_row_item, parent, false);
        return new LocationPickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, set by the view type, decides whether the item is drawn as a header
        // or as a row.
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.setTitle(locations.get(position).getTitle());
        } else {
            LocationPickerViewHolder row = (LocationPickerViewHolder) holder;
            row.bind(locations.get(position).getLocation(), locations.get(position).eventLabel, locations.get(position).getSourceTag());
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Only stored; rows pick it up when they are next bound, for example after the reload that
     * follows a query change.
     */
    void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setLocations(List<LocationPickerItem> locations) {
        this.locations = locations;
        // Every item is rebound, so highlight and position changes made before this call show on
        // all rows.
        notifyDataSetChanged();
    }

    /**
     * Does not trigger a redraw; the activity sets the position before asking the presenter to
     * load, and the following setLocations applies it.
     */
    void setUserLocation(double latitude, double longitude) {
        userLatitude = latitude;
        userLongitude = longitude;
    }

    public interface OnLocationClickListener {
        void onLocationClick(Location location, String sourceTag);
    }

    public class LocationPickerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_header)
        TextView text_header;
        @BindView(R.id.text_title)
        TextView text_title;
        @BindView(R.id.text_description)
        TextView text_description;
        @BindView(R.id.icon)
        ImageView icon;

        LocationPickerViewHolder(final View parent) {
            super(parent);
            ButterKnife.bind(this, parent);
        }

        /**
         * The clicked view is not used; only the location and its source tag reach the listener.
         */
        private void onItemClick(Location location, String sourceType, View view) {
            listener.onLocationClick(location, sourceType);
        }

        private void updateIcon(String eventLabel) {
            // A null label hides the icon; any other label shows it.
            if (eventLabel == null) {
                icon.setVisibility(View.GONE);
                return;
            } else {
                icon.setVisibility(View.VISIBLE);
            }
            // Case-insensitive substring checks tried in order: "Pickup destinations" gets the
            // pickup icon, and a label containing both "delivery" and "pickup" gets the delivery
            // icon. With no match, the icon stays visible with whatever image the recycled view
            // last had.
            if (eventLabel.toLowerCase().contains("Delivery".toLowerCase())) {
                icon.setImageResource(R.drawable.delivery_vector);
            } else if (eventLabel.toLowerCase().contains("Pickup".toLowerCase())) {
                icon.setImageResource(R.drawable.pickup_vector);
            } else if (eventLabel.toLowerCase().contains("Onsite".toLowerCase())) {
                icon.setImageResource(R.drawable.location_vector);
            }
        }

        protected void showDistance(Location location) {
            String locationType = Utils2.capitalize(location.getLocationType());
            // Three slots because distanceBetween may also write bearings; element 0 holds the
            // distance in meters.
            float[] result = new float[3];
            android.location.Location.distanceBetween(userLatitude, userLongitude,
                    location.getLatDouble(), location.getLngDouble(), result);
            // The text is the capitalized location type, " - ", then the distance formatted by
            // formatDistance.
            text_description.setText(String.format("%s - %s",
                    locationType, formatDistance(result[0])));
        }

        public void bind(Location location, String eventLabel, String sourceTag) {
            bindTitle(location.getFullFormattedName());
            showDistance(location);
            updateIcon(eventLabel);
            // Rows always hide the header text.
            text_header.setVisibility(View.GONE);
            // A new listener is set on each bind, so a recycled view reports its current item
            // rather than its previous one.
            itemView.setOnClickListener(v -> onItemClick(location, sourceTag, v));

        }

        protected void bindTitle(String title) {
            SpannableString str = new SpannableString(title);
            final String lowerCaseTitle = title.toLowerCase();
            // Only the first match is styled, and the search runs over the lowercased title. For
            // example, title "North Yard" with highlight "yard" gives start 6 and end 10.
            if (!highlightText.isEmpty() && lowerCaseTitle.contains(highlightText)) {
                int start = lowerCaseTitle.indexOf(highlightText);
                int end = start + highlightText.length();
                StyleSpan bold = new android.text.style.StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent)); // Span to color text
                // Exclusive bounds keep the color and bold to exactly the matched characters.
                str.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(bold, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text_title.setText(str);
        }
    }

    private String formatDistance(float distance) {
        // Distances over 1000 m are shown in the km format as distance/1000, so 2500 gives 2.5;
        // 1000 m or less, exactly 1000 included, uses the meter format.
        return distance > 1000 ? Utils2.getFormattedString(R.string.format_distance_km, distance / 1000.0)
                : Utils2.getFormattedString(R.string.format_distance_m, distance);
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView titleView;

        SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }
}
