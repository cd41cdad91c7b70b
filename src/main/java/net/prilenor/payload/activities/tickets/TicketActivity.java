/*
 * Shows the driver's field tickets in a list that the presenter fills through showTickets. Each
 * resume reloads the list, a swipe downloads from the server first, and every change of the search
 * text queries again. The start-ticket button opens StartNewTicketActivity for a result. On
 * success, the returned ticket opens in FieldTicketActivity, just as a tapped row does. The
 * presenter must be injected and attached in onCreate before any of these calls, because they all
 * go through it.
 */
package net.prilenor.payload.activities.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.core.BaseNavigationActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.FieldTicket;

/**
 * The tickets tab: the driver's field tickets, a search over them, and a ticket started without
 * an order.
 */
public class TicketActivity extends BaseNavigationActivity
        implements TicketView, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Package-private so TicketActivity_MembersInjector can assign it.
     */
    TicketPresenter presenter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View noContentContainer;
    /**
     * One adapter for the activity's whole life; only its list is replaced.
     */
    private final TicketAdapter adapter = new TicketAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills presenter, so it has to come before attachView, which would otherwise
        // fail on a null field.
        PayLoadApp.getApi().injectTicket(this);
        presenter.attachView(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tickets);
        setSupportActionBar(toolbar);

        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        noContentContainer = findViewById(R.id.no_content_container);
        ((SearchView) findViewById(R.id.search_tickets_text_input)).setOnQueryTextListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.start_ticket_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, StartNewTicketActivity.class);
            intent.putExtra("extra_data_mode", StartNewTicketActivity.Mode.START_TICKET);
            // 326 is the request code that onActivityResult checks for.
            startActivityForResult(intent, 326);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ticket_activity;
    }

    @Override
    public int getMenuResId() {
        return R.id.navigation_tickets;
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectNavigationItem(R.id.navigation_tickets);
        // Reloaded on every resume, so tickets changed on another screen appear on return.
        presenter.loadTickets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for that request that carries data is handled; a cancelled
        // start leaves the list as it is.
        if (requestCode == 326 && resultCode == RESULT_OK && data != null) {
            // A missing ticket id extra reads as 0, and the order id is passed as 0 because the
            // ticket was started from this screen.
            openTicket(data.getLongExtra("extra_data_ticket_id", 0L), 0L);
        }
    }

    @Override
    public void showTickets(List<FieldTicket> tickets) {
        // Stops the spinner that a pull-to-refresh started; this does nothing when no spinner is
        // showing.
        swipeRefreshLayout.setRefreshing(false);
        // An empty list shows the no-content view.
        noContentContainer.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setTickets(tickets);
    }

    @Override
    public void onRefresh() {
        presenter.refreshTickets();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true in both callbacks marks the query event as handled.
        presenter.searchTickets(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke runs a search, and clearing the text brings back the full list through
        // the presenter.
        presenter.searchTickets(newText);
        return true;
    }

    private void openTicket(long ticketId, long orderId) {
        Intent intent = new Intent(this, FieldTicketActivity.class);
        intent.putExtra("ticket id intent key", ticketId);
        intent.putExtra("order id intent key", orderId);
        startActivity(intent);
    }

    /**
     * A non-static inner class, so rows can call getString and openTicket on the activity.
     */
    private class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {
        private List<FieldTicket> tickets = new ArrayList<>();

        void setTickets(List<FieldTicket> tickets) {
            // Keeps the caller's list rather than a copy, and notifyDataSetChanged rebinds every
            // row.
            this.tickets = tickets;
            notifyDataSetChanged();
        }

        @Override
        public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TicketViewHolder holder, int position) {
            FieldTicket ticket = tickets.get(position);
            holder.title.setText(getString(R.string.ticket_number_format, ticket.getTicketNumber()));
            // A ticket is in progress when it has an event but no stop event, so one with no
            // events at all counts as closed.
            boolean inProgress = ticket.hasEvent() && !ticket.hasStopEvent();
            // The duplicate-reference error takes precedence over both states, so an in-progress
            // ticket with that error shows only the error.
            holder.subtitle.setText(ticket.hasDuplicateError() ? getString(R.string.ticket_duplicate_carrier_ref_error)
                    : getString(inProgress ? R.string.in_progress_ticket : R.string.closed_ticket));
            // The listener is set on every bind because a recycled holder would otherwise open the
            // ticket it showed before.
            holder.itemView.setOnClickListener(v -> openTicket(ticket.getId(), ticket.getOrderId()));
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }

        /**
         * Looks up the two text views once per inflated row instead of on each bind.
         */
        class TicketViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView subtitle;

            TicketViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.ticket_title);
                subtitle = itemView.findViewById(R.id.ticket_subtitle);
            }
        }
    }
}
