package com.selbedor.text;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Listener for the CsvParser that creates a backing table-data-structure for serving the lines.
 */
public class TabularCsvParserListener implements CsvParserListener {

  private LinkedList lines = new LinkedList();

  /**
   * Rows are the same arrays received, in arrival order, including empty rows from blank lines.
   */
  public String[][] getTable() {
    String[][] table = new String[lines.size()][];
    int i = 0;
      for (Iterator iter = lines.iterator(); iter.hasNext();) {
          table[i++] = (String[]) iter.next();
      }
    return table;
  }

  public void lineListener(String[] line) {
    lines.add(line);
  }

}
