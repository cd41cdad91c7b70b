/*
 * Adds display helpers to Destination and provides its queries and writes. Each typed query for an
 * order calls getAllByTypeForOrder with "pickup", "delivery" or "onsite". Every list query sorts
 * by Position. cleanAndInsert replaces all stored destinations. relateDestinationToOrders then
 * sets each stored destination's order id from the destinationIds of each order.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.DestinationDao;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DestinationAbstract {
    public abstract String getDestinationType();
    public abstract Order getOrder();
    public abstract Location getLocation();
    public abstract long getLocationId();
    public abstract Long getOrderId();
    public abstract Date getArriveAt();

    public String getArriveAtOrPlaceHolder() {
        if (getArriveAt() != null) {
            // A set arrival time is shown as a short date and time. Otherwise a placeholder string
            // resource is shown.
            return Utils2.formatDateTimeShort(getArriveAt());
        }

        return Utils2.getFormattedString(R.string.no_time_defined);
    }

    public String getLocationName() {
        // Returns null when the destination has no location, so callers must handle a missing
        // name.
        return getLocation() != null ? getLocation().getName() : null;
    }

    public int getIcon() {
        switch (getDestinationType()) {
            case "pickup":
                return R.drawable.pickup_vector;
            case "delivery":
                return R.drawable.delivery_vector;
            case "onsite":
                return R.drawable.location_vector;
            default:
                // A type other than the three known ones gives 0, which is not a drawable id.
                return 0;
        }
    }

    public static Destination load(long id) {
        // Returns null when no destination has this id.
        return PayLoadApp.getApi().getDaoSession().getDestinationDao().load(id);
    }

    public static List<Destination> getDeliveryDestinationsForOrder(long orderId) {
        return getAllByTypeForOrder(orderId, "delivery");
    }

    public static List<Destination> getOnsiteDestinationsForOrder(long orderId) {
        return getAllByTypeForOrder(orderId, "onsite");
    }

    public static List<Destination> getPickupDestinationsForOrder(long orderId) {
        return getAllByTypeForOrder(orderId, "pickup");
    }

    public static List<Destination> getAllDestinationsForOrder(long orderId) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getDestinationDao();

        WhereCondition condition = DestinationDao
                .Properties
                .OrderId
                .eq(orderId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(condition);
        // Destinations come back in ascending Position order within the order.
        queryBuilder.orderAsc(DestinationDao.Properties.Position);

        return queryBuilder.list();
    }

    public static List<Destination> getAllForOrderAndLocation(long orderId, long locationId) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getDestinationDao();

        WhereCondition locationCondition = DestinationDao
                .Properties
                .LocationId
                .eq(locationId);

        WhereCondition orderCondition = DestinationDao
                .Properties
                .OrderId
                .eq(orderId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        // Both conditions must hold: the destination has the given location and belongs to the
        // given order.
        queryBuilder.where(locationCondition, orderCondition);
        queryBuilder.orderAsc(DestinationDao.Properties.Position);


        return queryBuilder.list();
    }

    public static List<Destination> getAllByTypeForOrder(long orderId, String destinationType) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getDestinationDao();

        WhereCondition typeCondition = DestinationDao
                .Properties
                .DestinationType
                .eq(destinationType);

        WhereCondition orderIdCondition = DestinationDao
            .Properties
            .OrderId
            .eq(orderId);

        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(typeCondition, orderIdCondition);
        queryBuilder.orderAsc(DestinationDao.Properties.Position);

        return queryBuilder.list();
    }

    public static void cleanAndInsert(Destination[] destinations) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getDestinationDao();

        // Every destination row is removed, including those of orders not in the new array. The
        // delete runs outside the transaction of the insert that follows.
        dao.deleteAll();
        dao.insertOrReplaceInTx(destinations);
    }

    // Links every stored destination listed by an order to that order.
    public static void relateDestinationToOrders(Order[] orders) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getDestinationDao();

        for(Order order : orders) {
            long[] ids = order.destinationIds;

            for(long destinationId : ids) {
                // Ids that match no stored destination are skipped without error.
                Destination destination = (Destination) dao.load(destinationId);
                if (destination != null) {
                    destination.setOrderId(order.getId());
                    // Each destination is saved by itself, not in one shared transaction. Many
                    // destinations therefore mean many separate writes.
                    destination.update();
                }
            }
        }
    }
}
