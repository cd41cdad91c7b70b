/*
 * Queries, syncs and formats locations stored through greenDAO. Static methods build queries on
 * the location table, joining the destination table for order-based lookups, and either return
 * lists directly or wrap them in an RxJava Observable that emits one list. The order-filtered
 * variants load the order to compare its company, and for vendor orders its client, with each
 * location's fields. Sync code writes batches with insertOrReplaceInTx and prunes a company's
 * stored rows missing from the incoming batch. Instance methods parse the stored latitude and
 * longitude strings, cache a LatLng and build a static map URL, while equality and hashing both
 * rest on the id.
 */
package net.prilenor.payload.data.abstracts;

import rx.Observable;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Func1;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Alert;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.DestinationDao;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.DocumentDao;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.LocationDao;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LocationAbstract {
    /**
     * Status values stored in the Status column; the active queries filter on exactly
     * LOCATION_STATUS_ACTIVE, while isActive compares the literals ignoring case.
     */
    public static final String LOCATION_STATUS_ACTIVE = "active";
    public static final String LOCATION_STATUS_DISABLED = "disabled";

    /**
     * Operator type values checked for vendor orders, in locationCompanyBelongToOrderCompany and
     * in the order-based searchLocation.
     */
    public static final String OPERATOR_TYPE_CLIENT_COMPANY = "clientCompany";
    public static final String OPERATOR_TYPE_SERVICE_COMPANY = "serviceCompany";
    public static final String OPERATOR_TYPE_RECEIVER_COMPANY = "receiverCompany";

    /**
     * Zoom level sent as a string query parameter in getMapUrl.
     */
    private static final String STATIC_MAP_IMAGE_ZOOM = "14";
    public abstract Long getId();

    public abstract String getLat();

    public abstract String getLng();

    public abstract String getName();

    public abstract String getSurveyCoordinates();

    public abstract String getUwi();

    public long[] documentIds;
    /**
     * Filled by getLatLng on its first call and never reset here, so later changes to lat or lng
     * are not reflected in it.
     */
    private LatLng mLatLng;

    /**
     * Deletes the company's stored rows that are absent from the incoming array. removeAll matches
     * elements with equals, which this class defines by id, so stored ids 1, 2, 3 against incoming
     * 2, 3 delete only row 1, in one transaction. Rows of other companies are left untouched.
     */
    public static void deleteStaleForCompany(Location[] locations, long companyId) {
        List<Location> incomingLocationList = Arrays.asList(locations);
        List<Location> existingLocationList = getLocationsForCompany(companyId);

        existingLocationList.removeAll(incomingLocationList);
        PayLoadApp.getApi().getDaoSession().getLocationDao().deleteInTx(existingLocationList);
    }

    /**
     * Emits a single list of active locations, oldest first; flatMapIterable followed by toList
     * gathers the query's elements back into one list, emitted when the query completes.
     */
    public static Observable<List<Location>> getActiveLocations() {
        return getAllAcceptedOrderQueryBuilder()
                .rx()
                .list()
                .flatMapIterable(new Func1<List<Location>, Iterable<Location>>() {
                    @Override
                    public Iterable<Location> call(List<Location> locations) {
                        return locations;
                    }
                })
                .toList();
    }

    /**
     * An order id of 0 skips filtering and passes every active location through. Otherwise a
     * location is kept only if locationCompanyBelongToOrderCompany accepts it, and that method
     * loads the order again for each location.
     */
    public static Observable<List<Location>> getActiveLocationsFromOrders(long order_id) {
        return getAllAcceptedOrderQueryBuilder().rx().list().flatMapIterable(new Func1<List<Location>, Iterable<Location>>() {
            @Override
            public Iterable<Location> call(List<Location> locations) {
                List<Location> filteredLocations = new ArrayList<>();
                if (order_id == 0)
                {
                    return locations;
                }

                for (Location location : locations) {
                    if (locationCompanyBelongToOrderCompany(location, order_id)) {
                        filteredLocations.add(location);
                    }
                }

                return filteredLocations;
            }
        }).toList();
    }

    /**
     * Base query for locations whose status is exactly "active", oldest first;
     * searchLocation(String, long) adds its own conditions to the returned builder.
     */
    private static QueryBuilder<Location> getAllAcceptedOrderQueryBuilder() {
        QueryBuilder<Location> queryBuilder = PayLoadApp.getApi().getDaoSession().getLocationDao().queryBuilder();
        queryBuilder.where(LocationDao.Properties.Status.eq(LOCATION_STATUS_ACTIVE));
        queryBuilder.orderAsc(LocationDao.Properties.CreatedAt);
        return queryBuilder;
    }

    /**
     * Same filter and ordering as getAllAcceptedOrderQueryBuilder; used by the company-based
     * searchLocation overload.
     */
    private static QueryBuilder<Location> getAllActiveLocationsQueryBuilder() {
        QueryBuilder<Location> queryBuilder = PayLoadApp.getApi().getDaoSession().getLocationDao().queryBuilder();
        queryBuilder.where(LocationDao.Properties.Status.eq(LOCATION_STATUS_ACTIVE));
        queryBuilder.orderAsc(LocationDao.Properties.CreatedAt);
        return queryBuilder;
    }

    public static List<Location> getDeliveryLocationsForOrder(long orderId) {
        return getLocationByTypeForOrder(orderId, "delivery");
    }

    /**
     * A null id returns null without querying; otherwise the first row with that id, or null when
     * none exists.
     */
    public static Location getLocationById(Long id) {
        if(id == null)
            return null;
        List<Location> locationList = getLocationsById(id);

        return locationList.isEmpty() ? null : locationList.get(0);
    }

    /**
     * Joins destinations to locations by Destination.locationId matching the location's primary
     * key, then keeps destinations of the given order and type, such as "pickup" or "delivery". A
     * location used by two destinations of the same order would appear twice without distinct().
     */
    public static List<Location> getLocationByTypeForOrder(long orderId, String type) {
        QueryBuilder<Location> queryBuilder = PayLoadApp.getApi().getDaoSession().getLocationDao().queryBuilder();

        WhereCondition orderCondition = DestinationDao.Properties.OrderId.eq(orderId);
        WhereCondition typeCondition = DestinationDao.Properties.DestinationType.eq(type);

        //noinspection unchecked
        queryBuilder.join(Destination.class,
                DestinationDao.Properties.LocationId)
                .where(orderCondition, typeCondition);
        queryBuilder.distinct();

        return queryBuilder.list();
    }

    public static List<Location> getLocationsById(long id) {
        QueryBuilder<Location> queryBuilder = PayLoadApp.getApi().getDaoSession().getLocationDao().queryBuilder();
        queryBuilder.where(LocationDao.Properties.Id.eq(id));

        return queryBuilder.list();
    }

    public static List<Location> getLocationsForCompany(long companyId) {
        QueryBuilder<Location> queryBuilder = PayLoadApp.getApi().getDaoSession().getLocationDao().queryBuilder();
        queryBuilder.where(LocationDao.Properties.CompanyId.eq(companyId));

        return queryBuilder.list();
    }

    /**
     * Same join without the type condition, so the order's pickup and delivery locations come back
     * together, each once.
     */
    public static List<Location> getLocationsForOrder(long orderId) {
        QueryBuilder<Location> queryBuilder = PayLoadApp.getApi().getDaoSession().getLocationDao().queryBuilder();

        WhereCondition orderCondition = DestinationDao.Properties.OrderId.eq(orderId);

        //noinspection unchecked
        queryBuilder.join(Destination.class,
                DestinationDao.Properties.LocationId)
                .where(orderCondition);
        queryBuilder.distinct();

        return queryBuilder.list();
    }

    public static List<Location> getPickupLocationsForOrder(long orderId) {
        return getLocationByTypeForOrder(orderId, "pickup");
    }

    /**
     * Null or empty status counts as active; otherwise the status must equal "active" ignoring
     * case. For example "ACTIVE" gives true, while "disabled" and "pending" give false.
     */
    public static boolean isActive(Location location) {
       return  TextUtils.isEmpty(location.getStatus())
                || location.getStatus().toLowerCase().equals("active")
                && !location.getStatus().toLowerCase().equals("disabled");
    }

    public static Location load(long id) {
        return PayLoadApp.getApi().getDaoSession().getLocationDao().load(id);
    }

    /**
     * The location's company must equal the order's company. For a vendor order the location must
     * also be associated with the order's client or have an operator type other than
     * clientCompany. Example: vendor order with company 5 and client 9; a company-5 location of
     * type clientCompany associated with company 7 gives false, and associated with company 9
     * gives true.
     */
    private static boolean locationCompanyBelongToOrderCompany(Location location, long order_id) {
        Order order = OrderAbstract.load(order_id);
        Long clientId = order.getClientId();
        long location_company = location.getCompanyId();
        long order_company = order.getCompanyId();
        boolean belongToOrderCompany = (location_company == order_company);

        if (order.isVendorOrder()) {
             boolean belongsToServiceCompany = clientId.equals(location.getAssociatedCompanyId())
                        || !OPERATOR_TYPE_CLIENT_COMPANY.equals(location.getOperatorType());

            belongToOrderCompany = belongToOrderCompany && belongsToServiceCompany;
        }
        return belongToOrderCompany;
    }

    /**
     * Removes entries from the given list in place and returns that same list. After each removal
     * the index steps back so the element that slid into position i is checked as well; statuses
     * [disabled, disabled, active] leave only the active entry.
     */
    public static List<Location> removeDisabledLocation(List<Location> locations) {
        for( int i = 0; i < locations.size(); i++) {
           Location location = locations.get(i);
           if(!LocationAbstract.isActive(location)) {
               locations.remove(i);
               i--;
           }
        }

        return locations;
    }
    /**
     * Searches active locations by name, UWI or survey coordinates.
     */
    public static Observable<List<Location>> searchLocation(String searchTerm, long order_id) {
        // Name, UWI and survey coordinates are each matched with LIKE '%term%', so a term
        // containing % or _ acts as a wildcard.
        QueryBuilder<Location> queryBuilder = getAllAcceptedOrderQueryBuilder();
        org.greenrobot.greendao.Property locationName = LocationDao.Properties.Name;

        WhereCondition searchConditions = queryBuilder.or(locationName.like("%" + searchTerm + "%"),
                LocationDao.Properties.Uwi.like("%" + searchTerm + "%"),
                LocationDao.Properties.SurveyCoordinates.like("%" + searchTerm + "%"));

        // An order id of 0, or one with no stored order, searches across all companies. Otherwise
        // results are limited to the order's company, and for a vendor order a location must also
        // be associated with the client or have operator type serviceCompany or receiverCompany.
        if (order_id != 0) {
            Order order = OrderAbstract.load(order_id);
            if (order != null) {
                WhereCondition searchCompanyCondition = LocationDao.Properties.CompanyId.eq(order.getCompanyId());
                Long clientId = order.getClientId();

                if (order.isVendorOrder()) {
                    WhereCondition serviceCompanyCondition = queryBuilder.or(
                            LocationDao.Properties.AssociatedCompanyId.eq(clientId),
                            LocationDao.Properties.OperatorType.in(
                                    OPERATOR_TYPE_SERVICE_COMPANY,
                                    OPERATOR_TYPE_RECEIVER_COMPANY)
                    );
                    searchConditions = queryBuilder.and(searchConditions, searchCompanyCondition, serviceCompanyCondition);
                } else {
                    searchConditions = queryBuilder.and(searchConditions, searchCompanyCondition);
                }
            }
        }

        // greenDAO ANDs this combined condition with the status condition already on the builder,
        // keeping the search OR group nested inside it.
        queryBuilder.where(searchConditions);
        queryBuilder.orderAsc(locationName);

        return queryBuilder.rx()
                .list()
                .flatMapIterable(new Func1<List<Location>, Iterable<Location>>() {
                    @Override
                    public Iterable<Location> call(List<Location> locations) {
                        return locations;
                    }
                })
                .toList();
    }

    /**
     * Writes the whole batch in one transaction, replacing rows with the same key. The log reports
     * the total number of stored locations, not the batch size, and takes the company id from the
     * first element, or "0" for an empty array.
     */
    public static void updateOrInsert(Location[] locations) {
        AbstractDao locationDao = PayLoadApp.getApi().getDaoSession().getLocationDao();

        locationDao.insertOrReplaceInTx(locations);

        String companyIdText = (locations.length > 0) ? String.valueOf(locations[0].getCompanyId()) : "0";

        Logger.error("LocationUpdateHelper", locationDao.loadAll().size() + " Location(s) insertion for companyId: "
                + companyIdText + " completed");
    }

    /**
     * Only Location instances can be equal, and only when their ids match; hashCode uses the same
     * id so hash-based collections and removeAll in deleteStaleForCompany agree.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) {
            return false;
        }

        return this.getId().equals(((Location) obj).getId());
    }

    /**
     * Delegates to AlertAbstract with this location's id.
     */
    public List<Alert> getAlerts() {
        return AlertAbstract.getAlertsForLocation(this.getId());
    }

    /**
     * Reads the database on each call for documents whose LocationId equals this location's id.
     */
    public List<Document> getDocumentListFromDB() {
        QueryBuilder<Document> queryBuilder = PayLoadApp.getApi().getDaoSession().getDocumentDao().queryBuilder();

        queryBuilder.where(DocumentDao.Properties.LocationId.eq(getId()));
        return queryBuilder.list();
    }

    /**
     * Appends the survey coordinates on a new line when present and different from the name: name
     * "Pad A" with coordinates "12-34" gives "Pad A\n12-34", while coordinates equal to the name
     * give just the name.
     */
    public String getFullFormattedName() {
        String fullFormattedInfo = getName();
        if (getSurveyCoordinates() != null && !getName().equals(getSurveyCoordinates())) {
            fullFormattedInfo += "\n" + getSurveyCoordinates();
        }
        return fullFormattedInfo;
    }

    /**
     * Null or empty latitude yields 0.0; any other text goes through Double.valueOf, which throws
     * NumberFormatException when it is not a number.
     */
    public Double getLatDouble() {
        if (getLat() != null && !getLat().isEmpty()) {
            return Double.valueOf(getLat());
        } else {
            return 0D;
        }
    }

    public LatLng getLatLng() {
        if (mLatLng == null) {
            mLatLng = new LatLng(getLatDouble(), getLngDouble());
        }

        return mLatLng;
    }
    /**
     * Joins the raw strings with ", "; a null value appears as "null".
     */
    public String getLatLngString()
    {
        return getLat() + ", " + getLng();
    }

    /**
     * Same rule as getLatDouble, applied to longitude.
     */
    public Double getLngDouble() {
        if (getLng() != null && !getLng().isEmpty()) {
            return Double.valueOf(getLng());
        } else {
            return 0D;
        }
    }

    /**
     * Width is fixed at 640 and the requested height is halved because scale=2 doubles the pixel
     * size; mapHeight 500 gives size=640x250, and integer division rounds odd heights down, so 301
     * gives 150. The key comes from the app's string resources.
     */
    public String getMapUrl(int mapHeight) {
        Resources res = PayLoadApp.getApi().getResources();
        Uri.Builder builder = new Uri.Builder();

        String mapWidth = "640";

        builder.scheme("https").authority("maps.googleapis.com")
                .appendPath("maps")
                .appendPath("api")
                .appendPath("staticmap")
                .appendQueryParameter("scale", "2")
                .appendQueryParameter("size", mapWidth + "x" + mapHeight / 2)
                .appendQueryParameter("maptype", "roadmap")
                .appendQueryParameter("zoom", STATIC_MAP_IMAGE_ZOOM)
                .appendQueryParameter("key", res.getString(R.string.google_map_api_key));

        // The marker value is built by Utils2.formatColorLabel from "blue" and this location's raw
        // lat and lng strings.
        builder.appendQueryParameter("markers",
                Utils2.formatColorLabel("blue", "", getLat(), getLng()));

        return builder.build().toString();
    }

    /**
     * True only when both strings are non-null and non-empty; when false, getLatDouble or
     * getLngDouble falls back to 0.0 for the missing part.
     */
    public boolean hasLatLng() {
        return getLat() != null && !getLat().isEmpty() && getLng() != null && !getLng().isEmpty();
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    /**
     * Compares the stored strings exactly, so "1.50" does not match "1.5". Returns the first match
     * or null.
     */
    public static Location load(String lat, String lng) {
        QueryBuilder<Location> queryBuilder = PayLoadApp.getApi().getDaoSession().getLocationDao().queryBuilder();
        queryBuilder.where(LocationDao.Properties.Lat.eq(lat), LocationDao.Properties.Lng.eq(lng));

        List<Location> locationList = queryBuilder.list();
        return locationList.isEmpty() ? null : locationList.get(0);
    }

    /**
     * Searches active locations by name, UWI or survey coordinates.
     */
    public static Observable<List<Location>> searchLocation(String searchTerm, int companyId) {
        // Java picks this overload when the second argument is an int and the order-based one when
        // it is a long. A companyId of 0 searches every company.
        QueryBuilder<Location> queryBuilder = getAllActiveLocationsQueryBuilder();
        org.greenrobot.greendao.Property locationName = LocationDao.Properties.Name;

        WhereCondition searchConditions = queryBuilder.or(locationName.like("%" + searchTerm + "%"),
                LocationDao.Properties.Uwi.like("%" + searchTerm + "%"),
                LocationDao.Properties.SurveyCoordinates.like("%" + searchTerm + "%"));

        if (companyId != 0) {
            WhereCondition searchCompanyCondition = LocationDao.Properties.CompanyId.eq(companyId);
            searchConditions = queryBuilder.and(searchConditions, searchCompanyCondition);
        }

        queryBuilder.where(searchConditions);
        queryBuilder.orderAsc(locationName);

        return queryBuilder.rx()
                .list()
                .flatMapIterable(new Func1<List<Location>, Iterable<Location>>() {
                    @Override
                    public Iterable<Location> call(List<Location> locations) {
                        return locations;
                    }
                })
                .toList();
    }
}
