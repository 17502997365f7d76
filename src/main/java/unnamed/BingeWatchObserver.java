package unnamed;

import androidx.lifecycle.Observer;

import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.model.ShortPlayEpisodeViewModel;

/**
 * The binge-watch result on the details page: 0 means the short play is on the list, any other
 * value that it is not; the page's binge state and the shown short play follow.
 */
public class BingeWatchObserver implements Observer<Integer> {
    private final VideoListAdapter adapter;

    private final ShortPlayEpisodeViewModel episodeViewModel;

    public BingeWatchObserver(VideoListAdapter adapter, ShortPlayEpisodeViewModel episodeViewModel) {
        this.adapter = adapter;
        this.episodeViewModel = episodeViewModel;
    }

    @Override
    public void onChanged(Integer state) {
        if (state == null) {
            return;
        }
        boolean isBinge = state == 0;
        adapter.setBingeState(isBinge);
        if (episodeViewModel.shortPlayDetail != null) {
            episodeViewModel.shortPlayDetail.setBingeStatus(isBinge ? 1 : 0);
        }
    }
}
