package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.game2.GameActor;

import javax.microedition.graphics.Form;

// Boss难度选择
public final class BossScreen extends Form
{
    private GameScene game;
    /**
     * The boss select index; the stage is selectedIndex + 1, as in BossSelectScene.
     */
    private int selectedIndex;

    public BossScreen(int selectedIndex)
    {
        super("selectBoss", 1);
        game = GameScene.instance;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onSelect(int index)
    {
        switch (index)
        {
            case 0: // 难度 0..2
            case 1:
            case 2:
                int stage = selectedIndex + 1;
                // Started as BossIntroScene's start button does; bossMode stays set.
                GameActor stageActor = new GameActor();
                stageActor.moveTo(-10, -10);
                game.resetGame();
                // Set after resetGame; read by unlockBosses and the boss reward when the fight
                // ends (event 31).
                GameScene.scriptRunner.findVariable("selectBoss").setValue(index);
                GameScene.scriptRunner.findVariable("bossGate").setValue(stage);
                stageActor.load("pass" + stage + ".n", null);
                GameScene.addGameObject(stageActor);
                cancel();

                loadMusic("bg1.mp3");
                return;

            case 3: // 返回
                finish();
                return;
        }
    }
}
