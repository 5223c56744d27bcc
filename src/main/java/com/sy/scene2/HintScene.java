package com.sy.scene2;

import javax.microedition.graphics.l;
import javax.microedition.graphics.t;

// 系统提示窗口
public final class HintScene extends t
{
    String message ="领取成功";

    public HintScene(String message)
    {
        super("hint", 1);
        // The constructor always replaces the default text.
        this.message = message;
    }

    @Override
    public final void a(l renderer)
    {
        super.a(renderer);
        renderer.a();

        renderer.a(message, au / 2, (av / 2 - 7), 17);
    }

    @Override
    public final void b(int index)
    {
        // Any button index runs p() here and then p() on r().
        p();

        r().p();
    }
}
