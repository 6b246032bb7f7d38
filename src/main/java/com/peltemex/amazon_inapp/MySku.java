package com.peltemex.amazon_inapp;

/**
 * Provides a constraining enum on SKUs.
 */
public enum MySku {

    /**
     * Only one SKU exists, and it is offered only in the "US" marketplace.
     */
    PREMIUM("unlimitedtranslator", "US");

    private final String sku;


    private final String availableMarkpetplace;

    /**
     * Returns the strongly typed version of the SKU provided. This method can be used to convert
     * the string-type SKU into a MySku.<br> Note that in the case that a null value is returned, the
     * SKU is not represented in the enum.
     * @param theSku a non-null sku.
     * @param theMarkpetplace the marketplace, or null to match any marketplace.
     * @return a MySku value, or null if one isn't found
     */
    public static MySku fromSku(final String theSku, String theMarkpetplace) {
        // A null or unknown SKU returns null.
        if (PREMIUM.getSku().equals(theSku)) {
            // A null marketplace matches any marketplace. The comparison ignores case, so "us"
            // matches "US".
            if ((theMarkpetplace == null) || PREMIUM.getAvailableMarketplace().equalsIgnoreCase(theMarkpetplace)) {
                return PREMIUM;
            }
        }
        return null;
    }

    /**
     * Returns flatten String representation of the Enums.
     * @return the SKU that corresponts to the enum.
     */
    public String getSku() {
        return sku;
    }

    public String getAvailableMarketplace() {
        return availableMarkpetplace;
    }

    /**
     * Enum representation of mySKUs.
     * @param theSku the sku name.
     * @param marketPlace the marketplace where the SKU is available.
     */
    MySku(final String theSku, String marketPlace) {
        this.sku = theSku;
        this.availableMarkpetplace = marketPlace;
    }

}
