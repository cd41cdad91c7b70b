/*
 * Stores Company rows and derives values from them. A company's subscriptions are held as a JSON
 * string column. The public subscriptions list must be turned into that string by
 * serializeSubscriptions before a company is written. Both write paths do that for each company,
 * after handing it to LogoAbstract. updateOrInsertClients also deletes stored client companies
 * that the incoming array no longer contains. getClientCompanies supplies those stored clients as
 * an Observable.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import rx.Observable;

import net.prilenor.payload.api.CompanyApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.CompanyDao;
import net.prilenor.payload.data.gen.DaoSession;
import net.prilenor.payload.data.gen.Logo;
import net.prilenor.payload.data.transaction.CompanyTransaction;
import net.prilenor.payload.util.JsonUtil;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CompanyAbstract {
    /**
     * This list is only written to the stored column when serializeSubscriptions runs. Reads go
     * through getSubscriptions, which parses the stored column instead.
     */
    public List<String> subscriptions;

    public Logo[] logos;

    public long[] logoIds;

    public abstract String getHotlinePhoneNumber();
    public abstract String getName();
    public abstract String getSerializedCompanySubscriptions();
    public abstract void setSerializedCompanySubscriptions(String subscriptions);
    public abstract List<Logo> getLogoList();

    public String getLogoUrl() {
        Logo logo = getLogo();

        return logo != null ? logo.getThumbnailUrl() : null;
    }

    public Logo getLogo() {
        List<Logo> logos = getLogoList();

        // Returns the first logo in the list, or null when the company has none.
        return logos.size() > 0 ? logos.get(0) : null;
    }

    public static Observable<CompanyTransaction.GetCompanies> downloadConnectedCompanies() {
        return CompanyApi.fetchClientCompanies();
    }

    public static void updateOrInsertClients(Company[] companies) {
        DaoSession daoSession = PayLoadApp
                .getApi()
                .getDaoSession();

        CompanyDao dao = daoSession.getCompanyDao();

        // toBlocking().single() makes the caller wait here for the one list that the query emits.
        List<Company> deleteList = getClientCompanies()
                .toBlocking()
                .single();

        // Companies equal to an incoming one are removed from the list, so the remaining ones are
        // stale clients to delete. Any incoming company that is deleted anyway is written back by
        // the insertOrReplace that follows.
        deleteList.removeAll(Arrays.asList(companies));

        // The logo writes, the deletion and the insert all run in one transaction, so they either
        // all take effect or none do.
        daoSession.runInTx(() -> {
            for (Company company : companies) {
                LogoAbstract.updateOrInsert(company);
                // This must run before insertOrReplaceInTx, because the stored column is the
                // serialized string and not the list.
                company.serializeSubscriptions();
            }

            dao.deleteInTx(deleteList);
            dao.insertOrReplaceInTx(companies);
        });
    }

    public static void updateOrInsert(Company[] companies) {
        for (Company company : companies) {
            LogoAbstract.updateOrInsert(company);
            company.serializeSubscriptions();
        }

        PayLoadApp
                .getApi()
                .getDaoSession()
                .getCompanyDao()
                .insertOrReplaceInTx(companies);
    }

    public static Observable<List<Company>> getClientCompanies() {
        QueryBuilder<Company> queryBuilder = PayLoadApp
                .getApi()
                .getDaoSession()
                .getCompanyDao()
                .queryBuilder();

        // Select only client companies
        WhereCondition condition = CompanyDao
                .Properties
                .Type
                .eq("ClientCompany");

        queryBuilder.where(condition);
        queryBuilder.orderAsc(CompanyDao.Properties.Name);

        return queryBuilder.rx().list();
    }

    public static Company load(long id) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getCompanyDao();

        Company model = (Company) dao.load(id);
        model.subscriptions = model.getSubscriptions();

        return (Company) dao.load(id);
    }

    public boolean hasGenerateFtNumberSubscription() {
        return getSubscriptions().contains("generate_ft_number");
    }

    public boolean hasAerSubscription() {
        return getSubscriptions().contains("aer");
    }

    public boolean hasBolSubscription() {
        return getSubscriptions().contains("bol");
    }

    public List<String> getSubscriptions() {
        String result = getSerializedCompanySubscriptions();

        return Optional
                .ofNullable(JsonUtil.parseStringList(result))
                .orElse(new ArrayList<>());
    }

    public void serializeSubscriptions() {
        setSerializedCompanySubscriptions(JsonUtil.toPrettyJson(subscriptions));
    }

    @Override
    public String toString() {
        return getName();
    }
}
