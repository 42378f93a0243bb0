/*
 * Immutable pair of a session id and a module name, set once in the constructor and read through
 * public final fields.
 */
package splitinstall;

/** An event of an asset-pack download session: the session's id and the module it is about. */
public class SessionEvent {
    public final int sessionId;
    public final String moduleName;

    public SessionEvent(int sessionId, String moduleName) {
        this.sessionId = sessionId;
        this.moduleName = moduleName;
    }
}
