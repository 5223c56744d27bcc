package com.sy.android;

import javax.microedition.midlet.MIDlet;

public class SYGameApp extends MIDlet {
    public static SYGameApp instance;

    @Override
    public final void a() {
        javax.microedition.a.d.a();
        // Set before GameScene is constructed, so the new scene can already reach this instance.
        instance = this;
        i();
        d();
        a(new GameScene());
    }
}
