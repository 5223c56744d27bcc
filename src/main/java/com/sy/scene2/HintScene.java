/*
 * Form "hint" that clears the screen and draws one message at the screen centre, raised by 7;
 * choosing any button closes both this form and its parent.
 */
package com.sy.scene2;

import javax.microedition.graphics.Form;
import javax.microedition.graphics.Graphics;

// 系统提示窗口
public final class HintScene extends Form
{
    String message ="领取成功";

    public HintScene(String message)
    {
        super("hint", 1);
        this.message = message;
    }

    @Override
    public final void onDraw(Graphics renderer)
    {
        super.onDraw(renderer);
        renderer.clear();

        renderer.drawStringAt(message, screenWidth / 2, (screenHeight / 2 - 7), 17);
    }

    @Override
    public final void onSelect(int index)
    {
        // Any button index runs finish() here and then finish() on getParent().
        finish();

        getParent().finish();
    }
}
