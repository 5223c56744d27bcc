package javax.microedition.script.expr;

public final class ArgReader
{
    private Interpreter parser;
    private int rowIndex;

    public ArgReader(Interpreter parser, int rowIndex)
    {
        super();
        this.parser = parser;
        this.rowIndex = rowIndex;
    }

    /**
     * Parses argument i of row rowIndex as an int. An out-of-range index or non-integer text
     * yields 0.
     */
    public final int getInt(int i)
    {
        int i2 = 0;
        String[] textArgs = this.parser.getTextArgs(rowIndex);
        if (i <= textArgs.length - 1 && i >= 0) {
            try {
                return Integer.parseInt(textArgs[i]);
            } catch (Exception e) {
                return i2;
            }
        }
        return 0;
    }
}
