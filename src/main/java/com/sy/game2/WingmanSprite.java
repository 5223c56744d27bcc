package com.sy.game2;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;

/**
 * Wingman (type 10) that keeps a formation offset from the player, chosen by its slot.
 */
public final class WingmanSprite extends GameActor {
    private int slot;
    private int lastFrame;
    public int lifeTicks = 0;
    private boolean awaitingLaunch = true;

    @Override
    public final void load(String s, javax.microedition.b.a.a.e interpreter) {
        loadResourceMode(s, resources, interpreter, 0);
        anim = getAnimation();
        setType(10);
    }

    @Override
    public final void paint(l graphicsB) {
        super.paint(graphicsB);
        setAction(1);
        // Rebuilt every frame from the player position; slot must be 0 to 5. Slot 0 sits 40 left
        // of and 60 above the player.
        int[][] formations_setY = new int[][] { new int[] { player.getX() - 40, player.getY() - 60 },
                new int[] { player.getX() + 40, player.getY() - 60 }, new int[] { player.getX() - 80, player.getY() - 20 },
                new int[] { player.getX() + 80, player.getY() - 20 }, new int[] { player.getX() - 65, player.getY() + 30 },
                new int[] { player.getX() + 65, player.getY() + 30 } };
        o iPoint = new o(formations_setY[this.slot][0], formations_setY[this.slot][1]);
        player.getPosition().a(iPoint);
        // On the first frame after initSlot, the wingman appears on top of the player instead of
        // flying in.
        if (this.awaitingLaunch) {
            setVisible(true);
            placeAt(player.getPosition());
            this.awaitingLaunch = false;
        } else {
            o iPoint1 = getPosition();
            javax.microedition.e.a jVar = new javax.microedition.e.a();

            double f1 = iPoint.a(iPoint1);
            jVar.a(iPoint1);
            jVar.b(iPoint);
            // No movement within 10 of the formation point. Otherwise the step length is half of
            // f1.
            if ((int) iPoint1.a(iPoint) > 10) {
                if (f1 / 2.0 <= iPoint1.a(iPoint)) {
                    jVar.a((float) (f1 / 2.0));
                    moveStep(jVar.b());
                } else {
                    placeAt(iPoint);
                }
            }
        }
        if (anim != null && game.isRunning()) {
            anim.d();
        }
        // Hidden whenever the player is hidden, such as during respawn.
        if (!player.isVisible()) {
            setVisible(false);
        }
    }

    /**
     * lifeTicks starts at 10. Layer 2 draws below the player's layer 3.
     */
    public final void initSlot(int i) {
        this.lifeTicks = 10;
        this.slot = i;
        setVisible(false);
        setLayer(2);
    }

    /**
     * Unlike GameActor.setAction, a change of action never calls anim.b.
     */
    @Override
    public final void setAction(int n) {
        if (anim != null) {
            anim.a(n);
            if (this.lastFrame != n) {
                this.lastFrame = n;
            }
            anim.h();
        }
    }
}
