/*
 * Final step of a document upload: it replaces the local document with the version returned by the
 * server.
 */
package net.prilenor.payload.uploads;

import rx.functions.Func1;

import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.DocumentTransaction;

class DocumentSaver implements Func1<DocumentTransaction.GetDocumentResponse, Document> {

    Document oldDocument;

    public DocumentSaver(Document oldDocument){
        this.oldDocument = oldDocument;
    }

    @Override
    public Document call(DocumentTransaction.GetDocumentResponse response) {
        Document document = response.document;
        // The event id is copied first so the new document stays linked to the same event as the
        // one it replaces.
        document.setEventId(oldDocument.getEventId());

        // The old record is deleted before the new one is inserted, and the new document's file is
        // then moved to the cache.
        oldDocument.delete();
        DocumentAbstract.insertDocument(document);
        document.moveFileToCache();
        return document;
    }
}
