package com.sy.game2;

import com.sy.android.Game;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;

/**
 * One of seven skill sprites (type 12). Each flies up to a fixed slot, hovers, then leaves off the
 * top.
 */
public final class SkillSprite extends GameActor {
	/**
	 * Shared by all instances. It counts sprites that have risen above mid-screen; the seventh
	 * clears Game.skillsActive and resets the count to 0.
	 */
	private static int nextIndex = 0;
	private int eTic = 0;
	/**
	 * Three slots sit at quarter widths, 360 above the bottom. Four sit at fifth widths, 260 above
	 * it, with outer ones shifted 35 and inner ones 10. Valid index is 0 to 6.
	 */
	private int[][] skillPosAll = {
			{ (com.sy.game2.SkillSprite.screenWidth / 4),
					(com.sy.game2.SkillSprite.screenHeight - 360) },
			{ (com.sy.game2.SkillSprite.screenWidth / 4 * 2),
					(com.sy.game2.SkillSprite.screenHeight - 360) },
			{ (com.sy.game2.SkillSprite.screenWidth / 4 * 3),
					(com.sy.game2.SkillSprite.screenHeight - 360) },
			{ (com.sy.game2.SkillSprite.screenWidth / 5 - 35),
					(com.sy.game2.SkillSprite.screenHeight - 260) },
			{ (com.sy.game2.SkillSprite.screenWidth / 5 * 2 - 10),
					(com.sy.game2.SkillSprite.screenHeight - 260) },
			{ (com.sy.game2.SkillSprite.screenWidth / 5 * 3 + 10),
					(com.sy.game2.SkillSprite.screenHeight - 260) },
			{ (com.sy.game2.SkillSprite.screenWidth / 5 * 4 + 35),
					(com.sy.game2.SkillSprite.screenHeight - 260) } };
	private javax.microedition.e.a path = new javax.microedition.e.a();

	private int index = 0;

	private boolean skillStill = true;

	private o targetPos;

	public SkillSprite(int i) {
		setType(12);
		load("skill.n", null);
		this.index = i;
		this.targetPos = new o(skillPosAll[i][0], skillPosAll[i][1]);
		setLayer(3);
	}

	@Override
	public final void load(String s, javax.microedition.b.a.a.e interpreter) {
		loadResourceMode(s, resources, interpreter, 0);
		anim = getAnimation();
		setPosition(240, 854);
	}

	@Override
	public final void paint(l graphicsB) {
		super.paint(graphicsB);
		if (Game.playing) {
			setAction(1);

			this.path.a(new o(240, 480));

			// Lifetime grows 10 frames per level of upgrade 5. Level 3 gives 110 frames, with
			// flashing from tick 11; at level 0 flashing starts at once.
			int limit = game.upgrades.levels[5] * 10 + 80;
			this.eTic++;
			if (this.eTic > limit - 100) {
				flashMode = 1;
			}

			double distance = getPosition().a(targetPos);
			if (this.eTic < limit) {
				this.path.a(new o(240, 854));
				this.path.b(targetPos);
				// Within 20, the sprite snaps to its slot and flashMode 0 overrides the flash set
				// above, so a parked sprite does not flash.
				if (distance > 20.0) {
					this.path.a(25.0F);
					moveStep(this.path.b());
				} else {
					placeAt(targetPos);
					flashMode = 0;
				}
			} else {
				this.path.a(targetPos);
				o iPoint = new o(skillPosAll[this.index][0], -100);
				this.path.b(iPoint);
				this.path.a(30.0F);
				moveStep(this.path.b());
			}
			
			// skillStill makes each sprite count toward nextIndex only once.
			if (getY() < screenHeight / 2 && this.skillStill) {
				SkillSprite.nextIndex++;
				if (SkillSprite.nextIndex == 7) {
					Game.skillsActive = false;
					SkillSprite.nextIndex = 0;
				}
				this.skillStill = false;
			}
		}
	}
}
