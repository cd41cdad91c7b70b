/*
 * Sends the user's locally stored preferences to the server in a user patch and, once the server
 * replies, records the result locally. The request carries preferences only when local ones exist
 * and have a previous field ticket sequence number. Otherwise the patch goes out with its
 * preferences left unset.
 */
package net.prilenor.payload.api;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.abstracts.UserPreferencesAbstract;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.data.gen.UserPreferences;
import net.prilenor.payload.data.transaction.UserTransaction.PatchResponse;
import net.prilenor.payload.data.transaction.UserTransaction.UserPatchRequest;

public class UserPreferencesApi {

    public static Observable<Void> updateUserPreferences(long userId) {
        final PayloadApi service = PayLoadApp.getApi().getPayloadApi();
        final UserPreferencesAbstract upa = UserPreferencesAbstract.loadUserPreferences(userId);
        final UserPatchRequest request = new UserPatchRequest();
        if (upa != null && upa.getPreviousFieldTicketSequenceNumber() != null) {
            request.preferences = upa.getPreferencesMap();
        }
        return service.updateUser(request, userId)
                .map(new UserPreferencesApi.UserPreferencesPatchMapper(userId));
    }

    public static class UserPreferencesPatchMapper implements Func1<PatchResponse, Void> {

        private final long userId;

        public UserPreferencesPatchMapper(long userId) {
            this.userId = userId;
        }

        @Override
        public Void call(PatchResponse patchResponse) {
            UserPreferences userPreferences = UserPreferencesAbstract.loadUserPreferences(userId);
            // Existing local preferences are kept and only their update flag is cleared; if there
            // are none, the server's preferences are inserted and their new id is set on the
            // authenticated user.
            if (userPreferences != null) {
                userPreferences.setHasUpdate(false);
                UserPreferencesAbstract.updateOrInsert(userPreferences);
            } else {
                Long insertedUserPreferenceId = UserPreferencesAbstract.updateOrInsert(patchResponse.user.preferences);
                User user = UserAbstract.getAuthenticatedUser();
                user.setUserPreferencesId(insertedUserPreferenceId);
                UserAbstract.updateOrInsert(user);
            }
            return null;
        }
    }
}
