/*
 * Lets XStream write Hibernate's persistent bag, list and set collections as ordinary collections
 * through the inherited CollectionConverter, while reading them back always fails.
 */
package com.thoughtworks.xstream.hibernate.converter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class HibernatePersistentCollectionConverter extends CollectionConverter {

    /**
     * Filled lazily by canConvert on first use, then kept for every instance.
     */
    static Class persistentBagClass;
    static Class persistentListClass;
    static Class persistentSetClass;

    public HibernatePersistentCollectionConverter(Mapper mapper) {
        super(mapper);
    }

    /**
     * A missing class becomes NoClassDefFoundError, so canConvert throws instead of returning
     * false when Hibernate is absent.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Matching is by exact class, so subclasses are refused. The classes load in the order bag,
     * list, set, and a bag match returns before the other two are loaded.
     */
    public boolean canConvert(Class type) {
        if (persistentBagClass == null)
            persistentBagClass = loadClass("org.hibernate.collection.PersistentBag");
        if (type == persistentBagClass) {
            return true;
        }
        if (persistentListClass == null)
            persistentListClass = loadClass("org.hibernate.collection.PersistentList");
        if (type == persistentListClass) {
            return true;
        }
        if (persistentSetClass == null)
            persistentSetClass = loadClass("org.hibernate.collection.PersistentSet");
        return type == persistentSetClass;
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        throw new ConversionException("Cannot deserialize Hibernate collection");
    }
}
