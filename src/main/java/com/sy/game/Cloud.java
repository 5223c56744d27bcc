/*
 * Scrolling background sprite that picks a random layer and scroll step. While autoScroll is set
 * it moves down by that step each frame. When it leaves the screen it adds a fresh mode-0 cloud of
 * the same sprite and variant and ends itself, so one cloud is replaced by one. A mode-1 cloud
 * stays disabled and spawns its mode-0 replacement after a frame delay instead.
 */
package com.sy.game;

import com.sy.android.GameScene;

import javax.microedition.graphics.Graphics;

public final class Cloud extends Sprite
{
    public static boolean enabled3;
    private int scrollStep;
    private int age;
    private int respawnDelay;
    String spriteName;
    int mode;
    int variant;

	public Cloud(int mode, String sprite, int variant) {
		this.scrollStep = 4;
		this.age = 0;
		this.respawnDelay = 20;
		this.mode = 0;
		this.play(sprite);
		this.onPlay(variant);
		this.variant = variant;
		this.spriteName = sprite;
		this.mode = mode;
		this.enlargeCullMargin();
		this.setState(110);
		this.onFinish(this.randomInt(0, this.getSequenceCount()));
		this.moveTo(240, -190);
		int layer;
		// The layer is drawn again until it is nonzero.
		do {
			layer = this.randomInt(-2, -4);
		} while (layer == 0);
		this.setLayer(layer);

		// scrollStep is the per-frame scroll step added in render. Plain clouds get a random step;
		// other sprites use 2.
		if (sprite.equals("cloud")) {
			this.scrollStep = this.randomInt(2, 6);
		} else {
			this.scrollStep = 2;
		}
		this.enlargeCullMargin();
	}

    @Override
    public final void render(Graphics g)
    {
        super.render(g);
        // Mode 1 counts frames. At respawnDelay (20 the first time), it spawns a mode-0 replacement
        // and ends.
        if (mode == 1)
        {
            ++age;
            if (age == respawnDelay)
            {
                respawnDelay = randomInt(200, 400);
                GameScene.addGameObject(new Cloud(0, spriteName, variant));
                end();
                age = 0;
            }
            this.setEnabled(false);
        } else
        {
            if (!isOnScreen())
            {
                GameScene.addGameObject(new Cloud(0, spriteName, variant));
                end();
            }
           if (GameScene.autoScroll) {
        	   // The new y is written into the render position object itself and then passed to
        	   // moveTo. For example, y 100 with step 4 moves the cloud to 104.
        	   moveTo(getX(), getRenderPos().yCoord += scrollStep);
           }
        }
    }

}
