package com.sy.game2;

import com.sy.android.GameScene;
import com.sy.game.Waypoint;

import javax.microedition.graphics.o;
import javax.microedition.script.expr.c;
import javax.microedition.script.expr.e;

/**
 * Moves the owner around orbitPos, stepping angle by stepAngle each rotate() and ending the orbit
 * after a set number of calls.
 */
public final class OrbitShooter
{
    int elapsed;
    public int duration;
    public boolean active;
    o orbitPos;

    private javax.microedition.e.b rotation;
    private boolean clockwise;
    private double stepAngle;
    private GameActor owner;
    int radius;

    int angle;

    public OrbitShooter() {
        this(null);
    }

    public OrbitShooter(GameActor actor)
    {
        rotation              = new javax.microedition.e.b();
        stepAngle                = 0D;

        active                   = false;
        angle                    = 0;
        duration                 = 0;

        orbitPos                = new o();

        owner                  = null;
        radius                  = 0;

        clockwise      = false;
        elapsed        = 0;

        owner = actor;
    }

    public final void rotate()
    {
        // Angle is reduced mod 360 before stepping, so after a clockwise step it can exceed 359
        // until the next call.
        angle %= 360;

        if (clockwise)
        {
            // The int cast truncates. With stepAngle 3.6, clockwise goes 10 to 13 (3 per step),
            // while counter-clockwise goes 10 to 6 (4 per step).
            angle = (int)((double)angle + stepAngle);
        }
        else
        {
            angle = (int)((double)angle - stepAngle);

            if (angle < 0) {
                angle += 360;
            }
        }

        rotation.a(radius);

        o pos = orbitPos.b();
        rotation.a((double)angle);
        pos.a(rotation.b().a());

        owner.setPosition(pos);

        if (active)
        {
            elapsed++;

            // The exact-equality test fires at most once per activation. Example: expr.a(2) = 90
            // gives stepAngle 2.0, and duration 90 then fires on call 180. A product that
            // truncates to 0 never matches, because elapsed is incremented before the test.
            if (elapsed == (int)(stepAngle * (double)duration))
            {
                Waypoint fence = new Waypoint(owner.callbackB, 7);
                owner.addWaypoint(fence);

                active = false;
                owner.stateId = 2;
            }
        }
    }

    /**
     * expr.a(0) == 1 selects clockwise, a(1) is the radius, a(3) the start angle and a(4) the
     * duration.
     */
    public final void restore(c expr)
    {
        owner.stateId = 1;

        int a1 = expr.a(3);

        if (expr.a(0) == 1) {
            clockwise = true;
            angle    = a1;
        }
        else {
            clockwise = false;
            angle    = a1;
        }

        duration = expr.a(4);

        int a2 = expr.a(1);
        // This is 180 divided by the half-turn step count, so 60 steps gives 3.0 per step.
        stepAngle          = 180D / (double)expr.a(2);

        // Uses abs, so a negative radius still offsets orbitPos the same way in field b.
        orbitPos   = new o(
            owner.getRenderPos().a,
            owner.getRenderPos().b + Math.abs(a2)
        );

        rotation.a(a2);
        radius      = a2;

        // Any queued moves are dropped when the orbit starts.
        owner.moveQueue.pending.removeAllElements();
    }

    /**
     * Replaces owner with a fresh GameActor and registers it. The previous owner is not touched
     * here.
     */
    public final void build(e expr)
    {
        owner = new GameActor();

        String name = expr.d(0);

        if (expr.a() == 2) {
            name = expr.e(0)[0];
        }

        owner.setName(name);

        o pos = expr.a(1);
        owner.setPosition(pos);

        owner.rank = expr.h(2);

        int[] offset = expr.a(3, 2);

        if (owner.hasPositions()) {
            owner.placeAt(offset);
        }

        int h = expr.h(4);
        if (h > 0) {
            owner.scale = h;
        }

        Waypoint f = new Waypoint(expr, 5);
        owner.addWaypoint(f);

        owner.setCount(expr.k(6));

        f = new Waypoint(expr, 7);
        owner.addWaypoint(f);

        owner.loadConfig(expr);
        // callbackA comes from the same k(6) value as setCount.
        owner.callbackA = expr.k(6);

        GameScene.addGameObject(owner);
    }
}
