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
import javax.microedition.record.RecordReader;
import javax.microedition.record.RecordWriter;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;

/**
 * The player ship. The constructor makes it both PlayerPlane.instance and the shared player
 * reference (Sprite.player).
 */
public final class PlayerPlane extends GameActor {
	public static PlayerPlane instance;
	private IntPoint exitStart;
	private IntPoint exitEnd;
	public int lives = 1;
	public int frameCounter = 0;
	public boolean recovering = false;
	private int recoverTicks = 0;
	public boolean leavingStage = false;
	private int exitSpeed = 20;
	private int exitTicks = 0;
	private StepVector exitPath = new StepVector();
	private FloatPoint exitPos = new FloatPoint();
	private FloatDimension exitStep = new FloatDimension();
	private int exitWaitTicks = 0;
	public int HP = startShield;
	public int skillCount = startSkills;
	public boolean hitsIgnored = false;
	/** Weapon power 0..4 (raised by upgrades, reset by a hit) and its timer at the top. */
	public int powerLevel = 0;
	public int powerTicks = 0;
	private int shipStartX = 0;
	private int shipStartY = 0;
	private int touchX = 0;
	private int touchY = 0;
	private int touchStartX = 0;
	private int touchStartY = 0;
	private int facingX = 0;
	public boolean inputLocked = false;
	public boolean scriptHalted = true;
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

	private void setRunning(boolean locked, boolean halted) {
		this.inputLocked = locked;
		this.scriptHalted = halted;
		if (this.scriptHalted) {
			this.script.halt();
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
		if (powerLevel > maxPowerLevel) {
			powerLevel = maxPowerLevel;
			powerTicks = 0;
		}
	}

	/**
	 * Wingmen (type 10) already present are removed first, so repeated calls never stack them.
	 */
	public final void spawnWingmen() {
		GameScene.getObjectList().removeById(10);
		int count = game.upgrades.levels[1];
		// Odd upgrade levels 1, 3 and 5 round up to 2, 4 and 6. Any other level gives that many
		// wingmen, and 0 gives none. The count must stay at 6 or below, the size of
		// WingmanSprite's formation table.
		switch (count) {
		default:
			break;

		case 1:
			count = 2;
			break;

		case 3:
			count = 4;
			break;

		case 5:
			count = 6;
			break;
		}
		for (int j = 0; j < count; j++) {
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
	public final void applyReward(Achievement achievement) {
		int killReward = achievement.killReward;
		int gemReward = achievement.gemReward;
		int armorReward = achievement.armorReward;
		game.addCoins(gemReward);
		skillCount = killReward + skillCount;
		HP = HP + armorReward;
		achievement.markClaimed();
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

		if (powerLevel == maxPowerLevel) {
			setMode(1);
		} else {
			setMode(0);
		}
		// After 21 frames of respawning, the ship reappears below the bottom edge.
		// GameScene.touchLocked then slides it up 20 per frame until y is 684 or less.
		if (respawning)
			timer++;
		if (GameScene.touchLocked) {
			IntPoint pos = getRenderPos();
			if (pos.yCoord > 684)
				moveTo(pos.xCoord, pos.yCoord - 20);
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
		frameCounter++;
		IntPoint origin = new IntPoint();
		IntPoint shipPos = getRenderPos();
		IntPoint compared;
		// On every third frame compared is the ship position itself. When compared.distanceTo(shipPos)
		// is 0.0, facing resets to 0 and facingX takes the current x, which followTarget uses to pick
		// facing.
		if (frameCounter % 3 == 0) {
			compared = shipPos;
		} else {
			compared = origin;
		}
		if (compared.distanceTo(shipPos) == 0.0) {
			setFacing(0);
			facingX = shipPos.xCoord;
		}

		if (frameCounter > 100)
			frameCounter = 0;
		// Level-exit flight: once the stage is clear the ship is flown off the top of the screen
		if (leavingStage && GameScene.getObjectList().getGroup(101).size() <= 0) {
			this.exitTicks++;
			GameScene.waitBoss.setValue(1);
			this.inputLocked = true;
			// The climb starts on the fourth frame after the stage clears. The path runs from the
			// current position to (240, -10) with step exitSpeed.
			if(this.exitTicks > 3){
				this.exitStart = getRenderPos();
				this.exitPath.setStart(this.exitStart);
				this.exitEnd = new IntPoint(240, -10);
				this.exitPath.setEnd(this.exitEnd);
				this.exitPath.setStep(this.exitSpeed);
				this.exitPos.assignFrom(this.exitStart);
				this.exitStep = this.exitPath.getStep();
				// Once y is under 100 the ship is hidden. 51 frames later animation resumes and
				// leavingStage clears, while inputLocked stays true.
				if(getY() < 100){
					this.exitWaitTicks++;
					setEnabled(false);
					if(this.exitWaitTicks > 50){
						actorsAnimating = true;
						this.leavingStage = false;
						this.exitTicks = 0;
						this.exitWaitTicks = 0;
					}
				}else{
					this.exitPos.translateByFloat(this.exitStep);
					setPosition(this.exitPos.toPoint());
				}
			}
			
		}
	}
	
	/**
	 * Must run at touch-down, before followTarget. It stores the ship and touch start points that
	 * each drag is measured from.
	 */
	public final void trackTouch(IntPoint pos) {
		this.shipStartX = getRenderPos().xCoord;
		this.shipStartY = getRenderPos().yCoord;
		this.touchStartX = pos.xCoord;
		this.touchStartY = pos.yCoord;
		this.facingX = this.touchStartX;
	}

	/**
	 * Field order and read calls must match writeState exactly: lives, life, killCount, HP,
	 * skillCount, score. killCount and score are statics shared by all actors.
	 */
	public final void readState(RecordReader in)
			throws IOException {
		lives = in.readInt();
		life = in.readFloat();
		killCount = in.readInt();
		HP = in.readInt();
		skillCount = in.readInt();
		score = in.readInt();
	}

	public final void writeState(
			RecordWriter out) throws IOException {
		out.writeInt(lives);
		out.writeFloat(life);
		out.writeInt(killCount);
		out.writeInt(HP);
		out.writeInt(skillCount);
		out.writeInt(score);
	}

	/** An enemy shot on the ship: one shield off, then the hit itself. */
	public final void hit() {
		HP--;
		onHit();
	}

	/**
	 * Hit handling for the ship; GameActor.render calls it when an exploded actor touches the
	 * player. It is ignored while hitsIgnored is set, and every hit drops power to 0.
	 */
	public final void onHit() {
		if (!this.hitsIgnored) {
			game.achievements.unlockFirstCondition3();
			this.powerLevel = 0;
			Explosion explosion;
			GameActor target;
			ScriptRunner targetScript;
			explosion = new Explosion(1, getRenderPos(), 2);
				target = game.target;
				MIDlet.vibrate(new int[] { 1, 400 });
				if(target!=null){
					targetScript = target.getPlayer();
					targetScript.stopRun();
					targetScript.setWaitTicks(50);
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
							int count = randomInt(0,5);
							for(int i=0;i<count;i++){
								GameScene.getObjectList().add(new UpgradeSprite(player,0));
							}
							count = randomInt(0,3);
							for(int i=0;i<count;i++){
								GameScene.getObjectList().add(new UpgradeSprite(player,1));
							}
						}else{
							GameScene.getObjectList().add(new UpgradeSprite(player,1));
						}
						
						return;
					}
					
					
					// HP is added to, not set, so a negative HP shortens the refill: HP -1 with
					// level 2 becomes 1.
					HP = HP + game.upgrades.levels[3];
					game.achievements.unlockFirstCondition3();
					setEnabled(false);
					this.respawning = true;
					playSound("relive.ogg");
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

	public final void applyCommand(Interpreter interpreter) {
		this.inputLocked = interpreter.isTrue(0);
		this.scriptHalted = interpreter.isTrue(1);
		if (this.scriptHalted) {
			this.script.halt();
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
		
		this.touchX = pos.xCoord;
		this.touchY = pos.yCoord;
		int newX = this.shipStartX - (this.touchStartX - this.touchX);
		int dragY = this.shipStartY - (this.touchStartY - this.touchY);
		// x is forced to 0 when the touch x is negative or newX is under 5, and is capped at 480.
		if (this.touchX >= 0 && newX >= 5) {
			if (this.touchX > 480 || newX > 480) {
				newX = 480;
			}
		} else {
			newX = 0;
		}
		// y keeps its 0 default when the start y is negative or dragY is under 5, and is capped at
		// 854.
		if (this.shipStartY >= 0 && dragY >= 5) {
			newY = this.shipStartY <= 854 && dragY <= 854 ? dragY : 854;
		}
		// Facing becomes 2 when left of facingX and 1 when right; it is unchanged when equal.
		if (this.facingX - newX > 0) {
			setFacing(2);
		} else if (this.facingX - newX < 0) {
			setFacing(1);
		}
		moveTo(newX, newY);
	}
}
