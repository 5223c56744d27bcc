/*
 * Each of seven skill sprites, one per slot, rises from the bottom centre to a fixed screen point,
 * parks there, then flies off the top. Their timing counts only frames while GameScene.autoScroll
 * is on. The static counter lets the last of the seven to cross mid-screen end
 * GameScene.skillActive.
 */
package com.sy.game2;

import com.sy.android.GameScene;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.vector.StepVector;
import javax.microedition.script.expr.Interpreter;

public final class SkillSprite extends GameActor {
	/**
	 * Shared by all instances. It counts sprites that have risen above mid-screen; the seventh
	 * clears GameScene.skillActive and resets the count to 0.
	 */
	private static int risenCount = 0;
	private int ticks = 0;
	/**
	 * Three points sit on a row 360 above the bottom edge and four on a row 260 above it, so the
	 * constructor's slot must be 0 to 6.
	 */
	private int[][] slots = {
			{ (screenWidth / 4),
					(screenHeight - 360) },
			{ (screenWidth / 4 * 2),
					(screenHeight - 360) },
			{ (screenWidth / 4 * 3),
					(screenHeight - 360) },
			{ (screenWidth / 5 - 35),
					(screenHeight - 260) },
			{ (screenWidth / 5 * 2 - 10),
					(screenHeight - 260) },
			{ (screenWidth / 5 * 3 + 10),
					(screenHeight - 260) },
			{ (screenWidth / 5 * 4 + 35),
					(screenHeight - 260) } };
	private StepVector flightPath = new StepVector();

	private int index = 0;

	private boolean countPending = true;

	private IntPoint targetPos;

	// 1 while the sprite should flash before it leaves, 0 once it is parked.
	private int flashMode = 0;

	public SkillSprite(int slot) {
		// State 12 keeps bullets whose parent is this sprite out of GameActor.clearEnemyBullets,
		// which skips owners in state 10 or 12.
		setState(12);
		load("skill.n", null);
		this.index = slot;
		this.targetPos = new IntPoint(slots[slot][0], slots[slot][1]);
		setLayer(3);
	}

	@Override
	public final void load(String s, Interpreter interpreter) {
		startAnimation(s, memory, interpreter, 0);
		script = getPlayer();
		moveTo(240, 854);
	}

	@Override
	public final void render(Graphics g) {
		super.render(g);
		if (GameScene.autoScroll) {
			setAction(1);

			this.flightPath.setStart(new IntPoint(240, 480));

			// Example: levels[5] of 2 gives a limit of 100, so the sprite stays parked until tick
			// 99 and starts leaving on tick 100.
			int limit = game.upgrades.levels[5] * 10 + 80;
			this.ticks++;
			if (this.ticks > limit - 100) {
				flashMode = 1;
			}

			double distance = getRenderPos().distanceTo(targetPos);
			if (this.ticks < limit) {
				this.flightPath.setStart(new IntPoint(240, 854));
				this.flightPath.setEnd(targetPos);
				if (distance > 20.0) {
					this.flightPath.setStep(25.0F);
					moveByOffset(this.flightPath.getStep());
				} else {
					setPosition(targetPos);
					flashMode = 0;
				}
			} else {
				// The exit line starts at the slot, not at the current position, so a parked
				// sprite rises straight up at 30 per frame.
				this.flightPath.setStart(targetPos);
				IntPoint exitPos = new IntPoint(slots[this.index][0], -100);
				this.flightPath.setEnd(exitPos);
				this.flightPath.setStep(30.0F);
				moveByOffset(this.flightPath.getStep());
			}
			
			// countPending makes each sprite count toward risenCount only once.
			if (getY() < screenHeight / 2 && this.countPending) {
				SkillSprite.risenCount++;
				if (SkillSprite.risenCount == 7) {
					GameScene.skillActive = false;
					SkillSprite.risenCount = 0;
				}
				this.countPending = false;
			}
		}
	}
}
