/*
 * Keeps, for the connected camera, the list of values each setting can take: ISO, exposure
 * compensation, exposure mode, shutter speed, camera mode, video resolution with frame rate, and
 * aperture. A lazily built singleton owns one range object per setting. Each range object computes
 * its list once in its constructor and again whenever the inner EventBus subscriber receives a
 * camera state push, a shot-parameter push or a platform type event. A recomputation reads the
 * current push-data singletons and picks a table by camera type, work mode, exposure mode or
 * similar values. It stores the table only if it differs from the stored list, and on a change it
 * posts the new array, possibly null, to every registered listener through CallbackDispatcher.
 */
package dji.sdk.Camera;

import static dji.sdk.Camera.DJICameraSettingsDef.CameraAperture.*;
import static dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation.*;
import static dji.sdk.Camera.DJICameraSettingsDef.CameraExposureMode.*;
import static dji.sdk.Camera.DJICameraSettingsDef.CameraISO.*;
import static dji.sdk.Camera.DJICameraSettingsDef.CameraMode.*;
import static dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed.*;
import static dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate.*;
import static dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution.*;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.component.ComponentManager;
import dji.midware.component.ComponentManager.PlatformType;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo.CameraType;
import dji.midware.data.model.P3.exposure.ExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAperture;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution;

import java.util.ArrayList;

public class DJICameraParameters {
	/**
	 * Shared instance. It is null until the first getInstance() call and null again after
	 * onDestroy().
	 */
	private static DJICameraParameters mDJICameraParameters = null;
	/**
	 * Listeners in registration order, duplicates kept. This field is declared before the range
	 * fields, so it already exists, empty, when their constructors run updateValue(). Nothing is
	 * posted for those first values.
	 */
	ArrayList<DJICameraParametersListener> mDJICameraParametersListeners = new ArrayList<DJICameraParametersListener>();
	/**
	 * Each range object computes its first list in its own constructor, so these initializers
	 * query the connection state and push-data singletons while the outer instance is being built.
	 */
	private CameraISORange mCameraISORange = new CameraISORange();
	private CameraExposureCompensationRange mCameraExposureCompensationRange = new CameraExposureCompensationRange();
	private CameraExposureModeRange mCameraExposureModeRange = new CameraExposureModeRange();
	private CameraShutterSpeedRange mCameraShutterSpeedRange = new CameraShutterSpeedRange();
	private CameraModeRange mCameraModeRange = new CameraModeRange();
	private CameraVideoResolutionAndFrameRateRange mCameraVideoResolutionAndFrameRateRange = new CameraVideoResolutionAndFrameRateRange();
	private CameraApertureRange mCameraApertureRange = new CameraApertureRange();
	
	/**
	 * Created after all range fields. Its constructor registers with the default EventBus, so
	 * events start arriving only once every range object exists.
	 */
	private InnerEventBus mInnerEventBus = new InnerEventBus();
	/**
	 * Private, so instances come only from getInstance().
	 */
	private DJICameraParameters() {}
	
	/**
	 * Builds the instance on the first call, which also computes every range and subscribes to
	 * events. Later calls return the same object until onDestroy() clears it.
	 */
	public static DJICameraParameters getInstance() {
		if (mDJICameraParameters == null) {
			mDJICameraParameters = new DJICameraParameters();
		}
		return mDJICameraParameters;
	}
	/**
	 * 
	 * @param objects1
	 * @param objects2
	 * @return true:相等, false:不相等
	 */
	private boolean isEqualsArray(Object[] objects1, Object[] objects2) {
		// Two missing lists count as equal, so a range that stays null produces no callback.
		if (objects1 == null && objects2 == null) {
			return true;
		}
		
		// Null against any array, even an empty one, is a change. Two empty arrays compare equal
		// because the loop never runs.
		if (objects1 == null || objects2 == null || objects1.length != objects2.length) {
			return false;
		}
		
		for (int i = 0; i < objects1.length; i++) {
			if (objects1[i] != objects2[i]) {
				return false;
			}
		}
		return true;
	}
	
	
	
	/**
	 * Unregisters the event subscriber and drops the singleton, so its listeners and stored lists
	 * are lost. The next getInstance() builds a fresh instance, subscribes again and recomputes
	 * every list. Synchronized on the class, and a repeated call finds null and does nothing.
	 */
	public static synchronized void onDestroy() {
		if (mDJICameraParameters != null) {
			mDJICameraParameters.mInnerEventBus.destroy();
			mDJICameraParameters = null;
		}
	}
	
	/**
	 * Each callback receives the newly stored array for one setting. The array may be null when no
	 * range applies, and the ISO callback can also receive an empty array.
	 */
	public interface DJICameraParametersListener {
		public void onCameraISORangeChange(CameraISO[] cameraISOs);
		public void onCameraExposureCompensationRangeChange(CameraExposureCompensation[] cameraExposureCompensation);
		public void onCameraExposureModeRangeChange(CameraExposureMode[] cameraExposureModes);
		public void onCameraShutterSpeedRangeChange(CameraShutterSpeed[] cameraShutterSpeeds);
		public void onCameraModeRangeChange(CameraMode[] cameraModes);
		public void onCameraVideoResolutionAndFrameRateRangeChange(VideoResolutionFps[] resolutionFpsList);
		public void onCameraApertureRangeChange(CameraAperture[] cameraApertures);
	}
	/**
	 * 添加相机参数事件
	 * @param listener
	 */
	public void addDJICameraParametersListener(DJICameraParametersListener listener) {
		mDJICameraParametersListeners.add(listener);
	}
	
	/**
	 * Unregisters the event subscriber but keeps this instance and its listeners. getInstance()
	 * keeps returning it with its lists frozen at their last values until onDestroy() clears it.
	 */
	public void destroy() {
		mInnerEventBus.destroy();
	}
	
	/**
	 * Drops every listener. Changes are still computed and stored, but nothing is posted while the
	 * list is empty.
	 */
	public void removeAllListener() {
		mDJICameraParametersListeners.clear();
	}
	
	/**
	 * Matches by identity and removes only the first occurrence. The break is required: removing
	 * from the ArrayList inside a for-each loop and then advancing the iterator would throw
	 * ConcurrentModificationException.
	 */
	public void removeListener(DJICameraParametersListener listener) {
		for (DJICameraParametersListener listenerTemp : mDJICameraParametersListeners) {
			if (listener == listenerTemp) {
				mDJICameraParametersListeners.remove(listenerTemp);
				break;
			}
		}
	}
	
	
	/**
	 * Returns the stored array itself, which is null when no range applies. The other
	 * supported...() getters below work the same way, each reading one range object's mRangeList.
	 */
	public CameraISO[] supportedCameraISORange() {
		return mCameraISORange.mRangeList;
	}
	/**
	 * 获取支持的曝光补偿范围
	 */
	public CameraExposureCompensation[] supportedCameraExposureCompensationRange() {
		// Reads the list that CameraExposureCompensationRange picks by platform type. It is null
		// while disconnected or on an unknown platform.
		return mCameraExposureCompensationRange.mRangeList;
	}
	
	
	public CameraExposureMode[] supportedCameraExposureModeRange() {
		return mCameraExposureModeRange.mRangeList;
	}
	
	/**
	 * Null unless the camera is connected and exposure mode is S or M. See
	 * CameraShutterSpeedRange.
	 */
	public CameraShutterSpeed[] supportedCameraShutterSpeedRange() {
		return mCameraShutterSpeedRange.mRangeList;
	}
	
	public CameraMode[] supportedCameraModeRange() {
		return mCameraModeRange.mRangeList;
	}
	
	/**
	 * Each element pairs one resolution with one frame rate, so a resolution appears once per
	 * frame rate it allows.
	 */
	public VideoResolutionFps[] supportedCameraVideoResolutionAndFrameRateRange() {
		return mCameraVideoResolutionAndFrameRateRange.mRangeList;
	}
	
	/**
	 * Non-null only for the FC550 pair in exposure mode M or A.
	 */
	public CameraAperture[] supportedCameraApertureRange() {
		return mCameraApertureRange.mRangeList;
	}
	
	
	/**
	 * Holds the allowed ISO values. They depend on camera type, camera work mode and exposure
	 * mode.
	 */
	class CameraISORange {
		public CameraISO[] mRangeList = null;
		
		public CameraISORange() {
			updateValue();
		}

		/**
		 * Picks a table by camera type first, then by exposure mode and work mode. A disconnected
		 * component or an unlisted camera type gives null.
		 */
		private void updateValue() {
			final CameraISO[] cameraISOs;
			if (ComponentManager.getInstance().isConnected()) {
				DataCameraGetPushStateInfo dataCameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
				DataCameraGetPushStateInfo.CameraType cameraType = dataCameraGetPushStateInfo.getCameraType();
				DataCameraGetMode.MODE cameraWorkMode = dataCameraGetPushStateInfo.getMode();
				DataCameraGetPushShotParams cameraParams = DataCameraGetPushShotParams.getInstance();
				ExposureMode mode = cameraParams.getExposureMode();
				
				// For these six camera types, only manual exposure gives fixed ISO steps; any
				// other exposure mode allows only Auto.
				if (   (cameraType == CameraType.DJICameraTypeFC260) 
					|| (cameraType == CameraType.DJICameraTypeFC300S) 
					|| (cameraType == CameraType.DJICameraTypeFC300X)
					|| (cameraType == CameraType.DJICameraTypeFC350)
					|| (cameraType == CameraType.DJICameraTypeFC300XW)
					|| (cameraType == CameraType.DJICameraTypeFC330X)
					) {
					// Example: M exposure in RECORD gives ISO_100 up to ISO_3200, six entries, and
					// TAKEPHOTO stops at ISO_1600. Any other work mode gives an empty array, which
					// isEqualsArray and listeners treat as different from null.
					if (mode == ExposureMode.M) {
						if (cameraWorkMode == DataCameraGetMode.MODE.RECORD) {
							cameraISOs = new CameraISO[] {ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200};
						} else if (cameraWorkMode == DataCameraGetMode.MODE.TAKEPHOTO) {
							cameraISOs = new CameraISO[] {ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600};
						} else {
							cameraISOs = new CameraISO[0];
						}
					} else {
						cameraISOs = new CameraISO[] {Auto};
					}
					
					
				} else if ((cameraType == CameraType.DJICameraTypeFC550) || (cameraType == CameraType.DJICameraTypeFC550Raw)) {
					if (cameraWorkMode == DataCameraGetMode.MODE.RECORD) {
						if (mode == ExposureMode.M) {
							cameraISOs = new CameraISO[] {ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200, ISO_6400};
						} else {
							cameraISOs = new CameraISO[] {ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200, ISO_6400, Auto};
						}
					} else {
						if (mode == ExposureMode.M) {
							cameraISOs = new CameraISO[] {ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200, ISO_6400, ISO_12800, ISO_25600};
						} else {
							cameraISOs = new CameraISO[] {ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200, ISO_6400, ISO_12800, ISO_25600, Auto};
						}
					}
					
					
				} else {
					cameraISOs = null;
				}
				
				
			} else {
				cameraISOs = null;
			}
			
			// Only a changed list is stored and announced. The field is replaced even with no
			// listeners, and the post happens only if at least one listener is registered at that
			// moment.
			if (!isEqualsArray(cameraISOs, mRangeList)) {
				mRangeList = cameraISOs;
				if ((mDJICameraParametersListeners != null) && (mDJICameraParametersListeners.size() > 0)) {
					// The Runnable delivers the captured local array but walks the shared listener
					// list when it runs. Listeners added or removed between posting and running
					// therefore change who is called.
					CallbackDispatcher.post(new Runnable() {
						@Override
						public void run() {
							for (DJICameraParametersListener listener : mDJICameraParametersListeners) {
								listener.onCameraISORangeChange(cameraISOs);
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Holds the allowed exposure compensation steps. They are chosen from the platform type and
	 * then the camera type.
	 */
	class CameraExposureCompensationRange {
		public CameraExposureCompensation[] mRangeList = null;
		
		public CameraExposureCompensationRange() {
			updateValue();
		}
		
		private void updateValue() {
			final CameraExposureCompensation[] cameraExposureCompensations;
			if (ComponentManager.getInstance().isConnected()) {
				PlatformType platformType = ComponentManager.getInstance().getPlatformType();
				DataCameraGetPushStateInfo dataCameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
				DataCameraGetPushStateInfo.CameraType cameraType = dataCameraGetPushStateInfo.getCameraType();
				// Every named platform case, for any camera type, assigns the same 19-entry list
				// from N_3_0 through N_0_0 to P_3_0. The named camera-type labels fall through
				// into the same default block. Only an unlisted platform or a disconnected
				// component yields null.
				switch (platformType) {
				case P3x: {
					switch (cameraType) {
					case DJICameraTypeFC300X:
					case DJICameraTypeFC550:
					default: {
						// Once stored, a later push on a named platform rebuilds identical
						// constants, so isEqualsArray reports no change and no callback is posted.
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0}; 
						break;
					}
					}
					break;
				}
				case P3s: {
					switch (cameraType) {
					case DJICameraTypeFC300S: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					case DJICameraTypeFC260:
					case DJICameraTypeFC300X:
					case DJICameraTypeFC550:
					default: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					}
					break;
				}
				case P3c: {
					switch (cameraType) {
					case DJICameraTypeFC330X: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					case DJICameraTypeFC300X:
					case DJICameraTypeFC300XW:	
					default: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					}
					break;
				}
				case P3w: {
					switch (cameraType) {
					case DJICameraTypeFC260:
					case DJICameraTypeFC300X:
					case DJICameraTypeFC550:
					default: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					} 
					break;
				}
				case Inspire: {
					switch (cameraType) {
					case DJICameraTypeFC260:
					case DJICameraTypeFC300X:
					case DJICameraTypeFC550:
					default: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					}
					break;
				}
				case M100: {
					switch (cameraType) {
					case DJICameraTypeFC260:
					case DJICameraTypeFC300X:
					case DJICameraTypeFC550:
					default: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					}
					break;
				}
				case OSMO: {
					switch (cameraType) {
					case DJICameraTypeFC350:
					default: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					}
					break;
				}
				case P4: {
					switch (cameraType) {
					default: {
						cameraExposureCompensations = new CameraExposureCompensation[] {N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0};
						break;
					}
					}
					break;
				}
				// Unknow, spelled as in PlatformType, and any platform without its own case leave
				// the range null.
				case Unknow:
				default: {
					cameraExposureCompensations = null;
					break;
				}
				}
							
			} else {
				// Disconnecting clears the range, and listeners get null if a list was stored
				// before.
				cameraExposureCompensations = null;
			}
			
			if (!isEqualsArray(cameraExposureCompensations, mRangeList)) {
				mRangeList = cameraExposureCompensations;
				
				if ((mDJICameraParametersListeners != null) && (mDJICameraParametersListeners.size() > 0)) {
					CallbackDispatcher.post(new Runnable() {

						@Override
						public void run() {
							for (DJICameraParametersListener listener : mDJICameraParametersListeners) {
								listener.onCameraExposureCompensationRangeChange(cameraExposureCompensations);
							}
						}
					});
				}
			}
			
		}
	}
	
	/**
	 * Holds the exposure modes the camera accepts. They depend only on the camera type while
	 * connected.
	 */
	class CameraExposureModeRange {
		public CameraExposureMode[] mRangeList = null;
		
		public CameraExposureModeRange () {
			updateValue();
		}
		
		private void updateValue() {
			final CameraExposureMode[] cameraExposureModes;
			
			if (ComponentManager.getInstance().isConnected()) {
				DataCameraGetPushStateInfo dataCameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
				DataCameraGetPushStateInfo.CameraType cameraType = dataCameraGetPushStateInfo.getCameraType();
				
				// FC550Raw and FC350 match this first test and get three modes. Of the FC550 pair,
				// only plain FC550 reaches the next branch, which adds AperturePriority.
				if ((cameraType == CameraType.DJICameraTypeFC550Raw) || (cameraType == CameraType.DJICameraTypeFC350)) {
					cameraExposureModes = new CameraExposureMode[] {Manual, Program, ShutterPriority};
				} else if ((cameraType == CameraType.DJICameraTypeFC550Raw) || (cameraType == CameraType.DJICameraTypeFC550)) {
					cameraExposureModes = new CameraExposureMode[] {Manual, Program, ShutterPriority, AperturePriority};
				} else {
					// Every other connected camera type, including unrecognised ones, gets the
					// same three modes rather than null.
					cameraExposureModes = new CameraExposureMode[] {Manual, Program, ShutterPriority};
				}
			} else {
				cameraExposureModes = null;
			}
			
			if (!isEqualsArray(cameraExposureModes, mRangeList)) {
				mRangeList = cameraExposureModes;
				if ((mDJICameraParametersListeners != null) && (mDJICameraParametersListeners.size() > 0)) {
					CallbackDispatcher.post(new Runnable() {
						@Override
						public void run() {
							for (DJICameraParametersListener listener : mDJICameraParametersListeners) {
								listener.onCameraExposureModeRangeChange(cameraExposureModes);
							}
						}
					});
				}
			}
			
		}
	}
	
	/**
	 * Holds the allowed shutter speeds. They depend on exposure mode, work mode and, when
	 * recording, the frame-rate code in the shot parameters.
	 */
	class CameraShutterSpeedRange {
		public CameraShutterSpeed[] mRangeList = null;
		
		public CameraShutterSpeedRange () {
			updateValue();
		}
		
		private void updateValue() {
			final CameraShutterSpeed[] cameraShutterSpeeds;
			
			// Exposure mode is read before the connection check. A list exists only when connected
			// and exposure is S or M; P, A and any other mode give null.
			DataCameraGetPushShotParams cameraParams = DataCameraGetPushShotParams.getInstance();
			ExposureMode mode = cameraParams.getExposureMode();
			
			if (ComponentManager.getInstance().isConnected() && ((mode == ExposureMode.S) || (mode == ExposureMode.M))) {
				DataCameraGetPushStateInfo dataCameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
				DataCameraGetMode.MODE cameraWorkMode = dataCameraGetPushStateInfo.getMode();
				if (cameraWorkMode == DataCameraGetMode.MODE.TAKEPHOTO) {
					// Photo mode offers the full table, from ShutterSpeed1_8000 down to
					// ShutterSpeed8p0.
					cameraShutterSpeeds = new CameraShutterSpeed[] {ShutterSpeed1_8000, ShutterSpeed1_6400, ShutterSpeed1_5000, ShutterSpeed1_4000, ShutterSpeed1_3200,
							ShutterSpeed1_2500, ShutterSpeed1_2000, ShutterSpeed1_1600, ShutterSpeed1_1250,ShutterSpeed1_1000, ShutterSpeed1_800,
							ShutterSpeed1_640, ShutterSpeed1_500, ShutterSpeed1_400, ShutterSpeed1_320, ShutterSpeed1_240,
							ShutterSpeed1_200, ShutterSpeed1_160, ShutterSpeed1_120, ShutterSpeed1_100, ShutterSpeed1_80,
							ShutterSpeed1_60, ShutterSpeed1_50, ShutterSpeed1_40, ShutterSpeed1_30, ShutterSpeed1_25,
							ShutterSpeed1_20, ShutterSpeed1_15, ShutterSpeed1_12p5, ShutterSpeed1_10, ShutterSpeed1_8,
							ShutterSpeed1_6p25, ShutterSpeed1_5, ShutterSpeed1_4, ShutterSpeed1_3, ShutterSpeed1_2p5, 
							ShutterSpeed1_2, ShutterSpeed1_1p67, ShutterSpeed1_1p25, ShutterSpeed1p0, ShutterSpeed1p3, 
							ShutterSpeed1p6, ShutterSpeed2p0, ShutterSpeed2p5, ShutterSpeed3p0, ShutterSpeed3p2,
							ShutterSpeed4p0, ShutterSpeed5p0, ShutterSpeed6p0, ShutterSpeed7p0, ShutterSpeed8p0};
				} else if (cameraWorkMode == DataCameraGetMode.MODE.RECORD) {
					// In record mode the frame-rate code trims the slow end, and the higher the
					// code, the shorter the list. Example: code 4 or 5 stops at ShutterSpeed1_50
					// with 23 entries, while code 1 or 2 reaches ShutterSpeed1_25 with 26 entries.
					DataCameraGetPushShotParams dataCameraGetPushShotParams = DataCameraGetPushShotParams.getInstance();
					int videoFps = dataCameraGetPushShotParams.getVideoFps();
					switch (videoFps) {
					case 1:
					case 2: {
						cameraShutterSpeeds = new CameraShutterSpeed[] {ShutterSpeed1_8000, ShutterSpeed1_6400, ShutterSpeed1_5000, ShutterSpeed1_4000, ShutterSpeed1_3200, 
								ShutterSpeed1_2500, ShutterSpeed1_2000, ShutterSpeed1_1600, ShutterSpeed1_1250, ShutterSpeed1_1000,
								ShutterSpeed1_800,  ShutterSpeed1_640,  ShutterSpeed1_500,  ShutterSpeed1_400,  ShutterSpeed1_320,
								ShutterSpeed1_240,  ShutterSpeed1_200,  ShutterSpeed1_160,  ShutterSpeed1_120,  ShutterSpeed1_100,
								ShutterSpeed1_80,   ShutterSpeed1_60,   ShutterSpeed1_50,   ShutterSpeed1_40,   ShutterSpeed1_30, 
								ShutterSpeed1_25};
						break;
					}
					case 3: {
						cameraShutterSpeeds = new CameraShutterSpeed[] {ShutterSpeed1_8000, ShutterSpeed1_6400, ShutterSpeed1_5000, ShutterSpeed1_4000, ShutterSpeed1_3200, 
								ShutterSpeed1_2500, ShutterSpeed1_2000, ShutterSpeed1_1600, ShutterSpeed1_1250, ShutterSpeed1_1000,
								ShutterSpeed1_800,  ShutterSpeed1_640,  ShutterSpeed1_500,  ShutterSpeed1_400,  ShutterSpeed1_320,
								ShutterSpeed1_240,  ShutterSpeed1_200,  ShutterSpeed1_160,  ShutterSpeed1_120,  ShutterSpeed1_100,
								ShutterSpeed1_80,   ShutterSpeed1_60,   ShutterSpeed1_50,   ShutterSpeed1_40,   ShutterSpeed1_30 
								};
						break;
					}
					case 4:
					case 5: {
						cameraShutterSpeeds = new CameraShutterSpeed[] {ShutterSpeed1_8000, ShutterSpeed1_6400, ShutterSpeed1_5000, ShutterSpeed1_4000, ShutterSpeed1_3200, 
								ShutterSpeed1_2500, ShutterSpeed1_2000, ShutterSpeed1_1600, ShutterSpeed1_1250, ShutterSpeed1_1000,
								ShutterSpeed1_800,  ShutterSpeed1_640,  ShutterSpeed1_500,  ShutterSpeed1_400,  ShutterSpeed1_320,
								ShutterSpeed1_240,  ShutterSpeed1_200,  ShutterSpeed1_160,  ShutterSpeed1_120,  ShutterSpeed1_100,
								ShutterSpeed1_80,   ShutterSpeed1_60,   ShutterSpeed1_50 
								};
						break;
					}
					case 6: {
						cameraShutterSpeeds = new CameraShutterSpeed[] {ShutterSpeed1_8000, ShutterSpeed1_6400, ShutterSpeed1_5000, ShutterSpeed1_4000, ShutterSpeed1_3200, 
								ShutterSpeed1_2500, ShutterSpeed1_2000, ShutterSpeed1_1600, ShutterSpeed1_1250, ShutterSpeed1_1000,
								ShutterSpeed1_800,  ShutterSpeed1_640,  ShutterSpeed1_500,  ShutterSpeed1_400,  ShutterSpeed1_320,
								ShutterSpeed1_240,  ShutterSpeed1_200,  ShutterSpeed1_160,  ShutterSpeed1_120,  ShutterSpeed1_100,
								ShutterSpeed1_80,   ShutterSpeed1_60 
								};
						break;
					}
					// Codes outside 1 to 6 leave the range null.
					default: {
						cameraShutterSpeeds = null;
						break;
					}
					}
				} else {
					// Work modes other than photo and record have no shutter range.
					cameraShutterSpeeds = null;
				}
			} else {
				cameraShutterSpeeds = null;
			}
			
			if (!isEqualsArray(cameraShutterSpeeds, mRangeList)) {
				mRangeList = cameraShutterSpeeds;
				
				if ((mDJICameraParametersListeners != null) && (mDJICameraParametersListeners.size() > 0)) {
					CallbackDispatcher.post(new Runnable() {
						@Override
						public void run() {
							for (DJICameraParametersListener listener : mDJICameraParametersListeners) {
								listener.onCameraShutterSpeedRangeChange(cameraShutterSpeeds);
							}
						}
					});
				}
			}
			
		}
	}
	
	/**
	 * Holds the camera modes the camera supports. Unlike most ranges there is no connection check;
	 * only the camera type from the state push matters.
	 */
	class CameraModeRange {
		public CameraMode[] mRangeList = null;
		
		public CameraModeRange() {
			updateValue();
		}
		
		private void updateValue() {
			final CameraMode[] cameraModes;
			
			DataCameraGetPushStateInfo dataCameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
			// Camera types without a case, including unknown ones, give null.
			switch (dataCameraGetPushStateInfo.getCameraType()) {
			case DJICameraTypeFC350:
			case DJICameraTypeFC300X:
			case DJICameraTypeFC550Raw:
			case DJICameraTypeFC330X:
			case DJICameraTypeFC300XW: { 
				cameraModes = new CameraMode[] {ShootPhoto, RecordVideo, Playback, MediaDownload};
				break;
			}	
			// FC550 lacks MediaDownload. The third group lacks Playback.
			case DJICameraTypeFC550: {
				cameraModes = new CameraMode[] {ShootPhoto, RecordVideo, Playback};
				break;
			}
			case DJICameraTypeFC260:
			case DJICameraTypeFC300S: 
			case DJICameraTypeTau640: 
			case DJICameraTypeTau336: {
				cameraModes = new CameraMode[] {ShootPhoto, RecordVideo, MediaDownload};
				break;
			}
			default: {
				cameraModes = null;
				break;
			}

			}
			
			
			if (!isEqualsArray(cameraModes, mRangeList)) {
				mRangeList = cameraModes;
				if ((mDJICameraParametersListeners != null) && (mDJICameraParametersListeners.size() > 0)) {
					CallbackDispatcher.post(new Runnable() {

						@Override
						public void run() {
							for (DJICameraParametersListener listener : mDJICameraParametersListeners) {
								listener.onCameraModeRangeChange(cameraModes);
							}
						}
					});
				}
			}
			
			
		}
		
		
	}
	
	/**
	 * Holds the allowed resolution and frame-rate pairs. Like the camera mode range it has no
	 * connection check and depends on camera type, the video standard value and, for FC350, the
	 * platform type.
	 */
	class CameraVideoResolutionAndFrameRateRange {
		public VideoResolutionFps[] mRangeList = null;
		
		public CameraVideoResolutionAndFrameRateRange() {
			updateValue();
		}
		
		private void updateValue() {
			final VideoResolutionFps[] videoResolutionFpsList;
			
			DataCameraGetPushStateInfo cameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
			DataCameraGetPushShotParams dataCameraGetPushShootParams = DataCameraGetPushShotParams.getInstance();
			// Each camera case has two tables. Any value other than 1 selects the table whose
			// Resolution_1920x1080 and Resolution_1280x720 rates use 25 and 50 fps. Exactly 1
			// selects the table that uses 30 and 60 fps for those resolutions.
			int videoStandard = dataCameraGetPushShootParams.getVideoStandard();
			PlatformType productType = ComponentManager.getInstance().getPlatformType();
			switch (cameraGetPushStateInfo.getCameraType()) {
			case DJICameraTypeFC260: {
				if (videoStandard != 1) {
					
					// Each table is built from new VideoResolutionFps objects on every call.
					videoResolutionFpsList = new VideoResolutionFps[] {
						new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
						new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
						new VideoResolutionFps(Resolution_1920x1080, FrameRate_25fps),
						new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_50fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_25fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps),
					};
				} else {
					videoResolutionFpsList = new VideoResolutionFps[] {
						new VideoResolutionFps(Resolution_2704X1520, FrameRate_30fps),
						new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
						new VideoResolutionFps(Resolution_1920x1080, FrameRate_30fps),
						new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_60fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_30fps),
						new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps),
					};
				}
				break;
			}
			// Unlike FC260, this type adds 1920x1080 at 50 or 60 and at 48 fps. Its
			// Resolution_2704X1520 entries stay at 25 and 24 fps under both standards.
			case DJICameraTypeFC300S: {
				if (videoStandard != 1) {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_50fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_50fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps),
					};
				} else {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_60fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_60fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps),
					};
				}
				
				break;
			}
			// Under video standard 1, Resolution_4096x2160 is offered only at 24 fps. The other
			// table offers it at 25 and 24 fps.
			case DJICameraTypeFC300X:
			case DJICameraTypeFC300XW: {
				if (videoStandard != 1) {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_25fps),
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_25fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_50fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_50fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
					};
				} else {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_30fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_60fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_60fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
					};
				}
				
				
				break;
			}
			// FC350 also switches on the platform type. Two platform cases get lists, and any
			// other platform leaves the range null.
			case DJICameraTypeFC350: {
				switch (productType) {
				case Inspire: {
					if (videoStandard != 1) {
						videoResolutionFpsList = new VideoResolutionFps[] {
								new VideoResolutionFps(Resolution_4096x2160, FrameRate_25fps),
								new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_25fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_50fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_25fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_50fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_25fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
						};
					} else {
						videoResolutionFpsList = new VideoResolutionFps[] {
								new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_30fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_30fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_60fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_30fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_60fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_30fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
						};
					}
					
					break;
				}
				// This case matches the previous one except for an extra Resolution_1920x1080
				// entry at FrameRate_120fps in both tables.
				case OSMO: {
					if (videoStandard != 1) {
						videoResolutionFpsList = new VideoResolutionFps[] {
								new VideoResolutionFps(Resolution_4096x2160, FrameRate_25fps),
								new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_25fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_120fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_50fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_25fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_50fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_25fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
						};
					} else {
						videoResolutionFpsList = new VideoResolutionFps[] {
								new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_30fps),
								new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
								new VideoResolutionFps(Resolution_2704X1520, FrameRate_30fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_120fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_60fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_30fps),
								new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_60fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_30fps),
								new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
						};
					}
					
					break;
				}
				default: {
					videoResolutionFpsList = null;
					break;
				}
				}
				break;
			}
			// These two types have no Resolution_1280x720 entries.
			case DJICameraTypeFC550:
			case DJICameraTypeFC550Raw: {
				if (videoStandard != 1) {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_25fps),
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_25fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_50fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps)
						};
				} else {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_30fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_60fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps)
						};
				}
				
				break;
			}
			// Same 15- and 14-entry tables as the second FC350 platform case, including 1920x1080
			// at 120 fps.
			case DJICameraTypeFC330X: {
				if (videoStandard != 1) {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_25fps),
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_25fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_120fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_50fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_50fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_25fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
					};
				} else {
					videoResolutionFpsList = new VideoResolutionFps[] {
							new VideoResolutionFps(Resolution_4096x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_30fps),
							new VideoResolutionFps(Resolution_3840x2160, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_24fps),
							new VideoResolutionFps(Resolution_2704X1520, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_120fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_60fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1920x1080, FrameRate_24fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_60fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_48fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_30fps),
							new VideoResolutionFps(Resolution_1280x720, FrameRate_24fps)
					};
				}
				break;
			}
			// Unlisted camera types leave the range null.
			default: {
				videoResolutionFpsList = null;
				break;
			}
			}
			
			if (!isEqualsArray(videoResolutionFpsList, mRangeList)) {
				mRangeList = videoResolutionFpsList;
				if ((mDJICameraParametersListeners != null) && (mDJICameraParametersListeners.size() > 0)) {
					CallbackDispatcher.post(new Runnable() {

						@Override
						public void run() {
							for (DJICameraParametersListener listener : mDJICameraParametersListeners) {
								listener.onCameraVideoResolutionAndFrameRateRangeChange(videoResolutionFpsList);
							}
						}
					});
				}
			}
			
		}
	}
	
	
	/**
	 * Holds the allowed aperture stops, which exist only for some camera types in some exposure
	 * modes.
	 */
	class CameraApertureRange {
		public CameraAperture[] mRangeList = null;
		
		public CameraApertureRange() {
			updateValue();
		}
		
		private void updateValue() {
			final CameraAperture[] cameraApertures;
			
			if (ComponentManager.getInstance().isConnected()) {
				DataCameraGetPushStateInfo cameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
				CameraType cameraType = cameraGetPushStateInfo.getCameraType();
				
				DataCameraGetPushShotParams cameraGetPushShootParams = DataCameraGetPushShotParams.getInstance();
				ExposureMode exposureMode = cameraGetPushShootParams.getExposureMode();
				
				// Only the FC550 pair in exposure mode M or A gets a list: 21 stops from F_1p7 to
				// F_16p0. Example: switching such a camera from M to P makes the next
				// shot-parameter push store null and notify listeners.
				if (   ((cameraType == CameraType.DJICameraTypeFC550) || (cameraType==CameraType.DJICameraTypeFC550Raw))
					&& ((exposureMode == ExposureMode.M) || (exposureMode == ExposureMode.A))
					) {
				cameraApertures = new CameraAperture[] {
						F_1p7, F_1p8, F_2p0, F_2p2, F_2p5, F_2p8, F_3p2, F_3p5,  F_4p0,
						F_4p5, F_5p0, F_5p6, F_6p3, F_7p1, F_8p0, F_9p0, F_10p0, F_11p0,
						F_13p0,F_14p0,F_16p0
					};
				} else  {
					// Other camera types, and other exposure modes on the FC550 pair, give null.
					cameraApertures = null;
				}
			} else {
				cameraApertures = null;
			}
			
			if (!isEqualsArray(cameraApertures, mRangeList)) {
				mRangeList = cameraApertures;
				if ((mDJICameraParametersListeners != null) && (mDJICameraParametersListeners.size() > 0)) {
					CallbackDispatcher.post(new Runnable() {
						@Override
						public void run() {
							for (DJICameraParametersListener listener : mDJICameraParametersListeners) {
								listener.onCameraApertureRangeChange(cameraApertures);
							}
						}
					});
				}
			}
			
		}
	}
	
	/**
	 * Subscriber for the default greenrobot EventBus. Methods named onEventBackgroundThread
	 * receive posted events of their parameter type on a background thread, so every updateValue()
	 * call runs off the main thread.
	 */
	public class InnerEventBus {

		public InnerEventBus() {
			// Registration happens as soon as the outer instance creates its mInnerEventBus field.
			EventBus.getDefault().register(this);
		}
		
		public void destroy() {
			// After this, none of the handlers below runs, so no range is refreshed.
			EventBus.getDefault().unregister(this);
		}
		
		/**
		 * A platform type event refreshes only the shutter speed range.
		 */
		public void onEventBackgroundThread(PlatformType platformType) {
			// Handlers reach the ranges through getInstance(), the static singleton, rather than
			// through the enclosing instance.
			getInstance().mCameraShutterSpeedRange.updateValue();
		}
		
		/**
		 * A shot-parameter push refreshes the four ranges that read those parameters: ISO, shutter
		 * speed, aperture, and video resolution with frame rate.
		 */
		public void onEventBackgroundThread(DataCameraGetPushShotParams dataCameraGetPushShotParams) {
			getInstance().mCameraISORange.updateValue();
			getInstance().mCameraShutterSpeedRange.updateValue();
			getInstance().mCameraApertureRange.updateValue();
			getInstance().mCameraVideoResolutionAndFrameRateRange.updateValue();
		}
		
		/**
		 * A state push can change connection-related camera type or work mode, so all seven ranges
		 * are recomputed. Each one notifies only if its own list changed.
		 */
		public void onEventBackgroundThread(DataCameraGetPushStateInfo dataCameraGetPushStateInfo) {
			getInstance().mCameraISORange.updateValue();
			getInstance().mCameraExposureCompensationRange.updateValue();
			getInstance().mCameraExposureModeRange.updateValue();
			getInstance().mCameraShutterSpeedRange.updateValue();
			getInstance().mCameraModeRange.updateValue();
			getInstance().mCameraVideoResolutionAndFrameRateRange.updateValue();
			getInstance().mCameraApertureRange.updateValue();
		}
		
	}
	
	/**
	 * One allowed pairing of a video resolution with a frame rate, as delivered in the video range
	 * list.
	 */
	public static class VideoResolutionFps {
		public CameraVideoResolution resolution;
		public CameraVideoFrameRate fps;
		public VideoResolutionFps(CameraVideoResolution resolution, CameraVideoFrameRate fps) {
			this.resolution = resolution;
			this.fps = fps;
		}
		
		/**
		 * Joins the toString() results of resolution and fps with a comma and a space. Both fields
		 * must be non-null.
		 */
		@Override
		public String toString() {
			return resolution.toString() + ", " + fps.toString();
		}
	}
}
