package net.prilenor.payload.data.abstracts;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.DocumentDao;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.ImageFiles;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Identity is the id alone: equals and hashCode use only getId(). This is what lets the removeAll
 * calls in deleteStale match server documents against local ones. Both need a non-null id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DocumentAbstract implements Parcelable {

    /**
     * Method used to create a new document.  The document id and transactionUuid are created for
     * the newly created document.
     */
    public static Document createNewDocument() {
        // Both identifiers are set here. The id comes from Utils2 rather than the database, so the
        // document has a key before it is first inserted.
        long id = Utils2.generateUniqueId();
        Document document = new Document();
        document.setId(id);
        document.setTransactionUuid(UUID.randomUUID().toString());
        return document;
    }

    /**
     * Private method used to take the array of documents passed to the method and create as hashmap
     * where the documentId is the key and the Document is the value
     */
    private static Map<Long, Document> createDocumentMap(Document[] documents) {
        // If two documents share an id, the later one in the array wins.
        Map<Long, Document> documentMap = new HashMap<>(documents.length);
        for (Document document : documents) {
            documentMap.put(document.getId(), document);
        }
        return documentMap;
    }

    /**
     * Deletes the local documents of the orders passed to the method that are not in the
     * documents passed to the method
     */
    public static void deleteStale(Document[] documents, Order[] orders) {
        // Documents that belong to an order absent from the orders array are never examined, so
        // they are never deleted here.
        AbstractDao<Document, Long> documentDao = PayLoadApp.getApi().getDaoSession().getDocumentDao();
        // Set of documents retrieved from the server.
        List snapshotDocuments = Arrays.asList(documents);
        // Set of documents to delete.
        List<Document> deleteDocuments = new ArrayList<>(snapshotDocuments.size());
        // removeAll relies on equals, which compares ids only. A local document is kept whenever
        // any server document has the same id, even if its other fields differ.
        for (Order order : orders) {
            // Find the corresponding local Order.
            Order localOrder = OrderAbstract.load(order.getId());
            // An order unknown locally has no local documents to compare, so it is skipped.
            if (localOrder != null) {
                // Get the local document list.
                final List<Document> localDocuments = localOrder.getDocumentList();
                // Remove all the documents retrieved from the local documents.
                localDocuments.removeAll(snapshotDocuments);
                // Add all leftover documents to be deleted.
                deleteDocuments.addAll(localDocuments);
            }
        }
        // Delete all the documents.
        documentDao.deleteInTx(deleteDocuments);
    }

    /**
     * Deletes the local documents of the locations passed to the method that are not in the
     * documents passed to the method
     */
    public static void deleteStale(Document[] documents, Location[] locations) {
        // The same id-based comparison as the Order overload, applied per location.
        AbstractDao<Document, Long> documentDao = PayLoadApp.getApi().getDaoSession().getDocumentDao();
        // Set of documents retrieved from the server.
        List snapshotDocuments = Arrays.asList(documents);
        // Set of documents to delete.
        List<Document> deleteDocuments = new ArrayList<>(snapshotDocuments.size());
        for (Location location : locations) {
            // Find the corresponding local Location.
            Location localLocation = LocationAbstract.load(location.getId());
            if (localLocation != null) {
                // Get the local document list.
                final List<Document> localDocuments = localLocation.getDocumentList();
                // Remove all the documents retrieved from the local documents.
                localDocuments.removeAll(snapshotDocuments);
                // Add all leftover documents to be deleted.
                deleteDocuments.addAll(localDocuments);
            }
        }
        // Delete all the documents.
        documentDao.deleteInTx(deleteDocuments);
    }

    /**
     * Performs a delete on all the documents passed to the method
     */
    public static void deleteAll(List<Document> documents) {
        // Each document's file is removed before its row. A failure part-way leaves the remaining
        // documents untouched.
        for (Document document : documents) {
            document.deleteComplete();
        }
    }

    /**
     * Returns a filtered list of documents that will be updated or inserted.  Only the documents
     * that are related to the events passed as parameters will be added to the updateInsertList
     * to be returned from the method
     * @param documents The array of documents passed from the server
     * @param updateEvents The list of Event objects containing a copy of the documentIds related
     *                     to the event
     * @return returns a filtered list of documents that will be updated or inserted
     */
    private static List<Document> filterDocsToUpdateInsert(Document[] documents, List<Event> updateEvents) {
        // Only documents named by at least one event are kept; ids that appear in no server
        // document are ignored. A document named by two events is added twice, and the second
        // replace rewrites the same row.
        List<Document> updateInsertList = new ArrayList<>(documents.length);
        Map<Long, Document> documentMap = createDocumentMap(documents);
        for (Event ev : updateEvents) {
            long[] ids = ev.documentIds;
            for (long id : ids) {
                if(documentMap.containsKey(id)) {
                    updateInsertList.add(documentMap.get(id));
                }
            }
        }
        return updateInsertList;
    }

    /**
     * Method to retrieve the documents related to an event, filtered on the document id and on a
     * cut-off time 24 hours in the past
     *
     * @param eventId The eventId the searched documents are related to
     * @return a list of found documents or empty list if none found
     */
    public static List<Document> getLocalDocumentsForEvent(long eventId) {
        // 60 * 60 * 24 * 1000 = 86,400,000 ms. This fits in int arithmetic before the value is
        // widened to long.
        long twentyFourHoursInMillis =  60 * 60 * 24 * 1000;
        // For example, a clock reading of 1,000,000,000,000 gives a cut-off of 999,913,600,000.
        long cutOffTimeInMillis = System.currentTimeMillis() - twentyFourHoursInMillis;
        QueryBuilder<Document> q = PayLoadApp.getApi().getDaoSession().getDocumentDao().queryBuilder();
        q.where(
                DocumentDao.Properties.EventId.eq(eventId),
                q.or(
                        DocumentDao.Properties.Id.lt(0),
                        DocumentDao.Properties.CreatedAt.lt(cutOffTimeInMillis)
                )
        );
        return q.list();
    }

    /**
     * Method to load a document by documentId
     *
     * @return the Document object or null if none exists
     */
    public static Document load(long documentId) {
        return PayLoadApp.getApi().getDaoSession().getDocumentDao().load(documentId);
    }

    /**
     * Method that inserts a new document into the local database
     * @param document the document being inserted
     */
    public static void insertDocument(Document document) {
        PayLoadApp.getApi().getDaoSession().getDocumentDao().insert(document);
    }

    /**
     * Method to insert or replace documents
     *
     * @param newDocument the new documents
     */
    public static void updateOrInsert(Document[] newDocument) {
        PayLoadApp.getApi().getDaoSession().getDocumentDao().insertOrReplaceInTx(newDocument);
    }

    /**
     * Method to insert or replace documents
     *
     * @param newDocument the new documents
     */
    public static void updateOrInsert(List<Document> newDocument) {
        PayLoadApp.getApi().getDaoSession().getDocumentDao().insertOrReplaceInTx(newDocument);
    }

    /**
     * Method to insert or replace a document
     *
     * @param newDocument the new document
     */
    public static Long updateOrInsert(Document newDocument) {
        return PayLoadApp.getApi().getDaoSession().getDocumentDao().insertOrReplace(newDocument);
    }

    /**
     * Method that updates the documents related to each event in the list
     *
     * @param events the list of events related to each document
     */
    public static void relateDocumentToEvents(List<Event> events) {
        AbstractDao<Document, Long> documentDao = PayLoadApp.getApi().getDaoSession().getDocumentDao();
        for (Event event : events) {
            // Retrieve the array of document ids.
            long[] eventDocuments = event.documentIds;
            // A document id with no local row is skipped silently. If two events list the same
            // document, the later event's id is the one left on it.
            for (long docId : eventDocuments) {
                Document unassignDoc = documentDao.load(docId);
                if (unassignDoc != null) {
                    // Complete assignment of document to Event.
                    unassignDoc.setEventId(event.getId());
                    // Each document is written individually, not in one transaction, so an
                    // exception mid-loop leaves the earlier documents already re-linked.
                    unassignDoc.update();
                }
            }
        }
    }

    /**
     * Method that updates the documents related to each order in the array
     *
     * @param orders the array of orders related
     */
    public static void relateDocumentToOrders(Order[] orders) {
        AbstractDao<Document, Long> documentDao = PayLoadApp.getApi().getDaoSession().getDocumentDao();
        for (Order order : orders) {
            // Retrieve the array of document ids.
            long[] eventDocuments = order.documentIds;
            for (long docId : eventDocuments) {
                Document unassignDoc = documentDao.load(docId);
                if (unassignDoc != null) {
                    // Complete assignment of document to Order.
                    unassignDoc.setOrderId(order.getId());
                    // If two orders list the same document, the later order's id is the one left
                    // on it.
                    unassignDoc.update();
                }
            }
        }
    }

    /**
     * Method that updates the documents related to each location in the array
     *
     * @param locations the array of locations related to each document
     */
    public static void relateDocumentToLocations(Location[] locations) {
        AbstractDao<Document, Long> documentDao = PayLoadApp.getApi().getDaoSession().getDocumentDao();
        for (Location location : locations) {
            // Retrieve the array of document ids.
            long[] locationDocuments = location.documentIds;
            for (long docId : locationDocuments) {
                Document unassignDoc = documentDao.load(docId);
                if (unassignDoc != null) {
                    // Complete assignment of document to Location.
                    unassignDoc.setLocationId(location.getId());
                    // If two locations list the same document, the later location's id is the one
                    // left on it.
                    unassignDoc.update();
                }
            }
        }
    }

    /**
     * Method that filters the list of documents to update, inserts or relates the documents to events
     * related to each document.
     * @param documents the array of documents to parse
     * @param events the list of events that contain the document ids the documents are related to.
     */
    public static void updateInsertAndRelate(Document[] documents, List<Event> events) {
        // The insert must come first. relateDocumentToEvents loads each document by id and skips
        // ids it cannot find, so relating first would drop links for new documents.
        updateOrInsert(filterDocsToUpdateInsert(documents, events));
        relateDocumentToEvents(events);
    }

    /**
     * The upload file name is read while the row still exists; after delete() the file would no
     * longer be reachable through this document.
     */
    public void deleteComplete() {
        // Deletes the file for the document.
        ImageFiles.deleteFromAllDirs(getUploadFileName());
        // Now do normal delete.
        delete();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Document && getId().equals(((Document) obj).getId()));
    }

    public File getFile() {
        return ImageFiles.resolveFile(getUploadFileName());
    }

    public String getFileNameAndPath() {
        File file = ImageFiles.resolveFile(getUploadFileName());
        // Returns null when the upload file name does not resolve to a file.
        return (file != null ? file.getAbsolutePath() : null);
    }

    @Override
    public int describeContents() {
        // The parcel holds only a long and strings, with no file descriptors.
        return 0;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public abstract void delete();

    /**
     * Method to move the document file to cache
     */
    public void moveFileToCache() {
        ImageFiles.migrateToCache(getUploadFileName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match createFromParcel exactly. Only these four fields survive
        // parcelling; the id must be non-null because writeLong takes a primitive.
        dest.writeLong(getId());
        dest.writeString(getTransactionUuid());
        dest.writeString(getUploadFileName());
        dest.writeString(getUploadContentType());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Document createFromParcel(Parcel in) {
            return DocumentAbstract.createFromParcel(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    private static Document createFromParcel(Parcel dest) {
        // Reads in the order writeToParcel wrote. Every other field of the new document keeps its
        // default value.
        Document newDoc = new Document();
        newDoc.setId(dest.readLong());
        newDoc.setTransactionUuid(dest.readString());
        newDoc.setUploadFileName(dest.readString());
        newDoc.setUploadContentType(dest.readString());
        return newDoc;
    }

    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract String getTransactionUuid();

    public abstract String getUploadFileName();

    public abstract String getUploadContentType();
}
