package com.sy.game;

import com.sy.android.GameScene;
import com.sy.d.animation.AnimatedSprite;
import com.sy.scene.BuyToolBasic;

import javax.microedition.graphics.Graphics;

public final class Warning extends AnimatedSprite
{

    private boolean pending;
    GameScene game;

    public Warning()
    {
        pending = true;
        game = GameScene.instance;
        playSound("warning.ogg", 3);
        // waitBoss stays 1 while the warning plays; render sets it back to 0.
        GameScene.waitBoss.setValue(1);
        play("warning");
        setState(103);
        setLayer(5);
    }

    @Override
    public final void render(Graphics g)
    {
        super.render(g);
        if(isLoaded()){
            end();
            GameScene.waitBoss.setValue(0);
            // pending limits this to one opening. The buy screen opens when HP is under 5, the
            // stage is above 2 and no lives remain.
            if(GameScene.player.HP < 5 && game.getCurrentStage() > 2 && GameScene.player.lives <= 0 && pending)
            {
                pending = false;
                GameScene.startWith(new BuyToolBasic(),true);
            }
        }
    }
}
