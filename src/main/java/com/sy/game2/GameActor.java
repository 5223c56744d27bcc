package com.sy.game2;

import java.util.Random;

import com.sy.android.GameScene;
import com.sy.bullet.Bullet;
import com.sy.animation.Animation;
import com.sy.animation.AnimationManager;
import com.sy.game.Crystal;
import com.sy.game.Explosion;
import com.sy.game.Mover;
import com.sy.game.Waypoint;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.resource.ResourceLoader;
import javax.microedition.vector.StepVector;
import javax.microedition.script.expr.ArgReader;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptContext;

/**
 * Base for every actor, the player included. The static counters are shared by all instances, and
 * PlayerPlane saves killCount and score with its own life.
 */
public class GameActor extends PlaneSprite implements Countable {
    /**
     * Global animation switch. Script command 18 clears it, and the end of PlayerPlane's exit
     * flight sets it again.
     */
    static boolean actorsAnimating = true;
    /** Script package the actors' scripts load from (memory.z1), set by GameScene. */
    public static ResourceLoader memory;
    /** Set by script event 38; nothing reads them yet. */
    public static int maxLevel, minLevel, maxCount, bossCount;
    public static int startShield = 2, startSkills = 2, maxPowerLevel = 4, bigCoinCount = 200, killCount = 0,
            stageKills = 0, score = 0;
    Waypoint currentShot;
    private int shotKind;
    public boolean vulnerable = true, removeAtPathEnd = false;
    /**
     * -1 disables it. It counts down to 0, and while it stays 0 currentShot is queued every frame.
     */
    int delayTicks = -1;
    public int motionMode = -1;
    int readyTicks = 0;
    public boolean exploded = false;
    public int timer = 0;
    public boolean respawning = false;
    public int invincibleTicks = 0;
    public boolean invincible = false;
    public boolean isBoss = false;
    public float maxLife = 0f;
    boolean animating = true, pendingDelay = false, randomDelay = false;
    public int dropOverride = -1;
    /** Angle to the player (command 2), a random pick (command 20), 1 once a boss is at half HP. */
    public int direction, variant, phase;
    /** Set by MoveQueue while the head waypoint is reached. */
    boolean arrived = false;
    private int currentAction;
    private boolean resetFrameOnAction = false, halfHealthReached = false, wandering = false;
    private int[] wanderRangeX = new int[0], wanderRangeY = new int[0];
    private StepVector posCalc = new StepVector();
    private IntPoint wanderTarget = new IntPoint(240, 240);
    private IntPoint wanderPos = new IntPoint(240, -20);
    private int wanderTicks = 0;
    public boolean lastBoss = false;
    public OrbitShooter orbitShooter = new OrbitShooter(this);
    WaveShooter waveShooter = null;
    public Mover mover = null;
    int lastRandom = -1;
    ArgReader orbitArgs = null;
    Interpreter spawnScript = null;
    MoveQueue moveQueue;

    public GameActor() {
        this.setState(0);
        moveQueue = new MoveQueue(this);
    }

    /**
     * Turns enemy bullets and exploded type-0 actors into coins. Enemy bullets are type 1 not
     * owned by the player, a wingman or a skill. size() is re-read each pass, so coins added here
     * are visited too.
     */
    public static void clearEnemyBullets() {
        AnimationManager animationManager = GameScene.getObjectList();
        for (int i = 0; i < animationManager.size(); ++i) {
            Animation animation = animationManager.get(i);
            if (animation.getState() == 1) {
                Animation owner = animation.getParent();
                if (owner != GameScene.player
                        && owner.getState() != 10 && owner.getState() != 12) {
                    Crystal coin = new Crystal(0);
                    coin.setPosition(animation.getRenderPos());
                    animationManager.add(coin);
                    animation.end();
                }
            } else if (animation.getState() == 0 && ((GameActor) animation).exploded) {
                Crystal coin = new Crystal(0);
                coin.setPosition(animation.getRenderPos());
                animationManager.add(coin);
                animation.end();
            }
        }
    }

    public static void addExplosion(IntPoint pos, int n) {
        GameScene.getObjectList().add(new Explosion(0, pos, n));
    }

    // Picks a random value from the range, never the same one twice in a row unless the range
    // holds only one value (randomInt gives array[0] when array[1] <= array[0] + 1)
    private int pickRandom(int[] array) {
        int pick = this.randomInt(array[0], array[1]);
        if (this.lastRandom != pick || array[1] <= array[0] + 1) {
            this.lastRandom = pick;
        } else {
            this.lastRandom = this.pickRandom(array);
        }
        return this.lastRandom;
    }

    /**
     * A force of 0 forces a drop. Otherwise a drop happens only while a roll of 0..100 is under 5
     * once the level passes stage, or under 10 before that. A second roll picks the kind: 8 or
     * more gives 0, 6-7 gives 1, 3-5 gives 2, below 3 gives 3.
     */
    private void dropUpgrade(int force, int stage) {
        if (this.randomPercent() < ((game.getCurrentStage() > stage) ? 5 : 10) || force == 0) {
            int roll = this.randomPercent();
            UpgradeSprite upgradeSprite = new UpgradeSprite(this, 0);
            if (roll >= 8) {
                upgradeSprite = new UpgradeSprite(this, 0);
            } else if (roll > 5) {
                upgradeSprite = new UpgradeSprite(this, 1);
            } else if (roll >= 3) {
                upgradeSprite = new UpgradeSprite(this, 2);
            } else if (roll < 3) {
                upgradeSprite = new UpgradeSprite(this, 3);
            }
            GameScene.getObjectList().add(upgradeSprite);
        }
    }

    /**
     * Spawns n coins, each shifted by -10 to 9; a roll of 19 places one 9 right and 9 lower in y.
     * Big coins appear only when exactly bigCoinCount (200) is asked for.
     */
    private void spawnCoins(int n) {
        for (int i = 0; i < n; ++i) {
            int offset = new Random().nextInt(20) % 21 - 10;
            Crystal coin;
            if (n == bigCoinCount) {
                coin = new Crystal(1);
            } else {
                coin = new Crystal(0);
            }
            coin.moveTo(getRenderPos().xCoord + offset, getRenderPos().yCoord - offset);
            GameScene.getObjectList().add(coin);
        }
    }

    /**
     * Damage depends on bullet type. Other types deal none but still run the kill check.
     */
    public final void takeHit(Bullet bullet, int type) {
        if (this.vulnerable) {
            float damage;

            if (type == 10) {
                // Integer division: wingman level 3 deals 1.5 + 1 = 2.5.
                damage = 1.5f + game.upgrades.levels[1] / 2;
                life -= damage;
            } else if (type == 12) {
                life -= 7.0F;
            } else if (type == 1) {
                // The upgrade bonus is capped at 2. Level 3 gives 1.14 + 1 = 2.14, plus 1.0 more
                // at power 4.
                float upgradeBonus = game.upgrades.levels[2] * 0.38F;
                damage = (upgradeBonus > 2.0F ? 2.0F : upgradeBonus) + 1.0F;
                switch (player.powerLevel) {
                case 1:
                    damage = (float) (damage + 0.1);
                    break;
                case 2:
                    damage = (float) (damage + 0.12);
                    break;
                case 3:
                    damage = (float) (damage + 0.14);
                    break;
                case 4:
                    damage += 1.0F;
                    break;
                default:
                    break;
                }
                life -= damage;
            }

            if (life > 0.0F) {
                addExplosion(bullet.getRenderPos(), 0);
            } else {
                script.stopRun();
                script.halt();
                playSound("boom_big.ogg");
                // Actors already exploded give rewards but do not count as kills.
                if(!exploded){
                    stageKills++;
                    killCount++;
                    game.achievements.unlockOnCondition4(killCount);
                }
                // A dropOverride above 0 fixes the drop kind to dropOverride - 1.
                if (this.dropOverride > 0) {
                    GameScene.getObjectList().add(new UpgradeSprite(this, dropOverride - 1));
                } else {
                    dropUpgrade(1, 6);
                }
                GameScene.getObjectList().add(new Explosion(1, getRenderPos(), 0));
                if (shotKind == 1) {
                    score += 6;
                    spawnCoins(3);
                } else if (shotKind == 2) {
                    score += 15;
                    spawnCoins(5);
                } else if (shotKind == 3) {
                    score += 4;
                    spawnCoins(3);
                } else if (shotKind == 4) {
                    score += 30;
                } else if (shotKind == 14) {
                    isBoss  = false;
                    score += 30;
                    spawnCoins(80);
                    clearEnemyBullets();
                } else {
                    score += 2;
                    spawnCoins(2);
                }
                game.achievements.unlockOnCondition6(score);
                // Boss actors: their death clears bullets and game.target, then pays
                // a level-scaled coin bonus.
                if (isBoss) {
                    if (lastBoss) {
                        GameScene.waitBoss.setValue(1);
                    }
                    clearEnemyBullets();
                    end();
                    isBoss = false;
                    game.target = null;
                    if (game.bossMode) {
                        int stage = game.getCurrentStage();
                        int boss = GameScene.scriptRunner.findVariable("selectBoss").getValue();
                        // Level 4 with selectBoss 2 pays 60 coins at half reward, 110 otherwise.
                        spawnCoins(game.canFightBoss() ? stage * 5 + 30 + boss * 5 : stage * 10 + 50 + boss * 10);
                    } else if (!game.isCurrentStageOpen()) {
                        // Level 9 asks for exactly 200, which makes every coin a big one.
                        spawnCoins(game.getCurrentStage() * 10 + 110);
                    }
                } else {
                    end();
                }
            }
        }
    }


    public final void enqueueMove(Waypoint move) {
        queueMove(move);
    }

    public final void setWaveShooter(WaveShooter shooter) {
        this.waveShooter = shooter;
    }

    public void load(String s, Interpreter interpreter) {
        playWith(s, memory, interpreter);
        script = getPlayer();
        // Names starting with "n" are counted in GameScene.stageIndex.
        if (this.getName().startsWith("n")) {
            GameScene.stageIndex++;
        }
    }

    @Override
    public final void onEvent(ScriptContext scriptContext, int n) {
        Interpreter interpreter = scriptContext.getParser();
        switch (n) {
        case 1:
            stopMoving();
            setFacing(interpreter.evaluateInt(0));
            break;
        case 2:
            // Sets direction from the script point toward the player.
            IntPoint destPoint = interpreter.getPointArg(0);
            StepVector aim = new StepVector();
            aim.setStart(destPoint);
            aim.setEnd(player.getRenderPos());
            direction = (int) aim.getAngle();
            break;
        case 3:
            this.moveQueue.pending.removeAllElements();
            break;
        case 4:
            setState(interpreter.evaluateOperand(0, -1));
            break;
        case 5:
            setPosition(interpreter.getPointArg(0));
            break;
        case 6:
            play(interpreter.getText(0));
            break;
        case 7:
            setEnabled(!interpreter.isTrue(0));
            break;
        case 8:
            if (!isIdle()) {
                script.repeatStatement();
            }
            break;
        case 9:
            GameActor spawned = new GameActor();
            // Health comes from computeLife on script argument 9, which also sets the child's
            // shotKind.
            spawned.life = spawned.computeLife(interpreter.evaluateInt(9));
            waveShooter = new WaveShooter(spawned);
            waveShooter.setup(interpreter);
            GameScene.getObjectList().add(spawned);
            break;
        case 12:
            setState(3);
            break;
        case 13:
            GameActor child = new GameActor();
            child.mover = new Mover(child);
            child.mover.load(interpreter);
            break;
        case 14:
            queueMove(new Waypoint(interpreter, 0));
            break;
        case 15:
            new OrbitShooter(this).build(interpreter);
            break;
        case 16:
            // Freezes animation until no type-0 actor remains. With argument 0 false, the restart
            // also calls script.setWaitTicks with randomInt(10, 30).
            animating = false;
            pendingDelay = true;
            randomDelay = !interpreter.isTrue(0);
            break;
        case 17:
            // The next real change of action calls script.setWaitTicks(100) once.
            resetFrameOnAction = true;
            break;
        case 18:
            // Starts the level exit. Player input locks and all actors stop animating;
            // PlayerPlane.render then flies the ship off once no type-101 actor remains.
            player.inputLocked = true;
            actorsAnimating = false;
            scriptContext.halt();
            player.leavingStage = true;
            break;
        case 19:
            wandering = true;
            // Argument 0 is the x range and argument 1 the y range for wandering targets.
            wanderRangeX = interpreter.getAllArgs(0);
            wanderRangeY = interpreter.getAllArgs(1);
            break;
        case 20:
            variant = pickRandom(interpreter.getAllArgs(0));
            break;
        default:
            break;
        }
    }

    public final void setOrbitArgs(ArgReader reader) {
        orbitArgs = reader;
    }

    @Override
    public void render(Graphics g){

        this.setAction(1);

        if(this.isBoss){
            // Half health is measured against maxLife and fires once: it sets phase 1 and forces a
            // drop outside boss mode.
            if (this.life <= this.maxLife / 2.0F && !this.halfHealthReached) {
                this.halfHealthReached = true;
                this.phase = 1;
                if(!game.bossMode)
                    dropUpgrade(0, 12);
            }
            if (this.maxLife <= 0.0F){
                GameScene.getObjectList().removeById(1);
            }

            // Random wandering inside the ranges given by the script
            if(this.wandering && this.wanderRangeX.length > 1){
                if(GameScene.autoScroll){
                    this.wanderPos = this.getRenderPos();
                    this.posCalc.setStart(this.wanderPos);
                    this.wanderTicks++;
                    int waitFrames = 40;
                    // Within 10 of the target a new target is chosen. waitFrames is
                    // randomInt(30, 60) only on that frame and 40 otherwise, so the actor lingers
                    // at each stop before moving 2 per step.
                    if (this.wanderPos.distanceTo(this.wanderTarget) < 10.0) {
                        int x = this.randomInt(this.wanderRangeX[0], this.wanderRangeX[1]);
                        int y = this.randomInt(this.wanderRangeY[0], this.wanderRangeY[1]);
                        this.wanderTarget = new IntPoint(x, y);
                        this.wanderPos = this.getRenderPos();
                        this.wanderTicks = 0;
                        waitFrames = this.randomInt(30, 60);
                    }
                    if (this.wanderTicks > waitFrames) {
                        this.posCalc.setEnd(this.wanderTarget);
                        this.posCalc.setStep(2.0F);
                        this.wanderPos.translateBy(this.posCalc.getStep().toIntDimension());
                        this.setPosition(this.wanderPos);
                    }
                }
            }
        }

        if (this.isIdle() && this != player) {
            this.setFacing(0);
        }
        // readyTicks, returned by getCount, rises on every frame where script.getWaitTicks() is 0
        // or less.
        if (this.script.getWaitTicks() <= 0) {
            ++this.readyTicks;
        }
        if (this.isEnabled()) {
            super.render(g);
        }
        if (this.script != null && game.isRunning() && this.animating && !this.isFrozen() && actorsAnimating) {
            this.script.step();
        }
        // waveShooter and mover must be set before motionMode becomes 3 or 5.
        switch (this.motionMode) {
        case 1: {
            this.orbitShooter.rotate();
            break;
        }
        case 3: {
            this.waveShooter.tick();
            break;
        }
        case 5: {
            this.mover.update();
            break;
        }
        default:
            break;
        }
        this.moveQueue.update();
        if (this.delayTicks == 0) {
            this.queueMove(this.currentShot);
        } else if (this.delayTicks > 0) {
            --this.delayTicks;
        }
        // Actors frozen by command 16 restart only when no type-0 actor is left.
        if (GameScene.getObjectList().getGroup(0).size() == 0) {
            this.animating = true;
            if (this.pendingDelay) {
                if (this.randomDelay) {
                    this.script.setWaitTicks(this.randomInt(10, 30));
                }
                this.pendingDelay = false;
            }
        }

        if (!this.isOnScreen()) {
            this.end();
        }
        // An exploded actor that touches the player is spent and counts as a hit on the ship.
        if (this.exploded && this.overlaps(player)) {
            this.end();
            player.onHit();
        }
    }

    public final void queueMove(Waypoint move) {
        // Empty waypoints are never queued.
        if (!move.isEmpty()) {
            this.moveQueue.pending.add(move);
        }
    }

    // Drops every queued waypoint (script command 1, as command 3 does).
    public final void stopMoving() {
        this.moveQueue.pending.removeAllElements();
    }

    // Facing 0 is straight, 1 right, 2 left: the banking frame set inside the current layer.
    public final void setFacing(int facing) {
        onFinish(facing);
    }

    // Idle once the head waypoint has been reached, or with no waypoint to go to.
    public final boolean isIdle() {
        return arrived || moveQueue.pending.isEmpty();
    }

    // Nothing freezes an actor's script yet.
    public boolean isFrozen() {
        return false;
    }

    // The second part of the spawn argument hp|x starts the getCount counter.
    public final void setCount(int count) {
        readyTicks = count;
    }

    @Override
    public final int getCount() {
        return readyTicks;
    }

    public final void setSpawnScript(Interpreter interpreter) {
        spawnScript = interpreter;
    }

    public void setAction(int n) {
        if (this.script != null) {
            this.script.setDepth(n);
            if (this.currentAction != n) {
                this.currentAction = n;
                // The reset applies only on a real change of action.
                if(this.resetFrameOnAction){
                    this.script.setWaitTicks(100);
                    this.resetFrameOnAction=false;
                }
            }
            this.script.setRunning();
        }
    }


    /**
     * Stores the kind and sets the starting health for that kind at the
     * current level.
     */
    public final float computeLife(int kind) {
        shotKind = kind;
        // At level 5, kinds 1 and 3 get 25 and kind 5 gets 30. Kind 2 adds 12 per level above 6,
        // so level 8 gives 90 + 64 + 24 = 178.
        switch (kind) {
            case 1:
            case 3: {
                life = game.getCurrentStage() * 3 + 10;
                break;
            }
            case 2: {
                life = 90 + game.getCurrentStage() * 8;
                if (game.getCurrentStage() > 6) {
                    life = life + 12 * (game.getCurrentStage() - 6);
                }
                break;
            }
            default: {
                // Level 14 gives 28 + 5 + 8 = 41, adding 4 for each full 7 levels.
                life = game.getCurrentStage() * 2 + 5;
                life = life + game.getCurrentStage() / 7 * 4;
                break;
            }
            case 5: {
                life = game.getCurrentStage() * 3 + 15;
                break;
            }
            case 14:
            case 4:
                // Kinds 4 and 14 get 4000 up to level 2, then level × 1000.
                if (game.getCurrentStage() > 2) {
                    life = game.getCurrentStage() * 1000;
                } else if (game.getCurrentStage() <= 2) {
                    life = 4000.0F;
                }
                break;
        }

        return life;
    }
}
