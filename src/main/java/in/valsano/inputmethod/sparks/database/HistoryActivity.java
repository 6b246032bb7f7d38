/*
 * Shows the stored translation history in a vertical list backed by a database cursor, and acts on
 * the adapter's long-press callbacks. onCreate builds the adapter over DbHelper's conversation
 * cursor and registers this activity as its callback. Deleting a row writes to the database and
 * then swaps in a newly queried cursor; changeCursor closes the previous one. onDestroy hands the
 * adapter a null cursor so that it closes the last cursor it held before the activity goes away.
 */
package in.valsano.inputmethod.sparks.database;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.translatorkeyboard.R;

/**
 * Lists the translations the user tapped. A long press on a bubble offers copy,
 * delete and share.
 */
public class HistoryActivity extends AppCompatActivity implements TranslationAdapter.CallBack {

    private TranslationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        RecyclerView recyclerView = findViewById(R.id.historyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TranslationAdapter(this, DbHelper.getConversationCursor(this));
        mAdapter.setCallBack(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onCopy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
    }

    @Override
    public void onDelete(TranslationItem translationItem) {
        DbHelper.deleteTranslation(this, translationItem);
        mAdapter.changeCursor(DbHelper.getConversationCursor(this));
    }

    @Override
    public void onShare(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's default title in place.
        startActivity(Intent.createChooser(intent, null));
    }
}
