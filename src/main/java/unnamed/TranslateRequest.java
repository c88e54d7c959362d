package unnamed;

/** A request named by its string; requests with the same name are equal (a cache key). */
public final class TranslateRequest {
    public final String name;

    public TranslateRequest(String name) {
        this.name = name;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof TranslateRequest && name.equals(((TranslateRequest) other).name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    public static final class Builder {
        public final String name;

        public Builder(String name) {
            this.name = name;
        }

        public final TranslateRequest build() {
            return new TranslateRequest(name);
        }
    }
}
