package com.selbedor.naming;

import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NamingException;

/**
 * Implementation of JNDI <code>Name</code> interface for elements specified via
 * RFC2396 URI.
 * <p>
 * This class enables that <code>URI</code> element path is accessed via <code>Name</code>
 * interface. This way <code>URI</code> path resolution is compatible with JNDI directory
 * lookup. It also enables string URI composition and decomposition independent of the URI
 * scheme.
 * <p>
 * <code>URIName</code> can be specified as relative path by setting
 * <code>relative</code> property to <code>true</code>.
 * <p>
 * Components of an absolute <code>URIName</code> start with the <code>scheme</code>
 * and the <code>authority</code> components. Components of a relative name start with
 * the <code>authority</code> component only if <code>withAuthority</code> is set.
 */
public class URIName implements Name
{
	/**
	 * Empty component string.
	 */
	public static final String EMPTY_STR = "";

	/**
	 * Split path into component path items.
	 *
	 * @param path path to split.
	 * @return array of split items.
	 */
	public static String[] splitPath(String path) {
		ArrayList l = new ArrayList(path.length()/3+1);
		int last = 0;
		for (int i = 0; i < path.length(); i++) {
			if (path.charAt(i) == '/') {
				// Consecutive, leading and trailing slashes produce no empty items, so "/a//b/"
				// gives [a, b].
				if (i > last)
					l.add(path.substring(last, i));
				last = i + 1;
			}
		}
		if (path.length() > last)
			l.add(path.substring(last));
		return (String[])l.toArray(new String[l.size()]);
	}

	/**
	 * URI elements stored as string list. <code>null</code> for an empty name.
	 */
	protected ArrayList components;

	/**
	 * <code>true</code> if URI is relative.
	 */
	protected boolean relative = false;

	/**
	 * Associated URI.
	 */
	protected URI uri;

	/**
	 * <code>true</code> if URI is composed including query items.
	 */
	protected boolean withQuery = false;
	
	/**
	 * <code>true</code> if URI is composed including authority element.
	 */
	protected boolean withAuthority = false;
	
	

	/**
	 * Construct empty name.
	 */
	public URIName() 
	{
	}

	/**
	 * Construct then name within specified index range.
	 *
	 * @param begin initial index.
	 * @param end last index (excluded).
	 * @param comps list of components
	 * @param relative relative properties
	 * @param q query properties
	 */
	public URIName(int begin, int end, List comps, boolean relative, boolean q)
	{
		// An empty range leaves the name empty, with components null and all flags at their
		// defaults.
		if (begin >= end)		// create empty Name
			return;
		initialize(begin, end, comps, relative, false, q);
	}
	
	/**
	 * Construct then name within specified index range.
	 *
	 * @param begin initial index.
	 * @param end last index (excluded).
	 * @param comps list of components
	 * @param relative relative properties
	 * @param authority authority properties
	 * @param q query properties
	 */
	public URIName(int begin, int end, List comps, boolean relative, boolean authority, boolean q)
	{
		if (begin >= end)		// create empty Name
			return;
		initialize(begin, end, comps, relative, authority, q);
	}

	/**
	 * Construct name on the bases of the string array.
	 *
	 * @param names name items as string array (path).
	 */
	public URIName(String[] names)
	{
		this();
		if (names.length == 0)		// create empty Name
			return;
		components = new ArrayList(names.length+1);
		for (int i = 0; i < names.length; i++)
			components.add(names[i]);
	}

	/**
	 * Initialize parts of URI name.
	 */
	protected void initialize(int begin, int end, List comps, boolean rel, boolean au, boolean q)
	{
		// The range is copied into a new list, so later changes to comps do not affect this name.
		components = new ArrayList(end-begin+1);

		for (int i = begin; i < end; i++)
			components.add(comps.get(i));

		this.relative = rel;
		this.withQuery = q;
		this.withAuthority = au;
	}

	/**
	 * Construct URI name on the bases of provided URI.
	 *
	 * @param uri source URI.
	 */
	public URIName(URI uri)
	{
		this();		// create empty name
		initialize(uri);
	}

	/**
	 * Construct URI name on the bases of provided URIName.
	 *
	 * @param uri source URI name.
	 */
	protected URIName(URIName uri)
	{
		this();		// create empty Name
		
		// An empty source keeps components null here instead of copying an empty range.
		if (uri.isEmpty())
			return;
		
		initialize(0, uri.size(), uri.components, uri.relative, uri.withAuthority, uri.withQuery);
	}

	/**
	 * Construct URI name on the bases of specified URI components.
	 *
	 * @param scheme URI scheme component.
	 * @param authority URI authority component(can be <code>null</code>).
	 * @param path URI path component (should be <code>null</code> for empty name).
	 * @param query URI query component (often <code>null</code>).
	 */
	public URIName(String scheme, String authority, String path, String query) 
		throws NamingException
	{
		this();
		initialize(scheme, authority, path, query);
	}
	
	/**
	 * Initialize parts of URI name.
	 */
	protected void initialize(String scheme, String authority, String path, String query) 
		throws InvalidNameException, NamingException
	{
		// With only a scheme, the name holds that single component and no URI is parsed.
		if (authority == null && path == null && query == null)
		{
			add(scheme);
			return;
		}

		if (authority == null)
			authority = EMPTY_STR;
		// The URI constructor rejects a relative path when an authority is given, and authority is
		// never null past this point, so the path must start with '/'. An empty path becomes "/".
		if (path != null && (path.length() == 0 || path.charAt(0) != '/'))
			path = "/" + path;
			
		try
		{
			URI u = new URI(scheme, authority, path, query, null);
			initialize(u);
		}
		catch (Exception e)
		{
			throw new NamingException("Failed to parse URI string '"+uri+"': "+e);
		}
	}
	
	/**
	 * Initialize name items.
	 */
	protected void initialize(URI uri)
	{
        relative = !uri.isAbsolute();
        withQuery = uri.getQuery() != null;
		
		// create
		components = new ArrayList(10);

		// if absolute add scheme
		if (!relative)
		{
			if (uri.getScheme() != null)
				components.add(uri.getScheme());
			else
				components.add(EMPTY_STR);
		}

		if (uri.getAuthority() != null)
		{
			components.add(uri.getAuthority());
			withAuthority = true;
		}
		else
		{
			if (!relative)
				components.add(EMPTY_STR);		// empty authority
			withAuthority = false;
		}
		// split path
        String path;
        if ((path = uri.getPath()) != null)
        {
        	String[] s = splitPath(path);
        	for (int i = 0; i < s.length; i++)
				components.add(s[i]);
        }
        
        if (withQuery)
        	components.add(uri.getQuery());
        
	}


	/**
    * Initialize name from specified string.
    *
    * @param uri URI specified as string.
    * @throws NamingException failed to parse string.
    */
	public URIName(String uri) throws NamingException
    {
    	try
    	{
    		initialize(new URI(uri));
		}
	   	catch (Exception e)
    	{
    		throw new NamingException("Failed to parse URI string '"+uri+"': "+e);
    	}
    }

	/**
	 * Get number of components that make up this name.
	 *
	 * @return number of components.
	 */
	public int size()
	{
		if (isEmpty())
			return 0;
		return components.size();
	}

	/**
	 * Tests whether this name is empty (has no components).
	 *
	 * @return true if this name is empty(has no components), otherwise false.
	 */
	final public boolean isEmpty()
	{
		// A single empty component counts as empty, so size() reports 0 for it and getAll yields
		// one empty string either way.
		if (components == null || components.size() == 0 || 
		   (components.size() == 1 && components.get(0).equals(EMPTY_STR)))
			return true;
		return false;
	}

	/**
	 * Generates a new copy of this name.
	 *
	 * @return new <code>URIName</code> propagated to all members.
	 */
	public Object clone()
	{
		if (isEmpty())
		{
			try
			{
				return super.clone();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return new URIName();
			}
		}

		URIName n = new URIName();

		// The components are copied into a new list, so changes to the clone leave this name
		// untouched.
		n.initialize(0, size(), components, relative, withAuthority, withQuery);
		return n;
	}

	/**
	 * Removes component from this name at pos position. The component at pos is
	 * removed.
	 *
	 * @param posn
	 *            The 0-based position of the component to be removed.
	 * @return The component removed (a String).
	 * @throws ArrayIndexOutOfBoundsException
	 *             If pos is outside the bounds of this name.
	 * @throws InvalidNameException
	 *             declared by the <code>Name</code> interface.
	 */
	public Object remove(int posn) throws InvalidNameException
	{
		if (components == null)
			throw new ArrayIndexOutOfBoundsException(
					"Position '"+posn+"' is not valid for empty Name.");
		Object o = components.remove(posn);
		// Any change to the components invalidates the cached URI and hash, and both are rebuilt
		// lazily.
		uri = null;
		hash = 0;
		// Dropping the list once the name is empty restores the null representation used by the
		// empty constructor.
		if (isEmpty())
			components = null;
		return o;
	}



    /**
     * Compares this name with another name for order. Order corresponds to
     * lexicographical order where the individual components are treated as
     * character strings. Returns a negative value, 0, or a positive value if
     * this name is less than, equal to, or greater than the given name.
     *
     * @param obj
     *            The object to be compared against.
     * @return If obj is null, returns 0; otherwise if obj is not a Name, returns
     *         the value 0; otherwise returns the result of comparing this name
     *         with target, with the comparison treating each component as a
     *         string, and comparing lexicographically.
     */
    public int compareTo(Object obj) 
    {
        if (obj == null)
            return 0;

		if (!(obj instanceof Name))
		    return 0;

        Name n = (Name)obj;

    	if (isEmpty() && n.isEmpty())
	    	return 0;
	    
	    // An empty name sorts before any non-empty one. Otherwise components are compared as
	    // strings, and a strict prefix sorts first.
	    if (isEmpty() && !n.isEmpty())
	    	return -1;

	    if (!isEmpty() && n.isEmpty())
	    	return 1;
	    
	    Enumeration i1 = getAll();
	    Enumeration i2 = n.getAll();
	    while (i1.hasMoreElements() && i2.hasMoreElements())
	    {
	    	String s1 = (String)i1.nextElement();
	    	String s2 = (String)i2.nextElement();
	    	int c = s1.compareTo(s2);
	    	if (c != 0)
	    		return c;
	    }
	    
	    if (!i1.hasMoreElements() && !i2.hasMoreElements())
	    	return 0;

	    else if (i1.hasMoreElements() && !i2.hasMoreElements())
	    	return 1;
	   
	    else
	    	return -1;
    }

	/**
	 * Retrieves a component of this name. Return the component at position posn.
	 * The first component is at position 0.
	 *
	 * @param posn
	 *            The 0-based position of the component to retrieve.
	 * @return This component at posn as a String.
	 * @throws ArrayIndexOutOfBoundsException
	 *             If posn is outside the bounds of this name.
	 */
	public String get(int posn)
	{
		if (components == null)
		{	    
			// Matches getAll, which enumerates an empty name as one empty string.
			if (posn == 0)
				return EMPTY_STR;
			throw new ArrayIndexOutOfBoundsException(
					"Position '"+posn+"' is not valid for empty Name.");
		}
		return (String)components.get(posn);
	}

	/**
	 * Returns an enumeration of the components in this name.
	 * Each element of the enumeration is a String. The ordering of the
	 * enumeration will be same as the order of the components in this name.
	 * An empty name enumerates a single empty string.
	 *
	 * @return java.util.Enumeration of the components in this name. Never null.
	 */
	public Enumeration getAll()
	{
		if (isEmpty())
			return new Enumeration() {
				boolean more = true;
				public boolean hasMoreElements() {
					return more;
				}
				public Object nextElement() {
					if (more) {
						more = false;
						return EMPTY_STR;
					} else {
						throw new NoSuchElementException();
					}
				}	
				
			};

		return new Enumeration() {
			Iterator it = components.iterator();
			public boolean hasMoreElements() {
				return it.hasNext();
			}
			public Object nextElement() {
				return it.next();
			}
			
		};
		
	}

	/**
	 * Retrieves a prefix of this name. Returns the components of this name from
	 * position 0 to posn-1. The query is kept only if the whole name is taken.
	 *
	 * @param posn
	 *            The 0-based index of the component at which to stop.
	 * @return Name containing components from 0 to posn-1. If posn is 0,
	 *         an empty name is returned.
	 * @throws ArrayIndexOutOfBoundsException if this name is empty and posn is not 0
	 */
	public Name getPrefix(int posn)
	{
		if (posn == 0)
			return new URIName();	// return empty name
		
		if (isEmpty()) {
			throw new ArrayIndexOutOfBoundsException("Position '"+posn+"' is invalid for empty Name.");
		}
		
		// The query lives in the last component, so it is kept only when the prefix reaches the
		// end of this name.
		return new URIName(0, posn, components, relative, withAuthority, posn < size() ? false : withQuery);
	}

	/**
	 * Retrieves a suffix of this name. Returns the components of this name from
	 * position posn to getSize()-1. The result is a relative name that is
	 * independent of this name.
	 *
	 * @param posn
	 *            The 0-based position of the component at which to begin. Must
	 *            be in the range [0,size()].
	 * @return Name containing components from posn to the end of this name.
	 *         If posn equals size(), an empty name is returned.
	 * @throws ArrayIndexOutOfBoundsException if posn is outside the specified range
	 */
	public Name getSuffix(int posn)
	{
		if (posn == size())
			return new URIName();	// return empty name
		
		if (isEmpty()) {
			throw new ArrayIndexOutOfBoundsException("Position '"+posn+"' is invalid for empty Name.");
		}
		
		// The suffix is always relative. The authority flag carries over only when posn points at
		// the authority: 0 for a relative name, 1 for an absolute one.
		return new URIName(posn, components.size(), components, true, posn == (relative ? 0 : 1) ? withAuthority : false, withQuery);
	}

	/**
	 * Determines whether this name ends with a specified suffix.
	 *
	 * @param n the name to check.
	 * @return <code>true</code> if <code>n</code> is a suffix of this name.
	 */
	public boolean endsWith(Name n)
	{
		if (n.size() > size())
			return false;

		if (isEmpty())
		{
			if (n.isEmpty())
				return true;
			return false;
		}

		int offset = components.size() - n.size();
		for (int i = 0; i < n.size(); i++)
			if (!components.get(offset+i).equals(n.get(i)))
				return false;
		return true;
	}

	/**
	 * Determines whether this name starts with a specified prefix.
	 *
	 * @param n the name to check.
	 * @return <code>true</code> if <code>n</code> is a prefix of this name.
	 */
	public boolean startsWith(Name n)
	{
		if (n.size() > size())
			return false;

		if (n.isEmpty())
			return true;

		if (isEmpty())
		{
			if (n.isEmpty())
				return true;
			return false;
		}

		for (int i = 0; i < n.size(); i++)
			if (!components.get(i).equals(n.get(i)))
				return false;
		return true;
	}

	/**
	 * Adds a single component at a specified position within this name.
	 * The component is trimmed; <code>null</code> is treated as empty.
	 *
	 * @param posn the index at which to add the component.
	 * @param comp the component to add.
	 * @return this name.
	 * @throws ArrayIndexOutOfBoundsException if posn is outside the valid range
	 * @throws InvalidNameException declared by the <code>Name</code> interface.
	 */
	public Name add(int posn, String comp) throws InvalidNameException
	{
		if (isEmpty() && posn != 0)
			throw new ArrayIndexOutOfBoundsException("Position '"+posn+"' is invalid for empty Name.");

		if (posn > size())
			throw new ArrayIndexOutOfBoundsException("Position '"+posn+"' > size '"+size()+"'.");

		if (comp == null)
			comp = EMPTY_STR;

		if (isEmpty() && comp.equals(EMPTY_STR))
			return this;

		// do not append empty component after an empty one
		if (posn == size() && comp.equals(EMPTY_STR) && get(size()-1).equals(EMPTY_STR))
			return this;

		if (components == null)
			components = new ArrayList(2);
		components.add(posn, comp.trim());
		// The cached URI and hash no longer match the components and are rebuilt on next use.
		uri = null;
		hash = 0;
		return this;
	}

	/**
	 * Adds a single component to the end of this name.
	 * The component is trimmed; <code>null</code> is treated as empty.
	 *
	 * @param comp the component to add.
	 * @return this name.
	 * @throws InvalidNameException declared by the <code>Name</code> interface.
	 */
	public Name add(String comp) throws InvalidNameException
	{
		if (comp == null)
			comp = EMPTY_STR;

		if (isEmpty() && comp.equals(EMPTY_STR))
			return this;

		// do not append empty component after an empty one
		if (comp.equals(EMPTY_STR) && get(size()-1).equals(EMPTY_STR))
			return this;

		// absolute name past scheme and authority takes no empty components
		if (comp.equals(EMPTY_STR) && !relative && size() > 1)
			return this;

		if (components == null)
			components = new ArrayList(2);
		components.add(comp.trim());
		uri = null;
		hash = 0;
		return this;
	}

	/**
	 * Adds the components of a name -- in order -- at position posn of this
	 * name. These components are added to the end of this name if posn equals
	 * the size of this name. The name that is the source of the components
	 * is not affected by this operation.
	 *
	 * @param posn
	 *            The index in this name at which to add the components. Must be
	 *            in the range [0,size()].
	 * @param n
	 *            The components to add. Cannot be null.
	 * @return The name with the components added into <code>posn</code>, and
	 *         <code>n</code>.
	 * @throws ArrayIndexOutOfBoundsException if posn is outside the specified range
	 * @throws NullPointerException
	 *             n is null.
	 * @throws InvalidNameException
	 *             declared by the <code>Name</code> interface.
	 */
	public Name addAll(int posn, Name n) throws InvalidNameException
	{
		if (n.isEmpty())
		{
			if (isEmpty())
				return this;
			
			// An empty name is added as a single empty component, but not next to an existing
			// empty one and never into an absolute name holding more than its scheme.
			if (posn == 0 && get(0).equals(EMPTY_STR))
				return this;
			if (posn == size() && get(size()-1).equals(EMPTY_STR))
				return this;
				
			if (!relative && size() > 1)
			{
				return this;
			}
			
			if (components == null)
			    components = new ArrayList(2);
			components.add(posn, EMPTY_STR);
			uri = null;
			hash = 0;
			return this;
		}

		if (posn > size())
			throw new ArrayIndexOutOfBoundsException("posn '"+posn+"'");

		if (components == null)
			components = new ArrayList(n.size()+1);

		for (int i = 0; i < n.size(); i++)
		{
			// if empty name or relative do not recognize domain /components as processible
			String comp = n.get(i);
			// Empty components of an absolute name are dropped, except when only the scheme is
			// present and the empty string becomes the authority. posn is decremented so that
			// posn+i still points just after the last inserted item. Example: inserting [a, "", b]
			// at 2 into [http, host] puts a at 2, skips "", then puts b at 1+2=3, giving [http,
			// host, a, b].
			if (comp.equals(EMPTY_STR) && (!relative && size() != 1))
				posn--;
			else
				components.add(posn+i, n.get(i));
		}

		// prevent double schemes
		if (components.size() >= 2 && components.get(0).equals(EMPTY_STR) && components.get(1).equals(EMPTY_STR))
			components.remove(0);
			
		// prevent join via multiple '//'
		if (components.size() >= 2 && components.get(components.size()-1).equals(EMPTY_STR) && components.get(components.size()-2).equals(EMPTY_STR))
			components.remove(components.size()-1);
			
		uri = null;
		hash = 0;
		return this;
	}
	
	/**
	 * Adds the components of a name -- in order -- to the end of this name. The
	 * components are added after the last component of this name. The name
	 * that is the source of the components is not affected by this operation.
	 *
	 * @param suffix The components to be added; cannot be null.
	 * @return The name with components added to the end.
	 * @throws NullPointerException if <code>suffix</code> is <code>null</code>
	 * @throws InvalidNameException declared by the <code>Name</code> interface.
	 */
	public Name addAll(Name suffix) throws InvalidNameException
	{
		return addAll(size(), suffix);
	}


	static public void main(String[] a) 
	{
	}



	public boolean isRelative() {
		return relative;
	}

	public void setRelative(boolean relative) {
		this.relative = relative;
		uri = null;
		hash = 0;
	}
	
	/**
	 * Create URI for this name.
	 */
	final public URI toURI()
	{
		if (isEmpty())
			return null; 
			
		if (uri == null)
		{
			// A failed composition is printed and leaves uri null, so this method then returns
			// null.
			try { createNewURI(); } catch (Exception e) { e.printStackTrace(); } 
		}
		
		return uri;
	}


	/**
	 * Create URI for this name.
	 */
	protected void createNewURI() 
		throws NamingException
	{
		String scheme = null;
		String authority = null;
		String query = null;

		int start = 0;
		int end = components.size();

		
		if (!relative)
		{
			scheme = (String)components.get(start++);
			if (start == end) // scheme only
				return;
			if (start < end)
				authority = (String)components.get(start++);
			if (start == end && authority.length() == 0) // scheme with empty authority only
				return;
		}
		else 
		{
			if (withAuthority && start < end)
				authority = (String)components.get(start++);
		}
		
		// The query was stored as the last component, so it is taken from the end before the path
		// is built.
		if (isWithQuery() && start < end)
			query = (String)components.get(--end);
				
		StringBuffer sb = new StringBuffer();
		// Each remaining component becomes one path segment, so [a, b] yields the path "/a/b".
		for (int i = start; i < end; i++)
		{
			sb.append('/');
			sb.append(components.get(i));
		}
			
		try
		{
			uri = new URI(scheme, authority, sb.toString(), query, null);
		}
		catch (Exception e)
		{
			throw new NamingException("Failed to compose URI: "+e);
		}
	}

	/**
	 * @return Returns the withQuery.
	 */
	public boolean isWithQuery() {
		return withQuery;
	}
	/**
	 * @param withQuery The withQuery to set.
	 */
	public void setWithQuery(boolean withQuery) {
		this.withQuery = withQuery;
		uri = null;
		hash = 0;
	}
	
	private int hash = 0; 
	public int hashCode() {
		// Zero marks a hash not yet computed, so a name whose hash is 0 recomputes it on every
		// call.
		if (hash != 0)
			return hash;
		
		int h = 0;
		if (isEmpty())
			return h;
		
		// The flags are folded in before the components, so names with equal components but
		// different relative or query flags usually hash differently.
		if (relative)
			h = 1;
		if (withQuery)
			h = h*11+1;
			
		Iterator it = components.iterator();
		while (it.hasNext()) {
			h = h*11+it.next().hashCode();
		}
		
		hash = h;
		return hash;
	}

    /**
    * String URI representation (provided by <code>URI.toString()</code>).
    */
	public final String toString()
	{
		toURI();
		if (uri != null)
			return uri.toString();
		
		if (components != null && components.size() > 0)
		{
			if (!relative)
				return (String)components.get(0)+"://";
			else 
				return (String)components.get(0);
		}

		return EMPTY_STR;
	}

	public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof Name))
            return false;

        Name n = (Name) obj;

        if (isEmpty() && n.isEmpty())
            return true;

        if (isEmpty() && !n.isEmpty())
            return false;

        if (!isEmpty() && n.isEmpty())
            return false;

        // The flags are part of a name's hash, so names that differ in them are not equal.
        if (n instanceof URIName && (relative != ((URIName) n).relative || withQuery != ((URIName) n).withQuery))
            return false;

        Enumeration e1 = getAll();
        Enumeration e2 = n.getAll();
        while (e1.hasMoreElements() && e2.hasMoreElements()) {
            String s1 = (String) e1.nextElement();
            String s2 = (String) e2.nextElement();

            if (!s1.equals(s2))
                return false;
        }

        if (!e1.hasMoreElements() && !e2.hasMoreElements())
            return true;
        else
            return false;
    }
	
	/**
	 * Trims components to size.
	 */
	public void pack()
	{
		uri = null;
		// An empty name is reset to null components, so only non-empty lists are trimmed.
		if (isEmpty())
			components = null;
			
		if (components != null)
			components.trimToSize();
	}
	
	/**
	 * @return Returns the withAuthority.
	 */
	public boolean isWithAuthority() {
		return withAuthority;
	}
	/**
	 * @param withAuthority The withAuthority to set.
	 */
	public void setWithAuthority(boolean withAuthority) {
		this.withAuthority = withAuthority;
		uri = null;
	}
}
