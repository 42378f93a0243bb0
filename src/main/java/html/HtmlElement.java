package html;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An element of a parsed HTML page, enough to read the device's folder listings: parse a page,
 * select elements by tag names joined with child ("&gt;") or descendant (space) steps, and read an
 * element's text as it stands in the page.
 */
public final class HtmlElement {
    private static final Set<String> VOID_TAGS = new HashSet<>(Arrays.asList("area", "base", "br",
            "col", "embed", "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr"));
    private static final Set<String> RAW_TEXT_TAGS = new HashSet<>(Arrays.asList("script", "style"));

    /** Lower-case tag name; "#root" for the page itself. */
    public final String tag;
    public HtmlElement parent;
    /** Child elements and text pieces (String), in page order. */
    public final List<Object> children = new ArrayList<>();

    private HtmlElement(String tag, HtmlElement parent) {
        this.tag = tag;
        this.parent = parent;
        if (parent != null) parent.children.add(this);
    }

    /**
     * Parses a page. Its content is put under html and body when the page has no body of its own.
     */
    public static HtmlElement parse(String page) {
        HtmlElement root = new HtmlElement("#root", null);
        HtmlElement current = root;
        int i = 0;
        int length = page.length();
        StringBuilder text = new StringBuilder();
        while (i < length) {
            char c = page.charAt(i);
            if (c != '<' || i + 1 >= length) {
                text.append(c);
                i++;
                continue;
            }
            char next = page.charAt(i + 1);
            if (page.startsWith("<!--", i)) {
                int end = page.indexOf("-->", i + 4);
                i = end < 0 ? length : end + 3;
                continue;
            }
            if (next == '!' || next == '?') {
                int end = page.indexOf('>', i);
                i = end < 0 ? length : end + 1;
                continue;
            }
            boolean closing = next == '/';
            int nameStart = closing ? i + 2 : i + 1;
            int nameEnd = nameStart;
            while (nameEnd < length && (Character.isLetterOrDigit(page.charAt(nameEnd))
                    || page.charAt(nameEnd) == '-')) {
                nameEnd++;
            }
            if (nameEnd == nameStart || !Character.isLetter(page.charAt(nameStart))) {
                // not a tag: the '<' is text
                text.append(c);
                i++;
                continue;
            }
            String name = page.substring(nameStart, nameEnd).toLowerCase();
            int end = tagEnd(page, nameEnd);
            addText(current, text);
            if (closing) {
                // closes the nearest open element of that name; a stray end tag is dropped
                for (HtmlElement open = current; open != root; open = open.parent) {
                    if (open.tag.equals(name)) {
                        current = open.parent;
                        break;
                    }
                }
                i = end;
                continue;
            }
            HtmlElement element = new HtmlElement(name, current);
            boolean selfClosing = end >= 2 && page.charAt(end - 2) == '/';
            i = end;
            if (RAW_TEXT_TAGS.contains(name)) {
                int close = page.toLowerCase().indexOf("</" + name, i);
                int stop = close < 0 ? length : close;
                element.children.add(page.substring(i, stop));
                i = close < 0 ? length : tagEnd(page, close + 2 + name.length());
            } else if (!VOID_TAGS.contains(name) && !selfClosing) {
                current = element;
            }
        }
        addText(current, text);
        if (root.select("body").isEmpty()) {
            HtmlElement html = new HtmlElement("html", null);
            HtmlElement body = new HtmlElement("body", html);
            for (Object child : root.children) {
                if (child instanceof HtmlElement) ((HtmlElement) child).parent = body;
                body.children.add(child);
            }
            root.children.clear();
            html.parent = root;
            root.children.add(html);
        }
        return root;
    }

    /**
     * The elements under this one (itself included) that match the query, in page order. The
     * query is tag names ("*" for any) joined by " " (descendant) or "&gt;" (child), e.g.
     * "body &gt; pre".
     */
    public List<HtmlElement> select(String query) {
        List<String> steps = new ArrayList<>();
        List<Boolean> childSteps = new ArrayList<>();
        boolean child = false;
        for (String token : query.replace(">", " > ").trim().split("\\s+")) {
            if (token.equals(">")) {
                child = true;
            } else {
                steps.add(token.toLowerCase());
                childSteps.add(child);
                child = false;
            }
        }
        List<HtmlElement> found = new ArrayList<>();
        collect(this, steps, childSteps, found);
        return found;
    }

    /**
     * All text under this element as it stands in the page: tags left out, entities decoded,
     * spaces and line breaks kept.
     */
    public String getText() {
        StringBuilder text = new StringBuilder();
        appendText(text);
        return text.toString();
    }

    private void appendText(StringBuilder text) {
        for (Object child : children) {
            if (child instanceof HtmlElement) {
                ((HtmlElement) child).appendText(text);
            } else {
                text.append((String) child);
            }
        }
    }

    private void collect(HtmlElement element, List<String> steps, List<Boolean> childSteps,
            List<HtmlElement> found) {
        if (!steps.isEmpty() && matches(element, steps, childSteps, steps.size() - 1)) {
            found.add(element);
        }
        for (Object child : element.children) {
            if (child instanceof HtmlElement) collect((HtmlElement) child, steps, childSteps, found);
        }
    }

    /** Whether element matches step index and the steps before it, within this element. */
    private boolean matches(HtmlElement element, List<String> steps, List<Boolean> childSteps,
            int index) {
        String step = steps.get(index);
        if (!step.equals("*") ? !step.equals(element.tag) : element.tag.equals("#root")) {
            return false;
        }
        if (index == 0) return true;
        if (element == this) return false;
        if (childSteps.get(index)) {
            return element.parent != null && matches(element.parent, steps, childSteps, index - 1);
        }
        for (HtmlElement up = element.parent; up != null; up = up.parent) {
            if (matches(up, steps, childSteps, index - 1)) return true;
            if (up == this) break;
        }
        return false;
    }

    /** The index after the '>' that ends the tag begun before from; quotes are skipped over. */
    private static int tagEnd(String page, int from) {
        char quote = 0;
        for (int i = from; i < page.length(); i++) {
            char c = page.charAt(i);
            if (quote != 0) {
                if (c == quote) quote = 0;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i + 1;
            }
        }
        return page.length();
    }

    private static void addText(HtmlElement element, StringBuilder text) {
        if (text.length() == 0) return;
        element.children.add(decode(text.toString()));
        text.setLength(0);
    }

    private static String decode(String text) {
        if (text.indexOf('&') < 0) return text;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int semi = c == '&' ? text.indexOf(';', i) : -1;
            if (semi < 0 || semi - i > 10) {
                out.append(c);
                i++;
                continue;
            }
            String entity = text.substring(i + 1, semi);
            String value = null;
            switch (entity) {
                case "amp": value = "&"; break;
                case "lt": value = "<"; break;
                case "gt": value = ">"; break;
                case "quot": value = "\""; break;
                case "apos": value = "'"; break;
                case "nbsp": value = "\u00a0"; break;
                default:
                    try {
                        if (entity.startsWith("#x") || entity.startsWith("#X")) {
                            value = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
                        } else if (entity.startsWith("#")) {
                            value = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
                        }
                    } catch (IllegalArgumentException e) {
                        value = null;
                    }
            }
            if (value == null) {
                out.append(c);
                i++;
            } else {
                out.append(value);
                i = semi + 1;
            }
        }
        return out.toString();
    }
}
