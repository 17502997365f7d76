/*
 * Opens the episode sheet of a short play from a tap, but only when the adapter's host is a
 * details activity that is not finishing and no sheet is already showing there. It builds a new
 * sheet, gives it the activity and both view models, records it on the activity, shows it and
 * reports an "episodes" action for the episode.
 */
package unnamed;

import android.view.View;

import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.fragment.dialog.ShortPlayEpisodeDialog;
import com.hihonor.shortplay.model.ShortPlayEpisodeViewModel;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;

/**
 * The "all episodes" row under a playing episode: opens the episode sheet of its short play.
 */
public class XEpisodeListClickListener implements View.OnClickListener {
    private final VideoListAdapter adapter;

    private final ShortPlayEpisodeViewModel episodeViewModel;

    private final EpisodeDetails episode;

    public XEpisodeListClickListener(VideoListAdapter adapter, ShortPlayEpisodeViewModel episodeViewModel,
            EpisodeDetails episode) {
        this.adapter = adapter;
        this.episodeViewModel = episodeViewModel;
        this.episode = episode;
    }

    @Override
    public void onClick(View v) {
        // A host of another type, or one that is finishing, gets no sheet and no report.
        if (!(adapter.activity instanceof ShortPlayDetailsActivity) || adapter.activity.isFinishing()) {
            return;
        }
        ShortPlayDetailsActivity activity = (ShortPlayDetailsActivity) adapter.activity;
        // This guard stops a second tap from opening a duplicate sheet while the first is still
        // showing.
        if (activity.episodeDialog != null && activity.episodeDialog.isShowing()) {
            return;
        }
        ShortPlayEpisodeDialog dialog = new ShortPlayEpisodeDialog(activity, 0);
        dialog.activity = activity;
        dialog.episodeViewModel = episodeViewModel;
        dialog.bingeWatchViewModel = adapter.bingeWatchViewModel;
        // Storing the sheet before it is shown keeps the guard above in effect for any later tap.
        activity.episodeDialog = dialog;
        dialog.show();
        AnalyticsUtil.reportAction(adapter.entryType, "episodes", episode);
    }
}
