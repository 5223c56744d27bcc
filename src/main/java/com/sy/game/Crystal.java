package com.sy.game;

import com.sy.android.GameScene;

import java.util.Random;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;

public final class Crystal extends Sprite
{
    public static float totalScore;
    private int ticks;
    private int delay2;
    private int frames;
    private int kind;
    private o target;
    private javax.microedition.e.a velocity;

	public Crystal(int kind) {
		velocity = new javax.microedition.e.a();
		delay2 = 20;
		ticks = 0;
		frames = 0;
		this.play("crystal");
		this.kind =kind;
		if (kind == 1) {
			delay2 = 30;
		}
		this.setLayer(4);
		this.scale = 10000.0f;
		this.setState(101);

		Random random = new Random();
		// Wander target is random within 0..479 by 0..853.
		int x = random.nextInt(480);
		int y = random.nextInt(854);

		target = new o(x, y);
	}

    @Override
    public final void render(l g)
    {
        super.render(g);
        o p = getRenderPos();
        o x = world.getRenderPos();
        double distance = p.a(x);
        velocity.a(p);
        ticks++;
        frames++;

        // Homes toward world only after delay2 frames (20, or 30 for kind 1), and only while
        // autoScroll and soundEnabled are both set.
        if (ticks > delay2 && GameScene.autoScroll && GameScene.soundEnabled)
        {
            velocity.b(x);
            velocity.a(40F);
            // Within 60 units it ends. The sound plays only when frames is a multiple of 5.
            if (distance < 60D)
            {
            	super.end();
            	if(frames%5==0){
            		playSound("crystal.ogg");
            		frames =0;
            	}
                if (!activity.hasShield || activity.tutorialDone)
                {
                    // Each pickup adds 1 + dirty[0] * 20 / 100, e.g. dirty[0] = 5 adds 2.0.
                    // Nothing is added while hasShield is set and tutorialDone is not.
                    totalScore = (float)((double)totalScore + (1.0D + ((double)activity.planeData.dirty[0] * 20D) / 100D));
                }
            }
        } else
        {
        	//随机移动
            if (p.a(target) < 10.0D) {
            	Random random = new Random();
        		int xx  = random.nextInt(480);
        		int yy = random.nextInt(854);
        		target = new o(xx, yy);
			}
        	
        	velocity.b(target);
            if (kind == 0) {
            	velocity.a(randomInt(5, 10));
			} else {
				velocity.a(randomInt(3, 10));
			}
        }
        
        // placeAt moves the crystal only when given exactly two coordinates.
        this.placeAt(velocity.b().a());
    }

    @Override
    public final void end()
    {
        super.end();
    }

}
