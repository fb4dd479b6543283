/*
 * Holds the three report folders and offers static helpers that list one folder through a filter
 * and join several lists into one.
 */
package app.persistence;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The three folders that hold finished crash reports: plain, native and priority ones.
 */
public final class ReportFiles {
    public final File reportsDir;
    public final File nativeReportsDir;
    public final File priorityReportsDir;

    public ReportFiles(File reportsDir, File nativeReportsDir, File priorityReportsDir) {
        this.reportsDir = reportsDir;
        this.nativeReportsDir = nativeReportsDir;
        this.priorityReportsDir = priorityReportsDir;
    }

    /**
     * The files in dir that the filter accepts; empty when dir cannot be listed.
     */
    public static List<File> listFiles(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        // listFiles returns null when dir is not a folder or cannot be read, and that becomes an
        // empty list. The Arrays.asList view has a fixed size, so callers cannot add to it.
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }

    /**
     * All the given lists in one, in order.
     */
    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        // Always a new ArrayList, so the result can be changed without touching the inputs; with
        // no arguments it is empty.
        List<File> all = new ArrayList<>();
        for (List<File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
