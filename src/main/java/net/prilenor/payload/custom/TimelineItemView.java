/*
 * Binds one timeline event to a single row view. The constructor inflates the row layout and
 * caches every child view; bindEvent then resets the row and dispatches on the event type string
 * to a per-type binder. The per-type binders set title, icon, description lines, document
 * thumbnails and status, and decide whether the row is clickable. A tap opens the event's screen
 * through EventClickListener. Suggested events also get confirm and discard buttons: confirm
 * reuses EventClickListener, and discard uses DiscardSuggestedListener to pass the event back to
 * the hosting FieldTicketActivity.
 */
package net.prilenor.payload.custom;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import app.analytics.ActionTracker;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.activities.fieldtickets.FieldTicketAdapter;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.TicketCompanyAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.util.offduty.OffDuty;
import net.prilenor.payload.util.offduty.OnDutyManager;
import net.prilenor.payload.util.Utils2;

public class TimelineItemView extends LinearLayout {
    TextView titleView, statusView, primaryDescription, secondaryDescription, offDutyDuration,
            tertiaryDescription, quaternaryDescription, onDutyDate, offDutyDate;

    Button discardButton, confirmButton;

    ImageView iconView;
    View dividerView, verticalDivider, topMargin, reviewSign, suggestedActionContainer, locationDivider;

    LinearLayout thumbnailsContainer, offDutyDurationLayout, offDutyLayout, onDutyLayout;

    RelativeLayout parentLayout;

    Resources resources;


    /**
     * Looks up the location for a pickup.
     */
    private Location findLocationForPickup(Event event) {
        // The pickup location is stored as a measurement field value holding a location id in text
        // form. The id is parsed and looked up only when the order defines a location-type pickup
        // field and the event has a value under that field's name.
        String name = findPickupFieldName(event);
        if (name != null && event.getMeasurementFieldValuesMap().containsKey(name)) {
            return LocationAbstract.getLocationById(
                Utils2.parseLongOrNull(
                    event.getMeasurementFieldValuesMap().get(name)));
        }

        return null;
    }

    /**
     * Returns the name of the first location-type pickup measurement field
     * of the event's order, or null if there is none.
     */
    private String findPickupFieldName(Event event) {
        String name = null;
        // With no order, no field name is found, so the caller shows no intended delivery
        // location.
        OrderAbstract order = event.getFieldTicket().getOrder();
        if (order != null) {
            // Fields are checked in the order's own order, and the first field whose type is
            // "location" wins.
            for (CustomField field : order.getMeasurementFields("pickup")) {
                if (field.type.equals("location")) {
                    name = field.name;
                    break;
                }
            }
        }
        return name;
    }


    public TimelineItemView(Context context) {
        super(context);
        // Every cached view field is filled here, so the bind methods can be called as soon as
        // construction returns.
        initViews(context);
    }

    private void hideAllDescriptions() {
        // Used by the start and off-duty binders so that description lines left over from an
        // earlier bind do not show through.
        thumbnailsContainer.setVisibility(GONE);
        verticalDivider.setVisibility(GONE);
        dividerView.setVisibility(GONE);
        locationDivider.setVisibility(GONE);
        primaryDescription.setVisibility(GONE);
        secondaryDescription.setVisibility(GONE);
        tertiaryDescription.setVisibility(GONE);
        quaternaryDescription.setVisibility(GONE);
        suggestedActionContainer.setVisibility(GONE);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // The layout is inflated with this view as its parent, so every findViewById below
        // searches the inflated row.
        LayoutInflater.from(context).inflate(R.layout.timeline_item_layout, this);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        setClickable(true);

        this.titleView = (TextView) findViewById(R.id.timeline_item_title);

        this.resources = context.getResources();

        int primaryBackgroundColor = resources.getColor(R.color.colorPrimaryDark);
        int primaryForegroundColor = resources.getColor(R.color.primaryTextLight);

        this.iconView = (ImageView) findViewById(R.id.timeline_item_icon);

        this.dividerView = findViewById(R.id.timeline_item_divider);
        this.locationDivider = findViewById(R.id.timeline_item_location_divider);
        this.verticalDivider = findViewById(R.id.timeline_item_vertical_divider);
        this.thumbnailsContainer = (LinearLayout) findViewById(R.id.timeline_item_thumbnails_container);

        this.topMargin = findViewById(R.id.top_margin);

        this.reviewSign = findViewById(R.id.timeline_item_review_sign);

        this.statusView = (TextView) findViewById(R.id.timeline_item_status);

        this.primaryDescription =  (TextView) findViewById(R.id.timeline_item_description_primary);
        this.secondaryDescription =  (TextView) findViewById(R.id.timeline_item_description_secondary);
        this.tertiaryDescription = (TextView) findViewById(R.id.timeline_item_description_tertiary);
        this.quaternaryDescription = (TextView) findViewById(R.id.timeline_item_description_quaternary);
        this.suggestedActionContainer = findViewById(R.id.timeline_item_suggeted_action_container);

        this.discardButton = (Button) findViewById(R.id.timeline_item_suggested_discard);
        this.confirmButton = (Button) findViewById(R.id.timeline_item_suggested_confirm);

        // off duty views initialized here
        this.parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        this.offDutyLayout = (LinearLayout) findViewById(R.id.off_duty_parent_layout);
        this.offDutyDuration = (TextView) findViewById(R.id.off_duty_duration);
        this.offDutyDate = (TextView) findViewById(R.id.off_duty_date);
        this.onDutyDate = (TextView) findViewById(R.id.on_duty_date);
        this.onDutyLayout = (LinearLayout) findViewById(R.id.on_duty_layout);
        this.offDutyDurationLayout = (LinearLayout) findViewById(R.id.off_duty_duration_layout);

    }

    protected void cancelNotification(Event event) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(ns);
        // The notification id is the event id narrowed to int, so this cancels only a notification
        // posted under that same narrowed id.
        notificationManager.cancel(event.getId().intValue());
    }

    public ImageView createThumbnailView() {
        Resources resources = getResources();
        ImageView thumbnail = new ImageView(getContext());

        // Each thumbnail is a square sized from a dimension resource. It has a margin on its right
        // side only, so thumbnails line up from the left, and equal padding on every side around
        // the placeholder icon.
        int thumbnailSize = (int) resources.getDimension(R.dimen.timeline_item_doc_thumbnail);
        int margins = (int) resources.getDimension(R.dimen.xsmall_margin);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
        layoutParams.setMargins(0, 0, margins, 0);

        thumbnail.setPadding(margins, margins, margins, margins);

        thumbnail.setLayoutParams(layoutParams);
        thumbnail.setBackgroundColor(getResources().getColor(R.color.white30));
        return thumbnail;
    }

    public void bindStandardEvent(Event event) {
        if (event.isSuggested()) {
            // Suggested events show the suggested description as their second line. Other events
            // go through describeEvent, which adds the billable amount when the event is billable.
            setDescription(describeSuggested(event));
        } else {
            setDescription(describeEvent(event));
        }
        setDocuments(event.getDocumentList());
        setStatus(event.getStatusForDisplay());
    }

    public void bindCheckin(Event event) {
        setTitle(R.string.checkin);
        setIcon(R.drawable.verified_vector);
        setDescription(new String[] {event.getLocationProperName(), event.getDescription()});
        setDocuments(event.getDocumentList());
        setStatus(event.getStatusForDisplay());
        // Check-in never shows an intended delivery location, so its divider is hidden.
        locationDivider.setVisibility(GONE);
    }

    public void bindDelivery(Event event) {
        setTitle(event.isSuggested() ? R.string.suggested_delivery : R.string.delivery);
        setIcon(R.drawable.delivery_vector);
        locationDivider.setVisibility(GONE);
        bindStandardEvent(event);
    }


    public void bindEvent(Event item) {
        // These resets undo what bindOffDuty changes, namely the dashed background, the off-duty
        // layout and the hidden title and status. This lets a row that last showed an off-duty
        // event display normally.
        parentLayout.setBackgroundColor(resources.getColor(R.color.section_background));
        offDutyLayout.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        statusView.setVisibility(VISIBLE);
        // An event type that matches no case gets only the resets above and the suggested overlay
        // below.
        switch (item.getEventType()) {
            case "checkin":
                bindCheckin(item);
                break;
            case "start":
                bindStart(item);
                break;
            case "onsite":
                bindOnsite(item);
                break;
            case "pickup":
                bindPickup(item);
                break;
            case "delivery":
                bindDelivery(item);
                break;
            case "stop":
                bindStop(item);
                break;
            case "off_duty":
                bindOffDuty(item);
                break;
            case "unknown":
                bindUnknown(item);
                break;
            case "issue":
                bindIssue(item);
                break;
        }
        // This runs after the type binder, so for suggested events it overrides that binder's
        // status and thumbnail visibility with the review sign and the confirm and discard
        // buttons.
        if (item.isSuggested()) {
            reviewSign.setVisibility(VISIBLE);
            statusView.setVisibility(GONE);
            thumbnailsContainer.setVisibility(GONE);
            suggestedActionContainer.setVisibility(VISIBLE);
        }
    }

    public void bindIssue(Event event) {
        setTitle(R.string.issue);
        setIcon(R.drawable.event_vector);
        setDescription(new String[] {event.getLocationProperName(), event.getDescription()});
        setDocuments(event.getDocumentList());
        setStatus(event.getStatusForDisplay());
        locationDivider.setVisibility(GONE);
    }

    /**
     * Shows payLoad driver off duty.
     */
    public void bindOffDuty(Event event) {
        setTitle(R.string.off_duty);
        setStatus(event.getStatusForDisplay());
        hideAllDescriptions();
        parentLayout.setBackgroundResource(R.drawable.dashed_border);
        verticalDivider.setVisibility(VISIBLE);
        offDutyLayout.setVisibility(VISIBLE);
        locationDivider.setVisibility(GONE);
        titleView.setVisibility(GONE);
        statusView.setVisibility(GONE);
        setIcon(R.drawable.ic_off_duty);
        OffDuty offDuty = event.getOnDuty();
        // The end date marks the return on duty. Without it, the on-duty date and the duration
        // rows stay hidden and only the start of off duty is shown.
        Boolean hasOffDutyEnd = offDuty != null && !offDuty.isEndDateEmpty();
        onDutyLayout.setVisibility(hasOffDutyEnd ? VISIBLE : GONE);
        offDutyDurationLayout.setVisibility(hasOffDutyEnd ? VISIBLE : GONE);
        if (offDuty != null) {
            offDutyDate.setText(Utils2.formatDateTime(offDuty.getStartDate()));
            // The duration needs both dates. If the start date is empty, the on-duty date and
            // duration text are left unchanged even though their rows may be visible.
            if (!offDuty.isStartDateEmpty() && !offDuty.isEndDateEmpty()) {
                onDutyDate.setText(Utils2.formatDateTime(offDuty.getEndDate()));
                String duration = Utils2.formatDuration(offDuty.getStartDate(), offDuty.getEndDate());
                offDutyDuration.setText(duration);
            }

        }
        // This installs a listener whose event is null. A tap then only shows the off-duty alert
        // while the driver is off duty, and otherwise does nothing.
        setClickListener(null);
    }

    public void bindOnsite(Event event) {
        setTitle(event.isSuggested() ? R.string.suggested_onsite : R.string.onsite);
        setIcon(R.drawable.location_vector);
        locationDivider.setVisibility(GONE);
        bindStandardEvent(event);
    }

    public void bindPickup(Event event) {
        if (event.isSuggested()) {
            setTitle(R.string.suggested_pickup);
        } else {
            setTitle(R.string.pickup);
        }
        // The divider is hidden first, and setUpIDLForPickUp shows it again only when a pickup
        // location was found.
        this.locationDivider.setVisibility(GONE);
        setUpIDLForPickUp(findLocationForPickup(event));
        setIcon(R.drawable.pickup_vector);
        bindStandardEvent(event);
    }

    public void bindStart(Event event) {
        setTitle(R.string.start);
        setIcon(R.drawable.start_ticket_vector_light);
        setStatus(event.getStatusForDisplay());
        topMargin.setVisibility(VISIBLE);
        hideAllDescriptions();
        this.locationDivider.setVisibility(GONE);
        reviewSign.setVisibility(GONE);
        // Clicks are cleared first, so a start row is clickable only when the condition below
        // holds.
        setOnClickListener(null);
        // The duplicate-reference error is shown on the first description line, which
        // hideAllDescriptions has just hidden.
        if (event.fieldTicketHasDuplicateError()) {
            primaryDescription.setError(Utils2.getFormattedString(R.string.ticket_duplicate_carrier_ref_error));
            primaryDescription.requestFocus();
        } else {
            primaryDescription.setError(null);
        }
        // For start rows the order must exist. The row becomes clickable when the event already
        // has measurement values or the order defines measurement fields for the "start" type.
        if (event.getOrder() != null &&
                (event.hasMeasurementFieldValues()
                        || !event.getOrder().getMeasurementFields(event.getEventType()).isEmpty())) {
            setClickListener(event);
        }
    }

    /**
     * Displays stop.
     */
    public void bindStop(Event event) {
        setTitle(R.string.stop);
        setIcon(R.drawable.start_ticket_vector_light);
        setStatus(event.getStatusForDisplay());
        statusView.setVisibility(VISIBLE);
        verticalDivider.setVisibility(VISIBLE);
        primaryDescription.setVisibility(GONE);
        thumbnailsContainer.setVisibility(GONE);
        dividerView.setVisibility(GONE);
        locationDivider.setVisibility(GONE);
        secondaryDescription.setVisibility(GONE);
        suggestedActionContainer.setVisibility(GONE);
        topMargin.setVisibility(GONE);
        reviewSign.setVisibility(GONE);
        setDocuments(event.getDocumentList());
        setOnClickListener(null);
        // A non-billable stop keeps whatever description text and visibility it had, since the
        // primary and secondary lines were hidden above.
        if (event.isBillable()) {
            // When the location name is null, the billable text becomes the only entry and is
            // shown on the primary line.
            setDescription(event.getLocationProperName() != null ?
                    new CharSequence[]{event.getLocationProperName(), event.getBillableAndUnit()} :
                    new CharSequence[]{event.getBillableAndUnit()});
        }
        // Unlike bindStart, existing measurement values make the row clickable even when the event
        // has no order.
        if (event.hasMeasurementFieldValues() ||
                (event.getOrder() != null && !event.getOrder().getMeasurementFields(event.getEventType()).isEmpty())) {
            setClickListener(event);
        }
    }

    public void bindUnknown(Event event) {
        setTitle(R.string.suggested_event);
        setIcon(R.drawable.unknown_event_vector);
        setDescription(new CharSequence[]{event.getLocationProperName(), event.getSuggestedEventDescription()});
        locationDivider.setVisibility(GONE);
    }

    /**
     * Joins location and billable amount on two lines. For example, "Site A" and "120 bbl" give
     * "Site A\n120 bbl". A missing location gives just "120 bbl". An empty billable amount gives
     * the location alone, or "" when both are missing.
     */
    public CharSequence buildDescriptionWithBillable(Event event) {
        String location = event.getLocationProperName();
        CharSequence billableAndUnit = event.getBillableAndUnit();

        if (location == null || location.isEmpty()) {
            location = "";
        }

        if (billableAndUnit != null && billableAndUnit.length() > 0) {
            if (location.length() > 0) {
                return TextUtils.concat(location, "\n", billableAndUnit);
            } else {
                return billableAndUnit;
            }
        }

        return location;
    }

    public CharSequence[] describeEvent(Event event) {
        return event.isBillable() ? describeBillable(event) : describePlain(event);
    }

    public CharSequence[] describePlain(Event event) {
        return new CharSequence[]{event.getLocationProperName(), event.getDescription()};
    }

    public CharSequence[] describeBillable(Event event) {
        return new CharSequence[]{buildDescriptionWithBillable(event), event.getDescription()};
    }

    public CharSequence[] describeSuggested(Event event) {
        return new CharSequence[]{event.getLocationProperName(), event.getSuggestedEventDescription()};
    }

    protected void setClickListener(Event event) {
        // A null event is still wrapped, so the row keeps a listener that can show the off-duty
        // alert.
        setOnClickListener(new EventClickListener(event));
        // The confirm button reuses the open-screen behaviour, and only suggested events get the
        // button listeners.
        if (event != null && event.isSuggested()) {
            confirmButton.setOnClickListener(new EventClickListener(event));
            discardButton.setOnClickListener(new DiscardSuggestedListener(event));
        }
    }

    public void setDescription(CharSequence[] s) {
        // Only the first two entries are used. A missing, null or empty entry hides its line
        // instead of showing blank text.
        if (s.length > 0 && s[0] != null && s[0].length() > 0) {
            primaryDescription.setText(s[0]);
            primaryDescription.setVisibility(VISIBLE);
        } else {
            primaryDescription.setVisibility(GONE);
        }

        if (s.length > 1 && s[1] != null && s[1].length() > 0) {
            secondaryDescription.setText(s[1]);
            secondaryDescription.setVisibility(VISIBLE);
        } else {
            secondaryDescription.setVisibility(GONE);
        }
    }

    public void setDocuments(List<Document> docs) {
        // Thumbnails are rebuilt from scratch on every bind. The list must not be null.
        thumbnailsContainer.removeAllViews();
        int maxNumThumbnails = getResources().getInteger(R.integer.timeline_item_max_thumbnail);
        int count = 0;

        for (Document doc : docs) {
            ImageView thumbnail = createThumbnailView();

            // Once maxNumThumbnails icons have been added, one "more" icon replaces everything
            // left. For example, with a maximum of 3 and five documents the row shows three icons
            // plus "more". With exactly three documents the loop ends before adding "more".
            if (count == maxNumThumbnails) {
                thumbnail.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_more_horiz_white_24dp, null));
                thumbnailsContainer.addView(thumbnail);
                break;
            }
            // The type is matched by substring, so values such as "audio/mpeg" and "image/png" are
            // caught.
            if (doc.getUploadContentType().contains("audio") || doc.getUploadContentType().contains("application/mp4")) { // if the content type is mp4, we are rendering it as audio
                thumbnail.setImageResource(R.drawable.ic_mic_placeholder_24dp);
            } else if (doc.getUploadContentType().contains("image")) {
                thumbnail.setImageResource(R.drawable.ic_image_placeholder_24dp);
            } else {
                // all other files show the attachment placeholder
                thumbnail.setImageResource(R.drawable.ic_attach_file_black_24dp);
            }
            thumbnailsContainer.addView(thumbnail);
            count++;
        }

        // The container is hidden when the document list was empty.
        if (thumbnailsContainer.getChildCount() > 0) {
            thumbnailsContainer.setVisibility(VISIBLE);
        } else {
            thumbnailsContainer.setVisibility(GONE);
        }
    }

    public void setIcon(int drawableId) {
        Drawable icon = ResourcesCompat.getDrawable(getResources(), drawableId, null);
        iconView.setImageDrawable(icon);
    }

    public void setStatus(String status) {
        // A null or empty status leaves the view's current text in place.
        if (status != null && !status.isEmpty()) {
            statusView.setText(status);
        }
    }

    /**
     * Returns this view, so calls can be chained.
     */
    public TimelineItemView setTitle(int resId) {
        return setTitleText(getResources().getString(resId));
    }

    public TimelineItemView setTitleText(String title) {
        this.titleView.setText(title);
        return this;
    }

    public void hideTopMargin() {
        this.topMargin.setVisibility(GONE);
    }

    public void bindSuggested(Event event) {
        // Restores every view that a type binder or the suggested overlay may have hidden, then
        // binds again. Type binders that install their own listener, or clear it, override the
        // listener set here.
        reviewSign.setVisibility(GONE);
        suggestedActionContainer.setVisibility(GONE);
        statusView.setVisibility(VISIBLE);
        thumbnailsContainer.setVisibility(VISIBLE);
        verticalDivider.setVisibility(VISIBLE);
        dividerView.setVisibility(VISIBLE);
        secondaryDescription.setVisibility(VISIBLE);
        primaryDescription.setVisibility(VISIBLE);
        tertiaryDescription.setVisibility(VISIBLE);
        quaternaryDescription.setVisibility(VISIBLE);
        topMargin.setVisibility(GONE);
        setClickListener(event);
        bindEvent(event);
    }

    private void setUpIDLForPickUp(Location idl) {
        if (idl != null) {
            // The intended delivery location takes two lines: a fixed label on the tertiary line
            // and the location name, followed by a line separator, on the quaternary line.
            tertiaryDescription.setSingleLine(false);
            tertiaryDescription.setLines(2);
            locationDivider.setVisibility(VISIBLE);
            tertiaryDescription.setText(R.string.intended_delivery_location);
            tertiaryDescription.setVisibility(VISIBLE);
            quaternaryDescription.setSingleLine(false);
            quaternaryDescription.setLines(2);
            quaternaryDescription.setText(idl.getName() + System.getProperty("line.separator"));
            quaternaryDescription.setVisibility(VISIBLE);
        }
    }

    protected class EventClickListener implements OnClickListener {
        Event event;
        /**
         * Stays 0 unless the ticket number resolves to a company. Because this is a field, a
         * company id found on an earlier click is kept if a later lookup returns nothing.
         */
        long companyId;

        public EventClickListener(Event event) {
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            // While off duty, the driver only gets the alert and no screen opens.
            if (OnDutyManager.isOffDuty()) {
                OnDutyManager.showOffDutyAlert(v.getContext());
                return;
            }
            if (event == null) {
                return;
            }
            FieldTicket ticket = event.getFieldTicket();
            if (ticket != null) {
                Company ticketCompany = TicketCompanyAbstract.getCompanyByTicketNumber(ticket.getTicketNumber());
                if (ticketCompany != null) {
                    companyId = ticketCompany.getId();
                }

            }
            // The view's context must be an Activity, because the result comes back to it through
            // startActivityForResult.
            Activity activity = (Activity) v.getContext();
            // The screen opened depends on the event's own type class, and the extras let that
            // screen load the order, event and company.
            Intent intent = new Intent(activity, event.getTypeClass());
            intent.putExtra("order id intent key", event.getOrderId());
            intent.putExtra("event id intent key", event.getId());
            intent.putExtra("company_id", companyId);
            intent.putExtra("event_type", event.getEventType());
            // request code 102 for a suggested event, 103 otherwise
            activity.startActivityForResult(intent, event.isSuggested() ? 102 : 103);
            // The matching notification is cleared once the event has been opened.
            TimelineItemView.this.cancelNotification(event);
        }
    }

    protected class DiscardSuggestedListener implements OnClickListener {
        Event event;

        public DiscardSuggestedListener(Event event) {
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            TimelineItemView.this.cancelNotification(event);
            ((FieldTicketActivity) getContext()).onEventSelected(event);
            ActionTracker.dispatch(ActionTracker.Action.DISCARD_SUGGESTED_EVENT, event);
        }
    }

    public void setListener(FieldTicketAdapter.TicketListener listener) {
    }
}
