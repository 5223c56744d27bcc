package com.sy.scene2;

import com.sy.android.GameScene;

import javax.microedition.graphics.Form;
import javax.microedition.graphics.Graphics;

// 每日登录奖励
public final class LoginAwardScreen extends Form
{
    /**
     * Awards claimed so far; saved after the upgrade levels and read back at start.
     */
    public static int loginDay = 0;

    private GameScene game;
    private int award;

    public LoginAwardScreen()
    {
        super("hint", 1);
        game = GameScene.instance;
        // 100 gold on the first day, 100 more each day, starting over after the seventh.
        award = (loginDay % 7 + 1) * 100;
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);
        renderer.clear();

        renderer.drawStringAt("第" + (loginDay + 1) + "天登录奖励", screenWidth / 2, (screenHeight / 2 - 37), 17);
        renderer.drawStringAt("金币 +" + award, screenWidth / 2, (screenHeight / 2 - 7), 17);
    }

    @Override
    public final void onSelect(int index)
    {
        switch (index)
        {
            case 0: // 领取
                game.addCoins(award);
                loginDay++;
                game.saveProgress();
                // HintScene closes itself and this screen.
                startWith(new HintScene("领取成功"), true);
                return;
        }
    }
}
