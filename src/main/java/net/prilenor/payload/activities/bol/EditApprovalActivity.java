/*
 * Edits and saves the approval for one field ticket. onCreate loads the ticket by the id in the
 * intent, builds a row for each non-tax line item, and fills the fields from the ticket's existing
 * approval or a new one. The approver and the signature come back from two child screens through
 * onActivityResult, told apart by request codes 268 and 269. saveApproval goes ahead only when
 * both are set: it copies the inputs into the approval, stores it, links it to the ticket and
 * calls the uploader. If the screen closes before an approval date is set, onPause deletes the
 * captured signature document.
 */
package net.prilenor.payload.activities.bol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.core.validation.CustomValidator;
import app.common.core.validation.RequiredValidator;
import app.common.core.validation.ValidatedField;
import app.analytics.ActionTracker;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.rows.LineItemRow;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.data.abstracts.ApproverUserAbstract;
import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketApprovalAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketLineItemAbstract;
import net.prilenor.payload.data.gen.ApproverUser;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketApproval;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.Utils2;
import net.prilenor.payload.util.ImageFiles;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.NumberFormatter;

public class EditApprovalActivity extends BaseLockoutActivity {
    private static final String TAG = EditApprovalActivity.class.getName();

    @BindView(R.id.toolbar)                     Toolbar mToolBar;
    @BindView(R.id.approve_button)              TextView mApproveButton;

    @BindView(R.id.approver_layout)             LinearLayout mApproverLayout;
    @BindView(R.id.email_layout)                LinearLayout mEmailLayout;
    @BindView(R.id.department_layout)           LinearLayout mDepartmentLayout;
    @BindView(R.id.gl_coding_layout)            LinearLayout mGlcodingLayout;
    @BindView(R.id.afe_layout)                  LinearLayout mAfeLayout;
    @BindView(R.id.cost_center_layout)          LinearLayout mCostCenterLayout;
    @BindView(R.id.po_number_layout)            LinearLayout mPoNumberLayout;
    @BindView(R.id.wo_number_layout)            LinearLayout mWoNumberLayout;
    @BindView(R.id.grant_number_layout)         LinearLayout mGrantNumberLayout;
    @BindView(R.id.signature_layout)            LinearLayout mSignatureLayout;
    @BindView(R.id.subtotal_layout)             LinearLayout mSubtotalLayout;

    //Subtotal
    TextView subtotalLabel, subtotalValueView;

    //Approver
    TextView approverLabel, approverButton;

    //Email
    TextView emailLabel, emailValue;

    //Department
    TextView departmentLabel;
    EditText departmentInput;

    //GL Coding
    TextView glCodingLabel;
    EditText glCodingInput;

    //AFE
    TextView afeLabel;
    EditText afeInput;

    //Cost Center
    TextView  costCenterLabel;
    EditText costCenterInput;

    //PO Number
    TextView poNumberLabel;
    EditText poNumberInput;

    //WO Number
    TextView woNumberLabel;
    EditText woNumberInput;

    //Grant Number
    TextView grantNumberLabel;
    EditText grantNumberInput;

    //Signature
    TextView signatureLabel, signatureButton;

    //Subtotal
    private Double subtotal;

    /**
     * Read from the intent in onCreate. It is Defaults.ZERO when the extra is missing.
     */
    private long ticketId;
    /**
     * Loaded in onCreate; saveApproval writes the stored approval's id back into it and saves it.
     */
    private FieldTicket fieldTicket;
    /**
     * Either the ticket's existing approval or a new one, and every edit made here goes into it.
     * Its approved date is set only in saveApproval, and onPause reads that date to decide whether
     * to keep the signature.
     */
    private FieldTicketApproval approval;
    /**
     * Set from the first id the picker returns; only its name and email reach the screen.
     */
    private ApproverUser approverUser;
    LinearLayout chargesContainer;
    /**
     * One row per non-tax line item of the ticket, used for display only; saveApproval never reads
     * them.
     */
    List<LineItemRow> chargeItems;
    /**
     * The signature document. Both null and Defaults.ZERO mean no signature has been captured.
     */
    private Long documentId;

    /**
     * Built in initValidators once the buttons exist.
     */
    private ValidatedField approverValidator, signatureValidator;

    private void onApproveClicked(View v) { saveApproval(); }

    private void onApproverClicked(View v) { openApproverPicker(); }

    private void onSignatureClicked(View v) { openSignatureCapture(); }

    /**
     * Each charge row gets 20dp of padding on the left and right and is followed by a separator,
     * so n rows add 2n children to chargesContainer.
     */
    private void addLineItemViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        for(LineItemRow row : chargeItems) {
            LinearLayout chargeRow = (LinearLayout)row.createView(inflater, chargesContainer);
            chargeRow.setPadding(Utils2.dpToPx(20), 0, Utils2.dpToPx(20), 0);
            chargesContainer.addView(chargeRow);
            chargesContainer.addView(inflater.inflate(R.layout.line_separator, null));
        }

    }

    /**
     * Must run after bindViews, because both validators wrap buttons that bindViews looks up. The
     * approver check needs text on the approver button, and the signature check delegates to
     * isDocumentSet.
     */
    private void initValidators() {
        approverValidator = new ValidatedField(approverButton, Collections.singletonList(new RequiredValidator()));
        signatureValidator = new ValidatedField(signatureButton, Collections.singletonList(new CustomValidator(this::isDocumentSet)));
    }
    
    /**
     * A signature counts only when the document id is present and is not the ZERO placeholder.
     */
    private boolean isDocumentSet() {
        return documentId != null && !documentId.equals(Defaults.ZERO);
    }

    /**
     * approval is always assigned in onCreate before this call, and the subtotal is shown only
     * inside the check. The signature is not filled in here; bindViews sets its hint.
     */
    protected void populateFields(){
        if(null != approval) {
            subtotalValueView.setText(NumberFormatter.formatDollars(subtotal));
            approverButton.setText(approval.getApproverName());
            emailValue.setText(approval.getApproverEmail());
            departmentInput.setText(approval.getDepartment());
            glCodingInput.setText(approval.getGlCoding());
            afeInput.setText(approval.getAfe());
            costCenterInput.setText(approval.getCostCenter());
            poNumberInput.setText(approval.getPoNumber());
            woNumberInput.setText(approval.getWoNumber());
            grantNumberInput.setText(approval.getGrantNumber());
        }
    }

    protected void saveApproval() {
        // Both results are computed before the test so that the signature validation still runs
        // when the approver check fails, which a short-circuit && would skip.
        boolean approverValid = approverValidator.validate();
        boolean signatureValid = signatureValidator.validate();

        if(approverValid && signatureValid) {
            approval.setSubtotal(subtotal);
            // Blank text is saved as null. For example, an empty department clears the field,
            // while "Ops" is stored as typed.
            approval.setApproverName(approverButton.getText().toString().equals("")? null : approverButton.getText().toString());
            approval.setApproverEmail(emailValue.getText().toString().equals("")? null : emailValue.getText().toString());
            approval.setDepartment(departmentInput.getText().toString().equals("")? null : departmentInput.getText().toString());
            approval.setGlCoding(glCodingInput.getText().toString().equals("")? null : glCodingInput.getText().toString());
            approval.setAfe(afeInput.getText().toString().equals("")? null : afeInput.getText().toString());
            approval.setCostCenter(costCenterInput.getText().toString().equals("")? null : costCenterInput.getText().toString());
            approval.setPoNumber(poNumberInput.getText().toString().equals("")? null : poNumberInput.getText().toString());
            approval.setWoNumber(woNumberInput.getText().toString().equals("")? null : woNumberInput.getText().toString());
            approval.setGrantNumber(grantNumberInput.getText().toString().equals("")? null : grantNumberInput.getText().toString());
            // This date marks the approval as done, which stops onPause from deleting the
            // signature.
            approval.setApprovedDate(new Date());

            // documentId is non-null here, because signature validation passes only when
            // isDocumentSet holds.
            ImageFiles.migrateToFiles(DocumentAbstract.load(documentId).getFile().getName());

            // updateOrInsert returns the approval's id, and the ticket stores it as its link. The
            // ticket is flagged as updated before it is saved, and the uploader is called only
            // after both records are written.
            long approvalId = FieldTicketApprovalAbstract.updateOrInsert(approval);
            fieldTicket.setFieldTicketApprovalId(approvalId);
            fieldTicket.setHasUpdate();
            FieldTicketAbstract.updateFieldTicket(fieldTicket);

            DataUploader.uploadPending();

            // Tells the calling screen that the approval was saved.
            setResult(RESULT_OK);

            ActionTracker.dispatch(ActionTracker.Action.BOL_APPROVE, approval);
            this.finish();
        }else{
            // Nothing is saved; the failed validators have already run, and the dialog only
            // explains why.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.missing_required_fields_dialog_title)
                    .setMessage(R.string.missing_required_fields_dialog_message)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
        }
    }

    /**
     * Sends the client company id from the ticket's order and the approve workflow to the picker;
     * the reply is matched by request code 268.
     */
    protected void openApproverPicker() {
        Intent intent = new Intent(this, SelectApproverUserActivity.class);
        intent.putExtra("approveBol", new String[]{"client"});
        intent.putExtra("BOL_APPROVER_USER_SELECT_WORKFLOW", Defaults.ApprovalAction.APPROVE);
        intent.putExtra("clientCompanyId", fieldTicket.getOrder().getClientCompanyId());
        startActivityForResult(intent, 268);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected id is used, and an empty list leaves the current approver
        // unchanged. Clearing the error removes any mark left by an earlier failed validation.
        if(RESULT_OK == resultCode && 268 == requestCode && data.getIntegerArrayListExtra("selectedApproverUserIds").size() > 0){
            approverUser = ApproverUserAbstract.load(data.getIntegerArrayListExtra("selectedApproverUserIds").get(0).intValue());
            approverButton.setText(approverUser.getName());
            approverButton.setError(null);
            emailValue.setText(approverUser.getEmail());
        }

        // Request code 269 is the signature capture. A missing documentId extra yields ZERO,
        // which isDocumentSet treats as unsigned.
        if(RESULT_OK == resultCode && 269 == requestCode){
            documentId = data.getLongExtra("documentId", Defaults.ZERO);
            // approval needs the id as well, because openSignatureCapture reads it from approval.
            approval.setDocumentId(documentId);
            signatureButton.setText(getString(R.string.view_existing_signature));
            signatureButton.setError(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_of_lading_edit_approval_activity);
        ButterKnife.bind(this);

        chargesContainer = findViewById(R.id.charges_container);

        Intent intent = getIntent();
        // The ticket id extra falls back to Defaults.ZERO. The assignment inside the call also
        // stores it in ticketId for the line-item query below.
        fieldTicket = FieldTicketAbstract.loadWithLocal(ticketId = intent.getLongExtra("ticket id intent key", Defaults.ZERO));
        subtotal = FieldTicketApprovalAbstract.calculateSubtotal(fieldTicket.getId());
        chargeItems = FieldTicketLineItemAbstract.loadAllNonDestroyedFieldTicketLineItems(ticketId)
                .stream()
                .filter(fieldTicketLineItem -> !fieldTicketLineItem.isTax())
                .map(fieldTicketLineItem -> new LineItemRow("bol_charges_item", fieldTicketLineItem))
                .collect(Collectors.toList());

        // An id passed in the intent overrides the one saved in state. On a fresh start with no id
        // in the intent, documentId stays null.
        long intentDocumentId = getIntent().getLongExtra("documentId", Defaults.ZERO);
        if(savedInstanceState != null){
            documentId = savedInstanceState.getLong(getString(R.string.signature));
        }
        if(intentDocumentId != Defaults.ZERO){
            documentId = intentDocumentId;
        }

        // Must come before bindViews, which reads the approval's document id to pick the signature
        // hint.
        approval = (null == fieldTicket.getFieldTicketApproval()) ? new FieldTicketApproval() : fieldTicket.getFieldTicketApproval();
        approval.setDocumentId(documentId);

        // bindViews must run before the listeners, populateFields and initValidators, because all
        // of them use the views it looks up.
        bindViews();
        setupToolbar(mToolBar, getApplicationContext().getString(R.string.summary));

        mApproveButton.setOnClickListener(this::onApproveClicked);
        approverButton.setOnClickListener(this::onApproverClicked);
        signatureButton.setOnClickListener(this::onSignatureClicked);

        populateFields();
        initValidators();
        addLineItemViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cleanup runs only when the screen is closing for good with a signature captured but
        // never approved, so the abandoned image file and its record are removed. After
        // saveApproval the approved date is set and both are kept. If the file delete fails, that
        // is only logged, and the record is deleted anyway.
        if (isFinishing() && this.documentId != null && approval.getApprovedDate() == null) {
            Document document = DocumentAbstract.load(documentId);
            boolean deleted = document.getFile().delete();
            document.delete();
            if (!deleted) {
                Logger.verbose(TAG, "Signature Image file could not be deleted: " + document.getFile().getName());
            }
        }
    }

    /**
     * Android calls this after onCreate, so the saved texts replace the values populateFields
     * filled in. The resource strings act as bundle keys and must match the keys used in
     * onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        approverButton.setText(inState.getString(getString(R.string.approver)));
        emailValue.setText(inState.getString(getString(R.string.email_address)));
        departmentInput.setText(inState.getString(getString(R.string.department)));
        glCodingInput.setText(inState.getString(getString(R.string.gl_coding)));
        afeInput.setText(inState.getString(getString(R.string.afe)));
        costCenterInput.setText(inState.getString(getString(R.string.cost_center)));
        poNumberInput.setText(inState.getString(getString(R.string.po_number)));
        woNumberInput.setText(inState.getString(getString(R.string.wo_number)));
        grantNumberInput.setText(inState.getString(getString(R.string.grant_number)));
    }

    /**
     * Writes the texts under the same keys that onRestoreInstanceState reads. The signature id is
     * saved only when it is present, and onCreate reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(getString(R.string.approver), approverButton.getText().toString());
        outState.putString(getString(R.string.email_address), emailValue.getText().toString());
        outState.putString(getString(R.string.department), departmentInput.getText().toString());
        outState.putString(getString(R.string.gl_coding), glCodingInput.getText().toString());
        outState.putString(getString(R.string.afe), afeInput.getText().toString());
        outState.putString(getString(R.string.cost_center), costCenterInput.getText().toString());
        outState.putString(getString(R.string.po_number), poNumberInput.getText().toString());
        outState.putString(getString(R.string.wo_number), woNumberInput.getText().toString());
        outState.putString(getString(R.string.grant_number), grantNumberInput.getText().toString());

        if (this.documentId != null) {
            outState.putLong(getString(R.string.signature), this.documentId);
        }
    }

    /**
     * An existing document id is passed along so the capture screen can start from it; the result
     * returns under request code 269.
     */
    protected void openSignatureCapture(){
        Intent intent = new Intent(this, AddSignatureActivity.class);
        if(approval.getDocumentId() != null){
            intent.putExtra("documentId", approval.getDocumentId());
        }
        startActivityForResult(intent, 269);
    }

    /**
     * Every section layout reuses the same child ids, so each view is looked up inside its own
     * layout rather than in the whole activity. Needs approval to be set first, for the signature
     * hint.
     */
    protected void bindViews(){
        // Subtotal
        subtotalLabel = mSubtotalLayout.findViewById(R.id.line_item_label);
        subtotalLabel.setText(R.string.subtotal);
        subtotalValueView = mSubtotalLayout.findViewById(R.id.line_item_value);

        // Approver
        approverLabel = mApproverLayout.findViewById(R.id.redirect_label);
        approverLabel.setText(R.string.approver);
        approverButton = mApproverLayout.findViewById(R.id.redirect_value_button);
        approverButton.setHint(R.string.required);

        // Email
        emailLabel = mEmailLayout.findViewById(R.id.line_item_label);
        // The email row shows only its value, which comes from the chosen approver.
        emailLabel.setVisibility(View.GONE);
        emailValue = mEmailLayout.findViewById(R.id.line_item_value);

        // Department
        departmentLabel = mDepartmentLayout.findViewById(R.id.editable_line_item_label);
        departmentLabel.setText(R.string.department);
        departmentInput = mDepartmentLayout.findViewById(R.id.editable_line_item_value);

        // GL coding
        glCodingLabel = mGlcodingLayout.findViewById(R.id.editable_line_item_label);
        glCodingLabel.setText(R.string.gl_coding);
        glCodingInput = mGlcodingLayout.findViewById(R.id.editable_line_item_value);

        // AFE
        afeLabel = mAfeLayout.findViewById(R.id.editable_line_item_label);
        afeLabel.setText(R.string.afe);
        afeInput = mAfeLayout.findViewById(R.id.editable_line_item_value);

        // Cost Center
        costCenterLabel = mCostCenterLayout.findViewById(R.id.editable_line_item_label);
        costCenterLabel.setText(R.string.cost_center);
        costCenterInput = mCostCenterLayout.findViewById(R.id.editable_line_item_value);

        // PO Number
        poNumberLabel = mPoNumberLayout.findViewById(R.id.editable_line_item_label);
        poNumberLabel.setText(R.string.po_number);
        poNumberInput = mPoNumberLayout.findViewById(R.id.editable_line_item_value);

        // WO Number
        woNumberLabel = mWoNumberLayout.findViewById(R.id.editable_line_item_label);
        woNumberLabel.setText(R.string.wo_number);
        woNumberInput = mWoNumberLayout.findViewById(R.id.editable_line_item_value);

        // Grant Number
        grantNumberLabel = mGrantNumberLayout.findViewById(R.id.editable_line_item_label);
        grantNumberLabel.setText(R.string.grant_number);
        grantNumberInput = mGrantNumberLayout.findViewById(R.id.editable_line_item_value);

        // Signature
        signatureLabel = mSignatureLayout.findViewById(R.id.redirect_label);
        signatureLabel.setText(R.string.signature);
        signatureButton = mSignatureLayout.findViewById(R.id.redirect_value_button);
        signatureButton.setHint(approval.getDocumentId() != null ? R.string.view_existing_signature : R.string.add_new_signature);
    }
}
