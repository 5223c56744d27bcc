/*
 * Holds one text cell of a script row. At construction it tries to read the text as an integer,
 * splits it on '|' into Operand parts, and flags whether there are several parts and whether the
 * text is exactly "1". A kind code tracks what the cell holds: 0 when construction skips parsing
 * (see isEmpty), 1 for a number, 2 once a variable handle is attached, and -1 otherwise; setKind
 * can overwrite it. Condition and LookupTable read its parts and text.
 */
package javax.microedition.script.expr;

final class Cell {
    private ScriptString scriptString;
    private ScriptVariable handle;
    private boolean multi;
    private boolean isTrue;
    private int size;
    private int kind;
    private int intValue;
    private String text;
    Operand[] parts;

    Cell(String text) {
        boolean isOne = false;
        this.multi = false;
        int i = 0;
        this.isTrue = false;
        this.size = 0;
        this.kind = -1;
        this.intValue = 0;
        this.text = text;
        if (text != "") {
            try {
                // A failed parse is swallowed, leaving intValue 0 and kind -1, so non-numeric text
                // is still split below; "12" gives kind 1 and intValue 12.
                this.intValue = Integer.parseInt(text);
                this.kind = 1;
            } catch (Exception e) {
            }
            // Numeric text is split too, so "12" yields one part, while "a|b" yields two parts and
            // sets multi.
            String[] pieces = text.split("\\|");
            if (pieces.length > 1) {
                this.multi = true;
            }
            this.parts = new Operand[pieces.length];
            while (i < this.parts.length) {
                this.parts[i] = new Operand(pieces[i]);
                i++;
            }
            // Only the exact text "1" counts as true; "01" or " 1" stay false.
            if (text.toLowerCase().equals("1")) {
                isOne = true;
            }
            this.isTrue = isOne;
            this.size = this.parts.length;
            return;
        }
        this.kind = 0;
    }

    final char charAt(int i) {
        return this.text.charAt(i);
    }

    final int getIntValue() {
        return this.intValue;
    }

    final int indexOf(String str) {
        return this.text.indexOf(str);
    }

    /**
     * Attaching a handle also switches kind to 2.
     */
    final void setHandle(ScriptVariable handle) {
        this.kind = 2;
        this.handle = handle;
    }

    final void setScriptString(ScriptString scriptString) {
        this.scriptString = scriptString;
    }

    final ScriptVariable getHandle() {
        return this.handle;
    }

    final void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Re-splits the text on a regex delimiter, replacing parts and setting multi when there is
     * more than one piece, but size keeps its constructor value; Condition calls this with "\\|"
     * and "&".
     */
    final Operand[] split(String delimiter) {
        String[] pieces = this.text.split(delimiter);
        if (pieces.length > 1) {
            this.multi = true;
        }
        this.parts = new Operand[pieces.length];
        for (int i = 0; i < this.parts.length; i++) {
            this.parts[i] = new Operand(pieces[i]);
        }
        return this.parts;
    }

    final String getText() {
        return this.text;
    }

    final boolean isTrue() {
        return this.isTrue;
    }

    final int getSize() {
        return this.size;
    }

    final ScriptString getScriptString() {
        return this.scriptString;
    }

    final int getKind() {
        return this.kind;
    }

    final boolean isEmpty() {
        return this.kind == 0;
    }

    @Override
    public final String toString() {
        return "ZCellOfZCommand [curValue=" + this.text + ", size=" + this.size + ", type=" + this.kind + "]";
    }
}
