/*
 * Declares the dependency graph the app reads from: inject methods fill the injected members of
 * the listed activities and presenters, and getter methods hand out shared infrastructure such as
 * the HTTP stack, database session, preferences and analytics tracker.
 * DaggerAppComponent.AppComponentImpl implements every method, and instances come from
 * DaggerAppComponent.builder(). An activity or presenter must be injected before it reads those
 * members.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.fasterxml.jackson.databind.ObjectMapper;

import net.prilenor.payload.activities.authentication.BaseAuthPresenter;
import net.prilenor.payload.activities.debugsettings.DebugSettingsActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity;
import net.prilenor.payload.activities.orderpicker.OrderPickerActivity;
import net.prilenor.payload.activities.orders.OrdersPresenter;
import net.prilenor.payload.activities.ratepicker.RatePickerActivity;
import net.prilenor.payload.activities.settings.SettingsPresenter;
import net.prilenor.payload.activities.tickets.TicketActivity;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerActivity;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerActivity;
import net.prilenor.payload.api.PayloadApi;
import net.prilenor.payload.data.gen.DaoSession;
import net.prilenor.payload.data.rxdao.CachedRxRao;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public interface AppComponent {

    //Activities

    public void injectStartNewTicket(StartNewTicketActivity locationPickerActivity);
    /**
     * Each activity inject sets the activity's presenter. For all of these except debug settings
     * the component caches the presenter, so injecting again passes the same object.
     */
    public void injectTicket(TicketActivity ticketActivity);
    public void injectVehiclePicker(VehiclePickerActivity vehiclePickerActivity);
    public void injectWasteCodePicker(WasteCodePickerActivity wasteCodePickerActivity);
    public void injectOrderPicker(OrderPickerActivity orderPickerActivity);
    public void injectLocationPicker(LocationPickerActivity locationPickerActivity);
    public void injectRatePicker(RatePickerActivity ratePickerActivity);
    public void injectDebugSettings(DebugSettingsActivity ratePickerActivity);

    // Presenters
    public void injectAuthentication(BaseAuthPresenter baseAuthPresenter);
    /**
     * The orders and settings presenters both receive the component's single CachedRxRao.
     */
    public void injectOrders(OrdersPresenter ticketPresenter);

    public void injectSettings(SettingsPresenter settingsPresenter);

    /**
     * The first call to a getter builds the object and whatever it depends on; later calls on the
     * same component return that same instance.
     */
    PayloadApi getPayloadApi();
    Retrofit getRetrofit();
    OkHttpClient getOkHttpClient();
    Resources getResources();
    ObjectMapper getObjectMapper();
    CachedRxRao getCachedRxRao();
    DaoSession getDaoSession();
    org.greenrobot.greendao.database.Database getDatabase();
    Context getContext();
    SharedPreferences getSharedPreferences();
    com.google.android.gms.analytics.Tracker getTracker();

}
