/*
 * Checks that TranslatorFactory turns service ids into translators. It builds eight services,
 * reads back the names of the translators the factory makes, then probes single-key lookups with a
 * known id, an id that yields nothing and an id absent from the list.
 */
package com.calbeza.translator.model;

import android.content.Context;

import com.calbeza.translator.base.Translator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TranslatorFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachIdGivesItsTranslatorAndUnknownIdsAreDropped() {
        ArrayList<TranslationService> services = new ArrayList<>();
        // Eight ids go in but only six names come out, in input order. use_X and use_g are
        // dropped, use_g even though use_G is kept.
        for (String id : new String[]{"use_C", "use_G", "use_X", "use_M", "use_Y", "use_S", "use_I", "use_g"}) {
            TranslationService service = new TranslationService();
            service.id = id;
            services.add(service);
        }
        StringBuilder names = new StringBuilder();
        for (Translator translator : TranslatorFactory.createTranslators(context, services)) {
            names.append(translator.getName()).append(' ');
        }
        assertEquals("Chrome Google Microsoft Yandex Systran Ibm ", names.toString());
        assertEquals("Yandex", TranslatorFactory.createTranslatorForKey(context, services, "use_Y").getName());
        // use_X is in the list yet gives null just like the absent use_B.
        assertNull(TranslatorFactory.createTranslatorForKey(context, services, "use_X"));
        assertNull(TranslatorFactory.createTranslatorForKey(context, services, "use_B"));
    }
}
