/*
 * Holds a DJIVideoDecoder built from the given context and listener with its data callback
 * cleared. Raw video bytes are handed straight to the native FPV controller rather than through
 * the held decoder, and destroyCodec stops the decoder and drops the reference so getVideoDecoder
 * then returns null.
 */
package dji.sdk.Codec;

import android.content.Context;

import dji.midware.callback.RecvDataCallback;
import dji.midware.media.DJIVideoDecoder;
import dji.midware.media.DJIVideoDecoderListener;
import dji.midware.natives.FPVController;

public class DJICodecManager
{
  private static final String TAG = "DJICodecManager";
  private DJIVideoDecoder mVideoDecoder = null;
  
  public DJICodecManager(Context paramContext, DJIVideoDecoderListener paramDJIVideoDecoderListener)
  {
    mVideoDecoder = new DJIVideoDecoder(paramContext, false);
    mVideoDecoder.setListener(paramDJIVideoDecoderListener);
    mVideoDecoder.setRecvDataCallBack((RecvDataCallback) null);
  }
  
  public void cleanSurface() {}
  
  public void destroyCodec()
  {
    if (mVideoDecoder != null)
    {
      mVideoDecoder.stopVideoDecoder();
      mVideoDecoder = null;
    }
  }
  
  public DJIVideoDecoder getVideoDecoder()
  {
    return mVideoDecoder;
  }
  
  public void sendDataToDecoder(byte[] paramArrayOfByte, int paramInt)
  {
    // A null buffer or a length of zero or less is silently dropped; paramInt is the count of
    // bytes to pass on.
    if ((paramArrayOfByte != null) && (paramInt > 0)) {
      FPVController.native_transferVideoData(paramArrayOfByte, paramInt);
    }
  }
}
