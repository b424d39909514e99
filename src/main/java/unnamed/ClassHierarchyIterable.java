/*
 * Lets a for-each loop walk a class and its superclasses by asking Commons Lang's
 * ClassUtils.hierarchy for a fresh iterator on each call.
 */
package unnamed;

import java.util.Iterator;

import org.apache.commons.lang3.ClassUtils;

public final class ClassHierarchyIterable implements Iterable {
    public final Class type;

    public ClassHierarchyIterable(final Class type) {
        this.type = type;
    }

    @Override
    public Iterator iterator() {
        return ClassUtils.hierarchy(type).iterator();
    }
}
