/*
 * Stores the logged-in user and the related login data from a LoginResponse, and keeps server user
 * lists in step with local rows. saveUser must reach the preferences before the user row is
 * replaced, because it finds them through the stored user's preferences link. After that it writes
 * the user, the auth user id, the mobile settings and the abilities. getAuthenticatedUser reads
 * back the row for the saved auth id.
 */
package net.prilenor.payload.data.abstracts;

import android.database.SQLException;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.data.gen.UserPreferences;
import net.prilenor.payload.data.transaction.LoginTransaction;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class UserAbstract {

    private static final String TAG = UserAbstract.class.getName();

    /**
     * Bound from the JSON key "abilities" and passed to Utils2.saveAbilities on login.
     */
    @JsonProperty("abilities")
    public String[] abilities;

    /**
     * The stored sequence number is raised to the server's but never lowered: local 12 with server
     * 15 becomes 15, while local 12 with server 10 stays 12. A missing server value counts as 0.
     */
    public static void saveUser(final LoginTransaction.LoginResponse loginResp) {
        final UserPreferences userPreferences = UserPreferencesAbstract.loadUserPreferences(loginResp.user.getId());
        if (userPreferences == null) {
            final Long userPreferencesId = UserPreferencesAbstract.updateOrInsert(loginResp.user.preferences);
            loginResp.user.setUserPreferencesId(userPreferencesId);
        } else {
            Integer prevFftSlipNo = (Integer) Optional.ofNullable(loginResp.user.preferences.get("previousFieldTicketSequenceNumber")).orElse(0);

            if (prevFftSlipNo > userPreferences.getPreviousFieldTicketSequenceNumber()) {
                userPreferences.setPreviousFieldTicketSequenceNumber(prevFftSlipNo);
                UserPreferencesAbstract.updateOrInsert(userPreferences);
            }
            loginResp.user.setUserPreferencesId(userPreferences.getId());
        }

        // The preferences id is set before this replace so that the new user row keeps its link.
        UserAbstract.updateOrInsert(loginResp.user);
        Utils2.saveAuthUserId(loginResp.user.getId());
        AppPreferences.saveMobileSettings(loginResp.mobileSettings);
        Utils2.saveAbilities(loginResp.user.abilities);
    }

    public static void saveUserCompany(final LoginTransaction.LoginResponse loginResp) {
        CompanyAbstract.updateOrInsert(new Company[]{loginResp.company});
    }

    public static void updateOrInsert(final User user) {
        PayLoadApp.getApi().getDaoSession().getUserDao().insertOrReplace(user);
    }

    /**
     * Returns null when no row has the saved id or when the load throws
     * android.database.SQLException.
     */
    public static User getAuthenticatedUser() {
        try {
            final long userId = Utils2.getAuthUserId();
            return PayLoadApp.getApi().getDaoSession().getUserDao().load(userId);
        } catch (final SQLException e) {
            Logger.debug(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Each incoming user that already exists locally takes over the stored preferences id, so the
     * batch replace, done in one transaction, keeps that link.
     */
    public static void saveUsersFromServer(final User[] users) {
        final AbstractDao<User, Long> userDao = PayLoadApp.getApi().getDaoSession().getUserDao();

        for (final User user : users) {
            final User localuser = userDao.load(user.getId());
            if (localuser != null) {
                user.setUserPreferencesId(localuser.getUserPreferencesId());
            }
        }
        userDao.insertOrReplaceInTx(users);
    }
}
