package javax.microedition.script.expr;

import com.sy.animation.Animation;

/**
 * What a script runs against: named variables, the canvas, and its Interpreter.
 */
public interface ScriptContext {
	ScriptVariable findVariable(String name);
	
	Animation getCanvas();

	int indexOf(String name);

	Interpreter getParser();

	void reset();
	
}
