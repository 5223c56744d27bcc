/*
 * Walks an array of statements by index: next returns the current statement and steps forward, or
 * returns null once the index reaches the end. advance, retreat and setPosition move the index
 * freely, but next only checks the upper bound. The no-argument constructor leaves the array null.
 */
package javax.microedition.script.expr;

final class Cursor {
    private int position;
    private Statement[] statements;

    Cursor() {
        position = 0;
    }

    Cursor(Statement[] statements) {
        this.position = 0;
        this.statements = statements;
    }

    final Statement next() {
        if (this.position < this.statements.length) {
            Statement statement = this.statements[this.position];
            this.position++;
            return statement;
        }
        return null;
    }

    final void advance(int count) {
        this.position += count;
    }

    final void retreat() {
        this.position--;
    }

    final void setPosition(int position) {
        this.position = position;
    }

    final void reset() {
        this.position = 0;
    }

    final int getPosition() {
        return this.position;
    }

    final int size() {
        return this.statements.length;
    }

    @Override
    public final String toString() {
        String lines = "";
        int i = 0;
        while (i < this.statements.length) {
            lines = lines + i + "-" + this.statements[i] + "\n";
            i++;
        }
        // position - 1 is the index of the statement that next returned last.
        return "index:" + (this.position - 1) + "\n" + lines + "-----------------";
    }
}
