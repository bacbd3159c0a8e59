package com.selbedor.text;

import com.selbedor.util.NoElementsIterator;
import com.selbedor.util.TreeIterator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class uses a tree data structure to provide fast operations for searching and
 * adding/removing elements. All interesting objects are adhered to a key string, which
 * is used for lookup. Items can be searched for exactly or they can be blind searched
 * with fuzziness.
 */
public class FastSearch<T> {
  
  /**
   * Simple class associating the keywords with information about a search item.
   */
  public static class SearchItem<T> {
    
    String key;
    T item;
    
    public SearchItem(String key, T item) {
      this.key = key;
      this.item = item;
    }
    
    public SearchItem() {
    }
    
    public int hashCode() {
      // A null key or item throws here and in equals.
      return key.hashCode() ^ item.hashCode();
    }
    
    public boolean equals(Object obj) {
      if (!(obj instanceof SearchItem)) {
        return false;
      }
      SearchItem<T> other = (SearchItem) obj;
      if (!other.item.equals(item)) {
        return false;
      }
      if (!other.key.equals(key)) {
        return false;
      }
      return true;
    }
    
    public String toString() {
      return key + ": " + item;
    }
    
  }
  
  private CharState<List<T>> tree;
  private Vector<SearchItem<T>> allItems;
  
  public FastSearch() {
    tree = new CharState<List<T>>();
    allItems = new Vector<SearchItem<T>>();
  }
  
  /**
   * Add an object to the tree for the given search key. If the same object was already added
   * with the same search key, it will be added twice.
   *
   * @param key The key of item.
   * @param item The object.
   */
  public void add(String key, T item) {
    // Duplicates are kept both in allItems and in the key's list.
    SearchItem<T> element = new SearchItem<T>();
    element.key = key;
    element.item = item;
    allItems.addElement(element);
    CharState<List<T>> state = tree.createState(key);
    if (state.data == null) {
      state.data = new LinkedList<T>();
    }
    state.data.add(item);
  }
  
  /**
   * Adds all the suffixes of the key of length 'minLength' or more to the tree.
   *
   * @param key
   * @param item
   * @param minLength The minimal length of the suffixes.
   * @throws IllegalArgumentException if minLength {@literal <} 1.
   */
  public void addContains(String key, T item, int minLength) {
    if (minLength < 1) {
      throw new IllegalArgumentException();
    }
    // Suffixes start at indices 0 to length - minLength. Example: "abcd" with minLength 2 adds
    // "abcd", "bcd" and "cd"; a key shorter than minLength adds nothing.
    for (int i = 0; i < key.length() - minLength + 1; i++) {
      add(key.substring(i), item);
    }
  }
  
  /**
   * Remove all objects equal to 'item' from the list mapped by 'key'.
   *
   * @param key
   * @param item
   */
  public void remove(String key, T item) {
    //multiple equal items can be added several times
    //this will remove ALL of them at the same time!
    CharState<List<T>> state = tree.getState(key);
    // A key that was never added holds no items.
    if (state == null || state.data == null) {
      return;
    }
    allItems.removeAll(Collections.singleton(new SearchItem<T>(key, item)));
    // Removes every equal item stored at exactly this key, not at longer keys.
    for (Iterator<T> iter = state.data.iterator(); iter.hasNext();) {
      T elem = iter.next();
      if (elem.equals(item)) {
        iter.remove();
      }
    }
  }
  
  /**
   * Removes all suffixes of the key of length 'minLength' or more from the tree.
   *
   * @param key
   * @param item
   * @param minLength The minimal length of the suffixes.
   * @throws IllegalArgumentException if minLength {@literal <} 1.
   */
  public void removeContains(String key, T item, int minLength) {
    if (minLength < 1) {
      throw new IllegalArgumentException();
    }
    for (int i = 0; i < key.length() - minLength + 1; i++) {
      remove(key.substring(i), item);
    }
  }

  private Iterator<T> findItem(String key, CharState<List<T>> current, boolean exact) {
    CharState<List<T>> state = current.getState(key);
    if (state == null) {
      return new NoElementsIterator();
    }
    if (exact) {
      if (state.data == null) {
        return new NoElementsIterator();
      }
      return state.data.iterator();
    } else {
      // Yields items for all keys starting with the given key, breadth-first, so shorter keys come
      // first.
      return new StartsWithIterator<T>(state);
    }
  }

  public static class StartsWithIterator<T> extends TreeIterator<T, CharState<List<T>>> {

    public StartsWithIterator(CharState<List<T>> root) {
      super(root, TreeIterator.Order.BreadthFirst);
    }

    @Override
    protected Iterator<CharState<List<T>>> getChildren(CharState<List<T>> node) {
      return node.targetStateIterator();
    }

    protected Iterator<T> getIterator(CharState<List<T>> node) {
      return node.data == null ? new NoElementsIterator<T>() : node.data.iterator();
    }

  }

  /**
   * Walks the start states in set order, skipping states without items. next() only reads the
   * current list, so hasNext() must be called to move past an exhausted list.
   */
  public static class FuzzyIterator<T> implements Iterator<T> {

    int listPos = 0;
    Iterator<T> root = new NoElementsIterator<T>();
    List<CharState<List<T>>> roots;

    public FuzzyIterator(Set<CharState<List<T>>> startStates) {
      roots = new LinkedList<CharState<List<T>>>(startStates);
      if (roots.size() != 0) {
        // startStates.data can be null
        if (roots.get(listPos).data == null) {
          root = new NoElementsIterator<T>();
        } else {
          root = roots.get(listPos).data.iterator();
        }
      }
    }

    @Override
    public boolean hasNext() {
      if (root.hasNext()) {
        return true;
      } else {
        while (listPos + 1 < roots.size()) {
          listPos++;
          if (roots.get(listPos).data != null) {
            // startStates.data can be null!
            root = roots.get(listPos).data.iterator();
            if (root.hasNext()) {
              return true;
            }
          }
        }
        return false;
      }
    }

    @Override
    public T next() {
      return root.next();
    }

    @Override
    public void remove() {
      // Removes from the tree's list for the current state.
      root.remove();
    }

  }

  public Iterator<T> findItemFuzzy(String key, CharState<List<T>> current, int fuzziness) {
    Set<CharState<List<T>>> stateList = current.getStateFuzzy(key, fuzziness);
    if (stateList == null) {
      return new NoElementsIterator<T>();
    }

    return new FuzzyIterator<T>(stateList);
  }

  public Iterator<T> findFuzzy2(String key, int fuzziness) {
    return findItemFuzzy(key, tree, fuzziness);
  }

  public Iterator<T> findExact(String key) {
    return findItem(key, tree, true);
  }

  public Iterator<T> findStartingWith(String keyStart) {
    return findItem(keyStart, tree, false);
  }
  
  private int LCS(String key1, String key2) {
    //length of the longest common subsequence
    int[][] lcs = new int[key1.length() + 1][key2.length() + 1];
    int s1 = key1.length();
    int s2 = key2.length();
    for (int i = 1; i <= s1; i++) {
      for (int j = 1; j <= s2; j++) {
        if (key1.charAt(i - 1) == key2.charAt(j - 1)) {
          // Standard LCS table. Example: "abcd" and "acbd" give 3.
          lcs[i][j] = lcs[i - 1][j - 1] + 1;
        } else {
          lcs[i][j] = Math.max(lcs[i - 1][j], lcs[i][j - 1]);
        }
      }
    }
    return lcs[s1][s2];
  }
  
  /**
   * Fuzzy search tries to allow errors and find Items similar, but not equal to the given key.
   *
   * @param key The item to search for.
   * @param fuzziness The level of fuzziness.
   * @return Iterator of all Items closest enough to key.
   */
  public Iterator<SearchItem<T>> findFuzzy(String key, int fuzziness) {
    List<SearchItem<T>> results = new LinkedList<SearchItem<T>>();
    for (int k = 0; k < allItems.size(); k++) {
      // Counts the search key's chars outside the common subsequence, so extra chars in the stored
      // key are free. Example: "ab" matches "axxxb" at fuzziness 0.
      if (key.length() - LCS(key, allItems.elementAt(k).key) <= fuzziness) {
        results.add(allItems.elementAt(k));
      }
    }
    return results.iterator();
  }
  
}
