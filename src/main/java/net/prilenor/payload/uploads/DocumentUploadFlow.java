package net.prilenor.payload.uploads;

import k.d_2;
import k.m.f_2;

import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.data.gen.Document;

class DocumentUploadFlow implements f_2<Document, d_2<Document>> {

    /**
     * Each step needs the previous step's result: the signed URL response, then the create
     * request, then the document response, then the saved local document.
     */
    @Override
    public d_2<Document> call(Document document) {
        return DocumentApi.fetchSignedUrl(document.getUploadFileName())
                .n(new CreateDocumentMapper(document))
                .n(new DocumentRequestMapper(document))
                .v(new DocumentSaver(document));
    }
}
