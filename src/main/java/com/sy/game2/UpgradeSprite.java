package com.sy.game2;

import com.sy.android.GameScene;
import com.sy.animation.AnimatedActor;

import java.util.Random;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.vector.StepVector;

//加强物
public final class UpgradeSprite extends AnimatedActor
{
    int stage       = 0;
    private int upgradeType;

    private IntPoint targetPos;

    private PlayerPlane player;
    private Random random;
    private IntPoint pos;

    /**
     * upgradeType also goes to onPlay. The wander target starts at the owner's render position,
     * which is also where the sprite starts.
     */
    public UpgradeSprite(GameActor owner, int type)
    {
        play("up");
        onPlay(type);
        upgradeType = type;

        targetPos = owner.getRenderPos();
        setPosition(targetPos);

        player = GameScene.player;
        random = new Random();
    }

    @Override
    public final void render(Graphics renderer)
    {
        super.render(renderer);

        double distance = getRenderPos().distanceTo(player.getRenderPos());

        pos = getRenderPos();

        // Once pos.distanceTo(targetPos) drops under 10, a new random target is drawn with
        // x in 0..479 and y in 0..853, since nextInt excludes its bound.
        if ((pos.distanceTo(targetPos) < 10D))
        {
            targetPos = new IntPoint(random.nextInt(480), random.nextInt(854));
        }

        StepVector mover = new StepVector();
        mover.setStart(pos);

        // It homes with 20F only while distance is under 300 and both GameScene flags are set.
        // Otherwise it drifts toward targetPos with 3F.
        if ((distance < 300D) && GameScene.autoScroll && GameScene.pickupsEnabled)
        {
            mover.setEnd(player.getRenderPos());
            mover.setStep(20F);

            if (pos.distanceTo(player.getRenderPos()) < 60D)
            {
                end();
                playSound("upgrade.ogg");

                // Type 0 raises the power, 1 adds a shield (HP), 2 adds a skill and 3 adds a life.
                // Any other type plays the sound but grants nothing.
                switch (upgradeType)
                {
                    case 2:
                        player.skillCount++;
                        break;

                    case 1:
                        player.HP++;
                        break;

                    case 3:
                        player.lives++;
                        break;

                    case 0:
                        player.raisePower();
                        break;
                }
            }
        }
        else
        {
            mover.setEnd(targetPos);
            mover.setStep(3F);
        }

        moveByOffset(mover.getStep());
    }

    @Override
    public final int getState()
    {
        return 2;
    }
}
