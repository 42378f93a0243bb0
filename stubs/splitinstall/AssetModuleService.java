// Stand-in for the store's asset-module service (Play's asset delivery), a host that is not
// rebuilt: it answers each notice at once, with success, or with the error code its caller sets.
package splitinstall;

import android.os.Bundle;

public class AssetModuleService {
    /** The error every notice is answered with; 0 answers with success. */
    public int errorCode;
    /** Notices received so far. */
    public int notices;

    /** A module of a session has arrived; the answer goes to task. */
    public void notifyModuleCompleted(int sessionId, String moduleName, ModuleTask<Void> task) {
        notices++;
        if (errorCode == 0) {
            task.onSuccess(null);
            return;
        }
        Bundle status = new Bundle();
        status.putInt("error_code", errorCode);
        task.onError(status);
    }
}
