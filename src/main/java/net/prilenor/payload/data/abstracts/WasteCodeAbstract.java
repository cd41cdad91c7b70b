/*
 * Static helpers for waste codes stored through the greenDAO session reached via
 * PayLoadApp.getApi(). A server array is written with updateOrInsert, and deleteStale removes
 * stored rows that are absent from such an array. Reads for a client company start from one shared
 * query builder that keeps active codes and sorts them, and the observable and search methods wrap
 * it in Rx. The download method fetches on the io scheduler and delivers on the Android main
 * thread.
 */
package net.prilenor.payload.data.abstracts;

import rx.schedulers.Schedulers;
import rx.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.WasteCodeApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.WasteCode;
import net.prilenor.payload.data.gen.WasteCodeDao;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.WasteCodeTransaction;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.LoggerProvider;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WasteCodeAbstract {

    public static final String WASTE_CODE_ID = "wasteCodeId";
    public static final String WASTE_CODE_STATUS_ACTIVE = "active";

    /**
     * removeAll matches entries through WasteCode.equals, so that method decides which stored rows
     * count as still present. Whatever remains is deleted in one transaction, which means an empty
     * array deletes every stored waste code.
     */
    public static void deleteStale(WasteCode[] wasteCodes) {
        List<WasteCode> newWasteCodes = Arrays.asList(wasteCodes);
        List<WasteCode> existingWasteCodes = getAllWasteCodes();

        existingWasteCodes.removeAll(newWasteCodes);

        PayLoadApp.getApi().getDaoSession().getWasteCodeDao().deleteInTx(existingWasteCodes);
    }

    public static void downloadWasteCodesFromServer() {
        WasteCodeApi
                .fetchWasteCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<WasteCodeTransaction.GetWasteCodes>() {
                    @Override
                    public void onNoNetwork() {
                        LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
                    }

                    @Override
                    public void OnFriendlyError(FriendlyError err) {
                        LoggerProvider.getInstance().post(err);
                    }
                });
    }

    /**
     * Builds a two-line label, for example UN number 1203, class 3 and group II give "UN1203,
     * Class 3, PG II" followed by a newline and the description. A null object field is appended
     * as the text null.
     */
    public static String generateWasteCodeDetail(WasteCode wasteCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("UN").append(wasteCode.getUnNumber())
                .append(", Class ").append(wasteCode.getClassification())
                .append(", PG ").append(wasteCode.getPackingGroup())
                .append("\n").append(wasteCode.getDescription());

        return sb.toString();
    }

    private static QueryBuilder<WasteCode> getAllWasteCodeByClientIdQueryBuilder(Long clientId) {
        QueryBuilder<WasteCode> wasteCodeQueryBuilder = PayLoadApp.getApi().getDaoSession()
                .getWasteCodeDao().queryBuilder();
        // The two conditions are ANDed, so a row must be active and must also belong to the given
        // client.
        wasteCodeQueryBuilder.where(
                WasteCodeDao.Properties.Status.eq(WASTE_CODE_STATUS_ACTIVE),
                WasteCodeDao.Properties.ClientCompanyId.eq(clientId));
        // The sort keys are applied in this order: each later key only breaks ties left by the
        // keys before it.
        wasteCodeQueryBuilder.orderAsc(WasteCodeDao.Properties.UnNumber);
        wasteCodeQueryBuilder.orderAsc(WasteCodeDao.Properties.ShippingName);
        wasteCodeQueryBuilder.orderAsc(WasteCodeDao.Properties.Classification);
        wasteCodeQueryBuilder.orderAsc(WasteCodeDao.Properties.PackingGroup);
        return wasteCodeQueryBuilder;
    }

    private static List<WasteCode> getAllWasteCodes() {
        QueryBuilder<WasteCode> wasteCodeQueryBuilder = PayLoadApp.getApi().getDaoSession().getWasteCodeDao().queryBuilder();
        return wasteCodeQueryBuilder.list();
    }

    public static WasteCode getWasteCodeById(Long id) {
        // The null check has to come first, because getWasteCodesById takes a primitive long and
        // unboxing a null would throw.
        if (id == null) return null;
        List<WasteCode> wasteCodes = getWasteCodesById(id);
        WasteCode wasteCode = null;
        if (!wasteCodes.isEmpty()) {
            // The id query should match at most one row, and the first match is returned, or null
            // when the list is empty.
            wasteCode = wasteCodes.get(0);
        }
        return wasteCode;
    }

    public static List<WasteCode> getWasteCodesById(long wasteCodeId) {
        QueryBuilder<WasteCode> wasteCodeSessionHelper = PayLoadApp.getApi().getDaoSession()
                .getWasteCodeDao().queryBuilder();
        wasteCodeSessionHelper.where(WasteCodeDao.Properties.Id.eq(wasteCodeId));

        return wasteCodeSessionHelper.list();
    }

    /**
     * The Func1 step hands each list on unchanged as an Iterable of its waste codes.
     */
    public static Observable<List<WasteCode>> observableClientCompanyWasteCodes(Long clientId) {
        QueryBuilder<WasteCode> results = getAllWasteCodeByClientIdQueryBuilder(clientId);

        // flatMapIterable splits the queried list into single codes, and toList gathers them
        // again, so a subscriber gets one list in query order once the source completes.
        return results.rx().list()
                .flatMapIterable(new Func1<List<WasteCode>, Iterable<WasteCode>>() {
                    @Override
                    public Iterable<WasteCode> call(List<WasteCode> list) {
                        return list;
                    }
                })
                .toList();
    }

    public static Observable<List<WasteCode>> searchClientCompanyWasteCode(String terms, Long clientId) {
        QueryBuilder<WasteCode> results = getAllWasteCodeByClientIdQueryBuilder(clientId);
        // The terms are placed between % wildcards without escaping, so any % or _ inside the
        // terms also works as a wildcard. For example, "12" matches a UN number of 1203 or a
        // shipping name that contains 12.
        WhereCondition wasteCodeNameCondition = WasteCodeDao.Properties.ShippingName.like("%" + terms + "%");
        WhereCondition unNumberCondition = WasteCodeDao.Properties.UnNumber.like("%" + terms + "%");
        WhereCondition classificationCondition = WasteCodeDao.Properties.Classification.like("%" + terms + "%");
        WhereCondition packingGroupCondition = WasteCodeDao.Properties.PackingGroup.like("%" + terms + "%");
        results.where(WasteCodeDao.Properties.ClientCompanyId.eq(clientId));
        // whereOr joins the four LIKE tests into one OR group, and that group is ANDed with the
        // active-status and client conditions already held by the builder.
        results.whereOr(wasteCodeNameCondition, unNumberCondition, classificationCondition, packingGroupCondition);

        return results.rx().list()
                .flatMapIterable(new Func1<List<WasteCode>, Iterable<WasteCode>>() {
                    @Override
                    public Iterable<WasteCode> call(List<WasteCode> list) {
                        return list;
                    }
                }).toList();
    }

    public static void updateOrInsert(WasteCode[] wasteCodes) {
        AbstractDao entityDao = PayLoadApp.getApi().getDaoSession().getWasteCodeDao();
        // Rows whose key already exists are replaced, all within a single transaction.
        entityDao.insertOrReplaceInTx(wasteCodes);
        // loadAll counts every stored waste code, not only the rows just written, and the message
        // is logged at error level.
        Logger.error("WasteCodeUpdateHelper", entityDao.loadAll().size() + " WasteCode(s) insertion completed");
    }
}
