package org.c.a.d;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

/** Stand-in for the ID3 tag library: a tagged MP3 file, handed on to mp3agic. */
public class d {
    private final Mp3File file;
    private final c tag;

    public d(Mp3File file) {
        this.file = file;
        this.tag = new c(file.hasId3v2Tag() ? file.getId3v2Tag() : new ID3v24Tag());
    }

    public Mp3File getMp3File() {
        return file;
    }

    /** The file's ID3v2 tag, an empty one when it has none. */
    public c a() {
        return tag;
    }
}
