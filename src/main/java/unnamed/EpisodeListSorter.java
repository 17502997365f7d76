package unnamed;

import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;

import java.util.Collections;
import java.util.List;

/**
 * Sorts a short play's episode list by episode order, as pages of it arrive in either direction.
 */
public final class EpisodeListSorter {
    private EpisodeListSorter() {
    }

    public static void sort(List<ShortPlayEpisodeInfoBean> episodes) {
        if (episodes == null) {
            return;
        }
        Collections.sort(episodes, (first, second) -> Integer.compare(first.getOrder(), second.getOrder()));
    }
}
