package com.selbedor.text;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedList;

/**
 * Class for parsing comma separated value (CSV) files into String[]s.
 */
public class CsvParser extends Writer {
	
	/**
	 * IN_QUOTE takes every char literally; EXITING_QUOTE follows a quote inside a quoted field and
	 * decides between an escaped quote and the end of the field.
	 */
	private static final int STATE_IN_QUOTE      = 0;
	private static final int STATE_EXITING_QUOTE = 1;
	private static final int STATE_NORMAL        = 2;
	
	/**
	 * Line endings are tracked so CR LF or LF CR counts as one break, while CR CR or LF LF counts
	 * as two.
	 */
	private static final int LINEEND_CR   = 3;
	private static final int LINEEND_LF   = 4;
	private static final int LINEEND_CRLF = 5;
	private static final int LINEEND_LFCR = 6;
	private static final int LINEEND_NONE = 7;
	
	
	private char fieldSeparator = '\t';
	private char quote = '"';
	
	private CsvParserListener listener;
	private int state = STATE_NORMAL;
	private int lineEndingState = LINEEND_NONE;
	
	/* Null means this token is terminated, but a new one still not started. */
	private StringBuilder stringBuilder = null;
	private LinkedList columns = new LinkedList();
	
	/**
	 * With this method the field separator can be changed. The default is a tab character.
     * <p>
     * Note: If you change either the field separator or quote character it should be done before any data is written.
     * </p>
     * @param fieldSeparator new field separator
	 * @exception IllegalArgumentException, if fieldSeparator is '\r' or '\n'
	 */
	public void setFieldSeparator(char fieldSeparator) {
		if (fieldSeparator == '\r' || fieldSeparator == '\n') {
			throw new IllegalArgumentException("Field separator must not be a line ending char.");
		}
		this.fieldSeparator = fieldSeparator;
	}
	
	/**
	 * @return the current field separator
	 */
	public char getFieldSeparator() {
		return fieldSeparator;
	}
	
	/**
	 * This method changes the quote character used for quoting the fields. The default
	 * quote char is ".
	 * <p>
	 * Note: If you change either the field separator or quote character it should be done before any data is written.
	 * </p>
	 * @param quote the new quote character
	 * @exception IllegalArgumentException, if quote is '\r' or '\n'
	 */
	public void setQuoteChar(char quote) {
		if (quote == '\r' || quote == '\n') {
			throw new IllegalArgumentException("Quote must not be a line ending char.");
		}
		this.quote = quote;
	}
	
	/**
	 * Returns the used quote character.
	 * @return The used quote character.
	 */
	public char getQuoteChar() {
		return quote;
	}
	
	/**
	 * Sets the listener of this parser. Each time a complete line (or the end of text) is reached
	 * the listener receives the columns of that line.
	 */
	public void setListener(CsvParserListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A pending empty token is dropped here. The listener gets a zero-length array for a line with
	 * no columns, and columns are cleared even without a listener.
	 */
	private void flushLine() throws IOException {
		if (stringBuilder != null && stringBuilder.length() > 0) {
			columns.add(stringBuilder.toString());
			stringBuilder = new StringBuilder();
		}
		if (listener != null) {
			String[] cols = new String[columns.size()];
			columns.toArray(cols);
			listener.lineListener(cols);
		}
		columns.clear();
	}
	
	/**
	 * Close stream.
	 */
	public void close() throws IOException {
		// Only an unterminated quoted field is an error; otherwise the last line is delivered, as
		// an empty array if the text ended with a line break.
		switch (state) {
			case STATE_NORMAL:
			case STATE_EXITING_QUOTE:
				flushLine();
				break;
			default: throw new IOException("Unexpected end of CSV file (missing closing quote).");
		}
	}
	
	/**
	 * Flush stream.
	 */
	public void flush() throws IOException { }
	
	/**
	 * Write to stream.
	 */
	public void write(char[] buf, int offset, int length) throws IOException {
		
		// Checked on every write, since both setters may be called between writes.
		if (this.quote == this.fieldSeparator) {
			throw new IllegalStateException("Field separator must not be the same as quote char ('" + fieldSeparator + "').");
		}
		
		/* parser state (stringBuilder, columns, state) is kept between calls, we continue where we left last time */
		if (offset < 0 || length < 0) {
			throw new IllegalArgumentException();
		}
		// An offset past the end is ignored, and a length running past the end is clamped.
		if (offset >= buf.length) {
			return;
		}
		
		if (offset + length > buf.length) {
			length = buf.length - offset;
		}
		for (int i = offset; i < offset + length; i++) {
			char ch = buf[i];
			switch (state) {
				// Separators and line breaks inside quotes are kept as data until the next quote.
				case STATE_IN_QUOTE:
				{
					if (ch == this.quote) {
						state = STATE_EXITING_QUOTE;
					} else {
						stringBuilder.append(ch);
					}
				}
				break;
				case STATE_EXITING_QUOTE:
				{
					// A closing quote before a separator or line break ends the field, so a quoted
					// empty field yields "".
					if (ch == '\r' || ch == '\n' || ch == this.fieldSeparator) {
						state = STATE_NORMAL;
						columns.add(stringBuilder.toString());
						stringBuilder = new StringBuilder();
						if (ch == '\r' || ch == '\n') {
							processLineEndingState(ch);
							flushLine();
						}
					} else {
						// The pending quote is kept literally: two quotes in a row give one quote,
						// and a quote followed by another char stays inside the quoted value.
						stringBuilder.append(this.quote);
						if (ch == this.quote) {
						  /* Read a second quote in a row; the first is escaped. */
							/* The escaped quote was appended, the quoted value continues. */
							state = STATE_IN_QUOTE;
						} else {
							state = STATE_IN_QUOTE;
							stringBuilder.append(ch);
						}
					}
				}
				break;
				case STATE_NORMAL:
				{
					if (ch == this.fieldSeparator) {
						// With no token started, a separator yields an empty field; the builder is
						// then reset to empty rather than null.
						if (stringBuilder != null) {
							columns.add(stringBuilder.toString());
						} else {
							columns.add("");
						}
						stringBuilder = new StringBuilder();
					}
					else if (ch == '\r' || ch == '\n') {
						// Only the first char of a CR LF or LF CR pair ends a line; the second is
						// ignored.
						if (processLineEndingState(ch)) {
							if (stringBuilder != null && (columns.size() > 0 || stringBuilder.length() > 0)) {
								columns.add(stringBuilder.toString());
							}
							stringBuilder = null;
							flushLine();
						}
					}
					else {
						// Any ordinary char resets line-ending tracking, so a later CR or LF
						// starts a new break.
						processLineEndingState(ch);
						if (stringBuilder == null) {
							stringBuilder = new StringBuilder();
						}
						// A quote opens a quoted field only as the first char of a field;
						// elsewhere it is literal.
						if (ch == this.quote && stringBuilder.length() == 0) {
							state = STATE_IN_QUOTE;
						} else {
							stringBuilder.append(ch);
						}
					}
				}
				break;
				default: throw new IllegalStateException("Invalid parser state: " + state);
			}
		}
	}
	
	/**
	 * Returns true when ch begins a new line break. Example: CR LF CR gives true, false, true.
	 */
	private boolean processLineEndingState(char ch) {
		switch (lineEndingState) {
			case LINEEND_NONE:
			case LINEEND_CRLF:
			case LINEEND_LFCR: {
				if (ch == '\r') {
					lineEndingState = LINEEND_CR;
					return true;
				}
				if (ch == '\n') {
					lineEndingState = LINEEND_LF;
					return true;
				}
				lineEndingState = LINEEND_NONE;
				return false;
			}
			case LINEEND_CR: {
				if (ch == '\r') {
					lineEndingState = LINEEND_CR;
					return true;
				}
				if (ch == '\n') {
					lineEndingState = LINEEND_CRLF;
					return false;
				}
				lineEndingState = LINEEND_NONE;
				return false;
			}
			case LINEEND_LF: {
				if (ch == '\r') {
					lineEndingState = LINEEND_LFCR;
					return false;
				}
				if (ch == '\n') {
					lineEndingState = LINEEND_LF;
					return true;
				}
				lineEndingState = LINEEND_NONE;
				return false;
			}
			default : {
				throw new IllegalStateException("Illegal line ending state: " + lineEndingState);
			}
		}
	}
}
