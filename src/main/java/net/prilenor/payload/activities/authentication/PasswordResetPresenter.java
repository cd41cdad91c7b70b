/*
 * Handles a password link. handleUri reads the user id, token and path from the link, then shows
 * the password form for activation paths and the login screen for anything else. submitPassword
 * sends the view's password with the token. On success it logs in with the user id and that
 * password, which runs the base presenter's full sync. handleUri must run before submitPassword,
 * because only parseUri sets the token and path.
 */
package net.prilenor.payload.activities.authentication;

import android.net.Uri;

import net.prilenor.payload.R;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.AuthApi;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.LoginTransaction;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Utils2;

public class PasswordResetPresenter extends BaseAuthPresenter{

    interface PasswordResetView extends AuthView {
        void showLoginScreen();
        void showInvalidLink();
        String getPassword();
        void showPasswordForm(String username);
    }

    private PasswordResetView view3;

    private String userId;
    private String token;
    private String path;

    public PasswordResetPresenter(PasswordResetView view) {
        super(view);
        this.view3 = view;
    }

    /**
     * If the link carried no "u" parameter, this falls back to the username that
     * EmailAuthPresenter.resetPassword saved, and caches it in the field.
     */
    private String getUserId() {
        if(this.userId == null) {
            this.userId = Utils2.getResetPasswordUsername();
        }
        return this.userId;
    }

    /**
     * Matches when the endpoint string appears anywhere in the link path, not only as an exact
     * path.
     */
    private boolean isActivationLink() {
        System.out.println(path);
        String endpoint = Utils2.getFormattedString(R.string.activate_password_endpoint);
        return path.contains(endpoint);
    }

    private boolean isPasswordPresent(String password) {
        if(password == null || password.isEmpty()) {
            view3.showPasswordError();
            return false;
        }
        return true;
    }

    /**
     * A missing token reports an invalid link, but parsing continues and handleUri still routes
     * afterwards, so the view can get two calls.
     */
    protected void parseUri(Uri uri) {
        this.userId = uri.getQueryParameter("u");
        this.token = uri.getQueryParameter("t");
        this.path = uri.getPath();

        if(this.token == null) {
            view3.showInvalidLink();
        }
    }

    public void handleUri(Uri uri) {
        parseUri(uri);
        routeActivation();
    }

    protected void routeActivation() {
        if(isActivationLink()) {
            // Passes the "u" value from the link, which is null when the link had none.
            view3.showPasswordForm(this.userId);
        }
        else {
            view3.showLoginScreen();
        }
    }

    protected void patchPassword(String password) {
        AuthApi.changePassword(this.token, password)
                .subscribe(new PatchPasswordSubscriber(password));
    }

    public void submitPassword() {
        String password = view3.getPassword();
        if(isPasswordPresent(password)) {
            patchPassword(password);
        }
        else {
            view3.resetLoadingState();
        }
    }

    protected class PatchPasswordSubscriber extends ApiErrorObserver<LoginTransaction.PatchPasswordResponse> {
        String password;

        PatchPasswordSubscriber(String password) {
            this.password = password;
        }

        @Override
        public void OnFriendlyError(FriendlyError error) {
            // Only when there is no general error and the raw errors contain a "password" key does
            // the first message become a PasswordError. For example, {"password": ["too short"]}
            // posts PasswordError("too short"). Every other error is posted as it is.
            if(error.error == null && error.rawErrors != null && error.rawErrors.has("password")){
                String errorMessage = error.rawErrors.get("password").get(0).asText();
                CustomErrors.PasswordError passError = new CustomErrors.PasswordError(errorMessage);
                LoggerProvider.getInstance().post(passError);
            }
            else {
                LoggerProvider.getInstance().post(error);
            }
        }

        @Override
        public void onNext(LoginTransaction.PatchPasswordResponse patchPasswordResponse) {
            // Assigns the outer presenter's field. After login starts, the saved username is
            // cleared; with no user id at all, the response is posted instead of logging in.
            userId = getUserId();
            if(userId != null) {
                login(userId, password);
                Utils2.saveResetPasswordUsername(null);
            }
            else {
                LoggerProvider.getInstance().post(patchPasswordResponse);
            }
        }

        @Override
        public void onNoNetwork() {
            LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }
    }
}
