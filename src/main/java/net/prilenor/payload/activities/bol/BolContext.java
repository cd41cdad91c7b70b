/*
 * Gives bill-of-lading screens one place to read a field ticket and an order, both loaded once by
 * the package-private constructor and never replaced. findEvent and hasWasteCodeField answer the
 * two questions these screens ask: which ticket event has a given type, and whether the order's
 * pickup measurement fields include a waste code.
 */
package net.prilenor.payload.activities.bol;

import java.util.List;
import java.util.stream.Collectors;

import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;

public class BolContext
{
    private final FieldTicket fieldTicket;
    private final Order order;

    BolContext(Long orderId, Long fieldTicketId)
    {
        fieldTicket = FieldTicketAbstract.loadWithLocal( fieldTicketId );
        order = OrderAbstract.load( orderId );
    }

    /**
     * Scans all of the ticket's events and returns the first whose type equals the argument, or
     * null when none match.
     */
    public Event findEvent(String type)
    {
        List<Event> event = fieldTicket.getEventList().stream()
                .filter( filteredEvent -> filteredEvent.getType().equals( type ) )
                .collect( Collectors.toList() );
        if ( event.size() < 1 ) return null;
        return event.get( 0 );
    }

    public FieldTicket getFieldTicket()
    {
        return fieldTicket;
    }

    public Order getOrder()
    {
        return order;
    }

    public boolean hasWasteCodeField()
    {
        // True as soon as any pickup measurement field is named "wasteCodeId"; an order with no
        // pickup fields gives false.
        return order.getMeasurementFields( "pickup" ).stream()
                .anyMatch( field -> field.name.equals( "wasteCodeId" ) );
    }
}
