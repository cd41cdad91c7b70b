package app.di;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import net.prilenor.payload.R;

/**
 * Supplies application-wide objects to the component; appModule is the one module the builder
 * requires.
 */
public class AppModule {

    private final Application application;

    public AppModule(final Application application) {
        this.application = application;
    }

    /**
     * Returns the Application itself, so holders of this context never keep an activity alive.
     */
    Context getContext() {
        return application;
    }

    Resources getResources() {
        return application.getResources();
    }

    com.google.android.gms.analytics.j_2 createTracker() {
        final com.google.android.gms.analytics.j_2 tracker =
                com.google.android.gms.analytics.d_2.k(application).m(R.xml.app_tracker);
        tracker.c(true);
        return tracker;
    }

}
