// A small stand-in for the unserved UpdateAppUtils library (teprinciple), written from the app's
// calls: the options of one update prompt.
package model;

/**
 * Only force is ever read; the library's config has many more options.
 */
public class UpdateConfig {
    private boolean force;
    private boolean alwaysShowDownLoadDialog;

    /** A forced update cannot be cancelled. */
    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getForce() {
        return force;
    }

    /** Kept for the caller; this stand-in downloads nothing, so there is no download dialog. */
    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }
}
