package org.c.a.d;

import com.mpatric.mp3agic.ID3v2;

/** Stand-in for the ID3 tag library: a tag, handed on to mp3agic. */
public class c {
    final ID3v2 tag;

    c(ID3v2 tag) {
        this.tag = tag;
    }

    public ID3v2 getId3v2() {
        return tag;
    }

    /** Sets the artist. */
    public void b(String artist) {
        tag.setArtist(artist);
    }

    /** Sets the album. */
    public void c(String album) {
        tag.setAlbum(album);
    }

    /** Sets the title. */
    public void d(String title) {
        tag.setTitle(title);
    }

    /** The title. */
    public String c() {
        return tag.getTitle();
    }
}
