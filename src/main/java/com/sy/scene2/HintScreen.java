package com.sy.scene2;

import com.sy.android.GameScene;

import javax.microedition.graphics.Form;
import javax.microedition.graphics.Graphics;
import javax.microedition.script.expr.Interpreter;

// 新手提示 (script event 32: arg 0 rule, arg 1 text)
public final class HintScreen extends Form
{
    private GameScene game;
    private int rule;
    String[] lines;

    public HintScreen(Interpreter interpreter)
    {
        super("hint", 1);
        game = GameScene.instance;
        rule = interpreter.evaluateInt(0);
        lines = wrapText(interpreter.getText(1), 300);
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);
        renderer.clear();

        for (int i = 0; i < lines.length; i++) {
            renderer.drawStringAt(lines[i], screenWidth / 2, (screenHeight / 2 - 7) + i * 30, 17);
        }
    }

    @Override
    public final void onSelect(int index)
    {
        // A touch outside the boxes (-1) is ignored, so the release that follows steering does
        // not close the hint unread.
        if (index < 0) {
            return;
        }
        // The hint is shown only while rule > tutorialStep; closing it records the rule as reached.
        game.tutorialStep = rule;
        game.saveProgress();
        finish();
    }
}
