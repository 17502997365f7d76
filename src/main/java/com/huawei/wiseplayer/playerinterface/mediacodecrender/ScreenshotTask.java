/*
 * Mutable holder for one screenshot job: frame buffer and frame size, video size, request
 * parameters and output path, plus a file-existence check.
 */
package com.huawei.wiseplayer.playerinterface.mediacodecrender;

import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;

import java.io.File;
import java.nio.ByteBuffer;

public class ScreenshotTask {
    public String taskID;
    public ByteBuffer frameByteBuffer;
    public int frameWidth;
    public int frameHeight;
    public int videoWidth;
    public int videoHeight;
    public ScreenshotParam param;
    public String filePath;

    /**
     * True only when the path names an existing file or directory; a null path makes File throw,
     * which is caught and reported as false.
     */
    public boolean checkFileExists(String stroutFilePath)
    {
        try{
            File strFilePathCheck   =   new File(stroutFilePath);
            if(strFilePathCheck.exists() == true)
            {
                return true;
            }
        }catch(Exception e)
        {
            return  false;
        }
        return false;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
