package com.sy.game2;

import java.io.IOException;

import com.sy.android.GameScene;
import com.sy.chengjiu.Achievement;
import com.sy.label.Label;
import com.sy.label.RotatedSprite;
import com.sy.game.Explosion;
import com.sy.scene.BuyToolUpgrade;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.FloatPoint;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.Screen;
import javax.microedition.midlet.MIDlet;
import javax.microedition.vector.StepVector;

/**
 * The player ship. The constructor makes it both PlayerPlane.instance and the shared player
 * reference (Sprite.player).
 */
public final class PlayerPlane extends GameActor {
	public static PlayerPlane instance;
	private IntPoint targetPos;
	private IntPoint launchPos;
	public int lives = 1;
	public int promptCounter = 0;
	public boolean recovering = false;
	private int recoverTicks = 0;
	public boolean leavingStage = false;
	private int baoliSpeed = 20;
	private int baoliCount = 0;
	private StepVector exitPath = new StepVector();
	private FloatPoint lineStart1 = new FloatPoint();
	private FloatDimension lineEnd1 = new FloatDimension();
	private int exitWaitTicks = 0;
	public int HP = 2;
	public int skillCount = 2;
	public boolean paused = false;
	/** Weapon power 0..4 (raised by upgrades, reset by a hit) and its timer at the top. */
	public int powerLevel = 0;
	public int powerTicks = 0;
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

	public PlayerPlane() {
		instance = this;
		shieldEffect = Label.fromSmall("baohuzhao");
		highlight = RotatedSprite.ofPlain("liangdian");
		load("player.n", null);
		player = this;
		setState(4);
		setLayer(3);
		initialize();
	}

	// The run's starting state is set by startRun(), which GameScene calls; nothing more here.
	private void initialize() {
	}

	// Mode 1 shows the full-power ship (power 4): the animation layer of that index.
	private void setMode(int mode) {
		onPlay(mode);
	}

	private void setRunning(boolean _gameOver, boolean _soundOn) {
		this.inputLocked = _gameOver;
		this.animationOn = _soundOn;
		if (this.animationOn) {
			this.script.reset();
		} else {
			this.script.setRunning();
		}
	}

	/**
	 * Power rises one step per call, up to 4. Raising it again while at 4 only restarts
	 * powerTicks.
	 */
	public final void raisePower() {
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
		GameScene.getObjectList().removeById(10);
		int i = game.planeA.levels[1];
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
			wingman.setPosition(getRenderPos());
			GameScene.getObjectList().add(wingman);
		}
	}

	public final void spawnSkills() {
		// Below tutorialStep 2, skills still fire with none left. skillCount never goes below 0.
		if (skillCount <= 0 && game.tutorialStep >= 2) {
			return;
		}
		// One sprite per row of SkillSprite's seven-slot position table.
		for (int j = 0; j < 7; j++) {
			GameScene.getObjectList().add(new SkillSprite(j));
		}
		if (skillCount > 0) {
			skillCount--;
		}
		game.achievements.unlockFirstCondition1();
		game.saveProgress();
	}

	public final void startRun() {
		stageKills = 0;
		powerLevel = 0;
		setEnabled(true);
		moveTo(240, 685);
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
		game.addCoins((double) _gemReward);
		skillCount = _killReward + skillCount;
		HP = HP + _armorReward;
		_achievement.markClaimable();
		game.saveProgress();
	}

	@Override
	public void render(Graphics g) {
		super.render(g);
		if (isEnabled()) {
			if (HP > 0) {
				shieldEffect.setPosition(getRenderPos());
				shieldEffect.render(g);
			}
			highlight.moveTo(getX(), getY() + 10);
			highlight.render(g);
		}

		if (powerLevel == 4) {
			setMode(1);
		} else {
			setMode(0);
		}
		// After 21 frames of respawning, the ship reappears below the bottom edge.
		// GameScene.touchLocked then slides it up 20 per frame until y is 684 or less.
		if (respawning)
			timer++;
		if (GameScene.touchLocked) {
			IntPoint _pos = getRenderPos();
			if (_pos.yCoord > 684)
				moveTo(_pos.xCoord, _pos.yCoord - 20);
		}
		if (timer > 20) {
			setEnabled(true);
			spawnWingmen();
			moveTo(screenWidth / 2, screenHeight + 10);
			GameScene.touchLocked = true;
			timer = 0;
			respawning = false;
			invincible = true;
			setRunning(true, true);
			GameScene.waitBoss.setValue(0);
			GameScene.pickupsEnabled = true;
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
		IntPoint iPoint1 = new IntPoint();
		IntPoint pos2 = getRenderPos();
		IntPoint pos3;
		// On every third frame pos3 is the ship position itself. When pos3.distanceTo(pos2) is 0.0,
		// facing resets to 0 and promptPos1 takes the current x, which followTarget uses to pick facing.
		if (promptCounter % 3 == 0) {
			pos3 = pos2;
		} else {
			pos3 = iPoint1;
		}
		if (pos3.distanceTo(pos2) == 0.0) {
			setFacing(0);
			promptPos1 = pos2.xCoord;
		}

		if (promptCounter > 100)
			promptCounter = 0;
		// Level-exit flight: once the stage is clear the ship is flown off the top of the screen
		if (leavingStage && GameScene.getObjectList().getGroup(101).size() <= 0) {
			this.baoliCount++;
			GameScene.waitBoss.setValue(1);
			this.inputLocked = true;
			// The climb starts on the fourth frame after the stage clears. The path runs from the
			// current position to (240, -10) with step baoliSpeed.
			if(this.baoliCount > 3){
				this.targetPos = getRenderPos();
				this.exitPath.setStart(this.targetPos);
				this.launchPos = new IntPoint(240, -10);
				this.exitPath.setEnd(this.launchPos);
				this.exitPath.setStep(this.baoliSpeed);
				this.lineStart1.assignFrom(this.targetPos);
				this.lineEnd1 = this.exitPath.getStep();
				// Once y is under 100 the ship is hidden. 51 frames later animation resumes and
				// leavingStage clears, while inputLocked stays true.
				if(getY() < 100){
					this.exitWaitTicks++;
					setEnabled(false);
					if(this.exitWaitTicks > 50){
						actorsAnimating = true;
						this.leavingStage = false;
						this.baoliCount = 0;
						this.exitWaitTicks = 0;
					}
				}else{
					this.lineStart1.translateByFloat(this.lineEnd1);
					setPosition(this.lineStart1.toPoint());
				}
			}
			
		}
	}
	
	/**
	 * Must run at touch-down, before followTarget. It stores the ship and touch start points that
	 * each drag is measured from.
	 */
	public final void trackTouch(IntPoint pos) {
		this.promptPos2 = getRenderPos().xCoord;
		this.promptPos3 = getRenderPos().yCoord;
		this.promptPos4 = pos.xCoord;
		this.promptPos5 = pos.yCoord;
		this.promptPos1 = this.promptPos4;
	}

	/**
	 * Field order and read calls must match writeState exactly: lives, life, killCount, HP,
	 * skillCount, score. killCount and score are statics shared by all actors.
	 */
	public final void readState(javax.microedition.record.RecordReader dIS)
			throws IOException {
		lives = dIS.readInt();
		life = dIS.readFloat();
		killCount = dIS.readInt();
		HP = dIS.readInt();
		skillCount = dIS.readInt();
		score = dIS.readInt();
	}

	public final void writeState(
			javax.microedition.record.RecordWriter dOS) throws IOException {
		dOS.writeInt(lives);
		dOS.writeFloat(life);
		dOS.writeInt(killCount);
		dOS.writeInt(HP);
		dOS.writeInt(skillCount);
		dOS.writeInt(score);
	}

	/** An enemy shot on the ship: one shield off, then the hit itself. */
	public final void hit() {
		HP--;
		onHit();
	}

	/**
	 * Hit handling for the ship; GameActor.render calls it when an exploded actor touches the
	 * player. It is ignored while paused, and every hit drops power to 0.
	 */
	public final void onHit() {
		if (!this.paused) {
			game.achievements.unlockFirstCondition3();
			this.powerLevel = 0;
			Explosion explosion;
			GameActor target;
			javax.microedition.script.expr.ScriptRunner s;
			explosion = new Explosion(1, getRenderPos(), 2);
				target = game.target;
				MIDlet.vibrate(new int[] { 1, 400 });
				if(target!=null){
					s = target.getPlayer();
					s.stopRun();
					s.setWaitTicks(50);
				}
				GameScene.getObjectList().add(explosion);
				// Shield gone: wingmen and enemy bullets are cleared before choosing between game
				// over and respawn.
				if (HP <= 0) {
					GameScene.getObjectList().removeById(10);
					clearEnemyBullets();
					
					if(player.lives<=0){
						setEnabled(false);
						Screen.start(new BuyToolUpgrade());
						GameScene.waitBoss.setValue(1);
						script.stopRun();
						// tutorialStep 3 and up drops randomInt(0,5) kind-0 and randomInt(0,3) kind-1
						// upgrades. Lower levels drop a single kind-1.
						if(game.tutorialStep>=3){
							randomInt(0, 2);
							int _randomNum = randomInt(0,5);
							for(int i=0;i<_randomNum;i++){
								GameScene.getObjectList().add(new UpgradeSprite(player,0));
							}
							_randomNum = randomInt(0,3);
							for(int i=0;i<_randomNum;i++){
								GameScene.getObjectList().add(new UpgradeSprite(player,1));
							}
						}else{
							GameScene.getObjectList().add(new UpgradeSprite(player,1));
						}
						
						return;
					}
					
					
					// HP is added to, not set, so a negative HP shortens the refill: HP -1 with
					// level 2 becomes 1.
					HP = HP + game.planeA.levels[3];
					game.achievements.unlockFirstCondition3();
					setEnabled(false);
					this.respawning = true;
					log("relive.ogg");
					vulnerable = false;
					addExplosion(getRenderPos(), 1);
					lives--;
					GameScene.waitBoss.setValue(1);
					script.stopRun();
					GameScene.instance.saveProgress();
				} else {
					recovering = true;
					vulnerable = false;
					GameScene.shakeScreen();
					if (game.tutorialStep < 2)
						HP++;
				}
			
		}
	}

	public final void applyCommand(javax.microedition.script.expr.Interpreter _interpreter) {
		this.inputLocked = _interpreter.isTrue(0);
		this.animationOn = _interpreter.isTrue(1);
		if (this.animationOn) {
			this.script.reset();
		} else {
			this.script.setRunning();
		}
	}

	/**
	 * The new position is the start position plus the drag distance. Ship at x 200, touch down at
	 * 100, finger now at 150 gives x 250.
	 */
	public final void followTarget(IntPoint pos) {
		int newY = 0;
		if (inputLocked || GameScene.touchLocked)
			return;
		
		this.promptPos6 = pos.xCoord;
		this.promptPos7 = pos.yCoord;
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
		moveTo(newX, newY);
	}
}
