/*
 * Reads and stores service requests. getAllPosted returns each stored request whose BidStatus is
 * null, and updateOrInsert writes a batch in one insert-or-replace transaction, replacing rows
 * with the same key. commodityIds and documentIds are public arrays that no method here reads.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.ServiceRequest;
import net.prilenor.payload.data.gen.ServiceRequestDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ServiceRequestAbstract {
    public static List<ServiceRequest> getAllPosted() {
        AbstractDao serviceRequestDao = PayLoadApp.getApi().getDaoSession().getServiceRequestDao();
        WhereCondition bidNullCondition = ServiceRequestDao.Properties.BidStatus.isNull();
        QueryBuilder<ServiceRequest> queryBuilder = serviceRequestDao.queryBuilder();
        queryBuilder.where(bidNullCondition);

        return queryBuilder.list();
    }

    public static void updateOrInsert(ServiceRequest[] serviceRequests) {
        PayLoadApp.getApi().getDaoSession().getServiceRequestDao().insertOrReplaceInTx(serviceRequests);
    }

    public long[] commodityIds;

    public long[] documentIds;
}
