/*
 * Implements AppComponent by wiring each module's provider factories together. The Builder
 * collects modules, fills every one except AppModule with a default instance, and constructs
 * AppComponentImpl, whose initialize method creates all providers up front without building any of
 * their objects. Objects come into being on the first get() of a provider. Most providers are
 * wrapped in DoubleCheck, so each of those yields one instance per component, shared by later
 * injections and getters. Inject methods copy presenters or data sources into activities and
 * presenters, and getters expose the shared infrastructure objects.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Preconditions;

import net.prilenor.payload.activities.company.CompanyLocationServiceFactory;
import net.prilenor.payload.activities.company.CompanyLocationServiceModule;
import net.prilenor.payload.activities.authentication.BaseAuthPresenter;
import net.prilenor.payload.activities.authentication.BaseAuthPresenterMembersInjector;
import net.prilenor.payload.activities.debugsettings.DebugSettingsActivity;
import net.prilenor.payload.activities.debugsettings.DebugSettingsActivity_MembersInjector;
import net.prilenor.payload.activities.debugsettings.DebugSettingsModule;
import net.prilenor.payload.activities.debugsettings.DebugSettingsModule_ProvidePresenterFactory;
import net.prilenor.payload.activities.fieldtickets.starticket.ClientCompanySource;
import net.prilenor.payload.activities.fieldtickets.starticket.CompanySourceFactory;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity_MembersInjector;
import net.prilenor.payload.activities.fieldtickets.starticket.StartTicketModule;
import net.prilenor.payload.activities.fieldtickets.starticket.StartTicketPresenter;
import net.prilenor.payload.activities.fieldtickets.starticket.StartTicketPresenterFactory;
import net.prilenor.payload.activities.locationpicker.LocationDataSource;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity_MembersInjector;
import net.prilenor.payload.activities.locationpicker.LocationPickerModule;
import net.prilenor.payload.activities.locationpicker.LocationPickerModule_ProvidePresenterFactory;
import net.prilenor.payload.activities.locationpicker.LocationPickerModule_ProvideRepositoryFactory;
import net.prilenor.payload.activities.locationpicker.LocationPresenter;
import net.prilenor.payload.activities.orderpicker.OrderPickerActivity;
import net.prilenor.payload.activities.orderpicker.OrderPickerActivity_MembersInjector;
import net.prilenor.payload.activities.orderpicker.OrderPickerModule;
import net.prilenor.payload.activities.orderpicker.OrderPickerPresenterFactory;
import net.prilenor.payload.activities.orderpicker.OrderPickerPresenter;
import net.prilenor.payload.activities.orderpicker.OrderSource;
import net.prilenor.payload.activities.orderpicker.OrderSourceFactory;
import net.prilenor.payload.activities.orders.OrdersPresenter;
import net.prilenor.payload.activities.orders.OrdersPresenter_MembersInjector;
import net.prilenor.payload.activities.ratepicker.RatePickerActivity;
import net.prilenor.payload.activities.ratepicker.RatePickerActivity_MembersInjector;
import net.prilenor.payload.activities.ratepicker.RatePickerModule;
import net.prilenor.payload.activities.ratepicker.RatePickerModule_ProvideDataSourceFactory;
import net.prilenor.payload.activities.ratepicker.RatePickerModule_ProvidePresenterFactory;
import net.prilenor.payload.activities.ratepicker.RatePickerPresenter;
import net.prilenor.payload.activities.ratepicker.RateSearchDataSource;
import net.prilenor.payload.activities.settings.SettingsPresenter;
import net.prilenor.payload.activities.settings.SettingsPresenter_MembersInjector;
import net.prilenor.payload.activities.tickets.TicketActivity;
import net.prilenor.payload.activities.tickets.TicketActivity_MembersInjector;
import net.prilenor.payload.activities.tickets.TicketDataSource;
import net.prilenor.payload.activities.tickets.TicketDataSource_Factory;
import net.prilenor.payload.activities.tickets.TicketModule;
import net.prilenor.payload.activities.tickets.TicketPresenter;
import net.prilenor.payload.activities.tickets.TicketPresenter_Factory;
import net.prilenor.payload.activities.vehicle.VehicleDownloaderFactory;
import net.prilenor.payload.activities.vehicle.VehicleDownloaderModule;
import net.prilenor.payload.activities.vehiclepicker.VehicleDataSource;
import net.prilenor.payload.activities.vehiclepicker.VehicleDataSource_Factory;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerActivity;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerActivity_MembersInjector;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerModule;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerPresenter;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerPresenter_Factory;
import net.prilenor.payload.activities.wastecodepicker.WasteCodeRepository;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerModule_ProvideRepositoryFactory;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerActivity;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerActivity_MembersInjector;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerModule;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerPresenter;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerModule_ProvidePresenterFactory;
import net.prilenor.payload.api.PayloadApi;
import net.prilenor.payload.data.gen.DaoSession;
import net.prilenor.payload.data.rxdao.CachedRxRao;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Private constructor: builder() is the only way to obtain a component.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  /**
   * Each call returns a fresh Builder, so two builds produce independent components, each with its
   * own set of cached instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds one provider per bound type, all assigned in initialize. Shared instances are created
   * under DoubleCheck's locking, which is only taken until the first instance exists.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Kept as fields because their objects are produced at injection time by static module methods
     * rather than through a stored provider; every other module is used only while initialize
     * runs.
     */
    private final DebugSettingsModule debugSettingsModule;

    /**
     * Supplies the company data source handed to BaseAuthPresenter on every injectAuthentication
     * call.
     */
    private final CompanyLocationServiceFactory activityModule;

    /**
     * Supplies the vehicle data source handed to BaseAuthPresenter on every injectAuthentication
     * call.
     */
    private final VehicleDownloaderFactory fragmentModule;

    /**
     * Provider fields are assigned only in initialize and never replaced, so they are fixed once
     * the constructor returns.
     */
    private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    private javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    private javax.inject.Provider<com.google.android.gms.analytics.Tracker> trackerProvider;

    /**
     * Read by getCachedRxRao and by the orders and settings presenter injections, so all three see
     * one instance.
     */
    private javax.inject.Provider<CachedRxRao> cachedRxRaoProvider;

    private javax.inject.Provider<TicketDataSource> ticketDataSourceProvider;

    /**
     * Memoized, so every TicketActivity injected by this component, including a recreated one,
     * receives the same presenter.
     */
    private javax.inject.Provider<TicketPresenter> ticketPresenterProvider;

    private javax.inject.Provider<OrderSource> orderSourceProvider;

    private javax.inject.Provider<OrderPickerPresenter> orderPickerPresenterProvider;

    private javax.inject.Provider<LocationDataSource> locationDataSourceProvider;

    private javax.inject.Provider<LocationPresenter> locationPresenterProvider;

    private javax.inject.Provider<VehicleDataSource> vehicleDataSourceProvider;

    private javax.inject.Provider<VehiclePickerPresenter> vehiclePickerPresenterProvider;

    private javax.inject.Provider<WasteCodeRepository> wasteCodeDataSourceProvider;

    private javax.inject.Provider<WasteCodePickerPresenter> wasteCodePresenterProvider;

    private javax.inject.Provider<ClientCompanySource> clientCompanySourceProvider;

    private javax.inject.Provider<StartTicketPresenter> startTicketPresenterProvider;

    private javax.inject.Provider<RateSearchDataSource> rateSearchDataSourceProvider;

    private javax.inject.Provider<RatePickerPresenter> ratePickerPresenterProvider;

    /**
     * Created lazily but at most once per component, like every DoubleCheck provider here; a
     * second component would create its own Context wrapper, Resources and preferences.
     */
    private javax.inject.Provider<Context> contextProvider;

    private javax.inject.Provider<Resources> resourcesProvider;

    /**
     * The one builder behind both retrofitProvider and okHttpClientProvider. Retrofit creation
     * adds a logging interceptor to it, so whether getRetrofit (or getPayloadApi) runs before
     * getOkHttpClient decides whether the standalone client carries that interceptor.
     */
    private javax.inject.Provider<OkHttpClient.Builder> okHttpBuilderProvider;

    private javax.inject.Provider<Retrofit> retrofitProvider;

    private javax.inject.Provider<PayloadApi> payloadApiProvider;

    /**
     * The database is built from the shared Context and the DaoSession from the database, so the
     * first getDaoSession also builds the database if no earlier call did.
     */
    private javax.inject.Provider<org.greenrobot.greendao.database.Database> databaseProvider;

    private javax.inject.Provider<DaoSession> daoSessionProvider;

    private javax.inject.Provider<ObjectMapper> objectMapperProvider;

    /**
     * Saves the module references needed at injection time before initialize runs. The constructor
     * is private, so only Builder.build creates components, and it never passes a null module.
     */
    private AppComponentImpl(
        AppModule appModuleParam,
        NetworkModule networkModuleParam,
        DataModule dataModuleParam,
        TicketModule ticketModuleParam,
        OrderPickerModule orderPickerModuleParam,
        LocationPickerModule locationPickerModuleParam,
        VehiclePickerModule vehiclePickerModuleParam,
        StartTicketModule startTicketModuleParam,
        DebugSettingsModule debugSettingsModuleParam,
        CompanyLocationServiceFactory activityModuleParam,
        VehicleDownloaderFactory fragmentModuleParam,
        WasteCodePickerModule wasteCodePickerModuleParam,
        RatePickerModule ratePickerModuleParam) {
      this.debugSettingsModule = debugSettingsModuleParam;
      this.activityModule = activityModuleParam;
      this.fragmentModule = fragmentModuleParam;
      initialize(
          appModuleParam,
          networkModuleParam,
          dataModuleParam,
          ticketModuleParam,
          orderPickerModuleParam,
          locationPickerModuleParam,
          vehiclePickerModuleParam,
          startTicketModuleParam,
          debugSettingsModuleParam,
          activityModuleParam,
          fragmentModuleParam,
          wasteCodePickerModuleParam,
          ratePickerModuleParam);
    }

    /**
     * Assignment order follows dependencies: each factory receives the current value of the
     * provider fields passed to it, so a provider must be assigned before any line that passes it
     * on. Moving databaseProvider above contextProvider, for example, would hand
     * DatabaseFactory.create a null provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final AppModule appModuleParam,
        final NetworkModule networkModuleParam,
        final DataModule dataModuleParam,
        final TicketModule ticketModuleParam,
        final OrderPickerModule orderPickerModuleParam,
        final LocationPickerModule locationPickerModuleParam,
        final VehiclePickerModule vehiclePickerModuleParam,
        final StartTicketModule startTicketModuleParam,
        final DebugSettingsModule debugSettingsModuleParam,
        final CompanyLocationServiceFactory activityModuleParam,
        final VehicleDownloaderFactory fragmentModuleParam,
        final WasteCodePickerModule wasteCodePickerModuleParam,
        final RatePickerModule ratePickerModuleParam) {
      // One CachedRxRao for the whole component, created on first use by getCachedRxRao or by an
      // orders or settings presenter injection.
      this.cachedRxRaoProvider = dagger.internal.DoubleCheck.provider(RxRaoFactory.create(dataModuleParam));
      // Data source factories are stored unwrapped and passed into the presenter factory; only the
      // presenter result is wrapped in dagger.internal.DoubleCheck.provider.
      this.ticketDataSourceProvider = TicketDataSource_Factory.create(ticketModuleParam);
      // Example: the first injectTicket calls this provider's get(), which runs
      // TicketPresenter_Factory once. A second TicketActivity injected later receives the cached
      // presenter without the factory running again.
      this.ticketPresenterProvider =
          dagger.internal.DoubleCheck.provider(
              TicketPresenter_Factory.create(
                  ticketModuleParam, ticketDataSourceProvider));
      this.orderSourceProvider = OrderSourceFactory.create(orderPickerModuleParam);
      this.orderPickerPresenterProvider =
          dagger.internal.DoubleCheck.provider(
              OrderPickerPresenterFactory.create(
                  orderPickerModuleParam, orderSourceProvider));
      this.locationDataSourceProvider =
          LocationPickerModule_ProvideRepositoryFactory.create(locationPickerModuleParam);
      this.locationPresenterProvider =
          dagger.internal.DoubleCheck.provider(
              LocationPickerModule_ProvidePresenterFactory.create(
                  locationPickerModuleParam, locationDataSourceProvider));
      this.vehicleDataSourceProvider = VehicleDataSource_Factory.create(vehiclePickerModuleParam);
      this.vehiclePickerPresenterProvider =
          dagger.internal.DoubleCheck.provider(
              VehiclePickerPresenter_Factory.create(
                  vehiclePickerModuleParam, vehicleDataSourceProvider));
      this.wasteCodeDataSourceProvider = WasteCodePickerModule_ProvideRepositoryFactory.create(wasteCodePickerModuleParam);
      this.wasteCodePresenterProvider =
          dagger.internal.DoubleCheck.provider(
              WasteCodePickerModule_ProvidePresenterFactory.create(
                  wasteCodePickerModuleParam, wasteCodeDataSourceProvider));
      // Same pairing as the other screens: the start-ticket presenter is built with the client
      // company source provider and cached.
      this.clientCompanySourceProvider = CompanySourceFactory.create(startTicketModuleParam);
      this.startTicketPresenterProvider =
          dagger.internal.DoubleCheck.provider(
              StartTicketPresenterFactory.create(
                  startTicketModuleParam, clientCompanySourceProvider));
      this.rateSearchDataSourceProvider =
          RatePickerModule_ProvideDataSourceFactory.create(ratePickerModuleParam);
      this.ratePickerPresenterProvider =
          dagger.internal.DoubleCheck.provider(
              RatePickerModule_ProvidePresenterFactory.create(
                  ratePickerModuleParam, rateSearchDataSourceProvider));
      // Infrastructure providers start here. They depend only on modules and on each other, not on
      // the presenter providers above, so the two groups do not constrain each other's order.
      this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(appModuleParam));
      // Memoized before being passed to RetrofitFactory, which reads Resources only when Retrofit
      // is first built.
      this.resourcesProvider = dagger.internal.DoubleCheck.provider(ResourcesFactory.create(appModuleParam));
      this.okHttpBuilderProvider =
          dagger.internal.DoubleCheck.provider(OkHttpBuilderFactory.create(networkModuleParam));
      // Must follow both resourcesProvider and okHttpBuilderProvider, since RetrofitFactory stores
      // both.
      this.retrofitProvider =
          dagger.internal.DoubleCheck.provider(
              RetrofitFactory.create(
                  networkModuleParam, resourcesProvider, okHttpBuilderProvider));
      // Calling getPayloadApi first triggers the whole chain: PayloadApi needs Retrofit, which
      // pulls Resources and the shared OkHttp builder.
      this.payloadApiProvider =
          dagger.internal.DoubleCheck.provider(
              PayloadApiFactory.create(networkModuleParam, retrofitProvider));
      this.databaseProvider =
          dagger.internal.DoubleCheck.provider(
              DatabaseFactory.create(
                  dataModuleParam, contextProvider));
      this.daoSessionProvider =
          dagger.internal.DoubleCheck.provider(SessionFactory.create(dataModuleParam, databaseProvider));
      // This ObjectMapper is separate from the one Retrofit uses: JacksonConverterFactory.create()
      // without arguments makes its own mapper, so configuring this one does not change how API
      // responses are parsed.
      this.objectMapperProvider = dagger.internal.DoubleCheck.provider(MapperFactory.create(dataModuleParam));
      // Preferences share the memoized Context with the database provider.
      this.sharedPreferencesProvider =
          dagger.internal.DoubleCheck.provider(
              PreferencesFactory.create(
                  dataModuleParam, contextProvider));
      // Built from the same memoized builder Retrofit receives.
      this.okHttpClientProvider =
          dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParam, okHttpBuilderProvider));
      // Memoized so the tracker is requested and exception reporting enabled only once per
      // component.
      this.trackerProvider = dagger.internal.DoubleCheck.provider(TrackerFactory.create(appModuleParam));
    }

    /**
     * Public inject methods delegate to private helpers that return the instance; the return value
     * is dropped here.
     */
    @Override
    public void injectStartNewTicket(StartNewTicketActivity locationPickerActivity) {
      injectStartNewTicket2(locationPickerActivity);
    }

    @Override
    public void injectTicket(TicketActivity ticketActivity) {
      injectTicket2(ticketActivity);
    }

    @Override
    public void injectVehiclePicker(VehiclePickerActivity vehiclePickerActivity) {
      injectVehiclePicker2(vehiclePickerActivity);
    }

    @Override
    public void injectWasteCodePicker(WasteCodePickerActivity wasteCodePickerActivity) {
      injectWasteCodePicker2(wasteCodePickerActivity);
    }

    @Override
    public void injectOrderPicker(OrderPickerActivity orderPickerActivity) {
      injectOrderPicker2(orderPickerActivity);
    }

    @Override
    public void injectLocationPicker(LocationPickerActivity locationPickerActivity) {
      injectLocationPicker2(locationPickerActivity);
    }

    @Override
    public void injectRatePicker(RatePickerActivity ratePickerActivity) {
      injectRatePicker2(ratePickerActivity);
    }

    @Override
    public void injectDebugSettings(DebugSettingsActivity ratePickerActivity) {
      injectDebugSettings2(ratePickerActivity);
    }

    @Override
    public void injectAuthentication(BaseAuthPresenter baseAuthPresenter) {
      injectAuthentication2(baseAuthPresenter);
    }

    @Override
    public void injectOrders(OrdersPresenter ticketPresenter) {
      injectOrders2(ticketPresenter);
    }

    @Override
    public void injectSettings(net.prilenor.payload.activities.settings.SettingsPresenter settingsPresenter) {
      injectSettings2(settingsPresenter);
    }

    /**
     * Getters only call get() on memoized providers; none of them creates a presenter.
     */
    @Override
    public PayloadApi getPayloadApi() {
      return payloadApiProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
      return retrofitProvider.get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
      return okHttpClientProvider.get();
    }

    @Override
    public Resources getResources() {
      return resourcesProvider.get();
    }

    @Override
    public ObjectMapper getObjectMapper() {
      return objectMapperProvider.get();
    }

    @Override
    public CachedRxRao getCachedRxRao() {
      return cachedRxRaoProvider.get();
    }

    @Override
    public DaoSession getDaoSession() {
      return daoSessionProvider.get();
    }

    @Override
    public org.greenrobot.greendao.database.Database getDatabase() {
      return databaseProvider.get();
    }

    @Override
    public Context getContext() {
      return contextProvider.get();
    }

    @Override
    public android.content.SharedPreferences getSharedPreferences() {
      return sharedPreferencesProvider.get();
    }

    @Override
    public com.google.android.gms.analytics.Tracker getTracker() {
      return trackerProvider.get();
    }

    /**
     * Injecting the same presenter again rewrites the field with the identical cached instance.
     */
    private OrdersPresenter injectOrders2(OrdersPresenter instance) {
      OrdersPresenter_MembersInjector.injectCachedRxRao(instance, cachedRxRaoProvider.get());
      return instance;
    }

    /**
     * Calling get() here first creates the start-ticket presenter if no earlier injection did.
     */
    private StartNewTicketActivity injectStartNewTicket2(StartNewTicketActivity instance) {
      StartNewTicketActivity_MembersInjector.injectPresenter(instance, startTicketPresenterProvider.get());
      return instance;
    }

    private TicketActivity injectTicket2(TicketActivity instance) {
      TicketActivity_MembersInjector.injectPresenter(instance, ticketPresenterProvider.get());
      return instance;
    }

    private VehiclePickerActivity injectVehiclePicker2(VehiclePickerActivity instance) {
      VehiclePickerActivity_MembersInjector.injectPresenter(instance, vehiclePickerPresenterProvider.get());
      return instance;
    }

    private WasteCodePickerActivity injectWasteCodePicker2(WasteCodePickerActivity instance) {
      WasteCodePickerActivity_MembersInjector.injectPresenter(instance, wasteCodePresenterProvider.get());
      return instance;
    }

    private OrderPickerActivity injectOrderPicker2(OrderPickerActivity instance) {
      OrderPickerActivity_MembersInjector.injectPresenter(instance, orderPickerPresenterProvider.get());
      return instance;
    }

    private LocationPickerActivity injectLocationPicker2(LocationPickerActivity instance) {
      LocationPickerActivity_MembersInjector.injectPresenter(instance, locationPresenterProvider.get());
      return instance;
    }

    private RatePickerActivity injectRatePicker2(RatePickerActivity instance) {
      RatePickerActivity_MembersInjector.injectPresenter(instance, ratePickerPresenterProvider.get());
      return instance;
    }

    /**
     * No cached provider is used: providePresenter is called on each injection, so two injections
     * receive whatever the module returns each time.
     */
    private DebugSettingsActivity injectDebugSettings2(DebugSettingsActivity instance) {
      DebugSettingsActivity_MembersInjector.injectPresenter(instance, DebugSettingsModule_ProvidePresenterFactory.providePresenter(debugSettingsModule));
      return instance;
    }

    /**
     * Both data sources are requested from their modules on every call, so each BaseAuthPresenter
     * injection gets what those module methods return at that moment, not a component-wide
     * instance.
     */
    private BaseAuthPresenter injectAuthentication2(BaseAuthPresenter instance) {
      BaseAuthPresenterMembersInjector.injectCompanyDataSource(instance, CompanyLocationServiceModule.provideService(activityModule));
      BaseAuthPresenterMembersInjector.injectVehicleDataSource(instance, VehicleDownloaderModule.provideVehicleDownloader(fragmentModule));
      return instance;
    }

    /**
     * Receives the same CachedRxRao instance as OrdersPresenter.
     */
    private SettingsPresenter injectSettings2(SettingsPresenter instance) {
      SettingsPresenter_MembersInjector.injectRxDao(instance, cachedRxRaoProvider.get());
      return instance;
    }
  }

  /**
   * Collects module instances. Only appModule, activityModule and fragmentModule have setters, so
   * every other module is always the default made in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private DataModule dataModule;

    private TicketModule ticketModule;

    private OrderPickerModule orderPickerModule;

    private LocationPickerModule locationPickerModule;

    private VehiclePickerModule vehiclePickerModule;

    private StartTicketModule startTicketModule;

    private DebugSettingsModule debugSettingsModule;

    private CompanyLocationServiceFactory activityModule;

    private VehicleDownloaderFactory fragmentModule;

    private WasteCodePickerModule wasteCodePickerModule;

    private RatePickerModule ratePickerModule;

    private Builder() {}

    /**
     * A null argument fails here with NullPointerException, before build() is reached.
     */
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    /**
     * Throws IllegalStateException when appModule was never set, since it has no default; every
     * other unset module gets a fresh default instance. The builder keeps its modules, so a second
     * build() produces a component that shares those module objects but has its own providers and
     * cached instances.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (ticketModule == null) {
        this.ticketModule = new TicketModule();
      }
      if (orderPickerModule == null) {
        this.orderPickerModule = new OrderPickerModule();
      }
      if (locationPickerModule == null) {
        this.locationPickerModule = new LocationPickerModule();
      }
      if (vehiclePickerModule == null) {
        this.vehiclePickerModule = new VehiclePickerModule();
      }
      if (startTicketModule == null) {
        this.startTicketModule = new StartTicketModule();
      }
      if (debugSettingsModule == null) {
        this.debugSettingsModule = new DebugSettingsModule();
      }
      if (activityModule == null) {
        this.activityModule = new CompanyLocationServiceFactory();
      }
      if (fragmentModule == null) {
        this.fragmentModule = new VehicleDownloaderFactory();
      }
      if (wasteCodePickerModule == null) {
        this.wasteCodePickerModule = new WasteCodePickerModule();
      }
      if (ratePickerModule == null) {
        this.ratePickerModule = new RatePickerModule();
      }
      return new AppComponentImpl(
          appModule,
          networkModule,
          dataModule,
          ticketModule,
          orderPickerModule,
          locationPickerModule,
          vehiclePickerModule,
          startTicketModule,
          debugSettingsModule,
          activityModule,
          fragmentModule,
          wasteCodePickerModule,
          ratePickerModule);
    }

    /**
     * Takes effect only for components built after the call; components already built keep the
     * module they were given.
     */
    public Builder activityModule(CompanyLocationServiceFactory activityModule) {
      Preconditions.checkNotNull(activityModule);
      this.activityModule = activityModule;
      return this;
    }

    /**
     * Also fails fast on null, and likewise affects only later build() calls.
     */
    public Builder fragmentModule(VehicleDownloaderFactory fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      this.fragmentModule = fragmentModule;
      return this;
    }
  }
}
