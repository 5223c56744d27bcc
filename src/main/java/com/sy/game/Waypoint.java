/*
 * One path point read from five script values: x, y, speed, acceleration and wait time. nextSpeed
 * is meant to be called once per frame. offset is public and is read here only to decide when
 * speed starts to change.
 */
package com.sy.game;

import javax.microedition.graphics.IntPoint;
import javax.microedition.script.expr.Interpreter;

public final class Waypoint
{
    private IntPoint position;
    private int speed;
    private int acceleration;
    boolean active;
    public int waitTime;
    private int frames;
    public int offset;

	public Waypoint(Interpreter interpreter, int idx) {
		this.position = new IntPoint();
		this.speed = 1;
		this.acceleration = 0;
		this.active = true;
		this.waitTime = 0;
		this.frames = 0;
		this.offset = 0;
		
		int[] values = interpreter.evaluateArgs(idx, 5);
        position.setCoords(values[0], values[1]);
        speed = values[2];
        acceleration = values[3];
        waitTime = values[4];
	}

    public final boolean isEmpty()
    {
        return position.isZero();
    }

    public final IntPoint getPosition()
    {
        return position;
    }

    public final int nextSpeed()
    {
        frames++;
        // Once |offset| + 100 reaches position.yCoord, speed grows by acceleration every 10th
        // frame. For example, speed 3 with acceleration 2 becomes 5. A speed of exactly 1 never changes.
        if(Math.abs(offset) + 100 >= position.yCoord) {
            if(speed != 1)
                if(frames % 10 == 0)
                    speed += acceleration;
        }
        // A non-positive speed is reset to 2. For example, speed 3 with acceleration -4 gives -1,
        // which becomes 2.
        if(speed <= 0) {
            speed = 2;
        }
        // frames wraps to 0 at 1001. The next speed change then comes 11 calls after the one at
        // 1000 instead of 10.
        if(frames > 1000) {
            frames = 0;
        }
        return speed;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder(" 坐标:")).append(position).append(" 速度:").append(speed).append(" 递增:").append(acceleration).append(" 等待时间:").append(waitTime).toString();
    }
}
