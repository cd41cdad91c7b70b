/*
 * Moves document files between the device and the Payload API. A download first fetches the
 * document record, subscribed on the AsyncTask thread pool, then DocumentDownloader streams the
 * file from the record's URL into the app files or cache directory, refusing names that resolve
 * outside it. An upload starts with createDocumentUpload, which saves the content type on the
 * document and returns an observable that PUTs the local file to the given upload URL and emits a
 * CreateDocumentRequest describing the stored object, the request type createDocument2 posts.
 * fetchSignedUrl asks the API for an upload URL for a file name.
 */
package net.prilenor.payload.api;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.DocumentTransaction;
import net.prilenor.payload.util.ImageFiles;
import net.prilenor.payload.util.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DocumentApi {
  private static final String TAG = "net.prilenor.payload.api.q";


  public static Observable<File> downloadDocument(Document document) {

    return downloadDocumentTo(document, ImageFiles.getFilesDirectory());
  }

  public static Observable<File> downloadDocumentToExternal(Document document) {

    return downloadDocumentTo(document, ImageFiles.getCacheDirectory());
  }

  private static Observable<File> downloadDocumentTo(Document document, final File destinationDirectory) {
    return getDocument2(document.getId())
        .map(new DocumentDownloader(destinationDirectory));
  }

  public static Observable<DocumentTransaction.GetDocumentResponse> getDocument2(long documentId) {
    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();
    // Subscription happens on the AsyncTask thread pool rather than on the caller's thread.
    return api.getDocument(documentId)
        .subscribeOn(rx.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
  }

  public static Observable<DocumentTransaction.GetSignedUrlResponse> fetchSignedUrl(String fileName) {
    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();
    return api.getSignedUrl(new DocumentTransaction.SignedUrlRequest(fileName));
  }

  public static Observable<DocumentTransaction.GetDocumentResponse> createDocument2(Document document, DocumentTransaction.CreateDocumentRequest documentRequest) {
    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    // The request is keyed by the document's transaction UUID, not by its id.
    return api.createDocument(document.getTransactionUuid(),documentRequest);

  }

  public static Observable<DocumentTransaction.CreateDocumentRequest> createDocumentUpload(DocumentTransaction.Upload upload, Document document) {
    // Saved before the upload so the request built afterwards reads the same content type back
    // from the document.
    document.setUploadContentType(upload.contentType);
    document.update();
    // The OnSubscribe body runs on each subscription, so subscribing twice sends the file twice.
    return Observable.create(new DirectUploadSubscriber(upload, document));
  }

  protected static class DirectUploadSubscriber implements Observable.OnSubscribe<DocumentTransaction.CreateDocumentRequest> {

    Document document;
    DocumentTransaction.Upload upload;
    public DirectUploadSubscriber(DocumentTransaction.Upload upload, Document document) {
      this.upload = upload;
      this.document = document;
    }

    @Override
    public void call(rx.Subscriber<? super DocumentTransaction.CreateDocumentRequest> subscriber) {
      File file = document.getFile();
      if(file != null) {
        final OkHttpClient client = PayLoadApp.getApi().getOkHttpClient();

        final RequestBody requestBody = RequestBody.create(MediaType.parse(upload.contentType), file);
        final Request request = new Request.Builder()
            .url(upload.url)
            .put(requestBody)
            .build();


        try {
          final Response response = client.newCall(request).execute();
          // Any status outside 2xx becomes an IOException that the catch below hands to onError.
          if (!response.isSuccessful()) throw new IOException("Failed to upload to S3" + response);
          DocumentTransaction.CreateDocumentRequest dto = new DocumentTransaction.CreateDocumentRequest();
          // Example: an upload URL of the form path?sig=1 yields just path.
          dto.directUploadUrl = upload.url.split("\\?")[0];// strip of query params to get s3 url
          dto.uploadContentType = document.getUploadContentType();
          dto.uploadFileName = document.getUploadFileName();
          // File size in bytes, read after the upload finished.
          dto.uploadFileSize = file.length();
          subscriber.onNext(dto);
        } catch (Exception e) {
          // Todo - handle errors?
          subscriber.onError(e);
        }
      } else {
        // Without a local file the document record is deleted and the subscriber receives a
        // FileNotFoundException.
        document.delete();
        subscriber.onError(new FileNotFoundException("image/audio captured could not be found. Document deleted!"));
      }
      subscriber.onCompleted();

    }
  }


  /**
   * Maps a document record to the downloaded file, or to null when the status is outside 200 to
   * 399 or an IOException occurs, which is logged.
   */
  private static class DocumentDownloader implements Func1<DocumentTransaction.GetDocumentResponse, File> {

    File targetDir;
    DocumentDownloader(File targetDir) {
      this.targetDir = targetDir;
    }

    @Override
    public File call(DocumentTransaction.GetDocumentResponse getDocumentResponse) {
      try {
        String url = getDocumentResponse.document.getUrl();
        String fileName = getDocumentResponse.document.getUploadFileName();
        File destinationFile = new File(targetDir, fileName);
        // Rejects a file name such as ../other that would place the file outside targetDir.
        if (!isInsideDirectory(targetDir, destinationFile)) {
          throw new IOException("Invalid document file name: " + fileName);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url)
            .openConnection();

        // Example: 302 passes, while 404 returns null without reading the body.
        if (connection.getResponseCode() < 200
            || connection.getResponseCode() > 399) {
          return null;
        }

        InputStream downloadedInputStream = connection.getInputStream();
        okio.BufferedSink output = okio.Okio.buffer(okio.Okio.sink(destinationFile));
        output.writeAll(okio.Okio.source(downloadedInputStream));
        output.close();

        return destinationFile;
      } catch (IOException e) {
        Logger.error(TAG, e.getMessage());
      }
      return null;
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; the appended
     * separator keeps a sibling such as files2 from matching a base of files. A null directory
     * falls back to new File(""), whose canonical path is the current working directory.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
      File base = directory != null ? directory : new File("");
      String basePath = base.getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      return file.getCanonicalPath().startsWith(basePath);
    }
  }
}
