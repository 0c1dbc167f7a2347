/*
 * Feeds fragments and their tab titles to its b1_2 parent: c returns the count, e the title at a
 * position and m the fragment at a position. addFragment appends to both lists together, so index
 * i of titles names fragment i.
 */
package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class TabFragmentAdapter extends b1_2 {
    /**
     * The first constructor sets 0 and the second sets 1, whatever kind it receives. Every switch
     * runs the same code in both branches, so the two variants behave alike.
     */
    public final int variant;
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    @Override
    public final int c() {
        switch (this.variant) {
            case 0:
                return this.fragments.size();
            default:
                return this.fragments.size();
        }
    }

    @Override
    public final CharSequence e(int position) {
        switch (this.variant) {
            case 0:
                // A position outside the lists makes ArrayList.get throw
                // IndexOutOfBoundsException, so only positions below c() are valid.
                return (CharSequence) this.titles.get(position);
            default:
                return (CharSequence) this.titles.get(position);
        }
    }

    @Override
    public final Fragment m(int position) {
        switch (this.variant) {
            case 0:
                return (Fragment) this.fragments.get(position);
            default:
                return (Fragment) this.fragments.get(position);
        }
    }

    public final void addFragment(Fragment fragment, String title) {
        switch (this.variant) {
            case 0:
                this.fragments.add(fragment);
                this.titles.add(title);
                return;
            default:
                this.fragments.add(fragment);
                this.titles.add(title);
                return;
        }
    }

    public TabFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.variant = 0;
    }

    public TabFragmentAdapter(FragmentManager fragmentManager, int kind) {
        super(fragmentManager);
        this.variant = 1;
    }

}
