package net.prilenor.payload.data.abstracts;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.FieldTicketApproval;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.util.Defaults;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldTicketApprovalAbstract {

    /**
     * Load signature image.
     * @param documentId id of signature document.
     * @return the signature object.
     */
    public static Drawable loadSignature(long documentId) {
        // Returns null when there is no document row, no resolvable file, or a file that does not
        // decode.
        final DocumentAbstract doc = DocumentAbstract.load(documentId);
        final Drawable image;
        if (doc != null && doc.getFile() != null) {
            image = Drawable.createFromPath(doc.getFile().getPath());
            // The file may not be decodable yet, e.g. while it is still being downloaded.
            if (image != null) {
                // mutate() keeps the filter from altering other drawables that share this image's
                // state. SRC_IN keeps the image's alpha but paints every visible pixel white.
                image.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        } else {
            image = null;
        }
        return image;
    }

    /**
     * Download the new signature.
     * @param getFieldTicketApproval the server result.
     */
    public static void downloadSignature(final FieldTicketTransaction.GetFieldTicketApproval getFieldTicketApproval) {
        final Long[] documentIds = getFieldTicketApproval.documentIds;
        // Only the first document id is used. A null or empty array leaves the stored approval
        // unchanged.
        if (documentIds != null && documentIds.length != 0) {
            // Get the document
            DocumentApi.getDocument2(documentIds[0]).map(getDocument -> {
                // Insert new document into database.
                DocumentAbstract.updateOrInsert(getDocument.document);
                // Update the getFieldTicketApproval with the new document id.
                getFieldTicketApproval.setDocumentId(getDocument.document.getId());
                // Insert the new field_ticket_approval.
                FieldTicketApprovalAbstract.updateOrInsert(getFieldTicketApproval);
                // Start new task to download the document file.
                DocumentApi.downloadDocument(getDocument.document).subscribe();
                return null;
            }).subscribe();
        }
    }

    public static long updateOrInsert(FieldTicketApproval getFieldTicketApproval) {
        return PayLoadApp.getApi().getDaoSession().getFieldTicketApprovalDao().insertOrReplace(getFieldTicketApproval);
    }

    public static void deleteApprovals(long fieldTicketId) {
        // The document's file is deleted before its row, then the approval row itself.
        final FieldTicketApproval approval = FieldTicketAbstract.load(fieldTicketId).getFieldTicketApproval();
        if (approval != null) {
            Document document = DocumentAbstract.load(approval.getDocumentId());
            if (document != null) {
                // Delete the document file associated with the approval
                document.getFile().delete();
                // Delete the document object
                document.delete();
            }
            // Delete the approval
            approval.delete();
        }
    }


    public static Double calculateSubtotal(Long fieldTicketId)
    {
        // Tax lines and destroyed lines are excluded, and each line contributes rate times
        // quantity. For example, lines of 10.0 x 3 and 5.0 x 2 plus a tax line give 40.0.
        return FieldTicketLineItemAbstract.loadAllNonDestroyedFieldTicketLineItems(fieldTicketId)
                .stream().filter(lineItem -> !Defaults.ChargeType.TAX.toString().equals(lineItem.getFieldTicketLineItemType()))
                .reduce(0d, (aDouble, lineItem) -> aDouble + (lineItem.getRateAmount() * lineItem.getQuantity()), Double::sum);
    }

    public static Double calculateGst(Long fieldTicketId)
    {
        // Only the first non-destroyed tax line counts; with none, the GST is 0. For example, a
        // tax line of 5.0 x 1 gives 5.0.
        final FieldTicketLineItem gstItem = FieldTicketLineItemAbstract.loadTaxLineItem(fieldTicketId);
        if (gstItem != null)
            return gstItem.getRateAmount() * gstItem.getQuantity();
        else
            return 0d;
    }

}
