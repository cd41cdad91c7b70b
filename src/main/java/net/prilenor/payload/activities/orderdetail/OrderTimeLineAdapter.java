/*
 * Feeds a sectioned RecyclerView of field tickets. Each TicketSection supplies a header title and
 * a list of tickets, and each ticket row is bound either as a detailed card or as a simple
 * title-and-date line. setSections replaces the data and redraws everything. searchMode, fixed at
 * construction, and compactMode choose the layout, the row style and the empty-state handling.
 * Some empty sections still get one row so that a no-content view appears. Row taps are pushed
 * into a PublishSubject that callers reach through getTicketClicks.
 */
package net.prilenor.payload.activities.orderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.Utils2;

public class OrderTimeLineAdapter extends com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter<OrderTimeLineAdapter.GroupedFieldTicketViewHolder> {

    List<TicketSection> sections = new ArrayList<>();
    /**
     * A PublishSubject delivers only to current subscribers, so clicks made before anyone
     * subscribes are lost.
     */
    private final rx.subjects.PublishSubject<FieldTicket> ticketClicks = rx.subjects.PublishSubject.create();
    private boolean searchMode = false;
    private boolean compactMode = false;
    /**
     * Null when the no-arg constructor is used, in which case the search-mode no-content styling
     * is skipped.
     */
    Context context;

    public OrderTimeLineAdapter() {
    }

    public OrderTimeLineAdapter(Context context, boolean searchMode) {
        this.searchMode = searchMode;
        this.context = context;
    }

    /**
     * Only the ticket is emitted, and the clicked view is unused.
     */
    private void onTicketSelected(FieldTicket ticket, View v) {
        ticketClicks.onNext(ticket);
    }

    @Override
    public OrderTimeLineAdapter.GroupedFieldTicketViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {
        int layoutResource;
        // Type -2 gets the header layout and -1 the ticket layout, with the search variant in
        // searchMode. Any other type falls back to the plain ticket layout.
        switch (layoutType) {
            case -2:
                layoutResource = R.layout.section_header_layout;
                break;
            case -1:
                layoutResource = searchMode ? R.layout.search_field_ticket_list_item : R.layout.field_ticket_list_item;
                break;
            default:
                layoutResource = R.layout.field_ticket_list_item;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false);
        return new GroupedFieldTicketViewHolder(v);
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setSections(List<TicketSection> sections) {
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // have no effect until setSections is called again. The TicketSection objects themselves
        // are shared.
        this.sections.clear();
        this.sections.addAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {
        int itemCount = sections.get(section).getTickets().size();
        // Some empty sections get one row so that the no-content view is shown
        if (section == 2 && itemCount == 0) {
            itemCount = 1;
        }
        // Section 0 gets a placeholder only in searchMode, and other empty sections, such as
        // section 1, show just their header. For example, three empty sections give counts 1 or 0,
        // then 0, then 1.
        if (section == 0 && itemCount == 0 && searchMode) {
            itemCount = 1;
        }
        return itemCount;
    }

    @Override
    public void onBindFooterViewHolder(GroupedFieldTicketViewHolder holder, int section) {
    }

    @Override
    public void onBindHeaderViewHolder(GroupedFieldTicketViewHolder holder, int section, boolean expanded) {
        // setText(int) treats titleRes as a string resource id, not a number to print.
        int titleRes = sections.get(section).getTitleRes();
        holder.title.setText(titleRes);
    }

    @Override
    public void onBindViewHolder(GroupedFieldTicketViewHolder holder, int section, int relativePosition, int absolutePosition) {
        List<FieldTicket> tickets = sections.get(section).getTickets();
        // An empty list here means this is the placeholder row added by getItemCount, and
        // relativePosition is ignored.
        if (tickets.isEmpty()) {
            holder.noContentContainer.setVisibility(View.VISIBLE);
            if (searchMode) {
                // Without a context, the search-mode background and subtext stay as the layout
                // defines them.
                if (context != null) {
                    holder.noContentContainer.setBackgroundColor(context.getResources().getColor(R.color.section_background));
                    holder.noContentSubText.setText(context.getResources().getString(R.string.no_tickets_in_progress));
                }
            }
            // This branch needs the layout to contain cardView, simpleContainer and
            // noContentContainer. As optional bindings, they are null when absent.
            holder.cardView.setVisibility(View.GONE);
            holder.simpleContainer.setVisibility(View.GONE);
            return;
        } else {
            holder.noContentContainer.setVisibility(View.GONE);
        }

        // relativePosition is the index within this section, not within the whole list.
        FieldTicket ticket = tickets.get(relativePosition);
        String title = Utils2.getFormattedString(R.string.ticket_number_format, ticket.getTicketNumber());
        String dateRecorded = Utils2.formatDateTimeShort(ticket.getRecordedAt());
        // Only section 0 outside compact mode uses the card. Every other section, and section 0 in
        // compact mode, uses the simple row.
        if (section != 0 || compactMode) {
            holder.cardView.setVisibility(View.GONE);
            holder.simpleContainer.setVisibility(View.VISIBLE);
            holder.title.setText(title);
            if (ticket.hasDuplicateError()) {
                holder.details.setText(R.string.ticket_duplicate_carrier_ref_error);
                holder.details.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.info_vector_accent, 0, 0, 0);
                // setCompoundDrawablePadding takes pixels, so 15 is not scaled by screen density.
                holder.details.setCompoundDrawablePadding(15);
            } else {
                holder.details.setText(dateRecorded);
                // Holders are recycled, so clearing the drawable keeps the error icon from staying
                // on a reused row.
                holder.details.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.simpleContainer.setVisibility(View.GONE);
            holder.cardTitle.setText(title);

            // "Sending" appears only while the ticket has events to upload and belongs to an
            // order. Otherwise the recorded date is shown.
            if (ticket.hasEventsToUpload() && ticket.getOrder() != null) {
                holder.cardDetails.setText(R.string.sending_ellipsed);
            } else {
                holder.cardDetails.setText(dateRecorded);
            }

            // duplicate carrier ref error
            if (ticket.getDuplicateError() != null && ticket.getDuplicateError()) {
                // A null getDuplicateError counts as false. The simple-row branch uses
                // hasDuplicateError instead.
                holder.duplicateSection.setVisibility(View.VISIBLE);
            } else {
                holder.duplicateSection.setVisibility(View.GONE);
            }

            // suggested events to review
            List<Event> suggestedEvents = ticket.getSuggestedEvents();
            // getSuggestedEvents must not return null here. With 3 events, the plural form for 3
            // is chosen.
            if (!suggestedEvents.isEmpty()) {
                String suggestedText = Utils2.getQuantityString2(R.plurals.events_to_review_format, suggestedEvents.size());
                holder.cardSuggestedText.setText(suggestedText);
                holder.suggestedSection.setVisibility(View.VISIBLE);
            } else {
                holder.suggestedSection.setVisibility(View.GONE);
            }
        }

        // Set on every bind, so a recycled holder reports the ticket it currently shows.
        holder.itemView.setOnClickListener(v -> onTicketSelected(ticket, v));
    }

    public rx.Observable<FieldTicket> getTicketClicks() {
        // asObservable hides the subject, so callers can subscribe but cannot emit clicks.
        return ticketClicks.asObservable();
    }

    /**
     * Fields other than title may be null for layouts that lack their ids.
     */
    static class GroupedFieldTicketViewHolder extends com.afollestad.sectionedrecyclerview.SectionedViewHolder {

        @Nullable @BindView(R.id.text1) public TextView title;
        @Nullable @BindView(R.id.text2) public TextView details;
        @Nullable @BindView(R.id.card_text1) TextView cardTitle;
        @Nullable @BindView(R.id.card_text2) TextView cardDetails;
        @Nullable @BindView(R.id.duplicate_section) LinearLayout duplicateSection;
        @Nullable @BindView(R.id.suggested_section) LinearLayout suggestedSection;
        @Nullable @BindView(R.id.suggested_text) TextView cardSuggestedText;
        @Nullable @BindView(R.id.duplicate_text) TextView cardDuplicateText;
        @Nullable @BindView(R.id.no_content_subtext) TextView noContentSubText;
        @Nullable @BindView(R.id.cardview) CardView cardView;
        @Nullable @BindView(R.id.simple_container) LinearLayout simpleContainer;
        @Nullable @BindView(R.id.no_content_container) LinearLayout noContentContainer;

        GroupedFieldTicketViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Pairs a header string resource with that section's tickets. The list is kept by reference,
     * not copied.
     */
    public static class TicketSection {
        private int titleRes;
        private List<FieldTicket> tickets;

        public TicketSection(int titleRes, List<FieldTicket> tickets) {
            this.titleRes = titleRes;
            this.tickets = tickets;
        }

        public List<FieldTicket> getTickets() {
            return tickets;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }
}
