/*
 * Wraps the session and password endpoints in Observables that run on the AsyncTask thread pool
 * once subscribed. Login stores the returned access token, then saves the user and company locally
 * and reports authentication to analytics. Re-authentication refreshes the user and company
 * without storing a token. Logout and the password change and reset requests pass the server
 * response through unchanged.
 */
package net.prilenor.payload.api;

import android.os.AsyncTask;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.transaction.LoginTransaction;
import net.prilenor.payload.util.AuthTokenStore;

import app.analytics.ActionTracker;

public class AuthApi {

    protected static class AuthenticateCallback implements Func1 {
        public LoginTransaction.LoginResponse saveAuthenticatedUser(LoginTransaction.LoginResponse loginResp) {
            // The token is stored before the user records, so it is already kept even if saving
            // the user fails afterwards.
            AuthTokenStore.storeAuthToken(loginResp.accessToken);
            UserAbstract.saveUser(loginResp);
            UserAbstract.saveUserCompany(loginResp);
            // Analytics is skipped when the response carries no user, while the saves above still
            // run.
            if (loginResp.user != null) {
                ActionTracker.dispatch(ActionTracker.Action.AUTHENTICATE, loginResp.user);
            }
            return loginResp;
        }

        @Override
        public Object call(Object loginResp) {
            LoginTransaction.LoginResponse user = (LoginTransaction.LoginResponse) loginResp;
            saveAuthenticatedUser(user);
            // Returns the incoming object; the cast value is used only for the saving side
            // effects.
            return loginResp;
        }
    }

    protected static class ReauthenticateCallback implements Func1 {
        /**
         * Unlike login, no token is stored here, so whatever token was stored before stays in
         * place.
         */
        public LoginTransaction.LoginResponse saveReauthenticatedUser(LoginTransaction.LoginResponse loginResp) {
            UserAbstract.saveUser(loginResp);
            UserAbstract.saveUserCompany(loginResp);
            if (loginResp.user != null) {
                ActionTracker.dispatch(ActionTracker.Action.REAUTHENTICATE, loginResp.user);
            }
            return loginResp;
        }

        @Override
        public Object call(Object loginResp) {
            LoginTransaction.LoginResponse user = (LoginTransaction.LoginResponse) loginResp;
            saveReauthenticatedUser(user);
            return loginResp;
        }
    }

    public static Observable<LoginTransaction.LoginResponse> loginUser(String username, String password) {
        return PayLoadApp.getApi().getPayloadApi().login(new LoginTransaction.LoginRequest(username, password))
                    .map(new AuthenticateCallback())
                    .subscribeOn(rx.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * The caller subscribes, so it can wipe the local data once the request has left with the
     * token. With an ApiErrorObserver a 401 on logout also clears all data and stops location
     * tracking.
     */
    public static Observable<Void> logoutUser() {
        return PayLoadApp.getApi().getPayloadApi().logout()
                .subscribeOn(rx.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    public static Observable<LoginTransaction.LoginResponse> reAuthenticateUser() {
        // Posts to the same session endpoint as login, but with no request body.
        return PayLoadApp.getApi().getPayloadApi().reAuthenticate()
                .map(new ReauthenticateCallback())
                .subscribeOn(rx.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    public static Observable<LoginTransaction.PatchPasswordResponse> changePassword(String email, String password) {
        // A PATCH on v1/password carries the email and the new password; requestPasswordReset
        // below sends a POST to the same path.
        return PayLoadApp.getApi().getPayloadApi().patchPassword(new LoginTransaction.PatchPasswordRequest(email, password))
                .subscribeOn(rx.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    public static Observable<LoginTransaction.PasswordResetResponse> requestPasswordReset(String email) {
        return PayLoadApp.getApi().getPayloadApi().passwordResetRequest(new LoginTransaction.PasswordResetRequest(email))
                .subscribeOn(rx.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }
}
