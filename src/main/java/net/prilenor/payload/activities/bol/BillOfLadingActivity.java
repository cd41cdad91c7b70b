/*
 * Builds the bill-of-lading screen for one field ticket from the "ticket id intent key" and "order
 * id intent key" extras. The ticket counts as locked once its approval has an approved date or the
 * ticket is inactive, and that flag is passed to the editable sections. The share button opens the
 * approver picker for request code 265. The result is turned into one recipient record per
 * selected approver, saved and uploaded. Every result, successful or not, ends with recreate(), so
 * the screen rebuilds from stored data.
 */
package net.prilenor.payload.activities.bol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.rows.ApprovalSection;
import net.prilenor.payload.activities.bol.rows.BillingInfoSection;
import net.prilenor.payload.activities.bol.rows.BolSection;
import net.prilenor.payload.activities.bol.rows.ChargesSection;
import net.prilenor.payload.activities.bol.rows.JobDescriptionSection;
import net.prilenor.payload.activities.bol.rows.OverviewSection;
import net.prilenor.payload.activities.bol.rows.TdgSection;
import net.prilenor.payload.custom.WasteCodeMeasurementField;
import net.prilenor.payload.data.abstracts.ApproverUserAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketRecipientAbstract;
import net.prilenor.payload.data.gen.ApproverUser;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketApproval;
import net.prilenor.payload.data.gen.FieldTicketRecipient;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.Defaults;

/**
 * A {@link BolBaseActivity} that displays the
 * bill of lading included on a field ticket and allows to
 * share the bill of lading.
 */
public class BillOfLadingActivity extends BolBaseActivity {

    /**
     * Passes the order's client company id (Defaults.ZERO when there is no order), the approver
     * types "client" and "receiver", and the SHARE workflow to the picker.
     */
    private class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), SelectApproverUserActivity.class);
            intent.putExtra("clientCompanyId", bolData.getOrder() != null ? bolData.getOrder().getClientCompanyId() : Defaults.ZERO);
            intent.putExtra("approveBol", new String[]{"client", "receiver"});
            intent.putExtra("BOL_APPROVER_USER_SELECT_WORKFLOW", Defaults.ApprovalAction.SHARE);
            startActivityForResult(intent, 265);
        }

    }

    @BindView(R.id.share_bol_button)
    TextView mShareButton;

    /**
     * Concatenates the decimal digits rather than adding the numbers: ticket 12 and approver 7
     * give "127", which is 127. A combined digit string beyond the long range makes Long.valueOf
     * throw NumberFormatException.
     */
    private Long makeRecipientId(FieldTicket fieldTicket, Integer approverUserId) {
        return Long.valueOf(fieldTicket.getId().toString() + approverUserId.toString());
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to request 265 creates recipients; every other result falls
        // straight through to recreate().
        if (resultCode == RESULT_OK) {
            if (requestCode == 265) {

                List<FieldTicketRecipient> recipients = new ArrayList<>();

                for (Integer approverUserId : data.getIntegerArrayListExtra("selectedApproverUserIds")) {
                    ApproverUser approverUser = ApproverUserAbstract.load(approverUserId);
                    FieldTicketRecipient ftr = new FieldTicketRecipient(makeRecipientId(fieldTicket, approverUserId), fieldTicket.getId(), approverUser.getName(), approverUser.getEmail());
                    recipients.add(ftr);
                }

                // The recipients are stored before the upload runs, so uploadPending can pick them
                // up.
                FieldTicketRecipientAbstract.updateOrInsert(recipients);

                DataUploader.uploadPending();
                Toast.makeText(this, getString(R.string.share_bol_toast_message), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every result, rebuilding the activity so the sections reflect any change made
        // by the launched screen.
        recreate();
    }

    private Long fieldTicketId;
    private boolean locked;
    Event pickupEvent;
    BolContext bolData;
    String wasteCodeId;
    private FieldTicket fieldTicket;
    private FieldTicketApproval fieldTicketApproval;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This local shadows the field of the same name; the field is set later from the loaded
        // ticket. A missing extra gives -1.
        Long fieldTicketId = getIntent().getLongExtra("ticket id intent key", -1);
        Long orderId = getIntent().getLongExtra("order id intent key", -1);

        // mShareButton is already bound at this point, because super.onCreate binds the views.
        mShareButton.setOnClickListener(new ShareClickListener());

        this.bolData = new BolContext(orderId, fieldTicketId);
        this.fieldTicket = bolData.getFieldTicket();
        this.fieldTicketId = fieldTicket.getId();
        this.pickupEvent = bolData.findEvent("pickup");
        bolData.getOrder();

        fieldTicketApproval = fieldTicket.getFieldTicketApproval();
        // For example, an active ticket whose approval has no approved date stays editable, while
        // any inactive ticket is locked.
        locked = (fieldTicketApproval != null && fieldTicketApproval.getApprovedDate() != null)
                || !fieldTicket.isActive();

        if (pickupEvent != null) {
            wasteCodeId = pickupEvent.getMeasurementFieldValuesMap().get("wasteCodeId");
        }

        // The dangerous-goods section is skipped when the pickup's waste code equals the sentinel
        // code's id.
        boolean isSentinel = wasteCodeId != null && wasteCodeId.equals(WasteCodeMeasurementField.SENTINEL_CODE.getId().toString());
        boolean hasWasteCode = bolData.hasWasteCodeField();

        Context context = getApplicationContext();

        BolSection overviewSection = new OverviewSection(context, bolData, true);
        BolSection chargesSection = new ChargesSection(context, locked, orderId, this.fieldTicketId, this);
        BolSection billingInfoSection = new BillingInfoSection(context, bolData, locked);
        BolSection approvalSection = new ApprovalSection(context, this.fieldTicketId, this, locked);
        BolSection jobDescriptionSection = new JobDescriptionSection(context, bolData, this, locked);
        BolSection tdgSection = new TdgSection(context, bolData, wasteCodeId);

        // Fixes the section order; the TDG slot becomes null when it does not apply and is removed
        // by the filter.
        sections.addAll(
                Stream.of(
                        overviewSection,
                        billingInfoSection,
                        hasWasteCode && !isSentinel ? tdgSection : null,
                        jobDescriptionSection,
                        chargesSection,
                        approvalSection
                )
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList())
        );

        // Opens every section once they have all been added.
        expandAll();
    }
}
