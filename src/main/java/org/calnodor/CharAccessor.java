package org.calnodor;

public interface CharAccessor {
    char charAt(int pos);

    boolean isWhitespace(int pos);
}
