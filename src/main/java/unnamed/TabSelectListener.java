package unnamed;

import com.hihonor.shortplay.adapter.ShortPlayEpisodeTabAdapter;
import com.hihonor.shortplay.fragment.dialog.ShortPlayEpisodeDialog;

import java.util.List;

/**
 * A tab of the episode sheet (a group of 30 episodes): the grid goes to the group's first episode
 * and the tab is selected.
 */
public class TabSelectListener implements ShortPlayEpisodeTabAdapter.OnTabClickListener {
    private final ShortPlayEpisodeDialog dialog;

    public TabSelectListener(ShortPlayEpisodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTabClick(List<Integer> episodes) {
        if (episodes == null || episodes.isEmpty()) {
            return;
        }
        int index = Math.max(episodes.get(0) - 1, 0);
        new ScrollToPositionTask(dialog, index).run();
        dialog.updateTabSelection(index);
    }
}
