/*
 * Shows location groups as a sectioned list, where each group is a header row followed by its
 * location rows. Row taps are pushed as Location values into a subject that observers read through
 * observeSelections. The search highlight and the user's coordinates live in LocationViewHolder's
 * static fields, so the setters here affect every row in the app. setGroups replaces all content
 * and redraws.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Location;

public class LocationSelectorMultiGroupAdapter extends SectionedRecyclerViewAdapter<LocationSelectorMultiGroupAdapter.GroupedViewHolder> {

    /**
     * Only taps made after an observer subscribes reach it; earlier taps are not replayed.
     */
    private final rx.subjects.PublishSubject<Location> locationSubject = rx.subjects.PublishSubject.create();
    List<LocationGroup> groups = new ArrayList<>();

    public LocationSelectorMultiGroupAdapter() {
        // The highlight query is static, so each new adapter clears any query left by an earlier
        // screen.
        LocationViewHolder.setHighlightQuery("");
    }

    // -2 is a section header, -1 a location row
    @Override public GroupedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case -2: return new TitleViewHolder(inflateItem(parent, R.layout.section_header_layout));
            case -1: return new LocationViewHolder(inflateItem(parent, R.layout.order_details_location_item_layout));
            // Any other view type also gets a location row.
            default: return new LocationViewHolder(inflateItem(parent, R.layout.order_details_location_item_layout));
        }
    }


    @Override
    public void onBindHeaderViewHolder(GroupedViewHolder holder, int group, boolean expanded) {
        LocationGroup locationGroup = groups.get(group);
        int titleResId = locationGroup.getTitleResId();
        ((TitleViewHolder)holder).title.setText(titleResId);
        // A divider appears above every header except the first, and only when the first group has
        // rows; if the first group is empty, no header shows one.
        holder.setDividerVisible(group != 0 && getItemCount(0) > 0);
    }

    @Override public void onBindFooterViewHolder(GroupedViewHolder holder, int groupPostion) {}


    @Override public void onBindViewHolder(GroupedViewHolder holder, int group, int position, int viewType) {
        LocationViewHolder locationHolder = ((LocationViewHolder) holder);
        // The listener captures this exact location. A rebind sets a new listener on the same
        // holder.
        final Location currentLocation = groups.get(group).getLocations().get(position);
        locationHolder.bindLocation(currentLocation);
        locationHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationSubject.onNext(currentLocation);
            }
        });
        // Draws a divider under every row except the last in its group. With 3 rows, positions 0
        // and 1 show it and position 2 hides it.
        locationHolder.setDividerVisible(position < (getItemCount(group) -1));
    }



    protected void updateUserLocation(android.location.Location location) {
        LocationViewHolder.setUserLocation(location.getLatitude(), location.getLongitude());
    }


    public void setGroups(List<LocationGroup> groups) {
        // Copies the caller's entries, so later changes to that list do not appear here; the inner
        // location lists are still shared.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }


    @Override public int getSectionCount() { return this.groups.size(); }

    @Override public int getItemCount(int groupPosition) {
        // A group index out of range throws IndexOutOfBoundsException from the list.
        return groups.get(groupPosition).getLocations().size();
    }


    protected void setSearchFilter(String searchFilter) {
        LocationViewHolder.setHighlightQuery(searchFilter);
    }

    public rx.Observable<Location> observeSelections() {
        return locationSubject.asObservable();
    }



    View inflateItem(ViewGroup parent, int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false uses the parent only for layout params; RecyclerView adds the view itself.
        return inflater.inflate(layoutResId, parent, false);
    }



    public static class LocationGroup {

        private List<Location> locations;
        private int titleResId;

        public LocationGroup(int titleResId, List<Location> locations) {
            this.titleResId = titleResId;
            // The list is stored as passed in, not copied.
            this.locations = locations;
        }

        public List<Location> getLocations() { return locations;}

        public int getTitleResId() { return titleResId; }

        public int getLocationCount() {
            return locations.size();
        }
    }


    static class GroupedViewHolder extends SectionedViewHolder {

        @BindView(R.id.divider) View divider;

        /**
         * Does not bind divider itself; subclasses call ButterKnife.bind, which fills it through
         * their generated binding.
         */
        GroupedViewHolder(View view) {
            super(view);
        }

        void setDividerVisible(boolean visible) {
            if (visible) {
                divider.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden divider takes no space.
                divider.setVisibility(View.GONE);
            }
        }
    }

    static class TitleViewHolder extends GroupedViewHolder {
        TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
        @BindView(R.id.text1) TextView title;
    }
}
