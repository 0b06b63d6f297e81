/*
 * Writes Hibernate's persistent sorted set through the inherited TreeSetConverter, while unmarshal
 * always throws, so such a set cannot be read back.
 */
package com.thoughtworks.xstream.hibernate.converter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.TreeSetConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class HibernatePersistentSortedSetConverter extends TreeSetConverter {

    static Class persistentSortedSetClass;

    public HibernatePersistentSortedSetConverter(Mapper mapper) {
        super(mapper);
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, an Error that passes through callers that
     * catch only exceptions.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Loads and caches the class on the first call; an exact match is required, so a subclass is
     * refused.
     */
    public boolean canConvert(Class type) {
        if (persistentSortedSetClass == null)
            persistentSortedSetClass = loadClass("org.hibernate.collection.PersistentSortedSet");
        return type == persistentSortedSetClass;
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        throw new ConversionException("Cannot deserialize Hibernate collection");
    }
}
