/*
 * Immutable pair of the Amazon user id and marketplace, both set once in the constructor; only the
 * id is exposed.
 */
package com.peltemex.amazon_inapp;

/**
 * The current Amazon user: user id and marketplace.
 */
public class UserIapData {

    private final String amazonUserId;
    private final String amazonMarketplace;

    public UserIapData(final String amazonUserId, final String amazonMarketplace) {
        this.amazonUserId = amazonUserId;
        this.amazonMarketplace = amazonMarketplace;
    }

    public String getAmazonUserId() {
        return amazonUserId;
    }

}
