/*
 * Component whose startThread runs the subclass's run on a new thread.
 */
package com.sy.android;

import javax.microedition.graphics.Component;

/**
 * 异步载入的组件抽象类
 */
public abstract class AsyncLoader extends Component implements Runnable {
    public final void startThread() {
        new Thread(this).start();
    }
}
