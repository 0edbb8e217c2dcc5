/*
 * Bridges an SDK client and the camera's playback screen in both directions. Outbound, each public
 * action checks the link through ServiceManager and, if connected, sends one DataSpecialControl
 * browse or play-control command; it returns an error object only when nothing was sent. The two
 * download methods also switch the camera into download mode, block for up to three seconds on
 * that reply, and then hand the work to one shared InspireDownloader. Inbound, an InnerEventBus
 * registered at construction receives pushed DataCameraGetPushPlayBackParams messages, copies them
 * into the static djiCameraPlaybackState and forwards that object to the static listener. Because
 * the state object and the listener are static, every manager instance shares them.
 */
package dji.sdk.Camera;

import de.greenrobot.event.EventBus;

import dji.midware.callback.ResultCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.midware.data.model.P3.DataSpecialControl.MulDelValue;
import dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType;
import dji.midware.data.model.P3.DataSpecialControl.PlayCtrType;
import dji.midware.product.ProductManager;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMediaFileDeleteStatus;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMediaFileType;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPlaybackMode;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The class holds all the camera playback management functionalities such as file playback, file deletion,
 * file downloading, preview, etc.
 */
public class DJIPlaybackManager {

    private static final String TAG = "DJIPlayback";

    /**
     * The interval used for sending data command to camera.
     */
    private static final long INTERVAL_DATA_CMD = 20;
    /**
     * The count down latch object (download of the selected files).
     */
    CountDownLatch mCDL = null;
    /**
     * The count down latch object (download of the current preview file).
     */
    CountDownLatch mCDL2 = null;
    /**
     * Built lazily by whichever download method runs first, then reused by both download paths.
     * Each download call overwrites the destination directory and callback held by this single
     * object before starting it.
     */
    private InspireDownloader mInspireDownloader;
    /**
     * Static, so all instances share one listener and the last call to
     * setDJICameraPlayBackStateCallBack wins. While it is null, pushed state is still copied into
     * djiCameraPlaybackState but is not forwarded anywhere.
     */
    private static DJICameraPlayBackStateCallBack mCameraPlayBackStateCallBack = null;
    /**
     * Holds the subscriber created in the constructor. It stays registered with the default
     * EventBus until its destroy method is called.
     */
    private InnerEventBus mEventBus = null;
    /**
     * The object that holds the current playback state of the camera.
     */
    public static DJICameraPlaybackState djiCameraPlaybackState;

    /**
     * The Interface of the callback that will retrieve the result when the download processing is completed.
     */
    public interface CameraFileDownloadCallback {

        /**
         * This callback method will be called when downloading starts.
         */
        public void onStart();

        /**
         * This callback method will be called when downloading ends.
         */
        public void onEnd();

        /**
         * This callback method will be called when downloading encounters an error with a reason as a Exception
         * parameter.
         *
         * @param e the reason of Exception while we could not successfully complete the download operation.
         */
        public void onError(Exception e);

        /**
         * This callback method is called each time we received data (download) from the aircraft
         * for the current file being downloaded.
         *
         * @param total the download progress of the file being downloaded.
         */
        public void onProgressUpdate(int total);
    }

    /**
     * The Interface of our customized callback that will be invoked when there is a camera file playback state change
     * and the result of such change can be retrieved in the DJICameraPlaybackState object parameter.
     */
    public interface DJICameraPlayBackStateCallBack {

        /**
         * Callback that will be invoked when there is a camera file playback state change and the result of such change
         * can be retrieved in the DJICameraPlaybackState object parameter.
         *
         * @param playBackState Camera current playback state.
         */
        public void onResult(DJICameraPlaybackState playBackState);
    }

    /**
     * Package-private, so only code in dji.sdk.Camera can create a manager. Each construction
     * replaces the static state object. Because the handler reads the static field on every push,
     * an object handed out earlier stops being updated. The state is assigned before the
     * subscriber registers, so the first push already finds an object to fill.
     */
    DJIPlaybackManager (){
        djiCameraPlaybackState = new DJICameraPlaybackState();
        mEventBus = new InnerEventBus();
    }

    /**
     * This method deletes all selected photos and videos.
     * <p>Note: Make sure that we are in Multiple Edit Mode.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError deleteAllSelectedFiles() {
        // A null result only means the command was passed to start. No reply from the camera is
        // observed here, so null does not mean the camera carried out the deletion.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            // Sends the ENTER browse type with both extra bytes zero. pauseVideoPlayback and
            // startVideoPlayback send exactly the same command, so the camera receives identical
            // input from all three methods.
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.ENTER,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method deletes the media file that is currently previewed.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */

    public DJICameraError deleteCurrentPreviewFile() {
        // Same pattern: connection check, then a single send with no reply handling.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            // Sends the DELETE browse type with zero bytes, which is byte for byte the command
            // enterMultipleEditMode sends.
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.DELETE,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;

    }

    /**
     * This method downloads the __selected file__.
     * <p><b>Note:</b>Make sure that we are in <b>Playback single mode</b>.
     * @param destDir is the directory for storing the downloaded file
     * @param callBack callback for the result
     */
    public void downloadCurrentPreviewFile(File destDir, final CameraFileDownloadCallback callBack) {
        // Errors here go through the callback, not a return value. callBack must therefore be
        // non-null, because onError is called on it directly in both early exits.
        if (!ServiceManager.getInstance().isConnected()) {
            DJICameraError error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
            callBack.onError(new Exception(error.getDescription()));
            return;
        } else if (!DataCameraGetPushPlayBackParams.getInstance().isSelectFileValid()) {
            callBack.onError(new Exception("No Selected File!"));
            return;
        }
        // A new latch with count one is made per call, and both success and failure count it down,
        // so any reply ends the wait. The anonymous callback reads the mCDL2 field when it fires,
        // so a second call that replaces the field is counted down by whichever reply arrives.
        mCDL2 = new CountDownLatch(1);
        DataCameraSetMode.getInstance().setMode(DataCameraGetMode.MODE.DOWNLOAD).start(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                mCDL2.countDown();
            }

            @Override
            public void onFailure(CommandError commandError) {
                mCDL2.countDown();
            }

        });
        // Blocks the calling thread for at most 3000 ms. The boolean result of await is ignored
        // and an interrupt is swallowed, so the download starts after a reply, a timeout or an
        // interrupt alike. For example, with no reply at all the downloader starts about three
        // seconds later.
        try {
            mCDL2.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // Uses the SDK context from DJISDKManager for the lazily created downloader; later calls
        // skip construction and reuse this instance.
        if (mInspireDownloader == null) {
            mInspireDownloader = new InspireDownloader(DJISDKManager.getInstance().getContext());
        }
        // The destination and callback are set immediately before start, because both are shared
        // fields of the one downloader and the previous call's values would otherwise apply.
        mInspireDownloader.setDestDir(destDir);
        mInspireDownloader.setCallback(callBack);
        mInspireDownloader.start();

    }
    
    /**
     * This method downloads the <b>selected files</b>.
     * @param destDir is the directory for storing the downloaded files.
     * @param callBack is the callback for the result.
     */
    public void downloadSelectedFiles(File destDir, final CameraFileDownloadCallback callBack) {

        // Mirrors downloadCurrentPreviewFile: failures are reported through callBack.onError, so
        // callBack must not be null.
        if (!ServiceManager.getInstance().isConnected()) {
            DJICameraError error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
            callBack.onError(new Exception(error.getDescription()));
            return;
        } else if (DataCameraGetPushPlayBackParams.getInstance().getDeleteChioceNum() == 0) {
            callBack.onError(new Exception("No Selected Files!"));
            return;
        }
        // Uses its own latch field, mCDL, so a single-file download waiting on mCDL2 does not
        // share a latch with this path. Both success and failure release the wait.
        mCDL = new CountDownLatch(1);
        DataCameraSetMode.getInstance().setMode(DataCameraGetMode.MODE.DOWNLOAD).start(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                mCDL.countDown();
            }

            @Override
            public void onFailure(CommandError commandError) {
                mCDL.countDown();
            }
        });
        // Same bounded wait as the single-file path: up to 3000 ms, with the outcome and any
        // interrupt ignored before the download starts.
        try {
            mCDL.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // The multi-file path reuses the same downloader instance as the single-file path. Only
        // the precondition checked above differs between the two.
        if (mInspireDownloader == null) {
            mInspireDownloader = new InspireDownloader(DJISDKManager.getInstance().getContext());
        }
        mInspireDownloader.setDestDir(destDir);
        mInspireDownloader.setCallback(callBack);
        mInspireDownloader.start();
    }

    /**
     * This method enters the <b>Multiple Edit mode</b>.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError enterMultipleEditMode() {
        // Connection is the only check; the method does not verify the current playback mode
        // before sending.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {

            // Sends DELETE with zero bytes, the same command as deleteCurrentPreviewFile.
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.DELETE,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);

        }
        return error;
    }

    /**
     * This method lets the user view up to 9 photos and videos.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError enterMultiplePreviewMode() {
        // Sends the MULTIPLY browse type with zero bytes. Paging within that view is done by
        // multiplePreviewNextPage and multiplePreviewPreviousPage.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.MULTIPLY,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method lets the user view a single photo or play back a single video.
     * @param index index ranges from zero to eight.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     * <ul><li>DJIError#COMMON_PARAM_ILLEGAL</ul>
     */
    public DJIError enterSinglePreviewModeWithIndex(int index) {
        // Declared as DJIError so it can return both DJICameraError and DJIError values. The
        // connection is checked first, so a disconnected call with index 20 returns
        // CAMERA_CONNECTION_NOT_OK, not COMMON_PARAM_ILLEGAL.
        DJIError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else if (index < 0 || index > 8) {
            error = DJIError.COMMON_PARAM_ILLEGAL;
        } else {
            // Indexes 0 to 8 fit in a byte unchanged. For example, index 4 is sent as the first
            // argument 4 with SINGLE, and the second byte is always zero.
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.SINGLE,(byte) index, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method exits the <b>Multiple Edit mode</b>.
     * @return  error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError exitMultipleEditMode() {
        // Sends CANCEL with zero bytes to leave edit mode.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.CANCEL,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method displays the <b>Next Page</b> (Please read the comments under method <function>enterMultiplePreviewMode()</function>.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError multiplePreviewNextPage() {
        // PAGEDOWN with zero bytes; no page number is passed, so the page moved to is chosen by
        // the camera.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.PAGEDOWN,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method displays the <b>Previous Page</b> (Please read the comments under method <function>enterMultiplePreviewMode()</function>
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError multiplePreviewPreviousPage() {
        // PAGEUP with zero bytes, the counterpart of multiplePreviewNextPage.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.PAGEUP,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method pauses the video playback.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError pauseVideoPlayback() {
        // Sends ENTER, the same command as startVideoPlayback and deleteAllSelectedFiles.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.ENTER,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method selects all files.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CHECK_PERMISSION_LEVEL1_IS_INVALID</ul>
     */
    public DJICameraError selectAllFiles() {
        // When disconnected this method reports CHECK_PERMISSION_LEVEL1_IS_INVALID, unlike the
        // CAMERA_CONNECTION_NOT_OK used by its neighbours. A caller that only tests for the
        // connection error will not match this case.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CHECK_PERMISSION_LEVEL1_IS_INVALID;
        } else {
            // For MULTIPLY_DEL the first byte carries the selection action. Here it is the code
            // from MulDelValue.ALL_SELECT, while toggleFileSelectionAtIndex puts a file index in
            // the same position.
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.MULTIPLY_DEL,MulDelValue.ALL_SELECT.value(), (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method selects all the files for a single page.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError selectAllFilesInPage() {
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            // Same MULTIPLY_DEL command, carrying the PAGE_SELECT code in the first byte.
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.MULTIPLY_DEL,MulDelValue.PAGE_SELECT.value(), (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method sets the given object as the camera's playback callback object.
     * @param cameraPlayBackStateCallBack callback object to be set
     */
    public void setDJICameraPlayBackStateCallBack(DJICameraPlayBackStateCallBack cameraPlayBackStateCallBack) {
        // Writes the static field, so the listener applies to every instance. The handler reads
        // the field on each push, so a change takes effect from the next push, and passing null
        // stops forwarding.
        mCameraPlayBackStateCallBack = cameraPlayBackStateCallBack;
    }

    /**
     * Video playback - fast backward.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError setVideoPlaybackFastBackward() {
        // Play-control actions use setPlayBackPlayCtr, which takes one extra byte. It is zero for
        // FastRewind because no position is needed.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackPlayCtr(PlayCtrType.FastRewind, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * Video playback - fast forward.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError setVideoPlaybackFastForward() {

        // Same shape as setVideoPlaybackFastBackward, with FastForward and a zero byte.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackPlayCtr(PlayCtrType.FastForward, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * Video playback - continue playback from a given location (range: 0 - 100).
     * @param videoPlaybackLocation
     * @return Error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     * <ul><li>DJIError#COMMON_PARAM_ILLEGAL</ul>
     */
    public DJIError setVideoPlaybackFromLocation(Byte videoPlaybackLocation) {
        // The Byte argument is unboxed for the range check, so null throws NullPointerException
        // once connected. The range is 0 to 100 inclusive: 50 is sent, while -1 or 101 returns
        // COMMON_PARAM_ILLEGAL. Since a Byte can hold up to 127, the upper bound does reject
        // values from 101 to 127.
        DJIError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else if (videoPlaybackLocation < 0 || videoPlaybackLocation > 100) {
            error = DJIError.COMMON_PARAM_ILLEGAL;
        } else {
            // The checked value goes out as the TouchProgress byte. The only play-control call
            // that sends a nonzero value is this one.
            DataSpecialControl.getInstance().setPlayBackPlayCtr(PlayCtrType.TouchProgress, videoPlaybackLocation).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method goes to the <b>Next Page</b>.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError singlePreviewNextPage() {
        // RIGHT with zero bytes moves the single view to the next file.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.RIGHT,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method goes to the <b>Previous Page</b>.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError singlePreviewPreviousPage() {
        // LEFT with zero bytes moves the single view to the previous file.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.LEFT,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method start the <b>Video Playback</b>
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError startVideoPlayback() {
        // Sends ENTER with zero bytes, which is identical to pauseVideoPlayback.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.ENTER,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;

    }

    /**
     * This method stops the <b>Video Playback</b>.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError stopVideoPlayback() {
        // Sends UP with zero bytes.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.UP,(byte) 0, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;

    }

    /**
     * This method toggles the selection state of the file with the given index, i.e., if the file is selected then we
     * unselect it, otherwise we select it.
     * @param index the index of the file
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     * <ul><li>DJIError#COMMON_PARAM_ILLEGAL</ul>
     */
    public DJIError toggleFileSelectionAtIndex(int index) {

        // The index range here is 0 to 240, much wider than the 0 to 8 accepted by
        // enterSinglePreviewModeWithIndex. The connection error still takes precedence over a bad
        // index.
        DJIError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else if (index < 0 || index > 240) {
            error = DJIError.COMMON_PARAM_ILLEGAL;
        } else {
            // The byte cast keeps the low eight bits, so indexes above 127 are sent as negative
            // bytes. For example, 200 becomes (byte) -56, bit pattern 0xC8, while 100 stays 100.
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.MULTIPLY_DEL,(byte) index, (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method unselects all the files.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError unselectAllFiles() {
        // Sends MULTIPLY_DEL with the ALL_CANCEL code, undoing selectAllFiles across all pages.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.MULTIPLY_DEL,MulDelValue.ALL_CANCEL.value(), (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * This method unselects all the files in the current page.
     * @return error code
     * This method returns <b>Not null</b> when error occurs.
     * <ul> <li>SDK error code</ul>
     * <ul><li>DJICameraError#CAMERA_CONNECTION_NOT_OK</ul>
     */
    public DJICameraError unselectAllFilesInPage() {
        // Sends MULTIPLY_DEL with the PAGE_CANCEL code, undoing selectAllFilesInPage for the
        // current page.
        DJICameraError error = null;
        if (ServiceManager.getInstance().isConnected() == false) {
            error = DJICameraError.CAMERA_CONNECTION_NOT_OK;
        } else {
            DataSpecialControl.getInstance().setPlayBackBrowserType(PlayBrowseType.MULTIPLY_DEL,MulDelValue.PAGE_CANCEL.value(), (byte) 0).start(INTERVAL_DATA_CMD);
        }
        return error;
    }

    /**
     * The class/object that holds the camera playback information.
     */
    public class DJICameraPlaybackState {
        /**
         * The current playback mode of the camera.
         */
        public CameraPlaybackMode playbackMode;
        /**
         * The current media file type in front of the camera when in playback mode.
         */
        public CameraMediaFileType mediaFileType;
        /**
         * The number of thumbnails in the current page.
         */
        public int numberOfThumbnails;
        /**
         * The number of media files in the camera SD card.
         */
        public int numberOfMediaFiles;
        /**
         * The current selected file index in the camera SD card.
         */
        public int currentSelectedFileIndex;
        /**
         * The video duration of the current selected video in the camera SD card.
         */
        public int videoDuration;
        /**
         * The video's current playback progress percentage of the current selected video in the camera SD card.
         */
        public int videoPlayProgress;
        /**
         * The video's current playback progress of the current selected video in the camera SD card.
         */
        public int videoPlayPosition;
        /**
         * The number of media files that have been selected.
         */
        public int numberOfSelected;
        /**
         * The total number of photo files.
         */
        public int numberOfPhotos;
        /**
         * The total number of video files.
         */
        public int numberOfVideos;
        /**
         * The photo's width of the current selected photo in the camera SD card.
         */
        public int photoWidth;
        /**
         * The photo's height of the current selected photo in the camera SD card.
         */
        public int photoHeight;
        /**
         * The current state of the delete operation of media files.
         */
        public CameraMediaFileDeleteStatus fileDeletionStatus;
        /**
         * Whether all files in the current page are selected.
         */
        public boolean isAllFilesInPageSelected;
        /**
         * Whether the selected file is valid.
         */
        public boolean isSelectedFileValid;
        /**
         * Whether the single file has been downloaded.
         */
        public boolean isFileDownloaded;

        /**
         * Builds one line of name=value pairs separated by pipes, in field order; some labels
         * differ from the field names, such as numbersOfThumbnail and fileDeleteStatus.
         * playbackMode, mediaFileType and fileDeletionStatus are dereferenced, so call this only
         * after a push has filled them. On a freshly constructed state they are null and this
         * throws NullPointerException.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer();
            sb.append("playbackMode=").append(playbackMode.toString()).append("|");
            sb.append("mediaFileType=").append(mediaFileType.toString()).append("|");
            sb.append("numbersOfThumbnail=").append(numberOfThumbnails).append("|");
            sb.append("numbersOfMediaFiles=").append(numberOfMediaFiles).append("|");
            sb.append("currentSelectedFileIndex=").append(currentSelectedFileIndex).append("|");
            sb.append("videoDuration=").append(videoDuration).append("|");
            sb.append("videoPlayProgress=").append(videoPlayProgress).append("|");
            sb.append("videoPlayPosition=").append(videoPlayPosition).append("|");
            sb.append("numbersOfSelected=").append(numberOfSelected).append("|");
            sb.append("numbersOfPhotos=").append(numberOfPhotos).append("|");
            sb.append("numbersOfVideos=").append(numberOfVideos).append("|");
            sb.append("photoWidth=").append(photoWidth).append("|");
            sb.append("photoHeight=").append(photoHeight).append("|");
            sb.append("fileDeleteStatus=").append(fileDeletionStatus.toString()).append("|");
            sb.append("isAllFilesInPageSelected=").append(isAllFilesInPageSelected).append("|");
            sb.append("isSelectedFileValid=").append(isSelectedFileValid).append("|");
            sb.append("isFileDownloaded=").append(isFileDownloaded);
            return sb.toString();
        }
    }

    /**
     * This class will listen to the push playback params data and invoke the provided
     * playback callback.
     */
    public class InnerEventBus {
        /**
         * Registers during construction, so the subscriber can receive events as soon as it
         * exists, before the enclosing manager's constructor returns.
         */
        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        /**
         * After unregistering, pushes no longer reach this subscriber, so djiCameraPlaybackState
         * stops changing through it and the listener is no longer called from here.
         */
        public void destroy(){
            EventBus.getDefault().unregister(this);
        }

        /**
         * greenrobot EventBus routes each posted DataCameraGetPushPlayBackParams to this method by
         * its name and runs it in background mode, never on the Android main thread. The
         * listener's onResult therefore runs on that background thread, and UI work inside it must
         * be moved to the main thread.
         */
        public void onEventBackgroundThread(DataCameraGetPushPlayBackParams paramsData) {
            // A null event is ignored, and neither the state nor the listener is touched.
            if (paramsData == null)
                return;
            // The constructor always sets the static state first, so this return is taken only if
            // other code sets the public field to null.
            if (null == djiCameraPlaybackState) {
                return;
            }
            // Maps the raw mode value onto the SDK enum; the check below then handles an Unknown
            // result.
            djiCameraPlaybackState.playbackMode = CameraPlaybackMode.find(paramsData.getMode().value());

            if (djiCameraPlaybackState.playbackMode == CameraPlaybackMode.Unknown &&
                    ProductManager.getInstance().getProductType() == ProductManager.ProductType.P4) {
                // On the P4 an unknown mode is reported as single photo playback
                djiCameraPlaybackState.playbackMode = CameraPlaybackMode.SinglePhotoPlayback;
            }
            // File type is mapped the same way, from its raw value through
            // CameraMediaFileType.find.
            djiCameraPlaybackState.mediaFileType = CameraMediaFileType.find(paramsData.getFileType().value());
            // The plain counters are copied as read, with no range checks or conversion.
            djiCameraPlaybackState.numberOfThumbnails = paramsData.getFileNum();
            djiCameraPlaybackState.numberOfMediaFiles = paramsData.getTotalNum();
            djiCameraPlaybackState.currentSelectedFileIndex = paramsData.getIndex();
            djiCameraPlaybackState.videoDuration = paramsData.getTotalTime();
            djiCameraPlaybackState.videoPlayProgress = paramsData.getProgress();
            djiCameraPlaybackState.videoPlayPosition = paramsData.getCurrent();
            // This is the same selection count that downloadSelectedFiles reads directly from the
            // singleton to decide whether there is anything to download.
            djiCameraPlaybackState.numberOfSelected = paramsData.getDeleteChioceNum();
            djiCameraPlaybackState.numberOfPhotos = paramsData.getTotalPhotoNum();
            djiCameraPlaybackState.numberOfVideos = paramsData.getTotalVideoNum();
            djiCameraPlaybackState.photoWidth = paramsData.getPhotoWidth();
            djiCameraPlaybackState.photoHeight = paramsData.getPhotoHeight();
            // The delete status is mapped through CameraMediaFileDeleteStatus.find in the same way
            // as mode and file type.
            djiCameraPlaybackState.fileDeletionStatus = CameraMediaFileDeleteStatus.find(paramsData.getDelFileStatus().value());
            djiCameraPlaybackState.isAllFilesInPageSelected = paramsData.isCurPageSelected();
            djiCameraPlaybackState.isSelectedFileValid = paramsData.isSelectFileValid();
            djiCameraPlaybackState.isFileDownloaded = paramsData.isSingleDownloaded();
            // The same object is mutated in place and passed on every push. A listener that keeps
            // the reference will see later values appear in it, so it should copy fields if it
            // needs a snapshot.
            if (mCameraPlayBackStateCallBack != null) {
                mCameraPlayBackStateCallBack.onResult(djiCameraPlaybackState);
            }
        }
    }
}
