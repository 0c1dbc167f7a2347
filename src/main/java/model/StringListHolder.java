/*
 * Adds a plain name list to CategoryList. items is final but mutable, so it starts empty and is
 * filled in place.
 */
package model;

import java.util.ArrayList;

import categorydata.CategoryList;

/**
 * Item categories as DatabaseHelper.getCategories returns them: the lists of CategoryList plus
 * the names again in items, which the name checks read.
 */
public class StringListHolder extends CategoryList {
    public final ArrayList<String> items = new ArrayList<>();
}
