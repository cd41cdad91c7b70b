/*
 * Reads and updates field ticket trailer associations through the shared DAO session, looking rows
 * up by their field ticket id.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.FieldTicketTrailerAssociation;
import net.prilenor.payload.data.gen.FieldTicketTrailerAssociationDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class FieldTicketTrailerAssociationAbstract {

    /**
     * Updates existing rows by key in one transaction and does not insert new ones.
     */
    public static void update(List<FieldTicketTrailerAssociation> fieldTicketTrailerAssociations) {
        PayLoadApp.getApi().getDaoSession().getFieldTicketTrailerAssociationDao().updateInTx(fieldTicketTrailerAssociations);
    }

    public static List<FieldTicketTrailerAssociation> getItemsByFieldTicketId(long ticketId)
    {
        final FieldTicketTrailerAssociationDao dao = PayLoadApp.getApi().getDaoSession().getFieldTicketTrailerAssociationDao();
        final QueryBuilder<FieldTicketTrailerAssociation> q = dao.queryBuilder();
        q.where(FieldTicketTrailerAssociationDao.Properties.FieldTicketId.eq(ticketId));
        return q.list();
    }
}
