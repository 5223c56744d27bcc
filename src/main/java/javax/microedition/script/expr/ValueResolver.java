package javax.microedition.script.expr;

final class ValueResolver {
    Interpreter interpreter;

    ValueResolver(Interpreter interpreter) {
        this.interpreter = interpreter;
    }

    /**
     * Results are cached on the operand: a found label is kept for reuse, and a missing one is
     * marked unresolved and returns its raw text.
     */
    final String resolveString(Operand operand) {
        if (operand.isUnresolved()) {
            return operand.getText();
        }
        if (operand.isPair()) {
            return operand.getScriptString().getValue();
        }
        ScriptString scriptString = this.interpreter.getContext().findLabelLower(operand.getText());
        if (scriptString != null) {
            operand.setScriptString(scriptString);
            return scriptString.getValue();
        } else {
            operand.markUnresolved();
            return operand.getText();
        }
    }
}
