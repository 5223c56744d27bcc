/*
 * Turns an operand's text into an int for the interpreter. A plain integer is parsed, text holding
 * one of + - * / % is split once and both sides are resolved, and anything else is looked up as a
 * variable. Each path records on the operand what it found (empty, number, binary or variable
 * reference), so later passes can skip reparsing.
 */
package javax.microedition.script.expr;

import javax.microedition.resource.Logger;

final class ExpressionEvaluator {
    Interpreter interpreter;

    ExpressionEvaluator(Interpreter interpreter) {
        this.interpreter = interpreter;
    }

    /**
     * The units digit picks + - * / % in that order. Int overflow wraps, and division or modulo by
     * zero logs operandText and yields 0.
     */
    static int calculate(int operatorCode, int left, int right, String operandText) {
        // Only the units digit chooses the operation; code 21 means subtraction with its split
        // position in the tens.
        switch (operatorCode % 10) {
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
                Logger.logMessage("\u811a\u672c\u53d8\u91cf\uff08\u88ab\u9664\u6570\u4e3a0\uff09-->", operandText);
                return 0;
            case 4:
                if (right != 0) {
                    return left % right;
                }
                Logger.logMessage("\u811a\u672c\u53d8\u91cf\uff08\u88ab\u9664\u6570\u4e3a0\uff09", operandText + "");
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Integer text is cached as a number. Otherwise the variable found by that name is stored as
     * the operand's reference, and the value comes from parseOrLookup.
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

    final int evaluateBinary(int operatorCode, Operand operand) {
        int right;
        int result = 0;
        // For codes built by evaluateToken the tens part is the split position, so it is at least
        // 0.
        if (operatorCode / 10 >= 0) {
            operand.applyIndex(operatorCode);
            Operand leftOperand = operand.getLeft();
            Operand rightOperand = operand.getRight();
            int left = 0;
            // An empty side counts as 0, so "5-" evaluates to 5 - 0 = 5.
            if (leftOperand.getLength() > 0) {
                left = resolveOperand(leftOperand);
            }
            if (rightOperand.getLength() > 0) {
                right = resolveOperand(rightOperand);
            } else {
                right = 0;
            }
            result = calculate(operatorCode, left, right, rightOperand.getText());
        }
        return result;
    }

    /**
     * Empty text returns defaultValue unchanged and is marked empty, while integer text replaces
     * it; anything else falls into the catch.
     */
    final int evaluateToken(Operand operand, int defaultValue) {
        try {
            if (operand.getText().equals("")) {
                operand.markEmpty();
            } else {
                defaultValue = Integer.parseInt(operand.getText());
                operand.markNumber();
                operand.setIntValue(defaultValue);
            }
            return defaultValue;
        } catch (Exception e) {
            String token = operand.getText();
            int pos = 0;
            int operator = -1;
            // Operators are tried in this order rather than by position, so "a*b+c" splits at '+'
            // into "a*b" and "c".
            char[] operators = new char[]{'+', '-', '*', '/', '%'};
            byte i = 0;
            while (true) {
                if (i >= operators.length) {
                    break;
                }
                pos = token.indexOf(operators[i]);
                if (pos >= 0) {
                    operator = i;
                    break;
                }
                i++;
            }
            int result;
            // For "hp-3", '-' is operator 1 at position 2, giving code 21, so "hp" and "3" are
            // resolved and subtracted.
            if (pos >= 0) {
                // operator index in the units digit, its position in the tens
                result = evaluateBinary(operator + pos * 10, operand);
                operand.markBinary();
            } else {
                result = resolveOperand(operand);
            }
            return result;
        }
    }
}
