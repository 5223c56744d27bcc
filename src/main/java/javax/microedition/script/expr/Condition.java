/*
 * Builds and evaluates one script condition from three cells: the expression, a numeric limit, and
 * a code string whose characters choose how to evaluate. The first code character minus '0' is the
 * type: 12 means any '|' part holds, 13 means all '&' parts hold, and 14 or 15 test whether a
 * variable lookup is zero or positive. Any other type compares two sides, with type/4 choosing how
 * each side is computed and type%4 choosing the comparison. matchCondition and evaluateComparison
 * parse operands on first use and mark them as pair or binary, so later evaluations skip the
 * string work.
 */
package javax.microedition.script.expr;

final class Condition {
    boolean quoted = false;
    // 12 = any of '|', 13 = all of '&', 14/15 = lookup is zero/positive, else comparison
    int type = 0;
    int limit = 0;
    Operand[] operands;
    private int operatorCode;

    Condition(Cell[] cells) {
        Cell codeCell = cells[2];
        // Characters past '9' reach the special types: '<' gives 12, '=' 13, '>' 14 and '?' 15,
        // while '1' gives 1.
        this.type = codeCell.charAt(0) - 48;
        Cell exprCell = cells[0];
        try {
            // limit stays 0 when the second cell is not an integer.
            limit = Integer.parseInt(cells[1].getText());
        } catch (Exception e) {
        }
        switch (this.type) {
            case 12:
                this.operands = exprCell.split("\\|");
                return;
            case 13:
                this.operands = exprCell.split("&");
                return;
            case 14:
                this.operands = exprCell.parts;
                return;
            case 15:
                this.operands = exprCell.parts;
                return;
            default:
                // Any double quote makes this a string comparison over the constructor's '|'
                // parts, and only operands[0] is evaluated later.
                if (exprCell.indexOf("\"") >= 0) {
                    this.quoted = true;
                    this.operands = exprCell.parts;
                    return;
                }
                this.operands = new Operand[2];
                // The second code character is the split position, and the character there is
                // dropped; code "12" on "ab=5" gives the sides "ab" and "5", and type 1 then
                // compares them for equality.
                int splitPos = codeCell.charAt(1) - 48;
                // Types 4 to 7 and 8 to 11 carry a third code character, the arithmetic operator
                // code that evaluate passes to evaluateNumber for the left or the right side.
                if (this.type / 4 == 1 || this.type / 4 == 2) {
                    this.operatorCode = codeCell.charAt(2) - 48;
                }
                String expr = exprCell.getText();
                this.operands[0] = new Operand(expr.substring(0, splitPos));
                int rightStart = splitPos + 1;
                this.operands[1] = new Operand(expr.substring(rightStart));
                return;
        }
    }

    /**
     * Operators 0 to 3 mean < == > != in the same order as the operator array in
     * evaluateComparison; any other code gives false.
     */
    private static boolean compareInts(int left, int right, int operator) {
        switch (operator) {
            case 0:
                return left < right;
            case 1:
                return left == right;
            case 2:
                return left > right;
            case 3:
                return left != right;
            default:
                return false;
        }
    }

    /**
     * Evaluates one sub-condition and reuses any cached parse. A binary operand compares its two
     * sides numerically with its stored operator, and a pair compares a label's resolved text with
     * a literal. A fresh operand with a quote after position 0, such as name="x", is parsed here
     * into a pair; anything else goes to evaluateComparison.
     */
    private static boolean matchCondition(Operand operand, Interpreter interpreter) {
        boolean result = false;
        if (operand.isBinary()) {
            int operator = operand.getIndex();
            // A negative stored operator leaves the result false.
            if (operator >= 0) {
                Operand left = operand.getLeft();
                Operand right = operand.getRight();
                result = compareInts(interpreter.evaluate(left, -1), interpreter.evaluate(right, -1), operator);
            }
        } else if (operand.isPair()) {
            Operand leftOperand = operand.getLeft();
            Operand rightOperand = operand.getRight();
            result = interpreter.getContext().resolveText(leftOperand.getText()).equals(rightOperand.getText());
        } else {
            String exprText = operand.getText();
            int quoteIdx = exprText.indexOf("\"");
            char quoteChar = 34;
            if (quoteIdx > 0) {
                operand.markPair();
                String labelName = exprText.substring(0, exprText.indexOf("="));
                operand.setLeft(new Operand(labelName));
                String leftVal = interpreter.getContext().resolveText(labelName);
                // For hp="abc " the label is "hp" and the literal is the trimmed "abc" between the
                // first two quotes.
                String rightVal = exprText.substring(exprText.indexOf(quoteChar) + 1, exprText.indexOf(quoteChar, quoteIdx + 1)).trim();
                operand.setRight(new Operand(rightVal));
                result = leftVal.equals(rightVal);
            } else {
                result = evaluateComparison(operand, interpreter);
            }
        }
        return result;
    }

    /**
     * Looks for the operators in the order < = > ! and takes the first kind present, not the
     * leftmost one. For "hp>10", '<' and '=' are absent and '>' sits at 2, giving index 2 with
     * sides "hp" and "10", compared as greater-than. Any exception is printed and yields false.
     */
    private static boolean evaluateComparison(Operand operand, Interpreter interpreter) {
        int index = 0;
        int leftVal = 0;
        int rightVal = 0;
        boolean result = false;
        try {
            String[] operators = new String[]{"<", "=", ">", "!"};
            int operatorPos = 0;
            String expr = operand.getText();
            int i = 0;
            byte operatorIndex = 0;
            while (true) {
                if (i >= operators.length) {
                    break;
                }
                operatorPos = expr.indexOf(operators[i]);
                if (operatorPos >= 0) {
                    break;
                }
                i++;
                operatorIndex = (byte) i;
            }
            String leftStr = expr.substring(0, operatorPos);
            Operand leftOperand = new Operand(leftStr);
            operand.setLeft(leftOperand);
            leftVal = interpreter.evaluate(leftOperand, -1);
            String rightStr = expr.substring(operatorPos + 1);
            Operand rightOperand = new Operand(rightStr);
            rightVal = interpreter.evaluate(rightOperand, -1);
            index = operatorIndex;
            operand.setRight(rightOperand);
            // Caching the parse as binary with the operator index lets matchCondition reuse the
            // sides; parse is false because the left side is already set.
            operand.markBinary();
            operand.setIndexExpression(index, false);
            return operatorPos >= 0 ? compareInts(leftVal, rightVal, index) : result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    final boolean evaluate(Interpreter interpreter) {
        boolean result = false;
        evaluation:
        switch (type) {
            case 12:
                // The loop stops at the first true part, and an empty operand list gives false.
                for (int i = 0; i < operands.length; i++) {
                    if (matchCondition(operands[i], interpreter)) {
                        result = true;
                        break;
                    }
                }
                break;
            case 13:
                // Any false part ends evaluation with false, and an empty list gives true.
                for (int i = 0; i < operands.length; i++) {
                    if (!matchCondition(operands[i], interpreter)) {
                        break evaluation;
                    }
                }
                result = true;
                break;
            case 14:
                if (interpreter.lookupVar(operands[0]) == 0) {
                    result = true;
                }
                break;
            case 15:
                if (interpreter.lookupVar(operands[0]) > 0) {
                    result = true;
                }
                break;
            default:
                if (quoted) {
                    result = matchCondition(operands[0], interpreter);
                    break;
                }
                // For type 6, type/4 is 1 and compareType is 2, so the left side computed with
                // evaluateNumber must be greater than the right side's value; a type/4 with no
                // case leaves false.
                int compareType = type % 4;
                switch (type / 4) {
                    case 0:
                        result = compareInts(interpreter.resolveValue(operands[0]), interpreter.resolveValue(operands[1]), compareType);
                        break;
                    case 1:
                        result = compareInts(interpreter.evaluateNumber(operatorCode, operands[0]), interpreter.resolveValue(operands[1]), compareType);
                        break;
                    case 2:
                        result = compareInts(interpreter.resolveValue(operands[0]), interpreter.evaluateNumber(operatorCode, operands[1]), compareType);
                        break;
                    case 3:
                        result = matchCondition(operands[0], interpreter);
                        break;
                }
                break;
        }
        return result;
    }
}
