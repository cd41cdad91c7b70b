/*
 * Robolectric tests of the bill of lading screen and the screens it opens for results: sharing
 * with recipients, approval with a signature, charges from the rate picker and a manual rate, and
 * the job description. Every test starts with openBol, which signs in, syncs orders, creates an
 * in-progress ticket on order 61 with a start event and uploads it. The activity is built only
 * once that ticket has a server id. The list helpers read the expandable list through its adapter
 * instead of a laid-out view. follow peeks the intent queued by startActivityForResult and builds
 * that screen, and back later takes the same request off the queue and delivers the finished
 * screen's result. Outcomes are checked in the fake server's tables, filtered by the ticket's
 * server id.
 */
package net.prilenor.payload.activities.bol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.ratepicker.ManualRateActivity;
import net.prilenor.payload.activities.ratepicker.RatePickerActivity;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketLineItemAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.uploads.DataUploader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillOfLadingTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Server id of the ticket openBol made. It is zero until openBol runs, and serverTicket and
     * the row filters depend on it.
     */
    private long ticketId;

    /** A ticket on the BOL order 61, begun and created on the server as the app's upload does it. */
    private BillOfLadingActivity openBol() {
        rule.signIn();
        // Order 61 has to be in the local store before a ticket is made on it. first() blocks
        // until the refresh emits.
        OrderApi.refreshOrders().toBlocking().first();
        FieldTicket ticket = FieldTicketAbstract.createInProgressFieldTicket(61, "BOL-7", null, 81L, "T-101", new ArrayList<>(), 2, 1);
        EventAbstract.createStartEvent(ticket.getId());
        DataUploader.uploadPending();
        // The server id is written back after the upload answers, so the row is reloaded by its
        // local id until its id is positive.
        AppRule.waitFor(() -> FieldTicketAbstract.loadWithLocal(ticket.getLocalId()).getId() > 0);
        ticketId = FieldTicketAbstract.loadWithLocal(ticket.getLocalId()).getId();
        Intent intent = new Intent(AppRule.app(), BillOfLadingActivity.class)
                .putExtra("ticket id intent key", ticketId).putExtra("order id intent key", 61L);
        return Robolectric.buildActivity(BillOfLadingActivity.class, intent).setup().get();
    }

    private ObjectNode serverTicket() {
        // get(0) throws when no server row has the id, so this is only called after openBol's
        // upload.
        return rule.server.rows("fieldTickets", t -> t.path("id").asLong() == ticketId).get(0);
    }

    /** Every group header and row of the BOL list, as the list draws them. */
    private List<View> rows(Activity activity) {
        ExpandableListView list = activity.findViewById(R.id.expandable_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group headers are added with each group's children after them, in adapter order. Headers
        // are built as expanded, and children are asked for each group whether or not the list has
        // it open.
        List<View> views = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            views.add(adapter.getGroupView(g, true, null, list));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                views.add(adapter.getChildView(g, c, false, null, list));
            }
        }
        return views;
    }

    private View find(Activity activity, String idName) {
        // The id is looked up by its name at run time, so a test can also ask for a view the
        // current layout lacks, such as the info box once the BOL is locked.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View v : rows(activity)) {
            // The row itself may carry the id, otherwise its descendants are searched. The first
            // row in list order wins, and null means no row has it.
            View found = v.getId() == id ? v : v.findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the list row that holds the view of that id name, as a tap on the list does. */
    private void tapRow(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View v : rows(activity)) {
            if (v.getId() == id || v.findViewById(id) != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(idName);
    }

    private View groupEditButton(Activity activity, int title) {
        for (View v : rows(activity)) {
            TextView t = v.findViewById(R.id.list_title);
            // A group is matched by its header's list_title text against the resource string. The
            // result is that header's edit button, or null when no header has the title.
            if (t != null && t.getText().toString().equals(activity.getString(title))) return v.findViewById(R.id.edit_button);
        }
        return null;
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // peek leaves the request queued, so back can take it off later. The screen is built from
        // that exact intent, so its extras reach it unchanged.
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private void back(Activity from, Activity finished) {
        // The result code and intent are final only once the screen has called finish.
        assertTrue(finished.isFinishing());
        // Requests are taken in queue order, so follow and back on one screen must pair up like
        // brackets. For example: follow(bol) to the picker, follow(picker) to the add screen,
        // back(picker, add), then back(bol, picker).
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // An always-true condition, used after each delivered result as a settle step before the
        // test goes on.
        AppRule.waitFor(() -> true);
    }

    private void signOnPad(View pad) {
        // One stroke: down at (20, 20), then ten moves of 15 px right and 8 px down every 20 ms,
        // ending at (170, 100) at 200 ms, and up there at 240 ms. The test expects that stroke to
        // enable the save button.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 100, 0));
    }

    @Test
    public void billOfLadingShowsTheTicketsSections() {
        BillOfLadingActivity bol = openBol();
        List<String> titles = new ArrayList<>();
        for (View v : rows(bol)) {
            TextView t = v.findViewById(R.id.list_title);
            if (t != null) titles.add(t.getText().toString());
        }
        // The five section headers are expected in this order.
        assertEquals(List.of(bol.getString(R.string.overview), bol.getString(R.string.billing_info), bol.getString(R.string.job_description),
                bol.getString(R.string.charges), bol.getString(R.string.approval)), titles);
        // An unlocked BOL shows the info box prompt. After approval the box is gone, and find
        // returns null.
        assertEquals(bol.getString(R.string.click_to_enter_info), ((TextView) find(bol, "bol_info_box")).getText().toString());
        // The charges edit button is visible while the BOL is open for changes. The approval test
        // checks that it is GONE afterwards.
        assertEquals(View.VISIBLE, groupEditButton(bol, R.string.charges).getVisibility());
    }

    @Test
    public void sharingSendsTheChosenRecipientsToTheServer() {
        BillOfLadingActivity bol = openBol();
        bol.findViewById(R.id.share_bol_button).performClick();
        SelectApproverUserActivity picker = follow(bol, SelectApproverUserActivity.class);

        // Adds a recipient through AddApprovalActivity, whose result goes back to the picker, not
        // to the BOL.
        picker.findViewById(R.id.add_new_user).performClick();
        AddApprovalActivity add = follow(picker, AddApprovalActivity.class);
        ((TextView) add.findViewById(R.id.name_text)).setText("Carl Client");
        ((TextView) add.findViewById(R.id.email_text)).setText("carl@northridge.example");
        add.findViewById(R.id.add_button).performClick();
        back(picker, add);

        ListView list = picker.findViewById(R.id.approver_user_list);
        // The picker lists only the user just added.
        assertEquals(1, list.getAdapter().getCount());
        // The first row is built from the adapter before select is tapped, as drawing the list
        // would build it.
        list.getAdapter().getView(0, null, list);
        picker.findViewById(R.id.select_user_button).performClick();
        // Delivering the picker's result to the BOL sends the recipients to the server
        // asynchronously.
        back(bol, picker);

        AppRule.waitFor(() -> serverTicket().path("recipients").size() == 1);
        JsonNode recipient = serverTicket().get("recipients").get(0);
        assertEquals("carl@northridge.example", recipient.path("email").asText());
        assertEquals("Carl Client", recipient.path("name").asText());
    }

    @Test
    public void approvalWithASignatureIsUploadedAndLocksTheBol() {
        BillOfLadingActivity bol = openBol();
        // Tapping the info box row opens EditApprovalActivity for a result.
        tapRow(bol, "bol_info_box");
        EditApprovalActivity edit = follow(bol, EditApprovalActivity.class);

        // The approver row opens the same picker and add-user flow as sharing, with the result
        // going back to the edit screen.
        edit.findViewById(R.id.approver_layout).findViewById(R.id.redirect_value_button).performClick();
        SelectApproverUserActivity picker = follow(edit, SelectApproverUserActivity.class);
        picker.findViewById(R.id.add_new_user).performClick();
        AddApprovalActivity add = follow(picker, AddApprovalActivity.class);
        ((TextView) add.findViewById(R.id.name_text)).setText("Ann Approver");
        ((TextView) add.findViewById(R.id.email_text)).setText("ann@northridge.example");
        add.findViewById(R.id.add_button).performClick();
        back(picker, add);
        ListView list = picker.findViewById(R.id.approver_user_list);
        list.getAdapter().getView(0, null, list);
        picker.findViewById(R.id.select_user_button).performClick();
        back(edit, picker);

        // The signature row opens AddSignatureActivity for a result.
        edit.findViewById(R.id.signature_layout).findViewById(R.id.redirect_value_button).performClick();
        AddSignatureActivity signature = follow(edit, AddSignatureActivity.class);
        View done = signature.findViewById(R.id.save_signature);
        signOnPad(signature.findViewById(R.id.signature_pad));
        // Save is expected to be enabled only after the stroke.
        assertTrue(done.isEnabled());
        done.performClick();
        back(edit, signature);

        ((TextView) edit.findViewById(R.id.po_number_layout).findViewById(R.id.editable_line_item_value)).setText("PO-55");
        edit.findViewById(R.id.approve_button).performClick();
        // Approving finishes the edit screen with RESULT_OK straight away, and the upload follows
        // in the background.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The approval and its signature document reach the server separately, so the wait needs
        // both: a numeric approval id on the ticket, and a non-empty document list on that
        // approval.
        AppRule.waitFor(() -> serverTicket().path("fieldTicketApprovalId").isNumber()
                && !rule.server.rows("fieldTicketApprovals", a -> a.path("fieldTicketId").asLong() == ticketId).get(0).path("documentIds").isEmpty());
        JsonNode approval = rule.server.rows("fieldTicketApprovals", a -> a.path("fieldTicketId").asLong() == ticketId).get(0);
        assertEquals("Ann Approver", approval.path("approverName").asText());
        assertEquals("ann@northridge.example", approval.path("approverEmail").asText());
        assertEquals("PO-55", approval.path("poNumber").asText());
        assertFalse(approval.path("approvedDate").isNull());
        long documentId = approval.get("documentIds").get(0).asLong();
        JsonNode document = rule.server.rows("documents", d -> d.path("id").asLong() == documentId).get(0);
        // The signature is stored as a PNG with a non-zero size.
        assertEquals("image/png", document.path("uploadContentType").asText());
        assertTrue(document.path("uploadFileSize").asInt() > 0);

        // Back on the BOL: locked, the approval listed, the signature opens read only.
        BillOfLadingActivity locked = Robolectric.buildActivity(BillOfLadingActivity.class, bol.getIntent()).setup().get();
        assertEquals("Ann Approver", ((TextView) find(locked, "bol_approval_approver")).getText().toString());
        assertNull(find(locked, "bol_info_box"));
        assertEquals(View.GONE, groupEditButton(locked, R.string.charges).getVisibility());
        // The signature link opens its screen without asking for a result, so the intent is read
        // from the application's queue.
        tapRow(locked, "bol_approval_link_to_signature");
        Intent view = shadowOf(AppRule.app()).getNextStartedActivity();
        assertTrue(view.getBooleanExtra("readOnly", false));
        AddSignatureActivity readOnly = Robolectric.buildActivity(AddSignatureActivity.class, view).setup().get();
        // In read-only mode the pad shows the saved signature as its background and hides the
        // clear button.
        assertNotNull(readOnly.findViewById(R.id.signature_pad).getBackground());
        assertEquals(View.GONE, readOnly.findViewById(R.id.clear_signature).getVisibility());
    }

    @Test
    public void approvalFormRefusesMissingFieldsAndDropsAnAbandonedSignature() {
        BillOfLadingActivity bol = openBol();
        tapRow(bol, "bol_info_box");
        // The edit screen is built through its controller so the test can pause it later. Its
        // request stays queued because it was only peeked.
        ActivityController<EditApprovalActivity> screen = Robolectric.buildActivity(EditApprovalActivity.class,
                shadowOf(bol).peekNextStartedActivityForResult().intent).setup();
        EditApprovalActivity edit = screen.get();
        // Approving with nothing filled in shows a dialog and keeps the screen open.
        edit.findViewById(R.id.approve_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(edit.isFinishing());

        // The approver's name takes letters only, and a bad e-mail is refused.
        edit.findViewById(R.id.approver_layout).findViewById(R.id.redirect_value_button).performClick();
        SelectApproverUserActivity picker = follow(edit, SelectApproverUserActivity.class);
        picker.findViewById(R.id.add_new_user).performClick();
        AddApprovalActivity add = follow(picker, AddApprovalActivity.class);
        TextView name = add.findViewById(R.id.name_text);
        name.setText("R2 D2");
        // Digits are dropped as the text is set, so "R2 D2" becomes "R D" and only letters and the
        // space remain.
        assertEquals("R D", name.getText().toString());
        ((TextView) add.findViewById(R.id.email_text)).setText("not-an-email");
        // A bad e-mail keeps the add screen open with an error on the e-mail field. The add and
        // picker screens are left unfinished there.
        add.findViewById(R.id.add_button).performClick();
        assertFalse(add.isFinishing());
        assertNotNull(((TextView) add.findViewById(R.id.email_text)).getError());

        edit.findViewById(R.id.signature_layout).findViewById(R.id.redirect_value_button).performClick();
        AddSignatureActivity signature = follow(edit, AddSignatureActivity.class);
        signOnPad(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.save_signature).performClick();
        // The result carries the saved signature's local document id under "documentId", or 0 when
        // the extra is missing.
        long documentId = shadowOf(signature).getResultIntent().getLongExtra("documentId", 0);
        back(edit, signature);
        // The document is stored locally once the signature screen returns.
        assertNotNull(DocumentAbstract.load(documentId));

        // After the edit screen finishes without approving, the stored signature document is gone
        // by the time the screen is paused.
        edit.finish();
        screen.pause();
        assertNull(DocumentAbstract.load(documentId));
    }

    /** Types a quantity into the charge group's quantity row, as the charges list draws it. */
    private void setQuantity(EditChargesActivity charges, int group, String quantity) {
        ExpandableListView list = charges.findViewById(R.id.charges_list);
        List<View> rows = new ArrayList<>();
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
            rows.add(list.getExpandableListAdapter().getChildView(group, c, false, null, list));
        }
        ((TextView) rows.get(1).findViewById(R.id.bol_rate_quantity)).setText(quantity);
    }

    /** The rows a RecyclerView shows once the screen draws it. */
    private void layOut(RecyclerView list) {
        // A RecyclerView creates child views only when measured and laid out. A fixed 480 by 800
        // px pass makes getChildAt return the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void chargesFromTheRatePickerAndAManualRateReachTheServer() {
        BillOfLadingActivity bol = openBol();
        groupEditButton(bol, R.string.charges).performClick();
        EditChargesActivity charges = follow(bol, EditChargesActivity.class);

        charges.findViewById(R.id.add_charge_button).performClick();
        RatePickerActivity picker = follow(charges, RatePickerActivity.class);
        RecyclerView rates = picker.findViewById(R.id.rate_results);
        // Rates load asynchronously. Two results are expected the first time.
        AppRule.waitFor(() -> rates.getAdapter().getItemCount() == 2);
        layOut(rates);
        assertEquals("Fuel surcharge", ((TextView) rates.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        // Tapping a rate row picks it and finishes the picker.
        rates.getChildAt(0).performClick();
        back(charges, picker);
        // Quantity 2 on the first charge, asserted later as 2.0 with a rate amount of 35.
        setQuantity(charges, 0, "2");

        charges.findViewById(R.id.add_charge_button).performClick();
        picker = follow(charges, RatePickerActivity.class);
        RecyclerView again = picker.findViewById(R.id.rate_results);
        // This time the picker is expected to show a single result.
        AppRule.waitFor(() -> again.getAdapter().getItemCount() == 1);
        layOut(again);
        // The row's add_button_container opens ManualRateActivity instead of picking the rate.
        again.getChildAt(0).findViewById(R.id.add_button_container).performClick();
        ManualRateActivity manual = follow(picker, ManualRateActivity.class);
        // Done with no description or amount keeps the manual rate screen open.
        manual.findViewById(R.id.done_button).performClick();
        assertFalse(manual.isFinishing());
        ((TextView) manual.findViewById(R.id.description_layout).findViewById(R.id.editable_line_item_value)).setText("Wash out");
        ((TextView) manual.findViewById(R.id.amount_layout).findViewById(R.id.decimal_text_value)).setText("60");
        manual.findViewById(R.id.done_button).performClick();
        // The two results are delivered innermost first: the manual rate goes to the picker, then
        // the picker's result goes to the charges screen.
        back(picker, manual);
        back(charges, picker);
        setQuantity(charges, 1, "1.5");
        charges.findViewById(R.id.save_charges_button).performClick();
        // Save finishes the charges screen, and the line items are uploaded afterwards.
        assertTrue(charges.isFinishing());

        AppRule.waitFor(() -> rule.server.rows("fieldTicketLineItems", li -> li.path("fieldTicketId").asLong() == ticketId).size() == 2);
        // The picked rate's line item is found by rate id 104.
        JsonNode fuel = rule.server.rows("fieldTicketLineItems", li -> li.path("rateId").asLong() == 104).get(0);
        assertEquals(2.0, fuel.path("quantity").asDouble(), 0);
        assertEquals(35.0, fuel.path("rateAmount").asDouble(), 0);
        JsonNode wash = rule.server.rows("fieldTicketLineItems", li -> "Wash out".equals(li.path("description").asText())).get(0);
        assertEquals("manual", wash.path("fieldTicketLineItemType").asText());
        // Only the product is compared, 60 times 1.5 equals 90 within 0.001, so any split of
        // amount and quantity with that total passes.
        assertEquals(60.0 * 1.5, wash.path("rateAmount").asDouble() * wash.path("quantity").asDouble(), 0.001);

        // Deleting a stored charge destroys it on the server.
        AppRule.waitFor(() -> FieldTicketLineItemAbstract.loadAllNonDestroyedFieldTicketLineItems(ticketId).stream().allMatch(li -> li.getId() != null));
        // The first BOL instance is reused. Its earlier charges request was already taken off the
        // queue by back.
        groupEditButton(bol, R.string.charges).performClick();
        charges = follow(bol, EditChargesActivity.class);
        ExpandableListView list = charges.findViewById(R.id.charges_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The delete button sits on group 0's header. Deleting waits for the alert's positive
        // button.
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        charges.findViewById(R.id.save_charges_button).performClick();
        // Saving after the delete leaves one line item for the ticket on the server.
        AppRule.waitFor(() -> rule.server.rows("fieldTicketLineItems", li -> li.path("fieldTicketId").asLong() == ticketId).size() == 1);
    }

    @Test
    public void jobDescriptionReachesTheServer() {
        BillOfLadingActivity bol = openBol();
        groupEditButton(bol, R.string.job_description).performClick();
        EditJobDescriptionActivity edit = follow(bol, EditJobDescriptionActivity.class);
        ((TextView) edit.findViewById(R.id.job_description_text)).setText("Hauled 30 m3 to disposal");
        edit.findViewById(R.id.save_job_description_button).performClick();
        assertTrue(edit.isFinishing());
        // The description reaches the server asynchronously after the screen finishes.
        AppRule.waitFor(() -> "Hauled 30 m3 to disposal".equals(serverTicket().path("jobDescription").asText()));
    }
}
