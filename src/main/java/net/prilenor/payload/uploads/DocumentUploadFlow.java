/*
 * Runs the full upload for one document: fetch a signed URL, build the create request, create the
 * document on the server, then replace it locally. The chain emits the saved server document, and
 * an error in any step ends the returned Observable.
 */
package net.prilenor.payload.uploads;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.data.gen.Document;

class DocumentUploadFlow implements Func1<Document, Observable<Document>> {

    @Override
    public Observable<Document> call(Document document) {
        return DocumentApi.fetchSignedUrl(document.getUploadFileName())
                .flatMap(new CreateDocumentMapper(document))
                .flatMap(new DocumentRequestMapper(document))
                .map(new DocumentSaver(document));
    }
}
