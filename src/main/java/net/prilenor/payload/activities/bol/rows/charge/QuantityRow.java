/*
 * Is the editable quantity row of a charge group. The caller supplies a focus listener and a text
 * watcher through createViewWithListeners. createView inflates the input once, restricts it to
 * decimal input, attaches those listeners and wraps it in a required-field validator. The same
 * view is returned on every later call, so the listeners and validator belong to the first view
 * that was built.
 */
package net.prilenor.payload.activities.bol.rows.charge;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Collections;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.adapters.RateListAdapter;
import net.prilenor.payload.activities.bol.rows.BolSection;
import net.prilenor.payload.util.DecimalInputFilter;
import app.common.core.validation.RequiredValidator;
import app.common.core.validation.ValidatedField;

public class QuantityRow extends ChargeRow {
	private View view;
	private View.OnFocusChangeListener focusListener;
	private RateListAdapter.QuantityTextWatcher textWatcher;
	private ValidatedField validator;

	public QuantityRow(String viewId, String label, String value) {
		super(viewId, label, value, null);
	}

	@Override
	public RowType getRowType() {
		return RowType.QUANTITY;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		// The view is built only once and then cached. Listeners passed on later calls are stored,
		// but they are never attached to the cached input.
		if (view == null) {
			BolSection.SectionViewBinder binder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_editable_list_item, inflater, parent);
			binder.setText(R.id.expanded_list_item_label, getLabel());
			// A null value, as RateGroup gives for a new charge, leaves the input empty.
			if(getValue() != null) {
				binder.setText(R.id.expanded_list_item_value, getValue());
			}
			EditText input = (EditText) binder.findTextView(R.id.expanded_list_item_value);
			input.setFilters(new InputFilter[] { new DecimalInputFilter(8, 3) });
			// focusListener is null unless createViewWithListeners set it before this first build.
			input.setOnFocusChangeListener(focusListener);
			// Puts the cursor after any prefilled quantity so that typing adds to it.
			input.setSelection(input.getText().length());
			binder.setViewId(R.id.expanded_list_item_value, getViewId());
			
			// The validator exists only after this step, so getValidator returns null until the
			// view has been created.
			bindInput(input);
			view = binder.getView();
		}
		return view;
	}

	private void bindInput(EditText input) {
		input.addTextChangedListener(textWatcher);
		setValidator(new ValidatedField(input, Collections.singletonList(new RequiredValidator())));
	}

	public ValidatedField getValidator() {
		return validator;
	}

	/**
	 * Stores both listeners before delegating to createView, because createView reads them from
	 * the fields when it first builds the input.
	 */
	public View createViewWithListeners(LayoutInflater inflater, ViewGroup parent, View.OnFocusChangeListener focusListener, RateListAdapter.QuantityTextWatcher textWatcher) {
		this.focusListener = focusListener;
		this.textWatcher = textWatcher;
		return createView(inflater, parent);
	}

	public void setValidator(ValidatedField validator) {
		this.validator = validator;
	}
}
