/*
 * Gives objects a readable toString: a ToStringBuilder collects name=value text through chained
 * add calls and joins it when printed.
 */
package helper;

import java.util.ArrayList;
import java.util.List;

public final class ObjectHelper {

    /**
     * Builds "SimpleClassName{name=value, name=value}" from the pairs added in order.
     */
    public static final class ToStringBuilder {
        public final Object instance;
        public final List<String> fields;

        /**
         * A null list starts an empty one.
         */
        public ToStringBuilder(Object instance, List<String> fields) {
            this.instance = instance;
            // A given list is kept and added to, not copied, so the caller's list gains every
            // entry.
            this.fields = fields != null ? fields : new ArrayList<>();
        }

        public ToStringBuilder add(String name, Object value) {
            // The value is concatenated, so a null value prints as "null".
            fields.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(100);
            sb.append(instance.getClass().getSimpleName()).append('{');
            for (int i = 0; i < fields.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(fields.get(i));
            }
            // Example: add("a", 1).add("b", null) on a Foo instance gives Foo{a=1, b=null}.
            return sb.append('}').toString();
        }
    }
}
