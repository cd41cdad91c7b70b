/*
 * Static greenDAO helpers that read and write field ticket line items, all through getDao() on the
 * app's shared DAO session. Queries filter by field ticket id, and the "non-destroyed" reads add
 * destroyCondition, so a row drops out of them once flagDeleted sets its _destroy flag but stays
 * visible to loadAllFieldTicketLineItems. insertFromServer replaces a ticket's whole set of rows,
 * while deleteLineItems removes rows outright rather than flagging them.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.data.gen.FieldTicketLineItemDao;
import net.prilenor.payload.util.Defaults;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FieldTicketLineItemAbstract {

    private static FieldTicketLineItemDao getDao() {
        return PayLoadApp.getApi().getDaoSession().getFieldTicketLineItemDao();
    }

    public static List<FieldTicketLineItem> loadAllFieldTicketLineItems(long ticketId)
    {
        final AbstractDao<FieldTicketLineItem, Long> dao = getDao();
        final QueryBuilder<FieldTicketLineItem> q = dao.queryBuilder();
        q.where(FieldTicketLineItemDao.Properties.FieldTicketId.eq(ticketId));
        return q.list();
    }

    public static FieldTicketLineItem loadTaxLineItem(Long fieldTicketId) {
        final AbstractDao<FieldTicketLineItem, Long> dao = getDao();
        final QueryBuilder<FieldTicketLineItem> q = dao.queryBuilder();
        q.where(FieldTicketLineItemDao.Properties.FieldTicketId.eq(fieldTicketId));
        // Each further where call is joined to the earlier ones with AND, so only TAX rows of this
        // ticket match.
        q.where(FieldTicketLineItemDao.Properties.FieldTicketLineItemType.eq(Defaults.ChargeType.TAX.toString()));
        q.where(destroyCondition());
        // Returns the first match in query order when several tax rows exist, or null when there
        // are none.
        return q.list().stream().findFirst().orElse(null);
    }

    public static List<FieldTicketLineItem> loadAllNonDestroyedFieldTicketLineItems(long ticketId)
    {
        final AbstractDao<FieldTicketLineItem, Long> dao = getDao();
        final QueryBuilder<FieldTicketLineItem> q = dao.queryBuilder();
        q.where(FieldTicketLineItemDao.Properties.FieldTicketId.eq(ticketId));
        q.where(destroyCondition());
        return q.list();
    }

    public static void update(List<FieldTicketLineItem> lineItems)
    {
        getDao().updateInTx(lineItems);
    }

    public static void updateOrInsert(List<FieldTicketLineItem> lineItems) {
        getDao().insertOrReplaceInTx(lineItems);
    }

    public static void insertFromServer(List<FieldTicketLineItem> lineItems, long documentId) {
        // Delete all line items associated with the field ticket.
        final FieldTicketLineItemDao dao = getDao();
        // documentId is matched against the FieldTicketId column. The delete uses the unfiltered
        // load, so flagged rows go too, and any old row missing from lineItems is gone after the
        // insert.
        dao.deleteInTx(FieldTicketLineItemAbstract.loadAllFieldTicketLineItems(documentId));
        // Insert the new line items
        dao.insertOrReplaceInTx(lineItems);
    }

    public static void deleteLineItems(long fieldTicketId) {
        final AbstractDao<FieldTicketLineItem, Long> dao = getDao();
        QueryBuilder<FieldTicketLineItem> q = dao.queryBuilder();
        q.where(FieldTicketLineItemDao.Properties.FieldTicketId.eq(fieldTicketId));
        dao.deleteInTx(q.list());
    }

    /**
     * Soft delete: rows stay in the table with _destroy set to true, so later non-destroyed
     * queries skip them.
     */
    public static void flagDeleted(long fieldTicketId) {
        final AbstractDao<FieldTicketLineItem, Long> dao = getDao();
        final QueryBuilder<FieldTicketLineItem> q = dao.queryBuilder();
        q.where(FieldTicketLineItemDao.Properties.FieldTicketId.eq(fieldTicketId));
        final List<FieldTicketLineItem> lineItems = q.list();
        // Flag for deletion.
        lineItems.forEach(lineItem -> lineItem.set_destroy(true));
        dao.updateInTx(lineItems);
    }

    private static WhereCondition destroyCondition() {
        // This builder only supplies the or() condition and is never run itself.
        QueryBuilder<FieldTicketLineItem> out = getDao().queryBuilder();
        // A null _destroy counts as not destroyed, so rows that were never flagged still match.
        return out.or(
                FieldTicketLineItemDao.Properties._destroy.eq(false),
                FieldTicketLineItemDao.Properties._destroy.isNull()
        );
    }

    public abstract String getFieldTicketLineItemType();

    public boolean isTax()
    {
        // Uses the same TAX string test that loadTaxLineItem applies in its query.
        return this.getFieldTicketLineItemType().equals(Defaults.ChargeType.TAX.toString());
    }



}
