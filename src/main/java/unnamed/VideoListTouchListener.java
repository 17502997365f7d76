package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.fragment.VideoPlayFragment;

/**
 * Touches on the details page's episode list: a touch that starts on the playing episode's
 * description is left to the description (it scrolls when expanded), not taken by the list.
 */
public class VideoListTouchListener implements RecyclerView.OnItemTouchListener {
    private final VideoPlayFragment fragment;

    public VideoListTouchListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && fragment.layoutManager != null) {
            View page = fragment.layoutManager.findViewByPosition(fragment.layoutManager.currentPos);
            View description = page == null ? null : page.findViewById(R.id.my_expand_default);
            if (description != null && description.getVisibility() == View.VISIBLE
                    && VideoPlayFragment.isTouchInView(fragment, description, e.getRawX(), e.getRawY())) {
                rv.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
