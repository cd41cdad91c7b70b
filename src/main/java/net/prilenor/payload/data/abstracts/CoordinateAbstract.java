/*
 * Records device location fixes as Coordinate rows and queries them for upload. Each fix creates
 * one coordinate for every field ticket currently in progress. Each new coordinate is marked with
 * status "local". The upload queries and the count select only rows with status "local" for one
 * field ticket. Deletion by field ticket removes its coordinates whatever their status.
 */
package net.prilenor.payload.data.abstracts;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Coordinate;
import net.prilenor.payload.data.gen.CoordinateDao;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CoordinateAbstract {
    public static void createLocalCoordinate(Location location) {
        List<FieldTicket> currentFieldTickets = FieldTicketAbstract.getInProgressFieldTicketsForNotification();

        // If no field ticket is in progress, the fix is dropped and nothing is stored.
        for(FieldTicket fieldTicket : currentFieldTickets) {
            Coordinate coordinate = new Coordinate();
            // A fresh random UUID is created for each coordinate, so coordinates from the same fix
            // still get distinct UUIDs.
            coordinate.setUuid(UUID.randomUUID().toString());
            coordinate.setFieldTicketId(fieldTicket.getId());
            coordinate.setAltitude(location.getAltitude());
            // A negative accuracy is never copied, so the field is left unset.
            if (location.getAccuracy() >= 0) {
                coordinate.setAccuracy(location.getAccuracy());
            }
            coordinate.setBearing(location.getBearing());
            coordinate.setLat(location.getLatitude());
            coordinate.setLng(location.getLongitude());
            coordinate.setSpeed(location.getSpeed());
            // The fix time is in milliseconds since the epoch, so the recorded time is when the
            // fix was taken, not when it was saved.
            coordinate.setRecordedAt(new Date(location.getTime()));
            coordinate.setBatteryLevel(Utils2.getBatteryLevel());
            coordinate.setBatteryState(Utils2.getBatteryStatus());
            // The status "local" is the value every upload query below filters on.
            coordinate.setStatus("local");

            insertNew(coordinate);
        }
    }

    public static void deleteCoordinates(List<Coordinate> coordinates) {
        PayLoadApp
                .getApi()
                .getDaoSession()
                .getCoordinateDao()
                .deleteInTx(coordinates);
    }

    public static List<Coordinate> getCoordinatesToUploadForTrip(long fieldTicketId) {
        AbstractDao dao = PayLoadApp.getApi().getDaoSession().getCoordinateDao();

        WhereCondition condition1 = CoordinateDao
                .Properties
                .Status
                .eq("local");

        WhereCondition condition2 = CoordinateDao
                .Properties
                .FieldTicketId
                .eq(fieldTicketId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(condition1, condition2);

        return queryBuilder.list();
    }

    public static List<Coordinate> getCoordinatesToUploadForTrip(long fieldTicketId, long limitSize) {
        AbstractDao dao = PayLoadApp.getApi().getDaoSession().getCoordinateDao();

        WhereCondition condition1 = CoordinateDao
                .Properties
                .Status
                .eq("local");

        WhereCondition condition2 = CoordinateDao
                .Properties
                .FieldTicketId
                .eq(fieldTicketId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        // Ordering by id descending before the limit returns the newest limitSize coordinates. For
        // example, with ids 1 to 10 and a limit of 3, it returns 10, 9 and 8.
        queryBuilder.orderDesc(CoordinateDao.Properties.Id);
        queryBuilder.limit((int) limitSize);
        queryBuilder.where(condition1, condition2);

        return queryBuilder.list();
    }

    public static long getCoordinatesToUploadSize(long fieldTicketId) {
        AbstractDao dao = PayLoadApp.getApi().getDaoSession().getCoordinateDao();

        WhereCondition condition1 = CoordinateDao
                .Properties
                .Status
                .eq("local");

        WhereCondition condition2 = CoordinateDao
                .Properties
                .FieldTicketId
                .eq(fieldTicketId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(condition1, condition2);

        // Counts the same rows that the unlimited query above returns, without loading them.
        return queryBuilder.count();
    }

    public static List<Coordinate> getAllForFieldTicket(long fieldTicketId) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getCoordinateDao();

        WhereCondition condition = CoordinateDao
                .Properties
                .FieldTicketId
                .eq(fieldTicketId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(condition);

        return queryBuilder.list();
    }

    public static void insertNew(Coordinate coordinate) {
        PayLoadApp
                .getApi()
                .getDaoSession()
                .getCoordinateDao()
                .insert(coordinate);
    }

    /**
     * Writes back changes to existing rows in one transaction. These rows need ids that are
     * already stored.
     */
    public static void update(List<Coordinate> coordinates) {
        PayLoadApp
                .getApi()
                .getDaoSession()
                .getCoordinateDao()
                .updateInTx(coordinates);
    }

    public static void deleCoordinateForFieldTicket(long fieldTicketId) {
        // Deletes every coordinate of the ticket, whether it is still "local" or not.
        deleteCoordinates(getAllForFieldTicket(fieldTicketId));
    }
}
