/*
 * Maps integer keys to integer values parsed from script cells, and exposes the table's name and
 * end offset through getters. lookup scans the keys in order and returns the value at the same
 * index as the first match.
 */
package javax.microedition.script.expr;

final class LookupTable {
    private String name;
    private int endOffset = 0;
    private int[] values;
    private int[] keys;

    /**
     * The cells are the name, an integer end offset, then '|'-separated values and keys. A
     * non-numeric end offset throws; non-numeric entries become -1.
     */
    public LookupTable(Cell[] cells) {
        name = cells[0].getText();
        endOffset = Integer.parseInt(cells[1].getText());
        Operand[] valueParts = cells[2].parts;
        Operand[] keyParts = cells[3].parts;
        values = new int[valueParts.length];
        parseInts(valueParts, values);
        keys = new int[keyParts.length];
        parseInts(keyParts, keys);
    }

    private static void parseInts(Operand[] operands, int[] target) {
        // The loop runs to the target's length, which the constructor sizes from the same operand
        // array, so each operand is parsed exactly once.
        for (int i = 0; i < target.length; i++) {
            try {
                target[i] = Integer.parseInt(operands[i].getText());
            } catch (Exception e) {
                target[i] = -1;
            }
        }
    }

    public final int lookup(int key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return values[i];
            }
        }
        // A value list longer than the key list supplies a default: values 10|20|99 with keys 1|2
        // return 99 for key 5, and equal lengths return -1.
        return values.length > keys.length ? values[values.length - 1] : -1;
    }

    public final String getName() {
        return this.name;
    }

    public final int getEndOffset() {
        return this.endOffset;
    }
}
