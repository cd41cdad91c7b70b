/*
 * Pushes locally pending changes to the server as a single RxJava chain. A coordinate task and a
 * full task, each wrapped by fromCallable, are zipped so that STOP events are uploaded only after
 * both have emitted. An error in either task reaches the subscriber instead, and the STOP step is
 * skipped. Two static locks serialize work across overlapping chains: one for coordinate uploads,
 * and one shared by the full upload and the STOP step. Completion is announced by posting
 * transaction events through LoggerProvider.
 */
package net.prilenor.payload.uploads;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketRecipientAbstract;
import net.prilenor.payload.data.abstracts.UserPreferencesAbstract;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class DataUploader {
    private static final String TAG = "net.prilenor.payload.uploads.v";
    /**
     * Held by both FullUploadTask and StopEventsUploadAction, so those two steps never overlap,
     * even when two chains run at once.
     */
    private static final Object sharedUploadLock = new Object();
    /**
     * Held only by CoordinateUploadTask, so coordinate uploads from two chains run one after the
     * other but are not locked against the full upload.
     */
    private static final Object coordinateLock = new Object();

    static String getTag() {
        return TAG;
    }

    public static Observable<Void> buildUploadChain() {
        Observable<Void> fullChain = buildFullChain();
        // STOP events are uploaded once both the coordinate and the full upload have emitted
        return Observable.zip(buildCoordinateChain(), fullChain, new StopEventsUploadAction())
                .map(new NullResultFunction())
                .observeOn(Schedulers.io());
    }

    
    /**
     * True as soon as any one category has work. The checks short-circuit, so the later queries
     * are skipped once one returns true.
     */
    public static boolean hasPendingUploads() {
        return EventAbstract.hasEventsToUpload() ||
               FieldTicketAbstract.hasFieldTicketsToUpload() ||
               FieldTicketAbstract.hasUpdatedFieldTicketsToUpload() ||
               UserPreferencesAbstract.hasUpdatedUserPreferences() ||
               FieldTicketRecipientAbstract.hasBolsToShare();
    }
    
    

    /**
     * Builds the chain only when something is pending and a network is connected. Errors go to
     * ApiErrorObserver, not to the caller. The callables run on an io thread.
     */
    public static void uploadPending() {
        if(hasPendingUploads() && Utils2.isNetworkConnected()) {
            buildUploadChain().subscribeOn(Schedulers.io()).subscribe(new ApiErrorObserver<>());
        }
    }

    public static Observable<Void> buildCoordinateChain() {
        // fromCallable runs the task on subscription and emits its single null result. observeOn
        // only moves downstream delivery to an io thread.
        return Observable.fromCallable(new CoordinateUploadTask()).observeOn(Schedulers.io());
    }

    public static Observable<Void> buildFullChain() {
        return Observable.fromCallable(new FullUploadTask()).observeOn(Schedulers.io());
    }

    protected static class CoordinateUploadTask implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            synchronized (coordinateLock) {
                Logger.debug(getTag(), "Uploading coordinates...");
                new DocumentUploader().uploadTicketsWithCoordinates();
                // Posted only after the upload call returns. If the call throws, no finish event
                // is sent and the exception becomes the chain's error.
                LoggerProvider.getInstance().post(new FieldTicketTransaction.FinishUploadCoordinate());
                return null;
            }
        }
    }

    protected static class FullUploadTask implements Callable<Void> {
        @Override
        public Void call() {
            synchronized (sharedUploadLock) {
                // All steps run in a fixed order inside one lock: deletions first, then new
                // NON-STOP events, edited events, patched tickets, user preferences and finally
                // recipients.
                Logger.debug(getTag(), "Uploading DELETED field tickets...");
                FieldTicketSyncManager.deleteFlaggedTickets();
                Logger.debug(getTag(), "Uploading DELETED field tickets finished");

                EventUploadManager eventUploadManager = new EventUploadManager();

                Logger.debug(getTag(), "Uploading NON-STOP new events...");
                eventUploadManager.uploadNonStopLocalEvents();
                Logger.debug(getTag(), "Uploading NON-STOP new events finished");

                Logger.debug(getTag(), "Uploading NON-STOP patch events...");
                eventUploadManager.uploadEditedEvents();
                Logger.debug(getTag(), "Uploading NON-STOP patch events finished");

                Logger.debug(getTag(), "Uploading PATCHED field tickets...");
                FieldTicketSyncManager.syncUpdatedTickets();
                
                Logger.debug(getTag(), "Uploading PATCHED user preferences...");
                UserPreferencesUploader.uploadUserPreferences();

                FieldTicketSyncManager.syncRecipients();

                return null;
            }
        }
    }

    /**
     * zip calls this with the two null results, one pair per chain, so STOP events upload once per
     * chain.
     */
    private static class StopEventsUploadAction implements Func2<Void, Void, Void> {
        @Override
        public Void call(Void nothing, Void nothing2) {
            synchronized (sharedUploadLock) {
                Logger.debug(getTag(), "Uploading STOP events...");
                new EventUploadManager().uploadStoppedEvents();
                Logger.debug(getTag(), "Uploading STOP events finished");
                LoggerProvider.getInstance().post(new EventTransaction.FinishUploadEvents());
                return null;
            }
        }
    }

    /**
     * Maps every item to null, so the chain keeps the type Void.
     */
    private static class NullResultFunction implements Func1<Void, Void> {
        @Override
        public Void call(Void t) {
            return null;
        }
    }
}
