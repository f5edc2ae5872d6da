/*
 * Checks the app's compiled resources against its R class. For every field of every R inner class
 * except styleable, the resource is looked up both by name and by id, and the two lookups must
 * agree. Fields that neither lookup finds are skipped. The count of checked resources must end
 * above zero, so the test cannot pass while checking nothing.
 */
package com.garlavo.android.collegesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.res.Resources;

import com.garlavo.android.collegesports.basename.R;

/** Every resource that res/ defines stands at the id that the given R.java gives its name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void everyDefinedResourceHasItsRJavaId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int defined = 0;
        for (Class<?> type : R.class.getClasses()) {
            // styleable holds int arrays and attribute indexes rather than resource ids, so getInt
            // and the two lookups do not apply to it.
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field f : type.getFields()) {
                // The field is static, so getInt takes null as the instance.
                int id = f.getInt(null);
                String name = pkg + ":" + type.getSimpleName() + "/" + f.getName();
                // getIdentifier returns 0 when no resource has that name and type.
                int byName = res.getIdentifier(f.getName(), type.getSimpleName(), pkg);
                String byId = null;
                try {
                    byId = res.getResourceName(id);
                }
                catch (Resources.NotFoundException e) {
                    // not defined in res/
                }
                // A resource is checked when either lookup knows it. Its id must then match the
                // lookup by name, and its full name, in the form pkg:type/name, must match the
                // lookup by id.
                if (byName != 0 || byId != null) {
                    assertEquals(name, id, byName);
                    assertEquals(name, name, byId);
                    defined++;
                }
            }
        }
        assertTrue(defined > 0);
    }
}
