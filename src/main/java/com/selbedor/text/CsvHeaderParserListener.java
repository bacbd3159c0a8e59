package com.selbedor.text;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Derived CsvParserListener class that identifies the specified columns for a valid line and parses
 * them for usage of the parsing logic in the derived classes.
 */
public abstract class CsvHeaderParserListener implements CsvParserListener {

  /** CSV columns */
  private Map<String, Integer> columns = new HashMap<String, Integer>();

  /** Header found, the current line cells start after it */
  private boolean header = true;

  /** Current line cells */
  private String[] currentRow;

  /** {@inheritDoc} */
  public void lineListener(String[] cols) throws IOException {

    // The first line received is the header; each name maps to its column index, and a repeated
    // name keeps its last index.
    if (header) {
      for (int i = 0; i < cols.length; i ++) {
        columns.put(cols[i], i);
      }
      header = false;
      return;
    }

    // avoid processing of end of line
    if (cols.length == 0) {
      // An empty row, such as the one a trailing line break leaves at close, is skipped and
      // currentRow keeps the previous line.
      return;
    }
    currentRow = cols;
    lineListener();
  }

  /**
   * Returns the value of the cell at the current line and the given <code>column</code>.
   *
   * @param col Column
   * @return Value
   */
  public String getText(String col) {
    // An unknown column fails on unboxing the missing index, and a row shorter than the header
    // throws ArrayIndexOutOfBoundsException.
    return currentRow[columns.get(col)];
  }

  /**
   * Returns the value (an integer) of the cell at the current line and the given <code>column</code>.
   *
   * @param col Column
   * @return Value
   */
  public int getInt(String col) {
    // Throws NumberFormatException for an empty or non-numeric cell.
    return Integer.parseInt(currentRow[columns.get(col)]);
  }

  /**
   * Returns the value (a long) of the cell at the current line and the given <code>column</code>.
   *
   * @param col Column
   * @return Value
   */
  public long getLong(String col) {
    return Long.parseLong(currentRow[columns.get(col)]);
  }

  /**
   * Returns the value (a date) of the cell at the current line and the given <code>column</code>.
   *
   * @param col Column
   * @return Value
   */
  public Date getDate(String col, DateFormat dateFormat) {
    // Unlike the other getters, an unknown column or an unparseable cell gives null here.
    Integer column = columns.get(col);
    if (column == null) {
      return null;
    }
    String text = currentRow[column];
    try {
      return dateFormat.parse(text);
    } catch (ParseException e) {
      return null;
    }
  }

  /**
   * Returns the value (a nullable integer) of the cell at the current line and
   * the given <code>column</code>.
   *
   * @param col Column
   * @return Value
   */
  public Integer getNullableInt(String col) {
    // An empty or non-numeric cell gives null, but an unknown column still throws.
    String s = currentRow[columns.get(col)];
    if (s.length()==0) {
      return null;
    }
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * When override, this method is called when a new line in the CSV file arrives.
   */
  protected abstract void lineListener();

}
