package com.tallevel.voicechanger.activities;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the saved recordings: the .mp3 files of the download folder.
 */
class RecordingFileFilter implements FileFilter {
    final LoadRecordingsTask task;

    RecordingFileFilter(LoadRecordingsTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".mp3");
    }
}
