/*
 * A GameScreen base whose constructors either pass a path and alignment (default 0) to init, or
 * skip init.
 */
package javax.microedition.graphics;

public abstract class Form extends GameScreen {
    @Override
    public String getName() {
        return "ui2";
    }

    public Form(String path, int alignment) {
        init(path, alignment);
    }
    
    public Form(String path) {
        this(path, 0);
    }
    
    public Form() {
    }
}
