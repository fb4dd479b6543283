/*
 * Gives the six crash-session folders; FileStore has fields with the same names.
 */
package app.files;

import java.io.File;

/**
 * The folders a crash session's files are kept in.
 */
public interface DirectoryProvider {
    File getReportsDir();

    File getNativeDir();

    File getSessionDir();

    File getLogsDir();

    File getMetadataDir();

    File getDeviceDir();
}
