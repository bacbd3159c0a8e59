package com.selbedor.lang;

/**
 * Math functions missing in java.lang.Math.
 */
public class Math {

  /**
   * Returns the greatest common divisor of a and b; gcd(n, 0) is n.
   */
  public static int gcd(int a, int b) {
    while (b != 0) {
      int r = a % b;
      a = b;
      b = r;
    }
    return a;
  }

}
