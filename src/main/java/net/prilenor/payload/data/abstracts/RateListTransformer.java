/*
 * Singleton Func1 that casts its input to a List, passes it to RateAbstract.transformRates, and
 * returns that same list object.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class RateListTransformer implements Func1 {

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
