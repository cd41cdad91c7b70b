// Stand-in for Firebase Storage's StorageReference: a path in the local bucket. putFile copies the
// file there; its download URL is the stored file's file:// address.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(bucket, joined);
    }

    public UploadTask putFile(Uri uri) {
        File target = new File(bucket, path);
        // The whole copy runs on the calling thread before putFile returns, while Firebase uploads
        // in the background.
        try (InputStream in = new FileInputStream(new File(uri.getPath()))) {
            target.getParentFile().mkdirs();
            long total = 0;
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            }
            return new UploadTask(new UploadTask.TaskSnapshot(total, total), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        File target = new File(bucket, path);
        if (!target.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        }
        return Tasks.forResult(Uri.fromFile(target));
    }
}
