package javax.microedition.script.expr;

public final class ScriptString {
    private String value;
    byte type;

    /**
     * type is narrowed to a byte, so values outside -128..127 wrap around.
     */
    public ScriptString(int type) {
        this.type = (byte) type;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "ZScriptString [typePub=" + this.type + ", valueStr=" + this.value + "]";
    }
}
