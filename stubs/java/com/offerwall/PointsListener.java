package com.offerwall;

/** Stand-in for the offer wall SDK: told the points (minutes) a user has earned. */
public interface PointsListener {
    void onError(String message);

    void onPoints(String username, long minutes);
}
