/*
 * Collects a manual rate, made of a required description, a required decimal amount and a unit
 * from a spinner, and returns it to the caller as JSON. onCreate reads an optional existing rate
 * and a section id from the launching intent and binds the views. It then fills each row's label,
 * hint and validator, and prefills the fields when a rate was passed in. Pressing done checks the
 * registered fields. Only when all of them pass does it build a RateDraft, put it and the same
 * section id into the result intent, record the action and finish.
 */
package net.prilenor.payload.activities.ratepicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.core.validation.RequiredValidator;
import app.common.core.validation.ValidatedField;

import app.analytics.ActionTracker;
import app.analytics.ActionTracker.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.RateDraft;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.util.Defaults.MeasureUnit;
import net.prilenor.payload.util.Utils2;

public class ManualRateActivity extends BaseLockoutActivity {

  TextView descriptionLabel;
  EditText descriptionValue;
  TextView amountLabel;
  EditText amountValue;
  TextView unitLabel;
  Spinner unitSpinner;
  /**
   * Rate passed in for editing, or null when the intent carried none; only populateFields reads
   * it.
   */
  RateDraft manualRate;
  /**
   * Section id from the launching intent, -1 when absent; it is handed back unchanged in the
   * result.
   */
  int sectionId;
  /**
   * Filled by the description and amount row initialisers; the unit spinner adds no entry here.
   */
  List<ValidatedField> validatedFields = new ArrayList<>();

  @BindView(R.id.toolbar)
  Toolbar mToolBar;

  @BindView(R.id.done_button)
  TextView mDone;

  @BindView(R.id.description_layout)
  LinearLayout mDescriptionLayout;

  @BindView(R.id.amount_layout)
  LinearLayout mAmountLayout;

  @BindView(R.id.unit_layout)
  LinearLayout mUnitLayout;

  private void initAmountRow() {
    // Each lookup is scoped to its own row container, because rows reuse the same inner ids.
    amountValue = mAmountLayout.findViewById(R.id.decimal_text_value);
    amountValue.setHint(R.string.required_hint);
    validatedFields.add(new ValidatedField(amountValue, Collections.singletonList(new RequiredValidator())));

    amountLabel = mAmountLayout.findViewById(R.id.decimal_text_label);
    amountLabel.setText(R.string.add_manual_amount);
  }

  private void initDescriptionRow() {
    descriptionValue = mDescriptionLayout.findViewById(R.id.editable_line_item_value);
    descriptionValue.setHint(R.string.required_hint);
    validatedFields.add(new ValidatedField(descriptionValue, Collections.singletonList(new RequiredValidator())));

    descriptionLabel = mDescriptionLayout.findViewById(R.id.editable_line_item_label);
    descriptionLabel.setText(R.string.add_manual_description);
  }

  private void initUnitRow() {
    // The unit row uses the same child ids as the description row, and here the value id resolves
    // to a Spinner, so the lookup must stay inside mUnitLayout.
    unitSpinner = mUnitLayout.findViewById(R.id.editable_line_item_value);
    unitSpinner.setAdapter(createUnitAdapter());

    unitLabel = mUnitLayout.findViewById(R.id.editable_line_item_label);
    unitLabel.setText(R.string.add_manual_unit);
  }

  private void initViews() {
    initDescriptionRow();
    initAmountRow();
    initUnitRow();
  }

  private void onDoneClicked(View view) {
    // allMatch stops at the first failing field, so fields after it are not checked on this press;
    // with an empty list it would pass.
    if(validatedFields.stream().allMatch(ValidatedField::isValid)){
      var description = descriptionValue.getText().toString();
      var amount = Utils2.parseDoubleOrNull(amountValue.getText().toString());
      // The cast matches what createUnitAdapter put in the adapter, which holds only MeasureUnit
      // values.
      var unit = (MeasureUnit) unitSpinner.getSelectedItem();
      var rate = new RateDraft(description, amount, unit);

      Intent data = new Intent();
      // "manualRateData" is the same key onCreate reads a draft from, so this JSON can be passed
      // back in later to edit the rate.
      data.putExtra("manualRateData", rate.toJson());
      data.putExtra("sectionId", sectionId);

      setResult(RESULT_OK, data);
      ActionTracker.dispatch(Action.ADD_MANUAL_RATE, rate);
      finish();
    }
  }

  private ArrayAdapter<MeasureUnit> createUnitAdapter() {
    var adapter = new ArrayAdapter<MeasureUnit>(this, android.R.layout.simple_spinner_item) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only the closed spinner view is changed: top padding becomes 6dp, left becomes 0, right
        // and bottom are kept; dropdown rows keep their default padding.
        view.setPadding(0, Utils2.dpToPx(6), view.getPaddingRight(), view.getPaddingBottom());
        return view;
      }
    };
    // Units are added in declaration order, so a unit's ordinal equals its spinner position, which
    // populateFields relies on.
    adapter.addAll(MeasureUnit.values());
    return adapter;
  }

  @SuppressLint("SetTextI18n")
  private void populateFields() {
    if(manualRate != null){
      descriptionValue.setText(manualRate.getDescription());
      amountValue.setText(manualRate.getAmount().toString());
      unitSpinner.setSelection(manualRate.getUnit().ordinal());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent extras = getIntent();
    sectionId = extras.getIntExtra("sectionId", -1);
    // No extra means a new rate; a present string is parsed by the RateDraft(String) constructor.
    manualRate =
        Optional.ofNullable(extras.getStringExtra("manualRateData"))
        .map(RateDraft::new)
        .orElse(null)
    ;

    setContentView(R.layout.add_manual_rate_activity);
    // Binding must follow setContentView so the annotated row layouts exist, and initViews reads
    // those fields.
    ButterKnife.bind(this);

    setupToolbar(mToolBar, getApplicationContext().getString(R.string.add_manual_charge));
    mDone.setOnClickListener(this::onDoneClicked);

    initViews();
    // Prefill runs last because it needs the row views and the unit adapter that initViews sets
    // up.
    populateFields();
  }
}
