/*
 * Defines the contract each BOL screen section fulfils and the building blocks its rows use. A
 * section exposes its rows, an optional click listener, a group view id, an expanded flag and a
 * title. Each row is a SectionItem that carries its resolved view id and builds its own view
 * through SectionViewBinder. Binder setters look children up by their layout id, so rows set their
 * view id last.
 */
package net.prilenor.payload.activities.bol.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;

public interface BolSection {

    public List<SectionItem> getItems();

    /**
     * Sections in this package return null when they offer no action.
     */
    public View.OnClickListener getClickListener();

    public int getGroupId();

    public boolean isExpanded();

    public String getTitle();

    /**
     * Wraps one inflated row layout; every setter looks up the child by its layout id on each
     * call.
     */
    public static class SectionViewBinder {
        private final View view;

        public SectionViewBinder (int layoutResource, LayoutInflater layoutInflater, ViewGroup parent) {
            // attachToRoot is false, so the caller must add getView() to the parent itself; the
            // parent only supplies layout parameters.
            view = layoutInflater.inflate(layoutResource, parent, false);
        }

        public TextView findTextView(int resourceId) {
            return view.findViewById(resourceId);
        }

        public View getView() {
            return view;
        }

        /**
         * Casts the child, so the id must belong to a CompoundButton or a ClassCastException
         * follows.
         */
        public void setChecked(int resourceId, boolean value) {
            ((CompoundButton) view.findViewById(resourceId)).setChecked(value);
        }

        /**
         * After this call the child no longer has resourceId, so later setters using that id find
         * nothing; call it last.
         */
        public void setViewId(int resourceId, int value) {
            view.findViewById(resourceId).setId(value);
        }

        public void setOnCheckedChangeListener(int resourceId, CompoundButton.OnCheckedChangeListener value) {
            ((CompoundButton) view.findViewById(resourceId)).setOnCheckedChangeListener(value);
        }

        public void setOnClickListener(int resourceId, View.OnClickListener value) {
            view.findViewById(resourceId).setOnClickListener(value);
        }

        public void setText(int resourceId, String value) {
            ((TextView) view.findViewById(resourceId)).setText(value);
        }
    }

    public static abstract class SectionItem {

        private View.OnClickListener clickListener;
        /**
         * Returned by getViewId; it is 0 when the name matches no id resource.
         */
        private int groupId;

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public int getViewId() {
            return groupId;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setViewIdName(String viewIdName) {
            // No Context is passed in; the name is resolved through the context that PayLoadApp's
            // API returns.
            Context context = PayLoadApp.getApi().getContext();
            this.groupId = context.getResources().getIdentifier(viewIdName, "id", context.getPackageName());
        }

        protected SectionItem(String viewIdName, View.OnClickListener clickListener) {
            setClickListener(clickListener);
            setViewIdName(viewIdName);
        }

        public abstract View createView(LayoutInflater inflater, ViewGroup parent);
    }
}
