/*
 * Runs as a single-file Java program whose steps go in a fixed order and share only the static
 * target and base paths. unpack reads the dependency list, extracts each AAR once and records its
 * scope, folder and manifest package. link feeds those records through macro collection, resource
 * rewriting and id declaration into one aapt run, then turns aapt's R.txt into one R class per
 * library package. testConfig then points Robolectric at the apk that link wrote, and select
 * copies the chosen sources. Marker files and timestamps let a rerun skip unpacking and linking
 * that are already done, but select rebuilds its folder every time.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the pom in generate-sources (java tools/AndroidBuild.java TARGET SELECT):
 * unpacks each AAR that target/aars.txt lists (classes into target/classes, test-scoped ones into
 * target/test-classes), rewrites a copy of their res/ that Debian's aapt 1 can read, links the app's
 * resources with aapt, writes R for the app and for each library package, writes Robolectric's
 * test_config.properties, and lays out the sources to compile: the files that SELECT lists
 * (paths under src/main/java), or none when SELECT is "-" (the pom then reads src/main/java whole).
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "com.pelnelio.sdgeemr";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * main sets both before any other step, and every path below is resolved from them, so target
     * must sit directly inside the project folder that holds src/main.
     */
    static Path target, base;

    /**
     * scope is the last colon field of the list line, dir is the unpacked folder, and pkg is the
     * manifest package, or null when there is no manifest or package attribute.
     */
    record Aar(String name, String scope, Path dir, String pkg) {}

    public static void main(String[] args) throws Exception {
        // args[0] is required; without it this throws ArrayIndexOutOfBoundsException before any
        // file is touched.
        target = Paths.get(args[0]).toAbsolutePath();
        base = target.getParent();
        // link needs the scope, folder and package that unpack records for each AAR, so unpack
        // must run first.
        List<Aar> aars = unpack();
        link(aars);
        // Runs after link, so the resources.ap_ it names is already written; link throws before
        // this point if aapt fails.
        testConfig();
        // A missing second argument acts like "-": selected-src is emptied and nothing is copied
        // into it.
        select(args.length > 1 ? args[1] : "-");
    }

    static List<Aar> unpack() throws IOException {
        List<Aar> aars = new ArrayList<>();
        for (String line : Files.readAllLines(target.resolve("aars.txt"))) {
            line = line.trim();
            int p = line.indexOf(":/");
            // Lines without ":/" or without ":aar:", such as jar dependencies and headers, are
            // skipped, so p is always a valid split point below.
            if (p < 0 || !line.contains(":aar:")) continue;
            // Example: "g:a:aar:1.0:compile:/repo/a-1.0.aar -- m" splits at ":/", gives the path
            // /repo/a-1.0.aar once " -- m" is dropped, and gives the scope compile as the last
            // field before it.
            String path = line.substring(p + 1).replaceAll(" -- .*$", "").trim();
            String[] coords = line.substring(0, p).split(":");
            // Only "test" changes where the classes go below; every other scope goes to classes.
            String scope = coords[coords.length - 1];
            Path aar = Paths.get(path);
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            // .done is written only after unzip returns, so an extraction that failed part way is
            // redone on the next run.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aar, dir);
                Files.writeString(dir.resolve(".done"), "");
            }
            Path out = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            // The marker is kept per AAR name inside each output folder, so the jars are copied
            // once, and cleaning target removes the markers together with the copies.
            Path marker = out.resolve(".aar-" + name);
            if (!Files.exists(marker)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
                    }
                // classes.jar and every jar under libs unpack into the same folder, and an entry
                // name that repeats is overwritten by the jar unpacked later.
                for (Path jar : jars) unzip(jar, out);
                // Made even when there were no jars, so the marker can still be written and an AAR
                // without classes is not checked again.
                Files.createDirectories(out);
                Files.writeString(marker, "");
            }
            String pkg = null;
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // A regex, not an XML parser: the first package="..." anywhere in the text wins,
                // and pkg stays null when there is none.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) pkg = m.group(1);
            }
            aars.add(new Aar(name, scope, dir, pkg));
        }
        return aars;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = into.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves into, such as "../x", are skipped, as are
                // multi-release entries under META-INF/versions/, so only the base class files are
                // written.
                if (!f.startsWith(into) || e.getName().startsWith("META-INF/versions/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(f);
                } else {
                    // Parents are made for files too, because a zip need not list a directory
                    // entry before the files in it.
                    Files.createDirectories(f.getParent());
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---- resources ----

    static void link(List<Aar> aars) throws Exception {
        Path appRes = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path android = target.resolve("android");
        Path gen = target.resolve("generated-sources/r");
        Path apk = android.resolve("resources.ap_");
        // Test-scoped AARs and AARs without a res folder take no part in linking; the rest keep
        // their aars.txt order, which sets the -S order given to aapt.
        List<Aar> withRes = aars.stream().filter(a -> !a.scope.equals("test") && Files.isDirectory(a.dir.resolve("res")))
                .collect(Collectors.toList());
        long newest = Math.max(newest(appRes), Files.getLastModifiedTime(manifest).toMillis());
        newest = Math.max(newest, Files.getLastModifiedTime(target.resolve("aars.txt")).toMillis());
        // The apk must be newer than every file under src/main/res, the manifest and aars.txt, and
        // the R folder must exist; nothing else is compared, so changes inside an unpacked AAR do
        // not cause a relink.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() > newest && Files.exists(gen)) return;

        Path fixed = target.resolve("aar-res");
        // aar-res is rebuilt from nothing each time, so a file removed from a library does not
        // stay in the rewritten copy.
        deleteTree(fixed);
        Map<String, String> macros = new HashMap<>();
        // Macros from all libraries go into one map before any rewrite, so a reference in one
        // library can use a macro defined in another; a name defined twice keeps the value read
        // last.
        for (Aar a : withRes) collectMacros(a.dir.resolve("res"), macros);
        List<Path> resDirs = new ArrayList<>();
        // The app's res is listed first; aapt 1 takes the first match from left to right among -S
        // folders, so the app's values win over a library's.
        resDirs.add(appRes);
        for (Aar a : withRes) {
            Path out = fixed.resolve(a.name);
            rewriteRes(a.dir.resolve("res"), out, macros);
            resDirs.add(out);
        }
        Path extra = fixed.resolve("_declared/values");
        Files.createDirectories(extra);
        // Every id created with @+id/ but declared nowhere gets an item in this generated values
        // folder, which is added as the last -S folder.
        Files.writeString(extra.resolve("ids.xml"), undeclaredIds(resDirs));
        resDirs.add(fixed.resolve("_declared"));

        // The R folder is cleared before aapt writes into it, so the R class of a library that is
        // no longer listed does not stay behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(android);
        // -f overwrites the apk, -m writes R.java under package folders inside -J,
        // --auto-add-overlay lets later -S folders add resources the app lacks, --no-crunch leaves
        // PNGs unprocessed, and -I links against the framework resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", FRAMEWORK));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        cmd.addAll(List.of("-F", apk.toString(), "-J", gen.toString(), "--output-text-symbols", android.toString()));
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // aapt prints straight to this console through inheritIO, and any nonzero exit stops the
        // build before the library R classes are written.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> symbols = readSymbols(android.resolve("R.txt"));
        // aapt already wrote the app's R through -J, so the app's package starts as done; an AAR
        // whose package is already done is skipped.
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (Aar a : withRes) {
            if (a.pkg == null || !done.add(a.pkg)) continue;
            Path rtxt = a.dir.resolve("R.txt");
            // An AAR's own R.txt limits its R to the symbols it declares; without one the
            // library's R gets every symbol the app has.
            Set<String> wanted = Files.exists(rtxt) ? readSymbols(rtxt).keySet() : symbols.keySet();
            // Values always come from the app's linked R.txt, so each library's R carries the ids
            // of the final apk, not the values in its own R.txt.
            writeR(gen, a.pkg, wanted, symbols);
        }
    }

    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            // Walks every file and folder and keeps the latest modification time in milliseconds;
            // a missing folder counts as 0, so it never forces a relink.
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        // Only a macro whose body is plain text on one element matches; a macro body that holds
        // markup is not collected, so rewriteRes turns references to it into @null.
        Pattern p = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly inside a values folder, such as values or values-night, are
            // searched.
            for (Path f : s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    /**
     * Matches a -vNN qualifier that ends the folder name or is followed by another qualifier:
     * "values-v31" and "drawable-night-v31" give 31, while "values-v21x" does not match.
     */
    static final Pattern API_LEVEL = Pattern.compile("-v(\\d+)(-|$)");

    static void rewriteRes(Path res, Path out, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String folder = f.getParent().getFileName().toString();
                Matcher v = API_LEVEL.matcher(folder);
                // Folders for API 31 and up are left out of the copy: values-v30 is kept and
                // values-v31 is dropped.
                if (v.find() && Integer.parseInt(v.group(1)) >= 31) continue;
                Path dest = out.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                // Files that are not XML, such as images and fonts, are copied unchanged.
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, dest);
                    continue;
                }
                String text = Files.readString(f);
                // Definitions are removed first, then each @macro/name reference takes the
                // collected text, and an unknown name becomes @null; with <macro
                // name="m_a">@string/x</macro> collected, @macro/m_a turns into @string/x.
                text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                m.appendTail(sb);
                text = sb.toString();
                // Strips android:lStar wherever it appears as an attribute, in every XML file, not
                // only in values.
                text = text.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
                if (folder.startsWith("values")) text = rewriteValues(text);
                Files.writeString(dest, text);
            }
        }
    }

    static String rewriteValues(String text) {
        // Both the self-closing and the open-close <id name="x"> forms become <item type="id"
        // name="x"/>.
        text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        text = text.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        // Declarations of android: attributes lose their format: <attr name="android:textColor"
        // format="color"/> becomes <attr name="android:textColor"/>.
        Matcher m = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        m.appendTail(sb);
        text = sb.toString();
        m = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+)%\\s*</dimen>").matcher(text);
        sb = new StringBuilder();
        while (m.find()) {
            // Example: <dimen name="d">50%</dimen> moves 50 two places left to 0.50 and becomes
            // <item name="d" type="dimen" format="float">0.50</item>; -12.5% gives -0.125.
            String value = new java.math.BigDecimal(m.group(2)).movePointLeft(2).toPlainString();
            m.appendReplacement(sb, "<item name=\"" + m.group(1) + "\" type=\"dimen\" format=\"float\">" + value + "</item>");
        }
        m.appendTail(sb);
        text = sb.toString();
        // Non-greedy with DOTALL, so each string element is handled on its own even across lines;
        // a bare <string> without attributes does not match, because the pattern needs a space.
        m = Pattern.compile("<string ([^>]*)>(.*?)</string>", Pattern.DOTALL).matcher(text);
        sb = new StringBuilder();
        // Counts %s, %d, %f and %x with optional width or precision, but neither %% nor positional
        // forms such as %1$s, whose $ is outside the class.
        Pattern spec = Pattern.compile("(?<!%)%[-0-9.]*[sdfx]");
        while (m.find()) {
            String attrs = m.group(1);
            Matcher sm = spec.matcher(m.group(2));
            int n = 0;
            while (sm.find()) n++;
            // aapt 1 rejects several non-positional substitutions in one string unless it is
            // marked formatted="false": "%s of %d" counts 2 and is marked, while "%1$s of %2$s"
            // counts 0 and stays as it is.
            if (n > 1 && !attrs.contains("formatted")) attrs += " formatted=\"false\"";
            m.appendReplacement(sb, Matcher.quoteReplacement("<string " + attrs + ">" + m.group(2) + "</string>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String undeclaredIds(List<Path> resDirs) throws IOException {
        Set<String> used = new TreeSet<>(), declared = new HashSet<>();
        // An id counts as declared when an <item> tag carries type="id", and the first name="..."
        // inside that tag is taken as its name.
        Pattern plus = Pattern.compile("@\\+id/([A-Za-z0-9_]+)"), item = Pattern.compile("<item[^>]*type=\"id\"[^>]*>|<item[^>]*name=\"[^\"]+\"[^>]*type=\"id\"[^>]*>");
        Pattern name = Pattern.compile("name=\"([^\"]+)\"");
        for (Path d : resDirs) {
            // A listed folder that does not exist is skipped.
            if (!Files.exists(d)) continue;
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(f);
                    Matcher m = plus.matcher(text);
                    while (m.find()) used.add(m.group(1));
                    m = item.matcher(text);
                    while (m.find()) {
                        Matcher n = name.matcher(m.group());
                        if (n.find()) declared.add(n.group(1));
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The TreeSet keeps the ids sorted, so the same inputs give the same file; with no
        // undeclared ids the file holds an empty resources element.
        for (String id : used) if (!declared.contains(id)) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        return sb.append("</resources>\n").toString();
    }

    // ---- R ----

    /** "type name" -> the line's value part ("0x7f010000" or "{ 0x.., 0x.. }"). */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] parts = line.split(" ", 4);
            // Example: "int id title 0x7f080001" gives key "id title" and value "int 0x7f080001";
            // the split limit of 4 keeps "{ 0x1, 0x2 }" whole for int[] lines, and lines with
            // fewer than four fields are skipped.
            if (parts.length == 4) map.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return map;
    }

    static void writeR(Path gen, String pkg, Set<String> wanted, Map<String, String> symbols) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String key : wanted) {
            String value = symbols.get(key);
            // A key missing from the app's symbols is tried again with "_android_" replaced by
            // "_", so "styleable Foo_android_text" falls back to "styleable Foo_text"; if that is
            // missing too, the symbol is left out.
            if (value == null) value = symbols.get(key.replace("_android_", "_"));
            if (value == null) continue;
            String[] k = key.split(" "), v = value.split(" ", 2);
            // The TreeMap orders the inner classes by type name, while the fields keep the order
            // of wanted.
            StringBuilder sb = types.computeIfAbsent(k[0], t -> new StringBuilder());
            // Example: key "id title" with value "int 0x7f080001" writes public static final int
            // title = 0x7f080001; an int[] value keeps its braces as an array initializer.
            sb.append("        public static final ").append(v[0]).append(' ').append(k[1]).append(" = ").append(v[1]).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> out.append("    public static final class ").append(type).append(" {\n").append(body).append("    }\n"));
        out.append("}\n");
        // Written in package folders under gen, next to the app's R from aapt, which is never
        // overwritten here because link marks the app's package done.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out.toString());
    }

    // ---- Robolectric and sources ----

    static void testConfig() throws IOException {
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        // Robolectric reads this file from the test classpath; the paths in it are absolute, so it
        // points at the old place if the project moves until the next run writes it again.
        Files.writeString(dir.resolve("test_config.properties"),
                "android_resource_apk=" + target.resolve("android/resources.ap_") + "\n"
                        + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static void select(String list) throws IOException {
        Path out = target.resolve("selected-src");
        // Emptied on every run, even for "-", so a file taken off the list disappears from the
        // selection.
        deleteTree(out);
        Files.createDirectories(out);
        if (list.equals("-")) return;
        Path src = base.resolve("src/main/java");
        // The list is read relative to the project base, and each line that is neither empty nor a
        // # comment is a path under src/main/java; a missing source or a line listed twice makes
        // Files.copy throw, since it does not replace.
        for (String line : Files.readAllLines(base.resolve(list))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            Path dest = out.resolve(line);
            Files.createDirectories(dest.getParent());
            Files.copy(src.resolve(line), dest);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their folder (a/b/c, then a/b, then a), so every
            // folder is already empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
