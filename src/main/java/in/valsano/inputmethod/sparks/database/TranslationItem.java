/*
 * Holds one translation-history row and the schema strings DbHelper uses: column names, table
 * name, projection and the DROP and CREATE statements. Fields are public, and DbHelper sets ID and
 * timeStamp on them directly.
 */
package in.valsano.inputmethod.sparks.database;

import android.database.Cursor;

public class TranslationItem {
    public static String COLUMN_ID = "_id";
    public static String COLUMN_ORGINAL_TEXT = "orginalText";
    public static String COLUMN_TRANSLATED_TEXT = "translatedText";
    public static String COLUMN_FROM_LANGUAGE_CODE = "fromLanguageCode";
    public static String COLUMN_TO_LANGUAGE_CODE = "toLanguageCode";
    public static String COLUMN_USER_TAPPED = "userTapped";
    public static String COLUMN_TIME = "time";
    public static String NAME = "Translation";
    /**
     * The projection lists time before userTapped while CREATE declares userTapped first; readers
     * fetch those two by name, so only the first five positions must line up.
     */
    public static String[] PROJECTION = new String[]{COLUMN_ID,COLUMN_ORGINAL_TEXT,COLUMN_TRANSLATED_TEXT,COLUMN_FROM_LANGUAGE_CODE,COLUMN_TO_LANGUAGE_CODE,COLUMN_TIME,COLUMN_USER_TAPPED};
    public static String DROP = "DROP TABLE IF EXISTS " + NAME ;
    /**
     * Text and language columns are NOT NULL, so inserting an item with any of them null fails and
     * DbHelper stores -1 as its ID; userTapped may be null.
     */
    public static String CREATE = "CREATE TABLE " + NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_ORGINAL_TEXT + " TEXT NOT NULL, "
            + COLUMN_TRANSLATED_TEXT + " TEXT NOT NULL, "
            + COLUMN_FROM_LANGUAGE_CODE + " TEXT NOT NULL, "
            + COLUMN_TO_LANGUAGE_CODE + " TEXT NOT NULL, "
            + COLUMN_USER_TAPPED + " INTEGER, "
            + COLUMN_TIME + " TEXT  NOT NULL);";

    public String orginalText;
    public String translatedText;
    public String fromLanguageCode;
    public String toLanguageCode;
    /**
     * -1 marks an item not yet saved, which keeps the id out of inserted values.
     */
    public int ID= -1;
    public long timeStamp;
    public int userTapped;


    public TranslationItem( int ID,String orginalText, String translatedText,String fromLanguageCode,String toLanguageCode,long timeStamp,int userTapped) {
        this.ID = ID;
        this.orginalText = orginalText;
        this.translatedText = translatedText;
        this.fromLanguageCode = fromLanguageCode;
        this.toLanguageCode = toLanguageCode;
        this.timeStamp = timeStamp;
        this.userTapped = userTapped;
    }

    /**
     * Leaves ID at -1 and timeStamp and userTapped at 0 until set.
     */
    public TranslationItem(String orginalText,String translatedText,String fromLanguageCode,String toLanguageCode) {
        this.orginalText = orginalText;
        this.translatedText = translatedText;
        this.fromLanguageCode = fromLanguageCode;
        this.toLanguageCode = toLanguageCode;
    }

    public static TranslationItem fromCursor(Cursor cursor){
        return DbHelper.getTranslationFromCursor(cursor);
    }

}
