package net.prilenor.payload.data.abstracts;

import android.os.AsyncTask;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import k.m.f_2;
import k.r.a_2;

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

import org.greenrobot.greendao.j.i_2;
import org.greenrobot.greendao.j.k_2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RateAbstract {

    public static final String RATE_ID = "rateId";

    private static void deleteRates(List<Rate> staleRates) {
        PayLoadApp.getApi().getDaoSession().getRateDao().deleteInTx(staleRates);
    }

    /**
     * Deletes the rates picked by deleteStaleRatesQueryBuilder that also belong to the given
     * client company.
     */
    public static void deleteStaleRatesByClientCompanyId(List<Rate> incomingRateList, String[] rateTypeList, Long clientCompanyId) {
        i_2<Rate> queryBuilder = deleteStaleRatesQueryBuilder(incomingRateList, rateTypeList);

        queryBuilder.x(RateDao.Properties.ClientCompanyId.a(clientCompanyId));

        List<Rate> staleRates = queryBuilder.r();
        deleteRates(staleRates);
    }

    /**
     * Same as the client-company variant, but scoped to one service type.
     */
    public static void deleteStaleRatesByServiceTypeId(List<Rate> incomingRateList, String[] rateTypeList, Long serviceTypeId) {
        i_2<Rate> queryBuilder = deleteStaleRatesQueryBuilder(incomingRateList, rateTypeList);

        queryBuilder.x(RateDao.Properties.ServiceTypeId.a(serviceTypeId));

        List<Rate> staleRates = queryBuilder.r();
        deleteRates(staleRates);
    }

    /**
     * A new builder is made per call, and callers add their own scope on top. incomingRateList and
     * rateTypeList must be non-null.
     */
    private static i_2<Rate> deleteStaleRatesQueryBuilder(List<Rate> incomingRateList, String[] rateTypeList) {
        i_2<Rate> queryBuilder = PayLoadApp.getApi().getDaoSession().getRateDao().queryBuilder();
        queryBuilder.x(RateDao.Properties.Type.c(Arrays.asList(rateTypeList)));
        queryBuilder.x(RateDao.Properties.Id.j(incomingRateList.stream().map(Rate::getId).collect(Collectors.toList())));
        return queryBuilder;
    }

    /**
     * Returns nothing, so callers cannot wait on or cancel the download. Errors are passed to
     * ApiErrorObserver.
     */
    public static void downloadAccessorialRates(long companyId) {
        AccessorialRateApi.fetchAccessorialRates(companyId)
                .N(a_2.b(AsyncTask.THREAD_POOL_EXECUTOR))
                .K(new ApiErrorObserver<>());
    }

    public static void downloadAvailableRates(long companyId) {
        AvailableRateApi.fetchAvailableRates(companyId)
                .N(a_2.b(AsyncTask.THREAD_POOL_EXECUTOR))
                .K(new ApiErrorObserver<>());
    }

    /**
     * Uses the default locale's currency format, e.g. 12.5 becomes "$12.50" in a US locale. The
     * result is then combined with the unit through R.string.amount_rate.
     */
    public static String formatRateString(Rate rate) {
        String currencyFormat = NumberFormat.getCurrencyInstance().format(rate.getAmount());
        return Utils2.getFormattedString(R.string.amount_rate, currencyFormat, rate.getUnit());
    }

    public static i_2<Rate> getRatesByType(String rateType) {
        i_2<Rate> queryBuilder = PayLoadApp.getApi().getDaoSession().getRateDao().queryBuilder();
        queryBuilder.x(RateDao.Properties.Type.a(rateType));

        return queryBuilder;
    }

    public static Rate load(long id) {
        return PayLoadApp.getApi().getDaoSession().getRateDao().load(id);
    }

    /**
     * Each id argument equal to Defaults.ZERO skips its filter, and the Long arguments must be
     * non-null. An empty ratesId list adds no id filter. searchTerm is wrapped in %, e.g. "fuel"
     * becomes "%fuel%".
     */
    public static k.d_2<List<Rate>> searchRates(String rateType, Long clientCompanyId, Long serviceCompanyId,
                                                Long serviceTypeId, String searchTerm, List<Integer> ratesId) {
        k_2 nameCondition = RateDao.Properties.Name.g("%" + searchTerm + "%");

        i_2<Rate> queryBuilder = getRatesByType(rateType);
        queryBuilder.x(nameCondition);

        if (!clientCompanyId.equals(Defaults.ZERO)) {
            queryBuilder.x(RateDao.Properties.ClientCompanyId.a(clientCompanyId));
        }

        if (!serviceCompanyId.equals(Defaults.ZERO)) {
            queryBuilder.x(RateDao.Properties.ServiceCompanyId.a(serviceCompanyId));
        }

        if (!serviceTypeId.equals(Defaults.ZERO)) {
            queryBuilder.x(RateDao.Properties.ServiceTypeId.a(serviceTypeId));
        }

        if (ratesId.size() > 0) {
            queryBuilder.x(RateDao.Properties.Id.j(ratesId));
        }

        return queryBuilder.w().d()
                .o(new f_2<List<Rate>, Iterable<Rate>>() {
                    @Override
                    public Iterable<Rate> call(List<Rate> rates) {
                        return rates;
                    }
                })
                .S();
    }

    /**
     * The logged count is all stored rates after the transaction, not the size of this batch.
     */
    public static void updateOrInsert(List<Rate> rates) {
        org.greenrobot.greendao.a_2 rateDao = PayLoadApp.getApi().getDaoSession().getRateDao();
        rateDao.insertOrReplaceInTx(rates);

        Logger.error("RateUpdateHelper", rateDao.loadAll().size() + " Rate(s) insertion completed");
    }
}
