/*
 * Base RxJava observer that turns failed API calls into overridable hooks. onError first tries to
 * parse a friendly error body from any HTTP failure, then sends 401, 403, 404 and 412 to their
 * hooks. I/O failures go to onNoNetwork and anything else to onOtherError. Only onUnauthorized and
 * onVersionLockout have default behaviour; the other hooks, onNext and onCompleted are empty for
 * subclasses to fill.
 */
package net.prilenor.payload.api;

import android.content.Intent;

import app.analytics.ActionTracker;

import java.io.IOException;
import java.lang.annotation.Annotation;

import rx.Observer;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.location.LocationUpdatesService;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiErrorObserver<T> implements Observer<T> {

    private static final String TAG = "net.prilenor.payload.api.m";

    @Override
    public void onCompleted() {
        // to override
    }

    /**
     * Default reaction to a 401 reports the account as disabled, wipes local data and stops
     * location tracking; a subclass that overrides this without calling super skips all three.
     */
    public void onUnauthorized() {
        ActionTracker.dispatch(ActionTracker.Action.DISABLED);

        Utils2.clearAllData();

        LocationUpdatesService.stopTrackingService();
    }

    public void onForbidden() {
        // to override
    }

    public void onVersionLockout() {
        // Sent on the app context; only receivers registered for this exact action string react to
        // it.
        Intent intent = new Intent();
        intent.setAction("com.payload.broadcast.lockout");
        PayLoadApp.getApi().getContext().sendBroadcast(intent);
    }

    public void OnFriendlyError(FriendlyError errorContent) {
        // to override
    }

    public void onNotFound() {
        // to override
    }

    public void onNoNetwork() {
        // to override
    }

    public void onOtherError(Throwable e) {
        // to override
    }

    @Override
    public void onNext(T o) {
        // to override
    }

    private void handleFriendlyError(Response resp) {
        try {
            ResponseBody respBody = resp.errorBody();
            // OkHttp reports -1 when the length is unknown, so chunked error bodies are skipped
            // along with empty ones.
            if (respBody != null && respBody.contentLength() > 0) {
                Converter<ResponseBody, FriendlyError> friendlyErrorConverter =
                        PayLoadApp.getApi().getRetrofit().responseBodyConverter(FriendlyError.class, new Annotation[0]);
                FriendlyError errorContent = friendlyErrorConverter.convert(respBody);
                // The hook fires only when at least one of the two fields was parsed; the log
                // prefers error over rawErrors.
                if (errorContent.error != null || errorContent.rawErrors != null) {
                    OnFriendlyError(errorContent);  // override this function to handle the error
                    if (errorContent.error != null) {
                        Logger.warning("Friendly error", errorContent.error);
                    } else {
                        Logger.warning("Friendly error", errorContent.rawErrors.toString());
                    }
                }
            }
        } catch (IOException e) {
            Logger.warning(TAG, e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            retrofit2.Response resp = ((HttpException) e).response();
            // Runs for every HTTP failure before the status switch, so OnFriendlyError is called
            // ahead of the status hook; codes outside the four cases get only this step.
            handleFriendlyError(resp);
            switch (resp.code()){
                case 401 :
                    Logger.warning(TAG, "401 - unauthorized");
                    onUnauthorized();
                    break;
                case 403 :
                    Logger.warning(TAG, "403 - forbidden");
                    onForbidden();
                    break;
                case 404 :
                    Logger.warning(TAG, "404 - not found");
                    onNotFound();
                    break;
                case 412 :
                    Logger.warning(TAG, "412 - version lock out");
                    onVersionLockout();
                    break;
            }
        } else if (e instanceof IOException) {
            Logger.warning(TAG, e.getMessage());
            onNoNetwork();
        } else {
            onOtherError(e);
            Logger.error(TAG, e.getMessage());
        }
    }
}
