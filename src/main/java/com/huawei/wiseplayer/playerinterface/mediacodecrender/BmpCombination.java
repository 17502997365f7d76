/*
 * Runs as a background thread that turns raw ARGB_8888 frame buffers into watermarked JPEG files
 * and reports the outcomes to the info listener. addScreenShotTask copies the frame, queues the
 * task and wakes the thread, and run then drains the shared list while holding mTaskSyncObject.
 * For each task, run flips the frame vertically and decodes the watermark image from its path.
 * overlay scales and merges the two, and saveBmpToFile writes the result. Outcomes go out as
 * status codes through sendScreenshotResult, and stopThread ends the loop.
 */
package com.huawei.wiseplayer.playerinterface.mediacodecrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.StatFs;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PowerPlayer;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

@NBSInstrumented
public class BmpCombination extends Thread {
    private static final String TAG = "BmpCombination";

    /**
     * Only stopThread sets this to 1, and run tests it between batches, so a batch already started
     * is finished first.
     */
    public int exit = 0;

    private PowerPlayer mPowerPlayer;

    private DmpPlayer.OnInfoListener mOnInfoListener;

    /**
     * Pending tasks; every read and change happens under mTaskSyncObject.
     */
    private ArrayList<ScreenshotTask> shotTaskList=new ArrayList<ScreenshotTask>();

    public BmpCombination(PowerPlayer player, DmpPlayer.OnInfoListener onInfoListener){
        mOnInfoListener = onInfoListener;
        mPowerPlayer = player;
    }

    /**
     * Lock and wait/notify monitor shared by addScreenShotTask, run and stopThread.
     */
    private Object mTaskSyncObject = new Object();

    /**
     * Copies bytes from position 0 up to the original's limit into a new heap buffer of equal
     * capacity. The copy is returned flipped, so it reads from 0 to the copied length, and the
     * original is left at position 0, not at its former position.
     */
    public static ByteBuffer cloneByteBuffer(ByteBuffer original) {
        ByteBuffer clone = ByteBuffer.allocate(original.capacity());
        original.rewind();
        clone.put(original);
        original.rewind();
        clone.flip();
        return clone;
    }

    /**
     * The copy is made before the lock is taken, so the caller may reuse its buffer on return. The
     * call still blocks while run processes a batch, since run holds the same lock throughout, and
     * it always returns 0.
     */
    public int addScreenShotTask(ScreenshotTask task,ByteBuffer frameByteBuffer){
        DmpLog.d(TAG,"addScreentShotTask: " + task.taskID);
        ByteBuffer tempByteBuffer = cloneByteBuffer(frameByteBuffer);
        synchronized (mTaskSyncObject) {
            task.frameByteBuffer = tempByteBuffer;
            shotTaskList.add(task);
            mTaskSyncObject.notifyAll();
        }
        return 0;

    }

    public long getDiskFreeSpace(String pathName) {
        StatFs statfs = new StatFs(pathName);
        long availableBlocks = statfs.getAvailableBlocksLong();
        long blockSize = statfs.getBlockSizeLong();
        long bytesAvailable = availableBlocks * blockSize;
        // Integer division truncates to whole megabytes: 3,000,000 free bytes gives 2, just enough
        // for the check in saveBmpToFile.
        long megAvailable = bytesAvailable / (1024*1024);
        DmpLog.d(TAG,"Disk Free Space:"+megAvailable+"MB");
        return megAvailable;
    }

    public Bitmap overlay(Bitmap mainBmp, Bitmap watermarkBmp,ScreenshotTask task) {
        // mainBmp为主图，watermarkBmp为mainBmp的watermark
        int ImageWidth = mainBmp.getWidth();
        int ImageHeight = mainBmp.getHeight();
        // Zero sizes would give infinite or zero scale factors, so the task is reported with
        // status 99 and the null return tells run to skip saving.
        if(ImageWidth == 0 || ImageHeight ==0 ||  task.videoWidth == 0 || task.videoHeight ==0){
            sendScreenshotResult(task.taskID,99,"");
            return null;
        }
        // A 960x540 frame with a 1920x1080 video gives a scale of 2.0 on both axes.
        float scaleWidth = (float)task.videoWidth / ImageWidth;
        float scaleHeight = (float)task.videoHeight / ImageHeight;

        DmpLog.d(TAG,"bitmapWidth: "+ ImageWidth + " bitmapHeight: " + ImageHeight
                + " videoWidth:" + task.videoWidth +" videoHeight:" + task.videoHeight
                + " scaleWidth:" + scaleWidth +" scaleHeight:" + scaleHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        Bitmap scaledMain = Bitmap.createBitmap(mainBmp, 0, 0, ImageWidth, ImageHeight, matrix,false);
        // The watermark gets the same matrix, so it grows or shrinks with the frame.
        Bitmap scaledWatermark = Bitmap.createBitmap(watermarkBmp, 0, 0, watermarkBmp.getWidth(), watermarkBmp.getHeight(), matrix,false);

        Bitmap bmOverlay = Bitmap.createBitmap(scaledMain.getWidth(), scaledMain.getHeight(), scaledMain.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(scaledMain, new Matrix(), null);
        int top = task.param.getWatermarkPaddingTop();
        int left;
        // Position 1 puts the watermark at the left padding; any other value right-aligns it, e.g.
        // 1920 - 200 - 20 = 1700 for a 200-pixel watermark with right padding 20. The paddings are
        // not scaled.
        if(task.param.getWatermarkPosition()==1){
            left = task.param.getWatermarkPaddingLeft();
        }else{
            left = scaledMain.getWidth()-scaledWatermark.getWidth()-task.param.getWatermarkPaddingRight();
        }
        // scaledMain is already drawn into bmOverlay, so it can be freed here.
        scaledMain.recycle();
        canvas.drawBitmap(scaledWatermark, left, top, null);
        scaledWatermark.recycle();
        return bmOverlay;
    }

    /**
     * 对bitmap进行翻转
     */
    public Bitmap reverseBitmap(Bitmap bmp, int flag) {
        Matrix matrix = new Matrix();

        switch (flag) {
            case 0:    // 水平反转
                matrix.setScale(-1, 1);
                break;
            default:    // 垂直反转
                matrix.setScale(1, -1);
                break;
        }

        // The input is not recycled here; run frees it after the call.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

    @Override
    public  void run()
    {
        // exit is only checked here. stopThread wakes a thread blocked in wait() so it sees the
        // flag.
        while (exit != 1) {
            synchronized(mTaskSyncObject)
            {
                DmpLog.d(TAG," shotTaskList size:"+shotTaskList.size());

                // After wait returns, continue goes back to the exit test, so a wake-up from
                // stopThread ends the loop before the list is touched. An interrupt is only
                // logged.
                if(shotTaskList.size() == 0){
                    try{
                        DmpLog.i(TAG," wait screen task");
                        mTaskSyncObject.wait();
                        continue;
                    }
                    catch (InterruptedException e){
                        DmpLog.e(TAG," wait screen task Exception occur:"+e.getMessage());
                    }

                }

                Iterator<ScreenshotTask> sIterator = shotTaskList.iterator();

                while (sIterator.hasNext()) {
                    ScreenshotTask s = sIterator.next();
                    DmpLog.d(TAG,"TaskID: " + s.taskID);
                    try {
                        Bitmap bitmap;
                        // copyPixelsFromBuffer throws if the buffer holds fewer than
                        // frameWidth*frameHeight*4 bytes, which leads to status 99.
                        bitmap=Bitmap.createBitmap(s.frameWidth,s.frameHeight, Bitmap.Config.ARGB_8888);
                        s.frameByteBuffer.rewind();
                        bitmap.copyPixelsFromBuffer(s.frameByteBuffer);
                        DmpLog.d(TAG,"watermark path:"+s.param.getWatermark());
                        Bitmap watermark = NBSBitmapFactoryInstrumentation.decodeFile(s.param.getWatermark());
                        // Flag 1 flips vertically, and the unflipped frame is freed at once to
                        // limit the memory held during the merge.
                        Bitmap reverseBitmap = reverseBitmap(bitmap, 1);
                        bitmap.recycle();
                        if (null == watermark) {
                            reverseBitmap.recycle();
                            // The finally block still runs after continue, so the task is removed.
                            sendScreenshotResult(s.taskID,2,"");
                            continue;
                        }

                        Bitmap mergeBitmap = overlay(reverseBitmap, watermark,s);
                        reverseBitmap.recycle();
                        watermark.recycle();

                        if (null == mergeBitmap) {
                            continue;
                        }

                        saveBmpToFile(mergeBitmap, s);
                        mergeBitmap.recycle();
                    }
                    catch (OutOfMemoryError e)
                    {
                        DmpLog.e(TAG, "BmpCombination thread Error:" + e.getMessage());
                        sendScreenshotResult(s.taskID,4,"");
                    }
                    catch (Exception e)
                    {
                        DmpLog.e(TAG, "BmpCombination thread e:" + e.getMessage());
                        sendScreenshotResult(s.taskID,99,"");
                    }
                    finally {
                        // This runs on every path, so each task is tried once and its frame copy
                        // is released. Removing through the iterator avoids a
                        // ConcurrentModificationException.
                        s.frameByteBuffer = null ;
                        sIterator.remove();
                    }


                }

            }
        }

        DmpLog.i(TAG, "BmpCombination thread is exit");

        // Tasks queued after the last batch are dropped without a result.
        shotTaskList.clear();

    }
    public void saveBmpToFile(Bitmap bitmap,ScreenshotTask task) {

        // A null path throws on the length check below and run reports it with status 99.
        String filePath = task.getFilePath();

        // The same path goes to StatFs, so it must name a location StatFs accepts.
        if(filePath.length() ==0) {
            DmpLog.e(TAG,"filePath is null");
            sendScreenshotResult(task.taskID,1,"");
            return;
        }

        if(getDiskFreeSpace(filePath) < 2) {
            DmpLog.e(TAG,"no enough disk space");
            sendScreenshotResult(task.taskID,5,"");
            return;
        }

        // Output is named after the task ID inside that directory, written at JPEG quality 90. The
        // bitmap is recycled here.
        File file = new File(filePath, task.taskID+".jpg");
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file.toString()));
            if(bitmap!=null) {
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                bitmap.recycle();
                os.flush();

                if (compressed) {
                    sendScreenshotResult(task.taskID,0,file.toString());
                } else {
                    sendScreenshotResult(task.taskID,3,"");
                }
            }
        } catch (FileNotFoundException e) {
            // This path is dropped, because sendScreenshotResult only passes outputFile on for
            // status 0.
            sendScreenshotResult(task.taskID,3,file.toString());
            DmpLog.e(TAG,"create file failed:"+e.getMessage());
        } catch (IOException e) {
            sendScreenshotResult(task.taskID,3,"");
            DmpLog.e(TAG,"write file failed:"+e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                DmpLog.e(TAG,"close file failed:"+e.getMessage());
            }
        }


    }


    /**
     * Posts a ScreenshotResult through onInfo with what 905. If the listener or the player is
     * null, only a log line is written.
     */
    public void sendScreenshotResult(String taskID,int status,String outputFile)
    {
        if(mOnInfoListener ==null){
            DmpLog.e(TAG,"sendScreenshotResult mOnInfoListener is null");
            return;
        }

        if(mPowerPlayer ==null){
            DmpLog.e(TAG,"sendScreenshotResult mPowerPlayer is null");
            return;
        }
        if (status == 0) {

            ScreenshotResult result = new ScreenshotResult(taskID,0,outputFile);
            DmpLog.i(TAG,"send Screenshot success Result taskID: "+ taskID +" outputFile: "+outputFile);
            mOnInfoListener.onInfo(mPowerPlayer, 905, -1, result);
        } else {

            ScreenshotResult result = new ScreenshotResult(taskID, status, "");
            DmpLog.i(TAG,"send Screenshot failed Result taskID: "+ taskID +" status: "+ status);
            mOnInfoListener.onInfo(mPowerPlayer,  905, -1, result);
        }

    }

    /**
     * Sets the flag and wakes a thread waiting in run().
     */
    public void stopThread() {
        DmpLog.i(TAG, "BmpCombination stopThread");
        synchronized (mTaskSyncObject) {
            // Setting the flag and notifying under the lock means neither can fall between run's
            // empty check and its wait, so the wake-up is not missed.
            exit =1;
            mTaskSyncObject.notifyAll();
        }
    }

}
