/*
 * Pause menu on the "pause" screen. Button 1 and handleAction both close it with finish, and
 * button 2 opens a new MainScene and then saves progress. Button 3 toggles music, and buttons 0, 4
 * and 5 open the shop and two purchase screens through startWith.
 */
package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.scene.BuyToolBasic;
import com.sy.scene.BuyToolStarter;
import com.sy.scene.ShopScene;

import javax.microedition.graphics.ActionHandler;
import javax.microedition.graphics.MainScreen;

public final class PauseScene extends MainScreen implements ActionHandler
{
    public PauseScene() {
        super("pause");
    }

    @Override
    public final void onSelect(int index)
    {
        switch (index)
        {
            case 0:
                startWith(new ShopScene(), true);
                return;

            case 1:
                finish();
                return;

            case 2:
                start(new MainScene());
                GameScene.instance.saveProgress();
                return;

            case 3:
                toggleMusic();
                return;

            case 4:
                startWith(new BuyToolBasic(), true);
                return;

            case 5:
                startWith(new BuyToolStarter(), true);
                return;
        }
    }

    @Override
    public final void handleAction()
    {
        finish();
    }
}
