/*
 * Boss carousel over twelve sprites. cycleBosses turns direction into a new selectedIndex,
 * wrapping between 0 and 11, and places the previous, current and next bosses at left, centre and
 * right. Selections 1 and 2 set direction. Each onDraw then calls slideToCenter for the incoming
 * side sprite and moveOffCenter for the current one. When moveOffCenter arrives it calls
 * cycleBosses, and once both helpers report done, direction goes back to -1. getStageLevel of the
 * selected boss drives the stars and the check for starting a fight.
 */
package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.animation.AnimationLayer;
import com.sy.label.RotatedSprite;

import javax.microedition.graphics.ActionHandler;
import javax.microedition.graphics.Color;
import javax.microedition.graphics.FloatPoint;
import javax.microedition.graphics.Form;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.vector.StepVector;

//Boss选择场景
public final class BossSelectScene extends Form implements ActionHandler
{
    /**
     * Static, so the selection is kept when a new BossSelectScene is built.
     */
    private static int selectedIndex = 0;

    private RotatedSprite[] bosses = new RotatedSprite[12];

    private RotatedSprite currentBoss;
    private RotatedSprite prevBoss;
    private RotatedSprite nextBoss;
    private GameScene game;
    /**
     * Shared scratch value, overwritten by both movement helpers on every call.
     */
    double  distance;
    /**
     * Refreshed in each onDraw, so onSelect(0) tests the value from the latest draw.
     */
    int  stageLevel;

    private IntPoint offLeft = new IntPoint(-40, 530);
    private IntPoint offRight = new IntPoint(520, 530);
    private IntPoint centerPos = new IntPoint(240, 530); // 中心位置
    private IntPoint farRight = new IntPoint(600, 530); // 右侧外
    private IntPoint farLeft = new IntPoint(-120, 530); // 左侧外

    private FloatPoint leftPath = new FloatPoint();
    private FloatPoint rightPath = new FloatPoint();
    private FloatPoint centerPath = new FloatPoint();

    private float sideScale = 0.5F;
    private float centerScale = 1.0F;

    StepVector mover;
    /**
     * -1 means idle; 0 brings the previous boss in from the left, and 1 brings the next boss in
     * from the right.
     */
    private int direction;
    private boolean ready;
    private final int step;
    private boolean pending;
    private boolean sideReady;
    /**
     * A move is accepted only while both centerReady and sideReady are true. Each is set back by
     * a different half of the animation.
     */
    private boolean centerReady;
    private boolean introDone;

    private RotatedSprite backdrop;

    public BossSelectScene()
    {
        super("bossPresentation", 1);

        mover = new StepVector();
        direction = -1;
        ready  = true;
        step = 40;
        pending = true;
        sideReady = true;
        centerReady = true;
        introDone = true;
        showAction(1);
        game = GameScene.instance;
        loadMusic("bg.mp3");

        // Sprites are named boss1 to boss12, one more than the array index.
        for (int i = 0; i < 12; i++) {
            bosses[i] = createSprite("boss" + (i + 1), 0);
            bosses[i].onPlay(1);
            bosses[i].setScale(0.5);
            // Bosses whose stage level is 0 or less get the Color(0,0,0) tint, and the rest have the
            // tint cleared.
            Color shade = new Color(0, 0, 0);
            if(game.getStageLevel(i+1) <=0){
                bosses[i].setTint(shade);
            }else{
                bosses[i].setTint(null);
            }
        }

        // direction is -1 here, so this lays out the saved selectedIndex without changing it.
        cycleBosses();
        currentBoss.setScale(1);

        nextBoss.setScale(0.5);
        prevBoss.setScale(0.5);
        backdrop = createSprite("jiangbei", 0);

    }


    /**
     * The offset from getStep comes from the fixed centre and target on every call and is added to
     * centerPath, so the sprite advances by the same offset each frame. Both legs are 280 long
     * (240 to 520, or 240 to -40), the same as slideToCenter's legs. If each frame moves 40, the
     * scale shrinks over six frames from 1.0 to 0.52, and the seventh frame snaps it to 0.5.
     */
    private boolean moveOffCenter(RotatedSprite sprite, IntPoint target) {
        boolean isDone = true;

        mover.setStart(centerPos);
        mover.setEnd(target);
        mover.setStep(step);
        centerPath.translateByFloat(mover.getStep());
        distance = centerPath.toPoint().distanceTo(target);

        // pending lets this branch, and with it cycleBosses, run only once per move; after that,
        // an arrival falls through to the else branch.
        if ((distance <= 0) && pending)
        {
            sprite.setPosition(target);
            sprite.setScale(0.5);

            cycleBosses();

            pending = false;
            centerReady = true;
        }
        else
        {
            sprite.setPosition(centerPath.toPoint());
            sprite.setScale(centerScale -= 0.08D);
            isDone = false;
        }
        return isDone;
    }

    /**
     * Steps like moveOffCenter, but from a side position toward centerPos, growing sideScale by
     * 0.08 per frame: 0.5 to 0.98 over six frames when each frame moves 40, then 1 on arrival. It
     * only sets sideReady and leaves the index change to moveOffCenter.
     */
    private boolean slideToCenter(RotatedSprite sprite, IntPoint from, FloatPoint path)
    {
        boolean isDone = true;
        mover.setStart(from);
        mover.setEnd(centerPos);
        mover.setStep(step);
        path.translateByFloat(mover.getStep());
        distance = path.toPoint().distanceTo(centerPos);

        if (distance <= 0)
        {
            sprite.setPosition(centerPos);
            sprite.setScale(1);

            sideReady = true;
        }
        else
        {
            sprite.setPosition(path.toPoint());
            sprite.setScale(sideScale += 0.08D);
            isDone = false;
        }
        return isDone;
    }

    /**
     * Reassigns currentBoss, prevBoss and nextBoss, so onDraw's later currentBoss.setScale(1) acts
     * on the newly centred boss.
     */
    private void cycleBosses()
    {
        // 更新当前选中的索引
        if (direction == 0) { // 左移
            if (selectedIndex > 0) {
                selectedIndex--;
            } else {
                selectedIndex = 11; // 循环到最后一个
            }
        } else if (direction == 1) { // 右移
            if (selectedIndex < 11) {
                selectedIndex++;
            } else {
                selectedIndex = 0; // 循环到第一个
            }
        }

        // 重置缩放
        sideScale = 0.5F;
        centerScale = 1;


        // 设置显示状态
        currentBoss = bosses[selectedIndex];
        if (selectedIndex == 0) {
            prevBoss = bosses[11];
        } else {
            prevBoss = bosses[selectedIndex - 1];
        }
        if (selectedIndex == 11) {
            nextBoss = bosses[0];
        } else {
            nextBoss = bosses[selectedIndex + 1];
        }

        // 重置位置
        leftPath.assignFrom(offLeft);
        prevBoss.setPosition(offLeft);

        centerPath.assignFrom(centerPos);
        currentBoss.setPosition(centerPos);

        rightPath.assignFrom(offRight);
        nextBoss.setPosition(offRight);
    }

    @Override
    public final String getName()
    {
        return "planes";
    }

    @Override
    public final void onKey(int keyCode)
    {
        switch (keyCode)
        {
            // Key code 65 returns to MainScene, as button 3 and handleAction() do.
            case 65:
                start(new MainScene());
                return;
        }
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);

        AnimationLayer layers = backdrop.getDefaultFrame();
        backdrop.getPartAt(0).render(renderer);

        // The current boss is drawn last, so it is painted over the two side bosses.
        prevBoss.render(renderer);
        nextBoss.render(renderer);
        currentBoss.render(renderer);

        // One component per boss, chosen by the zero-based selectedIndex.
        getLayer(9).getComponent(selectedIndex).paint(renderer);

        if (direction == 0)
        {
            boolean leftDone = slideToCenter(prevBoss, offLeft, leftPath);
            boolean centerDone = moveOffCenter(currentBoss, offRight);

            if (leftDone && centerDone) {
                direction = -1; // 重置方向
                currentBoss.setScale(1);
            }
        }
        else if (direction == 1)
        {
            boolean rightDone = slideToCenter(nextBoss, offRight, rightPath);
            boolean centerDone = moveOffCenter(currentBoss, offLeft);

            if (rightDone && centerDone) {
                direction = -1; // 重置方向
                currentBoss.setScale(1);
            }
        }

        // getStageLevel takes a one-based stage number, so index 0 asks for stage 1.
        stageLevel = game.getStageLevel(selectedIndex + 1);

        // Level 2 shows 1 star and level 5 or more shows the cap of 3. Level 1 shows none, and 0
        // or less shows getLayer(10).
        if (stageLevel > 1)
        {
            int starsDisplayed = stageLevel - 1;
            if (stageLevel > 3) {
                starsDisplayed = 3;
            }

            for (int i = 0; i < starsDisplayed; i++) {
                layers.getLayer(i).draw(renderer);
            }
        }
        else if (stageLevel <= 0) {
            getLayer(10).render(renderer);
        }
    }

    @Override
    public final void onSelect(int index)
    {
        switch (index)
        {
            case 0: // 开始战斗
                if(stageLevel > 0){
                    // BossScreen receives the zero-based index, unlike getStageLevel.
                    startWith(new BossScreen(selectedIndex), true);
                }
                return;

            case 1: // 左移
                if (centerReady && sideReady)
                {
                    pending = true;
                    centerReady = false;
                    sideReady = false;
                    direction = 0; // 左移
                }
                return;

            case 2: // 右移
                if (centerReady && sideReady)
                {
                    pending = true;
                    centerReady = false;
                    sideReady = false;
                    direction = 1;  // 右移
                }
                return;

            case 3: // 返回
                start(new MainScene());
                return;
        }
    }

    @Override
    public final void handleAction()
    {
        start(new MainScene());
    }
}
