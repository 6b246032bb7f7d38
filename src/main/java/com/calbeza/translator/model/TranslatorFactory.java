/*
 * Builds Translator instances from TranslationService entries, where each entry's id string picks
 * one engine class that receives the service's keys and preferred key. createTranslators maps a
 * whole list in order and drops entries whose id matches no engine. createTranslatorForKey builds
 * only the first entry whose id equals the given one. Both go through createTranslatorForService,
 * so supporting another engine means adding one branch there.
 */
package com.calbeza.translator.model;

import android.content.Context;

import com.calbeza.translator.base.Translator;
import com.calbeza.translator.translators.ChromeTranslator;
import com.calbeza.translator.translators.GoogleTranslator;
import com.calbeza.translator.translators.IbmTranslator;
import com.calbeza.translator.translators.MicrosoftTranslator;
import com.calbeza.translator.translators.SystranTranslator;
import com.calbeza.translator.translators.YandexTranslator;

import java.util.ArrayList;

public class TranslatorFactory {
    /**
     * Keeps the order of the services; an empty list gives an empty result, and a service with an
     * unmatched id leaves no gap in the list.
     */
    public static ArrayList<Translator> createTranslators(Context context, ArrayList<TranslationService> services) {
        ArrayList<Translator> translators = new ArrayList<>();
        for (TranslationService service : services) {
            Translator translator = createTranslatorForService(context, service);
            if (translator != null) {
                translators.add(translator);
            }
        }
        return translators;
    }

    /**
     * Returns null when no service has the id, or when the matched id has no engine; later entries
     * with the same id are never reached because of the break.
     */
    public static Translator createTranslatorForKey(Context context, ArrayList<TranslationService> services, String id) {
        Translator translator = null;
        for (TranslationService service : services) {
            // service.id must be non-null here, or equals throws a NullPointerException.
            if (service.id.equals(id)) {
                translator = createTranslatorForService(context, service);
                break;
            }
        }
        return translator;
    }

    // Maps a service id from the plist to its translator; unknown ids yield null
    public static Translator createTranslatorForService(Context context, TranslationService service) {
        Translator translator = null;


        if (service.id.equals("use_G")) {
            translator = new GoogleTranslator(context, service.keys, service.preferredKey);
        } else if (service.id.equals("use_M")) {
            // Only this engine also takes the service version, which the parser fills in only when
            // the plist entry has one.
            translator = new MicrosoftTranslator(context, service.keys, service.preferredKey, service.version);
        } else if (service.id.equals("use_Y")) {
            translator = new YandexTranslator(context, service.keys, service.preferredKey);
        } else if (service.id.equals("use_S")) {
            translator = new SystranTranslator(context, service.keys, service.preferredKey);
        } else if (service.id.equals("use_I")) {
            translator = new IbmTranslator(context, service.keys, service.preferredKey);
        } else if (service.id.equals("use_C")) {
            translator = new ChromeTranslator(context, service.keys, service.preferredKey);
        }

        return translator;
    }
}
