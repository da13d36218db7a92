package com.tallevel.voicechanger.activities;

import java.io.InputStream;

/**
 * Gives a fresh stream of an image on each call, or null when it cannot be opened.
 */
interface StreamSource {
    InputStream openInputStream();
}
