package com.a.a.a.a;

/** Stand-in for the in-app billing helper: told when a purchase flow ends. */
public interface e {
    void a(h result, i purchase);
}
