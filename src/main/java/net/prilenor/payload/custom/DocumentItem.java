/*
 * Builds and drives one row of a document list, and provides static helpers for an open-with
 * prompt. The constructor inflates document_list_item and binds it. For a non-null document it
 * fills name, size/type details and location and makes the row clickable. A click opens the
 * document: a file already resolved locally is posted through LoggerProvider; otherwise the
 * listener is told a download started, and the download's File or error is posted through the same
 * channel. The static helpers map a content type to a type string resource, then to a store URL
 * and a message for a dialog.
 */
package net.prilenor.payload.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import net.prilenor.payload.R;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.util.ImageFiles;
import net.prilenor.payload.util.LoggerProvider;

public class DocumentItem implements View.OnClickListener {
    @BindView(R.id.document_item_name)
    public TextView mName;

    @BindView(R.id.document_item_details)
    public TextView mDetails;

    @BindView(R.id.document_item_location)
    public TextView mLocation;

    @BindView(R.id.divider)
    public View mDivider;

    /**
     * Root of the inflated row, which the caller must add to its parent itself.
     */
    public View itemView;
    Document document;
    DownloadStartListener listener;

    public DocumentItem(Document document, LinearLayout container, DownloadStartListener listener) {
        this.listener = listener;
        // Uses the application context from PayLoadApp, and attachToRoot is false, so the
        // container only supplies layout parameters.
        View item = LayoutInflater.from(PayLoadApp.getApi().getContext())
                .inflate(R.layout.document_list_item, container, false);
        this.itemView = item;
        ButterKnife.bind(this, item);

        // With a null document the views keep their layout defaults, document stays null and no
        // click listener is set, so onClick never runs.
        if (document != null) {
            this.document = document;
            mName.setText(document.getUploadFileName());
            mDetails.setText(formatDetails(this.document));
            bindLocation();
            item.setOnClickListener(this);
        }
    }

    /**
     * A resource id above 0 is formatted into the recommendation text. The value 0, returned for
     * unknown or null content types, picks the invalid-type message instead.
     */
    public static String getRecommendationMessage(int docTypeResourceId) {
        Resources resources = PayLoadApp.getApi().getResources();
        String docTypeText;

        if (docTypeResourceId > 0) {
            docTypeText = resources.getString(docTypeResourceId);
            String msg = resources.getString(R.string.app_recommendation_message);
            return String.format(msg, docTypeText);
        } else {
            return resources.getString(R.string.invalid_app_recommendation_message);
        }
    }

    /**
     * Only the PDF, Word and Excel type ids map to a store package, whose name is formatted into
     * the market details pattern. Image, 0 and any other id give null.
     */
    public static String getMarketUrl(int docTypeResourceId) {
        String appPackage = null;
        String market = "market://details?id=%s";
        String result = null;

        switch (docTypeResourceId) {
            case R.string.pdf_document_type:
                appPackage = "com.google.android.apps.pdfviewer";
                break;
            case R.string.word_document_type:
                appPackage = "com.google.android.apps.docs.editors.docs";
                break;
            case R.string.excel_document_type:
                appPackage = "com.google.android.apps.docs.editors.sheets";
                break;
        }

        if (appPackage != null) {
            result = String.format(market, appPackage);
        }

        return result;
    }

    /**
     * Substring checks run in order and the first match wins. "image/png" gives the image type,
     * "text/plain" the Word type, a spreadsheetml type the Excel type and "application/pdf" the
     * PDF type. Null or anything else returns 0.
     */
    public static int getDocumentTypeResId(String contentType) {
        int typeResId = 0;
        if (contentType != null) {
            if (contentType.contains("image")) {
                typeResId = R.string.image_document_type;
            } else {
                if (contentType.contains("msword") || contentType.contains("text")) {
                    typeResId = R.string.word_document_type;
                } else {
                    if (contentType.contains("spreadsheet")) {
                        typeResId = R.string.excel_document_type;
                    } else {
                        if (contentType.contains("pdf")) {
                            typeResId = R.string.pdf_document_type;
                        }
                    }
                }
            }
        }

        return typeResId;
    }

    /**
     * Trace for an image type: the id is positive, so the message names the type, but getMarketUrl
     * returns null, so OK only dismisses the dialog.
     */
    public static void showOpenDialog(String contentType, Activity activity) {
        int docTypeId = getDocumentTypeResId(contentType);
        String url = getMarketUrl(docTypeId);
        String msg = getRecommendationMessage(docTypeId);

        showAlertDialog(msg, url, activity);
    }

    public static void showAlertDialog(String msg, String url, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, new OpenFileClickListener(url, activity));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * The listener is notified before subscribing, so it must be non-null.
     */
    public void downloadDocument(Document document) {
        this.listener.onDownloadStarted();
        DocumentApi.downloadDocument(document).subscribe(new FileDownloadSubscriber());
    }

    /**
     * The size pattern's %s takes the type label and its float takes the size, so 2,500,000 bytes
     * of PDF give the PDF label followed by " - 2.50 MB".
     */
    protected String formatDetails(Document document) {
        Pair<String, Double> sizeLabel = computeSizeLabel(document);
        String typeLabel = getTypeLabel(document);

        return String.format(sizeLabel.first, typeLabel, sizeLabel.second);
    }

    /**
     * Uses decimal units. Sizes of 1,000,000 bytes and up are shown in MB with two decimals,
     * smaller ones in whole KB. So 999,999 bytes rounds to "1000 KB" and 400 bytes to "0 KB".
     */
    protected Pair<String, Double> computeSizeLabel(Document document) {
        double fileSize = Double.valueOf(document.getUploadFileSize());
        String fileSizeFormat;
        double formattedSize;

        if (fileSize >= 1000000) {
            fileSizeFormat = "%s - %.2f MB";
            formattedSize = fileSize / 1000000;
        } else {
            fileSizeFormat = "%s - %.0f KB";
            formattedSize = fileSize / 1000;
        }

        return new Pair<String, Double>(fileSizeFormat, formattedSize);
    }

    /**
     * Falls back to the part before "/", so "video/mp4" shows "video". The content type must be
     * non-null here because it is split directly.
     */
    protected String getTypeLabel(Document document) {
        String type = document.getUploadContentType();
        String contentTypeGroup = type.split("/")[0];
        int typeResId = getDocumentTypeResId(document.getUploadContentType());
        String label = typeResId > 0 ? PayLoadApp.getApi().getResources().getString(typeResId) : contentTypeGroup;

        return label;
    }

    public void hideDivider() {
        mDivider.setVisibility(View.GONE);
    }

    /**
     * Both branches end with a File posted through LoggerProvider: directly when ImageFiles finds
     * it by upload name, or from FileDownloadSubscriber after a download.
     */
    public void openDocument(Document document) {
        File file = ImageFiles.resolveFile(document.getUploadFileName());

        if (file != null) {
            LoggerProvider.getInstance().post(file);
        } else {
            downloadDocument(document);
        }
    }

    protected void bindLocation() {
        if (document.getLocation() != null) {
            mLocation.setText(document.getLocation().getName());
        } else {
            mLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        openDocument(this.document);
    }

    /**
     * OK handler for showAlertDialog. With both a URL and an activity it starts an ACTION_VIEW
     * intent for the store page; otherwise it just dismisses.
     */
    public static class OpenFileClickListener implements DialogInterface.OnClickListener {
        String url = null;
        Activity activity = null;

        public OpenFileClickListener(String url, Activity activity) {
            this.url = url;
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (this.url == null || activity == null) {
                dialogInterface.dismiss();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.url));
                activity.startActivity(intent);
            }
        }
    }

    public interface DownloadStartListener {
        public void onDownloadStarted();
    }

    /**
     * Inner class, so it holds its row. Friendly errors, a NoNetwork marker and other errors are
     * all posted through LoggerProvider, like the downloaded file.
     */
    public class FileDownloadSubscriber extends ApiErrorObserver<File> {

        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(error);
        }

        @Override
        public void onNext(File file) {
            // A null file (failed download) is reported through onError instead of being posted.
            if (file != null) {
                LoggerProvider.getInstance().post(file);
            } else {
                onError(new Exception("Document download failed"));
            }
        }

        @Override
        public void onNoNetwork() {
            LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
        }

        @Override
        public void onOtherError(Throwable error) {
            LoggerProvider.getInstance().post(error);
        }
    }
}
