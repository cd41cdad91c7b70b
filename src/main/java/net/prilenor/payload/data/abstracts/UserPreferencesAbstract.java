/*
 * Handles user preferences stored as one JSON string per row, reached from a user through its
 * preferences id. The typed accessors parse that string into a map and write it back whole, so
 * every change is a read, a modify and a re-serialize. The field ticket sequence counter lives
 * inside that JSON. generateFieldTicketNumber only reads the counter, and the stored value changes
 * only when a caller sets it and then saves the row.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.data.gen.UserDao;
import net.prilenor.payload.data.gen.UserPreferences;
import net.prilenor.payload.data.gen.UserPreferencesDao;
import net.prilenor.payload.util.JsonUtil;
import net.prilenor.payload.util.NumberFormatter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

abstract public class UserPreferencesAbstract {
    private static final String TAG = UserAbstract.class.getName();

    /**
     * Adds one to the authenticated user's stored counter without saving anything, so repeated
     * calls return the same number until the counter is raised.
     */
    public static Integer getNextFieldTicketSequenceNumber() {
        return UserAbstract.getAuthenticatedUser().getUserPreferences().getPreviousFieldTicketSequenceNumber() + 1;
    }

    /**
     * True when at least one preferences row has its update flag set, for any user.
     */
    public static boolean hasUpdatedUserPreferences() {
        final QueryBuilder<UserPreferences> userPreferencesQueryBuilder = PayLoadApp.getApi().getDaoSession().getUserPreferencesDao().queryBuilder();
        userPreferencesQueryBuilder.where(UserPreferencesDao.Properties.HasUpdate.eq(true));
        return userPreferencesQueryBuilder.count() > 0;
    }

    /**
     * Returns null when the user row is absent, when it has no preferences id, or when the linked
     * row is missing.
     */
    public static UserPreferences loadUserPreferences(final long userId) {
        final AbstractDao<User, Long> userDao = PayLoadApp.getApi().getDaoSession().getUserDao();
        final AbstractDao<UserPreferences, Long> userPreferencesDao = PayLoadApp.getApi().getDaoSession().getUserPreferencesDao();

        final QueryBuilder<User> userQueryBuilder = userDao.queryBuilder();
        final WhereCondition cond = UserDao.Properties.Id.eq(userId);
        userQueryBuilder.where(cond);
        final List<User> users = userQueryBuilder.list();

        if (users.size() == 0) return null;

        final User user = users.get(0);
        if (user.getUserPreferencesId() == null) return null;

        final QueryBuilder<UserPreferences> userPreferencesQueryBuilder = userPreferencesDao.queryBuilder();
        final WhereCondition cond1 = UserPreferencesDao.Properties.Id.eq(user.getUserPreferencesId());
        userPreferencesQueryBuilder.where(cond1);
        return userPreferencesQueryBuilder.list().stream().findFirst().orElse(null);
    }

    public static long updateOrInsert(final UserPreferences userPreferences) {
        return PayLoadApp.getApi().getDaoSession().getUserPreferencesDao().insertOrReplace(userPreferences);
    }

    /**
     * Creates a fresh row holding the map as JSON and returns the id greenDAO reports for it.
     */
    public static Long updateOrInsert(Map<String, Object> prefs) {
        final UserPreferences userPreferences = new UserPreferences();
        userPreferences.setPreferences(JsonUtil.toPrettyJson(prefs));
        return updateOrInsert(userPreferences);
    }

    /**
     * Sets the flag that hasUpdatedUserPreferences counts, then saves the row.
     */
    public static void markPreferenceUpdated(final UserPreferences pref) {
        pref.setHasUpdate(true);
        updateOrInsert(pref);
    }

    public abstract String getPreferences();

    public abstract void setPreferences(String prefs);

    /**
     * Uses the authenticated user's id and counter, not this instance's preferences; it joins them
     * with a dash, with the counter padded to width 5 by NumberFormatter.
     */
    public String generateFieldTicketNumber() {
        return UserAbstract.getAuthenticatedUser().getId() + "-" + NumberFormatter.padWithZeros(getNextFieldTicketSequenceNumber(), 5);
    }

    public Map<String, Object> getPreferencesMap() {
        return JsonUtil.parseMap(this.getPreferences());
    }

    /**
     * Parses through toString, so a stored 7 or "7" both give 7; a missing key gives 0.
     */
    public Integer getPreviousFieldTicketSequenceNumber() {
        return Optional.ofNullable(getPreferencesMap().get("previousFieldTicketSequenceNumber"))
                .map(p -> Integer.parseInt(p.toString()))
                .orElse(0);
    }

    /**
     * Changes only the in-memory JSON; the caller must save the row afterwards, as saveUser does.
     */
    public void setPreviousFieldTicketSequenceNumber(final Integer value) {
        final Map<String, Object> resultMap = getPreferencesMap();
        resultMap.put("previousFieldTicketSequenceNumber", value);
        this.setPreferences(JsonUtil.toPrettyJson(resultMap));
    }
}
