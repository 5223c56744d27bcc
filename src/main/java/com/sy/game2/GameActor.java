package com.sy.game2;

import java.util.Random;

import com.sy.android.Game;
import com.sy.bullet.Bullet;
import com.sy.animation.Animation;
import com.sy.animation.AnimationManager;
import com.sy.entity.Coin;
import com.sy.game.Explosion;
import com.sy.entity.ScriptBehavior;
import com.sy.game.Waypoint;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;

/**
 * Base for every actor, the player included. The static counters are shared by all instances, and
 * GameScene saves scale, killCount and score.
 */
public class GameActor extends Sprite implements Countable {
    /**
     * Global animation switch. Script command 18 clears it, and the end of GameScene's exit flight
     * sets it again.
     */
    static boolean actorsAnimating = true;
    public static float scale = 1f;
    public static int startShield = 2, startSkills = 2, maxPowerLevel = 4, bigCoinCount = 200, killCount = 0,
            stageKills = 0, score = 0;
    Waypoint currentShot;
    private int shotKind;
    public boolean vulnerable = true, removeAtPathEnd = false;
    /**
     * -1 disables it. It counts down to 0, and while it stays 0 currentShot is queued every frame.
     */
    int delayTicks = -1;
    public int stateId = -1;
    int hitCount = 0;
    public boolean exploded = false;
    public int timer = 0;
    public boolean respawning = false;
    public int invincibleTicks = 0;
    public boolean invincible = false;
    public boolean armed = false;
    public float energy = 0f;
    boolean animating = true, pendingDelay = false, randomDelay = false;
    public int idChange = -1;
    private boolean resetFrameOnAction = false, halfHealthReached = false, wandering = false;
    private int[] shapesNum = new int[0], shapeX = new int[0];
    private javax.microedition.e.a posCalc = new javax.microedition.e.a();
    private o wanderTarget = new o(240, 240);
    private o wanderPos = new o(240, -20);
    private int wanderTicks = 0;
    public boolean lastBoss = false;
    public OrbitShooter behaviorA = new OrbitShooter(this);
    WaveShooter behaviorB = null;
    public ScriptBehavior behaviorC = null;
    int lastRandom = -1;
    javax.microedition.b.a.a.c callbackA = null;
    javax.microedition.b.a.a.e callbackB = null;
    MoveQueue moveQueue;

    public GameActor() {
        this.setType(0);
        moveQueue = new MoveQueue(this);
    }

    /**
     * Turns enemy bullets and exploded type-0 actors into coins. Enemy bullets are type 1 not
     * owned by the player, a wingman or a skill. size() is re-read each pass, so coins added here
     * are visited too.
     */
    public static void clearEnemyBullets() {
        AnimationManager animationManager = Game.getManager();
        for (int i = 0; i < animationManager.size(); ++i) {
            Animation animation = animationManager.get(i);
            if (animation.getType() == 1) {
                Animation animation2 = animation.getOwner();
                if (animation2 != Game.playerSprite
                        && animation2.getType() != 10 && animation2.getType() != 12) {
                    Coin coin = new Coin(0);
                    coin.placeAt(animation.getPosition());
                    animationManager.add(coin);
                    animation.destroy();
                }
            } else if (animation.getType() == 0 && ((GameActor) animation).exploded) {
                Coin coin2 = new Coin(0);
                coin2.placeAt(animation.getPosition());
                animationManager.add(coin2);
                animation.destroy();
            }
        }
    }

    public static void addExplosion(o iPoint, int n) {
        Game.add(new Explosion(0, iPoint, n));
    }

    // Picks a random value from the range, never the same one twice in a row
    private int pickRandom(int[] array) {
        int b = this.random(array[0], array[1]);
        if (this.lastRandom != b) {
            this.lastRandom = b;
        } else {
            this.lastRandom = this.pickRandom(array);
        }
        return this.lastRandom;
    }

    /**
     * n 0 forces a drop. Otherwise a drop happens only while the power value is under 5 once the
     * level passes n2, or under 10 before that. Kind: 8 or more gives 0, 6-7 gives 1, 3-5 gives 2,
     * below 3 gives 3.
     */
    private void dropUpgrade(int n, int n2) {
        if (this.getPowerValue() < ((game.getLevel() > n2) ? 5 : 10) || n == 0) {
            int n3 = this.getPowerValue();
            UpgradeSprite upgradeSprite = new UpgradeSprite(this, 0);
            if (n3 >= 8) {
                upgradeSprite = new UpgradeSprite(this, 0);
            } else if (n3 > 5) {
                upgradeSprite = new UpgradeSprite(this, 1);
            } else if (n3 >= 3) {
                upgradeSprite = new UpgradeSprite(this, 2);
            } else if (n3 < 3) {
                upgradeSprite = new UpgradeSprite(this, 3);
            }
            Game.add(upgradeSprite);
        }
    }

    /**
     * Spawns n coins, each shifted by -10 to 9; a roll of 19 places one 9 right and 9 lower in y.
     * Big coins appear only when exactly bigCoinCount (200) is asked for.
     */
    private void spawnBullets(int n) {
        for (int i = 0; i < n; ++i) {
            int n2 = new Random().nextInt(20) % 21 - 10;
            Coin d;
            if (n == bigCoinCount) {
                d = new Coin(1);
            } else {
                d = new Coin(0);
            }
            d.setPosition(getPosition().a + n2, getPosition().b - n2);
            Game.add(d);
        }
    }

    /**
     * Damage depends on bullet type. Other types deal none but still run the kill check.
     */
    public final void onEvent(Bullet bullet, int type) {
        if (this.vulnerable) {
            float chKillCount1;

            if (type == 10) {
                // Integer division: wingman level 3 deals 1.5 + 1 = 2.5.
                chKillCount1 = 1.5f + game.upgrades.levels[1] / 2 * 1f;
                health -= chKillCount1;
            } else if (type == 12) {
                health -= 7.0F;
            } else if (type == 1) {
                // The upgrade bonus is capped at 2. Level 3 gives 1.14 + 1 = 2.14, plus 1.0 more
                // at power 4.
                float chKillCount4 = GameScene.game.upgrades.levels[2] * 0.38F;
                chKillCount1 = (chKillCount4 > 2.0F ? 2.0F : chKillCount4) + 1.0F;
                switch (player.powerLevel) {
                case 1:
                    chKillCount1 = (float) (chKillCount1 + 0.1);
                    break;
                case 2:
                    chKillCount1 = (float) (chKillCount1 + 0.12);
                    break;
                case 3:
                    chKillCount1 = (float) (chKillCount1 + 0.14);
                    break;
                case 4:
                    chKillCount1 += 1.0F;
                    break;
                default:
                    break;
                }
                health -= chKillCount1;
            }

            if (health > 0.0F) {
                addExplosion(bullet.getPosition(), 0);
            } else {
                anim.j();
                anim.c();
                playSound("boom_big.ogg");
                // Actors already exploded give rewards but do not count as kills.
                if(!exploded){
                    stageKills++;
                    killCount++;
                    game.stats.setKills(killCount);
                }
                // An idChange above 0 fixes the drop kind to idChange - 1.
                if (this.idChange > 0) {
                    Game.add(new UpgradeSprite(this, idChange - 1));
                } else {
                    dropUpgrade(1, 6);
                }
                Game.add(new Explosion(1, getPosition(), 0));
                if (shotKind == 1) {
                    score += 6;
                    spawnBullets(3);
                } else if (shotKind == 2) {
                    score += 15;
                    spawnBullets(5);
                } else if (shotKind == 3) {
                    score += 4;
                    spawnBullets(3);
                } else if (shotKind == 4) {
                    score += 30;
                } else if (shotKind == 14) {
                    armed  = false;
                    score += 30;
                    spawnBullets(80);
                    clearEnemyBullets();
                } else {
                    score += 2;
                    spawnBullets(2);
                }
                game.stats.setScore(score);
                // Armed actors are bosses. Their death clears bullets and game.boss, then pays a
                // level-scaled coin bonus.
                if (armed) {
                    if (lastBoss) {
                        Game.state.set(1);
                    }
                    clearEnemyBullets();
                    destroy();
                    armed = false;
                    game.boss = null;
                    if (game.bossMode) {
                        int g = game.getLevel();
                        int n2 = Game.prefs.get("selectBoss").intValue();
                        // Level 4 with selectBoss 2 pays 60 coins at half reward, 110 otherwise.
                        spawnBullets(game.isHalfReward() ? g * 5 + 30 + n2 * 5 : g * 10 + 50 + n2 * 10);
                    } else if (!game.isNoReward()) {
                        // Level 9 asks for exactly 200, which makes every coin a big one.
                        spawnBullets(game.getLevel() * 10 + 110);
                    }
                } else {
                    destroy();
                }
            }
        }
    }


    public final void enqueueMove(Waypoint paramF) {
        queueMove(paramF);
    }

    public final void setBehaviorB(WaveShooter paramF) {
        this.behaviorB = paramF;
    }

    public void load(String s, javax.microedition.b.a.a.e interpreter) {
        loadResource(s, resources, interpreter);
        anim = getAnimation();
        // Names starting with "n" are counted in Game.loadedCount.
        if (this.getName().startsWith("n")) {
            Game.loadedCount++;
        }
    }

    @Override
    public final void onScriptCommand(javax.microedition.b.a.a.b scriptContext, int n) {
        javax.microedition.b.a.a.e interpreter = scriptContext.b();
        switch (n) {
        case 1:
            stopMoving();
            setFacing(interpreter.h(0));
            break;
        case 2:
            // Sets direction from the script point toward the player.
            o destPoint = interpreter.a(0);
            javax.microedition.e.a aim = new javax.microedition.e.a();
            aim.a(destPoint);
            aim.b(player.getPosition());
            direction = (int) aim.a();
            break;
        case 3:
            this.moveQueue.pending.removeAllElements();
            break;
        case 4:
            setType(interpreter.c(0, -1));
            break;
        case 5:
            placeAt(interpreter.a(0));
            break;
        case 6:
            setSpeed(interpreter.d(0));
            break;
        case 7:
            setVisible(!interpreter.f(0));
            break;
        case 8:
            if (!isIdle()) {
                anim.f();
            }
            break;
        case 9:
            GameActor spawned = new GameActor();
            // Health comes from computeDamage on script argument 9, which also sets the child's
            // shotKind.
            spawned.health = spawned.computeDamage(interpreter.h(9));
            behaviorB = new WaveShooter(spawned);
            behaviorB.configure(interpreter);
            Game.add(spawned);
            break;
        case 12:
            setType(3);
            break;
        case 13:
            GameActor child = new GameActor();
            child.behaviorC = new ScriptBehavior(child);
            child.behaviorC.configure(interpreter);
            break;
        case 14:
            queueMove(new Waypoint(interpreter, 0));
            break;
        case 15:
            new OrbitShooter(this).configure(interpreter);
            break;
        case 16:
            // Freezes animation until no type-0 actor remains. With argument 0 false, the restart
            // also calls anim.b with random(10, 30).
            animating = false;
            pendingDelay = true;
            randomDelay = !interpreter.f(0);
            break;
        case 17:
            // The next real change of action calls anim.b(100) once.
            resetFrameOnAction = true;
            break;
        case 18:
            // Starts the level exit. Player input locks and all actors stop animating;
            // GameScene.paint then flies the ship off once no type-101 actor remains.
            player.inputLocked = true;
            actorsAnimating = false;
            scriptContext.c();
            player.leavingStage = true;
            break;
        case 19:
            wandering = true;
            // Argument 0 is the x range and argument 1 the y range for wandering targets.
            shapesNum = interpreter.c(0);
            shapeX = interpreter.c(1);
            break;
        case 20:
            variant = pickRandom(interpreter.c(0));
            break;
        default:
            break;
        }
    }

    public final void setCallbackA(javax.microedition.b.a.a.c paramArgReader) {
        callbackA = paramArgReader;
    }

    @Override
    public void paint(l g){

        this.setAction(1);

        if(this.armed){
            // Half health is measured against energy and fires once: it sets phase 1 and forces a
            // drop outside boss mode.
            if (this.health <= this.energy / 2.0F && !this.halfHealthReached) {
                this.halfHealthReached = true;
                this.phase = 1;
                if(!game.bossMode)
                    dropUpgrade(0, 12);
            }
            if (this.energy <= 0.0F){
                Game.getManager().removeType(1);
            }

            // Random wandering inside the ranges given by the script
            if(this.wandering && this.shapesNum.length > 1){
                if(Game.playing){
                    this.wanderPos = this.getPosition();
                    this.posCalc.a(this.wanderPos);
                    this.wanderTicks++;
                    int frameNum = 40;
                    // Within 10 of the target a new target is chosen. frameNum is random(30, 60)
                    // only on that frame and 40 otherwise, so the actor lingers at each stop
                    // before moving 2 per step.
                    if (this.wanderPos.a(this.wanderTarget) < 10.0) {
                        int i1 = this.random(this.shapesNum[0], this.shapesNum[1]);
                        int i2 = this.random(this.shapeX[0], this.shapeX[1]);
                        this.wanderTarget = new o(i1, i2);
                        this.wanderPos = this.getPosition();
                        this.wanderTicks = 0;
                        frameNum = this.random(30, 60);
                    }
                    if (this.wanderTicks > frameNum) {
                        this.posCalc.b(this.wanderTarget);
                        this.posCalc.a(2.0F);
                        this.wanderPos.a(this.posCalc.b().a());
                        this.placeAt(this.wanderPos);
                    }
                }
            }
        }

        if (this.isIdle() && this != player) {
            this.setFacing(0);
        }
        // hitCount, returned by getCount, rises on every frame where anim.g() is 0 or less.
        if (this.anim.g() <= 0) {
            ++this.hitCount;
        }
        if (this.isVisible()) {
            super.paint(g);
        }
        if (this.anim != null && game.isRunning() && this.animating && !this.isFrozen() && actorsAnimating) {
            this.anim.d();
        }
        // behaviorB and behaviorC must be set before stateId becomes 3 or 5.
        switch (this.stateId) {
        case 1: {
            this.behaviorA.update();
            break;
        }
        case 3: {
            this.behaviorB.update();
            break;
        }
        case 5: {
            this.behaviorC.update();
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
        if (Game.getManager().ofType(0).size() == 0) {
            this.animating = true;
            if (this.pendingDelay) {
                if (this.randomDelay) {
                    this.anim.b(this.random(10, 30));
                }
                this.pendingDelay = false;
            }
        }

        if (!this.isOnScreen()) {
            this.destroy();
        }
        // An exploded actor that touches the player is spent and counts as a hit on the ship.
        if (this.exploded && this.collidesWith(player)) {
            this.destroy();
            player.fireBomb();
        }
    }

    public final void queueMove(Waypoint move) {
        MoveQueue moveQueue = this.moveQueue;
        // Empty waypoints are never queued.
        if (!move.isEmpty()) {
            moveQueue.pending.add(move);
        }
    }

    @Override
    public final int getCount() {
        return hitCount;
    }

    public final void setCallbackB(javax.microedition.b.a.a.e paramInterpreter) {
        callbackB = paramInterpreter;
    }

    public void setAction(int n) {
        if (this.anim != null) {
            this.anim.a(n);
            if (this.currentAction != n) {
                this.currentAction = n;
                // The reset applies only on a real change of action.
                if(this.resetFrameOnAction){
                    this.anim.b(100);
                    this.resetFrameOnAction=false;
                }
            }
            this.anim.h();
        }
    }


    /**
     * Stores the kind and sets the starting health for that kind at the
     * current level.
     */
    public final float computeDamage(int kind) {
        shotKind = kind;
        // At level 5, kinds 1 and 3 get 25 and kind 5 gets 30. Kind 2 adds 12 per level above 6,
        // so level 8 gives 90 + 64 + 24 = 178.
        switch (kind) {
            case 1:
            case 3: {
                health = game.getLevel() * 3 + 10;
                break;
            }
            case 2: {
                health = 90 + game.getLevel() * 8;
                if (game.getLevel() > 6) {
                    health = health + 12 * (game.getLevel() - 6);
                }
                break;
            }
            default: {
                // Level 14 gives 28 + 5 + 8 = 41, adding 4 for each full 7 levels.
                health = game.getLevel() * 2 + 5;
                health = health + game.getLevel() / 7 * 4;
                break;
            }
            case 5: {
                health = game.getLevel() * 3 + 15;
                break;
            }
            case 14:
            case 4:
                // Kinds 4 and 14 get 4000 up to level 2, then level × 1000.
                if (game.getLevel() > 2) {
                    health = game.getLevel() * 1000;
                } else if (game.getLevel() <= 2) {
                    health = 4000.0F;
                }
                break;
        }

        return health;
    }
}
