/*
 * Evaluates the arguments of one Statement on behalf of a ScriptRunner. Each argument is a Cell
 * holding Operands, and the getters resolve those as strings, ints, points or dimensions, padding
 * short lists with zeros. Evaluation writes results back onto the Cell or Operand (kind, string,
 * variable handle, number), so later calls on the same statement can take a shorter branch. The
 * Operand type decides how a value is found: returned as the default, evaluated against the host,
 * looked up by name, or computed by an operator from two resolved sides.
 */
package javax.microedition.script.expr;

import com.sy.animation.Animation;
import javax.microedition.resource.Logger;
import javax.microedition.graphics.IntDimension;
import javax.microedition.graphics.IntPoint;

public final class Interpreter  {
    private ScriptRunner runner;
    private ValueResolver stringResolver;
    private ExpressionHolder holder;
    Statement statement;
    private ExpressionEvaluator evaluator;

    public Interpreter(ScriptRunner runner) {
        this.runner = runner;
    }

    /**
     * Only this constructor builds the evaluator and the two resolvers and sets the statement. The
     * argument getters need an instance made here.
     */
    public Interpreter(ScriptRunner runner, Statement statement) {
        this.statement = statement;
        this.runner = runner;
        evaluator = new ExpressionEvaluator(this);
        stringResolver = new ValueResolver(this);
        holder = new ExpressionHolder(this);
    }

    @Override
    public final Object clone() {
        // The helpers are rebuilt for the same runner, but the Statement and its Cells are shared,
        // so cached results carry over.
        return new Interpreter(runner, statement);
    }
    
    @Override
    public final String toString() {
        return "指令->" + statement + " <" + runner.getPath() + ">";
    }

    public final String getText(int i) {
        String text = "";
        Cell arg = this.statement.getArg(i);
        // Kind 0 gives "", kind 3 takes the cell's cached ScriptString, and kind 5 takes its raw
        // text. Otherwise the first part is resolved, and its type and ScriptString are stored on
        // the cell, so later calls use the branch for that type.
        switch (arg.getKind()) {
            case 0:
                break;
            case 3:
                text = arg.getScriptString().getValue();
                break;
            case 5:
                text = arg.getText();
                break;
            default:
                if (!arg.isEmpty()) {
                    Operand operand = arg.parts[0];
                    text = this.stringResolver.resolveString(operand);
                    arg.setKind(operand.getType());
                    arg.setScriptString(operand.getScriptString());
                }
                break;
        }
        return text;
    }

    /**
     * Never returns null: an empty argument yields a new empty Operand.
     */
    final Operand getOperandOrEmpty(int i) {
        Cell arg = this.statement.getArg(i);
        return !arg.isEmpty() ? arg.parts[0] : new Operand("");
    }

    public final int getPartCount(int i) {
        return this.statement.getArg(i).getSize();
    }

    public final ArgReader getArgReader(int i) {
        return new ArgReader(this, i);
    }

    final int evaluateNumber(int operatorCode, Operand operand) {
        return this.evaluator.evaluateBinary(operatorCode, operand);
    }

    public final boolean isTrue(int i) {
        // Any exception thrown while testing the argument reads as false.
        try {
            return this.statement.getArg(i).isTrue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Evaluates each part of argument i and pads with zeros to at least size entries. Parts 3 and
     * x with size 4 give [3, value of x, 0, 0]. An empty argument gives size zeros.
     */
    public final int[] evaluateArgs(int i, int size) {
        Operand[] operands = new Operand[0];
        Cell arg = holder.interpreter.statement.getArg(i);
        if (!arg.isEmpty()) {
            operands = arg.parts;
            if (size < operands.length) {
                size = operands.length;
            }
        }
        int[] values = new int[size];
        for (int index = 0; index < size; index++) {
            if (index < operands.length) {
                values[index] = holder.interpreter.evaluate(operands[index], 0);
            } else {
                values[index] = 0;
            }
        }
        return values;
    }

    final int[] getTwoArgs(int i) {
        return evaluateArgs(i, 2);
    }

    final int getSkipCount() {
        Cell[] args = this.statement.getArgs();
        // Reads the first part of the last argument, whatever the argument count is; a statement
        // with no arguments has nothing to read here.
        return evaluate(args[args.length - 1].parts[0], 0);
    }

    public final ScriptRunner getContext() {
        return this.runner;
    }

    /**
     * Numeric text is marked as a number and its value is stored on the operand: "12" yields 12.
     * Other text is looked up as a runner variable, and a variable with an even type is stored as
     * the operand's reference. An unknown name is logged and yields 0.
     */
    final int resolveValue(Operand operand) {
        try {
            int intValue = operand.toInt();
            operand.markNumber();
            operand.setIntValue(intValue);
            return intValue;
        } catch (Exception e) {
            ScriptVariable variable = this.runner.findVariable(operand.getText());
            if (variable != null) {
                if (variable.type % 2 == 0) {
                    operand.setReference(variable);
                }
                return variable.getValue();
            }
            Logger.logTrace("未知变量", "----------------->>" + operand.getText());
            return 0;
        }
    }

    public final int[] getAllArgs(int i) {
        return evaluateArgs(i, 0);
    }

    public final int getArgCount() {
        return this.statement.getArgCount();
    }

    public final void setElseIfResult(boolean passed) {
        this.runner.applyElseIfResult(passed);
    }

    public final Animation getHost() {
        return this.runner.getHost();
    }

    public final void setIfResult(boolean passed) {
        this.runner.applyIfResult(passed);
    }

    /**
     * Types 0 and 3 return defaultValue unchanged. Type 1 evaluates against the host, 2 looks up
     * by text, 4 applies operator index to both sides, and anything else goes to the evaluator.
     */
    final int evaluate(Operand operand, int defaultValue) {
        switch (operand.getType()) {
            case 0:
                break;
            case 1:
                defaultValue = operand.evaluate(this.runner.getHost());
                break;
            case 2:
                defaultValue = lookupVar(operand);
                break;
            case 3:
                break;
            case 4:
                Operand left = operand.getLeft();
                Operand right = operand.getRight();
                int leftValue = resolveValue(left);
                // Both sides go through resolveValue, so literals and variables can be mixed, and
                // each side caches its own number or reference.
                int rightValue = resolveValue(right);
                int operatorCode = operand.getIndex();
                // The right side's text is passed along with both values and the operator index.
                defaultValue = ExpressionEvaluator.calculate(operatorCode, leftValue, rightValue, right.getText());
                break;
            default:
                defaultValue = this.evaluator.evaluateToken(operand, defaultValue);
                break;
        }
        return defaultValue;
    }

    public final int[] getArgValues(int i, int size) {
        return evaluateArgs(i, size);
    }

    public final int evaluateInt(int i) {
        return evaluateOperand(i, 0);
    }

    final int lookupVar(Operand operand) {
        return lookupVar(operand.getText());
    }

    /**
     * Returns null when the runner has no host.
     */
    public final IntPoint getPosition() {
        return this.runner.getHost() != null ? this.runner.getHost().getRenderPos() : null;
    }

    public final IntDimension getDimension(int i) {
        // Missing parts default to 0: an argument "5" gives a dimension of 5 by 0.
        int[] values = evaluateArgs(i, 2);
        return new IntDimension(values[0], values[1]);
    }

    public final int evaluateOperand(int i, int defaultValue) {
        Cell arg = this.statement.getArg(i);
        // Kind 1 returns the int cached on the cell. Kind 2 reuses the cell's variable handle when
        // that handle has an even type, evaluating it against the host. Any other kind, or a
        // missing or odd-typed handle, evaluates the first part and stores that part's reference
        // as the handle. An empty argument returns defaultValue.
        switch (arg.getKind()) {
            case 0:
                break;
            case 1:
                defaultValue = arg.getIntValue();
                break;
            case 2: {
                ScriptVariable variable = arg.getHandle();
                if (variable != null && variable.type % 2 == 0) {
                    defaultValue = variable.evaluate(this.runner.getHost());
                    break;
                }
            }
            // an unusable cached reference falls through to a fresh evaluation
            default:
                if (!arg.isEmpty()) {
                    Operand operand = arg.parts[0];
                    arg.setHandle(operand.getReference());
                    defaultValue = evaluate(operand, defaultValue);
                }
                break;
        }
        return defaultValue;
    }

    public final IntPoint getPointArg(int i) {
        // As with getDimension, "7" alone gives the point (7, 0).
        int[] values = evaluateArgs(i, 2);
        return new IntPoint(values[0], values[1]);
    }

    /**
     * Resolves each part of argument i to a string. An empty argument gives an empty array.
     */
    public final String[] getTextArgs(int i) {
        String[] texts = new String[0];
        Cell arg = stringResolver.interpreter.statement.getArg(i);
        if (!arg.isEmpty()) {
            Operand[] operands = arg.parts;
            texts = new String[operands.length > 0 ? operands.length : 0];
            for (int index = 0; index < texts.length; index++) {
                if (index < operands.length) {
                    // Each part is resolved on its own, so "a, 5" gives two strings.
                    texts[index] = stringResolver.resolveString(operands[index]);
                } else {
                    texts[index] = "";
                }
            }
            return texts;
        }
        return texts;
    }

    /**
     * Null, empty and non-integer text all give -1, so "-1" and "x" cannot be told apart; "25"
     * gives 25.
     */
    static int parseIntOrMinus(String text) {
        int result = -1;
        if (text != null && !text.equals("")) {
            try {
                result = Integer.parseInt(text);
            } catch (Exception e) {
                result = -1;
            }
        }
        return result;
    }

    private int lookupVar(String name) {
        return this.runner.getValueInt(name);
    }

    /**
     * Integer text is taken as a number before any variable is looked up: "7" gives 7, and
     * anything else goes to the runner's getValueInt.
     */
    final int parseOrLookup(String text) {
        int result = 0;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {
            result = lookupVar(text);
        }
        return result;
    }
}
