package dji.sdk.base;

import dji.midware.data.config.P3.CommandError;

/**
 * Gimbal operation result
 */
public class DJIGimbalError extends DJIError {
    private DJIGimbalError() {}
    private DJIGimbalError(String description) {
    	mDescription = description;
    }
    
    /**
     * Get the DJIGimbalError according to a CommandError. 
     * @param error a CommandError
     * @return corresponding DJIError if it can be found, otherwise return COMMON_UNKNOWN
     */
    public static DJIError getDJIError(CommandError error){
    	// Base-class mapping takes precedence; only codes it maps to COMMON_UNKNOWN reach the
    	// switch below. The base lookup runs twice, once to test and once to return.
    	if(COMMON_UNKNOWN != DJIError.getDJIError(error)){
    		return DJIError.getDJIError(error);
    	}
    	
    	// TIMEOUT falls through to default, so every unmatched code yields COMMON_UNKNOWN.
    	switch(error){
    		case TIMEOUT:
    		default:
    			return COMMON_UNKNOWN;
    	}
    }

    /**
     * Shared constant; setDescription on it changes the text every caller sees.
     */
    public static final DJIGimbalError GIMBAL_RESULT_FAILED = new DJIGimbalError("Failed");
	
	private String mDescription;
	@Override
	public String getDescription() {
		return mDescription;
	}
	@Override
	public void setDescription(String description){
		mDescription = description;
	}
}
