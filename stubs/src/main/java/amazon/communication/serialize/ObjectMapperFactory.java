package amazon.communication.serialize;

/**
 * Stand-in for the device messaging library's serializer factory: only its content types, whose
 * text is the Content-Type header value.
 */
public final class ObjectMapperFactory {

    private ObjectMapperFactory() {
    }

    /**
     * A serialization format.
     */
    public enum ContentType {
        JSON("application/json");

        private final String mHeaderValue;

        ContentType(final String headerValue) {
            mHeaderValue = headerValue;
        }

        @Override
        public String toString() {
            return mHeaderValue;
        }
    }
}
