/*
 * Four lists that stay aligned only if whoever fills them appends to all four together; nothing
 * here checks that their lengths match.
 */
package categorydata;

import java.util.ArrayList;

/**
 * Parallel lists of item categories for the category screens: names, item counts, pictures and
 * category ids; index i of every list is the same category. DatabaseHelper returns
 * model.StringListHolder, which extends this class.
 */
public class CategoryList {
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<Integer> counts = new ArrayList<>();
    public final ArrayList<String> images = new ArrayList<>();
    public final ArrayList<Integer> ids = new ArrayList<>();
}
