/*
 * Writes Hibernate's persistent sorted map through the inherited TreeMapConverter, and any attempt
 * to read one fails with a ConversionException.
 */
package com.thoughtworks.xstream.hibernate.converter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.TreeMapConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class HibernatePersistentSortedMapConverter extends TreeMapConverter {

    /**
     * Null until the first canConvert call, then shared by all instances.
     */
    static Class persistentSortedMapClass;

    public HibernatePersistentSortedMapConverter(Mapper mapper) {
        super(mapper);
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The comparison is by identity, so only this exact class is accepted; the loadClass error
     * passes up if Hibernate is not on the classpath.
     */
    public boolean canConvert(Class type) {
        if (persistentSortedMapClass == null)
            persistentSortedMapClass = loadClass("org.hibernate.collection.PersistentSortedMap");
        return type == persistentSortedMapClass;
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        throw new ConversionException("Cannot deserialize Hibernate collection");
    }
}
