/*
 * Story screen shown before a stage. It builds the "bossPresentation" form with the current
 * stage's boss sprite, picks a random row from bossPresentation.xls and wraps column 1 of that row
 * into lines for drawing. Selection 0 resets the game, registers an actor loaded from "pass" plus
 * the stage number, closes the form and starts bg1.mp3. Selection 1 and handleAction both go to a
 * new MainScene.
 */
package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.android.ResourcePreloader;
import com.sy.animation.ActionFrame;
import com.sy.animation.AnimationNode;
import com.sy.game2.GameActor;
import com.sy.label.RotatedSprite;

import javax.microedition.graphics.ActionHandler;
import javax.microedition.graphics.Form;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.TextFont;
import javax.microedition.resource.ResourceLoader;
import javax.microedition.resource.Table;

//剧情对话
public final class BossIntroScene extends Form implements ActionHandler
{
    private GameScene game;
    private AnimationNode sideGroupA;
    private AnimationNode sideGroupB;
    private RotatedSprite bossSprite;

    /**
     * Static, so the preloader thread starts only for the first BossIntroScene in the process,
     * however many are built.
     */
    public static boolean preloadStarted = false;

    TextFont font = TextFont.getInstance();

    private String text;
    String[] lines;
    private int textIndex = 0;
    public BossIntroScene()
    {
        super("bossPresentation", 1);

        game = GameScene.instance;
        bossSprite = createSprite("boss"+game.getCurrentStage(), 1);

        showAction(0);
        bossSprite.onPlay(1);
        sideGroupA = getLayer(7);
        sideGroupB = getLayer(8);
        Table table = ResourceLoader.load("excel.z1").loadTable("bossPresentation.xls");
        textIndex = randomInt(0, table.rowCount);
        text = table.getText(textIndex, 1);
        lines = wrapText(text,160);

        if (!preloadStarted)
        {
            new ResourcePreloader().startThread();
            preloadStarted = true;
        }

    }

    @Override
    public final String getName()
    {
        return "planes";
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);

        bossSprite.drawRotated(renderer);

        // Stage 1 maps to component 0; a null component is skipped.
        ActionFrame layer = sideGroupA.getComponent(game.getCurrentStage() - 1);

        if (layer != null) {
            layer.paint(renderer);
        }

        sideGroupB.render(renderer);
        renderer.fill(0xFFFF00);

            // The previous value from font.getSize() is restored after the lines are drawn at 22.
            int fontSize = font.getSize();
        font.setSize(22);
            renderer.setFont(font);

            for (int i = 0; i < lines.length; i++) {
                    // The position argument grows by 40 per line: 600, 640, 680.
                    renderer.drawString(lines[i], 600 + i*40);
            }
            font.setSize(fontSize);
            renderer.setFont(font);

    }

    @Override
    public final void onSelect(int index)
    {
        // Built for every selection but registered only in case 0.
        GameActor stageActor = new GameActor();
        stageActor.moveTo(-10, -10);

        switch (index)
        {
            case 0: // 开始
                game.resetGame();
                // The stage number is read after resetGame has run.
                stageActor.load("pass" + game.getCurrentStage() +".n", null);
                GameScene.addGameObject(stageActor);
                cancel();

                loadMusic("bg1.mp3");
                return;

            case 1: // 返回
                handleAction();
                return;
        }
    }

    @Override
    public final void handleAction()
    {
        start(new MainScene());
    }
}
