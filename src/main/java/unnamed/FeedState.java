/*
 * Describes one page of a feed: its status, items, page index, title, extra data, and a start and
 * end time in milliseconds. Instances are put together through the nested Builder, whose setters
 * each return the builder so calls chain up to build(). Every object getter is marked nullable;
 * only the two times are primitives.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class FeedState {
    @NonNull
    public static Builder builder() {
        // Returns a new builder on every call, so values set on one builder never leak into
        // another.
        return new AutoValue_FeedState.Builder();
    }

    @Nullable
    public abstract PageStatus getStatus();

    @Nullable
    public abstract List<FeedItem> getItems();

    @Nullable
    public abstract Integer getPageIndex();

    @Nullable
    public abstract String getTitle();

    @Nullable
    public abstract FeedExtra getExtra();

    /**
     * 表示本次要拉取的数据时间达到开始时间.
     */
    public abstract long getStartTime();

    /**
     * 表示本次要拉取的数据时间达到结束.
     */
    public abstract long getEndTime();

    public abstract static class Builder {
        @NonNull
        public abstract Builder setStatus(@Nullable PageStatus status);

        @NonNull
        public abstract Builder setItems(@Nullable List<FeedItem> items);

        @NonNull
        public abstract Builder setPageIndex(@Nullable Integer pageIndex);

        @NonNull
        public Builder setPageIndexInt(int pageIndex) {
            // Boxes the int and delegates to setPageIndex, so callers with a primitive need no
            // explicit Integer.
            return setPageIndex(pageIndex);
        }

        @NonNull
        public abstract Builder setTitle(@Nullable String title);

        @NonNull
        public Builder setTitleText(@NonNull String titleText) {
            // Delegates to setTitle; the only difference is that the parameter is marked non-null.
            return setTitle(titleText);
        }

        @NonNull
        public abstract Builder setExtra(@Nullable FeedExtra extra);

        @NonNull
        public abstract Builder setStartTime(long timeOfMillis);

        @NonNull
        public abstract Builder setEndTime(long timeOfMillis);

        @NonNull
        public abstract FeedState build();
    }
}
