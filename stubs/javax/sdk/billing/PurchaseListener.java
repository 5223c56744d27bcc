// Stand-in for a carrier billing SDK that can't be had. It is not the real service: with it no
// purchase is ever paid (see PayCallbackHandler).
package javax.sdk.billing;

/**
 * Told when a purchase has been paid.
 */
public interface PurchaseListener {
	void onPurchased();
}
