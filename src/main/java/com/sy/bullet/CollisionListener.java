package com.sy.bullet;

import com.sy.animation.ActListener;
import com.sy.animation.Animation;
import com.sy.game2.GameActor;

/**
 * Used by Bullet.handleCollisions with owner and target both set to that bullet. State-0 actors
 * are always hit. Others are hit only if the bullet's parent is state 10 or 12, with that number
 * as the hit type.
 */
final class CollisionListener implements ActListener {
	final Bullet owner;
	Bullet target;

	public CollisionListener(Bullet bullet, Bullet target) {
		owner = bullet;
		this.target = target;
	}

	@Override
	public final void onAction(Animation activated) {
		GameActor id = (GameActor) activated;
		GameActor tid = (GameActor) target.getParent();
		switch (id.getState()) {
		case 0:
			((GameActor) activated).takeHit(target, 1);
			// An invisible bullet survives the hit and can keep hitting.
			if (owner.visible) {
				owner.end();
			}
			break;
		default:
			switch (tid.getState()) {
			case 10:
			case 12:
				GameActor e3 = (GameActor) activated;
				GameActor.addExplosion(owner.getRenderPos(), 2);
				if (tid.getState() == 10) {
					e3.takeHit(target, 10);
				} else {
					e3.takeHit(target, 12);
				}
				if (owner.visible) {
					owner.end();
				}
				break;
			}
			break;
		}
	}
}
