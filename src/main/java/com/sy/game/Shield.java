package com.sy.game;

import com.sy.d.animation.AnimatedSprite;

import javax.microedition.graphics.Graphics;

public final class Shield extends AnimatedSprite
{

    int elapsed;
    int delay;

    public Shield(int delay)
    {
        elapsed = 0;
        this.delay = 0;
        play("shield_1");
        this.delay = delay;
        setState(104);
    }

    @Override
    public final void render(Graphics g)
    {
        elapsed++;
        // Not drawn for the first delay frames. Ends once isLoaded is true.
        if(elapsed > delay) {
            super.render(g);
        }
        if(isLoaded()){
            end();
        }
    }
}
