/*
 * Second step of a document upload. It takes the signed URL response and asks DocumentApi to build
 * a create-document request from the response's upload field and the document held since
 * construction.
 */
package net.prilenor.payload.uploads;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.DocumentTransaction;

public class CreateDocumentMapper implements Func1<DocumentTransaction.GetSignedUrlResponse, Observable<DocumentTransaction.CreateDocumentRequest>> {

    Document document;
    public CreateDocumentMapper(Document document){
        this.document = document;
    }

    @Override
    public Observable<DocumentTransaction.CreateDocumentRequest> call(DocumentTransaction.GetSignedUrlResponse response) {
        return DocumentApi.createDocumentUpload(response.upload, document);
    }
}
