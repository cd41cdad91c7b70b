/*
 * Stores company logos and links them to their company. updateOrInsert(Company) first writes the
 * company's logo objects, then for each id in company.logoIds loads that logo, deletes the
 * company's stored logos and rewrites the loaded one with the company id.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Logo;
import net.prilenor.payload.data.gen.LogoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LogoAbstract {
    public abstract Long getId();

    public abstract Date getCreatedAt();

    /**
     * Deletes, in one transaction, every stored logo whose CompanyId equals the given id.
     */
    private static void deleteOldCompanyLogo(Long companyId) {
        AbstractDao logoDao = PayLoadApp.getApi().getDaoSession().getLogoDao();
        QueryBuilder<Logo> queryBuilder = logoDao.queryBuilder();
        queryBuilder.where(LogoDao.Properties.CompanyId.eq(companyId));

        List<Logo> removedLogoList = queryBuilder.list();
        if (removedLogoList != null) {
            logoDao.deleteInTx(removedLogoList);
        }
    }

    public static Logo load(Long id)
    {
        return PayLoadApp.getApi().getDaoSession().getLogoDao().load(id);
    }

    public static void updateOrInsert(Logo logo) {
        PayLoadApp.getApi().getDaoSession().getLogoDao().insertOrReplace(logo);
    }

    public static void updateOrInsert(Logo[] logo) {
        PayLoadApp.getApi().getDaoSession().getLogoDao().insertOrReplaceInTx(logo);
    }

    public static void updateOrInsert(Company company) {
        // Inserting first lets load() below find logos that arrive only in company.logos.
        LogoAbstract.updateOrInsert(company.logos);

        // Remove previous company logo
        long[] logoIds = company.logoIds;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < logoIds.length; i++) {
            // In each iteration the company's stored logos are deleted before update() writes the
            // current one with the company id; ids with no stored logo are skipped.
            long documentId = logoIds[i];
            Logo logo = LogoAbstract.load(documentId);
            if (logo != null) {
                logo.setCompanyId(company.getId());
                LogoAbstract.deleteOldCompanyLogo(company.getId());
                logo.update();
            }
        }
    }
}
