import java.io.File;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Run by build/prepare.sh: java build/ResFilter.java in.xml out.xml [in.xml out.xml ...].
 *
 * Debian's aapt is the Android 10 one and can't read what newer AARs hold in their values (the
 * {@code <id>} and {@code <macro>} tags, attributes newer than its framework). What library code reads
 * at run time are its ids, strings, plain values and (of Compose's ui and material3) the styles that
 * set only framework attributes, its dialog window themes, so those are kept and the rest (attrs, other styles, styleables,
 * values that point at theme attributes) is left out.
 */
public class ResFilter {
    private static final Set<String> KEEP = Set.of("string", "plurals", "string-array", "integer",
        "integer-array", "bool", "dimen", "color", "id", "item");

    /** A style that sets only framework attributes (Compose's dialog window themes) is kept. */
    private static boolean frameworkOnly(Element style) {
        String parent = style.getAttribute("parent");
        if (!parent.isEmpty() && !parent.startsWith("android:")) return false;
        if (parent.isEmpty() && style.getAttribute("name").contains(".")) return false; // implied parent
        for (Node i = style.getFirstChild(); i != null; i = i.getNextSibling()) {
            if (i instanceof Element item && !item.getAttribute("name").startsWith("android:")) return false;
            if (i instanceof Element item && item.getTextContent().trim().startsWith("?")) return false;
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) filter(new File(args[i]), new File(args[i + 1]));
    }

    private static void filter(File from, File to) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document in = factory.newDocumentBuilder().parse(from);
        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = out.createElement("resources");
        out.appendChild(root);
        var attrs = in.getDocumentElement().getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (a.getNodeName().startsWith("xmlns:")) root.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getNodeName(), a.getNodeValue());
        }
        int kept = 0;
        boolean composeStyles = from.getPath().contains("/ui-android-") || from.getPath().contains("/material3-android-");
        for (Node n = in.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && e.getTagName().equals("style") && composeStyles && frameworkOnly(e)) {
                root.appendChild(out.importNode(e, true));
                kept++;
                continue;
            }
            if (!(n instanceof Element e) || !KEEP.contains(e.getTagName())) continue;
            String tag = e.getTagName();
            String type = tag.equals("item") ? e.getAttribute("type") : tag;
            String text = e.getTextContent().trim();
            if (tag.equals("item") && !Set.of("id", "dimen", "bool", "integer", "string").contains(type)) continue;
            if (type.equals("color") && !text.startsWith("#")) continue;
            if ((type.equals("dimen") || type.equals("integer") || type.equals("bool"))
                && (text.startsWith("?") || text.startsWith("@android:") || text.isEmpty() || text.endsWith("%"))) continue;
            Element copy;
            if (tag.equals("id")) {
                copy = out.createElement("item");
                copy.setAttribute("type", "id");
                copy.setAttribute("name", e.getAttribute("name"));
            } else {
                copy = (Element) out.importNode(e, true);
                if (type.equals("string")) {
                    copy.setAttribute("formatted", "false");
                }
            }
            root.appendChild(copy);
            kept++;
        }
        if (kept == 0) return;
        to.getParentFile().mkdirs();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(out), new StreamResult(to));
    }
}
