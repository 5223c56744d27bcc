/*
 * Drives the running game by taps to open each purchase panel, then checks both outcomes of its
 * buy box through buyUnpaid and buyPaid. buyUnpaid reads what the billing handler prints during
 * the tap and compares the gold/bombs/shields/lives string from before and after. buyPaid turns
 * the paid flag on for exactly one tap and checks that the save file was written again. All tests
 * share one launched game, so revivePanelAtTheLastLife puts back the upgrade level it sets.
 */
package com.sy.economy;

import static com.sy.economy.Nav.game;
import static com.sy.economy.Nav.host;
import static com.sy.economy.Nav.save;
import static com.sy.economy.Nav.setCoins;
import static com.sy.economy.Nav.tapAndRead;
import static com.sy.economy.Nav.top;
import static com.sy.economy.Nav.waitTop;
import static com.sy.economy.Nav.wealth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.display.SceneStack;
import com.sy.game2.PlayerPlane;
import com.sy.host.GameTestRunner;
import com.sy.scene.BuyToolBasic;
import com.sy.scene.BuyToolGold;
import com.sy.scene.BuyToolStarter;
import com.sy.scene.BuyToolUpgrade;
import com.sy.scene.NewHandTutorial;
import com.sy.scene.ShopScene;
import com.sy.scene2.IntensifyScene;
import com.sy.scene2.MainScene;

import javax.sdk.billing.PayCallbackHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 18: the shop and each purchase panel. With the billing stand-in unpaid, a buy box reaches
 * reportPurchase(item), grants nothing and the panel stays; paid (test only), onPurchased grants
 * as JOBS section 4 says and saves; the close box closes.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ShopTest {
	/**
	 * The bomb, shield, gold and revive panels share these tap points, with both boxes on one row;
	 * the shop and newbie pack use their own.
	 */
	private static final int BUY_X = 160, BUY_Y = 499, CLOSE_X = 320, CLOSE_Y = 499;

	/**
	 * Runs after every test, so a tap that throws while buyPaid has the flag on cannot leave later
	 * tests paying.
	 */
	@After
	public void unpaid() {
		PayCallbackHandler.setPaidForTest(false);
	}

	/** The panel on top answers an unpaid buy with reportPurchase(item) and nothing else. */
	private static void buyUnpaid(Class<?> panel, int x, int y, int item) {
		// One string holds all four counts, so a single equality proves the tap granted nothing.
		String before = wealth();
		// tapAndRead swaps System.out for the tap, which is where the billing handler prints its
		// "item N not paid" line.
		String printed = tapAndRead(x, y);
		assertTrue(printed, printed.contains("item " + item + " not paid"));
		assertEquals(before, wealth());
		assertTrue("unpaid panel stays", panel.isInstance(top()));
	}

	/** Buys the panel's item with the stand-in paid and checks that it saved. */
	private static void buyPaid(int x, int y) {
		// Deleting the save first makes exists() afterwards prove this purchase wrote it.
		save().delete();
		PayCallbackHandler.setPaidForTest(true);
		host().tap(x, y);
		// Turned off right after the tap, so only this one tap is paid.
		PayCallbackHandler.setPaidForTest(false);
		assertTrue("saved", save().exists());
	}

	private static void skillBox() {
		// Empties the bombs before tapping the bomb box at the bottom left; the test expects
		// BuyToolStarter to open from there.
		GameScene.player.skillCount = 0;
		host().tap(66, 818);
		waitTop(BuyToolStarter.class, 10);
	}

	private static void shieldBox() {
		// Empties the shields before tapping the box at the bottom right; the test expects
		// BuyToolBasic to open from there.
		GameScene.player.HP = 0;
		host().tap(414, 818);
		waitTop(BuyToolBasic.class, 10);
	}

	@Test
	public void hudPanelsForBombsAndShields() {
		host();
		Nav.play();
		PlayerPlane p = GameScene.player;

		skillBox();
		buyUnpaid(BuyToolStarter.class, BUY_X, BUY_Y, 2);
		host().tap(CLOSE_X, CLOSE_Y);
		assertEquals("closed", 0, SceneStack.getSize());
		skillBox();
		buyPaid(BUY_X, BUY_Y);
		// skillCount was set to 0 by skillBox, so 5 means the pack granted exactly five.
		assertEquals("+5 bombs", 5, p.skillCount);
		assertEquals(0, SceneStack.getSize());

		shieldBox();
		buyUnpaid(BuyToolBasic.class, BUY_X, BUY_Y, 3);
		host().tap(CLOSE_X, CLOSE_Y);
		assertEquals("closed", 0, SceneStack.getSize());
		shieldBox();
		buyPaid(BUY_X, BUY_Y);
		assertEquals("+5 shields", 5, p.HP);
		assertEquals(0, SceneStack.getSize());
	}

	@Test
	public void shopAndNewbiePack() {
		host();
		Nav.play();
		PlayerPlane p = GameScene.player;
		host().tap(440, 66);
		waitTop(ShopScene.class, 10);
		ShopScene shop = (ShopScene) top();

		// Box 5, the mega pack: +50000 gold, +10 bombs, +10 shields, +2 lives; the shop stays.
		buyUnpaid(ShopScene.class, 240, 549, 5);
		// With gold at 0, the gold afterwards is exactly the pack's grant: 0 + 50000.
		setCoins(0);
		int bombs = p.skillCount, shields = p.HP, lives = p.lives;
		buyPaid(240, 549);
		assertEquals((50000) + "/" + (bombs + 10) + "/" + (shields + 10) + "/" + (lives + 2), wealth());
		assertTrue(top() == shop);

		// Box 0: the newbie pack (its buy box is box 1, its close box a hit value 5).
		host().tap(240, 202);
		waitTop(NewHandTutorial.class, 10);
		// The newbie pack reports item 0, unlike the shop's boxes, which report their own numbers.
		buyUnpaid(NewHandTutorial.class, 160, 519, 0);
		host().tap(320, 519);
		assertTrue("newbie pack closed", top() == shop);
		host().tap(240, 202);
		waitTop(NewHandTutorial.class, 10);
		setCoins(0);
		bombs = p.skillCount;
		shields = p.HP;
		lives = p.lives;
		buyPaid(160, 519);
		assertEquals(1000 + "/" + (bombs + 1) + "/" + (shields + 1) + "/" + (lives + 1), wealth());
		// game().saved is read as the flag that keeps this offer from showing again.
		assertTrue("offer hidden for good", game().saved);
		assertTrue(top() == shop);

		host().tap(240, 705);
		assertEquals("shop closed", 0, SceneStack.getSize());
	}

	@Test
	public void goldPanelFromUpgrades() {
		host();
		Nav.menu();
		game().tutorialStep = 2;
		host().tap(240, 472);
		waitTop(IntensifyScene.class, 10);
		setCoins(0);
		host().tap(401, 176);
		waitTop(BuyToolGold.class, 10);
		buyUnpaid(BuyToolGold.class, BUY_X, BUY_Y, 1);
		host().tap(CLOSE_X, CLOSE_Y);
		assertTrue("closed", top() instanceof IntensifyScene);
		host().tap(401, 176);
		waitTop(BuyToolGold.class, 10);
		buyPaid(BUY_X, BUY_Y);
		assertEquals(10000, game().getCoins());
		assertTrue(top() instanceof IntensifyScene);
	}

	@Test
	public void revivePanelAtTheLastLife() {
		host();
		Nav.play();
		PlayerPlane p = GameScene.player;
		// With upgrade 3 at level 2, a revive should set shields to 2; this value is checked
		// against HP at the end.
		game().upgrades.levels[3] = 2;
		p.lives = 0;
		p.HP = 0;
		p.onHit(); // the ship's hit handler, as a collision calls it
		waitTop(BuyToolUpgrade.class, 10);
		buyUnpaid(BuyToolUpgrade.class, BUY_X, BUY_Y, 4);
		// Its second box is MENU.
		host().tap(CLOSE_X, CLOSE_Y);
		waitTop(MainScene.class, 10);

		Nav.play();
		// The second run starts a fresh stage, so lives and shields are zeroed again before the
		// hit.
		p.lives = 0;
		p.HP = 0;
		p.onHit();
		waitTop(BuyToolUpgrade.class, 10);
		int claimable = game().achievements.countUnlocked();
		buyPaid(BUY_X, BUY_Y);
		assertEquals("revive achievement", claimable + 1, game().achievements.countUnlocked());
		assertEquals("net +1 life", 1, p.lives);
		assertEquals("shields + upgrade 3", 2, p.HP);
		assertFalse(top() instanceof BuyToolUpgrade);
		// The game is shared across tests, so the upgrade level goes back to 0.
		game().upgrades.levels[3] = 0;
	}
}
