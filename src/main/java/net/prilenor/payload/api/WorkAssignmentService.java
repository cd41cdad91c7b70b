package net.prilenor.payload.api;

import java.util.List;

import k.d_2;
import k.m.f_2;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.WorkAssignmentAbstract;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.transaction.WorkAssignmentTransaction;
import net.prilenor.payload.uploads.WorkAssignmentUploader;

public class WorkAssignmentService {

    /**
     * Runs the fetch first, so local storage is updated before the upload build starts. The
     * fetched list itself is not returned.
     */
    public static d_2<List<WorkAssignment>> reloadWorkAssignments(){
        return fetchWorkAssignmentArray().n(new ReloadWorkAssignments());
    }

    public static d_2<Void> clearWorkAssignments(){
        return fetchWorkAssignmentArray().v(new ClearLocalWorkAssignments());
    }


    public static d_2<WorkAssignmentTransaction.GetAllWorkAssignmentResponse> fetchAllWorkAssignments(){
        // Sorted by updatedAt, newest first. All three arguments are sent as fixed strings.
        return PayLoadApp.getApi().getPayloadApi().getWorkAssignments("updatedAt", "desc", "999");
    }

    protected static d_2<WorkAssignment[]> fetchWorkAssignmentArray(){
        // Every caller of this fetch also writes the results locally as a side effect of the
        // unwrap step.
        return fetchAllWorkAssignments().v(new UnwrapWorkAssignmentResponse());
    }

    public static d_2<WorkAssignmentTransaction.PatchWorkAssignmentResponse> patchWorkAssignment(WorkAssignment workAssignment) {
        PayloadApi api = PayLoadApp.getApi().getPayloadApi();
        WorkAssignmentTransaction.PatchWorkAssignmentRequest request = new
                WorkAssignmentTransaction.PatchWorkAssignmentRequest(workAssignment);

        // The path id is taken from the assignment itself, which is also wrapped whole in the
        // request body.
        return api.patchWorkAssignment(workAssignment.getId(), request);
    }

    protected static class ReloadWorkAssignments implements f_2<WorkAssignment[], d_2<List<WorkAssignment>>> {
        @Override
        public d_2<List<WorkAssignment>> call(WorkAssignment[] update) {
            // The fetched array is ignored; the result comes from the upload builder.
            return WorkAssignmentUploader.buildWorkAssignmentUpload();
        }
    }

    protected static class ClearLocalWorkAssignments implements f_2<WorkAssignment[], Void> {
        @Override
        public Void call(WorkAssignment[] update) {
            // Only uploads dirty assignments; nothing here deletes local rows. Returns null
            // because the result type is Void.
            WorkAssignmentUploader.uploadDirtyWorkAssignments();
            return null;
        }
    }

    protected static class UnwrapWorkAssignmentResponse implements f_2<WorkAssignmentTransaction.GetAllWorkAssignmentResponse, WorkAssignment[]> {
        @Override
        public WorkAssignment[] call(WorkAssignmentTransaction.GetAllWorkAssignmentResponse response) {
            WorkAssignment[] workAssignments = response.workAssignments;
            // Persists before returning, so downstream steps see the stored state.
            WorkAssignmentAbstract.updateOrInsert(workAssignments);
            return workAssignments;
        }
    }
}
