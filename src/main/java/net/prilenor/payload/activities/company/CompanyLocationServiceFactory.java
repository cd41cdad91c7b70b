package net.prilenor.payload.activities.company;

public class CompanyLocationServiceFactory {
    /**
     * Builds a new DefaultCompanyLocationService on every call; nothing is cached or shared.
     */
    public CompanyLocationService createService() {
        return new DefaultCompanyLocationService();
    }
}
