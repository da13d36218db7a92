package com.a.a.a.a;

/** Stand-in for the in-app billing helper: the result of a purchase flow. */
public class h {
    private final boolean success;

    public h(boolean success) {
        this.success = success;
    }

    public boolean b() {
        return success;
    }
}
