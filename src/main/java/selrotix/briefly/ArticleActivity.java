/*
 * Shows one article's text and an action bar menu that toggles its favorite flag, shares it, or
 * opens the favorites or main screen. In onCreate, appHelper.article reads the id, title and
 * favorite flag from the launching intent and fills the text view. The activity then copies those
 * values into its own fields, which the menu handlers read and change. The platform's
 * onCreateOptionsMenu forwards to mSherlock, which calls back the overload that takes the Sherlock
 * menu.
 */
package selrotix.briefly;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.MenuItem;

public class ArticleActivity extends Activity implements ActionBarSherlock.OnCreateOptionsMenuListener {
	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	appHelper cat;
	String title,text;
	/**
	 * favorite holds 0 or 1; it starts from the intent extra (default 0) and flips on each tap of
	 * the first menu item.
	 */
	int favorite,_id;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Brieflystyle);
        mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.article_activity);	
		cat = new appHelper(this);		
		// Must follow setContentView, because article looks up R.id.text in the loaded layout; it
		// also opens and then closes the database.
		cat.article(null);
		_id = cat._id;
		title=cat.title;
		favorite=cat.favorite;
		
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mSherlock.dispatchCreateOptionsMenu(menu);
    }
	
	/**
	 * Called through mSherlock's dispatch. The favorite item is added first, so menu.getItem(0)
	 * always refers to it in the code below.
	 */
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		menu.add("Добавить в избранное").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	// Each tap opens its own DBHelper and closes it before returning, because the one
            	// held by cat was already closed in article().
            	DBHelper db = new DBHelper(ArticleActivity.this);
            	db.opendatabase();
            	// Example: with favorite 0, a tap shows the added toast, sets the filled icon,
            	// stores 1 for _id and sets the field to 1; the next tap reverses each step.
            	if (favorite==0){            		
            		Toast.makeText(ArticleActivity.this, "Добавлено в избранное", Toast.LENGTH_SHORT).show();
                	menu.getItem(0).setIcon(R.drawable.rating_important);
            		db.setFavorite(1,_id);
            		favorite=1;
            	}
            	else {
            		Toast.makeText(ArticleActivity.this, "Удалено из избранного", Toast.LENGTH_SHORT).show();
            		menu.getItem(0).setIcon(R.drawable.rating_not_important);
            		db.setFavorite(0,_id);
                	favorite=0;
            	}
            	db.closedatabase();
            	// Returning false leaves the click unconsumed, so the default menu handling still
            	// runs.
            	return false;
            }
		 }).setIcon(R.drawable.rating_not_important).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		// The add call above always sets the empty icon, so the icon is corrected here from the
		// flag loaded in onCreate.
		if (favorite==0)
    		menu.getItem(0).setIcon(R.drawable.rating_not_important);
    	else menu.getItem(0).setIcon(R.drawable.rating_important);
		
		menu.add("Поделиться").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	        	// Shares the title and text that article() stored in cat.
	        	cat.shareArticle();
	        	return false;
	        }
 	 }).setIcon(R.drawable.social_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			
 	      
        menu.add("Избранное").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	cat.favorites();
            	return false;
            }
	 }).setIcon(R.drawable.rating_favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			
        menu.add("Все статьи").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
 	        @Override
 	        public boolean onMenuItemClick(MenuItem item) {
		       cat.main();
 		   return false;
           }
	 }).setIcon(R.drawable.collections_labels).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);		   
		   
        // Returning true lets the menu be shown.
        return true;
    }
}
