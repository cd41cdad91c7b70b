package net.prilenor.payload.data.abstracts;

import java.util.List;

import k.m.f_2;

/**
 * Singleton adapter that runs FieldTicketAbstract.transformFieldTickets on the list and returns
 * the same list instance.
 */
public final class FieldTicketListTransformer implements f_2 {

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
