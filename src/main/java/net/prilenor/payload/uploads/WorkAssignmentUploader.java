/*
 * Sends every dirty work assignment to the server as a patch, then clears the local dirty mark on
 * those whose status the server confirmed. Each assignment is flat-mapped to its patch call, and
 * each response is checked against the stored copy. toList then gathers the results into one list
 * after all patches finish.
 */
package net.prilenor.payload.uploads;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.WorkAssignmentService;
import net.prilenor.payload.data.abstracts.WorkAssignmentAbstract;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.transaction.WorkAssignmentTransaction;

public class WorkAssignmentUploader {

    /**
     * Work runs on an io thread and errors go to ApiErrorObserver, so the caller gets no result.
     */
    public static void uploadDirtyWorkAssignments() {
        buildWorkAssignmentUpload()
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiErrorObserver<>());
    }

    /**
     * The dirty list is read when this method runs, not at subscription. The synchronized modifier
     * covers only building the Observable.
     */
    public static synchronized Observable<List<WorkAssignment>> buildWorkAssignmentUpload() {
        return Observable.from(WorkAssignmentAbstract.getDirtyWorkAssignments())
                .flatMap(new WorkAssignmentPatchFunction())
                .map(new PatchResponseMapper())
                .toList();
    }

    /* inner classes and helpers */
    protected static class PatchResponseMapper implements Func1<WorkAssignmentTransaction.PatchWorkAssignmentResponse, WorkAssignment> {
        @Override
        public WorkAssignment call(WorkAssignmentTransaction.PatchWorkAssignmentResponse workAssignmentResult) {
            WorkAssignment workAssignment = workAssignmentResult.workAssignment;
            // Reloads the stored row, so the comparison uses the current local copy rather than
            // the one that was sent.
            WorkAssignment dbVersion = WorkAssignmentAbstract.load(workAssignment.getId());

            /* If the local status still matches the status the server returned,
               the local copy can be marked as clean. */
            if (dbVersion != null && dbVersion.getStatus().equals(workAssignment.getStatus())) {
                dbVersion.setUpdatedFields(0);
                dbVersion.update();
            }

            // Null when the assignment is no longer stored, so the emitted list can contain nulls.
            // When the statuses differ, the row is returned still dirty.
            return dbVersion;
        }
    }

    protected static class WorkAssignmentPatchFunction implements Func1<WorkAssignment, Observable<WorkAssignmentTransaction.PatchWorkAssignmentResponse>> {
        @Override
        public Observable<WorkAssignmentTransaction.PatchWorkAssignmentResponse> call(WorkAssignment workAssignment) {
            return WorkAssignmentService.patchWorkAssignment(workAssignment);
        }
    }
}
