package com.offerwall;

/** Stand-in for the offer wall SDK: told when minutes were awarded. */
public interface AwardListener {
    void onAwarded(long millis);

    void onError(String message);
}
