/*
 * Camera error type: a set of shared constants plus two mappings. The command mapping asks
 * DJIError first and refines only the COMMON_UNKNOWN case. The album mapping turns a media-pull
 * failure into either the common timeout or a camera error.
 */
package dji.sdk.base;

import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.data.config.P3.CommandError;

/**
 * Camera and media results.
 */
public class DJICameraError extends DJIError {
    public static final DJICameraError CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE = new DJICameraError("Cannot set the parameters in this state");
    public static final DJICameraError CAMERA_CONNECTION_NOT_OK = new DJICameraError("The camera connection is not OK");
    public static final DJICameraError CAMERA_COULD_NOT_DELETE_ALL_FILES = new DJICameraError("Could not delete all the files");
    public static final DJICameraError CAMERA_EXEC_TIMEOUT = new DJICameraError("Execution of the camera command timed out");
    public static final DJICameraError CAMERA_GET_REMOTE_MEDIA_FAILED = new DJICameraError("Getting the media from the camera failed");
    public static final DJICameraError CAMERA_INVALID_PARAM = new DJICameraError("Camera parameter is invalid");
    public static final DJICameraError CAMERA_NO_SDCARD = new DJICameraError("There is no SD card in the camera");
    public static final DJICameraError CAMERA_PARAMETERS_GET_FAILED = new DJICameraError("Getting the camera parameters failed");
    public static final DJICameraError CAMERA_PARAMETERS_SET_FAILED = new DJICameraError("Setting the camera parameters failed");
    public static final DJICameraError CAMERA_UNSUPPORTED_CMD_STATE = new DJICameraError("The camera does not support this command in its current state");
    public static final DJICameraError CHECK_PERMISSION_LEVEL1_IS_INVALID = new DJICameraError("This feature needs a higher SDK level");
    public static final DJICameraError MEDIA_NO_SUBMEDIA_FILES = new DJICameraError("The media file has no sub-media files");

    private DJICameraError(String description) {
        super(description);
    }

    /** The common mapping first; a missing SD card and a busy camera have their own errors. */
    public static DJIError getDJIError(CommandError error) {
        DJIError common = DJIError.getDJIError(error);
        // Any code DJIError already knows, such as TIMEOUT giving COMMON_TIMEOUT, is returned
        // unchanged, so the camera cases below cannot override it.
        if (common != COMMON_UNKNOWN) {
            return common;
        }
        // Reached only for codes that DJIError maps to COMMON_UNKNOWN; for example, BUSY falls to
        // DJIError's default and then becomes CAMERA_UNSUPPORTED_CMD_STATE here.
        switch (error) {
            case NO_SDCARD:
                return CAMERA_NO_SDCARD;
            case BUSY:
                return CAMERA_UNSUPPORTED_CMD_STATE;
            default:
                return COMMON_UNKNOWN;
        }
    }

    /** Failure of a media pull from the camera's album. */
    public static DJIError getDJIError(DJIAlbumPullErrorType error) {
        // A missing type gives the generic unknown error rather than the media failure.
        if (error == null) {
            return COMMON_UNKNOWN;
        }
        // Only TIMEOUT is singled out; every other pull error type collapses to
        // CAMERA_GET_REMOTE_MEDIA_FAILED.
        return error == DJIAlbumPullErrorType.TIMEOUT ? COMMON_TIMEOUT : CAMERA_GET_REMOTE_MEDIA_FAILED;
    }
}
