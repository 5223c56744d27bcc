/*
 * Moves the owner toward the first queued Waypoint by one stride per update, the stride being that
 * waypoint's nextSpeed. Once the owner is within one stride, each update counts the waypoint's
 * waitTime down. When waitTime falls below 0 the waypoint is dropped, the optional end and orbit
 * switch are applied, and the owner snaps onto the target. GameActor.render calls update every
 * frame, and GameActor edits pending directly to queue or clear moves.
 */
package com.sy.game2;

import java.util.Vector;

import com.sy.android.GameScene;
import com.sy.game.Waypoint;

import javax.microedition.graphics.IntPoint;
import javax.microedition.vector.StepVector;

/**
 * Waypoint queue for one actor. Only the head is followed, and only while GameScene.autoScroll.
 */
public final class MoveQueue {
    private Waypoint currentMove;
    public Vector pending = new Vector<>();
    GameActor owner;

    MoveQueue(GameActor owner) {
        this.owner = owner;
    }

    public final void update() {
        if (this.pending.size() > 0 && GameScene.autoScroll) {
            IntPoint ownerPos = this.owner.getRenderPos();
            Waypoint pendingMove = (Waypoint) this.pending.firstElement();
            // Heads are compared by identity, so a new head clears arrived and GameActor.isIdle
            // reports false until this one is reached.
            if (this.currentMove != pendingMove) {
                this.currentMove = pendingMove;
                this.owner.arrived = false;
            }
            int moveSpeed = this.currentMove.nextSpeed();
            IntPoint targetPos = this.currentMove.getPosition();
            double distToTarget = targetPos.distanceTo(ownerPos);
            this.currentMove.offset = this.owner.getY();
            // Example: with waitTime 1 and the owner within range, the waypoint is removed on the
            // second such update, as waitTime goes 1, 0, -1.
            if (distToTarget < moveSpeed) {
                pendingMove.waitTime--;
                this.owner.arrived = true;
                if (pendingMove.waitTime < 0) {
                    this.pending.removeElementAt(0);
                    // The owner may be destroyed here, and orbitArgs still switches it to
                    // orbitShooter before the final snap to the target.
                    if (this.owner.removeAtPathEnd) {
                        this.owner.end();
                    }
                    if (this.owner.orbitArgs != null) {
                        this.owner.motionMode = 1;
                        this.owner.orbitShooter.restore(this.owner.orbitArgs);
                        this.owner.orbitShooter.active = true;
                    }
                    this.owner.setPosition(targetPos);
                }
            } else {
                StepVector ordinate = new StepVector();
                ordinate.setStart(ownerPos);
                ordinate.setEnd(targetPos);
                ordinate.setStep(moveSpeed);
                this.owner.moveByOffset(ordinate.getStep());
            }
        }
    }
}
