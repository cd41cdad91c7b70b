/*
 * Request and response bodies for field tickets and their GPS coordinates, built by copying fields
 * from the local FieldTicket, Coordinate, line-item, approval and recipient objects. The create
 * and update requests turn nested objects into flat payload classes. These are FieldTicketTrailer
 * for trailer links, FieldTicketLineItemPayload for line items and FieldTicketApprovalPayload for
 * approvals. JsonInclude NON_NULL on chosen fields keeps those keys out of the JSON when they are
 * null. The responses return tickets, line items and approvals as parallel flat arrays.
 * createCoordinateRequestBody maps a list of coordinates to upload requests in the same order.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import net.prilenor.payload.data.gen.Coordinate;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketApproval;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.data.gen.FieldTicketRecipient;
import net.prilenor.payload.data.gen.FieldTicketTrailerAssociation;
import net.prilenor.payload.util.Utils2;

public class FieldTicketTransaction {

    /**
     * Empty class, used only as a type-level signal.
     */
    public static class FinishUploadCoordinate {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadCoordinateRequest {

        public Float horizontalAccuracy;

        public Float bearing;

        public Float speed;

        public Double altitude;

        public Double lat;
        public Double lng;
        public String recordedAt;

        public Float batteryLevel;

        public String batteryState;

        public String uuid;

        /**
         * Copies one Coordinate, renaming its accuracy to horizontalAccuracy and turning its
         * recorded time into a string through Utils2.formatIsoDate.
         */
        public UploadCoordinateRequest(Coordinate coordinate) {
            this.horizontalAccuracy = coordinate.getAccuracy();
            this.bearing = coordinate.getBearing();
            this.speed = coordinate.getSpeed();
            this.altitude = coordinate.getAltitude();
            this.lat = coordinate.getLat();
            this.lng = coordinate.getLng();
            this.recordedAt = Utils2.formatIsoDate(coordinate.getRecordedAt());
            this.batteryLevel = coordinate.getBatteryLevel();
            this.batteryState = coordinate.getBatteryState();
            this.uuid = coordinate.getUuid();
        }

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateFieldTicket {
        public String ticketNumber;
        public String referenceNumber;
        public String vehicleNumber;
        public Long truckId;
        public String jobDescription;
        public ArrayList<FieldTicketTrailer> fieldTicketTrailers;
        public String recordedAt;

        /**
         * The ticket's vehicle id is sent as truckId. Each trailer association becomes one
         * FieldTicketTrailer, so getFieldTicketTrailerAssociationList must not return null.
         */
        public CreateFieldTicket(FieldTicket fieldTicket) {
            this.ticketNumber = fieldTicket.getTicketNumber();
            this.referenceNumber = fieldTicket.getReferenceNumber();
            this.vehicleNumber = fieldTicket.getVehicleNumber();
            this.truckId = fieldTicket.getVehicleId();
            this.jobDescription = fieldTicket.getJobDescription();
            // The list is always created, so a ticket with no trailers sends an empty array rather
            // than null.
            fieldTicketTrailers = new ArrayList<>();
            for (FieldTicketTrailerAssociation fieldTicketTrailerAssociation : fieldTicket.getFieldTicketTrailerAssociationList()) {
                FieldTicketTrailer fieldTicketTrailer = new FieldTicketTrailer(fieldTicketTrailerAssociation);
                fieldTicketTrailers.add(fieldTicketTrailer);
            }
            recordedAt = Utils2.formatIsoDate(fieldTicket.getRecordedAt());
        }
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UpdateFieldTicket {
        public String jobDescription;
        public ArrayList<FieldTicketLineItemPayload> fieldTicketLineItems;

        /**
         * When no approval is passed, this stays null and the key is left out of the JSON
         * entirely.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public FieldTicketApprovalPayload fieldTicketApproval;

        /**
         * fieldTicketLineItemPayload must not be null, since it is iterated; an empty list sends
         * an empty array.
         */
        public UpdateFieldTicket(String jobDescription, List<FieldTicketLineItem> fieldTicketLineItemPayload, FieldTicketApproval fieldTicketApproval) {
            this.jobDescription = jobDescription;
            this.fieldTicketLineItems = new ArrayList<>();
            if (fieldTicketApproval != null) {
                this.fieldTicketApproval = new FieldTicketApprovalPayload(fieldTicketApproval);
            }
            for (FieldTicketLineItem fieldTicketLineItem : fieldTicketLineItemPayload) {

                // Every line item is copied field by field, including its _destroy flag, its type
                // and its tax-exempt flag, so deletions are sent as ordinary entries in the same
                // list.
                FieldTicketLineItemPayload item = new FieldTicketLineItemPayload(fieldTicketLineItem.getId(),
                        fieldTicketLineItem.getDescription(),
                        fieldTicketLineItem.getQuantity(),
                        fieldTicketLineItem.getRateAmount(),
                        fieldTicketLineItem.getRateUnit(),
                        fieldTicketLineItem.getRateId(),
                        fieldTicketLineItem.get_destroy(),
                        fieldTicketLineItem.getFieldTicketLineItemType(),
                        fieldTicketLineItem.getTaxExempt());

                this.fieldTicketLineItems.add(item);
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateFieldTicketResponse {
        public FieldTicket fieldTicket;
    }

    /**
     * Extends the approval with the ids of its attached documents, as returned in
     * GetFieldTicketsResponse.
     */
    public static class GetFieldTicketApproval extends FieldTicketApproval {
        public Long[] documentIds;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UpdateFieldTicketResponse {
        public FieldTicket fieldTicket;
        public FieldTicketLineItem[] fieldTicketLineItems;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetFieldTicketsResponse {
        public FieldTicket[] fieldTickets;
        public FieldTicketLineItem[] fieldTicketLineItems;

        public GetFieldTicketApproval[] fieldTicketApprovals;
    }

    public static class FieldTicketTrailer{
        public Long trailerId;
        public String vehicleNumber;

        /**
         * The trailer association's vehicle id is sent as trailerId.
         */
        public FieldTicketTrailer(FieldTicketTrailerAssociation fieldTicketTrailerAssociation) {
            trailerId =fieldTicketTrailerAssociation.getVehicleId();
            vehicleNumber = fieldTicketTrailerAssociation.getVehicleNumber();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldTicketLineItemPayload {
        public Long id;
        public String description;
        public Double quantity;
        public Double rateAmount;
        public String rateUnit;
        public Long rateId;
        /**
         * Jackson uses the public field name as the JSON key, so the leading underscore is sent as
         * written.
         */
        public Boolean _destroy;
        /**
         * Only the type and tax-exempt keys are left out when null; the other fields are written
         * as JSON null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public String fieldTicketLineItemType;
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public Boolean taxExempt;

        public FieldTicketLineItemPayload(Long id, String description, Double quantity, Double rateAmount, String rateUnit, Long rateId, Boolean destroy, String fieldTicketLineItemType, Boolean taxExempt) {
            this.id = id;
            this.description = description;
            this.quantity = quantity;
            this.rateAmount = rateAmount;
            this.rateUnit = rateUnit;
            this.rateId = rateId;
            this._destroy = destroy;
            this.fieldTicketLineItemType = fieldTicketLineItemType;
            this.taxExempt = taxExempt;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShareBolRequest {
        public List<HashMap<String,String>> recipients;

        public ShareBolRequest(List<FieldTicketRecipient> recipients){

            // Builds a list of {email, name} maps, one per recipient
            this.recipients = recipients.stream().map(r -> {
                HashMap<String, String> nameEmail = new HashMap<>();
                nameEmail.put("email", r.getEmail());
                nameEmail.put("name", r.getName());
                return nameEmail;
            }).collect(Collectors.toList());
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldTicketCreateError {
        public String error;

        public FieldTicketCreateError(String error) {
            this.error = error;
        }
    }

    /**
     * Carries no fields; it is used only as a type for a duplicate ticket number.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldTicketDuplicateNumberError {

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldTicketApprovalPayload {
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public List<Long> documentIds;
        public String afe;
        public String costCenter;
        public String approverName;
        public String approverEmail;
        public String department;
        public String glCoding;
        public String grantNumber;
        public String poNumber;
        public String woNumber;
        public String approvedAt;

        public FieldTicketApprovalPayload(FieldTicketApproval approval) {
            // The approval's single document id is sent as a one-element list; without one,
            // documentIds stays null and NON_NULL leaves it out of the JSON.
            if (approval.getDocumentId() != null) {
                this.documentIds = Collections.singletonList(approval.getDocumentId());
            }
            this.afe = approval.getAfe();
            this.costCenter = approval.getCostCenter();
            this.approverName = approval.getApproverName();
            this.approverEmail = approval.getApproverEmail();
            this.department = approval.getDepartment();
            this.glCoding = approval.getGlCoding();
            this.grantNumber = approval.getGrantNumber();
            this.poNumber = approval.getPoNumber();
            this.woNumber = approval.getWoNumber();
            // Without an approved date, approvedAt stays null and, having no NON_NULL rule, is
            // sent as JSON null.
            if (approval.getApprovedDate() != null) {
                this.approvedAt = Utils2.formatIsoDate(approval.getApprovedDate());
            }
        }
    }

    public static List<UploadCoordinateRequest> createCoordinateRequestBody(List<Coordinate> coordinateList) {

        // The list is presized to the input size; an empty input gives an empty list, and a null
        // input throws.
        List<UploadCoordinateRequest> coordinatePayload = new ArrayList<>(coordinateList.size());

        for (Coordinate coordinate : coordinateList) {
            coordinatePayload.add(new UploadCoordinateRequest(coordinate));
        }

        return coordinatePayload;
    }
}
