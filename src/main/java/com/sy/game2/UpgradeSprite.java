package com.sy.game2;

import com.sy.android.GameScene;
import com.sy.animation.AnimatedActor;

import java.util.Random;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;

//加强物
public final class UpgradeSprite extends AnimatedActor
{
    int stage       = 0;
    private int upgradeType;

    private o targetPos;

    private PlayerPlane player2;
    private Random random2;
    private o playerPos;

    /**
     * upgradeType also goes to setLevel. The wander target starts at the owner's render position,
     * which is also where the sprite starts.
     */
    public UpgradeSprite(GameActor owner, int type)
    {
        playAnimation("up");
        setLevel(type);
        upgradeType = type;

        targetPos = owner.getRenderPos();
        setPosition(targetPos);

        player2 = GameScene.player;
        random2 = new Random();
    }

    @Override
    public final void render(l renderer)
    {
        super.render(renderer);

        double distance = getRenderPos().a(player2.getRenderPos());

        playerPos = getRenderPos();

        // Once playerPos.a(targetPos) drops under 10, a new random target is drawn with x in
        // 0..479 and y in 0..853, since nextInt excludes its bound.
        if ((playerPos.a(targetPos) < 10D))
        {
            targetPos = new o(random2.nextInt(480), random2.nextInt(854));
        }

        javax.microedition.e.a mover = new javax.microedition.e.a();
        mover.a(playerPos);

        // It homes with 20F only while distance is under 300 and both GameScene flags are set.
        // Otherwise it drifts toward targetPos with 3F.
        if ((distance < 300D) && GameScene.autoScroll && GameScene.soundEnabled)
        {
            mover.b(player2.getRenderPos());
            mover.a(20F);

            if (playerPos.a(player2.getRenderPos()) < 60D)
            {
                end();
                playSound("upgrade.ogg");

                // Type 0 raises the stage, 1 adds health, 2 adds a bomb and 3 adds a life. Any
                // other type plays the sound but grants nothing.
                switch (upgradeType)
                {
                    case 2:
                        player2.bombs++;
                        break;

                    case 1:
                        player2.health++;
                        break;

                    case 3:
                        player2.lives++;
                        break;

                    case 0:
                        player2.raiseStage();
                        break;
                }
            }
        }
        else
        {
            mover.b(targetPos);
            mover.a(3F);
        }

        render(mover.b());
    }

    @Override
    public final int getKind()
    {
        return 2;
    }
}
