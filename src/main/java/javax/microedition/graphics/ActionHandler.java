/*
 * Declares the single callback a button runs to perform its behaviour.
 */
package javax.microedition.graphics;

public interface ActionHandler {
    /**
     * 定义按钮的行为
     */
    public void handleAction();

}
