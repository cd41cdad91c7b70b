package net.prilenor.payload.uploads;

import k.d_2;
import k.m.f_2;

import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.DocumentTransaction;

class DocumentRequestMapper implements f_2<DocumentTransaction.CreateDocumentRequest, d_2<DocumentTransaction.GetDocumentResponse>> {

    Document document;

    public DocumentRequestMapper(Document document) {
        this.document = document;
    }

    /**
     * Hands each create request, together with the document given at construction, to
     * createDocument2.
     */
    @Override
    public d_2<DocumentTransaction.GetDocumentResponse> call(DocumentTransaction.CreateDocumentRequest request) {
        return DocumentApi.createDocument2(document, request);
    }
}
