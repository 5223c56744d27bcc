package com.sy.game;

import com.sy.android.GameScene;

import javax.microedition.graphics.Graphics;

public final class Cloud extends Sprite
{
    public static boolean enabled3;
    private int lifetime;
    private int age;
    private int interval2;
    String name2;
    int state2;
    int level;

	public Cloud(int num2, String script, int iInt) {
		this.lifetime = 4;
		this.age = 0;
		this.interval2 = 20;
		this.state2 = 0;
		this.play(script);
		this.onPlay(iInt);
		this.level = iInt;
		this.name2 = script;
		this.state2 = num2;
		this.enlargeCullMargin();
		this.setState(110);
		// Starts at a random point chosen from 0 up to its height.
		this.onFinish(this.randomInt(0, this.getSequenceCount()));
		this.moveTo(240, -190);
		int layer;
		// Retries until the chosen layer is nonzero.
		do {
			layer = this.randomInt(-2, -4);
		} while (layer == 0);
		this.setLayer(layer);

		// lifetime is the per-frame scroll step added in render. Plain clouds get a random step;
		// other scripts use 2.
		if (script.equals("cloud")) {
			this.lifetime = this.randomInt(2, 6);
		} else {
			this.lifetime = 2;
		}
		this.enlargeCullMargin();
	}

    @Override
    public final void render(Graphics g)
    {
        super.render(g);
        // State 1 counts frames. At interval2 (20 the first time), it spawns a state-0 replacement
        // and ends.
        if (state2 == 1)
        {
            ++age;
            if (age == interval2)
            {
                interval2 = randomInt(200, 400);
                GameScene.addGameObject(new Cloud(0, name2, level));
                end();
                age = 0;
            }
            this.setEnabled(false);
        } else
        {
            // Once off screen, it is replaced by a fresh cloud, so the number of clouds stays
            // constant.
            if (!isOnScreen())
            {
                GameScene.addGameObject(new Cloud(0, name2, level));
                end();
            }
           if (GameScene.autoScroll) {
        	   // The compound assignment writes the stepped value into the object getRenderPos()
        	   // returns.
        	   moveTo(getX(), getRenderPos().yCoord += lifetime);
           }
        }
    }

}
