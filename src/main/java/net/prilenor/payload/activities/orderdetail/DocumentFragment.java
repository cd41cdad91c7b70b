/*
 * Shows an order's documents and its locations' documents in two containers. The presenter pushes
 * lists in through the DocumentListView callbacks, and each empty list gets a placeholder row.
 * Downloads are started by DocumentItem rows, which call onDownloadStarted to show a progress
 * dialog. Results come back as event-bus posts: a File is opened in an outside viewer through
 * FileProvider, and error events close the dialog and show a snackbar.
 */
package net.prilenor.payload.activities.orderdetail;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.common.EventBusFragment;
import net.prilenor.payload.custom.DocumentItem;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.LocationTransaction;
import net.prilenor.payload.util.Utils2;

public class DocumentFragment extends EventBusFragment implements DocumentPresenter.DocumentListView, DocumentItem.DownloadStartListener {

    ProgressDialog progressDialog;
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.order_documents_container)
    LinearLayout mJobDocsContainer;
    @BindView(R.id.locations_documents_container)
    LinearLayout mLocationDocsContainer;
    /**
     * Created with the fragment as its view when the fragment object is built, before any views
     * are bound; loadDocuments later hands it the order.
     */
    DocumentPresenter presenter = new DocumentPresenter(this);

    @Override
    public void showLocationDocuments(List<Document> documents) {

        // An empty list shows a placeholder row rather than leaving the container blank.
        if (documents.size() > 0) {
            populateDocuments(documents, mLocationDocsContainer);
        } else {
            showNoDocuments(mLocationDocsContainer);
        }
    }

    /**
     * Handles any Throwable posted on the bus: it closes the progress dialog and shows a generic
     * error. Duration 0 is Snackbar.LENGTH_LONG.
     */
    @Subscribe
    public void errorDownloadingFile(Throwable throwable) {
        dismissProgress();
        Snackbar.make(rootLayout, R.string.generic_error, 0).show();
    }

    /**
     * Requires the host activity to be OrderDetailActivity; the cast throws ClassCastException
     * otherwise.
     */
    @Override
    public void showNoDocuments() {
        ((OrderDetailActivity) getActivity()).hideTicketsTab();
    }

    @Override
    public void showOrderDocuments(List<Document> documents) {

        if (documents.size() > 0) {
            populateDocuments(documents, mJobDocsContainer);
        } else {
            showNoDocuments(mJobDocsContainer);
        }


    }

    public void dismissProgress() {

        // Does nothing when no dialog was created or when it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public void loadDocuments(Order order) {
        presenter.setOrder(order);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.document_fragment, container, false);
        ButterKnife.bind(this, v);
        // Runs after ButterKnife.bind, so the containers exist by the time the presenter reports
        // documents.
        presenter.reload();
        return v;
    }


    @Override
    public void onDownloadStarted() {
        showProgressDialog();
    }

    @Subscribe
    public void onFriendlyError(FriendlyError error) {
        dismissProgress();
        Snackbar.make(rootLayout, error.error, 0).show();
    }

    @Subscribe
    public void onLocationDocumentsDownloaded(LocationTransaction.GetLocationsWithDocuments complete) {
        // Location documents have finished downloading, so the presenter is asked to push fresh
        // lists.
        presenter.refreshDocuments();
    }

    @Subscribe
    public void onNoNetwork(CustomErrors.NoNetwork event) {
        dismissProgress();
        Snackbar.make(rootLayout, event.message, 0).show();
    }


    @Subscribe
    public void openFile(File file) {
        dismissProgress();
        // The authority must match a FileProvider configured for this file's directory, or
        // getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(getContext(), "net.prilenor.payload.provider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must run before addFlags. The read grant lets the
        // viewer app open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type is derived from the URI path.
        String mimeType = Utils2.getMimeType(path.getPath());

        intent.setDataAndType(path, mimeType);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles this MIME type.
            DocumentItem.showOpenDialog(mimeType, getActivity());
        }
    }


    /**
     * Clears the old rows, adds one DocumentItem per document and hides the divider on the last
     * one. Example: 3 documents get dividers under the first two only.
     */
    public void populateDocuments(List<Document> items, LinearLayout container) {

        container.removeAllViews();
        DocumentItem rowItem;

        for (int i = 0; i < items.size(); i++) {

            Document item = items.get(i);
            rowItem = new DocumentItem(item, container, this);

            if (i == items.size() - 1) {
                rowItem.hideDivider();
            }

            container.addView(rowItem.itemView);

        }

    }

    /**
     * Each call builds a new dialog and overwrites the field, so dismissProgress reaches only the
     * most recent dialog.
     */
    public void showProgressDialog() {
        String message = getString(R.string.downloading_document_message);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Builds a placeholder row from a DocumentItem with no document, showing only the no-documents
     * text.
     */
    public void showNoDocuments(LinearLayout container) {

        container.removeAllViews();
        DocumentItem rowItem = new DocumentItem(null, container, this);

        rowItem.mName.setText(R.string.no_documents);
        rowItem.mDetails.setVisibility(View.GONE);
        rowItem.mDivider.setVisibility(View.GONE);
        rowItem.mLocation.setVisibility(View.GONE);

        container.addView(rowItem.itemView);

    }

}
