/*
 * Pickup that wanders between random screen points and, after a delay, homes on the player and is
 * collected within 60 pixels. Each render sets the velocity start to the current position, picks
 * an end (the player or the wander target) and a step, then moves by one step. runCoins is static,
 * so all crystals add to one shared total.
 */
package com.sy.game;

import com.sy.android.GameScene;

import java.util.Random;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.vector.StepVector;

public final class Crystal extends Sprite
{
    public static float runCoins;
    private int ticks;
    private int homingDelay;
    private int frames;
    private int kind;
    private IntPoint target;
    private StepVector velocity;

	public Crystal(int kind) {
		velocity = new StepVector();
		homingDelay = 20;
		ticks = 0;
		frames = 0;
		this.play("crystal");
		this.kind =kind;
		if (kind == 1) {
			homingDelay = 30;
		}
		this.setLayer(4);
		this.life = 10000.0f;
		this.setState(101);

		Random random = new Random();
		int x = random.nextInt(480);
		int y = random.nextInt(854);

		// The first wander target lies in 0..479 across and 0..853 down.
		target = new IntPoint(x, y);
	}

    @Override
    public final void render(Graphics g)
    {
        super.render(g);
        IntPoint p = getRenderPos();
        IntPoint playerPos = player.getRenderPos();
        double distance = p.distanceTo(playerPos);
        velocity.setStart(p);
        // ticks drives the homing delay. frames only paces the pickup sound and is reset to 0 when
        // the sound plays.
        ticks++;
        frames++;

        // Homes toward player only after homingDelay frames (20, or 30 for kind 1), and only while
        // autoScroll and pickupsEnabled are both set.
        if (ticks > homingDelay && GameScene.autoScroll && GameScene.pickupsEnabled)
        {
            velocity.setEnd(playerPos);
            velocity.setStep(40F);
            if (distance < 60D)
            {
            	// Within 60 pixels the crystal ends. The sound plays only when frames is divisible
            	// by 5, so a pickup on any other frame is silent.
            	super.end();
            	if(frames%5==0){
            		playSound("crystal.ogg");
            		frames =0;
            	}
                if (!game.hasShield || game.bossMode)
                {
                    // Each pickup adds 1 + levels[0] * 20 / 100, e.g. levels[0] = 5 adds 2.0.
                    // Nothing is added while hasShield is set and bossMode is not.
                    runCoins = (float)(runCoins + (1.0D + (game.upgrades.levels[0] * 20D) / 100D));
                }
            }
        } else
        {
        	//随机移动
            if (p.distanceTo(target) < 10.0D) {
            	// A fresh target is drawn once the crystal is within 10 pixels of the old one.
            	Random random = new Random();
        		int x = random.nextInt(480);
        		int y = random.nextInt(854);
        		target = new IntPoint(x, y);
			}
        	
        	velocity.setEnd(target);
            // The step is drawn again every frame, so wander speed varies from frame to frame.
            // Kind 0 has a higher lower bound than other kinds.
            if (kind == 0) {
            	velocity.setStep(randomInt(5, 10));
			} else {
				velocity.setStep(randomInt(3, 10));
			}
        }
        
        // Moves the crystal by one step of velocity.
        this.moveBy(velocity.getStep().toIntDimension());
    }

    @Override
    public final void end()
    {
        super.end();
    }

}
