/*
 * Binds one location row with three fields. The label shows the first match of the search query in
 * bold accent color, the subtitle shows the capitalized location type, and the notes show the
 * distance from the user when both points are known. The query and the user's coordinates are
 * static and shared by every instance. They are set through the static setters and read whenever a
 * row is bound.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.util.Utils2;

public class LocationViewHolder extends LocationSelectorMultiGroupAdapter.GroupedViewHolder {


    @BindView(R.id.location_label) TextView mLocationlabel;
    @BindView(R.id.time) TextView mSubtitle;
    @BindView(R.id.notes) TextView mNotes;


    private static String highlightText = "";
    /**
     * Both start at 0; hasUserLocation treats the pair 0,0 as no location.
     */
    private static double userLatitude;
    private static double userLongitude;

    /**
     * Used for the accent color lookup in bindLabel.
     */
    Context context = PayLoadApp.getApi().getContext();

    public LocationViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        view.getResources();
    }


    public static void setHighlightQuery(String query) {
        highlightText = query;
    }


    public static void setUserLocation(double userLatitude, double userLongitude) {
        LocationViewHolder.userLatitude = userLatitude;
        LocationViewHolder.userLongitude = userLongitude;
    }


    protected String formatDistance(float meters) {
        if (meters > 1000) {
            // Above 1000 m the km format gets meters / 1000, so 2500 becomes 2.5. Exactly 1000
            // still uses the meters format.
            return Utils2.getFormattedString(R.string.format_distance_km, meters / 1000.0);
        }
        return Utils2.getFormattedString(R.string.format_distance_m, meters);
    }


    protected boolean hasUserLocation() {
        return userLatitude != 0 || userLongitude != 0;
    }


    protected void bindLabel(String text) {
        SpannableString labelString = new SpannableString(text);
        String lowerCased = text.toLowerCase();

        // The match ignores case only because the activity sends the query lowercased. Only the
        // first occurrence is styled: "Dock 03-07" with query "03-07" styles indices 5 to 10.
        if (!highlightText.isEmpty() && lowerCased.contains(highlightText)) {
            int start = lowerCased.indexOf(highlightText);
            int end = start + highlightText.length();
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            labelString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelString.setSpan(bold, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mLocationlabel.setText(labelString);
    }


    protected void bindDistance(Location location) {
        // distanceBetween writes the distance to [0] and, when there is room, the initial and
        // final bearings to [1] and [2].
        float distances[] = new float[3];
        if (location.hasLatLng() && hasUserLocation()) {
            android.location.Location.distanceBetween(userLatitude, userLongitude,
                    location.getLatDouble(), location.getLngDouble(), distances);
            // Without both points, the notes view is left untouched.
            mNotes.setText(formatDistance(distances[0]));
        }
    }


    protected void bindLocationType(Location location) {
        String typeLabel = Utils2.capitalize(location.getLocationType());
        mSubtitle.setText(typeLabel);
    }


    protected void bindLocation(Location location) {
        // Called on every rebind, so each field is rewritten for the new location.
        bindLabel(location.getFullFormattedName());
        bindLocationType(location);
        bindDistance(location);
    }
}
