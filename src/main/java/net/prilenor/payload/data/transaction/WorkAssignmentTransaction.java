/*
 * Holds the reply listing work assignments, the single-assignment reply to a patch, and the patch
 * request itself.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.WorkAssignment;

public class WorkAssignmentTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAllWorkAssignmentResponse{
       public WorkAssignment[] workAssignments;

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PatchWorkAssignmentResponse {
        public WorkAssignment workAssignment;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PatchWorkAssignmentRequest {
        public String status;

        /**
         * Only the status is copied, so the request body carries the status and no other field of
         * the assignment.
         */
        public PatchWorkAssignmentRequest(WorkAssignment workAssignment){
            this.status = workAssignment.getStatus();
        }
    }
}
