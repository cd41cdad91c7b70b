/*
 * Manages a vertical list of ClearableField rows under an add button, keeping the fields list and
 * the list container's children in step as rows are added or cleared. Pressing the add button
 * creates a row and hands it to the optional new-field listener; addField does the same for code
 * but skips that callback. Each row's clear button is rebound to remove the row, and getValues
 * gathers the rows' non-null typed values.
 */
package net.prilenor.payload.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import net.prilenor.payload.R;

public class FieldListManager<T> extends LinearLayout {
    public List<ClearableField<T>> fields;

    @BindView(R.id.manager_container)
    LinearLayout mContainer;

    @BindView(R.id.list_container)
    LinearLayout mListContainer;

    @BindView(R.id.add_new_button)
    AddButton mAddButton;

    private View.OnClickListener onNewFieldListener = null;

    public FieldListManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.field_list_manager_layout, this);
        ButterKnife.bind(this);
        fields = new LinkedList<>();

        if (attrs != null) {
            // Reads an unprefixed addButtonLabel attribute as its raw string; an empty or absent
            // value keeps the layout's label.
            String attr = attrs.getAttributeValue(null, "addButtonLabel");
            if (attr != null && !attr.isEmpty()) {
                this.setAddButtonText(attr);
            }
        }

        mAddButton.setOnClickListener((view) -> {
            this.addNewField(context, view);
        });
    }

    private void removeFieldOnClick(ClearableField field, View view) {
        this.fields.remove(field);
        mListContainer.removeView(field);
    }

    private void removeFieldOnButton(ClearableField field, View view) {
        this.fields.remove(field);
        mListContainer.removeView(field);
    }

    private void addNewField(Context context, View view) {
        ClearableField field = new ClearableField<T>(context);
        // Replacing ClearableField's default clear action means the clear button removes the row
        // instead of emptying it.
        field.setClearListener((remView) -> {
            removeFieldOnButton(field, remView);
        });
        this.fields.add(field);
        mListContainer.addView(field);

        if (onNewFieldListener != null) {
            // The new field itself is passed to the listener as the View argument.
            onNewFieldListener.onClick(field);
        }
    }

    public ClearableField<T> addField(Context context) {
        ClearableField<T> field = new ClearableField<T>(context);
        field.setClearListener((remView) -> {
            removeFieldOnClick(field, remView);
        });
        this.fields.add(field);
        mListContainer.addView(field);
        return field;
    }

    public void setOnNewFieldListener(OnClickListener listener) {
        this.onNewFieldListener = listener;
    }

    /**
     * Throws NoSuchElementException when no field matches; a null argument fails when it is
     * unboxed for the comparison.
     */
    public ClearableField<T> findFieldByHash(Integer hashCode) {
        return fields.stream().filter((field) -> field.hashCode() == hashCode).findFirst().get();
    }

    /**
     * Keeps insertion order and skips nulls, so fields holding a, null and b give [a, b].
     */
    public List<T> getValues() {
        return fields.stream()
                .map((field) -> field.getValue())
                .filter((value) -> value != null)
                .collect(Collectors.toList());
    }

    /**
     * Only the list is updated; the view stays in the container but no longer counts in getValues.
     */
    public void removeField(ClearableField<T> field) {
        fields.remove(field);
    }

    public void setAddButtonText(CharSequence text) {
        mAddButton.setText(text);
    }
}
