/*
 * Checks the Hibernate collection converters on an XStream built by Ornek.xstream. Each persistent
 * collection must write exactly the XML of its plain counterpart, except for the root element,
 * which names the Hibernate class. The converters must decline plain collection classes, leaving
 * their usual XML alone. Reading their output back must fail with ConversionException.
 */
package com.thoughtworks.xstream.hibernate.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.hibernate.collection.PersistentBag;
import org.hibernate.collection.PersistentList;
import org.hibernate.collection.PersistentMap;
import org.hibernate.collection.PersistentSet;
import org.hibernate.collection.PersistentSortedMap;
import org.hibernate.collection.PersistentSortedSet;
import org.junit.Test;

/** The four converters, registered as their caller does. */
public class HibernateConverterTest {

	/**
	 * JUnit makes a new instance for each test, so the permission added in the second test never
	 * reaches the first.
	 */
	final XStream xstream = Ornek.xstream();

	/** The plain collection's XML with the Hibernate class as its root element. */
	String kokle(Object duz, Class<?> hibernate) {
		String xml = xstream.toXML(duz);
		// The root name is the first tag's text up to a space, so any attributes stay in the part
		// that is kept. For <list>…</list> the root is list, and substring drops the leading <list
		// (5 characters) and the trailing </list> (4 + 3). The new tags then wrap what remains.
		String kok = xml.substring(1, xml.indexOf('>')).split(" ")[0];
		return "<" + hibernate.getName() + xml.substring(kok.length() + 1, xml.length() - kok.length() - 3) + "</" + hibernate.getName() + ">";
	}

	@Test
	public void eachHibernateCollectionIsWrittenAsItsPlainCollection() {
		List<String> l = List.of("bir", "iki");
		Map<String, Integer> m = Map.of("bir", 1);
		// Each persistent collection gets a null first argument and a fresh copy of the data. Its
		// plain counterpart is the same kind of JDK collection.
		assertEquals(kokle(new ArrayList<String>(l), PersistentBag.class), xstream.toXML(new PersistentBag(null, new ArrayList<String>(l))));
		assertEquals(kokle(new ArrayList<String>(l), PersistentList.class), xstream.toXML(new PersistentList(null, new ArrayList<String>(l))));
		assertEquals(kokle(new LinkedHashSet<String>(l), PersistentSet.class), xstream.toXML(new PersistentSet(null, new LinkedHashSet<String>(l))));
		assertEquals(kokle(new HashMap<String, Integer>(m), PersistentMap.class), xstream.toXML(new PersistentMap(null, new HashMap<String, Integer>(m))));
		assertEquals(kokle(new TreeMap<String, Integer>(m), PersistentSortedMap.class), xstream.toXML(new PersistentSortedMap(null, new TreeMap<String, Integer>(m))));
		assertEquals(kokle(new TreeSet<String>(l), PersistentSortedSet.class), xstream.toXML(new PersistentSortedSet(null, new TreeSet<String>(l))));
	}

	@Test
	public void theyRefusePlainCollectionsAndCannotReadBack() {
		assertFalse(new HibernatePersistentCollectionConverter(xstream.getMapper()).canConvert(ArrayList.class));
		assertFalse(new HibernatePersistentMapConverter(xstream.getMapper()).canConvert(HashMap.class));
		assertFalse(new HibernatePersistentSortedMapConverter(xstream.getMapper()).canConvert(TreeMap.class));
		assertFalse(new HibernatePersistentSortedSetConverter(xstream.getMapper()).canConvert(TreeSet.class));
		// A plain list is still written as list, so the converters do not take it over.
		assertEquals("<list>\n  <string>bir</string>\n</list>", xstream.toXML(new ArrayList<String>(List.of("bir"))));
		// Allows every type, so the failure asserted below is not a type permission refusal.
		xstream.addPermission(AnyTypePermission.ANY);
		for (Object c : new Object[] { new PersistentBag(null, new ArrayList<String>()), new PersistentMap(null, new HashMap<String, String>()),
				new PersistentSortedMap(null, new TreeMap<String, String>()), new PersistentSortedSet(null, new TreeSet<String>()) }) {
			String xml = xstream.toXML(c);
			assertThrows(ConversionException.class, () -> xstream.fromXML(xml));
		}
	}
}
