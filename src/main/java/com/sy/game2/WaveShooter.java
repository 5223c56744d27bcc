/*
 * Moves an owner actor along a sine or cosine wave. tick adds step to phase and, depending on
 * mode, uses phase as one coordinate and baseline minus amplitude times the wave value as the
 * other, resetting phase once it passes a limit. setup builds a fresh WaveShooter, attaches it to
 * the owner and fills it from an Interpreter.
 */
package com.sy.game2;

import javax.microedition.script.expr.Interpreter;

public final class WaveShooter
{
    public int mode;
    public int phase;
    public int step;
    public int baseline;
    public int period;
    public int amplitude;

    private GameActor owner;

    public WaveShooter(GameActor actor)
    {
        mode      = 0;
        phase      = 0;
        step   = 0;
        baseline         = 0;
        period = 10;
        amplitude     = 10;

        owner = actor;
    }

    public final void tick()
    {
        // Modes 1 and 2 move along x and wrap past 600; modes 3 and 4 move along y and wrap past
        // 650. Any other mode moves nothing and resets any positive phase.
        int limit = 600;

        phase += step;

        if (mode == 1)
        {
            // intValue truncates. Mode 1 with baseline 200, amplitude 10, period 10 and phase 5
            // gives sin(1.57), about 0.9999997, so 9.999997 becomes 9 and the y coordinate is 191.
            // With period 0 the double division gives NaN or infinity, sin returns NaN and
            // intValue turns it into 0, so the actor stays on baseline.
            int offset = baseline - (new Double(amplitude * Math.sin(phase * 3.14 / period))).intValue();
            owner.moveTo(phase, offset);
        }
        else if (mode == 2)
        {
            int offset = baseline - (new Double(amplitude * Math.cos(phase * 3.14 / period))).intValue();
            owner.moveTo(phase, offset);
        }
        else if (mode == 3)
        {
            int offset = baseline - (new Double(amplitude * Math.sin(phase * 3.14 / period))).intValue();
            owner.moveTo(offset, phase);
            limit = 650;
        }
        else if (mode == 4)
        {
            int offset = baseline - (new Double(amplitude * Math.cos(phase * 3.14 / period))).intValue();
            owner.moveTo(offset, phase);
            limit = 650;
        }
        else {
            limit = 0;
        }

        // The move to the overshooting phase has already been applied before this reset.
        if (phase > limit) {
            phase = 0;
        }
    }

    public final void setup(Interpreter expr)
    {
        // The values read below go to this new object, not to the one setup is called on.
        WaveShooter wave = new WaveShooter(owner);
        owner.setWaveShooter(wave);

        String name = expr.getText(0);

        if (expr.getPartCount(0) == 2) {
            name = expr.getTextArgs(0)[0];
        }

        owner.play(name);

        owner.level = expr.evaluateInt(1);
        owner.life          = expr.evaluateOperand(2, 10);
        wave.mode  = expr.evaluateInt(3);
        wave.step = expr.evaluateInt(4);
        wave.phase    = expr.evaluateInt(5);
        wave.baseline     = expr.evaluateInt(6);
        wave.period = expr.evaluateInt(7);
        wave.amplitude = expr.evaluateInt(8);

        if (expr.getPartCount(0) == 2) {
            owner.load(expr.getTextArgs(0)[1] + ".n", expr);
        }
        else {
            owner.load("skillType.n", expr);
        }

        owner.moveTo(-20, -20);
        owner.motionMode = 3;
    }
}
