/*
 * Two public fields, with id defaulting to 0 and name to empty.
 */
package models;

/** An item category used as a filter: category_list id and name. */
public class CategoryItem {
    public int id;
    public String name = "";
}
