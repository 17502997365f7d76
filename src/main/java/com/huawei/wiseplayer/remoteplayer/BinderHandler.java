/*
 * Bridges one player's event listener to a client across a binder. Each playback event becomes a
 * RemoteParameter and is sent through the IMediaPlayCallBack given to setMediaCallback, tagged
 * with this object's player id so the receiver can tell players apart. Until a callback is set,
 * events are dropped and the boolean events return false. A RemoteException from the client is
 * logged and swallowed, so a failed client call never reaches the player that raised the event.
 * The player itself is held separately through setPlayer and freed by releasePlayer.
 */
package com.huawei.wiseplayer.remoteplayer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.wiseplayer.clientplayer.DmpListener;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEHAData;
import com.huawei.wiseplayer.peplayerinterface.PEScreenShotRecord;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;

/**
 *
 * Manages communications between client process and the remote media service
 *
 */

public class BinderHandler implements DmpListener {
    private static final String TAG = "BinderHandler";
    /**
     * Sent with every callback so the receiver can route it to the matching player; it is fixed at
     * construction.
     */
    private int playerId;
    /**
     * Null until setMediaCallback, and every forwarding method checks it before use.
     */
    private IMediaPlayCallBack handler = null;
    private DmpPlayer player = null;

    public BinderHandler(int playerId) {
        this.playerId = playerId;
    }

    /**
     * Asks the client over the binder. It returns false both when no callback is set and when the
     * call throws, so false cannot tell a missing client from an unreachable one.
     */
    public boolean isALive(){
        PlayerLog.i(TAG, "isALive:");
        if (handler != null) {
            try {
                return handler.isClientAlive();
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "isALive: " + exception.getMessage());
            }
        }

        return false;
    }
    @Override
    public void onBufferingUpdate(DmpPlayer dmpPlayer, int percent) {
        if (handler != null) {
            try {
                PlayerLog.d(TAG,"onBufferingUpdate:"+playerId);
                RemoteParameter para =new RemoteParameter(percent);
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_BUFFER,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onBufferingUpdate: " + exception.getMessage());
            }
        }
    }

    @Override
    public void onCompletion(DmpPlayer dmpPlayer) {
        if (handler != null) {
            try {
                PlayerLog.i(TAG,"onCompletion:"+playerId);
                // Completion has no data of its own, so an empty string fills the parameter.
                RemoteParameter para=new RemoteParameter("");
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_COMPLETION,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onCompletion: " + exception.getMessage());
            }
        }
    }

    @Override
    public boolean onError(DmpPlayer dmpPlayer, int what, int extra, Object infoObj) {
        if (handler != null) {
            try {
                boolean result=false;
                PlayerLog.i(TAG,"onError:"+playerId);
                RemoteParameter para=new RemoteParameter(infoObj);
                result=handler.onError(playerId, what,extra,para);
                return result;
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onError: " + exception.getMessage());
            }
        }
        return false;
    }

    @Override
    public void onHAEvent(String category, String content) {
        if (handler != null) {
            try {
                PlayerLog.i(TAG,"onHAEvent:"+playerId);
                // Category and content are wrapped together in PEHAData so they travel as one
                // parameter.
                PEHAData data = new PEHAData(category,content);
                RemoteParameter para=new RemoteParameter(data);
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_HA_DATA,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onHAEvent: " + exception.getMessage());
            }
        }
    }

    @Override
    public boolean onInfo(DmpPlayer dmpPlayer, int what, int extra, Object infoObj) {
        if (handler != null) {
            try {
                boolean result=false;
                PlayerLog.i(TAG,"onInfo id:"+playerId+" what:"+what+" extra:"+extra);
                RemoteParameter para=new RemoteParameter(infoObj);
                result=handler.onInfo(playerId, what,extra,para);
                return result;
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onInfo: " + exception.getMessage());
            }
        }
        return false;
    }

    @Override
    public void onPrepared(DmpPlayer dmpPlayer) {
        if (handler != null) {
            try {
                PlayerLog.i(TAG,"onPrepared :"+playerId);
                RemoteParameter para=new RemoteParameter("");
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_PREPARE,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onPrepared: " + exception.getMessage());
            }
        }
    }

    @Override
    public void onScreenShotFinished(String taskId, int result, Bitmap bitmap) {
        if (handler != null) {
            try {
                PlayerLog.i(TAG,"onScreenShotFinished:"+playerId);
                // The task id and result code travel to the client inside a PEScreenShotRecord.
                PEScreenShotRecord data = new PEScreenShotRecord();
                data.setTaskId(taskId);
                data.setResultCode(result);
                RemoteParameter para=new RemoteParameter(data);
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_SCREENSHOT_DATA,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onScreenShotFinished: " + exception.getMessage());
            }
        }
    }

    @Override
    public void onSeekComplete(DmpPlayer dmpPlayer) {
        if (handler != null) {
            try {
                PlayerLog.i(TAG,"onSeekComplete:"+playerId);
                RemoteParameter para=new RemoteParameter(0);
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_SEEK_COMPLETION,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onSeekComplete: " + exception.getMessage());
            }
        }
    }

    @Override
    public void onSeekStart(DmpPlayer dmpPlayer) {
        if (handler != null) {
            try {
                PlayerLog.i(TAG,"onSeekStart:"+playerId);
                RemoteParameter para=new RemoteParameter(0);
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_SEEK_START,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onSeekStart: " + exception.getMessage());
            }
        }
    }

    @Override
    public void onStartPlaying(DmpPlayer dmpPlayer) {
        if (handler != null) {
            try {
                PlayerLog.i(TAG,"onStartPlaying:"+playerId);
                RemoteParameter para=new RemoteParameter(0);
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_STARTING,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onStartPlaying: " + exception.getMessage());
            }
        }
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer dmpPlayer, int width, int height) {
        if (handler != null) {
            try {
                // The size travels as a Rect anchored at the origin, so right and bottom carry the
                // width and height; for example, 1920x1080 becomes Rect(0, 0, 1920, 1080).
                Rect rect = new Rect(0,0,width,height);
                PlayerLog.i(TAG,"onVideoSizeChanged:"+playerId + ", WxH:" + width + "x" + height);
                RemoteParameter para=new RemoteParameter(rect);
                handler.callBack(playerId, ServiceBinder.CALLBACK_TYPE_SIZE_CHANGE,para);
            } catch (RemoteException exception) {
                PlayerLog.e(TAG, "onVideoSizeChanged: " + exception.getMessage());
            }
        }
    }

    /**
     * Clears the field after release, so a repeated call does nothing.
     */
    public void releasePlayer(){
        if(null != player) {
            player.release();
            player = null;
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops all forwarding, because every event method
     * checks for null.
     */
    public void setMediaCallback(IMediaPlayCallBack handler){
        PlayerLog.i(TAG,"setMediaCallback"+" id:"+playerId);
        this.handler = handler;
    }

    /**
     * Only logs the notification; nothing is sent to the client.
     */
    @Override
    public void videoDetectNotify(int notifyType, Object para){
        PlayerLog.i(TAG,"videoDetectNotify type: " + notifyType + ", playerId:" + playerId);
    }

    /**
     * Gives the same field as getPlayer, which is null before setPlayer and after releasePlayer.
     */
    @Override
    public DmpPlayer getDmpPlayer() {
        return player;
    }
    /**
     * Get Callback Handler
     * @return    handler
     */
    public IMediaPlayCallBack getMediaCallback(){
        return handler;
    }

    public DmpPlayer getPlayer(){
        return player;
    }

    /**
     * Only logs; the subtitle data is not sent to the client.
     */
    @Override
    public void onSubtitleUpdate(final DmpPlayer player, final Parcelable[] p){
        PlayerLog.i (TAG,"onSubtitleUpdate");

    }

    /**
     * Overwrites the field without releasing a player already held; only releasePlayer releases
     * it.
     */
    public void setPlayer(DmpPlayer player) {
        this.player = player;
    }
}
