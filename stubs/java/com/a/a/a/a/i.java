package com.a.a.a.a;

/** Stand-in for the in-app billing helper: a purchase, its SKU and its developer payload. */
public class i {
    private final String sku;
    private final String payload;

    public i(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    public String a() {
        return sku;
    }

    public String b() {
        return payload;
    }
}
