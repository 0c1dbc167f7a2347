package app.fragments;

/** Something tied to one fragment, which it names in its toString. */
public interface FragmentHolder {
}
