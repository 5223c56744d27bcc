package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.game.Crystal;
import com.sy.game2.GameActor;

import javax.microedition.graphics.Form;
import javax.microedition.graphics.Graphics;

// 过关结算
public final class ResultScreen extends Form
{
    private GameScene game;
    private int earned;

    public ResultScreen()
    {
        super("hint", 1);
        game = GameScene.instance;
        // The run's gold is banked once here and zeroed, so resetGame has nothing left to drop.
        earned = (int) Crystal.runCoins;
        game.addCoins(Crystal.runCoins);
        Crystal.runCoins = 0.0F;
        // The cleared stage is marked open, which also opens its boss in boss select, and the
        // story goes on to the next stage where there is one.
        int stage = game.getCurrentStage();
        game.unlockStage(stage);
        if (GameActor.memory.exists("pass" + (stage + 1) + ".n")) {
            game.setCurrentStage(stage + 1);
            game.achievements.unlockOnCondition8(stage + 1);
        }
        game.saveProgress();
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);
        renderer.clear();

        renderer.drawStringAt("过关", screenWidth / 2, (screenHeight / 2 - 37), 17);
        renderer.drawStringAt("金币 +" + earned, screenWidth / 2, (screenHeight / 2 - 7), 17);
    }

    @Override
    public final void onSelect(int index)
    {
        switch (index)
        {
            case 0: // 返回主菜单
                start(new MainScene());
                return;
        }
    }
}
