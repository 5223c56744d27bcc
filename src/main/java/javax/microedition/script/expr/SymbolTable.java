package javax.microedition.script.expr;

/**
 * Handles the script events that no host takes, and resolves single-character prefixes to a
 * ScriptContext.
 */
public interface SymbolTable {
    void handleEvent(ScriptRunner runner, int eventId);

    ScriptContext lookupSymbol(char key) ;
}
