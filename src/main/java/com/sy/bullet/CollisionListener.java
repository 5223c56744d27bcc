/*
 * Handles a hit reported for a bullet, which Bullet passes in as both owner and target.
 */
package com.sy.bullet;

import com.sy.animation.ActListener;
import com.sy.animation.Animation;
import com.sy.game2.GameActor;

final class CollisionListener implements ActListener {
	final Bullet owner;
	Bullet target;

	public CollisionListener(Bullet bullet, Bullet target) {
		owner = bullet;
		this.target = target;
	}

	@Override
	public final void onAction(Animation activated) {
		GameActor actor = (GameActor) activated;
		GameActor shooter = (GameActor) target.getParent();
		// An object in state 0 takes a hit of kind 1. Other objects are hit only when the shooter
		// is in state 10 or 12, using that number as the kind and adding an explosion at the
		// bullet.
		switch (actor.getState()) {
		case 0:
			actor.takeHit(target, 1);
			// A bullet without endsOnHit survives the hit and can keep hitting.
			if (owner.endsOnHit) {
				owner.end();
			}
			break;
		default:
			switch (shooter.getState()) {
			case 10:
			case 12:
				GameActor.addExplosion(owner.getRenderPos(), 2);
				if (shooter.getState() == 10) {
					actor.takeHit(target, 10);
				} else {
					actor.takeHit(target, 12);
				}
				if (owner.endsOnHit) {
					owner.end();
				}
				break;
			}
			break;
		}
	}
}
