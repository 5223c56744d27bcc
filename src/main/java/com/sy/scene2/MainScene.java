package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.android.ResourcePreloader;
import com.sy.animation.AnimationNode;
import com.sy.chengjiu.ChengjiuActivity;
import com.sy.element.NumberElement;
import com.sy.label.Label;
import com.sy.label.RotatedSprite;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.MainScreen;
import javax.microedition.midlet.MIDlet;

//主菜单
public final class MainScene extends MainScreen
{
    GameScene game;

    Label startBall;
    Label plane;
    RotatedSprite buttons;
    AnimationNode buttonRow;
    NumberElement badge;

   /**
    * Static and null-checked, so startThread() runs only for the first MainScene constructed.
    */
   private static ResourcePreloader preloader;
    public MainScene()
    {
        super("main");
        loadMusic("bg.mp3");
        bindMedia();

        game   = GameScene.instance;
        startBall = openResource("startBall");
        plane = openResource("plane");
        buttons    = createSprite("mainButtonUi", 0);
        buttonRow    = buttons.getPartAt(10);
        badge    = buttonRow.getNumberComponent(1);

        if (preloader == null)
        {
            preloader = new ResourcePreloader();
            preloader.startThread();
        }

        // Button frame 1 is used whenever isMusicOn() is false.
        if (!isMusicOn()) {
            buttons.onPlay(1);
        }

    }

    @Override
    public final void onAction(int index, IntPoint coord)
    {
        switch (index)
        {
            default:
                // Indices other than 0–2 are resolved again through hitTest and reuse the index
                // variable for the button's own numbering.
                index = buttons.hitTest(coord);

                switch (index)
                {
                    case 2:
                        openAbout();
                        return;

                    case 0:
                        // The frame is chosen from isMusicOn() as it is before toggleMusic() runs.
                        if(isMusicOn()){
                            buttons.onPlay(1);
                        }else {
                            buttons.onPlay(0);
                        }
                        toggleMusic();
                        return;

                    case 1: // 成就
                        MIDlet.openActivity(ChengjiuActivity.class);
                        return;
                }

                return;

            case 0:
                // Entering the intro always clears bossMode, while the select path below sets
                // it.
                game.bossMode = false;
                start(new BossIntroScene());
                return;

            case 1:
                // Both this branch and case 2 require tutorialStep above 1.
                if (game.tutorialStep > 1)
                {
                    game.upgrades.showSkill(1);
                    start(game.upgrades);
                }

                return;

            case 2:
                game.bossMode = true;

                if (game.tutorialStep > 1)
                {
                    start(new BossSelectScene());
                }

                return;
        }
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);

        startBall.render(renderer);
        plane.render(renderer);
        getLayer(1).render(renderer);
        buttons.drawRotated(renderer);

        // The badge parts are drawn only while at least one achievement is counted.
        if (game.achievements.countUnlocked() > 0)
        {
            buttonRow.getComponent(0).paint(renderer);
            buttonRow.getComponent(1).paint(renderer);
            badge.setValue(game.achievements.countUnlocked());
        }

        // Drawn exactly when tutorialStep blocks the two gated entries above.
        if (game.tutorialStep < 2) {
            getLayer(2).render(renderer);
        }
    }
}
