/*
 * Shows one order's detail screen: its description, service custom fields, an alerts summary and a
 * list of destination rows. The fragment owns a DestinationsPresenter and implements its
 * DestinationsView. loadOrder and onStart pass work to the presenter, and the view methods fill
 * the bound widgets. Each location download event from the bus only recomputes alerts. Destination
 * rows are DestinationItem objects that inflate, bind and fill their own layout and open the
 * destination detail screen when tapped.
 */
package net.prilenor.payload.activities.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.alerts.AlertsActivity;
import net.prilenor.payload.activities.common.EventBusFragment;
import net.prilenor.payload.activities.destinationdetail.DestinationDetailActivity;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.LocationTransaction;
import net.prilenor.payload.util.Utils2;

public class OrderDetailsFragment extends EventBusFragment implements DestinationsPresenter.DestinationsView {

    @BindView(R.id.details_container) LinearLayout mDetailsContainer;
    @BindView(R.id.details_divider) View mDetailsDivider;
    @BindView(R.id.custom_fields_container) LinearLayout mCustomFieldsContainer;
    @BindView(R.id.description_container) LinearLayout mDescriptionContainer;
    @BindView(R.id.load_description) TextView mDescriptionTextView;
    @BindView(R.id.locations_container) LinearLayout mLocationsContainer;
    @BindView(R.id.alerts_container) View mAlertsContainer;
    @BindView(R.id.alerts_content) TextView mAlertText;
    /**
     * Built during field initialisation with this fragment as its view. The show methods below use
     * bound views, so they need onCreateView to have run first.
     */
    DestinationsPresenter presenter = new DestinationsPresenter(this);
    /**
     * Set by showOrderDetails. showDescription, showCustomFields and navigateToAlerts read it, so
     * they depend on that call having happened.
     */
    Order order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.order_details_fragment, container, false);
        // Fills the @BindView fields and routes taps on the alerts text to navigateToAlerts
        // through OrderDetailsFragment_ViewBinding.
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    /**
     * Otto calls this for each posted GetLocationsWithDocuments event while the fragment is
     * registered. The event's contents are ignored, and only the alerts are updated.
     */
    @Subscribe
    public void onLocationDownloaded(LocationTransaction.GetLocationsWithDocuments event) {
        presenter.updateAlerts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the presenter to refresh on every start, not only the first one.
        presenter.refresh();
    }

    /**
     * Passes the order to the presenter without touching any views here.
     */
    public void loadOrder(Order order) {
        presenter.setOrder(order);
    }

    @Override
    public void showOrderDetails(Order order) {
        // Stores the order first, because showDescription and showServiceDetails read this field.
        this.order = order;
        showDescription();
        showServiceDetails();
    }

    @Override
    public void showDestinationList(List<Destination> destinations) {
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        mLocationsContainer.removeAllViews();
        for (int i = 0; i < destinations.size(); ++i) {
            Destination destination = destinations.get(i);
            DestinationItem item = new DestinationItem(destination, mLocationsContainer);
            // With 3 destinations, lastIndex is 2, so only the row at i == 2 loses its divider. An
            // empty list leaves the container empty.
            item.hideDividerIfLast(i, destinations.size() - 1);
            mLocationsContainer.addView(item.view);
        }
    }

    @Override
    public void showNoDestinations() {
        mLocationsContainer.removeAllViews();
        // A null destination makes populate fill nothing and set no click listener.
        // showEmptyDestination then turns the row into a placeholder.
        DestinationItem item = new DestinationItem(null, mLocationsContainer);
        item.showEmptyDestination();
        mLocationsContainer.addView(item.view);
    }

    @Override
    public void hideAlerts() {
        // The details divider is hidden and shown together with the alerts block.
        mDetailsDivider.setVisibility(View.GONE);
        mAlertsContainer.setVisibility(View.GONE);
    }

    @Override
    public void showAlertsCount(int count) {
        mDetailsDivider.setVisibility(View.VISIBLE);
        mAlertsContainer.setVisibility(View.VISIBLE);
        mAlertText.setText(Utils2.getQuantityString2(R.plurals.alerts_count, count));
    }

    /**
     * One destination row. The constructor inflates the row layout without attaching it, binds its
     * views and fills them from destination, and the caller adds item.view to a container. Only
     * rows whose destination has a location respond to taps.
     */
    protected class DestinationItem implements View.OnClickListener {

        View view;
        Destination destination;
        @BindView(R.id.location_label) TextView mLabel;
        @BindView(R.id.time) TextView mTime;
        @BindView(R.id.notes) TextView mNotes;
        @BindView(R.id.divider) View mDivider;
        @BindView(R.id.image) ImageView mIcon;

        DestinationItem(Destination destination, LinearLayout container) {
            this.destination = destination;
            // attachToRoot is false, so the row picks up the container's layout params but is
            // added only later by the caller.
            view = inflateItemView(container);
            // Binding has to come before populate, which writes to the bound fields.
            ButterKnife.bind(this, view);
            populate();
        }

        protected View inflateItemView(LinearLayout container) {
            return getLayoutInflater().inflate(R.layout.order_details_location_item_layout, container, false);
        }

        protected void hideDivider() {
            mDivider.setVisibility(View.GONE);
        }

        /**
         * With a null destination, every bound view keeps its layout defaults.
         */
        protected void populate() {
            if (destination != null) {
                showTime();
                showLocation();
                showNotes();
                setIcon(destination.getIcon());
            }
        }

        protected void setIcon(int iconResource) {
            Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), iconResource, null);
            mIcon.setImageDrawable(drawable);
        }

        protected void showLocation() {
            // The listener is set only when a location exists. Rows without one do nothing on tap,
            // so onClick never runs for them.
            if (destination.getLocation() != null) {
                mLabel.setText(destination.getLocation().getFullFormattedName());
                view.setOnClickListener(this);
            }
        }

        protected void showEmptyDestination() {
            mLabel.setText(R.string.no_destination);
            hideDivider();
            mIcon.setVisibility(View.GONE);
            mTime.setVisibility(View.GONE);
            mNotes.setVisibility(View.GONE);
        }

        protected void showNotes() {
            // An empty but non-null string still leaves the notes view visible, showing no text.
            if (destination.getNotes() != null) {
                mNotes.setText(destination.getNotes());
            } else {
                mNotes.setVisibility(View.GONE);
            }
        }

        protected void showTime() {
            // The subline joins the capitalised destination type with the arrival time, or its
            // placeholder, through the destination_subline_format resource.
            String format = Utils2.getFormattedString(R.string.destination_subline_format, Utils2.capitalize(destination.getDestinationType()), destination.getArriveAtOrPlaceHolder());
            mTime.setText(format);
        }

        protected void hideDividerIfLast(int i, int lastIndex) {
            if (i == lastIndex) {
                hideDivider();
            }
        }

        @Override
        public void onClick(View v) {
            // The cast requires the row view's context to be an Activity. Any other context throws
            // ClassCastException here.
            Activity context = (Activity) v.getContext();
            Intent intent = new Intent(context, DestinationDetailActivity.class);
            // The keys are literal strings, so the receiving activity must read identical ones.
            intent.putExtra("order id intent key", destination.getOrderId());
            intent.putExtra("destination id intent key", destination.getId());
            context.startActivity(intent);
        }
    }

    /**
     * Rebuilds the field rows from order.getCommodityFields(). Clearing first stops an earlier
     * order's rows from staying.
     */
    protected void showCustomFields() {
        mCustomFieldsContainer.removeAllViews();
        // Each entry's first goes to the label and its second to the value. Both are cast to
        // CharSequence, so a value that is not text throws ClassCastException.
        for (androidx.core.util.Pair field : order.getCommodityFields()) {
            View itemView = inflateCommodityField(mCustomFieldsContainer);
            TextView label = (TextView) itemView.findViewById(R.id.field_label);
            TextView value = (TextView) itemView.findViewById(R.id.field_value);
            label.setText((CharSequence) field.first);
            value.setText((CharSequence) field.second);
            mCustomFieldsContainer.addView(itemView);
        }
    }

    protected View inflateCommodityField(LinearLayout container) {
        return getLayoutInflater().inflate(R.layout.commodity_fields_item_layout, container, false);
    }

    /**
     * Runs through the debouncing listener set up in OrderDetailsFragment_ViewBinding. It reads
     * order, so showOrderDetails must have set it.
     */
    @OnClick(R.id.alerts_content)
    public void navigateToAlerts(){
        Intent intent = new Intent(getActivity(), AlertsActivity.class);
        intent.putExtra("order id intent key", order.getId());
        startActivity(intent);
    }

    protected void showDescription() {
        String description = order.getDescription();
        // A null description and an empty one both hide the whole description block.
        if (description != null && !description.isEmpty()) {
            mDescriptionContainer.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(description);
        } else {
            mDescriptionContainer.setVisibility(View.GONE);
        }
    }

    protected void showServiceDetails() {
        // Whether the service-field JSON exists decides visibility, but the rows come from
        // getCommodityFields. A non-null JSON with no commodity fields shows an empty visible
        // container.
        if (order.getServiceFieldValuesJson() == null) {
            mDetailsContainer.setVisibility(View.GONE);
        } else {
            mDetailsContainer.setVisibility(View.VISIBLE);
            showCustomFields();
        }
    }

}
