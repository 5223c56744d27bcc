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

import javax.microedition.script.expr.e;
import javax.microedition.script.expr.f;
import javax.microedition.graphics.o;
import javax.microedition.graphics.t;

/** 处理脚本运行机发出的事件 */
public final class SceneEventHandler implements javax.microedition.b.a.a.a {
    /**
     * Kept between events: it changes only when event 26 gets a list argument, otherwise the last
     * mode is reused.
     */
    private int mode = 0;

    int spawnCounter = 0;

    private GameScene scene;

    public SceneEventHandler(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public final javax.microedition.b.a.a.b a(char symbol) {
        f runner;
        switch(symbol) {
        case 'h':
           runner = GameScene.player.scriptRunner;
           break;
        default:
           runner = null;
           break;
        }
        return runner;
    }

    @Override
    public final void a(f runner, int eventId) {
        e interpreter = runner.b();
        switch (eventId) {
        case 0: {
           GameActor actor = new GameActor();
           String name = interpreter.d(0);
           int kind = interpreter.g(0);
           // When argument 0 is a list, its first entry is the actor name and its second the
           // sprite file. ["a","b"] names the actor "a" and loads "b.n".
           if (kind == 2) {
              name = interpreter.e(0)[0];
           }
           actor.setName(name);
           actor.level = (byte) interpreter.h(2);
           int[] coords = interpreter.a(3, 2);
           // Coordinates are applied only if setName found an image.
           if (actor.hasImage()) {
              actor.setX(coords[0]);
              actor.setY(coords[1]);
           }
           actor.addWaypoint(new Waypoint(interpreter, 5));
           actor.addWaypoint(new Waypoint(interpreter, 6));
           actor.addWaypoint(new Waypoint(interpreter, 7));
           actor.stateId = 2;
           if (kind == 2) {
              String[] names = interpreter.e(0);
              actor.loadSprite(names[1] + ".n", interpreter);
           } else {
              actor.loadSprite(name + ".n", interpreter);
           }
           o pos = interpreter.a(1);
           // A position under 5 on both axes is reported but still used.
           if (pos.a < 5 && pos.b < 5) {
              javax.microedition.a.d.a("在屏幕外", actor.getName() + "--脚本:" + name);
           }
           actor.setPosition(pos);
           // The stage set is where "gate" starts in the script text; a match at index 0 is
           // skipped. "xgate" selects stage 1.
           if (actor.getScript().indexOf("gate") > 0) {
              scene.setCurrentStage(actor.getScript().indexOf("gate"));
           }
           // Starts from computeDamage of argument 8; a positive argument 4 overrides it.
           actor.posX = actor.computeDamage(interpreter.h(8));
           if (interpreter.g(4) == 2) {
              int[] values = interpreter.c(4);
              if (values[0] > 0) {
                 actor.posX = values[0];
                 // Values above 500 make this actor the scene target and set the full length of
                 // its bar; 800 gives a bar of 800. Exactly 500 keeps the computed value.
                 if (actor.posX > 500.0F) {
                    actor.armed = true;
                    actor.energy = actor.posX;
                    scene.target = actor;
                    scene.sceneWidth = actor.posX;
                 }
              }
              actor.setCount(values[1]);
           } else {
              int value = interpreter.h(4);
              if (value > 0 && value < 500) {
                  actor.posX = value;
              } else if (value > 500) {
                  actor.posX = value;
                  actor.armed = true;
                  actor.energy = value;
                  scene.target = actor;
                  scene.sceneWidth = value;
              }
           }
           actor.ownerIndex = interpreter.c(9, -1);
           actor.exploded = interpreter.f(10);
           // A true argument 11 turns collisions off.
           actor.collidable = !interpreter.f(11);
           GameScene.addGameObject(actor);
           break;
        }
        case 2:
           GameScene.addGameObject(new FieldShot(runner));
           break;
        case 5:
           GameScene.addGameObject(new HomingShot(runner));
           break;
        case 6: {
           int[] values = interpreter.c(5);
           // A list in argument 5 spawns spirals numbered 1 to its second entry, so 0 or less
           // spawns none. A plain value spawns one.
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
           Sprite sprite = (Sprite) runner.a();
           if (sprite != null) {
              sprite.setImage(interpreter.d(0), 1);
              sprite.placeAt(interpreter.a(1, 2));
           }
           break;
        }
        case 9:
           if (runner.a() != null) {
              Sprite.loadBounds(interpreter);
           }
           break;
        case 10: {
           GameActor actor = new GameActor();
           f context = interpreter.c();
           String[] names = interpreter.e(1);
           context.c("planeAct3").a(names[0]);
           javax.microedition.b.a.a.h script = context.c("planeScript");
           // The second name is used for the script when given, otherwise the first.
           if (names.length > 1) {
              script.a(names[1]);
           } else {
              script.a(names[0]);
           }
           context.b("planeSpeed").a(interpreter.c(3, 5));
           context.b("planeJiange").a(interpreter.c(4, 5));
           actor.counterF = interpreter.h(2);
           actor.loadSprite(interpreter.d(0) + ".n", interpreter);
           GameScene.addGameObject(actor);
           break;
        }
        case 12:
           GameScene.b(interpreter.d(0));
           break;
        case 13:
           GameScene.player.applyCommand(interpreter);
           break;
        case 14: {
           AnimationList list = GameScene.getObjectList().getGroup(0);
           // Every object in group 0 is cast to GameActor, so only GameActor objects may be placed
           // there.
           for (int j = 0; j < list.size(); j++) {
              ((GameActor) list.get(j)).setLevelValue(interpreter.h(0));
           }
           break;
        }
        case 15:
           scene.loadBackground(interpreter.d(0));
           break;
        case 16:
           scene.setSpeedLevel(interpreter.h(0));
           break;
        case 17: {
           Animation animation = runner.a();
           if (animation != null) {
              ((Sprite) animation).end();
           }
           break;
        }
        case 18:
           GameScene.addGameObject(new PathShot(runner));
           break;
        case 20:
           PlayerPlane.instance.paused = true;
           break;
        case 23: {
           GameActor actor = new GameActor();
           String name = interpreter.d(0);
           actor.setName(name);
           o pos = interpreter.a(2);
           actor.level = interpreter.h(4);
           // Same list convention as event 0: the second entry names the sprite file.
           if (interpreter.g(0) == 2) {
              actor.loadSprite(interpreter.e(0)[1] + ".n", interpreter);
           } else {
              actor.loadSprite(name + ".n", interpreter);
           }
           actor.posX = actor.computeDamage(interpreter.h(5));
           int value = interpreter.h(1);
           // A positive argument 1 overrides the computed value.
           if (value > 0) {
              actor.posX = value;
           }
           actor.setPosition(pos);
           actor.stateId = 1;
           OrbitShooter orbit = new OrbitShooter(actor);
           orbit.build(interpreter.k(3));
           actor.behaviorA = orbit;
           GameScene.addGameObject(actor);
           break;
        }
        case 26: {
           Countable countable = (Countable) runner.a();
           int value = interpreter.h(0);
           if (interpreter.g(0) == 2) {
              int[] values = interpreter.c(0);
              mode = values[1];
              value = values[0];
           }
           // Mode 3 only reports the interpreter and sets no result; mode 2 sets none either.
           if (mode == 3) {
              javax.microedition.a.d.a(interpreter);
           }
           interpreter.h(0);
           countable.getCount();
           // 模式0: 计数相等; 模式1: 计数整除
           if (mode == 0) {
              interpreter.a(value == countable.getCount());
              break;
           }
           if (mode == 1) {
              // Count 6 with value 3 gives true. A value of 0 throws ArithmeticException.
              interpreter.a(countable.getCount() % value == 0);
           }
           break;
        }
        case 27: {
           Countable countable = (Countable) runner.a();
           interpreter.b(interpreter.h(0) == countable.getCount());
           break;
        }
        case 28:
           GameScene.addGameObject(new BezierShot(runner));
           break;
        case 29:
           new BezierSprite(runner.b());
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
              int index = new Random().nextInt(candidates.size());
              // nextInt(50) % 21 + 30 gives 30 to 50, with the lower values slightly more likely.
              runner.b(new Random().nextInt(50) % 21 + 30);
              GameScene.addGameObject(new MissileShot(runner, candidates.get(index).getPosition()));
              break;
           }
           // With no candidate, every fourth such call fires a missile at half of t.au on the top
           // edge. Finding a candidate does not reset the count.
           this.spawnCounter++;
           if (spawnCounter > 3) {
              GameScene.addGameObject(new MissileShot(runner, new o(t.au / 2, 0)));
              spawnCounter = 0;
           }
           break;
        }
        case 31:
           // Argument 0 equal to 0 shows the result screen; anything else banks earnings, records
           // boss progress and opens boss selection.
           if (interpreter.h(0) == 0) {
              GameScene.a(new ResultScreen());
              runner.c();
              break;
           }
           scene.unlockBosses();
           GameScene.a(new BossSelectScene());
           break;
        case 32: {
           int rule = interpreter.h(0);
           // Rewards apply only when the rule exceeds bossLevel: 0 adds health, 1 adds a bomb,
           // other values just show the hint. bossLevel is not changed here.
           if (rule > scene.bossLevel) {
              if (rule == 0) {
                 GameScene.player.health++;
              } else if (rule == 1) {
                 GameScene.player.bombs++;
              }
              GameScene.a(new HintScreen(interpreter));
           }
           break;
        }
        case 33:
           GameScene.addGameObject(new Cloud(1, interpreter.d(0), interpreter.h(1)));
           break;
        case 34: // warning
           GameScene.addGameObject(new Warning());
           break;
        case 38:
           GameActor.maxLevel = interpreter.h(0);
           GameActor.minLevel = interpreter.h(1);
           GameActor.maxCount = interpreter.h(2);
           GameActor.bossCount = interpreter.h(3);
           break;
        default:
           break;
      }
   }
}
