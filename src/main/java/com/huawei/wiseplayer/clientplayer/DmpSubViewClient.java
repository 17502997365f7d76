/*
 * Sub-view player client that manages a lazily created MultiViewRender, which holds the sub views
 * and the main view id. Settings given before the renderer exists (the fixed-view flag and the
 * default main view id) are kept in fields and applied when getMultiViewGLRenderer or
 * setGLSurfaceView first creates it. Until then, most view calls log a warning and return -1.
 * Sub-view lists are checked against a count limit, the ids in viewpointInfo and a rule against
 * mixing surface and texture views before they reach the renderer.
 */
package com.huawei.wiseplayer.clientplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerGroup;
import com.huawei.wiseplayer.peplayerinterface.PEViewpointInfo;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.parameter.SubView;
import com.huawei.wisevideo.MultiViewRender;

public class DmpSubViewClient extends DmpViewClient
{
    private static final String TAG = "MvvDmpSubViewClient";
    /**
     * -1 means unset; any other value is pushed to the renderer at creation and whenever
     * setViewFixed is called.
     */
    private int viewFixedFlag = -1;
    /**
     * 0 means unset; only a positive id is applied when the renderer is created.
     */
    private int defMainViewId = 0;
    /**
     * True only when setGLSurfaceView created and bound the renderer; it raises the sub-view limit
     * from 3 to 4 and enables requestRender.
     */
    private boolean glSurfaceViewUsed = false;
    /**
     * Passed only to the MultiViewRender constructor, so it must be set before the renderer is
     * created to take effect.
     */
    private MultiViewSurfaceListener surfaceListener = null;
    /**
     * Null, or a count of 0, turns off the viewpoint count limit and the id checks.
     */
    private PEViewpointInfo viewpointInfo = null;
    private final static int OLD_MAX_SUB_VIEW_COUNT = 3;
    private final static int MAX_SUB_VIEW_COUNT = 4;

    public interface MultiViewSurfaceListener
    {
        void onMainViewSurfaceCreated(Surface mainSurface);
        void onSubViewSurfaceCreated(Surface subSurface);
    }

    public DmpSubViewClient(Context context, int hwDecodeMode, String fromType)
    {
        super(context, hwDecodeMode, fromType);
        DmpLog.dLogcat(TAG, "DmpSubViewClient");
    }

    /**
     * Caller must pass a non-null array. Example: without a bound GLSurfaceView, 4 views fail the
     * limit of 3; with viewpointInfo.count 2, 3 views fail. A single view holding both a surface
     * and a texture view counts in both totals and is rejected by the mixing rule.
     */
    private boolean checkViewListValid(SubView[] views)
    {
        if ((glSurfaceViewUsed && views.length > MAX_SUB_VIEW_COUNT) ||
                (!glSurfaceViewUsed && views.length > OLD_MAX_SUB_VIEW_COUNT))
        {
            DmpLog.e(TAG, "checkViewListValid view count: " + views.length + " exceed max sub view count: "
                    + (glSurfaceViewUsed ? MAX_SUB_VIEW_COUNT : OLD_MAX_SUB_VIEW_COUNT));
            return false;
        }

        if (viewpointInfo != null && viewpointInfo.count > 0 && views.length > viewpointInfo.count)
        {
            DmpLog.e(TAG, "checkViewListValid view count exceed mpd");
            return false;
        }

        int surfaceCount = 0;
        int textureCount = 0;
        for (SubView view : views)
        {
            if (view == null)
            {
                DmpLog.e(TAG, "checkViewListValid subview is null");
                return false;
            }
            if (view.surfaceView == null && view.textureView == null)
            {
                DmpLog.e(TAG, "checkViewListValid surfaceView is null, id: " + view.id);
                return false;
            }
            if (view.surfaceView != null)
            {
                surfaceCount++;
            }
            if (view.textureView != null)
            {
                textureCount++;
            }
            if (!isValidViewPointId(view.id))
            {
                return false;
            }
        }

        if (surfaceCount > 0 && textureCount > 0)
        {
            DmpLog.e(TAG, "checkViewListValid subview list contains both surfaceview and textureview");
            return false;
        }
        return true;
    }

    /**
     * Linear scan of viewpointInfo.ids; an id absent from it is rejected.
     */
    private boolean isValidViewPointId(int id)
    {
        if (viewpointInfo == null)
        {//no viewpoint info: any id is accepted
            return true;
        }
        if (viewpointInfo.count == 0)
        {
            return true;
        }
        int[] viewIds = viewpointInfo.ids;
        for (int i = 0; i < viewIds.length; i++)
        {
            if (id == viewIds[i])
            {
                return true;
            }
        }
        DmpLog.e(TAG, "is not valid Id: " + id);
        return false;
    }

    public int getMainViewId()
    {
        if (null != glMultiViewRender)
        {
            return glMultiViewRender.getMainViewId();
        }

        DmpLog.w(TAG, "getMainViewId glMultiViewRender is not created");
        // -1 tells the caller no renderer exists yet.
        return -1;
    }

    public GLSurfaceView.Renderer getMultiViewGLRenderer(boolean isMediaCodec)
    {
        DmpLog.i(TAG, "getMultiViewGLRenderer");
        // Later calls return the existing renderer unchanged and ignore isMediaCodec, including
        // one created by setGLSurfaceView, whose glSurfaceViewUsed stays true.
        if (glMultiViewRender == null)
        {
            glMultiViewRender = new MultiViewRender(surfaceListener, isMediaCodec);

            if (viewFixedFlag != -1)
            {
                glMultiViewRender.setViewFixed(viewFixedFlag);
            }
            if (defMainViewId > 0)
            {
                glMultiViewRender.setDefaultMainViewId(defMainViewId, true);
            }
            // The renderer is returned to the caller rather than bound here, so requestRender
            // stays inactive and the limit of 3 sub views applies.
            glSurfaceViewUsed = false;
        }
        return glMultiViewRender;
    }

    public void joinGroup(boolean needsharelastframe)
    {
        PEPlayerGroup group = null;
        // The two branches build groups with different arguments; only the false branch keys the
        // group by the context's hashCode, and the true branch passes 0.
        if (false == needsharelastframe)
        {
            group = new PEPlayerGroup(this.context.hashCode(),
                    1,
                    1,
                    1);
        }
        else
        {
            group = new PEPlayerGroup(0,
                    2,
                    0,
                    1);  
        }
        setProperties(HASetParam.PLAYER_GROUP, group);
    }

    public boolean mainViewIsReady()
    {
        if (glMultiViewRender == null)
        {
            return false;
        }
        return glMultiViewRender.isMainViewReady();
    }

    public void onMainViewpointReady(int viewpointId)
    {
        if (glMultiViewRender != null)
        {
            glMultiViewRender.setMainViewpoint(viewpointId);
        }
    }

    public void releaseGLRender()
    {
        if (glMultiViewRender != null)
        {
            glMultiViewRender.release();
        }
    }

    public int removeSubView(SubView[] views)
    {
        if (views == null)
        {
            DmpLog.w(TAG, "removeSubView views is null");
            return -1;
        }
        // All entries are checked before any is removed, so one bad id leaves the renderer
        // untouched; the count and mixing rules of setViews are not applied.
        for (SubView view : views)
        {
            if (view == null)
            {
                DmpLog.e(TAG, "removeSubView subview is null");
                return -1;
            }
            if (!isValidViewPointId(view.id))
            {
                return -1;
            }
        }
        if (null != glMultiViewRender)
        {
            glMultiViewRender.removeSubViews(views);
            return 0;
        }
        DmpLog.w(TAG, "removeSubView glMultiViewRender is not created");
        return -1;
    }

    public void requestRender()
    {
        if (null != glMultiViewRender && glSurfaceViewUsed)
        {
            glMultiViewRender.requestRender();
        }
    }

    public int setDefaultMainViewId(int id)
    {
        // Without a renderer the id is stored for later and 0 is still returned; a stored id of 0
        // or less is never applied.
        if (null == glMultiViewRender)
        {
            DmpLog.w(TAG, "setDefaultMainViewId glMultiViewRender=null");
            defMainViewId = id;
            return 0;
        }
        glMultiViewRender.setDefaultMainViewId(id, true);
        return 0;
    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView, int viewId, boolean isMediaCodec)
    {
        DmpLog.i(TAG, "setGLSurfaceView");
        // Does nothing when a renderer already exists or the view is null, so a second
        // GLSurfaceView is silently ignored.
        if (glMultiViewRender == null && glSurfaceView != null)
        {
            glMultiViewRender = new MultiViewRender(surfaceListener, isMediaCodec);
            if (-1 != viewFixedFlag)
            {
                glMultiViewRender.setViewFixed(viewFixedFlag);
            }
            if (defMainViewId > 0)
            {
                glMultiViewRender.setDefaultMainViewId(defMainViewId, true);
            }
            glMultiViewRender.bindSurfaceView(glSurfaceView, viewId);
            glSurfaceViewUsed = true;
        }
    }

    public int setMainViewId(int id)
    {
        if (null != glMultiViewRender)
        {
            glMultiViewRender.setMainViewId(id);
            return 0;
        }
        DmpLog.w(TAG, "setMainViewId glMultiViewRender is not created");
        return -1;
    }

    public int setShowMainView(int viewId)
    {
        if (null != glMultiViewRender)
        {
            glMultiViewRender.setShowMainView(viewId);
            return 0;
        }
        DmpLog.w(TAG, "setShowMainView glMultiViewRender is not created");
        return -1;
    }

    public int setSubViewVisible(SubView subView)
    {
        if (null != glMultiViewRender)
        {
            glMultiViewRender.setSubViewVisible(subView);
            return 0;
        }
        DmpLog.w(TAG, "setSubViewVisible glMultiViewRender is not created");
        return -1;
    }

    public int setViewFixed(int isFixed)
    {
        // The flag is kept even when -1 is returned, and it is applied once the renderer is
        // created.
        viewFixedFlag = isFixed;
        if (null != glMultiViewRender)
        {
            glMultiViewRender.setViewFixed(viewFixedFlag);
            return 0;
        }
        DmpLog.w(TAG, "setViewFixed glMultiViewRender is not created");
        return -1;
    }

    public void setViewpointInfo(PEViewpointInfo info)
    {
        viewpointInfo = info;
        // The default id from info reaches only an existing renderer; without one it is not
        // stored, unlike setDefaultMainViewId.
        if (glMultiViewRender != null && info != null)
        {
            glMultiViewRender.setDefaultMainViewId(info.idDefault, false);
        }
    }

    public int setViews(SubView[] views)
    {
        if (views == null)
        {
            DmpLog.w(TAG, "setViews views is null");
            return -1;
        }
        // Validation runs only once the renderer exists; the renderer's boolean result is mapped
        // to 0 or -1.
        if (null != glMultiViewRender)
        {
            if (!checkViewListValid(views))
            {
                DmpLog.w(TAG, "setViews subview is not valid");
                return -1;
            }
            else
            {
                return glMultiViewRender.setViews(views) ? 0 : -1;
            }
        }

        DmpLog.w(TAG, "setViews glMultiViewRender is not created");
        return -1;
    }

    public void setMainViewSurfaceListener(MultiViewSurfaceListener listener)
    {
        // Has no effect on a renderer that was already created.
        surfaceListener = listener;
    }
}
