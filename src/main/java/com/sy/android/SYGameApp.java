/*
 * Application entry: sets up logging and the instance, locks portrait, starts services, then shows
 * a new GameScene.
 */
package com.sy.android;

import javax.microedition.midlet.MIDlet;
import javax.microedition.resource.Logger;

public class SYGameApp extends MIDlet {
    public static SYGameApp instance;

    @Override
    public final void startApp() {
        Logger.init();
        instance = this;
        lockPortrait();
        initServices();
        setMainScreen(new GameScene());
    }
}
