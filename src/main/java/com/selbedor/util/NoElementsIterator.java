/*
 * An iterator that is empty from the start: hasNext always answers false and next always throws
 * NoSuchElementException.
 */
package com.selbedor.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator without any elements.
 */
public class NoElementsIterator<T> implements Iterator<T> {

  public boolean hasNext() {
    return false;
  }

  public T next() {
    throw new NoSuchElementException();
  }

}
