package javax.microedition.script.expr;

final class LookupTable {
    private String name;
    private int code = 0;
    private int[] values;
    private int[] keys;

    /**
     * The cells are the name, an integer code, then '|'-separated values and keys. A non-numeric
     * code throws; non-numeric entries become -1.
     */
    public LookupTable(Cell[] cells) {
        name = cells[0].getText();
        code = Integer.parseInt(cells[1].getText());
        Operand[] valuesOps = cells[2].parts;
        Operand[] keysOps = cells[3].parts;
        values = new int[valuesOps.length];
        parseInts(valuesOps, values);
        keys = new int[keysOps.length];
        parseInts(keysOps, keys);
    }

    private static void parseInts(Operand[] operands, int[] target) {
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
        // An extra trailing value acts as the default: values "5|6|9" with keys "1|2" make
        // lookup(3) return 9. Otherwise the result is -1.
        return values.length > keys.length ? values[values.length - 1] : -1;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCode() {
        return this.code;
    }
}
