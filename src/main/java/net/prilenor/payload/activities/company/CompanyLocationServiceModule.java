package net.prilenor.payload.activities.company;

import dagger.internal.Preconditions;

public final class CompanyLocationServiceModule {
    /**
     * Static provider: each call builds a fresh service through the given factory.
     */
    public static CompanyLocationService provideService(CompanyLocationServiceFactory factory) {
        CompanyLocationService service = factory.createService();
        Preconditions.checkNotNullFromProvides(service);
        return service;
    }
}
