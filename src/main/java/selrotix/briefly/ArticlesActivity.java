/*
 * Lists one author's articles, chosen on the main screen. appHelper.getArticle runs its default
 * query on the author id from the launching intent and binds the rows to R.id.articlesList.
 * Tapping a row opens ArticleActivity through the listener set in appHelper. The database stays
 * open while the adapter's cursor is in use and is closed in onDestroy.
 */
package selrotix.briefly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.MenuItem;

public class ArticlesActivity extends Activity implements ActionBarSherlock.OnCreateOptionsMenuListener {
	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	SimpleCursorAdapter myAdapter;
	/**
	 * columns and views are paired by index: title goes to R.id.title, genre to R.id.genre, time
	 * to R.id.time. Both arrays must keep the same length and order.
	 */
	String columns[] = { "title", "genre","time"};
	int views[] = { R.id.title, R.id.genre, R.id.time};
	appHelper cat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Brieflystyle);
        mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.articles_main);	
		cat = new appHelper(this);
		// A null query selects the default per-author query. This call must follow setContentView,
		// because it looks up the list view in the layout.
		cat.getArticle(null,columns,views);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that getArticle opened and left open for the list's cursor.
		cat.db.closedatabase();
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mSherlock.dispatchCreateOptionsMenu(menu);
    }
	
	/**
	 * Called back by mSherlock. Both items start a new activity and leave this one on the back
	 * stack.
	 */
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		menu.add("Все статьи").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	        	Intent i = new Intent(getApplicationContext(), MainActivity.class);
	    		startActivity(i);
	        	return false;
	        }
 	 }).setIcon(R.drawable.collections_labels).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);		
			
	        menu.add("Избранное").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	            	Intent i = new Intent(getApplicationContext(), FavoritesActivity.class);
	        		startActivity(i);
	            	return false;
	            }
	 }).setIcon(R.drawable.rating_favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }
}
