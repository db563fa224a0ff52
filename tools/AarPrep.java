// Glue between Maven's AAR dependencies and aapt 1, run by maven-antrun-plugin as a single-file
// Java program:  AarPrep <dir holding the copied .aar files> <app AndroidManifest.xml> <app res dir>
//  1. unpacks every <dir>/X.aar into <dir>/X/;
//  2. makes res readable by aapt 1: <id name=".."/> -> <item type="id" name=".."/>; no format= on
//     an android: attr redefined in a declare-styleable;
//  3. jetifies classes.jar (android.support.* -> androidx.*, with Google's Jetifier, as Gradle's
//     android.enableJetifier does) where it mentions android/support/ but not androidx/;
//  4. declares every @+id of the app and the AARs in <dir>/ids/res/values/ids.xml, since aapt 1
//     refuses forward references (@id/x before any @+id/x);
//  5. merges the AARs' <application> entries (providers etc.) into <dir>/AndroidManifest.xml
//     (same tag and android:name: children are merged; tools:* attributes are dropped);
//  6. writes <dir>/aar.properties: aar.res (the -S arguments) and aar.packages (for --extra-packages).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Prepares unpacked library archives for the old resource packager. main visits the archives once,
 * in file-name order, and for each one unpacks it, rewrites its values XML, adds its @+id names to
 * one shared sorted set, converts support-library references in classes.jar when needed, and
 * imports its application children into an in-memory copy of the app manifest. The set is seeded
 * from the app's own res directory first, so the ids file covers the app and all libraries
 * together. The ids file, the merged manifest and the properties file are written only after the
 * loop. mergeInto and cleanUp recurse over DOM elements; unzip, collectIds and mentions work on
 * files.
 */
public class AarPrep {
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        File aarDir = new File(args[0]);
        // The TreeSet drops names that repeat across the app and the libraries and keeps them
        // sorted, so ids.xml lists each name once, in a stable order.
        Set<String> ids = new TreeSet<>();
        collectIds(new File(args[2]), ids);
        StringBuilder res = new StringBuilder(), packages = new StringBuilder();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed by getAttributeNS and getNamespaceURI in mergeInto and
        // cleanUp. Without it, tools: attributes would not be found and android:name lookups would
        // return empty strings.
        dbf.setNamespaceAware(true);
        Document merged = dbf.newDocumentBuilder().parse(new File(args[1]));
        // item(0) returns null when the app manifest has no application element.
        Element mergedApp = (Element) merged.getElementsByTagName("application").item(0);
        String appPackage = merged.getDocumentElement().getAttribute("package");
        // The converter is created lazily, at most once, and only when the first archive that
        // needs it is reached.
        Processor jetifier = null;
        File[] aars = aarDir.listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the order of the -S arguments, the package list and the manifest merge
        // across runs.
        Arrays.sort(aars);
        for (File aar : aars) {
            // For example, libs/core.aar is unpacked into libs/core/.
            Path dir = new File(aarDir, aar.getName().replaceFirst("\\.aar$", "")).toPath();
            unzip(aar, dir);
            File resDir = dir.resolve("res").toFile();
            if (resDir.isDirectory()) {
                for (File values : resDir.listFiles((d, n) -> n.startsWith("values"))) {
                    for (File xml : values.listFiles((d, n) -> n.endsWith(".xml"))) {
                        String text = read(xml);
                        // This is a plain text rewrite. For example, <attr format="color"
                        // name="android:textColor"/> becomes <attr name="android:textColor"/>, but
                        // only where format comes directly before name.
                        String fixed = text.replace("<id name=", "<item type=\"id\" name=")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                        // Files that need no change are not rewritten.
                        if (!fixed.equals(text)) Files.write(xml.toPath(), fixed.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Ids are read after the rewrite, from the unpacked copy.
                collectIds(resDir, ids);
                res.append(" -S ").append(resDir.getAbsolutePath());
            }
            File jar = dir.resolve("classes.jar").toFile();
            // A jar that already mentions androidx/ is skipped, even if it also mentions
            // android/support/.
            if (jar.isFile() && mentions(jar, "android/support/") && !mentions(jar, "androidx/")) {
                if (jetifier == null) {
                    jetifier = Processor.Companion.createProcessor3(
                            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
                }
                File out = dir.resolve("classes-jetified.jar").toFile();
                // The result goes to a separate file and is then moved over the original, so the
                // input jar is not overwritten while it is being read.
                jetifier.transform2(Collections.singleton(new FileMapping(jar, out)), true, false);
                Files.move(out.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + aar.getName());
            }
            Document manifest = dbf.newDocumentBuilder().parse(dir.resolve("AndroidManifest.xml").toFile());
            // Produces a list such as com.a:com.b. getAttribute returns "" when there is no
            // package attribute, so such a library adds an empty entry.
            packages.append(packages.length() == 0 ? "" : ":").append(manifest.getDocumentElement().getAttribute("package"));
            Node libApp = manifest.getElementsByTagName("application").item(0);
            // importNode copies the child into the merged document, because nodes owned by another
            // document cannot be appended there.
            for (Node n = libApp == null ? null : libApp.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) mergeInto(mergedApp, (Element) merged.importNode(n, true), appPackage);
            }
        }

        // The file is written even when the set is empty, leaving just an empty resources element.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) xml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Path idsXml = new File(aarDir, "ids/res/values/ids.xml").toPath();
        Files.createDirectories(idsXml.getParent());
        Files.write(idsXml, xml.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
        // Going up two parents from values gives the ids res directory, which is always the last
        // -S argument.
        res.append(" -S ").append(idsXml.getParent().getParent().toAbsolutePath());

        // The default transformer writes the merged DOM unchanged to <dir>/AndroidManifest.xml;
        // the app manifest is left as it was.
        TransformerFactory.newInstance().newTransformer().transform(
                new DOMSource(merged), new StreamResult(new File(aarDir, "AndroidManifest.xml")));

        // For example: aar.res=-S /x/a/res -S /x/ids/res. The trim removes the leading space.
        String props = "aar.res=" + res.toString().trim() + "\naar.packages=" + packages + "\n";
        Files.write(new File(aarDir, "aar.properties").toPath(), props.getBytes(StandardCharsets.UTF_8));
    }

    // adds e (a library's provider, activity, ...) to the app's <application>, or, when one of the same
    // tag and android:name is there already, adds those of e's children that it lacks
    static void mergeInto(Element parent, Element e, String appPackage) {
        // Placeholders are replaced before the names are compared, so ${applicationId}.provider is
        // compared as app.package.provider.
        cleanUp(e, appPackage);
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(e.getTagName())
                    && ((Element) n).getAttributeNS(ANDROID, "name").equals(e.getAttributeNS(ANDROID, "name"))) {
                for (Node c = e.getFirstChild(); c != null; ) {
                    // next is saved first because mergeInto may append c to n, which moves it out
                    // of e and changes its sibling.
                    Node next = c.getNextSibling();
                    if (c instanceof Element) mergeInto((Element) n, (Element) c, appPackage);
                    c = next;
                }
                return;
            }
        }
        parent.appendChild(e);
    }

    static void cleanUp(Element e, String appPackage) {
        NamedNodeMap attrs = e.getAttributes();
        // The loop runs backwards because removing an attribute shrinks the map and shifts the
        // indices after it.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS.equals(a.getNamespaceURI())) e.removeAttributeNode(a);
            else a.setValue(a.getValue().replace("${applicationId}", appPackage));
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) cleanUp((Element) c, appPackage);
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static void unzip(File zip, Path dir) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir, such as ../x, stops the whole run
                // with an exception.
                if (!out.startsWith(dir)) throw new IllegalStateException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent directories are created here because archives may not include directory
                // entries.
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    // Existing files are replaced, so running again overwrites an earlier unpack.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Scans every .xml file under f recursively, including text inside XML comments.
     */
    static void collectIds(File f, Set<String> ids) throws Exception {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) collectIds(c, ids);
        } else if (f.getName().endsWith(".xml")) {
            Matcher m = NEW_ID.matcher(read(f));
            while (m.find()) ids.add(m.group(1));
        }
    }

    static boolean mentions(File jar, String what) throws Exception {
        try (ZipFile z = new ZipFile(jar)) {
            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = z.getInputStream(e)) {
                    // ISO_8859_1 maps each byte to exactly one char, so an ASCII package path
                    // stored in a class file is found as a substring. The scan returns on the
                    // first match.
                    if (new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(what)) return true;
                }
            }
        }
        return false;
    }
}
