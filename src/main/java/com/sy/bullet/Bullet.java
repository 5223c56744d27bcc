package com.sy.bullet;

import com.sy.animation.Animation;
import com.sy.animation.AnimationList;
import com.sy.android.GameScene;
import com.sy.game.Explosion;
import com.sy.game.Sprite;
import com.sy.game2.Countable;
import com.sy.game2.GameActor;
import javax.microedition.graphics.Graphics;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptContext;
import javax.microedition.script.expr.ScriptRunner;

/**
 * A bullet reports state 1, so loadConfig can give a shot fired from another shot that shot's
 * parent instead of the shot itself.
 */
public abstract class Bullet extends Sprite implements Countable {
	boolean endsOnHit = false;
	public int phase = 0;
	public int readyTicks = 0;
	public boolean active = true;
	public int speed2 = 0;
	public int damage = 0;
	public int count2 = 0;
	public boolean locked = false;
	public int level = 0;
	private CollisionListener listener = new CollisionListener(this, this);

	public final void loadSprite(String sprite, Interpreter expr) {
		playWith(sprite, GameActor.memory, expr);
		script = getPlayer();
	}

	@Override
	public final int getState() {
		return 1;
	}

	public final void loadConfig(ScriptRunner runner) {
		Animation scene = runner.getHost();
		if (scene.getState() == 1) {
			setParent(scene.getParent());
		} else {
			setParent(scene);
		}
		Interpreter expr = runner.getParser();
		switch (expr.getPartCount(0)) {
		case 1:
			play(expr.getText(0));
			break;
		case 2:
			String[] a = expr.getTextArgs(0);
			play(a[0]);
			loadSprite(a[1] + ".s", expr);
			break;
		}

		// life is the remaining lifetime in frames. render takes one off each frame and ends the
		// bullet below zero, so 100000 is the default when the value is absent.
		life = expr.evaluateOperand(1, 100000);
	}

	@Override
	public final void onEvent(ScriptContext runner, int event) {
		Interpreter expr = runner.getParser();
		switch (event) {
		case 0:
			// Event 0 inverts its flag. A true value stops FieldShot from moving by its step.
			active = !expr.isTrue(0);
			break;
		case 1:
			damage = expr.evaluateInt(0);
		}
	}

	@Override
	public final void render(Graphics s) {
		if (script != null) {
			script.setDepth(1);
			// The script is restarted only on the first rendered frame. phase stays 1 afterwards.
			if (phase != 1) {
				script.setRunning();
				phase = 1;
			}
			script.step();
		}
		if (script != null && script.getWaitTicks() <= 0) {
			readyTicks++;
		}
		super.render(s);
		life--;
		// A bullet ends as soon as it leaves the screen, even with lifetime left.
		if (!isOnScreen() || life < 0) {
			end();
		}
		// Movement and collision checks run only while the scene is running. Paused bullets are
		// still drawn and still age.
		if (GameScene.autoScroll) {
			move();
		}
		if (script != null && game.isDone() && !isEnded()) {
			script.pauseRun();
		}
	}

	public abstract void move();

	/** Shows the rotated frame for a direction of 0..35 (the angle in tens of degrees). */
	public final void setDirection(int direction) {
		onFinish(direction);
	}

	@Override
	public final int getCount() {
		return readyTicks;
	}

	/**
	 * A player-parented bullet checks the object list through the listener. A state-12 parent hits
	 * type-0 objects other than the player. Any other parent hits type-12 objects, and only these
	 * can also hit the player.
	 */
	public final void handleCollisions() {
		Animation owner = getParent();
		AnimationList targets;
		if (owner == player) {
			reportHits(GameScene.getObjectList(), new int[1], listener);
		} else if (owner != null) {
			switch (owner.getState()) {
			case 12:
				targets = GameScene.getObjectList().getGroup(0);
				for (int i = 0; i < targets.size(); ++i) {
					Animation other = targets.get(i);
					if (other == player) {
						continue;
					}
					if (overlaps(other)) {
						GameActor target = (GameActor) other;
						end();
						target.takeHit(this, 12);
						GameScene
								.addGameObject(new Explosion(0, getRenderPos(), 1));
					}
				}
				break;
			default:
				targets = GameScene.getObjectList().getGroup(12);
				for (int i = 0; i < targets.size(); ++i) {
					if (overlaps(targets.get(i))) {
						end();
						GameScene.addGameObject(new Explosion(0, getRenderPos(),
								1));
					}
				}
				break;
			}
			if (player.vulnerable) {
				if (owner.getState() != 12) {
					if (overlaps(player)) {
						end();
						player.hit();
					}
				}
			}
		}
	}

	@Override
	public final String getResourceDir() {
		return "bullets";
	}

	@Override
	public final int getTag(int key, int value, int absolute) {
		switch (key) {
		case 0:
			if (absolute == 0) {
				setX(value);
			}
			return getX();
		case 1:
			if (absolute == 0) {
				setY(value);
			}
			return getY();
		case 2:
			if (absolute == 0) {
				life = value;
			}
			return (int) life;
		case 5:
			if (absolute == 0) {
				setLayer(value);
			}
			return getLayer();
		case 6:
			if (absolute == 0) {
				count = value;
			}
			return count;
		case 7:
			if (absolute == 0) {
				speed2 = value;
			}
			return speed2;
		case 8:
			if (absolute == 0) {
				count2 = value;
			}
			return count2;
		case 9:
			if (absolute == 0) {
				level = value;
			}
			return level;
		}
		return 0;
	}

	@Override
	public void end() {
		super.end();
	}

}
