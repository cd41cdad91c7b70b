/*
 * Runs the sign-in flow and the data sync that follows a successful login. checkSession skips the
 * form when a token, a positive user id and a stored user all exist: it starts push registration,
 * subscribes to topics and opens driver orders. After login succeeds, LoginSubscriber starts three
 * downloads that do not wait on each other: companies, vehicles and waste codes. Only the company
 * branch goes on in sequence: companies are stored, then every company's locations are fetched and
 * stored, then the event template, and only after that is the login response posted to
 * LoggerProvider. Failures and lost network at each step are posted to LoggerProvider; the
 * subscribers never call the view.
 */
package net.prilenor.payload.activities.authentication;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import net.prilenor.payload.activities.company.CompanyLocationService;
import net.prilenor.payload.activities.vehicle.VehicleDownloader;
import net.prilenor.payload.api.AuthApi;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.CustomTemplateApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.abstracts.CustomTemplateAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.abstracts.VehicleAbstract;
import net.prilenor.payload.data.abstracts.WasteCodeAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.transaction.CompanyTransaction;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.CustomTemplateTransaction;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.LocationTransaction;
import net.prilenor.payload.data.transaction.LoginTransaction;
import net.prilenor.payload.data.transaction.VehicleTransaction;
import net.prilenor.payload.gcm.PushTopics;
import net.prilenor.payload.gcm.RegistrationIntentService;
import net.prilenor.payload.util.AuthTokenStore;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Utils2;

public class BaseAuthPresenter {
    /**
     * The data sources are read only by LoginSubscriber and the loaders it starts, so they must be
     * filled before login runs.
     */
    @Inject
    CompanyLocationService companyDataSource;
    @Inject
    VehicleDownloader vehicleDataSource;
    AuthView view;

    /**
     * Screen callbacks this presenter and its subclasses drive; checkSession here uses only
     * navigateToDriverOrders.
     */
    public interface AuthView {
        void resetLoadingState();
        void showPasswordError();
        void navigateToDriverOrders();
    }

    public BaseAuthPresenter(AuthView view) {
        this.view = view;
        // Injection runs inside the constructor, so the data-source fields are set before any
        // method of a new presenter can use them.
        PayLoadApp.getApi().injectAuthentication(this);
    }

    /**
     * All three checks must pass; a user id of 0 or less counts as no session. If any check fails,
     * nothing happens and the view stays on the sign-in screen.
     */
    public void checkSession(){
        if(AuthTokenStore.getAuthToken() != null
                && Utils2.getAuthUserId() > 0
                && UserAbstract.getAuthenticatedUser() != null){
            startRegistrationService();

            PushTopics.subscribeToPushTopic();
            view.navigateToDriverOrders();
        }
    }

    /**
     * Starts RegistrationIntentService from the application context, and only while an
     * authenticated user is stored; otherwise it does nothing.
     */
    protected void startRegistrationService() {
        if(UserAbstract.getAuthenticatedUser() != null) {
            Context context = PayLoadApp.getApi().getContext();
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        }
    }

    protected void login(String username, String password) {
        AuthApi.loginUser(username, password)
                .subscribe(new LoginSubscriber());
    }

    protected class LoginSubscriber extends ApiErrorObserver<LoginTransaction.LoginResponse> {
        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(error);
        }

        /**
         * The three downloads start together. Only the company branch leads on to posting the
         * login response, so a vehicle or waste-code failure does not hold that response back.
         */
        @Override
        public void onNext(LoginTransaction.LoginResponse loginResponse) {

            companyDataSource.getCompanies()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CompaniesSubscriber(loginResponse));

            vehicleDataSource.downloadVehicles()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new VehiclesSubscriber());

            // No subscriber is attached here, so this class never sees how the waste-code download
            // ends.
            WasteCodeAbstract.downloadWasteCodesFromServer();
        }

        @Override
        public void onNoNetwork() {
            LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }
    }

    /**
     * Stores the downloaded vehicles. It has no onCompleted override, so it takes no part in
     * finishing the login sequence.
     */
    public class VehiclesSubscriber extends ApiErrorObserver<VehicleTransaction.GetVehicles>{
        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(error);
        }

        @Override
        public void onNext(VehicleTransaction.GetVehicles response) {
            VehicleAbstract.updateOrInsert(response.vehicles);
        }

        @Override
        public void onNoNetwork() {
            LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }
    }

    /**
     * All its work happens in the constructor; callers create it and drop the instance.
     */
    private class LocationSyncLoader {

        LocationSyncLoader(Company[] companies, LoginTransaction.LoginResponse loginResponse) {
            // One request per company, held in the same order as the companies array, which the
            // zip below relies on.
            rx.Observable[] locationResp = new rx.Observable[companies.length];
            int i = 0;
            for (Company company : companies) {
                locationResp[i] = companyDataSource.getLocations(company.getId());
                i++;
            }
            // Once every company's locations have arrived, replace the stored ones per company
            rx.Observable.zip(locationResp, (results) -> {
                // This empty response is the single item zip emits. LocationsSubscriber has no
                // onNext override, so its content is never read.
                LocationTransaction.GetLocations finalResult = new LocationTransaction.GetLocations();
                long companyId = 0;
                int index = 0;
                for(Object location : results) {
                   LocationTransaction.GetLocations response = (LocationTransaction.GetLocations)location;
                   Location[] locations = response.locations;
                   // zip keeps the request order, so this response belongs to companies[index].
                   companyId = companies[index++].getId();
                   // For each company, the stale-location delete runs before the insert, and both
                   // use that company's fresh list. For example, with companies [A, B], results[0]
                   // is written for A and results[1] for B.
                   LocationAbstract.deleteStaleForCompany(response.locations, companyId);
                   LocationAbstract.updateOrInsert(response.locations);
                }
                return finalResult;
            })
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new LocationsSubscriber(loginResponse));
            
        }

    }

    /**
     * Moves the chain on only in onCompleted, which follows zip's one result. If any location
     * request fails, Rx delivers an error instead of completion, so templates are not fetched and
     * the login response is never posted.
     */
    protected class LocationsSubscriber extends ApiErrorObserver<LocationTransaction.GetLocations>{

        private LoginTransaction.LoginResponse loginResponse;
        LocationsSubscriber(LoginTransaction.LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
        }

        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(error);
        }

        @Override
        public void onCompleted() {
            new EventTemplateLoader(loginResponse);
        }

        @Override
        public void onNoNetwork() {
            LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }
    }

    /**
     * Carries the login response down the chain until TemplateSubscriber posts it at the end.
     */
    protected class CompaniesSubscriber extends ApiErrorObserver<CompanyTransaction.GetCompanies>{

        private LoginTransaction.LoginResponse loginResponse;
        CompaniesSubscriber(LoginTransaction.LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
        }

        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(error);
        }

        @Override
        public void onNext(CompanyTransaction.GetCompanies response) {
           // Companies are saved before their locations are requested. A new location loader
           // starts for each emitted companies response.
           CompanyAbstract.updateOrInsertClients(response.companies);
           new LocationSyncLoader(response.companies, loginResponse);
        }

        @Override
        public void onNoNetwork() {
           LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }
    }

    /**
     * Asks for templates of type "event_template". Like the location loader, it works entirely in
     * its constructor.
     */
    protected class EventTemplateLoader {

        EventTemplateLoader(LoginTransaction.LoginResponse loginResponse) {
            CustomTemplateApi.getCustomTemplatesByType("event_template")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TemplateSubscriber(loginResponse));
        }

    }

    protected class TemplateSubscriber extends ApiErrorObserver<CustomTemplateTransaction.GetCustomTemplateResponse>{

        private LoginTransaction.LoginResponse loginResponse;
        TemplateSubscriber(LoginTransaction.LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
        }

        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(error);
        }

        /**
         * The last step of the company chain: the login response is posted only after company,
         * location and template data have been stored. An error ends the stream without calling
         * this method.
         */
        @Override
        public void onCompleted() {
            LoggerProvider.getInstance().post(loginResponse);
        }

        @Override
        public void onNext(CustomTemplateTransaction.GetCustomTemplateResponse response) {
            // Only the first template in the response is stored; an empty list stores none.
            if (response.customTemplates != null && response.customTemplates.length > 0) {
                CustomTemplateAbstract.insertEvent(response.customTemplates[0]);
            }
        }

        @Override
        public void onNoNetwork() {
            LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }
    }
}
