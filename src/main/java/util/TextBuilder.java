package util;

/**
 * Builds a log or name text from pieces.
 */
public final class TextBuilder {
    public final StringBuilder text;

    public TextBuilder(String start) {
        this.text = new StringBuilder(start);
    }

    public static TextBuilder create(String start) {
        return new TextBuilder(start);
    }

    public TextBuilder append(Object piece) {
        text.append(piece);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
