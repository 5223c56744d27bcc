package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.android.ResourcePreloader;
import com.sy.animation.ActionFrame;
import com.sy.animation.AnimationNode;
import com.sy.game2.GameActor;
import com.sy.label.RotatedSprite;

import javax.microedition.graphics.a_2;
import javax.microedition.graphics.k;
import javax.microedition.graphics.l;
import javax.microedition.graphics.t;

//剧情对话
public final class BossIntroScene extends t implements a_2
{
    private GameScene game;
    private AnimationNode sideGroupA;
    private AnimationNode sideGroupB;
    private RotatedSprite bossSprite;

    /**
     * Static, so the preload below runs once per process across all intro scenes.
     */
    public static boolean introPlayed = false;

    k font = k.a();

    private String text;
    String[] lines;
    private int textIndex = 0;
    public BossIntroScene()
    {
        super("bossPresentation", 1);

        game = GameScene.instance;
        bossSprite = b("boss"+game.getCurrentStage(), 1);

        d(0);
        bossSprite.setFrame(1);
        sideGroupA = e(7);
        sideGroupB = e(8);
        javax.microedition.a.b table = javax.microedition.a.c.a("excel.z1").e("bossPresentation.xls");
        // Row textIndex of the table supplies the text in column 1.
        textIndex = b(0, table.a);
        text = table.a(textIndex, 1);
        lines = c(text,160);

        if (!introPlayed)
        {
            new ResourcePreloader().preload();
            introPlayed = true;
        }

    }

    @Override
    public final String a()
    {
        return "planes";
    }

    @Override
    public final void a(l renderer)
    {
        super.a(renderer);

        bossSprite.drawRotated(renderer);

        // Stages start at 1 here, so stage 1 uses component 0. A null component is skipped.
        ActionFrame layer = sideGroupA.getComponent(game.getCurrentStage() - 1);

        if (layer != null) {
            layer.render(renderer);
        }

        sideGroupB.render(renderer);
        renderer.a(0xFFFF00);

            // The previous value from font.d() is restored after the lines are drawn at 22.
            int fontSize = font.d();
        font.a(22);
            renderer.a(font);

            for (int i = 0; i < lines.length; i++) {
                    renderer.a(lines[i], 600 + i*40);
            }
            font.a(fontSize);
            renderer.a(font);

    }

    @Override
    public final void b(int index)
    {
        // A new actor is made on every press, but only button 0 adds it to the scene.
        GameActor boss = new GameActor();
        boss.moveTo(-10, -10);

        switch (index)
        {
            case 0: // 开始
                // resetGame runs before the stage's "pass" animation is loaded.
                game.resetGame();
                boss.loadAnimation("pass" + game.getCurrentStage() +".n", null);
                GameScene.addGameObject(boss);
                q();

                b("bg1.mp3");
                return;

            case 1: // 返回
                j();
                return;
        }
    }

    @Override
    public final void j()
    {
        a(new MainScene());
    }
}
