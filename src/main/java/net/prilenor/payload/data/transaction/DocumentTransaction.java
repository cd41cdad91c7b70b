/*
 * Request and response bodies for uploading a document. A signed-URL request sends only a
 * filename, and the response's nested Upload gives back a url and content type.
 * CreateDocumentRequest then describes the uploaded file by its direct upload url, content type,
 * name and size, and GetDocumentResponse wraps the resulting Document.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.Document;

public class DocumentTransaction {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SignedUrlRequest {
        public String filename;

        public SignedUrlRequest(String filename) {
            this.filename = filename;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetDocumentResponse {
        public Document document;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetSignedUrlResponse {
        public Upload upload;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateDocumentRequest {
        public String directUploadUrl;
        public String uploadContentType;
        public String uploadFileName;
        public long uploadFileSize;
    }

    /**
     * Read as the upload object nested inside GetSignedUrlResponse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Upload {
        public String url;
        public String contentType;
    }
}
