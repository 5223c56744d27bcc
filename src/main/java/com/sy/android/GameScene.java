/*
 * Runs the main play screen: it owns the shared animation list, the scrolling background, the HUD
 * and the player's save record. The constructor loads the HUD and background and creates the
 * script runner with a SceneEventHandler that calls back into this object. It then restores the
 * save and stacks the main menu and, on a new day, the login award. Each onDraw scrolls and shakes
 * the background, updates every object, draws the boss bar and HUD, and refreshes the counters
 * from the player and static totals. Coins, stage progress and upgrade levels persist through
 * saveProgress, which writes in the same order the constructor reads.
 */
package com.sy.android;

import com.sy.chengjiu.AchievementList;
import com.sy.display.SceneStack;
import com.sy.animation.Animation;
import com.sy.animation.AnimationManager;
import com.sy.animation.AnimationNode;
import com.sy.element.NumberElement;
import com.sy.element.PathElement;
import com.sy.label.Label;
import com.sy.label.RotatedSprite;
import com.sy.game.Crystal;
import com.sy.game.Shield;
import com.sy.game.Sprite;
import com.sy.game2.GameActor;
import com.sy.game2.PlayerPlane;
import com.sy.scene.BuyToolBasic;
import com.sy.scene.BuyToolStarter;
import com.sy.scene.BuyToolUpgrade;
import com.sy.scene.ShopScene;
import com.sy.scene2.IntensifyScene;
import com.sy.scene2.LoginAwardScreen;
import com.sy.scene2.MainScene;
import com.sy.scene2.PauseScene;
import com.sy.scene2.ResultScreen;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.script.expr.ScriptVariable;
import javax.microedition.graphics.ActionHandler;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Picture;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.Screen;
import javax.microedition.record.RecordReader;
import javax.microedition.record.RecordWriter;
import javax.microedition.resource.Logger;
import javax.microedition.resource.ResourceLoader;

public final class GameScene extends Screen implements ActionHandler {
   /**
    * Cleared whenever a touch falls outside the HUD buttons and steers the plane.
    */
   public static boolean touchLocked = false;

   /**
    * Every live animation in the scene; addGameObject, the shields and resetGame add to it, and
    * onDraw updates all of it each frame.
    */
   private static AnimationManager sceneObjects = new AnimationManager((byte) 0);

   /**
    * Recomputed every frame in onDraw: false while any scene sits on SceneStack, true otherwise.
    */
   public static boolean autoScroll = true;
   public static int stageIndex = 0;
   /**
    * Set when a skill starts from the HUD button, so further presses do nothing until it is
    * cleared.
    */
   public static boolean skillActive = false;

   public static boolean runEnded = false;
   public static boolean pickupsEnabled = true;
   public static boolean debugMode = true;
   /**
    * Set by the constructor to the scene being built.
    */
   public static GameScene instance;
   public static PlayerPlane player;

   /**
    * Script variable waitBoss, set to 0 at construction and on every reset.
    */
   public static ScriptVariable waitBoss;
   public static ScriptRunner scriptRunner; // 脚本运行机
   /** Frames the field still shakes for. */
   private static int shakeFrames = 0;

   /**
    * Background image drawn twice each frame, once at scrollPos and once 854 pixels above it, so
    * the loop has no gap.
    */
   private Picture background;
   private final String saveName = "planeA"; // 存档文件名
   private IntPoint scrollPos = new IntPoint(); // 滚屏坐标

   /** 脚本运行机事件处理器 */
   private SceneEventHandler eventHandler;

   /**
    * Pixels the background moves down per frame; script event 16 changes it through
    * setScrollSpeed.
    */
   public int scrollSpeed = 3;
   public float bossMaxHealth = 0;
   private RotatedSprite bossBarSprite;
   private PathElement healthBarLeft;
   private PathElement healthBarRight;
   public float bossHealth = 0;
   /**
    * Banked coins; the HUD adds Crystal.runCoins on top, but spendCoins checks only this value.
    */
   private int coins = 200;
   private int score = 0;
   private int currentStage = 1; // 当前所在场景
   public boolean hasShield = false;
   private int lastDay = 0;
   private int lastMonth = 0;
   public AchievementList achievements = new AchievementList();

   private RotatedSprite hudPanel; // 面板图层
   public NumberElement skillsText;
   public NumberElement hpText;
   private NumberElement livesText;
   private NumberElement coinsText;
   private NumberElement scoreText;
   public IntensifyScene upgrades;
   private Label hintLabel;
   private RotatedSprite shopIconSprite;
   public GameActor target; // 射击目标
   /**
    * Per-stage level: 0 or less is locked for isCurrentStageOpen, 1 is set by unlockStage, and 2
    * to 4 are boss levels written by unlockBosses.
    */
   private int[] stageProgress = new int[13]; // 关卡进度
   /**
    * Stays -1 unless the save sets it; the HUD hint needs a value above 1, and tutorial rewards
    * need a rule above it.
    */
   public int tutorialStep = -1;
   public int progressCount = 0;
   public boolean saved = false;
   public boolean bossMode = false;

   /** 释放护盾 */
   public static void releaseShield() {
      playSound("shield.ogg");
      // Three shields, built with arguments 0, 5 and 10, start at the player's drawn position.
      for (int i = 0; i < 3; i++) {
         Shield shield = new Shield(i * 5);
         shield.setPosition(player.getRenderPos());
         sceneObjects.add(shield);
      }
      // HP counts the shields left, so each release spends one; the guard keeps it from going
      // below 0 when this is called directly.
      if (player.HP > 0) {
         player.HP--;
      }
      // Enemy bullets on screen are removed at once.
      GameActor.clearEnemyBullets();
   }


   public final void addCoins(final double amount) {
      // Both totals truncate the sum: 200 coins plus 12.7 gives 212, and score rises by the same
      // amount. The score achievement is then checked against the new score.
      coins = (int)(coins + amount);
      score = (int)(score + amount);
      this.achievements.unlockOnCondition5(score);
   }

   @Override
   public final void onKey(final int keyCode) {
      // These key codes open the result screen or the upgrade shop, or spawn skills directly
      // without the skillCount and skillActive checks the HUD button uses; other codes do nothing.
      switch (keyCode) {
         case 65:
            start(new ResultScreen());
            break;
         case 66:
            start(new BuyToolUpgrade());
            break;
         case 81:
            player.spawnSkills();
            break;
         default:
            break;
      }
   }

   /** 游戏场景 */
   public GameScene() {
      // hudPanel must exist first: loadBackground below loads through it, and the number fields
      // are parts 2, 3, 5, 6 and 7 of its first node.
      hudPanel = RotatedSprite.ofPlain("bg");
      AnimationNode bg = hudPanel.getPartAt(0);
      skillsText = bg.getNumberComponent(2);
      hpText = bg.getNumberComponent(3);
      coinsText = bg.getNumberComponent(5);
      livesText = bg.getNumberComponent(6);
      scoreText = bg.getNumberComponent(7);
      loadBackground("bg3.jpg");
      instance = this;
      Sprite.game = this;
      this.hintLabel = Label.fromText("bubisha");
      // The shared script memory is loaded before the runner that executes it is created.
      GameActor.memory = ResourceLoader.load("memory.z1");
      this.eventHandler = new SceneEventHandler(this);
      // Script events from this runner go to eventHandler, which calls back into this scene.
      scriptRunner = new ScriptRunner(GameActor.memory, this.eventHandler);
      waitBoss = scriptRunner.findVariable("waitBoss");
      waitBoss.setValue(0);
      scrollPos.setCoords(0, 0);
      player = new PlayerPlane();
      // Starting point of the plane, which is then added as the first scene object.
      player.moveTo(240, 685);
      sceneObjects.add(player);
      bossBarSprite = RotatedSprite.ofCentered("xuetiao");
      this.shopIconSprite = RotatedSprite.ofCentered("shopIcon");
      // The boss bar's first node holds the two progress parts that onDraw resizes.
      AnimationNode node = this.bossBarSprite.getPartAt(0);
      this.healthBarLeft = node.getProgressComponent(0);
      this.healthBarRight = node.getProgressComponent(1);

      // 加载存档数据 -----------------------------------------
      upgrades = new IntensifyScene();

      // The read order here is the save format and must match saveProgress field for field. The
      // upgrades level count and the 13 stage entries are part of that format. If no save exists,
      // defaults such as 200 coins and stage 1 stay.
      try {
         RecordReader file = RecordReader.open(saveName);
         if (file != null) {
            player.readState(file);
            currentStage = file.readInt(); // 当前所在场景
            coins = file.readInt(); // 金币
            score = file.readInt(); // 分数
            hasShield = file.readBoolean(); // 防护罩
            for (int i = 0; i < upgrades.levels.length; i++) {
               upgrades.levels[i] = file.readInt();
            }
            LoginAwardScreen.loginDay = file.readInt();
            lastDay = file.readInt(); // 最后在线:天
            lastMonth = file.readInt(); // 月
            achievements.readAll(file);  // 成就
            for (int i = 0; i < this.stageProgress.length; i++) {
               stageProgress[i] = file.readInt();
            }
            tutorialStep = file.readInt();
            progressCount = file.readInt();
            saved = file.readBoolean();
            file.close();
         }
      } catch (Exception e) {
         System.err.println("存档读取中断: " + e); // fields read so far are kept
      }

      // startRun runs after the saved player state has been read.
      player.startRun();

      // The main menu is stacked over the game, so onDraw halts the script and stops scrolling
      // until it closes.
      startWith(new MainScene(), true);

      // Calendar.MONTH is 0-based, hence the +1. A last visit on 15 March and today 16 March gives
      // the award, as does 31 December and today 1 January; a second start on the same day does not.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date());
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int month = 1 + calendar.get(Calendar.MONTH);
      if (day != lastDay || month != lastMonth) { // 登录
         lastDay = day;
         lastMonth = month;
         startWith(new LoginAwardScreen(), true);
         // Saving right away records the new date together with the fields read above.
         saveProgress();
      }
   }

   public static void addGameObject(final Animation animation) {
      // Only animations with an image and a state of 0 or more join the scene; the rest are logged
      // and dropped, so they never reach updateAll.
      if(animation.hasImage()) {
         if (animation.getState() < 0) {
            Logger.logWarning("资源", "无类型动画对象:" + animation.getName() + "需：setType();");
         } else {
            sceneObjects.add(animation);
         }
      } else {
         Logger.logError("资源错误", animation.getName());
      }
   }

   /** 场景中所有的动画对象 */
   public static AnimationManager getObjectList() {
      return sceneObjects;
   }


   /** Shakes the field: the next frames draw it a few pixels off, another way each frame. */
   public static void shakeScreen() {
      shakeFrames = 8;
   }

   /** 加载地图 */
   public final void loadBackground(final String name) {
      // Images load from the root path, so "bg3.jpg" becomes "/bg3.jpg".
      this.background = this.hudPanel.loadResource("/" + name, null, 0);
   }

   @Override
   public final void onDraw(final Graphics graphics) {
      // An open overlay scene pauses the stage: the script runner is halted and scrolling stops
      // for every frame it stays open.
      if (SceneStack.getSize() > 0) {
         scriptRunner.halt();
         autoScroll = false;
      } else {
         autoScroll = true;
      }
      // 背景图高854像素,循环滚动
      if (this.scrollPos.yCoord > 854) {
         this.scrollPos.setCoords(0, 0);
      }
      if (GameScene.autoScroll) {
         // At the default speed of 3, yCoord passes 854 after 285 frames, and the check above
         // resets it to 0 on the next frame.
         this.scrollPos.translate(0, scrollSpeed);
      }
      // Counts down from 8: even counts give +4 and odd counts -4, so the frames shift by (4, 2),
      // (-4, -2) and so on for eight frames, then by 0.
      int shake = shakeFrames > 0 ? (shakeFrames-- % 2 == 0 ? 4 : -4) : 0;
      graphics.translate(shake, shake / 2);
      graphics.drawImageAt(this.background, this.scrollPos.copy());
      // The second copy sits one image height above and covers the band the first has scrolled
      // away from.
      graphics.drawImageCopy(this.background, this.scrollPos.xCoord, this.scrollPos.yCoord - 854);
      sceneObjects.updateAll(graphics);
      // The offset is undone before the boss bar and HUD are drawn, so only the field and its
      // objects shake.
      graphics.translate(-shake, -shake / 2);

      // bossMaxHealth holds the target's starting value and bossHealth its current one, split over
      // two halves of bossMaxHealth/2. For 1000 and 700, the left half is full at 500 and the right
      // half is 200; at 300 the left half is 300. Nothing is drawn once bossHealth is 0 or less.
      if (target != null) {
         bossHealth = target.life;
         if (bossHealth > 0) {
            if (bossHealth > bossMaxHealth / 2) {
               healthBarRight.setVisible(true);
               healthBarLeft.setSize(bossMaxHealth / 2, bossMaxHealth / 2);
               healthBarRight.setSize(bossHealth - bossMaxHealth / 2, bossMaxHealth / 2);
               bossBarSprite.drawRotated(graphics);
            } else {
               healthBarRight.setVisible(false);
               healthBarLeft.setSize(bossHealth, bossMaxHealth / 2);
               healthBarRight.setSize(0.0, bossMaxHealth / 2);
               bossBarSprite.drawRotated(graphics);
            }
         }
      }

      hudPanel.drawRotated(graphics);
      // hpText shows the shields (HP), skillsText the bombs, livesText the lives, and scoreText
      // GameActor.score.
      hpText.setValue(player.HP);
      skillsText.setValue(player.skillCount);
      livesText.setValue(player.lives);
      scoreText.setValue(GameActor.score);
      // The shown coins include Crystal.runCoins, which unlockBosses and ResultScreen bank.
      coinsText.setValue(this.coins + (int) Crystal.runCoins); // 金币数据
      // The hint shows once the player is out of bombs, but only after tutorial step 1.
      if (player.skillCount <= 0 && tutorialStep > 1) {
         hintLabel.render(graphics);
      }
      // The shop icon is drawn last, over the HUD.
      shopIconSprite.drawRotated(graphics);
   }

   @Override
   public final boolean onTouchMove(final IntPoint point) {
      // Dragging steers the plane toward the touch point; the handler always returns false.
      if (player != null) {
         player.followTarget(point);
      }
      return false;
   }

   /**
    * 重置当前信息
    */
   public final void resetGame() {
      // Crystal.runCoins is zeroed, so unbanked earnings from the run are dropped.
      Crystal.runCoins = 0.0F;
      // The list is emptied and the player re-added, so the plane is the only object a new run
      // starts with.
      sceneObjects.clear();
      sceneObjects.add(player);
      target = null; // 射击目标
      waitBoss.setValue(0);
      // A new run is a story stage until BossScreen sets these again after this call.
      scriptRunner.findVariable("bossGate").setValue(0);
      scriptRunner.findVariable("selectBoss").setValue(0);
      GameScene.stageIndex = 0;
      skillActive = false;
      // startRun comes last, after every shared flag has been reset.
      player.startRun();
   }

   public final void setScrollSpeed(final int scrollSpeed) {
      this.scrollSpeed = scrollSpeed;
   }

   @Override
   public final boolean onTouch(final IntPoint point) {
      // hitTest gives the HUD box under the point: 0 pause, 1 skill, 2 shield, 3 shop; any other
      // value steers the plane.
      int box = hudPanel.hitTest(point);
      switch(box) {
         case 0: // 暂停键
            start(new PauseScene());
            break;
         case 1: // 技能
            if (player.skillCount > 0) {
               // One skill at a time: the last skill sprite, BuyToolStarter and resetGame clear
               // the flag.
               if (! this.skillActive) {
                  playSound("upgrade.ogg");
                  this.skillActive = true;
                  player.spawnSkills();
               }
            } else {
               start(new BuyToolStarter());
            }
            break;
         case 2: // 护盾
            // With no shield left (HP 0), the button opens BuyToolBasic instead.
            if (player.HP > 0) {
               releaseShield();
            } else {
               start(new BuyToolBasic());
            }
            break;
         case 3:
             startWith(new ShopScene(), true);
             break;
         default: // 移动战机
            if (player != null) {
               player.trackTouch(point);
               touchLocked = false;
            }
            break;
      }
      return false;
   }

   @Override
   public final boolean onTouchUp(final IntPoint point) {
      return false;
   }

   /** 记录boss关卡的通关等级并存档 */
   public final void unlockBosses() {
      // Index i holds the level recorded for boss selection i: 2, 3 or 4.
      int[] requiredLevels = new int[] { 2, 3, 4 };
      // Banks the run's earnings before runCoins is zeroed below.
      addCoins(Crystal.runCoins);

      int bossIndex = scriptRunner.findVariable("selectBoss").getValue();

      int stage = scriptRunner.findVariable("bossGate").getValue();

      // A stage's entry only rises: selectBoss 1 at bossGate 4 with entry 1 sets it to 3, while an
      // entry already at 4 stays. Gates outside the array are ignored.
      if (stage >= 0 && stage < stageProgress.length && bossIndex < 3 && stageProgress[stage] < requiredLevels[bossIndex]) {
         this.stageProgress[stage] = requiredLevels[bossIndex];
      }

      Crystal.runCoins = 0.0F;
      // For each level, stages at or above it are counted; that level's achievement fires only
      // when the count equals stageProgress.length - 1, which is 12 for 13 entries.
      for (int i = 0; i < requiredLevels.length; i++) {
         int count = 0;
         int required = requiredLevels[i];
         for (int j = 0; j < stageProgress.length; j++) {
            if (stageProgress[j] >= required) {
              count++;
           }
        }

        if (count == stageProgress.length - 1) {
            this.achievements.unlockOnCondition11(required);   // 处理成就
        }
      }

      // The banked coins and new levels are written at once.
      saveProgress();
   }

   /** 通关解锁下一个场景 */
   public final void unlockStage(int stage) {
      // Only a locked entry (0 or less) becomes 1, so a stage that already holds a boss level
      // keeps it.
      if (stage >= 0 && stage < this.stageProgress.length && this.stageProgress[stage] <= 0) {
         this.stageProgress[stage] = 1;
      }
   }

   /** 关卡进度 */
   public final int getStageLevel(int index) {
      // Indices of 13 and above read as level 0.
      return index < 13 ? this.stageProgress[index] : 0;
   }
   /** 能打败boss? */
   public final boolean canFightBoss() {
      int selected = scriptRunner.findVariable("selectBoss").getValue();
      int stageLevel = this.getStageLevel(scriptRunner.findVariable("bossGate").getValue());
      // Selection 0 needs level 2, 1 needs 3 and 2 needs 4: selectBoss 1 on a stage at level 3
      // returns true.
      return new int[]{2,3,4}[selected] <=stageLevel;
   }

   public final boolean isCurrentStageOpen() {
      // Indexes stageProgress directly, so currentStage must lie within 0 to 12.
      return this.stageProgress[this.currentStage] > 0;
   }

   public final boolean spendCoins(int amount) {
      boolean result;
      // Only banked coins count, and Crystal.runCoins does not help pay. On a shortfall nothing is
      // deducted and false is returned.
      if (this.coins >= amount) {
         this.coins -= amount;
         result = true;
      } else {
         result = false;
      }
      return result;
   }

   public final int getCoins() {
      return this.coins;
   }

   public final void setCurrentStage(int current) {
      this.currentStage = current;
   }

   public final int getCurrentStage() {
      return this.currentStage;
   }

   /** 本局结束: bullet scripts stop once this is true (Bullet.render); nothing sets runEnded yet. */
   public final boolean isDone() {
      return runEnded;
   }

   /** 领取成就奖励前调用 (ClaimClickListener); the reward itself is applied by the player. */
   public final void onClaim() {
   }

   /** 存档 */
   public final void saveProgress() {
      try {
         // Fields go out in the order the constructor reads them; a change must be made in both
         // places, or existing saves will read shifted values.
         RecordWriter writer = new RecordWriter(saveName);
         player.writeState(writer);
         writer.writeInt(this.currentStage);
         writer.writeInt(this.coins);
         writer.writeInt(this.score);
         writer.writeBoolean(this.hasShield);
         for (int i = 0; i < upgrades.levels.length; i++) {
            writer.writeInt(upgrades.levels[i]);
         }
         writer.writeInt(LoginAwardScreen.loginDay);
         writer.writeInt(this.lastDay); // 最后在线:天
         writer.writeInt(this.lastMonth); // 月
         achievements.writeAll(writer);
         for (int i = 0; i < this.stageProgress.length; i++) {
            writer.writeInt(this.stageProgress[i]);
         }
         writer.writeInt(tutorialStep);
         writer.writeInt(progressCount);

         writer.writeBoolean(saved);
         // Any exception in the save is printed and the game continues.
         writer.commit();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void handleAction() {
      // handleAction always opens the pause scene.
      start(new PauseScene());
   }
}
