/*
 * Holds fragments and their titles in two parallel lists that addFragment fills together, so index
 * i of each list describes the same entry. The overrides return the fragment at an index, the
 * fragment count and the title at a position.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class FragmentTabAdapter extends b1_2 {
    
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment m(int index) {
        return (Fragment)fragments.get(index);
    }

    @Override
    public final int c() {
        return fragments.size();
    }

    public final void addFragment(Fragment fragment, @NonNull String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
        public final CharSequence e(int position) {
            return (CharSequence)titles.get(position);
        }

}
