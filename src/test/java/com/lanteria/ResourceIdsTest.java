package com.lanteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    private static final Object[][] TABLES = {
            {com.galbeto.sdk.ResourceIds.class, "bool"}, {com.galbeto.sdk.ResourceIds2.class, "color"},
            {com.galbeto.sdk.ResourceIds3.class, "dimen"}, {com.galbeto.sdk.ResourceIds4.class, "style"},
            {com.galbeto.sdk.StringIds.class, "string"}, {com.galbeto.sdk.LayoutIds.class, "layout"},
            {com.galbeto.sdk.ViewIds.class, "id"}, {com.galbeto.multisite.StringResourceIds.class, "string"},
            {com.galbeto.multisite.StyleIds.class, "style"}, {com.galbeto.multisite.DimenIds.class, "dimen"},
            {com.galbeto.multisite.ResourceIds.class, "color"}, {com.galbeto.multisite.LayoutResources.class, "layout"},
            {com.galbeto.multisite.IntegerResources.class, "integer"},
            {com.galbeto.multisite.BooleanResources.class, "bool"}, {com.galbeto.multisite.AnimRes.class, "anim"},
            {com.galbeto.multisite.ViewIds.class, "id"}};

    /** Each resource pinned in public.xml is found under the number that the code's id tables hold for it. */
    @Test
    public void pinnedResourcesAnswerToTheNumbersOfTheIdTables() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Map<String, Integer> pinned = pins();
        for (Map.Entry<String, Integer> pin : pinned.entrySet()) {
            assertEquals(pin.getKey(), res.getResourceTypeName(pin.getValue()) + "/" + res.getResourceEntryName(pin.getValue()));
        }
        int checked = 0;
        for (Object[] table : TABLES) {
            for (Field field : ((Class<?>) table[0]).getFields()) {
                Integer id = pinned.get(table[1] + "/" + field.getName());
                if (id != null) {
                    assertEquals(((Class<?>) table[0]).getSimpleName() + "." + field.getName(), (int) id, field.getInt(null));
                    checked++;
                }
            }
        }
        assertTrue(checked >= pinned.size());
        assertEquals("Lanteria", res.getString(com.galbeto.sdk.StringIds.app_name));
    }

    /**
     * Each number of an id table that the main code reads (Table.name, the table known by the file's
     * imports or package) is pinned in public.xml, so that it names its own resource.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyNumberTheCodeReadsFromAnIdTableIsPinned() throws Exception {
        Map<String, Integer> pinned = pins();
        Map<String, Object[]> tables = new HashMap<>();
        for (Object[] table : TABLES) {
            String name = ((Class<?>) table[0]).getName();
            Map<String, Integer> numbers = new HashMap<>();
            Matcher number = Pattern.compile("public static final int (\\w+) = (\\d+);")
                    .matcher(read(Paths.get("src/main/java", name.replace('.', '/') + ".java")));
            while (number.find()) {
                numbers.put(number.group(1), Integer.valueOf(number.group(2)));
            }
            tables.put(name, new Object[]{numbers, table[1]});
        }
        List<Path> sources = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            walk.filter(p -> p.toString().endsWith(".java")).forEach(sources::add);
        }
        Pattern use = Pattern.compile("(?<![\\w.])((?:com\\.galbeto\\.(?:sdk|multisite)\\.)?\\w+)\\s*\\.\\s*(\\w+)");
        Pattern imported = Pattern.compile("import (com\\.galbeto\\.(?:sdk|multisite)\\.(\\w+));");
        Set<String> unpinned = new TreeSet<>();
        int used = 0;
        for (Path file : sources) {
            String src = read(file);
            Matcher pkg = Pattern.compile("package ([\\w.]+);").matcher(src);
            String inPackage = pkg.find() ? pkg.group(1) + "." : "";
            Map<String, String> imports = new HashMap<>();
            for (Matcher m = imported.matcher(src); m.find(); ) {
                imports.put(m.group(2), m.group(1));
            }
            for (Matcher m = use.matcher(src); m.find(); ) {
                String table = m.group(1).contains(".") ? m.group(1)
                        : imports.containsKey(m.group(1)) ? imports.get(m.group(1)) : inPackage + m.group(1);
                Object[] found = tables.get(table);
                if (found == null || file.endsWith(table.replace('.', '/') + ".java")) {
                    continue;
                }
                Integer number = ((Map<String, Integer>) found[0]).get(m.group(2));
                if (number != null) {
                    used++;
                    if (!number.equals(pinned.get(found[1] + "/" + m.group(2)))) {
                        unpinned.add(table + "." + m.group(2));
                    }
                }
            }
        }
        assertTrue(used > 0);
        assertEquals("id table numbers the code reads but public.xml does not pin", "[]", unpinned.toString());
    }

    /** type/name of each pin of public.xml, with its number. */
    private static Map<String, Integer> pins() throws Exception {
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x([0-9a-f]+)\"")
                .matcher(read(Paths.get("src/main/res/values/public.xml")));
        Map<String, Integer> pinned = new HashMap<>();
        while (pin.find()) {
            pinned.put(pin.group(1) + "/" + pin.group(2), (int) Long.parseLong(pin.group(3), 16));
        }
        return pinned;
    }

    private static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), "UTF-8");
    }
}
