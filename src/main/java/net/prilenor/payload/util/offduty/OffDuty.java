package net.prilenor.payload.util.offduty;

/**
 * The custom field values of an off-duty event, kept as JSON with Gson: the ISO start and end
 * dates of the off-duty period. An empty end date means the period is still open.
 */
public class OffDuty {
    private String startDate;
    private String endDate;

    public OffDuty(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isStartDateEmpty() {
        return startDate == null || startDate.isEmpty();
    }

    public boolean isEndDateEmpty() {
        return endDate == null || endDate.isEmpty();
    }
}
