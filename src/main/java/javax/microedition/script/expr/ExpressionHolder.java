/*
 * Only keeps the interpreter it was created with.
 */
package javax.microedition.script.expr;

final class ExpressionHolder {
    Interpreter interpreter;

    public ExpressionHolder(Interpreter interpreter) {
        this.interpreter = interpreter;
    }
}
