/*
 * JUnit tests for URIName, a javax.naming.Name over a URI whose components are the scheme, the
 * authority, each path segment and the query; they check splitting, building from parts, editing,
 * ordering, equality, hashing, cloning and refusal of malformed text.
 */
package com.selbedor.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Collections;

import javax.naming.Name;
import javax.naming.NamingException;

import org.junit.Test;

public class URINameTest {

	@Test
	public void testComponents() throws NamingException {
		URIName name = new URIName("http://host:8080/a/b/c?x=1");
		assertEquals("[http, host:8080, a, b, c, x=1]", Collections.list(name.getAll()).toString());
		// Index 2 is the first path segment, so a prefix of 3 keeps scheme, authority and 'a'.
		assertEquals("http://host:8080/a", name.getPrefix(3).toString());
		Name suffix = name.getSuffix(2);
		// Dropping the scheme and authority gives a relative name, printed as a path with a
		// leading slash.
		assertTrue(((URIName) suffix).isRelative());
		assertEquals("[a, b, c, x=1]", Collections.list(suffix.getAll()).toString());
		assertEquals("/a/b/c?x=1", suffix.toString());
		// Even the full suffix prints as a path, turning scheme and authority into segments.
		assertEquals("/http/host:8080/a/b/c?x=1", name.getSuffix(0).toString());
		// Without a scheme the authority is component 0.
		assertEquals("/a/b", new URIName("//host/a/b").getSuffix(1).toString());
	}

	@Test
	public void testCompose() throws NamingException {
		URIName name = new URIName("http", "host", "a/b", "q=1");
		assertEquals(URI.create("http://host/a/b?q=1"), name.toURI());
		assertEquals("http://host/a/b?q=1", name.toString());
	}

	@Test
	public void testAddAndRemove() throws NamingException {
		URIName name = new URIName("http://host/a/b");
		name.add("c d");
		// The added segment is percent-encoded when printed.
		assertEquals("http://host/a/b/c%20d", name.toString());
		assertEquals("a", name.remove(2));
		assertEquals("http://host/b/c%20d", name.toString());
		name.addAll(new URIName("x/y"));
		assertEquals("http://host/b/c%20d/x/y", name.toString());
	}

	@Test
	public void testCompare() throws NamingException {
		URIName name = new URIName("http://host/a/b");
		URIName other = new URIName("http", "host", "/a/b", null);
		assertTrue(name.equals(other));
		assertEquals(0, name.compareTo(other));
		assertTrue(name.startsWith(other.getPrefix(3)));
		assertTrue(name.endsWith(new URIName("a/b")));
		assertFalse(name.endsWith(new URIName("a")));
		// Names compare component by component: 'a' sorts before 'b', and a name sorts after its
		// own prefix.
		assertTrue(name.compareTo(new URIName("http://host/b")) < 0);
		assertTrue(name.compareTo(name.getPrefix(3)) > 0);
		assertFalse(name.equals(name.getPrefix(3)));
		URIName relative = new URIName("a/b");
		relative.setRelative(false);
		// Only the relative flag differs, which is enough for inequality.
		assertFalse(new URIName("a/b").equals(relative));
		int hash = name.hashCode();
		name.add("c");
		// The hash follows the components.
		assertTrue(hash != name.hashCode());
		assertEquals(new URIName("http://host/a/b/c").hashCode(), name.hashCode());
	}

	@Test
	public void testCloneAndEmpty() throws NamingException {
		URIName name = new URIName("http://host/a");
		URIName copy = (URIName) name.clone();
		copy.add("z");
		assertEquals("http://host/a", name.toString());
		assertEquals("http://host/a/z", copy.toString());
		assertEquals(0, new URIName().size());
		assertEquals("", new URIName().toString());
	}

	@Test(expected = NamingException.class)
	public void testMalformed() throws NamingException {
		// The unencoded space makes the text malformed.
		new URIName("http://host/a b");
	}

}
