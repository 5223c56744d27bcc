package com.sy.game2;

import java.util.Vector;

import com.sy.android.Game;
import com.sy.game.Waypoint;

import javax.microedition.graphics.o;

/**
 * Waypoint queue for one actor. Only the head is followed, and only while Game.playing.
 */
public final class MoveQueue {
    private Waypoint currentMove;
    public Vector pending = new Vector<>();
    GameActor owner;

    MoveQueue(GameActor owner) {
        this.owner = owner;
    }

    public final void update() {
        if (this.pending.size() > 0 && Game.playing) {
            o ownerPos = this.owner.getPosition();
            Waypoint pendingMove = (Waypoint) this.pending.firstElement();
            // A new head clears arrived.
            if (this.currentMove != pendingMove) {
                this.currentMove = pendingMove;
                this.owner.arrived = false;
            }
            int moveSpeed = this.currentMove.getSpeed();
            o targetPos = this.currentMove.getTarget();
            double distToTarget = targetPos.a(ownerPos);
            this.currentMove.offset = this.owner.getY();
            // Arrival means being closer than one step. The head then stays for waitTime + 1
            // frames, so waitTime 0 holds one frame.
            if (distToTarget < moveSpeed) {
                pendingMove.waitTime--;
                this.owner.arrived = true;
                if (pendingMove.waitTime < 0) {
                    this.pending.removeElementAt(0);
                    // The owner may be destroyed here, and callbackA still switches it to
                    // behaviorA before the final snap to the target.
                    if (this.owner.removeAtPathEnd) {
                        this.owner.destroy();
                    }
                    if (this.owner.callbackA != null) {
                        this.owner.stateId = 1;
                        this.owner.behaviorA.restore(this.owner.callbackA);
                        this.owner.behaviorA.active = true;
                    }
                    this.owner.placeAt(targetPos);
                }
            } else {
                javax.microedition.e.a ordinate = new javax.microedition.e.a();
                ordinate.a(ownerPos);
                ordinate.b(targetPos);
                ordinate.a(moveSpeed);
                this.owner.moveStep(ordinate.b());
            }
        }
    }
}
