/*
 * Answers a lens-name request once the lens-info query finishes. A non-blank name reported by the
 * camera is returned as it is. Otherwise the member, model and hardware ids are resolved through
 * AbstractCamera's tables, which yield "Unknown" when nothing matches. A failed query is reported
 * as COMMON_UNKNOWN rather than as the command's own error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetShotInfo;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class LensInfoCallback implements CommandCallback {
    final AbstractCamera owner;
    private final DJICompletionCallbackWith<String> callback;
    /**
     * The same singleton that was started, so reading it here gives the answered values rather
     * than relying on the passed model.
     */
    private final DataCameraGetShotInfo info;

    LensInfoCallback(AbstractCamera cam, DataCameraGetShotInfo shotInfo, DJICompletionCallbackWith<String> cb) {
        this.owner = cam;
        this.info = shotInfo;
        this.callback = cb;
    }

    @Override
    public void onSuccess(Object model) {
        String lensName = this.info.getName();
        // Blank means null or whitespace only; for example, a name of "  " falls back to the table
        // lookup.
        if (lensName == null || lensName.trim().length() == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(AbstractCamera.lookupLensName(this.info.getMemberId(), this.info.getModelId(), this.info.getHardVersion()));
            if (sb.length() != 0) {
                if (this.callback != null) {
                    CallbackDispatcher.postWithSuccess(this.callback, sb.toString());
                }
            } else if (this.callback != null) {
                CallbackDispatcher.postWithFailure(this.callback, DJICameraError.COMMON_UNKNOWN);
            }
        } else {
            CallbackDispatcher.postWithSuccess(this.callback, lensName);
        }
    }

    @Override
    public void onFailure(CommandError ex) {
        if (this.callback != null) {
            CallbackDispatcher.postWithFailure(this.callback, DJICameraError.COMMON_UNKNOWN);
        }
    }
}
