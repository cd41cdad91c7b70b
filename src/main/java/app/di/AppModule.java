/*
 * Supplies application-level objects from the Application passed in: the context, its resources,
 * and an analytics Tracker configured from an XML resource with exception reporting turned on. The
 * factory classes in this package call these package-private methods.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import net.prilenor.payload.R;

public class AppModule {

    private final Application application;

    public AppModule(final Application application) {
        this.application = application;
    }

    /**
     * Returns the Application itself, so holders of this Context are tied to the application's
     * lifetime rather than to an activity's.
     */
    Context getContext() {
        return application;
    }

    Resources getResources() {
        return application.getResources();
    }

    com.google.android.gms.analytics.Tracker createTracker() {
        final com.google.android.gms.analytics.Tracker tracker =
                com.google.android.gms.analytics.GoogleAnalytics.getInstance(application).newTracker(R.xml.app_tracker);
        tracker.enableExceptionReporting(true);
        return tracker;
    }

}
