/*
 * Reads, writes and deletes stored Alert rows through the shared DAO session, and defines how two
 * alerts compare for equality and for sorting. Equality and hashing use only the id. Sorting
 * groups alerts by location name, and within one location puts the newest first. Deleting alerts
 * by location goes through deleteForLocations. Any list of more than 300 location ids is split
 * into chunks, so each query's IN list holds at most 300 ids.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Alert;
import net.prilenor.payload.data.gen.AlertDao;
import net.prilenor.payload.data.gen.Location;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AlertAbstract implements Comparable<Alert> {
    public static List<Alert> getAlertsForLocation(long locationId) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getAlertDao();

        // An in() condition with a single id matches exactly that location, the same as an
        // equality test.
        WhereCondition condition = AlertDao
                .Properties
                .LocationId
                .in(locationId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(condition);

        return queryBuilder.list();
    }

    public static void updateOrInsert(Alert[] alerts) {
        PayLoadApp
                .getApi()
                .getDaoSession()
                .getAlertDao()
                .insertOrReplaceInTx(alerts);
    }

    public abstract Date getCreatedAt();
    public abstract Location getLocation();
    public abstract Long getId();

    @Override
    public boolean equals(Object x) {
        if (x instanceof Alert) {
            // Two alerts are equal whenever their ids match, even if their other fields differ,
            // which matches hashCode below.
            return getId().equals(((Alert) x).getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public int compareTo(Alert alert) {
        int result = getLocation().getName().compareTo(alert.getLocation().getName());

        // The arguments are swapped here, so newer alerts sort first. For example, two alerts at
        // "Yard" created at 09:00 and 10:00 sort with the 10:00 alert first.
        return result == 0 ? alert.getCreatedAt().compareTo(getCreatedAt()) : result;
    }

    private static void batchDeleteForLocations(List<Long> ids, int chunkSize) {
        // The same list object is reused for every chunk. It is only cleared after
        // deleteForLocations has already run its query on it.
        List<Long> shortList = new ArrayList<>(ids.size());
        for (Long id : ids) {
            shortList.add(id);

            // If the chunk is big enough delete alerts
            // and clear the temp list for another round.
            if (shortList.size() == chunkSize) {
                // A chunk of exactly chunkSize ids takes the non-chunked branch of
                // deleteForLocations, so the two methods never recurse more than once. For
                // example, 650 ids give chunks of 300, 300 and 50.
                deleteForLocations(shortList);
                shortList.clear();
            }
        }

        // Delete what is left of the last, incomplete chunk
        if (!shortList.isEmpty()) {
            deleteForLocations(shortList);
        }
    }

    public static void deleteForLocations(List<Long> ids) {
        // Lists above 300 ids are deleted in chunks
        if (ids.size() > 300) {
            batchDeleteForLocations(ids, 300);
        } else {
            AbstractDao dao = PayLoadApp
                    .getApi()
                    .getDaoSession()
                    .getAlertDao();

            WhereCondition condition = AlertDao
                    .Properties
                    .LocationId
                    .in(ids);

            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where(condition);

            // The matching alerts are loaded first and then deleted together in one transaction.
            List<Alert> alerts = queryBuilder.list();
            dao.deleteInTx(alerts);
        }
    }
}
