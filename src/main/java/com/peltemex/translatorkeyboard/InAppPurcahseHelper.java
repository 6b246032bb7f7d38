/*
 * Wraps in-app purchasing for two stores: Amazon through PurchasingService when the app_id string
 * resource is "amazon_version", and Google Play Billing through a BillingClient otherwise. The
 * constructor builds the client with this object as its listener for all four callback interfaces
 * and starts the connection. Once setup finishes, it queries details for the two one-time products
 * and the purchases already owned. A purchase records the requested sku, then either starts an
 * Amazon purchase or looks up product details and launches a Play billing flow whose result comes
 * back to onPurchasesUpdated. Every outcome is turned into onPurchased, onAlreadyPurchased or
 * onFailure on the CallBack set through setCallBack; while none is set, these reports are silently
 * skipped.
 */
package com.peltemex.translatorkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.amazon.device.iap.PurchasingService;
import com.google.common.collect.ImmutableList;
import com.peltemex.amazon_inapp.AmazonIapManager;
import com.peltemex.amazon_inapp.AmazonPurchasingListener;
import com.peltemex.inapp.util.IabHelper;
import com.peltemex.inapp.util.IabResult;
import com.peltemex.inapp.util.Inventory;
import com.peltemex.translatorkeyboard.constants.Constants;

import java.util.Iterator;
import java.util.List;

public class InAppPurcahseHelper implements PurchasesUpdatedListener, PurchasesResponseListener, BillingClientStateListener, ProductDetailsResponseListener  {
    /**
     * Static, so one flag is shared by every instance; set by purchase on the Amazon path and read
     * through isInAmazonPurcahseLaunchFlow.
     */
    public static boolean mIsLaunchingAmazonInapp = false;
    /**
     * Compared with the legacy inventory purchase state in mGotInventoryListener; a state equal to
     * 0 counts as purchased.
     */
    public static final int SUPPORT_STATE_PURCHASED = 0;
    public static final int SUCCESS = 1;
    public static final int FAILIURE = 0;
    private CallBack mCallBack;
    IabHelper mHelper;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    String TAG = "InAppPurcahseHelper";
    /**
     * Set to true by both legacy IabHelper listeners, on failure as well as success, and read
     * through isVerificationComplete.
     */
    boolean mIsVerificationCompleted = false;
    /**
     * Holds the string form of the request id returned by the latest Amazon purchase call; it
     * stays empty on Google Play builds.
     */
    public String requestId = "";
    /**
     * True from the moment purchase starts a Play flow until onPurchasesUpdated or a handled
     * activity result clears it.
     */
    public boolean mIsLaunchingInapp = false;
    boolean isInAppAvailable = false;
    Activity mActivity;
    private BillingClient billingClient;
    /**
     * Sku passed to the latest purchase(product, sku) call; reported by the legacy flow when it
     * has no purchase details of its own.
     */
    private String currentPurchaseSku;

    /**
     * Receives results from both stores; item is the product id that was bought or found already
     * owned.
     */
    public interface CallBack {
        void onPurchased(String item);

        void onAlreadyPurchased(String item);

        void onFailure();
    }

    /**
     * The Amazon listener is registered first so that Amazon builds are listening before any
     * purchase. The BillingClient connection result then arrives in onBillingSetupFinished, which
     * runs the initial queries.
     */
    public InAppPurcahseHelper(BuyNowTransparentActivity activity) {
        mActivity = activity;
        amazonIapManager = new AmazonIapManager(activity);
        registerAmazonListener();
        // Initialize the BillingClient.
        billingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

        // A freshly built client is not ready, so in practice this always starts the connection.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Same setup as the other constructor, for the main screen.
     */
    public InAppPurcahseHelper(MainActivity activity) {
        mActivity = activity;
        amazonIapManager = new AmazonIapManager(activity);
        registerAmazonListener();

        billingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Any app_id value other than exactly "amazon_version" selects the Google Play path in
     * purchase and registerAmazonListener.
     */
    private boolean isAmazonVersion() {
        return mActivity.getResources().getString(R.string.app_id).equals("amazon_version");
    }

    /**
     * Registered with the application context so the listener is not bound to this activity; on
     * Play builds nothing is registered.
     */
    private void registerAmazonListener() {
        if (isAmazonVersion()) {
            PurchasingService.registerListener(mActivity.getApplicationContext(),
                    new AmazonPurchasingListener(mActivity, amazonIapManager));
        }
    }

    public String getCurrentSku(){
        return currentPurchaseSku;
    }

    // Callback for when a purchase is finished
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cleared before the switch so that every response code, including unknown ones, ends the
        // launch state.
        mIsLaunchingInapp = false;
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.e(TAG, "products: "+ purchases);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    for (Purchase purchase :
                            purchases) {
                        // Pending purchases are skipped here: they are neither acknowledged nor
                        // reported until a later update shows them as PURCHASED.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        // Acknowledges before reporting; handlePurchase sends nothing for a
                        // purchase that is already acknowledged.
                        handlePurchase(purchase);
                        // The two ids are checked independently, so a purchase holding both
                        // products reports both; ids other than these two are acknowledged but not
                        // reported.
                        if(purchase.getProducts().contains("unlimitedtranslator")) {
                            if (mCallBack != null) {
                                mCallBack.onPurchased("unlimitedtranslator");
                            }
                        }
                        if(purchase.getProducts().contains("translatewhiletyping")){
                            if(mCallBack!=null) {
                                mCallBack.onPurchased("translatewhiletyping");
                            }
                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                if(mCallBack!=null) {
                    mCallBack.onFailure();
                }
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Unlike the OK case, no purchase state filter applies here, and nothing is
            // acknowledged.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                if (purchases != null) {
                    for (Purchase purchase :
                            purchases) {
                        if(purchase.getProducts().contains("unlimitedtranslator")) {
                            if (mCallBack != null) {
                                mCallBack.onAlreadyPurchased("unlimitedtranslator");
                            }
                        }
                        if(purchase.getProducts().contains("translatewhiletyping")){
                            if(mCallBack!=null) {
                                mCallBack.onAlreadyPurchased("translatewhiletyping");
                            }
                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                if(mCallBack!=null) {
                    mCallBack.onFailure();
                }
                break;
            // All of these codes are treated alike: one onFailure call and an error log.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                if(mCallBack!=null) {
                    mCallBack.onFailure();
                }
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Any response code not listed above is only logged; the callback is not told, so the
            // caller gets no result for it.
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }

    }

    /**
     * Reports owned products as already purchased, without checking the response code. Because of
     * the continue, a purchase holding both products reports only unlimitedtranslator. During
     * setup both getProductDetails and getProductPurchase issue this query, so each owned item is
     * normally reported twice.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        for (Purchase purchase :
                list) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if(purchase.getProducts().contains("unlimitedtranslator")) {
                if (mCallBack != null) {
                    mCallBack.onAlreadyPurchased("unlimitedtranslator");
                }
                continue;
            }
            if(purchase.getProducts().contains("translatewhiletyping")){
                if(mCallBack!=null) {
                    mCallBack.onAlreadyPurchased("translatewhiletyping");
                }
            }
        }
    }

    static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow


    /**
     * Nothing reconnects here; a later getProductPurchase call starts a new connection when the
     * client is not ready.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Both queries run whatever the setup response code is, so on a failed setup their own
     * callbacks carry the error.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        getProductDetails();
        getProductPurchase();
    }

    /**
     * On OK the returned details are only logged, not kept; purchase(product) fetches details
     * again before each launch. Error codes still reach the callback as onFailure.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.e(TAG, "products: "+ list);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (list != null) {
                    Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                if(mCallBack!=null) {
                    mCallBack.onFailure();
                }
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Product details carry no ownership, so any listed id matching one of the two
            // products is reported as owned.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                if (list != null) {
                    for (ProductDetails productDetails :
                            list) {
                            if(productDetails.getProductId().equals("unlimitedtranslator")) {
                                if (mCallBack != null) {
                                    mCallBack.onAlreadyPurchased("unlimitedtranslator");
                                }
                            }
                            if(productDetails.getProductId().equals("translatewhiletyping")){
                                if(mCallBack!=null) {
                                    mCallBack.onAlreadyPurchased("translatewhiletyping");
                                }
                            }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                if(mCallBack!=null) {
                    mCallBack.onFailure();
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                if(mCallBack!=null) {
                    mCallBack.onFailure();
                }
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * Must be set before results arrive; every report checks for null and is dropped without one.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }


    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Handles the legacy inventory query: it stops if the helper was disposed, reports a
        // failure once, or calls onPurchased for each sku in the purchased state.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            mIsVerificationCompleted = true;
            // The completion flag is set just above this check, so a failed query still marks
            // verification as complete.
            if (result.isFailure()) {
                logMessages("Failed to query inventory: " + result);
                if (mCallBack != null) mCallBack.onFailure();
                return;
            }
            Log.d(TAG, "Query inventory was successful.");

            // Report every item that is owned and in the purchased state
            Iterator<String> iterator = inventory.getAllSkus().iterator();
            while (iterator.hasNext()) {
                String itemSKU = iterator.next();
                // hasPurchase is checked first so getPurchase is only read for skus that have a
                // purchase.
                if (inventory.hasPurchase(itemSKU) && inventory.getPurchase(itemSKU).getPurchaseState() == SUPPORT_STATE_PURCHASED) {
                    if (mCallBack != null)
                        mCallBack.onPurchased(itemSKU);
                }
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the legacy purchase result; both flags change before any check, so even a
        // disposed helper ends the launch and completes verification.
        public void onIabPurchaseFinished(IabResult result, com.peltemex.inapp.util.Purchase purchase) {
            mIsLaunchingInapp = false;
            mIsVerificationCompleted = true;
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // A null helper means onDestroy has run; the result is reported as a failure instead
            // of being processed.
            if (mHelper == null) {
                if (mCallBack != null)
                    mCallBack.onFailure();
                return;
            }
            // For this already-owned response: a purchase for unlimitedtranslator reports that
            // sku; a null purchase reports currentPurchaseSku; a non-null purchase for any other
            // sku reports nothing. For example, purchase null after buying translatewhiletyping
            // gives onAlreadyPurchased("translatewhiletyping").
            if (result.getResponse() == IABHELPER_ITEM_ALREADY_OWNED) {
                // Without purchase details, report the item currently being bought as owned
                if (mCallBack != null && purchase != null && purchase.getSku().equals("unlimitedtranslator")) {
                    mCallBack.onAlreadyPurchased(purchase.getSku());
                } else {
                    if (purchase == null)
                    {
                        if(mCallBack!=null)
                        mCallBack.onAlreadyPurchased(currentPurchaseSku);
                    }
                }
                return;
            }
            if (result.isFailure()) {
                logMessages("Error purchasing: " + result);
                if (mCallBack != null)
                    mCallBack.onFailure();
                return;
            }

            if (mCallBack != null) {
                // In test mode the requested sku is reported instead of the sku on the returned
                // purchase.
                if (Constants.TEST_INAPP_PURCHASE) {
                    mCallBack.onPurchased(currentPurchaseSku);
                } else {
                    mCallBack.onPurchased(purchase.getSku());
                }
            }

            mIsLaunchingInapp = false;
        }
    };

    /**
     * The acknowledgement result is not acted on; a failed acknowledgement produces no callback or
     * log.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * Only purchased, not yet acknowledged purchases are sent, so repeated updates for the same
     * purchase do not send a second request.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    /**
     * Passes straight through to the Amazon manager; the same call is made on Play builds too.
     */
    public void datasourceActivateAmazon() {
        amazonIapManager.activate();
    }

    public void datasourcedeActivateAmazon() {
        amazonIapManager.deactivate();
    }

    /**
     * Only the legacy helper consumes activity results; when it is null the result is logged and
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            mIsLaunchingInapp = false;
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    private AmazonIapManager amazonIapManager;

    /**
     * product is the Play product id and sku is the Amazon sku; currentPurchaseSku is recorded
     * before branching, so both paths keep it.
     */
    public void purchase(String product, String sku) {
        currentPurchaseSku = sku;
        if (isAmazonVersion()) {
            // The returned request id is kept as a string in requestId, and the Amazon launch flag
            // is set.
            requestId = PurchasingService.purchase(sku).toString();
            mIsLaunchingAmazonInapp = true;
        } else {
            mIsLaunchingInapp = true;
            purchase(product);
        }
    }

    /**
     * Starts a Play purchase in two asynchronous steps: it queries details for this one INAPP
     * product, then launches a billing flow for each details object returned. With a single id
     * that is at most one launch; an empty list launches nothing, so onPurchasesUpdated is not
     * called. The outcome arrives in onPurchasesUpdated.
     */
    public void purchase(String product) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(product)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // launch the billing flow for each returned product
                    for (ProductDetails productDetails :
                            productDetailsList) {
                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .build()
                                );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        billingClient.launchBillingFlow(mActivity, billingFlowParams);
                    }
                }
        );
    }

    /**
     * If the client is not ready, a new connection is started, yet the query below is still issued
     * on the current client.
     */
    private void getProductPurchase() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryOneTimeProductPurchases: BillingClient is not ready");
            billingClient.startConnection(this);
        }

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams, this
        );

    }

    /**
     * Issues two independent queries, for details of both product ids and for owned INAPP
     * purchases; their results arrive in onProductDetailsResponse and onQueryPurchasesResponse in
     * no fixed order.
     */
    void getProductDetails() {
        Log.d(TAG, "queryOneTimeProductDetails");
        QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder =
                QueryProductDetailsParams.newBuilder();
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("unlimitedtranslator")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("translatewhiletyping")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        queryProductDetailsParamsBuilder.setProductList(productList);
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParamsBuilder.build(),
                this    );

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams, this
        );
    }


    /**
     * Compared with the legacy IabResult response code in mPurchaseFinishedListener to detect an
     * already-owned item.
     */
    static final int IABHELPER_ITEM_ALREADY_OWNED = 7;

    /**
     * The legacy helper is nulled after disposal because its listeners check for null and stop.
     * The billing connection is ended last, so no further Play callbacks follow.
     */
    public void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    void logMessages(String msg) {
        Log.e(TAG, "**** Inapp Error : " + msg);
    }

    public boolean isInGooglePlayPurcahseLaunchFlow() {
        return mIsLaunchingInapp;
    }

    public boolean isInAmazonPurcahseLaunchFlow() {
        return mIsLaunchingAmazonInapp;
    }

    /**
     * Returns the field as initialised; nothing shown here changes it.
     */
    public boolean isInAppAvailable() {
        return isInAppAvailable;
    }

    public boolean isVerificationComplete() {
        return mIsVerificationCompleted;
    }
}
