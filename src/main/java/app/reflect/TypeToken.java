/*
 * Captures a generic Type, canonicalized with Gson's internal helpers, together with its raw class
 * and a hash cached at construction. The type comes either from the type argument of an anonymous
 * subclass or from an explicit Type. Equality compares types structurally through
 * $Gson$Types.equals, so two tokens for List<String> are equal however they were built.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

	public final Type type;              // e.g List<Integer>
	public final Class<? super T> rawType;       // e.g List<T> -> List
	public final int hash;               // Cached hashcode

	/**
	 * Must be called through a subclass with a concrete argument, such as new
	 * TypeToken<List<String>>(){}. A plain new TypeToken() has Object as its superclass, which is
	 * a Class, so it throws.
	 */
	public TypeToken() {
		Type superClass = getClass().getGenericSuperclass();
		if (superClass instanceof Class) {
			throw new RuntimeException(
					"Missing type parameter."
			);
		}

		// resolve the type argument of the superclass
		type = $Gson$Types.canonicalize(
				((ParameterizedType) superClass).getActualTypeArguments()[0]
		);

		// For example, List<String> gives the raw type List.
		rawType = (Class<? super T>) $Gson$Types.getRawType(type);
		hash = type.hashCode();
	}

	public TypeToken(Type type) {
		if (type == null) throw new NullPointerException();

		this.type = $Gson$Types.canonicalize(type);
		rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
		hash = this.type.hashCode();
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof TypeToken && $Gson$Types.equals(
				type, ((TypeToken<?>) o).type);
	}

	@Override
	public final int hashCode() {
		return hash;
	}

	@Override
	public final String toString() {
		return $Gson$Types.typeToString(type);
	}
}
