/*
 * Builds a new Fragment2 for each index passed to a, using the FragmentManager2 also given to the
 * superclass.
 */
package unnamed;

public final class PagerFragmentAdapter extends g4c {
    public final FragmentManager2 owner;

    public PagerFragmentAdapter(FragmentManager2 fm) {
        super(fm, null);
        this.owner = fm;
    }

    @Override
    public final Object a(int i) {
        return new Fragment2(this.owner, i);
    }
}
