/*
 * Reads standard input as UTF-8 in chunks of up to 4096 chars, hands each chunk to a CSV parser
 * whose listener collects the rows, then prints each row as a bracketed list.
 */
import com.selbedor.text.CsvParser;
import com.selbedor.text.TabularCsvParserListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Parses CSV text from standard input and prints each row.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    CsvParser parser = new CsvParser();
    TabularCsvParserListener listener = new TabularCsvParserListener();
    parser.setListener(listener);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
    char[] buf = new char[4096];
    int n;
    while ((n = in.read(buf)) != -1) {
      parser.write(buf, 0, n);
    }
    // The table is read only after close, which ends the parse.
    parser.close();
    String[][] table = listener.getTable();
    for (int i = 0; i < table.length; i++) {
      System.out.println(Arrays.toString(table[i]));
    }
  }

}
