/*
 * Loads female, male and surname lists once from a UTF-8 resource when the class loads, and hands
 * out iterators of Name objects. Each iterator alternates a female and a male first name over a
 * shared surname. The lists are shared by all iterators, while each iterator keeps its own
 * indices. A read error is kept in exception and makes iterator fail.
 */
package com.selbedor.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NameGenerator {

	private static final int FEMALE = 0;
	private static final int MALE = 1;
	private static final int SURNAME = 2;

	/**
	 * Indexed by FEMALE, MALE and SURNAME; each list holds the first tab-separated field of the
	 * lines in its section.
	 */
	private static List[] lists = new List[3];

	/**
	 * Set when reading the resource throws; iterator checks it before building an iterator.
	 */
	public static Exception exception;

	static {
		InputStream is = NameGenerator.class.getResourceAsStream("NameGenerator.txt");
		InputStreamReader isr = new InputStreamReader(is, Charset.forName("UTF8"));
		BufferedReader br = new BufferedReader(isr);

		int list = -1;
		for (int i = 0; i < lists.length; i++) {
			lists[i] = new ArrayList();
		}

		try {
			String line;
			while ((line=br.readLine())!=null) {
				// Header lines switch the current section. FEMALE is tested before MALE because a
				// header containing FEMALE also contains MALE.
				if (line.startsWith("#")) {
					if (line.contains("FEMALE")) {
						list = FEMALE;
					} else if (line.contains("MALE")) {
						list = MALE;
					} else if (line.contains("SURNAME")) {
						list = SURNAME;
					}
					continue;
				}
				// Lines before the first recognised header belong to no list.
				if (list==-1) {
					continue;
				}
				line = line.trim();
				String[] splits = line.split("\t");
				// Only lines with exactly two tab-separated fields count: "Anna\t12" adds Anna,
				// while a line with one or three fields is dropped.
				if (splits.length!=2) {
					continue;
				}
				lists[list].add(splits[0]);
			}
		} catch (IOException e) {
			exception = e;
		} finally {
			try {
				br.close();
			} catch (IOException e) {
			}
		}
	}
	
	public static Iterator iterator(final boolean neverEnding) {
		if (exception!=null) {
			throw new IllegalStateException("Error during name generator initialization.", exception);
		}
		return new Iterator() {

			private boolean isMale = false;
			private int maleNameIdx = 0;
			private int femaleNameIdx = 0;
			private int surnameIdx = 0;

			private int lastMaleName;
			private int lastFemaleName;
			private int lastSurname;

			private boolean hasNext = false;

			{
				lastMaleName = lists[MALE].size();
				lastFemaleName = lists[FEMALE].size();
				lastSurname = lists[SURNAME].size();

				if (lastMaleName!=lastFemaleName) {
					throw new IllegalStateException("Number of male and female names should be equal.");
				}

				// Trims the first-name counts until their gcd with the surname count is 1, so the
				// paired indices run through every name and surname pairing before repeating. With
				// 5 names and 3 surnames nothing is trimmed, and a full cycle gives 15 pairs.
				while (com.selbedor.lang.Math.gcd(lastMaleName, lastSurname)>1) {
					lastMaleName--;
					lastFemaleName--;
				}

				if (lastMaleName>0 && lastFemaleName>0 && lastSurname>0) {
					hasNext = true;
				}
			}

			public boolean hasNext() {
				return hasNext;
			}

			// Emits a female name, then a male name with the same surname. The surname index only
			// advances after the male name, and the male and female indices move in step.
			public Object next() {
				Name name = new Name();

				name.isMale = isMale;
				name.lastName = (String) lists[SURNAME].get(surnameIdx);
				if (isMale) {
					name.firstName = (String) lists[MALE].get(maleNameIdx++);
					if (maleNameIdx==lastMaleName) {
						maleNameIdx = 0;
					}
					isMale = false;
					surnameIdx++;
					if (surnameIdx==lastSurname) {
						surnameIdx = 0;
					}
				} else {
					name.firstName = (String) lists[FEMALE].get(femaleNameIdx++);
					if (femaleNameIdx==lastFemaleName) {
						femaleNameIdx = 0;
					}
					isMale = true;
				}

				// Once the surname and female indices are both back at zero after a male name, the
				// cycle is complete, and the iterator then stops unless neverEnding is set.
				if (surnameIdx==0 && !isMale && femaleNameIdx==0) {
					hasNext = neverEnding;
				}
				return name;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	public static class Name {
		public boolean isMale;
		public String firstName;
		public String lastName;

		/**
		 * Returns the first name, the last name and the gender.
		 *
		 * @return a string representation of the object.
		 */
		public String toString() {
			return firstName+" "+lastName+" ("+(isMale?"male":"female")+")";
		}
	}
}
