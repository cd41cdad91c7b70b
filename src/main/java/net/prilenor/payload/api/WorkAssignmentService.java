/*
 * Wraps the server's work-assignment endpoints in RxJava observables. Reload and clear begin with
 * the same fetch. The response is unwrapped, and each returned assignment is written locally
 * through updateOrInsert. After that, a local upload step replaces the fetched array in the
 * stream. Patching a single assignment goes out on its own, apart from the fetch path.
 */
package net.prilenor.payload.api;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.WorkAssignmentAbstract;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.transaction.WorkAssignmentTransaction;
import net.prilenor.payload.uploads.WorkAssignmentUploader;

public class WorkAssignmentService {

    public static Observable<List<WorkAssignment>> reloadWorkAssignments(){
        // flatMap swaps the fetched array for the observable from buildWorkAssignmentUpload, so
        // subscribers receive that list rather than the fetched one.
        return fetchWorkAssignmentArray().flatMap(new ReloadWorkAssignments());
    }

    public static Observable<Void> clearWorkAssignments(){
        // Emits null for each fetched array once uploadDirtyWorkAssignments has run.
        return fetchWorkAssignmentArray().map(new ClearLocalWorkAssignments());
    }


    public static Observable<WorkAssignmentTransaction.GetAllWorkAssignmentResponse> fetchAllWorkAssignments(){
        return PayLoadApp.getApi().getPayloadApi().getWorkAssignments("updatedAt", "desc", "999");
    }

    protected static Observable<WorkAssignment[]> fetchWorkAssignmentArray(){
        return fetchAllWorkAssignments().map(new UnwrapWorkAssignmentResponse());
    }

    public static Observable<WorkAssignmentTransaction.PatchWorkAssignmentResponse> patchWorkAssignment(WorkAssignment workAssignment) {
        PayloadApi api = PayLoadApp.getApi().getPayloadApi();
        WorkAssignmentTransaction.PatchWorkAssignmentRequest request = new
                WorkAssignmentTransaction.PatchWorkAssignmentRequest(workAssignment);

        // The assignment's own id picks the record to patch, and the request body wraps that same
        // object.
        return api.patchWorkAssignment(workAssignment.getId(), request);
    }

    protected static class ReloadWorkAssignments implements Func1<WorkAssignment[], Observable<List<WorkAssignment>>> {
        @Override
        public Observable<List<WorkAssignment>> call(WorkAssignment[] update) {
            return WorkAssignmentUploader.buildWorkAssignmentUpload();
        }
    }

    protected static class ClearLocalWorkAssignments implements Func1<WorkAssignment[], Void> {
        @Override
        public Void call(WorkAssignment[] update) {
            WorkAssignmentUploader.uploadDirtyWorkAssignments();
            return null;
        }
    }

    protected static class UnwrapWorkAssignmentResponse implements Func1<WorkAssignmentTransaction.GetAllWorkAssignmentResponse, WorkAssignment[]> {
        @Override
        public WorkAssignment[] call(WorkAssignmentTransaction.GetAllWorkAssignmentResponse response) {
            WorkAssignment[] workAssignments = response.workAssignments;
            // Storing the array here, before it is returned, means reload and clear both persist
            // the server copy before their next step runs.
            WorkAssignmentAbstract.updateOrInsert(workAssignments);
            return workAssignments;
        }
    }
}
