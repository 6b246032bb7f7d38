/*
 * Checks the static tables and code lookups of the LanguageSupport enum, and LanguageCompact's
 * mapping to Microsoft codes. setUp runs initAllLanguages before every test to fill allLanguages
 * and the per-service lists that the lookups read. The concurrency test shows that two threads
 * calling init at once still leave exactly one entry per constant.
 */
package com.calbeza.translator.utils;


import com.google.api.translate.LanguageCompact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageSupportTest {

    @Before
    public void setUp() {
        LanguageSupport.initAllLanguages();
    }

    @Test
    public void tablesAndNames() {
        // allLanguages holds one item per enum constant, so calling init again from each setUp
        // does not append duplicates.
        assertEquals(LanguageSupport.values().length, LanguageSupport.allLanguages.size());
        // tlh is in the Microsoft list but not the Google one, so the per-service lists differ.
        assertTrue(LanguageSupport.microsoftLanguages.contains(LanguageSupport.getAllLanguageItemByCode("tlh")));
        assertFalse(LanguageSupport.googleLanguages.contains(LanguageSupport.getAllLanguageItemByCode("tlh")));
        assertEquals("Chinese Simplified", LanguageSupport.langCodeNameMap.get("zh-chs"));
        assertEquals("Dari", LanguageSupport.langCodeNameMap.get("dr"));
        assertEquals("Chinese Simplified", LanguageSupport.Chinese_Simplified.byIdName(RuntimeEnvironment.getApplication()));
        // The Microsoft code can differ from the enum's other codes: Hebrew, found elsewhere by
        // iw, gives he; Filipino gives fil; Albanian has none at all.
        assertEquals("he", LanguageSupport.Hebrew.getMicrosoftLaguage().toString());
        assertEquals("fil", LanguageSupport.Filipino.getMicrosoftLaguage().toString());
        assertNull(LanguageSupport.Albanian.getMicrosoftLaguage());
        assertEquals("ko", LanguageSupport.Korean.getOfflineSpeakOutCode());
    }

    @Test
    public void initOnTwoThreadsAtOnceFillsEachTableOnce() throws InterruptedException {
        // Twenty rounds raise the chance that both threads are inside init together. Each round
        // starts from four empty tables and must end with one entry per constant.
        for (int round = 0; round < 20; round++) {
            synchronized (LanguageSupport.class) { // as before the first init
                LanguageSupport.allLanguages.clear();
                LanguageSupport.microsoftLanguages.clear();
                LanguageSupport.googleLanguages.clear();
                LanguageSupport.yandexLangauges.clear();
            }
            Thread first = new Thread(LanguageSupport::initAllLanguages);
            Thread second = new Thread(LanguageSupport::initAllLanguages);
            first.start();
            second.start();
            first.join();
            second.join();
            assertEquals(LanguageSupport.values().length, LanguageSupport.allLanguages.size());
        }
    }

    @Test
    public void lookUpsByCode() {
        assertEquals(LanguageSupport.English, LanguageSupport.getLanguageForCode("en"));
        assertEquals(LanguageSupport.Bashkir, LanguageSupport.getLanguageForCode("ba"));
        // sw resolves to Kiswahili here but to Swahili through getAllLanguageItemByCode, so the
        // two lookups are not interchangeable.
        assertEquals(LanguageSupport.Kiswahili, LanguageSupport.getLanguageForCode("sw"));
        assertEquals(LanguageSupport.Filipino, LanguageSupport.getLanguageForCode("tl"));
        // An unknown code and a null code both give null rather than throwing.
        assertNull(LanguageSupport.getLanguageForCode("xx"));
        assertNull(LanguageSupport.getLanguageForCode(null));
        assertEquals(LanguageSupport.Swahili, LanguageSupport.getAllLanguageItemByCode("sw").language);
        // The Microsoft lookup matches zh-CHS in mixed case, while langCodeNameMap above is keyed
        // by zh-chs.
        assertEquals(LanguageSupport.Chinese_Simplified, LanguageSupport.getLanguageItemByCodeMst("zh-CHS").language);
        assertEquals(LanguageSupport.Hebrew, LanguageSupport.getLanguage("iw"));
        // Dari's getCode is empty even though langCodeNameMap names it under dr.
        assertEquals("", LanguageSupport.Dari.getCode());
    }

    @Test
    public void microsoftCodesFromGoogleCodes() {
        // Only codes that differ are rewritten (zh-CN, zh-TW and iw). en passes through unchanged
        // and null gives null.
        assertEquals("zh-CHS", LanguageCompact.getMicrosoftLangCode("zh-CN"));
        assertEquals("zh-CHT", LanguageCompact.getMicrosoftLangCode("zh-TW"));
        assertEquals("he", LanguageCompact.getMicrosoftLangCode("iw"));
        assertEquals("en", LanguageCompact.getMicrosoftLangCode("en"));
        assertNull(LanguageCompact.getMicrosoftLangCode(null));
    }
}
