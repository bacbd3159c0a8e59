package com.selbedor.text;

/**
 * Class for efficient simultaneous replacement of multiple instances of multiple strings.
 */
public class FastMultiReplace {
  
  /**
   * The initial length of the 'curStates' and 'depths' arrays.
   */
  private static final int INITIAL_STATE_LENGTH = 10;
  
  /**
   * The root node of all replacement rules.
   */
  private CharState<String> root;
  
  /**
   * The states in 'root' that are currently being searched.
   */
  private CharState<String>[] curStates;
  
  /**
   * The depth of each state in 'curStates' (ie. for each 'curStates'[k], the index is 'depths'[k]).
   */
  private int[] depths;
  
  /**
   * The number of CharStates in 'curStates' and 'depths' that are actually used.
   * Ie. 'curStates'[0], ..., 'curStates'[n-1] and 'depths'[0], ..., 'depths'[n-1] are
   * used, but 'curStates'[k >= n] and 'depths'[k >= n] are not used.
   */
  private int nCurStates = 0;
  
  public FastMultiReplace() {
    root = new CharState<String>();
    // Both arrays double in addState when full.
    curStates = new CharState[INITIAL_STATE_LENGTH];
    depths = new int[INITIAL_STATE_LENGTH];
  }
  
  /**
   * Add the specified replacement rule. Search for instances of 'what' and replace them with 'with'.
   *
   * @param what The string to be searched for and replaced.
   * @param with The string to replace it with.
   * @exception IllegalArgumentException a prefix of 'what' is already being searched for.
   * @exception IllegalArgumentException 'what' is a prefix of an already added replacement string.
   * @exception IllegalArgumentException 'what' is null or empty, or 'with' is null.
   */
  public void addReplacement(String what, String with) {
    if (what == null || what.length() == 0) {
      throw new IllegalArgumentException("String to replace must be non-empty.");
    }
    if (with == null) {
      throw new IllegalArgumentException("String to replace with must be non-null.");
    }
    CharState<String> s = root;
    for (int i = 0; i < what.length(); i++) {
      char c = what.charAt(i);
      s = s.addChar(c);
      // Reaching a state that already holds a replacement means a prefix of 'what' is a rule;
      // re-adding the same 'what' also fails here on its last char.
      if (s.data != null) {
        throw new IllegalArgumentException("Can not search for '" + what + "' because its substring '" + what.substring(0, i + 1)
                + "' is already being searched for.");
      }
    }
    if (!s.isTerminalState()) {
      throw new IllegalArgumentException("Can not search for '" + what + "' because it is a substring of an already added string.");
    }
    // No rule is ever a prefix of another, so a reached replacement state is always a complete
    // match.
    s.data = with;
  }
  
  /**
   * Returns the string that is formed by replacing all replacements in the input string with their
   * respective counterparts.
   *
   * @param in The input string.
   * @return The transformed string.
   * @exception IllegalArgumentException Parameter 'in' must not be null.
   */
  public String replace(String in) {
    if (in == null) {
      throw new IllegalArgumentException("String must not be 'null'.");
    }
    // The state arrays belong to the instance, so concurrent replace calls on one instance
    // interfere.
    nCurStates = 0;
    StringBuffer sb = new StringBuffer();
    int lastPos = 0;
    for (int i = 0; i < in.length(); i++) {
      char c = in.charAt(i);
      // A new candidate match starts at every input position.
      addState(root);
      int stateIdx = advanceStates(c);
      if (stateIdx != -1) {
        CharState<String> s = curStates[stateIdx];
        int depth = depths[stateIdx];
        // endPos is where the match starts. Example: rule "abc" on "xxabc" completes at i=4 with
        // depth 3, so endPos is 2 and "xx" is copied first.
        int endPos = i - depth + 1;
        if (endPos > lastPos) {
          sb.append(in.substring(lastPos, endPos));
        }
        sb.append(s.data);
        lastPos = i + 1;
        // Dropping all partial matches keeps matches from overlapping. The earliest-ending match
        // wins: with rules "bc" and "abcd", "abcd" becomes "a", the "bc" replacement, then "d".
        nCurStates = 0;
      }
    }
    if (lastPos < in.length()) {
      sb.append(in.substring(lastPos, in.length()));
    }
    return sb.toString();
  }
  
  private void addState(CharState<String> s) {
    if (nCurStates >= curStates.length) {
      CharState[] s2 = new CharState[nCurStates * 2];
      System.arraycopy(curStates, 0, s2, 0, nCurStates);
      curStates = s2;
      int[] d2 = new int[nCurStates * 2];
      System.arraycopy(depths, 0, d2, 0, nCurStates);
      depths = d2;
    }
    curStates[nCurStates] = s;
    // A freshly added state has matched no chars yet.
    depths[nCurStates] = 0;
    nCurStates++;
  }
  
  /**
   * Advances the 'curStates' by the provided character. All 'curStates' transition
   * to the corresponding targets; states without a transition for the character are
   * removed. As soon as a state holding a replacement is reached, its index is returned.
   *
   * @param c The next character.
   * @return -1 if no end state is reached, or the index of the first final state reached.
   */
  private int advanceStates(char c) {
    for (int i = 0; i < nCurStates; i++) {
      CharState<String> state = curStates[i].getChar(c);
      if (state == null) {
        // Removal swaps in the last entry and re-checks the same index, so order is not kept.
        curStates[i] = curStates[nCurStates - 1];
        depths[i] = depths[nCurStates - 1];
        nCurStates--;
        i--;
      } else {
        curStates[i] = state;
        depths[i]++;
        if (curStates[i].data != null) {
          // The remaining states are left unadvanced; the caller discards them after a match.
          return i;
        }
      }
    }
    return -1;
  }
  
}
