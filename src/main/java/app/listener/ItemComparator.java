/*
 * Orders CartItem objects by name using String.compareTo, ascending when sortOrder is 0 and
 * descending for any other value. The comparison is case-sensitive, so "Zebra" sorts before
 * "apple".
 */
package app.listener;

import model.CartItem;

import java.util.Comparator;

public final class ItemComparator implements Comparator
{
  private final int sortOrder;
  public ItemComparator(int sortOrder)
  {
    this.sortOrder = sortOrder;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    int sortOrder = this.sortOrder;
    CartItem itemA = (CartItem) first;
    CartItem itemB = (CartItem) second;
    return (sortOrder == 0)
      ? itemA.name.compareTo(itemB.name)
      : itemB.name.compareTo(itemA.name);
  }
}
