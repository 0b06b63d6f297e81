/*
 * Lets XStream write Hibernate's persistent map through the inherited MapConverter, but refuses to
 * read one back.
 */
package com.thoughtworks.xstream.hibernate.converter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class HibernatePersistentMapConverter extends MapConverter {

    static Class persistentMapClass;

    public HibernatePersistentMapConverter(Mapper mapper) {
        super(mapper);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so when Hibernate is absent canConvert
     * throws instead of answering false.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The class is looked up on the first call and cached in the static field; only that exact
     * class matches, not its subclasses.
     */
    public boolean canConvert(Class type) {
        if (persistentMapClass == null)
            persistentMapClass = loadClass("org.hibernate.collection.PersistentMap");
        return type == persistentMapClass;
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        throw new ConversionException("Cannot deserialize Hibernate collection");
    }
}
