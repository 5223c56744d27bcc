/*
 * Parses one script line into a type, a kind and comma-separated argument Cells. The first
 * constructor expects a one-character type followed by "kind:args". Some kinds get extra
 * structures built once at parse time: section offsets, a lookup table, a subtype or a condition.
 * The second constructor takes the kind and the argument text separately and builds none of these
 * extras, leaving type and subtype at 0.
 */
package javax.microedition.script.expr;

import javax.microedition.graphics.Component;

public final class Statement extends Component {
    private int subtype;
    private Condition condition;
    private int[] sectionOffsets;
    private boolean hasArgFlag;
    private int type;
    private LookupTable switchTable;
    private Cell[] args;
    private String source;
    private int kind;

    public Statement(String text) {
        this.subtype = 0;
        this.type = 0;
        // Only the first character is read: "3-9:a,b" gives type 3 and the body "-9:a,b".
        this.type = text.charAt(0) - 48;
        this.source = text.substring(1);
        String body = text.substring(1);
        // The body must contain a colon; without one, indexOf returns -1 and substring(0, -1)
        // throws. The text before the colon becomes the kind, with -1 for anything that is not an
        // integer.
        int colon = body.indexOf(':');
        this.kind = Interpreter.parseIntOrMinus(body.substring(0, colon));
        String argText = body.substring(colon + 1);
        if (colon <= body.length() - 1) {
            this.hasArgFlag = true;
        } else {
            this.hasArgFlag = false;
        }
        // split drops trailing empty strings, so "a,b," gives two cells, while an empty argument
        // text still gives one empty cell.
        String[] argTexts = argText.split(",");
        this.args = new Cell[argTexts.length];
        for (int argIdx = 0; argIdx < this.args.length; argIdx++) {
            // Arguments are trimmed here but not in the two-argument constructor.
            this.args[argIdx] = new Cell(argTexts[argIdx].trim());
        }
        // Some kinds get extra parsing: -25 reads its section offsets from arg 1, -22 builds a
        // LookupTable, -13 takes its subtype from arg 2, and -9 and -10 build a Condition.
        switch (this.kind) {
            case -25:
                if (this.args.length > 1) {
                    Operand[] operands = this.args[1].parts;
                    this.sectionOffsets = new int[operands.length];
                    for (int i = 0; i < operands.length; i++) {
                        // Every part of argument 1 must be an integer literal, or
                        // NumberFormatException escapes the constructor.
                        this.sectionOffsets[i] = Integer.parseInt(operands[i].getText());
                    }
                }
                break;
            case -22:
                this.switchTable = new LookupTable(this.args);
                break;
            case -13:
                // Reads the first character of argument 2 as a digit, so "4" gives subtype 4. This
                // needs at least three arguments and a non-empty third one.
                this.subtype = this.args[2].getText().charAt(0) - 48;
                break;
            case -10:
            case -9:
                this.condition = new Condition(this.args);
                break;
        }
    }

    Statement(String kind, String text) {
        this.subtype = 0;
        this.type = 0;
        this.source = text;
        this.kind = Interpreter.parseIntOrMinus(kind);
        String[] argTexts = text.split(",");
        this.args = new Cell[argTexts.length];
        for (int i = 0; i < this.args.length; i++) {
            this.args[i] = new Cell(argTexts[i]);
        }
    }

    final Cell getArg(int index) {
        // An index past the end gives a fresh empty Cell, so callers need no bounds check, but
        // anything cached on that Cell is not kept.
        return index < this.args.length ? this.args[index] : new Cell("");
    }

    final Cell[] getArgs() {
        return this.args;
    }

    final int getArgCount() {
        return this.args.length;
    }

    final int getKind() {
        return this.kind;
    }

    final int getLowDigit() {
        // A type of 37 gives a low digit of 7 and a high digit of 3.
        return this.type % 10;
    }

    final int getHighDigit() {
        return this.type / 10;
    }

    final boolean hasDigitFlag() {
        return this.type % 10 > 0;
    }

    final boolean hasArgs() {
        return this.hasArgFlag;
    }

    final int getSubtype() {
        return this.subtype;
    }

    final Condition getCondition() {
        return this.condition;
    }

    final LookupTable getSwitchTable() {
        return this.switchTable;
    }

    final int[] getSectionOffsets() {
        return this.sectionOffsets;
    }

    @Override
    public final String toString() {
        return this.source;
    }
}
