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

    private PlayerPlane player2;
    private Random random2;
    private IntPoint playerPos;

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

        player2 = GameScene.player;
        random2 = new Random();
    }

    @Override
    public final void render(Graphics renderer)
    {
        super.render(renderer);

        double distance = getRenderPos().distanceTo(player2.getRenderPos());

        playerPos = getRenderPos();

        // Once playerPos.distanceTo(targetPos) drops under 10, a new random target is drawn with
        // x in 0..479 and y in 0..853, since nextInt excludes its bound.
        if ((playerPos.distanceTo(targetPos) < 10D))
        {
            targetPos = new IntPoint(random2.nextInt(480), random2.nextInt(854));
        }

        StepVector mover = new StepVector();
        mover.setStart(playerPos);

        // It homes with 20F only while distance is under 300 and both GameScene flags are set.
        // Otherwise it drifts toward targetPos with 3F.
        if ((distance < 300D) && GameScene.autoScroll && GameScene.pickupsEnabled)
        {
            mover.setEnd(player2.getRenderPos());
            mover.setStep(20F);

            if (playerPos.distanceTo(player2.getRenderPos()) < 60D)
            {
                end();
                log("upgrade.ogg");

                // Type 0 raises the stage, 1 adds a shield (HP), 2 adds a skill and 3 adds a life.
                // Any other type plays the sound but grants nothing.
                switch (upgradeType)
                {
                    case 2:
                        player2.skillCount++;
                        break;

                    case 1:
                        player2.HP++;
                        break;

                    case 3:
                        player2.lives++;
                        break;

                    case 0:
                        player2.raisePower();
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
