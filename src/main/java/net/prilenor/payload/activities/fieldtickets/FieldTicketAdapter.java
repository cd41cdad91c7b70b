/*
 * Supplies a RecyclerView with Event rows, each drawn by a TimelineItemView. setEvents replaces
 * the whole list and redraws. removeEvent drops one event, deletes it through Event.delete and
 * animates only that row. Each view created here is given the listener the adapter holds at
 * creation time.
 */
package net.prilenor.payload.activities.fieldtickets;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.custom.TimelineItemView;
import net.prilenor.payload.data.gen.Event;

public class FieldTicketAdapter extends RecyclerView.Adapter<FieldTicketAdapter.TicketViewHolder> {

    /**
     * The adapter owns this list. setEvents copies into it rather than keeping the caller's list,
     * so later changes to the caller's list do not reach the rows.
     */
    List<Event> events = new ArrayList<>();
    private FieldTicketAdapter.TicketListener listener;

    public void setEvents(List<Event> newEvents) {
        events.clear();
        events.addAll(newEvents);
        notifyDataSetChanged();
    }

    /**
     * The event must be in the list, since indexOf matches by equals and yields -1 otherwise,
     * which makes remove throw. The position is read before removal so notifyItemRemoved points at
     * the row that was shown.
     */
    public void removeEvent(Event event) {
        int position = events.indexOf(event);
        events.remove(position);
        event.delete();
        notifyItemRemoved(position);
    }


    public static class TicketViewHolder extends RecyclerView.ViewHolder {
        TimelineItemView view;

        public TicketViewHolder(TimelineItemView itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public FieldTicketAdapter.TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimelineItemView view = new TimelineItemView(parent.getContext());
        view.setListener(this.listener);

        return new TicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FieldTicketAdapter.TicketViewHolder holder, int position) {
        Event event = events.get(position);
        holder.view.bindSuggested(event);
        // The first row has its top margin hidden so the list starts flush with its container.
        if (position == 0) {
            holder.view.hideTopMargin();
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Has no methods. It only types the listener handed to each TimelineItemView.
     */
    public interface TicketListener {

    }
}
