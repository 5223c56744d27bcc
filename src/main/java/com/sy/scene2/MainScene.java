package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.android.ResourcePreloader;
import com.sy.animation.AnimationNode;
import com.sy.chengjiu.ChengjiuActivity;
import com.sy.element.NumberElement;
import com.sy.label.Label;
import com.sy.label.RotatedSprite;

import javax.microedition.graphics.c;
import javax.microedition.graphics.l;
import javax.microedition.graphics.o;
import javax.microedition.midlet.MIDlet;

//主菜单
public final class MainScene extends c
{
    GameScene game;

    Label startBall;
    Label plane;
    RotatedSprite buttons;
    AnimationNode buttonRow;
    NumberElement badge;

   /**
    * Static and null-checked, so preload() runs only for the first MainScene constructed.
    */
   private static ResourcePreloader helper;
    public MainScene()
    {
        super("main");
        b("bg.mp3");
        b();

        game   = GameScene.instance;
        startBall = a("startBall");
        plane = a("plane");
        buttons    = b("mainButtonUi", 0);
        buttonRow    = buttons.getNode(10);
        badge    = buttonRow.getFrameComponent(1);

        if (helper == null)
        {
            helper = new ResourcePreloader();
            helper.preload();
        }

        // Button frame 1 is used whenever c() is false.
        if (!c()) {
            buttons.setFrame(1);
        }

    }

    @Override
    public final void a(int index, o coord)
    {
        switch (index)
        {
            default:
                // Indices other than 0–2 are resolved again through findButton and reuse the index
                // variable for the button's own numbering.
                index = buttons.findButton(coord);

                switch (index)
                {
                    case 2:
                        d();
                        return;

                    case 0:
                        // The frame is chosen from c() as it is before e() runs.
                        if(c()){
                            buttons.setFrame(1);
                        }else {
                            buttons.setFrame(0);
                        }
                        e();
                        return;

                    case 1: // 成就
                        MIDlet.b();

                        MIDlet.a(ChengjiuActivity.class);
                        return;
                }

                return;

            case 0:
                // Entering the intro always clears tutorialDone, while the select path below sets
                // it.
                game.tutorialDone = false;
                a(new BossIntroScene());
                return;

            case 1:
                // Both this branch and case 2 require bossLevel above 1.
                if (game.bossLevel > 1)
                {
                    game.planeData.showSkill(1);
                    a(game.planeData);
                }

                return;

            case 2:
                game.tutorialDone = true;

                if (game.bossLevel > 1)
                {
                    a(new BossSelectScene());
                }

                return;
        }
    }

    @Override
    public final void a(l renderer)
    {
        super.a(renderer);

        startBall.render(renderer);
        plane.render(renderer);
        e(1).render(renderer);
        buttons.drawRotated(renderer);

        // The badge parts are drawn only while at least one achievement is counted.
        if (game.achievements.count() > 0)
        {
            buttonRow.getComponent(0).render(renderer);
            buttonRow.getComponent(1).render(renderer);
            badge.setValue(game.achievements.count());
        }

        // Drawn exactly when bossLevel blocks the two gated entries above.
        if (game.bossLevel < 2) {
            e(2).render(renderer);
        }
    }
}
