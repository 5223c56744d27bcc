/*
 * Runs animation scripts page by page: step takes the next Statement from the current Cursor,
 * builds an Interpreter for it, and execute dispatches on its negative kind, while other kinds go
 * to the host or to the static event handler. Branches, loops, calls and table jumps push int[]
 * frames onto a stack whose entries record whether a branch was taken and which construct opened
 * them, and the closing statements pop or rewind them. Integer and string variables sit in
 * lowercase-keyed maps, and a runner with a host falls back to the static root runner for any name
 * it lacks. The loading constructor must run first, since it sets root and the event handler, and
 * a -3 or -4 statement must run before any runner is built with prefix 0 or 1.
 */
package javax.microedition.script.expr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import javax.microedition.resource.Logger;
import javax.microedition.resource.ResourceLoader;
import javax.microedition.graphics.Screen;

import com.sy.animation.Animation;

/**
 * 动画脚本解释器，负责读取并执行脚本
 */
public final class ScriptRunner implements ScriptContext {

    /**
     * Set by the loading constructor. Runners with a host read and write missing names through it,
     * and the -6 statement switches packages on it.
     */
    private static ScriptRunner root;

    private static Random random = new Random();
    /**
     * Besides handling events, it resolves the one-letter prefix of names such as "e.hp" in
     * getPrefixContext.
     */
    private static SymbolTable eventHandler;                                /* 用于处理自定义事件*/
    /**
     * Set by a -6 package switch and by loadRuntimePackage, and cleared by the root's clearState.
     * While it is set, step runs no extra statement for a digit flag.
     */
    private static boolean loadingScript = false;                        /**一个标识，表示是否正在加载新的脚本*/

    /**
     * Ticks left before the next statement. step decrements it first and runs a statement only at
     * 0; setWaitTicks stores at least 1.
     */
    private int waitTicks = 0;
    /**
     * Statement count of the last page loaded by loadScript. clearPages and clearState reset it to
     * 0.
     */
    public int pageLength;
    /**
     * Statements run since the last clearPages.
     */
    public int runCount;
    private boolean printLog;
    /**
     * 1 lets step run statements, 2 is set by the root's clearState, and 3 pauses; runScript stops
     * a host runner at 3.
     */
    private byte state;                                                        // 运行状态
    /**
     * Each entry is an int[]: [0] is 1 once a branch is taken, [1] is the construct, 0 for if and
     * else-if (the default of a new int[2]), 1 for -16 calls, 2 for -18 loops, 3 for -20 random
     * branches, and 4 or 5 for -22 table jumps.
     */
    private ArrayList frames = new ArrayList();                                /* 判断框层栈*/
    private HashMap variables = new HashMap();                                    /**表示该动画对应脚本中的所有整数变量*/
    /**
     * Keys go through putLabel, so they are lowercase.
     */
    private HashMap labels = new HashMap();                                    /**表示该动画对应脚本中的所有字符串变量*/
    private ResourceLoader loader;
    /**
     * A null host marks the root runner built by the loading constructor.
     */
    private Animation host = null;

    /**
     * Used only by runPath, which sets it together with currentPath.
     */
    private String currentName = "";
    /**
     * -6 compares against the root's value, so naming the package already loaded does not reload
     * it.
     */
    private String currentPackage = "";
    /**
     * Shown in logs and warnings. loadScript leaves it unchanged for names ending in 'm'.
     */
    private String currentPath = "";
    /**
     * initVariables creates rad, rad1, rad2 and rad3 from this base, and -8 fills them.
     */
    private final String randomName = "rad";
    /**
     * step replaces it for every statement with arguments, so it always reads the arguments of the
     * statement being executed.
     */
    private Interpreter interpreter = new Interpreter(this);
    /**
     * After the first runPath of a host runner, later calls only load the script and leave running
     * to step.
     */
    private boolean started = false;
    /**
     * A list of Cursors; when the current one runs out, step drops it and resumes the last one
     * left.
     */
    private ArrayList pages = new ArrayList();
    private Cursor cursor = new Cursor();

    /**
     * Captured by -25 when depth is 0 and indexed by depth on later runs.
     */
    private int[] sectionOffsets;
    /**
     * Set through setDepth; 0 keeps -25 from jumping.
     */
    private int depth = 0;
    private static String[] actorTagNames;
    private static String[] bulletTagNames;
    /**
     * Set by -25, so the next -25 or -26 ends the script through clearState.
     */
    boolean waiting = false;

    /**
     * 按模式创建存储项
     *
     * @param host   Animation
     * @param prefix int
     */
    public ScriptRunner(Animation host, int prefix) {
        // host must be set before clearPages and putVariable, since later reads test it to decide
        // on host-backed values.
        this.host = host;
        clearPages();
        // Prefix 0 maps each actorTagNames entry, and prefix 1 each bulletTagNames entry, to a
        // host-backed variable indexed by its position. The matching static array must already be
        // filled by a -3 or -4 statement. Other prefixes add nothing.
        switch (prefix) {
            case 0:
                for (int i = 0; i < ScriptRunner.actorTagNames.length; i++) {
                    // Type 0 with a nonnegative index makes findLocalVariable pull the value from
                    // host.getTag(i, 0, 1) and setVariable push it with host.getTag(i, value, 0).
                    ScriptVariable variable = new ScriptVariable(0);
                    variable.index = i;
                    putVariable(actorTagNames[i], variable);
                }
                break;
            case 1:
                for (int i = 0; i < ScriptRunner.bulletTagNames.length; i++) {
                    ScriptVariable variable = new ScriptVariable(0);
                    variable.index = i;
                    putVariable(bulletTagNames[i], variable);
                }
                break;
        }
        // Type 1 is odd and index -1 keeps the rad variables from being read from the host.
        initVariables(1);
    }

    /**
     * 脚本载入进程
     *
     * @param load  ResourceLoader
     * @param eventHandler SymbolTable
     */
    public ScriptRunner(ResourceLoader load, SymbolTable eventHandler) {
        // This host-less runner is the fallback that animation runners search for variables and
        // strings they lack. It becomes the root, with the event table set, before init.s runs.
        root = this;
        // Must come before runScript, because statements in init.s can resolve prefixes and events
        // through it.
        ScriptRunner.eventHandler = eventHandler;
        // init.s runs to completion before rad, w and h are set. w and h must be declared by
        // init.s, or setVariable only reports them missing.
        runScript("/init.s", load);
        // Type 0 is even, so the root's clearState keeps these four random variables; index -1
        // keeps them out of host reads.
        initVariables(0);
        setVariable("w", Screen.screenWidth);
        setVariable("h", Screen.screenHeight);
    }


    /**
     * Unless passed is set, skips ahead by the count in the last argument and clears the taken
     * flag of the top frame, which must exist.
     */
    final void applyIfResult(boolean passed) {
        // With passed false the block is skipped by the argument's count; frame[0] is cleared so a
        // following -11 else does not jump past its own body.
        if (!passed) {
            int skip = interpreter.getSkipCount();
            int[] frame = ((int[]) frames.get(frames.size() - 1));
            if (cursor != null) {
                cursor.advance(skip);
            }
            frame[0] = 0;
        }
    }

    /**
     * 解析选中文件
     *
     * @param filePath String
     * @param load     ResourceLoader
     */
    public final void runPath(String filePath, ResourceLoader load) {
        // "a.s" becomes "/a.s", matching the leading slash that loadScript and reportMissing
        // expect.
        if (filePath.charAt(0) != '/') {
            filePath = "/" + filePath;
        }
        if (!load.equals("")) {
            loader = load;
            // The root, or a host runner already started, only loads the script; the first call on
            // a host runner also runs it until it pauses or its pages empty.
            if (started || host == null) {
                loadScript(loader, filePath);
            } else {
                loader = load;
                currentPath = filePath;
                currentName = filePath;
                // A missing file is logged together with the parent animation's script path;
                // runScript still runs and loadScript reports the missing file again.
                if (!load.exists(currentName)) {
                    String parentName = "";
                    if (host != null) {
                        Animation parentHost = host.getParent();
                        if (parentHost != null) {
                            ScriptRunner parent = parentHost.getPlayer();
                            if (parent != null) {
                                parentName = parent.currentPath;
                            }
                        }
                    }
                    Logger.logTrace("脚本", currentName + "脚本为空【" + parentName + "】");
                }
                runScript(currentName, load);
                // From now on runPath only loads, so later scripts advance through step.
                started = true;
            }
        }
    }

    /**
     * 更新循环栈数据
     *
     * @param passed boolean
     */
    final void applyElseIfResult(boolean passed) {
        // Skips when a branch was already taken or passed is false; otherwise marks the top frame
        // taken. An empty stack is ignored.
        if (frames.size() > 0) {
            int[] frame = (int[]) frames.get(frames.size() - 1);
            int skip = interpreter.getSkipCount();
            if (cursor != null) {
                // frame[0] of 1 means an earlier branch of this chain already ran, so this one is
                // skipped whatever passed says.
                if (frame[0] == 1) {
                    cursor.advance(skip);
                } else if (!passed) {
                    cursor.advance(skip);
                } else {
                    frame[0] = 1;
                }
            }
            if (frames.size() > 0) {
                frames.set(frames.size() - 1, frame);
            }
        }
    }

    /**
     * Chooses which sectionOffsets entry the next -25 jumps by; 0 leaves the cursor where it is.
     */
    public final void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public final Interpreter getParser() {
        return interpreter;
    }

    /**
     * 从指定容器中读取变量
     *
     * @param name String
     * @return int
     */
    final int getValueInt(String name) {
        // Stays 0 when the name is found nowhere; the root itself returns 0 without a warning.
        int value = 0;
        // A dot at index 1 marks a prefixed name: "e.hp" asks the context for 'e' for "hp". If no
        // context matches, the whole text is looked up locally.
        if (name.indexOf(".") == 1) {
            ScriptContext context = getPrefixContext(name);
            if (context != null) {
                return context.getVariableValue(name.substring(2));
            }
        }
        // Local first, then the root for host runners, which warns when the root lacks it too.
        ScriptVariable variable = findLocalVariable(name);
        if (variable != null) {
            value = variable.getValue();
        } else if (host != null) {
            variable = root.findLocalVariable(name);
            if (variable != null) {
                value = variable.getValue();
            } else {
                warnMissing(name);
            }
        }
        return value;
    }

    @Override
    public final ScriptVariable findVariable(String name) {
        ScriptRunner target = this;
        // The loop follows chained prefixes, so "a.b.x" hops to the runner of the 'a' context's
        // host and then resolves "b.x" there.
        while (name.indexOf(".") == 1) {
            ScriptContext context = getPrefixContext(name);
            if (context != null) {
                target = context.getHost().getPlayer();
                name = name.substring(2);
            } else {
                break;
            }
        }
        ScriptVariable variable = target.findLocalVariable(name);
        if (variable != null) {
            return variable;
        }
        // A host runner falls back to the root without warning, and may still return null; only
        // the root warns.
        if (target.host != null) {
            return root.findLocalVariable(name);
        } else {
            target.warnMissing(name);
            return null;
        }
    }

    public final String getPath() {
        return currentPath;
    }

    /**
     * Stepping the cursor back makes the same statement run again on the next tick, after a
     * one-tick wait.
     */
    public final void repeatStatement() {
        if (cursor != null) {
            cursor.retreat();
        }

        setWaitTicks(1);
    }

    public final void setWaitTicks(int delay) {
        // setWaitTicks(-3) stores 3 and setWaitTicks(0) stores 1. Math.abs(Integer.MIN_VALUE)
        // stays negative, so that case also ends up as 1.
        waitTicks = Math.abs(delay);
        if (waitTicks <= 0) {
            waitTicks = 1;
        }
    }

    public final int getWaitTicks() {
        return waitTicks;
    }

    /**
     * 设置暂停
     */
    public final void pauseRun() {
        pause();
    }

    /**
     * step runs statements only while state is 1.
     */
    public final void setRunning() {
        state = 1;
    }

    /**
     * Pages are kept, so the loaded script restarts from its reset cursor once the state is
     * running again.
     */
    public final void stopRun() {
        waitTicks = 0;

        if (cursor != null) {
            cursor.reset();
        }
        frames.clear();
    }


    /**
     * range holds the lower bound at [0] and the upper at [1].
     */
    private static int randomFromRange(int[] range) {
        return randomBetween(range[0], range[1]);
    }

    private final void setVariable(String symbol, int value) {
        // Prefixed names are resolved through the prefix context, and nothing is set when it has
        // no such variable.
        if (symbol.indexOf(".") == 1) {
            ScriptVariable target = getPrefixContext(symbol).findVariable(symbol.substring(2));
            if (target != null) {
                target.setValue(value);
            }
            return;
        }
        ScriptVariable variable = findLocalVariable(symbol);
        if (variable != null) {
            // type / 2 of 0 is a plain integer and 1 a bit group; other types are found but left
            // unchanged.
            switch (variable.type / 2) {
                case 0:
                    variable.setValue(value);
                    // Even types on a host runner also push the value to the host at the
                    // variable's index.
                    if (variable.type % 2 == 0 && host != null) {
                        host.getTag(variable.index, value, 0);
                    }
                    break;
                case 1:
                    // The value is ORed in at the bit index: index 3 with value 1 sets 8. A value
                    // of 0 leaves that bit as it was.
                    int bit = value << variable.index;
                    try {
                        variable.setValue(variable.value | bit);
                    } catch (Exception e) {
                        System.out.println("技能树数据保存有问题");
                    }
                    break;
            }
        } else if (host != null) {
            variable = root.findLocalVariable(symbol);
            if (variable != null) {
                // The root applies its own rules to the name, so a bit group held by the root is
                // also handled there.
                root.setVariable(symbol, value);
            } else {
                warnMissing(symbol);
            }
        } else {
            warnMissing(symbol);
        }
    }

    private static int randomBetween(int lower, int upper) {
        // upper of 0 gives 0 even when lower is nonzero.
        if (upper == 0 || upper - lower == 0) {
            return 0;
        }
        // For lower 10 and upper 20, nextInt() % 10 lies in -9..9, its absolute value in 0..9, so
        // the result is 10..19 and upper is never returned.
        return Math.abs(random.nextInt() % (upper - lower)) + lower;
    }

    /**
     * Keys are lowercased, so lookups through findLocalVariable and findLabelLower ignore case.
     */
    private void putVariable(String symbol, ScriptVariable variable) {
        // The symbol itself is lowercased, so "HP" and "hp" name the same variable.
        variables.put(symbol.toLowerCase(), variable);
    }

    /**
     * 存储字符串
     *
     * @param symbol String
     * @param string String
     */
    private void putLabel(String symbol, ScriptString string) {
        labels.put(symbol.toLowerCase(), string);
    }

    /**
     * 加载指定的脚本文件
     *
     * @param load     ResourceLoader
     * @param filePath String
     */
    private void loadScript(ResourceLoader load, String filePath) {
        // A null, empty or missing path only logs; the current pages and state stay as they were.
        if (filePath != null && !filePath.equals("") && load.exists(filePath)) {
            // Names ending in 'm' are runtime packages, so the path of the running page script
            // stays shown in logs.
            if (!filePath.endsWith("m")) {
                currentPath = filePath;
            }
            // clearPages clears pages and frames, so a loaded script replaces the current one
            // instead of stacking on it.
            clearPages();
            if (printLog) {
                Logger.logTrace("加载脚本", load.getPath() + "中" + filePath.substring(1));
            }
            if (filePath.endsWith("m")) {
                // The text between the leading slash and the first dot decides this; for "/7.m"
                // that is "7", and a nonnegative result pauses the runner before the handler takes
                // over.
                if (Interpreter.parseIntOrMinus(filePath.substring(1, filePath.indexOf("."))) >= 0) {
                    state = 3;
                }
                loadRuntimePackage(filePath);
            } else {
                // The new page becomes both the only page and the cursor, and state 1 lets step
                // run it on the next tick.
                Cursor nextPage = new Cursor(load.readStatements(filePath));
                pageLength = nextPage.size();
                pages.add(nextPage);
                cursor = nextPage;
                state = 1;
            }
        } else {
            reportMissing(load, filePath);
        }
    }

    /**
     * 执行刷新程序或该线程中指令
     *
     * @param statement Statement
     */
    private final void execute(Statement statement) {
        Operand operand;
        int[] range;
        // Built-in statements have the negative kinds listed below; any other kind falls to the
        // default branch.
        int kind = statement.getKind();
        switch (kind) {
            case -7:                                                /**END*/
                // The root drops temporary variables and its pages; a host runner is paused
                // instead.
                clearState();
                break;
            // For the root, clearPages empties the pages, which ends its run loop. An animation
            // runner is paused instead.
            case -15:                                               /**跳转后重置或暂停*/
                if (cursor != null) {
                    // The first argument's value is skipped before the runner resets or pauses.
                    cursor.advance(interpreter.evaluateInt(0));
                }
                if (root == this) {
                    clearPages();
                    break;
                }
                pause();
                break;
            // Ends the script only when a -25 has set waiting; otherwise it does nothing.
            case -26:
                if (waiting) {
                    clearState();
                    waiting = false;
                }
                break;
            // sectionOffsets are captured only while depth is 0, so a depth-0 run must come before
            // any deeper one. The next execution after waiting ends the script.
            case -25:                                               /**按深度跳转，再次执行时结束*/
                if (waiting) {
                    clearState();
                    waiting = false;
                    break;
                }
                if (depth == 0) {
                    sectionOffsets = statement.getSectionOffsets();
                }
                if (depth > 0) {
                    // With depth 2 and sectionOffsets whose entry 2 is 9, the cursor advances 9
                    // statements.
                    int line = sectionOffsets[depth];
                    cursor.advance(line);
                }
                waiting = true;
                break;
            case -27:                                               /**随机等待*/
                range = interpreter.getTwoArgs(0);
                // A range of (0, 0) becomes 0..100, giving a wait of 0 to 99 ticks, and
                // setWaitTicks turns 0 into 1.
                if (range[0] + range[1] == 0) {
                    range[0] = 0;
                    range[1] = 100;
                }
                setWaitTicks(randomFromRange(range));
                break;
            case -13:                                            /**变量赋值*/
                // subtype % 3 picks integer, string or arithmetic assignment, and subtype / 3 of 1
                // first declares the name as a new type-1 temporary; subtype 4 declares and
                // assigns a string.
                int subtype = interpreter.statement.getSubtype();
                int mode = subtype % 3;
                String name = getArgText(0);
                ScriptVariable variable = null;
                ScriptString string;
                String value;
                switch (mode) {
                    case 0:
                        if (subtype / 3 == 1) {
                            putVariable(name, new ScriptVariable(1));
                        }

                        // If no integer exists by this name, a string variable of that name
                        // receives the raw text of argument 1.
                        variable = findVariableOrRoot(name);
                        if (variable != null) {
                            setVariable(name, interpreter.parseOrLookup(interpreter
                                    .getText(1)));
                        } else {
                            string = findLabelLower(name);
                            if (string != null) {
                                string.setValue(interpreter.getText(1));
                            }
                        }
                        break;
                    case 1:
                        if (subtype / 3 == 1) {
                            putLabel(name, new ScriptString(1));
                        }

                        // If argument 1 names a string variable its value is copied; otherwise the
                        // text itself is assigned.
                        value = getArgText(1);
                        string = findLabelLower(value);
                        if (string != null) {
                            value = string.getValue();
                        }
                        string = findLabelLower(name);
                        if (string != null) {
                            string.setValue(value);
                        } else {
                            warnMissing(name);
                        }
                        break;
                    case 2:
                        if (subtype / 3 == 1) {
                            putVariable(name, new ScriptVariable(1));
                        }
                        operand = interpreter.getOperandOrEmpty(1);
                        Operand code = interpreter.getOperandOrEmpty(2);

                        // The operator is the digit at index 1 of argument 2's text, so text "x5"
                        // gives 5.
                        int operatorCode = code.getText().charAt(1) - 48;

                        setVariable(name, interpreter.evaluateNumber(operatorCode, operand));
                        break;
                }
                break;
            case -6:                                        /**加载脚本*/
                String scriptName = interpreter.getText(0);
                String packageName = interpreter.getText(1);

                // Argument 0 is the script, argument 1 the package, and a true argument 2 loads
                // into this runner from that package without touching the root.
                boolean local = interpreter.isTrue(2);
                if (local) {
                    System.out.println("临时加载" + packageName + "包中的脚本文件" + scriptName);
                    loadScript(ResourceLoader.load(packageName), scriptName);
                } else {
                    // An empty package name, or the one already loaded, keeps the root's loader; a
                    // new one pauses the root, drops its pages and loads the package.
                    if (!packageName.equals("") && !root.currentPackage.equals(packageName)) {
                        root.state = 3;
                        root.clearPages();
                        root.loader = null;
                        root.currentPackage = packageName;
                        root.loader = ResourceLoader.load(packageName);
                        loadingScript = true;
                    }

                    // Names ending in 'm' go to the event handler as runtime packages instead of
                    // being read as pages.
                    if (scriptName.endsWith("m")) {
                        // The runtime package is checked against the root's loader but handed to
                        // the event handler by this runner.
                        if (root.loader.exists(scriptName)) {
                            loadRuntimePackage(scriptName);
                        } else {
                            reportMissing(root.loader, scriptName);
                        }
                    } else {
                        root.loadScript(root.loader, scriptName);
                    }
                }
                break;
            case -8:                                                /**为四个随机数变量取值*/
                // Fills rad, rad1, rad2 and rad3 from four ranges, each (0, 0) becoming 0..99,
                // from this runner's own map.
                for (int i = 0; i < 4; i++) {
                    range = interpreter.getTwoArgs(i);
                    if (range[0] + range[1] == 0) {
                        range[0] = 0;
                        range[1] = 100;
                    }
                    if (i == 0) {
                        ((ScriptVariable) variables.get(randomName)).setValue(ScriptRunner
                                .randomFromRange(range));
                    } else {
                        ((ScriptVariable) variables.get(randomName + i)).setValue(ScriptRunner
                                .randomFromRange(range));
                    }
                }
                break;
            case -20:                                                /**使用单行随机数判定法*/
                int chance = interpreter.evaluateInt(0);
                // Chance is capped at 100, and a negative chance becomes 1, not 0.
                if (chance > 100) {
                    chance = 100;
                }
                if (chance < 0) {
                    chance = 1;
                }
                int skip = interpreter.evaluateInt(1);

                // A type-3 frame starts as taken; [2] keeps the running chance total that
                // following -21 statements add to.
                int[] frame = new int[3];
                frame[0] = 1;
                frame[1] = 3;
                frame[2] = chance;

                // rad must already hold a roll from -8. With chance 30 and rad 45, 45 > 30 skips
                // the block and clears the taken flag.
                int index = getValueInt(randomName);
                if (index > chance) {
                    if (cursor != null) {
                        cursor.advance(skip);
                    }
                    frame[0] = 0;
                }
                frames.add(frame);
                break;
            case -21:                                                        /**使用多行随机数判定法*/
                frame = new int[2];
                if (frames.size() > 0) {
                    frame = (int[]) frames.get(frames.size() - 1);
                }
                skip = interpreter.evaluateInt(1);
                // Chances add up: after a -20 of 30 and this -21 of 20, the limit is 50, so rad 45
                // fails the first and takes this branch.
                frame[2] += interpreter.evaluateInt(0);
                int limit = frame[2];
                index = getValueInt(randomName);
                // Once a branch in the chain has run, later ones are skipped whatever rad holds.
                if (frame[0] == 1) {
                    cursor.advance(skip);
                } else if (index > limit) {
                    if (cursor != null) {
                        cursor.advance(skip);
                        frame[0] = 0;
                    }
                } else {
                    frame[0] = 1;
                }
                if (frames.size() > 0) {
                    frames.set(frames.size() - 1, frame);
                }
                break;
            case -10:                                                /**进行条件判断(ELSE IF)*/
                // Same taken-flag rules as applyElseIfResult, but the condition is evaluated here
                // and its limit gives the skip count.
                Condition condition = interpreter.statement.getCondition();
                limit = condition.limit;
                frame = new int[2];
                if (frames.size() > 0) {
                    frame = (int[]) frames.get(frames.size() - 1);
                }
                if (frame[0] == 1) {
                    if (cursor != null) {
                        cursor.advance(limit);
                    }
                } else if (!condition.evaluate(interpreter)) {
                    if (cursor != null) {
                        cursor.advance(limit);
                    }
                    frame[0] = 0;
                } else {
                    frame[0] = 1;
                }
                if (frames.size() > 0) {
                    frames.set(frames.size() - 1, frame);
                }

                break;
            case -9:                                                /**进行条件判断(IF)*/
                condition = interpreter.statement.getCondition();
                limit = condition.limit;
                // A type-0 frame is pushed even when the condition fails, so the matching -12
                // always has a frame to pop.
                frame = new int[2];
                frame[0] = 1;
                if (!condition.evaluate(interpreter)) {
                    if (cursor != null) {
                        cursor.advance(limit);
                    }
                    frame[0] = 0;
                }
                frames.add(frame);
                break;
            case -22:                                                    /**按变量值查表跳转*/
                LookupTable table = interpreter.statement.getSwitchTable();
                frame = new int[4];
                frame[0] = 1;
                frame[1] = 4;
                // [2] is the end of the table block, current position plus its end offset, and [3]
                // where it starts.
                frame[2] = cursor.getPosition() + table.getEndOffset();
                frame[3] = cursor.getPosition();
                frames.add(frame);
                // The variable named by the table is looked up; -1 means no case matched and jumps
                // to the end.
                index = table.lookup(getValueInt(table.getName()));
                if (index == -1) {
                    cursor.setPosition(frame[2]);
                    break;
                }
                cursor.setPosition(index);
                break;
            case -18:                                                /**进行循环(FOR DO)*/
                if (cursor != null) {
                    // Type-2 frame: [2] holds the count and [3] the loop start. With a count of 3
                    // the body runs three times, and with 0 or less it still runs once, because
                    // -12 decrements before testing.
                    frame = new int[4];
                    frame[0] = 1;
                    frame[1] = 2;
                    frame[2] = interpreter.evaluateInt(0);
                    frame[3] = cursor.getPosition();
                    frames.add(frame);
                }
                break;
            case -24:
            // The first of these on a type-4 frame turns it into type 5 and records the position;
            // the next jumps one past the block end and pops the frame. Other frame types are left
            // alone.
            case -23:                                                /**查表跳转的分支结束*/
                frame = (int[]) frames.get(frames.size() - 1);
                switch (frame[1]) {
                    case 4:
                        frame[1] = 5;
                        frame[3] = cursor.getPosition();
                        break;
                    case 5:
                        cursor.setPosition(frame[2] + 1);
                        frames.remove(frames.size() - 1);
                        break;
                }
                break;
            case -12:                                                /**结束当前判断或循环块*/
                // Types 0, 3, 4 and 5 just pop, type 1 returns to the saved position, and type 2
                // loops until the count runs out; an empty stack is ignored.
                if (frames.size() > 0) {
                    frame = (int[]) frames.get(frames.size() - 1);
                    switch (frame[1]) {
                        case 0:
                        case 3:
                        case 4:
                        case 5:
                            frames.remove(frames.size() - 1);
                            break;
                        case 1:
                            if (cursor != null) {
                                cursor.setPosition(frame[2]);
                            }
                            frames.remove(frames.size() - 1);
                            break;
                        case 2:
                            frame[2]--;
                            if(frame[2] <= 0)
                            {
                                frames.remove(frames.size() - 1);
                            }
                            else
                            {
                                if (cursor != null) {
                                    cursor.setPosition(frame[3]);
                                }
                            }
                            break;
                    }
                }
                break;
            case -11:                                            /**前一分支已成立时跳过(ELSE)*/
                // Skips the else body by argument 1 when a branch already ran; the frame stays for
                // the closing -12.
                frame = (int[]) frames.get(frames.size() - 1);
                index = interpreter.evaluateInt(1);
                if (frame[0] == 1 && cursor != null) {
                    cursor.advance(index);
                }
                break;
            case -2:                                                /**声明字符串变量*/
                // Argument 0 is the type given to every name declared in arguments 1 onward.
                int slot = interpreter.evaluateInt(0);

                if (labels == null) {
                    labels = new HashMap();
                }
                Cell[] args = interpreter.statement.getArgs();
                for (int i = 1; i < args.length; i++) {
                    string = new ScriptString(slot);
                    putLabel(args[i].getText(), string);
                }
                break;
            case -1:                                                /**声明整数变量*/
                slot = interpreter.evaluateInt(0);
                args = interpreter.statement.getArgs();
                for (int i = 1; i < args.length; i++) {
                    // Slot 0 variables are locked; the lock stops only ScriptVariable.evaluate
                    // from reading the host, while findLocalVariable still refreshes them.
                    variable = new ScriptVariable(slot);
                    if (slot == 0) {
                        variable.lock();
                    }
                    putVariable(args[i].getText(), variable);
                }
                break;
            case -3:                                                /**更新标签名*/
                // actorTagNames and bulletTagNames are static, so names set by one script apply to
                // every runner built afterwards with prefix 0 or 1.
                actorTagNames = new String[interpreter.statement.getArgCount() - 1];
                args = interpreter.statement.getArgs();
                for (int i = 0; i < actorTagNames.length; i++) {
                    // Names are stored as written; putVariable lowercases them when the prefix
                    // constructor registers them.
                    actorTagNames[i] = "" + args[i + 1].getText();
                }
                break;
            case -4:                                                /**更新标签名*/
                bulletTagNames = new String[interpreter.statement.getArgCount() - 1];
                args = interpreter.statement.getArgs();
                for (int i = 0; i < bulletTagNames.length; i++) {
                    bulletTagNames[i] = "" + args[i + 1].getText();
                }
                break;
            case -5:                                                /**等待指定或随机的帧数*/
                // When upper exceeds 1 the wait is random in [lower, upper), else it is lower: (5,
                // 0) waits 5 and (2, 8) waits 2 to 7.
                int lower = interpreter.evaluateInt(0);
                int upper = interpreter.evaluateInt(1);
                setWaitTicks(upper > 1 ? randomBetween(lower, upper) : lower);
                break;
            case -19:                                               /**声明按位存储的数组，每31位为一组*/
                // Argument 0 names the array, 1 gives the bit count and 2 the type; bits are read
                // singly only when type / 2 is 1, that is types 2 and 3.
                int bitType = interpreter.evaluateInt(2);
                int count = interpreter.evaluateInt(1);
                // Groups are rounded up: 40 bits give two groups, ·name0 and ·name1.
                int groups = count / 31;
                if (count % 31 > 0) {
                    groups++;
                }
                String arrayName = interpreter.getText(0);
                for (int i = 0; i < groups; i++) {
                    ScriptVariable group = new ScriptVariable(bitType);
                    putVariable('·' + arrayName + i, group);
                }
                break;
            case -17:                                               /**开关脚本输出*/
                // Also controls the load trace in loadScript and the per-statement trace in step.
                printLog = interpreter.isTrue(0);
                break;
            case -16:                                               /**记录返回位置并跳转*/
                // Type-1 frame: the position before the jump is saved so the closing -12 returns
                // there.
                if (cursor != null) {
                    frame = new int[3];
                    frame[0] = 1;
                    frame[1] = 1;
                    frame[2] = cursor.getPosition();
                    cursor.advance(interpreter.evaluateInt(0));
                    frames.add(frame);
                }
                break;
            case -14:                                               /**打印变量*/
                // With two arguments, argument 0 is printed as a label before argument 1's integer
                // value or text; with one, the name is printed with its integer value, else its
                // string value, else alone.
                String printName = interpreter.getText(0).trim();
                String source = " \t【" + currentPath + "】";
                if (interpreter.statement.getArgCount() == 2) {
                    String printArg = interpreter.getText(1).trim();
                    variable = findVariableOrRoot(printArg);
                    if (variable != null) {
                        Logger.logTrace("脚本*打印", interpreter.getText(0) + variable.getValue() + source);
                        break;
                    }
                    Logger.logTrace("脚本*打印", interpreter.getText(0) + printArg + source);
                    break;
                }
                if (findVariableOrRoot(printName) != null) {
                    Logger.logTrace("脚本*打印", printName + getValueInt(printName) + source);
                    break;
                }
                string = findLabelLower(printName);
                if (string != null) {
                    Logger.logTrace("脚本*打印", printName + string.getValue() + source);
                    break;
                }
                Logger.logTrace("脚本*打印", interpreter.getText(0) + source);
                break;
            default:
                // Unhandled kinds go to the host only when there is one and the high digit exceeds
                // 1. All others go to the static event handler.
                if (host != null &&
                        statement.getHighDigit() > 1) {
                    host.onEvent(this, kind);
                } else {
                    eventHandler.handleEvent(this, kind);
                }
                break;
        }
    }

    /**
     * The root stops only when its pages are empty; a host runner also stops on pausing.
     */
    private void runScript(String path, ResourceLoader load) {
        loadScript(load, path);
        while (true) {
            step();
            if (host != null && state == 3) {
                break;
            }
            if (pages.size() <= 0) {
                break;
            }
        }
    }

    private static void reportMissing(ResourceLoader load, String fullPath) {
        // fullPath must not be empty, since its first character is dropped.
        Logger.logTrace("脚本", load.getPath() + "未发现" + fullPath.substring(1));
    }

    /**
     * Creates rad at index 0 and rad1 to rad3 after it, all with index -1 so they are never read
     * from the host.
     */
    private void initVariables(int type) {
        for (int i = 0; i < 4; i++) {
            ScriptVariable variable = new ScriptVariable(type);
            variable.index = -1;
            if (i > 0) {
                putVariable(randomName + i, variable);
            } else {
                putVariable(randomName, variable);
            }
        }
    }

    private String getArgText(int i) {
        // Any exception while reading the argument yields the empty string.
        String text = "";
        try {
            Operand operand = interpreter.getOperandOrEmpty(i);
            text = operand.getText();
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * 查找字符串变量
     *
     * @param name String
     * @return ScriptString
     */
    private ScriptString findLabel(String name) {
        // Exact key only: callers lowercase first, as findLabelLower does. Host runners fall back
        // to the root.
        ScriptString string = (ScriptString) labels.get(name);
        if (string == null && host != null) {
            string = root.findLabel(name);
        }
        return string;
    }

    private final void clearState() {
        // Only the root clears: string and integer variables of odd type, the temporaries, are
        // removed and even ones kept, then pages are dropped.
        if (host == null) {
            Set keys;
            String[] names;
            if (labels != null) {
                keys = labels.keySet();
                names = new String[keys.size()];
                names = (String[]) keys.toArray(names);
                for (int i = 0; i < names.length; i++) {
                    ScriptString string = (ScriptString) labels
                            .get(names[i]);
                    if (string.type % 2 == 1) {
                        labels.remove(names[i]);
                    }
                }
            }
            keys = variables.keySet();
            names = new String[keys.size()];
            names = (String[]) keys.toArray(names);
            for (int i = 0; i < names.length; i++) {
                ScriptVariable variable = (ScriptVariable) variables
                        .get(names[i]);
                if (variable.type % 2 == 1) {
                    variables.remove(names[i]);
                }
            }

            pages.clear();
            pageLength = 0;
            // State 2 stops step from running anything until a new load sets state 1.
            state = 2;
            loadingScript = false;
        } else {
            pause();
        }
    }

    /**
     * 通过事件处理器加载运行脚本
     *
     * @param filePath String
     */
    private void loadRuntimePackage(String filePath) {
        // Wraps the path in a kind -198 statement for the event handler. loadingScript stays set
        // until the root's clearState.
        Statement statement = new Statement("-198", filePath);
        // The handler reads the path from this interpreter's statement, so it is replaced before
        // the call.
        interpreter = new Interpreter(this, statement);
        ScriptRunner.eventHandler.handleEvent(this, statement.getKind());
        loadingScript = true;
    }

    /**
     * 重设动画行
     */
    private void clearPages() {
        // Also clears the frames, so no open block survives into a newly loaded script.
        pageLength = 0;
        if (cursor != null) {
            cursor.reset();
        }
        runCount = 0;
        pages.clear();
        frames.clear();
    }

    private void pause() {
        // Pages are kept; setRunning resumes from the reset cursor.
        stopRun();
        state = 3;
    }

    @Override
    public final int getVariableValue(String name) {
        return getValueInt(name);
    }

    @Override
    public final Animation getHost() {
        return host;
    }

    /**
     * The exact lowercase name is tried first. Otherwise "name[i]", with i a number or a variable,
     * maps to group ·name(i / 31), bit i % 31; arr[40] is bit 9 of ·arr1. The group's index is
     * rewritten, so it keeps the last bit asked for, and its value reads as that bit.
     */
    private final ScriptVariable findLocalVariable(String symbol) {
        symbol = symbol.toLowerCase();
        ScriptVariable variable = (ScriptVariable) variables.get(symbol);
        if (variable == null) {
            int leftBracket = symbol.indexOf('[');
            int rightBracket = symbol.indexOf(']');
            if (leftBracket > 0 && rightBracket > 0) {
                try {
                    String indexText = symbol
                            .substring(leftBracket + 1, rightBracket);
                    int bitIndex;
                    try {
                        bitIndex = Integer.parseInt(indexText);
                    } catch (NumberFormatException e) {
                        // A non-numeric index is read as an integer variable, so arr[k] with k
                        // holding 40 maps like arr[40].
                        bitIndex = getValueInt(indexText);
                    }

                    String arrayName = symbol.substring(0, leftBracket);
                    String groupSymbol = arrayName + bitIndex / 31;
                    groupSymbol = '·' + groupSymbol;
                    // The group may be in this runner or in the root.
                    variable = findVariableOrRoot(groupSymbol);
                    if (variable != null) {
                        // The group is shared, so this index stays until the next bracketed lookup
                        // rewrites it.
                        variable.index = bitIndex % 31;
                    }
                } catch (NumberFormatException e) {
                    System.out.println("有问题" + symbol);
                    e.printStackTrace();
                }
            }
        }
        if (variable != null) {
            // Each read refreshes the value. Host-backed even type-0 variables pull from the host.
            switch (variable.type / 2) {
                case 0:
                    if (host != null && variable.type % 2 == 0 && variable.index >= 0) {
                        variable.setValue(host.getTag(variable.index, 0, 1));
                    }
                    break;
            }
        }

        return variable;
    }

    /**
     * Unlike findVariable, this neither follows prefixes nor warns on a missing name.
     */
    private final ScriptVariable findVariableOrRoot(String name) {
        ScriptVariable variable = findLocalVariable(name);
        if (variable == null && host != null) {
            variable = root.findLocalVariable(name);
        }
        return variable;
    }

    private void warnMissing(String name) {
        // Goes to standard error with the script path, for names that no map in the chain holds.
        System.err.println("[脚本无此变量]: “" + name + "”  <" + currentPath + ">");
    }

    /**
     * 通过首字母获取对应的脚本上下文
     *
     * @param name String
     * @return ScriptContext
     */
    private static ScriptContext getPrefixContext(String name) {
        // The first character selects the context. eventHandler is set only by the loading
        // constructor.
        return eventHandler.lookupSymbol(name.charAt(0));
    }

    public final ScriptString findLabelLower(String name) {
        return findLabel(name.toLowerCase());
    }

    @Override
    public final void halt() {
        state = 3;
    }

    /**
     * 查询字符串索引
     *
     * @param symbol String
     * @return String
     */
    public final String resolveText(String symbol) {
        // Returns the symbol itself when no string variable matches, so literals pass through
        // unchanged.
        ScriptString string = findLabelLower(symbol);
        if (string != null) {
            return string.getValue();
        } else {
            return symbol;
        }
    }

    /**
     * One call is one tick: a wait is counted down, and at most one statement runs unless a digit
     * flag chains more.
     */
    public final void step() {
        waitTicks--;
        if (waitTicks < 0) {
            waitTicks = 0;
        }
        // A flagged statement sets runs to 2, so the loop runs once more in the same tick; a chain
        // of flagged statements keeps it going.
        int runs = 1;
        do {
            // Nothing runs while paused, halted or cleared, or when no page is loaded.
            if (pages.size() > 0 && state == 1) {
                if (waitTicks == 0) {
                    Statement statement = cursor.next();
                    // An exhausted page is dropped unless it is the only one, and the last
                    // remaining page resumes; if that is still empty, clearState ends the script.
                    if (statement == null) {
                        if (pages.size() > 1) {
                            pages.remove(cursor);
                        }
                        cursor = (Cursor) pages.get(pages.size() - 1);
                        statement = cursor.next();
                    }
                    if (statement != null) {
                        runCount++;
                        if (printLog) {
                            Logger.logTrace("脚本输出", statement
                                    + "\t【" + currentPath  + "】");
                        }
                        // Statements without arguments are only counted and logged, never
                        // executed.
                        if (statement.hasArgs()) {
                            interpreter = new Interpreter(this,
                                    statement);
                            // Positive kinds with low digit 2 get a taken type-0 frame before they
                            // run, for their handler's block.
                            if (statement.getKind() > 0) {
                                switch (statement.getLowDigit()) {
                                    case 2:
                                        // 为此命令压入一个判断框
                                        int frame[] = new int[2];
                                        frame[0] = 1;
                                        frames.add(frame);

                                        break;
                                }
                            }
                            execute(statement);
                        }
                        // 写入标识判定
                        if (statement.hasDigitFlag() && !loadingScript) {
                            runs = 2;
                        }
                    } else {
                        // Neither the current page nor the last remaining one had a statement
                        // left.
                        clearState();
                    }
                }
            }
            runs--;
        } while (runs > 0);
    }

    @Override
    public final String toString() {
        return host == null ? currentPath
                : currentPath + "\t," + host.getName() + ".act3";
    }
}
