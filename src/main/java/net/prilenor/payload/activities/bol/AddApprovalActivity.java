/*
 * Collects a name and an email for a new approver user, validates both, saves the record and
 * returns its id to the calling activity. onCreate binds the views, reads the approver type and
 * client company id from the launching intent, then sets up the input filters and validators. A
 * click on the add button runs submitApproval, which needs those validators to exist already. On
 * success the id goes back under "newApproverUserId" with RESULT_OK and the screen closes; on
 * failure it stays open.
 */
package net.prilenor.payload.activities.bol;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.ActionTracker;
import app.common.core.validation.EmailFormatValidator;
import app.common.core.validation.RequiredValidator;
import app.common.core.validation.ValidatedField;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.data.abstracts.ApproverUserAbstract;
import net.prilenor.payload.data.gen.ApproverUser;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.LetterOnlyInputFilter;
import net.prilenor.payload.util.Utils2;
import net.prilenor.payload.util.WhitespaceFilter;

/**
 * a {@link BaseLockoutActivity} that collects the name and email of a new approver user.
 */
public class AddApprovalActivity extends BaseLockoutActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.email_text)
    EditText mEmailField;

    @BindView(R.id.name_text)
    EditText mNameField;

    @BindView(R.id.add_button)
    TextView mAddButton;

    /**
     * Read from the "approverUserType" extra; it decides whether the saved user gets the client
     * company id.
     */
    String approverUserType;
    Long clientCompanyId;

    private ValidatedField emailValidator;
    private ValidatedField nameValidator;

    /**
     * Trims first so validation and the saved values both see the same trimmed text.
     */
    private void submitApproval() {
        Utils2.trimText(mEmailField);
        Utils2.trimText(mNameField);

        // Both validators are called before the check, so the email is validated even when the
        // name already failed.
        boolean nameValid = nameValidator.validate();
        boolean emailValidation = emailValidator.validate();
        String name = mNameField.getText().toString().trim();
        String email = mEmailField.getText().toString().trim();

        if (nameValid && emailValidation) {

            long newApproverUserId;

            {
                // A "receiver" is saved with no company id; any other type is tied to
                // clientCompanyId, which is Defaults.ZERO when the intent omitted it.
                ApproverUser au = new ApproverUser(null, name, email, approverUserType, new Date(), !approverUserType.equals("receiver") ? clientCompanyId : null);
                // The id returned by updateOrInsert is the one handed back to the caller.
                newApproverUserId = ApproverUserAbstract.updateOrInsert(au);
            }

            Intent intent = new Intent();
            intent.putExtra("newApproverUserId", newApproverUserId);
            setResult(RESULT_OK, intent);
            ActionTracker.dispatch(ActionTracker.Action.CREATE_APPROVER, name, email);
            finish();
        }
    }

    private void onAddClicked(View view) {
        submitApproval();
    }

    private void setUpValidation() {
        nameValidator = new ValidatedField(
                mNameField,
                Collections.singletonList(
                        new RequiredValidator()
                )
        );

        emailValidator = new ValidatedField(
                mEmailField,
                Arrays.asList(
                        new RequiredValidator(),
                        new EmailFormatValidator()
                )
        );

        // setFilters replaces any filters the layout set, so the name field keeps only the letter
        // filter.
        final InputFilter[] nameFilter = new InputFilter[]{new LetterOnlyInputFilter()};
        mNameField.setFilters(nameFilter);

        final InputFilter[] emailFilter = new InputFilter[]{new WhitespaceFilter()};
        mEmailField.setFilters(emailFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_approver_user_activity);
        ButterKnife.bind(this);
        String title = getString(R.string.add_new_approver_user_title);
        setupToolbar(mToolBar, title);
        approverUserType = getIntent().getStringExtra("approverUserType");
        clientCompanyId = getIntent().getLongExtra("clientCompanyId", Defaults.ZERO);
        mAddButton.setOnClickListener(this::onAddClicked);
        // Must run after ButterKnife.bind, because it wraps the bound EditText fields.
        setUpValidation();
    }
}
