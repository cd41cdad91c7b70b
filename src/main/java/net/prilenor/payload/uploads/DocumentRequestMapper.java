/*
 * Third step of a document upload. It turns the create-document request into the DocumentApi call
 * that creates the document on the server, pairing the request with the document given at
 * construction.
 */
package net.prilenor.payload.uploads;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.DocumentTransaction;

class DocumentRequestMapper implements Func1<DocumentTransaction.CreateDocumentRequest, Observable<DocumentTransaction.GetDocumentResponse>> {

    Document document;

    public DocumentRequestMapper(Document document) {
        this.document = document;
    }

    @Override
    public Observable<DocumentTransaction.GetDocumentResponse> call(DocumentTransaction.CreateDocumentRequest request) {
        return DocumentApi.createDocument2(document, request);
    }
}
