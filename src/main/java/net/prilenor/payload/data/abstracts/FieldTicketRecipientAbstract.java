/*
 * Stores and reads field ticket recipients through the shared DAO session. Both list writes run in
 * one transaction each, and the reads either filter on a field ticket id or return every stored
 * row.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.FieldTicketRecipient;
import net.prilenor.payload.data.gen.FieldTicketRecipientDao;

import org.greenrobot.greendao.query.QueryBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldTicketRecipientAbstract {

    private static FieldTicketRecipientDao getDao() {
        return PayLoadApp.getApi().getDaoSession().getFieldTicketRecipientDao();
    }

    public static void updateOrInsert(List<FieldTicketRecipient> fieldTicketRecipients) {
        getDao().insertOrReplaceInTx(fieldTicketRecipients);
    }

    public static void deleteRecipients(List<FieldTicketRecipient> recipients) {
        getDao().deleteInTx(recipients);
    }

    /**
     * Matches on FieldTicketId and returns an empty list when the ticket has no recipients.
     */
    public static List<FieldTicketRecipient> loadFieldTicketRecipients(long ticketId)
    {
        final FieldTicketRecipientDao dao = getDao();
        final QueryBuilder<FieldTicketRecipient> q = dao.queryBuilder();
        q.where(FieldTicketRecipientDao.Properties.FieldTicketId.eq(ticketId));
        return q.list();
    }

    public static List<FieldTicketRecipient> loadAllFieldTicketRecipients()
    {
        return getDao().loadAll();
    }

    /**
     * Convenience method to determine if any field ticket recipients are stored
     */
    public static boolean hasBolsToShare() {
        // Counts recipients across all tickets, so it is true as soon as any ticket has one.
        return getDao().queryBuilder().count() > 0;
    }

}
