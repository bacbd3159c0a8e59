/*
 * JUnit tests for FastSearch, which keeps several values per key in adding order, checked for
 * exact, prefix and two kinds of fuzzy lookup and for adding and removing substrings of a text.
 */
package com.selbedor.text;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class FastSearchTest {

  private FastSearch<Integer> search;

  @Before
  public void setUp() {
    search = new FastSearch<Integer>();
    search.add("apple", 1);
    search.add("apply", 2);
    search.add("ape", 3);
    search.add("apple", 5);
  }

  private static String list(Iterator iter) {
    List list = new ArrayList();
    while (iter.hasNext()) {
      list.add(iter.next());
    }
    return list.toString();
  }

  @Test
  public void testAddAndRemove() {
    // Removes only value 1; value 5 stays under the same key.
    search.remove("apple", 1);
    assertEquals("[5]", list(search.findExact("apple")));
    assertEquals("[apple: 5]", list(search.findFuzzy("apple", 0)));
    // The results show suffixes of 3 or more chars of 'pineapple', such as 'ple' and 'apple',
    // becoming keys, but not 'le'.
    search.addContains("pineapple", 6, 3);
    assertEquals("[6]", list(search.findExact("ple")));
    assertEquals("[5, 6]", list(search.findExact("apple")));
    assertEquals("[]", list(search.findExact("le")));
    search.removeContains("pineapple", 6, 3);
    assertEquals("[]", list(search.findExact("ple")));
    assertEquals("[5]", list(search.findExact("apple")));
  }

  @Test
  public void testFindExactAndStartingWith() {
    assertEquals("[1, 5]", list(search.findExact("apple")));
    assertEquals("[]", list(search.findExact("app")));
    assertEquals("[]", list(search.findExact("b")));
    // Shorter keys come before longer ones and equal lengths go by char order: ape, apple twice,
    // apply.
    assertEquals("[3, 1, 5, 2]", list(search.findStartingWith("ap")));
    assertEquals("[]", list(search.findStartingWith("b")));
  }

  @Test
  public void testFindFuzzy2() {
    // With one edit 'aple' reaches 'ape' by deleting the 'l' and 'apple' by inserting a 'p';
    // 'apply' needs two.
    assertEquals("[3, 1, 5]", list(search.findFuzzy2("aple", 1)));
    assertEquals("[1, 5]", list(search.findFuzzy2("apqle", 1)));
    assertEquals("[3, 1, 5, 2]", list(search.findFuzzy2("apqle", 2)));
    assertEquals("[1, 5]", list(search.findFuzzy2("apple", 0)));
    assertEquals("[]", list(search.findFuzzy2("zzz", 1)));
  }

  @Test
  public void testFindFuzzy() {
    // findFuzzy yields 'key: value' items and, unlike findFuzzy2, finds 'apple' for 'aple' even at
    // 0.
    assertEquals("[apple: 1, apple: 5]", list(search.findFuzzy("aple", 0)));
    assertEquals("[apple: 1, apply: 2, ape: 3, apple: 5]", list(search.findFuzzy("aple", 1)));
    String longKey = "apple pie with cinnamon, raisins and a scoop of vanilla";
    search.add(longKey, 7);
    // A long key that starts with 'apple' is found at 0 too.
    assertEquals("[apple: 1, apple: 5, " + longKey + ": 7]", list(search.findFuzzy("aple", 0)));
  }

}
