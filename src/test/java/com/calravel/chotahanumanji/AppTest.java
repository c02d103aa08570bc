/*
 * Robolectric tests that load the app's merged resources and check the manifest's label, icon,
 * banner and theme, that generated ids in the app's and the ads library's R classes resolve to
 * matching resources, that the art inflates, that the window themes are fullscreen, and that the
 * ads attributes parse from an attribute set.
 */
package com.calravel.chotahanumanji;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void startsFromManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.unity3d.ads.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // Styleable fields hold int arrays and attribute indexes rather than resource ids,
                // so getInt or the type lookup would fail on them.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots, which R field names write as underscores, so
                    // an entry named a.b must match field a_b.
                    assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    if (type == R.string.class) assertEquals(field.getName(), res.getString(id));
                }
            }
        }
        // getInteger throws Resources.NotFoundException when the id has no integer value, so this
        // call alone is the check.
        res.getInteger(R.integer.google_play_services_version);
    }

    @Test
    public void artLoads() {
        for (int id : new int[] {R.mipmap.app_icon, R.mipmap.app_icon_round, R.drawable.app_banner}) {
            assertNotNull(app.getDrawable(id));
        }
    }

    /**
     * A fresh theme per call keeps styles from earlier calls out of the result; indexes 0 to 2
     * follow the array order.
     */
    private TypedArray window(int style) {
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        return theme.obtainStyledAttributes(new int[] {android.R.attr.windowFullscreen,
                android.R.attr.windowNoTitle, android.R.attr.windowIsTranslucent});
    }

    @Test
    public void themesGiveFullScreenWindows() {
        for (int style : new int[] {R.style.BaseUnityTheme, R.style.UnityThemeSelector_Translucent}) {
            TypedArray a = window(style);
            // Index 0 is windowFullscreen and index 1 is windowNoTitle.
            assertTrue(a.getBoolean(0, false) && a.getBoolean(1, false));
            // The translucent selector must read true and the base theme false.
            assertEquals(style == R.style.UnityThemeSelector_Translucent, a.getBoolean(2, false));
        }
        // Only checks that windowNoTitle is defined, not its value.
        assertTrue(window(R.style.Theme_IAPTheme).hasValue(1));
    }

    @Test
    public void adsAttrsReadFromXml() {
        // The set uses the app's R.attr ids but is read against the library's styleable, so those
        // ids must agree.
        TypedArray a = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adUnitId, "unit").addAttribute(R.attr.adSize, "BANNER").build(),
                com.unity3d.ads.R.styleable.AdsAttrs);
        assertEquals("unit", a.getString(com.unity3d.ads.R.styleable.AdsAttrs_adUnitId));
        assertEquals("BANNER", a.getString(com.unity3d.ads.R.styleable.AdsAttrs_adSize));
        // adSizes was never added, so it reads as null.
        assertNull(a.getString(com.unity3d.ads.R.styleable.AdsAttrs_adSizes));
    }
}
