package com.draroren.epublib.epub;

import android.net.Uri;

import com.draroren.epublib.epub.objects.ResourceResponse;
import com.draroren.epublib.reader.ReaderManager;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.ui.FileNotDecodedException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An EPUB unpacked into a folder. It reads META-INF/container.xml, the package document it names
 * (metadata, manifest, spine) and the table of contents (the NCX the spine names, else the EPUB 3
 * navigation document). Its documents are read through the given reader, which decrypts them.
 * Paths are given from the book's root folder, with "/" between folders.
 */
public class Book {

    private static final String OPS_NAMESPACE = "http://www.idpf.org/2007/ops";

    /** The files read through the reader: the package's XML and the (X)HTML documents. */
    private static final Pattern DOCUMENT = Pattern.compile("\\.(x?html?|xml|opf|ncx)$", Pattern.CASE_INSENSITIVE);

    private final File root;
    private final ReaderManager.BookFileReader reader;

    private String title;
    private final List<String> authors = new ArrayList<>();
    private boolean fixedLayout;
    /** Manifest item id to path. */
    private final Map<String, String> hrefs = new HashMap<>();
    /** Path to media type. */
    private final Map<String, String> mediaTypes = new HashMap<>();
    private final List<String> spine = new ArrayList<>();
    private final List<ReaderChapterModel> tableOfContents = new ArrayList<>();

    public Book(File root, ReaderManager.BookFileReader reader) throws FileNotDecodedException, IOException {
        this.root = root;
        this.reader = reader;

        Element rootFile = first(parse("META-INF/container.xml").getDocumentElement(), "rootfile");
        if (rootFile == null) {
            throw new IOException("No package document in " + root);
        }
        String packagePath = resolve("", rootFile.getAttribute("full-path"));
        readPackage(packagePath, parse(packagePath).getDocumentElement());
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAuthors() {
        return authors;
    }

    /**
     * True for pre-paginated books: each spine item is one page laid out by the book itself.
     */
    public boolean isFixedLayout() {
        return fixedLayout;
    }

    /**
     * The manifest ids of the spine items, in reading order.
     */
    public List<String> getSpine() {
        return spine;
    }

    /**
     * The path of a manifest item, or null.
     */
    public String getHref(String id) {
        return hrefs.get(id);
    }

    /**
     * The entries of the table of contents in reading order, nested entries after their parent.
     */
    public List<ReaderChapterModel> getTableOfContents() {
        return tableOfContents;
    }

    /**
     * The text of a file of the book.
     */
    public String read(String path) throws FileNotDecodedException, IOException {
        File file = new File(root, path);
        if (!file.isFile()) {
            throw new IOException("No file " + path + " in " + root);
        }
        String data = reader.readFileData(file);
        if (data == null) {
            throw new IOException("No data in " + path);
        }
        // A byte order mark is no part of the text.
        return data.startsWith("\uFEFF") ? data.substring(1) : data;
    }

    /**
     * A file of the book by its path from the root; a leading "/", an anchor or a query and
     * %-escapes are allowed. Null when the path leaves the book, names no file or the file cannot
     * be read.
     */
    public ResourceResponse fetch(String path) {
        if (path == null) {
            return null;
        }
        String clean = path;
        int cut = clean.indexOf('#');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        cut = clean.indexOf('?');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        clean = resolve("", Uri.decode(clean));
        if (clean == null || clean.isEmpty()) {
            return null;
        }
        try {
            // The book's documents come encrypted and are read through the reader; what its pages
            // ask for (styles, pictures, fonts, media) comes as it is.
            InputStream data = DOCUMENT.matcher(clean).find()
                    ? new ByteArrayInputStream(read(clean).getBytes(StandardCharsets.UTF_8))
                    : new FileInputStream(new File(root, clean));
            return new ResourceResponse(getMimeType(clean), "UTF-8", data);
        } catch (Exception e) {
            return null;
        }
    }

    private String getMimeType(String path) {
        String mediaType = mediaTypes.get(path);
        if (mediaType != null) {
            return mediaType;
        }
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".css")) {
            return "text/css";
        } else if (name.endsWith(".js")) {
            return "application/javascript";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (name.endsWith(".xhtml") || name.endsWith(".html") || name.endsWith(".htm")) {
            return "application/xhtml+xml";
        }
        return "application/octet-stream";
    }

    private void readPackage(String packagePath, Element packageElement) throws FileNotDecodedException, IOException {
        String packageFolder = folderOf(packagePath);

        Element metadata = first(packageElement, "metadata");
        if (metadata != null) {
            Element titleElement = first(metadata, "title");
            title = titleElement != null ? titleElement.getTextContent().trim() : null;
            NodeList creators = metadata.getElementsByTagNameNS("*", "creator");
            for (int i = 0; i < creators.getLength(); i++) {
                authors.add(creators.item(i).getTextContent().trim());
            }
            NodeList metas = metadata.getElementsByTagNameNS("*", "meta");
            for (int i = 0; i < metas.getLength(); i++) {
                Element meta = (Element) metas.item(i);
                // EPUB 3 names the layout in a property, older books in a named meta.
                if ("rendition:layout".equals(meta.getAttribute("property"))
                        && "pre-paginated".equals(meta.getTextContent().trim())) {
                    fixedLayout = true;
                } else if ("fixed-layout".equals(meta.getAttribute("name"))
                        && "true".equalsIgnoreCase(meta.getAttribute("content").trim())) {
                    fixedLayout = true;
                }
            }
        }

        String navPath = null;
        NodeList items = packageElement.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            String href = resolve(packageFolder, Uri.decode(item.getAttribute("href")));
            if (href == null) {
                continue;
            }
            hrefs.put(item.getAttribute("id"), href);
            mediaTypes.put(href, item.getAttribute("media-type"));
            if ((" " + item.getAttribute("properties") + " ").contains(" nav ")) {
                navPath = href;
            }
        }

        Element spineElement = first(packageElement, "spine");
        if (spineElement == null) {
            throw new IOException("No spine in " + packagePath);
        }
        NodeList itemRefs = spineElement.getElementsByTagNameNS("*", "itemref");
        for (int i = 0; i < itemRefs.getLength(); i++) {
            String idRef = ((Element) itemRefs.item(i)).getAttribute("idref");
            if (hrefs.containsKey(idRef)) {
                spine.add(idRef);
            }
        }

        String ncxPath = hrefs.get(spineElement.getAttribute("toc"));
        if (ncxPath != null) {
            readNcx(ncxPath);
        } else if (navPath != null) {
            readNav(navPath);
        }
    }

    /**
     * The navPoints of the NCX's navMap, depth first.
     */
    private void readNcx(String ncxPath) throws FileNotDecodedException, IOException {
        Element navMap = first(parse(ncxPath).getDocumentElement(), "navMap");
        if (navMap == null) {
            return;
        }
        String folder = folderOf(ncxPath);
        NodeList navPoints = navMap.getElementsByTagNameNS("*", "navPoint");
        for (int i = 0; i < navPoints.getLength(); i++) {
            Element navPoint = (Element) navPoints.item(i);
            Element label = child(child(navPoint, "navLabel"), "text");
            Element content = child(navPoint, "content");
            String target = content != null ? resolve(folder, Uri.decode(content.getAttribute("src"))) : null;
            if (label != null && target != null) {
                tableOfContents.add(new ReaderChapterModel(label.getTextContent().trim(), target));
            }
        }
    }

    /**
     * The links of the navigation document's "toc" nav (or of its first nav), in document order.
     */
    private void readNav(String navPath) throws FileNotDecodedException, IOException {
        NodeList navs = parse(navPath).getElementsByTagNameNS("*", "nav");
        Element toc = null;
        for (int i = 0; i < navs.getLength() && toc == null; i++) {
            Element nav = (Element) navs.item(i);
            if ("toc".equals(nav.getAttributeNS(OPS_NAMESPACE, "type"))) {
                toc = nav;
            }
        }
        if (toc == null && navs.getLength() > 0) {
            toc = (Element) navs.item(0);
        }
        if (toc == null) {
            return;
        }
        String folder = folderOf(navPath);
        NodeList links = toc.getElementsByTagNameNS("*", "a");
        for (int i = 0; i < links.getLength(); i++) {
            Element link = (Element) links.item(i);
            String target = link.hasAttribute("href") ? resolve(folder, Uri.decode(link.getAttribute("href"))) : null;
            if (target != null) {
                tableOfContents.add(new ReaderChapterModel(link.getTextContent().trim().replaceAll("\\s+", " "), target));
            }
        }
    }

    private Document parse(String path) throws FileNotDecodedException, IOException {
        // XHTML's usual named space has no declaration outside its DTD, which is never loaded.
        String text = read(path).replace("&nbsp;", "&#160;");
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            return builder.parse(new InputSource(new StringReader(text)));
        } catch (Exception e) {
            throw new IOException("Cannot read " + path + ": " + e.getMessage(), e);
        }
    }

    private static Element first(Element parent, String localName) {
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    private static Element child(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String folderOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(0, slash + 1) : "";
    }

    /**
     * Joins a relative path to a folder of the book, resolving "." and "..". Null when the result
     * would leave the book.
     */
    private static String resolve(String folder, String path) {
        Deque<String> parts = new ArrayDeque<>();
        String joined = path.startsWith("/") ? path : folder + path;
        for (String part : joined.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                if (parts.isEmpty()) {
                    return null;
                }
                parts.removeLast();
            } else {
                parts.addLast(part);
            }
        }
        return String.join("/", parts);
    }
}
