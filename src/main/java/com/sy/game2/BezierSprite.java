package com.sy.game2;

import com.sy.android.GameScene;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;
import javax.microedition.script.expr.e;

/**
 * Follows a quadratic curve from startPoint through controlPoint to endPoint, with progress as the
 * curve parameter.
 */
public final class BezierSprite extends GameActor
{
    int curX;
    int curY;

    private float progress;
    private float speed5;
    private o startPoint;
    private o controlPoint;
    private o endPoint;

    private javax.microedition.e.b motion;

    public BezierSprite(e expr)
    {
        motion = new javax.microedition.e.b();
        // Progress starts at 0.03 rather than 0, so the first computed point is already slightly
        // past startPoint.
        progress = 0.03F;

        String name;
        String animName;

        // When g(0) is 1, the single name also serves as the animation name. Otherwise e(0) gives
        // the name at [0] and the animation at [1].
        if (expr.g(0) == 1)
        {
            name       = expr.d(0);
            animName = name;
        }
        else
        {
            String as[] = expr.e(0);
            name       = as[0];
            animName = as[1];
        }

        setName(name);
        moveTo(-20, -20);
        startPoint   = expr.a(2);
        controlPoint = expr.a(3);
        endPoint     = expr.a(4);
        speed5       = expr.h(5);
        rank         = expr.h(6);

        motion.a(speed5);

        loadAnimation(animName + ".n", expr);

        // A positive "gate" value changes the activity's current stage. Zero or less leaves it
        // unchanged.
        if (getBounds().a("gate") > 0) {
            activity.setCurrentStage(getBounds().a("gate"));
        }

        int type     = expr.h(7);

        // A positive value at index 1 sets scale directly. Zero or negative falls back to
        // computeDamage of the type read from index 7.
        if (expr.h(1) > 0) {
            scale = expr.h(1);
        } else {
            scale = computeDamage(type);
        }

        ownerIndex = expr.h(8);

        GameScene.addGameObject(this);
    }

    @Override
    public final void render(l renderer)
    {
        super.render(renderer);

        if (!isActive()) {
            removeSelf();
        }

        // Progress is never clamped, so past 1.0 the formula keeps extrapolating beyond endPoint.
        // With speed5 = 20 it gains 0.02 per render and reaches 1.0 after about 49 renders.
        progress += speed5 / 1000F;

        // While autoScroll is off, curX and curY keep their last values. The sprite holds still,
        // but progress keeps advancing.
        if (GameScene.autoScroll)
        {
            // quadratic Bezier curve through start, control and end point
            double curvePower = Math.pow(1.0F - progress, 2D);
            double linearPower = Math.pow(progress, 2D);

            // The three weights (1-t)², 2t(1-t) and t² always sum to 1. At t = 0.5 they are 0.25,
            // 0.5 and 0.25.
            curX = (int)(curvePower * startPoint.a
                                + 2F * progress * (1.0F - progress) * controlPoint.a
                                + linearPower * endPoint.a);
            curY = (int)(curvePower * startPoint.b
                                + 2F * progress * (1.0F - progress) * controlPoint.b
                                + linearPower * endPoint.b);
        }

        moveTo(curX, curY);
    }
}
