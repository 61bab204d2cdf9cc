/*
 * Turns Android library archives into inputs for a plain JVM build. main parses key=value
 * arguments into the shared option map, unpacks each archive into the work directory and copies
 * its compiled classes out. Then, unless a fingerprint of the inputs matches the last run, it
 * merges assets, runs aapt once and writes an R source per library package. Every helper reads its
 * paths through p, so the options must be parsed before any other call. Unpacking is cached by a
 * stamp inside each unpacked directory and by a marker file in the classes directory. The symbol
 * table that runAapt writes supplies the ids for writeLibraryR, so the two run in that order.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by the pom (exec-maven-plugin, `java AarPrep.java key=value...`; JDK 11+ single-file launch).
 *
 * 1. Unzips every AAR named in the classpath files written by maven-dependency-plugin:build-classpath
 *    into work/<name>/ and patches aapt2-only resource syntax so Debian's aapt v1 accepts it.
 * 2. Extracts classes.jar and libs/*.jar of main AARs into target/classes, of test-only AARs
 *    (e.g. androidx.test:monitor from Robolectric) into target/test-classes.
 * 3. Runs aapt v1 once over app res + all AAR res against the API 29 framework-res.apk,
 *    giving the app's R.java and the resource package (.ap_) for Robolectric.
 * 4. Writes one R.java per AAR package with only the symbols of that AAR's R.txt
 *    (values taken from the app's table), like AGP does for libraries.
 *
 * Arguments (key=value): mainAars, testAars (files with path lists), work, classes, testClasses,
 * manifest, res, assets, mergedAssets, gen, apk, framework, aapt (default "aapt"), maxApi (default 29).
 */
public class AarPrep {
    /**
     * Filled once by main and read by every helper. Keys are argument names such as "work" or
     * "maxApi".
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // Splits at the first '=', so a value may itself contain '='. An argument without '='
            // makes indexOf return -1, and the substring call then throws.
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path work = p("work");
        Files.createDirectories(work);
        List<Path> mainAars = readList(p("mainAars"));
        // This list is the whole test classpath, which also holds the main archives.
        List<Path> allAars = readList(p("testAars"));
        Set<Path> mainSet = new HashSet<>(mainAars);
        // Keeps only the archives that are not on the main list, so each archive's classes land in
        // exactly one classes directory. For example, main [a, b] and test [a, b, c] give testOnly
        // [c].
        List<Path> testOnly = allAars.stream().filter(x -> !mainSet.contains(x)).collect(Collectors.toList());

        List<Lib> libs = new ArrayList<>();
        // Only main libraries are kept as Lib. Their res, assets and R.txt feed aapt and R
        // generation, while from test-only archives only the copied classes are used afterwards.
        for (Path aar : mainAars) libs.add(unpack(aar, work, p("classes")));
        for (Path aar : testOnly) unpack(aar, work, p("testClasses"));

        // skip aapt and the R classes when no input changed since the last run
        String fingerprint = fingerprint(args, mainAars);
        Path fpFile = work.resolve("inputs.fingerprint");
        // Skips only when the package and the gen directory still exist and the stored fingerprint
        // equals the current one. Any other state regenerates everything below.
        if (Files.exists(p("apk")) && Files.isDirectory(p("gen")) && Files.exists(fpFile)
                && read(fpFile).equals(fingerprint)) {
            System.out.println("[aar-prep] resources up to date");
            return;
        }
        // Deleted before regenerating and written again only after writeLibraryR returns. A run
        // that fails partway therefore leaves no fingerprint, and the next run repeats the whole
        // resource step.
        Files.deleteIfExists(fpFile);
        // Runs before runAapt, which passes the merged assets directory to aapt.
        mergeAssets(libs);
        runAapt(libs, work);
        writeLibraryR(libs, work);
        Files.write(fpFile, fingerprint.getBytes(StandardCharsets.UTF_8));
    }

    /** Names, sizes and times of every input file, plus the arguments. */
    static String fingerprint(String[] args, List<Path> aars) throws IOException {
        // The arguments come first, so a changed option such as maxApi alters the fingerprint even
        // when no file changed.
        StringBuilder sb = new StringBuilder(String.join("\n", args)).append('\n');
        List<Path> inputs = new ArrayList<>(aars);
        inputs.add(p("manifest"));
        // The tool itself is an input when given, so editing it reruns the resource step.
        if (opt.containsKey("tool")) inputs.add(p("tool"));
        for (String k : new String[]{"res", "assets"}) {
            if (!Files.isDirectory(p(k))) continue;
            // Files.walk also yields the directories themselves. Sorting makes the same tree
            // always produce the same string.
            try (Stream<Path> s = Files.walk(p(k))) { s.sorted().forEach(inputs::add); }
        }
        for (Path f : inputs) {
            // Missing inputs add nothing. Only the path, size and modification time in
            // milliseconds are recorded, not the contents.
            if (Files.exists(f))
                sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
        }
        return sb.toString();
    }

    /** Re-unpack (and re-patch) AARs when this tool changes. */
    static String toolStamp() throws IOException {
        // Gives an empty stamp when no tool is known, so directories unpacked in that state keep
        // matching on later runs.
        if (!opt.containsKey("tool") || !Files.exists(p("tool"))) return "";
        // For example, a 9000-byte tool with modification time 42 gives "9000 42".
        return Files.size(p("tool")) + " " + Files.getLastModifiedTime(p("tool")).toMillis();
    }

    static Path p(String k) {
        String v = opt.get(k);
        // Every path option goes through here, so an absent key fails with a message naming it.
        if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
        return Paths.get(v);
    }

    static List<Path> readList(Path f) throws IOException {
        // The file holds one list joined by the platform path separator (':' on Unix, ';' on
        // Windows). trim drops the trailing newline, and an empty file yields an empty list.
        String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new ArrayList<>();
        // Jars and other entries are dropped; only paths ending in ".aar" remain, in file order.
        return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> x.endsWith(".aar"))
                .map(Paths::get).collect(Collectors.toList());
    }

    /**
     * One unpacked main library. name is its directory under work, pkg is its manifest package
     * (null when none is found), and dir is the unpacked root.
     */
    static class Lib {
        String name, pkg;
        Path dir;
        /**
         * res counts only when it has at least one entry. patchResources may delete every
         * directory in it, and such a res is then not passed to aapt.
         */
        boolean hasRes() { return nonEmptyDir(dir.resolve("res")); }
        Path rTxt() { return dir.resolve("R.txt"); }
    }

    static boolean nonEmptyDir(Path d) {
        if (!Files.isDirectory(d)) return false;
        // An I/O error while listing is treated as an empty directory.
        try (Stream<Path> s = Files.list(d)) { return s.findAny().isPresent(); } catch (IOException e) { return false; }
    }

    /** Unzip aar to work/name (once per aar version) and copy its classes into classesDir. */
    static Lib unpack(Path aar, Path work, Path classesDir) throws IOException {
        // e.g. <repo>/androidx/core/core/1.6.0/core-1.6.0.aar -> core-1.6.0-<hash of group dir>
        Lib lib = new Lib();
        // Three parents up from the archive is the group path. For
        // .../androidx/core/core/1.6.0/core-1.6.0.aar this is .../androidx/core.
        String groupDir = aar.toAbsolutePath().getParent().getParent().getParent().toString();
        // Strips ".aar" and appends the hex hash of the group path, so equal file names from
        // different groups get separate directories.
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "") + "-" + Integer.toHexString(groupDir.hashCode());
        lib.dir = work.resolve(lib.name);
        Path stamp = lib.dir.resolve(".unpacked");
        String stampText = toolStamp();
        // Unpacks again when the stamp is missing or the tool changed. The tree is deleted first
        // so that old entries and earlier patches do not linger.
        if (!Files.exists(stamp) || !read(stamp).equals(stampText)) {
            deleteTree(lib.dir);
            unzip(aar, lib.dir, null);
            patchResources(lib.dir.resolve("res"));
            // The stamp is written last, so an interrupted unpack or patch is redone on the next
            // run. Because of that, a tree whose stamp matches is never patched twice.
            Files.write(stamp, stampText.getBytes(StandardCharsets.UTF_8));
        }
        Path manifest = lib.dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // Takes the first package attribute found by a regex over the manifest text. With no
            // match, pkg stays null: no R filter is applied below and writeLibraryR skips this
            // library.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
            if (m.find()) lib.pkg = m.group(1);
        }
        // classes
        Path cstamp = classesDir.resolve("META-INF/aar-classes/" + lib.name);
        if (!Files.exists(cstamp)) {
            // For example, package androidx.core gives "androidx/core/R", which matches R.class
            // and nested classes such as R$id.class.
            String rPrefix = lib.pkg == null ? null : lib.pkg.replace('.', '/') + "/R";
            List<Path> jars = new ArrayList<>();
            if (Files.exists(lib.dir.resolve("classes.jar"))) jars.add(lib.dir.resolve("classes.jar"));
            Path libsDir = lib.dir.resolve("libs");
            if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) {
                // classes.jar comes first, then the libs jars in sorted order. Since copies
                // replace existing files, a later jar's entry overwrites an earlier one with the
                // same name.
                s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path jar : jars) unzip(jar, classesDir, name -> {
                // Jar manifests and signature files directly under META-INF are not copied. Other
                // META-INF entries, such as service files, are copied.
                if (name.startsWith("META-INF/") && (name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")))
                    return false;
                // never let a stale R class of the library shadow the generated one
                return rPrefix == null || !(name.equals(rPrefix + ".class") || name.startsWith(rPrefix + "$"));
            });
            Files.createDirectories(cstamp.getParent());
            // The empty marker is written after all jars are copied, so a failure midway makes the
            // next run copy again.
            Files.write(cstamp, new byte[0]);
        }
        return lib;
    }

    /**
     * Matches "<id" followed by whitespace and captures that whitespace, which the replacement
     * keeps. "<ids" and "<id>" do not match.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s)");
    /**
     * Matches a whole opening attr tag up to its first '>', including self-closing tags.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\sformat=\"[^\"]*\"");
    /**
     * Matches a dimen whose entire body is a number with % or %p, for example <dimen
     * name="w">30%p</dimen>.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    /**
     * Reads an API qualifier only at the end of a directory name, for example "drawable-v24" gives
     * 24.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    /** Rewrites aapt2-only syntax that aapt v1 rejects. */
    static void patchResources(Path res) throws IOException {
        // An archive without res needs no patching.
        if (!Files.isDirectory(res)) return;
        int maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        for (Path d : dirs) {
            Matcher m = API_QUALIFIER.matcher(d.getFileName().toString());
            // With maxApi 29, values-v31 is deleted while values-v28 is kept and patched.
            if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
                // refers to framework resources newer than the framework-res.apk we link against
                deleteTree(d);
                continue;
            }
            // Every values directory, qualified ones such as values-night included, gets the
            // value-file rewrites. Every other directory gets the id-reference rewrite.
            boolean values = d.getFileName().toString().startsWith("values");
            List<Path> files;
            // Only XML files directly inside the directory are read.
            try (Stream<Path> s = Files.list(d)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : files) {
                String s = read(f), o = s;
                if (values) {
                    // <id name="x"/> -> <item type="id" name="x"/>
                    s = ID_TAG.matcher(s).replaceAll("<item type=\"id\"$1").replace("</id>", "</item>");
                    // <attr name="android:foo" format="..."/> inside styleables: aapt v1 sees a redefinition
                    s = replaceAll(ATTR_TAG, s, t -> t.contains("name=\"android:") ? FORMAT.matcher(t).replaceAll("") : t);
                    // <dimen>30%</dimen> -> fraction item
                    s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                } else {
                    // forward references to ids declared later in the same file
                    s = s.replace("\"@id/", "\"@+id/");
                }
                // Writes back only changed files, so untouched files keep their contents and
                // times.
                if (!s.equals(o)) Files.write(f, s.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static String replaceAll(Pattern p, String s, java.util.function.Function<String, String> f) {
        Matcher m = p.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    static void mergeAssets(List<Lib> libs) throws IOException {
        Path out = p("mergedAssets");
        // Cleared on each run, so assets removed from every input disappear from the output.
        deleteTree(out);
        Files.createDirectories(out);
        List<Path> srcs = new ArrayList<>();
        // Libraries are copied in reverse list order with replace, so on a conflict the library
        // earliest in the classpath wins. For example, with [a, b] both holding x.txt, b is copied
        // first and then a.
        for (int i = libs.size() - 1; i >= 0; i--) srcs.add(libs.get(i).dir.resolve("assets"));
        // The app's assets are copied last, so they override any library asset.
        srcs.add(p("assets")); // app last: wins
        for (Path src : srcs) {
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> s = Files.walk(src)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    // Files.walk yields src itself first; its empty relative path resolves to out.
                    Path t = out.resolve(src.relativize(f).toString());
                    if (Files.isDirectory(f)) Files.createDirectories(t);
                    else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void runAapt(List<Lib> libs, Path work) throws Exception {
        Path gen = p("gen"), apk = p("apk"), sym = work.resolve("symbols");
        // Cleared so R sources of packages no longer present disappear. writeLibraryR adds its
        // files here afterwards.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(sym);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // -m creates package directories under -J for R.java. --auto-add-overlay lets later -S
        // directories add resources instead of only overriding existing ones.
        List<String> cmd = new ArrayList<>(Arrays.asList(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", p("manifest").toString(),
                "-I", p("framework").toString(),
                "-J", gen.toString(),
                "-F", apk.toString(),
                "--output-text-symbols", sym.toString()));
        if (nonEmptyDir(p("mergedAssets"))) { cmd.add("-A"); cmd.add(p("mergedAssets").toString()); }
        // The app's res is passed before the libraries. aapt gives the leftmost -S directory
        // precedence, so app resources win, then libraries in classpath order.
        if (nonEmptyDir(p("res"))) { cmd.add("-S"); cmd.add(p("res").toString()); }
        for (Lib l : libs) if (l.hasRes()) { cmd.add("-S"); cmd.add(l.dir.resolve("res").toString()); }
        // Logs the command with a break before each -S so long lists stay readable.
        System.out.println("[aar-prep] " + String.join(" ", cmd).replace(" -S ", " \\\n    -S "));
        // Checked after printing, so the log still shows the command that would have run.
        if (!Files.exists(p("framework")))
            throw new RuntimeException(p("framework") + " not found: apt-get install aapt android-framework-res");
        Process pr;
        try {
            // inheritIO sends aapt's output straight to this process's console.
            pr = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new RuntimeException("cannot run " + cmd.get(0) + ": apt-get install aapt android-framework-res", e);
        }
        int rc = pr.waitFor();
        // A non-zero exit aborts main before the fingerprint is written.
        if (rc != 0) throw new RuntimeException("aapt failed with exit code " + rc);
    }

    /** R.java per AAR package: the symbols listed in the AAR's R.txt, with the ids aapt gave the app. */
    static void writeLibraryR(List<Lib> libs, Path work) throws IOException {
        Map<String, String[]> table = new HashMap<>(); // "type/name" -> {javaType, value}
        // Each line reads "javaType type name value", for example "int id button 0x7f080001". The
        // split limit of 4 keeps an int[] value such as "{ 0x7f01, 0x7f02 }" whole.
        for (String line : Files.readAllLines(work.resolve("symbols/R.txt"))) {
            String[] t = line.split(" ", 4);
            // Keyed as "type/name", for example "id/button".
            if (t.length == 4) table.put(t[1] + "/" + t[2], new String[]{t[0], t[3]});
        }
        // Sorted maps and sets give a stable output order. Libraries sharing one package merge
        // into a single set, and duplicate symbols collapse.
        Map<String, Set<String>> byPkg = new TreeMap<>();
        for (Lib l : libs) {
            if (l.pkg == null || !Files.exists(l.rTxt())) continue;
            Set<String> keys = byPkg.computeIfAbsent(l.pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(l.rTxt())) {
                String[] t = line.split(" ", 4);
                if (t.length == 4) keys.add(t[0] + " " + t[1] + "/" + t[2]);
            }
        }
        String appPkg = null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(p("manifest")));
        // With no package found in the app manifest, appPkg stays null and no library package is
        // skipped for matching it.
        if (m.find()) appPkg = m.group(1);
        int missing = 0, written = 0;
        List<String> absent = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) {
            // The app's own package is skipped because aapt already wrote its R.java into gen.
            // Packages whose R.txt held no symbols get no class.
            if (e.getKey().equals(appPkg) || e.getValue().isEmpty()) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String k : e.getValue()) {
                // For example, "int id/button" gives javaType "int" and key "id/button", then type
                // "id" and name "button".
                String javaType = k.substring(0, k.indexOf(' ')), key = k.substring(k.indexOf(' ') + 1);
                String type = key.substring(0, key.indexOf('/')), name = key.substring(key.indexOf('/') + 1);
                String[] v = table.get(key);
                String value;
                // Uses the app's value only when the same key exists there with the same Java
                // type. Otherwise it writes 0 or an empty array and records the symbol as absent.
                if (v != null && v[0].equals(javaType)) value = v[1];
                else { missing++; absent.add(e.getKey() + " " + key); value = javaType.equals("int[]") ? "{ }" : "0"; } // dropped (e.g. -v31 only) resource
                types.computeIfAbsent(type, x -> new StringBuilder())
                        .append("    public static ").append(javaType).append(' ').append(name).append(" = ")
                        .append(javaType.equals("int[]") ? "new int[] " + value : value).append(";\n");
            }
            StringBuilder src = new StringBuilder("/* generated by AarPrep from R.txt */\npackage " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            // For example, package androidx.core is written to gen/androidx/core/R.java.
            Path out = p("gen").resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, src.toString().getBytes(StandardCharsets.UTF_8));
            written++;
        }
        // Rewritten on every run, and empty when every symbol was found.
        Files.write(work.resolve("symbols/absent.txt"), absent);
        System.out.println("[aar-prep] wrote R for " + written + " library packages" + (missing > 0 ? ", " + missing + " symbols absent from the table set to 0" : ""));
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry ze; (ze = in.getNextEntry()) != null; ) {
                String n = ze.getName();
                // Directory entries are skipped because parents are created for each file. Names
                // containing ".." anywhere are skipped, and the filter decides the rest.
                if (ze.isDirectory() || n.contains("..") || (filter != null && !filter.test(n))) continue;
                Path t = dest.resolve(n);
                Files.createDirectories(t.getParent());
                // Reads only up to the end of the current entry. Replacing lets a later archive
                // overwrite an earlier one's file.
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String read(Path f) throws IOException { return new String(Files.readAllBytes(f), StandardCharsets.UTF_8); }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse order puts every path after its children, so each directory is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
