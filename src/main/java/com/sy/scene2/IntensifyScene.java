/*
 * Six-track upgrade screen. levels holds each track's level from 0 to 5. onDraw draws each track's
 * stars, the price from its cost row and a value label. onSelect 3 to 8 buys one level for track
 * index minus 3 when spendCoins accepts the price, then raises achievements and saves progress.
 * Selections 0 to 2 open the shop, the boss intro or the main menu.
 */
package com.sy.scene2;

import com.sy.android.GameScene;
import com.sy.animation.AnimationNode;
import com.sy.element.NumberElement;
import com.sy.scene.BuyToolGold;
import com.sy.scene.ShopScene;

import javax.microedition.graphics.ActionHandler;
import javax.microedition.graphics.Form;
import javax.microedition.graphics.Graphics;

//天赋强化
public final class IntensifyScene extends Form implements ActionHandler
{
    private NumberElement coinsLabel;
    private final int[] levelCostsA = {500, 700, 1000, 2000, 3500, 5000};
    private final int[] levelCostsB = {1000, 2000, 3500, 5500, 7000, 9000};
    private final int[] levelCostsC = {1000, 2500, 3500, 5500, 7000, 9500};

    private final int[] levelCostsD = {5000,   10000, 20000, 30000, 40000, 50000};
    private final int[] levelCostsE = {3000,   4500,  6000, 10000, 20000, 30000};
    private final int[] levelCostsF = {5000,   10000,  20000, 30000, 50000, 60000};
    private GameScene game;

    /**
     * Row i holds the prices for track i, indexed by that track's current level.
     */
    private final int[][] allCosts = {
        levelCostsA,
        levelCostsB,
        levelCostsC,
        levelCostsD,
        levelCostsE,
        levelCostsF
    };

    /**
     * Public, so other code can read and set it; every track starts at 0.
     */
    public int[] levels;

    public IntensifyScene() {
        levels = new int[6];
        game = GameScene.instance;
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);

        for (int i = 0; i < 6; i++)
        {
            AnimationNode animator = getLayer(i + 1);

            int starCount  = levels[i];

            // Track 1 at level 1 or 3 switches to node getLayer(9). Component 8 is drawn either way.
            if(i == 1){
                if(((starCount % 2) != 0) && starCount !=5){
                   animator = getLayer(9);

                    animator.getComponent(8).paint(renderer);
                }else{
                    animator.getComponent(8).paint(renderer);
                }

            }

            if (starCount > 0)
            {
                if (starCount == 5) {
                    // At the top level, six components (0 to 5) are drawn instead of five.
                    starCount = 6;
                }

                for (int m = 0; m < starCount; m++) {
                    animator.getComponent(m).paint(renderer);
                }
            }

            NumberElement cost   = animator.getNumberComponent(6);
            int[] costs  = allCosts[i];

            int price  = costs[levels[i]];

            // At level 5 the level-4 price is shown, so a maxed first track displays 3500.
            if (levels[i] > 4) {
                price  = costs[4];
            }

            cost.setValue(price);
            cost.paint(renderer);

            NumberElement valueLabel  = animator.getNumberComponent(7);

            if(i== 0){
                // Level 0 shows 20 and level 4 shows 100; level 5 would give 120 and is held at
                // 100.
                int amount    = ((levels[i] + 1) * 20);
                if (amount > 100) {
                    amount = 100;
                }
                valueLabel.setValue(amount);

            }else if(i == 1){
                int amount;
                // starCount may already be 6 from the top-level adjustment, so level 5 counts as
                // even: 2 × (5 / 2) + 2 = 6. Odd levels give 50 at level 1 and 100 at level 3;
                // even levels give 2, 4 and 6 at levels 0, 2 and 4.
                if (((starCount % 2) == 0)) {
                    amount = (2 * (levels[i] / 2)) + 2;
                    if(amount >6){
                        amount = 6;
                    }
                }else{
                    amount = 50 * ((levels[i] + 1) / 2);
                    if(amount > 100){
                        amount = 100;
                    }
                }
                valueLabel.setValue(amount);
            }else {
                int amount = levels[i] + 1;
                valueLabel.setValue(amount);
            }
            valueLabel.paint(renderer);
        }

        // coinsLabel is assigned only in showSkill, so showSkill must run before the first render.
        coinsLabel.setValue(game.getCoins());
    }

    @Override
    public final void onSelect(int index)
    {

        switch (index)
        {
            case 0:
                startWith(new ShopScene(), true);
                break;
            case 1:
                start(new BossIntroScene());
                break;
            case 2:
                start(new MainScene());
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Buttons 3 to 8 map to tracks 0 to 5.
                int itemIndex     = index - 3;
                int[] levelCosts = allCosts[itemIndex];

                // A press on a maxed track is ignored and nothing is charged. Raising the first
                // track from 0 to 5 costs 500 + 700 + 1000 + 2000 + 3500 = 7700.
                if (levels[itemIndex] < 5)
                {
                    if (game.spendCoins(levelCosts[levels[itemIndex]]))
                    {
                        levels[itemIndex]++;
                        // Condition 1 is raised on every purchase, the button index when a track
                        // reaches level 5, and 9 once all six tracks are at 5.
                        game.achievements.unlockOnLevelCondition7(1);

                        if (levels[itemIndex] == 5)
                        {
                            game.achievements.unlockOnLevelCondition7(index);

                            int maxedCount = 0;
                            for (int i = 0; i < levels.length; i++)
                            {
                                if (levels[i] == 5) {
                                    maxedCount++;
                                }
                            }

                            if (maxedCount >= 6) {
                                game.achievements.unlockOnLevelCondition7(9);
                            }
                        }
                        game.saveProgress();
                    }
                    else
                    {
                        // Shown when spendCoins returns false; the level stays unchanged.
                        startWith(new BuyToolGold(), true);
                    }
                }
                break;
        }
    }

    /**
     * Initialises the form and binds coinsLabel; MainScene calls it with 1 before starting this
     * scene.
     */
    public final void showSkill(int level) {
        init("intensify", 1);
        showAction(level);
        coinsLabel = getFrameSet().getNode().getNumberComponent(1);
    }

    @Override
    public final void handleAction()
    {
        start(new MainScene());
    }
}
