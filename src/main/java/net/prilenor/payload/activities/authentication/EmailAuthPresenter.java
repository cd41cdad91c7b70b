/*
 * Email-and-password sign-in on top of the base login and sync flow. start first records an app
 * version change, then checks for an existing session. loginWithEmail and resetPassword check for
 * empty fields locally and send no request while a field is empty. The outcome of a password-reset
 * request goes to LoggerProvider, not to the view.
 */
package net.prilenor.payload.activities.authentication;

import android.text.TextUtils;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.AuthApi;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.LoginTransaction;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Utils2;

public class EmailAuthPresenter  extends BaseAuthPresenter{

    interface EmailAuthView extends AuthView{
        void showEmailError();
    }

    /**
     * The same object passed to the base constructor, kept here under the narrower type so
     * showEmailError can be called.
     */
    EmailAuthView view2;

    public EmailAuthPresenter(EmailAuthView view) {
        super(view);
        this.view2 = view;

    }

    // Records a changed app version and reports it, off the main thread
    protected void checkAppVersion() {
        // just(null) emits one item, so the map body runs exactly once when subscribed.
        rx.Observable res =  rx.Observable.just(null);
        res.map(o -> {
            int appVersion = Utils2.getSavedAppVersion();
            // A saved version of 0 means none has been stored yet, and any value below 20407 also
            // counts as changed. Both the number and the name are then overwritten, so the event
            // fires only once. For example, a saved 20300 is replaced and the old name is
            // dispatched; a saved 20407 or higher does nothing.
            if (appVersion == 0 || 20407 > appVersion) {
                String oldAppVersion = Utils2.getSavedAppVersionName();
                Utils2.saveSavedAppVersion(20407);
                Utils2.saveSavedAppVersionName("2.13.7");
                app.analytics.ActionTracker.dispatch(app.analytics.ActionTracker.Action.APP_VERSION_CHANGED, oldAppVersion, "2.13.7");
                Logger.debug("Version Changed ", "Old:"+oldAppVersion+" New:2.13.7");
            }
            return null;
        })
        .observeOn(rx.schedulers.Schedulers.io())
        .subscribe();

    }

    /**
     * The version check runs first because checkSession may navigate away from this screen.
     */
    public void start() {
        checkAppVersion();
        checkSession();
    }

    public void loginWithEmail(String username, String password) {
        // Both fields are checked, so both errors can show at once. Any field error adds
        // resetLoadingState and sends no request.
        int errors = 0;
        if(TextUtils.isEmpty(username)) {
            view2.showEmailError();
            errors ++;
        }
        if (TextUtils.isEmpty(password)) {
            view2.showPasswordError();
            errors ++;
        }
        if(errors == 0) {
            login(username, password);
        } else {
            view2.resetLoadingState();
        }
    }

    /**
     * Saves the username before the request goes out; PasswordResetPresenter reads it back through
     * getResetPasswordUsername when the reset link has no user id.
     */
    public void resetPassword(String username) {
        int errors = 0;
        if(TextUtils.isEmpty(username)) {
            view2.showEmailError();
            errors ++;
        }
        if(errors == 0) {
            Utils2.saveResetPasswordUsername(username);
            AuthApi.requestPasswordReset(username)
                    .subscribe(new PasswordResetSubscriber());
        }
        else {
            view2.resetLoadingState();
        }
    }

    /**
     * Both success and failure are posted to LoggerProvider; this subscriber never calls the view.
     */
    protected class PasswordResetSubscriber extends ApiErrorObserver<LoginTransaction.PasswordResetResponse> {
        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(error);
        }

        @Override
        public void onNext(LoginTransaction.PasswordResetResponse passwordResetResponse) {
            LoggerProvider.getInstance().post(passwordResetResponse);
        }

        @Override
        public void onNoNetwork() {
            LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }
    }
}
