/*
 * Stores and looks up ApproverUser rows through the shared DAO session. The array form of
 * updateOrInsert replaces many rows in one transaction. The single form returns the row id that
 * insertOrReplace gives back.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.ApproverUser;
import net.prilenor.payload.data.gen.ApproverUserDao;

import org.greenrobot.greendao.query.QueryBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ApproverUserAbstract {
    public static void updateOrInsert(ApproverUser[] approvers) {
        PayLoadApp
                .getApi()
                .getDaoSession()
                .getApproverUserDao()
                .insertOrReplaceInTx(approvers);
    }

    public static long updateOrInsert(ApproverUser approverUser) {
        return PayLoadApp
                .getApi()
                .getDaoSession()
                .getApproverUserDao()
                .insertOrReplace(approverUser);
    }

    /**
     * Returns null when no approver has this id.
     */
    public static ApproverUser load(long id) {
        return PayLoadApp
                .getApi()
                .getDaoSession()
                .getApproverUserDao()
                .load(id);
    }

    public static List<ApproverUser> getApproversByCompanyId(long companyId) {
        ApproverUserDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getApproverUserDao();

        QueryBuilder<ApproverUser> queryBuilder = dao.queryBuilder();
        // Approvers with no company at all are included alongside those of the given company.
        queryBuilder.whereOr(ApproverUserDao.Properties.CompanyId.eq(companyId), ApproverUserDao.Properties.CompanyId.isNull());
        // The most recently used approvers come first.
        queryBuilder.orderDesc(ApproverUserDao.Properties.LastUsedDate);

        return queryBuilder.list();
    }
}
