/*
 * Holds one frame's image planes, their row strides, pixel format and size. release hands the
 * frame to its pool listener rather than freeing anything itself.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

// Represent a frame
public class FrameBuffer extends TimedBuffer {
  @Nullable
  public int[] rowStrides;

  @Nullable
  public ByteBuffer[] planes;

  public int pixelFormat;

  public int height;

  public int width;

  /**
   * Must be set before release is called, since release passes this frame to it.
   */
  public TimedBuffer.Listener<FrameBuffer> pool;

  @Override
  public void release() {
    pool.onEvent(this);
  }
}
