/*
 * Matches a whole string against a wildcard pattern. A single-char wildcard takes exactly one char
 * and a multi-char wildcard takes any run. An escape char either makes the next wildcard literal
 * or starts a two-digit hex char code. The three special chars default to '?', '*' and backslash,
 * and chained setters can change them.
 */
package com.selbedor.text;

public class WildcardMatcher {

    private char singleChar = '?';
    private char multiChar = '*';
    private char escapeChar = '\\';

    /**
     * Setters return this so they can be chained. If two roles get the same char, the single-char
     * role is checked first, then multi-char, then escape.
     */
    public WildcardMatcher setSingleChar(char singleChar) {
        this.singleChar = singleChar;
        return this;
    }

    public WildcardMatcher setMultiChar(char multiChar) {
        this.multiChar = multiChar;
        return this;
    }

    public WildcardMatcher setEscapeChar(char escapeChar) {
        this.escapeChar = escapeChar;
        return this;
    }

    /**
     * Compares string and pattern.
     * @param string
     * @param pattern
     * @return true iff string matches pattern.
     */
    public boolean match(String string, String pattern) {
        return match(string, pattern, 0, 0);
    }

    /**
     * Walks string and pattern in step. Only a multi-char wildcard recurses, with one call for
     * each candidate start of the rest of the string.
     */
    private boolean match(String string, String pattern, int stringOffset, int patternOffset) {
        while (stringOffset < string.length() && patternOffset < pattern.length()) {
            char patternChar = pattern.charAt(patternOffset);
            char stringChar = string.charAt(stringOffset);
            // A string char must be left, so '?' against an empty rest of string fails.
            if (patternChar == singleChar) {
                // match any char
                stringOffset++;
                patternOffset++;
                continue;
            } else if (patternChar == multiChar) {
                // match any number of chars
                if (patternOffset == pattern.length() - 1) {
                    // last char matches rest of string
                    return true;
                }
                // Tries the rest of the pattern at each later string offset. For example, "a*c" on
                // "abbc" tries 'c' against "bbc", "bc" and "c", and succeeds on the last.
                while (stringOffset < string.length()) {
                    if (match(string, pattern, stringOffset, patternOffset + 1)) {
                        return true;
                    }
                    stringOffset++;
                }
                return false;
            } else if (patternChar == escapeChar) {
                patternOffset++;
                if (patternOffset == pattern.length()) {
                    return false;
                }
                patternChar = pattern.charAt(patternOffset);
                // An escape followed by a special char leaves that char to be compared literally
                // with the string char.
                if (patternChar == multiChar || patternChar == escapeChar || patternChar == singleChar) {
                    // escaped special char is matched literally
                } else {
                    // two hex digits give the char code
                    patternOffset++;
                    if (patternOffset == pattern.length()) {
                        return false;
                    }
                    // Reads the two pattern chars after the escape as hex, so escape followed by
                    // "41" stands for 'A'. A pair that is not hex makes parseInt throw
                    // NumberFormatException.
                    String substr = pattern.substring(patternOffset - 1, patternOffset + 1);
                    patternChar = (char) Integer.parseInt(substr, 16);
                }
            }
            if (patternChar == stringChar) {
                patternOffset++;
                stringOffset++;
            } else {
                return false;
            }
        }

        // trailing multi chars match the empty rest of the string
        while (patternOffset < pattern.length() && pattern.charAt(patternOffset) == multiChar) {
            patternOffset++;
        }

        // Both strings must be fully consumed, so "ab" does not match the pattern "a".
        if (stringOffset == string.length() && patternOffset == pattern.length()) {
            return true;
        }
        return false;
    }
}
