/*
 * A wingman holds a fixed formation point around the player, one of six chosen by initSlot. The
 * first render after creation puts it on the player and shows it. Later renders pull it halfway
 * toward its point each frame, so it trails behind as the player moves. It runs its own script
 * while the game is running and hides whenever the player is disabled.
 */
package com.sy.game2;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.vector.StepVector;
import javax.microedition.script.expr.Interpreter;

public final class WingmanSprite extends GameActor {
    private int slot;
    private int lastFrame;
    public int lifeTicks = 0;
    private boolean awaitingLaunch = true;

    @Override
    public final void load(String s, Interpreter interpreter) {
        startAnimation(s, memory, interpreter, 0);
        script = getPlayer();
        // State is set here rather than in a constructor, so load must run. State 10 keeps this
        // wingman's bullets out of GameActor.clearEnemyBullets.
        setState(10);
    }

    @Override
    public final void render(Graphics g) {
        super.render(g);
        setAction(1);
        // Six offsets from the player's position, paired left and right, so slot must be 0 to 5.
        int[][] formation = new int[][] { new int[] { player.getX() - 40, player.getY() - 60 },
                new int[] { player.getX() + 40, player.getY() - 60 }, new int[] { player.getX() - 80, player.getY() - 20 },
                new int[] { player.getX() + 80, player.getY() - 20 }, new int[] { player.getX() - 65, player.getY() + 30 },
                new int[] { player.getX() + 65, player.getY() + 30 } };
        IntPoint slotPos = new IntPoint(formation[this.slot][0], formation[this.slot][1]);
        player.getRenderPos().distanceTo(slotPos);
        if (this.awaitingLaunch) {
            setEnabled(true);
            setPosition(player.getRenderPos());
            this.awaitingLaunch = false;
        } else {
            IntPoint pos = getRenderPos();
            StepVector approach = new StepVector();

            double distance = slotPos.distanceTo(pos);
            approach.setStart(pos);
            approach.setEnd(slotPos);
            // No movement within 10 of the formation point. Otherwise the step length is half of
            // distance.
            if ((int) pos.distanceTo(slotPos) > 10) {
                if (distance / 2.0 <= pos.distanceTo(slotPos)) {
                    approach.setStep((float) (distance / 2.0));
                    moveByOffset(approach.getStep());
                } else {
                    setPosition(slotPos);
                }
            }
        }
        if (script != null && game.isRunning()) {
            script.step();
        }
        // After the first render nothing in this class enables the wingman again, so while the
        // player is disabled, as during a respawn, it stays hidden.
        if (!player.isEnabled()) {
            setEnabled(false);
        }
    }

    public final void initSlot(int slot) {
        this.lifeTicks = 10;
        this.slot = slot;
        setEnabled(false);
        setLayer(2);
    }

    /**
     * Unlike GameActor.setAction, a change of action never calls script.setWaitTicks.
     */
    @Override
    public final void setAction(int n) {
        if (script != null) {
            script.setDepth(n);
            if (this.lastFrame != n) {
                this.lastFrame = n;
            }
            script.setRunning();
        }
    }
}
