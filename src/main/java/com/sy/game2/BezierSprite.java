package com.sy.game2;

import com.sy.android.GameScene;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.vector.PolarVector;

/**
 * Follows a quadratic curve from startPoint through controlPoint to endPoint, with progress as the
 * curve parameter.
 */
public final class BezierSprite extends GameActor
{
    int curX;
    int curY;

    private float progress;
    private float curveSpeed;
    private IntPoint startPoint;
    private IntPoint controlPoint;
    private IntPoint endPoint;

    private PolarVector motion;

    public BezierSprite(Interpreter expr)
    {
        motion = new PolarVector();
        // Progress starts at 0.03 rather than 0, so the first computed point is already slightly
        // past startPoint.
        progress = 0.03F;

        String name;
        String animName;

        // When getPartCount(0) is 1, the single name also serves as the animation name. Otherwise
        // getTextArgs(0) gives
        // the name at [0] and the animation at [1].
        if (expr.getPartCount(0) == 1)
        {
            name       = expr.getText(0);
            animName = name;
        }
        else
        {
            String names[] = expr.getTextArgs(0);
            name       = names[0];
            animName = names[1];
        }

        play(name);
        moveTo(-20, -20);
        startPoint   = expr.getPointArg(2);
        controlPoint = expr.getPointArg(3);
        endPoint     = expr.getPointArg(4);
        curveSpeed   = expr.evaluateInt(5);
        level        = expr.evaluateInt(6);

        motion.setLength(curveSpeed);

        load(animName + ".n", expr);

        // A positive "gate" value changes the game's current stage. Zero or less leaves it
        // unchanged.
        if (getPlayer().getVariableValue("gate") > 0) {
            game.setCurrentStage(getPlayer().getVariableValue("gate"));
        }

        int type     = expr.evaluateInt(7);

        // A positive value at index 1 sets life directly. Zero or negative falls back to
        // computeLife of the type read from index 7.
        if (expr.evaluateInt(1) > 0) {
            life = expr.evaluateInt(1);
        } else {
            life = computeLife(type);
        }

        dropOverride = expr.evaluateInt(8);

        GameScene.addGameObject(this);
    }

    @Override
    public final void render(Graphics renderer)
    {
        super.render(renderer);

        if (!isEnabled()) {
            end();
        }

        // Progress is never clamped, so past 1.0 the formula keeps extrapolating beyond endPoint.
        // With curveSpeed = 20 it gains 0.02 per render and reaches 1.0 after about 49 renders.
        progress += curveSpeed / 1000F;

        // While autoScroll is off, curX and curY keep their last values. The sprite holds still,
        // but progress keeps advancing.
        if (GameScene.autoScroll)
        {
            // quadratic Bezier curve through start, control and end point
            double startWeight = Math.pow(1.0F - progress, 2D);
            double endWeight = Math.pow(progress, 2D);

            // The three weights (1-t)², 2t(1-t) and t² always sum to 1. At t = 0.5 they are 0.25,
            // 0.5 and 0.25.
            curX = (int)(startWeight * startPoint.xCoord
                                + 2F * progress * (1.0F - progress) * controlPoint.xCoord
                                + endWeight * endPoint.xCoord);
            curY = (int)(startWeight * startPoint.yCoord
                                + 2F * progress * (1.0F - progress) * controlPoint.yCoord
                                + endWeight * endPoint.yCoord);
        }

        moveTo(curX, curY);
    }
}
