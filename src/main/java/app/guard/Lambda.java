/*
 * Base for function objects that record their arity and print as the first generic interface they
 * implement, with any "kotlin.jvm.functions." prefix removed. toString throws NullPointerException
 * while ReflectionHolder.factory is null.
 */
package app.guard;

import java.io.Serializable;
import java.lang.reflect.Type;

public abstract class Lambda implements Serializable {
    public final int arity;

    @Override
    public String toString() {
        Type[] genericInterfaces = getClass().getGenericInterfaces();
        if (ReflectionHolder.factory == null) {
            throw null;
        }

        // Render the implemented function interface without its package prefix.
        String str = genericInterfaces[0].toString();
        if (str.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.", so "kotlin.jvm.functions.Function1<A,
            // B>" becomes "Function1<A, B>".
            str = str.substring(21);
        }
        Guards.checkNotNull(str, "Reflection.renderLambdaToString(this)");
        return str;
    }

    public Lambda(int i) {
        this.arity = i;
    }

    public int getArity() {
        return this.arity;
    }
}
