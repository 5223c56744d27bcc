package javax.microedition.script.expr;

final class Cursor {
    private int position;
    private Statement[] items;

    Cursor() {
        position = 0;
    }

    Cursor(Statement[] bodies) {
        this.position = 0;
        this.items = bodies;
    }

    /**
     * Returns null once position reaches the end. advance and setPosition check no bounds, and a
     * negative position makes this throw.
     */
    final Statement next() {
        if (this.position < this.items.length) {
            Statement statement = this.items[this.position];
            this.position++;
            return statement;
        }
        return null;
    }

    final void advance(int i) {
        this.position += i;
    }

    final void retreat() {
        this.position--;
    }

    final void setPosition(int jumpIndex) {
        this.position = jumpIndex;
    }

    final void reset() {
        this.position = 0;
    }

    final int getPosition() {
        return this.position;
    }

    final int size() {
        return this.items.length;
    }

    @Override
    public final String toString() {
        String str = "";
        int i = 0;
        while (i < this.items.length) {
            str = str + i + "-" + this.items[i] + "\n";
            i++;
        }
        // Shows position - 1, the statement next returned last.
        return "index:" + (this.position - 1) + "\n" + str + "-----------------";
    }
}
