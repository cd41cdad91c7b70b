package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.ServiceRequest;
import net.prilenor.payload.data.gen.ServiceRequestDao;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.j.i_2;
import org.greenrobot.greendao.j.k_2;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ServiceRequestAbstract {
    /**
     * Selection rests only on bidNullCondition over BidStatus; no ordering is applied.
     */
    public static List<ServiceRequest> getAllPosted() {
        a_2 serviceRequestDao = PayLoadApp.getApi().getDaoSession().getServiceRequestDao();
        k_2 bidNullCondition = ServiceRequestDao.Properties.BidStatus.f();
        i_2<ServiceRequest> queryBuilder = serviceRequestDao.queryBuilder();
        queryBuilder.x(bidNullCondition);

        return queryBuilder.r();
    }

    /**
     * Rows with existing ids are replaced and new ones inserted, all in one transaction.
     */
    public static void updateOrInsert(ServiceRequest[] serviceRequests) {
        PayLoadApp.getApi().getDaoSession().getServiceRequestDao().insertOrReplaceInTx(serviceRequests);
    }

    public long[] commodityIds;

    public long[] documentIds;
}
