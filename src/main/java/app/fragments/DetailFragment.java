package app.fragments;

import androidx.fragment.app.Fragment;

/** A detail page fragment, named in the description of what it holds. */
public class DetailFragment extends Fragment {
}
