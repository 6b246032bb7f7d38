// Stand-in for the Amazon Appstore SDK's Product: a product of the store's catalogue. The app reads
// only which SKUs the product data holds, so it carries nothing more.
package com.amazon.device.iap.model;

public final class Product {
}
