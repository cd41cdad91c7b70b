/*
 * Base for the WorkAssignment entity, which takes its identity from the id, plus static helpers on
 * the greenDAO work-assignment table. A nonzero UpdatedFields marks a row that has local changes.
 * getDirtyWorkAssignments reads those changed rows for the authenticated user, and updateOrInsert
 * syncs a server array without overwriting them.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.gen.WorkAssignmentDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WorkAssignmentAbstract {

    /**
     * Written into UpdatedFields when a posted assignment becomes received, so
     * getDirtyWorkAssignments later picks up that row.
     */
    public static final int FIELD_UPDATED_STATUS = 1;

    @Override
    public boolean equals(Object o) {
        // Only WorkAssignment instances can be equal, and they are compared by id. updateOrInsert
        // relies on this in removeAll, and a null id throws here and in hashCode.
        if (!(o instanceof WorkAssignment)) {
            return false;
        } else {
            WorkAssignment wa = (WorkAssignment) o;
            return this.getId().equals(wa.getId());
        }
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public abstract Long getId();

    public static List<WorkAssignment> getDirtyWorkAssignments() {
        AbstractDao dao = PayLoadApp.getApi().getDaoSession().getWorkAssignmentDao();
        // Selects rows with UpdatedFields above zero that are also assigned to the authenticated
        // user.
        WhereCondition notUpdated = WorkAssignmentDao.Properties.UpdatedFields.gt(0);
        WhereCondition assignedTo = WorkAssignmentDao.Properties.AssigneeId.eq(UserAbstract.getAuthenticatedUser().getId());
        QueryBuilder<WorkAssignment> qb = dao.queryBuilder();
        qb.where(notUpdated, assignedTo);

        return qb.list();
    }

    public static WorkAssignment getMyWorkAssignmentForOrder(long orderId) {
        AbstractDao dao = PayLoadApp.getApi().getDaoSession().getWorkAssignmentDao();
        WhereCondition orderCondition = WorkAssignmentDao.Properties.OrderId.eq(orderId);
        WhereCondition assignedTo = WorkAssignmentDao.Properties.AssigneeId.eq(UserAbstract.getAuthenticatedUser().getId());
        QueryBuilder<WorkAssignment> qb = dao.queryBuilder();
        qb.where(orderCondition, assignedTo);
        List<WorkAssignment> workAssignmentList = qb.list();
        // No ordering is set, so when an order has several matching rows, which one comes first is
        // left to the query.
        return (workAssignmentList.isEmpty()) ? null : workAssignmentList.get(0);
    }

    public static WorkAssignment load(long workAssignmentId) {
        return PayLoadApp.getApi().getDaoSession().getWorkAssignmentDao().load(workAssignmentId);
    }

    public static void updateOrInsert(WorkAssignment[] workAssignments) {
        AbstractDao dao = PayLoadApp.getApi().getDaoSession().getWorkAssignmentDao();
        List<WorkAssignment> filtered = new ArrayList<>(workAssignments.length);
        WorkAssignment wa;
        for (WorkAssignment workAssignment : workAssignments) {
            wa = (WorkAssignment) dao.load(workAssignment.getId());
            // An incoming row is written only when no stored row exists or the stored row has no
            // local changes. For example, if stored id 1 has UpdatedFields 2, the server copy of
            // id 1 is skipped.
            if (wa == null || wa.getUpdatedFields() == 0) {
                filtered.add(workAssignment);
            }
            // This runs after the add, but filtered holds the same object, so the change to
            // received is still written. A null status would throw here.
            if (workAssignment.getStatus().equals("posted")) {
                // Posted assignments become received and are flagged as having an updated status
                workAssignment.setStatus("received");
                workAssignment.setUpdatedFields(FIELD_UPDATED_STATUS);
            }
        }

        // Stored rows whose ids are missing from the server array are deleted, including rows with
        // local changes. After that, the filtered rows are inserted or replaced.
        List<WorkAssignment> toDelete = dao.loadAll();
        toDelete.removeAll(Arrays.asList(workAssignments));
        dao.deleteInTx(toDelete);
        dao.insertOrReplaceInTx(filtered);
    }

    public static void updateWorkAssignment(WorkAssignment wa) {
        AbstractDao dao = PayLoadApp.getApi().getDaoSession().getWorkAssignmentDao();
        // Overwrites any stored row with the same key, whatever its UpdatedFields value.
        dao.insertOrReplaceInTx(wa);
    }
}
