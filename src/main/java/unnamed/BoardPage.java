package unnamed;

import kotlin.Pair;

/**
 * A page of the feed as its reports name it: the page id ("tp_id") and the page name
 * ("tp_name"). The feed's screens read it under the names they were written with.
 */
public final class BoardPage {
    private final String id;
    private final String name;

    public BoardPage(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public BoardPage(Pair<String, String> pair) {
        this(pair.getFirst(), pair.getSecond());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBoardId() {
        return id;
    }

    public String getBoardName() {
        return name;
    }

    public String getPageName() {
        return name;
    }

    public String getTpId() {
        return id;
    }

    public String getTpName() {
        return name;
    }

    public String tpId() {
        return id;
    }

    public String tpName() {
        return name;
    }

    /** The page id (MixedVideoPointsManager reads the current page's id this way). */
    public Object getCurrent() {
        return id;
    }

    public Pair<String, String> toPair() {
        return new Pair<>(id, name);
    }
}
