/*
 * Draws decoded video from a SurfaceTexture through ProjectionRenderer, rotated by camera motion.
 * onVideoFrameAboutToBeRendered queues each frame's presentation time, and any new projection,
 * keyed by release time. The SurfaceTexture callback sets frameAvailable. drawFrame consumes that
 * flag, latches the texture, applies the orientation and projection queued for its timestamp, then
 * draws. createSurfaceTexture needs a current GL context and must run before drawFrame.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 纹理的渲染
 */
public final class SurfaceTextureRenderer implements VideoFrameMetadataListener, CameraMotionListener {

  public SurfaceTexture surfaceTexture;
  public final AtomicBoolean frameAvailable;
  /**
   * Starts true so the first frame drawn resets rotationMatrix to identity; reset sets it again.
   */
  public final AtomicBoolean resetPending;
  public final ProjectionRenderer projectionRenderer;
  public final OrientationTracker orientationTracker;
  public final TimedValueQueue<Long> timestamps;
  public final TimedValueQueue<ProjectionData> projections;
  public final float[] rotationMatrix;
  public final float[] mvpMatrix;

  public volatile int defaultRotation;
  @Nullable
  public byte[] rotationData;

  public int lastRotation;
  public int textureId;

  public SurfaceTextureRenderer() {
    frameAvailable = new AtomicBoolean();
    resetPending = new AtomicBoolean(true);
    projectionRenderer = new ProjectionRenderer();
    orientationTracker = new OrientationTracker();
    timestamps = new TimedValueQueue<>();
    projections = new TimedValueQueue<>();
    rotationMatrix = new float[16];
    mvpMatrix = new float[16];
    lastRotation = -1;
  }

  /**
   * 创建Surface Texture.
   * */
  public SurfaceTexture createSurfaceTexture() {
    GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1f);
    GlUtil.checkGlError();
    projectionRenderer.init();
    GlUtil.checkGlError();
    textureId = GlUtil.createExternalTexture();
    surfaceTexture = new SurfaceTexture(textureId);
    surfaceTexture.setOnFrameAvailableListener(this::onFrameAvailable);
    return surfaceTexture;
  }

  public void setDefaultStereoMode(int stereoMode) {
    defaultRotation = stereoMode;
  }

  @Override
  public void reset() {
    // Clears queued frame times and tracker state, but leaves queued projections in place.
    timestamps.clear();
    orientationTracker.reset();
    resetPending.set(true);
  }

  public void drawFrame(float[] viewProjectionMatrix, boolean viewportChanged) {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GlUtil.checkGlError();

    // Texture, orientation and projection change only when a new frame has arrived; otherwise the
    // previous texture is drawn again with the new view matrix.
    if (frameAvailable.compareAndSet(true, false)) {
      Assertions.checkNotNull(surfaceTexture).updateTexImage();
      GlUtil.checkGlError();
      if (resetPending.compareAndSet(true, false)) {
        Matrix.setIdentityM(rotationMatrix, 0);
      }
      long timestampUs = surfaceTexture.getTimestamp();
      // The SurfaceTexture timestamp is looked up against the release times queued in
      // onVideoFrameAboutToBeRendered, and the stored presentation time drives the orientation
      // lookup.
      Long sensorTimestampUs = timestamps.get(timestampUs);
      if (sensorTimestampUs != null) {
        orientationTracker.applyRotation(rotationMatrix, sensorTimestampUs);
      }
      @Nullable ProjectionData projection = projections.poll(timestampUs);
      if (projection != null) {
        projectionRenderer.setProjection(projection);
      }
    }

    Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, rotationMatrix, 0);
    projectionRenderer.draw(textureId, mvpMatrix, viewportChanged);
  }

  @Override
  public void onVideoFrameAboutToBeRendered(
      long presentationTimeUs,
      long releaseTimeNs,
      com.google.android.exoplayer2.Format format,
      @Nullable MediaFormat mediaFormat) {
    timestamps.add(releaseTimeNs, presentationTimeUs);
    updateRotation(format.v, format.w, releaseTimeNs);
  }

  @Override
  public void onCameraMotion(long timeUs, float[] rotation) {
    orientationTracker.update(timeUs, rotation);
  }

  public final void updateRotation(
      @Nullable byte[] rotation, int stereoMode, long timeUs) {
    int oldRotation = lastRotation;
    byte[] oldRotationData = rotationData;
    rotationData = rotation;
    // A stereoMode of -1 falls back to defaultRotation. For example, on the first frame
    // lastRotation is -1, so stereoMode -1 with defaultRotation 0 makes lastRotation 0; that
    // counts as a change and queues a projection.
    lastRotation = stereoMode == -1 ? defaultRotation : stereoMode;

    if (oldRotation != lastRotation || !Arrays.equals(oldRotationData, rotationData)) {
      @Nullable ProjectionData projection = null;
      if (rotationData != null) {
        projection = ProjectionDecoder.decode(rotationData, lastRotation);
      }
      // With no data, failed decoding, or a projection that ProjectionRenderer rejects, a
      // single-quad projection for the current mode is used.
      if (projection == null || !ProjectionRenderer.isValid(projection)) {
        projection = ProjectionData.singleQuad(lastRotation);
      }
      projections.add(timeUs, projection);
    }
  }

  private void onFrameAvailable(SurfaceTexture surfaceTexture) {
    frameAvailable.set(true);
  }
}
