package javax.microedition.script.expr;

import com.sy.animation.Animation;

/**
 * 脚本整数变量，保存数值、索引与类型
 */
public final class ScriptVariable {
    int value = 0;
    public int index = 0;
    private boolean locked = false;
    /**对象类型*/
    byte type;
    public ScriptVariable(int type) {
        this.type = (byte) type;
    }

    /**
     * A bit group (type / 2 == 1) reads as its bit at index, 1 or 0; value keeps all its bits.
     */
    public final int getValue() {
        return type / 2 == 1 ? value >> index & 1 : value;
    }

    /**
     * 值赋予方法
     * @param value
     */
    public final void setValue(int value) {
        this.value = value;
    }
    final void lock() {
        locked = true;
    }

    /**
     * Unlocked type-0 variables with a host and a non-negative index reload from the host on each
     * call. Locked ones keep their stored value.
     */
    final int evaluate(Animation host) {
        if (!locked) {
            switch (type) {
                case 0:    // 由宿主提供数值的变量
                    if (host != null && index >= 0) {
                        value = host.getTag(index, 0, 1);
                    }
                    break;
            }
        }
        return getValue();
    }
}
