/*
 * JUnit tests for CsvParser, which splits tab-separated text by default and reports rows to a
 * listener; they cover quoting, line ends, blank lines, bad settings and field access by column
 * name.
 */
package com.selbedor.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CsvParserTest {

  /**
   * Writes the whole text and closes the parser before reading the collected table.
   */
  private static String[][] parse(CsvParser parser, String text) throws IOException {
    TabularCsvParserListener listener = new TabularCsvParserListener();
    parser.setListener(listener);
    parser.write(text);
    parser.close();
    return listener.getTable();
  }

  private static String[][] parse(String text) throws IOException {
    return parse(new CsvParser(), text);
  }

  @Test
  public void testGetTable() throws IOException {
    assertArrayEquals(new String[][] { { "name", "age" }, { "Ann", "31" }, { "Bob", "42" } },
        parse("name\tage\nAnn\t31\nBob\t42"));
  }

  @Test
  public void testQuotedFields() throws IOException {
    // Inside quotes tabs and newlines are kept, a doubled quote stands for one quote and two
    // quotes alone give an empty field; the final newline opens an empty last row.
    assertArrayEquals(new String[][] { { "a\tb", "line1\nline2", "say \"hi\"", "" }, {} },
        parse("\"a\tb\"\t\"line1\nline2\"\t\"say \"\"hi\"\"\"\t\"\"\n"));
  }

  @Test
  public void testSeparatorAndQuoteChar() throws IOException {
    CsvParser parser = new CsvParser();
    parser.setFieldSeparator(';');
    parser.setQuoteChar('\'');
    assertArrayEquals(new String[][] { { "a\tb", "c;\"d\"" } }, parse(parser, "a\tb;'c;\"d\"'"));
  }

  @Test
  public void testLineEnds() throws IOException {
    // CR LF and LF CR each end one line, but two CRs end two, so an empty row lies between c and
    // d.
    assertArrayEquals(new String[][] { { "a" }, { "b" }, { "c" }, {}, { "d" } },
        parse("a\r\nb\n\rc\r\rd"));
  }

  @Test
  public void testOneColumnAndBlankLines() throws IOException {
    assertArrayEquals(new String[][] { { "abc" }, {} }, parse("abc\n"));
    // A leading newline gives an empty first row, a trailing tab an empty last field, and each of
    // the two final newlines an empty row.
    assertArrayEquals(new String[][] { {}, { "a", "" }, { "x" }, {}, {} }, parse("\na\t\n\"x\"\n\n"));
  }

  @Test
  public void testUnterminatedQuote() throws IOException {
    CsvParser parser = new CsvParser();
    parser.write("a\t\"b\nc");
    try {
      // The quote left open at the end is reported by close as an IOException, not by write.
      parser.close();
      fail();
    } catch (IOException expected) {
    }
  }

  @Test(expected = IllegalStateException.class)
  public void testSeparatorSameAsQuote() throws IOException {
    CsvParser parser = new CsvParser();
    // The quote char equals the default tab separator, which is refused with
    // IllegalStateException.
    parser.setQuoteChar('\t');
    parser.write("a");
  }

  /**
   * The first row names the columns; lineListener runs for each later row and reads fields by
   * those names.
   */
  private static class PersonListener extends CsvHeaderParserListener {

    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    List<String> rows = new ArrayList<String>();

    protected void lineListener() {
      // The expected rows show that 9000000000 needs getLong, and that an empty field, non-numeric
      // text, non-date text and an unknown column each give null.
      rows.add(getText("name") + "|" + getInt("age") + "|" + getLong("id") + "|"
          + format.format(getDate("born", format)) + "|" + getNullableInt("score") + "|"
          + getNullableInt("name") + "|" + getDate("name", format) + "|" + getDate("none", format));
    }

  }

  @Test
  public void testHeaderListener() throws IOException {
    PersonListener listener = new PersonListener();
    CsvParser parser = new CsvParser();
    parser.setListener(listener);
    parser.write("id\tname\tage\tborn\tscore\n9000000000\tAnn\t31\t1995-04-02\t7\n1\tBob\t42\t1984-12-31\t\n");
    parser.close();
    assertEquals("[Ann|31|9000000000|1995-04-02|7|null|null|null, Bob|42|1|1984-12-31|null|null|null|null]",
        listener.rows.toString());

    PersonListener oneColumn = new PersonListener() {
      protected void lineListener() {
        rows.add(getText("name"));
      }
    };
    parser = new CsvParser();
    parser.setListener(oneColumn);
    parser.write("name\nAnn\nBob\n");
    parser.close();
    assertEquals("[Ann, Bob]", oneColumn.rows.toString());
  }

}
