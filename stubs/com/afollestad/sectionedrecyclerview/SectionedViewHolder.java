// Replacement for sectioned-recyclerview's SectionedViewHolder, on AndroidX RecyclerView: the view
// holder of a section header or of an item row.
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {
    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}
