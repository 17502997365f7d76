package unnamed;

/** What VideoListLayoutManager tells the play page when the page in view is left without a new one. */
public interface IVideoPageCallback {
    void onPageUnSelected(int position);
}
