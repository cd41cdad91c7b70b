/*
 * Stateless singleton Func1 that casts its input to a List, hands it to
 * FieldTicketAbstract.transformFieldTickets, and emits the same list object as the call left it.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class FieldTicketListTransformer implements Func1 {

    public static final FieldTicketListTransformer INSTANCE = new FieldTicketListTransformer();

    private FieldTicketListTransformer() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List fieldTickets = (List) input;
        FieldTicketAbstract.transformFieldTickets(fieldTickets);
        return fieldTickets;
    }
}
