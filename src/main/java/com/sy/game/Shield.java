package com.sy.game;

import com.sy.d.animation.AnimatedSprite;

import javax.microedition.graphics.Graphics;

public final class Shield extends AnimatedSprite
{

    int elapsed;
    int duration;

    public Shield(int time)
    {
        elapsed = 0;
        duration = 0;
        play("shield_1");
        duration = time;
        setState(104);
    }

    @Override
    public final void render(Graphics g)
    {
        elapsed++;
        // Not drawn for the first duration frames. Ends once isLoaded is true.
        if(elapsed > duration) {
            super.render(g);
        }
        if(isLoaded()){
            end();
        }
    }
}
