/*
 * Plain holder for one category tile. Text fields start empty and numbers at 0.
 */
package app.models;

/** A category tile: id, name, picture and how many items it holds. */
public class ProductItem {
    public int id;
    public String name = "";
    public String image = "";
    public int count;
}
