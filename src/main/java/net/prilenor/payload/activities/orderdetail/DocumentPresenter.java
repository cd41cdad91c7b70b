/*
 * Collects an order's own documents and the documents of all its locations, sorts each list
 * case-insensitively by upload file name and passes both to the view, adding an empty-state call
 * when both are empty. setOrder must precede reload or refreshDocuments, which do nothing without
 * an order.
 */
package net.prilenor.payload.activities.orderdetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;

public class DocumentPresenter {
  DocumentListView view;
  Order order;

  public DocumentPresenter(DocumentListView view) {
    this.view = view;
  }

  /**
   * Shows nothing itself: concatenates each location's getDocumentListFromDB in location order
   * into a new list, so an empty location list gives an empty result.
   */
  protected List<Document> showLocationDocuments(List<Location> locations) {
    List<Document> documents = new ArrayList<>();

    for(Location l: locations) {
      documents.addAll(l.getDocumentListFromDB());
    }

    return documents;
  }

  public void reload() {
    refreshDocuments();
  }

  public void setOrder(Order order) {
    this.order = order;
  }

  public void refreshDocuments() {
    if(order == null) return;

    // Reset before the read below, so the list shown comes after the reset.
    order.resetDocumentList();

    List<Document> orderDocuments = order.getDocumentList();
    Collections.sort(orderDocuments, new DocumentNameComparator());
    view.showOrderDocuments(orderDocuments);

    List<Document> locationDocuments = showLocationDocuments(order.getAllLocations());
    Collections.sort(locationDocuments, new DocumentNameComparator());
    view.showLocationDocuments(locationDocuments);

    // Both lists were already handed to the view even when empty; this adds the empty-state call
    // on top.
    if(orderDocuments.isEmpty() && locationDocuments.isEmpty()) {
      view.showNoDocuments();
    }
  }

  public interface DocumentListView {
    public void showOrderDocuments(List<Document> documents);
    public void showLocationDocuments(List<Document> documents);
    public void showNoDocuments();
  }

  /**
   * Ignores case, so names differing only in case compare equal; a null upload file name throws.
   */
  private class DocumentNameComparator implements Comparator<Document> {
    @Override
    public int compare(Document a, Document b) {
      return a.getUploadFileName()
          .compareToIgnoreCase(b.getUploadFileName());
    }
  }
}
