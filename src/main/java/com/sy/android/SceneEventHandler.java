/*
 * Dispatches numbered events from script runners into the game scene: spawning enemy actors,
 * adding bullet patterns, changing music, background and scroll speed, testing counters, and
 * opening result, boss-select or hint screens. GameScene builds one with itself and gives it to
 * its ScriptRunner, and lookupSymbol lets scripts reach the player's runner. Most events read
 * their arguments by position from the runner's interpreter and pass new objects to
 * GameScene.addGameObject, which drops those without an image. mode persists between counter
 * tests, and spawnCounter between missile requests.
 */
package com.sy.android;

import com.sy.bullet.BezierShot;
import com.sy.bullet.FieldShot;
import com.sy.bullet.HomingShot;
import com.sy.bullet.MissileShot;
import com.sy.bullet.OrbitShot;
import com.sy.bullet.PathShot;
import com.sy.bullet.SpiralShot;
import com.sy.animation.Animation;
import com.sy.animation.AnimationList;
import com.sy.animation.AnimationManager;
import com.sy.game.Cloud;
import com.sy.game.Sprite;
import com.sy.game.Warning;
import com.sy.game.Waypoint;
import com.sy.game2.BezierSprite;
import com.sy.game2.Countable;
import com.sy.game2.GameActor;
import com.sy.game2.OrbitShooter;
import com.sy.game2.PlayerPlane;
import com.sy.scene2.BossSelectScene;
import com.sy.scene2.HintScreen;
import com.sy.scene2.ResultScreen;

import java.util.Random;

import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.Form;
import javax.microedition.resource.Logger;
import javax.microedition.script.expr.ScriptContext;
import javax.microedition.script.expr.ScriptString;
import javax.microedition.script.expr.SymbolTable;

/** 处理脚本运行机发出的事件 */
public final class SceneEventHandler implements SymbolTable {
    /**
     * Counter-test mode kept between events: event 26 changes it only when its argument has two
     * parts.
     */
    private int mode = 0;

    /**
     * Missile requests made while no enemy could be targeted.
     */
    int spawnCounter = 0;

    private GameScene scene;

    public SceneEventHandler(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public final ScriptContext lookupSymbol(char symbol) {
        ScriptRunner runner;
        switch(symbol) {
        // Symbol 'h' resolves to the player's script runner; every other symbol gives null.
        case 'h':
           runner = GameScene.player.getPlayer();
           break;
        default:
           runner = null;
           break;
        }
        return runner;
    }

    @Override
    public final void handleEvent(ScriptRunner runner, int eventId) {
        Interpreter interpreter = runner.getParser();
        switch (eventId) {
        // Enemy spawn. Argument 0 names the animation; with two parts, the first is the animation
        // and the second the script loaded below.
        case 0: {
           GameActor actor = new GameActor();
           String name = interpreter.getText(0);
           int partCount = interpreter.getPartCount(0);
           if (partCount == 2) {
              name = interpreter.getTextArgs(0)[0];
           }
           actor.play(name);
           actor.level = (byte) interpreter.evaluateInt(2);
           int[] coords = interpreter.evaluateArgs(3, 2);
           // Coordinates are applied only if play found an image.
           if (actor.hasImage()) {
              actor.setX(coords[0]);
              actor.setY(coords[1]);
           }
           // Arguments 5 to 7 become three queued waypoints, in that order.
           actor.queueMove(new Waypoint(interpreter, 5));
           actor.queueMove(new Waypoint(interpreter, 6));
           actor.queueMove(new Waypoint(interpreter, 7));
           actor.motionMode = 2;
           if (partCount == 2) {
              String[] names = interpreter.getTextArgs(0);
              actor.load(names[1] + ".n", interpreter);
           } else {
              actor.load(name + ".n", interpreter);
           }
           IntPoint pos = interpreter.getPointArg(1);
           // Positions with both coordinates under 5 are logged as off screen, but the actor is
           // still placed there.
           if (pos.xCoord < 5 && pos.yCoord < 5) {
              Logger.logMessage("在屏幕外", actor.getName() + "--脚本:" + name);
           }
           actor.setPosition(pos);
           // The stage set is the int value of the actor script's variable "gate"; a value of 0 or
           // less leaves the stage unchanged. gate = 3 selects stage 3.
           if (actor.getPlayer().getVariableValue("gate") > 0) {
              scene.setCurrentStage(actor.getPlayer().getVariableValue("gate"));
           }
           // Starts from computeLife of argument 8; a positive argument 4 overrides it.
           actor.life = actor.computeLife(interpreter.evaluateInt(8));
           // Two-part form: the first value sets life and the second the count, and a life above
           // 500 makes the actor the boss. For example, 600,3 gives a boss at 600 with count 3.
           if (interpreter.getPartCount(4) == 2) {
              int[] values = interpreter.getAllArgs(4);
              if (values[0] > 0) {
                 actor.life = values[0];
                 if (actor.life > 500.0F) {
                    actor.isBoss = true;
                    actor.maxLife = actor.life;
                    scene.target = actor;
                    scene.bossMaxHealth = actor.life;
                 }
              }
              actor.setCount(values[1]);
           } else {
              // Single value: 1 to 499 sets life, and above 500 makes a boss whose life fills the
              // scene's bar. A value of 0, a negative value or exactly 500 keeps the computed
              // life.
              int value = interpreter.evaluateInt(4);
              if (value > 0 && value < 500) {
                  actor.life = value;
              } else if (value > 500) {
                  actor.life = value;
                  actor.isBoss = true;
                  actor.maxLife = value;
                  scene.target = actor;
                  scene.bossMaxHealth = value;
              }
           }
           // Argument 9 overrides drops and defaults to -1; a true argument 11 makes the actor
           // invulnerable.
           actor.dropOverride = interpreter.evaluateOperand(9, -1);
           actor.exploded = interpreter.isTrue(10);
           actor.vulnerable = !interpreter.isTrue(11);
           GameScene.addGameObject(actor);
           break;
        }
        case 2:
           GameScene.addGameObject(new FieldShot(runner));
           break;
        case 5:
           GameScene.addGameObject(new HomingShot(runner));
           break;
        // Spiral bursts: a second value n in argument 5 adds shots 1 to n, so 0 or less adds none;
        // a single value adds shot 1.
        case 6: {
           int[] values = interpreter.getAllArgs(5);
           if (values.length > 1) {
              int maxFlares = values[1];
              for (int k = 1; k <= maxFlares; k++) {
                 GameScene.addGameObject(new SpiralShot(runner, k));
              }
              break;
           }
           GameScene.addGameObject(new SpiralShot(runner, 1));
           break;
        }
        case 7:
           GameScene.addGameObject(new OrbitShot(runner));
           break;
        case 8: {
           // Changes the host sprite's animation and moves it to the two values of argument 1;
           // without a host nothing happens.
           Sprite sprite = (Sprite) runner.getHost();
           if (sprite != null) {
              sprite.playAt(interpreter.getText(0), 1);
              sprite.placeAt(interpreter.evaluateArgs(1, 2));
           }
           break;
        }
        case 9:
           if (runner.getHost() != null) {
              Sprite.loadBounds(interpreter);
           }
           break;
        // Sets up a plane group through script variables. The first name of argument 1 goes to
        // planeAct3 and the second (or the first again) to planeScript. Arguments 3 and 4 go to
        // planeSpeed and planeJiange, with 5 as the default. All of this happens before the script
        // from argument 0 is loaded.
        case 10: {
           GameActor actor = new GameActor();
           ScriptRunner context = interpreter.getContext();
           String[] names = interpreter.getTextArgs(1);
           context.findLabelLower("planeAct3").setValue(names[0]);
           ScriptString script = context.findLabelLower("planeScript");
           if (names.length > 1) {
              script.setValue(names[1]);
           } else {
              script.setValue(names[0]);
           }
           context.findVariable("planeSpeed").setValue(interpreter.evaluateOperand(3, 5));
           context.findVariable("planeJiange").setValue(interpreter.evaluateOperand(4, 5));
           actor.counterF = interpreter.evaluateInt(2);
           actor.load(interpreter.getText(0) + ".n", interpreter);
           GameScene.addGameObject(actor);
           break;
        }
        case 12:
           GameScene.loadMusic(interpreter.getText(0));
           break;
        case 13:
           GameScene.player.applyCommand(interpreter);
           break;
        case 14: {
           // Argument 0 is evaluated again for each object in group 0, and each object is cast to
           // GameActor.
           AnimationList list = GameScene.getObjectList().getGroup(0);
           for (int j = 0; j < list.size(); j++) {
              ((GameActor) list.get(j)).setLevelValue(interpreter.evaluateInt(0));
           }
           break;
        }
        case 15:
           scene.loadBackground(interpreter.getText(0));
           break;
        case 16:
           scene.setScrollSpeed(interpreter.evaluateInt(0));
           break;
        case 17: {
           Animation animation = runner.getHost();
           if (animation != null) {
              ((Sprite) animation).end();
           }
           break;
        }
        case 18:
           GameScene.addGameObject(new PathShot(runner));
           break;
        case 20:
           PlayerPlane.instance.hitsIgnored = true;
           break;
        // Orbiting enemy: argument 2 is the position and 4 the level. Argument 5 feeds
        // computeLife, and a positive argument 1 replaces that life. Argument 3 restores the
        // OrbitShooter.
        case 23: {
           GameActor actor = new GameActor();
           String name = interpreter.getText(0);
           actor.play(name);
           IntPoint pos = interpreter.getPointArg(2);
           actor.level = interpreter.evaluateInt(4);
           if (interpreter.getPartCount(0) == 2) {
              actor.load(interpreter.getTextArgs(0)[1] + ".n", interpreter);
           } else {
              actor.load(name + ".n", interpreter);
           }
           actor.life = actor.computeLife(interpreter.evaluateInt(5));
           int value = interpreter.evaluateInt(1);
           if (value > 0) {
              actor.life = value;
           }
           actor.setPosition(pos);
           actor.motionMode = 1;
           OrbitShooter orbit = new OrbitShooter(actor);
           orbit.restore(interpreter.getArgReader(3));
           actor.orbitShooter = orbit;
           GameScene.addGameObject(actor);
           break;
        }
        // If-test on the host's counter. With value 3 and count 6, mode 1 gives true and mode 0
        // false. In mode 1 a value of 0 throws ArithmeticException, and other modes set no result.
        case 26: {
           Countable countable = (Countable) runner.getHost();
           int value = interpreter.evaluateInt(0);
           if (interpreter.getPartCount(0) == 2) {
              int[] values = interpreter.getAllArgs(0);
              mode = values[1];
              value = values[0];
           }
           if (mode == 3) {
              Logger.log(interpreter);
           }
           interpreter.evaluateInt(0);
           countable.getCount();
           // 模式0: 计数相等; 模式1: 计数整除
           if (mode == 0) {
              interpreter.setIfResult(value == countable.getCount());
              break;
           }
           if (mode == 1) {
              interpreter.setIfResult(countable.getCount() % value == 0);
           }
           break;
        }
        // Else-if test: true when argument 0 equals the host's count, whatever the mode.
        case 27: {
           Countable countable = (Countable) runner.getHost();
           interpreter.setElseIfResult(interpreter.evaluateInt(0) == countable.getCount());
           break;
        }
        case 28:
           GameScene.addGameObject(new BezierShot(runner));
           break;
        case 29:
           // The BezierSprite is built from the parser but not added to the scene here.
           new BezierSprite(runner.getParser());
           break;
        case 30: {
           // 随机选择一个未爆炸的敌机作为导弹目标
           AnimationManager objects = GameScene.getObjectList();
           AnimationManager candidates = new AnimationManager();
           AnimationList list = objects.getGroup(0);
           for (int j = 0; j < list.size(); j++) {
              Animation animation = list.get(j);
              if (!animation.getName().equals("map1") && !animation.getName().equals("warning")) {
                 GameActor ship = (GameActor) animation;
                 if (ship != GameScene.player && !ship.exploded) {
                    candidates.add(animation);
                 }
              }
           }
           if (candidates.size() > 0) {
              // Wait ticks run from 30 to 50: nextInt(50) % 21 gives 0 to 20, so a draw of 45
              // gives 3 and a wait of 33.
              int index = new Random().nextInt(candidates.size());
              runner.setWaitTicks(new Random().nextInt(50) % 21 + 30);
              GameScene.addGameObject(new MissileShot(runner, candidates.get(index).getRenderPos()));
              break;
           }
           // With no candidate, every fourth such call fires a missile at half of Form.screenWidth on the top
           // edge. Finding a candidate does not reset the count.
           this.spawnCounter++;
           if (spawnCounter > 3) {
              GameScene.addGameObject(new MissileShot(runner, new IntPoint(Form.screenWidth / 2, 0)));
              spawnCounter = 0;
           }
           break;
        }
        case 31:
           // An argument 0 of 0 ends the run on the result screen and halts this runner. Any other
           // value banks coins, records the boss level, saves, and opens boss select.
           if (interpreter.evaluateInt(0) == 0) {
              GameScene.start(new ResultScreen());
              runner.halt();
              break;
           }
           scene.unlockBosses();
           GameScene.start(new BossSelectScene());
           break;
        case 32: {
           int rule = interpreter.evaluateInt(0);
           // Rewards apply only when the rule exceeds tutorialStep: 0 adds health, 1 adds a bomb,
           // other values just show the hint. tutorialStep is not changed here.
           if (rule > scene.tutorialStep) {
              if (rule == 0) {
                 GameScene.player.HP++;
              } else if (rule == 1) {
                 GameScene.player.skillCount++;
              }
              GameScene.start(new HintScreen(interpreter));
           }
           break;
        }
        case 33:
           GameScene.addGameObject(new Cloud(1, interpreter.getText(0), interpreter.evaluateInt(1)));
           break;
        case 34: // warning
           GameScene.addGameObject(new Warning());
           break;
        case 38:
           // Arguments 0 to 3 set these static GameActor fields in this order, shared by all
           // actors.
           GameActor.maxLevel = interpreter.evaluateInt(0);
           GameActor.minLevel = interpreter.evaluateInt(1);
           GameActor.maxCount = interpreter.evaluateInt(2);
           GameActor.bossCount = interpreter.evaluateInt(3);
           break;
        // Unknown event ids are ignored.
        default:
           break;
      }
   }
}
