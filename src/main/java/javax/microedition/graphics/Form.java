package javax.microedition.graphics;

public abstract class Form extends GameScreen {
    @Override
    public String getName() {
        return "ui2";
    }

    /**
     * Passes both arguments to init. The no-argument constructor skips init entirely.
     */
    public Form(String str, int i) {
        init(str, i);
    }
    
    public Form(String str) {
        this(str, 0);
    }
    
    public Form() {
    }
}
