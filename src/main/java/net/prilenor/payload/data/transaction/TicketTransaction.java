/*
 * Carries ticket payloads: the events reply with its users and documents, the ticket list with its
 * events, and the create request and reply. CreateTicketRequest is built from an existing Ticket
 * and copies seven of its fields into the body that is sent.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Ticket;
import net.prilenor.payload.data.gen.User;

public class TicketTransaction {


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetTicketsEventsResponse {
        public User[] users;
        public Document[] documents;
        public Event[] events;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateTicketRequest {
        public String ticketType;
        public String quantity;
        public String title;
        public String rateUnit;
        public String rate;
        public List<Long> eventIds = new ArrayList<>();
        public String amount;

        /**
         * Copies type, quantity, title, rate unit, rate, event ids and amount from the ticket.
         * Quantity, rate and amount stay strings exactly as the ticket returns them, and eventIds
         * takes the ticket's list in place of the empty default.
         */
        public CreateTicketRequest(Ticket ticket){
            this.ticketType= ticket.getTicketType();
            this.quantity=ticket.getQuantity();
            this.title=ticket.getTitle();
            this.rateUnit=ticket.getRateUnit();
            this.rate=ticket.getRate();
            this.eventIds= ticket.getEventIds();
            this.amount=ticket.getAmount();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateTicketResponse {
        public Ticket ticket;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetTicketsResponse {
        public Ticket[] tickets;
        public Event[] events;
    }

}
