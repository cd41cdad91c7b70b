package net.prilenor.payload.data.abstracts;

import java.util.List;

import k.m.f_2;

/**
 * Singleton adapter that runs RateAbstract.transformRates on the list and returns the same list
 * instance.
 */
public final class RateListTransformer implements f_2 {

    public static final RateListTransformer INSTANCE = new RateListTransformer();

    private RateListTransformer() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List rates = (List) input;
        RateAbstract.transformRates(rates);
        return rates;
    }
}
