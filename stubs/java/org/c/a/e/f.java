package org.c.a.e;

import com.mpatric.mp3agic.Mp3File;

import java.io.File;

import org.c.a.d.c;
import org.c.a.d.d;

/** Stand-in for the ID3 tag library's reader and writer, handed on to mp3agic. */
public class f {

    public d a(File file) throws Exception {
        return new d(new Mp3File(file));
    }

    /** Writes the tag into that same file. */
    public void a(File file, d audio, c tag) throws Exception {
        Mp3File mp3 = audio.getMp3File();
        mp3.setId3v2Tag(tag.getId3v2());
        File tmp = new File(file.getPath() + ".tag");
        mp3.save(tmp.getPath());
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new java.io.IOException("Cannot replace " + file);
        }
    }
}
