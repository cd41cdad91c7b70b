package net.prilenor.payload.data.abstracts;

import java.util.List;

import k.m.f_2;

/**
 * Singleton adapter that runs FieldTicketAbstract.normalizeFieldTickets on the list and returns
 * the same list instance.
 */
public final class FieldTicketListNormalizer implements f_2 {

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
