/*
 * Uploads a field ticket's pending coordinates to the Payload API in batches and removes each sent
 * batch from the local store. uploadCoordinates reads the batch size from AppPreferences into the
 * static batchSize, sends either every pending coordinate or the first batch, and returns an
 * observable whose BatchUploadAction step deletes that batch and, when it was full, calls
 * uploadNextBatch, which builds and subscribes its own chain. batchSize and batchIndex are static,
 * so every ticket and call shares them, and uploadNextBatch relies on uploadCoordinates having set
 * batchSize first. CoordinateUploadErrorHandler, attached with doOnEach, overrides the forbidden
 * and not-found callbacks of ApiErrorObserver to clear local data.
 */
package net.prilenor.payload.api;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CoordinateAbstract;
import net.prilenor.payload.data.gen.Coordinate;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.Logger;

public class CoordinateUploader {
  private static final String TAG = "net.prilenor.payload.api.o";
  /*number of coordinates uploaded per batch*/
  private static long batchSize = 1000L;
  /**
   * Counter read only by a debug log; it grows by one for each full batch and is never reset.
   */
  static int batchIndex = 0;


  static String getTag() {

    return TAG;
  }

  /***
   * Upload coordinate recorded for this fieldticket
   * in batches of the size stored in {@link AppPreferences}.
   * @param fieldTicket ticket whose coordinates are uploaded
   * @return observable that deletes the uploaded coordinates on completion
   */
  public static Observable<Void> uploadCoordinates(final FieldTicket fieldTicket) {

    // Overwrites the shared value that uploadNextBatch and BatchUploadAction later compare
    // against.
    batchSize = AppPreferences.getCoordinateUploadBatchSize();
    final List<Coordinate> coordinates;
    long count = fieldTicket.getCordinateToUploadSize();
    Logger.warning(TAG, count + " coordinates available");
    if ( count == 0 ) {
      // With nothing pending, emits a single null and completes without sending a request.
      return Observable.just(null);
    }

    Logger.warning(TAG, "Using Batch Size: " + batchSize);
    // Example with batchSize 1000: 400 pending loads all 400, while 2500 pending loads only the
    // first 1000.
    if ( count > 0 && count <= batchSize ) {
      coordinates = fieldTicket.getCoordiantesToUpload();
    } else {
      coordinates = fieldTicket.getCoordinatesToUpload(batchSize);
    }

    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    Logger.warning(TAG, "Total coordinate: " + coordinates.size());
    List<FieldTicketTransaction.UploadCoordinateRequest> requests = FieldTicketTransaction.createCoordinateRequestBody(coordinates);
    return api
        .uploadCoordinatesForFieldTicket(fieldTicket.getId(), requests)
        .map(new BatchUploadAction(coordinates))
        .doOnEach(new CoordinateUploadErrorHandler(coordinates));
  }


  /**
   * Fire-and-forget: with batchSize 1000 and 1500 still pending it sends 1000, and on the next
   * call, with 500 pending, it only logs completion.
   */
  private static void uploadNextBatch(final FieldTicket fieldTicket) {

    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    long count = fieldTicket.getCordinateToUploadSize();
    Logger.debug(TAG, "Using stored " + batchSize + " for batching upload");
    if (count >= batchSize) {
      List<Coordinate> coordinates = fieldTicket.getCoordinatesToUpload(batchSize);
      List<FieldTicketTransaction.UploadCoordinateRequest> requests = FieldTicketTransaction.createCoordinateRequestBody(coordinates);

      // observeOn moves the delete step and any further recursion onto the computation scheduler.
      api.uploadCoordinatesForFieldTicket(fieldTicket.getId(), requests)
          .observeOn(rx.schedulers.Schedulers.computation())
          .map(new BatchUploadAction(coordinates))
          .doOnEach(new CoordinateUploadErrorHandler(coordinates))
          .subscribe(new ApiErrorObserver<Void>());
    } else {
      Logger.debug(TAG, "Batch Uploading coordinates completed");
    }
  }

  /**
   * Runs when the server call emits; its list is exactly the batch that was sent, so only those
   * rows are deleted.
   */
  private static class BatchUploadAction implements Func1<Void, Void> {

    List<Coordinate> coordinates;
    BatchUploadAction(List<Coordinate> coordinates) {
      this.coordinates = coordinates;
    }

    @Override
    public Void call(Void aVoid) {
      CoordinateAbstract.deleteCoordinates(coordinates);
      //delete the uploaded batch, then upload the next one if this batch was full
      if (coordinates.size() < batchSize) {
        Logger.debug(TAG, "Uploading " + coordinates.size() + " coordinates completed");
      } else {
        Logger.debug(TAG, "Batch " + batchIndex++);
        // Reached only when the batch held at least batchSize coordinates; the ticket is taken
        // from its first coordinate.
        uploadNextBatch(coordinates.get(0).getFieldTicket());
      }
      return null;
    }
  }

  private static class CoordinateUploadErrorHandler extends ApiErrorObserver<Void> {

    List<Coordinate> coordinates;
    CoordinateUploadErrorHandler(List<Coordinate> coordinates) {
      this.coordinates = coordinates;
    }

    private void deleteUploadedCoordinates() {
      if (coordinates != null && coordinates.get(0) != null) {
        final FieldTicket fieldTicket = coordinates.get(0).getFieldTicket();
        if (fieldTicket != null) {
          fieldTicket.hardDelete();
        } else {
          //parent ticket is missing, cleanup the coordinates from db
          CoordinateAbstract.deleteCoordinates(coordinates);
          CoordinateAbstract.deleCoordinateForFieldTicket(coordinates.get(0).getFieldTicketId());
        }
      }
    }

    /**
     * Only the batch is deleted here; the ticket itself is kept.
     */
    @Override public void onForbidden() {

      CoordinateAbstract.deleteCoordinates(coordinates);
      Logger.info(CoordinateUploader.getTag(), "Deleting forbidden coordinates");
    }

    /**
     * The whole ticket is hard deleted, or, when the parent ticket cannot be loaded, the batch and
     * every coordinate with that ticket id are removed.
     */
    @Override public void onNotFound() {
      deleteUploadedCoordinates();
    }

  }

}
