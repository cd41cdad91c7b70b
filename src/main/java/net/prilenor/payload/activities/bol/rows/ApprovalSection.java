/*
 * Builds the approval section of the BOL screen for one field ticket, loading the ticket and its
 * approval once in the constructor and fixing the row list there. When an approval exists, the
 * rows show its fields plus a link that opens the stored signature read-only. Otherwise a single
 * info box either states that nothing was entered or, when the section is collapsed, opens the
 * approval editor on tap. getClickListener supplies that editor launcher both to the host and to
 * the info box.
 */
package net.prilenor.payload.activities.bol.rows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.analytics.ActionTracker;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.AddSignatureActivity;
import net.prilenor.payload.activities.bol.EditApprovalActivity;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketApproval;

public class ApprovalSection implements BolSection {

    private final Context context;
    private final boolean expanded;

    /**
     * Loaded once in the constructor and never reloaded in this class, so items reflect the ticket
     * as it was when the section was built.
     */
    private FieldTicket fieldTicket;
    private FieldTicketApproval fieldTicketApproval;
    private final List<SectionItem> items;

    final long ticketId;
    Activity activity;


    public ApprovalSection(Context context, Long ticketId, Activity activity, boolean expanded) {
        this.context = context;
        // The constructor's Long is unboxed into a primitive here, so a null ticket id throws
        // NullPointerException at construction.
        this.ticketId = ticketId;
        this.activity = activity;
        this.expanded = expanded;
        // The ticket must be loaded before hasApproval runs below, because hasApproval reads
        // fieldTicketApproval, which is taken from this ticket.
        fieldTicket = FieldTicketAbstract.loadWithLocal(ticketId);
        fieldTicketApproval = fieldTicket.getFieldTicketApproval();

        if (hasApproval()) {
            // Stream.of accepts the null entries so each optional field appears only when set, and
            // filter(Objects::nonNull) drops the rest. For example, an approval with only a
            // department set yields four rows: approver, email, department and the signature link.
            // Approver and email rows are always present, even when their values are null.
            items = Stream.of(
                    new TextItem("bol_approval_approver", context.getString(R.string.approver), fieldTicketApproval.getApproverName()),
                    new TextItem("bol_approval_email", context.getString(R.string.email_address), fieldTicketApproval.getApproverEmail()),
                    fieldTicketApproval.getDepartment() != null
                            ? new TextItem("bol_approval_department", context.getString(R.string.department), fieldTicketApproval.getDepartment())
                            : null,
                    fieldTicketApproval.getGlCoding() != null
                            ? new TextItem("bol_approval_gl_coding", context.getString(R.string.gl_coding), fieldTicketApproval.getGlCoding())
                            : null,
                    fieldTicketApproval.getAfe() != null
                            ? new TextItem("bol_approval_afe", context.getString(R.string.afe), fieldTicketApproval.getAfe())
                            : null,
                    fieldTicketApproval.getCostCenter() != null
                            ? new TextItem("bol_approval_cost_center", context.getString(R.string.cost_center), fieldTicketApproval.getCostCenter())
                            : null,
                    fieldTicketApproval.getPoNumber() != null
                            ? new TextItem("bol_approval_po_number", context.getString(R.string.po_number), fieldTicketApproval.getPoNumber())
                            : null,
                    fieldTicketApproval.getWoNumber() != null
                            ? new TextItem("bol_approval_wo_number", context.getString(R.string.wo_number), fieldTicketApproval.getWoNumber())
                            : null,
                    fieldTicketApproval.getGrantNumber() != null
                            ? new TextItem("bol_approval_grant_number", context.getString(R.string.grant_number), fieldTicketApproval.getGrantNumber())
                            : null,
                    new TextItem("bol_approval_link_to_signature",
                            context.getString(R.string.signature),
                            context.getString(R.string.view_existing_signature),
                            this::openSignature))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        } else {
            // Expanded sections get a notice with a null listener. Collapsed ones get a tappable
            // prompt that runs openEditApproval through getClickListener.
            items = Collections.singletonList(new InfoBoxItem("bol_info_box",
                    context.getString(expanded ? R.string.no_approval_information : R.string.click_to_enter_info),
                    expanded ? null : getClickListener()));
        }
    }

    /**
     * An approval counts as present whenever the object exists, even if all its fields are empty.
     */
    private boolean hasApproval() {
        return fieldTicketApproval != null;
    }

    /**
     * Starts the editor through the host activity with request code 267, so the result is
     * delivered back to that activity, then records the edit for analytics. The View argument is
     * unused; it only matches View.OnClickListener.
     */
    private void openEditApproval(View view) {
        Intent intent = new Intent(context, EditApprovalActivity.class);
        intent.putExtra("ticket id intent key", ticketId);
        activity.startActivityForResult(intent, 267);
        ActionTracker.dispatch(ActionTracker.Action.BOL_EDIT_SECTION, "Approval");
    }

    /**
     * Reachable only from the signature row, which exists only when an approval is present, so
     * fieldTicketApproval is non-null here. Uses startActivity from the clicked view's context, so
     * no result comes back.
     */
    private void openSignature(View view) {
        Intent intent = new Intent(context, AddSignatureActivity.class);
        intent.putExtra("readOnly", true);
        intent.putExtra("documentId", fieldTicketApproval.getDocumentId());
        view.getContext().startActivity(intent);
    }

    /**
     * The no-approval list comes from Collections.singletonList and cannot be modified.
     */
    @Override
    public List<SectionItem> getItems() {
        return items;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this::openEditApproval;
    }

    @Override
    public int getGroupId() {
        // Resolves the id by name at runtime; getIdentifier returns 0 when no id resource named
        // bol_approval_group exists.
        return context.getResources().getIdentifier("bol_approval_group", "id", context.getPackageName());
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.approval);
    }
}
