// Stand-in for Google Play Billing's ProductDetails: only the product id.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
