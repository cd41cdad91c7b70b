/*
 * Uploads a list of file URIs to Firebase Storage one at a time under a shared path and reports to
 * an UploadListener. start validates the inputs; each file is then stored under storagePath using
 * its last path segment as the name. When a file's download URL arrives, the URL is collected and
 * the next file starts, and after the last file onAllUploaded receives the URLs in upload order.
 * currentIndex and uploadedUrls are never reset, so one instance serves one run.
 */
package net.prilenor.payload.uploads;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class FileUploader {

    private List<Uri> uris;
    private String storagePath;
    private StorageReference storage;

    /**
     * Index of the file being uploaded; it advances only after the previous file's download URL
     * has been obtained.
     */
    private int currentIndex = 0;

    /**
     * Download URLs in the same order as the URIs they came from.
     */
    private List<String>  uploadedUrls = new ArrayList<>();

    UploadListener listener;

    public FileUploader(List<Uri> uris, String storagePath, UploadListener listener) {
        this.uris = uris;
        this.storagePath = storagePath;
        this.listener = listener;
        storage = FirebaseStorage.getInstance().getReference();
    }

    private void startUpload(Uri uri) {
        // A null URI starts no upload, and no later callback advances the index, so the sequence
        // ends there without any listener call.
        if (uri != null) {
            // Files with the same last path segment map to the same storage reference under
            // storagePath.
            StorageReference ref = storage.child(storagePath).child(uri.getLastPathSegment());

            UploadTask uploadTask = ref.putFile(uri);

            uploadTask.addOnProgressListener(
                    (OnProgressListener<UploadTask.TaskSnapshot>) snapshot -> onProgress(snapshot));

            uploadTask.addOnPausedListener(
                    (OnPausedListener<UploadTask.TaskSnapshot>) snapshot -> System.out.println("Upload is paused"));

            // Upload failures reach onError with the exception, while the download URL step below
            // reports failures to onFailure with a message, so one failed upload can trigger both.
            uploadTask.addOnFailureListener(exception -> onFailure(exception));

            uploadTask.continueWithTask(task -> continueWithDownloadUrl(ref, task)).addOnCompleteListener(task -> onUploadFinished(task));
        }
    }

    private void onProgress(UploadTask.TaskSnapshot snapshot) {
        // For example, a getBytesTransferred() of 512 over a getTotalByteCount() of 2048 gives 25.0, which is passed on as 25; a
        // value of 99.9 truncates to 99.
        double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
        System.out.println("Upload is " + progress + "% done");

        int progressInt = (int) progress;


        // The reported count is one-based: the first file reports 1.
        int index = currentIndex + 1;

        listener.onProgress(index, progressInt);
    }

    private void onFailure(Exception exception) {
        listener.onError(exception);
    }

    private Task<Uri> continueWithDownloadUrl(StorageReference ref, Task<UploadTask.TaskSnapshot> task) throws Exception {
        // A failed upload is reported here, but the download URL is still requested, and that
        // request's outcome is what onUploadFinished receives.
        if (!task.isSuccessful()) {
            listener.onFailure(task.getException().getLocalizedMessage());
        }

        // Continue with the task to get the download URL
        return ref.getDownloadUrl();
    }

    private void onUploadFinished(Task<Uri> downloadTask) {
        if (downloadTask.isSuccessful()) {
            Uri downloadUri = downloadTask.getResult();

            onUploadComplete(downloadUri.toString());
        } else {
            listener.onFailure(downloadTask.getException().getLocalizedMessage());
        }
    }

    private void onUploadComplete(String url) {
        uploadedUrls.add(url);

        // For example, with three URIs, completions at index 0 and 1 start files 1 and 2, and the
        // completion at index 2 passes all three URLs to onAllUploaded.
        if ((uris.size() - 1) > currentIndex) {
            currentIndex += 1;
            startUpload(uris.get(currentIndex));
        } else if ((uris.size() - 1) == currentIndex) {
            listener.onAllUploaded(uploadedUrls);
        }
    }

    private void notifyError(String message) {
        listener.onFailure(message);
    }

    private boolean validateInputs() {
        // A null or empty list, or a null path, makes start() report onFailure with a message and
        // upload nothing.
        if (uris == null) {
            notifyError("Uris is required");
            return false;
        }

        if (uris.size() < 1) {
            notifyError("Uris is required");
            return false;
        }

        if (storagePath == null) {
            notifyError("Firebase storage upload path is required.");
            return false;
        }

        return true;
    }

    public void start() {
        if (validateInputs()) {
            startUpload(uris.get(currentIndex));
        }
    }

    public interface UploadListener {
        void onAllUploaded(List<String> urls);

        void onFailure(String message);

        /**
         * count is the one-based position of the file being uploaded, and progress is its
         * percentage truncated to a whole number.
         */
        void onProgress(int count, int progress);

        void onError(Throwable error);
    }
}
