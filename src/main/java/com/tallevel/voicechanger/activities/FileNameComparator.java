/*
 * Orders files by name in descending lexicographic order.
 */
package com.tallevel.voicechanger.activities;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator<File> {
    final LoadRecordingsTask task;

    FileNameComparator(LoadRecordingsTask task) {
        this.task = task;
    }

    public int compareByName(File f1, File f2) {
        // Arguments are swapped against natural order, so "b.mp3" sorts before "a.mp3".
        return f2.getName().compareTo(f1.getName());
    }

    @Override
    public int compare(File f1, File f2) {
        return compareByName(f1, f2);
    }
}
