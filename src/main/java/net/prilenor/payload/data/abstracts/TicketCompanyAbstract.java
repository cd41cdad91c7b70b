/*
 * Keeps a mapping from ticket number to company in the TicketCompany table and resolves it to a
 * Company through CompanyAbstract. Every public method starts with loadByTicketNumber, which takes
 * the first matching row. updateTicketCompany then turns that result into either an insert or an
 * update of the row.
 */
package net.prilenor.payload.data.abstracts;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.TicketCompany;
import net.prilenor.payload.data.gen.TicketCompanyDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TicketCompanyAbstract {

    /**
     * Returns null when the number has no mapping; otherwise returns whatever CompanyAbstract.load
     * gives for the stored company id.
     */
    public static Company getCompanyByTicketNumber(final String ticketNumber) {
        final TicketCompany ticketCompany = loadByTicketNumber(ticketNumber);
        if (ticketCompany != null)
            return CompanyAbstract.load(ticketCompany.getCompanyId());
        return null;
    }

    private static void insertTicketCompany(final TicketCompany ticketCompany) {
        PayLoadApp.getApi().getDaoSession().getTicketCompanyDao().insert(ticketCompany);
    }

    private static void updateTicketCompany(final TicketCompany ticketCompany) {
        PayLoadApp.getApi().getDaoSession().getTicketCompanyDao().update(ticketCompany);
    }

    /**
     * Does nothing when the number has no mapping.
     */
    public static void deleteTicketCompany(final String ticketNumber) {
        final TicketCompany ticketCompany = loadByTicketNumber(ticketNumber);
        if (ticketCompany != null)
            PayLoadApp.getApi().getDaoSession().getTicketCompanyDao().delete(ticketCompany);
    }

    /**
     * Yields null when no row matches and the first row when several match.
     */
    private static TicketCompany loadByTicketNumber(final String ticketNumber) {
        final QueryBuilder<TicketCompany> queryBuilder = PayLoadApp.getApi().getDaoSession().getTicketCompanyDao().queryBuilder();
        final WhereCondition ticketNumberCond = TicketCompanyDao.Properties.TicketNumber.eq(ticketNumber);
        queryBuilder.where(ticketNumberCond);
        if (queryBuilder.list().size() > 0) {
            queryBuilder.where(ticketNumberCond);
            return queryBuilder.list().get(0);
        }
        return null;
    }

    /**
     * Builds a new object on every call; copying the found row's id makes the update overwrite
     * that row instead of adding a second row for the same number.
     */
    public static void updateTicketCompany(String ticketNumber, long companyId, String companyName) {
        final TicketCompany ticketCompany = loadByTicketNumber(ticketNumber);
        final TicketCompany ticketCompanyNew = new TicketCompany();
        ticketCompanyNew.setCompanyId(companyId);
        ticketCompanyNew.setCompanyName(companyName);
        ticketCompanyNew.setTicketNumber(ticketNumber);
        if (ticketCompany == null)
            insertTicketCompany(ticketCompanyNew);
        else {
            ticketCompanyNew.setId(ticketCompany.getId());
            updateTicketCompany(ticketCompanyNew);
        }
    }
}
