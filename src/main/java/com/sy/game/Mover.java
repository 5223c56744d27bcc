/*
 * Moves a GameActor along a run between two script points, with a lift that grows with the square
 * of the distance travelled. load reads the sprite file, the points, a step and a scale, parks the
 * actor at (-20, -20) and adds it to the scene. update is then called each frame to advance
 * position by step and place the actor.
 */
package com.sy.game;

import com.sy.android.GameScene;
import com.sy.game2.GameActor;

import javax.microedition.script.expr.Interpreter;

public final class Mover
{

	private int startY;

	private int step;

    private int startX = 0;
    private int endX = 0;
    private int endY = 0;
    private int position = 0;
    private GameActor actor = null;
    private int scale = 0;

    public Mover(GameActor actor)
    {
        this.actor = actor;
    }

    public final void update()
    {
        // The horizontal and vertical blocks never both run in one call: the first needs startY ==
        // endY and the second needs them to differ.
        if(startX > endX && startY == endY)
        {
            position -= step;
            if(position > endX)
            {
                // For example, position 100 with scale 500 gives a lift of 10000 / 500 = 20.
                int lift = (position * position) / scale;
                actor.moveTo(startX + position, startY + lift);
            }
            
        } else
        if(startX < endX && startY == endY)
        {
            position += step;
            if(position < startX)
            {
                int lift = (position * position) / scale;
                actor.moveTo(startX + position, startY + lift);
            }
        }
        if(startY > endY)
        {
            position -= step;
            if(position > endX)
            {
                int lift = (position * position) / scale;
                actor.moveTo(startY + lift, startX + position);
            }
        } else
        if(startY < endY)
        {
            position += step;
            if(position < startX)
            {
                int lift = (position * position) / scale;
                actor.moveTo(startY + lift, startX + position);
            }
        }
    }

    public final void load(Interpreter script)
    {
        // The file comes from getText(0), or from the first entry of getTextArgs(0) when argument 0
        // is a two-part list.
        String file = script.getText(0);
        if(script.getPartCount(0) == 2){
            file = script.getTextArgs(0)[0];
        }
        actor.play(file);
        actor.load(file+".n", script);
        actor.moveTo(-20, -20);
        actor.motionMode = 5;
        startX = script.getPointArg(1).xCoord;
        startY = script.getPointArg(1).yCoord;
        endX = script.getPointArg(2).xCoord;
        endY = script.getPointArg(2).yCoord;
        step = script.evaluateInt(3);
        // Argument 4 is scaled by 100, so a script value of 5 gives 500. It must be nonzero, since
        // update divides by scale.
        scale = script.evaluateInt(4) * 100;
        // Paths going left or up start position at startX and negate endX. Otherwise position
        // starts at -startX.
        if(startX > endX || startY > endY) {
            position = startX;
            endX = -endX;
        } else
        if(startX < endX || startY < endY)
            position = -startX;
        GameScene.addGameObject(actor);
    }
}
