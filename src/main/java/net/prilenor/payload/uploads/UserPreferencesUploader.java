/*
 * When any preferences are marked updated, sends the authenticated user's preferences to the
 * server. It wraps that user in a one-item Observable and flat-maps it to the update call, and
 * errors go to ApiErrorObserver.
 */
package net.prilenor.payload.uploads;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.UserPreferencesApi;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.abstracts.UserPreferencesAbstract;
import net.prilenor.payload.data.gen.User;

public class UserPreferencesUploader {
    public static void uploadUserPreferences() {
        if(UserPreferencesAbstract.hasUpdatedUserPreferences()) {
            Observable.from(new User[] { UserAbstract.getAuthenticatedUser() } )
                    .flatMap(new UserUploadFunction())
                    .subscribe(new ApiErrorObserver<>());
        }
    }

    /**
     * Only the user's id is passed to the update call.
     */
    protected static class UserUploadFunction implements Func1<User, Observable<Void>> {
        @Override
        public Observable<Void> call(User user) {
            return UserPreferencesApi.updateUserPreferences(user.getId());
        }
    }
}
