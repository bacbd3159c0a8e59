package com.selbedor.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Iterator over the items held by the nodes of a tree. The nodes are visited from the root in
 * the given order, and the items of each node are yielded before those of the next node.
 */
public abstract class TreeIterator<T, N> implements Iterator<T> {

  /**
   * The order in which the nodes are visited.
   */
  public enum Order {
    /** A node's children are visited after all nodes of its own depth. */
    BreadthFirst
  }

  /**
   * The nodes still to visit, in visiting order.
   */
  private LinkedList<N> nodes = new LinkedList<N>();

  /**
   * The items of the node visited last.
   */
  private Iterator<T> items = new NoElementsIterator<T>();

  public TreeIterator(N root, Order order) {
    nodes.add(root);
  }

  /**
   * Returns the children of the given node.
   */
  protected abstract Iterator<N> getChildren(N node);

  /**
   * Returns the items held by the given node.
   */
  protected abstract Iterator<T> getIterator(N node);

  public boolean hasNext() {
    while (!items.hasNext()) {
      if (nodes.isEmpty()) {
        return false;
      }
      N node = nodes.removeFirst();
      for (Iterator<N> children = getChildren(node); children.hasNext();) {
        nodes.add(children.next());
      }
      items = getIterator(node);
    }
    return true;
  }

  public T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return items.next();
  }

}
