/*
 * Lets the user type a vehicle number and returns it as the "vehicleNumber" extra with RESULT_OK.
 * onCreate fills the field from the "search_string" extra in upper case, shows the "title" extra
 * as the label and forces capitals on later input. A text watcher and the options menu both call
 * updateDoneVisibility, so the done action shows only while the field is not empty. Leaving
 * through the home button finishes without setting a result.
 */
package net.prilenor.payload.activities.vehiclepicker.vehiclemanualentry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;

public class VehicleManualEntryActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.vehicle_number_text) EditText mEditVehicleNumber;
    @BindView(R.id.vehicle_number_label) TextView mLabel;
    private MenuItem doneMenuItem;

    private void updateDoneVisibility() {
        // The watcher fires on the initial setText in onCreate, before onCreateOptionsMenu has
        // created the item, so a null item is skipped here and onCreateOptionsMenu applies the
        // state once the item exists.
        if (doneMenuItem == null) {
            return;
        }
        boolean isVisible = mEditVehicleNumber.getText().length() != 0;
        doneMenuItem.setVisible(isVisible);
    }

    private void returnVehicleNumber() {
        Intent data = new Intent();
        data.putExtra("vehicleNumber", mEditVehicleNumber.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_manual_entry);
        ButterKnife.bind(this);

        setupToolbar(mToolBar, "Enter Vehicle Number");

        mEditVehicleNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                updateDoneVisibility();
            }
        });
        Intent intent = getIntent();
        String existingText = intent.getStringExtra("search_string");
        String title = intent.getStringExtra("title");
        mLabel.setText(title);
        // The text is upper-cased by hand because the AllCaps filter is installed afterwards and
        // only applies to later edits; the cursor is then placed at the end.
        mEditVehicleNumber.setText(existingText.toUpperCase());
        mEditVehicleNumber.setSelection(existingText.length());
        mEditVehicleNumber.setFilters(new InputFilter[] {
                new InputFilter.AllCaps()
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the value onOptionsItemSelected matches to return the number.
        doneMenuItem = menu.add(Menu.NONE, 2, Menu.NONE, R.string.done);
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        updateDoneVisibility();
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2: // done
                returnVehicleNumber();
                break;
            case android.R.id.home:
                // Finishes without setResult, so the caller gets the default cancelled result.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar(Toolbar toolbar, String title) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            }
        }
    }
}
