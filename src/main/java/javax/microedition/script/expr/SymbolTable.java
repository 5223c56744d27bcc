package javax.microedition.script.expr;

/**
 * Assigns values through a ScriptRunner and resolves single-character keys to a ScriptContext.
 */
public interface SymbolTable {
    void assign(ScriptRunner runner, int value);

    ScriptContext lookupSymbol(char key) ;
}
