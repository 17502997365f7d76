/*
 * Tree node holding a destination string and a title string; accept dispatches to
 * visitTitledDestination, and describe prints both. The no-argument constructor leaves both null,
 * so describe yields "destination=null, title=null".
 */
package unnamed;

public class TitledDestination extends ListNode {

    public String destination;

    public String title;

    public TitledDestination(String dest, String title) {
        this.destination = dest;
        this.title = title;
    }

    public TitledDestination() {
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitTitledDestination(this);
    }

    @Override
    public String describe() {
        return "destination=" + destination + ", title=" + title;
    }

    public String getDestination() {
        return destination;
    }

    public String getTitle() {
        return title;
    }
}
