/*
 * Builds an XStream with the four Hibernate collection converters, each given that instance's own
 * mapper. main prints four persistent collections through it. HibernateConverterTest uses the same
 * factory, so tests and example share one setup.
 */
package com.thoughtworks.xstream.hibernate.converter;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.hibernate.collection.PersistentBag;
import org.hibernate.collection.PersistentMap;
import org.hibernate.collection.PersistentSortedMap;
import org.hibernate.collection.PersistentSortedSet;

/**
 * The README's example: an XStream with the four converters registered writes Hibernate's
 * collections as plain collections.
 */
public class Ornek {

	/**
	 * Each converter takes the mapper of the XStream it is registered on, so the instance must
	 * exist before the converters.
	 */
	static XStream xstream() {
		XStream xstream = new XStream();
		xstream.registerConverter(new HibernatePersistentCollectionConverter(xstream.getMapper()));
		xstream.registerConverter(new HibernatePersistentMapConverter(xstream.getMapper()));
		xstream.registerConverter(new HibernatePersistentSortedMapConverter(xstream.getMapper()));
		xstream.registerConverter(new HibernatePersistentSortedSetConverter(xstream.getMapper()));
		return xstream;
	}

	public static void main(String[] args) {
		XStream xstream = xstream();
		HashMap<String, Integer> fiyatlar = new HashMap<String, Integer>();
		fiyatlar.put("İSTANBUL-ANKARA", 45);
		System.out.println(xstream.toXML(new PersistentBag(null, new ArrayList<String>(List.of("İSTANBUL", "ANKARA")))));
		System.out.println(xstream.toXML(new PersistentMap(null, fiyatlar)));
		// The sorted set and the TreeMap copy print in key order, so the set shows ANKARA before
		// BOLU, whatever the insertion order.
		System.out.println(xstream.toXML(new PersistentSortedSet(null, new TreeSet<String>(List.of("BOLU", "ANKARA")))));
		System.out.println(xstream.toXML(new PersistentSortedMap(null, new TreeMap<String, Integer>(fiyatlar))));
	}
}
