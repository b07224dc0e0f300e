/*
 * Read-only list of at most 32 values, made by create as an unmodifiable view; a Builder returns
 * its parent list until it has items of its own.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TagList {
    public static TagList of(List list) {
        return create(list);
    }

    public static Builder builder() {
        return new Builder(Builder.getEmpty());
    }

    public static TagList create(List<Object> list) {
        // A 33-element list fails with IllegalArgumentException "Invalid size".
        Preconditions.checkArgument(list.size() <= 32, "Invalid size");
        // A view of the caller's list rather than a copy, so later changes to that list show
        // through.
        return new TagListImpl(Collections.unmodifiableList(list));
    }

    public abstract List<Object> getValues();

    public static final class Builder {
        public static final TagList EMPTY = TagList.of(Collections.emptyList());
        public final TagList parent;
        public ArrayList<Object> items;

        public Builder(TagList parent) {
            Preconditions.checkNotNull(parent, "parent");
            this.parent = parent;
            // While items stays null, build returns the parent itself.
            this.items = null;
        }

        public static TagList getEmpty() {
            return EMPTY;
        }

        public TagList build() {
            if (this.items == null) {
                return this.parent;
            }
            return TagList.of(this.items);
        }
    }
}
