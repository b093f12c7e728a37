/* Stand-in for Minecraft's MutableText (intermediary class_5250): a literal with a style and appended siblings. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {

    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal) {
        this.literal = literal;
    }

    /** Appends a text. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** Sets the style. */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(literal);
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public class_5481 method_30937() {
        return visitor -> visit(visitor, class_2583.field_24360, new int[1]);
    }

    private boolean visit(class_5224 visitor, class_2583 parent, int[] index) {
        class_2583 own = style.under(parent);
        // Each code point goes to the visitor as it stands, unlike Minecraft, whose ordered text
        // reads § formatting codes in a literal as style changes.
        for (int codePoint : literal.codePoints().toArray()) {
            if (!visitor.accept(index[0]++, own, codePoint)) {
                return false;
            }
        }
        for (class_2561 sibling : siblings) {
            if (!(sibling instanceof class_5250 text ? text.visit(visitor, own, index) : sibling.method_30937().accept(visitor))) {
                return false;
            }
        }
        return true;
    }
}
