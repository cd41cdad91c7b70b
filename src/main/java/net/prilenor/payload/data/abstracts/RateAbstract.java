/*
 * Keeps the local rate table in step with the server and answers rate searches. The download
 * methods start API fetches on the AsyncTask thread pool. updateOrInsert replaces stored rates,
 * and the stale-deletion methods remove rates of the given types whose ids are missing from an
 * incoming batch, scoped by client company or by service type. searchRates narrows a type query by
 * name and by optional ids, then emits the result as one list.
 */
package net.prilenor.payload.data.abstracts;

import rx.Observable;
import org.greenrobot.greendao.AbstractDao;
import android.os.AsyncTask;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

import net.prilenor.payload.R;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.AccessorialRateApi;
import net.prilenor.payload.api.AvailableRateApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Rate;
import net.prilenor.payload.data.gen.RateDao;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RateAbstract {

    public static final String RATE_ID = "rateId";

    private static void deleteRates(List<Rate> staleRates) {
        PayLoadApp.getApi().getDaoSession().getRateDao().deleteInTx(staleRates);
    }

    /**
     * Deletes stored rates that have a listed type, an id missing from the incoming list and this
     * client company; incoming ids 4 and 5 against stored ids 3, 4 and 5 for that client delete
     * only 3. Rates of other types or clients stay.
     */
    public static void deleteStaleRatesByClientCompanyId(List<Rate> incomingRateList, String[] rateTypeList, Long clientCompanyId) {
        QueryBuilder<Rate> queryBuilder = deleteStaleRatesQueryBuilder(incomingRateList, rateTypeList);

        queryBuilder.where(RateDao.Properties.ClientCompanyId.eq(clientCompanyId));

        List<Rate> staleRates = queryBuilder.list();
        deleteRates(staleRates);
    }

    /**
     * Same as deleteStaleRatesByClientCompanyId, but scoped by service type id.
     */
    public static void deleteStaleRatesByServiceTypeId(List<Rate> incomingRateList, String[] rateTypeList, Long serviceTypeId) {
        QueryBuilder<Rate> queryBuilder = deleteStaleRatesQueryBuilder(incomingRateList, rateTypeList);

        queryBuilder.where(RateDao.Properties.ServiceTypeId.eq(serviceTypeId));

        List<Rate> staleRates = queryBuilder.list();
        deleteRates(staleRates);
    }

    /**
     * greenDAO ANDs the two conditions, and the caller adds its scope condition afterwards with a
     * further where call. Incoming ids are collected with a stream over Rate::getId.
     */
    private static QueryBuilder<Rate> deleteStaleRatesQueryBuilder(List<Rate> incomingRateList, String[] rateTypeList) {
        QueryBuilder<Rate> queryBuilder = PayLoadApp.getApi().getDaoSession().getRateDao().queryBuilder();
        queryBuilder.where(RateDao.Properties.Type.in(Arrays.asList(rateTypeList)));
        queryBuilder.where(RateDao.Properties.Id.notIn(incomingRateList.stream().map(Rate::getId).collect(Collectors.toList())));
        return queryBuilder;
    }

    /**
     * subscribeOn runs the fetch on AsyncTask.THREAD_POOL_EXECUTOR, so the method returns at once
     * and errors reach ApiErrorObserver.
     */
    public static void downloadAccessorialRates(long companyId) {
        AccessorialRateApi.fetchAccessorialRates(companyId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .subscribe(new ApiErrorObserver<>());
    }

    public static void downloadAvailableRates(long companyId) {
        AvailableRateApi.fetchAvailableRates(companyId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .subscribe(new ApiErrorObserver<>());
    }

    /**
     * Formats the amount as currency in the default locale, then fills it and the unit into the
     * amount_rate string resource.
     */
    public static String formatRateString(Rate rate) {
        String currencyFormat = NumberFormat.getCurrencyInstance().format(rate.getAmount());
        return Utils2.getFormattedString(R.string.amount_rate, currencyFormat, rate.getUnit());
    }

    /**
     * Returns the builder without running it, so callers such as searchRates can add conditions
     * before listing.
     */
    public static QueryBuilder<Rate> getRatesByType(String rateType) {
        QueryBuilder<Rate> queryBuilder = PayLoadApp.getApi().getDaoSession().getRateDao().queryBuilder();
        queryBuilder.where(RateDao.Properties.Type.eq(rateType));

        return queryBuilder;
    }

    public static Rate load(long id) {
        return PayLoadApp.getApi().getDaoSession().getRateDao().load(id);
    }

    /**
     * Each where call adds another AND condition. The client company, service company and service
     * type ids each add a filter only when they differ from Defaults.ZERO, and a non-empty ratesId
     * excludes those ids. Names are matched with LIKE '%term%', and the result is emitted as one
     * list.
     */
    public static Observable<List<Rate>> searchRates(String rateType, Long clientCompanyId, Long serviceCompanyId,
                                                Long serviceTypeId, String searchTerm, List<Integer> ratesId) {
        WhereCondition nameCondition = RateDao.Properties.Name.like("%" + searchTerm + "%");

        QueryBuilder<Rate> queryBuilder = getRatesByType(rateType);
        queryBuilder.where(nameCondition);

        if (!clientCompanyId.equals(Defaults.ZERO)) {
            queryBuilder.where(RateDao.Properties.ClientCompanyId.eq(clientCompanyId));
        }

        if (!serviceCompanyId.equals(Defaults.ZERO)) {
            queryBuilder.where(RateDao.Properties.ServiceCompanyId.eq(serviceCompanyId));
        }

        if (!serviceTypeId.equals(Defaults.ZERO)) {
            queryBuilder.where(RateDao.Properties.ServiceTypeId.eq(serviceTypeId));
        }

        if (ratesId.size() > 0) {
            queryBuilder.where(RateDao.Properties.Id.notIn(ratesId));
        }

        return queryBuilder.rx().list()
                .flatMapIterable(new Func1<List<Rate>, Iterable<Rate>>() {
                    @Override
                    public Iterable<Rate> call(List<Rate> rates) {
                        return rates;
                    }
                })
                .toList();
    }

    /**
     * Writes the batch in one transaction, replacing rows with matching keys; the log shows the
     * total number of stored rates, not the batch size.
     */
    public static void updateOrInsert(List<Rate> rates) {
        AbstractDao rateDao = PayLoadApp.getApi().getDaoSession().getRateDao();
        rateDao.insertOrReplaceInTx(rates);

        Logger.error("RateUpdateHelper", rateDao.loadAll().size() + " Rate(s) insertion completed");
    }
}
