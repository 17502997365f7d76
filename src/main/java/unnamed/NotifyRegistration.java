package unnamed;

/**
 * A notify listener registered with MultiChannelProtocolApi under its tag.
 */
public class NotifyRegistration {
    private String tag;
    private NotifyListener listener;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public NotifyListener getListener() {
        return listener;
    }

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }
}
