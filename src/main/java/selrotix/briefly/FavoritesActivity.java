/*
 * Lists the articles flagged as favorites. It reuses appHelper.getArticle with an explicit query
 * and the same layout and column mapping as the per-author list, and closes the database in
 * onDestroy. The menu offers only a return to the main screen.
 */
package selrotix.briefly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.MenuItem;

public class FavoritesActivity extends Activity implements ActionBarSherlock.OnCreateOptionsMenuListener{
	ListView categoriesList;
	SimpleCursorAdapter myAdapter;
	String columns[] = { "title", "genre","time"};
	int views[] = { R.id.title, R.id.genre, R.id.time};
	appHelper cat;
	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Brieflystyle);
        	mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.articles_main);	
		cat=new appHelper(this);
		// The columns come in the order the row click handler in getArticle reads them: _id at 0,
		// title at 1, favorite at 4.
		cat.getArticle("SELECT _id, title, genre, time, favorite FROM items WHERE favorite='1'", columns, views);
		// Set after getArticle, which sets the title from the intent extra, so this fixed title
		// replaces it.
		setTitle("Избранное");
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cat.db.closedatabase();
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mSherlock.dispatchCreateOptionsMenu(menu);
    }
	
		public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
			menu.add("Все статьи").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		        @Override
		        public boolean onMenuItemClick(MenuItem item) {
		        	Intent i = new Intent(getApplicationContext(), MainActivity.class);
		    		startActivity(i);
		        	return false;
		        }
	 }).setIcon(R.drawable.collections_labels).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			
	        return true;
	    }

}
