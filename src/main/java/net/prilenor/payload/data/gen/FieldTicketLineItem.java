/*
 * Holds one field ticket line item as nullable boxed fields, so every value, including the keys
 * and flags, can be absent. FieldTicketLineItemDao builds instances either through the full
 * constructor, whose argument order follows the table's column order, or through the setters on an
 * existing object. It reads the getters back when binding insert and update statements. localId is
 * the local database row key and stays null until the DAO assigns it after an insert. id is an
 * ordinary column that is kept separately.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import net.prilenor.payload.data.abstracts.FieldTicketLineItemAbstract;

public class FieldTicketLineItem extends FieldTicketLineItemAbstract {

    /**
     * Local row key. The DAO sets it from the SQLite row id after insert, and hasKey treats null
     * as not yet stored.
     */
    private Long localId;

    /**
     * Not the table key, only a plain column. It may be null or differ from localId, and nothing
     * here keeps the two in step.
     */
    private Long id;

    private Long fieldTicketId;

    private Long eventId;

    private String description;

    private Double quantity;

    private Double rateAmount;

    private String rateUnit;

    /**
     * Persisted as epoch milliseconds, so any finer detail held by a Date subclass is lost on a
     * round trip through the table.
     */
    private Date createdAt;

    private Date updatedAt;

    private Long rateId;

    private String fieldTicketLineItemType;

    private Integer suggestedRatesCount;

    private Boolean multiplierApplied;

    private Boolean taxExempt;

    private Boolean isCalculated;

    private Boolean isFromBol;

    /**
     * Stored as 1 or 0 like the other Boolean flags; null stays a separate third state in the
     * column.
     */
    private Boolean _destroy;

    /**
     * Leaves every field null, so the DAO's hasKey reports false until localId is set.
     */
    public FieldTicketLineItem() {
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public Long getEventId() {
        return eventId;
    }

    public Long getFieldTicketId() {
        return fieldTicketId;
    }

    /**
     * Overrides a method declared higher in the type hierarchy, so callers that hold the supertype
     * get this field's value.
     */
    @Override
    public String getFieldTicketLineItemType() {
        return fieldTicketLineItemType;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsCalculated() {
        return isCalculated;
    }

    public Boolean getIsFromBol() {
        return isFromBol;
    }

    public Long getLocalId() {
        return localId;
    }

    public Boolean getMultiplierApplied() {
        return multiplierApplied;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getRateAmount() {
        return rateAmount;
    }

    public Long getRateId() {
        return rateId;
    }

    public String getRateUnit() {
        return rateUnit;
    }

    public Integer getSuggestedRatesCount() {
        return suggestedRatesCount;
    }

    public Boolean getTaxExempt() {
        return taxExempt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Boolean get_destroy() {
        return _destroy;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventId(Long event_id) {
        this.eventId = event_id;
    }

    public void setFieldTicketId(Long field_ticket_id) {
        this.fieldTicketId = field_ticket_id;
    }

    public void setFieldTicketLineItemType(String field_ticket_line_item_type) {
        this.fieldTicketLineItemType = field_ticket_line_item_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCalculated(Boolean isCalculated) {
        this.isCalculated = isCalculated;
    }

    public void setIsFromBol(Boolean isFromBol) {
        this.isFromBol = isFromBol;
    }

    public void setLocalId(Long local_id) {
        this.localId = local_id;
    }

    public void setMultiplierApplied(Boolean multiplierApplied) {
        this.multiplierApplied = multiplierApplied;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public void setRateAmount(Double rate_amount) {
        this.rateAmount = rate_amount;
    }

    public void setRateId(Long rate_id) {
        this.rateId = rate_id;
    }

    public void setRateUnit(String rate_unit) {
        this.rateUnit = rate_unit;
    }

    public void setSuggestedRatesCount(Integer suggestedRatesCount) {
        this.suggestedRatesCount = suggestedRatesCount;
    }

    public void setTaxExempt(Boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void set_destroy(Boolean _destroy) {
        this._destroy = _destroy;
    }

    /**
     * Sets only the row key, leaving every other field null.
     */
    public FieldTicketLineItem(Long localId) {
        this.localId = localId;
    }

    /**
     * Parameter order must match the DAO's property ordinals 0 to 17, because readEntity passes
     * cursor columns positionally. Swapping two parameters of the same type, such as eventId and
     * fieldTicketId, would still compile but would silently misassign the values.
     */
    public FieldTicketLineItem(Long localId, Long id, Long fieldTicketId, Long eventId, String description,
            Double quantity, Double rateAmount, String rateUnit, Date createdAt, Date updatedAt, Long rateId,
            String fieldTicketLineItemType, Integer suggestedRatesCount, Boolean multiplierApplied, Boolean taxExempt,
            Boolean isCalculated, Boolean isFromBol, Boolean _destroy) {
        this.localId = localId;
        this.id = id;
        this.fieldTicketId = fieldTicketId;
        this.eventId = eventId;
        this.description = description;
        this.quantity = quantity;
        this.rateAmount = rateAmount;
        this.rateUnit = rateUnit;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.rateId = rateId;
        this.fieldTicketLineItemType = fieldTicketLineItemType;
        this.suggestedRatesCount = suggestedRatesCount;
        this.multiplierApplied = multiplierApplied;
        this.taxExempt = taxExempt;
        this.isCalculated = isCalculated;
        this.isFromBol = isFromBol;
        this._destroy = _destroy;
    }
}
