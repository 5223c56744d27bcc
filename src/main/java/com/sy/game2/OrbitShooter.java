/*
 * Moves a GameActor around a circle. restore reads the orbit settings from an ArgReader and resets
 * the timer. Each call to rotate steps the angle and places the owner on the circle around
 * orbitPos. build instead creates and registers a new actor from an Interpreter, with two queued
 * waypoints and its orbit arguments. While active is true, rotate counts calls; when the count
 * reaches stepAngle times duration, it queues a waypoint from owner.spawnScript, clears active and
 * sets motionMode 2.
 */
package com.sy.game2;

import com.sy.android.GameScene;
import com.sy.game.Waypoint;

import javax.microedition.graphics.IntPoint;
import javax.microedition.script.expr.ArgReader;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.vector.PolarVector;

public final class OrbitShooter
{
    int elapsed;
    public int duration;
    public boolean active;
    IntPoint orbitPos;

    private PolarVector rotation;
    private boolean clockwise;
    /**
     * Degrees added or subtracted on each rotate call; restore sets it to 180 divided by
     * getInt(2).
     */
    private double stepAngle;
    private GameActor owner;
    int radius;

    int angle;

    public OrbitShooter() {
        this(null);
    }

    public OrbitShooter(GameActor actor)
    {
        rotation              = new PolarVector();
        stepAngle                = 0D;

        active                   = false;
        angle                    = 0;
        duration                 = 0;

        orbitPos                = new IntPoint();

        owner                  = null;
        radius                  = 0;

        clockwise      = false;
        elapsed        = 0;

        owner = actor;
    }

    public final void rotate()
    {
        // Wrapping before the step folds a clockwise angle of 360 or more from the previous call
        // back into range, so it never grows without bound.
        angle %= 360;

        if (clockwise)
        {
            // The sum is truncated to int, so a fractional step loses its fraction each call: a
            // stepAngle of 2.5 moves 10 to 12.
            angle = (int)(angle + stepAngle);
        }
        else
        {
            // Truncation is toward zero, so the same 2.5 step moves 10 to 7 here, which is a step
            // of 3.
            angle = (int)(angle - stepAngle);

            if (angle < 0) {
                angle += 360;
            }
        }

        rotation.setLength(radius);

        IntPoint pos = orbitPos.copy();
        rotation.setAngle(angle);
        pos.translateBy(rotation.toDimension().toIntDimension());

        owner.setPosition(pos);

        if (active)
        {
            elapsed++;

            // The exact-equality test fires at most once per activation. Example: expr.getInt(2) =
            // 90 gives stepAngle 2.0, and duration 90 then fires on call 180. A product that
            // truncates to 0 never matches, because elapsed is incremented before the test.
            if (elapsed == (int)(stepAngle * duration))
            {
                Waypoint fence = new Waypoint(owner.spawnScript, 7);
                owner.queueMove(fence);

                active = false;
                owner.motionMode = 2;
            }
        }
    }

    /**
     * expr.getInt(0) == 1 selects clockwise, getInt(1) is the radius, getInt(3) the start angle and
     * getInt(4) the duration.
     */
    public final void restore(ArgReader expr)
    {
        owner.motionMode = 1;
        elapsed = 0;

        int startAngle = expr.getInt(3);

        if (expr.getInt(0) == 1) {
            clockwise = true;
            angle    = startAngle;
        }
        else {
            clockwise = false;
            angle    = startAngle;
        }

        duration = expr.getInt(4);

        int orbitRadius = expr.getInt(1);
        // The division is in double, so getInt(2) of 0 gives an infinite stepAngle rather than an
        // exception.
        stepAngle          = 180D / expr.getInt(2);

        // Uses abs, so a negative radius still offsets orbitPos the same way in yCoord.
        orbitPos   = new IntPoint(
            owner.getRenderPos().xCoord,
            owner.getRenderPos().yCoord + Math.abs(orbitRadius)
        );

        rotation.setLength(orbitRadius);
        radius      = orbitRadius;

        // Drops any moves still queued on the owner when the orbit is restored.
        owner.moveQueue.pending.removeAllElements();
    }

    public final void build(Interpreter expr)
    {
        // The actor given to the constructor is replaced by a fresh one, so build works on a new
        // object.
        owner = new GameActor();

        String name = expr.getText(0);

        if (expr.getPartCount(0) == 2) {
            name = expr.getTextArgs(0)[0];
        }

        owner.play(name);

        IntPoint pos = expr.getPointArg(1);
        owner.setPosition(pos);

        owner.level = expr.evaluateInt(2);

        // Reads two values starting at index 3, used as a placement offset only when the actor has
        // an image.
        int[] offset = expr.evaluateArgs(3, 2);

        if (owner.hasImage()) {
            owner.placeAt(offset);
        }

        int life = expr.evaluateInt(4);
        if (life > 0) {
            owner.life = life;
        }

        // Waypoints from indices 5 and 7 are queued in that order.
        Waypoint waypoint = new Waypoint(expr, 5);
        owner.queueMove(waypoint);

        owner.setOrbitArgs(expr.getArgReader(6));

        waypoint = new Waypoint(expr, 7);
        owner.queueMove(waypoint);

        owner.setSpawnScript(expr);
        // orbitArgs comes from the same getArgReader(6) value as setOrbitArgs.
        owner.orbitArgs = expr.getArgReader(6);

        GameScene.addGameObject(owner);
    }
}
