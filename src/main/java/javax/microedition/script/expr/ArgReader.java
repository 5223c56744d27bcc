package javax.microedition.script.expr;

public final class ArgReader
{
    private Interpreter interpreter;
    private int argIndex;

    public ArgReader(Interpreter interpreter, int argIndex)
    {
        super();
        this.interpreter = interpreter;
        this.argIndex = argIndex;
    }

    /**
     * Parses part i of argument argIndex as an int. An out-of-range index or non-integer text
     * yields 0.
     */
    public final int getInt(int i)
    {
        String[] textArgs = this.interpreter.getTextArgs(argIndex);
        if (i <= textArgs.length - 1 && i >= 0) {
            try {
                return Integer.parseInt(textArgs[i]);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
