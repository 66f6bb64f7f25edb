/*
 * Turns the downloaded AAR dependencies into inputs a plain Java build can use, then calls aapt
 * once to generate R and the packaged resources. main walks the AARs in sorted name order and
 * routes each entry by kind: jars are expanded through unzipJar into a classes directory, res
 * files are copied into a per-AAR folder, and the manifest's package is recorded only when
 * zipHasRes finds resource files. The collected package names and res folders then become
 * --extra-packages and extra -S arguments of the aapt call, whose non-zero exit code becomes the
 * process's own.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by exec-maven-plugin with the JDK's source launcher:
 * java build/UnpackAars.java TARGET_DIR FRAMEWORK_RES_APK
 *
 * Unzips every AAR that dependency:copy-dependencies put in TARGET_DIR/aars: the classes of
 * Robolectric's own AARs (androidx.test.*) go into TARGET_DIR/test-classes, all others into
 * TARGET_DIR/classes; each AAR's res/ is kept for aapt. Then runs aapt once to make R
 * (TARGET_DIR/generated-sources/r) and the resources file TARGET_DIR/resources.ap_.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        File target = new File(args[0]);
        String frameworkRes = args[1];
        // The project directory is taken as the parent of TARGET_DIR, so the src/main paths below
        // resolve only when TARGET_DIR sits directly under the project.
        File base = target.getParentFile();
        // listFiles returns null when the aars folder is missing or not a directory; the check
        // below turns that into an empty run, so aapt still runs with only the project's own
        // resources.
        File[] aars = new File(target, "aars").listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) {
            aars = new File[0];
        }
        // Sorting by file name fixes the order. When two AARs hold the same class path, the later
        // one overwrites the earlier one. The order of the extra -S folders and packages also
        // follows it.
        java.util.Arrays.sort(aars);
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Only the first package="..." attribute in the manifest text is taken; a manifest without
        // one contributes nothing.
        Pattern packagePattern = Pattern.compile("package=\"([^\"]+)\"");
        for (File aar : aars) {
            // For example, "foo.aar" gives "foo", which names the per-AAR res folder and decides
            // whether the AAR is test-only.
            String name = aar.getName().replaceAll("\\.aar$", "");
            // Test-only AARs still give classes, but the !testOnly checks below skip their res and
            // manifest, so they add nothing to aapt.
            boolean testOnly = name.startsWith("androidx.test");
            File classesOut = new File(target, testOnly ? "test-classes" : "classes");
            File resOut = new File(target, "aar-res/" + name);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String entryName = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    if (entryName.equals("classes.jar") || (entryName.startsWith("libs/") && entryName.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            unzipJar(in, classesOut);
                        }
                    } else if (entryName.startsWith("res/") && !testOnly) {
                        // The entry keeps its res/ prefix, so files land in aar-res/NAME/res/...,
                        // the folder later passed to aapt.
                        File out = new File(resOut, entryName);
                        out.getParentFile().mkdirs();
                        try (InputStream in = zip.getInputStream(entry)) {
                            // REPLACE_EXISTING lets a rerun overwrite files from an earlier build
                            // instead of failing.
                            Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (entryName.equals("AndroidManifest.xml") && !testOnly) {
                        Matcher m = packagePattern.matcher(new String(zip.getInputStream(entry).readAllBytes(), "UTF-8"));
                        // zipHasRes scans the whole archive, so the result does not depend on
                        // whether the manifest comes before or after the res entries. An AAR with
                        // no resource files is left out of -S and --extra-packages, so aapt is
                        // never pointed at a folder that was never created.
                        if (m.find() && zipHasRes(zip)) {
                            packages.add(m.group(1));
                            resDirs.add(new File(resOut, "res").getPath());
                        }
                    }
                }
            }
        }
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        List<String> cmd = new ArrayList<>();
        // -f overwrites existing outputs, and -m creates the package subdirectories under the -J
        // folder for each generated R.java.
        cmd.add("aapt");
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        // With --auto-add-overlay, a resource present only in a later -S folder is added instead
        // of being rejected.
        cmd.add("--auto-add-overlay");
        cmd.add("-M");
        cmd.add(new File(base, "src/main/AndroidManifest.xml").getPath());
        cmd.add("-I");
        cmd.add(frameworkRes);
        cmd.add("-J");
        cmd.add(rDir.getPath());
        cmd.add("-F");
        cmd.add(new File(target, "resources.ap_").getPath());
        cmd.add("-S");
        cmd.add(new File(base, "src/main/res").getPath());
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The assets folder is optional; -A is passed only when it exists.
        File assets = new File(base, "src/main/assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // For example, packages a.b and c.d give "a.b:c.d", so aapt writes an R class for each
            // of them as well as for the manifest's package.
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt ends.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            // A failing aapt ends the launcher with the same code so the calling plugin sees the
            // failure; on success main simply returns.
            System.exit(rc);
        }
    }

    /**
     * Directory entries alone do not count, so an AAR with only an empty res/ tree is treated as
     * having no resources.
     */
    private static boolean zipHasRes(ZipFile zip) {
        return zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
    }

    /**
     * Expands one jar given as a stream, entry by entry. The caller opens and closes the stream.
     */
    private static void unzipJar(InputStream in, File outDir) throws Exception {
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = zin.getNextEntry()) != null) {
            // META-INF is skipped so the manifests and signature files of the different jars do
            // not overwrite one another in the shared output folder.
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                continue;
            }
            File out = new File(outDir, entry.getName());
            // Parent folders are created per file, because jars need not list directory entries
            // before their files.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                int n;
                // read returns -1 at the end of the current entry, which ends this copy; the next
                // getNextEntry moves on to the following file.
                while ((n = zin.read(buffer)) > 0) {
                    fos.write(buffer, 0, n);
                }
            }
        }
    }
}
