/*
 * Retrofit interface declaring the server's v1 REST endpoints for sessions, passwords, companies,
 * locations, orders, tickets, field tickets, events, work assignments, rates, alerts, users and
 * uploads. Each method returns an RxJava 1 Observable, and the request is sent only when that
 * Observable is subscribed; the Api helper classes add storage and schedulers on top. Retrofit
 * leaves out any @Query or @Header whose argument is null. Paging uses per, ordering uses sort
 * together with direction, and include names related records to embed.
 */
package net.prilenor.payload.api;

import java.util.List;
import java.util.Map;

import rx.Observable;

import net.prilenor.payload.data.transaction.AccessorialRateTransaction;
import net.prilenor.payload.data.transaction.AlertTransaction;
import net.prilenor.payload.data.transaction.AvailableRateTransaction;
import net.prilenor.payload.data.transaction.CompanyTransaction;
import net.prilenor.payload.data.transaction.CustomTemplateTransaction;
import net.prilenor.payload.data.transaction.DocumentTransaction;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.data.transaction.LocationTransaction;
import net.prilenor.payload.data.transaction.LoginTransaction;
import net.prilenor.payload.data.transaction.OrderTransaction;
import net.prilenor.payload.data.transaction.ServiceRequestTransaction;
import net.prilenor.payload.data.transaction.TicketTransaction;
import net.prilenor.payload.data.transaction.UserTransaction;
import net.prilenor.payload.data.transaction.VehicleTransaction;
import net.prilenor.payload.data.transaction.WasteCodeTransaction;
import net.prilenor.payload.data.transaction.WorkAssignmentTransaction;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PayloadApi {
    /**
     * A PATCH on v1/password changes a password, while passwordResetRequest sends a POST to the
     * same path.
     */
    @PATCH("v1/password")
    Observable<LoginTransaction.PatchPasswordResponse> patchPassword(@Body LoginTransaction.PatchPasswordRequest p);

    @POST("v1/password")
    Observable<LoginTransaction.PasswordResetResponse> passwordResetRequest(@Body LoginTransaction.PasswordResetRequest resetRequest);

    /**
     * login and reAuthenticate send the same POST; only login has a body, holding the credentials.
     */
    @POST("v1/session")
    Observable<LoginTransaction.LoginResponse> login(@Body LoginTransaction.LoginRequest loginRequest);

    @POST("v1/session")
    Observable<LoginTransaction.LoginResponse> reAuthenticate();

    /**
     * Void results carry no data, so callers learn only completion or error.
     */
    @DELETE("v1/session")
    Observable<Void> logout();

    /**
     * Both values are strings, so the caller passes flags and page sizes such as "true" and "999"
     * as text.
     */
    @GET("v1/companies")
    Observable<CompanyTransaction.GetCompanies> getClientCompanies(@Query("filter[connected]") String p, @Query("per") String q);

    /**
     * ids is sent as one filter[id] value, so several ids must already be joined into a single
     * string by the caller.
     */
    @GET("v1/locations")
    Observable<LocationTransaction.GetLocationsWithDocuments> getLocationsWithDocuments(@Query("filter[id]") String ids, @Query("include") String include);

    @GET("v1/orders")
    Observable<OrderTransaction.GetAllOrdersResponse> getOrders(@Query("include") String incl,
                                                                  @Query("sort") String sortBy,
                                                                  @Query("direction") String sortDir,
                                                                  @Query("per") String perPage,
                                                                  @QueryMap Map<String, String> dates);

    @GET("v1/vehicles")
    Observable<VehicleTransaction.GetVehicles> getVehicles(@Query("sort") String sortByField,
                                                             @Query("direction") String sortDir,
                                                             @Query("per") String perPage);

    @GET("v1/waste_codes")
    Observable<WasteCodeTransaction.GetWasteCodes> getWasteCodes();

    @POST("v1/uploads")
    Observable<DocumentTransaction.GetSignedUrlResponse> getSignedUrl(@Body DocumentTransaction.SignedUrlRequest widthHeight);

    /**
     * createDocument, createEventForFieldTicket and createFieldTicketForOrder each send the
     * caller's X-Transaction-Id header; a null id drops the header.
     */
    @POST("v1/documents")
    Observable<DocumentTransaction.GetDocumentResponse>
    createDocument(@Header("X-Transaction-Id") String xTransactionId,
                   @Body DocumentTransaction.CreateDocumentRequest createDocumentRequest);

    /**
     * {id} is filled from a primitive long, so this path always carries a number.
     */
    @GET("v1/documents/{id}")
    Observable<DocumentTransaction.GetDocumentResponse>
    getDocument(@Path("id") long id);

    @GET("v1/custom_templates")
    Observable<CustomTemplateTransaction.GetCustomTemplateResponse>
    getFilteredCustomTemplateByType(@Query("filter[customTemplateType]") String customTemplateType);

    /**
     * Unlike the other endpoints, this path sits under v1/cached.
     */
    @GET("v1/cached/companies/{id}/locations")
    Observable<LocationTransaction.GetLocations>
    getLocationsForCompany(@Path("id") long companyId);

    /**
     * Lists one order's tickets filtered by ticketType, with includes, ordering and a page size.
     */
    @GET("v1/orders/{id}/tickets")
    Observable<TicketTransaction.GetTicketsResponse> getTicketsForOrder(@Path("id") long orderId,
                                                                                @Query("include") String include,
                                                                                @Query("filter[ticketType]") String ticketType,
                                                                                @Query("sort") String sortField,
                                                                                @Query("direction") String direction,
                                                                                @Query("per") String limit);

    @POST("v1/orders/{id}/tickets")
    Observable<TicketTransaction.CreateTicketResponse> createTicket(@Path("id") long orderId,
                                                                            @Body TicketTransaction.CreateTicketRequest ticketRequest);


    @GET("v1/service_requests")
    Observable<ServiceRequestTransaction.GetAllServiceRequestsResponse> getAllServiceRequests(@Query("include") String include,
                                                                                                      @Query("sort") String sortField,
                                                                                                      @Query("direction") String direction,
                                                                                                      @Query("per") String show);

    /**
     * Same path as getAllServiceRequests, but it sends no include; the boolean goes into
     * filter[withoutBids] as "true" or "false".
     */
    @GET("v1/service_requests")
    Observable<ServiceRequestTransaction.GetAllServiceRequestsResponse> getOpenServiceRequests(@Query("filter[withoutBids]") boolean unbidOnly,
                                                                                                          @Query("sort") String sortField,
                                                                                                          @Query("direction") String direction,
                                                                                                          @Query("per") String show);


    @GET("v1/work_assignments")
    Observable<WorkAssignmentTransaction.GetAllWorkAssignmentResponse>
        getWorkAssignments(@Query("sort") String sortField,
                           @Query("direction") String direction,
                           @Query("per") String show);


    /**
     * Updates one work assignment, addressed by the id in the path.
     */
    @PATCH("v1/work_assignments/{id}")
    Observable<WorkAssignmentTransaction.PatchWorkAssignmentResponse>
        patchWorkAssignment(@Path("id") long id,
                            @Body WorkAssignmentTransaction.PatchWorkAssignmentRequest patchRequest);


    /**
     * Order-scoped form of getTicketableEvents below, with the same filters; filter[ticketable] is
     * sent as "true" or "false".
     */
    @GET("v1/orders/{id}/events")
    Observable<EventTransaction.GetEventsResponse>
    getTicketableEventsForOrder(@Path("id") long orderId,
                                @Query("include") String include,
                                @Query("sort") String sortField,
                                @Query("direction") String direction,
                                @Query("filter[eventType]") String eventType,
                                @Query("filter[ticketable]") boolean ticketable,
                                @Query("per") String limit);

    @GET("v1/events")
    Observable<EventTransaction.GetEventsResponse>
    getTicketableEvents(@Query("include") String include,
                        @Query("sort") String sortField,
                        @Query("direction") String direction,
                        @Query("filter[eventType]") String eventType,
                        @Query("filter[ticketable]") boolean ticketable,
                        @Query("per") String limit);

    /**
     * Events are posted under a field ticket rather than an order, together with the caller's
     * transaction id header.
     */
    @POST("v1/field_tickets/{id}/events")
    Observable<EventTransaction.CreateEventResponse> createEventForFieldTicket(@Header("X-Transaction-Id") String xTransactionId,
                                                                                  @Path("id") long fieldTicketId,
                                                                                  @Body EventTransaction.CreateEventsRequest eventsRequest);

    @GET("v1/tickets/{id}/events")
    Observable<TicketTransaction.GetTicketsEventsResponse> getTicketEvents(@Path("id") long ticketId,
                                                                                   @Query("include") String includeString);

    /**
     * The response type is the same one used for event creation.
     */
    @PATCH("v1/events/{id}")
    Observable<EventTransaction.CreateEventResponse> patchEvent(@Path("id") long fromEventId,
                                                                       @Body EventTransaction.PatchEventsRequest patchEventsRequest);

    /**
     * Shares its filters with getFieldTickets below, which adds only the order id; a null userId
     * drops filter[creatorId] from the query.
     */
    @GET("v1/field_tickets")
    Observable<FieldTicketTransaction.GetFieldTicketsResponse> getAllFieldTickets(@Query("sort") String sortKey,
                                                                                     @Query("direction") String sortDir,
                                                                                     @Query("filter[recordedAt]") String dateString,
                                                                                     @Query("filter[creatorId]") Long userId,
                                                                                     @Query("per") String amount,
                                                                                     @Query("include") String include);

    @GET("v1/orders/{id}/available_rates")
    Observable<AvailableRateTransaction.GetAvailableRates>
    getAvailableRates(@Path("id") long orderId);

    /**
     * Order-scoped field ticket list; the same null rule applies to userId and to each string
     * filter.
     */
    @GET("v1/orders/{id}/field_tickets")
    Observable<FieldTicketTransaction.GetFieldTicketsResponse> getFieldTickets(@Path("id") long orderId,
                                                                                  @Query("sort") String sortField,
                                                                                  @Query("direction") String direction,
                                                                                  @Query("filter[recordedAt]") String fromDate,
                                                                                  @Query("filter[creatorId]") Long userId,
                                                                                  @Query("per") String amount,
                                                                                  @Query("include") String include);

    @POST("v1/orders/{id}/field_tickets")
    Observable<FieldTicketTransaction.CreateFieldTicketResponse>
    createFieldTicketForOrder(@Header("X-Transaction-Id") String xTransactionId,
                              @Path("id") long orderId,
                              @Body FieldTicketTransaction.CreateFieldTicket createFieldTicket);

    /**
     * Here include goes into the query of a PATCH, next to the body.
     */
    @PATCH("v1/field_tickets/{id}")
    Observable<FieldTicketTransaction.UpdateFieldTicketResponse>
    updateFieldTicket(@Path("id") long ticketId,
                      @Body FieldTicketTransaction.UpdateFieldTicket updateFieldTicket,
                      @Query("include") String include);

    /**
     * Retrofit only adds this header and does not compress the body itself; any compression is up
     * to the HTTP client it is built on.
     */
    @Headers("Content-Encoding: gzip")
    @PATCH("v1/field_tickets/{id}/coordinates")
    Observable<Void> uploadCoordinatesForFieldTicket(@Path("id") long ticketId,
                                                             @Body List<FieldTicketTransaction.UploadCoordinateRequest> coordinateRequests);

    /**
     * The body comes before the path id here; Retrofit matches parameters by their annotations,
     * not by position.
     */
    @POST("v1/field_tickets/{id}/distribute")
    Observable<Void> shareBolToRecipients(@Body FieldTicketTransaction.ShareBolRequest shareBolRequest,
                                            @Path("id") long ticketId);

    /**
     * Deletes one field ticket by id and returns no data.
     */
    @DELETE("v1/field_tickets/{id}")
    Observable<Void> deleteFieldTicket(@Path("id") long ticketId);

    /**
     * The event type filter is fixed in the relative URL and combined with the parameters below,
     * so callers cannot change the listed types.
     */
    @GET("v1/field_tickets/{id}/events?filter[eventType]=issue|start|stop|pickup|delivery|checkin|onsite|off_duty")
    Observable<EventTransaction.GetEventsResponse> getEventsForFieldTicket(@Path("id") long ticketId,
                                                                             @Query("include") String include,
                                                                             @Query("sort") String sortField,
                                                                             @Query("direction") String direction,
                                                                             @Query("per") String limit);

    /**
     * Accessorial rates are addressed through a company, while available rates above are addressed
     * through an order.
     */
    @GET("v1/companies/{id}/accessorial_rates")
    Observable<AccessorialRateTransaction.GetAccessorialRates>
    getAccessorialRates(@Path("id") long companyId);

    /**
     * The body comes first and the user id second, as in shareBolToRecipients.
     */
    @PATCH("v1/users/{id}")
    Observable<UserTransaction.PatchResponse> updateUser(@Body UserTransaction.UserPatchRequest userPatchRequest,
                                                                 @Path("id") long userId);

    /**
     * status filters the alerts; AlertApi, for example, passes "posted".
     */
    @GET("v1/orders/{id}/alerts")
    Observable<AlertTransaction.GetAlertsResponse> getAlertsForOrder(@Path("id") long orderId,
                                                                       @Query("filter[status]") String status,
                                                                       @Query("sort") String sortField,
                                                                       @Query("direction") String direction,
                                                                       @Query("per") String limit);
}
