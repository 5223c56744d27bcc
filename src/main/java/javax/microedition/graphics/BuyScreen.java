/*
 * Base for purchase screens: each is named "buy", and selectItem forwards a chosen index to a
 * PayCallbackHandler that reports back to this screen.
 */
package javax.microedition.graphics;

import javax.sdk.billing.PayCallbackHandler;
import javax.sdk.billing.PurchaseListener;

/**
 * 所有购买界面的基类
 * 
 * 
 */
public abstract class BuyScreen extends GameScreen implements PurchaseListener {

	public BuyScreen(String name) {
		this(name, 0);
	}

	public BuyScreen(String name, int align) {
		super(name, align);
	}

	/**
	 * 内部使用购买处理的类
	 */
	PayCallbackHandler selector = new PayCallbackHandler(this);

	public final void selectItem(int index) {
		selector.reportPurchase(index);
	}
	
	/**
	 * Returns a constant, so it still works while the superclass constructor runs init.
	 */
	@Override
	public final String getName() {
		return "buy";
	}
}
