/*
 * Resolves six fixed subfolder names under one root and creates each one in the constructor, so
 * the folders exist as soon as a FileStore does.
 */
package app.persistence;

import java.io.File;

/**
 * The folders under one root that hold crash reports and the files of a session. They are
 * created when missing.
 */
public class FileStore {
    public final File reportsDir;
    public final File nativeDir;
    public final File sessionDir;
    public final File logsDir;
    public final File metadataDir;
    public final File deviceDir;

    public FileStore(File root) {
        reportsDir = prepare(new File(root, "reports"));
        nativeDir = prepare(new File(root, "native"));
        sessionDir = prepare(new File(root, "session"));
        logsDir = prepare(new File(root, "logs"));
        metadataDir = prepare(new File(root, "metadata"));
        deviceDir = prepare(new File(root, "device"));
    }

    public static File prepare(File dir) {
        // The mkdirs result is ignored: whether the folder already exists or creation fails, the
        // same File is returned.
        dir.mkdirs();
        return dir;
    }
}
