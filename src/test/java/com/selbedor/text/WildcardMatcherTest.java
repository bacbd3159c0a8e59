/*
 * JUnit tests for WildcardMatcher, which matches a whole text against a pattern with single-char,
 * multi-char and escape chars that can be changed.
 */
package com.selbedor.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WildcardMatcherTest {

  private WildcardMatcher matcher = new WildcardMatcher();

  @Test
  public void testWildcards() {
    assertTrue(matcher.match("hello", "h?llo"));
    assertFalse(matcher.match("hllo", "h?llo"));
    // '?' needs exactly one char, while '*' may match none.
    assertFalse(matcher.match("h", "h?"));
    assertTrue(matcher.match("ho", "h*o"));
    assertTrue(matcher.match("hello", "h*o"));
    assertTrue(matcher.match("", "*"));
    assertTrue(matcher.match("axxbyyc", "a*b*c"));
    // The pattern must cover the whole text.
    assertFalse(matcher.match("abc", "a*b"));
    assertFalse(matcher.match("abc", "abd"));
    assertFalse(matcher.match("ab", "abc"));
  }

  @Test
  public void testEscapes() {
    assertTrue(matcher.match("a*b", "a\\*b"));
    assertFalse(matcher.match("axb", "a\\*b"));
    assertTrue(matcher.match("a?b", "a\\?b"));
    assertFalse(matcher.match("axb", "a\\?b"));
    assertTrue(matcher.match("a\\b", "a\\\\b"));
    // The escape followed by 41 matches 'A', so escaped digits give a char code read as
    // hexadecimal.
    assertTrue(matcher.match("A", "\\41"));
    // A lone escape at the end matches nothing.
    assertFalse(matcher.match("a", "a\\"));
  }

  @Test
  public void testSetSpecialChars() {
    // The setters return the matcher, so they chain; afterwards '*' is an ordinary char.
    matcher.setSingleChar('.').setMultiChar('%').setEscapeChar('!');
    assertTrue(matcher.match("hello", "h.l%"));
    assertTrue(matcher.match("a*", "a*"));
    assertFalse(matcher.match("ab", "a*"));
    assertTrue(matcher.match("a%", "a!%"));
    assertFalse(matcher.match("ab", "a!%"));
  }

}
