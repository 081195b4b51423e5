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
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    /** Each resource pinned in public.xml is found under the number that the code's id tables hold for it. */
    @Test
    public void pinnedResourcesAnswerToTheNumbersOfTheIdTables() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x([0-9a-f]+)\"").matcher(xml);
        Map<String, Integer> pinned = new HashMap<>();
        while (pin.find()) {
            int id = (int) Long.parseLong(pin.group(3), 16);
            assertEquals(pin.group(2), res.getResourceEntryName(id));
            assertEquals(pin.group(1), res.getResourceTypeName(id));
            pinned.put(pin.group(1) + "/" + pin.group(2), id);
        }
        Object[][] tables = {
                {com.galbeto.sdk.ResourceIds.class, "bool"}, {com.galbeto.sdk.ResourceIds2.class, "color"},
                {com.galbeto.sdk.ResourceIds3.class, "dimen"}, {com.galbeto.sdk.ResourceIds4.class, "style"},
                {com.galbeto.sdk.StringIds.class, "string"}, {com.galbeto.sdk.LayoutIds.class, "layout"},
                {com.galbeto.sdk.ViewIds.class, "id"}, {com.galbeto.multisite.StringResourceIds.class, "string"},
                {com.galbeto.multisite.StyleIds.class, "style"}, {com.galbeto.multisite.DimenIds.class, "dimen"},
                {com.galbeto.multisite.ResourceIds.class, "color"}, {com.galbeto.multisite.LayoutResources.class, "layout"},
                {com.galbeto.multisite.IntegerResources.class, "integer"},
                {com.galbeto.multisite.BooleanResources.class, "bool"}, {com.galbeto.multisite.AnimRes.class, "anim"},
                {com.galbeto.multisite.ViewIds.class, "id"}};
        int checked = 0;
        for (Object[] table : tables) {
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
}
