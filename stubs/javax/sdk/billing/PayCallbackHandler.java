// Stand-in for a carrier billing SDK that can't be had. It answers UNPAID: reportPurchase grants
// nothing. Only a test may make it answer paid, through setPaidForTest.
package javax.sdk.billing;

/**
 * Reports purchases of items 0..6 to the billing service and tells the listener when paid.
 */
public final class PayCallbackHandler {
	private static boolean paid;

	private final PurchaseListener listener;

	public PayCallbackHandler(PurchaseListener listener) {
		this.listener = listener;
	}

	/** Asks for item 0..6; unpaid, so the listener is not told (unless a test set paid). */
	public void reportPurchase(int item) {
		if (paid) {
			listener.onPurchased();
		} else {
			System.out.println("billing stand-in: item " + item + " not paid");
		}
	}

	/** For tests only: makes purchases report paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}
}
