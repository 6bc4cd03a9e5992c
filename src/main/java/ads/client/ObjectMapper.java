/*
 * Transform that ignores its input and returns whatever the wrapped ResultSource yields from
 * getResult.
 */
package ads.client;

public final class ObjectMapper implements ValueTransform {
    public final ResultSource source;

    public ObjectMapper(ResultSource source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object ignored) {
        return this.source.getResult();
    }
}
