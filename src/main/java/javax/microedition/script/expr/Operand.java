/*
 * Represents one token of a script expression: its text plus cached results of parsing it. These
 * are a type tag, an int value, optional left and right sub-operands, an index code, and a
 * variable reference or script string. Evaluators set the type with the mark methods and fill in
 * the children, so later passes test isBinary, isPair or isUnresolved instead of reparsing the
 * text.
 */
package javax.microedition.script.expr;

import com.sy.animation.Animation;

final class Operand {
    private Operand left;
    private Operand right;
    private ScriptString scriptString;
    private ScriptVariable reference;
    private int index = 0;
    private int intValue = 0;
    private String text = "";
    /**
     * Type is -1 unset, 0 empty text, 1 number, 2 variable reference, 3 label/literal pair, 4
     * parsed binary expression (comparison or arithmetic), and 5 unresolved name.
     */
    private int type = -1;

    Operand(String text) {
        this.text = text;
    }

    final int getType() {
        return this.type;
    }

    /**
     * Only a type-2 operand with a reference recomputes intValue from its variable; every other
     * case returns the last stored value, 0 if none was set.
     */
    final int evaluate(Animation anim) {
        switch (this.type) {
            case 2:
                if (this.reference != null) {
                    this.intValue = this.reference.evaluate(anim);
                    break;
                }
                break;
        }
        return this.intValue;
    }

    final void setIntValue(int value) {
        this.intValue = value;
    }

    // code encodes operator + split position * 10
    final void setIndexExpression(int code, boolean parse) {
        this.index = code;
        // Splits once, only when parsing is requested and no left side exists. The char at the
        // split position is dropped; e.g. code 23 on "ab/c" gives "ab" and "c".
        if (this.left == null && parse) {
            int splitPos = code / 10;
            String leftPart = this.text.substring(0, splitPos);
            String rightPart = this.text.substring(splitPos + 1);
            this.left = new Operand(leftPart);
            this.right = new Operand(rightPart);
        }
    }

    final void setReference(ScriptVariable reference) {
        this.type = 2;
        this.reference = reference;
    }

    public final void setScriptString(ScriptString scriptString) {
        this.scriptString = scriptString;
    }

    final void setLeft(Operand left) {
        this.left = left;
    }

    final void markEmpty() {
        this.type = 0;
    }

    /**
     * Always asks for parsing, but the text is split only on the first call, while left is still
     * null.
     */
    final void applyIndex(int code) {
        setIndexExpression(code, true);
    }

    final void setRight(Operand right) {
        this.right = right;
    }

    final void markNumber() {
        this.type = 1;
    }

    final ScriptVariable getReference() {
        return this.reference;
    }

    final void markPair() {
        this.type = 3;
    }

    final void markBinary() {
        this.type = 4;
    }

    final void markUnresolved() {
        this.type = 5;
    }

    final boolean isPair() {
        return this.type == 3;
    }

    final boolean isBinary() {
        return this.type == 4;
    }

    final boolean isUnresolved() {
        return this.type == 5;
    }

    final String getText() {
        return this.text;
    }

    final int getIndex() {
        return this.index;
    }

    final Operand getLeft() {
        return this.left;
    }

    final Operand getRight() {
        return this.right;
    }

    /**
     * evaluateBinary treats a side of length 0 as the value 0.
     */
    final int getLength() {
        return this.text.length();
    }

    /**
     * Throws NumberFormatException for non-integer text, which resolveOperand relies on to fall
     * back to a variable lookup.
     */
    final int toInt() {
        return Integer.parseInt(this.text);
    }

    public final ScriptString getScriptString() {
        return this.scriptString;
    }

    @Override
    public final String toString() {
        return "ZVariate [type=" + this.type + ",infor=" + this.text + ",indexExpression=" + this.index + ", intValue=" + this.intValue + ",  variate1=" + this.left + ", variate2=" + this.right + ", ]";
    }
}
