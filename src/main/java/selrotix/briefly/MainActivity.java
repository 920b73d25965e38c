/*
 * Entry screen that lists authors. appHelper.install either lists them at once or first copies the
 * database on a background task and lists them when the copy ends. The menu opens the favorites
 * screen.
 */
package selrotix.briefly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.MenuItem;

public class MainActivity extends Activity implements ActionBarSherlock.OnCreateOptionsMenuListener {
	ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);
	appHelper app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Brieflystyle);
        mSherlock.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		mSherlock.setContentView(R.layout.activity_main);		
		app = new appHelper(this);		
		// Must follow setContentView, because the author list is looked up in this layout.
		app.install();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// myDatabase stays null until getCategory opens it, for example when the activity is
		// destroyed while the copy task is still running.
		if (app.db.myDatabase != null)
			app.db.closedatabase();
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mSherlock.dispatchCreateOptionsMenu(menu);
    }
	
		public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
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
