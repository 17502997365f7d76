package unnamed;

import android.os.Handler;

/** Factory for creating renderers. */
public interface RendererFactory {

  /**
   * Creates the renderers.
   *
   * @param handler A handler.
   * @param videoRendererEventListener An event listener for video renderers.
   * @param audioRendererEventListener  An event listener for audio renderers.
   * @param textRendererOutput An output for text renderers.
   * @param metadataRendererOutput An output for metadata renderers.
   * @return The created renderers.
   */

  com.google.android.exoplayer2.z[] createRenderers(
      Handler handler,
      VideoEventListener videoRendererEventListener,
      AudioEventListener audioRendererEventListener,
      TextOutputListener textRendererOutput,
      MetadataOutputListener metadataRendererOutput);
}
