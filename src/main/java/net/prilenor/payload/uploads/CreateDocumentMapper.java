package net.prilenor.payload.uploads;

import k.d_2;
import k.m.f_2;

import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.DocumentTransaction;

public class CreateDocumentMapper implements f_2<DocumentTransaction.GetSignedUrlResponse, d_2<DocumentTransaction.CreateDocumentRequest>> {

    Document document;
    public CreateDocumentMapper(Document document){
        this.document = document;
    }

    /**
     * Builds the create request from the signed URL response's upload field and the document given
     * at construction.
     */
    @Override
    public d_2<DocumentTransaction.CreateDocumentRequest> call(DocumentTransaction.GetSignedUrlResponse response) {
        return DocumentApi.createDocumentUpload(response.upload, document);
    }
}
