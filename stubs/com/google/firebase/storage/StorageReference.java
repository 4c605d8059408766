/* Stand-in for Firebase Storage, which no registry here serves: stores the bytes under <content.store.dir>/firebasestorage.example/<path> and hands back https://firebasestorage.example/<path>. */
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    static final String HOST = "firebasestorage.example";

    /** Slash-separated, with no leading, trailing or doubled slashes; "" is the root. */
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(joined.toString());
    }

    /** Writes the bytes to the file for this path, replacing any earlier upload. */
    public UploadTask putBytes(byte[] bytes) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            File file = file();
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), bytes);
            source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    /** Fails when nothing was uploaded to this path. */
    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        Uri.Builder url = new Uri.Builder().scheme("https").authority(HOST);
        for (String segment : path.split("/")) {
            url.appendPath(segment);
        }
        return Tasks.forResult(url.build());
    }

    private File file() {
        String dir = System.getProperty("content.store.dir", "target/content-store");
        return new File(new File(dir, HOST), path);
    }
}
