package javax.microedition.script.expr;

final class ValueResolver {
    Interpreter interpreter;

    ValueResolver(Interpreter inter) {
        this.interpreter = inter;
    }

    /**
     * Results are cached on the operand: a found label is kept for reuse, and a missing one is
     * marked as a call and returns its raw text.
     */
    final String resolveString(Operand operand) {
        if (operand.isCall()) {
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
            operand.markCall();
            return operand.getText();
        }
    }
}
