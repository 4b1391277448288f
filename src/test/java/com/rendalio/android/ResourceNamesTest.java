/*
 * Scans every Kotlin and Java source under src/main/java for resource references and
 * synthetic-layout imports, and looks each one up by reflection as a field of the nested classes
 * of com.rendalio.android.pro.R, whatever R alias the source used. Missing ones go into a sorted
 * set, so the failure lists each once. A second test checks that six string ids written in a
 * hand-kept R$string.java equal the generated ones.
 */
package com.rendalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/** Every resource the first commit's code names is in the R that aapt builds from src/main/res. */
public class ResourceNamesTest {

    /**
     * The lookbehind keeps a longer name ending in R, such as XR.id.a, from matching; for
     * AppR.id.tv_name group 1 is id and group 2 is tv_name.
     */
    private static final Pattern REF = Pattern.compile(
            "(?<![\\w])(?:R|ProR|AppR|ChatR|RD|jiguang\\.chat\\.R|com\\.rendalio\\.android(?:\\.pro)?\\.R|com\\.base\\.R)"
                    + "\\.(layout|string|color|drawable|mipmap|style|styleable|anim|array|id|dimen)\\.(\\w+)");
    /**
     * For kotlinx.android.synthetic.main.activity_main.* it captures activity_main, which is then
     * checked as a layout.
     */
    private static final Pattern SYNTHETIC = Pattern.compile("kotlinx\\.android\\.synthetic\\.main\\.(\\w+)");

    private static List<Path> sources() throws IOException {
        // Paths resolve against the working directory, and try-with-resources closes the walk's
        // stream. R$string.java is left out of the scan; the second test reads it instead.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            return files.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
                    .filter(p -> !p.getFileName().toString().equals("R$string.java"))
                    .collect(Collectors.toList());
        }
    }

    private static boolean has(String type, String name) {
        try {
            Class.forName("com.rendalio.android.pro.R$" + type).getField(name);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    @Test
    public void everyNamedResourceAndSyntheticLayoutExists() throws IOException {
        TreeSet<String> missing = new TreeSet<>();
        for (Path p : sources()) {
            String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            Matcher m = REF.matcher(text);
            while (m.find()) {
                if (!has(m.group(1), m.group(2))) missing.add(m.group(1) + "." + m.group(2) + " in " + p);
            }
            m = SYNTHETIC.matcher(text);
            while (m.find()) {
                if (!has("layout", m.group(1))) missing.add("layout." + m.group(1) + " in " + p);
            }
        }
        assertTrue("missing resources: " + missing, missing.isEmpty());
    }

    @Test
    public void usedStringsKeepTheIdsOfRStringJava() throws Exception {
        String table = new String(Files.readAllBytes(Paths.get("src/main/java/com/rendalio/android/R$string.java")),
                StandardCharsets.UTF_8);
        for (String name : new String[] {"app_name", "adding_hint", "storage_permission_rationale_message",
                "translate_tip", "wechat_how_money", "withdraw_tip"}) {
            // Expects a line such as " app_name = 0x...;" in lowercase hex; the assertion message
            // names the string that failed.
            Matcher m = Pattern.compile(" " + name + " = 0x([0-9a-f]+);").matcher(table);
            assertTrue(name, m.find());
            // getInt(null) reads the static field.
            int id = Class.forName("com.rendalio.android.pro.R$string").getField(name).getInt(null);
            assertEquals(name, Integer.parseInt(m.group(1), 16), id);
        }
    }
}
