package com.daltator.dji.tracker;

import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Size;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class NalExtractor extends Thread {
    public static final int NAL_TYPE_INVALID = -1;
    public static final int NAL_TYPE_SPS = 7;
    public static final int NAL_TYPE_AUD = 9;
    private static final String TAG = "NalExtractor";
    private final ByteBuffer mBuffer = ByteBuffer.allocate(512 * 1024);
    private boolean mShouldStop = false;

    /*
     * Those are used to track the NAL positions inside mBuffer
     *   Front is a special case for the setup
     *   The diff between previous and next marks the position of the NAL
     */
    private int mFrontNalType = NAL_TYPE_INVALID;
    private int mPreviousNalType = NAL_TYPE_INVALID;
    private int mPreviousNalIndex = -1;
    private int mNextNalType = NAL_TYPE_INVALID;
    private int mNextNalIndex = -1;

    private final Listener mListener;


    public interface Listener {
        void onNalAccessUnitExtracted(byte[] sampleData, int size);

        void onPictureSizeChanged(int width, int height);
    }

    public NalExtractor(@NonNull Listener listener) {
        super(TAG);
        mListener = listener;
        start();
    }

    /**
     * Ends the thread. Its owner calls this when done with it, since the running thread keeps
     * the extractor from ever being finalized.
     */
    public void quit() {
        mShouldStop = true;
        interrupt();
    }

    @Override
    protected void finalize() throws Throwable {
        quit();
        super.finalize();
    }

    /**
     * Can be called from another thread to put new H264 data and setup the next Nal unit to be processed
     *
     * @param videoBuffer buffer of H264 NAL units to be used to extract output frames
     * @param size        actual amount of data to be read from buffer
     */
    public void putVideoData(byte[] videoBuffer, int size) {

        synchronized (mBuffer) {
            if (mBuffer.remaining() >= size) {
                mBuffer.put(videoBuffer, 0, size);
                interrupt();
            } else {
                Log.w(TAG, String.format("Nal buffer overflow, dropping %d bytes", size));
            }
        }

    }

    @Override
    public void run() {
        Log.i(TAG, "Thread started");
        while (!mShouldStop) {

            if (findNextNal() != -1) {
                switch (mPreviousNalType) {
                    case NAL_TYPE_SPS:
                        // HANDLE SPS
                        long startTime = System.nanoTime();
                        byte[] data = Arrays.copyOfRange(mBuffer.array(),
                                mPreviousNalIndex,
                                mNextNalIndex);
                        // Skip to start processing if we have the same sps
                        if (mSpsData != null &&
                                Arrays.equals(mSpsData, data)) {
                            break;
                        }
                        handleSps(data);
                        break;
                }


                // Handle access unit
                boolean doCollapse = false;
                switch (mFrontNalType) {
                    case NAL_TYPE_INVALID:
                        // It's either the first or the second NAL, just do collapse
                        doCollapse = true;
                        break;

                    case NAL_TYPE_AUD:
                        // It's a first NAL, do collapse if access unit continues
                        if (mNextNalType != NAL_TYPE_AUD) {
                            doCollapse = true;
                        }
                        break;

                    default:
                        // Some other NAL at front, look if we have the access unit then do collapse
                        if (mNextNalType == NAL_TYPE_AUD) {
                            handleAccessUnit(Arrays.copyOfRange(mBuffer.array(),
                                    0,
                                    mNextNalIndex));
                            doCollapse = true;

                        }
                        break;
                }

                if (doCollapse) {
                    synchronized (mBuffer) {
                        // Collapse last NAL
                        int origPosition = mBuffer.position();
                        ((Buffer) mBuffer).position(mNextNalIndex);
                        mBuffer.compact();
                        ((Buffer) mBuffer).position(origPosition - mNextNalIndex);
                    }

                    mFrontNalType = mNextNalType;
                    mPreviousNalType = mFrontNalType;
                    mPreviousNalIndex = 0;


                    mNextNalIndex = -1;
                    mNextNalType = NAL_TYPE_INVALID;
                }
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // On interrupt "processing loop" starts again,
                    continue;
                }
            }


        }
        Log.i(TAG, "Thread stopped");
    }

    private void handleAccessUnit(byte[] nal) {
        mListener.onNalAccessUnitExtracted(nal, nal.length);
    }


    // SPS section
    private byte[] mSpsData;
    private int mSpsDataPos;

    private void handleSps(byte[] sps) {
        mSpsData = sps;
        Size picSize = getPictureSizeFromSps();
        if (picSize != null) {
            mListener.onPictureSizeChanged(picSize.getWidth(), picSize.getHeight());
        }
    }

    // Finds NAL unit header returns index of NAL unit (positioned at zero byte)
    public static int findNalHeader(byte[] buffer, int start, int size) {
        int val = 0xffffffff;
        for (int i = start; i < size; ++i) {
            val = (val << 8) | (buffer[i] & 0xff);
            if (val == 0x1) return i - 3;
        }
        return -1;
    }

    /**
     * Looks for the next Network Abstraction Layer(NAL) unit in buffer.
     * Buffer must have the following form
     * *00 00 00 01 ...... 00 00 00 01 ......[00 00 00 01 ......]
     *
     * @return NAL unit type (for example Access Unit - value 9, SPS - value 7, etc)
     */
    protected int findNextNal() {
        int nalIndex;
        synchronized (mBuffer) {
            nalIndex = mBuffer.position();
        }

        // We start from the end of the last found NAL if there is any
        nalIndex = findNalHeader(mBuffer.array(), mNextNalIndex + 4, nalIndex - 1);
        if (nalIndex >= 0) {
            if (mNextNalIndex != -1) {
                mPreviousNalIndex = mNextNalIndex;
                mPreviousNalType = mNextNalType;
            }
            mNextNalIndex = nalIndex;
            mNextNalType = getNalType(mBuffer.array(), mNextNalIndex);
            return mNextNalType;
        } else {
            return NAL_TYPE_INVALID;
        }

    }


    public static int getNalType(byte[] buffer, int nalOffset) {
        return buffer[nalOffset + 4] & 0x1F;
    }

    private Size getPictureSizeFromSps() {
        Size picSize = null;
        long startTime = System.nanoTime();

        // Skip first four bytes that contains header (00 00 00 01)
        // Skip byte with type
        mSpsDataPos = 5 * 8;
        int pic_width_in_mbs_minus_1, pic_height_in_map_units_minus_1;
        try {
            int profile_idc = getU(8);
            // SPS content (first byte)
            // constraint_set0_flag,
            // constrain_set1_flag,
            // constrain_set2_flag,
            // constrain_set3_flag,
            // reserved_zero_bit 1,
            // reserved_zero_bit 2,
            // reserved_zero_bit 3
            // reserved_zero_bit 4
            // followed by level_idc (second byte)
            mSpsDataPos += 16;
            skip_uev();  // seq_parameter_set_id ue(v)
            int chroma_format_idc = 1;
            if (profile_idc == 100 || profile_idc == 110 || profile_idc == 122 || profile_idc == 244 || profile_idc == 44 || profile_idc == 83 || profile_idc == 86 || profile_idc == 118 || profile_idc == 128)
            {
                chroma_format_idc = uev();
                if (chroma_format_idc == 3)
                {
                    mSpsDataPos += 1;  //residual_colour_transform_flag u(1)
                }
                skip_uev();  // bit_depth_luma_minus8 ue(v)
                skip_uev();  // bit_depth_chroma_minus8 ue(v)
                mSpsDataPos += 1;  //  qpprime_y_zero_transform_bypass_flag u(1)
                int seq_scaling_matrix_present_flag = getU(1);
                if (seq_scaling_matrix_present_flag == 1)
                {
                    int limit = (chroma_format_idc != 3) ? 8 : 12;
                    for (int scalingListIndex = 0; scalingListIndex < limit;
                         ++scalingListIndex)
                    {
                        if (getU(1) == 1) //seq_scaling_list_present_flag[scalingListIndex]
                        {
                            int sizeOfScalingList = (scalingListIndex < 6) ? 16 : 64;
                            skip_scaling_list(sizeOfScalingList);
                        }
                    }
                }
            }
            skip_uev();  // log2_max_frame_num_minus4 ue(v)
            int pic_order_cnt_type = uev();
            if (pic_order_cnt_type == 0)
            {
                skip_uev();  //log2_max_pic_order_cnt_lsb_minus4   ue(v)
            }
            else if (pic_order_cnt_type == 1)
            {
                mSpsDataPos += 1;  //delta_pic_order_always_zero_flag u(1)
                skip_sev(); //offset_for_non_ref_pic se(v)
                skip_sev(); //offset_for_top_to_bottom_field se(v)
                int num_ref_frames_in_pic_order_cnt_cycle = uev();
                for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; ++i) {
                    skip_sev(); //offset_for_ref_frame[i] se(v)
                }
            }

            skip_uev();  // max_num_ref_frames ue(v)
            mSpsDataPos += 1;  //gaps_in_frame_num_value_allowed_flag

            pic_width_in_mbs_minus_1 = uev();
            pic_height_in_map_units_minus_1 = uev();

            int frame_mbs_only_flag = getU(1);
            if (frame_mbs_only_flag == 0) {
                mSpsDataPos += 1;  //mb_adaptive_frame_field_flag u(1)
            }
            mSpsDataPos += 1;  //direct_8x8_inference_flag u(1)
            int crop_left = 0, crop_right = 0, crop_top = 0, crop_bottom = 0;
            if (getU(1) == 1) {  //frame_cropping_flag u(1)
                crop_left = uev();
                crop_right = uev();
                crop_top = uev();
                crop_bottom = uev();
            }
            int crop_unit_x = (chroma_format_idc == 1 || chroma_format_idc == 2) ? 2 : 1;
            int crop_unit_y = ((chroma_format_idc == 1) ? 2 : 1) * (2 - frame_mbs_only_flag);

            int pic_width = (pic_width_in_mbs_minus_1 + 1) * 16 - crop_unit_x * (crop_left + crop_right);
            int pic_height = (2 - frame_mbs_only_flag) * (pic_height_in_map_units_minus_1 + 1) * 16
                    - crop_unit_y * (crop_top + crop_bottom);
            picSize = new Size(pic_width, pic_height);

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        Log.e(TAG, String.format("SPS decode time: %dus", (System.nanoTime() - startTime) / 1000));
        return picSize;
    }

    private int ev(boolean signed) {
        int bitcount = 0;
        int result = 0;
        while (getBit() == 0) {
            bitcount++;
        }

        result = 1;
        for (int i = 0; i < bitcount; i++) {
            int b = getBit();
            result = result * 2 + b;
        }

        result = result - 1;

        if (signed) {
            // Data in signed data take 1 out of every 2 integers
            // (1, -1, 2, -2, 3, -3 ...)
            result = (result + 1) / 2 * (result % 2 == 0 ? -1 : 1);
        }
        return result;
    }

    private void skip_ev() {
        int bitcount = 0;
        while (getBit() == 0) {
            bitcount++;
        }

        mSpsDataPos += bitcount;
    }

    private int uev() {
        return ev(false);
    }

    private void skip_uev() {
        skip_ev();
    }

    private int sev() {
        return ev(true);
    }

    private void skip_sev() {
        skip_ev();
    }

    private int getU(int bits) {
        // If we overlap on bits boundary - yields exception
        int bitsLeft = 8 - (mSpsDataPos & 7);
        if (bits > bitsLeft) {
            throw new AssertionError("getU cannot overlap bytes");
        }

        int ret = mSpsData[mSpsDataPos / 8] >> (bitsLeft - bits);
        int mask = (1 << bits) - 1;
        ret = ret & mask;

        mSpsDataPos += bits;
        return ret;
    }

    private int getBit() {
        int mask = 1 << (8 - ((mSpsDataPos & 7) + 1));
        int idx = mSpsDataPos >> 3;
        mSpsDataPos++;
        return (mSpsData[idx] & mask) == 0 ? 0 : 1;
    }

    private void skip_scaling_list(int sizeOfScalingList) {
        int lastScale = 8;
        int nextScale = 8;
        for (int j = 0; j < sizeOfScalingList; ++j)
        {
            if (nextScale != 0)
            {
                int delta_scale = sev();
                nextScale = (lastScale + delta_scale + 256) % 256;
            }

            if (nextScale != 0)
            {
                lastScale = nextScale;
            }
        }
    }

}
