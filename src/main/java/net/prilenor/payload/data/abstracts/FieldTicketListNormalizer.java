/*
 * Stateless singleton Func1 that casts its input to a List, passes it to
 * FieldTicketAbstract.normalizeFieldTickets, and returns that same list object, so any change
 * happens in place.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class FieldTicketListNormalizer implements Func1 {

    public static final FieldTicketListNormalizer INSTANCE = new FieldTicketListNormalizer();

    private FieldTicketListNormalizer() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List list = (List) input;
        FieldTicketAbstract.normalizeFieldTickets(list);
        return list;
    }
}
