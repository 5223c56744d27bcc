package javax.microedition.script.expr;

import javax.microedition.resource.Logger;

final class ExpressionEvaluator {
    Interpreter interpreter;

    ExpressionEvaluator(Interpreter interpreter) {
        this.interpreter = interpreter;
    }

    /**
     * The units digit picks + - * / % in that order. Int overflow wraps, and division or modulo by
     * zero logs opStr and yields 0.
     */
    static int calculate(int opIndex, int left, int right, String opStr) {
        switch (opIndex % 10) {
            case 0:
                return left + right;
            case 1:
                return left - right;
            case 2:
                return left * right;
            case 3:
                if (right != 0) {
                    return left / right;
                }
                Logger.logMessage("\u811a\u672c\u53d8\u91cf\uff08\u88ab\u9664\u6570\u4e3a0\uff09-->", opStr);
                return 0;
            case 4:
                if (right != 0) {
                    return left % right;
                }
                Logger.logMessage("\u811a\u672c\u53d8\u91cf\uff08\u88ab\u9664\u6570\u4e3a0\uff09", opStr + "");
                return 0;
            default:
                return 0;
        }
    }

    /**
     * A literal is cached as a number. Anything else stores the variable found by name, possibly
     * null, and takes its value from parseOrLookup.
     */
    private int resolveOperand(Operand operand) {
        int value;
        try {
            value = operand.toInt();
            operand.markNumber();
            operand.setIntValue(value);
        } catch (Exception e) {
            ScriptVariable variable = this.interpreter.getContext().findVariable(operand.getText());
            value = this.interpreter.parseOrLookup(operand.getText());
            operand.setReference(variable);
        }
        return value;
    }

    final int evaluateBinary(int opIndex, Operand operand) {
        int right;
        int result = 0;
        if (opIndex / 10 >= 0) {
            operand.applyIndex(opIndex);
            Operand leftOperand = operand.getLeft();
            Operand rightOperand = operand.getRight();
            int leftVal = 0;
            // An empty side counts as 0.
            if (leftOperand.getLength() > 0) {
                leftVal = resolveOperand(leftOperand);
            }
            if (rightOperand.getLength() > 0) {
                right = resolveOperand(rightOperand);
            } else {
                right = 0;
            }
            result = calculate(opIndex, leftVal, right, rightOperand.getText());
        }
        return result;
    }

    /**
     * Empty text returns defaultValue unchanged. A plain integer, including "-5", parses here and
     * never reaches the operator search.
     */
    final int evaluateToken(Operand operand, int defaultValue) {
        try {
            if (operand.getText().equals("")) {
                operand.markText();
            } else {
                defaultValue = Integer.parseInt(operand.getText());
                operand.markNumber();
                operand.setIntValue(defaultValue);
            }
            return defaultValue;
        } catch (Exception e) {
            String token = operand.getText();
            int idx = 0;
            int opIndex = -1;
            char[] operators = new char[]{'+', '-', '*', '/', '%'};
            byte i = 0;
            // Operators are tried in the order + - * / %, and the text splits at the first
            // occurrence of the first kind present, with no precedence or nesting; e.g. "a+12" has
            // '+' at 1, encoded as 10.
            while (true) {
                if (i >= operators.length) {
                    break;
                }
                idx = token.indexOf(operators[i]);
                if (idx >= 0) {
                    opIndex = i;
                    break;
                }
                i++;
                i = (byte) i;
            }
            int result;
            if (idx >= 0) {
                // operator index in the units digit, its position in the tens
                int encoded = opIndex + idx * 10;
                result = evaluateBinary(encoded, operand);
                operand.markComparison();
            } else {
                result = resolveOperand(operand);
            }
            return result;
        }
    }
}
