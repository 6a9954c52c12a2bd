/*
 * Snapshots a CircularProgressButton's progress and enabled flag, then checkState reapplies
 * whichever of those differs from the snapshot, progress first.
 */
package com.Zenvora.launcher.view.circleprogress;

class StateManager {

    private int mProgress;
    private boolean mIsEnabled;

    public StateManager(CircularProgressButton button) {
        // The enabled flag is only read here, so later calls compare against the construction-time
        // value.
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            // The button's own current value is reapplied, rerunning its progress handling;
            // enabled is then skipped.
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
        	button.setEnabled(button.isEnabled());
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress =button.getProgress(); //保存progress记录，和上面的checkState()相关
    }
}
