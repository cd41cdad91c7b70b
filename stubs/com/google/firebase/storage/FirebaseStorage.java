// Stand-in for Firebase Storage: the bucket is a folder on this device, firebase-storage under the
// temporary directory.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    private final File bucket = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
