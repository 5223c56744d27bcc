package javax.microedition.script.expr;

import com.sy.animation.Animation;

/**
 * What a script runs against: named variables, the host, and its Interpreter.
 */
public interface ScriptContext {
	ScriptVariable findVariable(String name);
	
	Animation getHost();

	int getVariableValue(String name);

	Interpreter getParser();

	void halt();
	
}
