package com.sy.game2;

import java.io.IOException;

import com.sy.android.Game;
import com.sy.chengjiu.Achievement;
import com.sy.label.Label;
import com.sy.label.RotatedSprite;
import com.sy.game.Explosion;
import com.sy.scene.BuyToolUpgrade;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;
import javax.microedition.graphics.p;
import javax.microedition.midlet.MIDlet;

/**
 * The player ship. The constructor makes it both GameScene.instance and the shared player
 * reference.
 */
public final class GameScene extends GameActor {
	public static GameScene instance;
	private o targetPos;
	private o launchPos;
	public int lives = 1;
	public int promptCounter = 0;
	public boolean recovering = false;
	private int recoverTicks = 0;
	public boolean leavingStage = false;
	private int baoliSpeed = 20;
	private int baoliCount = 0;
	private javax.microedition.e.a exitPath = new javax.microedition.e.a();
	private p lineStart1 = new p();
	private javax.microedition.b.j lineEnd1 = new javax.microedition.b.j();
	private int exitWaitTicks = 0;
	public int HP = 2;
	public int skillCount = 2;
	public boolean paused = false;
	private int promptPos2 = 0;
	private int promptPos3 = 0;
	private int promptPos6 = 0;
	private int promptPos7 = 0;
	private int promptPos4 = 0;
	private int promptPos5 = 0;
	private int promptPos1 = 0;
	public boolean inputLocked = false;
	public boolean animationOn = true;
	private Label shieldEffect;
	private RotatedSprite highlight;

	public GameScene() {
		instance = this;
		shieldEffect = Label.create("baohuzhao");
		highlight = RotatedSprite.create("liangdian");
		load("player.n", null);
		player = this;
		setType(4);
		setLayer(3);
		initialize();
	}

	private void setRunning(boolean _gameOver, boolean _soundOn) {
		this.inputLocked = _gameOver;
		this.animationOn = _soundOn;
		if (this.animationOn) {
			this.anim.c();
		} else {
			this.anim.h();
		}
	}

	/**
	 * Power rises one step per call, up to 4. Raising it again while at 4 only restarts
	 * powerTicks.
	 */
	public final void raiseStage() {
		powerLevel++;
		if (powerLevel > 4) {
			powerLevel = 4;
			powerTicks = 0;
		}
	}

	/**
	 * Wingmen (type 10) already present are removed first, so repeated calls never stack them.
	 */
	public final void spawnWingmen() {
		Game.getManager().removeType(10);
		int i = game.upgrades.levels[1];
		// Odd upgrade levels 1, 3 and 5 round up to 2, 4 and 6. Any other level gives that many
		// wingmen, and 0 gives none. The count must stay at 6 or below, the size of
		// WingmanSprite's formation table.
		switch (i) {
		default:
			break;

		case 1:
			i = 2;
			break;

		case 3:
			i = 4;
			break;

		case 5:
			i = 6;
			break;
		}
		for (int j = 0; j < i; j++) {
			WingmanSprite wingman = new WingmanSprite();
			wingman.initSlot(j);
			wingman.load("wingman.n", null);
			wingman.placeAt(getPosition());
			Game.add(wingman);
		}
	}

	public final void spawnSkills() {
		// Below difficulty 2, skills still fire with none left. skillCount never goes below 0.
		if (skillCount <= 0 && game.difficulty >= 2) {
			return;
		}
		// One sprite per row of SkillSprite's seven-slot position table.
		for (int j = 0; j < 7; j++) {
			Game.add(new SkillSprite(j));
		}
		if (skillCount > 0) {
			skillCount--;
		}
		game.stats.useSkill();
		game.saveProgress();
	}

	public final void frameCount() {
		stageKills = 0;
		powerLevel = 0;
		setVisible(true);
		setPosition(240, 685);
		inputLocked = false;
		spawnWingmen();
	}

	/**
	 * killReward is added to skillCount and armorReward to HP.
	 */
	public final void applyReward(Achievement _achievement) {
		int _killReward = _achievement.killReward;
		int _gemReward = _achievement.gemReward;
		int _armorReward = _achievement.armorReward;
		game.addGems((double) _gemReward);
		skillCount = _killReward + skillCount;
		HP = HP + _armorReward;
		_achievement.markClaimable();
		game.saveProgress();
	}

	@Override
	public void paint(l g) {
		super.paint(g);
		if (isVisible()) {
			if (HP > 0) {
				shieldEffect.placeAt(getPosition());
				shieldEffect.paint(g);
			}
			highlight.setPosition(getX(), getY() + 10);
			highlight.paint(g);
		}

		if (powerLevel == 4) {
			setMode(1);
		} else {
			setMode(0);
		}
		// After 21 frames of respawning, the ship reappears below the bottom edge. Game.entering
		// then slides it up 20 per frame until y is 684 or less.
		if (respawning)
			timer++;
		if (Game.entering) {
			o _pos = getPosition();
			if (_pos.b > 684)
				setPosition(_pos.a, _pos.b - 20);
		}
		if (timer > 20) {
			setVisible(true);
			spawnWingmen();
			setPosition(screenWidth / 2, screenHeight + 10);
			Game.entering = true;
			timer = 0;
			respawning = false;
			invincible = true;
			setRunning(true, true);
			Game.state.set(0);
			Game.respawned = true;
		}
		// This runs after the respawn block, so on the respawn frame setRunning(false, false)
		// replaces the flags just set. Invincibility ends once invincibleTicks passes 50.
		if (invincible) {
			invincibleTicks++;
			setRunning(false, false);
		}
		if (invincibleTicks > 50) {
			vulnerable = true;
			invincible = false;
			invincibleTicks = 0;
		}
		// After a non-fatal hit, the ship becomes vulnerable again when recoverTicks reaches 30.
		if (recovering) {
			this.recoverTicks++;
			if (this.recoverTicks % 30 == 0) {
				vulnerable = true;
				recovering = false;
				this.recoverTicks = 0;
			}
		}
		promptCounter++;
		o iPoint1 = new o();
		o pos2 = getPosition();
		o pos3;
		// On every third frame pos3 is the ship position itself. When pos3.a(pos2) is 0.0, facing
		// resets to 0 and promptPos1 takes the current x, which followTarget uses to pick facing.
		if (promptCounter % 3 == 0) {
			pos3 = pos2;
		} else {
			pos3 = iPoint1;
		}
		if (pos3.a(pos2) == 0.0) {
			setFacing(0);
			promptPos1 = pos2.a;
		}

		if (promptCounter > 100)
			promptCounter = 0;
		// Level-exit flight: once the stage is clear the ship is flown off the top of the screen
		if (leavingStage && Game.getManager().ofType(101).size() <= 0) {
			this.baoliCount++;
			Game.state.set(1);
			this.inputLocked = true;
			// The climb starts on the fourth frame after the stage clears. The path runs from the
			// current position to (240, -10) with step baoliSpeed.
			if(this.baoliCount > 3){
				this.targetPos = getPosition();
				this.exitPath.a(this.targetPos);
				this.launchPos = new o(240, -10);
				this.exitPath.b(this.launchPos);
				this.exitPath.a(this.baoliSpeed);
				this.lineStart1.a(this.targetPos);
				this.lineEnd1 = this.exitPath.b();
				// Once y is under 100 the ship is hidden. 51 frames later animation resumes and
				// leavingStage clears, while inputLocked stays true.
				if(getY() < 100){
					this.exitWaitTicks++;
					setVisible(false);
					if(this.exitWaitTicks > 50){
						actorsAnimating = true;
						this.leavingStage = false;
						this.baoliCount = 0;
					}
				}else{
					this.lineStart1.a(this.lineEnd1);
					placeAt(this.lineStart1.a());
				}
			}
			
		}
	}
	
	/**
	 * Must run at touch-down, before followTarget. It stores the ship and touch start points that
	 * each drag is measured from.
	 */
	public final void trackTouch(o pos) {
		this.promptPos2 = getPosition().a;
		this.promptPos3 = getPosition().b;
		this.promptPos4 = pos.a;
		this.promptPos5 = pos.b;
		this.promptPos1 = this.promptPos4;
	}

	/**
	 * Field order and read calls must match writeState exactly: lives, scale, killCount, HP,
	 * skillCount, score. scale, killCount and score are statics shared by all actors.
	 */
	public final void readState(javax.microedition.d.a dIS)
			throws IOException {
		lives = dIS.c();
		scale = dIS.d();
		killCount = dIS.c();
		HP = dIS.c();
		skillCount = dIS.c();
		score = dIS.c();
	}

	public final void writeState(
			javax.microedition.d.b dOS) throws IOException {
		dOS.a(lives);
		dOS.a(scale);
		dOS.a(killCount);
		dOS.a(HP);
		dOS.a(skillCount);
		dOS.a(score);
	}

	/**
	 * Hit handling for the ship; GameActor.paint calls it when an exploded actor touches the
	 * player. It is ignored while paused, and every hit drops power to 0.
	 */
	public final void fireBomb() {
		if (!this.paused) {
			game.stats.resetCombo();
			this.powerLevel = 0;
			Explosion explosion;
			GameActor target;
			javax.microedition.b.a.a.f s;
			explosion = new Explosion(1, getPosition(), 2);
				target = game.boss;
				MIDlet.a(new int[] { 1, 400 });
				if(target!=null){
					s = target.getAnimation();
					s.j();
					s.b(50);
				}
				Game.add(explosion);
				// Shield gone: wingmen and enemy bullets are cleared before choosing between game
				// over and respawn.
				if (HP <= 0) {
					Game.getManager().removeType(10);
					clearEnemyBullets();
					
					if(player.lives<=0){
						setVisible(false);
						Game.add(new BuyToolUpgrade());
						Game.state.set(1);
						anim.j();
						// Difficulty 3 and up drops random(0,5) kind-0 and random(0,3) kind-1
						// upgrades. Lower difficulties drop a single kind-1.
						if(game.difficulty>=3){
							random(0, 2);
							int _randomNum = random(0,5);
							for(int i=0;i<_randomNum;i++){
								Game.add(new UpgradeSprite(player,0));
							}
							_randomNum = random(0,3);
							for(int i=0;i<_randomNum;i++){
								Game.add(new UpgradeSprite(player,1));
							}
						}else{
							Game.add(new UpgradeSprite(player,1));
						}
						
						return;
					}
					
					
					// HP is added to, not set, so a negative HP shortens the refill: HP -1 with
					// level 2 becomes 1.
					HP = HP + game.upgrades.levels[3];
					game.stats.resetCombo();
					setVisible(false);
					this.respawning = true;
					playSound("relive.ogg");
					vulnerable = false;
					addExplosion(getPosition(), 1);
					lives--;
					Game.state.set(1);
					anim.j();
					Game.instance.saveProgress();
				} else {
					recovering = true;
					vulnerable = false;
					Game.shakeScreen();
					if (game.difficulty < 2)
						HP++;
				}
			
		}
	}

	public final void applyCommand(javax.microedition.b.a.a.e _interpreter) {
		this.inputLocked = _interpreter.f(0);
		this.animationOn = _interpreter.f(1);
		if (this.animationOn) {
			this.anim.c();
		} else {
			this.anim.h();
		}
	}

	/**
	 * The new position is the start position plus the drag distance. Ship at x 200, touch down at
	 * 100, finger now at 150 gives x 250.
	 */
	public final void followTarget(o pos) {
		int newY = 0;
		if (inputLocked || Game.entering)
			return;
		
		this.promptPos6 = pos.a;
		this.promptPos7 = pos.b;
		int newX = this.promptPos2 - (this.promptPos4 - this.promptPos6);
		int dragY = this.promptPos3 - (this.promptPos5 - this.promptPos7);
		// x is forced to 0 when the touch x is negative or newX is under 5, and is capped at 480.
		if (this.promptPos6 >= 0 && newX >= 5) {
			if (this.promptPos6 > 480 || newX > 480) {
				newX = 480;
			}
		} else {
			newX = 0;
		}
		// y keeps its 0 default when the start y is negative or dragY is under 5, and is capped at
		// 854.
		if (this.promptPos3 >= 0 && dragY >= 5) {
			newY = this.promptPos3 <= 854 && dragY <= 854 ? dragY : 854;
		}
		// Facing becomes 2 when left of promptPos1 and 1 when right; it is unchanged when equal.
		if (this.promptPos1 - newX > 0) {
			setFacing(2);
		} else if (this.promptPos1 - newX < 0) {
			setFacing(1);
		}
		setPosition(newX, newY);
	}
}
