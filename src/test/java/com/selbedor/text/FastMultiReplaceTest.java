/*
 * JUnit tests for FastMultiReplace, which applies several replacement rules to a text, and for its
 * refusal of rules that clash with existing ones.
 */
package com.selbedor.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FastMultiReplaceTest {

  @Test
  public void testReplace() {
    FastMultiReplace replace = new FastMultiReplace();
    replace.addReplacement("cat", "dog");
    replace.addReplacement("&", "&amp;");
    replace.addReplacement("<", "&lt;");
    // A failed partial match keeps its chars, as in 'ccat', and adjacent matches are both
    // replaced.
    assertEquals("the dog &amp; the &lt;cow> cdog dogdog", replace.replace("the cat & the <cow> ccat catcat"));

    replace = new FastMultiReplace();
    replace.addReplacement("bc", "X");
    replace.addReplacement("abcd", "Y");
    // 'bc' is replaced even though the longer 'abcd' also covers it.
    assertEquals("aXd", replace.replace("abcd"));

    // more partial matches at once than the initial state arrays hold
    replace = new FastMultiReplace();
    replace.addReplacement("aaaaaaaaaaaaaaab", "!");
    assertEquals("aaaaa!", replace.replace("aaaaaaaaaaaaaaaaaaaab"));
  }

  @Test
  public void testRefusedRules() {
    FastMultiReplace replace = new FastMultiReplace();
    replace.addReplacement("cat", "dog");
    // A prefix, an extension, a duplicate and the empty key are each refused, and the old rule
    // still works.
    String[] refused = { "ca", "cats", "cat", "" };
    for (int i = 0; i < refused.length; i++) {
      try {
        replace.addReplacement(refused[i], "x");
        fail(refused[i]);
      } catch (IllegalArgumentException expected) {
      }
    }
    assertEquals("dog", replace.replace("cat"));
  }

}
