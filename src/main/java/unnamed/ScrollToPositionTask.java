package unnamed;

import com.hihonor.shortplay.fragment.dialog.ShortPlayEpisodeDialog;

/**
 * Scrolls the episode sheet's grid to an episode, once the grid has laid out.
 */
public class ScrollToPositionTask implements Runnable {
    private final ShortPlayEpisodeDialog dialog;

    private final int index;

    public ScrollToPositionTask(ShortPlayEpisodeDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        if (dialog.gridLayoutManager != null && index >= 0) {
            dialog.gridLayoutManager.scrollToPositionWithOffset(index, 0);
        }
    }
}
