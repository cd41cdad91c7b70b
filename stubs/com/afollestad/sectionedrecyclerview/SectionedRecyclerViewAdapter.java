// Replacement for sectioned-recyclerview's SectionedRecyclerViewAdapter, on AndroidX RecyclerView:
// lays the sections out as a header (view type VIEW_TYPE_HEADER) followed by its item rows
// (VIEW_TYPE_ITEM). A section without items shows no header; footers are not shown.
package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int items = getItemCount(section);
            if (items > 0) {
                count += items + 1;
            }
        }
        return count;
    }

    /** Returns {section, relative position}, the relative position being -1 for the header. */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int items = getItemCount(section);
            if (items > 0) {
                if (position <= start + items) {
                    return new int[] {section, position - start - 1};
                }
                start += items + 1;
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0], true);
        } else {
            onBindViewHolder(holder, at[0], at[1], position);
        }
    }
}
