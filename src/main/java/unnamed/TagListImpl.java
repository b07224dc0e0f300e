/*
 * Wraps a list so that getValues returns that same list object; the constructor makes no copy, so
 * later changes by the caller show through.
 */
package unnamed;

import java.util.List;

/**
 * The TagList that TagList.create makes: it holds the list it is given.
 */
public final class TagListImpl extends TagList {
    public final List<Object> values;

    public TagListImpl(List<Object> values) {
        this.values = values;
    }

    @Override
    public List<Object> getValues() {
        return values;
    }
}
