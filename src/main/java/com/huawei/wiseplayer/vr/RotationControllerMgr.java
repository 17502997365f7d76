/*
 * Picks a rotation controller, gyroscope-based when asked for and both an accelerometer and a
 * gyroscope are present, touch-based otherwise, and forwards quaternion, reset, restart, aspect,
 * touch and release calls to it. Sensor presence is checked once, in the constructor.
 * createController must run before reset, restart, setAspect, release or setTouchPosition, which
 * call the controller directly; getQuaternion has a fixed fallback. isGLRenderVR decides whether
 * restart or setAspect is passed on.
 */
package com.huawei.wiseplayer.vr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.vr.rotation.GyroscopeController;
import com.huawei.wiseplayer.vr.rotation.RotationController;
import com.huawei.wiseplayer.vr.rotation.TouchController;

/**
 * 视频角度管理类
 *
 */
public class RotationControllerMgr
{
    private static final String TAG = "RotationControllerMgr";

    // 方向
    public int oriention;

    // 是否为GL渲染的VR模式
    public boolean isGLRenderVR;

    private RotationController controller = null;

    private Context context;

    private RotationController.OnRotationChangeListener rotateChangeListener;

    // 传感器是否可用
    private boolean areSensorsAvailable;

    /**
     * 构造函数
     *
     * @param context            上下文
     * @param oriention          角度
     * @param isGLRenderVR       是否为GL渲染的VR模式
     * @param rotateChangeListener 角度改变回调
     */
    public RotationControllerMgr(Context context, int oriention, boolean isGLRenderVR, final RotationController.OnRotationChangeListener rotateChangeListener)
    {
        DmpLog.iLogcat(TAG, " oriention:" + oriention + ", isGLRenderVR:" + isGLRenderVR);
        this.context = context;
        this.oriention = oriention;
        this.isGLRenderVR = isGLRenderVR;
        this.rotateChangeListener = rotateChangeListener;
        // Checked only here, so later changes in sensor availability are not seen.
        areSensorsAvailable = areSensorsAvailable();
        DmpLog.dLogcat(TAG, "areSensorsAvailable:" + areSensorsAvailable);
    }

    // 判断传感器是否可用
    private boolean areSensorsAvailable()
    {
        if (null == context)
        {
            return false;
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (null == sensorManager)
        {
            return false;
        }

        // Each of the two sensor types needs at least one entry in the list.
        return sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0 && sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() > 0;
    }

    /**
     * 创建控制器
     *
     * @param needGyroscopeController 是否需要创建陀螺仪控制器
     */
    public void createController(boolean needGyroscopeController)
    {
        DmpLog.iLogcat(TAG, "createController:areSensorsAvailable=" + areSensorsAvailable + ", isGyroscopeController=" + needGyroscopeController);
        // Without the sensors, a gyroscope request also falls back to touch control.
        if (needGyroscopeController && areSensorsAvailable)
        {
            controller = new GyroscopeController(context, oriention);
            controller.setOnRotationChangeListener(rotateChangeListener);
        }
        else
        {
            controller = new TouchController(context, oriention);
            controller.setOnRotationChangeListener(rotateChangeListener);
        }
    }

    // 获取四元数
    public void getQuaternion(float[] tempQuaternion)
    {
        if (null != controller)
        {
            controller.getQuaternion(tempQuaternion);
        }
        else
        {
            // With no controller the array gets fixed values 1, 0, 0, 0, so it must hold at least
            // four entries.
            tempQuaternion[0] = 1;
            tempQuaternion[1] = 0;
            tempQuaternion[2] = 0;
            tempQuaternion[3] = 0;
        }
    }

    // 重置角度
    public void reset()
    {
        DmpLog.iLogcat(TAG, " reset");
        controller.reset();
    }

    // 重新开始监听角度
    public void restart(int oriention)
    {
        DmpLog.iLogcat(TAG, " restart oriention:" + oriention);
        // Only non-GL mode passes restart on, while setAspect below is passed on only in GL mode.
        if (isGLRenderVR)
        {
            return;
        }
        controller.restart(oriention);
    }

    /**
     * 设置宽高比
     *
     * @param aspect 宽高比
     */
    public void setAspect(float aspect)
    {
        DmpLog.iLogcat(TAG, " setAspect aspect:" + aspect);
        if (!isGLRenderVR)
        {
            return;
        }
        controller.setAspect(aspect);
    }

    /**
     * 释放控制器
     */
    public void release()
    {
        controller.release();
    }

    /**
     * 设置触摸的坐标
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void setTouchPosition(float x, float y)
    {
        controller.setTouchPosition(x, y);
    }
}
