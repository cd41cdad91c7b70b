/*
 * Turns app actions into Mixpanel analytics events. handle switches on the action, casts the
 * positional args that action carries, and passes them to a per-event method that builds a
 * property map. Each of those methods ends in track, which adds location-service, power-save and
 * device-time properties before handing the map to Mixpanel, which getMixpanel creates lazily. Two
 * fields carry state between calls: the ticket stored by BOL_OPENED and the approver stored by
 * SELECT_APPROVER are read by later BOL actions, so those actions depend on the earlier ones
 * having been handled. Sign-in actions identify the user, and sign-out and disable clear
 * Mixpanel's identity.
 */
package app.analytics;

import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import app.permission.LocationChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.RateDraft;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.ApproverUser;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketApproval;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Rate;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.data.gen.Vehicle;
import net.prilenor.payload.data.gen.WasteCode;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.Utils2;

public class EventTracker implements ActionTracker.ActionHandler {
    private static final String TAG = "h";

    /**
     * Created on the first call to getMixpanel, and every use in this class goes through that
     * method.
     */
    private MixpanelAPI mixpanel;

    /**
     * Set only by BOL_OPENED. The signature, charge, manual rate, rate, waste code, approval and
     * share cases read it and dereference it, so it must not still be null when they run.
     */
    private FieldTicket fieldTicket;
    /**
     * Set only by SELECT_APPROVER and read only by SAVE_SIGNATURE, where a null approver becomes
     * an empty name and email.
     */
    private ApproverUser approver;

    /**
     * Each case reads args by position, so the dispatcher must pass the arguments in exactly the
     * order and types cast here. A wrong type throws ClassCastException and too few arguments
     * throw ArrayIndexOutOfBoundsException. Actions without a case reach default and are ignored.
     */
    @Override
    public void handle(ActionTracker.Action action, Object... args) {
        switch (action) {
            case CREATE_EVENT:
            case EDIT_EVENT:
                Event event = (Event) args[0];
                // describeEvent supplies the event name, so create and edit share one property
                // builder and differ only in that name.
                trackEvent(ActionTracker.describeEvent(event, action), event);
                break;
            case CREATE_FIELD_TICKET:
            case DELETE_FIELD_TICKET:
            case EDIT_FIELD_TICKET:
                {
                    // This block-scoped local shadows the field, so creating, deleting or editing
                    // a ticket never replaces the ticket stored by BOL_OPENED.
                    FieldTicket fieldTicket = (FieldTicket) args[0];
                    trackTicketAction(ActionTracker.getActionLabel(action), fieldTicket);
                    break;
                }
            case BOL_OPENED:
                // Stored before tracking so that later BOL actions such as signature, charges and
                // approval report this same ticket.
                this.fieldTicket = (FieldTicket) args[0];
                trackBolOpened(fieldTicket);
                break;
            case CREATE_APPROVER:
                String name = (String) args[0];
                String email = (String) args[1];
                trackApproverCreated(name, email);
                break;
            case SELECT_APPROVER:
                approver = (ApproverUser) args[0];
                trackUserSelected(approver);
                break;
            case SAVE_SIGNATURE:
                // No args are read here; both values come from the fields set by earlier
                // BOL_OPENED and SELECT_APPROVER actions.
                trackSignatureSaved(fieldTicket, approver);
                break;
            case ADDING_EDITING_REMOVING_CHARGE:
                List<FieldTicketLineItem> lineItems = (List<FieldTicketLineItem>) args[0];
                trackChargesEdited(lineItems, fieldTicket);
                break;
            case ADD_MANUAL_RATE:
                RateDraft rateDraft = (RateDraft) args[0];
                trackManualRateAdded(rateDraft, fieldTicket);
                break;
            case SEARCH_RATE:
                String queryText = (String) args[0];
                trackChargeSearched(queryText);
                break;
            case SELECT_RATE:
                Rate rate = (Rate) args[0];
                trackChargeSelected(rate, fieldTicket);
                break;
            case BOL_EDIT_SECTION:
                String sectionNamed = (String) args[0];
                trackBolSectionEdited(sectionNamed);
                break;
            case BOL_APPROVE:
                FieldTicketApproval approval = (FieldTicketApproval) args[0];
                trackBolApproved(fieldTicket, approval);
                break;
            case BOL_SHARE:
                List<ApproverUser> approvers = (List<ApproverUser>) args[0];
                trackBolShared(approvers, fieldTicket);
                break;
            case SEARCH_WASTE_CODE:
                String searchText = (String) args[0];
                trackWasteCodeSearched(searchText);
                break;
            case SELECT_WASTE_CODE:
                WasteCode code = (WasteCode) args[0];
                trackWasteCodeSelected(code, fieldTicket);
                break;
            case EDIT_JOB_DESCRIPTION:
                String jobDescription = (String) args[0];
                trackJobDescriptionEdited(jobDescription);
                break;
            case OFFDUTY_CHANGED:
                trackOffDutyChanged((Boolean) args[0]);
                break;
            case SELECT_LOCATION:
                Location location = (Location) args[0];
                String source = (String) args[1];
                String queryTerm = (String) args[2];
                // Only the id is forwarded, and the location must be non-null because getId is
                // called on it directly.
                trackLocationSelected(location.getId(), source, queryTerm);
                break;
            case SELECT_VEHICLE:
                final Vehicle vehicle = (Vehicle) args[0];
                // Unlike the location case, a null vehicle is accepted: it yields a null Vehicle
                // ID, while the typed vehicle number is still recorded.
                final Long vehicleId = vehicle != null ? vehicle.getId() : null;
                String vehicleNumber = (String) args[1];
                String searchTerm = (String) args[2];
                trackVehicleSelected(vehicleId, vehicleNumber, searchTerm);
                break;
            case LOCATION_PERMISSIONS_DISABLED:
                trackPermissionStatus("Location", false);
                break;
            case APP_VERSION_CHANGED:
                String appVersion = (String) args[0];
                String buildVersion = (String) args[1];
                trackAppVersionChanged(appVersion, buildVersion);
                break;
            case GPS_DISABLED:
                trackLocationServiceDisabled("GPS");
                break;
            case NETWORK_LOCATION_DISABLED:
                trackLocationServiceDisabled("NETWORK");
                break;
            case AUTHENTICATE:
                User user = (User) args[0];
                // Identifying first makes the Sign In event below carry this user's id as its
                // Mixpanel distinct id.
                identifyUser(user);

                track("Sign In", new HashMap<>());
                break;

            case REAUTHENTICATE:
                // Re-identifies the user without recording a Sign In event.
                User user2 = (User) args[0];
                identifyUser(user2);
                break;

            case SIGN_OUT:
                // Tracked before reset so the event still carries the signed-in identity. reset
                // then clears Mixpanel's stored identity and super properties, including any
                // Installation ID registered earlier.
                track("Sign Out", new HashMap<>());
                getMixpanel().reset();
                break;

            case DISABLED:
                // Same order as SIGN_OUT: the event is recorded first, then the identity is
                // cleared.
                track("Disabled", new HashMap<>());
                getMixpanel().reset();
                break;
            case OCR_CAPTURE_UPDATED:
                trackOcrCaptureUpdated(args);
                break;
            case OCR_USED:
                trackOcrUsed(args);
                break;
            case QR_CAPTURE_UPDATED:
                trackQrCaptureUpdated(args);
                break;
            case QR_USED:
                Logger.error("PayloadAction", " case " + "QR_USED");
                trackQrUsed(args);
                break;
            case APP_LAUNCH:
                trackAppLaunched(args);
                break;
            case NETWORK_PROVIDED_TIME_DISABLED:
                trackPermissionStatus("NetworkTime", false);
                break;
            case APP_INSTALL:
                // The id is registered as a super property rather than recorded as its own event.
                trackInstallationId((String) args[0]);
                break;
            default:
                break;
        }
    }

    /**
     * handle calls this for location permissions and network-provided time, and in both calls
     * enabled is false.
     */
    private void trackPermissionStatus(String type, boolean enabled) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Type", type);
        properties.put("Enabled", enabled);
        track("Permission Status", properties);
    }

    /**
     * Expects args as event, label, sent value and scanned value. The event must have a location,
     * because its name is read.
     */
    private void trackQrCaptureUpdated(Object... args) {
        Event event = (Event) args[0];
        String label = (String) args[1];
        String sentValue = (String) args[2];
        String qrValue = (String) args[3];
        Map<String, Object> properties = new HashMap<>();
        properties.put("Label", label);
        properties.put("Sent Value", sentValue);
        properties.put("Qr Value", qrValue);
        properties.put("Source", Utils2.getOrdersTitle());
        properties.put("Location ID", event.getLocationId());
        properties.put("Location Name", event.getLocation().getName());
        properties.put("Field Ticket ID", event.getFieldTicketId());
        track("QR Capture Updated", properties);
    }

    /**
     * Expects event, a fallback location id, the all-fields flag and the field map. The fallback
     * id is written into the passed Event only when that event has no location id, so an id
     * already set wins.
     */
    private void trackQrUsed(Object... args) {
        Event event = (Event) args[0];
        long locationId = (Long) args[1];
        boolean allFieldsCaptured = (Boolean) args[2];
        Map<String, Object> fields = (Map<String, Object>) args[3];
        if (event.getLocationId() == null) {
            event.setLocationId(locationId);
        }
        Map<String, Object> dynamicFields = new HashMap<>();
        // The map is flattened to its toString form, for example {Ticket=123}, instead of being
        // sent as nested properties.
        dynamicFields.put("Captured Fields", fields.toString());
        dynamicFields.put("Location ID", event.getLocationId());
        dynamicFields.put("Source", Utils2.getOrdersTitle());
        dynamicFields.put("Location Name", event.getLocation().getName());
        dynamicFields.put("Field Ticket ID", event.getFieldTicketId());
        dynamicFields.put("Field Ticket UUID", event.getTransactionUuid());
        dynamicFields.put("Field Ticket Number", event.getFieldTicketNumber());
        dynamicFields.put("All Fields Captured", allFieldsCaptured);

        track("QR Used", dynamicFields);
    }

    /**
     * The ticket comes from the stored field. The Optional chains turn a null approver or a null
     * approval into empty strings, so the keys are always present.
     */
    private void trackSignatureSaved(FieldTicket fieldTicket, ApproverUser approver) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        properties.put("Approver Name", Optional.ofNullable(approver).map(ApproverUser::getName).orElse(""));
        properties.put("Approver Email", Optional.ofNullable(approver).map(ApproverUser::getEmail).orElse(""));
        properties.put("Approval Date", Optional.ofNullable(fieldTicket.getFieldTicketApproval())
                .map(approval -> approval.getApprovedDate().toString()).orElse(""));
        properties.put("Signature UUID", Optional.ofNullable(fieldTicket.getFieldTicketApproval())
                .map(approval -> approval.getDocument().getTransactionUuid()).orElse(""));
        track("Signature Saved", properties);
    }

    private void trackChargeSearched(String searchText) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Search Text", searchText);
        track("Charge Searched", properties);
    }

    private void trackWasteCodeSearched(String searchText) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Search Text", searchText);
        track("Waste Code Searched", properties);
    }

    /**
     * user must be non-null. It is the same object that handle keeps in the approver field.
     */
    private void trackUserSelected(ApproverUser user) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Selected User Name", user.getName());
        properties.put("Selected User Email", user.getEmail());
        properties.put("Selected User Type", user.getCompanyType());
        track("User Selected", properties);
    }

    /**
     * Search Text is added only for a non-empty term. TextUtils.isEmpty treats null and "" alike,
     * so both leave the key out. The debug log shows the map before track adds its defaults.
     */
    private void trackLocationSelected(long locationId, String source, String searchTerm) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Location ID", locationId);
        properties.put("Source", source);
        if (!TextUtils.isEmpty(searchTerm)) {
            properties.put("Search Text", searchTerm);
        }
        Logger.debug(TAG, String.valueOf(properties));
        track("Select Location", properties);
    }

    /**
     * Pairs the chosen rate's name and id with the identifiers of the ticket stored by BOL_OPENED.
     */
    private void trackChargeSelected(Rate newRate, FieldTicket fieldTicket) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        properties.put("Selected Rate", newRate.getName());
        properties.put("Selected Rate ID", newRate.getId());
        track("Charge Selected", properties);
    }

    /**
     * Same pattern as location selection, but vehicleId is a Long so that a null id can pass
     * through.
     */
    private void trackVehicleSelected(Long vehicleId, String vehicleNumber, String searchTerm) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Vehicle ID", vehicleId);
        properties.put("Vehicle Number", vehicleNumber);
        if (!TextUtils.isEmpty(searchTerm)) {
            properties.put("Search Text", searchTerm);
        }
        Logger.debug(TAG, String.valueOf(properties));
        track("Select Vehicle", properties);
    }

    /**
     * Sends the waste code's descriptive fields alongside the stored ticket's identifiers. Null
     * values are kept as null map entries.
     */
    private void trackWasteCodeSelected(WasteCode wasteCode, FieldTicket fieldTicket) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        properties.put("Waste Code ID", wasteCode.getId());
        properties.put("Waste Code Title", wasteCode.getTitle());
        properties.put("Waste Code Details", wasteCode.getDescription());
        properties.put("Waste Code Shipping Name", wasteCode.getShippingName());
        properties.put("Waste Code UN Number", wasteCode.getUnNumber());
        properties.put("Waste Code Packing Group", wasteCode.getPackingGroup());
        properties.put("Waste Code Classification", wasteCode.getClassification());
        properties.put("Waste Code Company ID", wasteCode.getClientCompanyId());

        track("Waste Code Selected", properties);
    }

    /**
     * synchronized on this instance, so two track calls never overlap. The caller's properties are
     * copied first and the defaults are put after them, so a caller key with a default's name,
     * such as Device DateTime, is overwritten.
     */
    private synchronized void track(String event, Map<String, ?> properties) {
        Map<String, Object> defaults = new HashMap<>();
        defaults.putAll(properties);
        defaults.put("Android Location Service", LocationChecker.isLocationEnabled());
        defaults.put("Low Power Mode", AppPreferences.isPowerSaveMode2());
        // These values are already Strings, so they merge into the Object map unchanged.
        defaults.putAll(deviceTimeProperties());

        getMixpanel().trackMap(event, defaults);
    }

    /**
     * As a super property, the id is attached to every later event until a reset on sign-out or
     * disable.
     */
    private void trackInstallationId(String installationId) {
        registerSuperProperty("Installation ID", installationId);
    }

    // Shifts the local time back by the UTC offset in hours
    private String deviceDateTime(Date currentDate, Long offsetFromUTCHours) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // With an offset of -5, this adds 5 hours, so a local 10:00 becomes 15:00. Date.toString
        // still formats that result in the default zone.
        cal.add(Calendar.HOUR_OF_DAY, -Math.toIntExact(offsetFromUTCHours));
        return cal.getTime().toString();
    }

    private String timezoneDescription(Date currentDate, TimeZone timezone, Long offsetFromUTCHours) {
        // Combines the display name, the whole-hour offset and whether daylight time is in effect
        // at currentDate. For example, an offset of -4 in summer gives ", GMT offset(-4), is
        // daylightTime: true" after the name.
        return timezone.getDisplayName() + ", GMT offset(" + offsetFromUTCHours + ")"
                + ", is daylightTime: " + timezone.inDaylightTime(currentDate);
    }

    /**
     * Used for ticket create, delete and edit. These keys are unprefixed (ID, UUID), unlike the
     * Field Ticket keys used by the BOL methods.
     */
    private Map<String, Object> ticketProperties(FieldTicket fieldTicket) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Recorded At", fieldTicket.getRecordedAt());
        properties.put("UUID", fieldTicket.getTransactionUuid());
        properties.put("ID", fieldTicket.getId());
        properties.put("Client Company ID", fieldTicket.getCompanyId());
        properties.put("Source", Utils2.getOrdersTitle());
        properties.put("Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Order ID", fieldTicket.getOrderId());
        return properties;
    }

    private Map<String, String> deviceTimeProperties() {
        Map<String, String> properties = new HashMap<>();
        Date currentDate = new Date();
        TimeZone timezone = TimeZone.getDefault();
        // getOffset includes daylight saving at this instant. Integer division truncates toward
        // zero, so 19800000 ms (+5:30) gives 5, and -18000000 ms gives -5.
        Long offsetFromUTCHours = (long) timezone.getOffset(currentDate.getTime()) / (60 * 60 * 1000);
        // Both properties use the same currentDate and offset, so they describe one instant.
        properties.put("Device DateTime", deviceDateTime(currentDate, offsetFromUTCHours));
        properties.put("Device Timezone", timezoneDescription(currentDate, timezone, offsetFromUTCHours));
        return properties;
    }

    private void trackEvent(String eventName, Event event) {
        track(eventName, eventProperties(event));
    }

    private void trackTicketAction(String actionName, FieldTicket fieldTicket) {
        track(actionName, ticketProperties(fieldTicket));
    }

    /**
     * getUnit must be non-null because it is converted with toString. The description and amount
     * are stored as returned.
     */
    private void trackManualRateAdded(RateDraft rateDraft, FieldTicket fieldTicket) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Manual Item Description", rateDraft.getDescription());
        properties.put("Manual Item Amount", rateDraft.getAmount());
        properties.put("Manual Item Unit", rateDraft.getUnit().toString());
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        track("Manual Rate Added", properties);
    }

    /**
     * Reads only args[0]. A null ticket number is stored as a null property value, because HashMap
     * accepts null.
     */
    private void trackAppLaunched(Object... args) {
        String fieldTicketNumber = (String) args[0];
         Map<String, Object> properties = new HashMap<>();
         properties.put("Field Ticket Number", fieldTicketNumber);
         track("App Launched", properties);
    }

    /**
     * The keys are old and new, filled from the version and build arguments respectively.
     */
    private void trackAppVersionChanged(String version, String build) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("old", version);
        properties.put("new", build);
        track("version-changed", properties);
    }

    /**
     * The same id string is used as the event distinct id and the People profile id, and then the
     * profile properties are set on that profile. $name, $email and $phone are Mixpanel's reserved
     * profile keys.
     */
    private void identifyUser(User user) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("$name", user.getName());
        properties.put("$email", user.getEmail());
        properties.put("$phone", user.getMobilePhone());
        properties.put("Role", user.getRole());
        properties.put("Push Token", user.getPushNotificationChannel());
        properties.put("Company ID", user.getCompanyId());
        properties.put("ID", String.valueOf(user.getId()));

        getMixpanel().identify(String.valueOf(user.getId()));
        getMixpanel().getPeople().identify(String.valueOf(user.getId()));
        getMixpanel().getPeople().setMap(properties);
    }

    /**
     * The approval comes from args while the ticket comes from the stored field. The approval and
     * its approved date must be non-null, because both are dereferenced.
     */
    private void trackBolApproved(FieldTicket fieldTicket, FieldTicketApproval approval) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        properties.put("Approval ID", approval.getId());
        properties.put("Approved Date", approval.getApprovedDate().toString());
        properties.put("Approver Name", approval.getApproverName());
        properties.put("Approver Email", approval.getApproverEmail());
        properties.put("Approval Department", approval.getDepartment());
        properties.put("Approval GL Coding", approval.getGlCoding());
        properties.put("Approval AFE", approval.getAfe());
        properties.put("Approval Cost Center", approval.getCostCenter());
        properties.put("Approval PO Number", approval.getPoNumber());
        properties.put("Approval WO Number", approval.getWoNumber());
        properties.put("Approval Grant Number", approval.getGrantNumber());
        track("BOL Approved", properties);
    }

    private void trackBolSectionEdited(String bolSectionName) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Section Name", bolSectionName);
        track("BOL Edited", properties);
    }

    /**
     * handle stores the ticket just before this call, so the ids recorded here match those that
     * later BOL actions report.
     */
    private void trackBolOpened(FieldTicket fieldTicket) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        track("BOL Opened", properties);
    }

    /**
     * Collects one map per recipient into a list property. Each recipient needs a non-null
     * last-used date, and an empty list gives an empty BOL Recipients list.
     */
    private void trackBolShared(List<ApproverUser> approvers, FieldTicket fieldTicket) {
        Map<String, Object> properties = new HashMap<>();
        List<Map<String, Object>> users = new ArrayList<>();
        for (ApproverUser user : approvers) {
            Map<String, Object> userProps = new HashMap<>();
            userProps.put("Recipient Name", user.getName());
            userProps.put("Recipient Email", user.getEmail());
            userProps.put("Last Used At", user.getLastUsedDate().toString());
            users.add(userProps);
        }
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        properties.put("BOL Recipients", users);
        track("BoL Shared", properties);
    }

    private void trackApproverCreated(String name, String email) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Approver Name", name);
        properties.put("Approver Email", email);

        track("Approver Created", properties);
    }

    /**
     * Builds one map per line item, including items flagged through _destroy. Quantity and rate
     * amount must be non-null, while a null tax-exempt or deleted flag becomes "". An empty list
     * yields an empty items list.
     */
    private void trackChargesEdited(List<FieldTicketLineItem> lineItems, FieldTicket fieldTicket) {
        Map<String, Object> properties = new HashMap<>();
        List<Map<String, Object>> items = new ArrayList<>();
        for(FieldTicketLineItem lineItem : lineItems) {
            Map<String, Object> props = new HashMap<>();
            props.put("Line Item Description", lineItem.getDescription());
            props.put("line Item Quantity", lineItem.getQuantity().toString());
            props.put("Line Item Rate Amount", lineItem.getRateAmount().toString());
            props.put("Line Item Type", lineItem.getFieldTicketLineItemType());
            props.put("Line Item Tax Exempt", Optional.ofNullable(lineItem.getTaxExempt()).map(Object::toString).orElse(""));
            props.put("Line Item Deleted", Optional.ofNullable(lineItem.get_destroy()).map(Object::toString).orElse(""));
            items.add(props);
        }
        properties.put("Field Ticket ID", fieldTicket.getId());
        properties.put("Field Ticket Number", fieldTicket.getTicketNumber());
        properties.put("Field Ticket UUID", fieldTicket.getTransactionUuid());
        properties.put("Field Ticket Line Items", items);

        track("Charges Edited", properties);
    }

    private void trackJobDescriptionEdited(String jobDescription) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Job Description", jobDescription);
        track("Job Description Edited", properties);
    }

    /**
     * event.getFieldTicket() must be non-null for the ticket number. The measurement values are
     * sent as the string the event returns.
     */
    private Map<String, Object> eventProperties(Event event) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Recorded At", event.getRecordedAt());
        properties.put("Type", event.getEventType());
        properties.put("Location ID", event.getLocationId());
        properties.put("Field Ticket ID", event.getFieldTicketId());
        properties.put("UUID", event.getTransactionUuid());
        properties.put("Measurement Values", event.getMeasurementFieldValuesJson());
        properties.put("Field Ticket Number", event.getFieldTicket().getTicketNumber());
        properties.put("Source", Utils2.getOrdersTitle());
        return properties;
    }

    /**
     * handle passes "GPS" or "NETWORK" as the provider.
     */
    private void trackLocationServiceDisabled(String service) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("provider", service);
        track("Location Service Disabled", properties);
    }

    /**
     * Same argument order and properties as the QR capture method, except that the scanned value
     * goes under Ocr Value.
     */
    private void trackOcrCaptureUpdated(Object... args) {
        Event event = (Event) args[0];
        String label = (String) args[1];
        String sentValue = (String) args[2];
        String ocrValue = (String) args[3];
        Map<String, Object> properties = new HashMap<>();
        properties.put("Label", label);
        properties.put("Sent Value", sentValue);
        properties.put("Ocr Value", ocrValue);
        properties.put("Source", Utils2.getOrdersTitle());
        properties.put("Location ID", event.getLocationId());
        properties.put("Location Name", event.getLocation().getName());

        properties.put("Field Ticket ID", event.getFieldTicketId());

        track("OCR Capture Updated", properties);
    }

    /**
     * Expects six args: event, fallback location id, duration in seconds, all-fields flag, field
     * map and captured-values map. The sixth must be a HashMap, because it is cast to one. Like
     * trackQrUsed, this writes the fallback id into the event when the event has no location id.
     */
    private void trackOcrUsed(Object... args) {
        Event event = (Event) args[0];
        long locationId = (Long) args[1];
        long durationSecs = (Long) args[2];
        boolean allFieldsCaptured = (Boolean) args[3];
        Map<String, Object> fields = (Map<String, Object>) args[4];
        HashMap<String, Object> capturedValues = (HashMap<String, Object>) args[5];

        if (event.getLocationId() == null) {
            event.setLocationId(locationId);
        }

        Map<String, Object> ocrProperties = new HashMap<>();
        ocrProperties.put("Duration (secs)", durationSecs);
        ocrProperties.put("Fields", fields.toString());
        // Unlike fields, the captured values are put in as a map rather than flattened to a
        // string.
        ocrProperties.put("Captured Values", capturedValues);
        ocrProperties.put("Location ID", event.getLocationId());
        ocrProperties.put("Source", Utils2.getOrdersTitle());
        // Reflects the global Defaults.syncEnabled flag at tracking time, not anything passed in
        // args.
        ocrProperties.put("Completion", Defaults.syncEnabled ? "Automatic" : "Manual");
        ocrProperties.put("Location Name", event.getLocation().getName());
        ocrProperties.put("Field Ticket ID", event.getFieldTicketId());
        ocrProperties.put("Field Ticket UUID", event.getTransactionUuid());
        ocrProperties.put("Field Ticket Number", event.getFieldTicketNumber());
        ocrProperties.put("All Fields Captured", allFieldsCaptured);
        track("OCR Used", ocrProperties);
    }

    private void trackOffDutyChanged(boolean enabled) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Enabled", enabled);

        track("Off Duty Changed", properties);
    }

    // Helper methods
    public MixpanelAPI getMixpanel() {
        // Built on the first call from the app context and the project token string resource, and
        // later calls reuse the cached reference.
        if (mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(PayLoadApp.getApi().getContext(),
                    Utils2.getFormattedString(R.string.mixpanel_project_token));
        }

        return mixpanel;
    }

    /**
     * Mixpanel attaches super properties to each later event, and registering an existing key
     * again replaces its value.
     */
    public void registerSuperProperty(String key, Object value) {
        Map<String, Object> property = new HashMap<>();
        property.put(key, value);
        getMixpanel().registerSuperPropertiesMap(property);
    }
}
