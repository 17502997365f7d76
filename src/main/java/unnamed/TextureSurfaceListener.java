package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.hihonor.shortplay.view.VideoPlayView;

/**
 * Binds the player to a short play's video surface once the surface is there, and forgets it when
 * it goes.
 */
public class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    private final VideoPlayView view;

    public TextureSurfaceListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        view.surfaceTexture = surface;
        view.invalidateSurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        view.surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
