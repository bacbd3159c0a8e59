package com.selbedor.text;

import java.io.IOException;

/**
 * A listener for the CsvParser that gets a String[] for each line in the CSV input.
 */
public interface CsvParserListener {
	
	/**
	 * Called with a String[] of columns for each line in the CSV file. Escape characters and field separators have been resolved
	 * when arriving here.
	 */
	public void lineListener(String[] cols) throws IOException;
	
}
