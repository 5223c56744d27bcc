package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.scene.BuyToolBasic;
import com.sy.scene.BuyToolStarter;
import com.sy.scene.ShopScene;

import javax.microedition.graphics.a_2;
import javax.microedition.graphics.c;

public final class PauseScene extends c implements a_2
{
    public PauseScene() {
        super("pause");
    }

    @Override
    public final void b(int index)
    {
        switch (index)
        {
            case 0:
                a(new ShopScene(), true);
                return;

            case 1:
                p();
                return;

            case 2:
                // The scene switch comes before the save.
                a(new MainScene());
                GameScene.instance.saveProgress();
                return;

            case 3:
                e();
                return;

            case 4:
                a(new BuyToolBasic(), true);
                return;

            case 5:
                a(new BuyToolStarter(), true);
                return;
        }
    }

    /**
     * Same action as button 1.
     */
    @Override
    public final void j()
    {
        p();
    }
}
