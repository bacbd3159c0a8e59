/*
 * Tests that NameGenerator.iterator yields each name and surname pair once per gender, and repeats
 * from the start only when asked with true.
 */
package com.selbedor.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class NameGeneratorTest {

  @Test
  public void testIterator() {
    // 10 names of each kind and 10 surnames: 9 names are used, 90 pairs
    Iterator names = NameGenerator.iterator(false);
    assertEquals("Mary Smith (female)", names.next().toString());
    assertEquals("James Smith (male)", names.next().toString());
    Set<String> all = new HashSet<String>();
    while (names.hasNext()) {
      all.add(names.next().toString());
    }
    // Two genders of 90 pairs make 180 names; two were taken before the loop, leaving 178 distinct
    // ones.
    assertEquals(178, all.size());

    names = NameGenerator.iterator(true);
    for (int i = 0; i < 180; i++) {
      names.next();
    }
    assertTrue(names.hasNext());
    assertEquals("Mary Smith (female)", names.next().toString());
  }

}
