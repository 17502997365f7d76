/*
 * Translates an error from the PE layer into the player's own error code. A first pass scans every
 * PEErrorCode constant for one whose PE code equals peErrorCode and takes its DmpPlayer code. Only
 * when that yields nothing positive does a second pass choose a code from the PE error category
 * and the detail code passed as haErrorCode. Without a match in either pass the result stays -1.
 * The class keeps no state and cannot be instantiated.
 */
package com.huawei.wiseplayer.playerinterface;

import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEErrorCode;

/**
 * PE错误码到HA错误码的转换.
 */
public class HSSPlayer {

    private static final String TAG = "HAPlayer_HSSPlayer";
    /**
     * Detail code compared only within the PE_ERROR_EXTERNAL branch.
     */
    private static final int ROOT_DECRYPT_ERROR = 33583906;

    private HSSPlayer() {
    }

    /**
     * peerror码转haerror码.
     *
     * @param peErrorCode 错误码
     * @param haErrorCode 错误码
     * @return 错误码
     */
    public static int switchPEcode2Hacode(int peErrorCode,int haErrorCode)
    {
        PlayerLog.d(TAG, "switchPEcode2Hacode:peErrorcode = " + peErrorCode);
        // Stays -1 when no constant matches and no branch below assigns a value.
        int hacode = -1;
        PEErrorCode[] peErrors = PEErrorCode.values();
        // The loop does not break, so if several constants share a PE code, the last one in
        // declaration order wins.
        for (final PEErrorCode error : peErrors) {
            if (error.getPeErroCode() == peErrorCode) {
                hacode = error.getDmpPlayerCode();
            }
        }
        // The fallback runs when no constant matched or the matched mapping is zero or negative;
        // for example PE_ERROR_IO_TIMEOUT with detail 3002 gives 129 here whenever the first pass
        // gave no positive code.
        if (hacode <= 0) {
            // For PE_ERROR_EXTERNAL two detail codes get their own results and any other detail
            // code gives 109.
            if (peErrorCode == PEErrorCode.PE_ERROR_EXTERNAL.getPeErroCode()) {
                if (haErrorCode == ROOT_DECRYPT_ERROR) {
                    hacode = 111;
                } else if (haErrorCode == 374134167) {
                    hacode = 200001;
                } else {
                    hacode = 109;
                }
            } else if (peErrorCode == PEErrorCode.PE_ERROR_SEEK_FAILED.getPeErroCode()) {
                // Unlike the other categories, the seek branch has no default assignment, so an
                // unlisted detail code keeps the first-pass value, which is at most 0.
                switch (haErrorCode) {
                    case 490833501:
                        hacode = 113;
                        break;
                    case 490841693:
                        hacode = 114;
                        break;
                    case 490854283:
                        hacode = 115;
                        break;
                    default:
                        break;
                }
            } else if (peErrorCode == PEErrorCode.PE_ERROR_IO_TIMEOUT.getPeErroCode()) {
                // Detail codes 3000 to 3005 each map to their own code, and anything else gives
                // 104.
                switch (haErrorCode) {
                    case 3000:
                        hacode = 135;
                        break;
                    case 3001:
                        hacode = 126;
                        break;
                    case 3002:
                        hacode = 129;
                        break;
                    case 3003:
                        hacode = 118;
                        break;
                    case 3004:
                        hacode = 119;
                        break;
                    case 3005:
                        hacode = 120;
                        break;
                    default:
                        hacode = 104;
                        break;
                }
            } else if (peErrorCode == PEErrorCode.PE_ERROR_PROTOCOL_SPEC.getPeErroCode()) {
                // Detail codes 4000 to 4004 each map to their own code, and anything else gives
                // 105.
                switch (haErrorCode) {
                    case 4000:
                        hacode = 134;
                        break;
                    case 4001:
                        hacode = 127;
                        break;
                    case 4002:
                        hacode = 117;
                        break;
                    case 4003:
                        hacode = 121;
                        break;
                    case 4004:
                        hacode = 122;
                        break;
                    default:
                        hacode = 105;
                        break;
                }
            } else if (peErrorCode == PEErrorCode.PE_ERROR_INVALID_STREAM.getPeErroCode()) {
                switch (haErrorCode) {
                    case 206431262:
                        hacode = 124;
                        break;
                    case 410887070:
                        hacode = 128;
                        break;
                    default:
                        hacode = 132;
                        break;
                }
            } else if (peErrorCode == PEErrorCode.PE_ERROR_IO_FAILED.getPeErroCode()) {
                // Shares the results 201001 and 201002 with the decryptor branch below, reached
                // through different detail codes.
                switch (haErrorCode) {
                    case 409261854:
                        hacode = 201001;
                        break;
                    case 327276374:
                        hacode = 201002;
                        break;
                    default:
                        hacode = 103;
                        break;
                }
            } else if (peErrorCode == PEErrorCode.PE_ERROR_DECRYPTOR_FAILED.getPeErroCode()) {
                // Detail codes 21 and 22 give the same two results as the IO-failed branch, and
                // anything else gives 107.
                if (haErrorCode == 21) {
                    hacode = 201001;
                } else if (haErrorCode == 22) {
                    hacode = 201002;
                } else {
                    hacode = 107;
                }
            } else if (peErrorCode == PEErrorCode.PE_ERROR_SWITCH_FAILED.getPeErroCode()) {
                switch (haErrorCode) {
                    case 304026196:
                        hacode = 136;
                        break;
                    case 339899637:
                        hacode = 137;
                        break;
                    default:
                        hacode = 139;
                        break;
                }
            }
        }
        PlayerLog.d(TAG, "switchPEcode2Hacode:haErrorCode = " + hacode);
        return hacode;
    }
}
