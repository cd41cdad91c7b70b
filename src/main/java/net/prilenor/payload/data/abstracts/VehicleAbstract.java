/*
 * Wraps the vehicle table: equality by id, batch saves from the server, lookups by id or number,
 * and RxJava observables for the vehicle picker. Picker queries start from
 * getAllActiveVehicleQueryBuilder, which limits rows to status "active" and to the picker type's
 * string form, sorted by vehicle number. searchVehicle adds a LIKE filter on top of it.
 * deleteStale removes rows through the id-based equals, so the equality rule also drives cleanup.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.activities.vehiclepicker.VehiclePickerType;
import net.prilenor.payload.api.VehicleApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Vehicle;
import net.prilenor.payload.data.gen.VehicleDao;
import net.prilenor.payload.data.transaction.VehicleTransaction;
import net.prilenor.payload.util.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class VehicleAbstract {

    public static final String VEHICLE_TYPE = "vehicleType";
    public static final String VEHICLE_NUMBER = "vehicleNumber";
    public static final String VEHICLE_ID = "vehicle_id";

    /**
     * These are the status values; the queries below compare with the literal "active" rather than
     * with this constant.
     */
    public static final String VEHICLE_STATUS_ACTIVE = "active";
    public static final String VEHICLE_STATUS_DISABLED = "disabled";
    public abstract Long getId();

    public abstract String getVehicleNumber();

    public abstract String getStatus();

    public abstract String getVehicleType();
    public abstract String getCargoType();

    /**
     * Matches only Vehicle instances with an equal id; the id must be non-null, since
     * getId().equals is called on it directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vehicle) {
            return getId().equals(((Vehicle) obj).getId());
        }
        return false;
    }

    /**
     * Derived from the id alone to agree with equals, so a vehicle and a freshly loaded copy of it
     * count as equal in sets and in removeAll.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Replaces rows by key in one transaction; the log line then loads every row just to report
     * the table size.
     */
    public static void updateOrInsert(final Vehicle[] vehicles) {
        final AbstractDao<Vehicle, Long> vehicleDao = PayLoadApp.getApi().getDaoSession().getVehicleDao();
        vehicleDao.insertOrReplaceInTx(vehicles);
        Logger.error("VehicleUpdateHelper", vehicleDao.loadAll().size() + " Vehicle(s) insertion completed");
    }

    /**
     * Returned unfinished so callers can add conditions; greenDAO ANDs each where call with the
     * earlier ones.
     */
    private static QueryBuilder<Vehicle> getAllActiveVehicleQueryBuilder(final VehiclePickerType vehicleType) {
        final String vehicleTypeName = vehicleType.toString();
        final QueryBuilder<Vehicle> vehicleQueryBuilder = PayLoadApp.getApi().getDaoSession().getVehicleDao().queryBuilder();
        vehicleQueryBuilder.where(VehicleDao.Properties.Status.eq("active"), VehicleDao.Properties.VehicleType.eq(vehicleTypeName));
        vehicleQueryBuilder.orderAsc(VehicleDao.Properties.VehicleNumber);
        return vehicleQueryBuilder;
    }

    /**
     * A null id returns null before the query, which takes a primitive long.
     */
    public static Vehicle getVehicleById(final Long vehicleId) {
        if (vehicleId == null) return null;
        final List<Vehicle> vehicles = getVehiclesById(vehicleId);
        return vehicles.isEmpty() ? null : vehicles.get(0);
    }

    public static List<Vehicle> getVehiclesById(final long vehicleId) {
        final QueryBuilder<Vehicle> vehicleQueryBuilder = PayLoadApp.getApi().getDaoSession().getVehicleDao().queryBuilder();
        vehicleQueryBuilder.where(VehicleDao.Properties.Id.eq(vehicleId));
        return vehicleQueryBuilder.list();
    }

    /**
     * Filters on active status and type as well as number, unlike load(String), which matches the
     * number alone.
     */
    public static Vehicle getVehicleByVehicleNumber(final String vehicleNumber, final VehiclePickerType vehicleType) {
        final String vehicleTypeName = vehicleType.toString();
        final QueryBuilder<Vehicle> vehicleQueryBuilder = PayLoadApp.getApi().getDaoSession().getVehicleDao().queryBuilder();
        final WhereCondition vehicleNumberCond = VehicleDao.Properties.VehicleNumber.eq(vehicleNumber);
        vehicleQueryBuilder.where(VehicleDao.Properties.Status.eq("active"), vehicleNumberCond, VehicleDao.Properties.VehicleType.eq(vehicleTypeName));
        List<Vehicle> vehicleList = vehicleQueryBuilder.list();
        return vehicleList.isEmpty() ? null : vehicleList.get(0);
    }

    public static List<Vehicle> getVehicles() {
        return PayLoadApp.getApi().getDaoSession().getVehicleDao().queryBuilder().list();
    }

    /**
     * Looks up by primary key and yields null when the key is absent.
     */
    public static Vehicle load(final long vehicleId) {
        return PayLoadApp.getApi().getDaoSession().getVehicleDao().load(vehicleId);
    }

    public static Vehicle load(String vehicleNumber) {
        final QueryBuilder<Vehicle> vehicleQueryBuilder = PayLoadApp.getApi().getDaoSession().getVehicleDao().queryBuilder();
        vehicleQueryBuilder.where(VehicleDao.Properties.VehicleNumber.eq(vehicleNumber));
        final List<Vehicle> vehicles = vehicleQueryBuilder.list();
        return vehicles.isEmpty() ? null : vehicles.get(0);
    }

    /**
     * Returns the VehicleApi observable as is and writes nothing to the database here.
     */
    public static Observable<VehicleTransaction.GetVehicles> downloadVehicles() {
        return VehicleApi.fetchVehicles();
    }

    // Flattens the query result and collects it back into a single list
    public static Observable<List<Vehicle>> observableVehicles(final VehiclePickerType vehicleType) {
        // Emits one list of the active vehicles of the type, ordered by number.
        return getAllActiveVehicleQueryBuilder(vehicleType).rx().list().flatMapIterable(new Func1<List<Vehicle>, Iterable<Vehicle>>() {
            @Override
            public Iterable<Vehicle> call(List<Vehicle> list) {
                return list;
            }
        }).toList();
    }

    /**
     * The key goes straight into a LIKE pattern, so key "12" matches "A123" and any % or _ in the
     * key acts as a wildcard; SQLite LIKE also ignores ASCII case.
     */
    public static Observable<List<Vehicle>> searchVehicle(String key, final VehiclePickerType vehicleType) {
        final QueryBuilder<Vehicle> vehicleQueryBuilder = getAllActiveVehicleQueryBuilder(vehicleType);
        vehicleQueryBuilder.where(VehicleDao.Properties.VehicleNumber.like("%" + key + "%"));
        return vehicleQueryBuilder.rx().list().flatMapIterable(new Func1<List<Vehicle>, Iterable<Vehicle>>() {
            @Override
            public Iterable<Vehicle> call(List<Vehicle> list) {
                return list;
            }
        }).toList();
    }

    // Deletes every stored vehicle that is not in the given array
    public static void deleteStale(Vehicle[] oldVehicles) {
        // With stored ids 1, 2 and 3 and an array holding ids 2 and 3, only vehicle 1 is deleted;
        // an empty array deletes every vehicle.
        List<Vehicle> vehiclesNeverSeenInLatestSearch = Arrays.asList(oldVehicles);
        List<Vehicle> allVehiclesInDb = getVehicles();
        allVehiclesInDb.removeAll(vehiclesNeverSeenInLatestSearch);
        PayLoadApp.getApi().getDaoSession().getVehicleDao().deleteInTx(allVehiclesInDb);
    }
}
