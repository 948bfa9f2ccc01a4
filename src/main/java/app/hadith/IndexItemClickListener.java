/*
 * On a tap in the index list, logs an event, stores the tapped row id as the current chapter in
 * AppState, and opens AyyatListActivity.
 */
package app.hadith;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meldafen.bukhari.urdu.AyyatListActivity;
import com.meldafen.bukhari.urdu.IndexListActivity;

public class IndexItemClickListener implements AdapterView.OnItemClickListener {
    public final IndexListActivity activity;

    public IndexItemClickListener(IndexListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.logEvent("topicList_onItemClick_index_list_activity");
        // Uses the row id, not the position, so the adapter's ids must index chapterNames, or the
        // next line throws ArrayIndexOutOfBoundsException.
        AppState.chapterIndex = (int) id;
        String topic = AppState.chapterNames[AppState.chapterIndex];
        // No extras are passed; the choice is kept only in AppState.chapterIndex.
        Intent intent = new Intent(this.activity, AyyatListActivity.class);
        this.activity.startActivity(intent);
    }
}
