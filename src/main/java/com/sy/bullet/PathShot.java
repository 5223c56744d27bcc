package com.sy.bullet;

import java.util.Vector;
import javax.microedition.graphics.i;
import javax.microedition.graphics.o;
import com.sy.game.Waypoint;

public final class PathShot extends Bullet {
	private Vector path2 = new Vector();
	private Waypoint current;
	private Waypoint first;
	private i fallback = new i();

	public PathShot(javax.microedition.b.a.a.f id) {
		super();
		setState(1);
		javax.microedition.b.a.a.e expr = id.b();
		loadConfig(id);
		// This overrides loadConfig's lifetime with a larger default.
		scale = expr.c(1, 1000000);
		setPosition(expr.a(2));
		placeAt(expr.a(3, 2));
		id.a();
		setLayer(expr.h(4));
		first = new Waypoint(expr, 5);
		path2.addElement(first);
		visible = true;
		fallback = expr.b(6);
	}

	@Override
	public final void frameCount() {
		// Only the first waypoint is ever queued. Once it is removed, the fallback bounds are
		// reapplied every frame.
		if (path2.size() > 0) {
			o a = getRenderPos();
			Waypoint wp = (Waypoint) path2.firstElement();
			if (current != wp) {
				current = wp;
			}
			int speed = current.nextSpeed();
			o b = current.getPosition();
			int d2 = (int) b.a(a);
			// Within one step of the waypoint, waitTime counts down. A waitTime of n keeps the
			// shot there n + 1 frames.
			if (d2 < (int) speed) {
				a.c(b);
				wp.waitTime--;
				if (wp.waitTime < 0) {
					path2.removeElementAt(0);
				}
			} else {
				javax.microedition.e.a s = new javax.microedition.e.a();
				s.a(a);
				s.b(b);
				s.a(speed);
				placeAt(s.b());
			}
		} else {
			setBounds(fallback);
		}
		handleCollisions();
	}
}
