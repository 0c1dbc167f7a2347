package app.fragments;

import androidx.fragment.app.Fragment;

/** An entry page fragment, named in the description of what it holds. */
public class EntryFragment extends Fragment {
}
