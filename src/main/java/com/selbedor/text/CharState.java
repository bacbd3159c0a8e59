package com.selbedor.text;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A state of a tree of states keyed by chars (a trie). Each state holds its transitions to the
 * target states and an optional datum.
 */
public class CharState<T> {

  /**
   * The datum held by this state; null for none.
   */
  public T data;

  /**
   * The target states, by the char of their transition, in char order.
   */
  private Map<Character, CharState<T>> targets = new TreeMap<Character, CharState<T>>();

  /**
   * Returns the target state for the given char, created if missing.
   */
  public CharState<T> addChar(char c) {
    CharState<T> target = targets.get(c);
    if (target == null) {
      target = new CharState<T>();
      targets.put(c, target);
    }
    return target;
  }

  /**
   * Returns the target state for the given char, or null if there is no transition for it.
   */
  public CharState<T> getChar(char c) {
    return targets.get(c);
  }

  /**
   * Returns true if this state has no transitions.
   */
  public boolean isTerminalState() {
    return targets.isEmpty();
  }

  /**
   * Follows the chars of key from this state, creating the missing states, and returns the last
   * state reached.
   */
  public CharState<T> createState(String key) {
    CharState<T> state = this;
    for (int i = 0; i < key.length(); i++) {
      state = state.addChar(key.charAt(i));
    }
    return state;
  }

  /**
   * Follows the chars of key from this state and returns the last state reached, or null if a
   * char has no transition.
   */
  public CharState<T> getState(String key) {
    CharState<T> state = this;
    for (int i = 0; state != null && i < key.length(); i++) {
      state = state.getChar(key.charAt(i));
    }
    return state;
  }

  /**
   * Returns the direct target states of this state.
   */
  public Iterator<CharState<T>> targetStateIterator() {
    return targets.values().iterator();
  }

  /**
   * Returns the states below this one, this one included, whose key from this state is at most
   * 'fuzziness' single char insertions, deletions or replacements away from the given key.
   */
  public Set<CharState<T>> getStateFuzzy(String key, int fuzziness) {
    Set<CharState<T>> states = new LinkedHashSet<CharState<T>>();
    // distances[i] is the edit distance between the key's first i chars and the path so far.
    int[] distances = new int[key.length() + 1];
    for (int i = 0; i < distances.length; i++) {
      distances[i] = i;
    }
    addStatesFuzzy(key, fuzziness, distances, states);
    return states;
  }

  private void addStatesFuzzy(String key, int fuzziness, int[] distances, Set<CharState<T>> states) {
    if (distances[key.length()] <= fuzziness) {
      states.add(this);
    }
    for (Map.Entry<Character, CharState<T>> target : targets.entrySet()) {
      char c = target.getKey();
      int[] next = new int[distances.length];
      next[0] = distances[0] + 1;
      int min = next[0];
      for (int i = 1; i < next.length; i++) {
        int replace = distances[i - 1] + (key.charAt(i - 1) == c ? 0 : 1);
        next[i] = Math.min(replace, Math.min(distances[i], next[i - 1]) + 1);
        min = Math.min(min, next[i]);
      }
      // Longer paths only move further away once every prefix of the key is too far.
      if (min <= fuzziness) {
        target.getValue().addStatesFuzzy(key, fuzziness, next, states);
      }
    }
  }

}
